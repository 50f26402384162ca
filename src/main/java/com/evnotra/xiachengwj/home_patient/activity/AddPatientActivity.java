/*
 * Collects a new in-hospital patient's name, record number and diseases for a bed, then submits
 * them to the nurse service. Startup first asks whether the hospital has accurate push enabled.
 * Only then is the list of up to nine hot diseases fetched; otherwise the disease section is
 * hidden. A disease enters selectList from a common chip or from the search screen, and each
 * change toggles the matching commonList flag and redraws both chip bars. The plan link loads push
 * courses for the selected ids, and submit posts the form, offering a forced add when the server
 * reports the patient already exists.
 */
package com.evnotra.xiachengwj.home_patient.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evnotra.core.base.BaseActivity;
import com.evnotra.core.utils.TransitionUtil;
import com.evnotra.core.utils.http.HttpStringCallback;
import com.evnotra.core.utils.http.HttpUtil;
import com.evnotra.interact.vo.care.CoursePushForDiseaseVO;
import com.evnotra.interact.vo.care.DiseaseForSearchVO;
import com.evnotra.nurse.ui.view.AlertDialog;
import com.evnotra.nurse.utils.BaseUtil;
import com.evnotra.nurse.utils.CommonCacheUtil;
import com.evnotra.nurse.utils.CommonUtil;
import com.evnotra.nurse.vo.BaseResult;
import com.evnotra.xiachengwj.R;
import com.evnotra.xiachengwj.home_patient.adapter.CoursePushForDiseaseAdapter;
import com.evnotra.xiachengwj.utils.Constants;
import com.google.android.flexbox.FlexboxLayout;
import com.lidroid.xutils.exception.HttpException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * One listener serves the add-disease row, the see-plan link and the submit button, and onClick
 * dispatches on the view id.
 */
public class AddPatientActivity extends BaseActivity implements View.OnClickListener {

    private View rootView; //根view
    /**
     * Bed the patient is added to, read from the launching bundle. It is 0 when the bundle has no
     * bedId, and it is sent as-is in the submit request.
     */
    private long bedId;
    private EditText edtName, edtInId;
    private LinearLayout llAddDisease, llSetDisease;
    private FlexboxLayout fblSelect, fblCommon;
    private RelativeLayout rlSubmit;
    private ListView lvPatientPushPlan;
    private TextView tvSeePlan;
    private CoursePushForDiseaseAdapter coursePushForDiseaseAdapter;
    private boolean isPush;//医院是否开启精准推送

    /**
     * The hospital id is appended as a path segment after a slash, not sent as a query parameter.
     */
    private final String GET_HOSPITAL_IS_PUSH = Constants.HTTP_REQUEST_PREFIX + "/care-nurse/hospital/infoById";
    private final String GET_COMMON_DISEASE = Constants.DISEASE_HOST + "/accurate-web/accurate/disease/read/app/list";
    private final String POST_ADD_PATIENT = Constants.HTTP_REQUEST_PREFIX + "/care-nurse/patient/inhospital/addPatient/byNurse";
    private final String GET_PUSH_PLAN = Constants.HTTP_REQUEST_PREFIX + "/care-nurse/accurate/push/course/plan/list";

    //已选择疾病
    private List<DiseaseForSearchVO> selectList = new ArrayList<>();
    //常规疾病(未选择+已选择)
    private List<DiseaseForSearchVO> commonList = new ArrayList<>();
    //推送疾病内容
    private List<CoursePushForDiseaseVO> pushList = new ArrayList<>();
    /**
     * Starts false and is set true only by the confirm button of the duplicate dialog. It is never
     * reset, so any later submit from this screen is also forced.
     */
    private boolean coercionAdd = false;//是否强制添加(补录已存在病人)

    @Override
    public void setUpUI(Bundle savedInstanceState) {
        rootView = LayoutInflater.from(this).inflate(R.layout.activity_add_patient2, null);
        setContentView(rootView);
        setTitle("添加患者");

        bedId = getBundle().getLong("bedId", 0);

        initView();
        // The common-disease request is chained from this request's success, so no diseases are
        // fetched until the push flag is known.
        getIsPush();

    }


