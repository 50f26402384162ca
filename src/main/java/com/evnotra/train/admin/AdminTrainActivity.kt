/*
 * Shows an admin screen with two swipeable pages, a training-plan fragment and an exam-management
 * fragment, switched by two tab labels. Setup inflates the layout and first asks the server what
 * kind of training user the current account is. The tabs and pager are built only after a
 * successful reply with type 1, 2 or 3. A tab click moves the pager, and the pager's page-change
 * listener recolors the two tabs, so both paths rely on index 0 for plans and index 1 for exams.
 */
package com.evnotra.train.admin

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.view.View
import android.widget.TextView

import com.evnotra.core.base.BaseActivity
import com.evnotra.core.base.FragmentPagerBaseAdapter
import com.evnotra.core.utils.http.HttpStringCallback
import com.evnotra.core.utils.http.HttpUtil
import com.evnotra.nurse.utils.CommonCacheUtil
import com.evnotra.nurse.vo.BaseResult
import com.evnotra.train.R
import com.evnotra.train.admin.fragment.AdminForExamFragment
import com.evnotra.train.admin.fragment.AdminForTrainsFragment
import com.evnotra.train.utils.TrainApiUrls
import com.lidroid.xutils.exception.HttpException

class AdminTrainActivity : BaseActivity(), View.OnClickListener {
    private lateinit var rootView: View
    /**
     * Created in initViews, so it stays unset until the user-type request succeeds with a known
     * type.
     */
    private lateinit var fragmentPagerBaseAdapter: FragmentPagerBaseAdapter

    public override fun setUpUI(savedInstanceState: Bundle?) {
        rootView = layoutInflater.inflate(R.layout.train_activity_admin_train, null)
        setContentView(rootView)
        title = ("管理")
        setTitleVisibility(View.GONE)
        // The pager is not built here but in the reply handler of getSTUser, so the screen stays
        // without tabs if the request fails or returns an unknown type.
        getSTUser()
    }

    private fun initViews() {
        (findViewById<View>(R.id.tv_guide1) as TextView).setOnClickListener(this)
        (findViewById<View>(R.id.tv_guide2) as TextView).setOnClickListener(this)
        // List order fixes the page indexes: 0 is the training-plan fragment and 1 the exam
        // fragment, which onClick and MyOnPageChangeListener both depend on.
        val allFragments = ArrayList<Fragment>()
        allFragments.add(AdminForTrainsFragment()) // 培养计划
        allFragments.add(AdminForExamFragment()) // 考试管理
        fragmentPagerBaseAdapter = FragmentPagerBaseAdapter(supportFragmentManager, allFragments)
        (findViewById<View>(R.id.viewPager) as ViewPager).setAdapter(fragmentPagerBaseAdapter)
        (findViewById<View>(R.id.viewPager) as ViewPager).setCurrentItem(0)
        (findViewById<View>(R.id.viewPager) as ViewPager).addOnPageChangeListener(MyOnPageChangeListener())
    }

    /**
     * Set from the server's user type: true for 2 or 3, false for 1.
     */
    private var isSTAdmin = false
    /**
     * 是否为规培管理员
     */
    private fun getSTUser() {
        // The query is built from the cached account and hospital ids, with trainBusiness fixed at
        // "1".
        val params: MutableMap<String, String?> = HashMap()
        params["accountId"] = CommonCacheUtil.getUserId()
        params["hospitalId"] = CommonCacheUtil.getHospitalId()
        params["trainBusiness"] = "1"
        HttpUtil.sendGetRequest(this, TrainApiUrls.GET_IS_ST_USER, params, false, object : HttpStringCallback<String?>() {
            override fun onFailed(exception: HttpException, msg: String) {
                dismissProgressDialog()
                showToast(msg)
            }

            override fun onSucceed(result: BaseResult) {
                dismissProgressDialog()

                if (result.isSuccess) {
                    // The "result" field holds the numeric user type; for example, a reply of 3
                    // takes the admin branch, 1 takes the non-admin branch, and 4 only shows a
                    // toast and builds no pager.
                    val userType = result.asJsonObject.getIntValue("result")
                    val departmentName = result.asJsonObject.getString("standTrainDeptName")
                    val departmentId = result.asJsonObject.getLongValue("standTrainDeptId")
                    val teacherDto = CommonCacheUtil.getUserInfo()!!.trainRoleId

                    if (userType == 3 || userType == 2) { // 管理员
                        isSTAdmin = true
                        initViews()
                    } else if (userType == 1) { // 非管理员
                        isSTAdmin = false
                        initViews()
                    } else {
                        showToast("未知类型：$userType")
                    }
                } else {
                    showToast(result.errMsg)
                }
            }
        })
    }

    /**
     * The index passed to setCurrentItem matches the fragment order in initViews; when this
     * changes the page, the pager's onPageSelected restyles the tabs too.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.tv_guide1 -> (findViewById<View>(R.id.viewPager) as ViewPager).setCurrentItem(0)
            R.id.tv_guide2 -> (findViewById<View>(R.id.viewPager) as ViewPager).setCurrentItem(1)
            R.id.back_btn -> finish()
        }
    }

    inner class MyOnPageChangeListener : ViewPager.OnPageChangeListener {
        override fun onPageScrollStateChanged(state: Int) {}
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
        /**
         * Only positions 0 and 1 exist; the selected tab gets white text and the "click"
         * background, the other gets gray text and the "unclick" background.
         */
        override fun onPageSelected(position: Int) {
            when (position) {
                0 -> {
                    (findViewById<View>(R.id.tv_guide1) as TextView).setTextColor(resources.getColor(R.color.white))
                    (findViewById<View>(R.id.tv_guide1) as TextView).setBackgroundResource(R.drawable.left_corners_detail_click)
                    (findViewById<View>(R.id.tv_guide2) as TextView).setTextColor(resources.getColor(R.color.gray3))
                    (findViewById<View>(R.id.tv_guide2) as TextView).setBackgroundResource(R.drawable.right_corners_detail_unclick)
                }
                1 -> {
                    (findViewById<View>(R.id.tv_guide1) as TextView).setTextColor(resources.getColor(R.color.gray3))
                    (findViewById<View>(R.id.tv_guide1) as TextView).setBackgroundResource(R.drawable.left_corners_detail_unclick)
                    (findViewById<View>(R.id.tv_guide2) as TextView).setTextColor(resources.getColor(R.color.white))
                    (findViewById<View>(R.id.tv_guide2) as TextView).setBackgroundResource(R.drawable.right_corners_detail_click)
                }
            }
        }
    }
}
