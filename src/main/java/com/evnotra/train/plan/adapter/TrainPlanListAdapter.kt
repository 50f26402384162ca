/*
 * Binds teaching-plan records to list rows and opens a detail screen when a row is tapped. Each
 * row shows the title, the year with a level label, a completed-count text and a progress bar.
 * getView reuses a recycled row through the ViewHolder kept in the view's tag, fills it from
 * getItem, and attaches a click listener that captures that row's record. palnType is fixed at
 * construction and picks which detail activity every row opens. addData appends a batch to the
 * shared list and redraws.
 */
package com.evnotra.train.plan.adapter

import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import com.evnotra.core.base.BaseActivity
import com.evnotra.core.utils.TransitionUtil
import com.evnotra.interact.vo.train.AppTeachingPlanRespDTO
import com.evnotra.nurse.utils.BaseUtil
import com.evnotra.train.R
import com.evnotra.train.exam.TrainExamPlanDetailActivity
import com.evnotra.train.plan.TainPlanDetailActivity

class TrainPlanListAdapter(
    var activity: BaseActivity,
    var data: ArrayList<AppTeachingPlanRespDTO>,
    private val palnType: Int
) : BaseAdapter() {
    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val vo = getItem(position)
        val holder: ViewHolder
        val v: View
        // A new row is inflated only when no recycled view is passed in, so the costly child
        // lookups in ViewHolder run once per row view rather than on every bind.
        if (convertView == null) {
            v =
                LayoutInflater.from(activity).inflate(R.layout.train_item_train_plan, null)
            holder = ViewHolder(v)
            v.tag = holder //绑定ViewHolder对象

        } else {
            v = convertView
            holder = v.tag as ViewHolder//取出ViewHolder对象

        }
        holder.tvName.text = vo.planTitle
        // Levels other than 1, 2 and 3 match no branch, and tvTime is not assigned for them here.
        when (vo.level) {
            1 -> {
                holder.tvTime.text = vo.year.toString() + " | 科级"
            }
            2 -> {
                holder.tvTime.text = vo.year.toString() + " | 院级"
            }
            3 -> {
                holder.tvTime.text = vo.year.toString() + " | 病级"
            }
        }
        // The completed count is totalNum minus unfinishNum: a total of 8 with 2 unfinished shows
        // a highlighted 6 followed by a smaller grey /8.
        holder.tvRate.text = Html.fromHtml(
            "<small><small><font color=#333333>已完成：</font></small></small><font color=#1789CB>" + (vo.totalNum - vo.unfinishNum) + "</font><small><small><font color=#333333>/" + vo.totalNum + "</font></small></small>"
        )
        // A zero total would divide by zero, so an empty plan shows a full bar; otherwise 8 total
        // with 2 unfinished gives 6.0 / 8 * 100 = 75.
        if (vo.totalNum == 0) {
            holder.pbRate.progress = 100
        } else {
            holder.pbRate.progress =
                (((vo.totalNum - vo.unfinishNum).toDouble() / vo.totalNum) * 100).toInt()
        }
        // The listener is set again on every bind, replacing the one left from the row's previous
        // position, so a tap opens the record now shown.
        v.setOnClickListener {
            val bundle = Bundle()
            bundle.putLong("trainPlanId", vo.planId)
            if (palnType == 1) {
                TransitionUtil.startActivity(activity, TainPlanDetailActivity::class.java, bundle)
            } else {
                //考核计划
                TransitionUtil.startActivity(
                    activity,
                    TrainExamPlanDetailActivity::class.java,
                    bundle
                )
            }
        }
        return v
    }

    override fun getItem(position: Int): AppTeachingPlanRespDTO {
        return data[position]
    }

    /**
     * Every row reports the same id, 0.
     */
    override fun getItemId(position: Int): Long {
        return 0
    }

    override fun getCount(): Int {
        return data.size
    }

    /**
     * When BaseUtil.isEmpty reports the batch empty, nothing is added and no refresh is triggered;
     * otherwise items go on the end of data, the same list object given at construction.
     */
    fun addData(extras: List<AppTeachingPlanRespDTO>) {
        if (!BaseUtil.isEmpty(extras)) {
            data.addAll(extras)
            notifyDataSetChanged()
        }
    }

    /**
     * Looks up the row's child views once at inflation, so rebinding only sets their contents.
     */
    class ViewHolder(v: View) {
        var llItem: LinearLayout
        var tvName: TextView
        var tvTime: TextView
        var rlRate: RelativeLayout
        var pbRate: ProgressBar
        var tvRate: TextView

        init {
            llItem = v.findViewById(R.id.ll_item)
            tvName = v.findViewById(R.id.tv_name)
            tvTime = v.findViewById(R.id.tv_time)
            rlRate = v.findViewById(R.id.rl_rate)
            pbRate = v.findViewById(R.id.pb_rate)
            tvRate = v.findViewById(R.id.tv_rate)
        }
    }

}
