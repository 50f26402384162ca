/*
 * Embeds a ZXing capture fragment to read a sign-in QR code for a training or exam release, then
 * posts the sign-in to the nurse-train service. setUpUI reads type, releaseId, releasePaperId and
 * fromSelf from the bundle and attaches analyzeCallback to the fragment. On a successful decode
 * the callback sets a result and calls queryByQrCode. queryByQrCode parses the text as JSON and
 * rejects codes whose relationId does not match the expected release. Otherwise it posts the
 * sign-in, broadcasts RELOAD_HOME_TRAIN_ITEMS and finishes, either with result 666 or by opening
 * the course board or exam instructions. booleanisCameraUseable probes the camera so initView and
 * onResume can show a permission prompt instead of scan instructions.
 */
package com.evnotra.train.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.apkfuns.logutils.LogUtils;
import com.evnotra.core.base.BaseActivity;
import com.evnotra.core.utils.TransitionUtil;
import com.evnotra.core.utils.http.HttpStringCallback;
import com.evnotra.core.utils.http.HttpUtil;
import com.evnotra.interact.vo.train.QrcodeAnalysisVO;
import com.evnotra.interact.vo.train.QrcodeVO;
import com.evnotra.nurse.utils.BaseUtil;
import com.evnotra.nurse.utils.CommonCacheUtil;
import com.evnotra.nurse.utils.CommonUtil;
import com.evnotra.nurse.utils.StaticHolder;
import com.evnotra.nurse.utils.StringUtils;
import com.evnotra.nurse.vo.BaseResult;
import com.evnotra.train.R;
import com.evnotra.train.exam.ExamInstructionsActivity;
import com.evnotra.train.study.TrainCourseInfoBoardActivity;
import com.lidroid.xutils.exception.HttpException;
import com.uuzuche.lib_zxing.activity.CaptureFragment;
import com.uuzuche.lib_zxing.activity.CodeUtils;

import java.util.HashMap;
import java.util.Map;

public class ScanQrCodeActivity extends BaseActivity {

    /**
     * Set to the newest instance in setUpUI and never cleared in this class.
     */
    public static ScanQrCodeActivity SCAN_QRCODE_ACTIVITY;

    private TextView tvTitleInfo;
    private TextView tvDescription;
    private String GET_SCAN_QRCODE = StaticHolder.getSupport().getNurseTrainRequestPrefix() + "/nursetrain/app/exam/v2.6.2/scanCodeSignIn";
    /**
     * Chosen by the caller, defaulting to 1. The values 1, 2 and -1 select the prompt text, and -1
     * also makes a successful sign-in finish with result 666.
     */
    private int type;
    /**
     * Both ids default to -1 as "absent"; queryByQrCode checks the scanned relationId against
     * releaseId when it is present, otherwise against releasePaperId.
     */
    private long releasePaperId;
    private long releaseId;
    /**
     * When true, a successful sign-in just finishes back to the caller instead of opening the next
     * screen.
     */
    private boolean fromSelf;
    private LocalBroadcastManager manager;
    /**
     * Holds the type read from the scanned code (not the caller's type); it is copied before the
     * request so onSucceed can branch on it.
     */
    private int type0;

    @Override
    public void setUpUI(Bundle savedInstanceState) {
        SCAN_QRCODE_ACTIVITY = this;
        setContentView(R.layout.train_activity_scan_qrcode);
        setTitle("扫描二维码");
        type = getBundle().getInt("type", 1);
        releasePaperId = getBundle().getLong("releasePaperId", -1);
        releaseId = getBundle().getLong("releaseId", -1);
        fromSelf = getBundle().getBoolean("fromSelf", false);
        CaptureFragment captureFragment = new CaptureFragment();
        // 为二维码扫描界面设置定制化界面
        CodeUtils.setFragmentArgs(captureFragment, R.layout.train_layout_my_camera);
        captureFragment.setAnalyzeCallback(analyzeCallback);
        // The callback is attached before the fragment is committed, so no decode can happen
        // without it.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_my_container, captureFragment).commit();
        initView();
    }

