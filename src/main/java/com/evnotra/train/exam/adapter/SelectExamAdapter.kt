/*
 * Shows exam sessions as a single-choice list, with each row's name, enrolled/capacity count,
 * schedule and place. Sessions whose enrolled count equals capacity are masked and only show a
 * toast when tapped. Selection lives in each item's isSelect flag in the shared data list. Tapping
 * a free, unselected row clears every flag, sets its own and calls notifyDataSetChanged, so
 * getView redraws all rows.
 */
package com.evnotra.train.exam.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.evnotra.core.base.BaseActivity
import com.evnotra.interact.vo.train.SelectExamVO
import com.evnotra.nurse.utils.DateUtil
import com.evnotra.train.R

import java.text.SimpleDateFormat
import java.util.Date

class SelectExamAdapter constructor(var activity: BaseActivity, var data: List<SelectExamVO>) : BaseAdapter() {

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        var holder: ViewHolder
        var v: View

        val vo = data.get(position)

        // Recycled rows keep their previous item's visibility and listener, so every branch below
        // must reset both or stale state would show.
        if(null == convertView){
            v = activity.layoutInflater.inflate(R.layout.train_item_select_exam,null)
            holder = ViewHolder(v)
            v.setTag(holder)
        }else{
            v = convertView
            holder = v.tag as ViewHolder
        }


        holder.tvId.setText(vo.name)

        // Renders enrolled over capacity followed by a person-count suffix, e.g. 29 and 30 give
        // "29/30" plus the suffix.
        holder.tvEnterNum.setText("${vo.examStudent}/${vo.examContain}人")

        holder.tvDate.setText(dateTimeToStr(vo.planStartTime, vo.planEndTime))

        holder.tvAddress.setText(vo.examPlace)

        // Full only on exact equality: 30 enrolled of 30 masks the row, while 29 of 30 stays
        // selectable.
        if(vo.examContain == vo.examStudent){   //人数已满

            holder.tvFull.visibility = View.VISIBLE
            holder.vMask.visibility = View.VISIBLE
            holder.flDotBg.setBackgroundResource(R.drawable.train_dot_grayd)
            holder.ivDotSel.visibility = View.GONE
            holder.llItem.setOnClickListener { activity.showToast("报名人数已满～") }

        }else{

            holder.tvFull.visibility = View.GONE
            holder.vMask.visibility = View.GONE
            holder.flDotBg.setBackgroundResource(R.drawable.train_dot_blue)

            if(vo.isSelect){
                holder.ivDotSel.visibility = View.VISIBLE
                // An empty listener replaces any recycled one, so tapping the chosen row does
                // nothing.
                holder.llItem.setOnClickListener {  }

            }else{
                holder.ivDotSel.visibility = View.GONE
                // Clearing all flags before setting this one keeps a single selected item across
                // the list.
                holder.llItem.setOnClickListener{

                    for (vo in data){
                        vo.isSelect = false
                    }

                    vo.isSelect = true

                    this.notifyDataSetChanged()

                }
            }


        }

        return v
    }


    /**
     * Returns an empty string if either date is missing. When DateUtil.daysBetween gives 0, the
     * end shows only HH:mm on the same line; otherwise both full timestamps appear, with a line
     * break before the end.
     */
    private fun dateTimeToStr(startDate: Date?, endDate: Date?): String? {
        return if (startDate == null || endDate == null) {
            ""
        } else if (DateUtil.daysBetween(startDate, endDate) == 0) {
            val format = SimpleDateFormat("yyyy/MM/dd  HH:mm")
            val format2 = SimpleDateFormat("HH:mm")
            val date = format.format(startDate)
            val endStr = format2.format(endDate)
            "$date  —  $endStr"
        } else {
            val format = SimpleDateFormat("yyyy/MM/dd  HH:mm")
            val date = format.format(startDate)
            val endStr = format.format(endDate)
            "$date  —\n $endStr"
        }

    }

    /**
     * Looks up the row's child views once per inflated row; the holder is stored in the view's tag
     * for reuse.
     */
    inner class ViewHolder constructor(view: View) {

        var llItem = view.findViewById<LinearLayout>(R.id.ll_item)
        var flDotBg = view.findViewById<FrameLayout>(R.id.fl_dot_bg)
        var ivDotSel = view.findViewById<ImageView>(R.id.iv_dot_sel)
        var tvId = view.findViewById<TextView>(R.id.tv_id)
        var tvEnterNum = view.findViewById<TextView>(R.id.tv_enter_num)
        var tvFull = view.findViewById<TextView>(R.id.tv_full)
        var tvDate = view.findViewById<TextView>(R.id.tv_date)
        var tvAddress = view.findViewById<TextView>(R.id.tv_address)
        var vMask = view.findViewById<View>(R.id.v_mask)
    }

    override fun getItem(position: Int): Any {
        return data.get(position)
    }

    /**
     * Every row reports id 0.
     */
    override fun getItemId(position: Int): Long {
        return 0
    }

    override fun getCount(): Int {
        return data.size
    }

}
