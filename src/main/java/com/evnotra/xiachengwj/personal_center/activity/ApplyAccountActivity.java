/*
 * Collects an account application (name, position, login account, phone, hospital and cooperation
 * purpose) and posts it to the hospital registration endpoint. All six inputs share one focus
 * listener, which switches their background between a blue and a gray drawable. The confirm button
 * checks the required fields in order and stops at the first that fails. It then sends the form
 * and closes the screen once the server accepts the application.
 */
package com.evnotra.xiachengwj.personal_center.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.evnotra.core.base.BaseActivity;
import com.evnotra.core.utils.http.HttpStringCallback;
import com.evnotra.core.utils.http.HttpUtil;
import com.evnotra.nurse.utils.BaseUtil;
import com.evnotra.nurse.vo.BaseResult;
import com.evnotra.xiachengwj.R;
import com.evnotra.xiachengwj.utils.Constants;
import com.lidroid.xutils.exception.HttpException;

import java.util.HashMap;
import java.util.Map;

public class ApplyAccountActivity extends BaseActivity implements View.OnFocusChangeListener, View.OnClickListener{

    private String POST_REGISTRATION_REQUEST = Constants.HTTP_REQUEST_PREFIX + "/care-nurse/registrationHospitalDetail/add";
    private Button btn_affirm;
    private EditText et_cooperativePurpose, et_loginAccount, et_position, et_name, et_phone, et_hospital;

    @Override
    public void setUpUI(Bundle savedInstanceState) {
        View view = getLayoutInflater().inflate(R.layout.activity_apply_account, null);
        setContentView(view);
        setTitle("申请账号");
        initView();
    }
    private void initView() {
        et_name = (EditText) findViewById(R.id.et_name);
        et_position = (EditText) findViewById(R.id.et_position);
        et_loginAccount = (EditText) findViewById(R.id.et_loginAccount);
        et_phone = (EditText) findViewById(R.id.et_phone);
        et_hospital = (EditText) findViewById(R.id.et_hospital);
        et_cooperativePurpose = (EditText) findViewById(R.id.et_cooperativePurpose);

        // All six fields share this one listener; it casts its view to EditText, so it must only
        // be attached to EditTexts.
        et_name.setOnFocusChangeListener(this);
        et_position.setOnFocusChangeListener(this);
        et_phone.setOnFocusChangeListener(this);
        et_loginAccount.setOnFocusChangeListener(this);
        et_hospital.setOnFocusChangeListener(this);
        et_cooperativePurpose.setOnFocusChangeListener(this);

        btn_affirm = (Button) findViewById(R.id.btn_affirm);
        btn_affirm.setOnClickListener(this);
    }
    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        EditText et = (EditText) view;
        // The focused field gets the blue background, and the field that loses focus goes back to
        // gray.
        if (hasFocus) {
            view.setBackgroundResource(R.drawable.bg_blue_et);
        } else {
            view.setBackgroundResource(R.drawable.bg_gray_et);
        }
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_affirm:
                String name = et_name.getText().toString();
                String loginAccount = et_loginAccount.getText().toString();
                // Position is never checked and is sent as entered, even when empty.
                String position = et_position.getText().toString();
                String phone = et_phone.getText().toString();
                String hospital = et_hospital.getText().toString();
                String cooperativePurpose = et_cooperativePurpose.getText().toString();
                // Checks run in order, and the first one that fails ends the click.
                if(BaseUtil.isEmptyTrim(name)){
                    showToast("请输入姓名");
                    return;
                }
                if(BaseUtil.isEmptyTrim(loginAccount)){
                    showToast("请输入登录账号");
                    return;
                }

                // The phone must be non-blank and exactly 11 characters long; a 10-character entry
                // is rejected, and only the length is checked here.
                if(BaseUtil.isEmptyTrim(phone) || phone.length()!=11){
                    showToast("请输入11位手机号");
                    return;
                }
                if(BaseUtil.isEmptyTrim(hospital)){
                    showToast("请输入医院名称");
                    return;
                }
                // A blank purpose ends the click without showing a toast.
                if(BaseUtil.isEmptyTrim(cooperativePurpose)){
                    return;
                }

                // The server's parameter names differ from the field names: hospital is sent as
                // hospitalName and purpose as cooperationIntention.
                Map<String, String> params = new HashMap<>();
                params.put("name", name);
                params.put("loginAccount", loginAccount);
                params.put("position", position);
                params.put("phone", phone);
                params.put("hospitalName", hospital);
                params.put("cooperationIntention", cooperativePurpose);
                // This dialog is closed in both callbacks.
                showLoading2("提交中");
                HttpUtil.sendPostRequest(ApplyAccountActivity.this, POST_REGISTRATION_REQUEST, params,
                        false, new HttpStringCallback<String>() {

                            @Override
                            public void onFailed(HttpException e, String s) {
                                // On failure only the dialog closes; the form keeps its input so
                                // the user can submit again.
                                dismissProgressDialog();
                            }

                            @Override
                            public void onSucceed(BaseResult baseResult) {
                                dismissProgressDialog();
                                // A rejected application shows the server's message and keeps the
                                // screen open.
                                if(baseResult.isSuccess()){
                                    showToast("申请成功");
                                    finish();
                                }else{
                                    showToast(baseResult.getErrMsg());
                                }
                            }
                        });
                break;
            default:
                break;
        }
    }

}
