/*
 * Shows one page at a time of exam papers for the type passed to newInstance, fetched from the
 * server into a pull-to-refresh, load-more list. The type travels in the fragment arguments and is
 * read in onCreate; initData installs the list listeners and then loads page 1. getData sends the
 * page number, page size, type and user id, and its callback either replaces listData (page 1) or
 * appends to it. listData is the same list the adapter shows. A page shorter than pageSize turns
 * load-more off, and an empty or failed first page swaps the list for the @NoData placeholder.
 */
package com.evnotra.nurse.training.standard.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import com.evnotra.core.annotation.AbstractNoDataHandler
import com.evnotra.core.annotation.AnnotationScanner
import com.evnotra.core.annotation.NoData
import com.evnotra.core.base.BaseActivity
import com.evnotra.core.base.BaseFragment
import com.evnotra.core.utils.http.HttpStringCallback
import com.evnotra.core.utils.http.HttpUtil
import com.evnotra.nurse.ui.xlistview.XListView
import com.evnotra.nurse.utils.BaseUtil
import com.evnotra.nurse.utils.CommonCacheUtil
import com.evnotra.nurse.vo.BaseResult
import com.evnotra.pay.R
import com.evnotra.xiachengwj.personal_center.adapter.YearsExamPapersAdapter
import com.evnotra.xiachengwj.utils.ConstantUrls
import com.evnotra.xiachengwj.vo.AppExperiencePaperRespDTO
import com.lidroid.xutils.exception.HttpException
import kotlinx.android.synthetic.main.fragment_years_exam_papers_list.*

@NoData(drawable = R.drawable.empty_render_07, tips = R.string.empty_render_tips_00)
class YearsExamPapersListFragment : BaseFragment() {

    companion object {
        /**
         * The type is stored in the arguments bundle under "type", so onCreate reads it back even
         * when the system recreates the fragment.
         */
        fun newInstance(type: String): YearsExamPapersListFragment {
            val newFragment = YearsExamPapersListFragment()
            val bundle = Bundle()
            bundle.putString("type", type)
            newFragment.arguments = bundle
            return newFragment
        }
    }

    // Set in onAttach; getData dereferences it with !!, so a request started while detached
    // throws.
    private var activity: BaseActivity? = null
    private var adapter: YearsExamPapersAdapter? = null
    // Stays empty when no "type" argument exists, and is then sent to the server as an empty
    // value.
    private var type = ""
    // Counts from 1; onRefresh resets it to 1, onLoadMore increments it, and a failed load-more
    // steps it back so the same page is asked for again.
    private var pageNum = 1
    // Also the end-of-data test: any response with fewer rows than this turns load-more off.
    private var pageSize = 10
    // The adapter holds this same list, so appending to it and calling notifyDataSetChanged is
    // enough to show a new page.
    private var listData: ArrayList<AppExperiencePaperRespDTO> = ArrayList()

    override fun onStart() {
        super.onStart()
        // Runs on every onStart, so the injection repeats each time the fragment is started again.
        AnnotationScanner.inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            type = it.getString("type", "")
        }
    }

    override fun initView(inflater: LayoutInflater): View {
        return inflater.inflate(com.evnotra.xiachengwj.R.layout.fragment_years_exam_papers_list, null)
    }

    override fun initData(savedInstanceState: Bundle?) {
        // The listener has to be in place before the first load, since a pull gesture during that
        // load calls getData again.
        initXlv()
        getData()
    }

    fun initXlv() {
        xlv_years_exam_papers.setPullLoadEnable(true)
        xlv_years_exam_papers.setPullRefreshEnable(true)
        xlv_years_exam_papers.setXListViewListener(object : XListView.IXListViewListener {
            override fun onRefresh() {
                xlv_years_exam_papers.setPullLoadEnable(true) // 重新执行刷新时就不出现“没有更多数据了”的提示
                pageNum = 1
                getData()
            }

            override fun onLoadMore() {
                // pageNum moves forward before the request. A failed request steps it back,
                // and onFailed stops the list's refresh or load-more state.
                pageNum++
                getData()
            }
        })
    }

    private fun getData() {
        activity!!.showLoading2("")
        val params = HashMap<String, String>()
        params["pageNum"] = pageNum.toString()
        params["pageSize"] = pageSize.toString()
        params["type"] = type
        params["accountId"] = CommonCacheUtil.getUserId()
        cancelable0 = HttpUtil.sendGetRequest(this.activity, ConstantUrls.YEARS_EXAM_PAPERS_LIST, params, false, object : HttpStringCallback<String?>() {
            override fun onFailed(exception: HttpException?, msg: String?) {
                activity?.dismissProgressDialog()
                xlv_years_exam_papers.stopRefresh()
                xlv_years_exam_papers.stopLoadMore()
                // Page 1 is never stepped back, so pageNum stays at least 1.
                if (pageNum > 1) {
                    pageNum--
                }
                activity?.showToast(msg)
            }

            override fun onSucceed(result: BaseResult) {
                activity?.dismissProgressDialog()
                xlv_years_exam_papers.stopRefresh()
                xlv_years_exam_papers.stopLoadMore()
                if (result.isSuccess) {
                    val list = result.toArray(AppExperiencePaperRespDTO::class.java, "result")
                    xlv_years_exam_papers.visibility = View.VISIBLE
                    AbstractNoDataHandler.ViewHelper.hide(this@YearsExamPapersListFragment)
                    // With pageSize 10, a reply of 7 rows disables load-more. A reply of exactly
                    // 10 leaves it on, and if the next page returns 0 rows, 0 < 10 disables it
                    // then.
                    if (list.size < pageSize) {
                        xlv_years_exam_papers.setPullLoadEnable(false)
                    }
                    // A first page replaces everything and builds a new adapter over listData.
                    // Later pages reuse the existing adapter.
                    if (pageNum == 1) {
                        listData.clear()
                        if (BaseUtil.isEmpty(list)) {
                            // An empty first page clears the old rows and shows the placeholder
                            // instead of an empty list.
                            xlv_years_exam_papers.visibility = View.GONE
                            AbstractNoDataHandler.ViewHelper.show(this@YearsExamPapersListFragment)
                        } else {
                            listData.addAll(list)
                            adapter = YearsExamPapersAdapter(activity!!, listData)
                            xlv_years_exam_papers.adapter = adapter
                        }
                    } else {
                        // An empty later page adds nothing. Load-more was already turned off
                        // above.
                        listData.addAll(list)
                        adapter?.notifyDataSetChanged()
                    }
                } else {
                    // A server-side failure on page 1 hides the list and shows the placeholder; on
                    // later pages the loaded rows stay and pageNum steps back. The server message
                    // is shown either way.
                    if (pageNum > 1) {
                        pageNum--
                    } else {
                        xlv_years_exam_papers.visibility = View.GONE
                        AbstractNoDataHandler.ViewHelper.show(this@YearsExamPapersListFragment)
                    }
                    activity?.showToast(result.errMsg)
                }
            }
        })
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // The host must be a BaseActivity; any other Context makes this cast throw.
        activity = context as BaseActivity?
    }
}
