/*
 * Shows a nurse's profile for completion, loads the latest details from the server, lets the user
 * change fields through child screens and posts the collected values back. setUpUI binds the views
 * in initViews, which also starts the getData request. populateData then fills the labels from the
 * cached account, and it runs again once getData has cached the server's answer. onClick opens an
 * editor for each row using a code from Const, and onActivityResult matches the returned result
 * code to store the chosen key, date or JSON list text in fields. submitUserInfo reads those
 * fields and the label texts, checks the required values and sends the update.
 */
package com.evnotra.xiachengwj.personal_center.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.evnotra.core.annotation.ActionLog;
import com.evnotra.core.annotation.AnnotationScanner;
import com.evnotra.core.base.BaseActivity;
import com.evnotra.core.utils.TransitionUtil;
import com.evnotra.core.utils.http.HttpStringCallback;
import com.evnotra.core.utils.http.HttpUtil;
import com.evnotra.nurse.ui.view.AlertDialog;
import com.evnotra.nurse.utils.BaseUtil;
import com.evnotra.nurse.utils.CommonCacheUtil;
import com.evnotra.nurse.vo.BaseResult;
import com.evnotra.nurse.vo.WebAccountVO;
import com.evnotra.xiachengwj.R;
import com.evnotra.xiachengwj.activity.ModifyPersonalInfoMoreActivity;
import com.evnotra.xiachengwj.personal_center.adapter.UserCenterEducateAndWorkAdapter;
import com.evnotra.xiachengwj.personal_center.adapter.UserCenterQualificationCertificateAdapter;
import com.evnotra.xiachengwj.ui.MyDatePickerDialog;
import com.evnotra.xiachengwj.utils.CacheUtil;
import com.evnotra.xiachengwj.utils.Constants;
import com.evnotra.xiachengwj.vo.EducateExpericeVO;
import com.evnotra.xiachengwj.vo.ProfessionalLicenseVO;
import com.evnotra.xiachengwj.vo.WebUserCenterInfo;
import com.lidroid.xutils.exception.HttpException;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Screen class reached through the router path below; the back button and the back key both ask
 * for confirmation before closing, and the title-bar "完成" text triggers submitUserInfo.
 */
@ActionLog(currentId = "301")
@Route(path = "/me/modifyinfo/activity/TrainCompletePersonalInfoActivity")
public class TrainCompletePersonalInfoActivity extends BaseActivity implements View.OnClickListener {
    private View rootView;
    //姓名
    private TextView tvName;
    //性别
    private TextView tvSex;
    @ActionLog(currentId = "30101")
    private RelativeLayout rlSexLayout;
    //出生年月
    private TextView tvBirthday;
    //点击可设置出生日期布局
    private RelativeLayout rlBirthdayLayout;
    //手机号
    private TextView tvMobile;
    //更改绑定手机布局
    private RelativeLayout rlChangeMobile;
    //最高学历布局
    private RelativeLayout rlEducation;
    private TextView tvEducation;
    //工作年限布局
    private RelativeLayout rlExperience;
    private TextView tvExperience;
    //英语等级布局
    private RelativeLayout rlEnglishGrade;
    private TextView tvEnglishGrade;
    //医院单位
    private TextView hspt;
    //单位部门
    private TextView dept;
    private RelativeLayout rlmyDept;
    //病区
    private TextView ward;
    private RelativeLayout rlmyWard;
    //科室
    private TextView staff;
    private RelativeLayout rlmyStaff;
    //职称
    private TextView post;
    private RelativeLayout rlmyPost;
    //专业资质
    private RelativeLayout rlMajorQualification;
    private TextView tvMajorQualification;
    //专业教育经历
    private RelativeLayout rlMajorEducation;
    private TextView tvMajorEducation;
    //专业工作经历
    private RelativeLayout rlMajorWork;
    private TextView tvMajorWork;
    //培训证选派时间
    private RelativeLayout rlTrainTime;
    private TextView tvTrainTime;
    //擅长专业布局
    private RelativeLayout rlgoodAt;
    //已选的专业名字
    private TextView tvGooAtName;
    //职业资格证ListView
    private ListView lvQualification;
    //教育经历ListView
    private ListView lvEducation;
    //工作经历ListView
    private ListView lvWork;
    //添加按钮
    private RelativeLayout rlAddQualification;
    private RelativeLayout rlAddEducation;
    private RelativeLayout rlAddWork;
    /**
     * Start-of-work date string returned by the work-year editor. When set, it takes priority over
     * the account's startWorkDate on reopening that editor, and it is sent as startWorkDate on
     * submit.
     */
    private String workTime;
    /**
     * Sex key chosen or loaded from the server; it is sent as sexKey on submit and can be null if
     * neither source supplied one.
     */
    private String sexKey;

    /**
     * Codes passed to startActivityForResult. onActivityResult compares them with the result code
     * rather than the request code, so each child screen must finish with the matching value for
     * its answer to be applied.
     */
    public class Const {
        /**
         * 性别
         */
        public static final int SEX = 12;
        /**
         * 手机号码
         */
        public static final int MOBILE = 6;
        /**
         * 最高学历
         */
        public static final int DIPLOMA = 11;
        /**
         * 英语等级
         */
        public static final int RANK = 7;
        /**
         * 专业资质
         */
        public static final int PROFESSIONAL = 8;
        /**
         * 教育情况
         */
        public static final int EDUCATE = 9;
        /**
         * 工作情况
         */
        public static final int WORK = 10;
        /**
         * 工作年份
         */
        public static final int WORK_YEAR = 13;
        /**
         * 默认
         */
        public static final int NONE = 0;

    }

