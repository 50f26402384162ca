/*
 * Lets the user add a work-experience entry (a unit name with start and end dates), or edit one
 * entry of the list passed in the extra majorEducationList. Dates are picked with
 * MyDatePickerDialog, which writes them into the start and end labels. On save, the fields are
 * checked in order, and then the complete and replace flags choose the path. With complete set,
 * the changed list returns to the caller as JSON under arrayEducate. Otherwise the whole list is
 * posted to the nurse-info update endpoint as workExprice. A newly added entry is removed again if
 * the request fails or the server rejects it.
 */
package com.evnotra.xiachengwj.personal_center.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.evnotra.core.base.BaseActivity;
import com.evnotra.core.utils.http.HttpStringCallback;
import com.evnotra.core.utils.http.HttpUtil;
import com.evnotra.nurse.utils.BaseUtil;
import com.evnotra.nurse.utils.CommonCacheUtil;
import com.evnotra.nurse.utils.DateUtil;
import com.evnotra.nurse.vo.BaseResult;
import com.evnotra.nurse.vo.WebAccountVO;
import com.evnotra.xiachengwj.R;
import com.evnotra.xiachengwj.ui.MyDatePickerDialog;
import com.evnotra.xiachengwj.utils.Constants;
import com.evnotra.xiachengwj.vo.EducateExpericeVO;
import com.lidroid.xutils.exception.HttpException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//添加 工作经历
public class AddWorkExperienceActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Endpoint for updating nurse info; this screen sends only userId, hospitalId and workExprice
     * to it.
     */
    private String UPDATE_USER_CENTER_INFO = Constants.HTTP_REQUEST_PREFIX + "/care-nurse/nurse/account/update/nurseInfo";
    private TextView tvStartTime;
    private TextView tvEndTime;
    private EditText tvWork;
    private RelativeLayout rlStartTime;
    private RelativeLayout rlEndTime;
    /**
     * The list that the prefill, the edit, the add and the rollback in the callbacks all work on.
     */
    private List<EducateExpericeVO> arrayEducate = new ArrayList<>();
    /**
     * A single entry object; after a rollback removes it, the next save fills it and inserts it
     * again.
     */
    private EducateExpericeVO vo = new EducateExpericeVO();
    private int pos;
    private String replace;
    private String complete;
    @Override
    public void setUpUI(Bundle savedInstanceState) {
        View view = getLayoutInflater().inflate(R.layout.activity_add_work_experience, null);
        setContentView(view);
        // The list is read from majorEducationList, but the result is returned under arrayEducate.
        arrayEducate = (List<EducateExpericeVO>) getIntent().getSerializableExtra("majorEducationList");
        // Missing extras default to empty flags and position 0, which means add mode with a server
        // save.
        complete = this.getBundle().getString("complete","");
        pos = this.getBundle().getInt("position",0);
        replace = this.getBundle().getString("replace","");
        setTitle("添加工作经历");
        setRightText("保存");
        setRightTextClickListener(this);
        initViews();
        // Each field is prefilled only when its stored value is not empty, so a missing date
        // leaves the label's existing text.
        if("replace".equals(replace)){
            if(!BaseUtil.isEmpty(arrayEducate.get(pos).getStart_date())){
                tvStartTime.setText(arrayEducate.get(pos).getStart_date());
            }
            if(!BaseUtil.isEmpty(arrayEducate.get(pos).getEnd_date())){
                tvEndTime.setText(arrayEducate.get(pos).getEnd_date());
            }
            if(!BaseUtil.isEmpty(arrayEducate.get(pos).getName())){
                tvWork.setText(arrayEducate.get(pos).getName());
            }
        }
    }
    private void initViews() {
        tvStartTime = (TextView) findViewById(R.id.tv_start_time);
        tvEndTime = (TextView) findViewById(R.id.tv_end_time);
        tvWork = (EditText) findViewById(R.id.tv_work);
        rlStartTime = (RelativeLayout) findViewById(R.id.rl_start_time);
        rlStartTime.setOnClickListener(this);
        rlEndTime = (RelativeLayout) findViewById(R.id.rl_end_time);
        rlEndTime.setOnClickListener(this);
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_start_time:
                // A new dialog is made for each tap and writes the chosen date into tvStartTime;
                // the end-time case does the same for tvEndTime.
                MyDatePickerDialog myPicker = new MyDatePickerDialog(this);
                myPicker.dateTimePicKDialog(tvStartTime, MyDatePickerDialog.TYPE.DATE);
                break;
            case R.id.rl_end_time:
                MyDatePickerDialog myPicker1 = new MyDatePickerDialog(this);
                myPicker1.dateTimePicKDialog(tvEndTime, MyDatePickerDialog.TYPE.DATE);
                break;
            case R.id.right_text:
                //保存
                if("请选择".equals(tvStartTime.getText().toString())){
                    showToast("请选择开始时间！");
                    return;
                }
                if("请选择".equals(tvEndTime.getText().toString())){
                    showToast("请选择结束时间！");
                    return;
                }
                // daysBetween takes the start and end label texts, and only a negative result
                // blocks the save.
                if(DateUtil.daysBetween(tvStartTime.getText().toString(), tvEndTime.getText().toString())<0){
                    showToast("结束时间不能小于开始时间!");
                    return;
                }
                // Checks run in this order, so the toast always names the first field that fails.
                if(BaseUtil.isEmpty(tvWork.getText().toString())){
                    showToast("工作单位不能为空！");
                    return;
                }
                if(complete.equals("complete")){
                    if("replace".equals(replace)){
                        arrayEducate.get(pos).setName(tvWork.getText().toString());
                        arrayEducate.get(pos).setStart_date(tvStartTime.getText().toString());
                        arrayEducate.get(pos).setEnd_date(tvEndTime.getText().toString());
                        Intent intent = new Intent();
                        intent.putExtra("arrayEducate", JSON.toJSON(arrayEducate).toString());
                        // Result code 100 marks an edit, while the add path returns Const.WORK.
                        setResult(100, intent);
                        finish();
                    }else{
                        vo.setName(tvWork.getText().toString());
                        // Sort is the size before insertion plus one, so a list of 2 entries gives
                        // "3", even though the entry goes to index 0.
                        vo.setSort(String.valueOf(arrayEducate.size()+1));
                        vo.setStart_date(tvStartTime.getText().toString());
                        vo.setEnd_date(tvEndTime.getText().toString());
                        vo.setOnLongClick(false);
                        // Inserting at index 0 is what lets both callbacks undo an add with
                        // remove(0).
                        arrayEducate.add(0, vo);
                        Intent intent = new Intent();
                        intent.putExtra("arrayEducate", JSON.toJSON(arrayEducate).toString());
                        setResult(TrainCompletePersonalInfoActivity.Const.WORK, intent);
                        finish();
                    }
                }else{
                    // The list is changed before the request; an edit is not undone if the request
                    // fails.
                    if("replace".equals(replace)){
                        arrayEducate.get(pos).setStart_date(tvStartTime.getText().toString());
                        arrayEducate.get(pos).setEnd_date(tvEndTime.getText().toString());
                        arrayEducate.get(pos).setName(tvWork.getText().toString());
                    }else{
                        vo.setName(tvWork.getText().toString());
                        vo.setSort(String.valueOf(arrayEducate.size()+1));
                        vo.setStart_date(tvStartTime.getText().toString());
                        vo.setEnd_date(tvEndTime.getText().toString());
                        vo.setOnLongClick(false);
                        arrayEducate.add(0, vo);
                    }
                    String workExprice;
                    // An empty list is sent as the string "0" rather than as a JSON array.
                    if(arrayEducate.size() == 0){
                        workExprice = "0";
                    }else{
                        workExprice = JSON.toJSON(arrayEducate).toString();
                    }
                    // This loading dialog is closed in both callbacks.
                    showLoading2("");
                    Map<String, String> params = new HashMap<>();
                    params.put("userId", CommonCacheUtil.getUserId());
                    params.put("hospitalId", CommonCacheUtil.getHospitalId());
                    params.put("workExprice", workExprice);
                    HttpUtil.sendPostRequest(this, UPDATE_USER_CENTER_INFO, params, false,
                            new HttpStringCallback<String>() {

                                @Override
                                public void onFailed(HttpException e, String s) {
                                    dismissProgressDialog();
                                    // only a newly added entry is undone; an edited one stays in place
                                    if(!"replace".equals(replace)){
                                        arrayEducate.remove(0);
                                    }
                                    showToast("获取失败");
                                }

                                @Override
                                public void onSucceed(BaseResult baseResult) {
                                    dismissProgressDialog();
                                    if(baseResult.isSuccess()){
                                        if("replace".equals(replace)){
                                            Intent intent = new Intent();
                                            intent.putExtra("arrayEducate", JSON.toJSON(arrayEducate).toString());
                                            // An edit hands the saved list back to the caller with
                                            // result code 100.
                                            setResult(100, intent);
                                            showToast(baseResult.getErrMsg());
                                            finish();
                                        }else{
                                            showToast(baseResult.getErrMsg());
                                            // An add updates the cached user info with the new
                                            // list, so later reads of the cache match the server.
                                            WebAccountVO vo = CommonCacheUtil.getUserInfo();
                                            vo.setWorkExprice(JSON.toJSON(arrayEducate).toString());
                                            CommonCacheUtil.saveUserInfo(vo);
                                            showToast(baseResult.getErrMsg());
                                            finish();
                                        }
                                    }else{
                                        // A rejection by the server follows the failure path: the
                                        // entry added at index 0 is removed and the screen stays
                                        // open.
                                        if(!"replace".equals(replace)){
                                            arrayEducate.remove(0);
                                        }
                                        showToast(baseResult.getErrMsg());
                                    }
                                }
                            });
                }
                break;
            default:
                break;
        }
    }

}
