/*
 * Shows a hospital's course statistics: three course totals and a course list filtered by one of
 * five date periods and by either read counts or question counts. initData sends two GET requests
 * through HttpUtil, one for the totals and one for the list. The list request is sent again
 * whenever a date tab or the read/question toggle is tapped, with the dateType and courseType
 * fields holding the current filter. The host must be an HsptDataReportActivity, which supplies
 * the department and ward ids, the loading dialog, toasts and the long-press popup. Tapping a list
 * row opens HospitalCourseDetailActivity for that course.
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
import com.evnotra.nurse.utils.CommonCacheUtil;
import com.evnotra.nurse.utils.StringUtils;
import com.evnotra.nurse.vo.BaseResult;
import com.evnotra.xiachengwj.R;
import com.evnotra.xiachengwj.activity.HospitalCourseDetailActivity;
import com.evnotra.xiachengwj.report.activity.HsptDataReportActivity;
import com.evnotra.xiachengwj.report.adapter.CourseDataAdapter;
import com.evnotra.xiachengwj.utils.Constants;
import com.evnotra.xiachengwj.vo.ReportHsptClassDataListVO;
import com.evnotra.xiachengwj.vo.ReportHsptClassNumVO;
import com.lidroid.xutils.exception.HttpException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/*
 *  医院报告-- 课程
 */
