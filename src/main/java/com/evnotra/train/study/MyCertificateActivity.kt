/*
 * Shows the nurse's certificates in a pull-to-refresh list. setUpUI sets up the list, starts the
 * first request and configures the no-data view. Each refresh or load-more gesture adjusts pageNum
 * and then calls getData. getData sends the cached hospital and nurse ids; on success it replaces
 * the list on page 1 or appends to it on later pages, then notifies the adapter that shares
 * certificateList. An empty first page hides the list and shows the no-data view instead.
 */
package com.evnotra.train.study

import android.os.Bundle
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.evnotra.core.annotation.AbstractNoDataHandler
import com.evnotra.core.annotation.AnnotationScanner
import com.evnotra.core.annotation.NoData
import com.evnotra.core.annotation.NoDataVO
import com.evnotra.core.base.BaseActivity
import com.evnotra.core.utils.http.HttpStringCallback
import com.evnotra.core.utils.http.HttpUtil
import com.evnotra.interact.vo.train.PersonalTrainCertificateRespDTO
import com.evnotra.nurse.ui.xlistview.XListView
import com.evnotra.nurse.utils.BaseUtil
import com.evnotra.nurse.utils.CommonCacheUtil
import com.evnotra.nurse.vo.BaseResult
import com.evnotra.train.R
import com.evnotra.train.study.adapter.MyCertificateAdapter
import com.evnotra.train.utils.TrainApiUrls
import com.lidroid.xutils.exception.HttpException
import kotlinx.android.synthetic.main.train_activity_my_certificate.*
import org.xutils.common.Callback

@Route(path = "/train/study/MyCertificateActivity")
@NoData
class MyCertificateActivity : BaseActivity() {

    /**
     * The adapter holds this same list, so it is changed in place and the adapter notified after
     * each change; reassigning it would leave the adapter showing the old list.
     */
    private val certificateList = ArrayList<PersonalTrainCertificateRespDTO>()
    private val certificateAdapter = MyCertificateAdapter(this, certificateList)

    /**
     * A 1-based counter: when it is 1 the next response replaces the list, and above 1 the
     * response is appended.
     */
    private var pageNum = 1
    /**
     * A first page with fewer items than this, for example 7 against 10, turns load-more off.
     */
    private val pageSize = 10

    private var cancelable: Callback.Cancelable? = null

    override fun setUpUI(savedInstanceState: Bundle?) {
        setContentView(R.layout.train_activity_my_certificate)
        title = "我的证书"
        initXlv()
        getData()

        val vo = NoDataVO()
        vo.setTips(R.string.empty_render_tips_00)
        vo.setDrawable(R.drawable.empty_render_07)
        // Supplies the tip text and image that getData later shows or hides through
        // AbstractNoDataHandler.ViewHelper.
        AnnotationScanner.injectWithNoDataVO(this, vo)
    }

    private fun initXlv() {
        xlv_certificate.adapter = certificateAdapter
        xlv_certificate.setPullRefreshEnable(true)
        // Load-more starts disabled, and getData only ever sets it to disabled again.
        xlv_certificate.setPullLoadEnable(false)
        xlv_certificate.setXListViewListener(object : XListView.IXListViewListener {
            override fun onRefresh() {
                // Going back to page 1 makes the response replace the whole list instead of
                // appending to it.
                pageNum = 1
                getData()
            }

            override fun onLoadMore() {
                // Incremented before the request, so the response is treated as a later page and
                // appended.
                pageNum++
                getData()
            }
        })
    }

    private fun getData() {
        showLoading2("")
        val params = HashMap<String, String>()
        params["hospitalId"] = CommonCacheUtil.getHospitalId()
        params["nurseId"] = CommonCacheUtil.getUserId()
        HttpUtil.sendGetRequest(
            this, TrainApiUrls.GET_MY_CERTIFICATE_LIST,
            params, false, object : HttpStringCallback<String>() {
                // On failure only the refresh indicator stops; the list contents and pageNum keep
                // their current values.
                override fun onFailed(exception: HttpException?, msg: String?) {
                    dismissProgressDialog()
                    xlv_certificate.stopRefresh()
                }

                override fun onSucceed(result: BaseResult) {
                    dismissProgressDialog()
                    xlv_certificate.stopRefresh()
                    xlv_certificate.stopLoadMore()
                    if (result.isSuccess) {
                        val data = result.toArray(PersonalTrainCertificateRespDTO::class.java)
                        xlv_certificate.visibility = View.VISIBLE
                        // The no-data view is hidden first, which clears an earlier empty state;
                        // it is shown again below only for an empty first page.
                        AbstractNoDataHandler.ViewHelper.hide(this@MyCertificateActivity)
                        if (pageNum == 1) {
                            if (BaseUtil.isEmpty(data)) {
                                AbstractNoDataHandler.ViewHelper.show(this@MyCertificateActivity)
                                xlv_certificate.visibility = View.GONE
                            } else {
                                // The isEmpty check above rules out null here. With 10 or more
                                // items the load-more setting is left as it is.
                                if (data!!.size < pageSize) {
                                    xlv_certificate.setPullLoadEnable(false)
                                }
                                certificateList.clear()
                                certificateList.addAll(data)
                                certificateAdapter.notifyDataSetChanged()
                            }
                        } else {
                            if (BaseUtil.isEmpty(data)) {
                                // An empty later page means there is nothing more to fetch, so
                                // load-more is switched off.
                                xlv_certificate.setPullLoadEnable(false)
                            } else {
                                certificateList.addAll(data)
                                certificateAdapter.notifyDataSetChanged()
                            }
                        }
                    } else {
                        // A server-side error only raises a toast, and the list is left unchanged.
                        showToast(result.errMsg)
                    }
                }
            })

    }
}
