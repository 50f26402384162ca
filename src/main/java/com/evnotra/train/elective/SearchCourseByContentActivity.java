/*
 * Searches elective courses by name, with a cached search history and a paged result list. The
 * history is read once from a cached string split on ";" and shown until the first search
 * succeeds. A search from the bar, a tap on a history entry, or a pull to refresh resets pageNum
 * to 1; loading more increments it. getData sends pageNum and pageSize with the query. On success,
 * page 1 replaces listData and builds a new adapter, while later pages are appended to the same
 * list. If a request fails, pageNum is stepped back so the next load-more asks for the same page
 * again.
 */
package com.evnotra.train.elective;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.evnotra.core.annotation.AbstractNoDataHandler;
import com.evnotra.core.annotation.AnnotationScanner;
import com.evnotra.core.annotation.NoData;
import com.evnotra.core.annotation.NoDataVO;
import com.evnotra.core.base.BaseActivity;
import com.evnotra.core.utils.TransitionUtil;
import com.evnotra.core.utils.http.HttpStringCallback;
import com.evnotra.core.utils.http.HttpUtil;
import com.evnotra.interact.vo.train.ElectiveCouserRespVO;
import com.evnotra.nurse.ui.standard.UISearchBarView;
import com.evnotra.nurse.ui.xlistview.XListView;
import com.evnotra.nurse.utils.BaseUtil;
import com.evnotra.nurse.utils.CommonCacheUtil;
import com.evnotra.nurse.utils.StaticHolder;
import com.evnotra.nurse.vo.BaseResult;
import com.evnotra.train.R;
import com.evnotra.train.elective.adapter.SearchAdapter;
import com.evnotra.train.elective.adapter.SearchHistoryAdapter;
import com.evnotra.train.study.TrainCourseInfoBoardActivity;
import com.evnotra.train.utils.TrainCacheUtil;
import com.lidroid.xutils.exception.HttpException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 通过内容搜索标准选修课界面
 */
