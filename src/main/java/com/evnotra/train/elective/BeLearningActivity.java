/*
 * Shows the current user's in-progress elective courses in a paged pull-to-refresh list, and lets
 * the user select and delete some of them. pageNum is shared state: onResume, pull-to-refresh and
 * a successful delete reset it to 1, load-more increments it, and getData's callbacks read it to
 * choose between building a new adapter (page 1) and appending to the current one. The right title
 * text toggles an edit mode that shows the delete bar. Deleting posts the comma-joined release
 * ids, clears local caches on a background thread and sets result 101 for the calling screen. A
 * result 101 from a child screen refreshes one row's progress.
 */
package com.evnotra.train.elective;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.apkfuns.logutils.LogUtils;
import com.evnotra.core.annotation.AbstractNoDataHandler;
import com.evnotra.core.annotation.ActionLog;
import com.evnotra.core.annotation.AnnotationScanner;
import com.evnotra.core.annotation.NoData;
import com.evnotra.core.annotation.NoDataVO;
import com.evnotra.core.base.BaseActivity;
import com.evnotra.core.utils.http.HttpStringCallback;
import com.evnotra.core.utils.http.HttpUtil;
import com.evnotra.interact.vo.train.CompulsoryCouserRespVO;
import com.evnotra.interact.vo.train.ElectiveCouserRespVO;
import com.evnotra.nurse.ui.standard.UISwitchButton;
import com.evnotra.nurse.ui.view.AlertDialog;
import com.evnotra.nurse.ui.xlistview.XListView;
import com.evnotra.nurse.utils.BaseUtil;
import com.evnotra.nurse.utils.CommonCacheUtil;
import com.evnotra.nurse.utils.StaticHolder;
import com.evnotra.nurse.vo.BaseResult;
import com.evnotra.train.R;
import com.evnotra.train.elective.adapter.BeLearningAdapter;
import com.evnotra.train.utils.TrainCacheUtil;
import com.google.common.base.Joiner;
import com.google.common.collect.ImmutableMap;
import com.lidroid.xutils.exception.HttpException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

@ActionLog(currentId = "40302")
@NoData
public class BeLearningActivity extends BaseActivity implements View.OnClickListener {
	private View rootView;
	private LinearLayout llCompile;
	private UISwitchButton btnSwitch;
	private Button btnDelete;
	private XListView xlvLearning;
	private BeLearningAdapter adapter;
	// 正在学习的http请求前缀
	private String GET_ELECTIVE_BELEARNING_COURSE = StaticHolder.getSupport()
			.getNurseTrainRequestPrefix()
			+ "/nursetrain/app/course/v1.0.1/searchForElectiveLearn";
	// 删除正在学习选修课的http请求前缀
	private String DEl_ELECTIVE_BELEARNING_COURSE = StaticHolder.getSupport()
			.getNurseTrainRequestPrefix()
			+ "/nursetrain/course/write/joinMyCourse";
	/**
	 * URL used to fetch one course after a child screen returns result 101.
	 */
	private String GET_SINGLE_OBLIGATE_INFO = StaticHolder.getSupport()
			.getNurseTrainRequestPrefix()
			+ "/nursetrain/app/course/v2.3.6/getCourseForOne";
	/**
	 * True while not editing: the right text reads 编辑 and the delete bar is hidden.
	 */
	private boolean isEdit = true;
	/**
	 * Holds only the rows of the latest page response, not every row shown.
	 */
	private ArrayList<ElectiveCouserRespVO> results = new ArrayList<ElectiveCouserRespVO>();
	private int pageNum = 1;
	/**
	 * Sent with each request. Only an empty later page turns load-more off; a page shorter than 10
	 * rows does not.
	 */
	private int pageSize = 10;

