/*
 * Shows the signed-in nurse's profile and sends each field to the screen or dialog that edits it.
 * Each resume fetches the nurse's detail record, caches it, and rebuilds the license, education
 * and work lists from JSON strings inside it. populateData then reads the account from
 * CommonCacheUtil into the views and into the shared fields that the click handlers read:
 * accountVO, buttFlag, strSkill and postKey. An avatar change runs through a chain of activity
 * results: chooser popup, then camera or gallery, then system crop, then a saved file. That file
 * is uploaded to Qiniu under a random key, the key is posted to the server, and the cache update
 * is announced with a local broadcast. setUpUI calls populateData before any click can arrive, so
 * handlers find accountVO already set from the cache.
 */
package com.evnotra.xiachengwj.personal_center.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.LocalBroadcastManager;
import android.text.InputType;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.apkfuns.logutils.LogUtils;
import com.evnotra.core.annotation.ActionLog;
import com.evnotra.core.annotation.AnnotationScanner;
import com.evnotra.core.base.BaseActivity;
import com.evnotra.core.utils.TransitionUtil;
import com.evnotra.core.utils.http.HttpAsStringCallback;
import com.evnotra.core.utils.http.HttpStringCallback;
import com.evnotra.core.utils.http.HttpUtil;
import com.evnotra.nurse.ui.view.AlertDialog;
import com.evnotra.nurse.ui.view.RoundImageView;
import com.evnotra.nurse.utils.BaseUtil;
import com.evnotra.nurse.utils.CommonCacheUtil;
import com.evnotra.nurse.utils.FileUtil;
import com.evnotra.nurse.utils.StaticHolder;
import com.evnotra.nurse.vo.BaseResult;
import com.evnotra.nurse.vo.DataDictionary;
import com.evnotra.nurse.vo.Department;
import com.evnotra.nurse.vo.HospitalWard;
import com.evnotra.nurse.vo.WebAccountVO;
import com.evnotra.xiachengwj.R;
import com.evnotra.xiachengwj.activity.ModifyPersonalInfoMoreActivity;
import com.evnotra.xiachengwj.personal_center.adapter.UserCenterEducateAndWorkAdapter;
import com.evnotra.xiachengwj.personal_center.adapter.UserCenterQualificationCertificateAdapter;
import com.evnotra.xiachengwj.ui.MyDatePickerDialog;
import com.evnotra.xiachengwj.utils.CacheUtil;
import com.evnotra.xiachengwj.utils.NetworkConfigUtil;
import com.evnotra.xiachengwj.vo.EducateExpericeVO;
import com.evnotra.xiachengwj.vo.ProfessionalLicenseVO;
import com.evnotra.xiachengwj.vo.WebUserCenterInfo;
import com.google.common.collect.ImmutableMap;
import com.lidroid.xutils.exception.HttpException;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;

import java.io.File;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import org.json.JSONObject;

/**
 * @Desc：个人信息
 */