public class HsptCourseFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Kept across initView calls so the layout is inflated only once, even if the fragment's view
     * is requested again.
     */
    private View rootView;
    /**
     * Set in onAttach and used by every request, toast, popup and navigation, so none of these may
     * run before the fragment is attached.
     */
    private HsptDataReportActivity activity;
    /**
     * Latest totals response; only written when the response parses to a non-null object.
     */
    private ReportHsptClassNumVO reportHsptClassNumVO;

    private TextView tvGuide1, tvGuide2, tvGuide3, tvGuide4, tvGuide5;
    private TextView tvReadGuide, tvQuestionGuide;
    private TextView tvTotalCourseNumber, tvTotalPassJudgeNumber, tvTotalPublicCourseNumber;
    /**
     * Both endpoints share the data-statistics prefix from Constants; this one returns the course
     * list for the given period and stage.
     */
    private String GET_COURSE_DATA_LIST = Constants.DATA_STATISTICS_REQUEST_PREFIX + "/datastatistics/app/class/data/v2.2.3.0/getClassDataForApp";
    /**
     * Returns the three totals; its request sends no date or stage, so the totals do not change
     * with the tabs.
     */
    private String GET_COURSE_DATA_CLASS_NUM = Constants.DATA_STATISTICS_REQUEST_PREFIX + "/datastatistics/app/class/data/v2.2.3.0/getHosClassNum";

    /**
     * Starts at 1 to match the first request in initData; onClick keeps it in step with the
     * highlighted date tab.
     */
    private int dateType = 1;//时间周期：1-5
    /**
     * Sent to the server as the "stage" parameter and also passed to CourseDataAdapter when the
     * list is rebuilt.
     */
    private int courseType = 1;//课程类型：1阅读量，2疑问量
    private TextView tvHeadType;//课程头部：阅读量和疑问量

    private LinearLayout llCourseEmpty;
    private ListView lvCourse;
    private CourseDataAdapter courseDataAdapter;
    /**
     * Last non-null list response; the row click handler indexes it by position, so it must be the
     * same list the adapter was built from.
     */
    private ArrayList<ReportHsptClassDataListVO> results;
    private LinearLayout llTotalCourse, llTotalJudge, llTotalPublic;//总课程数、通过医院审核课程、公共平台课程

    @Override
    public View initView(LayoutInflater inflater) {
        // The null check skips re-inflating, but findView still runs on every call, so the view
        // lookups and listeners are bound again on the same root.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_hspt_course, null);
        }
        findView();//获取view ID
        return rootView;
    }

    private void findView() {
        tvGuide1 = (TextView) rootView.findViewById(R.id.tv_guide1);
        tvGuide2 = (TextView) rootView.findViewById(R.id.tv_guide2);
        // This view comes from com.evnotra.train.R, not the app's own R. The tv_guide3 case in
        // onClick uses that same id, so the two must change together or the third tab stops
        // responding.
        tvGuide3 = (TextView) rootView.findViewById(com.evnotra.train.R.id.tv_guide3);
        tvGuide4 = (TextView) rootView.findViewById(R.id.tv_guide4);
        tvGuide5 = (TextView) rootView.findViewById(R.id.tv_guide5);
        tvReadGuide = (TextView) rootView.findViewById(R.id.tv_read_guide);
        tvQuestionGuide = (TextView) rootView.findViewById(R.id.tv_question_guide);
        //点击事件
        tvGuide1.setOnClickListener(this);
        tvGuide2.setOnClickListener(this);
        tvGuide3.setOnClickListener(this);
        tvGuide4.setOnClickListener(this);
        tvGuide5.setOnClickListener(this);

        tvReadGuide.setOnClickListener(this);
        tvQuestionGuide.setOnClickListener(this);

        tvTotalCourseNumber = (TextView) rootView.findViewById(R.id.tv_total_course_number);
        tvTotalPassJudgeNumber = (TextView) rootView.findViewById(R.id.tv_total_pass_judge_number);
        tvTotalPublicCourseNumber = (TextView) rootView.findViewById(R.id.tv_total_public_course_number);

        tvHeadType = (TextView) rootView.findViewById(R.id.tv_head_type);
        // Matches courseType's starting value of 1; the read/question toggle in onClick later
        // switches this label.
        tvHeadType.setText("阅读量");

        llCourseEmpty = (LinearLayout) rootView.findViewById(R.id.ll_course_empty);
        lvCourse = (ListView) rootView.findViewById(R.id.lv_course);
        lvCourse.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Before the first successful list response there is nothing to open, so clicks
                // are ignored.
                if (results != null) {
                    ReportHsptClassDataListVO vo = results.get(position);
                    Bundle bundle = new Bundle();
                    bundle.putString("id", String.valueOf(vo.getClassId()));
                    bundle.putString("title", vo.getClassName());
                    // The detail page address is the row's url followed by the class id, a slash
                    // and the cached user id; for example url "X/", class id 12 and user id "u7"
                    // give "X/12/u7".
                    bundle.putString("webUrl", vo.getUrl()+vo.getClassId() + "/" + CommonCacheUtil.getUserId());
                    TransitionUtil.startActivity(activity, HospitalCourseDetailActivity.class, bundle);
                }
            }
        });

        llTotalCourse = (LinearLayout) rootView.findViewById(R.id.ll_total_course);
        llTotalJudge = (LinearLayout) rootView.findViewById(R.id.ll_total_judge);
        llTotalPublic = (LinearLayout) rootView.findViewById(R.id.ll_total_public);
        // Runs last because it needs the three total layouts found just above.
        longClickSet();
    }

    //长按显示解释
    private void longClickSet() {
        // Each handler returns true, so the long press is consumed and the popup is the only
        // response; the layouts have no click listener.
        llTotalCourse.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                activity.showIndexPopup("总课程数", "截止当前时间，本院所有状态下的的课程数量（包括未提交课程）");
                return true;
            }
        });
        llTotalJudge.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                activity.showIndexPopup("通过医院审核课程", "截止当前时间，提交医院并通过审核的院内课程数");
                return true;
            }
        });
        llTotalPublic.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                activity.showIndexPopup("公共平台课程", "截止当前时间，本院提交公共平台并通过审核的公共平台课程数");
                return true;
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast fails with a ClassCastException if the fragment is attached to any other
        // activity, because the fragment relies on that activity's own methods.
        activity = (HsptDataReportActivity) context;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The two requests are independent and their callbacks may arrive in either order; only
        // the list request shows the loading dialog.
        getHsptClassNum();//获取详细课程数量
        // Uses the same defaults as the dateType and courseType fields, so the first list matches
        // the initial tab and header state.
        getClassDataList(1, 1);//获取课程列表数据
    }

    //获取课程列表数据
    private void getClassDataList(int dateType, int courseType) {
        // Every outcome of the request dismisses this dialog, in onFailed and in onSucceed before
        // the result is checked.
        activity.showLoading2("");
        Map<String, String> params = new HashMap<>();
        params.put("hospitalId", CommonCacheUtil.getHospitalId());
        // Department and ward come from the host activity on each call, so a later request picks
        // up whatever selection the activity holds then.
        params.put("deptId", activity.getDeptId());
        params.put("wardId", activity.getWardId());
        params.put("dateType", String.valueOf(dateType));
        // The parameter shadows the field of the same name; callers pass the field, so the two
        // agree when the request is sent.
        params.put("stage", String.valueOf(courseType));
        HttpUtil.sendGetRequest(activity, GET_COURSE_DATA_LIST, params, false, new HttpStringCallback<String>() {
            @Override
            public void onFailed(HttpException exception, String msg) {
                activity.dismissProgressDialog();
                activity.showToast(msg);
            }

            @Override
            public void onSucceed(BaseResult result) {
                activity.dismissProgressDialog();
                if (result.isSuccess()) {
                    // The field is replaced before the size check, so an empty list also clears
                    // what row clicks can open.
                    results = result.toArray(ReportHsptClassDataListVO.class);
                    // A null parse leaves both the list and the empty layout as they were from the
                    // previous response.
                    if (results != null) {
                        if (results.size() > 0) {
                            lvCourse.setVisibility(View.VISIBLE);
                            llCourseEmpty.setVisibility(View.GONE);
                            setListView(results);
                        } else {
                            llCourseEmpty.setVisibility(View.VISIBLE);
                            lvCourse.setVisibility(View.GONE);
                        }
                    }
                } else {
                    activity.showToast(result.getErrMsg());
                }
            }
        });
    }

    //设置Listview
    private void setListView(ArrayList<ReportHsptClassDataListVO> results) {
        // Reads the courseType field, not the request argument; onClick sets the field before each
        // request, so the adapter gets the stage that was asked for. A new adapter is built on
        // every response instead of updating the old one.
        courseDataAdapter = new CourseDataAdapter(activity, results, courseType);
        lvCourse.setAdapter(courseDataAdapter);
    }

    //获取详细课程数量
    private void getHsptClassNum() {
        // Filters only by hospital, department and ward, unlike the list request.
        Map<String, String> params = new HashMap<>();
        params.put("hospitalId", CommonCacheUtil.getHospitalId());
        params.put("deptId", activity.getDeptId());
        params.put("wardId", activity.getWardId());
        HttpUtil.sendGetRequest(activity, GET_COURSE_DATA_CLASS_NUM, params, false, new HttpStringCallback<String>() {
            @Override
            public void onFailed(HttpException exception, String msg) {
                // No loading dialog was shown for this request, so failure only shows the message.
                activity.showToast(msg);
            }

            @Override
            public void onSucceed(BaseResult result) {
                if (result.isSuccess()) {
                    reportHsptClassNumVO = result.toObject(ReportHsptClassNumVO.class);
                    // A null parse leaves the three total TextViews unchanged.
                    if (reportHsptClassNumVO != null) {
                        setClassView(reportHsptClassNumVO);
                    }
                } else {
                    activity.showToast(result.getErrMsg());
                }
            }
        });
    }

    //设置课程数
    private void setClassView(ReportHsptClassNumVO reportHsptClassNumVO) {
        // Each count goes through StringUtils.formatAddComma before display; the three TextViews
        // are independent, so their order here does not matter.
        tvTotalPassJudgeNumber.setText(StringUtils.formatAddComma(reportHsptClassNumVO.getPassClassNum()));
        tvTotalCourseNumber.setText(StringUtils.formatAddComma(reportHsptClassNumVO.getTotalClassNum()));
        tvTotalPublicCourseNumber.setText(StringUtils.formatAddComma(reportHsptClassNumVO.getPublicClassNum()));
    }

    @Override
    public void onClick(View v) {
        // The five date cases share one pattern: set dateType, give the tapped tab the
        // tv_report_gray text and its _click background, reset the other four to graya5 and
        // _unclick, then reload the list with the current courseType. The first and last tabs use
        // the left and right corner drawables, the middle three the center ones.
        switch (v.getId()) {
            // For example, tapping this tab while the question toggle is active sends dateType 1
            // with stage 2.
            case R.id.tv_guide1:
                dateType = 1;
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
                getClassDataList(dateType, courseType);
                break;
            case R.id.tv_guide2:
                dateType = 2;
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
                getClassDataList(dateType, courseType);
                break;
            // The id is taken from com.evnotra.train.R to match the lookup in findView. Using
            // R.id.tv_guide3 here would not match the view's id.
            case com.evnotra.train.R.id.tv_guide3:
                dateType = 3;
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
                getClassDataList(dateType, courseType);
                break;
            case R.id.tv_guide4:
                dateType = 4;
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
                getClassDataList(dateType, courseType);
                break;
            case R.id.tv_guide5:
                dateType = 5;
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
                getClassDataList(dateType, courseType);
                break;
            // The toggle cases change only courseType and the header label, keeping the chosen
            // date period for the reload.
            case R.id.tv_read_guide:
                tvHeadType.setText("阅读量");
                courseType = 1;
                // The active toggle gets white text on its _click background and the inactive one
                // main_blue text on its _unclick background.
                tvReadGuide.setTextColor(getResources().getColor(R.color.white));
                tvQuestionGuide.setTextColor(getResources().getColor(R.color.main_blue));
                tvReadGuide.setBackgroundResource(R.drawable.left_corners_detail_click);
                tvQuestionGuide.setBackgroundResource(R.drawable.right_corners_detail_unclick);
                getClassDataList(dateType, courseType);
                break;
            // Same as the read case with the roles swapped, sending stage 2.
            case R.id.tv_question_guide:
                tvHeadType.setText("疑问量");
                courseType = 2;
                tvReadGuide.setTextColor(getResources().getColor(R.color.main_blue));
                tvQuestionGuide.setTextColor(getResources().getColor(R.color.white));
                tvReadGuide.setBackgroundResource(R.drawable.left_corners_detail_unclick);
                tvQuestionGuide.setBackgroundResource(R.drawable.right_corners_detail_click);
                getClassDataList(dateType, courseType);
                break;
        }
    }
}