    /**
     * Account read from the local cache by populateData; onClick reads its mobile, work date and
     * dept/ward lists, so it is expected to be set before any row is tapped.
     */
    private WebAccountVO accountVO; //用户的信息
    /**
     * Taken from the cached account in populateData; when it equals 1, the mobile, sex, birthday
     * and education rows show a toast instead of opening their editors.
     */
    private int buttFlag;   //buttFlag为1不能修改资料
    //获取用户信息
    private String GET_USER_CENTER_INFO = Constants.HTTP_REQUEST_PREFIX + "/care-nurse/nurse/account/getNurseDetail";
    //修改用户信息
    private String UPDATE_USER_CENTER_INFO = Constants.HTTP_REQUEST_PREFIX + "/care-nurse/nurse/account/update/nurseInfo";
    /**
     * Only overwritten by a non-empty server value or by a RANK result; submit sends it as
     * foreignGrade only when it is non-empty.
     */
    private String EnglishGradeKey;//英语等级ID
    /**
     * Filled from the server or a DIPLOMA result and sent as educationKey on submit even when
     * still null.
     */
    private String educationKey;   //学历ID
    /**
     * Parsed license entries shown in lvQualification. getData and submitUserInfo replace the
     * reference, while onActivityResult clears and refills the same list, so an adapter that reads
     * this object sees the new items.
     */
    private List<ProfessionalLicenseVO> arrayLicense = new ArrayList<>(); //职业资格证标准Vo的array
    /**
     * Education entries for lvEducation; onActivityResult also sets each item's type from its
     * position in the list.
     */
    private List<EducateExpericeVO> arrayEducate = new ArrayList<>();     //教育经历标准Vo的array
    /**
     * Work entries for lvWork; they are handled the same way as the education list but sent under
     * workExprice.
     */
    private List<EducateExpericeVO> arrayWork = new ArrayList<>();        //工作经历标准Vo的array
    /**
     * Raw JSON text of the license list as last received. The initial "0" is what gets submitted
     * when nothing was loaded, and submit also resets it to "0" when the text parses to an empty
     * list.
     */
    private String professionalLicense = "0"; //职业资格证Vo的String
    /**
     * Raw education JSON, sent unchanged; submit refuses to post while it equals "[]".
     */
    private String educateExperice = "0";     //教育经历Vo的String
    /**
     * Raw work JSON; like the license text, submit turns an empty parsed list back into "0".
     */
    private String workExprice = "0";         //工作经历Vo的String
    /**
     * The three adapters stay null until getData succeeds, which is why onActivityResult checks
     * them before refreshing their lists.
     */
    private UserCenterQualificationCertificateAdapter userCenterQualificationCertificateAdapter;
    private UserCenterEducateAndWorkAdapter UserCenterEducateAdapter;
    private UserCenterEducateAndWorkAdapter UserCenterWorkAdapter;

