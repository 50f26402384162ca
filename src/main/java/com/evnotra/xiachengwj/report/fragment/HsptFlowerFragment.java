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
import com.evnotra.interact.vo.me.ReportFlowerDataVO;
import com.evnotra.interact.vo.me.ReportFlowerVO;
import com.evnotra.nurse.utils.BaseUtil;
import com.evnotra.nurse.utils.CommonCacheUtil;
import com.evnotra.nurse.utils.StringUtils;
import com.evnotra.nurse.vo.BaseResult;
import com.evnotra.xiachengwj.R;
import com.evnotra.xiachengwj.report.activity.HsptDataReportActivity;
import com.evnotra.xiachengwj.report.activity.MyDataReportActivity;
import com.evnotra.xiachengwj.report.adapter.FlowerAdapter;
import com.evnotra.xiachengwj.utils.Constants;
import com.lidroid.xutils.exception.HttpException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 医院报告-- 鲜花: the flowers the hospital, department or ward received in the chosen period, and per
 * department, ward or nurse its own. A row narrows the scope as the new-patient tab's rows do.
 */
public class HsptFlowerFragment extends BaseFragment {

    private HsptDataReportActivity activity;
    private View rootView;
    private TextView tvTotalFlowerNum, tvHeadName;
    private LinearLayout llEmptyData;
    private ListView lvFlower;
    private final TextView[] guides = new TextView[5];

    /**
     * Beside the other tabs' versioned data-statistics paths; answers a ReportFlowerVO.
     */
    private String GET_FLOWER = Constants.DATA_STATISTICS_REQUEST_PREFIX + "/datastatistics/app/flower/v2.2.3.0/getHospitalFlower";

    private String dateType = "1";  //时间类型 1-5：日周月季年
    private ArrayList<ReportFlowerDataVO> rows;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (HsptDataReportActivity) context;
    }

    @Override
    public View initView(LayoutInflater inflater) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_hspt_flower, null);
            int[] ids = {R.id.tv_guide1, R.id.tv_guide2, R.id.tv_guide3, R.id.tv_guide4, R.id.tv_guide5};
            for (int i = 0; i < ids.length; i++) {
                final int index = i;
                guides[i] = (TextView) rootView.findViewById(ids[i]);
                guides[i].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dateType = HsptDataReportActivity.selectPeriod(guides, index);
                        getData();
                    }
                });
            }
            tvTotalFlowerNum = (TextView) rootView.findViewById(R.id.tv_total_flower_num);
            tvHeadName = (TextView) rootView.findViewById(R.id.tv_head_name);
            llEmptyData = (LinearLayout) rootView.findViewById(R.id.ll_empty_data);
            lvFlower = (ListView) rootView.findViewById(R.id.lv_flower);
            lvFlower.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (rows == null) {
                        return;
                    }
                    // hospital -> department -> ward -> the nurse's own report, as the new-patient tab goes
                    ReportFlowerDataVO vo = rows.get(position);
                    if (BaseUtil.isEmpty(activity.getDeptId())) {
                        activity.setDeptName(vo.getDeptName());
                        activity.setDeptId(String.valueOf(vo.getDeptId()));
                        getData();
                    } else if (BaseUtil.isEmpty(activity.getWardId())) {
                        activity.setWardName(vo.getWardName());
                        activity.setWardId(String.valueOf(vo.getWardId()));
                        activity.getCompoundTitleLayout().setVisibility(View.GONE);
                        getData();
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putString("nurseId", String.valueOf(vo.getNurseId()));
                        bundle.putString("nurseName", vo.getNurseName());
                        bundle.putInt("position", 3);
                        TransitionUtil.startActivity(activity, MyDataReportActivity.class, bundle);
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
        activity.showLoading2("");
        Map<String, String> params = new HashMap<>();
        params.put("hospitalId", CommonCacheUtil.getHospitalId());
        params.put("deptId", activity.getDeptId());
        params.put("wardId", activity.getWardId());
        params.put("dateType", dateType);
        HttpUtil.sendGetRequest(activity, GET_FLOWER, params, false, new HttpStringCallback<String>() {
            @Override
            public void onFailed(HttpException exception, String msg) {
                activity.dismissProgressDialog();
                activity.showToast(msg);
            }

            @Override
            public void onSucceed(BaseResult result) {
                activity.dismissProgressDialog();
                if (result.isSuccess()) {
                    ReportFlowerVO vo = result.toObject(ReportFlowerVO.class);
                    if (vo != null) {
                        rows = vo.getFlowerList() == null ? new ArrayList<ReportFlowerDataVO>() : new ArrayList<>(vo.getFlowerList());
                        setView(vo);
                    }
                } else {
                    activity.showToast(result.getErrMsg());
                }
            }
        });
    }

    private void setView(ReportFlowerVO vo) {
        tvTotalFlowerNum.setText(StringUtils.formatAddComma(vo.getTotalFlowerNum()));
        if (BaseUtil.isEmpty(activity.getDeptId())) {
            tvHeadName.setText("科室名称");
        } else if (BaseUtil.isEmpty(activity.getWardId())) {
            tvHeadName.setText("病区名称");
        } else {
            tvHeadName.setText("护士姓名");
        }
        if (BaseUtil.isEmpty(rows)) {
            llEmptyData.setVisibility(View.VISIBLE);
            lvFlower.setVisibility(View.GONE);
        } else {
            llEmptyData.setVisibility(View.GONE);
            lvFlower.setVisibility(View.VISIBLE);
            lvFlower.setAdapter(new FlowerAdapter(activity, rows));
        }
    }
}
