/*
 * Confirms a patient's hospital admission by attaching diseases and submitting them. setUpUI shows
 * the patient from the "vo" extra and fetches up to nine common diseases. Tapping a common chip,
 * or returning from SearchDiseaseActivity with request code 101, adds a disease to selectList
 * through checkSelectDisease. selectList and commonList are the shared state: updateFbl redraws
 * the selected row and the common row from them, and updateStateForCommon keeps each common
 * disease's select flag in step. "See plan" fetches push plans for the selected ids; submit posts
 * them, sets result 100 and finishes.
 */
package com.evnotra.xiachengwj.home_patient.activity;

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
 * 确认 入院推送页面
 */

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

    /**
     * Hot-disease list, paged; getData asks for page 1 with nine items.
     */
    private final String GET_COMMON_DISEASE = Constants.DISEASE_HOST + "/accurate-web/accurate/disease/read/app/list";
    private final String POST_IN_HSP_PATIENT = Constants.HTTP_REQUEST_PREFIX + "/care-nurse/patient/inhospital/inHospital";
    private final String GET_PUSH_PLAN = Constants.HTTP_REQUEST_PREFIX + "/care-nurse/accurate/push/course/plan/list";

    /**
     * Diseases chosen for this admission; checkSelectDisease keeps out a second entry with the
     * same id.
     */
    private List<DiseaseForSearchVO> selectList = new ArrayList<>();
    /**
     * Common diseases from the server; each item's select flag is toggled as it enters or leaves
     * selectList.
     */
    private List<DiseaseForSearchVO> commonList = new ArrayList<>();
    private List<CoursePushForDiseaseVO> pushList = new ArrayList<>();

    private LocalBroadcastManager manager;

    /**
     * Admission record passed in under "vo"; sendData reads its patientInhospitalId.
     */
    private PatientInhospitalInfoVO vo;

    @Override
    public void setUpUI(Bundle savedInstanceState) {
        View rootView = LayoutInflater.from(this).inflate(R.layout.activity_confirm_hsp_push, null);
        setContentView(rootView);

        setTitle("确认入院");
        initView();
        getData();
        // Only the header depends on vo here; the common-disease request is already running and
        // does not use it.
        vo = (PatientInhospitalInfoVO) getBundle().getSerializable("vo");
        if(vo != null){
            tvName.setText(vo.getName());
            tvPatientInfo.setText(vo.getBedName() + "床  |  住院号：" + vo.getMedicalRecordNumber());
        }
    }

    private void initView() {
        tvName = (TextView) findViewById(R.id.tv_name);
        tvPatientInfo = (TextView) findViewById(R.id.tv_patient_info);
        llAddDisease = (LinearLayout) findViewById(R.id.ll_add_disease);
        llAddDisease.setOnClickListener(this);
        fblSelect = (FlexboxLayout) findViewById(R.id.fbl_select);
        fblCommon = (FlexboxLayout) findViewById(R.id.fbl_common);
        rlSubmit = (RelativeLayout) findViewById(R.id.rl_submit);
        rlSubmit.setOnClickListener(this);
        lvPatientPushPlan = (ListView) findViewById(R.id.lv_patient_push_plan);
        lvPatientPushPlan.setVisibility(View.GONE);
        tvSeePlan = (TextView) findViewById(R.id.tv_see_plan);
        tvSeePlan.setOnClickListener(this);
        manager = LocalBroadcastManager.getInstance(this);
    }

    private void getData() {
        showLoading2("");
        commonList.clear();
        Map<String, String> map = new HashMap<>();
        // The request sets hotDiseaseFlag to 1 and leaves searchContent empty, asking for the
        // first nine items with no search text; results are read from the "result" key.
        map.put("hotDiseaseFlag", "1");
        map.put("hospitalId", CommonCacheUtil.getHospitalId());
        map.put("searchContent", "");
        map.put("pageSize", "9");
        map.put("pageNum", "1");

        //获取常用疾病列表
        HttpUtil.sendGetRequest(this, GET_COMMON_DISEASE, map, false, new HttpStringCallback<String>() {

            @Override
            public void onFailed(HttpException exception, String errorMessage) {
                dismissProgressDialog();
                showToastLong(errorMessage);
            }

            @Override
            public void onSucceed(BaseResult result) {
                dismissProgressDialog();
                if (result.isSuccess()) {
                    List<DiseaseForSearchVO> list = result.toArray(DiseaseForSearchVO.class, "result");
                    commonList.addAll(list);
                    updateFbl();

                } else {
                    showToastLong(result.getErrMsg());
                }
            }
        });
    }

    /**
     * 更新下展现数据
     */
    private void updateFbl() {
        // Rebuilds both rows from scratch, so it is the one place that turns selectList and
        // commonList into chips; callers change the lists first, then call this.
        fblSelect.removeAllViews();
        for (DiseaseForSearchVO vo : selectList) {
            fblSelect.addView(generateTextViewForSelect(vo));
        }

        fblCommon.removeAllViews();
        for (DiseaseForSearchVO vo : commonList) {
            fblCommon.addView(generateTextViewForCommon(vo));
        }
    }

    /**
     * 当前展现的是常用的病种
     */
    private LinearLayout generateTextViewForCommon(final DiseaseForSearchVO vo) {

        //外层布局，用于控制标签的边距
        LinearLayout linearLayout = new LinearLayout(this);
        FlexboxLayout.LayoutParams lp = new FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        linearLayout.setLayoutParams(lp);

        // Example: if padding comes out as 30 px and marginLeft as 10 px, the chip gets 10 px side
        // margins, a 20 px bottom margin and 10 px top and bottom padding.
        int padding = CommonUtil.dip2px(this, 15);
        int marginLeft = CommonUtil.dip2px(this, 5);

        //内层
        TextView tv = new TextView(this);
        //TextView的父布局是LinearLayout
        LinearLayout.LayoutParams tvLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        tvLp.leftMargin = marginLeft;
        tvLp.rightMargin = marginLeft;
        tvLp.bottomMargin = padding * 2/3;
        tv.setLayoutParams(tvLp);

        tv.setGravity(Gravity.CENTER);
        tv.setPadding(padding, padding / 3, padding, padding / 3);

        tv.setText(vo.getDiseaseName());
        tv.setSingleLine(true);
        tv.setEllipsize(TextUtils.TruncateAt.END);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);

        tv.setBackground(getResources().getDrawable(R.drawable.bg_gray_follow));

        // A common disease whose select flag is set is drawn in c4_color and only shows a toast;
        // otherwise a tap adds it through checkSelectDisease.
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

    /**
     * 当前展现的是选中的病种
     */
    private LinearLayout generateTextViewForSelect(final DiseaseForSearchVO vo) {

        int padding = CommonUtil.dip2px(this, 15);
        int marginLeft = CommonUtil.dip2px(this, 5);

        LinearLayout linearLayout = new LinearLayout(this);
        FlexboxLayout.LayoutParams lp = new  FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Unlike common chips, selected chips put their spacing on the outer layout: left margin
        // marginLeft, right margin half of it, bottom margin twice it.
        lp.setMargins(marginLeft, 0, marginLeft /2, marginLeft*2);
        linearLayout.setLayoutParams(lp);
        linearLayout.setPadding(padding / 2, padding / 3, 0, padding / 3);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.setGravity(Gravity.CENTER_VERTICAL);
        linearLayout.setBackgroundResource(R.drawable.bg_blue_btn);

        TextView tv = new TextView(this);
        //TextView的父布局是LinearLayout，所以用LinearLayout.LayoutParams
        LinearLayout.LayoutParams tvLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Weight 1 lets the name take the leftover width, keeping the delete icon at the right
        // end; long names end with an ellipsis.
        tvLp.weight = 1;
        tv.setLayoutParams(tvLp);

        tv.setText(vo.getDiseaseName());
        tv.setSingleLine(true);
        tv.setEllipsize(TextUtils.TruncateAt.END);
        tv.setTextColor(ActivityCompat.getColor(this, R.color.c1_color));
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);

        linearLayout.addView(tv);

        ImageView iv = new ImageView(this);
        LinearLayout.LayoutParams ivLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ivLp.gravity = Gravity.CENTER_VERTICAL;
        iv.setLayoutParams(ivLp);

        iv.setPadding(padding / 2, 0, padding / 2, 0);
        iv.setImageResource(R.drawable.icon_del_2x);
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes the first entry with the same id, then updateStateForCommon flips that
                // disease's common flag back and redraws both rows.
                Iterator<DiseaseForSearchVO> iter = selectList.iterator();
                while (iter.hasNext()) {
                    DiseaseForSearchVO item = iter.next();
                    if (item.getId() == vo.getId()) {
                        iter.remove();
                        updateStateForCommon(vo);
                        break;
                    }
                }
            }
        });
        linearLayout.addView(iv);
        return linearLayout;
    }



    /**
     * 5.更新状态
     *
     */
    private void updateStateForCommon(DiseaseForSearchVO vo) {
        // Flips rather than sets the flag, so it relies on being called once on add and once on
        // remove; a disease not in commonList changes nothing but still triggers a redraw.
        Iterator<DiseaseForSearchVO> iter = commonList.iterator();
        while (iter.hasNext()) {
            DiseaseForSearchVO item = iter.next();
            if (item.getId() == vo.getId()) {
                boolean isSel = item.isSelect();
                item.setSelect(!isSel);
                break;
            }
        }

        //依然是调用此方法刷新界面
        updateFbl();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 101 is the one started from ll_add_disease; the search screen is expected to
        // answer with result code 101 and a "selectDisease" extra.
        if(requestCode == 101 && resultCode == 101) {
            DiseaseForSearchVO vo = (DiseaseForSearchVO) data.getSerializableExtra("selectDisease");

            if (vo != null) {
                checkSelectDisease(vo);
            }
        }
    }

    /**
     * 设置ListView高度
     *
     * @param listView
     * @param listAdapter
     */
    private void setListViewHeightBasedOnChildren(ListView listView, BaseAdapter listAdapter) {

        if (listAdapter == null) {
            return;
        }

        int totalHeight = 0;
        // Each row is built fresh and measured unconstrained, since measure(0, 0) passes
        // unspecified specs; the heights are summed.
        for (int i = 0; i < listAdapter.getCount(); i++) {
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Adds one divider between each pair of rows; e.g. three 100 px rows with 2 px dividers
        // give 304 px, so the list shows every row without scrolling itself.
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        listView.setLayoutParams(params);
    }


    /**
     * 将diseaseIds转换为String
     */
    public String diseaseIdsToStr(){

        String result;

        // Joins ids with commas; e.g. ids 12 and 34 build "12,34," and the substring drops the
        // trailing comma to give "12,34". An empty selection gives "".
        if(BaseUtil.isEmpty(selectList)){
            result = "";
        }else{
            String ids = "";
            for(DiseaseForSearchVO vo : selectList){
                ids += vo.getId() + ",";
            }

            result = ids.substring(0, ids.length() - 1);
        }
        return  result;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_add_disease:
                //添加常用疾病
                showToast("添加疾病");
                TransitionUtil.startActivityForResult(this, SearchDiseaseActivity.class, 101);
                break;

            case R.id.tv_see_plan:
                // With nothing selected, the plan list is hidden instead of requesting plans for
                // an empty id string.
                if(selectList.size() == 0) {
                    showToast("请添加患者疾病");
                    lvPatientPushPlan.setVisibility(View.GONE);
                }else {
                    getPushData();
                }
                break;

            case R.id.rl_submit:
                sendData();
                break;

        }
    }

    /**
     * 确认入院
     */
    private void sendData() {
        // Posts the admission with the joined disease ids; an empty selection still submits, with
        // diseaseIds as "".
        showLoading("");

        Map<String,String> params = new HashMap<>();

        params.put("patientInhospitalId", String.valueOf(vo.getPatientInhospitalId()));
        params.put("nurseId", CommonCacheUtil.getUserId());
        params.put("diseaseIds", diseaseIdsToStr());

        HttpUtil.sendPostRequest(this, POST_IN_HSP_PATIENT,params,false,new HttpStringCallback<String>() {
            @Override
            public void onFailed(HttpException exception, String errorMessage) {
                dismissProgressDialog();
                showToastLong(errorMessage);
            }

            @Override
            public void onSucceed(BaseResult result) {
                dismissProgressDialog();
                if(result.isSuccess()){
                    showToast(result.getErrMsg());

                    // Result code 100 tells the caller the admission went through; the screen
                    // closes only on success.
                    setResult(100);
                    finish();
                }else{
                    showToast(result.getErrMsg());
                }

            }
        });
    }

    private void checkSelectDisease(DiseaseForSearchVO vo) {
        // Returns early when the id is already selected, so a disease appears at most once in
        // selectList.
        for (DiseaseForSearchVO item : selectList) {
            if (item.getId() == vo.getId()) {
                return;
            }
        }
        selectList.add(vo);
        // updateStateForCommon below then redraws both rows from the lists.
        fblSelect.addView(generateTextViewForSelect(vo));

        //更新常用病种的选中状态并刷新界面
        updateStateForCommon(vo);

    }

    private void getPushData() {

        // The old list is cleared before the request; the plan list becomes visible only after a
        // successful response.
        pushList.clear();

        showLoading2("");

        Map<String, String> map = new HashMap<>();

        map.put("diseaseIds", diseaseIdsToStr());
        map.put("nurseId", CommonCacheUtil.getUserId());

        HttpUtil.sendGetRequest(this, GET_PUSH_PLAN, map, false, new HttpStringCallback<String>() {

            @Override
            public void onFailed(HttpException exception, String errorMessage) {
                dismissProgressDialog();
                showToast(errorMessage);
            }

            @Override
            public void onSucceed(BaseResult result) {
                dismissProgressDialog();
                if(result.isSuccess()){
                    //显示plan
                    lvPatientPushPlan.setVisibility(View.VISIBLE);

                    // Replaces pushList with the server list, then sizes the ListView to fit all
                    // of its rows.
                    pushList = result.toArray(CoursePushForDiseaseVO.class);
                    coursePushForDiseaseAdapter = new CoursePushForDiseaseAdapter(ConfirmHsptPushActivity.this, pushList);
                    lvPatientPushPlan.setAdapter(coursePushForDiseaseAdapter);
                    setListViewHeightBasedOnChildren(lvPatientPushPlan, coursePushForDiseaseAdapter);
                }else{
                    showToast(result.getErrMsg());
                }
            }
        });

    }
}
