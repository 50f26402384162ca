/*
 * Turns a list of HomeMeFuncVO entries into the item views of a personal-center menu for
 * HomeMeActivity, and sends each tap to a screen chosen by the entry's id string. getView reuses
 * convertView through the ViewHolder stored in its tag. It binds the icon, name, red dot and
 * time-limited-free flag, then installs a click listener that branches on vo.id. The dot state
 * lives in the data list, not in the views: notifyVisibility changes an entry's isNewSign flag and
 * refreshes. Several entries first call loginUnbind and open TranslucentUnbindHospitalActivity
 * instead of their own target.
 */
package com.evnotra.xiachengwj.adapter

import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView

import com.alibaba.android.arouter.launcher.ARouter
import com.evnotra.core.activity.webview.WebViewActivity
import com.evnotra.core.utils.TransitionUtil
import com.evnotra.nurse.utils.AliyunLogUtil
import com.evnotra.nurse.utils.CommonCacheUtil
import com.evnotra.nurse.utils.CommonUtil
import com.evnotra.nurse.utils.StaticHolder
import com.evnotra.nurse.utils.StringUtils
import com.evnotra.train.exam.ExamMistakesCollectionActivity
import com.evnotra.xiachengwj.R
import com.evnotra.xiachengwj.activity.HomeMeActivity
import com.evnotra.xiachengwj.activity.translucent.TranslucentUnbindHospitalActivity
import com.evnotra.xiachengwj.personal_center.activity.CreditListActivity
import com.evnotra.xiachengwj.personal_center.activity.EducationCourseForMyActivity
import com.evnotra.xiachengwj.personal_center.activity.HospitalSatisfactionActivity
import com.evnotra.xiachengwj.personal_center.activity.MessageCenterActivity
import com.evnotra.xiachengwj.personal_center.activity.MyCollectionActivity
import com.evnotra.xiachengwj.personal_center.activity.MyOrdersActivity
import com.evnotra.xiachengwj.personal_center.activity.PeopleManageActivity
import com.evnotra.xiachengwj.personal_center.activity.SettingActivity
import com.evnotra.xiachengwj.personal_center.activity.YearsExamPapersActivity
import com.evnotra.xiachengwj.report.activity.HsptDataReportActivity
import com.evnotra.xiachengwj.report.activity.MyDataReportActivity
import com.evnotra.xiachengwj.vo.HomeMeFuncVO
import com.nostra13.universalimageloader.core.ImageLoader
import java.net.URLEncoder

