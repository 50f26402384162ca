/*
 * Lets a nurse pick patient education courses from four tabs and push the chosen ones to one or
 * more inpatients in a single POST. Tab 0 lists the ward's commonly used courses, tab 1 the
 * nurse's favorite groups, tab 2 courses grouped by department and tab 3 courses grouped by
 * category. Tabs 2 and 3 first load a left list of groups, then fetch each group's courses on
 * demand and store them back into that group object. The field index records the visible tab; the
 * select-all switches, count labels, push button colour and the push itself all read the selection
 * from that tab's lists. After a successful push it sends reload broadcasts through
 * LocalBroadcastManager and finishes, and the handler sends one more broadcast a second later.
 */
package com.evnotra.care.activity.course;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.apkfuns.logutils.LogUtils;
import com.evnotra.care.R;
import com.evnotra.care.activity.InpatientAreaActivity;
import com.evnotra.care.activity.ManageCourseFavoritesActivity;
import com.evnotra.care.adapter.CourseResultByFavoriteAdapterNew;
import com.evnotra.care.adapter.course.CourseResultByDeptAdapterNew;
import com.evnotra.care.adapter.course.CourseResultByDeptAdapterNewTwo;
import com.evnotra.care.adapter.course.CourseResultByFavoriteAdapterNewTwo;
import com.evnotra.care.adapter.course.CourseResultByFrequentlyAdapter;
import com.evnotra.care.adapter.course.CourseResultBySortAdapterNew;
import com.evnotra.care.adapter.course.CourseResultBySortAdapterNewTwo;
import com.evnotra.care.utils.CareConstants;
import com.evnotra.core.annotation.AbstractGuideViewHandler;
import com.evnotra.core.annotation.AnnotationScanner;
import com.evnotra.core.base.BaseActivity;
import com.evnotra.core.utils.TransitionUtil;
import com.evnotra.core.utils.http.HttpStringCallback;
import com.evnotra.core.utils.http.HttpUtil;
import com.evnotra.interact.vo.care.NurseClassFavorite;
import com.evnotra.interact.vo.care.NurseClassFavoriteMapper;
import com.evnotra.interact.vo.care.WardCommonCourseRespDTO;
import com.evnotra.interact.vo.care.course.GuidanceClass;
import com.evnotra.interact.vo.care.course.GuidanceClassDTO;
import com.evnotra.interact.vo.care.course.MyHospitalCourseListInfoForAppRespDTO;
import com.evnotra.nurse.ui.standard.UISwitchButton;
import com.evnotra.nurse.ui.view.CustomToast;
import com.evnotra.nurse.utils.BaseUtil;
import com.evnotra.nurse.utils.CommonCacheUtil;
import com.evnotra.nurse.utils.DateUtil;
import com.evnotra.nurse.utils.StaticHolder;
import com.evnotra.nurse.utils.StringUtils;
import com.evnotra.nurse.vo.BaseResult;
import com.evnotra.nurse.vo.WebAccountVO;
import com.google.common.base.Joiner;
import com.lidroid.xutils.exception.HttpException;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Implements View.OnClickListener itself, so one onClick routes tab headers, the push button and
 * the favorites manager button by view id.
 */
public class PushCourseActivity extends BaseActivity implements View.OnClickListener {
	
	private LinearLayout laFrequently;
	private LinearLayout laMySubjectManagement;
	private LinearLayout laDepartment;
	private LinearLayout laClassification;
	private ListView leftListView1;
	private ListView rightListView1;
	private ListView leftListView2;
	private ListView rightListView2;
	private ListView leftListView3;
	private ListView rightListView3;
	private TextView headTitleTv;
	private TextView manageFavoritesBtn;
	private UISwitchButton checkBtn0;
	private UISwitchButton checkBtn;
	private UISwitchButton checkBtn2;
	private UISwitchButton checkBtn3;
	private TextView pushBtn;
	private TextView tvGuide0;
	private TextView tvGuide1;
	private TextView tvGuide2;
	private TextView tvGuide3;
	private ImageView cursor0;
	private ImageView cursor1;
	private ImageView cursor2;
	private ImageView cursor3;
	private LinearLayout searchGuideLayout;
	private RelativeLayout list1TitleLayout;
	private RelativeLayout rlEmpty;
	private ListView ListView0;
	private TextView tvSelectSum1;
	private TextView tvSelectSum0;
	private TextView tvSelectSum2;
	private TextView tvSelectSum3;
	
	/**
	 * Adapter of tab 0. It stays null until getData0 receives a non-empty list, and both the tab 0
	 * switch listener and the tab 0 revisit check test for that null.
	 */
	private CourseResultByFrequentlyAdapter adapter0;
	
	/**
	 * Public accessors for the four select-all switches and the push button. Inside this class
	 * only getPushBtn is used, to recolour the button when tabs change.
	 */
	public UISwitchButton getCheckBtn0() {
		return checkBtn0;
	}
	
	public UISwitchButton getCheckBtn() {
		return checkBtn;
	}
	
	public UISwitchButton getCheckBtn2() {
		return checkBtn2;
	}
	
	public UISwitchButton getCheckBtn3() {
		return checkBtn3;
	}
	
	public TextView getPushBtn() {
		return pushBtn;
	}
	
	/**
	 * POST target for the push. It receives the patient id string, the ';'-joined course ids and
	 * the nurse id.
	 */
	private String PUSH_COURSES = StaticHolder.getSupport().getHttpRequestPrefix() +
			"/care-nurse/nurse/push/class";
	
	/**
	 * Returns the nurse's favorite groups, each carrying its course mappers and a url. It is
	 * loaded on every onResume.
	 */
	private String GET_ALL_FAVORITES = StaticHolder.getSupport().getHttpRequestPrefix() + "/care-nurse/nurseClassFavrite" +
			"/listFavrite";
	
	/**
	 * Left-hand group list for tabs 2 and 3. The accordType parameter selects departments (1) or
	 * categories (2).
	 */
	private String GET_ALL_DEPT_LEFT = StaticHolder.getSupport().getCourseCenterRequestPrefix() +
			"/course-center-web/coursecenter/privilege/read/haveCourseBeans/list";
	//获取科室对应的分类课程
	private String GET_ALL_COURSES_RIGHT = StaticHolder.getSupport().getCourseCenterRequestPrefix() +
			"/course-center-web/coursecenter/app/course/read/myHospitalCourse/byType/more/forPushClass";
	
