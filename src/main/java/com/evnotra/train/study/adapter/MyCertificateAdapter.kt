/*
 * Lists a user's certificates by name and issue time. On a tap it fetches the certificate's
 * document URL from the server and then opens it in the PDF viewer. getView binds each row and
 * sets a listener that calls getPdfUrl. getPdfUrl shows a loading dialog, sends a GET request with
 * the hospital id, user id and certificate id, and dismisses the dialog in both the success and
 * the failure callback. Rows are recycled through a ViewHolder kept in the view tag.
 */
package com.evnotra.train.study.adapter

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.evnotra.core.activity.PdfViewerActivity
import com.evnotra.core.base.BaseActivity
import com.evnotra.core.utils.TransitionUtil
import com.evnotra.core.utils.http.HttpStringCallback
import com.evnotra.core.utils.http.HttpUtil
import com.evnotra.interact.vo.train.PersonalTrainCertificateRespDTO
import com.evnotra.nurse.utils.CommonCacheUtil
import com.evnotra.nurse.utils.DateUtil
import com.evnotra.nurse.vo.BaseResult
import com.evnotra.train.R
import com.evnotra.train.utils.TrainApiUrls
import com.lidroid.xutils.exception.HttpException

class MyCertificateAdapter(var activity: BaseActivity, var data: ArrayList<PersonalTrainCertificateRespDTO>) : BaseAdapter() {
    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        var vo = data[position]
        var v: View
        var holder: ViewHolder
        if (convertView == null) {
            v = LayoutInflater.from(activity).inflate(R.layout.train_item_my_cartificate, null)
            holder = ViewHolder(v)
            v.tag = holder
        } else {
            v = convertView
            holder = v.tag as ViewHolder
        }

        holder.tvCourseName.text = vo.certificateName
        // release_time is formatted with an explicit pattern that has two spaces between the date
        // and the time.
        holder.tvIssueTime.text = "颁发时间：${DateUtil.formatDate("yyyy/MM/dd  HH:mm:ss",vo.release_time)}"
        // The listener is set again on each bind, so it captures the vo of the record currently
        // shown in this row.
        holder.llItem.setOnClickListener {
            getPdfUrl(vo)
        }

        return v
    }

    /**
     * Resolves the certificate document's URL on demand instead of storing it in the row data. The
     * PDF viewer is opened only after a successful response.
     */
    private fun getPdfUrl(vo: PersonalTrainCertificateRespDTO) {
        activity.showLoading2("")
        var params = HashMap<String, String>()
        params.put("hospitalId", CommonCacheUtil.getHospitalId())
        params.put("nurseId", CommonCacheUtil.getUserId())
        params.put("certificateId", vo.certificateId.toString())
        HttpUtil.sendGetRequest(activity,TrainApiUrls.GET_CERTIFICATE_DETAIL,params,false,object : HttpStringCallback<String>() {
            // A failed request only closes the loading dialog; no message is shown to the user.
            override fun onFailed(exception: HttpException?, msg: String?) {
                activity.dismissProgressDialog()
            }
            override fun onSucceed(result: BaseResult) {
                activity.dismissProgressDialog()
                // On success, the response's "content" string is passed to the viewer as its url.
                // Otherwise the server's errMsg is shown as a toast.
                if (result.isSuccess){
                    // This local data shadows the adapter's data list for the rest of the
                    // callback.
                    var data = result.asJsonObject.getString("content")
                    var bundle = Bundle()
                    bundle.putString("name",vo.certificateName)
                    bundle.putString("url",data)
                    TransitionUtil.startActivity(activity,PdfViewerActivity::class.java,bundle)
                }else{
                    activity.showToast(result.errMsg)
                }

            }
        })
    }

    override fun getItem(position: Int): Any {
        return data[position]
    }

    override fun getItemId(position: Int): Long {
        return 1
    }

    override fun getCount(): Int {
       return data.size
    }

    /**
     * Holds the row's child views, which are looked up once when the row is inflated.
     */
    inner class ViewHolder(view: View) {
        var llItem = view.findViewById<LinearLayout>(R.id.ll_item)
        var tvCourseName = view.findViewById<TextView>(R.id.tv_course_name)
        var tvWorkName = view.findViewById<TextView>(R.id.tv_work_name)
        var tvIssueTime = view.findViewById<TextView>(R.id.tv_issue_time)
        var rlSee = view.findViewById<RelativeLayout>(R.id.rl_see)
    }
}
