/*
 * Lets a nurse pick in-hospital patients of the current ward from one of three tabbed lists, then
 * hand their ids either to a satisfaction-survey chooser or to a course-push screen. Setup
 * inflates the layout, binds the views, wires the three select-all switches and fires three GET
 * requests to one endpoint that differ only in the sort parameter. Each response fills its own
 * list (infos, infos2, infos3) and builds that tab's adapter. The index field records the active
 * tab and decides which adapter's selection the two action buttons read. Switching tabs copies
 * selections from the other two lists into the newly shown one by matching patientInhospitalId,
 * then recomputes all three selected-count labels.
 */
package com.evnotra.xiachengwj.home_patient.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evnotra.core.annotation.AbstractNoDataHandler;
import com.evnotra.core.annotation.NoData;
import com.evnotra.core.base.BaseActivity;
import com.evnotra.core.utils.TransitionUtil;
import com.evnotra.core.utils.http.HttpStringCallback;
import com.evnotra.core.utils.http.HttpUtil;
import com.evnotra.interact.vo.care.BatchPushPatientVO;
import com.evnotra.nurse.ui.standard.UISwitchButton;
import com.evnotra.nurse.ui.view.ReboundListView;
import com.evnotra.nurse.utils.BaseUtil;
import com.evnotra.nurse.utils.CommonCacheUtil;
import com.evnotra.nurse.utils.StringUtils;
import com.evnotra.nurse.vo.BaseResult;
import com.evnotra.xiachengwj.R;
import com.evnotra.xiachengwj.activity.PushCourseActivity;
import com.evnotra.xiachengwj.home_patient.adapter.BatchBedSequenceAdapter;
import com.evnotra.xiachengwj.home_patient.adapter.BatchDownSequenceAdapter;
import com.evnotra.xiachengwj.home_patient.adapter.BatchUpSequenceRightAdapter;
import com.evnotra.xiachengwj.utils.Constants;
import com.google.common.base.Joiner;
import com.lidroid.xutils.exception.HttpException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 批量推送活动
 *
 */
@NoData(drawable = R.drawable.empty_render_05, tips = R.string.empty_render_tips_07)
public class BatchPushActivityNew extends BaseActivity implements View.OnClickListener {


    /**
     * One list view per tab; only the one inside the visible la layout is on screen, but all three
     * keep their adapters and selections while hidden.
     */
    private ReboundListView bedListView, bedDownListView, bedUpListView;
    private TextView tvGuide1, tvGuide2, tvGuide3;
    private ImageView cursor1, cursor2, cursor3;
    private BatchBedSequenceAdapter bedAdapter;
    private BatchDownSequenceAdapter bedDownAdapter;
    private BatchUpSequenceRightAdapter bedUpAdapter;
    /**
     * Select-all switches, one per tab; each change listener below toggles every item in its
     * adapter and then refreshes its own count label.
     */
    private UISwitchButton checkBtn1, checkBtn2, checkBtn3;
    private RelativeLayout list1TitleLayout, list2TitleLayout, list3TitleLayout;
    private LinearLayout la1, la2, la3;
    private TextView tvSelectSum1, tvSelectSum2, tvSelectSum3;
    private TextView tvSatisfactorily, tvPush;
    /**
     * Endpoint shared by all three loaders; the request parameters differ only in the sort value,
     * so the three lists can hold the same patients in a different order.
     */
    private String GET_PATIENTS_IN_HOSPITAL_BY_NURSE_AND_WARD = Constants.HTTP_REQUEST_PREFIX + "/care-nurse/patient/inhospital/listByNurse";
    /**
     * Active tab, 1 to 3, set by the guide clicks. It starts at 2, so before any tab is clicked
     * the survey and push buttons read bedDownAdapter; any other value makes both buttons do
     * nothing.
     */
    private int index = 2;

    /**
     * Returns the first tab's switch; it stays null until initView has run.
     */
    public UISwitchButton getCheckBtn() {
        return checkBtn1;
    }

    public UISwitchButton getCheckBtn2() {
        return checkBtn2;
    }

