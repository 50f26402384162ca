/*
 * Binds a list of offline training rooms into selectable rows, showing each room's name,
 * enrolled-over-capacity count, planned time span and place. getView reuses rows through a
 * ViewHolder kept in the view tag, then puts the row in one of three states: full, selected or
 * selectable. Selection lives in each DTO's isSelect flag, so clicking a selectable row changes
 * the flags in data and redraws every row; callers read the choice back from data.
 */
package com.evnotra.train.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.evnotra.core.base.BaseActivity
import com.evnotra.interact.vo.train.SceneTrainRoomRespDTO
import com.evnotra.nurse.utils.DateUtil
import com.evnotra.train.R
import java.text.SimpleDateFormat
import java.util.Date

class SelectOfflineTrainRoomAdapter(
    var activity: BaseActivity,
    var data: List<SceneTrainRoomRespDTO>
) : BaseAdapter() {
    override fun getCount(): Int {
        return data.size
    }

    override fun getItem(position: Int): SceneTrainRoomRespDTO {
        return data[position]
    }

    override fun getItemId(position: Int): Long {
        return 0
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val vo = data[position]

        val view: View
        val holder: ViewHolder
        // Only new rows inflate a layout and build a holder. Recycled rows take the holder from
        // their tag, so every branch below must reset each view it touches.
        if (convertView == null) {
            view = activity.layoutInflater.inflate(R.layout.train_item_select_exam, null)
            holder = ViewHolder(view)
            view.tag = holder
        } else {
            view = convertView
            holder = convertView.tag as ViewHolder
        }
        holder.tvId.text = vo.name
        // For example, 12 enrolled of 30 capacity shows "12/30人".
        holder.tvEnterNum.text = "${vo.examStudent}/${vo.examContain}人"
        holder.tvDate.text = dateTimeToStr(vo.planStartTime, vo.planEndTime)
        holder.tvAddress.text = vo.examPlace

        // A room counts as full only when enrolled equals capacity exactly. A full row is masked,
        // its dot turns grey, and a click only shows a toast.
        if (vo.examContain == vo.examStudent) {
            holder.tvFull.visibility = View.VISIBLE
            holder.vMask.visibility = View.VISIBLE
            holder.flDotBg.setBackgroundResource(R.drawable.train_dot_grayd)
            holder.ivDotSel.visibility = View.GONE
            // Each branch replaces the click listener because a recycled row may still hold the
            // listener from another state.
            holder.llItem.setOnClickListener {
                activity.showToast("报名人数已满～")
            }
        } else {
            holder.tvFull.visibility = View.GONE
            holder.vMask.visibility = View.GONE
            holder.flDotBg.setBackgroundResource(R.drawable.train_dot_blue)
            if (vo.isSelect) {
                holder.ivDotSel.visibility = View.VISIBLE
                holder.llItem.setOnClickListener {
                    // already selected: clicking again does nothing
                }
            } else {
                holder.ivDotSel.visibility = View.GONE
                holder.llItem.setOnClickListener {
                    // Clearing every flag before setting this one keeps at most one room selected.
                    for (dto in data) {
                        dto.isSelect = false
                    }
                    vo.isSelect = true
                    notifyDataSetChanged()
                }
            }
        }
        return view
    }

    /**
     * Returns an empty string if either time is missing. When DateUtil.daysBetween gives 0, only
     * the end time follows the start date-time on one line, e.g. "…  09:00  —  11:30". Otherwise
     * both full date-times are shown on two lines.
     */
    private fun dateTimeToStr(startDate: Date?, endDate: Date?): String {
        if (startDate == null || endDate == null) {
            return ""
        } else {
            val differ = DateUtil.daysBetween(startDate, endDate)
            return if (differ == 0) {
                val dateFormat = SimpleDateFormat("yyyy/MM/dd  HH:mm")
                val timeFormat = SimpleDateFormat("HH:mm")
                dateFormat.format(startDate) + "  —  " + timeFormat.format(endDate)
            } else {
                val dateFormat = SimpleDateFormat("yyyy/MM/dd  HH:mm")
                dateFormat.format(startDate) + "  —\n " + dateFormat.format(endDate)
            }
        }
    }

    /**
     * Looks up the row's child views once per inflated row, so recycled rows skip findViewById.
     */
    inner class ViewHolder(view: View) {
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
}
