/*
 * Lets the user add a professional qualification certificate, or edit one entry of the certificate
 * list passed in the intent extra arrayLicenseList. The certificate name is picked in
 * ModifyQualificationCertificateActivity, whose result fills the name label and the key field
 * through onActivityResult, and the number is typed in. On save, the complete flag chooses the
 * path. With complete set, the edited list goes straight back to the caller as JSON. Otherwise the
 * whole list is posted to the nurse-info update endpoint and, on success, is either returned to
 * the caller (edit) or written into the cached user info (add).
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
import com.evnotra.core.utils.TransitionUtil;
import com.evnotra.core.utils.http.HttpStringCallback;
import com.evnotra.core.utils.http.HttpUtil;
import com.evnotra.nurse.utils.BaseUtil;
import com.evnotra.nurse.utils.CommonCacheUtil;
import com.evnotra.nurse.vo.BaseResult;
import com.evnotra.nurse.vo.WebAccountVO;
import com.evnotra.xiachengwj.R;
import com.evnotra.xiachengwj.utils.Constants;
import com.evnotra.xiachengwj.vo.ProfessionalLicenseVO;
import com.lidroid.xutils.exception.HttpException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//添加 专业资格证书
public class AddMajorQualificationsActivity extends BaseActivity implements
        View.OnClickListener{

    /**
     * Endpoint for updating nurse info; this screen sends only userId, hospitalId and
     * professionalLicense to it.
     */
    private String UPDATE_USER_CENTER_INFO = Constants.HTTP_REQUEST_PREFIX + "/care-nurse/nurse/account/update/nurseInfo";
    private RelativeLayout rlMajorQualification;
    private TextView tvMajorqualification;
    private EditText tvCertificateNum;
    /**
     * The caller's certificate list; edits and additions change this list in place, and it is what
     * gets serialized back to the caller or posted.
     */
    private List<ProfessionalLicenseVO> arrayLicense = new ArrayList<>();
    /**
     * A single entry object used for an add: on save it is filled from the form and inserted at
     * index 0.
     */
    private ProfessionalLicenseVO vo = new ProfessionalLicenseVO();
    /**
     * Equal to "complete" when the caller wants the list back without a network request; any other
     * value, including the default empty string, posts to the server.
     */
    private String complete;
    /**
     * Equal to "replace" when the entry at pos is being edited; otherwise a new entry is added.
     */
    private String replace;
    private int pos;
    /**
     * Certificate key from the picker result; it stays empty until a certificate is picked.
     */
    private String key = "";

    @Override
    public void setUpUI(Bundle savedInstanceState) {
        View view = getLayoutInflater().inflate(R.layout.activity_add_major_qualifications, null);
        setContentView(view);
        // Must be read before the replace branch below, which indexes this list at pos.
        arrayLicense = (List<ProfessionalLicenseVO>) getIntent().getSerializableExtra("arrayLicenseList");
        // Missing extras fall back to position 0 and empty flags, which means add mode with a
        // server save.
        pos = this.getBundle().getInt("position",0);
        complete = this.getBundle().getString("complete","");
        replace = this.getBundle().getString("replace","");
        setTitle("添加专业资格证");
        setRightText("保存");
        setRightTextClickListener(this);
        // Must run before the prefill below so that the views are not null.
        initViews();
        // In edit mode the form is prefilled from the entry at pos.
        if("replace".equals(replace)){
            if(!BaseUtil.isEmpty(arrayLicense.get(pos).getName())){
                tvMajorqualification.setText(arrayLicense.get(pos).getName());
            }
            if(!BaseUtil.isEmpty(arrayLicense.get(pos).getName())){
                tvCertificateNum.setText(arrayLicense.get(pos).getNumber());
            }
        }
    }
    private void initViews() {
        tvMajorqualification = (TextView) findViewById(R.id.tv_major_qualification);
        tvCertificateNum = (EditText) findViewById(R.id.tv_certificate_num);
        rlMajorQualification = (RelativeLayout) findViewById(R.id.rl_major_qualification);
        rlMajorQualification.setOnClickListener(this);
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_major_qualification:
                // Request code 100; onActivityResult checks only the result code, not this request
                // code.
                TransitionUtil.startActivityForResult(this, ModifyQualificationCertificateActivity.class, 100);
                break;
            case R.id.right_text:
                //保存
                if("请选择".equals(tvMajorqualification.getText().toString())){
                    showToast("请选择专业资格证！");
                    return;
                }
                if(BaseUtil.isEmpty(tvCertificateNum.getText().toString())){
                    showToast("证书编号不能为空！");
                    return;
                }
                // In complete mode no request is made; the caller receives the updated list and
                // handles saving.
                if(("complete").equals(complete)){
                    if(replace.equals("replace")){
                        arrayLicense.get(pos).setName(tvMajorqualification.getText().toString());
                        arrayLicense.get(pos).setNumber(tvCertificateNum.getText().toString());
                        Intent intent = new Intent();
                        // The list is returned as a JSON string, not as the serializable list it
                        // arrived as.
                        intent.putExtra("arrayLicenseList", JSON.toJSON(arrayLicense).toString());
                        // Result code 100 marks an edit, while the add path returns
                        // Const.PROFESSIONAL, so the caller can tell the two apart.
                        setResult(100, intent);
                        finish();
                    }else{
                        vo.setName(tvMajorqualification.getText().toString());
                        vo.setOnLongClick(false);
                        vo.setNumber(tvCertificateNum.getText().toString());
                        // New entries always get sort "1", whatever the list size.
                        vo.setSort("1");
                        vo.setKey(key);
                        // Inserted at the front, so a list [A, B] becomes [new, A, B].
                        arrayLicense.add(0, vo);
                        Intent intent = new Intent();
                        intent.putExtra("arrayLicenseList", JSON.toJSON(arrayLicense).toString());
                        setResult(TrainCompletePersonalInfoActivity.Const.PROFESSIONAL, intent);
                        finish();
                    }
                }else{
                    // The list is changed before the request is sent, so the change stays in
                    // memory whatever the server replies.
                    if("replace".equals(replace)){
                        arrayLicense.get(pos).setName(tvMajorqualification.getText().toString());
                        arrayLicense.get(pos).setNumber(tvCertificateNum.getText().toString());
                    }else{
                        vo.setName(tvMajorqualification.getText().toString());
                        vo.setOnLongClick(false);
                        vo.setNumber(tvCertificateNum.getText().toString());
                        vo.setSort("1");
                        vo.setKey(key);
                        arrayLicense.add(0, vo);
                    }
                    String professionalLicense;
                    // An empty list is sent as the string "0" rather than as a JSON array.
                    if(arrayLicense.size() == 0){
                        professionalLicense = "0";
                    }else{
                        professionalLicense = JSON.toJSON(arrayLicense).toString();
                    }
                    // This loading dialog is closed in both callbacks.
                    showLoading2("");
                    Map<String, String> params = new HashMap<>();
                    params.put("userId", CommonCacheUtil.getUserId());
                    params.put("hospitalId", CommonCacheUtil.getHospitalId());
                    params.put("professionalLicense", professionalLicense);
                    HttpUtil.sendPostRequest(this, UPDATE_USER_CENTER_INFO, params, false,
                            new HttpStringCallback<String>() {

                                @Override
                                public void onFailed(HttpException e, String s) {
                                    dismissProgressDialog();
                                    showToast("获取失败");
                                }

                                @Override
                                public void onSucceed(BaseResult baseResult) {
                                    dismissProgressDialog();
                                    // When isSuccess is false, only the server message is shown
                                    // and the activity stays open.
                                    if(baseResult.isSuccess()){
                                        if("replace".equals(replace)){
                                            Intent intent = new Intent();
                                            intent.putExtra("arrayLicenseList", JSON.toJSON(arrayLicense).toString());
                                            setResult(100, intent);
                                            showToast(baseResult.getErrMsg());
                                            finish();
                                        }else{
                                            showToast(baseResult.getErrMsg());
                                            // In add mode the cached user info gets the new list,
                                            // so later reads of the cache see it; this local vo
                                            // shadows the vo field.
                                            WebAccountVO vo = CommonCacheUtil.getUserInfo();
                                            vo.setProfessionalLicense(JSON.toJSON(arrayLicense).toString());
                                            CommonCacheUtil.saveUserInfo(vo);
                                            showToast(baseResult.getErrMsg());
                                            finish();
                                        }
                                    }else{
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 100 is handled, and the name and key extras are read from it.
        if(resultCode == 100){
            if(data.getExtras().get("name").toString()!=null){
                tvMajorqualification.setText(data.getExtras().get("name").toString());
                // The key is kept for the next add; the edit path does not write a key into the
                // existing entry.
                key = data.getExtras().get("key").toString();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
