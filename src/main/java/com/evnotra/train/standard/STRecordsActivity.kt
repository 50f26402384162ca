/*
 * Shows training records grouped by department, with one tab and pager page per department.
 * setUpUI reads trainBusiness, sets the matching title and starts getTabData. On success,
 * getTabData fills listIdName and calls initViewPager, which builds one STRecordsSubFragment and
 * one tab title per department. An empty list hides the tabs and pager and shows the empty layout
 * instead.
 */
package com.evnotra.train.standard

import android.os.Bundle
import android.support.design.widget.TabLayout
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.view.View
import android.widget.LinearLayout

import com.evnotra.core.base.BaseActivity
import com.evnotra.core.base.FragmentPagerBaseAdapter
import com.evnotra.core.utils.http.HttpStringCallback
import com.evnotra.core.utils.http.HttpUtil
import com.evnotra.interact.vo.train.STRecordsDeptVO
import com.evnotra.nurse.utils.BaseUtil
import com.evnotra.nurse.utils.CommonCacheUtil
import com.evnotra.nurse.vo.BaseResult
import com.evnotra.train.R
import com.evnotra.train.standard.fragment.STRecordsSubFragment
import com.evnotra.train.utils.TrainApiUrls
import com.lidroid.xutils.exception.HttpException

/**
 * 规培记录：按科室分页显示
 */
class STRecordsActivity : BaseActivity() {

    /**
     * Only "1", "12" and "13" get a title; any other value leaves the title unset and uses the
     * general department endpoint.
     */
    private var trainBusiness = "1"// trainBusiness=1 查看规培
    // trainBusiness=12 查看实习培训
    // trainBusiness=13 查看进修培训

    private val listFragment = ArrayList<Fragment>()
    private val listIdName = ArrayList<STRecordsDeptVO>()//定义tab集合
    private val pageTitles = ArrayList<String>()//定义tab集合


    override fun setUpUI(savedInstanceState: Bundle?) {
        setContentView(R.layout.train_activity_st_records)
        // Falls back to "1" when the extras lack the key.
        trainBusiness = bundle.getString("trainBusiness", "1")
        if ("1" == trainBusiness) {
            setTitle("规培记录")
        } else if ("12" == trainBusiness) {
            setTitle("实习培训记录")
        } else if ("13" == trainBusiness) {
            setTitle("进修培训记录")
        }
        getTabData()
    }

    private fun getTabData() {
        showLoading2("")
        val params = HashMap<String, String>()
        params["hospitalId"] = CommonCacheUtil.getHospitalId()
        params["accountId"] = CommonCacheUtil.getUserId()
        // The value is sent as a parameter even though it also picks the endpoint below.
        params["trainBusiness"] = trainBusiness
        // "12" and "13" share one endpoint; "1" and every other value use the general list.
        val url: String = when (trainBusiness) {
            "12", "13" -> TrainApiUrls.GET_ST_RECORDS_5D0D0_DEPT_LIST
            else -> TrainApiUrls.GET_ST_RECORDS_DEPT_LIST
        }
        HttpUtil.sendGetRequest(this, url, params, false, object : HttpStringCallback<String>() {
            // Failure only closes the dialog: no toast, and the tabs keep whatever the layout
            // shows.
            override fun onFailed(exception: HttpException?, msg: String?) {
                dismissProgressDialog()
            }

            override fun onSucceed(result: BaseResult) {
                // Cleared before the success check, so a failed result also leaves the list empty.
                listIdName.clear()
                dismissProgressDialog()
                if (result.isSuccess) {
                    // Departments are read from the "stepExtendRespDTOList" field of the result,
                    // not its top level.
                    val list = result.toArray(STRecordsDeptVO::class.java, "stepExtendRespDTOList")
                    if (BaseUtil.isEmpty(list)) {
                        findViewById<TabLayout>(R.id.tab_layout).visibility = View.GONE
                        findViewById<ViewPager>(R.id.view_pager).visibility = View.GONE
                        findViewById<LinearLayout>(R.id.ll_render_empty).visibility = View.VISIBLE
                    } else {
                        listIdName.addAll(list)
                        initViewPager()
                    }
                } else
                    showToast(result.errMsg)
            }
        })

    }

    private fun initViewPager() {
        // Both lists are cleared so a rebuild does not append duplicate pages.
        listFragment.clear()
        pageTitles.clear()
        // Fragment and title share an index, e.g. two departments give pages 0 and 1 titled by
        // their deptName, each fragment receiving that entry's type, deptId and trainBusiness.
        for (i in 0 until listIdName.size) {
            val id = listIdName[i].type
            val deptId = listIdName[i].deptId
            listFragment.add(STRecordsSubFragment.newInstance(id, deptId, trainBusiness))
            pageTitles.add(listIdName[i].deptName)
        }
        val adapter = FragmentPagerBaseAdapter(supportFragmentManager, listFragment,
                pageTitles.toTypedArray())
        findViewById<ViewPager>(R.id.view_pager).adapter = adapter
        findViewById<ViewPager>(R.id.view_pager).offscreenPageLimit = 1
        // Tabs are built from the pager's adapter, so this must run after the adapter is set.
        findViewById<TabLayout>(R.id.tab_layout).setupWithViewPager(findViewById(R.id.view_pager))
    }
}
