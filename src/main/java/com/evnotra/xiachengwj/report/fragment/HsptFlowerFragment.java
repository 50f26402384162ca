/*
 * Fills the flower tab of the hospital report. The base class asks GET_FLOWER with the report's
 * hospital, department, ward and period. It then hands the answer to show, which writes the total
 * into tv_total_flower_num and returns the rows. A FlowerAdapter is built over those rows. A
 * tapped row's ids and names come from scopeOf, and a nurse's row opens MyDataReportActivity at
 * position 3.
 */
package com.evnotra.xiachengwj.report.fragment;

import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.evnotra.interact.vo.me.ReportFlowerDataVO;
import com.evnotra.interact.vo.me.ReportFlowerVO;
import com.evnotra.nurse.utils.StringUtils;
import com.evnotra.nurse.vo.BaseResult;
import com.evnotra.xiachengwj.R;
import com.evnotra.xiachengwj.report.adapter.FlowerAdapter;
import com.evnotra.xiachengwj.utils.Constants;

import java.util.ArrayList;
import java.util.List;

/**
 * 医院报告-- 鲜花: the flowers the hospital, department or ward received in the chosen period, and per
 * department, ward or nurse its own.
 */
public class HsptFlowerFragment extends HsptScopeTabFragment<ReportFlowerDataVO> {

    private TextView tvTotalFlowerNum;

    /**
     * Beside the other tabs' versioned data-statistics paths; answers a ReportFlowerVO.
     */
    private String GET_FLOWER = Constants.DATA_STATISTICS_REQUEST_PREFIX + "/datastatistics/app/flower/v2.2.3.0/getHospitalFlower";

    @Override
    protected int layoutId() {
        return R.layout.fragment_hspt_flower;
    }

    @Override
    protected int listId() {
        return R.id.lv_flower;
    }

    @Override
    protected String url() {
        return GET_FLOWER;
    }

    @Override
    protected int nurseTab() {
        return 3;
    }

    @Override
    protected void findViews(View root) {
        tvTotalFlowerNum = (TextView) root.findViewById(R.id.tv_total_flower_num);
    }

    @Override
    protected List<ReportFlowerDataVO> show(BaseResult result, String scope) {
        ReportFlowerVO vo = result.toObject(ReportFlowerVO.class);
        // A body that does not parse returns null before any view is touched, so the base class
        // keeps the old total and rows.
        if (vo == null) {
            return null;
        }
        tvTotalFlowerNum.setText(StringUtils.formatAddComma(vo.getTotalFlowerNum()));
        // A missing list becomes an empty one, so the empty view replaces the previous scope's
        // rows instead of leaving them on screen.
        return vo.getFlowerList() == null ? new ArrayList<ReportFlowerDataVO>() : new ArrayList<>(vo.getFlowerList());
    }

    @Override
    protected ListAdapter adapter(List<ReportFlowerDataVO> rows) {
        return new FlowerAdapter(activity, rows);
    }

    @Override
    protected String[] scopeOf(ReportFlowerDataVO vo) {
        return new String[]{String.valueOf(vo.getDeptId()), vo.getDeptName(), String.valueOf(vo.getWardId()), vo.getWardName(),
                String.valueOf(vo.getNurseId()), vo.getNurseName()};
    }
}
