/*
 * Shows exam students in a numbered list and, in teacher mode, each student's scoring state.
 * getView reuses rows through a tagged ViewHolder and hands taps and long presses to the ItemClick
 * callback with the row position. The isTeacher flag, set through isTeacher(), decides whether the
 * state column is filled from scoreFlag and score or cleared. The flag is read only while rows are
 * bound, so rows already on screen keep their old state until they are bound again.
 */
package com.evnotra.train.admin.adapter

import android.support.v4.content.ContextCompat
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.LinearLayout
import android.widget.TextView

import com.evnotra.core.base.BaseActivity
import com.evnotra.interact.vo.train.OptExamStudentForAdminRespDTO
import com.evnotra.train.R

class SkillScoreListAdapter(var activity: BaseActivity, val data: List<OptExamStudentForAdminRespDTO>, val callBack: ItemClick)
    : BaseAdapter() {

    override fun getItem(position: Int): Any {
        return data[position]
    }

    override fun getItemId(position: Int): Long {
        return 0
    }

    override fun getCount(): Int {
        return data.size
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val holder: ViewHolder
        val vo = data[position]
        var v: View? = null
        if (convertView == null) {
            v = activity.layoutInflater.inflate(R.layout.train_item_admin_mark, null)
            holder = ViewHolder(v)
            v.tag = holder
        } else {
            v = convertView
            holder = v.tag as ViewHolder
        }
        holder.tvName.text = vo.accountName
        // Numbering is one-based from the list position, so the first student shows 1.
        holder.tvNum.text = (position + 1).toString()
        holder.llItem.setOnClickListener { callBack.onClick(position, it) }
        // The callback's return value decides whether the long press is consumed.
        holder.llItem.setOnLongClickListener { callBack.onLongClick(position, it) }
        if ( isTeacher) {
            // A scoreFlag of -1 shows a red absent label, 0 shows a blue label inviting scoring,
            // and any other value shows the score.
            when(vo.scoreFlag){
                -1 -> {
                    holder.tvState.setTextColor(ContextCompat.getColor(activity,R.color.font_price_red))
                    holder.tvState.text = "缺考"
                }
                0 -> {
                    holder.tvState.setTextColor(ContextCompat.getColor(activity,R.color.main_blue))
                    holder.tvState.text = "评分"
                    holder.llItem.setOnLongClickListener { callBack.onLongClick(position, it)}
                }
                else -> {
                    holder.tvState.setTextColor(ContextCompat.getColor(activity,R.color.c2_color))
                    // The score is formatted with one decimal, so a score of 87.0 reads "87.0分".
                    holder.tvState.text = String.format("%.1f分",vo.score)
                }
            }
        } else {
            // Outside teacher mode the text is cleared, so a reused row doesn't keep an earlier
            // state.
            holder.tvState.text = ""
        }
        return v
    }

    private var isTeacher: Boolean = false

    fun isTeacher(isTeacher: Boolean) {
        this.isTeacher = isTeacher
    }

    /**
     * Implemented by the host screen; onLongClick returns whether the long press was handled.
     */
    interface ItemClick {
        fun onClick(position: Int, view: View)
        fun onLongClick(position: Int, view: View): Boolean
    }

    inner class ViewHolder(view: View) {
        var llItem = view.findViewById<LinearLayout>(R.id.ll_item)
        var tvNum = view.findViewById<TextView>(R.id.tv_num)
        var tvName = view.findViewById<TextView>(R.id.tv_name)
        var tvState = view.findViewById<TextView>(R.id.tv_state)
    }
}