@NoData
public class SearchCourseByContentActivity extends BaseActivity implements
		View.OnClickListener {

	private View rootView;
	private ImageButton btnCancel;
	private ListView lvSearchHistory;
	private XListView lvSearchResult;
	private TextView tvHistoryEmpty;// 没有搜索历史
	private UISearchBarView uiSearchBar;

	/**
	 * The endpoint is built once, when the activity is constructed, from the configured request
	 * prefix.
	 */
	private String GET_ELECTIVE_COURSE = StaticHolder.getSupport()
			.getNurseTrainRequestPrefix()
			+ "/nursetrain/app/course/v1.0.1/searchForElectiveLearn";
	private String trainHistoryContent;
	private List<String> historyList = new ArrayList<String>(); // 搜索历史列表
	private String searchContent; // 搜索内容
	private SearchAdapter adapter;//搜索结果适配器
	/**
	 * Holds only the most recent page returned by the server; the accumulated rows live in
	 * listData.
	 */
	private ArrayList<ElectiveCouserRespVO> results = new ArrayList<ElectiveCouserRespVO>();
	/**
	 * Current page, starting at 1. For example, a load-more from page 1 raises it to 2 before the
	 * request; if that request fails it drops back to 1, so the next load-more requests page 2
	 * again.
	 */
	private int pageNum=1;
	private int pageSize=20;
	/**
	 * Backs the result adapter, and the row-click handler reads releaseId from it.
	 */
	private List<ElectiveCouserRespVO> listData=new ArrayList<ElectiveCouserRespVO>();
	@Override
	public void setUpUI(Bundle savedInstanceState) {
		if (rootView == null) {
			rootView = LayoutInflater.from(this).inflate(
					R.layout.train_activity_serachcourse_by_content, null);
		}
		setContentView(rootView);
		setTitleVisibility(View.GONE);
		NoDataVO noDataVO = new NoDataVO();
		noDataVO.setDrawable(R.drawable.empty_render_07);
		noDataVO.setTips(R.string.empty_render_tips_05);
		// Registers the empty-result image and tip, which getData later shows or hides through
		// AbstractNoDataHandler.ViewHelper.
		AnnotationScanner.injectWithNoDataVO(this, noDataVO);
		inintView();
	}

	private void inintView() {
		btnCancel = (ImageButton) findViewById(R.id.btn_cancel);
		lvSearchHistory = (ListView) findViewById(R.id.lv_search_history);
		lvSearchResult = (XListView) findViewById(R.id.lv_search_result);
		tvHistoryEmpty = (TextView) findViewById(R.id.tv_history_empty);
		
		// 读取搜索历史缓存
		trainHistoryContent = TrainCacheUtil.getTrainHistorySearchContentSp();
		// Splitting on ";" turns the cached string into entries; any empty pieces are skipped
		// below.
		String[] historyArray = trainHistoryContent.split(";");
		for (String historyItem : historyArray) {
			if (BaseUtil.isEmpty(historyItem)) {
				continue;
			}
			historyList.add(historyItem);
		}
		// 判断搜索历史数据是否为空
		if (historyList.size() == 0) {
			tvHistoryEmpty.setVisibility(View.VISIBLE);
		} else {
			tvHistoryEmpty.setVisibility(View.GONE);
			lvSearchHistory.setAdapter(new SearchHistoryAdapter(this,
					historyList));
		}
		
		btnCancel.setOnClickListener(this);
		uiSearchBar = (UISearchBarView) findViewById(R.id.ui_search_bar);
		//搜索按键事件
		uiSearchBar.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only fully empty text is rejected here; getData also rejects text that is blank
				// after trimming.
				searchContent = uiSearchBar.getSearchContent();
				if (searchContent.isEmpty()) {
					showToast("搜索内容不能为空");
					return;
				}else{
					// History is saved before the request, so a search is remembered even if it
					// later fails.
					saveHistoryData(searchContent);
					pageNum=1;
					getData(searchContent);
				}
			}
		});
		
		initListView();
	}
	private void initListView(){
		lvSearchHistory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Tapping a history entry starts a new search from page 1.
				searchContent=historyList.get(position);
				pageNum=1;
				uiSearchBar.setSearchContent(searchContent);
				getData(searchContent);
			}
		});
		lvSearchResult.setPullLoadEnable(true);
		lvSearchResult.setPullRefreshEnable(true);
		lvSearchResult.setFooterDividersEnabled(false);
		lvSearchResult.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				pageNum=1;
				// Re-enables load-more, which an empty later page may have turned off.
				lvSearchResult.setPullLoadEnable(true);
				lvSearchResult.setFooterDividersEnabled(false);
				getData(searchContent);
			}
			@Override
			public void onLoadMore() {
				pageNum++;
				getData(searchContent);
			}
		});
		lvSearchResult.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				Bundle bundle=new Bundle();
				// Subtracting one skips the pull-refresh header row that comes before the data
				// rows in this list.
				bundle.putLong("releaseId", listData.get(position-1).getReleaseId());
				TransitionUtil.startActivity(SearchCourseByContentActivity.this, TrainCourseInfoBoardActivity.class, bundle);
			}
		});
	}
	/**
	 * 请求数据
	 */
	private void getData(String content) {
		if (BaseUtil.isEmptyTrim(content)) {
			showToast("搜索内容不能为空");
		} else {
			// The loading dialog is dismissed in both callbacks.
			showLoading2("");
			Map<String, String> params = new HashMap<String, String>();
			params.put("accountId", CommonCacheUtil.getUserId());
			params.put("type", "1");
			params.put("hospitalId", CommonCacheUtil.getHospitalId());
			params.put("courseName", content);
			params.put("pageNum",String.valueOf(pageNum));
			params.put("pageSize",String.valueOf(pageSize));
			HttpUtil.sendGetRequest(this, GET_ELECTIVE_COURSE, params, false,
					new HttpStringCallback<String>() {
						
						@Override
						public void onFailed(HttpException exception, String msg) {
							// Undoes the increment made by onLoadMore so the failed page is
							// requested again next time.
							if(pageNum>1){
								pageNum--;
							}
							// Both indicators are stopped because the same callback serves refresh
							// and load-more.
							lvSearchResult.stopLoadMore();
							lvSearchResult.stopRefresh();
							dismissProgressDialog();
							showToast(msg);
						}
						
						@Override
						public void onSucceed(BaseResult result) {
							lvSearchResult.stopLoadMore();
							lvSearchResult.stopRefresh();
							dismissProgressDialog();
							if (result.isSuccess()) {
								results.clear();
								results= result.toArray(ElectiveCouserRespVO.class,"result");
								// The first successful response swaps the history list for the
								// result list.
								lvSearchHistory.setVisibility(View.GONE);
								lvSearchResult.setVisibility(View.VISIBLE);
								// For page 1, an empty result hides both lists and shows the
								// no-data view. Either way, listData is replaced and a new adapter
								// is built using the search bar's current text.
								if(pageNum==1){
									if(BaseUtil.isEmpty(results)) {
										lvSearchResult.setVisibility(View.GONE);
										lvSearchHistory.setVisibility(View.GONE);
										AbstractNoDataHandler.ViewHelper.show(SearchCourseByContentActivity.this);
									}
									else {
										tvHistoryEmpty.setVisibility(View.GONE);
										lvSearchResult.setVisibility(View.VISIBLE);
										AbstractNoDataHandler.ViewHelper.hide(SearchCourseByContentActivity.this);
									}
									listData.clear();
									listData.addAll(results);
									adapter=new SearchAdapter(SearchCourseByContentActivity.this,listData,uiSearchBar.getSearchContent());
									lvSearchResult.setAdapter(adapter);
								}else{
									AbstractNoDataHandler.ViewHelper.hide(SearchCourseByContentActivity.this);
									// An empty later page means there is nothing more to load, so
									// pull-to-load is turned off until the next refresh.
									if(BaseUtil.isEmpty(results)){
										lvSearchResult.setPullLoadEnable(false);
									}else{
										// If no adapter exists yet, one is created over listData
										// as it stands; otherwise the new page is appended and the
										// adapter is notified.
										if(adapter==null){
											adapter=new SearchAdapter(SearchCourseByContentActivity.this,listData,uiSearchBar.getSearchContent());
											lvSearchResult.setAdapter(adapter);
										}else{
											listData.addAll(results);
											adapter.notifyDataSetChanged();
										}
									}
								}
							} else {
								// A server-side failure rolls pageNum back in the same way as a
								// network failure.
								if(pageNum>1){
									pageNum--;
								}
								showToast(result.getErrMsg());
							}
						}
					});
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.btn_cancel) {
			// Hides the soft keyboard before the activity closes.
			BaseUtil.hideSoftInput(this, rootView);
			finish();
		}
	}

	/**
	 * 保存搜索内容的历史记录
	 * 
	 * @param searchContent
	 */
	private void saveHistoryData(String searchContent) {

		String firstHistoryContent = TrainCacheUtil
				.getTrainHistorySearchContentSp().split(";")[0];
		// The new text is compared only with the first cached entry, so repeating the latest
		// search adds nothing, but repeating an older one is saved again.
		if (!firstHistoryContent.equals(searchContent)) {
			TrainCacheUtil.saveTrainHistorySearchContent(searchContent + ";");
		}
	}
}
