/*
 * Shows one nurse's credit totals and credit detail list for a single year, starting with the
 * current year. setUpUI puts the year in the right-hand title text, wires the year picker, then
 * starts two independent GET requests: getHeadData fills the two total fields and getListData
 * fills the list. Picking a year rewrites rightText and year and reruns both requests. The arrow
 * icon points up while the picker is open and down again on dismiss. Both requests read the shared
 * year field, so it must be set before either is called.
 */
package com.evnotra.xiachengwj.personal_center.activity

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import com.evnotra.core.base.BaseActivity
import com.evnotra.core.utils.http.HttpStringCallback
import com.evnotra.core.utils.http.HttpUtil
import com.evnotra.nurse.ui.timewheel.Util
import com.evnotra.nurse.utils.BaseUtil
import com.evnotra.nurse.utils.CommonCacheUtil
import com.evnotra.nurse.vo.BaseResult
import com.evnotra.xiachengwj.R
import com.evnotra.xiachengwj.personal_center.adapter.CreditListAdapter
import com.evnotra.xiachengwj.utils.ConstantUrls
import com.evnotra.xiachengwj.vo.CreditCountForAppRespDTO
import com.evnotra.xiachengwj.vo.CreditDetailForAppRespDTO
import com.lidroid.xutils.exception.HttpException
import com.lvfq.pickerview.TimePickerView
import com.lvfq.pickerview.listener.OnDismissListener
import kotlinx.android.synthetic.main.activity_credit_list.*
import org.joda.time.DateTime

class CreditListActivity : BaseActivity() {
	
	private lateinit var rootView: View
	private var adapter: CreditListAdapter? = null
	private lateinit var rightIcon: Drawable
	/**
	 * Bare year with no padding, sent as the year parameter by both requests; it is reassigned
	 * from the trimmed label every time the label changes.
	 */
	var year = ""
	
	override fun setUpUI(bundle: Bundle?) {
		rootView = layoutInflater.inflate(R.layout.activity_credit_list, null)
		setContentView(rootView)
		title = "学分查询"
		setRightTextColor(R.color.gray3)
		rightTextView.visibility = View.VISIBLE
		val time = DateTime.now()
		// The two trailing spaces keep a gap between the year and the arrow drawable, and trimming
		// on the next line recovers the bare year digits.
		rightText = time.year.toString() + "  "
		year = rightText.trim()
		
		initPopup()
		rightIcon = resources.getDrawable(R.drawable.arrow_down_gray)
		rightTextView.setCompoundDrawablesWithIntrinsicBounds(null,null,rightIcon,null)
		getHeadData()
		getListData()
	}
	
	private fun initPopup() {
		setRightTextClickListener(object : View.OnClickListener {
			override fun onClick(it: View?) {
				rightIcon = resources.getDrawable(R.drawable.arrow_up_gray)
				rightTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, rightIcon, null)
//				时间滚轴选择控件
				val format = "yyyy"
				// Rereading the label passes the currently shown year to the picker as its
				// starting value.
				year = rightText.trim()
				Util.alertTimerPicker(this@CreditListActivity, year, "1", TimePickerView.Type.YEAR, format,
						object : Util.TimerPickerCallBack {
							override fun onTimeSelect(date: String?) {
								// Same padding as in setUpUI, so the label and the year field stay
								// in step after each selection.
								rightText = date + "  "
								year = rightText.trim()
								getHeadData()
								getListData()
							}
						}, object : OnDismissListener {
					override fun onDismiss(p0: Any?) {
						rightIcon = resources.getDrawable(R.drawable.arrow_down_gray)
						rightTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, rightIcon, null)
					}
				})
			}
		})
	}
	
	fun getHeadData() {
		val params = HashMap<String, String>()
		params["hospitalId"] = CommonCacheUtil.getHospitalId()
		params["nurseId"] = CommonCacheUtil.getUserId()
		params["year"] = year.trim()
		HttpUtil.sendGetRequest(this, ConstantUrls.GET_NURSE_CREDIT_AND_TIME, params, false, object : HttpStringCallback<String>() {
			// Failures are ignored, so the totals keep showing whatever they held before.
			override fun onFailed(exception: HttpException?, msg: String?) {
			}
			
			override fun onSucceed(result: BaseResult) {
				if (result.isSuccess) {
					val data = result.toObject(CreditCountForAppRespDTO::class.java)
					tv_total_credit.text = data.creditCount.toString()
					tv_total_time.text = data.periodCount.toString()
				}
			}
			
		})
	}
	
	fun getListData() {
		// Dismissed in both callbacks below, so the loading dialog closes whether the request
		// succeeds or fails.
		showLoading2("")
		val params = HashMap<String, String>()
		params["hospitalId"] = CommonCacheUtil.getHospitalId()
		params["nurseId"] = CommonCacheUtil.getUserId()
		params["year"] = year.trim()
		params["pageNum"] = "1"
		// Page 1 with a page size of Integer.MAX_VALUE asks for the whole year's list in one
		// response, so no paging happens.
		params["pageSize"] = Integer.MAX_VALUE.toString()
		HttpUtil.sendGetRequest(this, ConstantUrls.GET_NURSE_CREDIT_LIST, params, false, object : HttpStringCallback<String>() {
			override fun onFailed(exception: HttpException?, msg: String?) {
				dismissProgressDialog()
			}
			
			override fun onSucceed(result: BaseResult) {
				dismissProgressDialog()
				if (result.isSuccess) {
					val data = result.toArray(CreditDetailForAppRespDTO::class.java,"result")
					// A non-empty result replaces the adapter with a fresh one. An empty result
					// clears the old adapter's rows so the previous year's entries disappear; if
					// no adapter exists yet, nothing changes.
					if (!BaseUtil.isEmpty(data)) {
						adapter = CreditListAdapter(this@CreditListActivity, data)
						lv_credits.adapter = adapter
					}
					else{
						adapter?.data?.clear()
						adapter?.notifyDataSetChanged()
					}
				}
			}
		
		})
	}
}
