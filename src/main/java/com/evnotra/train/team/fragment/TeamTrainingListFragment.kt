/*
 * Shows a paged, pull-to-refresh list of training groups fetched from one of two endpoints, chosen
 * by the "tid" argument. newInstance stores tid in the arguments, onCreate reads it back, and
 * initData wires the list listener and then loads the first page. The fields pageNum, pageSize and
 * listData are shared by the listener and both request callbacks. A refresh resets pageNum to 1
 * and the response replaces the rows, while a load-more raises pageNum and the response appends.
 * An empty or rejected first page hides the list and shows the no-data view set up in onStart.
 */
package com.evnotra.train.team.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View

import com.evnotra.core.annotation.AbstractNoDataHandler
import com.evnotra.core.annotation.AnnotationScanner
import com.evnotra.core.annotation.NoData
import com.evnotra.core.annotation.NoDataVO
import com.evnotra.core.base.BaseActivity
import com.evnotra.core.base.BaseFragment
import com.evnotra.core.utils.http.HttpStringCallback
import com.evnotra.core.utils.http.HttpUtil
import com.evnotra.interact.vo.train.AppGroupInfoRespDTO
import com.evnotra.nurse.ui.xlistview.XListView
import com.evnotra.nurse.utils.BaseUtil
import com.evnotra.nurse.utils.CommonCacheUtil
import com.evnotra.nurse.vo.BaseResult
import com.evnotra.train.R
import com.evnotra.train.team.adapter.TeamTrainingAdapter
import com.evnotra.train.utils.TrainApiUrls
import com.lidroid.xutils.exception.HttpException
import kotlinx.android.synthetic.main.train_fragment_team_training_list.*

@NoData
class TeamTrainingListFragment : BaseFragment() {
    // Set only in onAttach by casting the context; both request methods dereference it with !!, so
    // getData must not run before the fragment is attached.
    private var activity: BaseActivity? = null
    private var adapter: TeamTrainingAdapter? = null

    // Stays "" when no argument is given. Only the exact value "1" routes to the my-training
    // request; any other value, "" included, goes to getData2 and is sent as the tid parameter.
    private var tid = ""

    // Page numbers start at 1; the callbacks check for 1 to decide whether to replace the list or
    // append to it.
    private var pageNum = 1
    // A page returning fewer rows than this is treated as the last one and turns off load-more.
    private var pageSize = 10
    // This same list instance is handed to the adapter and only cleared or appended in place, so
    // notifyDataSetChanged sees later pages.
    private var listData = ArrayList<AppGroupInfoRespDTO>()

