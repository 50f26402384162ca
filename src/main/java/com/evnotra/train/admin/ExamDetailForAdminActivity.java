/*
 * Admin screen for one released exam: it loads the exam summary once and a paged list of students
 * filtered by one of three tabs. queryType, pageNum and the list's load-more flag are shared
 * state. Pull-to-refresh and tab taps reset the page to 1, load-more advances it, and failed
 * requests step it back. A response for page 1 replaces the adapter rows, while later pages are
 * appended. When sign-in is enabled, a QR entry opens ExamQrcodeActivity with the exam title and
 * releasePaperId.
 */
package com.evnotra.train.admin;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evnotra.core.annotation.AbstractNoDataHandler;
import com.evnotra.core.base.BaseActivity;
import com.evnotra.core.utils.TransitionUtil;
import com.evnotra.core.utils.http.HttpStringCallback;
import com.evnotra.core.utils.http.HttpUtil;
import com.evnotra.interact.vo.train.AdminReleaseExamDetailRespDTO;
import com.evnotra.interact.vo.train.ReleaseStudentRespDTO;
import com.evnotra.nurse.ui.xlistview.XListView;
import com.evnotra.nurse.utils.BaseUtil;
import com.evnotra.nurse.utils.StaticHolder;
import com.evnotra.nurse.vo.BaseResult;
import com.evnotra.train.R;
import com.evnotra.train.admin.adapter.ExamDetailAdapter;
import com.evnotra.train.exam.ExamQrcodeActivity;
import com.lidroid.xutils.exception.HttpException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExamDetailForAdminActivity extends BaseActivity implements View.OnClickListener {
	
	private View	view;
	private String	releasePaperId;
	/**
	 * Both endpoints are built once at field initialisation from the support's request prefix.
	 */
	private String GET_EXAM_INFO = StaticHolder.getSupport().getNurseTrainRequestPrefix()
			+ "/nursetrain/app/read/exam/releaseStudent/v2.6.2/releaseExamDetailForAdmin";
	private String GET_EXAM_LIST = StaticHolder.getSupport().getNurseTrainRequestPrefix()
			+ "/nursetrain/app/read/exam/releaseStudent/v2.6.2/releaseStudentExam";
	private XListView lvExpertList;
	private ExamDetailAdapter adapter;
	private List<ReleaseStudentRespDTO> listData;
	private int pageNum = 1;
	/**
	 * A response with fewer than pageSize rows is treated as the last page and turns load-more
	 * off.
	 */
	private int pageSize = 100;
	/**
	 * Read from the launching bundle ("scanSignIn", default 0); when it is 0 the QR sign-in entry
	 * in initViews stays hidden.
	 */
	private int scanSignIn = 0;//是否开启二维码签到
	private TextView tvIntroExpend,tvTitle,tvTotalScore,tvPassScore,tvDuration,tvRetakeTime,tvGainCredit,tvNumber1On,
			tvNumber2On,tvNumber3On;
	private LinearLayout laScoreDetail,llManagePublishAlert0,llManagePublishAlert1;
	private int queryType;
	private RelativeLayout rlOn1,rlOn2,rlOn3;
	private ImageView ivHintArrow1On,ivHintArrow2On,ivHintArrow3On;
	private TextView tvSignQrCode;

	@Override
	public void setUpUI(Bundle savedInstanceState) {
		view = getLayoutInflater().inflate(R.layout.train_activity_exam_detail_for_admin, null);
		setContentView(view);
		
		setTitle("考试详情");
		// Read before initViews because initViews starts the requests that send this id.
		releasePaperId = getBundle().getString("releasePaperId", "");
		scanSignIn = getBundle().getInt("scanSignIn", 0);

		// Tab 1 is the default; it must be set before initViews, since getDataList reads it to
		// pick the filter and the visible arrow.
		queryType = 1;

		initViews();
	}

	private void initViews(){
		llManagePublishAlert0 = (LinearLayout) findViewById(R.id.ll_manage_publish_alert0);
		llManagePublishAlert1 = (LinearLayout) findViewById(R.id.ll_manage_publish_alert1);
		lvExpertList = (XListView) findViewById(R.id.lv_expert_list);
		tvIntroExpend = (TextView) findViewById(R.id.tv_intro_expend);
		tvSignQrCode = (TextView) findViewById(R.id.tv_sign_qrCode);
		laScoreDetail = (LinearLayout) findViewById(R.id.la_score_detail);
		tvTitle = (TextView) findViewById(R.id.tv_title);
		tvTotalScore = (TextView) findViewById(R.id.tv_total_score);
		tvPassScore = (TextView) findViewById(R.id.tv_pass_score);
		tvDuration = (TextView) findViewById(R.id.tv_duration);
		tvRetakeTime = (TextView) findViewById(R.id.tv_retake_time);
		tvGainCredit = (TextView) findViewById(R.id.tv_gain_credit);

		rlOn1 = (RelativeLayout) findViewById(R.id.rl_on1);
		rlOn2 = (RelativeLayout) findViewById(R.id.rl_on2);
		rlOn3 = (RelativeLayout) findViewById(R.id.rl_on3);
		rlOn1.setOnClickListener(this);
		rlOn2.setOnClickListener(this);
		rlOn3.setOnClickListener(this);
		tvNumber1On = (TextView) findViewById(R.id.tv_number1_on);
		tvNumber2On = (TextView) findViewById(R.id.tv_number2_on);
		tvNumber3On = (TextView) findViewById(R.id.tv_number3_on);
		ivHintArrow1On = (ImageView) findViewById(R.id.iv_hint_arrow1_on);
		ivHintArrow2On = (ImageView) findViewById(R.id.iv_hint_arrow2_on);
		ivHintArrow3On = (ImageView) findViewById(R.id.iv_hint_arrow3_on);

		if(scanSignIn==0){
			tvSignQrCode.setVisibility(View.GONE);
		}else{
			tvSignQrCode.setVisibility(View.VISIBLE);
		}
		
		tvIntroExpend.setOnClickListener(this);
		tvSignQrCode.setOnClickListener(this);
		lvExpertList.setPullRefreshEnable(true);
		lvExpertList.setPullLoadEnable(true);
		lvExpertList.setFooterDividersEnabled(false);
		lvExpertList.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				// Refresh always restarts at page 1 so the response replaces the list rather than
				// appending to it.
				pageNum = 1;
				getDataList();
				lvExpertList.setPullLoadEnable(true);//重新打开加载更多
				lvExpertList.setFooterDividersEnabled(false);
			}

			@Override
			public void onLoadMore() {
				// pageNum is raised before the request and stepped back if the request fails.
				pageNum++;
				getDataList();
			}
		});

		// The summary and the first page are requested independently; neither waits for the
		// other's response.
		getData();
		getDataList();
	}

	private void getData() {
		// The summary request sends only releasePaperId; failure shows the no-data view, and an
		// unsuccessful result shows the server message as a toast.
		showLoading2("");
		Map<String, String> params = new HashMap<>();
		params.put("releasePaperId", releasePaperId);
		HttpUtil.sendGetRequest(this, GET_EXAM_INFO, params, false, new HttpStringCallback<String>() {

			@Override
			public void onFailed(HttpException exception, String strMsg) {
				dismissProgressDialog();
				AbstractNoDataHandler.ViewHelper.show(ExamDetailForAdminActivity.this);
			}

			@Override
			public void onSucceed(BaseResult result) {
				dismissProgressDialog();
				if (result.isSuccess()) {
					AdminReleaseExamDetailRespDTO examDetail = result.toObject(AdminReleaseExamDetailRespDTO.class);

					//是否显示考试提醒
					if(("1".equals(examDetail.getPublishResultType())&&("0".equals(examDetail.getPublishResultStatus())||"1".equals(examDetail.getPublishResultStatus())))){
						// Alert 0 shows only for publish type "1" with status "0" or "1"; e.g.
						// type "1" with status "2" hides it.
						llManagePublishAlert0.setVisibility(View.VISIBLE);
					}else{
						llManagePublishAlert0.setVisibility(View.GONE);
					}

					//审核发布类型为2或3时的提醒
					if(("2".equals(examDetail.getPublishResultType())||"3".equals(examDetail.getPublishResultType()))&&("0".equals(examDetail.getPublishResultStatus())||"1".equals(examDetail.getPublishResultStatus()))){
						// Alert 1 needs type "2" or "3" with the same status range, so the two
						// alerts are never shown together.
						llManagePublishAlert1.setVisibility(View.VISIBLE);
					}else{
						llManagePublishAlert1.setVisibility(View.GONE);
					}

					// These three counts fill the tab headers; the third is planned minus
					// finished, e.g. 30 planned and 22 finished shows 8.
					tvNumber1On.setText(String.valueOf(examDetail.getPlanJoinNum()));
					tvNumber2On.setText(String.valueOf(examDetail.getFinishNum()));
					tvNumber3On.setText(String.valueOf(examDetail.getPlanJoinNum()-examDetail.getFinishNum()));

					tvTitle.setText(examDetail.getName());
					// Units are appended to the raw numbers, e.g. a total score of 100 shows
					// "100分".
					tvTotalScore.setText(String.valueOf(examDetail.getTotalScore())+"分");
					tvPassScore.setText(String.valueOf(examDetail.getPassScore())+"分");
					tvDuration.setText(String.valueOf(examDetail.getDuration())+"分钟");
					tvRetakeTime.setText(String.valueOf(examDetail.getRetakeTime())+"次");
					tvGainCredit.setText(String.valueOf(examDetail.getGainCredit())+"分");

				} else {
					showToast(result.getErrMsg());
				}
			}

		});
	}

	private void getDataList() {
		// Only the arrow under the active tab is shown; a queryType outside 1 to 3 leaves the
		// arrows as they are.
		if(queryType==1){
			ivHintArrow1On.setVisibility(View.VISIBLE);
			ivHintArrow2On.setVisibility(View.GONE);
			ivHintArrow3On.setVisibility(View.GONE);
		}else if(queryType==2){
			ivHintArrow1On.setVisibility(View.GONE);
			ivHintArrow2On.setVisibility(View.VISIBLE);
			ivHintArrow3On.setVisibility(View.GONE);
		}else if(queryType==3){
			ivHintArrow1On.setVisibility(View.GONE);
			ivHintArrow2On.setVisibility(View.GONE);
			ivHintArrow3On.setVisibility(View.VISIBLE);
		}
		showLoading2("");
		Map<String, String> params = new HashMap<>();
		params.put("releasePaperId", releasePaperId);
		// The server filters by queryType and pages with pageNum and pageSize, so all four must
		// match the current tab and page.
		params.put("queryType", String.valueOf(queryType));
		params.put("pageNum", String.valueOf(pageNum));
		params.put("pageSize", String.valueOf(pageSize));
		HttpUtil.sendGetRequest(this, GET_EXAM_LIST, params, false, new HttpStringCallback<String>() {

			@Override
			public void onFailed(HttpException exception, String strMsg) {
				// Stepping back only above page 1 keeps pageNum at least 1; e.g. a load-more from
				// 1 to 2 that fails returns to 1.
				if (pageNum > 1) {
					pageNum--;
				}
				// Both list indicators are stopped because this request may come from either a
				// refresh or a load-more.
				lvExpertList.stopRefresh();
				lvExpertList.stopLoadMore();
				dismissProgressDialog();
				AbstractNoDataHandler.ViewHelper.show(ExamDetailForAdminActivity.this);
			}

			@Override
			public void onSucceed(BaseResult result) {
				dismissProgressDialog();
				lvExpertList.stopRefresh();
				lvExpertList.stopLoadMore();

				if (result.isSuccess()) {
					// listData holds only this response's rows, not the whole list shown.
					listData = result.toArray(ReleaseStudentRespDTO.class, "result");
					// With pageSize 100, a page of 37 rows turns load-more off until a refresh or
					// tab change turns it back on.
					if (listData.size() < pageSize) {
						lvExpertList.setPullLoadEnable(false);
					}
					if (pageNum == 1) {
						if (!BaseUtil.isEmpty(listData)) {
							AbstractNoDataHandler.ViewHelper.hide(ExamDetailForAdminActivity.this);
							// The adapter is created on the first non-empty page and reused after
							// that, so the list is set only once.
							if (adapter == null) {
								adapter = new ExamDetailAdapter(ExamDetailForAdminActivity.this, listData);
								lvExpertList.setAdapter(adapter);
							} else {
								adapter.setData(listData);
								adapter.notifyDataSetChanged();
							}
						} else {
							// An empty first page also clears rows left from a previous tab or
							// refresh before the no-data view is shown.
							if (adapter != null) {
								adapter.setData(new ArrayList<>());
								adapter.notifyDataSetChanged();
							}
							AbstractNoDataHandler.ViewHelper.show(ExamDetailForAdminActivity.this);
						}
					} else {
						if (!BaseUtil.isEmpty(listData)) {
							AbstractNoDataHandler.ViewHelper.hide(ExamDetailForAdminActivity.this);
							// This covers reaching a later page with no adapter yet, such as when
							// page 1 failed and a load-more then succeeded.
							if (adapter == null) {
								adapter = new ExamDetailAdapter(ExamDetailForAdminActivity.this, listData);
								lvExpertList.setAdapter(adapter);
							} else {
								// Later pages add their rows after the ones already shown.
								adapter.getData().addAll(listData);
								adapter.notifyDataSetChanged();
							}
						} else {
							// An empty later page leaves pageNum where it is and turns load-more
							// off, so no further pages are requested.
							showToast("没有更多成绩");
							lvExpertList.setPullLoadEnable(false);
						}
					}
				} else {
					// A failed result on page 1 shows the no-data view, but the old rows stay in
					// the adapter. On a later page the toast appears and the page is stepped back.
					if (pageNum == 1) {
						AbstractNoDataHandler.ViewHelper.show(ExamDetailForAdminActivity.this);
					} else {
						pageNum--;
					}
					showToast(result.getErrMsg());
				}
			}

		});
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if(id == R.id.tv_intro_expend){
			// The expanded state is read from the label: text containing "展开" means collapsed, so
			// the tap shows the score detail and relabels it "收起  ".
			if(tvIntroExpend.getText().toString().contains("展开")){
				laScoreDetail.setVisibility(View.VISIBLE);
				tvIntroExpend.setText("收起  ");
				Drawable drawable = ActivityCompat.getDrawable(this, R.drawable.arrow_up_gray);
				// setCompoundDrawables draws only within bounds already set, so bounds are set to
				// the drawable's own minimum size first.
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				tvIntroExpend.setCompoundDrawables(null, null, drawable, null);

			}else{
				laScoreDetail.setVisibility(View.GONE);
				tvIntroExpend.setText("展开  ");
				Drawable drawable = ActivityCompat.getDrawable(this, R.drawable.arrow_down_gray);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				tvIntroExpend.setCompoundDrawables(null, null, drawable, null);

			}
		}else if(id == R.id.tv_sign_qrCode){
			Bundle bundle = new Bundle();
			// Passes the title as currently displayed, which getData fills once the summary loads.
			bundle.putString("name", tvTitle.getText().toString());
			bundle.putString("releasePaperId", releasePaperId);
			TransitionUtil.startActivity(this, ExamQrcodeActivity.class, bundle);
		}else if(id == R.id.rl_on1){
			// Switching tabs restarts at page 1 so the new filter does not continue the old tab's
			// paging. Load-more is turned back on here, since an earlier short page may have
			// turned it off.
			pageNum=1;
			lvExpertList.setPullLoadEnable(true);
			queryType = 1;
			getDataList();
			ivHintArrow1On.setVisibility(View.VISIBLE);
			ivHintArrow2On.setVisibility(View.GONE);
			ivHintArrow3On.setVisibility(View.GONE);
		}else if(id == R.id.rl_on2){
			pageNum=1;
			lvExpertList.setPullLoadEnable(true);
			queryType = 2;
			getDataList();
			ivHintArrow1On.setVisibility(View.GONE);
			ivHintArrow2On.setVisibility(View.VISIBLE);
			ivHintArrow3On.setVisibility(View.GONE);
		}else if(id == R.id.rl_on3){
			pageNum=1;
			lvExpertList.setPullLoadEnable(true);
			queryType = 3;
			getDataList();
			ivHintArrow1On.setVisibility(View.GONE);
			ivHintArrow2On.setVisibility(View.GONE);
			ivHintArrow3On.setVisibility(View.VISIBLE);
		}
	}
}
