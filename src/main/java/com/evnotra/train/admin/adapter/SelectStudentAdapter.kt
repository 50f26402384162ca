/*
 * Shows training-plan students in a ListView, drawing each row's check icon and "repeat" label
 * from the item's isSel and isRepeat flags. A tap (unless type is 1) flips isSel directly on the
 * shared data list and redraws. When the row was unselected and not yet marked repeat, the tap
 * also sends a GET check for that one student, and a non-empty studentList in the reply sets
 * isRepeat. The caller keeps the same list, so it reads the selections back from the items.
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
import com.evnotra.interact.vo.train.AdminSTPlanStudentVO
import com.evnotra.interact.vo.train.StandardTrainUserInfoRespDTO
import com.evnotra.nurse.utils.BaseUtil
import com.evnotra.nurse.utils.CommonCacheUtil
import com.evnotra.nurse.vo.BaseResult
import com.evnotra.train.R
import com.evnotra.train.utils.TrainApiUrls
import com.lidroid.xutils.exception.HttpException

/**
 * @Description : 选择学员列表 adapter
 */
class SelectStudentAdapter(
    var activity: BaseActivity,
    val data: List<StandardTrainUserInfoRespDTO>,
    val type: Int,
    val id: Long
) : BaseAdapter() {


    /**
     * Reuses convertView through the ViewHolder kept in its tag. A fresh click listener is set on
     * every bind, capturing this position's item, so a recycled row never keeps the previous
     * item's handler.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val vo = data[position]

        val v: View
        var holder: ViewHolder
        if (convertView == null) {
            v = activity.layoutInflater.inflate(R.layout.train_item_st_plan_selecct_student, null)

            holder = ViewHolder(v)

            v.tag = holder
        } else {
            v = convertView
            holder = v.tag as ViewHolder
        }

        // Both branches set a value because a recycled view still shows the previous row's icon
        // and label.
        if (vo.isSel) {
            holder.ivSel.setImageResource(R.drawable.circle_check_icon2)
        } else {
            holder.ivSel.setImageResource(R.drawable.circle_check_icon1)
        }
        if (vo.isRepeat) {
            holder.tvIsRepeat.setVisibility(View.VISIBLE)
        } else {
            holder.tvIsRepeat.setVisibility(View.GONE)
        }

        holder.tvName.text = vo?.accountName

        holder.llItem.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // With type 1, rows cannot be toggled; the tap only shows a toast.
                if (type == 1) {
                    activity.showToast("岗前培训必须是全部学员~")
                } else {
                    // The check is sent before the toggle, but its reply is asynchronous, so isSel
                    // is already flipped when isRepeat is set. An item already marked repeat is
                    // never checked again, and deselecting never sends a request.
                    if (!vo.isSel && !vo.isRepeat) {
                        getCheckStudent(position)
                    }
                    switchSelState(position)
                }
            }

        })

        return v
    }

    //  校验学员是否重复，重复时标记该项
    private fun getCheckStudent(position: Int) {
        // studentIdStr carries only this row's account id; the user and hospital ids come from the
        // cache.
        var params: HashMap<String, String> = HashMap()
        params["type"] = type.toString()
        params["contentId"] = id.toString()
        params["studentIdStr"] = data[position].accountId.toString()
        params["accountId"] = CommonCacheUtil.getUserId()
        params["hospitalId"] = CommonCacheUtil.getHospitalId()

        HttpUtil.sendGetRequest(
            activity,
            TrainApiUrls.GET_ADMIN_ST_TRAIN_PLAN_CHECK_STUDENT,
            params,
            false,
            object : HttpStringCallback<String?>() {
                override fun onFailed(exception: HttpException?, msg: String?) {
                    activity.showToast(msg)
                }

                override fun onSucceed(result: BaseResult) {
                    // A failed result only shows errMsg, and the selection made by the tap stays
                    // as it is.
                    if (result.isSuccess) {
                        var list: List<AdminSTPlanStudentVO> =
                            result.toArray<AdminSTPlanStudentVO>(
                                AdminSTPlanStudentVO::class.java,
                                "studentList"
                            )

                        // Any element in studentList marks the student as repeat. An empty or
                        // missing list leaves the flag unchanged.
                        if (!BaseUtil.isEmpty(list)) {
                            data[position].isRepeat = true
                            notifyDataSetChanged()
                        }
                    } else {
                        activity.showToast(result.errMsg)
                    }
                }
            }
        )
    }

    /**
     * notifyDataSetChanged makes getView rebind every row, so the icon follows the new isSel
     * value.
     */
    private fun switchSelState(position: Int) {
        data[position].isSel = !data[position].isSel
        notifyDataSetChanged()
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
     * Looks up the four row views once per inflated row instead of on every bind.
     */
    inner class ViewHolder(view: View) {
        var llItem: LinearLayout
        var ivSel: ImageView
        var tvName: TextView
        var tvIsRepeat: TextView

        init {
            llItem = view.findViewById(R.id.ll_item)
            ivSel = view.findViewById(R.id.iv_sel)
            tvName = view.findViewById(R.id.tv_name)
            tvIsRepeat = view.findViewById(R.id.tv_is_repeat)

        }
    }
}