    override fun onStart() {
        super.onStart()
        val vo = NoDataVO()
        vo.setTips(R.string.empty_render_tips_00)
        vo.setDrawable(R.drawable.empty_render_07)

        AnnotationScanner.injectWithNoDataVO(this, vo)
        // 刷新时按方法名反射调用 getData
        vo.setRefreshMethod("getData")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null) {
            // A missing key falls back to "", which selects getData2.
            tid = arguments!!.getString("tid", "")
        }
    }


    override fun initView(inflater: LayoutInflater): View {
        return inflater.inflate(R.layout.train_fragment_team_training_list, null)
    }

    override fun initData(savedInstanceState: Bundle?) {
        // The listener is installed before the first request so pull gestures work as soon as the
        // view shows.
        initXlv()
        getData()
    }

    fun initXlv() {
        xlv_team_training.setPullLoadEnable(true)
        xlv_team_training.setPullRefreshEnable(true)
        xlv_team_training.setXListViewListener(object : XListView.IXListViewListener {
            override fun onRefresh() {
                // Load-more is re-enabled because an earlier short page may have switched it off;
                // the list then restarts from page 1.
                xlv_team_training.setPullLoadEnable(true)
                pageNum = 1
                getData()
            }

            override fun onLoadMore() {
                // pageNum is bumped before the request and is rolled back in onFailed, so
                // after a failed load-more the next attempt asks for the same page again.
                pageNum++
                getData()
            }
        })
    }

    private fun getData() {
        if (tid == "1") {
            getData1()
        } else {
            getData2()
        }
    }

    //我的培训界面
    private fun getData1() {
        // Throws if the fragment is not attached, since activity is only set in onAttach.
        activity!!.showLoading2("")

        val params = HashMap<String, String>()
        params["pageNum"] = pageNum.toString()
        params["pageSize"] = pageSize.toString()
        // Hospital and account ids come from the shared cache, not from the arguments.
        params["hospitalId"] = CommonCacheUtil.getHospitalId()
        params["accountId"] = CommonCacheUtil.getUserId()
        // Each request overwrites the cancelable0 handle, so only the latest request is held
        // there.
        cancelable0 = HttpUtil.sendGetRequest(activity, TrainApiUrls.GET_MY_TRAIN_TEAM_LIST, params, false, object : HttpStringCallback<String>() {
            // On failure the list state and the no-data view are left as they were; the pull
            // spinners are stopped.
            override fun onFailed(exception: HttpException?, msg: String?) {
                activity?.dismissProgressDialog()
                if (pageNum > 1) pageNum--
                xlv_team_training.stopRefresh()
                xlv_team_training.stopLoadMore()
                activity?.showToast(msg)
            }

            override fun onSucceed(result: BaseResult) {
                activity?.dismissProgressDialog()

                xlv_team_training.stopRefresh()
                xlv_team_training.stopLoadMore()

                if (result.isSuccess()) {
                    // Rows are parsed from the response's "result" field.
                    val data = result.toArray(AppGroupInfoRespDTO::class.java, "result")

                    xlv_team_training.visibility = View.VISIBLE
                    AbstractNoDataHandler.ViewHelper.hide(this@TeamTrainingListFragment)

                    // With pageSize 10, a page of 10 rows keeps load-more enabled, while 7 rows,
                    // or 0 rows on page 3, turn it off and leave the rows already shown.
                    if (data.size < pageSize) {
                        xlv_team_training.setPullLoadEnable(false)
                    }

                    if (pageNum == 1) {
                        listData.clear()
                        if (BaseUtil.isEmpty(data)) {
                            xlv_team_training.visibility = View.GONE
                            AbstractNoDataHandler.ViewHelper.show(this@TeamTrainingListFragment)
                        } else {
                            listData.addAll(data)
                            // A new adapter is built for every non-empty first page and bound to
                            // listData.
                            adapter = TeamTrainingAdapter(activity!!, listData)
                            xlv_team_training.setAdapter(adapter)
                        }
                    } else {
                        listData.addAll(data)
                        // When the first page was empty no adapter was created, but that page was
                        // also shorter than pageSize, so load-more was already off.
                        adapter?.notifyDataSetChanged()
                    }
                } else {
                    // A non-success first page hides the list; a later one keeps the rows already
                    // shown and steps back a page. The toast carries the server message.
                    if (pageNum > 1) {
                        // Undoes the increment made in onLoadMore, so the next load-more requests
                        // the same page again.
                        pageNum--
                    } else {
                        xlv_team_training.visibility = View.GONE
                        AbstractNoDataHandler.ViewHelper.show(this@TeamTrainingListFragment)
                    }
                    activity?.showToast(result.errMsg)
                }
            }
        })
    }

    //按 tid 分类的培训列表
    private fun getData2() {
        // Runs the same flow as getData1 against a different endpoint with an added tid parameter;
        // changes to paging or empty-state handling must be made in both methods.
        activity!!.showLoading2("")

        val params = HashMap<String, String>()
        params["pageNum"] = pageNum.toString()
        params["pageSize"] = pageSize.toString()
        params["hospitalId"] = CommonCacheUtil.getHospitalId()
        params["accountId"] = CommonCacheUtil.getUserId()
        // Only this request sends tid; getData1 is chosen exactly when tid is "1".
        params["tid"] = tid
        cancelable0 = HttpUtil.sendGetRequest(activity, TrainApiUrls.GET_TRAIN_TEAM_LIST, params, false, object : HttpStringCallback<String>() {
            override fun onFailed(exception: HttpException?, msg: String?) {
                activity?.dismissProgressDialog()
                if (pageNum > 1) pageNum--
                xlv_team_training.stopRefresh()
                xlv_team_training.stopLoadMore()
                activity?.showToast(msg)
            }

            override fun onSucceed(result: BaseResult) {
                activity?.dismissProgressDialog()

                xlv_team_training.stopRefresh()
                xlv_team_training.stopLoadMore()

                if (result.isSuccess()) {
                    val data = result.toArray(AppGroupInfoRespDTO::class.java, "result")

                    xlv_team_training.visibility = View.VISIBLE
                    AbstractNoDataHandler.ViewHelper.hide(this@TeamTrainingListFragment)

                    // The same short-page rule as in getData1: fewer rows than pageSize ends
                    // paging until the next refresh.
                    if (data.size < pageSize) {
                        xlv_team_training.setPullLoadEnable(false)
                    }

                    if (pageNum == 1) {
                        listData.clear()
                        if (BaseUtil.isEmpty(data)) {
                            xlv_team_training.visibility = View.GONE
                            AbstractNoDataHandler.ViewHelper.show(this@TeamTrainingListFragment)
                        } else {
                            listData.addAll(data)
                            adapter = TeamTrainingAdapter(activity!!, listData)
                            xlv_team_training.setAdapter(adapter)
                        }
                    } else {
                        listData.addAll(data)
                        adapter?.notifyDataSetChanged()
                    }
                } else {
                    if (pageNum > 1) {
                        pageNum--
                    } else {
                        xlv_team_training.visibility = View.GONE
                        AbstractNoDataHandler.ViewHelper.show(this@TeamTrainingListFragment)
                    }
                    activity?.showToast(result.errMsg)
                }
            }
        })
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // A host that is not a BaseActivity makes this cast throw; a null context leaves activity
        // null.
        activity = context as BaseActivity?
    }

    companion object {
        /**
         * Passing tid through the arguments Bundle, rather than a field, lets onCreate read it
         * again when the fragment is recreated.
         */
        fun newInstance(tid: String): TeamTrainingListFragment {
            val newFragment = TeamTrainingListFragment()

            val bundle = Bundle()
            bundle.putString("tid", tid)
            newFragment.arguments = bundle

            return newFragment
        }
    }

}
