/*
 * Shows one patient's page to the logged-in nurse, with follow/unfollow, tagging and a link to the
 * patient's hospital detail. setUpUI reads source and patientinhospitalId from the intent, binds
 * the views, requests the patient home page, then runs AnnotationScanner.inject. The loaded
 * patientInfo and the isAttention flag are the shared state: clicks read patientInfo's ward,
 * admission and account fields, and setTag and setAttention branch on isAttention. A failed or
 * rejected page request sets requestStatus false, after which clicks are ignored.
 */
package com.evnotra.xiachengwj.personal_center.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evnotra.core.annotation.ActionLog;
import com.evnotra.core.annotation.AnnotationScanner;
import com.evnotra.core.base.BaseActivity;
import com.evnotra.core.utils.TransitionUtil;
import com.evnotra.core.utils.http.HttpStringCallback;
import com.evnotra.core.utils.http.HttpUtil;
import com.evnotra.interact.vo.care.PatientHomePage;
import com.evnotra.interact.vo.care.PatientInhospitalInfoVO;
import com.evnotra.nurse.ui.view.AlertDialog;
import com.evnotra.nurse.ui.view.RoundImageView;
import com.evnotra.nurse.utils.AliyunLogUtil;
import com.evnotra.nurse.utils.BaseUtil;
import com.evnotra.nurse.utils.CommonCacheUtil;
import com.evnotra.nurse.vo.BaseResult;
import com.evnotra.xiachengwj.R;
import com.evnotra.xiachengwj.home_patient.activity.DischargedPatientDetailActivity;
import com.evnotra.xiachengwj.home_patient.activity.PatientInDetailActivity;
import com.evnotra.xiachengwj.utils.Constants;
import com.lidroid.xutils.exception.HttpException;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我关注的病人界面
 */
@ActionLog(currentId = "1010106")
public class PatientMyAttentionActivity extends BaseActivity implements View.OnClickListener {
    private RoundImageView userHead;
    private TextView tvUserBind;
    private TextView tvUserName;

    /**
     * AnnotationScanner.inject runs at the end of setUpUI, after initView has assigned these
     * annotated fields, so they are bound views when it runs.
     */
    @ActionLog(currentId = "101010601")
    private TextView tvIsAttention;
    @ActionLog(currentId = "101010602")
    private TextView tvSendMsg;
    private TextView tvHospitalDetail;
    @ActionLog(currentId = "101010604")
    private RelativeLayout rlSetTag;
    private RelativeLayout rlHospitalDetail;

    /**
     * GET_PATIENT_INFO loads the page; SET_ATTENTION is posted for both follow and unfollow with
     * the same two parameters, and the response's status says which state the patient is now in.
     */
    private String GET_PATIENT_INFO = Constants.HTTP_REQUEST_PREFIX + "/care-nurse/nurse/attention/patientHomePage";
    private String SET_ATTENTION = Constants.HTTP_REQUEST_PREFIX + "/care-nurse/nurse/attention/attentionPatient";

    private String GET_PATIENTS_IN_HOSPITAL_BY_NURSE_AND_WARD=Constants.HTTP_REQUEST_PREFIX + "/care-nurse/patient/inhospital/listByNurse";
    private String GET_IM_ACCOUNT=Constants.HTTP_REQUEST_PREFIX+"/care-nurse/patient/account/getAttributes";
    /**
     * 1 means followed, any other value is treated as not followed; starts at 0 and is first set
     * from the page response's status.
     */
    private int isAttention = 0;//是否关注
    private final static String ALREADY_FOLLOW_STR = "已关注";
    private final static String NOT_FOLLOW_STR = "+关注";
    private long patientinhospitalId;
    /**
     * Chooses what the hospital-detail row does: 1 and 2 close this screen (1 also logs a browse
     * action), 3 opens a detail screen, any other value does nothing. Defaults to 0 when the extra
     * is absent.
     */
    private int source;
    /**
     * Starts as an empty PatientHomePage so click handlers always have an object to read; replaced
     * by the mapped response when the page request succeeds.
     */
    private PatientHomePage patientInfo=new PatientHomePage();
    /**
     * Gate for onClick. It is true before the response arrives, so early clicks are handled with
     * the empty default patientInfo; only a failed or rejected page request turns it false.
     */
    private Boolean requestStatus=true;
    /**
     * Holds the last in-hospital list fetched for the patient's ward and is also passed in the
     * bundle to PatientInDetailActivity; being static, it outlives this activity instance.
     */
    public static List<PatientInhospitalInfoVO> infos=new ArrayList<>();
    @Override
    public void setUpUI(Bundle savedInstanceState) {
        View view = getLayoutInflater().inflate(R.layout.activity_patient_main_married, null);
        setContentView(view);
        // getExtras() is read directly, so the activity must be started with a bundle; both keys
        // fall back to 0 when missing.
        source = getIntent().getExtras().getInt("source", 0);
        patientinhospitalId = getIntent().getExtras().getLong("patientinhospitalId", 0);
        initView();
        initData();
        AnnotationScanner.inject(this);
    }

