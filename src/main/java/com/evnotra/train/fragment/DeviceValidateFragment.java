/*
 * Confirms the current device with a verification code before playback is allowed. The expected
 * code starts from a constructor argument. The send button asks the server to send a message and
 * replaces the expected code with the code in the server's reply, then locks itself behind a
 * 60-second countdown. The confirm button compares the typed text with the expected code locally;
 * only on a match does it post to the server. On success it calls the host's validatePass and
 * closes. The back key cannot close the dialog, only the cancel button.
 */
package com.evnotra.train.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.evnotra.core.utils.http.HttpStringCallback;
import com.evnotra.core.utils.http.HttpUtil;
import com.evnotra.nurse.utils.CommonCacheUtil;
import com.evnotra.nurse.utils.StringUtils;
import com.evnotra.nurse.vo.BaseResult;
import com.evnotra.train.R;
import com.evnotra.train.activity.TrainCourseBuyActivity;
import com.evnotra.train.utils.TrainApiUrls;
import com.dyhdyh.support.countdowntimer.CountDownTimerSupport;
import com.dyhdyh.support.countdowntimer.OnCountDownTimerListener;
import com.lidroid.xutils.exception.HttpException;

import java.util.HashMap;
import java.util.Map;

public class DeviceValidateFragment extends DialogFragment implements View.OnClickListener {

    /**
     * Host activity from onAttach. It is used for the loading indicator, the toasts and the
     * validatePass callback, so the host must be a TrainCourseBuyActivity.
     */
    private TrainCourseBuyActivity activity;

    private TextView tvSend;
    private TextView tvCancel;
    private TextView tvSure;
    private EditText etCode;

    private CountDownTimerSupport timer;

    /**
     * Expected code. While it is empty, the confirm button does nothing at all, not even show an
     * error.
     */
    private String mCode = "";

    public static DeviceValidateFragment newInstance(String code) {
        DeviceValidateFragment instance = new DeviceValidateFragment();
        Bundle args = new Bundle();
        args.putString("code", code);
        instance.setArguments(args);
        return instance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Together with setCanceledOnTouchOutside(false) this leaves cancel and a successful check
        // as the only ways to close.
        setCancelable(false);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (TrainCourseBuyActivity) activity;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color
                .TRANSPARENT));
        dialog.setContentView(R.layout.train_fragment_device_validate);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        initViews(dialog);
        createDialog(dialog);
        return dialog;
    }

    protected void initViews(Dialog dialog) {
        tvSend = dialog.findViewById(R.id.tv_send);
        tvCancel = dialog.findViewById(R.id.tv_cancel);
        tvSure = dialog.findViewById(R.id.tv_sure);
        etCode = dialog.findViewById(R.id.et_code);
        tvSend.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
        tvSure.setOnClickListener(this);
    }


    protected void createDialog(Dialog dialog) {
        // Falls back to an empty string when no "code" argument was given, which leaves confirm
        // inert until a send succeeds.
        mCode = getArguments().getString("code","");

        // 60 000 ms in total with 1 000 ms ticks. With 42 500 ms left, the integer division shows
        // "42s后重新发送".
        timer = new CountDownTimerSupport(60 * 1000, 1000);
        timer.setOnCountDownTimerListener(new OnCountDownTimerListener() {
            @Override
            public void onTick(long millisUntilFinished) {
                int seconds = (int) (millisUntilFinished / 1000);
                tvSend.setText(seconds + "s后重新发送");
            }

            @Override
            public void onFinish() {
                tvSend.setText("重新发送");
                // Only here is the send button made clickable again, so one send locks it for the
                // whole countdown.
                tvSend.setClickable(true);
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_send) {
            activity.showLoading2("");
            // Disabled before the request goes out, so repeated taps cannot send again while the
            // countdown runs.
            tvSend.setClickable(false);
            Map<String, String> params = new HashMap<>();
            params.put("nurseId", CommonCacheUtil.getUserId());
            HttpUtil.sendGetRequest(activity, TrainApiUrls.SEND_VALIDATE_DEVICE_MESSAGE, params, false, new HttpStringCallback<String>() {

                @Override
                public void onFailed(HttpException exception, String msg) {
                    activity.dismissProgressDialog();
                }

                @Override
                public void onSucceed(BaseResult result) {
                    activity.dismissProgressDialog();
                    if (result.isSuccess()) {
                        // A successful reply replaces the expected code. A failed reply keeps the
                        // previous one.
                        mCode = result.getData();
                    }
                }
            });

            // The countdown starts at once, without waiting for the reply. After a failed request
            // the button therefore stays locked until the timer finishes. reset lets a restart
            // begin again from the full 60 seconds.
            timer.reset();
            timer.start();
        } else if (id == R.id.tv_cancel) {
            dismissAllowingStateLoss();
        } else if (id == R.id.tv_sure) {
            if (!StringUtils.isEmpty(mCode)) {
                // An exact, case-sensitive match on the raw text, so leading or trailing spaces
                // cause a mismatch.
                if (TextUtils.equals(mCode, etCode.getText().toString())) {
                    Map<String, String> params1 = new HashMap<>();
                    params1.put("nurseId", CommonCacheUtil.getUserId());
                    HttpUtil.sendPostRequest(activity, TrainApiUrls.INFORM_PLAY_DEVICE, params1, false, new HttpStringCallback<String>() {

                        // A failed request is ignored: no message appears and the dialog stays
                        // open for another try.
                        @Override
                        public void onFailed(HttpException exception, String msg) {

                        }

                        @Override
                        public void onSucceed(BaseResult result) {
                            if (result.isSuccess()) {
                                activity.showToastLong("验证通过，请尽情观看吧~");
                                // The host is told first and the dialog closes afterwards.
                                activity.validatePass();
                                dismissAllowingStateLoss();
                            } else {
                                activity.showToast(result.getErrMsg());
                            }
                        }
                    });

                } else {
                    activity.showToastLong("验证码错误");
                }
            }
        }
    }
}