    /**
     * Order matters here: the content view must be set before initViews looks up ids, and
     * initViews must bind every view before populateData writes to them.
     */
    @Override
    public void setUpUI(Bundle savedInstanceState) {
        // Inflated without a parent and then used as the whole content view; the reference is kept
        // in rootView.
        rootView = getLayoutInflater().inflate(R.layout.activity_train_complete_personal_info, null);
        setContentView(rootView);

        setTitle("完善信息");
        //完成按钮
        setRightText("完成");
        // Tapping the title-bar text runs the validation and upload in submitUserInfo; nothing is
        // saved locally before the request.
        setRightTextClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitUserInfo();
            }
        });

        //添加返回按钮监听
        getBackView().setOnClickListener(new View.OnClickListener() {

            // The title-bar back view does not close directly; it shows the same confirm dialog as
            // the hardware back key in onKeyDown.
            @Override
            public void onClick(View v) {
                final AlertDialog alertDialog = new AlertDialog(TrainCompletePersonalInfoActivity.this);
                alertDialog.setDisplayMsg("温馨提示", "退出将不会保留您刚才填写的信息，是否确认退出？", false);
                alertDialog.setNegative("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialog.dismiss();
                    }
                });
                // Only the positive button finishes the activity, so edits made on this screen are
                // discarded without being submitted.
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

        // initViews also fires the asynchronous getData request. The populateData call right after
        // it therefore fills the labels from the cache before the server answers.
        initViews();		//初始化其他相关控件
        populateData();     //填充数据
        // Runs last, after every view field has been assigned by initViews.
        AnnotationScanner.inject(this);
    }

    /**
     * Binds each label, list and row, and registers this activity as the click listener for every
     * tappable row and add button. It ends by requesting fresh data, which is safe only because
     * the callback writes to views that are already bound at that point.
     */
    private void initViews() {
        //姓名
        tvName = (TextView) findViewById(R.id.tv_name);
        //性别
        tvSex = (TextView) findViewById(R.id.tv_sex);
        //出生日期
        tvBirthday = (TextView) findViewById(R.id.tv_birthday);
        //手机号
        tvMobile = (TextView) findViewById(R.id.tv_mobile);
        //所在医院
        hspt = (TextView) findViewById(R.id.hspt);
        //所在单位
        dept = (TextView) findViewById(R.id.dept);
        //所在病区
        ward = (TextView) findViewById(R.id.ward);
        //所在科室
        staff = (TextView) findViewById(R.id.staff);
        //职称
        post = (TextView) findViewById(R.id.post);
        //学历
        tvEducation = (TextView) findViewById(R.id.tv_education);
        //工作经验
        tvExperience = (TextView) findViewById(R.id.tv_experience);
        //英语等级
        tvEnglishGrade = (TextView) findViewById(R.id.tv_english_grade);
        //专业资质
        tvMajorQualification = (TextView) findViewById(R.id.tv_major_qualification);
        //教育经历
        tvMajorEducation = (TextView) findViewById(R.id.tv_major_education);
        //工作经历
        tvMajorWork = (TextView) findViewById(R.id.tv_major_work);
        //培训选派时间
        tvTrainTime = (TextView) findViewById(R.id.tv_train_time);
        //擅长
        tvGooAtName = (TextView) findViewById(R.id.tv_gooAtName);
        //职业资格证
        lvQualification = (ListView) findViewById(R.id.lv_qualification);
        //专业资质添加按钮
        rlAddQualification = (RelativeLayout) findViewById(R.id.rl_add_qualification);
        rlAddQualification.setOnClickListener(this);
        //教育经历
        lvEducation = (ListView) findViewById(R.id.lv_education);
        //教育经历添加按钮
        rlAddEducation = (RelativeLayout) findViewById(R.id.rl_add_education);
        rlAddEducation.setOnClickListener(this);
        //工作经历
        lvWork = (ListView) findViewById(R.id.lv_work);
        //工作经历添加按钮
        rlAddWork = (RelativeLayout) findViewById(R.id.rl_add_work);
        rlAddWork.setOnClickListener(this);
        //性别
        rlSexLayout = (RelativeLayout) findViewById(R.id.rl_sex_layout);
        rlSexLayout.setOnClickListener(this);
        //出生日期
        rlBirthdayLayout = (RelativeLayout) findViewById(R.id.rl_birthday_layout);
        rlBirthdayLayout.setOnClickListener(this);
        //手机号
        rlChangeMobile = (RelativeLayout) findViewById(R.id.rl_change_mobile);
        rlChangeMobile.setOnClickListener(this);
        //学历
        rlEducation = (RelativeLayout) findViewById(R.id.rl_education);
        rlEducation.setOnClickListener(this);
        //工作经验
        rlExperience = (RelativeLayout) findViewById(R.id.rl_experience);
        rlExperience.setOnClickListener(this);
        //英语等级
        rlEnglishGrade = (RelativeLayout) findViewById(R.id.rl_english_grade);
        rlEnglishGrade.setOnClickListener(this);
        //专业资质
        rlMajorQualification = (RelativeLayout) findViewById(R.id.rl_major_qualification);
        rlMajorQualification.setOnClickListener(this);
        //教育经历
        rlMajorEducation = (RelativeLayout) findViewById(R.id.rl_major_education);
        rlMajorEducation.setOnClickListener(this);
        //工作经历
        rlMajorWork = (RelativeLayout) findViewById(R.id.rl_major_work);
        rlMajorWork.setOnClickListener(this);
        //培训年份
        rlTrainTime = (RelativeLayout) findViewById(R.id.rl_train_time);
        rlTrainTime.setOnClickListener(this);
        //擅长专业
        rlgoodAt = (RelativeLayout) findViewById(R.id.rl_goodAt);
        rlgoodAt.setOnClickListener(this);
        //所在科室
        rlmyStaff = (RelativeLayout) findViewById(R.id.rl_myStaff);
        rlmyStaff.setOnClickListener(this);
        //所在职称
        rlmyPost = (RelativeLayout) findViewById(R.id.rl_myPost);
        rlmyPost.setOnClickListener(this);
        //所在单位
        rlmyDept = (RelativeLayout) findViewById(R.id.rl_myDept);
        rlmyDept.setOnClickListener(this);
        //所在病区
        rlmyWard = (RelativeLayout) findViewById(R.id.rl_myWard);
        rlmyWard.setOnClickListener(this);
        // Started only after all lists and rows are bound, because the success callback sets
        // adapters and visibility on them.
        getData();
    }

    /**
     * Loads the nurse's details with a GET keyed by the cached user and hospital ids. On success
     * it updates keys, lists and raw JSON fields, rebuilds the three list adapters, switches each
     * section between its placeholder and its list, and refreshes the labels.
     */
    private void getData() {
        showLoading2("正在获取数据...");
        Map<String, String> params = new HashMap<String, String>();
        params.put("nurseId", CommonCacheUtil.getUserId());
        params.put("hospitalId", CommonCacheUtil.getHospitalId());
        HttpUtil.sendGetRequest(this, GET_USER_CENTER_INFO, params, false, new HttpStringCallback<String>() {
            @Override
            public void onFailed(HttpException e, String errMsg) {
                dismissProgressDialog();
                showToast(errMsg);
            }

            @Override
            public void onSucceed(BaseResult result) {
                // A server-level failure goes to the else branch and only shows the server's
                // message.
                if (result.isSuccess()) {
                    dismissProgressDialog();
                    WebUserCenterInfo vo = result.toObject(WebUserCenterInfo.class);
                    // The parsed details are stored in the app cache before the fields are
                    // updated, so the later populateData call reads cached data rather than this
                    // vo directly.
                    CacheUtil.saveUserCenterInfo(vo);
                    // Each key is copied only when the server value is non-empty, so a blank value
                    // never clears a key that is already held.
                    if (!BaseUtil.isEmpty(vo.getWebAccount().getForeignGradeKey()))
                        EnglishGradeKey = vo.getWebAccount().getForeignGradeKey();
                    if (!BaseUtil.isEmpty(vo.getWebAccount().getEducationKey()))
                        educationKey = vo.getWebAccount().getEducationKey();
                    if (!BaseUtil.isEmpty(vo.getWebAccount().getSexKey()))
                        sexKey = vo.getWebAccount().getSexKey();
                    // Each list is both parsed into objects for display and kept as its original
                    // JSON text, which submit sends back unless the user changes it.
                    if (!BaseUtil.isEmpty(vo.getWebAccount().getProfessionalLicense())) {
                        arrayLicense = result.jsonToArray(vo.getWebAccount().getProfessionalLicense(), ProfessionalLicenseVO.class);
                        professionalLicense = vo.getWebAccount().getProfessionalLicense();
                    }
                    if (!BaseUtil.isEmpty(vo.getWebAccount().getEducateExperice())) {
                        arrayEducate = result.jsonToArray(vo.getWebAccount().getEducateExperice(), EducateExpericeVO.class);
                        educateExperice = vo.getWebAccount().getEducateExperice();
                    }
                    if (!BaseUtil.isEmpty(vo.getWebAccount().getWorkExprice())) {
                        arrayWork = result.jsonToArray(vo.getWebAccount().getWorkExprice(), EducateExpericeVO.class);
                        workExprice = vo.getWebAccount().getWorkExprice();
                    }
                    // New adapters are built on every successful load and given the current list
                    // objects. The list height is then fixed so every row is laid out at full
                    // height.
                    userCenterQualificationCertificateAdapter = new UserCenterQualificationCertificateAdapter(TrainCompletePersonalInfoActivity.this, arrayLicense);
                    lvQualification.setAdapter(userCenterQualificationCertificateAdapter);
                    setListViewHeightBasedOnChildren(lvQualification, userCenterQualificationCertificateAdapter);
                    UserCenterEducateAdapter = new UserCenterEducateAndWorkAdapter(TrainCompletePersonalInfoActivity.this, arrayEducate);
                    lvEducation.setAdapter(UserCenterEducateAdapter);
                    setListViewHeightBasedOnChildren(lvEducation, UserCenterEducateAdapter);
                    UserCenterWorkAdapter = new UserCenterEducateAndWorkAdapter(TrainCompletePersonalInfoActivity.this, arrayWork);
                    lvWork.setAdapter(UserCenterWorkAdapter);
                    setListViewHeightBasedOnChildren(lvWork, UserCenterWorkAdapter);
                    // Empty license list: the row shows the "非必填" placeholder and hides the add
                    // button and list. Otherwise the placeholder is hidden and the add button and
                    // list are shown.
                    if (arrayLicense.size() <= 0) {
                        tvMajorQualification.setVisibility(View.VISIBLE);
                        tvMajorQualification.setText("非必填");
                        rlAddQualification.setVisibility(View.GONE);
                        lvQualification.setVisibility(View.GONE);
                    } else {
                        tvMajorQualification.setVisibility(View.GONE);
                        rlAddQualification.setVisibility(View.VISIBLE);
                        lvQualification.setVisibility(View.VISIBLE);
                    }
                    // Education uses the "待完善" placeholder instead of "非必填"; otherwise its
                    // visibility rules match the license section.
                    if (arrayEducate.size() <= 0) {
                        tvMajorEducation.setVisibility(View.VISIBLE);
                        tvMajorEducation.setText("待完善");
                        rlAddEducation.setVisibility(View.GONE);
                        lvEducation.setVisibility(View.GONE);
                    } else {
                        tvMajorEducation.setVisibility(View.GONE);
                        rlAddEducation.setVisibility(View.VISIBLE);
                        lvEducation.setVisibility(View.VISIBLE);
                    }
                    // Work experience follows the same placeholder rules as the license section.
                    if (arrayWork.size() <= 0) {
                        tvMajorWork.setVisibility(View.VISIBLE);
                        tvMajorWork.setText("非必填");
                        rlAddWork.setVisibility(View.GONE);
                        lvWork.setVisibility(View.GONE);
                    } else {
                        tvMajorWork.setVisibility(View.GONE);
                        rlAddWork.setVisibility(View.VISIBLE);
                        lvWork.setVisibility(View.VISIBLE);
                    }
                    // Refreshes the profile labels from the cache that saveUserCenterInfo has just
                    // written.
                    populateData();
                } else {
                    dismissProgressDialog();
                    showToast(result.getErrMsg());
                }
            }
        });
    }

    //设置ListView 高度
    private void setListViewHeightBasedOnChildren(ListView listView, BaseAdapter listAdapter) {
        // A null adapter leaves the list's current height untouched.
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        // Each row is built fresh through getView with no recycled view and measured with
        // unspecified bounds (measure(0, 0)), so the heights are each row's natural height.
        for (int i = 0; i < listAdapter.getCount(); i++) { //listAdapter.getCount()返回数据项的数目
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(0, 0); //计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight(); //统计所有子项的总高度
        }
        // This needs layout params to be present already, as they are for lists inflated from the
        // layout. With zero rows the sum becomes minus one divider height; callers hide the list
        // in that case.
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));//listView.getDividerHeight()获取子项间分隔符占用的高度
        //params.height最后得到整个ListView完整显示需要的高度
        listView.setLayoutParams(params);
    }

    /**
     * Writes the cached account into the profile labels. Filled values use the gray color, while
     * missing sex, birthday and education show "待完善" in red. If the cache returns no account,
     * every label is left as it was and buttFlag keeps its previous value.
     */
    private void populateData() {
        accountVO = CommonCacheUtil.getUserInfo();
        if (accountVO != null) {
            tvName.setText(accountVO.getName());
            tvMobile.setText(accountVO.getMobile());
            if (!BaseUtil.isEmpty(accountVO.getSexName())) {
                tvSex.setText(accountVO.getSexName());
                tvSex.setTextColor(ActivityCompat.getColor(this, R.color.graya5));
            } else {
                tvSex.setText("待完善");
                tvSex.setTextColor(ActivityCompat.getColor(this, R.color.color_red));
            }
            // Dates are shown as yyyy-MM-dd, for example 1990-03-05. The birthday label's text is
            // later sent unchanged as the birthday parameter.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            if (accountVO.getBirthday() != null) {
                tvBirthday.setText(sdf.format(accountVO.getBirthday()));
                tvBirthday.setTextColor(ActivityCompat.getColor(this, R.color.graya5));

            } else {
                tvBirthday.setText("待完善");
                tvBirthday.setTextColor(ActivityCompat.getColor(this, R.color.color_red));
            }
            // Hospital and department are display-only here; neither value is part of the
            // submitted parameters.
            hspt.setText(accountVO.getHospital().getName());
            dept.setText(accountVO.getDept().getName());
            if (!BaseUtil.isEmpty(accountVO.getEducationName())) {
                tvEducation.setText(accountVO.getEducationName());
                tvEducation.setTextColor(ActivityCompat.getColor(this, R.color.graya5));
            } else {
                tvEducation.setText("待完善");
                tvEducation.setTextColor(ActivityCompat.getColor(this, R.color.color_red));
            }
            // Shows the stored whole number of work years with the "年" suffix, for example 5 →
            // "5年". Submit treats "0年" as no work start date.
            tvExperience.setText(accountVO.getWorkYear() + "年");
            if (!BaseUtil.isEmpty(accountVO.getForeignGradeValue())) {
                tvEnglishGrade.setText(accountVO.getForeignGradeValue());
            } else {
                tvEnglishGrade.setText("非必填");
            }
            // The training date is cleared to an empty string when absent instead of showing a
            // placeholder.
            if (accountVO.getStandardTrainDate() != null) {
                tvTrainTime.setText(sdf.format(accountVO.getStandardTrainDate()));
            } else {
                tvTrainTime.setText("");
            }
            // Read last, so buttFlag matches the same account snapshot that the labels show.
            buttFlag = accountVO.getButtFlag();
        }
    }


    /**
     * Routes each row tap to its editor. Rows are skipped when the account's mobile equals the
     * literal "3175"; several rows also check buttFlag. Editors that return data are started for
     * result with a Const code, and most receive a "complete" string extra.
     */
    @Override
   public void onClick(View v) {
        switch (v.getId()) {
            // The mobile change flow returns under Const.MOBILE, which onActivityResult has no
            // branch for, so it falls through to the super call.
            case R.id.rl_change_mobile: //更改手机号码布局
                if ("3175".equals(accountVO.getMobile()) || buttFlag == 1) {
                    showToast("对接医院用户，不可修改");
                } else {
                    TransitionUtil.startActivityForResult(this, ChangeMobileStep1Activity.class, Const.MOBILE);
                }
                break;
            // The sex picker's answer comes back under Const.SEX with "key" and "name" extras.
            case R.id.rl_sex_layout: //性别布局
                if ("3175".equals(accountVO.getMobile()) || buttFlag == 1) {
                    showToast("对接医院用户，不可修改");
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("complete", "complete");
                    TransitionUtil.startActivityForResult(this, ModifySexActivity.class, bundle, Const.SEX);
                }
                break;
            // The date picker writes the chosen date directly into tvBirthday, which submit later
            // reads. The label turns gray as soon as the picker opens.
            case R.id.rl_birthday_layout:                    //年龄布局
                if ("3175".equals(accountVO.getMobile()) || buttFlag == 1) {
                    showToast("对接医院用户，不可修改");
                } else {
                    MyDatePickerDialog myPicker = new MyDatePickerDialog(TrainCompletePersonalInfoActivity.this); //日期选择器
                    myPicker.dateTimePicKDialog(tvBirthday, MyDatePickerDialog.TYPE.DATE);
                    tvBirthday.setTextColor(ActivityCompat.getColor(this, R.color.graya5));
                }
                break;
            case R.id.rl_train_time: //培训选派时间
                if ("3175".equals(accountVO.getMobile())) {
                } else {
                }
                break;
            case R.id.rl_myStaff:  //所在科室
                if ("3175".equals(accountVO.getMobile())) {
                } else {
                }
                break;
            case R.id.rl_myPost:   //所在职称
                if ("3175".equals(accountVO.getMobile())) {
                } else {
                }
                break;
            // The education editor answers under Const.DIPLOMA with "key" and "name" extras.
            case R.id.rl_education: //最高学历布局
                if ("3175".equals(accountVO.getMobile()) || buttFlag == 1) {
                    showToast("对接医院用户，不可修改");
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("complete", "complete");
                    TransitionUtil.startActivityForResult(this, ModifyDiplomaActivity.class, bundle, Const.DIPLOMA);
                }
                break;
            // Passes the editor a starting date: the locally chosen workTime when set, otherwise
            // the account's startWorkDate formatted as yyyy-MM-dd, otherwise an empty string.
            case R.id.rl_experience: //工作年限布局
                if ("3175".equals(accountVO.getMobile())) {
                } else {
                    String time = "";
                    if (accountVO.getStartWorkDate() != null) {
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                        time = sdf.format(accountVO.getStartWorkDate());
                    }

                    if (!BaseUtil.isEmpty(workTime)) {
                        time = workTime;
                    }

                    Bundle bundle = new Bundle();
                    bundle.putString("complete", "complete");
                    bundle.putString("time", time);
                    TransitionUtil.startActivityForResult(this, ChangeMyWorkExperienceActivity.class, bundle, Const.WORK_YEAR);
                }
                break;
            // The language-grade editor answers under Const.RANK; the chosen key is kept in
            // EnglishGradeKey.
            case R.id.rl_english_grade: //英语等级布局
                if ("3175".equals(accountVO.getMobile())) {
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("complete", "complete");
                    TransitionUtil.startActivityForResult(this, ModifyLanguageGradeActivity.class, bundle, Const.RANK);
                }
                break;
            // With no licenses yet, the add screen opens directly; otherwise the list screen
            // opens. Both receive the current list under "arrayLicenseList" and answer under
            // Const.PROFESSIONAL.
            case R.id.rl_major_qualification:  //专业资质布局
                if ("3175".equals(accountVO.getMobile())) {
                } else {
                    if (arrayLicense.size() <= 0) {
                        tvMajorQualification.setText("非必填");
                        Bundle bundle = new Bundle();
                        bundle.putString("complete", "complete");
                        bundle.putSerializable("arrayLicenseList", (Serializable) arrayLicense);
                        TransitionUtil.startActivityForResult(this, AddMajorQualificationsActivity.class, bundle, Const.PROFESSIONAL);
                    } else {
                        tvMajorQualification.setVisibility(View.GONE);
                        Bundle bundle = new Bundle();
                        bundle.putString("complete", "complete");
                        bundle.putSerializable("arrayLicenseList", (Serializable) arrayLicense);
                        TransitionUtil.startActivityForResult(this, QualificationCertificateListActivity.class, bundle, Const.PROFESSIONAL);
                    }
                }
                break;
            // Same split as licenses. The list screen also gets a title, because
            // ExperienceListActivity serves both education and work.
            case R.id.rl_major_education:  //教育经历布局
                if ("3175".equals(accountVO.getMobile())) {
                } else {
                    if (arrayEducate.size() <= 0) {
                        tvMajorEducation.setText("待完善");
                        Bundle bundle = new Bundle();
                        bundle.putString("complete", "complete");
                        bundle.putSerializable("majorEducationList", (Serializable) arrayEducate);
                        TransitionUtil.startActivityForResult(this, AddEducationExperienceActivity.class, bundle, Const.EDUCATE);
                    } else {
                        tvMajorEducation.setVisibility(View.GONE);
                        Bundle bundle = new Bundle();
                        bundle.putString("title", "专业教育经历");
                        bundle.putString("complete", "complete");
                        bundle.putSerializable("majorEducationList", (Serializable) arrayEducate);
                        TransitionUtil.startActivityForResult(this, ExperienceListActivity.class, bundle, Const.EDUCATE);
                    }
                }
                break;
            // Work entries travel under the same "majorEducationList" key as education. The title
            // and the Const.WORK code are what tell the two cases apart.
            case R.id.rl_major_work:  //工作经历布局
                if ("3175".equals(accountVO.getMobile())) {
                } else {
                    if (arrayWork.size() <= 0) {
                        tvMajorWork.setText("非必填");
                        Bundle bundle = new Bundle();
                        bundle.putString("complete", "complete");
                        bundle.putSerializable("majorEducationList", (Serializable) arrayWork);
                        TransitionUtil.startActivityForResult(this, AddWorkExperienceActivity.class, bundle, Const.WORK);
                    } else {
                        tvMajorWork.setVisibility(View.GONE);
                        Bundle bundle = new Bundle();
                        bundle.putString("title", "专业工作经历");
                        bundle.putString("complete", "complete");
                        bundle.putSerializable("majorEducationList", (Serializable) arrayWork);
                        TransitionUtil.startActivityForResult(this, ExperienceListActivity.class, bundle, Const.WORK);
                    }
                }
                break;
            case R.id.rl_goodAt:   //擅长专业布局
                if ("3175".equals(accountVO.getMobile())) {
                } else {
                }
                break;
            // Opens the extra-info screen only when the account has more than two departments. It
            // is started without a request code, so nothing comes back here.
            case R.id.rl_myDept://单位
                if (accountVO.getDeptList().size() > 2) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("deptListData", (Serializable) accountVO.getDeptList());
                    TransitionUtil.startActivity(this, ModifyPersonalInfoMoreActivity.class, bundle);
                }
                break;
            // Same rule as departments, applied to the ward list under "wardListData".
            case R.id.rl_myWard://病区
                if (accountVO.getWardList().size() > 2) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("wardListData", (Serializable) accountVO.getWardList());
                    TransitionUtil.startActivity(this, ModifyPersonalInfoMoreActivity.class, bundle);
                }
                break;
            // The add buttons skip the list screens and open the add screens directly, passing the
            // current list so that new entries can be appended to it.
            case R.id.rl_add_qualification:  //专业资质添加按钮
                if ("3175".equals(accountVO.getMobile())) {
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("complete", "complete");
                    bundle.putSerializable("arrayLicenseList", (Serializable) arrayLicense);
                    TransitionUtil.startActivityForResult(this, AddMajorQualificationsActivity.class, bundle, Const.PROFESSIONAL);
                }
                break;
            case R.id.rl_add_education:  //教育经历添加按钮
                if ("3175".equals(accountVO.getMobile())) {
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("complete", "complete");
                    bundle.putSerializable("majorEducationList", (Serializable) arrayEducate);
                    TransitionUtil.startActivityForResult(this, AddEducationExperienceActivity.class, bundle, Const.EDUCATE);
                }
                break;
            case R.id.rl_add_work:      //工作经历添加按钮
                if ("3175".equals(accountVO.getMobile())) {
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("complete", "complete");
                    bundle.putSerializable("majorEducationList", (Serializable) arrayWork);
                    TransitionUtil.startActivityForResult(this, AddWorkExperienceActivity.class, bundle, Const.WORK);
                }
                break;
        }

    }

    /**
     * Chooses the branch from resultCode, so the child screen's result code, not the request code,
     * decides which field is updated. A result of 0, the same value as Const.NONE and
     * Activity.RESULT_CANCELED, matches no branch and does nothing. Other unmatched codes go to
     * the superclass.
     */
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // The returned date's first dash-separated part is taken as the start year, and the label
        // shows the current year minus it. Example: "2006-05-01" in 2017 splits to "2006", giving
        // 2017 − 2006 = 11 and "11年". That first part must parse as an integer.
        if (resultCode == Const.WORK_YEAR) {
            if (data.getExtras().get("time").toString() != null) {                //转过来的时间，例如2006
                String strYear = "0";
                String[] time = new String(data.getExtras().get("time").toString()).split("-");
                if (time.length > 0) {
                    int year = Calendar.getInstance().get(Calendar.YEAR);    //今年，例如2017
                    strYear = String.valueOf(year - Integer.parseInt(time[0]));  //算出年份
                }
                // The full returned string is kept, not just the year, because it is reused as the
                // editor's starting value and sent as startWorkDate.
                workTime = data.getExtras().get("time").toString();
                tvExperience.setText(strYear + "年");
            }
        } else if (resultCode == Const.SEX) {  //性别
            if (data.getExtras().get("key").toString() != null) {
                sexKey = data.getExtras().get("key").toString();//性别ID
                if (data.getExtras().get("name").toString() != null) {
                    tvSex.setText(data.getExtras().get("name").toString());
                    tvSex.setTextColor(ActivityCompat.getColor(this, R.color.graya5));
                }
            }
        } else if (resultCode == Const.RANK) { //获取英语等级的ID
            if (data.getExtras().get("key").toString() != null) {
                EnglishGradeKey = data.getExtras().get("key").toString();   //获取英语等级的ID
                if (data.getExtras().get("name").toString() != null) {
                    tvEnglishGrade.setText(data.getExtras().get("name").toString());  //英语等级
                }
            }
        } else if (resultCode == Const.DIPLOMA) { //获取学历的ID
            if (data.getExtras().get("key").toString() != null) {
                educationKey = data.getExtras().get("key").toString();  //获取学历的ID
                if (data.getExtras().get("name").toString() != null) {
                    tvEducation.setText(data.getExtras().get("name").toString());
                    tvEducation.setTextColor(ActivityCompat.getColor(this, R.color.graya5));
                }
            }
        } else if (resultCode == Const.PROFESSIONAL) {  //专业资质返回
            if (data.getExtras().get("arrayLicenseList").toString() != null) {
                BaseResult result = new BaseResult();
                arrayLicense.clear();
                arrayLicense.addAll(result.jsonToArray(data.getExtras().get("arrayLicenseList").toString(), ProfessionalLicenseVO.class));
                if (userCenterQualificationCertificateAdapter != null) {
                    userCenterQualificationCertificateAdapter.notifyDataSetChanged();
                    setListViewHeightBasedOnChildren(lvQualification, userCenterQualificationCertificateAdapter);
                }
                professionalLicense = data.getExtras().get("arrayLicenseList").toString();
                if (arrayLicense.size() <= 0) {
                    tvMajorQualification.setText("非必填");
                    rlAddQualification.setVisibility(View.GONE);
                    tvMajorQualification.setVisibility(View.VISIBLE);
                    lvQualification.setVisibility(View.GONE);
                } else {
                    tvMajorQualification.setVisibility(View.GONE);
                    rlAddQualification.setVisibility(View.VISIBLE);
                    lvQualification.setVisibility(View.VISIBLE);
                }
            }
        } else if (resultCode == Const.EDUCATE) {    //教育经历
            // The education result arrives under the "arrayEducate" extra as JSON text.
            if (data.getExtras().get("arrayEducate").toString() != null) {

                BaseResult result = new BaseResult();
                arrayEducate.clear();
                arrayEducate.addAll(result.jsonToArray(data.getExtras().get("arrayEducate").toString(), EducateExpericeVO.class));

                // Marks each entry's position: a single entry gets type 0. Otherwise the first
                // gets 1, the last 3 and the rest 2. Example: four entries get 1, 2, 2, 3. An
                // empty list goes to the loop, which assigns nothing.
                if (arrayEducate.size() == 1) {
                    arrayEducate.get(0).setItemType(0);
                } else {
                    for (int i = 0; i < arrayEducate.size(); i++) {
                        if (i == 0) {
                            arrayEducate.get(i).setItemType(1);
                        } else if (i == arrayEducate.size() - 1) {
                            arrayEducate.get(i).setItemType(3);
                        } else {
                            arrayEducate.get(i).setItemType(2);
                        }
                    }
                }

                if (UserCenterEducateAdapter != null) {
                    UserCenterEducateAdapter.notifyDataSetChanged();
                    setListViewHeightBasedOnChildren(lvEducation, UserCenterEducateAdapter);
                }
                // The raw JSON is stored after the list update, so submit sends exactly what the
                // editor returned.
                educateExperice = data.getExtras().get("arrayEducate").toString();
                if (arrayEducate.size() <= 0) {
                    tvMajorEducation.setText("待完善");
                    rlAddEducation.setVisibility(View.GONE);
                    tvMajorEducation.setVisibility(View.VISIBLE);
                    lvEducation.setVisibility(View.GONE);
                } else {
                    tvMajorEducation.setVisibility(View.GONE);
                    rlAddEducation.setVisibility(View.VISIBLE);
                    lvEducation.setVisibility(View.VISIBLE);
                }
            }
        } else if (resultCode == Const.WORK) {        //工作经历
            // Work results also arrive under the "arrayEducate" extra, which is why only the
            // result code separates them from education.
            if (data.getExtras().get("arrayEducate").toString() != null) {
                BaseResult result = new BaseResult();
                arrayWork.clear();
                arrayWork.addAll(result.jsonToArray(data.getExtras().get("arrayEducate").toString(), EducateExpericeVO.class));

                // Uses the same position typing as education: one entry gets 0, otherwise first 1,
                // middle 2, last 3.
                if (arrayWork.size() == 1) {
                    arrayWork.get(0).setItemType(0);
                } else {
                    for (int i = 0; i < arrayWork.size(); i++) {
                        if (i == 0) {
                            arrayWork.get(i).setItemType(1);
                        } else if (i == arrayWork.size() - 1) {
                            arrayWork.get(i).setItemType(3);
                        } else {
                            arrayWork.get(i).setItemType(2);
                        }
                    }
                }
                if (UserCenterWorkAdapter != null) {
                    UserCenterWorkAdapter.notifyDataSetChanged();
                    setListViewHeightBasedOnChildren(lvWork, UserCenterWorkAdapter);
                }
                workExprice = data.getExtras().get("arrayEducate").toString();
                if (arrayWork.size() <= 0) {
                    tvMajorWork.setText("非必填");
                    rlAddWork.setVisibility(View.GONE);
                    tvMajorWork.setVisibility(View.VISIBLE);
                    lvWork.setVisibility(View.GONE);
                } else {
                    tvMajorWork.setVisibility(View.GONE);
                    rlAddWork.setVisibility(View.VISIBLE);
                    lvWork.setVisibility(View.VISIBLE);
                }
            }
        } else if (resultCode != Const.NONE) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * 提交数据
     */
    private void submitUserInfo() {
        Map<String, String> params = new HashMap<String, String>();
        BaseResult result = new BaseResult();
        // Re-parses the license text so that an empty array is sent as "0". Example: "[]" parses
        // to size 0, so "0" is posted; a non-empty array is posted unchanged.
        if (!BaseUtil.isEmpty(professionalLicense)) { //证书列表为空时提交0
            arrayLicense = result.jsonToArray(professionalLicense, ProfessionalLicenseVO.class);
            if (arrayLicense.size() == 0) {
                professionalLicense = "0";
            }
        }
        // Work text gets the same empty-to-"0" rule; education is not normalized and is checked
        // against "[]" below instead.
        if (!BaseUtil.isEmpty(workExprice)) { //工作经历列表为空时提交0
            arrayWork = result.jsonToArray(workExprice, EducateExpericeVO.class);
            if (arrayWork.size() == 0) {
                workExprice = "0";
            }
        }
        // The same cached user and hospital ids used by getData identify the record being updated.
        params.put("userId", CommonCacheUtil.getUserId());
        params.put("hospitalId", CommonCacheUtil.getHospitalId());

        // The foreign grade is the only key left out when empty. educationKey and sexKey are
        // always added, even when null.
        if (!BaseUtil.isEmpty(EnglishGradeKey)) {
            params.put("foreignGrade", EnglishGradeKey);  //英语等ID
        }

        params.put("educationKey", educationKey); //学历ID
        params.put("sexKey", sexKey); //性别ID
        // The birthday is taken from the label text, in the yyyy-MM-dd form written by
        // populateData or by the date picker.
        params.put("birthday", tvBirthday.getText().toString()); //出生年份，

        params.put("professionalLicense", professionalLicense); //职业资格证Array的String
        params.put("educateExperice", educateExperice);         //教育经历Array的String
        params.put("workExprice", workExprice);                 //工作经历Array的String
        // A work start date is sent only when the label does not read "0年" and a date was chosen
        // on this screen.
        if (!tvExperience.getText().toString().equals("0年") && !BaseUtil.isEmpty(workTime))
            params.put("startWorkDate", workTime);
        // The checks read the label texts, so they catch a label that is empty rather than a
        // missing key.
        if (BaseUtil.isEmpty(tvSex.getText().toString())) {
            showToast("请选择性别！");
        } else if (BaseUtil.isEmpty(tvBirthday.getText().toString())) {
            showToast("请输入出生年月！");
        } else if (BaseUtil.isEmpty(tvEducation.getText().toString())) {
            showToast("请选择学历！");
        } else if (educateExperice.equals("[]")) {
            showToast("请输入教育情况！");
        } else {
            // An empty loading message is shown while the update request is in flight.
            showLoading2("");
            HttpUtil.sendPostRequest(this, UPDATE_USER_CENTER_INFO, params, false, new HttpStringCallback<String>() {
                @Override
                public void onFailed(HttpException e, String errMsg) {
                    dismissProgressDialog();
                    // A transport failure shows a fixed message and keeps the screen open so the
                    // user can try again.
                    showToast("获取失败");
                }

                @Override
                public void onSucceed(final BaseResult result) {
                    dismissProgressDialog();
                    // On server success, the server's message is shown and the screen closes. On
                    // server failure, the message is shown and all entered values stay on screen.
                    if (result.isSuccess()) {
                        showToast(result.getErrMsg());
                        finish();
                    } else {
                        showToast(result.getErrMsg());
                    }
                }
            });
        }
    }


    /**
     * For the back key, the superclass is not called, so the default back handling never runs and
     * only the dialog's positive button finishes the activity. All other keys go to the
     * superclass, whose result is returned.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // This is the same confirmation dialog as the title-bar back view, so both exits
            // behave the same way.
            final AlertDialog alertDialog = new AlertDialog(this);
            alertDialog.setDisplayMsg("温馨提示", "退出将不会保留您刚才填写的信息，是否确认退出？", false);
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
        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        // Returns false for the back key after showing the dialog, and the superclass's answer for
        // any other key.
        return flag;
    }
}
