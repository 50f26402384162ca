/*
 * Searches for assessment teachers page by page and shows them in a selectable list. setUpUI reads
 * id and the teachers already chosen from the bundle, hands both to the adapter, and starts with
 * the list hidden and the no-data view set up. Nothing loads until a search is run. A search
 * resets pageNum to 1 and calls getData, and pulling up for more raises pageNum and calls getData
 * again. getData replaces the list on page 1 and appends on later pages, turning off load-more
 * once a page comes back short.
 */
package com.evnotra.train.admin

import android.os.Bundle
import android.view.View
import com.evnotra.core.annotation.AbstractNoDataHandler
import com.evnotra.core.annotation.AnnotationScanner
import com.evnotra.core.annotation.NoData
import com.evnotra.core.annotation.NoDataVO
import com.evnotra.core.base.BaseActivity
import com.evnotra.core.utils.http.HttpStringCallback
import com.evnotra.core.utils.http.HttpUtil
import com.evnotra.interact.vo.train.CheckTeacherRespDTO
import com.evnotra.interact.vo.train.TeacherInfoVO
import com.evnotra.nurse.ui.xlistview.XListView
import com.evnotra.nurse.utils.BaseUtil
import com.evnotra.nurse.utils.CommonCacheUtil
import com.evnotra.nurse.vo.BaseResult
import com.evnotra.train.R
import com.evnotra.train.admin.adapter.SelectTeacherAdapter
import com.evnotra.train.utils.TrainApiUrls
import com.lidroid.xutils.exception.HttpException
import kotlinx.android.synthetic.main.train_activity_sel_examination_teacher.*

/**
 * @purpose 选择考核老师页
 */
@NoData
class SelectExaminationTeacherActivity : BaseActivity() {
	private var id: Long = 0
	private val teacherList = ArrayList<TeacherInfoVO>()
	private val teacherAdapter = SelectTeacherAdapter(this, teacherList)
	private var selList: ArrayList<CheckTeacherRespDTO> = arrayListOf()
	// A 1-based page index sent to the server; onLoadMore raises it before the request and
	// onFailed lowers it again.
	private var pageNum = 1
	private var pageSize = 20
	
	override fun setUpUI(savedInstanceState: Bundle?) {
		setContentView(layoutInflater.inflate(R.layout.train_activity_sel_examination_teacher, null))
		setTitleVisibility(View.GONE)
		id = bundle.getLong("id", 0)
		selList = bundle.getSerializable("list") as ArrayList<CheckTeacherRespDTO>
		initView()
		xlv_teacher.visibility = View.GONE
		val noDataVO = NoDataVO()
		noDataVO.setDrawable(R.drawable.empty_render_05)
		noDataVO.setTips(R.string.empty_render_tips_05)
		AnnotationScanner.injectWithNoDataVO(this, noDataVO)
	}
	
	// Closes the keyboard opened from the search bar before the normal back handling runs.
	override fun baseBackBottom(view: View?) {
		BaseUtil.hideSoftInput(this, ui_search_bar)
		super.baseBackBottom(view)
	}
	
	private fun initView() {
		xlv_teacher.setPullRefreshEnable(false)
		xlv_teacher.setPullLoadEnable(true)
		xlv_teacher.setXListViewListener(object : XListView.IXListViewListener {
			override fun onRefresh() {
			
			}
			
			override fun onLoadMore() {
				// The footer's loading state is stopped at once, and the spinner from showLoading2
				// covers the request instead.
				xlv_teacher.stopLoadMore()
				pageNum += 1
				getData()
			}
		})
		teacherAdapter.setSelectListAndId(selList, id)
		xlv_teacher.setAdapter(teacherAdapter)
		
		ui_search_bar.setSearchBtnListener(View.OnClickListener {
			val searchContent = ui_search_bar.searchContent
			// Blank or whitespace-only input is rejected, but getData sends the untrimmed text.
			if (searchContent.trim().isEmpty()) {
				showToast("请输入搜索内容～")
			} else {
				pageNum = 1
				// 新的搜索重新允许加载更多
				xlv_teacher.setPullLoadEnable(true)
				getData()
			}
		
		})
	}
	
	
	// 按搜索内容分页获取考核老师列表
	private fun getData() {
		showLoading2("")
		val params = HashMap<String, String>()
		params["nurseId"] = CommonCacheUtil.getUserId()
		params["hospitalId"] = CommonCacheUtil.getHospitalId()
		params["roleId"] = "10000,10001,10003,10004"
		// Read from the search bar at request time, so load-more pages use whatever text the bar
		// holds now.
		params["jobNumberName"] = ui_search_bar.searchContent
		params["pageNum"] = pageNum.toString()
		params["pageSize"] = pageSize.toString()
		HttpUtil.sendGetRequest(
			this,
			TrainApiUrls.GET_OPT_EXAM_TEACHER_PAGE,
			params,
			false,
			object : HttpStringCallback<String>() {
				override fun onFailed(exception: HttpException?, msg: String?) {
					dismissProgressDialog()
					// Undoes the increment from onLoadMore so the next attempt asks for the same
					// page; page 1 is never lowered.
					if (pageNum > 1) pageNum -= 1
				}
				
				override fun onSucceed(result: BaseResult) {
					dismissProgressDialog()
					if (result.isSuccess) {
						xlv_teacher.visibility = View.VISIBLE
						AbstractNoDataHandler.ViewHelper.hide(this@SelectExaminationTeacherActivity)
						val list =
							result.toArray(TeacherInfoVO::class.java, "result")
						// A page shorter than pageSize is taken as the last one. With pageSize 20,
						// a page of 13 turns load-more off, while a page of exactly 20 leaves it
						// on even if nothing follows.
						if (list.size < pageSize) {
							xlv_teacher.setPullLoadEnable(false)
						}
						// Only page 1 clears the list, so a new search replaces the results and
						// later pages append. An empty first page swaps the list for the no-data
						// view.
						if (pageNum == 1) {
							teacherList.clear()
							if (list.size == 0) {
								xlv_teacher.visibility = View.GONE
								AbstractNoDataHandler.ViewHelper.show(this@SelectExaminationTeacherActivity)
							}
						}
						teacherList.addAll(list)
						teacherAdapter.notifyDataSetChanged()
					} else {
						showToast(result.errMsg)
					}
				}
			})
	}
}
