/*
 * Fills the reading-rate tab of the hospital report. The base class asks GET_READING_RATE for the
 * current hospital, department, ward and period. show writes the overall rate and the scope's
 * label and returns the rows, which SurveyAdapter lists. A tapped nurse row opens
 * MyDataReportActivity at position 1.
 */
package com.evnotra.xiachengwj.report.fragment;

import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.evnotra.interact.vo.me.ReportReadingRateVO;
import com.evnotra.interact.vo.me.ReportSurveyVO;
import com.evnotra.nurse.utils.StringUtils;
import com.evnotra.nurse.vo.BaseResult;
import com.evnotra.xiachengwj.R;
import com.evnotra.xiachengwj.report.adapter.SurveyAdapter;
import com.evnotra.xiachengwj.utils.Constants;

import java.util.ArrayList;
import java.util.List;

/**
 * 医院报告-- 阅读率: the reading rate of the hospital, department or ward in the chosen period, and per
 * department, ward or nurse its pushes, reads and reading rate.
 */
public class HsptReadingRateFragment extends HsptScopeTabFragment<ReportSurveyVO> {

    private TextView tvReadingRateType, tvReadingRate;

    /**
     * Beside the other tabs' versioned data-statistics paths; answers a ReportReadingRateVO.
     */
    private String GET_READING_RATE = Constants.DATA_STATISTICS_REQUEST_PREFIX + "/datastatistics/app/readingRate/v2.2.3.0/getReadingRate";

    @Override
    protected int layoutId() {
        return R.layout.fragment_hspt_reading_rate;
    }

    @Override
    protected int listId() {
        return R.id.lv_reading_rate;
    }

    @Override
    protected String url() {
        return GET_READING_RATE;
    }

    @Override
    protected int nurseTab() {
        return 1;
    }

    @Override
    protected void findViews(View root) {
        tvReadingRateType = (TextView) root.findViewById(R.id.tv_reading_rate_type);
        tvReadingRate = (TextView) root.findViewById(R.id.tv_reading_rate);
    }

    @Override
    protected List<ReportSurveyVO> show(BaseResult result, String scope) {
        ReportReadingRateVO vo = result.toObject(ReportReadingRateVO.class);
        // Returning null before touching any view keeps the earlier rate, label and rows when the
        // body does not parse.
        if (vo == null) {
            return null;
        }
        // The rate comes as a fraction: 0.75 shows as 75%.
        tvReadingRate.setText(StringUtils.formatPercentage(1, vo.getReadRate()));
        // scope is the base class's 全院, 科室 or 病区, chosen from which of the activity's department
        // and ward ids are set, so the label follows each drill-down step.
        tvReadingRateType.setText(scope);
        // A null list turns into an empty copy, so setView shows the empty view; copying also
        // means the adapter's rows are a new list rather than the parsed object's own.
        return vo.getReadRateList() == null ? new ArrayList<ReportSurveyVO>() : new ArrayList<>(vo.getReadRateList());
    }

    @Override
    protected ListAdapter adapter(List<ReportSurveyVO> rows) {
        return new SurveyAdapter(activity, rows, true);
    }

    @Override
    protected String[] scopeOf(ReportSurveyVO vo) {
        return new String[]{String.valueOf(vo.getDeptId()), vo.getDeptName(), String.valueOf(vo.getWardId()), vo.getWardName(),
                String.valueOf(vo.getNurseId()), vo.getNurseName()};
    }
}
