/*
 * Fills in the hooks of HsptScopeTabFragment for the overview tab: its layout and list id, the
 * survey url, the nurse tab number, and how rows are parsed, shown and turned into a scope. show()
 * labels the header with the current scope before returning the parsed rows, and adapter() binds
 * them with the full overview layout.
 */
package com.evnotra.xiachengwj.report.fragment;

import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.evnotra.interact.vo.me.ReportSurveyVO;
import com.evnotra.nurse.vo.BaseResult;
import com.evnotra.xiachengwj.R;
import com.evnotra.xiachengwj.report.adapter.SurveyAdapter;
import com.evnotra.xiachengwj.utils.Constants;

import java.util.List;

/**
 * 医院报告-- 全院概况: per department (whole hospital), ward (a department) or nurse (a ward), the
 * inpatients, new patients, pushes, reads, reading rate, missions and mission rate of the chosen period.
 */
public class HsptAllSurveyFragment extends HsptScopeTabFragment<ReportSurveyVO> {

    private TextView tvSurveyType;

    /**
     * Beside the other tabs' versioned data-statistics paths; answers a list of ReportSurveyVO rows.
     */
    private String GET_HOSPITAL_SURVEY = Constants.DATA_STATISTICS_REQUEST_PREFIX + "/datastatistics/app/hospitalSurvey/v2.2.3.0/getHospitalSurvey";

    @Override
    protected int layoutId() {
        return R.layout.fragment_hspt_survey;
    }

    @Override
    protected int listId() {
        return R.id.lv_survey;
    }

    @Override
    protected String url() {
        return GET_HOSPITAL_SURVEY;
    }

    @Override
    protected int nurseTab() {
        return 1;
    }

    @Override
    protected void findViews(View root) {
        tvSurveyType = (TextView) root.findViewById(R.id.tv_survey_type);
    }

    @Override
    protected List<ReportSurveyVO> show(BaseResult result, String scope) {
        tvSurveyType.setText(scope + "概况");
        return result.toArray(ReportSurveyVO.class);
    }

    @Override
    protected ListAdapter adapter(List<ReportSurveyVO> rows) {
        // false selects the overview row layout rather than the reading-rate one.
        return new SurveyAdapter(activity, rows, false);
    }

    @Override
    protected String[] scopeOf(ReportSurveyVO vo) {
        // Six strings in fixed pairs of id then name, for department, ward and nurse; ids are
        // turned into text with String.valueOf.
        return new String[]{String.valueOf(vo.getDeptId()), vo.getDeptName(), String.valueOf(vo.getWardId()), vo.getWardName(),
                String.valueOf(vo.getNurseId()), vo.getNurseName()};
    }
}