	@Override
	public void setUpUI(Bundle savedInstanceState) {
		rootView = LayoutInflater.from(this).inflate(
				R.layout.train_activity_be_learning, null);
		setContentView(rootView);
		setTitle("在学");
		setRightText("编辑");
		// The edit text stays hidden until page 1 comes back with rows.
		getRightTextView().setVisibility(View.INVISIBLE);
		initView();
		NoDataVO noDataVO = new NoDataVO();
		noDataVO.setDrawable(R.drawable.empty_render_07);
		noDataVO.setTips(R.string.empty_render_tips_18);
		AnnotationScanner.injectWithNoDataVO(BeLearningActivity.this, noDataVO);
	}

	/**
	 * 初始化
	 */
	private void initView() {
		llCompile = (LinearLayout) findViewById(R.id.ll_compile);
		btnSwitch = (UISwitchButton) findViewById(R.id.btn_switch);
		btnDelete = (Button) findViewById(R.id.btn_delete);
		btnDelete.setOnClickListener(this);
		xlvLearning = (XListView) findViewById(R.id.xlv_learning);
		// The switch checks or unchecks every row and colours the delete button to match. Before
		// the first adapter exists it does nothing.
		btnSwitch.setOnChangedListener(new UISwitchButton.OnChangedListener() {
			@Override
			public void OnChanged(View v, boolean checkState) {
				if (adapter != null) {
					adapter.checkAllItems(checkState);
					setBtnDeleteState(checkState);
				}
			}
		});

		setRightClick();
		xlvLearning.setPullRefreshEnable(true);
		xlvLearning.setPullLoadEnable(true);
		xlvLearning.setFooterDividersEnabled(false);
		xlvLearning.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				// Refresh restarts at page 1 and turns load-more back on, because an empty later
				// page may have switched it off.
				pageNum = 1;
				xlvLearning.setPullLoadEnable(true);
				xlvLearning.setFooterDividersEnabled(false);
				getData();
			}

