/*
 * Turns a comma-separated tag such as "4,4-3" into in-app navigation. parseTag takes the first
 * part as a main-tab index and the second as a page id, then hands off to one routine per tab.
 * Each routine first broadcasts a local "SWITCH_MAIN_TAB" intent with that tab's zero-based
 * position, then opens the activity the page id selects, sometimes after a server call or a check
 * of cached user data. Tabs 1, 2 and 4 need a logged-in user whose cached hospital id is not "-2";
 * tab 3 has no such check.
 */
package com.evnotra.xiachengwj.utils

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.support.v4.content.LocalBroadcastManager
import android.widget.Toast

import com.evnotra.core.activity.webview.WebViewActivity
import com.evnotra.core.utils.TransitionUtil
import com.evnotra.core.utils.http.HttpStringCallback
import com.evnotra.core.utils.http.HttpUtil
import com.evnotra.interact.ServiceFactory
import com.evnotra.nurse.utils.CommonCacheUtil
import com.evnotra.nurse.utils.CommonUtil
import com.evnotra.nurse.utils.StaticHolder
import com.evnotra.nurse.vo.BaseResult
import com.evnotra.train.activity.ExploreTrainActivity
import com.evnotra.train.admin.AdminTrainActivity
import com.evnotra.train.elective.ElectiveActivity
import com.evnotra.train.exam.ExamMistakesCollectionActivity
import com.evnotra.train.exam.HomeExamnationActivity
import com.evnotra.train.obligate.ObligateActivity
import com.evnotra.train.standard.StandardClassActivity
import com.evnotra.train.standard.StandardTrainActivity
import com.evnotra.xiachengwj.education_course.activity.EducationToShareActivity
import com.evnotra.xiachengwj.personal_center.activity.CreditActivity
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
import com.evnotra.xiachengwj.vo.Duiba
import com.google.common.collect.ImmutableMap
import com.apkfuns.logutils.LogUtils
import com.lidroid.xutils.exception.HttpException
import java.net.URLEncoder

/**
 * Holds no state; all routing lives in the companion object, so callers use
 * SkipModuleUtil.parseTag without creating an instance.
 */
class SkipModuleUtil {

