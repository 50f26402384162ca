/*
 * Shows an admin the score lists for a skill exam, one tab per exam room returned by the server,
 * and lets the admin publish the exam's scores. Setup reads the exam id and title from the bundle,
 * then getTabData fetches the rooms. Only after that request succeeds does initViewPager build one
 * SkillScoreListFragment per room, with the room names as tab titles. Publishing takes two
 * requests: toPublishScore reads a publish flag from the server and shows a confirm dialog, and
 * confirming calls realPublishScore, which posts the publish request. Every request sends the exam
 * id together with the cached user and hospital ids.
 */
package com.evnotra.train.admin

import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.content.ContextCompat
import android.support.v4.content.LocalBroadcastManager
import android.support.v4.view.ViewPager
import com.evnotra.core.base.BaseActivity
import com.evnotra.core.base.FragmentPagerBaseAdapter
import com.evnotra.core.utils.http.HttpStringCallback
import com.evnotra.core.utils.http.HttpUtil
import com.evnotra.interact.vo.train.OptExamRoomVO
import com.evnotra.nurse.ui.view.AlertDialog
import com.evnotra.nurse.utils.CommonCacheUtil
import com.evnotra.nurse.vo.BaseResult
import com.evnotra.train.R
import com.evnotra.train.admin.fragment.SkillScoreListFragment
import com.evnotra.train.utils.TrainApiUrls
import com.lidroid.xutils.exception.HttpException
import kotlinx.android.synthetic.main.train_activity_admin_mark_list.*

class SkillScoreListForAdminActivity : BaseActivity() {
    // Exam id from the launching bundle. It stays 0 when the bundle has no "id" entry, and 0 is
    // then sent as optExamId.
    private var id : Long = 0

    // Kept index-aligned with pageTitles: entry i of each comes from tabData[i].
    private val listFragment: ArrayList<Fragment> = ArrayList()
    private val tabData : ArrayList<OptExamRoomVO> = ArrayList()
    private val pageTitles= ArrayList<String>()

    override fun setUpUI(savedInstanceState: Bundle?) {
        setContentView(R.layout.train_activity_admin_mark_list)

        // Must be read before getTabData, because the request sends it.
        id = bundle.getLong("id", 0)
        setTitle(bundle.getString("title",""))
        getTabData()
    }

    private fun getTabData(){
        showLoading2("")

        val params = HashMap<String, String>()
        params.put("optExamId", id.toString())
        params.put("nurseId", CommonCacheUtil.getUserId())
        params.put("hospitalId", CommonCacheUtil.getHospitalId())
        HttpUtil.sendGetRequest(this, TrainApiUrls.GET_OPT_EXAM_ROOM_LIST, params, false, object : HttpStringCallback<String>() {
            override fun onFailed(exception: HttpException?, msg: String?) {
                dismissProgressDialog()
            }

            override fun onSucceed(result: BaseResult) {
                dismissProgressDialog()
                // A failed network call only closes the progress dialog, so no tabs are built and
                // no message is shown.
                if (result.isSuccess) {
                    // Clearing before addAll replaces the rooms instead of appending to them.
                    tabData.clear()
                    tabData.addAll(result.toArray(OptExamRoomVO::class.java))
                    initViewPager()
                } else {
                    showToast(result.errMsg)
                }
            }
        })
    }

    private fun initViewPager(){
        // Both lists are cleared before rebuilding, so the pages and titles match the current
        // tabData. With no rooms, the adapter gets empty lists.
        listFragment.clear()
        pageTitles.clear()
        for (i in tabData.indices){
            listFragment.add(SkillScoreListFragment.newInstance(id, tabData[i]))
            pageTitles.add(tabData[i].name)
        }

        val fragmentPagerBaseAdapter = FragmentPagerBaseAdapter(supportFragmentManager,
                listFragment,
                pageTitles.toTypedArray())

        view_pager.adapter = fragmentPagerBaseAdapter
        // Keeps one page on each side of the current page alive.
        view_pager.offscreenPageLimit = 1

        view_pager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener{
            // Set when a drag starts and cleared when the broadcast is sent, so each drag sends at
            // most one broadcast.
            var isMoving = false
            override fun onPageScrollStateChanged(state: Int) {
                if(state == ViewPager.SCROLL_STATE_DRAGGING){
                    isMoving = true
                }
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                // The broadcast is sent the first time the offset goes past 0.2 during a drag. For
                // example, an offset of 0.15 sends nothing, and a later 0.25 sends it and clears
                // isMoving.
                if(positionOffset > 0.2 && isMoving){
                    isMoving = false
                    val intent = Intent()
                    intent.action = "SWITCH_MARK_FRAGMENT"
                    LocalBroadcastManager.getInstance(this@SkillScoreListForAdminActivity).sendBroadcast(intent)
                }
            }

            override fun onPageSelected(position: Int) {

            }

        })