			@Override
			public void onLoadMore() {
				// The page is incremented before the request and rolled back if it fails or is
				// refused, so a failed load-more asks for that page again.
				pageNum++;
				getData();
			}
		});
	}

	@Override
	protected void onResume() {
		// Reloads from page 1 on every resume.
		super.onResume();
		pageNum = 1;
		xlvLearning.setPullLoadEnable(true);
		// 获取正在学习的数据
		getData();
	}

	/**
	 * 获取正在学习数据
	 */
	private void getData() {
		showLoading2("");
		Map<String, String> params = new HashMap<String, String>();
		params.put("accountId", CommonCacheUtil.getUserId());
		// The callbacks below read pageNum when the response arrives to decide whether the rows
		// replace the list or are appended to it.
		params.put("type", "2");
		params.put("hospitalId", CommonCacheUtil.getHospitalId());
		params.put("pageNum", String.valueOf(pageNum));
		params.put("pageSize", String.valueOf(pageSize));
		HttpUtil.sendGetRequest(this, GET_ELECTIVE_BELEARNING_COURSE, params,
				false, new HttpStringCallback<String>() {
					@Override
					public void onFailed(HttpException exception, String msg) {
						xlvLearning.stopRefresh();
						xlvLearning.stopLoadMore();
						dismissProgressDialog();
						showToast(msg);
						// Only a failed first page hides the list; later pages keep the rows
						// already shown.
						if (pageNum == 1) {
							getRightTextView().setVisibility(View.INVISIBLE);
							AbstractNoDataHandler.ViewHelper.show(BeLearningActivity.this);
						} else {
							pageNum--;
						}
					}

					@Override
					public void onSucceed(BaseResult result) {
						dismissProgressDialog();
						xlvLearning.stopRefresh();
						xlvLearning.stopLoadMore();
						// Clears the old list before reassigning; the adapter keeps its own copy
						// of the rows (BeLearningAdapter copies the list it is given), so rows
						// already shown are not affected.
						results.clear();
						if (result.isSuccess()) {
							// With pageSize 10, loading page 3 after pages 1 and 2 appends up to
							// 10 more rows to the adapter's list.
							results = result.toArray(
									ElectiveCouserRespVO.class, "result");
							if (pageNum == 1) {
								if (!BaseUtil.isEmpty(results)) {
									AbstractNoDataHandler.ViewHelper.hide(BeLearningActivity.this);
									getRightTextView().setVisibility(
											View.VISIBLE);
									// A new adapter built for page 1 drops every row from earlier
									// pages.
									adapter = new BeLearningAdapter(
											BeLearningActivity.this, results);
									xlvLearning.setAdapter(adapter);
								} else {
									getRightTextView().setVisibility(
											View.INVISIBLE);
									AbstractNoDataHandler.ViewHelper.show(BeLearningActivity.this);
								}
							} else {
								// 分页获取数据
								if (!BaseUtil.isEmpty(results)) {
									AbstractNoDataHandler.ViewHelper.hide(BeLearningActivity.this);
									// The adapter is still null if page 1 came back empty and
									// load-more was pulled anyway; the later page then becomes the
									// first data the adapter holds.
									if (adapter == null) {
										adapter = new BeLearningAdapter(
												BeLearningActivity.this,
												results);
										xlvLearning.setAdapter(adapter);
									} else {
										adapter.getData().addAll(results);
										adapter.notifyDataSetChanged();
									}
								} else {
									showToast("没有更多课程");
									// Paging stays off until a refresh, a resume or a delete turns
									// it back on.
									xlvLearning.setPullLoadEnable(false);
								}
							}
						} else {
							if (pageNum == 1) {
								AbstractNoDataHandler.ViewHelper.show(BeLearningActivity.this);
								setRightTextGone();
							} else {
								pageNum--;
							}
							showToast(result.getErrMsg());
						}
					}
				});
	}

	private void setRightClick() {
		setRightTextClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// When is3175() is true, only the warning is shown and edit mode does not change.
				if (is3175()) {
					show3175Warn();
				} else {
					if (isEdit) {
						isEdit = false;
						setRightText("完成");
						// The right text only becomes visible where page 1 creates the adapter, so
						// adapter is set whenever this text can be tapped.
						adapter.notifyDataSetChanged();
						llCompile.setVisibility(View.VISIBLE);
					} else {
						isEdit = true;
						setRightText("编辑");
						adapter.notifyDataSetChanged();
						llCompile.setVisibility(View.GONE);
					}
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_delete) {
			StringBuilder sb = new StringBuilder();
			// Checked ids 12 and 34 join to "12,34". With nothing checked, the length is 0 and
			// only a toast is shown.
			final String classId = Joiner.on(",").appendTo(sb,
					adapter.getCheckIds()).toString();
			if (classId.length() > 0) {
				final AlertDialog alertDialog = new AlertDialog(
						BeLearningActivity.this).setDisplayMsg("温馨提示",
						"您是否要删除正在学习的课程？", false);
				alertDialog.setCancelable(false);
				alertDialog.setPositive("确定", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						alertDialog.dismiss();
						// classId is final so that this listener can capture it.
						delData(classId);
					}
				});
				alertDialog.setNegative("取消", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						alertDialog.dismiss();
					}
				});
				alertDialog.show();
			} else {
				showToast("请选择删除的课程");
			}
		}
	}

	private void delData(final String classId) {
		showLoading2("");
		// Guava's ImmutableMap.of throws a NullPointerException if any key or value is null, for
		// example a missing user id or name.
		Map<String, String> params = ImmutableMap.of("accountId",
				CommonCacheUtil.getUserId(), "accountName", CommonCacheUtil
						.getUserInfo().getName(), "releaseId", classId, "type",
				"-1");
		HttpUtil.sendPostRequest(this, DEl_ELECTIVE_BELEARNING_COURSE, params,
				false, new HttpStringCallback<String>() {
					@Override
					public void onFailed(HttpException exception, String msg) {
						dismissProgressDialog();
						showToast(msg);
					}

					@Override
					public void onSucceed(BaseResult result) {
						dismissProgressDialog();
						if (result.isSuccess()) {
							//清除缓存
							new Thread(new Runnable() {
								@Override
								public void run() {
									try{
										String[] strArray = classId.split(",");
										if(!BaseUtil.isEmpty(strArray)){
											for (String releaseId : strArray) {
												TrainCacheUtil.removeVideoExamPaper(BeLearningActivity.this, Long.valueOf(releaseId));
												TrainCacheUtil.removeUserTrainVideoProgressByReleaseId(Long.valueOf(releaseId));
											}
										}
									}catch(Exception e){
										LogUtils.e("视频插题缓存数据删除出错");
									}
								}
							}).start();
							
							showToast("删除成功");
							// 通知已学习刷新
							backFinish(classId);
							// Leaves edit mode and greys the delete button before the reload,
							// restoring the state from before 编辑 was pressed.
							isEdit = true;
							setRightText("编辑");
							llCompile.setVisibility(View.GONE);
							setBtnDeleteState(false);
							// Leaves edit mode and reloads from page 1.
							pageNum = 1;
							xlvLearning.setPullLoadEnable(true);
							getData();
						} else {
							showToast(result.getErrMsg());
						}
					}
				});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// Request code 101 with result 101 marks a child screen that changed one course. The
		// release id defaults to 0 when the extra is absent.
		case 101:
			if (resultCode == 101) {
				long releaseId = data.getLongExtra("releaseId", 0);
				// 请求某一条必修课程信息
				refreshSingleSubjectInfo(releaseId);
			}
			break;
		}
	}

	/**
	 * 请求某一条必修课程信息
	 */
	private void refreshSingleSubjectInfo(long releaseId) {
		// On failure only the loading dialog closes, and the row keeps its old progress.
		showLoading2("");
		Map<String, String> params = new HashMap<String, String>();
		params.put("accountId", CommonCacheUtil.getUserId());
		params.put("hospitalId", CommonCacheUtil.getHospitalId());
		params.put("releaseId", String.valueOf(releaseId));
		HttpUtil.sendGetRequest(this, GET_SINGLE_OBLIGATE_INFO, params, false,
				new HttpStringCallback<String>() {
					@Override
					public void onFailed(HttpException exception, String msg) {
						dismissProgressDialog();
					}

					@Override
					public void onSucceed(BaseResult result) {
						dismissProgressDialog();
						if (result.isSuccess()) {
							CompulsoryCouserRespVO vo = result
									.toObject(CompulsoryCouserRespVO.class);
							// Only releaseId and progress are copied into a fresh elective row,
							// and that row is passed to replaceOneItem.
							ElectiveCouserRespVO replace = new ElectiveCouserRespVO();
							replace.setReleaseId(vo.getReleaseId());
							replace.setProgress(vo.getProgress());
							adapter.replaceOneItem(replace);
						}
					}
				});
	}

	public boolean isEdit() {
		return isEdit;
	}

	public UISwitchButton getBtnSwitch() {
		return btnSwitch;
	}

	public Button getBtnDelete() {
		return btnDelete;
	}

	/**
	 * 设置删除按钮的背景颜色
	 * 
	 * @param isClickId
	 */
	private void setBtnDeleteState(boolean isClickId) {
		// Blue while a selection is active, otherwise modify_text_color.
		if (isClickId) {
			btnDelete.setBackgroundColor(getResources().getColor(
					R.color.main_blue));
		} else {
			btnDelete.setBackgroundColor(getResources().getColor(
					R.color.modify_text_color));
		}
	}

	/**
	 * 通知选修学习更新
	 * 
	 * @param releaseIds
	 */
	private void backFinish(String releaseIds) {
		Intent intent = new Intent();
		// The extra is the comma-joined String of deleted ids, returned with result code 101 when
		// this screen finishes.
		intent.putExtra("releaseId", releaseIds);
		setResult(101, intent);
	}
}
