/*
 * Shows a sign-in QR code for an exam (type 1) or sign-in and sign-out codes for a training
 * session (type 2). The codes are fetched from the server and fetched again every 5 seconds. A
 * Timer thread posts message 1 to the handler, which clears isProgress and calls getExamData or
 * getTrainData for the current type, so the network call and view updates run on the main thread.
 * Each response holds either an image URL (signCodeType 0), loaded with ImageLoader, or a code
 * string drawn locally by CreateBarCodeUtil.create2DCode. In training mode, data keeps the last
 * list and refreshType records which tab was chosen, so tab clicks redraw without a request and
 * the next timed reload keeps that tab. onDestroy cancels the timer.
 */
package com.evnotra.train.exam;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evnotra.core.base.BaseActivity;
import com.evnotra.core.utils.http.HttpStringCallback;
import com.evnotra.core.utils.http.HttpUtil;
import com.evnotra.interact.vo.train.QrcodeVO;
import com.evnotra.nurse.utils.BaseUtil;
import com.evnotra.nurse.utils.StaticHolder;
import com.evnotra.nurse.utils.StringUtils;
import com.evnotra.nurse.vo.BaseResult;
import com.evnotra.train.R;
import com.evnotra.train.utils.CreateBarCodeUtil;
import com.google.zxing.WriterException;
import com.lidroid.xutils.exception.HttpException;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class ExamQrcodeActivity extends BaseActivity implements
        View.OnClickListener {

    /**
     * Full exam endpoint, built from the configured request prefix when the field is initialized;
     * the training endpoint below is built the same way.
     */
    private String GET_EXAM_QRCODE = StaticHolder.getSupport().getNurseTrainRequestPrefix() + "/nursetrain/app/exam/v2.6.2/QRCode";
    private String GET_TRAIN_QRCODE = StaticHolder.getSupport().getNurseTrainRequestPrefix() + "/nursetrain/app/course/v2.9.3/QRCode";

    /**
     * Read from the bundle, default 1: 1 selects exam mode and 2 selects training mode. With any
     * other value neither layout is changed and refresh() fetches nothing.
     */
    private int type;

    private String name;
    /**
     * Sent as the "releasePaperId" parameter for the exam request and as "releaseId" for the
     * training request.
     */
    private String releasePaperId;

    private TextView tvName;
    private ImageView ivQrcode;
    private LinearLayout ll;
    private LinearLayout ll1;
    private TextView tvSignInQrcode;
    private TextView tvSignBackQrcode;
    private TextView tvRefreshExam;
    private TextView tvRefreshTrain;
    private TextView tvName1;
    private ImageView ivQrcode1;
    private LinearLayout llRenew1;
    private LinearLayout llRenew2;

    /**
     * Last list returned by the training endpoint; the tab handlers in onClick read it. It starts
     * empty, so tapping a tab before the first response draws nothing.
     */
    private List<QrcodeVO> data = new ArrayList<>();
    /**
     * 0 means the sign-in tab is chosen and 1 the sign-out tab. Tab clicks set it and getTrainData
     * reads it for entries whose signCodeType is not 0.
     */
    private int refreshType = 0;
    /**
     * True for the first load and for manual refreshes, so a loading dialog is shown. The handler
     * sets it to false before each timed reload, and it stays false until a refresh button is
     * tapped.
     */
    private Boolean isProgress = true;

    @Override
    public void setUpUI(Bundle arg0) {
        View view = getLayoutInflater().inflate(
                R.layout.train_activity_exam_qrcode, null);
        setContentView(view);
        setTitle("考生签到二维码");

        // type, name and releasePaperId must be set before initViews, because initViews starts the
        // first request with them.
        type = getBundle().getInt("type", 1);
        name = getBundle().getString("name", "");
        releasePaperId = getBundle().getString("releasePaperId", "");

        // initViews makes the first request right away, and the timer first fires after 5000 ms
        // and then every 5000 ms after that.
        initViews();
        // 每5 秒刷新一次
        timer.schedule(task, 5000, 5000);
    }

    private void initViews() {
        tvName = (TextView) findViewById(R.id.tv_name);
        ivQrcode = (ImageView) findViewById(R.id.iv_qrcode);
        ll = (LinearLayout) findViewById(R.id.ll);
        ll1 = (LinearLayout) findViewById(R.id.ll1);
        tvSignInQrcode = ( TextView ) findViewById( R.id.tv_sign_in_qrcode );
        tvSignBackQrcode = ( TextView ) findViewById( R.id.tv_sign_back_qrcode );
        tvRefreshExam = (TextView) findViewById(R.id.tv_refresh_exam);
        tvRefreshTrain = (TextView) findViewById(R.id.tv_refresh_train);
        tvName1 = (TextView) findViewById(R.id.tv_name1);
        ivQrcode1 = (ImageView) findViewById(R.id.iv_qrcode1);
        llRenew1 = (LinearLayout) findViewById(R.id.ll_renew1);
        llRenew2 = (LinearLayout) findViewById(R.id.ll_renew2);

        tvSignInQrcode.setOnClickListener(this);
        tvSignBackQrcode.setOnClickListener(this);
        tvRefreshExam.setOnClickListener(this);
        tvRefreshTrain.setOnClickListener(this);

        // In exam mode only ll (tvName and ivQrcode) is shown; training mode starts with ll1
        // (tvName1 and ivQrcode1) and may reveal ll again in getTrainData.
        if (type == 1) {
            ll.setVisibility(View.VISIBLE);
            ll1.setVisibility(View.GONE);
            setTitle("考生签到二维码");
            tvName.setText(name);

            getExamData();
        } else if(type == 2){
            ll.setVisibility(View.GONE);
            ll1.setVisibility(View.VISIBLE);
            setTitle("培训二维码");
            getTrainData();
        }
    }

    /**
     * Loads the single exam code. Every outcome dismisses the dialog, and a failed request only
     * shows a toast, leaving the current image in place.
     */
    private void getExamData() {
        if (isProgress) {
            showLoading2("");
        }
        Map<String, String> params = new HashMap<>();
        params.put("releasePaperId", releasePaperId);
        HttpUtil.sendGetRequest(this, GET_EXAM_QRCODE,
                params, false, new HttpStringCallback<String>() {
                    @Override
                    public void onFailed(HttpException exception, String msg) {
                        dismissProgressDialog();
                        showToast("获取失败");
                    }

                    @Override
                    public void onSucceed(BaseResult result) {
                        if (result.isSuccess()) {
                            dismissProgressDialog();
                            QrcodeVO qrcodeVO = result.toObject(QrcodeVO.class);
                            // signCodeType 0 means the server sends a ready image URL and llRenew1
                            // is hidden. Any other value means a raw code that is encoded on the
                            // device, and llRenew1 is shown.
                            if( qrcodeVO.getSignCodeType() == 0){
                                llRenew1.setVisibility( View.GONE );

                                if (BaseUtil.isEmpty(qrcodeVO
                                        .getUrl())) {
                                    // An empty URL returns early, so the image from the previous
                                    // poll stays on screen.
                                    return;
                                }

                                ImageLoader.getInstance().displayImage(
                                        qrcodeVO.getUrl(), ivQrcode);
                            }else{
                                llRenew1.setVisibility( View.VISIBLE );

                                if (StringUtils.isEmpty(
                                        qrcodeVO.getCode())) {
                                    return;
                                }
                                // If encoding fails, the stack trace is printed and the previous
                                // bitmap is kept.
                                try {
                                    ivQrcode.setImageBitmap(
                                                    CreateBarCodeUtil.
                                                            create2DCode(qrcodeVO.getCode()));

                                } catch (WriterException e) {
                                    e.printStackTrace();
                                }
                            }

                        } else {
                            dismissProgressDialog();
                            showToast(result.getErrMsg());
                        }
                    }
                });
    }

    /**
     * Loads the training codes. The entries are told apart by type: 1 is sign-in and -1 is
     * sign-out.
     */
    private void getTrainData() {
        if (isProgress) {
            showLoading2("");
        }
        Map<String, String> params = new HashMap<>();
        params.put("releaseId", releasePaperId);
        HttpUtil.sendGetRequest(this, GET_TRAIN_QRCODE,
                params, false, new HttpStringCallback<String>() {
                    @Override
                    public void onFailed(HttpException exception, String msg) {
                        dismissProgressDialog();
                        showToast("获取失败");
                    }

                    @Override
                    public void onSucceed(BaseResult result) {
                        dismissProgressDialog();
                        if (result.isSuccess()) {
                            // Replaces the cached list that the tab handlers read.
                            data = result.toArray(QrcodeVO.class);

                            // An empty or absent list returns early and leaves every view as it
                            // was.
                            if(BaseUtil.isEmpty(data)){
                                return;
                            }
                            // The sign-in/sign-out tabs are hidden when the server does not return
                            // exactly two entries.
                            if (data.size() != 2) {
                                tvSignBackQrcode.setVisibility(View.GONE);
                                tvSignInQrcode.setVisibility(View.GONE);
                            }

                            // For URL entries (signCodeType 0), both codes are shown at once:
                            // sign-in in ivQrcode and sign-out in ivQrcode1, with the tabs hidden.
                            // For code entries, only the one matching refreshType is drawn into
                            // ivQrcode1. Example: [{type 1, code A}, {type -1, code B}] with
                            // signCodeType 1 and refreshType 1 skips A and draws B, labelled as
                            // sign-out.
                            for (QrcodeVO vo : data) {
                                if (vo.getSignCodeType() == 0) {
                                    tvSignBackQrcode.setVisibility(View.GONE);
                                    tvSignInQrcode.setVisibility(View.GONE);

                                    ll.setVisibility( View.VISIBLE );
                                    llRenew2.setVisibility( View.GONE );
                                    llRenew1.setVisibility( View.GONE );
                                    if (vo.getType() == 1) {
                                        tvName.setText(name + " 签到二维码");
                                        if (BaseUtil.isEmpty(vo
                                                .getUrl())) {
                                            continue;
                                        }

                                        ImageLoader.getInstance().displayImage(
                                                vo.getUrl(), ivQrcode);
                                    } else if (vo.getType() == -1) {
                                        ll1.setVisibility(View.VISIBLE);
                                        tvName1.setText(name + " 签退二维码");
                                        if (BaseUtil.isEmpty(vo
                                                .getUrl())) {
                                            continue;
                                        }

                                        ImageLoader.getInstance().displayImage(
                                                vo.getUrl(), ivQrcode1);
                                    }
                                } else {
                                    // Entries whose type does not match the chosen tab fall
                                    // through both inner checks and change nothing.
                                    llRenew2.setVisibility( View.VISIBLE );

                                    if (refreshType == 0) {
                                        if (vo.getType() == 1) {
                                            tvName1.setText(name + " 签到二维码");
                                            if (StringUtils.isEmpty(
                                                    vo.getCode())) {
                                                continue;
                                            }
                                            try {
                                                ivQrcode1.setImageBitmap(
                                                        CreateBarCodeUtil.
                                                                create2DCode(vo.getCode()));

                                            } catch (WriterException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    } else {
                                        if (vo.getType() == -1) {
                                            tvName1.setText(name + " 签退二维码");
                                            if (StringUtils.isEmpty(
                                                    vo.getCode())) {
                                                continue;
                                            }
                                            try {
                                                ivQrcode1.setImageBitmap(
                                                        CreateBarCodeUtil.
                                                                create2DCode(vo.getCode()));

                                            } catch (WriterException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                }
                            }
                        } else {
                            showToast(result.getErrMsg());
                        }
                    }
                });
    }

    /**
     * Refresh buttons request new data with the dialog shown. Tab buttons restyle the two tabs and
     * redraw from the cached data without a request.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_refresh_exam) {
            // Puts the loading dialog back, because the timer may have turned it off.
            isProgress = true;
            getExamData();

        } else if (id == R.id.tv_refresh_train) {
            isProgress = true;
            getTrainData();

        } else if (id == R.id.tv_sign_in_qrcode) {
            tvSignInQrcode.setTextColor( getResources().
                    getColor(R.color.white ) );
            tvSignBackQrcode.setTextColor( getResources().
                    getColor(R.color.main_blue ) );
            tvSignInQrcode.setBackgroundResource( R.drawable.left_corners_detail_click );
            tvSignBackQrcode.setBackgroundResource( R.drawable.right_corners_detail_unclick );

            // Recording the tab makes the next timed getTrainData draw the sign-in code instead of
            // switching back.
            refreshType = 0;
            for (QrcodeVO vo : data) {
                if(vo.getType() == 1){
                    tvName1.setText(name + " 签到二维码");
                    if (StringUtils.isEmpty(
                            vo.getCode())) {
                        continue;
                    }
                    try {
                        ivQrcode1.setImageBitmap(
                                CreateBarCodeUtil.
                                        create2DCode(vo.getCode()));

                    } catch (WriterException e) {
                        e.printStackTrace();
                    }
                }
            }

        } else if (id == R.id.tv_sign_back_qrcode) {
            tvSignInQrcode.setTextColor( getResources().
                    getColor(R.color.main_blue ) );
            tvSignBackQrcode.setTextColor( getResources().
                    getColor(R.color.white ) );
            tvSignInQrcode.setBackgroundResource( R.drawable.left_corners_detail_unclick );
            tvSignBackQrcode.setBackgroundResource( R.drawable.right_corners_detail_click );

            // Same as the sign-in tab, but selects the entry with type -1 and makes later timed
            // reloads keep the sign-out code.
            refreshType = 1;
            for (QrcodeVO vo : data) {
                if(vo.getType() == -1){
                    tvName1.setText(name + " 签退二维码");
                    if (StringUtils.isEmpty(
                            vo.getCode())) {
                        continue;
                    }
                    try {
                        ivQrcode1.setImageBitmap(
                                CreateBarCodeUtil.
                                        create2DCode(vo.getCode()));

                    } catch (WriterException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Created without a Looper argument, so it is bound to the looper of the thread that builds
     * the activity, which is the main thread. Messages from the Timer thread are therefore handled
     * there.
     */
    final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Timed reloads clear isProgress so the loading dialog does not appear every 5
                    // seconds.
                    isProgress = false;
                    refresh();
                    break;
            }
            super.handleMessage(msg);
        }

        // Picks the request by type; types other than 1 and 2 do nothing.
        void refresh() {
            if (type == 1) {
                getExamData();
            } else if (type == 2) {
                getTrainData();
            }
        }
    };
    /**
     * The Timer runs its task on its own background thread, so the task only posts a message and
     * touches no views.
     */
    Timer timer = new Timer();
    TimerTask task = new TimerTask() {
        @Override
        public void run() {
            Message message = new Message();
            message.what = 1;
            handler.sendMessage(message);
        }
    };

    @Override
    protected void onDestroy() {
        // Cancelling stops any further posts. Nulling the field makes the null check skip the
        // cancel if onDestroy runs again.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        super.onDestroy();
    }
}
