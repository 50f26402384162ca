package com.evnotra.xiachengwj.personal_center.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.evnotra.core.base.BaseActivity;
import com.evnotra.xiachengwj.R;
import com.evnotra.xiachengwj.utils.CacheUtil;

/**
 * 连接地址更新
 */
public class PortAddressRenewalActivity extends BaseActivity implements View.OnClickListener {
    private Button btnSubmit;
    private EditText etIpAddress;
    private EditText etPortNumber;

    @Override
    public void setUpUI(Bundle savedInstanceState) {
        View view = LayoutInflater.from(this).inflate(R.layout.activity_port_address_renewal, null);
        setContentView(view);
        setTitle("连接地址更新");
        initViews();
    }


    private void initViews() {
        btnSubmit = (Button) findViewById(R.id.btn_submit);
        etIpAddress = (EditText) findViewById(R.id.et_ip_address);
        etPortNumber = (EditText) findViewById(R.id.et_port_number);
        btnSubmit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_submit: //修改
                CacheUtil.saveIpAddressUrl("http://" + etIpAddress.getText().toString().trim() + ":" + etPortNumber.getText().toString().trim());
                // The dialog is not cancelable, so back or an outside tap cannot close it; only
                // its two buttons can.
                AlertDialog dialog = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT).setCancelable(false).setTitle("温馨提示").setMessage("修改成功，点击确定，设置生效。APP将退出!!!")
                        .setPositiveButton("马上更新", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // finish() closes this screen before System.exit(0) ends the whole
                                // process, so the next launch starts a fresh process.
                                finish();
                                try {
                                    System.exit(0);
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Cancel only closes the dialog; the address saved above stays
                                // saved.
                                dialog.dismiss();
                            }
                        })
                        .create();
                dialog.show();
                break;
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

    }
}
