/*
 * Shows the assessment teachers attached to one item and lets the user go add more. setUpUI reads
 * id from the bundle and sets up a pull-to-refresh list and the no-data view. It also wires the
 * right-hand title image to open SelectExaminationTeacherActivity with id and the current
 * teachers. getData replaces teacherList with the server's list each time it succeeds. It is
 * called from setUpUI, from pull-to-refresh and from onResume, so the list reloads whenever the
 * page comes back into view.
 */
package com.evnotra.train.admin

import android.os.Bundle
import android.view.View
import com.evnotra.core.annotation.AbstractNoDataHandler
import com.evnotra.core.annotation.AnnotationScanner
import com.evnotra.core.annotation.NoData
import com.evnotra.core.annotation.NoDataVO
import com.evnotra.core.base.BaseActivity
import com.evnotra.core.utils.TransitionUtil
import com.evnotra.core.utils.http.HttpStringCallback
import com.evnotra.core.utils.http.HttpUtil
import com.evnotra.interact.vo.train.CheckTeacherRespDTO
import com.evnotra.nurse.ui.xlistview.XListView
import com.evnotra.nurse.utils.CommonCacheUtil
import com.evnotra.nurse.vo.BaseResult
import com.evnotra.train.R
import com.evnotra.train.admin.adapter.SkillExaminationTeacherAdapter
import com.evnotra.train.utils.TrainApiUrls
import com.lidroid.xutils.exception.HttpException
import kotlinx.android.synthetic.main.train_activity_skill_examination_teacher.*
import java.io.Serializable

/**
 * @purpose 考核老师页
 */
@NoData
class SkillExaminationTeacherActivity : BaseActivity() {
	private var id: Long = 0
	private val teacherList = ArrayList<CheckTeacherRespDTO>()
	private val teacherAdapter = SkillExaminationTeacherAdapter(this, teacherList)
	
	override fun setUpUI(savedInstanceState: Bundle?) {
		setContentView(R.layout.train_activity_skill_examination_teacher)
		setTitle("考核老师")
		id = bundle.getLong("id", 0)
		rightImageView.visibility = View.VISIBLE
		rightImageView.setOnClickListener(View.OnClickListener {
			// Caps the list at 10 teachers; when 10 are shown, the selection page is not opened.
			if (teacherList.size >= 10) {
				showToast("最多只能添加10位考核老师～")
				return@OnClickListener
			}
			val bundle = Bundle()
			bundle.putLong("id", id)
			// The current teachers are passed so the selection page can set them on its adapter.
			bundle.putSerializable("list", teacherList as Serializable)
			TransitionUtil.startActivity(this, SelectExaminationTeacherActivity::class.java, bundle)
		})
		initView()
		getData()
		val noDataVO = NoDataVO()
		noDataVO.setDrawable(R.drawable.empty_render_05)
		noDataVO.setTips(R.string.empty_render_tips_05)
		AnnotationScanner.injectWithNoDataVO(this, noDataVO)
	}
	
	private fun initView() {
		xlv_sel_teacher.setPullRefreshEnable(true)
		xlv_sel_teacher.setPullLoadEnable(false)
		xlv_sel_teacher.setXListViewListener(object : XListView.IXListViewListener {
			override fun onRefresh() {
				getData()
			}
			
			override fun onLoadMore() {
			
			}
		})
		teacherAdapter.setExamId(id)
		xlv_sel_teacher.setAdapter(teacherAdapter)
	}
	
	// 获取技能考核老师列表
	private fun getData() {
		showLoading2("")
		val params = HashMap<String, String>()
		params["relationId"] = id.toString()
		// relationId carries this page's id, and type is fixed at 1 for every request.
		params["type"] = "1"
		params["nurseId"] = CommonCacheUtil.getUserId()
		params["hospitalId"] = CommonCacheUtil.getHospitalId()
		HttpUtil.sendGetRequest(
			this,
			TrainApiUrls.GET_OPT_EXAM_TEACHER_LIST,
			params,
			false,
			object : HttpStringCallback<String>() {
				override fun onFailed(exception: HttpException?, msg: String?) {
					dismissProgressDialog()
					xlv_sel_teacher.stopRefresh()
				}
				
				override fun onSucceed(result: BaseResult) {
					dismissProgressDialog()
					// The pull-to-refresh indicator is stopped whether the request succeeds or
					// fails.
					xlv_sel_teacher.stopRefresh()
					if (result.isSuccess) {
						xlv_sel_teacher.visibility = View.VISIBLE
						AbstractNoDataHandler.ViewHelper.hide(this@SkillExaminationTeacherActivity)
						val list =
							result.toArray(CheckTeacherRespDTO::class.java)
						// An empty result hides the list and shows the no-data view; the list is
						// still cleared below so old rows do not remain.
						if (list.size == 0) {
							xlv_sel_teacher.visibility = View.GONE
							AbstractNoDataHandler.ViewHelper.show(this@SkillExaminationTeacherActivity)
						}
						teacherList.clear()
						teacherList.addAll(list)
						teacherAdapter.notifyDataSetChanged()
					} else {
						showToast(result.errMsg)
					}
				}
			})
	}
	
	/**
	 * Runs after setUpUI on first launch as well, so opening the page calls getData twice. On
	 * return from the selection page it reloads the list.
	 */
	override fun onResume() {
		super.onResume()
		getData()
	}
}