    private void initView() {
        userHead = (RoundImageView) findViewById(R.id.user_head);
        tvUserBind = (TextView) findViewById(R.id.tv_user_bind);
        tvUserName = (TextView) findViewById(R.id.tv_user_name);
        tvIsAttention = (TextView) findViewById(R.id.tv_is_attention);
        tvSendMsg = (TextView) findViewById(R.id.tv_send_msg);
        tvHospitalDetail = (TextView) findViewById(R.id.tv_hospital_detail);
        rlSetTag = (RelativeLayout) findViewById(R.id.rl_set_tag);
        rlHospitalDetail = (RelativeLayout) findViewById(R.id.rl_hospital_detail);

        tvIsAttention.setOnClickListener(this);
        rlSetTag.setOnClickListener(this);
        rlHospitalDetail.setOnClickListener(this);
        tvSendMsg.setOnClickListener(this);
    }

    private void initData() {
        // The loading dialog is closed at the start of both callbacks.
        showLoading2("");

        Map<String, String> params = new HashMap<>();
        params.put("nurseId", CommonCacheUtil.getUserId());
        params.put("patientinhospitalId", String.valueOf(patientinhospitalId));
        HttpUtil.sendGetRequest(this, GET_PATIENT_INFO, params, false, new HttpStringCallback<String>() {
            @Override
            public void onFailed(HttpException exception, String msg) {
                dismissProgressDialog();
                requestStatus=false;
            }

            @Override
            public void onSucceed(BaseResult result) {
                dismissProgressDialog();
                if (result.isSuccess()) {
                    patientInfo = result.toObject(PatientHomePage.class);

                    //获取我的关注状态
                    isAttention = patientInfo.getStatus();
                    //头像
                    if (!patientInfo.getImgId().isEmpty()) {
                        // imgId is checked with isEmpty() on the value itself, so it must be
                        // non-null, and it is used as the image URL as is, with no prefix.
                        ImageLoader.getInstance().displayImage(patientInfo.getImgId(), userHead);
                    }
                    //名字及nickname
                    if (!patientInfo.getName().isEmpty()) {
                        // The nickname line is blanked when there is no nickname, otherwise
                        // prefixed with its label. Title and binding text use the name, widened to
                        // name-type when patientType is non-empty, e.g. name A and type B give
                        // "A-B".
                        if (BaseUtil.isEmpty(patientInfo.getNickName())) {
                            tvUserName.setText("");
                        } else {
                            tvUserName.setText("昵称：" + patientInfo.getNickName());
                        }
                        setTitle(patientInfo.getName());
                        tvUserBind.setText(patientInfo.getName());

                        //显示patientType
                        if (!patientInfo.getPatientType().isEmpty()) {
                            setTitle(patientInfo.getName() + "-" + patientInfo.getPatientType());
                            tvUserBind.setText(patientInfo.getName() + "-" + patientInfo.getPatientType());
                        }
                    }
                    //关注与发信息的按钮
                    if (patientInfo.getStatus()==1) {
                        // Status 1 gives the filled "followed" style and shows the send-message
                        // button; anything else gives the outlined "+follow" style and hides it.
                        // setAttention's callbacks apply the same two styles.
                        tvIsAttention.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_blue_send_msg_btn));
                        tvIsAttention.setText(ALREADY_FOLLOW_STR);
                        tvIsAttention.setTextColor(getResources().getColor(R.color.white));

                        tvSendMsg.setVisibility(View.VISIBLE);


                    } else {
                        tvIsAttention.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_blue_et));
                        tvIsAttention.setText(NOT_FOLLOW_STR);
                        tvIsAttention.setTextColor(getResources().getColor(R.color.common_btn_blue));
                        tvSendMsg.setVisibility(View.GONE);
                    }

                    //出院入院
                       if(patientInfo.getInorout()==0) {
                           tvHospitalDetail.setText("出院");
                       }else{
                           tvHospitalDetail.setText("入院");
                       }
                } else {
                    showToast(result.getErrMsg());
                    // A rejected result disables clicks through requestStatus, just as a failed
                    // request does.
                    requestStatus=false;
                }
            }
        });
    }

    /**
     * 获得在院病人
     */
    private void getPatientsInWardAnd2PatientInDetail() {
        // Reached only for source 3 when inorout is not 0. Fetches the in-hospital list for this
        // nurse and the patient's ward, stores it in the static infos, then opens
        // PatientInDetailActivity with the list and this patient's id. A rejected result does
        // nothing and a failed request shows a toast; no loading dialog is shown here.
        Map<String,String> params=new HashMap<>();
        params.put("nurseId",String.valueOf(CommonCacheUtil.getUserId()));
        // wardId comes from patientInfo, so it is the loaded ward only after the page request has
        // succeeded.
        params.put("wardId",String.valueOf(patientInfo.getWardId()));

        HttpUtil.sendGetRequest(this, GET_PATIENTS_IN_HOSPITAL_BY_NURSE_AND_WARD, params, false, new HttpStringCallback<String>() {
            @Override
            public void onFailed(HttpException exception, String msg) {
                showToast("数据获取异常");
            }

            @Override
            public void onSucceed(BaseResult result) {
                if(result.isSuccess()){
                    infos =  result.toArray(PatientInhospitalInfoVO.class);
                    Bundle bundle=new Bundle();
                    // The list from toArray is cast to Serializable for the bundle, so the list
                    // type returned must implement it.
                    bundle.putSerializable("data", (Serializable) infos);
                    bundle.putLong("patientInhospitalId", patientinhospitalId);
                    TransitionUtil.startActivity(PatientMyAttentionActivity.this,PatientInDetailActivity.class, bundle);
                }
            }
        });
    }


    @Override
    public void onClick(View v) {
        if (requestStatus) {
            switch (v.getId()) {
                case R.id.tv_is_attention://是否关注
                    setAttention();
                    break;
                case R.id.rl_set_tag://设置标签
                    setTag();
                    break;
                case R.id.rl_hospital_detail://在院（出院）详情
                    // Source 1 sends a click browse-action log before closing, source 2 just
                    // closes, and source 3 picks by inorout: 0 opens the discharged detail with
                    // fields copied from patientInfo, any other value fetches the ward list first.
                    if (source == 1) {
                        Map<String,String> params=new HashMap<>();
                        params.put("browse_in_page_id","101010603");
                        params.put("browse_in_page_type","click");
                        AliyunLogUtil.sendBrowseActionLog(this,"317hu_android_browse_action",
                                "bz_317hu_prod_app_browse_action",params);
                        finish();
                    } else if (source == 2) {
                        finish();
                    } else if (source == 3){
                        if(patientInfo.getInorout()==0){
                            Bundle bundle=new Bundle();
                            bundle.putLong("patientInhospitalId",patientinhospitalId);
                            bundle.putString("patientName",patientInfo.getName());
                            bundle.putString("medicalNumber",patientInfo.getMedicalRecordNumber());
                            bundle.putString("inhospitalDate",patientInfo.getInhospitalDate());
                            bundle.putString("bedNumber",patientInfo.getBedName());
                            bundle.putInt("reinHospitalStatus",patientInfo.getReinHospitalStatus());
                            TransitionUtil.startActivity(PatientMyAttentionActivity.this,
                                    DischargedPatientDetailActivity.class,bundle);
                        }else{
                            getPatientsInWardAnd2PatientInDetail();
                        }
                    }
                    break;
                case R.id.tv_send_msg://发信息
                    // With no account id a toast is shown; with one, this branch does nothing
                    // further.
                    if(BaseUtil.isEmpty(patientInfo.getAccountId())){
                        showToast("抱歉！连接错误，请稍后再试");
                    }
                    break;
                default:
                    break;
            }
        }

    }

    private void setTag() {
        // Tagging needs a followed patient; MyTagActivity gets the patient id as a string plus
        // settag "true".
        if (isAttention == 1) {
            Bundle bundle = new Bundle();
            bundle.putString("settag", "true");
            bundle.putString("id", String.valueOf(patientinhospitalId));
            TransitionUtil.startActivity(this,MyTagActivity.class,bundle);
        } else {
            showToast("请先关注患者");
        }
    }

    //是否关注
    private void setAttention() {
        // Both branches show a non-cancelable confirm dialog and post the same request; only the
        // prompt differs. The button style and isAttention are set from the status in the response
        // rather than by flipping the current value, so the screen follows the server's answer.
        if (isAttention == 1) {
            final AlertDialog alertDialog = new AlertDialog(this).setDisplayMsg("是否取消关注？", "", false);
            alertDialog.setCancelable(false);
            alertDialog.setPositive("确定", new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                    // A failed request only closes the dialog, leaving the button and isAttention
                    // unchanged.
                    showLoading2("");

                    Map<String, String> params = new HashMap<>();
                    params.put("nurseId", CommonCacheUtil.getUserId());
                    params.put("patientinhospitalId", String.valueOf(patientinhospitalId));
                    HttpUtil.sendPostRequest(PatientMyAttentionActivity.this, SET_ATTENTION, params, false, new HttpStringCallback<String>() {
                        @Override
                        public void onFailed(HttpException exception, String msg) {
                            dismissProgressDialog();
                        }

                        @Override
                        public void onSucceed(BaseResult result) {
                            dismissProgressDialog();
                            if (result.isSuccess()) {
                                //修改关注状态
                                //各种状态刷新处理
                                PatientHomePage patientInfo = result.toObject(PatientHomePage.class);
                                if (patientInfo.getStatus()==1) {
                                    tvIsAttention.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_blue_send_msg_btn));
                                    tvIsAttention.setText(ALREADY_FOLLOW_STR);
                                    tvIsAttention.setTextColor(getResources().getColor(R.color.white));
                                    tvSendMsg.setVisibility(View.VISIBLE);
                                    isAttention = 1;
                                    showToast("关注成功");
                                } else {
                                    tvIsAttention.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_blue_et));
                                    tvIsAttention.setText(NOT_FOLLOW_STR);
                                    tvIsAttention.setTextColor(getResources().getColor(R.color.common_btn_blue));
                                    tvSendMsg.setVisibility(View.GONE);
                                    isAttention = 0;

                                    showToast("取消关注成功");
                                }
                            } else {
                                showToast(result.getErrMsg());
                            }
                        }
                    });
                }
            });
            alertDialog.setNegative("取消", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                }
            });
            alertDialog.show();
        } else {
            // Follow prompt: after following, the nurse and the patient can send each other
            // messages.
            final AlertDialog alertDialog = new AlertDialog(this).setDisplayMsg("关注患者后，您与该患者可以相互发送通讯消息哦！", "", false);
            alertDialog.setCancelable(false);
            alertDialog.setPositive("确定", new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                    showLoading2("");

                    Map<String, String> params = new HashMap<>();
                    params.put("nurseId", CommonCacheUtil.getUserId());
                    params.put("patientinhospitalId", String.valueOf(patientinhospitalId));
                    HttpUtil.sendPostRequest(PatientMyAttentionActivity.this, SET_ATTENTION, params, false, new HttpStringCallback<String>() {
                        @Override
                        public void onFailed(HttpException exception, String msg) {
                            dismissProgressDialog();
                        }

                        @Override
                        public void onSucceed(BaseResult result) {
                            dismissProgressDialog();
                            if (result.isSuccess()) {
                                //修改关注状态
                                //各种状态刷新处理
                                PatientHomePage patientInfo = result.toObject(PatientHomePage.class);
                                if (patientInfo.getStatus()==1) {
                                    tvIsAttention.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_blue_send_msg_btn));
                                    tvIsAttention.setText(ALREADY_FOLLOW_STR);
                                    tvIsAttention.setTextColor(getResources().getColor(R.color.white));
                                    tvSendMsg.setVisibility(View.VISIBLE);
                                    isAttention = 1;

                                    showToast("关注成功");
                                } else {
                                    tvIsAttention.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_blue_et));
                                    tvIsAttention.setText(NOT_FOLLOW_STR);
                                    tvIsAttention.setTextColor(getResources().getColor(R.color.common_btn_blue));
                                    tvSendMsg.setVisibility(View.GONE);
                                    isAttention = 0;

                                    showToast("取消关注成功");
                                }
                            } else {
                                showToast(result.getErrMsg());
                            }
                        }
                    });
                }
            });
            alertDialog.setNegative("取消", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                }
            });
            alertDialog.show();
        }
    }
}