class HomeMeFuncAdapter(
    var activity: HomeMeActivity, var data: List<HomeMeFuncVO>
): BaseAdapter() {
    /**
     * Sets isNewSign on every entry whose id matches, so duplicates all change and nothing changes
     * when there is no match. The list is always refreshed afterwards, and the change lasts
     * because getView reads the flag from the entry on every bind.
     */
    fun notifyVisibility(id: String, newSign: Boolean) {
        for (v in data) {
            if (id == v.id) {
                v.isNewSign = newSign
            }
        }
        notifyDataSetChanged()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val vo = getItem(position)

        val v: View
        val tag: ViewHolder
        // A recycled view already carries its ViewHolder as its tag, so findViewById runs only for
        // new inflations. Every field below is set in both branches, so state left from the
        // previous item is overwritten.
        if (convertView == null) {
            v = activity.layoutInflater.inflate(R.layout.item_home_me_func, null)
            tag = ViewHolder(v)
            v.tag = tag
        } else {
            v = convertView
            tag = convertView.tag as ViewHolder
        }

        // The bundled resource icon is always set first and is replaced only when iconUrl has
        // non-blank text. A blank URL therefore keeps the resource icon, and a recycled view never
        // shows the old item's image from this step.
        tag.ivIcon.setImageResource(vo.icon)
        if (!StringUtils.isEmptyTrim(vo.iconUrl)) {
            ImageLoader.getInstance().displayImage(vo.iconUrl, tag.ivIcon)
        }
        tag.tvName.text = vo.desc

        if (vo.isNewSign) {
            tag.vDot.visibility = View.VISIBLE
        } else {
            tag.vDot.visibility = View.GONE
        }

        // Only the "4-7" entry shows the flag; the else branch hides it again on recycled views.
        if (vo.id == "4-7") { //我的订单
            tag.tvTimeLimitFreeFlag.visibility = View.VISIBLE
        }else{
            tag.tvTimeLimitFreeFlag.visibility = View.GONE
        }

        // 事件
        v.setOnClickListener {
            // Each bind replaces the listener with one that captures this position's vo, so a
            // recycled view routes by its current entry. Ids not listed here, such as "4-14", do
            // nothing when tapped.
            when (vo.id) {
                "4-1" -> { // 消息中心
                    // Unlike the other entries, this one is started for a result, with request
                    // code 100.
                    TransitionUtil.startActivityForResult(
                        activity, MessageCenterActivity::class.java, 100
                    )
                }

                "4-2" -> { //教育课堂
                    if (loginUnbind()){
                        TransitionUtil.startActivity(activity, TranslucentUnbindHospitalActivity::class.java)
                    }else{
                        TransitionUtil.startActivity(activity, EducationCourseForMyActivity::class.java)
                    }
                }

                "4-3" -> { // 我的收藏
                    TransitionUtil.startActivity(activity, MyCollectionActivity::class.java)
                }

                "4-4" -> {
                    // Hands off to the host activity rather than starting a screen here.
                    activity.getDuibaUrl()
                }

                "4-5" -> { // 我的积分
                    TransitionUtil.startActivity(activity, CreditListActivity::class.java)
                }

                "4-6" -> { // 错题本
                    TransitionUtil.startActivity(activity, ExamMistakesCollectionActivity::class.java)
                }

                "4-7" -> { // 我的订单
                    TransitionUtil.startActivity(activity, MyOrdersActivity::class.java)
                }

                "4-8" -> { // 我的数据
                    if (loginUnbind()){
                        TransitionUtil.startActivity(activity, TranslucentUnbindHospitalActivity::class.java)
                    }else {
                        val userInfo = CommonCacheUtil.getUserInfo()
                        // A userTypeId of 3 opens the personal report with the current user id
                        // passed as "nurseId". Any other type opens the hospital report with no
                        // parameters.
                        if (userInfo.userTypeId == 3L) {
                            val params = Bundle()
                            params.putString("nurseId", CommonCacheUtil.getUserId())
                            TransitionUtil.startActivity(activity, MyDataReportActivity::class.java, params)
                        } else {
                            TransitionUtil.startActivity(activity, HsptDataReportActivity::class.java)
                        }
                    }
                }

                "4-9" -> { //人员管理
                    if (loginUnbind()){
                        TransitionUtil.startActivity(activity, TranslucentUnbindHospitalActivity::class.java)
                    }else {
                        TransitionUtil.startActivity(activity, PeopleManageActivity::class.java)
                    }
                }

                "4-10" -> { // 服务中心
                    // Each user field comes from a separate getUserInfo call. Hospital, dept and
                    // ward are dereferenced directly, so all three must be present in the cached
                    // user info.
                    val userId = CommonCacheUtil.getUserId()
                    val name = CommonCacheUtil.getUserInfo().name
                    val mobile = CommonCacheUtil.getUserInfo().mobile
                    val sexName = CommonCacheUtil.getUserInfo().sexName
                    val hspName = CommonCacheUtil.getUserInfo().hospital.name
                    val deptName = CommonCacheUtil.getUserInfo().dept.name
                    val wardName = CommonCacheUtil.getUserInfo().ward.name
                    // Every value goes through encodeParam, so spaces, '&' and non-ASCII names
                    // cannot break the query string. The app version, device id, OS release and
                    // launch time follow the user fields.
                    val webUrl =
                        "http://nurse-service.example/service/page/index.html?userType=NURSE&userId=" + encodeParam(userId) + "&name=" + encodeParam(name) + "&mobile=" + encodeParam(mobile) + "&sexName=" + encodeParam(sexName) + "&hospitalName=" + encodeParam(hspName) + "&deptName=" + encodeParam(deptName) + "&wardName=" + encodeParam(wardName) + "&version=" + encodeParam(StaticHolder.getSupport().getVersionName()) + "&deviceId=" + encodeParam(CommonUtil.getDeviceId(activity)) + "&" + "systemVersion=" + encodeParam(Build.VERSION.RELEASE) + "&" + "out_app_type=null&logExtractOthers=null&exitTime=null&launchTime=" + encodeParam(AliyunLogUtil.APP_LAUNCH_TIME)
                    // WebViewActivity receives the page title and the built address under the keys
                    // "title" and "webUrl".
                    val params = Bundle()
                    params.putString("title", "服务中心")
                    params.putString("webUrl", webUrl)
                    TransitionUtil.startActivity(activity, WebViewActivity::class.java, params)
                }

                "4-11" -> { //设置
                    TransitionUtil.startActivity(activity, SettingActivity::class.java)
                }

                "4-12" -> { //医院满意度
                    TransitionUtil.startActivity(activity, HospitalSatisfactionActivity::class.java)
                }

                "4-13" -> { // 历年真题
                    TransitionUtil.startActivity(activity, YearsExamPapersActivity::class.java)
                }

                "4-17" -> { // 课程作业
                    // This target is reached by route path rather than by class reference, with
                    // the activity passed as the navigation context.
                    ARouter.getInstance().build("/train/study/CourseHomeworkActivity")
                        .navigation(activity)

                }
            }
        }

        return v
    }

    /**
     * getItem and getCount read data directly. Because data is a var, a replaced list shows only
     * after notifyDataSetChanged.
     */
    override fun getItem(position: Int) = data[position]
    override fun getItemId(position: Int) = 0L
    override fun getCount(): Int = data.count()

    /**
     * Caches the four child views of one inflated row so rebinding skips repeated lookups. Each id
     * must exist in item_home_me_func, or the non-null assignment fails when the holder is built.
     */
    class ViewHolder(var v: View) {
        var ivIcon: ImageView = v.findViewById(R.id.iv_icon)
        var vDot: View = v.findViewById(R.id.v_dot)
        var tvName: TextView = v.findViewById(R.id.tv_name)
        var tvTimeLimitFreeFlag: TextView = v.findViewById(R.id.tv_time_limit_free_flag) //限时免费标志
    }

    /**
     * True only when the user is logged in and the cached hospital id text equals "-2" exactly.
     * The number is compared as a string, so any other formatting of that id does not match.
     */
    fun loginUnbind():Boolean{
        return CommonCacheUtil.getLoginState() && (-2).toString()==CommonCacheUtil.getHospitalId()
    }

    /**
     * Calls toString on any value before UTF-8 form encoding. A null becomes the text "null", and
     * spaces become '+'.
     */
    private fun encodeParam(value: Any?): String {
        return URLEncoder.encode(value.toString(), "UTF-8")
    }
}