	/**
	 * Source for tab 0, queried per ward with yesterday as countDate.
	 */
	private String GET_ALL_FREQUENTLY_COURSES = StaticHolder.getSupport().getCourseCenterRequestPrefix() +
			"/course-center-web/coursecenter/app/course/read/v2.7.5/wardCommonCourse";
	
	/**
	 * Model lists per tab. The selection getters scan these fields, so a reload that replaces a
	 * list also drops any ticks held in the old objects.
	 */
	private List<WardCommonCourseRespDTO> arrayFrequentlys = new ArrayList<WardCommonCourseRespDTO>();
	private List<NurseClassFavorite> favorites = new ArrayList<NurseClassFavorite>();
	private List<GuidanceClassDTO> arrayDepts = new ArrayList<GuidanceClassDTO>();
	private List<GuidanceClassDTO> arraySorts = new ArrayList<GuidanceClassDTO>();
	/**
	 * Last raw responses of getDeptRightData for type 1 and type 2. They are only read to build
	 * GuidanceClass lists.
	 */
	private List<MyHospitalCourseListInfoForAppRespDTO> arrayRightCourses = new ArrayList<MyHospitalCourseListInfoForAppRespDTO>();
	private List<MyHospitalCourseListInfoForAppRespDTO> arrayRightTypeCourses = new ArrayList<MyHospitalCourseListInfoForAppRespDTO>();
	/**
	 * May hold several ids separated by ';'. Requests add the patient parameter only when the
	 * string holds a single id.
	 */
	private String patientInhospitalId = "";
	private String patientName = "";
	
	private CourseResultByFavoriteAdapterNew leftAdapter1;
	private CourseResultByFavoriteAdapterNewTwo rightAdapter1;
	private CourseResultByDeptAdapterNew leftAdapter2;
	private CourseResultByDeptAdapterNewTwo rightAdapter2;
	private CourseResultBySortAdapterNew leftAdapter3;
	private CourseResultBySortAdapterNewTwo rightAdapter3;
	/**
	 * Visible tab: 0 common, 1 favorites, 2 department, 3 category. It is set in onClick and read
	 * by the switch listeners and the push button.
	 */
	private int index = 0;
	/**
	 * Number of favorite groups from the last getData1 response, passed on to the favorites
	 * manager.
	 */
	private int cutOffSort = 0;
	/**
	 * Select-all state for tabs 1 to 3, stored at slot index - 1. setUpUI fills it with three
	 * false entries.
	 */
	private List<Boolean> allCheckList = new ArrayList<Boolean>();
	
	/**
	 * One-shot load flags per tab. onClick clears a flag before it loads, and some failure paths
	 * set it back to true so the next tab open retries.
	 */
	private Boolean IS_FIRST_FREQUENTLY = true;
	private Boolean IS_FIRST_REQUEST_TYPE = true;
	private Boolean IS_FIRST_REQUEST_DEPT = true;
	private LocalBroadcastManager manager;
	private String from;//从哪个页面跳转到此页面
	private String webUrl = "";//第一个收藏分类对应的url
	
