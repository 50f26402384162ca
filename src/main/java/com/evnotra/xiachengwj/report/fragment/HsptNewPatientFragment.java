/*
 * Shows how many new patients were admitted in a chosen time range and lets the user drill down
 * from the whole hospital to a department, then to a ward, then to one nurse. The current level is
 * held in the host activity's deptId and wardId. An empty deptId means hospital level, an empty
 * wardId means department level, and both being set means ward level. Tab taps change dateType and
 * list taps change the activity's ids; both then call getData, whose response is stored in
 * newPatientVO and drawn by setView.
 */
package com.evnotra.xiachengwj.report.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evnotra.core.base.BaseFragment;
import com.evnotra.core.utils.TransitionUtil;
import com.evnotra.core.utils.http.HttpStringCallback;
import com.evnotra.core.utils.http.HttpUtil;
import com.evnotra.nurse.utils.BaseUtil;
import com.evnotra.nurse.utils.CommonCacheUtil;
import com.evnotra.nurse.utils.StringUtils;
import com.evnotra.nurse.vo.BaseResult;
import com.evnotra.xiachengwj.R;
import com.evnotra.xiachengwj.report.activity.HsptDataReportActivity;
import com.evnotra.xiachengwj.report.activity.MyDataReportActivity;
import com.evnotra.xiachengwj.report.adapter.NewPatientAdapter;
import com.evnotra.xiachengwj.utils.Constants;
import com.evnotra.xiachengwj.vo.ReportNewPatient;
import com.evnotra.xiachengwj.vo.ReportNewPatientVO;
import com.lidroid.xutils.exception.HttpException;

import java.util.HashMap;
import java.util.Map;

/**
 * @Description: 新增患者界面
 */

public class HsptNewPatientFragment extends BaseFragment implements View.OnClickListener {

    /**
     * The host activity, cast in onAttach. It holds the drill-down ids and names shared with this
     * fragment and supplies the loading, toast and popup helpers.
     */
    private HsptDataReportActivity activity;

    /**
     * Five time-range tabs. Tab n selects dateType "n", from "1" to "5".
     */
    private TextView tvGuide1, tvGuide2, tvGuide3, tvGuide4, tvGuide5;
    private TextView tvNewPatientNum, tvHeadName, tvNoDataHint, tvNewPatientType, tvNewPatientPrompt;
    private LinearLayout llEmptyData;
    private ListView lvNewPatient;

    /**
     * Cached so that initView inflates the layout and wires the listeners only on its first call;
     * later calls return the same view.
     */
    private View rootView;
    private NewPatientAdapter newPatientAdapter;

    //新增患者数量vo
    private ReportNewPatientVO newPatientVO;

    /**
     * Endpoint queried by getData; the data-statistics prefix comes from Constants.
     */
    private String GET_NEW_PATIENT = Constants.DATA_STATISTICS_REQUEST_PREFIX + "/datastatistics/app/patient/v2.2.3.0/getIncreasePatient";