    companion object {

        /**
         * The tag is split on commas, and parts after the second are ignored. For example, "1,1-2"
         * gives index "1", passes the login check, and reaches toTrainForPageId with "1-2", which
         * opens ObligateActivity. A tag with no comma throws at arg[1] and ends silently in the
         * catch below.
         */
        fun parseTag(context: Context, tag: String) {
            val arg = tag.split(",")
            // The try also wraps every routing call, so any exception thrown while routing is
            // swallowed and the user sees nothing.
            try {
                val index = arg[0]
                val pageId = arg[1]
                // Matching is on exact strings, so an index with a leading space, such as " 1",
                // falls to the empty else branch and nothing happens.
                when (index.toLowerCase()) {
                    "3" -> toExploreForPageId(context, pageId)
                    "1" -> if (CommonCacheUtil.getLoginState() && "-2" != CommonCacheUtil.getHospitalId()) {
                        toTrainForPageId(context, pageId)
                    } else {
                        Toast.makeText(context, "请先登录并关联医院～", Toast.LENGTH_SHORT).show()
                    }
                    "2" -> if (CommonCacheUtil.getLoginState() && "-2" != CommonCacheUtil.getHospitalId()) {
                        toCareForPageId(context, pageId)
                    } else {
                        Toast.makeText(context, "请先登录并关联医院～", Toast.LENGTH_SHORT).show()
                    }
                    "4" -> if (CommonCacheUtil.getLoginState() && "-2" != CommonCacheUtil.getHospitalId()) {
                        toMineForPageId(context, pageId)
                    } else {
                        Toast.makeText(context, "请先登录并关联医院～", Toast.LENGTH_SHORT).show()
                    }
                    else -> {
                    }
                }
            } catch (e: Exception) {
            }

        }

        // 培训（index:1）
        private fun toTrainForPageId(context: Context, tag: String) {
            // The broadcast goes out before the page id is checked, so the main screen switches to
            // tab position 0 even when the page id matches no branch. LocalBroadcastManager
            // delivers only to receivers in this app's process.
            val intent = Intent()
            intent.action = "SWITCH_MAIN_TAB"
            intent.putExtra("tabIndex", 0)
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
            when (tag.toLowerCase()) {
                "1-1" -> TransitionUtil.startActivity(context, HomeExamnationActivity::class.java)
                "1-2" -> TransitionUtil.startActivity(context, ObligateActivity::class.java)
                "1-3" -> TransitionUtil.startActivity(context, ElectiveActivity::class.java)
                "1-4" -> {
                    // The no-argument Handler constructor binds to the calling thread's Looper, so
                    // this branch must run on a thread that has one, such as the main thread.
                    // Message codes map as follows: 0, 1 and 2 show a toast, 3 opens
                    // StandardTrainActivity, and any other code is ignored. Returning true marks
                    // the message as handled.
                    val handler = Handler(Handler.Callback {
                        when (it.what) {
                            0 -> Toast.makeText(context, "您所在医院未开通规培业务～", Toast.LENGTH_SHORT).show()
                            1 -> Toast.makeText(context, "您不是新护士哦，没有您要参加的培训～", Toast.LENGTH_SHORT).show()
                            2 -> Toast.makeText(context, "请先完善个人信息～", Toast.LENGTH_SHORT).show()
                            3 -> TransitionUtil.startActivity(context, StandardTrainActivity::class.java)
                        }
                        true
                    })
                    // A new ServiceFactory is created for each call, and the answer arrives later
                    // through the handler above.
                    ServiceFactory().trainService.getSTUserType(context, handler)
                }
                "1-5" -> if (CommonCacheUtil.getUserInfo().trainRoleId != 10000L &&
                        CommonCacheUtil.getUserInfo().trainRoleId != 10001L &&
                        CommonCacheUtil.getUserInfo().trainRoleId != 10003L &&
                        CommonCacheUtil.getUserInfo().trainRoleId != 10004L) {
                    // Reached when the cached trainRoleId is none of 10000, 10001, 10003 or 10004;
                    // only those four values open AdminTrainActivity.
                    Toast.makeText(context, "您不是管理员，无法进入管理模块～", Toast.LENGTH_SHORT).show()
                } else {
                    TransitionUtil.startActivity(context, AdminTrainActivity::class.java)
                }
            }
        }


        // 关注（index:2）
        private fun toCareForPageId(context: Context, tag: String) {
            // Sends the switch to tab position 1. Every listed page id has an empty branch, so the
            // tab switch is the only effect.
            val intent = Intent()
            intent.action = "SWITCH_MAIN_TAB"
            intent.putExtra("tabIndex", 1)
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
            when (tag.toLowerCase()) {
                "1-1" -> {
                }
                "1-2" -> {
                }
                "1-3" -> {
                }
                "1-4" -> {
                }
                "1-5" -> {
                }
            }
        }

        // 发现（index:3）
        private fun toExploreForPageId(context: Context, tag: String) {
            // Sends the switch to tab position 2. Unlike the other tabs, this one is reached
            // without the login and hospital check.
            val intent = Intent()
            intent.action = "SWITCH_MAIN_TAB"
            intent.putExtra("tabIndex", 2)
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
            // Only entries in the cached discover configuration can open a page. An empty list, or
            // a tag with no matching id, leaves just the tab switch.
            val list = CacheUtil.getDiscoverHomePageConfigure()
            for (vo in list) {
                // The id comparison is exact and case-sensitive, unlike the lowercased when below.
                // If several entries share the tag's id, each one starts an activity. For example,
                // a configured "3-5" entry falls to else and opens ExploreTrainActivity with that
                // entry's key and name.
                if (tag == vo.id) {
                    when (tag.toLowerCase()) {
                        "3-1" -> {
                            val bundle = Bundle()
                            bundle.putString("title", vo.name)
                            TransitionUtil.startActivity(context, EducationToShareActivity::class.java, bundle)
                        }
                        "3-2" -> {
                            val bundle = Bundle()
                            bundle.putString("key", vo.key)
                            bundle.putString("title", vo.name)
                            TransitionUtil.startActivity(context, StandardClassActivity::class.java, bundle)
                        }
                        else -> {
                            val bundle = Bundle()
                            bundle.putString("key", vo.key)
                            bundle.putString("title", vo.name)
                            TransitionUtil.startActivity(context, ExploreTrainActivity::class.java, bundle)
                        }
                    }
                }
            }
        }

        // 我的（index:4）
        private fun toMineForPageId(context: Context, tag: String) {
            // Sends the switch to tab position 3.
            val intent = Intent()
            intent.action = "SWITCH_MAIN_TAB"
            intent.putExtra("tabIndex", 3)
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
            when (tag.toLowerCase()) {
                "4-1" -> TransitionUtil.startActivity(context, MessageCenterActivity::class.java)
                "4-2" -> TransitionUtil.startActivity(context, EducationCourseForMyActivity::class.java)
                "4-3" -> TransitionUtil.startActivity(context, MyCollectionActivity::class.java)
                "4-4" -> {
                    // Guava's ImmutableMap.of throws NullPointerException on a null value, so a
                    // missing user id ends inside parseTag's catch.
                    val params = ImmutableMap.of<String, String>("accountId", CommonCacheUtil.getUserId(),
                            "redirect", "https://home.m.duiba.com.cn/#/chome/index")
                    // The request is asynchronous. CreditActivity opens only if onSucceed later
                    // receives a successful result; a failed request runs the empty onFailed and
                    // shows nothing.
                    HttpUtil.sendGetRequest(context, ConstantUrls.GET_DUIBA_URL, params, false, object : HttpStringCallback<String>() {
                        override fun onFailed(exception: HttpException, msg: String) {}

                        override fun onSucceed(result: BaseResult) {
                            if (result.isSuccess) {
                                val duiba = result.toObject(Duiba::class.java)
                                val bundle = Bundle()
                                // Hex colour strings and the fetched URL are passed as extras
                                // under the keys "navColor", "titleColor", "url" and "from".
                                bundle.putString("navColor", "#FEFEFE")
                                bundle.putString("titleColor", "#424242")
                                bundle.putString("url", duiba!!.duibaUrl)
                                bundle.putString("from", "1")
                                TransitionUtil.startActivity(context, CreditActivity::class.java, bundle)
                            } else {
                                // A server-side failure is only logged with the returned errMsg;
                                // the user gets no feedback.
                                LogUtils.e("获取失败： " + result.errMsg)
                            }
                        }
                    })
                }
                "4-5" -> TransitionUtil.startActivity(context, CreditListActivity::class.java)
                "4-6" -> TransitionUtil.startActivity(context, ExamMistakesCollectionActivity::class.java)
                "4-7" -> TransitionUtil.startActivity(context, MyOrdersActivity::class.java)
                "4-8" -> if (CommonCacheUtil.getUserInfo().userTypeId == 3L) {
                    // A userTypeId of 3 gets the personal report, keyed by the user's own id.
                    // Every other user type goes to the hospital report with no extras.
                    val bundle = Bundle()
                    bundle.putString("nurseId", CommonCacheUtil.getUserId())
                    TransitionUtil.startActivity(context, MyDataReportActivity::class.java, bundle)
                } else {
                    TransitionUtil.startActivity(context, HsptDataReportActivity::class.java)
                }
                "4-9" -> TransitionUtil.startActivity(context, PeopleManageActivity::class.java)
                "4-10" -> {
                    // 服务中心
                    val userType = "NURSE"
                    // Profile fields are read from the cache at tap time, so the service page
                    // receives whatever the cache holds now.
                    val userId = CommonCacheUtil.getUserId()
                    val name =CommonCacheUtil.getUserInfo().name
                    val mobile =CommonCacheUtil.getUserInfo().mobile
                    val sexName =CommonCacheUtil.getUserInfo().sexName
                    val hospitalName =CommonCacheUtil.getUserInfo().hospital.name
                    val deptName =CommonCacheUtil.getUserInfo().dept.name
                    val wardName =CommonCacheUtil.getUserInfo().ward.name
                    val version = StaticHolder.getSupport().versionName
                    val deviceId = CommonUtil.getDeviceId(context)
                    val systemVersion = Build.VERSION.RELEASE
                    // These three values are the four-letter text "null", which passes through
                    // encoding unchanged.
                    val outAppType = "null"
                    val logExtractOthers = "null"
                    val exitTime = "null"
                    val launchTime = com.evnotra.nurse.utils.AliyunLogUtil.APP_LAUNCH_TIME
                    // Every value goes through encodeQueryValue, so spaces, '&' and non-ASCII
                    // names cannot break the query. For example, a name of "Ann Lee" is sent as
                    // "Ann+Lee".
                    val url = "https://service-portal.example/service/page/index.html?userType=${encodeQueryValue(userType)}&userId=${encodeQueryValue(userId)}&name=${encodeQueryValue(name)}&mobile=${encodeQueryValue(mobile)}&sexName=${encodeQueryValue(sexName)}&hospitalName=${encodeQueryValue(hospitalName)}&deptName=${encodeQueryValue(deptName)}&wardName=${encodeQueryValue(wardName)}&version=${encodeQueryValue(version)}&deviceId=${encodeQueryValue(deviceId)}&systemVersion=${encodeQueryValue(systemVersion)}&out_app_type=${encodeQueryValue(outAppType)}&logExtractOthers=${encodeQueryValue(logExtractOthers)}&exitTime=${encodeQueryValue(exitTime)}&launchTime=${encodeQueryValue(launchTime)}"
                    val boundle = Bundle()
                    boundle.putString("title", "服务中心")
                    boundle.putString("webUrl", url)
                    // WebViewActivity receives its address under "webUrl", while the
                    // CreditActivity branch uses "url".
                    TransitionUtil.startActivity(context, WebViewActivity::class.java, boundle)
                }
                "4-11" -> TransitionUtil.startActivity(context, SettingActivity::class.java)
                "4-12" -> TransitionUtil.startActivity(context, HospitalSatisfactionActivity::class.java)
                "4-13" -> TransitionUtil.startActivity(context, YearsExamPapersActivity::class.java)
                else -> {
                }
            }
        }

        /**
         * Calling toString on a null Any? yields the text "null", so a missing field is sent as
         * "null" rather than failing. URLEncoder uses form encoding with UTF-8 bytes, which turns
         * a space into '+' and '&' into "%26"; for example, "a&b" becomes "a%26b".
         */
        private fun encodeQueryValue(value: Any?): String {
            return URLEncoder.encode(value.toString(), "UTF-8")
        }

    }
}
