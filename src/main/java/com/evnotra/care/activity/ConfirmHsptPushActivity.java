/*
 * Confirms a patient's admission. It shows the patient from the "vo" bundle extra, loads a row of
 * common diseases for the hospital, and lets the nurse build a set of chosen diseases. Diseases
 * can be picked from that row or through SearchDiseaseActivity, and the chosen set appears as
 * removable chips. selectList and commonList are the shared state: the isSelect flag on a
 * commonList item mirrors whether that disease is in selectList, and updateStateForCommon flips it
 * on each add and remove. "See plan" fetches the push-course plan for the chosen disease ids.
 * "Submit" posts the admission with those ids, and on success the activity finishes with result
 * code 100.
 */
package com.evnotra.care.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evnotra.care.R;
import com.evnotra.care.adapter.CoursePushForDiseaseAdapter;
import com.evnotra.core.base.BaseActivity;
import com.evnotra.core.utils.TransitionUtil;
import com.evnotra.core.utils.http.HttpStringCallback;
import com.evnotra.core.utils.http.HttpUtil;
import com.evnotra.interact.vo.care.CoursePushForDiseaseVO;
import com.evnotra.interact.vo.care.DiseaseForSearchVO;
import com.evnotra.interact.vo.care.PatientInhospitalInfoVO;
import com.evnotra.nurse.utils.BaseUtil;
import com.evnotra.nurse.utils.CommonCacheUtil;
import com.evnotra.nurse.utils.CommonUtil;
import com.evnotra.nurse.utils.StaticHolder;
import com.evnotra.nurse.vo.BaseResult;
import com.google.android.flexbox.FlexboxLayout;
import com.lidroid.xutils.exception.HttpException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ConfirmHsptPushActivity extends BaseActivity implements View.OnClickListener {

    private TextView tvName;
    private TextView tvPatientInfo;
    private LinearLayout llAddDisease;
    private FlexboxLayout fblSelect;
    private FlexboxLayout fblCommon;
    private RelativeLayout rlSubmit;
    private ListView lvPatientPushPlan;
    private TextView tvSeePlan;
    private CoursePushForDiseaseAdapter coursePushForDiseaseAdapter;

    private final String GET_COMMON_DISEASE = StaticHolder.getSupport().getDiseaseHost()
            + "/accurate-web/accurate/disease/read/app/list";
    private final String POST_IN_HSP_PATIENT = StaticHolder.getSupport().getHttpRequestPrefix()
            + "/care-nurse/patient/inhospital/inHospital";
    private final String GET_PUSH_PLAN = StaticHolder.getSupport().getHttpRequestPrefix()
            + "/care-nurse/accurate/push/course/plan/list";

    /**
     * The diseases chosen so far, in the order they were added. This order also sets the order of
     * ids in diseaseIdsToStr.
     */
    private List<DiseaseForSearchVO> selectList = new ArrayList<>();
    /**
     * Common diseases from the server. Each item's isSelect flag decides its colour and click
     * behaviour in the common row.
     */
    private List<DiseaseForSearchVO> commonList = new ArrayList<>();
    private List<CoursePushForDiseaseVO> pushList = new ArrayList<>();
    private LocalBroadcastManager manager;
    private PatientInhospitalInfoVO vo;

    @Override
    public void setUpUI(Bundle savedInstanceState) {
        View rootView = LayoutInflater.from(this).inflate(R.layout.activity_confirm_hsp_push, null);
        setContentView(rootView);
        setTitle("确认入院");
        initView();
        getData();
        // When the bundle has no "vo", the name and patient-info fields are left unset.
        vo = (PatientInhospitalInfoVO) getBundle().getSerializable("vo");
        if (vo != null) {
            tvName.setText(vo.getName());
            // Renders as "<bed>床  |  住院号：<record number>".
            tvPatientInfo.setText(vo.getBedName() + "床" + "  |  " + "住院号：" + vo.getMedicalRecordNumber());
        }
    }

    private void initView() {
        tvName = (TextView) findViewById(R.id.tv_name);
        tvPatientInfo = (TextView) findViewById(R.id.tv_patient_info);
        //添加疾病
        llAddDisease = (LinearLayout) findViewById(R.id.ll_add_disease);
        llAddDisease.setOnClickListener(this);
        //选中的疾病
        fblSelect = (FlexboxLayout) findViewById(R.id.fbl_select);
        //常用疾病
        fblCommon = (FlexboxLayout) findViewById(R.id.fbl_common);

        rlSubmit = (RelativeLayout) findViewById(R.id.rl_submit);
        rlSubmit.setOnClickListener(this);

        lvPatientPushPlan = (ListView) findViewById(R.id.lv_patient_push_plan);
        //默认隐藏
        lvPatientPushPlan.setVisibility(View.GONE);
        //查看计划
        tvSeePlan = (TextView) findViewById(R.id.tv_see_plan);
        tvSeePlan.setOnClickListener(this);

        manager = LocalBroadcastManager.getInstance(this);
    }


    /**
     * 初始化，查询常用疾病
     */
    private void getData() {
        showLoading2("");
        // Cleared before the request, so commonList ends up holding only this response.
        commonList.clear();

        Map<String, String> params = new HashMap<>();
        // Asks for the first page with a page size of 9, with an empty search text and the
        // hot-disease flag set.
        params.put("hotDiseaseFlag", "1");
        params.put("hospitalId", CommonCacheUtil.getHospitalId());
        params.put("searchContent", "");
        params.put("pageSize", "9");
        params.put("pageNum", "1");

        HttpUtil.sendGetRequest(this, GET_COMMON_DISEASE, params, false, new HttpStringCallback<String>() {
            @Override
            public void onFailed(HttpException e, String msg) {
                dismissProgressDialog();
                showToastLong(msg);
            }

            @Override
            public void onSucceed(BaseResult result) {
                dismissProgressDialog();
                if (result.isSuccess()) {
                    List<DiseaseForSearchVO> data = result.toArray(DiseaseForSearchVO.class, "result");
                    commonList.addAll(data);
                    // Both rows are rebuilt, so any diseases already chosen keep their chips.
                    updateFbl();
                } else {
                    showToastLong(result.getErrMsg());
                }
            }
        });
    }

    /**
     * 刷新FlexBoxLayout
     */
    private void updateFbl() {
        //已选疾病
        fblSelect.removeAllViews();
        for (DiseaseForSearchVO vo : selectList) {
            fblSelect.addView(generateTextViewForSelect(vo));
        }
        //常用疾病
        fblCommon.removeAllViews();
        for (DiseaseForSearchVO vo : commonList) {
            fblCommon.addView(generateTextViewForCommon(vo));
        }
    }

    /**
     * 生成常用疾病列表项
     */
    private LinearLayout generateTextViewForCommon(final DiseaseForSearchVO vo) {
        LinearLayout linearLayout = new LinearLayout(this);
        FlexboxLayout.LayoutParams lp = new FlexboxLayout.LayoutParams(FlexboxLayout.LayoutParams.WRAP_CONTENT, FlexboxLayout.LayoutParams.WRAP_CONTENT);
        linearLayout.setLayoutParams(lp);

        // The name paddingRight is used as a base unit for several sizes. If dip2px(15) gives 45
        // px and dip2px(5) gives 15 px, the chip gets 45 px side padding, 15 px top and bottom
        // padding, 15 px side margins and a 30 px bottom margin.
        int paddingRight = CommonUtil.dip2px(this, 15);
        int marginLeft = CommonUtil.dip2px(this, 5);

        TextView tv = new TextView(this);
        LinearLayout.LayoutParams tvLp = new LinearLayout.LayoutParams(FlexboxLayout.LayoutParams.WRAP_CONTENT, FlexboxLayout.LayoutParams.WRAP_CONTENT);
        tvLp.leftMargin = marginLeft;
        tvLp.rightMargin = marginLeft;
        tvLp.bottomMargin = paddingRight * 2 / 3;
        tv.setLayoutParams(tvLp);

        tv.setGravity(Gravity.CENTER);
        tv.setPadding(paddingRight, paddingRight / 3, paddingRight, paddingRight / 3);
        tv.setText(vo.getDiseaseName());
        tv.setSingleLine();
        tv.setEllipsize(TextUtils.TruncateAt.END);

        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tv.setBackground(getResources().getDrawable(R.drawable.bg_gray_follow));
        // An already chosen common disease is drawn in c4_color and only shows a toast when
        // tapped. An unchosen one is drawn in c2_color and, when tapped, goes through
        // checkSelectDisease.
        if (vo.isSelect()) {
            tv.setTextColor(ActivityCompat.getColor(ConfirmHsptPushActivity.this, R.color.c4_color));
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showToast("该疾病已被选择");
                }
            });
        } else {
            tv.setTextColor(ActivityCompat.getColor(ConfirmHsptPushActivity.this, R.color.c2_color));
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

    /**
     * 生成选中的疾病列表项
     */
    private LinearLayout generateTextViewForSelect(final DiseaseForSearchVO vo) {
        int paddingRight = CommonUtil.dip2px(this, 15);
        int marginLeft = CommonUtil.dip2px(this, 5);

        LinearLayout linearLayout = new LinearLayout(this);
        FlexboxLayout.LayoutParams lp = new FlexboxLayout.LayoutParams(FlexboxLayout.LayoutParams.WRAP_CONTENT, FlexboxLayout.LayoutParams.WRAP_CONTENT);
        // The left margin is the full small unit, the right margin half of it and the bottom
        // margin double it. With 15 px this gives 15, 7 and 30 px.
        lp.setMargins(marginLeft, 0, marginLeft / 2, marginLeft * 2);
        linearLayout.setLayoutParams(lp);

        // There is no right padding because the delete icon below adds its own horizontal padding.
        linearLayout.setPadding(paddingRight / 2, paddingRight / 3, 0, paddingRight / 3);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.setGravity(Gravity.CENTER_VERTICAL);
        linearLayout.setBackgroundResource(R.drawable.bg_blue_btn);

        TextView tv = new TextView(this);
        LinearLayout.LayoutParams tvLp = new LinearLayout.LayoutParams(FlexboxLayout.LayoutParams.WRAP_CONTENT, FlexboxLayout.LayoutParams.WRAP_CONTENT);
        tvLp.weight = 1.f;
        tv.setLayoutParams(tvLp);
        tv.setText(vo.getDiseaseName());
        tv.setSingleLine();
        tv.setEllipsize(TextUtils.TruncateAt.END);
        tv.setTextColor(ActivityCompat.getColor(ConfirmHsptPushActivity.this, R.color.c1_color));
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);

        linearLayout.addView(tv);

        ImageView iv = new ImageView(this);
        LinearLayout.LayoutParams ivLp = new LinearLayout.LayoutParams(FlexboxLayout.LayoutParams.WRAP_CONTENT, FlexboxLayout.LayoutParams.WRAP_CONTENT);
        ivLp.gravity = Gravity.CENTER_VERTICAL;
        iv.setLayoutParams(ivLp);
        iv.setPadding(paddingRight / 2, 0, paddingRight / 2, 0);
        iv.setImageResource(R.drawable.icon_del_2x);
        // Removes only the first chosen item with the same id, then flips the matching common item
        // back to unchosen. updateFbl is called here as well because updateStateForCommon only
        // redraws when the disease is in the common list; without it, a searched-for disease's
        // chip would stay on screen.
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Iterator<DiseaseForSearchVO> iter = selectList.iterator();
                while (iter.hasNext()) {
                    DiseaseForSearchVO item = iter.next();
                    if (item.getId() == vo.getId()) {
                        iter.remove();
                        //刷新常用选项列表
                        updateStateForCommon(vo);
                        //不在常用列表中的疾病也要刷新已选列表
                        updateFbl();
                        break;
                    }
                }
            }
        });

        linearLayout.addView(iv);


        return linearLayout;
    }

    /**
     * Flips, rather than sets, the isSelect flag of the common item with the same id. This stays
     * correct because it is called exactly once after each add and once after each remove. When
     * the disease is not in commonList, nothing changes and nothing is redrawn.
     */
    private void updateStateForCommon(DiseaseForSearchVO vo) {
        Iterator<DiseaseForSearchVO> iter = commonList.iterator();
        while (iter.hasNext()) {
            DiseaseForSearchVO item = iter.next();
            if (item.getId() == vo.getId()) {
                boolean isSel = item.isSelect();
                item.setSelect(!isSel);

                updateFbl();
                break;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the request code and the result code must be 101. SearchDiseaseActivity has to
        // finish with result code 101 and put the disease under "selectDisease"; any other result
        // is ignored.
        if (requestCode == 101 && resultCode == 101) {//添加疾病回调

            DiseaseForSearchVO vo = (DiseaseForSearchVO) data.getSerializableExtra("selectDisease");
            if (vo != null) {
                checkSelectDisease(vo);
            }
        }
    }

    /**
     * 适合埋在scrollView里的ListView，动态计算ListView的高
     */
    private void setListViewHeightBasedOnChildren(ListView listView, BaseAdapter listAdapter) {
        // Sums the heights of freshly built rows, each measured with unconstrained specs, and adds
        // one divider between each pair of rows. For example, 3 rows of 120 px with a 2 px divider
        // give 360 + 2 × 2 = 364 px.
        if (listAdapter != null) {
            int totalHeight = 0;
            for (int i = 0; i < listAdapter.getCount(); i++) { // listAdapter.getCount()返回数据项的数目
                View listItem = listAdapter.getView(i, null, listView);
                listItem.measure(0, 0); // 计算子项View的宽高
                totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
            }
            ViewGroup.LayoutParams params = listView.getLayoutParams();
            // listView.getDividerHeight()获取子项间分隔符占用的高度
            params.height = totalHeight
                    + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
            // params.height最后得到整个ListView完整显示需要的高度
            listView.setLayoutParams(params);
        }
    }

    /**
     * Joins the chosen ids with commas and then trims the trailing comma. For example, ids 3 and 7
     * build "3,7," and return "3,7". With nothing chosen it returns "".
     */
    public String diseaseIdsToStr() {
        String ids = "";
        if (BaseUtil.isEmpty(selectList)) {
            return "";
        }
        for (DiseaseForSearchVO vo : selectList) {
            ids += vo.getId() + ",";
        }
        return ids.substring(0, ids.length() - 1);
    }

    /**
     * 点击常用疾病，添加到已选。
     */
    private void checkSelectDisease(DiseaseForSearchVO vo) {
        //已选择的列表里是否存在
        for (DiseaseForSearchVO item : selectList) {
            if (item.getId() == vo.getId()) {
                return;
            }
        }

        selectList.add(vo);
        // The new chip is appended directly. If the disease is also in the common row,
        // updateStateForCommon then rebuilds both rows anyway.
        fblSelect.addView(generateTextViewForSelect(vo));

        //刷新常用选项列表
        updateStateForCommon(vo);
    }

    /**
     * 点击确认入院，发送数据
     */
    private void sendData() {
        showLoading("");
        Map<String, String> params = new HashMap<>();
        // Reads vo, so this needs the "vo" bundle extra to have been present in setUpUI.
        params.put("patientInhospitalId", String.valueOf(vo.getPatientInhospitalId()));
        params.put("nurseId", CommonCacheUtil.getUserId());
        // If no disease is chosen, this sends an empty string.
        params.put("diseaseIds", diseaseIdsToStr());
        //网络请求
        HttpUtil.sendPostRequest(this, POST_IN_HSP_PATIENT, params, false, new HttpStringCallback<String>() {
            @Override
            public void onFailed(HttpException e, String msg) {
                dismissProgressDialog();
                showToastLong(msg);
            }

            @Override
            public void onSucceed(BaseResult result) {
                dismissProgressDialog();
                if (result.isSuccess()) {
                    // The server's message is shown on success too, and result code 100 tells the
                    // caller that the admission went through.
                    showToast(result.getErrMsg());
                    setResult(100);
                    finish();
                } else {
                    showToast(result.getErrMsg());
                }
            }
        });
    }

    /**
     * 点击查看计划，发送数据
     */
    private void getPushData() {
        // pushList is replaced by the response on success, so the clear only matters when the
        // request fails.
        pushList.clear();
        showLoading2("");
        Map<String, String> params = new HashMap<>();
        params.put("diseaseIds", diseaseIdsToStr());
        params.put("nurseId", CommonCacheUtil.getUserId());

        HttpUtil.sendGetRequest(this, GET_PUSH_PLAN, params, false, new HttpStringCallback<String>() {
            @Override
            public void onFailed(HttpException e, String msg) {
                dismissProgressDialog();
                showToast(msg);
            }

            @Override
            public void onSucceed(BaseResult result) {
                dismissProgressDialog();
                if (result.isSuccess()) {
                    lvPatientPushPlan.setVisibility(View.VISIBLE);
                    pushList = result.toArray(CoursePushForDiseaseVO.class);
                    coursePushForDiseaseAdapter = new CoursePushForDiseaseAdapter(ConfirmHsptPushActivity.this, pushList);
                    lvPatientPushPlan.setAdapter(coursePushForDiseaseAdapter);
                    // Must come after setAdapter because it measures rows built by this adapter.
                    // The fixed height lets the whole plan show inside the surrounding scroll
                    // view.
                    setListViewHeightBasedOnChildren(lvPatientPushPlan, coursePushForDiseaseAdapter);
                } else {
                    showToast(result.getErrMsg());
                }
            }
        });
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.rl_submit) {
            sendData();
        } else if (id == R.id.ll_add_disease) {
            //添加疾病
            showToast("添加疾病");
            // Request code 101 matches the check in onActivityResult.
            TransitionUtil.startActivityForResult(ConfirmHsptPushActivity.this, SearchDiseaseActivity.class, 101);
        } else if (id == R.id.tv_see_plan) {
            // With nothing chosen, no request is made and any plan shown earlier is hidden.
            if (selectList.size() == 0) {
                showToast("请添加患者疾病");
                lvPatientPushPlan.setVisibility(View.GONE);
            } else {
                getPushData();
            }
        }
    }
}
