/*
 * Shows the rooms of one offline training as swipeable tabs, one page per room. Setup reads the
 * training id from the bundle and requests the room list with that id and the cached user and
 * hospital ids. A successful response rebuilds the room list, then creates one
 * AdminForOfflineTrainFragment per room, titled with the room name, and binds the pager to the tab
 * layout. A failed request only hides the progress dialog and leaves the pager without an adapter.
 */
package com.evnotra.train.admin

import android.os.Bundle
import android.support.design.widget.TabLayout
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import com.evnotra.core.base.BaseActivity
import com.evnotra.core.base.FragmentPagerBaseAdapter
import com.evnotra.core.utils.http.HttpStringCallback
import com.evnotra.core.utils.http.HttpUtil
import com.evnotra.interact.vo.train.OptExamRoomVO
import com.evnotra.nurse.utils.CommonCacheUtil
import com.evnotra.nurse.vo.BaseResult
import com.evnotra.train.R
import com.evnotra.train.admin.fragment.AdminForOfflineTrainFragment
import com.evnotra.train.utils.TrainApiUrls
import com.lidroid.xutils.exception.HttpException

class OfflineTrainCourseForAdminActivity : BaseActivity() {
    private val listFragment = ArrayList<Fragment>()
    private val tabData = ArrayList<OptExamRoomVO>()
    private val pageTitles = ArrayList<String>()
    /**
     * Defaults to 0 when the bundle has no "id" entry; it is sent as optExamId and handed to every
     * page fragment.
     */
    private var id: Long = 0
    override fun setUpUI(arg0: Bundle?) {
        setContentView(R.layout.train_activity_admin_mark_list)
        id = bundle.getLong("id", 0)
        setTitle("培训详情")
        getTabData()
    }

    private fun getTabData() {
        showLoading2("")
        val params: MutableMap<String, String> = HashMap()
        params["optExamId"] = id.toString()
        params["nurseId"] = CommonCacheUtil.getUserId()
        params["hospitalId"] = CommonCacheUtil.getHospitalId()
        HttpUtil.sendGetRequest(this, TrainApiUrls.GET_OFFLINE_TRAIN_ROOM_LIST, params, false, object : HttpStringCallback<String?>() {
            override fun onFailed(exception: HttpException?, msg: String?) {
                dismissProgressDialog()
            }

            override fun onSucceed(result: BaseResult) {
                dismissProgressDialog()
                if (result.isSuccess) {
                    // Clearing before adding keeps a repeated success from stacking duplicate
                    // rooms and tabs.
                    tabData.clear()
                    val list = result.toArray(OptExamRoomVO::class.java)
                    tabData.addAll(list)
                    initViewPager()
                } else {
                    showToast(result.errMsg)
                }
            }
        })
    }

    private fun initViewPager() {
        // Both lists are cleared and filled in one loop, so the fragment and the title at the same
        // index always belong to the same room; the adapter receives the titles as an array in
        // that order.
        listFragment.clear()
        pageTitles.clear()
        for (vo in tabData) {
            listFragment.add(AdminForOfflineTrainFragment.newInstance(id, vo))
            pageTitles.add(vo.name)
        }
        val adapter = FragmentPagerBaseAdapter(supportFragmentManager, listFragment, pageTitles.toTypedArray())
        findViewById<ViewPager>(R.id.view_pager).adapter = adapter
        //设置预加载数
        findViewById<ViewPager>(R.id.view_pager).offscreenPageLimit = 1
        //设置翻页监听器
        findViewById<ViewPager>(R.id.view_pager).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            /** 手动滑动viewPage标记 */
            var isMoving = false
            override fun onPageSelected(position: Int) {}
            override fun onPageScrolled(arg0: Int, arg1: Float, arg2: Int) {}
            // State 1 is the ViewPager dragging state, entered when the user starts a swipe by
            // hand.
            override fun onPageScrollStateChanged(state: Int) {
                if (state == 1) {
                    isMoving = true
                }
            }
        })
        //绑定
        findViewById<TabLayout>(R.id.tab_layout).setupWithViewPager(findViewById<ViewPager>(R.id.view_pager))
    }
}