    public UISwitchButton getCheckBtn3() {
        return checkBtn3;
    }

    @Override
    public void setUpUI(Bundle arg0) {
        // Inflated with no parent and set as content before initView, because every findViewById
        // there needs this hierarchy in place.
        View view = getLayoutInflater().inflate(R.layout.activity_batch_push_new, null);
        setContentView(view);
        initView();
    }

    private void initView() {
        this.setTitle("批量推送");
        tvSatisfactorily = (TextView) findViewById(R.id.tv_satisfactorily);
        tvPush = (TextView) findViewById(R.id.tv_push);

        tvGuide1 = (TextView) findViewById(R.id.tvGuide1);
        tvGuide2 = (TextView) findViewById(R.id.tvGuide2);
        tvGuide3 = (TextView) findViewById(R.id.tv_guide3);
        cursor1 = (ImageView) findViewById(R.id.imageView1);
        cursor2 = (ImageView) findViewById(R.id.cursor2);
        cursor3 = (ImageView) findViewById(R.id.cursor3);

        tvSelectSum1 = (TextView) findViewById(R.id.tv_select_sum1);
        tvSelectSum2 = (TextView) findViewById(R.id.tv_select_sum2);
        tvSelectSum3 = (TextView) findViewById(R.id.tv_select_sum3);

        checkBtn1 = (UISwitchButton) findViewById(R.id.check_btn1);
        checkBtn2 = (UISwitchButton) findViewById(R.id.check_btn2);
        checkBtn3 = (UISwitchButton) findViewById(R.id.check_btn3);

        // Labels start at "0" so a count is shown before any response arrives.
        tvSelectSum1.setText(StringUtils.getSpannableString(this, R.string.str_select_sum, "0"));
        tvSelectSum2.setText(StringUtils.getSpannableString(this, R.string.str_select_sum, "0"));
        tvSelectSum3.setText(StringUtils.getSpannableString(this, R.string.str_select_sum, "0"));

        bedListView = (ReboundListView) findViewById(R.id.bedListView);
        bedDownListView = (ReboundListView) findViewById(R.id.bedDownListView);
        bedUpListView = (ReboundListView) findViewById(R.id.bedUpListView);
        list1TitleLayout = (RelativeLayout) findViewById(R.id.list1_title_layout);
        list2TitleLayout = (RelativeLayout) findViewById(R.id.list2_title_layout);
        list3TitleLayout = (RelativeLayout) findViewById(R.id.list3_title_layout);
        la1 = (LinearLayout) findViewById(R.id.la_1);
        la2 = (LinearLayout) findViewById(R.id.la_2);
        la3 = (LinearLayout) findViewById(R.id.la_3);

        checkBtn1.setOnClickListener(this);
        tvGuide1.setOnClickListener(this);
        tvGuide2.setOnClickListener(this);
        tvGuide3.setOnClickListener(this);
        tvSatisfactorily.setOnClickListener(this);
        tvPush.setOnClickListener(this);

        // On each change the adapter checks or clears all its items, then the count is read back
        // from infos, not from the adapter; if no response has arrived yet the adapter is null,
        // nothing is toggled and the label shows the size of the still-empty selection, 0.
        checkBtn1.setOnChangedListener(new UISwitchButton.OnChangedListener() {

            @Override
            public void OnChanged(View v, boolean checkState) {
                if (bedAdapter != null) {
                    if (!checkState) {
                        bedAdapter.checkAllItems(false);
                    } else {
                        bedAdapter.checkAllItems(true);
                    }
                }
                setTvSelectSum1(String.valueOf(getCheckAll1Ids().size()));
            }

        });

        // Same handling as the first switch, applied to bedDownAdapter and infos2.
        checkBtn2.setOnChangedListener(new UISwitchButton.OnChangedListener() {

            @Override
            public void OnChanged(View v, boolean checkState) {
                if (bedDownAdapter != null) {
                    if (!checkState) {
                        bedDownAdapter.checkAllItems(false);
                    } else {
                        bedDownAdapter.checkAllItems(true);
                    }
                }
                setTvSelectSum2(String.valueOf(getCheckAll2Ids().size()));
            }

        });

        // Same handling as the first switch, applied to bedUpAdapter and infos3.
        checkBtn3.setOnChangedListener(new UISwitchButton.OnChangedListener() {

            @Override
            public void OnChanged(View v, boolean checkState) {
                if (bedUpAdapter != null) {
                    if (!checkState) {
                        bedUpAdapter.checkAllItems(false);
                    } else {
                        bedUpAdapter.checkAllItems(true);
                    }
                }
                setTvSelectSum3(String.valueOf(getCheckAll3Ids().size()));
            }
        });

        // Requests start only after every view is bound, since the callbacks call setAdapter on
        // the list views.
        getData();
    }

