/*
 * Lists teachers with name, department and a role label, and adds a tapped teacher to an
 * exam-teacher list with a POST request. Before the list is shown, the caller passes the
 * already-chosen teachers and the relation id through setSelectListAndId; until then selList is
 * empty and id is 0. Rows whose accountId appears in selList get a different icon, and tapping
 * them only shows a toast. Tapping any other row sends the add request, which shows a loading
 * dialog, dismisses it in both callbacks, and finishes the hosting activity on success.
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
import com.evnotra.interact.vo.train.TeacherInfoVO
import com.evnotra.nurse.utils.CommonCacheUtil
import com.evnotra.nurse.vo.BaseResult
import com.evnotra.train.R
import com.evnotra.train.utils.TrainApiUrls
import com.lidroid.xutils.exception.HttpException

import org.json.JSONObject

/**
 * @Description : 选择考核老师列表 adapter
 */
class SelectTeacherAdapter(var activity: BaseActivity, val data: List<TeacherInfoVO>) : BaseAdapter() {
    //  已选的老师集合，用来 UI 展示
    private lateinit var selList : ArrayList<CheckTeacherRespDTO>
    /**
     * Sent as relationId in every add request; stays 0 unless setSelectListAndId has been called.
     */
    private var id : Long = 0

    init {
        selList = ArrayList()
    }

    /**
     * Inflates a row or reuses convertView through the ViewHolder stored in its tag, then fills
     * the row from data[position].
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val vo = data[position]

        val v: View
        var holder: ViewHolder
        if (convertView == null) {
            v = activity.layoutInflater.inflate(R.layout.train_item_select_teacher, null)

            holder = ViewHolder(v)

            v.tag = holder
        } else {
            v = convertView
            holder = v.tag as ViewHolder
        }
        holder.tvName.text = vo?.accountName
        holder.tvDepartment.text = vo?.deptName
        // Maps the five listed roleId values to role labels; this when has no else branch.
        when (vo.roleId) {
            10000L -> {
                //  院级管理员
                holder.tvPost.text = "院级管理员"
            }
            10001L -> {
                //  科级管理员
                holder.tvPost.text = "科级管理员"
            }
            10002L -> {
                //  护士
                holder.tvPost.text = "护士"
            }
            10003L -> {
                //  院区管理员
                holder.tvPost.text = "院区管理员"
            }
            10004L -> {
                //  病区培训管理员
                holder.tvPost.text = "病区培训管理员"
            }

        }
        // The default icon and the add listener are set first on purpose: the loop below overrides
        // both for an already-chosen teacher, so a recycled row does not keep the last row's
        // state.
        holder.ivSel.setImageResource(R.drawable.circle_check_icon1)
        holder.llItem.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                addTeacher(vo.accountId, vo.accountName, vo.roleId)
            }

        })

        // Linear scan of selList on every bind, stopping at the first accountId match.
        for (item in selList) {
            if (item.accountId == vo?.accountId) {
                holder.ivSel.setImageResource(R.drawable.circle_check_icon3)
                holder.llItem.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View) {
                        activity.showToast("已添加该考核老师～")
                    }
                })
                break
            }
        }

        return v
    }

    //  添加老师
    private fun addTeacher(accountId: Long, accountName: String, trainTypeId: Long) {
        activity.showLoading2("")
        var params: HashMap<String, String> = HashMap()
        params["nurseId"] = CommonCacheUtil.getUserId()
        params["hospitalId"] = CommonCacheUtil.getHospitalId()
        // Builds the JSON by concatenation; only accountName is escaped, through JSONObject.quote.
        // For example, id 3, accountId 7, name A and roleId 10002 give {"type": 1, "relationId":
        // 3, "checkTeacherList": [{"accountId": 7, "accountName": "A", "trainTypeId": 10002}]}
        // (spacing aside).
        params["data"] = "{ " +
                "\"type\": 1, " +
                "\"relationId\": " + id + ", " +
                "\"checkTeacherList\": [" +
                "{ \"accountId\": " + accountId + "," +
                " \"accountName\": " + JSONObject.quote(accountName) + "," +
                " \"trainTypeId\": " + trainTypeId +
                " }] }"

        HttpUtil.sendPostRequest(
            activity,
            TrainApiUrls.POST_OPT_EXAM_TEACHER_ADD,
            params,
            false,
            object : HttpStringCallback<String?>() {
                override fun onFailed(exception: HttpException?, msg: String?) {
                    activity.dismissProgressDialog()
                    activity.showToast(msg)
                }

                override fun onSucceed(result: BaseResult) {
                    activity.dismissProgressDialog()
                    if (result.isSuccess) {
                        // On success, shows result.data and closes the activity; selList is not
                        // updated here.
                        activity.showToast(result.data)
                        activity.finish()
                    } else {
                        activity.showToast(result.errMsg)
                    }
                }
            })
    }

    //  设置已选老师列表 和 id（用作 relationId）
    fun setSelectListAndId(list: List<CheckTeacherRespDTO>, id: Long) {
        // Copies the entries into the adapter's own list, so later changes to the caller's list
        // have no effect. It does not call notifyDataSetChanged, so a list already on screen
        // redraws only when the caller triggers it.
        selList.clear()
        selList.addAll(list)
        this.id = id
    }

    override fun getItem(position: Int): Any {
        return data.get(position)
    }

    override fun getItemId(position: Int): Long {
        return 0
    }

    override fun getCount(): Int {
        return data.size
    }

    /**
     * Caches the row's five views so findViewById runs once per inflated row.
     */
    inner class ViewHolder(view: View) {
        var llItem: LinearLayout
        var tvName: TextView
        var tvDepartment: TextView
        var tvPost: TextView
        var ivSel: ImageView

        init {
            llItem = view.findViewById(R.id.ll_item)
            tvName = view.findViewById(R.id.tv_name)
            tvDepartment = view.findViewById(R.id.tv_department)
            tvPost = view.findViewById(R.id.tv_post)
            ivSel = view.findViewById(R.id.iv_sel)
        }
    }
}