    /**
     * Time-range code sent as the dateType request parameter; it starts as "1", the same value the
     * first tab sets.
     */
    private String dateType = "1";  //时间类型

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the fragment is attached to any activity other than
        // HsptDataReportActivity.
        activity = (HsptDataReportActivity) context;
    }

    @Override
    public View initView(LayoutInflater inflater) {
        // On a repeated call the cached view is returned as it is, keeping its listeners and
        // current contents.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_new_patients, null);
            tvGuide1 = (TextView) rootView.findViewById(R.id.tv_guide1);
            tvGuide2 = (TextView) rootView.findViewById(R.id.tv_guide2);
            tvGuide3 = (TextView) rootView.findViewById(R.id.tv_guide3);
            tvGuide4 = (TextView) rootView.findViewById(R.id.tv_guide4);
            tvGuide5 = (TextView) rootView.findViewById(R.id.tv_guide5);
            tvGuide1.setOnClickListener(this);
            tvGuide2.setOnClickListener(this);
            tvGuide3.setOnClickListener(this);
            tvGuide4.setOnClickListener(this);
            tvGuide5.setOnClickListener(this);
            llEmptyData = (LinearLayout) rootView.findViewById(R.id.ll_empty_data);
            tvNewPatientNum = (TextView) rootView.findViewById(R.id.tv_new_patient_num);
            tvHeadName = (TextView) rootView.findViewById(R.id.tv_head_name);
            lvNewPatient = (ListView) rootView.findViewById(R.id.lv_new_patient);
            tvNoDataHint = (TextView) rootView.findViewById(R.id.tv_no_data_hint);
            tvNewPatientType = (TextView) rootView.findViewById(R.id.tv_new_patient_type);
            tvNewPatientPrompt = (TextView) rootView.findViewById(R.id.tv_new_patient_prompt);
            tvNoDataHint.setText("暂无新增患者数据");
            // A long press on the title explains the metric in a popup and returns true so the
            // press is consumed.
            tvNewPatientType.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    activity.showIndexPopup("新增患者数", "选择时间段内，新入院的患者数");
                    return true;
                }
            });
            lvNewPatient.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Nothing happens before the first successful response. Afterwards, position
                    // indexes newPatientVO's data list, the same list the adapter was built from,
                    // so a row maps to its own entry.
                    if (newPatientVO != null) {
                        // Drill-down step chosen by which ids are still empty. For example, at
                        // hospital level deptId is empty, so a tap on row 2 stores that row's dept
                        // id and name. The next request then carries that deptId, and setView
                        // switches to the department title with ward names as the column heading.
                        if (BaseUtil.isEmpty(activity.getDeptId())) {   //当deptId为空 显示科室
                            activity.setDeptName(newPatientVO.getData().get(position).getDeptName());
                            tvNewPatientType.setText("科室新增患者");
                            activity.setDeptId(String.valueOf(newPatientVO.getData().get(position).getDeptId()));
                            getData();
                        } else if (BaseUtil.isEmpty(activity.getWardId())) { //当wardId为空 显示病区
                            // Department level: the tapped row supplies the ward. The compound
                            // title layout is hidden before the ward-level data is fetched.
                            activity.setWardName(newPatientVO.getData().get(position).getWardName());
                            tvNewPatientType.setText("病区新增患者");
                            activity.setWardId(String.valueOf(newPatientVO.getData().get(position).getWardId()));
                            activity.getCompoundTitleLayout().setVisibility(View.GONE);
                            getData();
                        } else {                                              //wardId deptId都不为空 跳转护士个人数据
                            // Ward level, where rows are nurses: instead of fetching again, the
                            // nurse's id and name are passed to MyDataReportActivity along with
                            // position 2.
                            Bundle bundle = new Bundle();
                            bundle.putString("nurseId", String.valueOf(newPatientVO.getData().get(position).getNurseId()));
                            bundle.putString("nurseName", newPatientVO.getData().get(position).getNurseName());
                            bundle.putInt("position", 2);
                            TransitionUtil.startActivity(activity, MyDataReportActivity.class, bundle);
                        }
                    }
                }
            });
        }
        return rootView;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        getData();
    }

    private void getData() {

        // The loading indicator is dismissed in both the failure and the success callback.
        activity.showLoading2("");
        Map<String, String> params = new HashMap<>();
        // deptId and wardId are sent exactly as the activity holds them, so empty values stand for
        // the broader levels described above.
        params.put("hospitalId", CommonCacheUtil.getHospitalId());
        params.put("deptId", activity.getDeptId());
        params.put("wardId", activity.getWardId());
        params.put("dateType", dateType);

        HttpUtil.sendGetRequest(activity, GET_NEW_PATIENT, params, false, new HttpStringCallback<String>() {
            @Override
            public void onFailed(HttpException exception, String msg) {
                activity.dismissProgressDialog();
                activity.showToast(msg);
            }

            @Override
            public void onSucceed(BaseResult result) {
                activity.dismissProgressDialog();
                if (result.isSuccess()) {
                    // Replaces the previous response, which the list click handler reads for the
                    // rows now on screen.
                    newPatientVO = result.toObject(ReportNewPatientVO.class);
                    // If the payload cannot be turned into the VO, the previous display is left
                    // unchanged.
                    if (newPatientVO != null) {
                        setView(newPatientVO);
                    }
                } else {
                    activity.showToast(result.getErrMsg());
                }
            }
        });
    }

    private void setView(ReportNewPatientVO newPatientVO) {
        // The total is passed through StringUtils.formatAddComma before it is displayed.
        tvNewPatientNum.setText(StringUtils.formatAddComma(newPatientVO.getTotalNum()));

        //控制标题，判断是全院新增患者，还是科室新增，还是病区新增
        if (BaseUtil.isEmpty(activity.getDeptId())) {
            tvNewPatientType.setText("全院新增患者");
            tvHeadName.setText("科室名称");
            tvNewPatientPrompt.setVisibility(View.GONE);
        } else if (BaseUtil.isEmpty(activity.getWardId())) {
            tvNewPatientType.setText("科室新增患者");
            tvHeadName.setText("病区名称");
            tvNewPatientPrompt.setVisibility(View.VISIBLE);
        } else {
            tvNewPatientType.setText("病区新增患者");
            tvHeadName.setText("护士姓名");
            tvNewPatientPrompt.setVisibility(View.VISIBLE);
        }

        // An empty row list shows the empty-data panel with the hint set in initView and hides the
        // list; otherwise the opposite.
        if (BaseUtil.isEmpty(newPatientVO.getData())) {
            llEmptyData.setVisibility(View.VISIBLE);
            lvNewPatient.setVisibility(View.GONE);
        } else {
            llEmptyData.setVisibility(View.GONE);
            lvNewPatient.setVisibility(View.VISIBLE);
            // A new adapter is created for each response instead of the existing one being
            // updated.
            newPatientAdapter = new NewPatientAdapter(activity, newPatientVO.getData());
            lvNewPatient.setAdapter(newPatientAdapter);
        }
    }

    @Override
    public void onClick(View v) {
        // Each case does the same thing for a different tab. The tapped tab gets the
        // tv_report_gray text colour and a "click" background, and the others get graya5 and
        // "unclick". The first tab always uses left-corner drawables and the last tab right-corner
        // ones. The case then stores that tab's dateType and fetches again at the current
        // drill-down level.
        switch (v.getId()) {
            case R.id.tv_guide1:
                tvGuide1.setTextColor(getResources().getColor(R.color.tv_report_gray));
                tvGuide2.setTextColor(getResources().getColor(R.color.graya5));
                tvGuide3.setTextColor(getResources().getColor(R.color.graya5));
                tvGuide4.setTextColor(getResources().getColor(R.color.graya5));
                tvGuide5.setTextColor(getResources().getColor(R.color.graya5));
                tvGuide1.setBackgroundResource(R.drawable.left_corners_report_click);
                tvGuide2.setBackgroundResource(R.drawable.center_report_unclick);
                tvGuide3.setBackgroundResource(R.drawable.center_report_unclick);
                tvGuide4.setBackgroundResource(R.drawable.center_report_unclick);
                tvGuide5.setBackgroundResource(R.drawable.right_corners_report_unclick);
                // The first tab selects time-range code "1".
                dateType = "1";
                getData();
                break;
            case R.id.tv_guide2:
                tvGuide1.setTextColor(getResources().getColor(R.color.graya5));
                tvGuide2.setTextColor(getResources().getColor(R.color.tv_report_gray));
                tvGuide3.setTextColor(getResources().getColor(R.color.graya5));
                tvGuide4.setTextColor(getResources().getColor(R.color.graya5));
                tvGuide5.setTextColor(getResources().getColor(R.color.graya5));
                tvGuide1.setBackgroundResource(R.drawable.left_corners_report_unclick);
                tvGuide2.setBackgroundResource(R.drawable.center_report_click);
                tvGuide3.setBackgroundResource(R.drawable.center_report_unclick);
                tvGuide4.setBackgroundResource(R.drawable.center_report_unclick);
                tvGuide5.setBackgroundResource(R.drawable.right_corners_report_unclick);
                // The second tab selects time-range code "2".
                dateType = "2";
                getData();
                break;
            case R.id.tv_guide3:
                tvGuide1.setTextColor(getResources().getColor(R.color.graya5));
                tvGuide2.setTextColor(getResources().getColor(R.color.graya5));
                tvGuide3.setTextColor(getResources().getColor(R.color.tv_report_gray));
                tvGuide4.setTextColor(getResources().getColor(R.color.graya5));
                tvGuide5.setTextColor(getResources().getColor(R.color.graya5));
                tvGuide1.setBackgroundResource(R.drawable.left_corners_report_unclick);
                tvGuide2.setBackgroundResource(R.drawable.center_report_unclick);
                tvGuide3.setBackgroundResource(R.drawable.center_report_click);
                tvGuide4.setBackgroundResource(R.drawable.center_report_unclick);
                tvGuide5.setBackgroundResource(R.drawable.right_corners_report_unclick);
                // The third tab selects time-range code "3".
                dateType = "3";
                getData();
                break;
            case R.id.tv_guide4:
                tvGuide1.setTextColor(getResources().getColor(R.color.graya5));
                tvGuide2.setTextColor(getResources().getColor(R.color.graya5));
                tvGuide3.setTextColor(getResources().getColor(R.color.graya5));
                tvGuide4.setTextColor(getResources().getColor(R.color.tv_report_gray));
                tvGuide5.setTextColor(getResources().getColor(R.color.graya5));
                tvGuide1.setBackgroundResource(R.drawable.left_corners_report_unclick);
                tvGuide2.setBackgroundResource(R.drawable.center_report_unclick);
                tvGuide3.setBackgroundResource(R.drawable.center_report_unclick);
                tvGuide4.setBackgroundResource(R.drawable.center_report_click);
                tvGuide5.setBackgroundResource(R.drawable.right_corners_report_unclick);
                // The fourth tab selects time-range code "4".
                dateType = "4";
                getData();
                break;
            case R.id.tv_guide5:
                tvGuide1.setTextColor(getResources().getColor(R.color.graya5));
                tvGuide2.setTextColor(getResources().getColor(R.color.graya5));
                tvGuide3.setTextColor(getResources().getColor(R.color.graya5));
                tvGuide4.setTextColor(getResources().getColor(R.color.graya5));
                tvGuide5.setTextColor(getResources().getColor(R.color.tv_report_gray));
                tvGuide1.setBackgroundResource(R.drawable.left_corners_report_unclick);
                tvGuide2.setBackgroundResource(R.drawable.center_report_unclick);
                tvGuide3.setBackgroundResource(R.drawable.center_report_unclick);
                tvGuide4.setBackgroundResource(R.drawable.center_report_unclick);
                tvGuide5.setBackgroundResource(R.drawable.right_corners_report_click);
                // The last tab selects time-range code "5"; the dept and ward ids are left as they
                // are, so the data is refreshed at the same drill-down level.
                dateType = "5";
                getData();
                break;
        }
    }
}
