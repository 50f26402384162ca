/*
 * Lets the user write a self-summary for one training plan record and submit it once. setUpUI
 * reads the record id and a department name from the launch bundle, builds the title and the
 * cancel and submit header actions, and wires them in initView. Submitting checks that the text is
 * non-empty and 100 to 5000 characters long, asks for confirmation, and posts the id with the
 * trimmed text. On success it sends a local broadcast with the reload action, shows a toast and
 * closes the screen.
 */
package com.evnotra.train.standard;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.EditText;

import com.evnotra.core.base.BaseActivity;
import com.evnotra.core.utils.http.HttpStringCallback;
import com.evnotra.core.utils.http.HttpUtil;
import com.evnotra.nurse.ui.view.AlertDialog;
import com.evnotra.nurse.utils.BaseUtil;
import com.evnotra.nurse.utils.StaticHolder;
import com.evnotra.nurse.vo.BaseResult;
import com.evnotra.train.R;
import com.lidroid.xutils.exception.HttpException;

import java.util.HashMap;
import java.util.Map;

/**
 * 自我总结
 */
public class SelfSummaryActivity extends BaseActivity {

    private View mRootView;

    private EditText etSelfSummary;
    private LocalBroadcastManager manager;

    private String POST_SELF_SUMMARY_CONTENT = (StaticHolder.getSupport().getNurseTrainRequestPrefix() +
            "/nursetrain/app/read/train/plan/trainPlanStepWrite/v2.5.9/trainPlan/saveSelfSummary");

    private String departName;
    private long id;

    @Override
    public void setUpUI(Bundle savedInstanceState) {
        // The inflated layout is cached in mRootView, so inflation happens only while the field is
        // still null.
        if (mRootView == null) {
            mRootView = getLayoutInflater().inflate(R.layout.train_activity_self_summary, null);
        }
        setContentView(mRootView);
        // A missing "id" gives 0, which is posted unchanged later. A missing department name falls
        // back to a placeholder label in the title.
        id = getBundle().getLong("id", 0);
        departName = getBundle().getString("departName", "科室名");
        setTitle(departName + "—自我总结");
        showBackText("取消");
        getRightTextView().setText("提交");
        initView();
        // The manager is only used by sendReloadHomeTrain. That runs from a network callback after
        // a user click, so the manager is set by then even though it is created after initView.
        manager = LocalBroadcastManager.getInstance(this);
    }

    private void initView() {
        etSelfSummary = findViewById(R.id.et_self_summary);
        // Cancelling needs confirmation. Only the positive button finishes the activity, and the
        // typed text is dropped.
        getBackText().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final AlertDialog alertDialog = new AlertDialog(SelfSummaryActivity.this)
                        .setDisplayMsg("您确定要取消自我总结吗？", "", false);
                alertDialog.setNegative("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialog.dismiss();
                    }
                });
                alertDialog.setPositive("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialog.dismiss();
                        finish();
                    }
                });
                alertDialog.show();
            }
        });
        getRightTextView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The emptiness test uses the trimmed text, but the length test uses the untrimmed
                // text. For example, 98 characters plus two trailing spaces measure 100 and pass,
                // and then the 98 trimmed characters are posted.
                if (BaseUtil.isEmpty(etSelfSummary.getText().toString().trim())) {
                    showToast("请先输入总结内容");
                } else if (etSelfSummary.getText().toString().length() >= 100 &&
                        etSelfSummary.getText().toString().length() <= 5000) {
                    final AlertDialog alertDialog = new AlertDialog(SelfSummaryActivity.this)
                            .setDisplayMsg("您确定要提交自我总结吗？\n提交后不可修改", " ", false);
                    alertDialog.setNegative("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            alertDialog.dismiss();
                        }
                    });
                    alertDialog.setPositive("确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            alertDialog.dismiss();
                            // The text is read again when the dialog is confirmed, so this posts
                            // the content as it is at that moment.
                            postSelfSummaryContent(etSelfSummary.getText().toString().trim());
                        }
                    });
                    alertDialog.show();
                } else {
                    showToast("字数未达标--字数100字以上，不超过5000个字");
                }

            }
        });

    }



    /**
     * 提交自我总结内容
     */
    private void postSelfSummaryContent(String content) {
        Map<String, String> params = new HashMap<>();
        // The record id and the summary travel as plain form fields, and the id is written as a
        // decimal string.
        params.put("id", String.valueOf(id));
        params.put("selfSummary", content);
        HttpUtil.sendPostRequest(this, POST_SELF_SUMMARY_CONTENT, params, false,
                new HttpStringCallback<String>() {
                    @Override
                    public void onFailed(HttpException e, String msg) {
                        showToast(msg);
                    }

                    @Override
                    public void onSucceed(BaseResult result) {
                        // A transport failure and a server-side rejection both end in a toast and
                        // keep the screen open, so the user can retry.
                        if (result.isSuccess()) {
                            // The broadcast goes out before finish, while the manager and context
                            // are still live.
                            sendReloadHomeTrain();
                            showToast("提交成功！");
                            finish();
                        } else {
                            showToast(result.getErrMsg());
                        }
                    }
                });
    }

    /**
     * 刷新首页数据
     */
    private void sendReloadHomeTrain() {
        Intent intent = new Intent();
        intent.setAction("RELOAD_HOME_TRAIN_ITEMS");
        manager.sendBroadcast(intent);
    }


}