        // Called after the adapter is set, so the tab labels come from pageTitles.
        tab_layout.setupWithViewPager(view_pager)
    }

    private fun toPublishScore(){
        showLoading2("")

        val params = HashMap<String, String>()
        params.put("nurseId", CommonCacheUtil.getUserId())
        params.put("hospitalId", CommonCacheUtil.getHospitalId())
        params.put("optExamId", id.toString())
        HttpUtil.sendGetRequest(this, TrainApiUrls.GET_OPT_EXAM_IS_SCORE_PUBLISH, params, false, object : HttpStringCallback<String>() {
            override fun onFailed(exception: HttpException?, msg: String?) {
                dismissProgressDialog()
            }

            override fun onSucceed(result: BaseResult) {
                dismissProgressDialog()
                if (result.isSuccess) {
                    // The "publish" field of the returned JSON object decides the next step: true
                    // opens the confirm dialog, false shows the server's "info" text as a toast.
                    val isPublish = result.asJsonObject.getBoolean("publish")
                    if(isPublish){
                        val alert = AlertDialog(this@SkillScoreListForAdminActivity)
                        //noinspection NoI18n
                        alert.setDisplayMsg("确定公布考试成绩？", "公布后，考生将看到成绩，未评分的考生默认为缺考！", false)
                        alert.setNegative("取消") { alert.dismiss() }
                        // The dialog is closed before the POST starts, so the progress dialog is
                        // shown without it.
                        alert.setPositive("确定"){
                            alert.dismiss()
                            realPublishScore()
                        }
                        alert.show()
                    }else
                        showToast(result.asJsonObject.getString("info"))
                } else {
                    showToast(result.errMsg)
                }
            }
        })

    }

    // Sends the same three parameters as toPublishScore, but as a POST to the publish endpoint. On
    // success it shows the returned data as a toast.
    internal fun realPublishScore() {
        showLoading2("")

        val params = HashMap<String, String>()
        params.put("nurseId", CommonCacheUtil.getUserId())
        params.put("hospitalId", CommonCacheUtil.getHospitalId())
        params.put("optExamId", id.toString())
        HttpUtil.sendPostRequest(this, TrainApiUrls.POST_OPT_EXAM_SCORE_PUBLISH, params, false, object : HttpStringCallback<String>() {
            override fun onFailed(exception: HttpException?, msg: String?) {
                dismissProgressDialog()
            }

            override fun onSucceed(result: BaseResult) {
                dismissProgressDialog()
                if (result.isSuccess) {
                    showToast(result.data)
                } else {
                    showToast(result.errMsg)
                }
            }
        })
    }

    /**
     * 更新是否已经成绩公布 按钮的 显示与否
     * @param isPublish
     */
    fun updatePublishState(isPublish : Boolean){
        // Both branches show the same label. Only the colour and the click action differ: grey
        // with a notice when true, or blue and starting toPublishScore when false.
        if(isPublish){
            rightTextView.text = "公布成绩"
            rightTextView.setTextColor(ContextCompat.getColor(this, R.color.graya5))
            rightTextView.setOnClickListener { showToast("该考试已公布成绩~") }
        }else{
            rightTextView.text = "公布成绩"
            rightTextView.setTextColor(ContextCompat.getColor(this, R.color.main_blue))
            rightTextView.setOnClickListener { toPublishScore() }
        }
    }
}
