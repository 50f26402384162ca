/*
 * Shows one in-hospital patient's home page to the logged-in nurse and lets the nurse follow or
 * unfollow the patient, set tags, and open admission or discharge details. setUpUI reads the
 * launch extras, binds the views and fetches the home page. The response fills patientInfo and
 * isAttention, which every click handler then reads. Following and unfollowing both post to one
 * endpoint, and the button is redrawn from the status the server returns. requestStatus blocks all
 * clicks once the first load has failed.
 */
package com.evnotra.care.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evnotra.care.R;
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
import com.evnotra.nurse.utils.StaticHolder;
import com.evnotra.nurse.vo.BaseResult;
import com.lidroid.xutils.exception.HttpException;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的关注
 */
@ActionLog(currentId = "1010106")
public class PatientMyAttentionActivity extends BaseActivity implements View.OnClickListener {

  /**
   * Every endpoint is built once, when the activity is created, by joining the shared request
   * prefix with a fixed path.
   */
  private String GET_PATIENT_INFO =
      StaticHolder.getSupport().getHttpRequestPrefix() + "/care-nurse/nurse/attention/patientHomePage";
  private String SET_ATTENTION =
      StaticHolder.getSupport().getHttpRequestPrefix() + "/care-nurse/nurse/attention/attentionPatient";
  private String GET_PATIENTS_IN_HOSPITAL_BY_NURSE_AND_WARD =
      StaticHolder.getSupport().getHttpRequestPrefix() + "/care-nurse/patient/inhospital/listByNurse";
  private String GET_IM_ACCOUNT =
      StaticHolder.getSupport().getHttpRequestPrefix() + "/care-nurse/patient/account/getAttributes";

  /**
   * Launch extra that decides what the admission/discharge row does: 1 and 2 close this screen, 3
   * opens a detail screen, and any other value, including the default 0, does nothing.
   */
  private int source;
  private static final String ALREADY_FOLLOW_STR = "已关注";
  private static final String NOT_FOLLOW_STR = "+关注";
  /**
   * Set from the loaded status and after each successful toggle. setTag only goes on when this is
   * 1.
   */
  private int isAttention = 0;// 是否关注 1 表示已关注 0：未关注
  /**
   * Starts as an empty object, so a click made before the first response arrives reads an empty
   * object rather than a null field.
   */
  private PatientHomePage patientInfo = new PatientHomePage();

  private RoundImageView userHead;
  private TextView tvUserBind;
  private TextView tvUserName;
  @ActionLog(currentId = "101010601")
  private TextView tvIsAttention;
  @ActionLog(currentId = "101010602")
  private TextView tvSendMsg;
  private TextView tvHospitalDetail;
  private RelativeLayout rlHospitalDetail;
  private long patientinhospitalId;
  @ActionLog(currentId = "101010604")
  private RelativeLayout rlSetTag;
  /**
   * Starts true and only turns false when the first load fails or the server reports failure. From
   * then on onClick ignores every click. Clicks made while the load is still running are handled.
   */
  private Boolean requestStatus = true;

  @Override
  public void setUpUI(Bundle savedInstanceState) {
    // The layout must be set before initView runs, because its findViewById calls resolve against
    // this content view.
    final View view = getLayoutInflater().inflate(R.layout.activity_patient_main_married, null);
    setContentView(view);
    source = getIntent().getExtras().getInt("source", 0);
    // Read before initData, which sends this id. It defaults to 0 when the extra is missing.
    patientinhospitalId = getIntent().getExtras().getLong("patientinhospitalId", 0);
    initView();
    initData();
    // Runs last, after initView has assigned the @ActionLog-annotated view fields.
    AnnotationScanner.inject(this);
  }

  private void initView() {
    userHead = findViewById(R.id.user_head);
    tvUserBind = findViewById(R.id.tv_user_bind);
    tvUserName = findViewById(R.id.tv_user_name);
    tvIsAttention = findViewById(R.id.tv_is_attention);
    tvSendMsg = findViewById(R.id.tv_send_msg);
    tvHospitalDetail = findViewById(R.id.tv_hospital_detail);
    rlSetTag = findViewById(R.id.rl_set_tag);
    rlHospitalDetail = findViewById(R.id.rl_hospital_detail);
    tvIsAttention.setOnClickListener(this);
    rlSetTag.setOnClickListener(this);
    rlHospitalDetail.setOnClickListener(this);
    tvSendMsg.setOnClickListener(this);
  }