    /**
     * The three requests are asynchronous and may finish in any order; each callback touches only
     * its own list and adapter, so the end state does not depend on that order.
     */
    private void getData() {
        getData1();
        getData2();
        getData3();
    }

    /**
     * Backing lists per tab. They start empty so the selection loops and counts work before any
     * response, and a successful response replaces the list rather than merging into it.
     */
    private List<BatchPushPatientVO> infos = new ArrayList<BatchPushPatientVO>();
    private List<BatchPushPatientVO> infos2 = new ArrayList<BatchPushPatientVO>();
    private List<BatchPushPatientVO> infos3 = new ArrayList<BatchPushPatientVO>();

    /**
     * Loads the first tab with sort value "1". The nurse id comes from the cache and the ward id
     * from the static currentWardId, read at call time, so that field must be set before this
     * screen opens.
     */
    private void getData1() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("nurseId", String.valueOf(CommonCacheUtil.getUserId()));
        params.put("wardId", String.valueOf(InpatientAreaActivity.currentWardId));
        params.put("sortByInhospitalDateOrByBedNum", "1");
        params.put("isBatchPuch", "true");
        HttpUtil.sendGetRequest(this, GET_PATIENTS_IN_HOSPITAL_BY_NURSE_AND_WARD, params, false, new HttpStringCallback<String>() {

            @Override
            public void onFailed(HttpException exception, String msg) {
                // On a transport failure the no-data view is hidden and a toast shown; infos and
                // bedAdapter are left as they were, so tab 1 stays empty and its actions show the
                // select-first toast.
                AbstractNoDataHandler.ViewHelper.hide(BatchPushActivityNew.this);
                showToast("数据获取异常");
            }

            @Override
            public void onSucceed(BaseResult result) {

                if (result.isSuccess()) {

                    // The same list object is handed to the adapter just below, so the tab-sync
                    // loops in onClick change what this adapter shows by setting flags on its
                    // elements.
                    infos = result.toArray(BatchPushPatientVO.class);


                    // A new adapter is built on each success; until then bedAdapter is null, which
                    // onClick and the switch listener both check for.
                    bedAdapter = new BatchBedSequenceAdapter(BatchPushActivityNew.this,
                            infos);
                    bedListView.setAdapter(bedAdapter);

                } else {
                    // The server answered but reported an error: same handling as a failure, with
                    // the server's message in the toast.
                    AbstractNoDataHandler.ViewHelper.hide(BatchPushActivityNew.this);
                    showToast(result.getErrMsg());
                }

            }
        });

    }


    /**
     * Mirrors getData1 with sort value "2", filling infos2 and bedDownAdapter, the list for the
     * default tab.
     */
    private void getData2() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("nurseId", String.valueOf(CommonCacheUtil.getUserId()));
        params.put("wardId", String.valueOf(InpatientAreaActivity.currentWardId));
        params.put("sortByInhospitalDateOrByBedNum", "2");
        params.put("isBatchPuch", "true");
        HttpUtil.sendGetRequest(this, GET_PATIENTS_IN_HOSPITAL_BY_NURSE_AND_WARD, params, false, new HttpStringCallback<String>() {

            @Override
            public void onFailed(HttpException exception, String msg) {
                AbstractNoDataHandler.ViewHelper.hide(BatchPushActivityNew.this);
                showToast("数据获取异常");
            }

            @Override
            public void onSucceed(BaseResult result) {

                if (result.isSuccess()) {

                    infos2 = result.toArray(BatchPushPatientVO.class);

                    bedDownAdapter = new BatchDownSequenceAdapter(BatchPushActivityNew.this,
                            infos2);
                    bedDownListView.setAdapter(bedDownAdapter);

                } else {
                    AbstractNoDataHandler.ViewHelper.hide(BatchPushActivityNew.this);
                    showToast(result.getErrMsg());
                }

            }
        });

    }


    /**
     * Mirrors getData1 with sort value "3", filling infos3 and bedUpAdapter.
     */
    private void getData3() {

        Map<String, String> params = new HashMap<String, String>();
        params.put("nurseId", String.valueOf(CommonCacheUtil.getUserId()));
        params.put("wardId", String.valueOf(InpatientAreaActivity.currentWardId));
        params.put("sortByInhospitalDateOrByBedNum", "3");
        params.put("isBatchPuch", "true");
        HttpUtil.sendGetRequest(this, GET_PATIENTS_IN_HOSPITAL_BY_NURSE_AND_WARD, params, false, new HttpStringCallback<String>() {

            @Override
            public void onFailed(HttpException exception, String msg) {
                AbstractNoDataHandler.ViewHelper.hide(BatchPushActivityNew.this);
                showToast("数据获取异常");
            }

            @Override
            public void onSucceed(BaseResult result) {

                if (result.isSuccess()) {

                    infos3 = result.toArray(BatchPushPatientVO.class);

                    bedUpAdapter = new BatchUpSequenceRightAdapter(BatchPushActivityNew.this,
                            infos3);
                    bedUpListView.setAdapter(bedUpAdapter);

                } else {
                    AbstractNoDataHandler.ViewHelper.hide(BatchPushActivityNew.this);
                    showToast(result.getErrMsg());
                }

            }
        });

    }

    @SuppressWarnings("deprecation")
    @Override
    public void onClick(View v) {
        // The two action buttons act on the tab chosen by index; the three guide clicks change the
        // tab and merge selections.
        switch (v.getId()) {
            case R.id.tv_satisfactorily:
                // Example: on tab 1 with ids 12 and 15 selected, the survey chooser receives
                // "12,15".
                if (index == 1) {
                    // The null test comes first so the short-circuit skips getSelectedPatients on
                    // a tab whose data never loaded.
                    if (bedAdapter == null
                            || BaseUtil
                            .isEmpty(bedAdapter.getSelectedPatients())) {
                        showToast("请先选择患者！");
                    } else {
                        StringBuilder sb = new StringBuilder();
                        // appendTo writes the ids into sb and returns it, so toString gives the
                        // joined text; survey ids are comma-separated.
                        String patientInhospitalId = Joiner.on(",").appendTo(sb, bedAdapter.getSelectedPatientIds())
                                .toString();
                        Bundle bundle = new Bundle();
                        bundle.putString("patientInhospitalId", patientInhospitalId);
                        TransitionUtil.startActivity(this, SatisfactionSurveyChooseActivity.class, bundle);
                    }
                } else if (index == 2) {
                    if (bedDownAdapter == null
                            || BaseUtil
                            .isEmpty(bedDownAdapter.getSelectedPatients())) {
                        showToast("请先选择患者！");
                    } else {
                        StringBuilder sb = new StringBuilder();
                        String patientInhospitalId = Joiner.on(",").appendTo(sb, bedDownAdapter.getSelectedPatientIds()).toString();
                        Bundle bundle = new Bundle();
                        bundle.putString("patientInhospitalId", patientInhospitalId);
                        TransitionUtil.startActivity(this, SatisfactionSurveyChooseActivity.class, bundle);
                    }
                } else if (index == 3) {
                    if (bedUpAdapter == null
                            || BaseUtil
                            .isEmpty(bedUpAdapter.getSelectedPatients())) {
                        showToast("请先选择患者！");
                    } else {
                        StringBuilder sb = new StringBuilder();
                        String patientInhospitalId = Joiner.on(",").appendTo(sb, bedUpAdapter.getSelectedPatientIds()).toString();
                        Bundle bundle = new Bundle();
                        bundle.putString("patientInhospitalId", patientInhospitalId);
                        TransitionUtil.startActivity(this, SatisfactionSurveyChooseActivity.class, bundle);
                    }
                }

                break;
            case R.id.tv_push:
                if (index == 1) {
                    if (bedAdapter == null
                            || BaseUtil
                            .isEmpty(bedAdapter.getSelectedPatients())) {
                        showToast("请先选择患者！");
                    } else {
                        StringBuilder sb = new StringBuilder();
                        // Push ids are joined with a semicolon instead: ids 12 and 15 give
                        // "12;15".
                        String patientInhospitalId = Joiner.on(";").appendTo(sb, bedAdapter.getSelectedPatientIds())
                                .toString();
                        Bundle bundle = new Bundle();
                        bundle.putString("patientInhospitalId", patientInhospitalId);
                        // A fixed source tag and an empty patient name are sent with the ids.
                        bundle.putString("from", "BatchPushActivity");
                        bundle.putString("patientName", "");
                        TransitionUtil.startActivity(this, PushCourseActivity.class, bundle);
                    }
                } else if (index == 2) {
                    if (bedDownAdapter == null
                            || BaseUtil
                            .isEmpty(bedDownAdapter.getSelectedPatients())) {
                        showToast("请先选择患者！");
                    } else {
                        StringBuilder sb = new StringBuilder();
                        String patientInhospitalId = Joiner.on(";").appendTo(sb, bedDownAdapter.getSelectedPatientIds())
                                .toString();
                        Bundle bundle = new Bundle();
                        bundle.putString("patientInhospitalId", patientInhospitalId);
                        bundle.putString("from", "BatchPushActivity");
                        bundle.putString("patientName", "");
                        TransitionUtil.startActivity(this, PushCourseActivity.class, bundle);
                    }
                } else if (index == 3) {
                    if (bedUpAdapter == null
                            || BaseUtil
                            .isEmpty(bedUpAdapter.getSelectedPatients())) {
                        showToast("请先选择患者！");
                    } else {
                        StringBuilder sb = new StringBuilder();
                        String patientInhospitalId = Joiner.on(";").appendTo(sb, bedUpAdapter.getSelectedPatientIds())
                                .toString();
                        Bundle bundle = new Bundle();
                        bundle.putString("patientInhospitalId", patientInhospitalId);
                        bundle.putString("from", "BatchPushActivity");
                        bundle.putString("patientName", "");
                        TransitionUtil.startActivity(this, PushCourseActivity.class, bundle);
                    }
                }

                break;
            case R.id.tvGuide1:
                // Highlights guide 1 and its cursor and shows only the first title and content
                // layouts; the other two keep their state while hidden.
                index = 1;
                tvGuide1.setTextColor(getResources().getColor(R.color.home_patient_selectcolor));
                tvGuide2.setTextColor(getResources().getColor(R.color.black_font3));
                tvGuide3.setTextColor(getResources().getColor(R.color.black_font3));
                cursor1.setVisibility(View.VISIBLE);
                cursor2.setVisibility(View.INVISIBLE);
                cursor3.setVisibility(View.INVISIBLE);
                list1TitleLayout.setVisibility(View.VISIBLE);
                list2TitleLayout.setVisibility(View.GONE);
                list3TitleLayout.setVisibility(View.GONE);
                la1.setVisibility(View.VISIBLE);
                la2.setVisibility(View.GONE);
                la3.setVisibility(View.GONE);


                // Copies selections from the other tabs into infos by matching
                // patientInhospitalId: if id 7 is selected in tab 2, the id 7 entry in tab 1
                // becomes selected. Flags are only ever set to true here, so an item cleared in
                // another tab stays selected in this one.
                for (BatchPushPatientVO batchPushPatientVO : infos2) {
                    if (batchPushPatientVO.isSelected()) {
                        for (BatchPushPatientVO batchPushPatientVO2 : infos) {
                            if (batchPushPatientVO.getPatientInhospitalId() == batchPushPatientVO2.getPatientInhospitalId()) {
                                batchPushPatientVO2.setSelected(true);
                            }
                        }
                    }
                }

                for (BatchPushPatientVO batchPushPatientVO : infos3) {
                    if (batchPushPatientVO.isSelected()) {
                        for (BatchPushPatientVO batchPushPatientVO2 : infos) {
                            if (batchPushPatientVO.getPatientInhospitalId() == batchPushPatientVO2.getPatientInhospitalId()) {
                                batchPushPatientVO2.setSelected(true);
                            }
                        }
                    }
                }
                // Only the adapter of the tab now shown is notified; the others are notified when
                // their own tab is opened.
                if (bedAdapter != null) {
                    bedAdapter.notifyDataSetChanged();
                }
                // All three labels are recomputed from their lists so every count matches the
                // merged flags.
                setTvSelectSum1(String.valueOf(getCheckAll1Ids().size()));
                setTvSelectSum2(String.valueOf(getCheckAll2Ids().size()));
                setTvSelectSum3(String.valueOf(getCheckAll3Ids().size()));
                break;

            case R.id.tvGuide2:
                // Tab 2 mirrors tab 1: shows the second layouts and merges selections from infos
                // and infos3 into infos2.
                index = 2;
                tvGuide1.setTextColor(getResources().getColor(R.color.black_font3));
                tvGuide2.setTextColor(getResources().getColor(R.color.home_patient_selectcolor));
                tvGuide3.setTextColor(getResources().getColor(R.color.black_font3));
                cursor1.setVisibility(View.INVISIBLE);
                cursor2.setVisibility(View.VISIBLE);
                cursor3.setVisibility(View.INVISIBLE);
                list1TitleLayout.setVisibility(View.GONE);
                list2TitleLayout.setVisibility(View.VISIBLE);
                list3TitleLayout.setVisibility(View.GONE);
                la1.setVisibility(View.GONE);
                la2.setVisibility(View.VISIBLE);
                la3.setVisibility(View.GONE);
                for (BatchPushPatientVO batchPushPatientVO : infos) {
                    if (batchPushPatientVO.isSelected()) {
                        for (BatchPushPatientVO batchPushPatientVO2 : infos2) {
                            if (batchPushPatientVO.getPatientInhospitalId() == batchPushPatientVO2.getPatientInhospitalId()) {
                                batchPushPatientVO2.setSelected(true);
                            }
                        }
                    }
                }

                for (BatchPushPatientVO batchPushPatientVO : infos3) {
                    if (batchPushPatientVO.isSelected()) {
                        for (BatchPushPatientVO batchPushPatientVO2 : infos2) {
                            if (batchPushPatientVO.getPatientInhospitalId() == batchPushPatientVO2.getPatientInhospitalId()) {
                                batchPushPatientVO2.setSelected(true);
                            }
                        }
                    }
                }
                // Only bedDownAdapter is refreshed, as the merge changed only infos2.
                if (bedDownAdapter != null) {
                    bedDownAdapter.notifyDataSetChanged();
                }
                setTvSelectSum1(String.valueOf(getCheckAll1Ids().size()));
                setTvSelectSum2(String.valueOf(getCheckAll2Ids().size()));
                setTvSelectSum3(String.valueOf(getCheckAll3Ids().size()));
                break;

            case R.id.tv_guide3:
                // Tab 3 mirrors tab 1: shows the third layouts and merges selections from infos
                // and infos2 into infos3.
                index = 3;
                tvGuide1.setTextColor(getResources().getColor(R.color.black_font3));
                tvGuide2.setTextColor(getResources().getColor(R.color.black_font3));
                tvGuide3.setTextColor(getResources().getColor(R.color.home_patient_selectcolor));
                cursor1.setVisibility(View.INVISIBLE);
                cursor2.setVisibility(View.INVISIBLE);
                cursor3.setVisibility(View.VISIBLE);
                list1TitleLayout.setVisibility(View.GONE);
                list2TitleLayout.setVisibility(View.GONE);
                list3TitleLayout.setVisibility(View.VISIBLE);
                la1.setVisibility(View.GONE);
                la2.setVisibility(View.GONE);
                la3.setVisibility(View.VISIBLE);

                for (BatchPushPatientVO batchPushPatientVO : infos) {
                    if (batchPushPatientVO.isSelected()) {
                        for (BatchPushPatientVO batchPushPatientVO2 : infos3) {
                            if (batchPushPatientVO.getPatientInhospitalId() == batchPushPatientVO2.getPatientInhospitalId()) {
                                batchPushPatientVO2.setSelected(true);
                            }
                        }
                    }
                }

                for (BatchPushPatientVO batchPushPatientVO : infos2) {
                    if (batchPushPatientVO.isSelected()) {
                        for (BatchPushPatientVO batchPushPatientVO2 : infos3) {
                            if (batchPushPatientVO.getPatientInhospitalId() == batchPushPatientVO2.getPatientInhospitalId()) {
                                batchPushPatientVO2.setSelected(true);
                            }
                        }
                    }
                }

                // Only bedUpAdapter is refreshed, as the merge changed only infos3.
                if (bedUpAdapter != null) {
                    bedUpAdapter.notifyDataSetChanged();
                }

                setTvSelectSum1(String.valueOf(getCheckAll1Ids().size()));
                setTvSelectSum2(String.valueOf(getCheckAll2Ids().size()));
                setTvSelectSum3(String.valueOf(getCheckAll3Ids().size()));
                break;
        }


    }


    /**
     * Collects the ids of selected items in infos, in list order; gives an empty list when infos
     * is empty, so a label shows 0. The adapters' own getSelectedPatientIds feed the action
     * buttons instead.
     */
    public List<Long> getCheckAll1Ids() {
        List<Long> checkIds = new ArrayList<Long>();
        if (!BaseUtil.isEmpty(infos)) {
            for (BatchPushPatientVO selectedPatient : infos) {
                if (selectedPatient.isSelected()) {
                    checkIds.add(selectedPatient.getPatientInhospitalId());
                }

            }
        }
        return checkIds;
    }

    /**
     * Same as getCheckAll1Ids, reading infos2.
     */
    public List<Long> getCheckAll2Ids() {
        List<Long> checkIds = new ArrayList<Long>();

        if (!BaseUtil.isEmpty(infos2)) {
            for (BatchPushPatientVO selectedPatient : infos2) {
                if (selectedPatient.isSelected()) {
                    checkIds.add(selectedPatient.getPatientInhospitalId());
                }

            }
        }
        return checkIds;
    }

    /**
     * Same as getCheckAll1Ids, reading infos3.
     */
    public List<Long> getCheckAll3Ids() {
        List<Long> checkIds = new ArrayList<Long>();
        if (!BaseUtil.isEmpty(infos3)) {
            for (BatchPushPatientVO selectedPatient : infos3) {
                if (selectedPatient.isSelected()) {
                    checkIds.add(selectedPatient.getPatientInhospitalId());
                }

            }
        }
        return checkIds;
    }

    /**
     * Fills the str_select_sum template with sum, a decimal count such as "3", and shows the
     * result as styled text.
     */
    public void setTvSelectSum1(String sum) {
        this.tvSelectSum1.setText(StringUtils.getSpannableString(this, R.string.str_select_sum, sum));
    }

    /**
     * Same as setTvSelectSum1, for the second tab's label.
     */
    public void setTvSelectSum2(String sum) {
        this.tvSelectSum2.setText(StringUtils.getSpannableString(this, R.string.str_select_sum, sum));
    }

    /**
     * Same as setTvSelectSum1, for the third tab's label.
     */
    public void setTvSelectSum3(String sum) {
        this.tvSelectSum3.setText(StringUtils.getSpannableString(this, R.string.str_select_sum, sum));
    }
}
