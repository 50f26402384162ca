/*
 * Gates entry to the splash screen on a fixed set of runtime permissions, identified by
 * PermissionUtil request codes. onCreate shows the splash image and jumps straight to
 * SplashActivity when nothing is missing. Otherwise it reveals a panel whose confirm button
 * requests the missing permissions one at a time. Each grant re-triggers the confirm click until
 * none remain, and a denial sends the user to system settings. onResume re-checks on return and
 * moves on once everything is granted.
 */
package com.evnotra.xiachengwj.activity;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evnotra.core.utils.TransitionUtil;
import com.evnotra.nurse.utils.BaseUtil;
import com.evnotra.xiachengwj.R;
import com.evnotra.xiachengwj.utils.NetworkConfigUtil;
import com.evnotra.xiachengwj.utils.PermissionUtil;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;

import java.util.ArrayList;
import java.util.List;

public class PermissionRequestActivity extends Activity implements View.OnClickListener{

    private TextView tvTitle;
    private TextView tvConfirm;
    private TextView tvContent;
    private ImageView ivMsgSplash;
    private RelativeLayout rlPermit;
    private ImageView ivDel;

    // 需要申请的权限请求码（PermissionUtil 中定义）
    private static List<Integer> NEED_PERMISSION_CODES = new ArrayList<>();
    static {
        NEED_PERMISSION_CODES.add(2);
        NEED_PERMISSION_CODES.add(5);
        NEED_PERMISSION_CODES.add(8);
        NEED_PERMISSION_CODES.add(4);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_permission_request);
        // 初始化环境配置
        NetworkConfigUtil.getApiServerAddress(this);
        initViews();
        checkSelfPermissions();
    }

    private void initViews() {
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvConfirm = (TextView) findViewById(R.id.tv_confirm);
        tvContent = (TextView) findViewById(R.id.tv_content);
        ivMsgSplash = (ImageView) findViewById(R.id.iv_msg_splash);
        rlPermit = (RelativeLayout) findViewById(R.id.rl_permit);
        ivDel = (ImageView) findViewById(R.id.iv_del);

        tvConfirm.setOnClickListener(this);
        ivDel.setOnClickListener(this);
        // The permission panel stays hidden until checkSelfPermissions finds a missing permission,
        // so a user who already granted everything never sees it.
        ivMsgSplash.setVisibility(View.VISIBLE);
        rlPermit.setVisibility(View.GONE);
    }

    private void checkSelfPermissions() {
        // 是否需要申请权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            tvTitle.setText("权限申请");
            List<Integer> permissionCodes = PermissionUtil.getNoGrantedPermissions(this, NEED_PERMISSION_CODES);
            if (BaseUtil.isEmpty(permissionCodes)) {
                TransitionUtil.startActivity(this, SplashActivity.class);
                finish();
            } else {
                SpannableString content = new SpannableString("培训考试需要申请（手机状态）（相机拍照）（存储空间）（地理位置）权限，以保证您的工作正常进行以及您的账号安全");
                // The first 8 characters form the lead-in, followed by four bracketed names of 6
                // characters each, so 8 + 24 = 32. The colored span therefore covers exactly the
                // four permission names.
                content.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.main_blue)), 8, 32,
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                tvContent.setText(content);
                rlPermit.setVisibility(View.VISIBLE);
            }

        } else {
            TransitionUtil.startActivity(this, SplashActivity.class);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_confirm:
                // 申请权限
                List<Integer> permissionCodes = PermissionUtil.getNoGrantedPermissions(this, NEED_PERMISSION_CODES);
                if (BaseUtil.isEmpty(permissionCodes)) {
                    TransitionUtil.startActivity(this, SplashActivity.class);
                    finish();
                } else {
                    // Only the first missing code is requested. The grant callback clicks confirm
                    // again, so the next pass requests the next missing code, until the list is
                    // empty and the splash opens.
                    PermissionUtil.requestPermission(this, permissionCodes.get(0), new PermissionUtil.PermissionGrant() {
                        @Override
                        public void onPermissionGranted(int requestCode) {
                            tvConfirm.performClick();
                        }
                    });
                }
                break;
            case R.id.iv_del:
                finish();
                break;
            default:break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        // The system result is routed through AndPermission, which decides between onSucceed and
        // onFailed for this request code.
        AndPermission.onRequestPermissionsResult(this, requestCode, permissions, grantResults, new PermissionListener() {
            @Override
            public void onSucceed(int requestCode) {
                if (NEED_PERMISSION_CODES.contains(requestCode)) {
                    tvConfirm.performClick();
                }
            }

            @Override
            public void onFailed(int requestCode) {
                // After a denial the user can only grant from system settings. Coming back
                // triggers onResume, which re-checks.
                PermissionUtil.openSettingActivity(PermissionRequestActivity.this);
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        List<Integer> permissionCodes = PermissionUtil.getNoGrantedPermissions(this, NEED_PERMISSION_CODES);
        // The isFinishing check keeps SplashActivity from being started a second time when an
        // earlier branch has already called finish().
        if (BaseUtil.isEmpty(permissionCodes) && !isFinishing()) {
            TransitionUtil.startActivity(this, SplashActivity.class);
            finish();
        }
    }
}