	@Override
	public void setUpUI(Bundle savedInstanceState) {
		// The inflated root is kept so that every findViewById below searches this layout.
		View view = getLayoutInflater().inflate(R.layout.activity_push_course, null);
		setContentView(view);
		for(int i = 0; i < 3; i++) {
			//初始化存储状态
			allCheckList.add(false);
		}
		// Used after a push to broadcast reload actions within the app.
		manager = LocalBroadcastManager.getInstance(this);
		patientInhospitalId = getIntent().getStringExtra("patientInhospitalId");
		// Precondition: the starting Intent carries extras. from falls back to an empty string
		// when its key is absent.
		from = getIntent().getExtras().getString("from", "");
		patientName = getIntent().getStringExtra("patientName");
		// An empty patient name gives the bare title; otherwise the name is appended after a dash.
		if("".equals(patientName)) {
			setTitle("课程推送");
		} else {
			setTitle("课程推送 - " + patientName);
		}
		searchGuideLayout = (LinearLayout) view.findViewById(R.id.search_guide_layout);
		list1TitleLayout = (RelativeLayout) view.findViewById(R.id.list1_title_layout);
		ListView0 = (ListView) view.findViewById(R.id.list_view0);
		leftListView1 = (ListView) view.findViewById(R.id.list_view1);
		leftListView2 = (ListView) view.findViewById(R.id.list_view2);
		leftListView3 = (ListView) view.findViewById(R.id.list_view3);
		headTitleTv = (TextView) view.findViewById(R.id.head_title_tv);
		manageFavoritesBtn = (TextView) view.findViewById(R.id.manage_favorites_btn);
		checkBtn0 = (UISwitchButton) view.findViewById(R.id.check_btn0);
		checkBtn = (UISwitchButton) view.findViewById(R.id.check_btn);
		checkBtn2 = (UISwitchButton) view.findViewById(R.id.check_btn2);
		checkBtn3 = (UISwitchButton) view.findViewById(R.id.check_btn3);
		pushBtn = (TextView) view.findViewById(R.id.push_btn);
		tvGuide0 = (TextView) view.findViewById(R.id.tv_guide0);
		tvGuide1 = (TextView) view.findViewById(R.id.tv_guide1);
		tvGuide2 = (TextView) view.findViewById(R.id.tv_guide2);
		tvGuide3 = (TextView) view.findViewById(R.id.tv_guide3);
		cursor0 = (ImageView) view.findViewById(R.id.cursor0);
		cursor1 = (ImageView) view.findViewById(R.id.cursor1);
		cursor2 = (ImageView) view.findViewById(R.id.cursor2);
		cursor3 = (ImageView) view.findViewById(R.id.cursor3);
		rlEmpty = (RelativeLayout) view.findViewById(R.id.rl_empty);
		laFrequently = (LinearLayout) view.findViewById(R.id.la_frequently);
		laMySubjectManagement = (LinearLayout) view.findViewById(R.id.ll_my_subject_management);
		laDepartment = (LinearLayout) view.findViewById(R.id.la_department);
		laClassification = (LinearLayout) view.findViewById(R.id.la_classification);
		rightListView1 = (ListView) view.findViewById(R.id.subListView1);
		rightListView2 = (ListView) view.findViewById(R.id.subListView2);
		rightListView3 = (ListView) view.findViewById(R.id.subListView3);
		tvSelectSum0 = (TextView) view.findViewById(R.id.tv_select_sum0);
		tvSelectSum1 = (TextView) view.findViewById(R.id.tv_select_sum1);
		tvSelectSum2 = (TextView) view.findViewById(R.id.tv_select_sum2);
		tvSelectSum3 = (TextView) view.findViewById(R.id.tv_select_sum3);
		// All four count labels start at zero until a switch listener or an adapter updates them.
		tvSelectSum0.setText(StringUtils.getSpannableString(this, R.string.str_select_course_sum, "0"));
		tvSelectSum1.setText(StringUtils.getSpannableString(this, R.string.str_select_course_sum, "0"));
		tvSelectSum2.setText(StringUtils.getSpannableString(this, R.string.str_select_course_sum, "0"));
		tvSelectSum3.setText(StringUtils.getSpannableString(this, R.string.str_select_course_sum, "0"));
		checkBtn0.setOnClickListener(this);
		checkBtn.setOnClickListener(this);
		checkBtn2.setOnClickListener(this);
		checkBtn3.setOnClickListener(this);
		manageFavoritesBtn.setOnClickListener(this);
		pushBtn.setOnClickListener(this);
		tvGuide0.setOnClickListener(this);
		tvGuide1.setOnClickListener(this);
		tvGuide2.setOnClickListener(this);
		tvGuide3.setOnClickListener(this);
		// Favorites left-list click marks only the tapped group as selected. It then rebuilds the
		// right adapter from that group's course mappers and url, so switching groups never sends
		// a request.
		leftListView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
				for(int i = 0; i < leftAdapter1.getCount(); i++) {
					leftAdapter1.getItem(i).setSelected(false);
				}
				leftAdapter1.getItem(position).setSelected(true);
				leftAdapter1.notifyDataSetChanged();
				rightAdapter1 = new CourseResultByFavoriteAdapterNewTwo(PushCourseActivity.this, favorites.get(position)
						.getNurseClassFavoriteMapper(), favorites.get(position).getUrl());
				rightAdapter1.setLeftAdapter(leftAdapter1);
				rightListView1.setAdapter(rightAdapter1);
			}
		});
		// Department left-list click reuses the group's stored course list when there is one.
		// Otherwise it fetches the list with type 1, which stores it into arrayDepts at this
		// position for later clicks.
		leftListView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
				for(int i = 0; i < leftAdapter2.getCount(); i++) {
					leftAdapter2.getItem(i).setSelected(false);
				}
				leftAdapter2.getItem(position).setSelected(true);
				leftAdapter2.notifyDataSetChanged();
				if(!BaseUtil.isEmpty(arrayDepts.get(position).getDeptClassList())) {
					rightAdapter2 = new CourseResultByDeptAdapterNewTwo(PushCourseActivity.this,
							arrayDepts.get(position).getDeptClassList());
					rightAdapter2.setLeftAdapter(leftAdapter2);
					rightListView2.setAdapter(rightAdapter2);
					rightAdapter2.notifyDataSetChanged();
				} else {
					getDeptRightData(arrayDepts.get(position).getId(), position, 1);
				}
			}
		});
		// The category left list works the same way, using arraySorts and type 2.
		leftListView3.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
				for(int i = 0; i < leftAdapter3.getCount(); i++) {
					leftAdapter3.getItem(i).setSelected(false);
				}
				leftAdapter3.getItem(position).setSelected(true);
				leftAdapter3.notifyDataSetChanged();
				if(!BaseUtil.isEmpty(arraySorts.get(position).getDeptClassList())) {
					rightAdapter3 = new CourseResultBySortAdapterNewTwo(PushCourseActivity.this,
							arraySorts.get(position).getDeptClassList());
					rightAdapter3.setLeftAdapter(leftAdapter3);
					rightListView3.setAdapter(rightAdapter3);
					leftAdapter3.notifyDataSetChanged();
				} else {
					getDeptRightData(arraySorts.get(position).getId(), position, 2);
				}
			}
		});
		// getData loads tab 0 and registers the switch listeners. Tabs 2 and 3 wait until their
		// tab is first opened, and favorites load in onResume.
		getData();
		initRight();
		// Annotation injection and the guide overlay run only after all views and listeners exist.
		AnnotationScanner.inject(this);
		AbstractGuideViewHandler.ViewHelper.show(this);
	}
	
	/**
	 * Shows the search icon in the title bar. Tapping it opens SearchCourseActivity in history
	 * mode for the same patient id string.
	 */
	private void initRight() {
		getRightImageView().setVisibility(View.VISIBLE);
		getRightImageView().setImageResource(R.drawable.search_blue_icon);
		getRightImageView().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putString("patientInhospitalId", patientInhospitalId);
				bundle.putSerializable("mode", SearchCourseActivity.SearchCourseMode.SEARCH_HISTORY);
				TransitionUtil.startActivity(PushCourseActivity.this,
						SearchCourseActivity.class,
						bundle);
			}
		});
	}
	
	/**
	 * Loads tab 0 and attaches the four select-all switch listeners. Each listener acts only when
	 * its adapter's getAllNoSelection() returns true, and ticks or clears every item only if its
	 * tab is the visible one. It then recounts the tab's unpushed selection and warns when the
	 * count is above 20.
	 */
	private void getData() {
		getData0();
		checkBtn0.setOnChangedListener(new UISwitchButton.OnChangedListener() {
			@Override
			public void OnChanged(View v, boolean checkState) {
				// While no tab 0 list has loaded, the switch changes nothing.
				if(adapter0 != null) {
					if(adapter0.getAllNoSelection()) {
						if(checkState == false) {
							if(index == 0) {
								adapter0.checkAllItems(false);
							}
						} else {
							if(index == 0) {
								adapter0.checkAllItems(true);
							}
						}
					}
					// getCheck0AllIds rescans the whole list, so the label counts only ticked
					// courses that are not yet pushed. For example, 3 ticked with 1 already pushed
					// shows 2.
					setTvSelectSum0(String.valueOf(getCheck0AllIds().size()));
					// Going over 20 only warns; the hard limit is enforced in onClick.
					if(getCheck0AllIds().size() > 20) {
						showToast("单次推送建议20篇以内，超过50篇将限制推送");
					}
				}
			}
		});
		checkBtn.setOnChangedListener(new UISwitchButton.OnChangedListener() {
			@Override
			public void OnChanged(View v, boolean checkState) {
				// Returns before touching rightAdapter1 when there are no favorites, because
				// getData1 sets both favorites adapters to null in that case.
				if(leftAdapter1 == null || leftAdapter1.getCount() <= 0) {
					return;
				}
				if(rightAdapter1.getAllNoSelection()) {
					if(checkState == false) {
						if(index == 1) {
							rightAdapter1.checkAllItems(false);
							// Passes the right side's new checked count for this group to the left
							// adapter, keyed by the group's dept id.
							leftAdapter1.setRightSumNumber(rightAdapter1.getDeptId(),
									rightAdapter1.getCheckIds().size());
						}
						// Removing and re-adding at index - 1 overwrites one slot and keeps
						// allCheckList at three entries.
						allCheckList.remove(index - 1);
						allCheckList.add(index - 1, false);
					} else {
						if(index == 1) {
							rightAdapter1.checkAllItems(true);
							leftAdapter1.setRightSumNumber(rightAdapter1.getDeptId(),
									rightAdapter1.getCheckIds().size());
						}
						allCheckList.remove(index - 1);
						allCheckList.add(index - 1, true);
					}
				}
				setTvSelectSum1(String.valueOf(getCheckAllIds().size()));
				if(getCheckAllIds().size() > 20) {
					showToast("单次推送建议20篇以内，超过50篇将限制推送");
				}
			}
		});
		checkBtn2.setOnChangedListener(new UISwitchButton.OnChangedListener() {
			@Override
			public void OnChanged(View v, boolean checkState) {
				// Returns when the department tab has no groups or no course adapter, for example
				// before the tab was opened or after an empty course response.
				if(leftAdapter2 == null || leftAdapter2.getCount() <= 0 || rightAdapter2 == null) {
					return;
				}
				if(rightAdapter2.getAllNoSelection()) {
					if(checkState == false) {
						if(index == 2) {
							rightAdapter2.checkAllItems(false);
							leftAdapter2.setRightSumNumber(rightAdapter2.getDeptId(),
									rightAdapter2.getCheckIds().size());
						}
						allCheckList.remove(index - 1);
						allCheckList.add(index - 1, false);
					} else {
						if(index == 2) {
							rightAdapter2.checkAllItems(true);
							leftAdapter2.setRightSumNumber(rightAdapter2.getDeptId(),
									rightAdapter2.getCheckIds().size());
						}
						allCheckList.remove(index - 1);
						allCheckList.add(index - 1, true);
					}
				}
				setTvSelectSum2(String.valueOf(getCheck2AllIds().size()));
				if(getCheck2AllIds().size() > 20) {
					showToast("单次推送建议20篇以内，超过50篇将限制推送");
				}
				
			}
		});
		checkBtn3.setOnChangedListener(new UISwitchButton.OnChangedListener() {
			@Override
			public void OnChanged(View v, boolean checkState) {
				// Same guard for the category tab.
				if(leftAdapter3 == null || leftAdapter3.getCount() <= 0 || rightAdapter3 == null) {
					return;
				}
				if(rightAdapter3.getAllNoSelection()) {
					if(checkState == false) {
						if(index == 3) {
							rightAdapter3.checkAllItems(false);
							leftAdapter3.setRightSumNumber(rightAdapter3.getDeptId(),
									rightAdapter3.getCheckIds().size());
						}
						allCheckList.remove(index - 1);
						allCheckList.add(index - 1, false);
					} else {
						if(index == 3) {
							rightAdapter3.checkAllItems(true);
							leftAdapter3.setRightSumNumber(rightAdapter3.getDeptId(),
									rightAdapter3.getCheckIds().size());
						}
						allCheckList.remove(index - 1);
						allCheckList.add(index - 1, true);
					}
				}
				setTvSelectSum3(String.valueOf(getCheck3AllIds().size()));
				if(getCheck3AllIds().size() > 20) {
					showToast("单次推送建议20篇以内，超过50篇将限制推送");
				}
			}
		});
	}
	
	//常用
	private void getData0() {
		// Shows a loading dialog that both callbacks dismiss.
		showLoading2("");
		Map<String, String> params = new HashMap<String, String>();
		// A single id splits into one part, and so does an empty string, so the patient filter is
		// sent. For example, "a;b" splits into two parts and the filter is left out.
		if(patientInhospitalId.split(";").length <= 1) {
			params.put("patientInHospId", patientInhospitalId);
		}
		// The ward comes from the static currentWardId of InpatientAreaActivity.
		params.put("wardId", String.valueOf(InpatientAreaActivity.currentWardId));
		params.put("pageNum", "1");
		// Page 1 with a page size of Integer.MAX_VALUE requests every course in one response.
		params.put("pageSize", String.valueOf(Integer.MAX_VALUE));
		//查询日期之前一天
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, -1);
		// countDate is yesterday, formatted with DateUtil.DEFAULT_PATTERN and with any '-'
		// separators removed.
		params.put("countDate", DateUtil.formatDate(DateUtil.DEFAULT_PATTERN, c.getTime()).replace("-", ""));
		HttpUtil.sendGetRequest(this, GET_ALL_FREQUENTLY_COURSES, params, false, new HttpStringCallback<String>() {
			@Override
			public void onFailed(HttpException exception, String msg) {
				dismissProgressDialog();
				showToast(msg);
			}
			
			@Override
			public void onSucceed(BaseResult result) {
				dismissProgressDialog();
				if(result.isSuccess()) {
					// Replaces the tab 0 list and builds a new adapter over it, so earlier ticks
					// are gone.
					arrayFrequentlys = result.toArray(WardCommonCourseRespDTO.class, "result");
					if(!BaseUtil.isEmpty(arrayFrequentlys)) {
						rlEmpty.setVisibility(View.GONE);
						adapter0 = new CourseResultByFrequentlyAdapter(PushCourseActivity.this, arrayFrequentlys);
						ListView0.setAdapter(adapter0);
						adapter0.notifyDataSetChanged();
					} else {
						// The empty placeholder shows for an empty list and also for a response
						// that is not a success.
						rlEmpty.setVisibility(View.VISIBLE);
					}
				} else {
					IS_FIRST_REQUEST_TYPE = true;
					rlEmpty.setVisibility(View.VISIBLE);
					showToast(result.getErrMsg());
				}
			}
		});
	}
	
	//我的收藏科室
	private void getData1() {
		// Loads the favorite groups. Because onResume calls it, it also refreshes the tab after
		// returning from the favorites manager.
		Map<String, String> params0 = new HashMap<String, String>();
		params0.put("nurseId", CommonCacheUtil.getUserId());
		if(patientInhospitalId.split(";").length <= 1) {
			params0.put("patientInHospitalId", patientInhospitalId);
		}
		HttpUtil.sendGetRequest(PushCourseActivity.this, GET_ALL_FAVORITES, params0, false, new HttpStringCallback<String>() {
			@Override
			public void onFailed(HttpException exception, String msg) {
			}
			
			@Override
			public void onSucceed(BaseResult result) {
				if(result.isSuccess()) {
					favorites = result.toArray(NurseClassFavorite.class);
					// cutOffSort keeps the group count for the favorites manager.
					cutOffSort = favorites.size();
					LogUtils.e(favorites);
					if(!BaseUtil.isEmpty(favorites)) {
						leftAdapter1 = new CourseResultByFavoriteAdapterNew(PushCourseActivity.this, favorites);
						leftListView1.setAdapter(leftAdapter1);
					} else {
						// With no favorites both adapters are cleared, so tab 1 shows nothing and
						// its switch listener returns early.
						leftAdapter1 = null;
						leftListView1.setAdapter(null);
						rightAdapter1 = null;
						rightListView1.setAdapter(null);
					}
					if(!BaseUtil.isEmpty(favorites)) {
						// The first group is shown on the right by default, and its url is kept in
						// webUrl for the favorites manager.
						webUrl = favorites.get(0).getUrl();
						rightAdapter1 = new CourseResultByFavoriteAdapterNewTwo(PushCourseActivity.this, favorites.get(0)
								.getNurseClassFavoriteMapper(), favorites.get(0).getUrl());
						rightAdapter1.setLeftAdapter(leftAdapter1);
						rightListView1.setAdapter(rightAdapter1);
					}
				} else {
					showToast(result.getErrMsg());
				}
			}
		});
	}
	
	//科室
	private void getData2() {
		// Loads department groups (accordType 1) for tab 2. The user's level decides which group
		// opens first.
		showLoading2("");
		Map<String, String> params = new HashMap<String, String>();
		params.put("accordType", "1");
		params.put("hospitalId", CommonCacheUtil.getHospitalId());
		params.put("nurseId", CommonCacheUtil.getUserId());
		HttpUtil.sendGetRequest(PushCourseActivity.this, GET_ALL_DEPT_LEFT, params, false, new HttpStringCallback<String>() {
			@Override
			public void onFailed(HttpException exception, String msg) {
				dismissProgressDialog();
				IS_FIRST_REQUEST_DEPT = true;
			}
			
			@Override
			public void onSucceed(BaseResult result) {
				dismissProgressDialog();
				if(result.isSuccess()) {
					arrayDepts = result.toArray(GuidanceClassDTO.class, "result");
					int pos = 0;// 默认是第一个，如果是2-4级，找到相对应的科室
					if(!BaseUtil.isEmpty(arrayDepts)) {
						WebAccountVO vo = CommonCacheUtil.getUserInfo();
						// For levels 2, 3 and 4, the group whose name equals the user's department
						// name is selected; if none matches, pos stays 0 and no row is marked
						// selected. Other levels select the first group.
						if(vo.getLevel() == 2 || vo.getLevel() == 3 || vo.getLevel() == 4) {
							for(int i = 0; i < arrayDepts.size(); i++) {
								if(arrayDepts.get(i).getName().equals(vo.getDept().getName())) {
									arrayDepts.get(i).setSelected(true);
									arrayDepts.get(i).setSelected(true);
									pos = i;
									break;
								}
							}
							leftAdapter2 = new CourseResultByDeptAdapterNew(PushCourseActivity.this, arrayDepts);
							leftListView2.setAdapter(leftAdapter2);
							leftAdapter2.notifyDataSetChanged();
						} else {
							arrayDepts.get(0).setSelected(true);
							leftAdapter2 = new CourseResultByDeptAdapterNew(PushCourseActivity.this, arrayDepts);
							leftListView2.setAdapter(leftAdapter2);
							leftAdapter2.notifyDataSetChanged();
						}
						// The selected group's courses come from the response when present;
						// otherwise getDeptRightData fetches them with type 1.
						if(!BaseUtil.isEmpty(arrayDepts.get(pos).getDeptClassList())) {
							rightAdapter2 = new CourseResultByDeptAdapterNewTwo(PushCourseActivity.this,
									arrayDepts.get(pos).getDeptClassList());
							rightAdapter2.setLeftAdapter(leftAdapter2);
							rightListView2.setAdapter(rightAdapter2);
							rightAdapter2.notifyDataSetChanged();
						} else {
							getDeptRightData(arrayDepts.get(pos).getId(), pos, 1);
						}
					}
				} else {
					// A response that is not a success re-arms IS_FIRST_REQUEST_DEPT, so reopening
					// tab 2 retries.
					IS_FIRST_REQUEST_DEPT = true;
					showToast(result.getErrMsg());
				}
			}
		});
	}
	
	/**
	 * Loads category groups (accordType 2) for tab 3. The first group opens on the right, fetched
	 * through getDeptRightData with type 2 when the response carries no course list for it.
	 */
	private void getData3() {
		showLoading2("");
		Map<String, String> params = new HashMap<String, String>();
		params.put("accordType", "2");
		params.put("hospitalId", CommonCacheUtil.getHospitalId());
		params.put("nurseId", CommonCacheUtil.getUserId());
		HttpUtil.sendGetRequest(PushCourseActivity.this, GET_ALL_DEPT_LEFT, params, false, new HttpStringCallback<String>() {
			@Override
			public void onFailed(HttpException exception, String msg) {
				dismissProgressDialog();
				IS_FIRST_REQUEST_TYPE = true;
			}
			
			@Override
			public void onSucceed(BaseResult result) {
				dismissProgressDialog();
				if(result.isSuccess()) {
					arraySorts = result.toArray(GuidanceClassDTO.class, "result");
					if(!BaseUtil.isEmpty(arraySorts)) {
						leftAdapter3 = new CourseResultBySortAdapterNew(PushCourseActivity.this, arraySorts);
						leftListView3.setAdapter(leftAdapter3);
						leftAdapter3.notifyDataSetChanged();
						if(!BaseUtil.isEmpty(arraySorts.get(0).getDeptClassList())) {
							rightAdapter3 = new CourseResultBySortAdapterNewTwo(PushCourseActivity.this, arraySorts.get(0)
									.getDeptClassList());
							rightAdapter3.setLeftAdapter(leftAdapter3);
							rightListView3.setAdapter(rightAdapter3);
							leftAdapter3.notifyDataSetChanged();
						} else {
							getDeptRightData(arraySorts.get(0).getId(), 0, 2);
						}
					}
				} else {
					IS_FIRST_REQUEST_TYPE = true;
					showToast(result.getErrMsg());
				}
			}
		});
	}
	
	//获取科室对应的分类课程
	private void getDeptRightData(String accordId, final int pos, final int type) {
		// Fetches all courses of one group (accordId) and converts each into a GuidanceClass for
		// the right-hand adapters. Type 1 stores the list into arrayDepts at pos and fills tab 2;
		// type 2 stores it into arraySorts at pos and fills tab 3. pos must still point at the
		// same group when the response arrives.
		showLoading2("");
		Map<String, String> params = new HashMap<String, String>();
		params.put("nurseId", CommonCacheUtil.getUserId());
		params.put("accordType", type + "");
		params.put("hospitalId", CommonCacheUtil.getHospitalId());
		params.put("accordId", accordId);
		params.put("pageNum", "1");
		// Page 1 with a page size of Integer.MAX_VALUE fetches the whole group at once.
		params.put("pageSize", String.valueOf(Integer.MAX_VALUE));
		if(patientInhospitalId.split(";").length <= 1) {
			params.put("patientInHospitalId", patientInhospitalId);
		}
		HttpUtil.sendGetRequest(PushCourseActivity.this, GET_ALL_COURSES_RIGHT, params, false, new HttpStringCallback<String>() {
			@Override
			public void onFailed(HttpException exception, String msg) {
				dismissProgressDialog();
			}
			
			@Override
			public void onSucceed(BaseResult result) {
				dismissProgressDialog();
				if(result.isSuccess()) {
					if(type == 1) {
						arrayRightCourses = result.toArray(MyHospitalCourseListInfoForAppRespDTO.class, "result");
						if(!BaseUtil.isEmpty(arrayRightCourses)) {
							List<GuidanceClass> ClassList = new LinkedList<GuidanceClass>();
							for(MyHospitalCourseListInfoForAppRespDTO vo : arrayRightCourses) {
								GuidanceClass Clazz = new GuidanceClass();
								Clazz.setName(vo.getName());
								// pushFlag maps to isPushed 1 or 0, and the selection getters skip
								// items with isPushed 1.
								if(vo.isPushFlag()) {
									Clazz.setIsPushed(1);
								} else {
									Clazz.setIsPushed(0);
								}
								// Department items carry deptId, while category items below carry
								// educateCategoryId instead.
								Clazz.setDeptId(vo.getDeptId());
								Clazz.setImageId(vo.getImageId());
								Clazz.setUrl(vo.getClassUrl());
								Clazz.setId(vo.getClassId());
								Clazz.setVipServerInvalidFlag(vo.isVipServerInvalidFlag());
								Clazz.setVipServerInvalidMsg(vo.getVipServerInvalidMsg());
								ClassList.add(Clazz);
							}
							arrayDepts.get(pos).setDeptClassList(ClassList);
						}
						if(!BaseUtil.isEmpty(arrayRightCourses)) {
							rightAdapter2 = new CourseResultByDeptAdapterNewTwo(PushCourseActivity.this,
									arrayDepts.get(pos).getDeptClassList());
							rightAdapter2.setLeftAdapter(leftAdapter2);
							rightListView2.setAdapter(rightAdapter2);
							rightAdapter2.notifyDataSetChanged();
						} else {
							// An empty response clears the right list and nulls the adapter, which
							// makes the tab 2 switch listener return early.
							rightAdapter2 = null;
							rightListView2.setAdapter(null);
						}
					} else {
						arrayRightTypeCourses = result.toArray(MyHospitalCourseListInfoForAppRespDTO.class, "result");
						if(!BaseUtil.isEmpty(arrayRightTypeCourses)) {
							List<GuidanceClass> ClassList = new LinkedList<GuidanceClass>();
							for(MyHospitalCourseListInfoForAppRespDTO vo : arrayRightTypeCourses) {
								GuidanceClass Clazz = new GuidanceClass();
								Clazz.setName(vo.getName());
								if(vo.isPushFlag()) {
									Clazz.setIsPushed(1);
								} else {
									Clazz.setIsPushed(0);
								}
								Clazz.setEducateCategoryId(vo.getEducateCategoryId());
								Clazz.setImageId(vo.getImageId());
								Clazz.setUrl(vo.getClassUrl());
								Clazz.setId(vo.getClassId());
								Clazz.setVipServerInvalidFlag(vo.isVipServerInvalidFlag());
								Clazz.setVipServerInvalidMsg(vo.getVipServerInvalidMsg());
								ClassList.add(Clazz);
							}
							arraySorts.get(pos).setDeptClassList(ClassList);
						}
						if(!BaseUtil.isEmpty(arrayRightTypeCourses)) {
							rightAdapter3 = new CourseResultBySortAdapterNewTwo(PushCourseActivity.this,
									arraySorts.get(pos).getDeptClassList());
							rightAdapter3.setLeftAdapter(leftAdapter3);
							rightListView3.setAdapter(rightAdapter3);
							leftAdapter3.notifyDataSetChanged();
						} else {
							rightAdapter3 = null;
							rightListView3.setAdapter(null);
						}
					}
				} else {
					showToast(result.getErrMsg());
				}
			}
		});
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Switch clicks do nothing here; their effect comes from the OnChangedListener set in
		// getData.
		if(id == R.id.check_btn || id == R.id.check_btn2 || id == R.id.check_btn3) {
			// 开关的状态变化由OnChangedListener处理
		} else if(id == R.id.push_btn) {
			//点击推送按钮
			String classId = "";
			StringBuilder sb = new StringBuilder();
			// Only the visible tab's selection is pushed, and ticks on other tabs are left as they
			// are.
			if(index == 0) {
				// Joiner writes the ids into sb with ';' between them. For example, ids 12, 34 and
				// 56 become "12;34;56".
				classId = Joiner.on(";").appendTo(sb, getCheck0AllIds()).toString();
				// The push proceeds only with fewer than 50 ids. For example, 49 passes, while 50
				// or more shows the limit toast and returns.
				if(getCheck0AllIds().size() < 50) {
				} else {
					showToast("单次推送课程不可超过50篇");
					return;
				}
			} else if(index == 1) {
				classId = Joiner.on(";").appendTo(sb, getCheckAllIds()).toString();
				if(getCheckAllIds().size() < 50) {
				} else {
					showToast("单次推送课程不可超过50篇");
					return;
				}
			} else if(index == 2) {
				classId = Joiner.on(";").appendTo(sb, getCheck2AllIds()).toString();
				if(getCheck2AllIds().size() < 50) {
				} else {
					showToast("单次推送课程不可超过50篇");
					return;
				}
			} else if(index == 3) {
				classId = Joiner.on(";").appendTo(sb, getCheck3AllIds()).toString();
				if(getCheck3AllIds().size() < 50) {
				} else {
					showToast("单次推送课程不可超过50篇");
					return;
				}
			}
			
			// An empty id string means nothing unpushed is ticked, or index held no known tab.
			if(classId.length() > 0) {
				Map<String, String> params = new HashMap<String, String>();
				// The patient id string is sent as it is, including any ';'-separated ids.
				params.put("patientInhospitalId", String.valueOf(patientInhospitalId));
				params.put("classId", classId);
				params.put("nurseId", CommonCacheUtil.getUserId());
				showLoading2("正在推送课程");
				HttpUtil.sendPostRequest(PushCourseActivity.this, PUSH_COURSES, params, false, new
						HttpStringCallback<String>() {
							@Override
							public void onFailed(HttpException exception, String msg) {
								dismissProgressDialog();
							}
							
							@Override
							public void onSucceed(BaseResult result) {
								dismissProgressDialog();
								if(result.isSuccess()) {
									// The extra toast appears only while
									// CareConstants.HAS_CLASS_PATIENT_PUSHED is false.
									if(CareConstants.HAS_CLASS_PATIENT_PUSHED == false) {
										CustomToast.showUpToast(PushCourseActivity.this, 5);
									}
									
									// Two reload broadcasts go out at once, one for each patient
									// class list action.
									Intent intent0 = new Intent();
									intent0.setAction("RELOAD_OUT_PATIENT_CLASSES");
									manager.sendBroadcast(intent0);
									
									Intent intent1 = new Intent();
									intent1.setAction("RELOAD_IN_PATIENT_CLASSES");
									manager.sendBroadcast(intent1);
									
									// Message 100 reaches the handler one second later and sends
									// the IN_PATIENT_RELOAD_MINE broadcast. The finish() call
									// right after does not stop it, since nothing here removes the
									// pending message.
									handler.sendEmptyMessageDelayed(100,1000);
									
									showToast("推送成功");
									finish();
								} else {
									showToast(result.getErrMsg());
								}
							}
						});
			} else {
				showToast("请选择推送课程");
			}
		} else if(id == R.id.tv_guide0) {
			// The common tab is already loaded by getData() at setup. This flag only reloads it on
			// the first revisit, and only when no list was loaded.
			if(IS_FIRST_FREQUENTLY && adapter0 == null) {
				IS_FIRST_FREQUENTLY = false;
				getData0();
			}
			// The tab branches differ only in which header, cursor and panel they show, and in
			// which getter colours the push button. The button turns blue when the tab has at
			// least one ticked course that is not yet pushed.
			index = 0;
			tvGuide0.setTextColor(getResources().getColor(R.color.home_patient_selectcolor));
			tvGuide1.setTextColor(getResources().getColor(R.color.black_font3));
			tvGuide2.setTextColor(getResources().getColor(R.color.black_font3));
			tvGuide3.setTextColor(getResources().getColor(R.color.black_font3));
			cursor0.setVisibility(View.VISIBLE);
			cursor1.setVisibility(View.INVISIBLE);
			cursor2.setVisibility(View.INVISIBLE);
			cursor3.setVisibility(View.INVISIBLE);
			laFrequently.setVisibility(View.VISIBLE);
			// list1TitleLayout is visible only on tab 1.
			list1TitleLayout.setVisibility(View.GONE);
			laMySubjectManagement.setVisibility(View.GONE);
			laDepartment.setVisibility(View.GONE);
			laClassification.setVisibility(View.GONE);
			if(getCheck0AllIds().size() > 0) {
				getPushBtn().setBackgroundColor(getResources().getColor(R.color.main_blue));
			} else {
				getPushBtn().setBackgroundColor(getResources().getColor(R.color.modify_text_color));
			}
		} else if(id == R.id.tv_guide1) {
			index = 1;
			tvGuide0.setTextColor(getResources().getColor(R.color.black_font3));
			tvGuide1.setTextColor(getResources().getColor(R.color.home_patient_selectcolor));
			tvGuide2.setTextColor(getResources().getColor(R.color.black_font3));
			tvGuide3.setTextColor(getResources().getColor(R.color.black_font3));
			cursor0.setVisibility(View.INVISIBLE);
			cursor1.setVisibility(View.VISIBLE);
			cursor2.setVisibility(View.INVISIBLE);
			cursor3.setVisibility(View.INVISIBLE);
			laFrequently.setVisibility(View.GONE);
			list1TitleLayout.setVisibility(View.VISIBLE);
			laMySubjectManagement.setVisibility(View.VISIBLE);
			laDepartment.setVisibility(View.GONE);
			laClassification.setVisibility(View.GONE);
			if(getCheckAllIds().size() > 0) {
				getPushBtn().setBackgroundColor(getResources().getColor(R.color.main_blue));
			} else {
				getPushBtn().setBackgroundColor(getResources().getColor(R.color.modify_text_color));
			}
		} else if(id == R.id.tv_guide2) {
			index = 2;
			// The department and category tabs load the first time they are opened. A server or
			// network error sets the flag back to true so the next open tries again.
			if(IS_FIRST_REQUEST_DEPT) {
				IS_FIRST_REQUEST_DEPT = false;
				getData2();
			}
			tvGuide0.setTextColor(getResources().getColor(R.color.black_font3));
			tvGuide1.setTextColor(getResources().getColor(R.color.black_font3));
			tvGuide2.setTextColor(getResources().getColor(R.color.home_patient_selectcolor));
			tvGuide3.setTextColor(getResources().getColor(R.color.black_font3));
			cursor0.setVisibility(View.INVISIBLE);
			cursor1.setVisibility(View.INVISIBLE);
			cursor2.setVisibility(View.VISIBLE);
			cursor3.setVisibility(View.INVISIBLE);
			laFrequently.setVisibility(View.GONE);
			list1TitleLayout.setVisibility(View.GONE);
			laMySubjectManagement.setVisibility(View.GONE);
			laDepartment.setVisibility(View.VISIBLE);
			laClassification.setVisibility(View.GONE);
			if(getCheck2AllIds().size() > 0) {
				getPushBtn().setBackgroundColor(getResources().getColor(R.color.main_blue));
			} else {
				getPushBtn().setBackgroundColor(getResources().getColor(R.color.modify_text_color));
			}
		} else if(id == R.id.tv_guide3) {
			// Tab 3 loads the same way as tab 2, and getData3 re-arms IS_FIRST_REQUEST_TYPE on
			// failure.
			if(IS_FIRST_REQUEST_TYPE) {
				IS_FIRST_REQUEST_TYPE = false;
				getData3();
			}
			index = 3;
			tvGuide0.setTextColor(getResources().getColor(R.color.black_font3));
			tvGuide1.setTextColor(getResources().getColor(R.color.black_font3));
			tvGuide2.setTextColor(getResources().getColor(R.color.black_font3));
			tvGuide3.setTextColor(getResources().getColor(R.color.home_patient_selectcolor));
			cursor0.setVisibility(View.INVISIBLE);
			cursor1.setVisibility(View.INVISIBLE);
			cursor2.setVisibility(View.INVISIBLE);
			cursor3.setVisibility(View.VISIBLE);
			laFrequently.setVisibility(View.GONE);
			list1TitleLayout.setVisibility(View.GONE);
			laMySubjectManagement.setVisibility(View.GONE);
			laDepartment.setVisibility(View.GONE);
			laClassification.setVisibility(View.VISIBLE);
			if(getCheck3AllIds().size() > 0) {
				getPushBtn().setBackgroundColor(getResources().getColor(R.color.main_blue));
			} else {
				getPushBtn().setBackgroundColor(getResources().getColor(R.color.modify_text_color));
			}
		} else if(id == R.id.manage_favorites_btn) {
			// Opens the favorites manager with request code 100, passing the group count, the
			// patient id string, the favorites list and webUrl. The cast requires the list
			// returned by toArray to be Serializable.
			Bundle bundle = new Bundle();
			bundle.putInt("cutOffSort", cutOffSort);
			bundle.putString("patientInhospitalId", patientInhospitalId);
			bundle.putSerializable("favorites", (Serializable) favorites);
			//用于保存数据的webUrl
			bundle.putString("webUrl", webUrl);
			TransitionUtil.startActivityForResult(PushCourseActivity.this, ManageCourseFavoritesActivity.class, bundle, 100);
		}
	}
	
	/**
	 * Handler on the main thread for delayed messages. Only what value 100 has an action.
	 */
	private Handler handler = new Handler() {
		
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
				//刷新我的视图
				case 100:{
					//发送刷新【我的】页面的广播
					Intent intent3 = new Intent();
					intent3.setAction("IN_PATIENT_RELOAD_MINE");
					manager.sendBroadcast(intent3);
					break;
				}
				default:
					break;
			}
		}
	};
	
	@Override
	protected void onResume() {
		super.onResume();
		// Reloading favorites on every resume picks up changes made in the favorites manager,
		// since onResume runs after onActivityResult.
		getData1();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 100 for request 100 reloads tab 0 and re-registers the switch listeners
		// through getData.
		if(resultCode == 100 && requestCode == 100) {
			getData();
		}
	}
	
	/**
	 * Collects the class ids of tab 0 items that are ticked and not already pushed (pushState 1).
	 * Each call builds a new list.
	 */
	public List<Long> getCheck0AllIds() {
		List<Long> checkids = new ArrayList<Long>();
		for(WardCommonCourseRespDTO vo : arrayFrequentlys) {
			if(!BaseUtil.isEmpty(arrayFrequentlys)) {
				//已推送过的课程不再计入
				if(vo.isCheck() && vo.getPushState() != 1) {
					checkids.add(vo.getClassId());
				}
			}
		}
		return checkids;
	}
	
	/**
	 * Walks every favorite group, not just the one shown on the right, so ticks kept in other
	 * groups also count.
	 */
	public List<Long> getCheckAllIds() {
		List<Long> checkids = new ArrayList<Long>();
		for(NurseClassFavorite vo : favorites) {
			if(!BaseUtil.isEmpty(vo.getNurseClassFavoriteMapper())) {
				for(NurseClassFavoriteMapper vo1 : vo.getNurseClassFavoriteMapper()) {
					//已推送过的课程不再计入
					if(vo1.getCheck() && vo1.getIsPushed() != 1) {
						checkids.add(vo1.getClassId());
					}
				}
			}
		}
		return checkids;
	}
	
	/**
	 * Same scan over department groups. Only groups whose courses have been fetched can
	 * contribute, because the others have empty course lists.
	 */
	public List<Long> getCheck2AllIds() {
		List<Long> checkids = new ArrayList<Long>();
		for(GuidanceClassDTO vo : arrayDepts) {
			if(!BaseUtil.isEmpty(vo.getDeptClassList())) {
				for(GuidanceClass vo1 : vo.getDeptClassList()) {
					//已推送过的课程不再计入
					if(vo1.getCheck() && vo1.getIsPushed() != 1) {
						checkids.add(vo1.getId());
					}
				}
			}
		}
		return checkids;
	}
	
	/**
	 * Same scan over category groups in arraySorts.
	 */
	public List<Long> getCheck3AllIds() {
		List<Long> checkids = new ArrayList<Long>();
		for(GuidanceClassDTO vo : arraySorts) {
			if(!BaseUtil.isEmpty(vo.getDeptClassList())) {
				for(GuidanceClass vo1 : vo.getDeptClassList()) {
					//已推送过的课程不再计入
					if(vo1.getCheck() && vo1.getIsPushed() != 1) {
						checkids.add(vo1.getId());
					}
				}
			}
		}
		return checkids;
	}
	
	/**
	 * Fills the count into R.string.str_select_course_sum for the tab 0 label; the next three
	 * setters do the same for tabs 1 to 3.
	 */
	public void setTvSelectSum0(String s) {
		tvSelectSum0.setText(StringUtils.getSpannableString(this, R.string.str_select_course_sum, s));
	}
	
	public void setTvSelectSum1(String s) {
		tvSelectSum1.setText(StringUtils.getSpannableString(this, R.string.str_select_course_sum, s));
	}
	
	public void setTvSelectSum2(String s) {
		tvSelectSum2.setText(StringUtils.getSpannableString(this, R.string.str_select_course_sum, s));
	}
	
	public void setTvSelectSum3(String s) {
		tvSelectSum3.setText(StringUtils.getSpannableString(this, R.string.str_select_course_sum, s));
	}
}