  /**
   * Fetches the patient home page for this nurse and patient, then fills the header, the follow
   * button and the admission/discharge label. It also sets isAttention, which setTag and
   * setAttention depend on.
   */
  private void initData() {
    showLoading2("");
    Map<String, String> params = new HashMap<>();
    params.put("nurseId", CommonCacheUtil.getUserId());
    params.put("patientinhospitalId", String.valueOf(patientinhospitalId));
    HttpUtil.sendGetRequest(this, GET_PATIENT_INFO, params, false, new HttpStringCallback<String>() {

      @Override
      public void onFailed(HttpException exception, String msg) {
        dismissProgressDialog();
        requestStatus = false;
      }

      @Override
      public void onSucceed(BaseResult result) {
        dismissProgressDialog();
        if (result.isSuccess()) {
          // Replaces the placeholder object, so later clicks use the loaded ward id, name and
          // account id.
          patientInfo = result.toObject(PatientHomePage.class);
          isAttention = patientInfo.getStatus();
          // The avatar is only loaded when an image id is present, so the default head image stays
          // in place otherwise.
          if (!patientInfo.getImgId().isEmpty()) {
            ImageLoader.getInstance().displayImage(patientInfo.getImgId(), userHead);
          }
          // Title and bind label are only written when a name exists. With name "A" and patient
          // type "B", both read "A-B". With an empty type they read just "A".
          if (!patientInfo.getName().isEmpty()) {
            if (BaseUtil.isEmpty(patientInfo.getNickName())) {
              tvUserName.setText("");
            } else {
              tvUserName.setText("昵称：" + patientInfo.getNickName());
            }
            setTitle(patientInfo.getName());
            tvUserBind.setText(patientInfo.getName());
            if (!patientInfo.getPatientType().isEmpty()) {
              setTitle(patientInfo.getName() + "-" + patientInfo.getPatientType());
              tvUserBind.setText(patientInfo.getName() + "-" + patientInfo.getPatientType());
            }
          }
          // Status 1 gives the filled "followed" style and shows the send-message button. Any
          // other value gives the outlined style and hides it.
          if (patientInfo.getStatus() == 1) {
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
          // An inorout of 0 labels the row as discharged. The same test in onClick sends the nurse
          // to the discharged-patient detail.
          if (patientInfo.getInorout() == 0) {
            tvHospitalDetail.setText("出院");
          } else {
            tvHospitalDetail.setText("入院");
          }

        } else {
          showToast(result.getErrMsg());
          requestStatus = false;
        }
      }
    });
  }

  /**
   * Shared static list that is replaced on each successful ward request. The same list is also
   * handed to the next screen through the bundle.
   */
  public static List<PatientInhospitalInfoVO> infos = new ArrayList<>();
  /**
   * 根据wardId请求病区患者列表后进入PatientInDetailActivity
   */
  private void getPatientsInWardAnd2PatientInDetail() {
    // The ward comes from the loaded patientInfo, so this request only makes sense after initData
    // has succeeded. The outgoing extra key is "patientInhospitalId", with a capital I, unlike the
    // key this screen reads.
    Map<String, String> params = new HashMap<>();
    params.put("nurseId", String.valueOf(CommonCacheUtil.getUserId()));
    params.put("wardId", String.valueOf(patientInfo.getWardId()));
    HttpUtil.sendGetRequest(this, GET_PATIENTS_IN_HOSPITAL_BY_NURSE_AND_WARD, params, false,
        new HttpStringCallback<String>() {
          @Override
          public void onFailed(HttpException exception, String msg) {
            // A network failure shows a toast. A server-side failure result is ignored without any
            // message.
            showToast("数据获取异常");
          }

          @Override
          public void onSucceed(BaseResult result) {
            if (result.isSuccess()) {
              infos = result.toArray(PatientInhospitalInfoVO.class);
              Bundle bundle = new Bundle();
              bundle.putSerializable("data", (Serializable) infos);
              bundle.putLong("patientInhospitalId", patientinhospitalId);
              TransitionUtil.startActivity(PatientMyAttentionActivity.this, PatientInDetailActivity.class, bundle);
            }
          }
        });
  }

  /**
   * Dispatches on the clicked view's id. Nothing runs at all while requestStatus is false.
   */
  @Override
  public void onClick(View v) {
    if (requestStatus) {
      int id = v.getId();
      //设置关注 与 取消关注
      if (id == R.id.tv_is_attention) {
        setAttention();
      //设置标签
      } else if (id == R.id.rl_set_tag) {
        setTag();
      //入出院详情
      } else if (id == R.id.rl_hospital_detail) {
        // Source 1 sends a click event to the Aliyun browse-action log and then closes. Source 2
        // closes without logging.
        if (source == 1) {
          Map<String, String> param = new HashMap<>();
          param.put("browse_in_page_id", "101010603");
          param.put("browse_in_page_type", "click");
          AliyunLogUtil.sendBrowseActionLog(this, "317hu_android_browse_action", "bz_317hu_prod_app_browse_action", param);
          finish();
        } else if (source == 2) {
          finish();
        } else if (source == 3) {
          // A discharged patient (inorout 0) opens the discharged detail screen with fields taken
          // from patientInfo. Otherwise the ward's patient list is fetched first and the
          // in-hospital detail screen opens once it arrives.
          if (patientInfo.getInorout() == 0) {
            Bundle bundle = new Bundle();
            bundle.putLong("patientInhospitalId", patientinhospitalId);
            bundle.putString("patientName", patientInfo.getName());
            bundle.putString("medicalNumber", patientInfo.getMedicalRecordNumber());
            bundle.putString("inhospitalDate", patientInfo.getInhospitalDate());
            bundle.putString("bedNumber", patientInfo.getBedName());
            bundle.putInt("reinHospitalStatus", patientInfo.getReinHospitalStatus());
            TransitionUtil.startActivity(PatientMyAttentionActivity.this, DischargedPatientDetailActivity.class,
                bundle);
          } else {
            getPatientsInWardAnd2PatientInDetail();
          }
        }
      //向病人发消息
      } else if (id == R.id.tv_send_msg) {
        // A toast is shown only when the patient has no account id.
        if (BaseUtil.isEmpty(patientInfo.getAccountId())) {
          showToast("抱歉！连接错误，请稍后再试");
        }
      }
    }
  }

  /**
   * 跳转到设置标签
   */
  private void setTag() {
    // Tags can only be set for a followed patient. Otherwise a toast asks the nurse to follow
    // first. The id is passed as a string under the "id" key.
    if (isAttention == 1) {
      Bundle bundle = new Bundle();
      bundle.putString("settag", "true");
      bundle.putString("id", String.valueOf(patientinhospitalId));
      TransitionUtil.startActivity(PatientMyAttentionActivity.this, MyTagActivity.class, bundle);
    } else {
      showToast("请先关注患者");
    }
  }

  /**
   * 取消/关注
   */
  private void setAttention() {
    // 如果为关注状态 即显示 取消关注
    if (isAttention == 1) {
      final AlertDialog alertDialog = new AlertDialog(PatientMyAttentionActivity.this).setDisplayMsg("是否取消关注？", "",
          false);
      // Not cancelable, so only the confirm or cancel button can close the dialog.
      alertDialog.setCancelable(false);
      alertDialog.setPositive("确定", new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          alertDialog.dismiss();
          showLoading2("");
          Map<String, String> params = new HashMap<>();
          params.put("nurseId", CommonCacheUtil.getUserId());
          params.put("patientinhospitalId", String.valueOf(patientinhospitalId));
          // The loading indicator is dismissed in both callbacks. On failure, isAttention and the
          // button stay as they were.
          HttpUtil.sendPostRequest(PatientMyAttentionActivity.this, SET_ATTENTION, params, false, new HttpStringCallback<String>() {
            @Override
            public void onFailed(HttpException exception, String msg) {
              dismissProgressDialog();
            }

            @Override
            public void onSucceed(BaseResult result) {
              dismissProgressDialog();
              if (result.isSuccess()) {
                // This local variable hides the field. Only isAttention and the button change
                // here, while the stored patientInfo keeps its original status.
                PatientHomePage patientInfo = result.toObject(PatientHomePage.class);
                // The button is redrawn from the returned status, not from the branch that was
                // taken. If the server returns 1 after an unfollow request, the screen shows
                // "followed" along with the success toast for following.
                if (patientInfo.getStatus() == 1) {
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
      // This branch runs for the unfollowed state. It explains that following lets the nurse and
      // the patient message each other before it posts the same request.
      final AlertDialog alertDialog = new AlertDialog(PatientMyAttentionActivity.this)
          .setDisplayMsg("关注患者后，您与该患者可以相互发送通讯消息哦！", "", false);
      alertDialog.setCancelable(false);
      alertDialog.setPositive("确定", new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          alertDialog.dismiss();
          showLoading2("");
          Map<String, String> params = new HashMap<>();
          params.put("nurseId", CommonCacheUtil.getUserId());
          params.put("patientinhospitalId", String.valueOf(patientinhospitalId));
          // The result is handled the same way as in the unfollow branch. A returned status of 1
          // sets isAttention to 1 and shows the send-message button.
          HttpUtil.sendPostRequest(PatientMyAttentionActivity.this, SET_ATTENTION, params, false, new HttpStringCallback<String>() {
            @Override
            public void onFailed(HttpException exception, String msg) {
              dismissProgressDialog();
            }

            @Override
            public void onSucceed(BaseResult result) {
              dismissProgressDialog();
              if (result.isSuccess()) {
                PatientHomePage patientInfo = result.toObject(PatientHomePage.class);
                if (patientInfo.getStatus() == 1) {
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