    private void initView() {

        edtName = (EditText) findViewById(R.id.edt_name);
        edtInId = (EditText) findViewById(R.id.edt_in_id);
        llAddDisease = (LinearLayout) findViewById(R.id.ll_add_disease);
        llAddDisease.setOnClickListener(this);
        llSetDisease = (LinearLayout) findViewById(R.id.ll_set_disease);

        fblSelect = (FlexboxLayout) findViewById(R.id.fbl_select);
        fblCommon = (FlexboxLayout) findViewById(R.id.fbl_common);

        rlSubmit = (RelativeLayout) findViewById(R.id.rl_submit);
        rlSubmit.setOnClickListener(this);

        lvPatientPushPlan = (ListView) findViewById(R.id.lv_patient_push_plan);
        lvPatientPushPlan.setVisibility(View.GONE);
        tvSeePlan = (TextView) findViewById(R.id.tv_see_plan);
        tvSeePlan.setOnClickListener(this);
    }

    //判断医院是否开启精准推送
    private void getIsPush() {

        showLoading2("");
        HttpUtil.sendGetRequest(this, GET_HOSPITAL_IS_PUSH + "/" + CommonCacheUtil.getHospitalId(), null, false, new HttpStringCallback<String>() {
            @Override
            public void onFailed(HttpException exception, String msg) {
                dismissProgressDialog();
                showToast(msg);
            }

            @Override
            public void onSucceed(BaseResult result) {
                dismissProgressDialog();
                if (result.isSuccess()) {

                    // Only a value of 1 enables disease selection. Any other value hides
                    // llSetDisease, and no common diseases are loaded.
                    int flag = result.getAsJsonObject().getIntValue("accuratePush");
                    if (flag == 1) {
                        isPush = true;
                        getData();
                    } else {
                        isPush = false;
                        llSetDisease.setVisibility(View.GONE);
                    }

                } else
                    showToast(result.getErrMsg());
            }
        });
    }

    //获取常规疾病
    private void getData() {

        showLoading2("");
        // Cleared before the request so a repeated call replaces the common diseases instead of
        // appending a second copy.
        commonList.clear();
        Map<String, String> params = new HashMap<>();
        // Asks for page 1 of hot diseases for this hospital, nine per page, with an empty search
        // text.
        params.put("hotDiseaseFlag", "1");
        params.put("hospitalId", CommonCacheUtil.getHospitalId());
        params.put("searchContent", "");
        params.put("pageSize", "9");
        params.put("pageNum", "1");
        HttpUtil.sendGetRequest(this, GET_COMMON_DISEASE, params, false, new HttpStringCallback<String>() {
            @Override
            public void onFailed(HttpException exception, String msg) {
                dismissProgressDialog();
                showToastLong(msg);
            }

            @Override
            public void onSucceed(BaseResult result) {
                dismissProgressDialog();
                if (result.isSuccess()) {

                    List<DiseaseForSearchVO> data = result.toArray(DiseaseForSearchVO.class, "result");
                    commonList.addAll(data);
                    updateFbl();
                } else
                    showToastLong(result.getErrMsg());
            }
        });
    }

    //更新常规/已选择栏
    private void updateFbl() {

        // Both bars are rebuilt from scratch, so the two lists, not the views, hold the selection
        // state.
        fblSelect.removeAllViews();

        for (final DiseaseForSearchVO vo : selectList) {
            fblSelect.addView(generateTextViewForSelect(vo));
        }

        fblCommon.removeAllViews();
        for (final DiseaseForSearchVO vo : commonList) {
            fblCommon.addView(generateTextViewForCommon(vo));
        }
    }

