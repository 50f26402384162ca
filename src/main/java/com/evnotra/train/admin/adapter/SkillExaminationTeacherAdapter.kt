/*
 * Binds exam teachers to list rows and lets each row delete its teacher through a server call.
 * getView reuses rows through a ViewHolder kept in the view tag, shows the account name and a role
 * label, and wires the delete icon. delTeacher posts the removal under the exam id stored by
 * setExamId, so that setter has to run before any delete, otherwise the request carries 0. A
 * successful response removes the entry from the shared data list and redraws the list.
 */
package com.evnotra.train.admin.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.evnotra.core.base.BaseActivity
import com.evnotra.core.utils.http.HttpStringCallback
import com.evnotra.core.utils.http.HttpUtil
import com.evnotra.interact.vo.train.CheckTeacherRespDTO
import com.evnotra.nurse.utils.CommonCacheUtil
import com.evnotra.nurse.vo.BaseResult
import com.evnotra.train.R
import com.evnotra.train.utils.TrainApiUrls
import com.lidroid.xutils.exception.HttpException

class SkillExaminationTeacherAdapter(var activity: BaseActivity, val data: ArrayList<CheckTeacherRespDTO>)
    : BaseAdapter() {
    override fun getItem(position: Int): Any {
        return data[position]
    }

    override fun getItemId(position: Int): Long {
        // Every row reports id 0, so callers can't tell rows apart by id.
        return 0
    }

    override fun getCount(): Int {
        return data.size
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val holder: ViewHolder
        val vo = data[position]
        var v: View? = null
        // A fresh row is inflated only when there is no recycled view; otherwise the holder stored
        // in the tag is reused, which avoids repeated findViewById calls.
        if (convertView == null) {
            v = activity.layoutInflater.inflate(R.layout.train_item_skill_examination_teacher, null)
            holder = ViewHolder(v)
            v.tag = holder
        } else {
            v = convertView
            holder = v.tag as ViewHolder
        }
        holder.tvName.text = vo.accountName
        // Maps the training type id to a role label; an id outside 10000–10004 leaves tvPost
        // untouched, so it shows whatever the reused row last held.
        when (vo.trainTypeId) {
            10000L -> holder.tvPost.text = "院级管理员"
            10001L -> holder.tvPost.text = "科级管理员"
            10002L -> holder.tvPost.text = "护士"
            10003L -> holder.tvPost.text = "院区管理员"
            10004L -> holder.tvPost.text = "病区培训管理员"
        }
        //删除
        holder.ivDel.setOnClickListener {
            // Deleting is refused while one teacher remains, so an exam keeps at least one
            // examiner.
            if (data.size == 1) {
                activity.showToast("至少需要1位考核老师～")
            } else {
                delTeacher(position, vo.id)
            }
        }
        return v
    }

    /**
     * Posts a delete for a single teacher id tied to the current examId; the list changes only
     * after the server reports success.
     */
    private fun delTeacher(position: Int, teacherId: Long) {
        activity.showLoading2("")
        var params = HashMap<String, String>()
        params.put("nurseId", CommonCacheUtil.getUserId())
        params.put("hospitalId", CommonCacheUtil.getHospitalId())
        params.put("type", "1")
        params.put("relationId", examId.toString())
        params.put("ids", teacherId.toString())
        HttpUtil.sendPostRequest(activity, TrainApiUrls.POST_OPT_EXAM_TEACHER_DEL, params, false, object : HttpStringCallback<String>() {
            override fun onSucceed(result: BaseResult) {
                activity.dismissProgressDialog()
                if (result.isSuccess) {
                    activity.showToast(result.data)
                    // position is the one captured when the row was bound; notifyDataSetChanged
                    // then rebinds every row, so later clicks use the shifted indices.
                    data.removeAt(position)
                    notifyDataSetChanged()
                } else {
                    activity.showToast(result.errMsg)
                }
            }

            override fun onFailed(exception: HttpException?, msg: String?) {
                // On a network failure the list is left unchanged and the dialog is closed.
                activity.dismissProgressDialog()
            }
        })
    }

    private var examId = 0L
    fun setExamId(id: Long) {
        examId = id
    }

    inner class ViewHolder(view: View) {
        var llItem = view.findViewById<LinearLayout>(R.id.ll_item)
        var tvName = view.findViewById<TextView>(R.id.tv_name)
        var tvDepartment = view.findViewById<TextView>(R.id.tv_department)
        var tvPost = view.findViewById<TextView>(R.id.tv_post)
        var ivDel = view.findViewById<ImageView>(R.id.iv_del)
    }
}
