/*
 * Lets the user pick a new password for the mobile number passed in the launching Intent under
 * "mobieNo", checks it, and posts it hashed with MD5Util to the forgetPassword endpoint. setUpUI
 * reads that extra before initViews attaches the listeners, so mobieNo is set before any click can
 * reach setPassword. onClick routes by view id: the clear buttons empty a field, the eye buttons
 * toggle masking through setPasswordIsSee and setEditTextImageButton using one flag per field, and
 * the finish button runs the checks in order. When the server reports success, the activity opens
 * LoginMainActivity and finishes itself.
 */
package com.evnotra.xiachengwj.personal_center.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.evnotra.core.base.BaseActivity;
import com.evnotra.core.utils.TransitionUtil;
import com.evnotra.core.utils.http.HttpStringCallback;
import com.evnotra.core.utils.http.HttpUtil;
import com.evnotra.nurse.utils.BaseUtil;
import com.evnotra.nurse.utils.MD5Util;
import com.evnotra.nurse.utils.RegexUtil;
import com.evnotra.nurse.vo.BaseResult;
import com.evnotra.xiachengwj.R;
import com.evnotra.xiachengwj.activity.LoginMainActivity;
import com.evnotra.xiachengwj.utils.Constants;
import com.lidroid.xutils.exception.HttpException;

import java.util.HashMap;
import java.util.Map;

/**
 * 设置新密码
 */
public class SetNewPasswordActivity extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener {
    private EditText edt_newPassword1, edt_newPassword2;  //密码
    private ImageButton delBtn1, delBtn2;           //删除按钮
    private ImageButton btnSeePassword1, btnSeePassword2;       //查看密码按钮
    private Button btn_finish;
    /**
     * Mobile number taken from the Intent extra, or null if the extra is absent; it is sent
     * unchanged as the "mobile" parameter.
     */
    private String mobieNo;
    /**
     * 设置密码
     */
    private String SET_PASSWORD_REQUEST = Constants.HTTP_REQUEST_PREFIX + "/care-nurse/nurse/account/forgetPassword";
    /**
     * Visibility flag for each field, flipped on every eye-button tap; true means the field
     * currently shows plain text.
     */
    private boolean isSeePassword1 = false;
    private boolean isSeePassword2 = false;

    @Override
    public void setUpUI(Bundle arg0) {
        View view = LayoutInflater.from(this).inflate(R.layout.activity_set_new_password, null);
        setContentView(view);
        setTitle("设置新密码");
        mobieNo = getIntent().getStringExtra("mobieNo");
        initViews();
    }

