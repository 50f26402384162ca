/*
 * Shared body of the hospital-report tabs: each subclass gives a layout, list id, path, answer
 * parser, adapter and row-to-scope mapping, and this class does the fetching, scoping and
 * drill-down. The hospital, department and ward ids live on the host activity, so every tab and
 * every request reads the same scope, while dateType and rows belong to each tab. A request runs
 * on the first data load, on each period tap and after each drill-down step. The scope label and
 * column header are worked out again from the activity's ids when the answer arrives.
 */
package com.evnotra.xiachengwj.report.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.evnotra.core.base.BaseFragment;
import com.evnotra.core.utils.TransitionUtil;
import com.evnotra.core.utils.http.HttpStringCallback;
import com.evnotra.core.utils.http.HttpUtil;
import com.evnotra.nurse.utils.BaseUtil;
import com.evnotra.nurse.utils.CommonCacheUtil;
import com.evnotra.nurse.vo.BaseResult;
import com.evnotra.xiachengwj.R;
import com.evnotra.xiachengwj.report.activity.HsptDataReportActivity;
import com.evnotra.xiachengwj.report.activity.MyDataReportActivity;
import com.lidroid.xutils.exception.HttpException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 医院报告 tab (全院概况, 阅读率, 鲜花): asks its path with the report's hospital, department and ward and the chosen
 * period (日周月季年), shows the answer's rows per department (whole hospital), ward (a department) or nurse (a ward),
 * and a row narrows the scope as the new-patient tab's rows do: hospital -> department -> ward -> the nurse's own report.
 * The layout holds tv_guide1-5, tv_head_name, ll_empty_data and the rows' list.
 */
public abstract class HsptScopeTabFragment<T> extends BaseFragment {

    /**
     * Set in onAttach; the cast means the fragment can only attach to an HsptDataReportActivity
     * and throws ClassCastException anywhere else.
     */
    protected HsptDataReportActivity activity;
    private View rootView;
    private TextView tvHeadName;
    private LinearLayout llEmptyData;
    private ListView lvRows;
    /**
     * One entry per period button, tv_guide1 to tv_guide5 in that order; the index handed to
     * selectPeriod is the button's place in this array.
     */
    private final TextView[] guides = new TextView[5];

    private String dateType = "1";  //时间类型 1-5：日周月季年
    /**
     * The list the current adapter shows, kept so a row tap can look up the tapped position; null
     * until the first usable answer.
     */
    private List<T> rows;

    protected abstract int layoutId();

    protected abstract int listId();

    /** Beside the other tabs' versioned data-statistics paths. */
    protected abstract String url();

    /** The tab of MyDataReportActivity that a nurse's row opens. */
    protected abstract int nurseTab();

    /** Finds the tab's own views in its root. */
    protected abstract void findViews(View root);

    /** Shows the answer's totals for the scope (全院, 科室 or 病区) and gives its rows, or null to keep the screen. */
    protected abstract List<T> show(BaseResult result, String scope);

    protected abstract ListAdapter adapter(List<T> rows);

    /** A row's deptId, deptName, wardId, wardName, nurseId and nurseName. */
    protected abstract String[] scopeOf(T row);

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (HsptDataReportActivity) context;
    }

    @Override
    public View initView(LayoutInflater inflater) {
        // The view is inflated once and kept, so a recreated view reuses it and its click
        // listeners are not added twice.
        if (rootView == null) {
            rootView = inflater.inflate(layoutId(), null);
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
            tvHeadName = (TextView) rootView.findViewById(R.id.tv_head_name);
            llEmptyData = (LinearLayout) rootView.findViewById(R.id.ll_empty_data);
            // findViews runs before any request is sent, so subclass views exist by the time show
            // first writes to them.
            findViews(rootView);
            lvRows = (ListView) rootView.findViewById(listId());
            lvRows.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // A tap before the first answer has no rows to read.
                    if (rows == null) {
                        return;
                    }
                    String[] scope = scopeOf(rows.get(position));
                    // No department chosen means the list holds departments, so the row's
                    // department becomes the scope and the tab reloads. The next branch does the
                    // same for wards, and with both set the rows are nurses.
                    if (BaseUtil.isEmpty(activity.getDeptId())) {
                        activity.setDeptName(scope[1]);
                        activity.setDeptId(scope[0]);
                        getData();
                    } else if (BaseUtil.isEmpty(activity.getWardId())) {
                        activity.setWardName(scope[3]);
                        activity.setWardId(scope[2]);
                        // Hides the activity's compound title when the scope narrows to a ward;
                        // nothing in this class shows it again.
                        activity.getCompoundTitleLayout().setVisibility(View.GONE);
                        getData();
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putString("nurseId", scope[4]);
                        bundle.putString("nurseName", scope[5]);
                        // position is nurseTab(), so the nurse report opens on the tab this
                        // subclass chose.
                        bundle.putInt("position", nurseTab());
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
        // Department and ward are read from the activity on every call, so a drill-down step made
        // in any tab changes what this request asks for.
        Map<String, String> params = new HashMap<>();
        params.put("hospitalId", CommonCacheUtil.getHospitalId());
        params.put("deptId", activity.getDeptId());
        params.put("wardId", activity.getWardId());
        params.put("dateType", dateType);
        HttpUtil.sendGetRequest(activity, url(), params, false, new HttpStringCallback<String>() {
            @Override
            public void onFailed(HttpException exception, String msg) {
                activity.dismissProgressDialog();
                activity.showToast(msg);
            }

            @Override
            public void onSucceed(BaseResult result) {
                activity.dismissProgressDialog();
                if (result.isSuccess()) {
                    //全院、科室还是病区
                    String scope = BaseUtil.isEmpty(activity.getDeptId()) ? "全院" : BaseUtil.isEmpty(activity.getWardId()) ? "科室" : "病区";
                    List<T> answer = show(result, scope);
                    // A null from show leaves rows, the header and the list exactly as they were.
                    if (answer != null) {
                        rows = answer;
                        setView();
                    }
                } else {
                    activity.showToast(result.getErrMsg());
                }
            }
        });
    }

    private void setView() {
        if (BaseUtil.isEmpty(activity.getDeptId())) {
            tvHeadName.setText("科室名称");
        } else if (BaseUtil.isEmpty(activity.getWardId())) {
            tvHeadName.setText("病区名称");
        } else {
            tvHeadName.setText("护士姓名");
        }
        // An empty rows list shows ll_empty_data and hides the list, so the previous scope's rows
        // are not left in view.
        if (BaseUtil.isEmpty(rows)) {
            llEmptyData.setVisibility(View.VISIBLE);
            lvRows.setVisibility(View.GONE);
        } else {
            llEmptyData.setVisibility(View.GONE);
            lvRows.setVisibility(View.VISIBLE);
            lvRows.setAdapter(adapter(rows));
        }
    }
}
