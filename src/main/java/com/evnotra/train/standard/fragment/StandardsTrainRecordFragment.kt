/*
 * Loads the department tabs of a training-record screen and builds one pager page per department.
 * Once the view exists it requests the department list, choosing the endpoint from the host
 * activity's trainBusiness. An empty list shows the empty layout; otherwise each entry becomes a
 * tab view in ll_scroll_depts and a sub-fragment page in view_pager. Tab clicks move the pager,
 * pager scrolling restyles the tabs, and onDestroy cancels any pending request.
 */
package com.evnotra.train.standard.fragment

import android.content.Context
import android.os.Bundle
import android.support.v4.app.ActivityCompat
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.evnotra.core.base.FragmentPagerBaseAdapter
import com.evnotra.core.utils.http.HttpStringCallback
import com.evnotra.core.utils.http.HttpUtil
import com.evnotra.interact.vo.train.STRecordsDeptVO
import com.evnotra.nurse.utils.BaseUtil
import com.evnotra.nurse.utils.CommonCacheUtil
import com.evnotra.nurse.utils.CommonUtil
import com.evnotra.nurse.vo.BaseResult
import com.evnotra.train.R
import com.evnotra.train.standard.StandardsTrainActivity
import com.evnotra.train.utils.TrainApiUrls
import com.lidroid.xutils.exception.HttpException
import kotlinx.android.synthetic.main.train_fragment_standards_train_record.*
import org.xutils.common.Callback

class StandardsTrainRecordFragment : Fragment() {
    private lateinit var trainActivity: StandardsTrainActivity

    /**
     * Handle of the department request, kept only so onDestroy can cancel it; stays null until
     * getTabData runs.
     */
    private var cancelable: Callback.Cancelable? = null
    private val listFragment = ArrayList<Fragment>()

    /**
     * Department entries from the latest successful response; index i here is tab i in
     * ll_scroll_depts and page i in listFragment.
     */
    private val listIdName = ArrayList<STRecordsDeptVO>()

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // Throws ClassCastException if the host is any other activity; trainActivity is lateinit,
        // so it must be set here before getTabData reads it.
        trainActivity = context as StandardsTrainActivity
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.train_fragment_standards_train_record, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        getTabData()
    }

    private fun getTabData() {
        trainActivity.showLoading2("")
        val params = HashMap<String, String>()
        params["hospitalId"] = CommonCacheUtil.getHospitalId()
        params["accountId"] = CommonCacheUtil.getUserId()
        params["trainBusiness"] = trainActivity.trainBusiness
        // Only "12" and "13" use the second endpoint; "1" and every other value, including unknown
        // ones, use the plain department list.
        var url = when (trainActivity.trainBusiness) {
            "1" -> TrainApiUrls.GET_ST_RECORDS_DEPT_LIST
            "12", "13" -> TrainApiUrls.GET_ST_RECORDS_5D0D0_DEPT_LIST
            else -> TrainApiUrls.GET_ST_RECORDS_DEPT_LIST
        }
        cancelable = HttpUtil.sendGetRequest(trainActivity, url, params, false, object : HttpStringCallback<String>() {
            override fun onFailed(exception: HttpException?, msg: String?) {
                trainActivity.dismissProgressDialog()
            }

            override fun onSucceed(result: BaseResult) {
                // Cleared on every response that reaches onSucceed, so a failed result leaves the
                // list empty and builds no pager.
                listIdName.clear()
                trainActivity.dismissProgressDialog()
                if (result.isSuccess) {
                    val list = result.toArray(STRecordsDeptVO::class.java, "stepExtendRespDTOList")
                    if (BaseUtil.isEmpty(list)) {
                        view_pager.visibility = View.GONE
                        ll_render_empty.visibility = View.VISIBLE
                    } else {
                        listIdName.addAll(list)
                        initViewPager()
                    }
                } else {
                    // Error results leave the current views as they are and only show the server
                    // message.
                    trainActivity.showToast(result.errMsg)
                }
            }
        })
    }

    private fun initViewPager() {
        // Both collections are rebuilt from listIdName, so a repeat call replaces tabs and pages
        // instead of appending duplicates.
        listFragment.clear()
        //先清除
        ll_scroll_depts.removeAllViews()
        val count = listIdName.size
        for (i in 0 until count) {
            val itemView: TextView = LayoutInflater.from(trainActivity).inflate(R.layout.train_item_st_record_tab, null) as TextView
            // Every tab gets its department name; tabs after the first get the grey style, tab 0
            // keeps the look the item layout gives it.
            itemView.text = listIdName[i].deptName
            if (i > 0) {
                itemView.setBackgroundResource(R.drawable.bg_circle_graye)
                itemView.setTextColor(ActivityCompat.getColor(trainActivity, R.color.gray5))
            }
            itemView.setOnClickListener {
                // The loop variable is captured per iteration, so each tab jumps to its own page.
                view_pager.currentItem = i
            }
            ll_scroll_depts.addView(itemView)
            // Layout params exist only after addView into the LinearLayout, which is why the
            // margin is set after adding the view.
            val params = itemView.layoutParams as LinearLayout.LayoutParams
            params.leftMargin = CommonUtil.dip2px(trainActivity, 10F)
            // Added in the same loop as the tab, so page order always matches tab order.
            listFragment.add(STRecordsSubFragment.newInstance(listIdName[i].type, listIdName[i].deptId, trainActivity.trainBusiness))
        }

        val adapter = FragmentPagerBaseAdapter(childFragmentManager, listFragment)
        view_pager.adapter = adapter
        // Keeps one page on each side of the current one alive in the child fragment manager.
        view_pager.offscreenPageLimit = 1
        view_pager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            // position is the leftmost visible page: dragging from page 2 toward page 3 keeps tab
            // 2 highlighted until page 3 settles, while dragging back toward page 1 highlights tab
            // 1 at once.
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                //高亮
                for (i in 0 until ll_scroll_depts.childCount) {
                    // Every tab is reset to grey before the one at position is highlighted, so
                    // exactly one tab is blue.
                    ll_scroll_depts.getChildAt(i).setBackgroundResource(R.drawable.bg_circle_graye)
                    (ll_scroll_depts.getChildAt(i) as TextView).setTextColor(ActivityCompat.getColor(trainActivity, R.color.gray5))
                }
                ll_scroll_depts.getChildAt(position).setBackgroundResource(R.drawable.bg_circle_e8f4ff)
                (ll_scroll_depts.getChildAt(position) as TextView).setTextColor(ActivityCompat.getColor(trainActivity, R.color.main_blue))
            }

            override fun onPageSelected(position: Int) {
            }
        })
    }

    override fun onDestroy() {
        // Null when getTabData never ran; the request is cancelled only if it isn't already
        // cancelled.
        cancelable?.let {
            if (!it.isCancelled) {
                it.cancel()
            }
        }
        super.onDestroy()
    }

    companion object {
        /**
         * Takes no arguments; the business type and cached hospital and user ids are read when the
         * view is created.
         */
        fun newInstance(): StandardsTrainRecordFragment {
            return StandardsTrainRecordFragment()
        }
    }

}