    //产生普通选择项
    private LinearLayout generateTextViewForCommon(final DiseaseForSearchVO vo) {

        LinearLayout linearLayout = new LinearLayout(AddPatientActivity.this);
        FlexboxLayout.LayoutParams lp = new FlexboxLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        linearLayout.setLayoutParams(lp);

        // Sizes are dp converted to pixels. If 15 dp is 45 px on a 3x screen, the chip gets 15 px
        // top and bottom padding and a 30 px bottom margin; both values use integer division.
        int paddingRight = CommonUtil.dip2px(this, 15);
        int marginLeft = CommonUtil.dip2px(this, 5);

        TextView tv = new TextView(this);
        LinearLayout.LayoutParams tvLp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        tvLp.leftMargin = marginLeft;
        tvLp.rightMargin = marginLeft;
        tvLp.bottomMargin = paddingRight * 2 / 3;

        tv.setLayoutParams(tvLp);
        tv.setGravity(Gravity.CENTER);
        tv.setPadding(paddingRight, paddingRight / 3, paddingRight, paddingRight / 3);
        tv.setText(vo.getDiseaseName());
        tv.setSingleLine(true);
        tv.setEllipsize(TextUtils.TruncateAt.END);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tv.setBackground(getResources().getDrawable(R.drawable.bg_gray_follow));


        // A selected disease stays in the common bar but is greyed out, and tapping it only shows
        // a toast, so it cannot be added twice from here.
        if (vo.isSelect()) {

            tv.setTextColor(ActivityCompat.getColor(this, R.color.c4_color));
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showToast("该疾病已被选择");
                }
            });
        } else {

            tv.setTextColor(ActivityCompat.getColor(this, R.color.c2_color));
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    checkSelectDisease(vo);
                }
            });
        }


        linearLayout.addView(tv);

        return linearLayout;

    }


    //产生已选择项  带删除按钮
    private LinearLayout generateTextViewForSelect(final DiseaseForSearchVO vo) {

        int paddingRight = CommonUtil.dip2px(this, 15);
        int marginLeft = CommonUtil.dip2px(this, 5);

        LinearLayout linearLayout = new LinearLayout(AddPatientActivity.this);
        FlexboxLayout.LayoutParams lp = new FlexboxLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        // Margins are 5 dp on the left, half that (integer-halved pixels) on the right and 10 dp
        // below. The chip has no right padding because the delete icon pads itself.
        lp.setMargins(marginLeft, 0, marginLeft / 2, marginLeft * 2);
        linearLayout.setLayoutParams(lp);
        linearLayout.setPadding(paddingRight / 2, paddingRight / 3, 0, paddingRight / 3);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.setGravity(Gravity.CENTER_VERTICAL);
        linearLayout.setBackgroundResource(R.drawable.bg_blue_btn);

        TextView tv = new TextView(this);
        LinearLayout.LayoutParams tvLp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        // Weight 1 lets the name take the remaining width and be ellipsized, which keeps the
        // delete icon visible for long names.
        tvLp.weight = 1;
        tv.setLayoutParams(tvLp);
        tv.setText(vo.getDiseaseName());
        tv.setSingleLine(true);
        tv.setEllipsize(TextUtils.TruncateAt.END);
        tv.setTextColor(ActivityCompat.getColor(this, R.color.c1_color));
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);


        linearLayout.addView(tv);


        ImageView iv = new ImageView(this);
        LinearLayout.LayoutParams ivLp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        ivLp.gravity = Gravity.CENTER_VERTICAL;
        iv.setLayoutParams(ivLp);
        iv.setPadding(paddingRight / 2, 0, paddingRight / 2, 0);
        iv.setImageResource(R.drawable.icon_del_2x);

        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Matches by getId(), removes only the first match and then stops iterating.
                Iterator<DiseaseForSearchVO> iter = selectList.iterator();
                while (iter.hasNext()) {
                    final DiseaseForSearchVO b = iter.next();

                    if (b.getId() == vo.getId()) {
                        iter.remove();

                        // Called only after removal, so the toggle clears the flag in commonList
                        // and redraws both bars. A disease that came from search and is not in
                        // commonList gets no redraw from the toggle, so both bars are redrawn here.
                        updateStateForCommon(vo);
                        updateFbl();

                        break;
                    }
                }


            }
        });

        linearLayout.addView(iv);

        return linearLayout;

    }

    //更新常规选择 选择状态
    private void updateStateForCommon(DiseaseForSearchVO vo) {

        // The flag is flipped, not set, so callers must call this exactly once per selection
        // change: once after adding and once after removing. An id not in commonList changes
        // nothing and triggers no redraw.
        Iterator<DiseaseForSearchVO> iter = commonList.iterator();
        while (iter.hasNext()) {
            final DiseaseForSearchVO b = iter.next();

            if (b.getId() == vo.getId()) {
                boolean isSel = b.isSelect();
                b.setSelect(!isSel);
                updateFbl();

                break;
            }
        }

    }

    //未选择过的疾病加入已选择栏
    private void checkSelectDisease(DiseaseForSearchVO vo) {

        // A duplicate id is ignored without a message. This covers both a repeated tap and a
        // search result that is already chosen.
        for (DiseaseForSearchVO item : selectList) {
            if (item.getId() == vo.getId())
                return;
        }

        selectList.add(vo);
        // The chip is appended directly because updateStateForCommon redraws only when the disease
        // is also in commonList. For a disease found only through search, this append is the only
        // display update.
        fblSelect.addView(generateTextViewForSelect(vo));

        updateStateForCommon(vo);

    }


    //返回搜索选择的疾病
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The request code matches the 101 passed when onClick opens SearchDiseaseActivity. A
        // missing selectDisease extra is ignored.
        if (requestCode == 101 && resultCode == 101) {

            DiseaseForSearchVO vo = (DiseaseForSearchVO) data.getSerializableExtra("selectDisease");
            if (vo != null) {
                checkSelectDisease(vo);
            }

        }
    }


    /**
     * 动态设置ListView的高度
     *
     * @param listView
     */
    private void setListViewHeightBasedOnChildren(ListView listView, BaseAdapter listAdapter) {
        if (listAdapter == null) {
            return;
        }
        // Measures each row with unspecified specs, sums the heights, then adds one divider
        // between each pair of rows. For example, three rows of 100 px with a 2 px divider give
        // 300 + 2 * 2 = 304 px.
        int totalHeight = 0;
        for (int i = 0; i < listAdapter.getCount(); i++) {
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        listView.setLayoutParams(params);

    }

    private void sendData() {

        showLoading2("");
        Map<String, String> params = new HashMap<>();
        // diseaseIds is an empty string when no disease is selected, and the request is still
        // sent.
        params.put("bedId", String.valueOf(bedId));
        params.put("diseaseIds", diseaseIdsToStr());
        params.put("hospitalId", CommonCacheUtil.getHospitalId());
        params.put("medicalRecordNumber", edtInId.getText().toString());
        params.put("patientName", edtName.getText().toString());
        params.put("nurseId", CommonCacheUtil.getUserId());
        // Sent as the text "true" or "false". It is false on the first attempt and true after the
        // user confirms in the duplicate dialog.
        params.put("coercionAdd", String.valueOf(coercionAdd));


        HttpUtil.sendPostRequest(this, POST_ADD_PATIENT, params, false, new HttpStringCallback<String>() {
            @Override
            public void onFailed(HttpException exception, String msg) {
                dismissProgressDialog();
                showToast(msg);
            }

            @Override
            public void onSucceed(BaseResult result) {
                dismissProgressDialog();
                if (result.isSuccess()) {

                    // The new record's id is handed to ShowQrCodeActivity. finish() then closes
                    // this form so going back does not return to it.
                    long id = result.getAsJsonObject().getLongValue("patientInhospitalInfoId");
                    Bundle bundle = new Bundle();
                    bundle.putLong("inHsptInfoId", id);
                    TransitionUtil.startActivity(AddPatientActivity.this, ShowQrCodeActivity.class, bundle);
                    finish();
                } else if (result.getErrCode().equals("101")) {//病人已存在,需要用户决定是否强制添加
                    checkRepeat(result.getErrMsg());
                } else
                    showToast(result.getErrMsg());
            }
        });
    }

    //弹出对话框提示是否强制添加
    private void checkRepeat(String msg) {

        // The dialog has an empty title and shows the server's error text as its message.
        final AlertDialog alertDialog = new AlertDialog(this).
                setDisplayMsg("", msg, false);

        alertDialog.getTvTitle().setTextColor(getResources().getColor(R.color.blue_text));
        // Dismissing leaves coercionAdd false, so the user can correct the fields and submit
        // normally again.
        alertDialog.setNegative("重新填写", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        alertDialog.setPositive("确认申请", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                // Must be set before sendData, which reads it while building the request
                // parameters.
                coercionAdd = true;
                sendData();
            }
        });
        alertDialog.show();
    }

    //已选择疾病id,以逗号分隔
    public String diseaseIdsToStr() {
        if (BaseUtil.isEmpty(selectList)) {
            return "";
        }
        // For example, ids 3 and 7 build "3,7," and the substring drops the trailing comma to give
        // "3,7". An empty selection returns early, so the substring never runs on an empty string.
        String str = "";
        for (DiseaseForSearchVO vo : selectList) {
            str = str + vo.getId() + ",";
        }
        return str.substring(0, str.length() - 1);
    }

    //获取推送计划
    private void getPushData() {

        // The list is cleared first, and on success it is replaced by the parsed list. A failed
        // request therefore leaves it empty while the ListView still shows its old adapter.
        pushList.clear();
        showLoading2("");
        Map<String, String> params = new HashMap<>();
        params.put("diseaseIds", diseaseIdsToStr());
        params.put("nurseId", CommonCacheUtil.getUserId());

        HttpUtil.sendGetRequest(this, GET_PUSH_PLAN, params, false, new HttpStringCallback<String>() {
            @Override
            public void onFailed(HttpException exception, String msg) {

                dismissProgressDialog();
                showToast(msg);

            }

            @Override
            public void onSucceed(BaseResult result) {
                dismissProgressDialog();
                if (result.isSuccess()) {
                    lvPatientPushPlan.setVisibility(View.VISIBLE);
                    pushList = result.toArray(CoursePushForDiseaseVO.class);
                    // A new adapter is built on each successful load instead of refreshing the
                    // previous one.
                    coursePushForDiseaseAdapter = new CoursePushForDiseaseAdapter(AddPatientActivity.this, pushList);
                    lvPatientPushPlan.setAdapter(coursePushForDiseaseAdapter);
                    // Sized to the full content height so every plan row is shown without the
                    // ListView scrolling on its own.
                    setListViewHeightBasedOnChildren(lvPatientPushPlan, coursePushForDiseaseAdapter);
                } else
                    showToast(result.getErrMsg());

            }
        });

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_add_disease:
                TransitionUtil.startActivityForResult(this, SearchDiseaseActivity.class, 101);
                break;
            case R.id.tv_see_plan:
                // With no disease selected, the plan list is hidden rather than left showing
                // results for an earlier selection.
                if (BaseUtil.isEmpty(selectList)) {
                    showToast("请添加患者疾病");
                    lvPatientPushPlan.setVisibility(View.GONE);
                } else {
                    getPushData();
                }
                break;


            case R.id.rl_submit:

                String name = edtName.getText().toString();
                String inId = edtInId.getText().toString();

                // The name is checked before the record number, so only the first missing field is
                // reported. Diseases are optional for submitting.
                if (BaseUtil.isEmpty(name)) {
                    showToast("请输入患者姓名");
                    // This return leaves onClick entirely, so sendData is not reached.
                    return;
                }

                if (BaseUtil.isEmpty(inId)) {
                    showToast("请输入患者住院号");
                    return;
                }


                sendData();
                break;


        }


    }
}
