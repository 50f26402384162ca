/*
 * Builds the group-training screen, whose tabs come from the server. setUpUI binds the views and
 * then requests the tab list. Each entry in the response becomes one TeamTrainingListFragment
 * keyed by its tid and one tab labelled with its name. listIdName, listFragment and pageTitles are
 * rebuilt together so their indices stay aligned.
 */
package com.evnotra.train.team

import android.os.Bundle
import android.support.design.widget.TabLayout
import android.support.v4.app.Fragment
import android.view.View
import android.support.v4.view.ViewPager

import com.evnotra.core.base.BaseActivity
import com.evnotra.core.base.FragmentPagerBaseAdapter
import com.evnotra.core.utils.http.HttpStringCallback
import com.evnotra.core.utils.http.HttpUtil
import com.evnotra.interact.vo.train.GroupTrainDetailRespDTO
import com.evnotra.nurse.vo.BaseResult
import com.evnotra.train.R
import com.evnotra.train.team.fragment.TeamTrainingListFragment
import com.evnotra.train.utils.TrainApiUrls
import com.lidroid.xutils.exception.HttpException

import org.xutils.common.Callback

/**
 * 描述：培训平台--分组培训
 */
class TeamTrainingActivity : BaseActivity()  {

    private lateinit var rootView: View
    /**
     * Parallel lists: index i in listFragment, pageTitles and listIdName all refer to the same
     * group entry.
     */
    private val listFragment = ArrayList<Fragment>()
    private val pageTitles = ArrayList<String>()
    private var viewPager: ViewPager? = null
    private var tabLayout: TabLayout? = null
    private val listIdName = ArrayList<GroupTrainDetailRespDTO>()
    /**
     * Holds the handle returned by the tab-list request.
     */
    private var cancelable: Callback.Cancelable? = null

    override fun setUpUI(arg0: Bundle?) {
        rootView = layoutInflater.inflate(R.layout.train_activity_team_training, null)
        setContentView(rootView)
        title = "分组培训"

        initViews()
        getTabData()

    }

    fun initViews() {
        tabLayout = findViewById(R.id.tab_layout) as TabLayout
        viewPager = findViewById(R.id.view_pager) as ViewPager
    }

    private fun getTabData() {
        // Both callbacks close this dialog when the request ends.
        showLoading2("")
        val params = HashMap<String, String>()
        // Sent with empty params, so the tab list is not filtered by user or hospital in this
        // request.
        cancelable = HttpUtil.sendGetRequest(this, TrainApiUrls.GET_TRAIN_TEAM_LIST_TITLE, params, false, object : HttpStringCallback<String>() {

            override fun onFailed(exception: HttpException?, msg: String?) {
                dismissProgressDialog()
            }

            override fun onSucceed(result: BaseResult) {
                // Cleared before the success check, so a failed result leaves listIdName empty
                // while the pager keeps its previous adapter.
                listIdName.clear()
                dismissProgressDialog()
                if (result.isSuccess) {
                    val trainDetailRespDTOs = result.toArray(GroupTrainDetailRespDTO::class.java)
                    listIdName.addAll(trainDetailRespDTOs)
                    initViewPager()

                } else {
                    showToast(result.errMsg)
                }
            }
        })

    }

    fun initViewPager() {

        listFragment.clear()
        pageTitles.clear()
        // For example, entries (tid 5, "A") and (tid 7, "B") yield fragments for 5 and 7 and the
        // tabs "A" and "B", in that order.
        for (i in listIdName.indices) {
            listFragment.add(TeamTrainingListFragment.newInstance(listIdName[i].tid))
            pageTitles.add(listIdName[i].name)
        }
        val supportFragmentManager = supportFragmentManager
        // The offscreen limit set just after this equals the page count, so once created every
        // tab's fragment stays alive; with 4 groups, all 4 are kept.
        val adapter = FragmentPagerBaseAdapter(supportFragmentManager, listFragment, pageTitles.toTypedArray())
        (findViewById(R.id.view_pager) as ViewPager).adapter = adapter
        (findViewById(R.id.view_pager) as ViewPager).setOffscreenPageLimit(adapter.count)
        (findViewById(R.id.tab_layout) as TabLayout).setupWithViewPager(findViewById(R.id.view_pager) as ViewPager)

    }


}