    private void initViews() {
        edt_newPassword1 = (EditText) findViewById(R.id.edt_newPassword1);

        delBtn1 = (ImageButton) findViewById(R.id.delBtn1);
        delBtn1.setOnClickListener(this);
        // Shows the clear button only while the field holds at least one character: deleting the
        // last character hides it, and typing "a" shows it again.
        edt_newPassword1.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                if (edt_newPassword1.getText().toString().length() < 1) {
                    delBtn1.setVisibility(View.GONE);

                } else {
                    delBtn1.setVisibility(View.VISIBLE);
                }
            }
        });
        edt_newPassword2 = (EditText) findViewById(R.id.edt_newPassword2);

        delBtn2 = (ImageButton) findViewById(R.id.delBtn2);
        delBtn2.setOnClickListener(this);
        edt_newPassword2.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                if (edt_newPassword2.getText().toString().length() < 1) {
                    delBtn2.setVisibility(View.GONE);
                } else {
                    delBtn2.setVisibility(View.VISIBLE);
                }
            }
        });
        // Both fields share this activity's onFocusChange, which swaps the input background as
        // focus moves.
        edt_newPassword1.setOnFocusChangeListener(this);
        edt_newPassword2.setOnFocusChangeListener(this);
        btnSeePassword1 = (ImageButton) findViewById(R.id.btn_see_password1);
        btnSeePassword2 = (ImageButton) findViewById(R.id.btn_see_password2);
        btnSeePassword1.setOnClickListener(this);
        btnSeePassword2.setOnClickListener(this);
        btn_finish = (Button) findViewById(R.id.btn_finish);
        btn_finish.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.delBtn1:
                edt_newPassword1.setText("");
                break;
            case R.id.btn_see_password1:
                setPasswordIsSee(1, edt_newPassword1, btnSeePassword1);
                break;
            case R.id.delBtn2:
                edt_newPassword2.setText("");
                break;
            case R.id.btn_see_password2:
                setPasswordIsSee(2, edt_newPassword2, btnSeePassword2);
                break;
            case R.id.btn_finish:
                String newPassword1 = edt_newPassword1.getText().toString();
                String newPassword2 = edt_newPassword2.getText().toString();
                // The checks run in a fixed order and only the first failure is shown: empty or
                // whitespace-only text, then length, then RegexUtil.checkPasswd, then equality
                // with the second field. Only input that passes all four reaches the request.
                if (BaseUtil.isEmptyTrim(newPassword1)) {
                    showToast("请您输入新密码");
                } else if (newPassword1.length() < 6 || newPassword1.length() > 20) {
                    showToast("密码长度6到20位，必须是字母+数字组合");
                } else if (!RegexUtil.checkPasswd(newPassword1)) {
                    showToast("您的密码必须包含字母和数字！");
                } else if (!newPassword1.equals(newPassword2)) {
                    showToast("两次密码输入不一致，请重新输入!");
                } else {
                    // This is the only path that sends the password request.
                    setPassword(mobieNo, newPassword1);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Flips the flag for field 1 or 2 and applies the new state to the field and its icon. Any
     * other value of which changes no flag but still moves the cursor.
     */
    private void setPasswordIsSee(int which, EditText editText, ImageButton imageButton) {
        switch (which) {
            case 1:
                isSeePassword1 = !isSeePassword1;
                setEditTextImageButton(isSeePassword1, editText, imageButton);
                break;
            case 2:
                isSeePassword2 = !isSeePassword2;
                setEditTextImageButton(isSeePassword2, editText, imageButton);
            default:
                break;
        }
        // After the toggle, the cursor is placed at the end of the text so further typing appends.
        Editable etable = editText.getText();
        Selection.setSelection(etable, etable.length());
    }

    /**
     * When isSeePassword is true, the text is shown plainly with the plain_text icon; when false,
     * it is masked with PasswordTransformationMethod and the cipher_text icon.
     */
    private void setEditTextImageButton(boolean isSeePassword, EditText editText, ImageButton imageButton) {
        if (isSeePassword) {
            editText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            imageButton.setImageResource(R.drawable.plain_text);
        } else {
            editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
            imageButton.setImageResource(R.drawable.cipher_text);
        }
    }

    /**
     * 设置新密码
     */
    private void setPassword(String mobieNo, String newPassword1) {
        // Only the MD5 string of the password goes into the request, never the raw text.
        Map<String, String> params = new HashMap<String, String>();
        params.put("mobile", mobieNo);
        params.put("newPassword", MD5Util.getMD5Str(newPassword1));
        // The loading dialog opens before the request, and both callbacks dismiss it before
        // showing a toast.
        showLoading2("正在登录中");
        HttpUtil.sendPostRequest(this, SET_PASSWORD_REQUEST, params, false, new HttpStringCallback<String>() {
            @Override
            public void onFailed(HttpException exception, String msg) {
                dismissProgressDialog();
                showToast(msg);
            }

            @Override
            public void onSucceed(BaseResult result) {
                dismissProgressDialog();
                // On success, the server message is shown, the login screen opens, and this screen
                // finishes so Back does not return to it. On a failure result the screen stays
                // open for another try.
                if (result.isSuccess()) {
                    showToast(result.getErrMsg());
                    TransitionUtil.startActivity(SetNewPasswordActivity.this, LoginMainActivity.class);
                    finish();
                } else {
                    showToast(result.getErrMsg());
                }
            }
        });
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        EditText editText = (EditText) v;
        // Whichever field fired the event gets the focused or unfocused background.
        if (hasFocus) {
            v.setBackgroundResource(R.drawable.bg_input_focus);

        } else {
            v.setBackgroundResource(R.drawable.bg_input_unfocus);
        }

    }
}
