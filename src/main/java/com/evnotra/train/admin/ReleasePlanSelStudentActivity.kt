/*
 * Lets the user pick students for a study plan and hands the picks back to the caller. setUpUI
 * reads id, type and the earlier chosen list from the intent, builds the adapter over studentList
 * and calls getData. getData fetches the students, and setSelState marks which ones are chosen
 * before the adapter is refreshed. The next button returns the entries whose isSel is true under
 * the selList extra with RESULT_OK. With type 1 every student is marked selected and the next
 * button is hidden.
 */
package com.evnotra.train.admin

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.evnotra.core.base.BaseActivity
import com.evnotra.core.utils.http.HttpStringCallback
import com.evnotra.core.utils.http.HttpUtil
import com.evnotra.interact.vo.train.StandardTrainUserInfoRespDTO
import com.evnotra.nurse.utils.BaseUtil
import com.evnotra.nurse.utils.CommonCacheUtil
import com.evnotra.nurse.vo.BaseResult
import com.evnotra.train.R
import com.evnotra.train.admin.adapter.SelectStudentAdapter
import com.evnotra.train.utils.TrainApiUrls
import com.lidroid.xutils.exception.HttpException
import kotlinx.android.synthetic.main.train_activity_release_plan_sel_student.*
import java.io.Serializable

/**
 * @purpose 发布学习计划选择学员页
 */
class ReleasePlanSelStudentActivity : BaseActivity() {
	private var type = 0
	private var id: Long = 0
	private val studentList = ArrayList<StandardTrainUserInfoRespDTO>()
	private lateinit var adapter: SelectStudentAdapter
	private var selList: ArrayList<StandardTrainUserInfoRespDTO> = arrayListOf()
	
	override fun setUpUI(savedInstanceState: Bundle?) {
		setContentView(R.layout.train_activity_release_plan_sel_student)
		setTitle("选择学员")
		id = intent.getLongExtra("id", 0)
		type = intent.getIntExtra("type", 0)
		if (type == 1) {
			btn_next.visibility = View.GONE
		}
		// Holds the students chosen on an earlier visit; setSelState consumes this list and
		// removes each entry once it is matched.
		selList =
			intent.getSerializableExtra("selList") as java.util.ArrayList<StandardTrainUserInfoRespDTO>
		
		btn_next.setOnClickListener {
			// This local shadows the field selList, so only the current isSel flags decide what is
			// returned.
			val selList = studentList.filter {
				it.isSel
			}
			if (BaseUtil.isEmpty(selList)) {
				showToast("请选择学生")
				return@setOnClickListener
			}
			val intent = Intent()
			// filter returns a List, so it is copied into an ArrayList before being put in as
			// Serializable.
			intent.putExtra("selList", ArrayList(selList) as Serializable)
			setResult(RESULT_OK, intent)
			finish()
		}
		
		
		xlv_student.setPullLoadEnable(false)
		xlv_student.setPullRefreshEnable(false)
		adapter = SelectStudentAdapter(this, studentList, type, id)
		xlv_student.setAdapter(adapter)
		getData()
	}
	
	// 获取学生列表，type 为 1 时 deptId 传 0，否则传当前用户所在科室
	private fun getData() {
		showLoading2("")
		val params = HashMap<String, String>()
		if (type == 1) {
			params["deptId"] = "0"
		} else {
			val userInfo = CommonCacheUtil.getUserInfo()
			params["deptId"] = userInfo.dept.id.toString()
		}
		params["hospitalId"] = CommonCacheUtil.getHospitalId()
		HttpUtil.sendGetRequest(
			this,
			TrainApiUrls.GET_ADMIN_ST_TRAIN_PLAN_STUDENT,
			params,
			false,
			object : HttpStringCallback<String>() {
				override fun onFailed(exception: HttpException?, msg: String?) {
					dismissProgressDialog()
				}
				
				override fun onSucceed(result: BaseResult) {
					dismissProgressDialog()
					if (result.isSuccess) {
						// Cleared before adding, so a repeat call replaces the rows rather than
						// appending to them.
						studentList.clear()
						val list = result.toArray(
							StandardTrainUserInfoRespDTO::class.java,
							"standardTrainUserInfoRespDTOList"
						)
						studentList.addAll(list)
						setSelState()
						adapter.notifyDataSetChanged()
					} else {
						showToast(result.errMsg)
					}
				}
			})
	}
	
	private fun setSelState() {
		if (type == 1) {
			for (vo in studentList) {
				vo.isSel = true
			}
		} else if (selList.size > 0) {
			for (vo in studentList) {
				for (selVO in selList) {
					// Students are matched on accountId, and the earlier entry's isRepeat flag is
					// carried over onto the freshly loaded object.
					if (vo.accountId == selVO.accountId) {
						vo.isRepeat = selVO.isRepeat
						vo.isSel = true
						// The matched entry is removed so later students scan a shorter list; the
						// break right after stops the loop over selList before the removal can
						// disturb it.
						selList.remove(selVO)
						break
					}
				}
			}
		}
	}
}