@ActionLog(currentId = "301")
public class ModifyPersonalInfoActivity extends BaseActivity implements
        OnClickListener {

    /**
     * Built once, when the activity is constructed, from the request prefix held by StaticHolder.
     * getData calls this endpoint with nurseId and hospitalId.
     */
    private String GET_USER_CENTER_INFO = StaticHolder.getSupport().getHttpRequestPrefix() + "/care-nurse/nurse/account/getNurseDetail";
    /**
     * Receives the storage key of a newly uploaded avatar, together with the user id, once the
     * Qiniu upload has succeeded.
     */
    private String UPLOAD_AVATAR_IMG_INFO = StaticHolder.getSupport().getHttpRequestPrefix() + "/care-nurse/nurse/account/avatar/upload";
    /**
     * editCardId posts the card number here, together with the current strSkill and postKey
     * values.
     */
    private String UPDATE_MY_POST_COUNT = StaticHolder.getSupport().getHttpRequestPrefix() + "/care-nurse/nurse/account/update/external";

    /**
     * Only used to send the RELOAD_NURSE_INFO broadcast after the server has accepted a new avatar
     * key.
     */
    private LocalBroadcastManager manager;
    private View rootView;
    private RoundImageView userHead;
    private TextView tvName, tvSex, tvBirthday, tvMobile, tvCardId, hspt, hsptArea,
            dept, ward, tvStaff, tvPost,
            tvEducation, tvExperience, tvEnglishGrade,
            tvMajorQualification, tvMajorEducation, tvMajorWork, tvStratified,
            ivHospitalTime, tvGooAtName;
    /**
     * Carries its own ActionLog id, apart from the class id 301. AnnotationScanner.inject runs at
     * the end of setUpUI, after initViews has assigned this field.
     */
    @ActionLog(currentId = "30101")
    private RelativeLayout rlHeaderLayout;
    private RelativeLayout rlSexLayout, rlBirthdayLayout, rlChangeMobile, rlChangeCardId,
            rlEducation, rlExperience, rlEnglishGrade,
            rlMajorQualification, rlMajorEducation, rlMajorWork, rlAddQualification,
            rlAddEducation, rlAddWork,
            rlgoodAt, rlmyStaff, rlmyPost, rlmyDept, rlmyWard, rlStratified, rlHospitalTime, rlHsptArea;
    private ImageView ivmyDept, ivmyWard;

    private ListView lvQualification, lvEducation, lvWork;

    /**
     * Created by initImgPopup. It is null again whenever onTouchEvent dismisses it, so every use
     * goes through initImgPopup first.
     */
    private PopupWindow imgPopup;

    /**
     * Snapshot from CommonCacheUtil, replaced on every populateData call. onClick dereferences it
     * in nearly every branch.
     */
    private WebAccountVO accountVO;
    /**
     * Copied from accountVO at the end of populateData. The mobile, sex, birthday, education and
     * hospital-time rows check it together with the "3175" mobile test.
     */
    private int buttFlag; //1 对接医院用户，不可修改基本信息

    /**
     * strSkill and postKey are refreshed in populateData. Both are sent with the card-number
     * update and passed to the speciality screen.
     */
    private String strSkill = "";
    private String postKey = "";
    private String staffKey = "";
    /**
     * These lists start empty so the size checks in onClick work before the first fetch returns.
     * getData replaces them whole instead of adding to them.
     */
    private List<ProfessionalLicenseVO> arrayLicense = new ArrayList<ProfessionalLicenseVO>();
    private List<EducateExpericeVO> arrayEducate = new ArrayList<EducateExpericeVO>();
    private List<EducateExpericeVO> arrayWork = new ArrayList<EducateExpericeVO>();

    /**
     * populateData must run after initViews because it writes into the bound views. Until the
     * fetch started in onResume returns, the screen shows whatever account is already cached.
     */
    @Override
    public void setUpUI(Bundle savedInstanceState) {
        rootView = getLayoutInflater().inflate(
                R.layout.activity_modify_personal_info, null);
        setContentView(rootView);
        manager = LocalBroadcastManager.getInstance(this);
        setTitle("个人信息");
        initViews();
        populateData();
        initImgPopup();
        AnnotationScanner.inject(this);
    }

    /**
     * Binds every view. Each editable row registers this activity as its click listener, so all
     * taps go through the single onClick switch.
     */
    private void initViews() {
        userHead = (RoundImageView) findViewById(R.id.user_head);
        tvName = (TextView) findViewById(R.id.tv_name);
        tvSex = (TextView) findViewById(R.id.tv_sex);
        tvBirthday = (TextView) findViewById(R.id.tv_birthday);
        tvMobile = (TextView) findViewById(R.id.tv_mobile);
        tvCardId = (TextView) findViewById(R.id.tv_card_id);
        hspt = (TextView) findViewById(R.id.hspt);
        hsptArea = (TextView) findViewById(R.id.hspt_area);
        dept = (TextView) findViewById(R.id.dept);
        ward = (TextView) findViewById(R.id.ward);
        tvStaff = (TextView) findViewById(R.id.tv_staff);
        tvPost = (TextView) findViewById(R.id.tv_post);
        rlHsptArea = (RelativeLayout) findViewById(R.id.rl_hspt_area);
        tvEducation = (TextView) findViewById(R.id.tv_education);
        tvExperience = (TextView) findViewById(R.id.tv_experience);
        tvEnglishGrade = (TextView) findViewById(R.id.tv_english_grade);
        tvMajorQualification = (TextView) findViewById(R.id.tv_major_qualification);
        tvMajorEducation = (TextView) findViewById(R.id.tv_major_education);
        tvMajorWork = (TextView) findViewById(R.id.tv_major_work);
        tvStratified = (TextView) findViewById(R.id.tv_stratified);
        ivHospitalTime = (TextView) findViewById(R.id.tv_hospital_time);
        tvGooAtName = (TextView) findViewById(R.id.tv_gooAtName);


        //专业资格证书
        lvQualification = (ListView) findViewById(R.id.lv_qualification);
        // getData hides each add row together with its list when the list is empty. Its matching
        // rl_major row then opens the add screen directly.
        rlAddQualification = (RelativeLayout) findViewById(R.id.rl_add_qualification);
        rlAddQualification.setOnClickListener(this);

        //专业教育经历
        lvEducation = (ListView) findViewById(R.id.lv_education);
        rlAddEducation = (RelativeLayout) findViewById(R.id.rl_add_education);
        rlAddEducation.setOnClickListener(this);

        //专业工作经历
        lvWork = (ListView) findViewById(R.id.lv_work);
        rlAddWork = (RelativeLayout) findViewById(R.id.rl_add_work);
        rlAddWork.setOnClickListener(this);

        rlHeaderLayout = (RelativeLayout) findViewById(R.id.rl_header_layout);
        rlHeaderLayout.setOnClickListener(this);
        rlSexLayout = (RelativeLayout) findViewById(R.id.rl_sex_layout);
        rlSexLayout.setOnClickListener(this);
        rlBirthdayLayout = (RelativeLayout) findViewById(R.id.rl_birthday_layout);
        rlBirthdayLayout.setOnClickListener(this);
        rlChangeMobile = (RelativeLayout) findViewById(R.id.rl_change_mobile);
        rlChangeMobile.setOnClickListener(this);
        rlChangeCardId = (RelativeLayout) findViewById(R.id.rl_change_card_id);
        rlChangeCardId.setOnClickListener(this);
        rlEducation = (RelativeLayout) findViewById(R.id.rl_education);
        rlEducation.setOnClickListener(this);
        rlExperience = (RelativeLayout) findViewById(R.id.rl_experience);
        rlExperience.setOnClickListener(this);
        rlEnglishGrade = (RelativeLayout) findViewById(R.id.rl_english_grade);
        rlEnglishGrade.setOnClickListener(this);
        rlMajorQualification = (RelativeLayout) findViewById(R.id.rl_major_qualification);
        rlMajorQualification.setOnClickListener(this);
        rlMajorEducation = (RelativeLayout) findViewById(R.id.rl_major_education);
        rlMajorEducation.setOnClickListener(this);
        rlMajorWork = (RelativeLayout) findViewById(R.id.rl_major_work);
        rlMajorWork.setOnClickListener(this);
        rlgoodAt = (RelativeLayout) findViewById(R.id.rl_goodAt);
        rlgoodAt.setOnClickListener(this);
        rlmyStaff = (RelativeLayout) findViewById(R.id.rl_myStaff);
        rlmyStaff.setOnClickListener(this);
        rlmyPost = (RelativeLayout) findViewById(R.id.rl_myPost);
        rlmyPost.setOnClickListener(this);
        rlmyDept = (RelativeLayout) findViewById(R.id.rl_myDept);
        rlmyDept.setOnClickListener(this);
        ivmyDept = (ImageView) findViewById(R.id.iv_myDept);
        rlmyWard = (RelativeLayout) findViewById(R.id.rl_myWard);
        rlmyWard.setOnClickListener(this);
        ivmyWard = (ImageView) findViewById(R.id.iv_myWard);
        rlStratified = (RelativeLayout) findViewById(R.id.rl_stratified);
        rlStratified.setOnClickListener(this);
        rlHospitalTime = (RelativeLayout) findViewById(R.id.rl_hospital_time);
        rlHospitalTime.setOnClickListener(this);

        // The three lists cannot take focus, so focus stays with the surrounding layout.
        lvQualification.setFocusable(false);
        lvEducation.setFocusable(false);
        lvWork.setFocusable(false);
    }

    /**
     * The loading dialog is closed on every outcome: network failure, server error or success.
     * Runs on each onResume.
     */
    private void getData() {
        showLoading2("正在获取数据...");
        Map<String, String> params = new HashMap<String, String>();
        params.put("nurseId", CommonCacheUtil.getUserId());
        params.put("hospitalId", CommonCacheUtil.getHospitalId());
        HttpUtil.sendGetRequest(this, GET_USER_CENTER_INFO, params, false, new HttpStringCallback<String>() {

            @Override
            public void onFailed(HttpException exception, String msg) {
                dismissProgressDialog();
                showToast(msg);
            }

            @Override
            public void onSucceed(BaseResult result) {
                // The detail record is parsed and cached before the lists are built. The three
                // lists come from JSON strings stored on the nested webAccount, not from top-level
                // arrays.
                if (result.isSuccess()) {
                    dismissProgressDialog();
                    WebUserCenterInfo vo = result.toObject(WebUserCenterInfo.class);
                    CacheUtil.saveUserCenterInfo(vo);
                    //如果没有数据，隐藏列表
                    arrayLicense = result.jsonToArray(vo.getWebAccount().getProfessionalLicense(), ProfessionalLicenseVO.class);
                    arrayEducate = result.jsonToArray(vo.getWebAccount().getEducateExperice(), EducateExpericeVO.class);
                    arrayWork = result.jsonToArray(vo.getWebAccount().getWorkExprice(), EducateExpericeVO.class);
                    UserCenterQualificationCertificateAdapter adapter = new UserCenterQualificationCertificateAdapter(ModifyPersonalInfoActivity.this, arrayLicense);
                    lvQualification.setAdapter(adapter);
                    // Sets the list's height to the sum of all its rows, so every row is shown
                    // without the list scrolling by itself.
                    setListViewHeightBasedOnChildren(lvQualification, adapter);

                    UserCenterEducateAndWorkAdapter adapter2 = new UserCenterEducateAndWorkAdapter(ModifyPersonalInfoActivity.this, arrayEducate);
                    lvEducation.setAdapter(adapter2);
                    setListViewHeightBasedOnChildren(lvEducation, adapter2);

                    UserCenterEducateAndWorkAdapter adapter3 = new UserCenterEducateAndWorkAdapter(ModifyPersonalInfoActivity.this, arrayWork);
                    lvWork.setAdapter(adapter3);
                    setListViewHeightBasedOnChildren(lvWork, adapter3);

                    // An empty list hides both the list and its add row. A non-empty one shows
                    // both. The same rule is applied to all three lists.
                    if (arrayLicense.size() <= 0) {
                        rlAddQualification.setVisibility(View.GONE);
                        lvQualification.setVisibility(View.GONE);
                    } else {
                        rlAddQualification.setVisibility(View.VISIBLE);
                        lvQualification.setVisibility(View.VISIBLE);
                    }

                    if (arrayEducate.size() <= 0) {
                        rlAddEducation.setVisibility(View.GONE);
                        lvEducation.setVisibility(View.GONE);
                    } else {
                        rlAddEducation.setVisibility(View.VISIBLE);
                        lvEducation.setVisibility(View.VISIBLE);
                    }

                    if (arrayWork.size() <= 0) {
                        rlAddWork.setVisibility(View.GONE);
                        lvWork.setVisibility(View.GONE);
                    } else {
                        rlAddWork.setVisibility(View.VISIBLE);
                        lvWork.setVisibility(View.VISIBLE);
                    }
                    // populateData rereads the account from CommonCacheUtil rather than using vo.
                    // The views therefore show whatever that cache holds at this point.
                    populateData();
                } else {
                    // On a server-reported failure the lists and views keep their previous
                    // contents, and only the error message is shown.
                    dismissProgressDialog();
                    showToast(result.getErrMsg());
                }
            }
        });


    }

    /**
     * Inflates each row with getView(i, null, listView) and measures it with measure(0, 0), which
     * is an unspecified size in both directions, so each row reports its natural height. Dividers
     * are then added once between each pair of rows. Example: 3 rows of 120 px with a 2 px divider
     * give 360 + 2 * 2 = 364. With zero rows the result is minus one divider height, and getData
     * hides such lists. A null adapter leaves the height unchanged.
     */
    private void setListViewHeightBasedOnChildren(ListView listView, BaseAdapter listAdapter) {
        if (listAdapter != null) {
            // 计算高度和
            int totalHeight = 0;
            for (int i = 0; i < listAdapter.getCount(); i++) {
                View listItem = listAdapter.getView(i, null, listView); //获取listview的每一个item
                listItem.measure(0, 0); //计算子项View的宽高
                totalHeight += listItem.getMeasuredHeight();//计算子项的高度
            }
            // listView.getDividerHeight()获取子项间分隔符占用的高度, lp.height最后得到整个ListView完整显示需要的高度
            ViewGroup.LayoutParams params = listView.getLayoutParams();
            params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
            listView.setLayoutParams(params);
        }
    }

    /**
     * Every view refresh goes through here. It is called from setUpUI, after each successful
     * fetch, and when the mobile edit returns.
     */
    private void populateData() {


        accountVO = CommonCacheUtil.getUserInfo();
        if (accountVO != null) {
            // An avatar id that starts with "http" is used as a full URL. Any other id is appended
            // to the image prefix. Avatars uploaded by this screen store a bare key, so they take
            // the prefixed path.
            if (!BaseUtil.isEmpty(accountVO.getAvatarFileId())) {
                if (accountVO.getAvatarFileId().startsWith("http")) {
                    ImageLoader.getInstance().displayImage(accountVO.getAvatarFileId(), userHead);
                } else {
                    ImageLoader.getInstance().displayImage(StaticHolder.getSupport().getImagePrefix() + accountVO.getAvatarFileId(), userHead);
                }
            }
            tvName.setText(accountVO.getName());
            tvMobile.setText(accountVO.getMobile());
            tvSex.setText(accountVO.getSexName());
            tvCardId.setText(accountVO.getCadetCardNumber());

            // Birthday and first work day use the same yyyy-MM-dd pattern. A null date clears the
            // text instead of keeping an old value.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            if (accountVO.getBirthday() != null) {
                tvBirthday.setText(sdf.format(accountVO.getBirthday()));
            } else {
                tvBirthday.setText("");
            }
            hspt.setText(accountVO.getHospital().getName());
            // The branch-court row is shown only when the account has a branch-court name.
            if (BaseUtil.isEmpty(accountVO.getBranchCourtsName())) {
                rlHsptArea.setVisibility(View.GONE);
            } else {
                rlHsptArea.setVisibility(View.VISIBLE);
                hsptArea.setText(accountVO.getBranchCourtsName());
            }
            // This text is overwritten by the department-list block further down.
            dept.setText(accountVO.getDept().getName());
            tvEducation.setText(accountVO.getEducationName());
            // The year count is suffixed with "年", so a value of 5 shows as "5年".
            tvExperience.setText(accountVO.getWorkYear() + "年");
            tvEnglishGrade.setText(accountVO.getForeignGradeValue());

            if (accountVO.getFirstWorkDay() != null) {
                ivHospitalTime.setText(sdf.format(accountVO.getFirstWorkDay()));
            } else {
                ivHospitalTime.setText("");
            }

            // No wards gives a fixed message and no arrow. More than two shows only the count, for
            // example 3 gives "3个病区", and shows the arrow. That is also the only case in which the
            // rl_myWard click opens the list. One or two wards are joined with no separator, so
            // "A" and "B" show as "AB".
            String wardNameStr = "";
            if (BaseUtil.isEmpty(accountVO.getWardList())) {
                ward.setText("当前用户无责任病区");
                ivmyWard.setVisibility(View.GONE);
            } else if (accountVO.getWardList().size() > 2) {
                ivmyWard.setVisibility(View.VISIBLE);
                ward.setText(accountVO.getWardList().size() + "个病区");
            } else {
                ivmyWard.setVisibility(View.GONE);
                for (HospitalWard vo : accountVO.getWardList()) {
                    wardNameStr += vo.getName();
                }
                ward.setText(wardNameStr);
            }
        }
        //所属科室
        String deptNameStr = "";
        // Same three-way rule as the wards. An empty list gives a message, more than two gives a
        // count with the arrow, one or two gives the names joined together.
        if (BaseUtil.isEmpty(accountVO.getDeptList())) {
            dept.setText("当前用户无科室");
            ivmyDept.setVisibility(View.GONE);
        } else if (accountVO.getDeptList().size() > 2) {
            ivmyDept.setVisibility(View.VISIBLE);
            dept.setText(accountVO.getDeptList().size() + "个科室");
        } else {
            ivmyDept.setVisibility(View.GONE);
            for (Department vo : accountVO.getDeptList()) {
                deptNameStr += vo.getName();
            }
            dept.setText(deptNameStr);
        }

        // Takes the first position entry whose type is 1 for both the text and postKey. If none
        // matches, the previous text and postKey stay.
        for (DataDictionary vo : accountVO.getPositionDict()) {
            if (vo.getType() == 1) {
                tvPost.setText(vo.getValue());
                postKey = vo.getKey();
                break;
            }
        }
        // The same first-type-1 rule picks the title shown in tvStaff and its key.
        for (DataDictionary vo : accountVO.getTitleDict()) {
            if (vo.getType() == 1) {
                tvStaff.setText(vo.getValue());
                staffKey = vo.getKey();
                break;
            }
        }
        // Tier uses the same rule, but only its display value is kept.
        for (DataDictionary vo : accountVO.getTierDict()) {
            if (vo.getType() == 1) {
                tvStratified.setText(vo.getValue());
                break;
            }
        }
        // Refreshing these here keeps the click locks and the values sent by editCardId in step
        // with the latest cached account.
        buttFlag = accountVO.getButtFlag();
        strSkill = accountVO.getSkill();
    }

    /**
     * Builds the avatar source chooser when none is kept. onTouchEvent sets imgPopup to null after
     * dismissing it, and onClick then rebuilds it before use.
     */
    private void initImgPopup() {
        if (imgPopup == null) {
            View popupView = getLayoutInflater().inflate(
                    R.layout.popup_take_image_ios, null);
            imgPopup = new PopupWindow(popupView,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            imgPopup.setFocusable(true);
            imgPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            imgPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            imgPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            // Restores full window opacity after onClick has dimmed it to 0.7. It runs for every
            // dismissal path: the three buttons and onTouchEvent.
            imgPopup.setOnDismissListener(new OnDismissListener() {
                @Override
                public void onDismiss() {
                    WindowManager.LayoutParams lp = getWindow().getAttributes();
                    lp.alpha = 1f;
                    getWindow().setAttributes(lp);
                }
            });
            popupView.findViewById(R.id.takePictureFromCamera)
                    .setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The camera writes the full photo to temp.jpg on external storage.
                            // The PHOTO_GRAPH branch of onActivityResult reads that same path
                            // instead of the returned Intent.
                            Intent intent = new Intent(
                                    MediaStore.ACTION_IMAGE_CAPTURE);
                            // 下面这句指定调用相机拍照后的照片存储的路径
                            intent.putExtra(
                                    MediaStore.EXTRA_OUTPUT,
                                    Uri.fromFile(new File(Environment
                                            .getExternalStorageDirectory(),
                                            "temp.jpg")));
                            startActivityForResult(intent,
                                    Const.PHOTO_GRAPH);
                            imgPopup.dismiss();
                        }
                    });
            popupView.findViewById(R.id.takePictureFromLib)
                    .setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The gallery returns the chosen image's content Uri in the result
                            // Intent. The PHOTO_ZOOM branch passes that Uri on to cropping.
                            Intent intent = new Intent(Intent.ACTION_PICK, null);
                            intent.setDataAndType(
                                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                    Const.IMAGE_UNSPECIFIED);
                            startActivityForResult(intent,
                                    Const.PHOTO_ZOOM);
                            imgPopup.dismiss();
                        }
                    });
            popupView.findViewById(R.id.takePictureCancel)
                    .setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            imgPopup.dismiss();
                        }
                    });
        }
    }

    /**
     * Prefills the dialog with the card number currently shown. On confirm it posts the text along
     * with webAccountId, strSkill and postKey. ImmutableMap.of throws NullPointerException for any
     * null value, so all four values must be non-null. On server success the dialog closes and
     * tvCardId takes the entered text. On a server error the dialog stays open with the text
     * reselected. On a network failure only a toast appears.
     */
    private void editCardId(String initId) {
        final AlertDialog alertDialog = new AlertDialog(this);
        alertDialog.setDisplayMsg("请输入", "", true);
        final EditText editText = alertDialog.getEditText0();
        editText.setHint("请输入国家继教网卡号");
        editText.setHintTextColor(getResources().getColor(
                R.color.c4_color));
        editText.setInputType(InputType.TYPE_CLASS_TEXT);
        editText.setText(initId);
        // selectAll runs after setSelection and overrides it, so the whole prefilled number starts
        // selected and typing replaces it.
        editText.setSelection(initId.length());
        editText.selectAll();
        alertDialog.getTvMsg().setVisibility(View.GONE);
        alertDialog.setNegative("取消", new OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
        alertDialog.setPositive("确定", new OnClickListener() {
            @Override
            public void onClick(View view) {
                final String cardId = editText.getText().toString();
                Map<String, String> params = ImmutableMap.of("webAccountId", CommonCacheUtil.getUserId(),
                        "skill", strSkill, "position", postKey, "cadetCardNumber", cardId);
                HttpUtil.sendPostRequest(ModifyPersonalInfoActivity.this, UPDATE_MY_POST_COUNT,
                        params, false, new HttpStringCallback<String>() {
                            @Override
                            public void onFailed(HttpException exception, String msg) {
                                showToast(msg);
                            }

                            @Override
                            public void onSucceed(BaseResult result) {
                                if (result.isSuccess()) {
                                    alertDialog.dismiss();
                                    showToast(result.getErrMsg());
                                    tvCardId.setText(editText.getText());
                                } else {
                                    editText.selectAll();
                                    showToast(result.getErrMsg());
                                    LogUtils.e("获取失败： " + result.getErrMsg());
                                }
                            }
                        });
            }
        });
        alertDialog.show();
        // Waits 500 ms after show() before asking InputMethodManager to open the keyboard for the
        // field. The request runs on the Timer's own thread.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) editText
                        .getContext().getSystemService(INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(editText, 0);
            }
        }, 500);
    }

    /**
     * Activity.onTouchEvent only receives touches that no view consumed. Any such touch closes the
     * chooser and drops it, so the next header tap builds a new one.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (imgPopup != null && imgPopup.isShowing()) {
            imgPopup.dismiss();
            imgPopup = null;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Two locks apply here. The "3175" mobile value alone silently blocks the avatar, experience,
     * list, add, skill and card-id rows. "3175" or buttFlag 1 blocks mobile, sex, birthday,
     * education and hospital time with a toast. The English grade, department and ward rows have
     * no lock, and the staff, post and stratified rows do nothing.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_change_mobile:
                // Started for a result. onActivityResult repopulates only when the returned result
                // code equals Const.MOBILE (6).
                if ("3175".equals(accountVO.getMobile()) || buttFlag == 1) {
                    showToast("对接医院用户，不可修改");
                } else {
                    TransitionUtil.startActivityForResult(this,
                            ChangeMobileStep1Activity.class,
                            Const.MOBILE);
                }
                break;
            // initImgPopup runs first because onTouchEvent may have nulled the popup. The window
            // is dimmed to 0.7 alpha while the popup shows, and onDismiss undoes that.
            case R.id.rl_header_layout:
                if (!"3175".equals(accountVO.getMobile())) {
                    initImgPopup();
                    imgPopup.setAnimationStyle(R.style.popupWindowAnimationToDown);
                    imgPopup.showAtLocation(view, Gravity.BOTTOM, 0, 0);
                    WindowManager.LayoutParams lp = getWindow().getAttributes();
                    lp.alpha = 0.7f;
                    getWindow().setAttributes(lp);
                }
                break;
            case R.id.rl_sex_layout:
                if ("3175".equals(accountVO.getMobile()) || buttFlag == 1) {
                    showToast("对接医院用户，不可修改");
                } else {
                    TransitionUtil.startActivity(this,
                            ModifySexActivity.class);
                }
                break;
            case R.id.rl_birthday_layout:
                if ("3175".equals(accountVO.getMobile()) || buttFlag == 1) {
                    showToast("对接医院用户，不可修改");
                } else {
                    // The picker is handed tvBirthday together with a birthday type.
                    MyDatePickerDialog myPicker = new MyDatePickerDialog(this);
                    myPicker.dateTimePicKDialog(tvBirthday, MyDatePickerDialog.TYPE.DATA_BIRTHDAY);
                }
                break;
            //所在医院的员工分类
            case R.id.rl_myStaff:
                break;
            //我的岗位分类
            case R.id.rl_myPost:
                break;
            case R.id.rl_education://学历

                if ("3175".equals(accountVO.getMobile()) || buttFlag == 1) {
                    showToast("对接医院用户，不可修改");
                } else {
                    TransitionUtil.startActivity(this,
                            ModifyDiplomaActivity.class);
                }
                break;
            case R.id.rl_experience://工作年限
                if ("3175".equals(accountVO.getMobile())) {

                } else {
                    // Passes the start work date as yyyy-MM-dd under "time". If no date is set,
                    // the value is an empty string.
                    String time = "";
                    if (accountVO.getStartWorkDate() != null) {
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                        time = sdf.format(accountVO.getStartWorkDate());
                    }
                    Bundle bundle = new Bundle();
                    bundle.putString("time", time);
                    TransitionUtil.startActivity(this,
                            ChangeMyWorkExperienceActivity.class, bundle);
                }
                break;
            case R.id.rl_english_grade://外语等级

                TransitionUtil.startActivity(this,
                        ModifyLanguageGradeActivity.class);
                break;
            case R.id.rl_major_qualification://专业资格证书
                if ("3175".equals(accountVO.getMobile())) {

                } else {
                    // An empty list goes straight to the add screen. A non-empty one opens the
                    // list screen. Both receive the same list under "arrayLicenseList".
                    if (arrayLicense.size() <= 0) {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("arrayLicenseList", (Serializable) arrayLicense);
                        TransitionUtil.startActivity(this,
                                AddMajorQualificationsActivity.class, bundle);
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("arrayLicenseList", (Serializable) arrayLicense);
                        TransitionUtil.startActivity(this,
                                QualificationCertificateListActivity.class, bundle);
                    }
                }
                break;
            case R.id.rl_major_education://专业教育经历
                if ("3175".equals(accountVO.getMobile())) {

                } else {
                    // Education and work both use the key "majorEducationList". When non-empty
                    // they share ExperienceListActivity, which is told apart only by the "title"
                    // string.
                    if (arrayEducate.size() <= 0) {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("majorEducationList", (Serializable) arrayEducate);
                        TransitionUtil.startActivity(this,
                                AddEducationExperienceActivity.class, bundle);
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putString("title", "专业教育经历");
                        bundle.putSerializable("majorEducationList", (Serializable) arrayEducate);
                        TransitionUtil.startActivity(this,
                                ExperienceListActivity.class, bundle);
                    }
                }
                break;
            case R.id.rl_major_work://专业工作经历
                if ("3175".equals(accountVO.getMobile())) {

                } else {
                    if (arrayWork.size() <= 0) {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("majorEducationList", (Serializable) arrayWork);
                        TransitionUtil.startActivity(this,
                                AddWorkExperienceActivity.class, bundle);
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putString("title", "专业工作经历");
                        bundle.putSerializable("majorEducationList", (Serializable) arrayWork);
                        TransitionUtil.startActivity(this,
                                ExperienceListActivity.class, bundle);
                    }
                }
                break;
            case R.id.rl_goodAt://我的专长
                if ("3175".equals(accountVO.getMobile())) {

                } else {
                    // Sends the current skill text and the post key chosen in populateData.
                    // Started for a result with Const.SKILL.
                    Bundle bundleSkill = new Bundle();
                    bundleSkill.putString("strSkill", strSkill);
                    bundleSkill.putString("post", postKey);
                    TransitionUtil.startActivityForResult(this,
                            ChangeMySpecialityActivity.class, bundleSkill,
                            Const.SKILL);
                }
                break;
            case R.id.rl_myDept://我的科室分类
                // Acts only above two departments, which matches when populateData shows the count
                // and arrow instead of the names.
                if (accountVO.getDeptList().size() > 2) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("deptListData", (Serializable) accountVO.getDeptList());
                    TransitionUtil.startActivity(this,
                            ModifyPersonalInfoMoreActivity.class, bundle);
                }
                break;
            case R.id.rl_myWard://我的病区分类
                // Same rule as the departments, applied to wards, and sent under "wardListData".
                if (accountVO.getWardList().size() > 2) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("wardListData", (Serializable) accountVO.getWardList());
                    TransitionUtil.startActivity(this,
                            ModifyPersonalInfoMoreActivity.class, bundle);
                }
                break;
            case R.id.rl_stratified://户层级
                break;

            case R.id.rl_add_qualification://+专业资格证书
                if ("3175".equals(accountVO.getMobile())) {

                } else {
                    // The add rows open the add screens regardless of list size, passing the
                    // current list under the same key as the matching rl_major row.
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("arrayLicenseList", (Serializable) arrayLicense);
                    TransitionUtil.startActivity(this,
                            AddMajorQualificationsActivity.class, bundle);
                }
                break;
            case R.id.rl_add_education://+专业教育经历
                if ("3175".equals(accountVO.getMobile())) {

                } else {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("majorEducationList", (Serializable) arrayEducate);
                    TransitionUtil.startActivity(this,
                            AddEducationExperienceActivity.class, bundle);
                }
                break;
            case R.id.rl_add_work://+专业工作经历
                if ("3175".equals(accountVO.getMobile())) {

                } else {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("majorEducationList", (Serializable) arrayWork);
                    TransitionUtil.startActivity(this,
                            AddWorkExperienceActivity.class, bundle);
                }
                break;
            case R.id.rl_hospital_time://来院时间
                if ("3175".equals(accountVO.getMobile()) || buttFlag == 1) {
                    showToast("对接医院用户，不可修改");
                } else {
                    // Same picker as the birthday, but writing into the hospital-time text with
                    // the hospital type.
                    MyDatePickerDialog myPicker = new MyDatePickerDialog(this);
                    myPicker.dateTimePicKDialog(ivHospitalTime, MyDatePickerDialog.TYPE.DATA_HOSPITAL);
                }
                break;
            case R.id.rl_change_card_id:
                if ("3175".equals(accountVO.getMobile())) {

                } else {
                    // Prefills from the displayed text, which populateData or an earlier
                    // successful edit has set.
                    editCardId(tvCardId.getText().toString());
                }
                break;
        }
    }

    /**
     * Branches on resultCode first. A result code equal to Const.MOBILE repopulates. Otherwise
     * Const.NONE is 0, the same value as RESULT_CANCELED, so a cancelled camera, gallery or crop
     * (0) does nothing, while RESULT_OK (-1) continues.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Const.MOBILE) {
            populateData();
        } else {
            if (resultCode != Const.NONE) {
                // The photo is read back from the file the camera intent wrote to, so this step
                // does not need the returned Intent.
                if (requestCode == Const.PHOTO_GRAPH) {
                    File picture = new File(Environment
                            .getExternalStorageDirectory() + "/temp.jpg");
                    startPhotoZoom(Uri.fromFile(picture));
                }
                if (data != null) {
                    if (requestCode == Const.PHOTO_ZOOM) {
                        startPhotoZoom(data.getData());
                    }
                    // Because the crop intent sets return-data, the cropped bitmap comes back in
                    // the extras under "data" and not as a file.
                    if (requestCode == Const.PHOTO_RESOULT) {
                        Bundle extras = data.getExtras();
                        if (extras != null) {
                            final File file;
                            final String fileName = CommonCacheUtil.getUserId();
                            final Bitmap photo = extras.getParcelable("data");
                            // Saves the bitmap through FileUtil, named by the user id, so that the
                            // upload manager can send a File.
                            file = FileUtil.saveImgFile(this, photo, fileName);
                            // A random UUID with its dashes removed gives a 32-character key. It
                            // is used both as the Qiniu storage key and as the avatar id sent to
                            // the server.
                            final String fileKey = UUID.randomUUID().toString().replaceAll("-", "");
                            // The upload token is fetched before each upload and read from the
                            // "uptoken" field of the JSON reply.
                            NetworkConfigUtil.getQiniuImageToken(this, new HttpAsStringCallback() {
                                @Override
                                public void onSucceed(String result) {
                                    String token = JSON.parseObject(result).getString("uptoken");
                                    StaticHolder.getSupport().getUploadManager().put(file, fileKey, token, new UpCompletionHandler() {

                                        @Override
                                        public void complete(String key, ResponseInfo responseInfo, JSONObject jsonObject) {
                                            // A failed upload ends the chain without a message,
                                            // and the server is never told about the key.
                                            if (!responseInfo.isOK()) {
                                                return;
                                            }
                                            Map<String, String> params = new HashMap<String, String>();
                                            params.put("fileId", fileKey);
                                            params.put("id", CommonCacheUtil.getUserId());
                                            HttpUtil.sendPostRequest(ModifyPersonalInfoActivity.this, UPLOAD_AVATAR_IMG_INFO, params, false, new HttpStringCallback<String>() {

                                                @Override
                                                public void onFailed(HttpException exception, String msg) {
                                                }

                                                @Override
                                                public void onSucceed(BaseResult result) {
                                                    // Only after the server accepts the key does the
                                                    // avatar show the cropped bitmap and the cached
                                                    // account store the bare key. populateData later
                                                    // joins that key to the image prefix.
                                                    if (result.isSuccess()) {
                                                        userHead.setImageBitmap(photo);
                                                        // This local variable hides the field of the same
                                                        // name, so only the cached copy gets the new avatar
                                                        // id until populateData runs again.
                                                        WebAccountVO accountVO = CommonCacheUtil.getUserInfo();
                                                        accountVO.setAvatarFileId(fileKey);
                                                        CommonCacheUtil.saveUserInfo(accountVO);
                                                        Intent broadcast = new Intent();
                                                        broadcast.setAction("RELOAD_NURSE_INFO");
                                                        // Other receivers registered on this
                                                        // LocalBroadcastManager for RELOAD_NURSE_INFO learn
                                                        // of the new avatar.
                                                        manager.sendBroadcast(broadcast);
                                                    } else {
                                                        showToast(result.getErrMsg());
                                                    }
                                                }
                                            });
                                        }
                                    }, null);
                                }

                                @Override
                                public void onFailed(HttpException exception, String msg) {
                                }
                            });
                        }
                    }
                    super.onActivityResult(requestCode, resultCode, data);
                }
            }
        }
    }

    /**
     * Both the camera and gallery paths end here. The system crop action is asked for a square
     * crop scaled to 200 by 200 pixels and returned inline. The result comes back under
     * PHOTO_RESOULT.
     */
    private void startPhotoZoom(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // crop=true是设置在开启的Intent中设置显示的VIEW可剪裁
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", 200);
        intent.putExtra("outputY", 200);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, Const.PHOTO_RESOULT);
    }

    /**
     * PHOTO_GRAPH, PHOTO_ZOOM and PHOTO_RESOULT are request codes for the avatar chain. NONE and
     * MOBILE are compared against result codes in onActivityResult.
     */
    public class Const {
        public static final int NONE = 0;
        public static final int PHOTO_GRAPH = 1;// 拍照
        public static final int PHOTO_ZOOM = 2; // 缩放
        public static final int PHOTO_RESOULT = 3;// 结果
        public static final String IMAGE_UNSPECIFIED = "image/*";
        public static final int POST = 4;
        public static final int SKILL = 5;
        public static final int MOBILE = 6;
    }

    /**
     * Refetches on every return to the foreground, including the first show and every return from
     * an edit screen. Changes made elsewhere therefore reappear, and the loading dialog shows each
     * time.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getData();
    }

}