    public void initView() {
        tvTitleInfo = findViewById(R.id.tv_title_info);
        tvDescription = findViewById(R.id.tv_description);
        // initView covers types 1 and 2 only; onResume runs afterwards and also covers -1, so its
        // text is what ends up shown.
        if (!booleanisCameraUseable()) {
            tvTitleInfo.setText("请打开摄像头权限，使用扫码签到功能");
            showToast("请打开摄像头权限，使用扫码签到功能");
        } else {
            if (type == 1) {
                tvTitleInfo.setText("进入考试前，请先扫描考试二维码签到");
                tvDescription.setText("请将二维码放入框内，即可主动扫描");
            } else if (type == 2) {
                tvTitleInfo.setText("进入培训前，请先扫描培训二维码签到");
                tvDescription.setText("请将二维码放入框内，即可主动扫描");
            }
        }
    }


    /**
     * 二维码解析回调函数
     */
    CodeUtils.AnalyzeCallback analyzeCallback = new CodeUtils.AnalyzeCallback() {
        @Override
        public void onAnalyzeSuccess(Bitmap mBitmap, String result) {
            Intent resultIntent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putInt("result_type", 1);
            bundle.putString("result_string", result);
            resultIntent.putExtras(bundle);
            // RESULT_OK with result_type 1 and the raw text is set before the network call, so the
            // caller still receives it if the activity later finishes on a mismatch or failure.
            ScanQrCodeActivity.this.setResult(RESULT_OK, resultIntent);
            queryByQrCode(result);
        }

        @Override
        public void onAnalyzeFailed() {
            Intent resultIntent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putInt("result_type", 2);
            bundle.putString("result_string", "");
            resultIntent.putExtras(bundle);
            // A failed decode returns result_type 2 with an empty string and closes the screen at
            // once.
            ScanQrCodeActivity.this.setResult(RESULT_OK, resultIntent);
            finish();
            tvTitleInfo.setText("解析二维码失败");
        }
    };

