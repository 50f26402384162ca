/*
 * Binds course comments to list rows that show the time, the author name and the question text.
 * For answered comments it also shows a reply line whose leading label is highlighted. Rows are
 * recycled through a ViewHolder kept in each row's tag.
 */
package com.evnotra.train.study.adapter

import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.style.BackgroundColorSpan
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView

import com.evnotra.core.base.BaseActivity
import com.evnotra.interact.vo.train.TrainCommentRespDTO
import com.evnotra.nurse.utils.DateUtil
import com.evnotra.train.R

class CourseMessageAdapter(var activity: BaseActivity, var data: ArrayList<TrainCommentRespDTO>) : BaseAdapter() {
    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        var vo = getItem(position)
        val v: View
        var holder: ViewHolder
        if (convertView == null) {
            v = LayoutInflater.from(activity).inflate(R.layout.train_item_course_message, null)
            holder = ViewHolder(v)
            v.tag = holder
        } else {
            v = convertView
            holder = v.tag as ViewHolder
        }
        // createTime is formatted with DateUtil's year-month-day-hour-minute pattern.
        holder.tvTime.text = DateUtil.formatDate(DateUtil.TIMES_YMDHM, vo.createTime)
        holder.tvName.text = vo.accountName
        holder.tvQuestion.text = vo.content
        // Only status 1 shows a reply. Other values set the answer view to GONE, so a recycled row
        // drops an earlier reply and takes no space.
        if (vo.status == 1){
            var span = SpannableString(" 回复 "+vo.replyContent)
            // The prefix is four characters: a space, two characters and a space. The spans from 0
            // to 4 therefore cover only that label. For a reply of "OK" the string has length 6,
            // and only indices 0 to 3 are coloured.
            span.setSpan(BackgroundColorSpan(Color.parseColor("#0ACD8F")), 0, 4, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
            span.setSpan(ForegroundColorSpan(Color.parseColor("#FFFFFF")), 0, 4, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
            holder.tvAnswer.text = span
            holder.tvAnswer.visibility = View.VISIBLE
        }else{
            holder.tvAnswer.visibility = View.GONE
        }
        return v
    }

    class ViewHolder(v: View) {
        var tvTime = v.findViewById<TextView>(R.id.tv_time)
        var tvName = v.findViewById<TextView>(R.id.tv_name)
        var tvQuestion = v.findViewById<TextView>(R.id.tv_question)
        var tvAnswer = v.findViewById<TextView>(R.id.tv_answer)
    }

    /**
     * Returns the typed DTO, so getView can read its fields without a cast.
     */
    override fun getItem(position: Int): TrainCommentRespDTO {
        return data[position]
    }

    override fun getItemId(position: Int): Long {
        return 1
    }

    override fun getCount(): Int {
        return data.size
    }
}
