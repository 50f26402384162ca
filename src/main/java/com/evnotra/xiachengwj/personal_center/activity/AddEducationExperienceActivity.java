/*
 * Lets the user add a new education entry, or edit one entry of a list passed in through the
 * intent. It then either hands the updated list back as JSON or posts it to the nurse-info update
 * endpoint. The "replace" extra selects editing the entry at "position"; otherwise a new entry is
 * put at the front of the list. With "complete", the list goes back to the caller through
 * setResult without any request. In any other case the whole list is sent to the server, and after
 * a successful addition the cached user info is updated too. Saving requires both dates, an end
 * date not before the start date, and a school name.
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

public class AddEducationExperienceActivity extends BaseActivity implements View.OnClickListener {


    private TextView tvEndTime;
    private TextView tvStartTime;
    private EditText tvSchool;
    /**
     * Index into arrayEducate of the entry being edited; it is read only in replace mode and
     * defaults to 0.
     */
    private int pos =0;
    private String replace = "";
    private String complete;
    private String UPDATE_USER_CENTER_INFO = Constants.HTTP_REQUEST_PREFIX+"/care-nurse/nurse/account/update/nurseInfo";

    private List<EducateExpericeVO> arrayEducate = new ArrayList<EducateExpericeVO>();
    private RelativeLayout rlStartTime;
    private RelativeLayout rlEndTime;
    /**
     * The new entry for add mode; it is created once and inserted at index 0 when saving.
     */
    private EducateExpericeVO vo = new EducateExpericeVO();

    @Override
    public void setUpUI(Bundle arg0) {
        View v = getLayoutInflater().inflate(R.layout.activity_add_education_experience, null);
        setContentView(v);
        // Replaces the empty default list with the list from the intent. getSerializableExtra
        // returns null when the "majorEducationList" extra is absent, so every later list call
        // needs this extra to be present.
        arrayEducate = (List<EducateExpericeVO>) getIntent().getSerializableExtra("majorEducationList");
        complete = getBundle().getString("complete", "");
        replace = getBundle().getString("replace", "");
        pos = getBundle().getInt("position",0);
        setTitle("添加教育经历");
        setRightText("保存");
        setRightTextClickListener(this);
        initViews();
        if("replace".equals(replace)){
            // In replace mode, pre-fills the form from the entry at pos, which must be a valid
            // index. Empty values leave the layout's own text in place.
            if (!BaseUtil.isEmpty(arrayEducate.get(pos).getStart_date())) {
                tvStartTime.setText(arrayEducate.get(pos).getStart_date());
            }

            if (!BaseUtil.isEmpty(arrayEducate.get(pos).getEnd_date())) {
                tvEndTime.setText(arrayEducate.get(pos).getEnd_date());
            }
            if (!BaseUtil.isEmpty(arrayEducate.get(pos).getName())) {
                tvSchool.setText(arrayEducate.get(pos).getName());
            }

        }

    }

    private void initViews() {
        tvStartTime = (TextView) findViewById(R.id.tv_start_time);
        tvEndTime = (TextView) findViewById(R.id.tv_end_time);
        tvSchool = (EditText) findViewById(R.id.tv_school);
        rlStartTime = (RelativeLayout) findViewById(R.id.rl_start_time);
        rlStartTime.setOnClickListener(this);
        rlEndTime = (RelativeLayout) findViewById(R.id.rl_end_time);
        rlEndTime.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_start_time:

                MyDatePickerDialog myPicker = new MyDatePickerDialog(this);
                // The picker is given the start-date label as its target view; the end-date row
                // below does the same with its own label.
                myPicker.dateTimePicKDialog(tvStartTime, MyDatePickerDialog.TYPE.DATE);
                break;
            case R.id.rl_end_time:

                MyDatePickerDialog myPicker1 = new MyDatePickerDialog(this);
                myPicker1.dateTimePicKDialog(tvEndTime, MyDatePickerDialog.TYPE.DATE);
                break;
            // The save action; each check below shows a toast and returns early when it fails.
            case R.id.right_text:
                // A label that still reads "请选择" means no date has been picked yet.
                if ("请选择".equals(tvStartTime.getText().toString())) {
                    showToast("请选择入学时间！");
                    return;
                }
                if ("请选择".equals(tvEndTime.getText().toString())) {
                    showToast("请选择毕业时间！");
                    return;
                }
                // A negative result from DateUtil.daysBetween is rejected with the
                // end-before-start message. A result of 0, as with two equal dates, passes.
                if (DateUtil.daysBetween(tvStartTime.getText().toString(), tvEndTime.getText().toString()) < 0) {
                    showToast("毕业时间不能小于入学时间!");
                    return;
                }
                if (BaseUtil.isEmpty(tvSchool.getText().toString())) {
                    showToast("毕业学校不能为空！");
                    return;
                }
                // Complete mode changes the list in place and returns it as a JSON string under
                // "arrayEducate", with no network request.
                if ("complete".equals(complete)) {//保存后就完成操作
                    if ("replace".equals(replace)) {
                        arrayEducate.get(pos).setName(tvSchool.getText().toString());
                        arrayEducate.get(pos).setStart_date(tvStartTime.getText().toString());
                        arrayEducate.get(pos).setEnd_date(tvEndTime.getText().toString());
                        Intent intent = new Intent();
                        intent.putExtra("arrayEducate", JSON.toJSON(arrayEducate).toString());
                        // The two branches return different result codes: 100 for an edit, and
                        // TrainCompletePersonalInfoActivity.Const.EDUCATE for an addition.
                        setResult(100, intent);
                        finish();
                    } else {
                        //创建vo保存数据
                        vo.setName(tvSchool.getText().toString());
                        // The sort value is computed before the insert. A list of 2 entries gives
                        // the new entry sort "3", even though it is placed at index 0.
                        vo.setSort(String.valueOf(arrayEducate.size() + 1));
                        vo.setStart_date(tvStartTime.getText().toString());
                        vo.setEnd_date(tvEndTime.getText().toString());
                        vo.setOnLongClick(false);
                        arrayEducate.add(0, vo);//存放数据
                        Intent intent = new Intent();
                        intent.putExtra("arrayEducate", JSON.toJSON(arrayEducate).toString());
                        setResult(TrainCompletePersonalInfoActivity.Const.EDUCATE, intent);//存放数据
                        finish();

                    }
                } else {
                    //创建vo保存数据
                    String educateExperice;
                    // Server mode changes the list before the request is sent. After a failure,
                    // only an addition is undone, by removing index 0, the position where the
                    // insert put it.
                    if ("replace".equals(replace)) {
                        arrayEducate.get(pos).setStart_date(tvStartTime.getText().toString());
                        arrayEducate.get(pos).setEnd_date(tvEndTime.getText().toString());
                        arrayEducate.get(pos).setName(tvSchool.getText().toString());
                    } else {
                        vo.setName(tvSchool.getText().toString());
                        vo.setSort(String.valueOf(arrayEducate.size() + 1));
                        vo.setStart_date(tvStartTime.getText().toString());
                        vo.setEnd_date(tvEndTime.getText().toString());
                        vo.setOnLongClick(false);
                        arrayEducate.add(0, vo);//存放数据
                    }
                    if (arrayEducate.size() == 0) {
                        educateExperice = "0";
                    } else {
                        educateExperice = JSON.toJSON(arrayEducate).toString();
                    }

                    // Both callbacks below call dismissProgressDialog to end this loading state.
                    showLoading2("");

                    // Sends the user and hospital ids from CommonCacheUtil, together with the
                    // whole list as JSON rather than just the changed entry.
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("userId", CommonCacheUtil.getUserId());
                    map.put("hospitalId", CommonCacheUtil.getHospitalId());
                    map.put("educateExperice", educateExperice);

                    HttpUtil.sendPostRequest(this, UPDATE_USER_CENTER_INFO, map, false, new HttpStringCallback<String>() {

                        @Override
                        public void onFailed(HttpException ex, String arg1) {

                            dismissProgressDialog();
                            // Removes the entry that was inserted at index 0 just before the
                            // request, so the list matches what it held before.
                            if (!"replace".equals(replace)) {
                                arrayEducate.remove(0);
                            }
                            showToast("获取失败");
                        }

                        @Override
                        public void onSucceed(BaseResult br) {
                            dismissProgressDialog();
                            if (br.isSuccess()) {

                                // A successful edit returns the list with code 100, the same way
                                // complete mode does.
                                if ("replace".equals(replace)) {
                                    Intent intent = new Intent();
                                    intent.putExtra("arrayEducate", JSON.toJSON(arrayEducate).toString());
                                    setResult(100, intent);
                                    showToast(br.getErrMsg());
                                    finish();
                                } else {
                                    showToast(br.getErrMsg());
                                    // A successful addition stores the list JSON in the cached
                                    // WebAccountVO's educateExperice and finishes without setting
                                    // a result.
                                    WebAccountVO ac = CommonCacheUtil.getUserInfo();
                                    ac.setEducateExperice(JSON.toJSON(arrayEducate).toString());//存放数据
                                    CommonCacheUtil.saveUserInfo(ac);
                                    showToast(br.getErrMsg());
                                    finish();

                                }
                            } else {
                                // A server-side rejection undoes an addition in the same way as a
                                // network failure.
                                if (!"replace".equals(replace)) {
                                    arrayEducate.remove(0);
                                }
                                showToast(br.getErrMsg());
                            }

                        }
                    });
                }
                break;

        }

    }

}