    private void queryByQrCode(String codeString) {
        // An empty QrcodeVO is kept when the text is blank or not valid JSON, so such codes reach
        // the relationId check with that object's default values.
        QrcodeVO model = new QrcodeVO();
        if (!BaseUtil.isEmpty(codeString)) {
            try {
                model = JSON.parseObject(codeString, QrcodeVO.class);
            } catch (Exception e) {
                LogUtils.e("解析错误");
            }
        }

        // For example, with releaseId -1 and releasePaperId 42, a code with relationId 42 passes
        // and one with 43 is rejected and the screen closes.
        if (releaseId == -1) {
            if (releasePaperId != model.getRelationId()) {
                showToast("请扫描正确二维码");
                finish();
                return;
            }
        } else {
            if (releaseId != model.getRelationId()) {
                showToast("请扫描正确二维码");
                finish();
                return;
            }
        }

        // A code whose type and relationId are both 0 counts as invalid even after passing the id
        // check.
        if (model.getType() == 0 && model.getRelationId() == 0) {
            showToast("请扫描正确二维码");
            finish();
        } else {
            showLoading2("");
            Map<String, String> params = new HashMap<>();
            params.put("hospitalId", CommonCacheUtil.getHospitalId());
            params.put("studentId", CommonCacheUtil.getUserId());
            params.put("relationId", String.valueOf(model.getRelationId()));
            params.put("type", String.valueOf(model.getType()));
            params.put("deviceNumber", CommonUtil.getDeviceId(this));
            type0 = model.getType();
            // key is sent only when the code carries one.
            if (!StringUtils.isEmpty(model.getKey())) {
                params.put("key", model.getKey());
            }
            HttpUtil.sendPostRequest(this, GET_SCAN_QRCODE, params, false, new HttpStringCallback<String>() {
                @Override
                public void onFailed(HttpException error, String msg) {
                    dismissProgressDialog();
                    showToast(msg);
                }

                @Override
                public void onSucceed(BaseResult result) {
                    dismissProgressDialog();
                    if (result.isSuccess()) {
                        showToast("扫码成功");
                        QrcodeAnalysisVO qrcodeVO = result.toObject(QrcodeAnalysisVO.class);
                        // Tells local listeners to reload home training items before this screen
                        // navigates away or closes.
                        manager = LocalBroadcastManager.getInstance(ScanQrCodeActivity.this);
                        Intent intent = new Intent();
                        intent.setAction("RELOAD_HOME_TRAIN_ITEMS");
                        manager.sendBroadcast(intent);
                        // A caller type of -1 always returns 666, whatever type the code has.
                        if (type == -1) {
                            setResult(666);
                            finish();
                        } else {
                            // Code type 1 opens the course board with the caller's releaseId, or
                            // returns 666 when fromSelf.
                            if (type0 == 1) {
                                if (fromSelf) {
                                    setResult(666);
                                    finish();
                                } else {
                                    Bundle bundle = new Bundle();
                                    bundle.putLong("releaseId", releaseId);
                                    TransitionUtil.startActivity(ScanQrCodeActivity.this,
                                            TrainCourseInfoBoardActivity.class, bundle);
                                    finish();
                                }
                            } else if (type0 == 2) {
                                // With fromSelf, code type 2 finishes without a new result, so the
                                // caller sees the RESULT_OK set at decode time. Otherwise it opens
                                // the exam instructions with ids taken from the response.
                                if (fromSelf) {
                                    finish();
                                } else {
                                    Bundle bundle = new Bundle();
                                    bundle.putLong("releaseStudentId", qrcodeVO.getReleaseStudentId());
                                    bundle.putLong("releasePaperId", qrcodeVO.getReleasePaperId());
                                    TransitionUtil.startActivity(ScanQrCodeActivity.this,
                                            ExamInstructionsActivity.class, bundle);
                                    finish();
                                }
                            }
                        }
                    } else {
                        // Falls back to a generic wrong-code message when the server gives no
                        // error text; in both cases the screen closes.
                        if (StringUtils.isEmpty(result.getErrMsg())) {
                            showToast("请扫描正确二维码");
                        } else {
                            showToast(result.getErrMsg());
                        }
                        finish();
                    }

                }


            });
        }
    }

    /**
     * 判断摄像头是否可以使用
     */
    public static Boolean booleanisCameraUseable() {
        // Treats the camera as usable only if it can be opened and its parameters read and written
        // back. Any exception, including Camera.open returning null when there is no back camera,
        // yields false. The camera is released whenever it was opened.
        boolean canUse = true;
        Camera mCamera = null;
        try {
            mCamera = Camera.open();
            Camera.Parameters mParameters = mCamera.getParameters();
            mCamera.setParameters(mParameters);
        } catch (Exception e) {
            canUse = false;
        }
        if (mCamera != null) {
            mCamera.release();
        }
        return canUse;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-checks on every resume, so granting camera permission elsewhere and returning
        // replaces the permission prompt with the scan instructions.
        if (!booleanisCameraUseable()) {
            tvTitleInfo.setText("请打开摄像头权限，使用扫码签到功能");
            showToast("请打开摄像头权限，使用扫码签到功能");
        } else {
            if (type == -1) {
                tvTitleInfo.setText("请扫描考试二维码签退");
                tvDescription.setText("请将二维码放入框内，即可主动扫描");
            } else if (type == 1) {
                tvTitleInfo.setText("进入考试前，请先扫描考试二维码签到");
                tvDescription.setText("请将二维码放入框内，即可主动扫描");
            } else if (type == 2) {
                tvTitleInfo.setText("进入培训前，请先扫描培训二维码签到");
                tvDescription.setText("请将二维码放入框内，即可主动扫描");
            }
        }
    }
}
