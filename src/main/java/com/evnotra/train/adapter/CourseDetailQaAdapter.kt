/*
 * Binds question records into rows that show the asker's name, time and text, plus a preview of
 * the first reply when there is one. Row views are reused through a ViewHolder kept in the view's
 * tag, so every field, including visibility, is set on each bind to clear what an earlier record
 * left behind.
 */
package com.evnotra.train.adapter

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.LinearLayout
import android.widget.TextView
import com.evnotra.core.base.BaseActivity
import com.evnotra.interact.vo.train.CourseFAQRespDTO
import com.evnotra.nurse.ui.view.RoundImageView
import com.evnotra.nurse.utils.BaseUtil
import com.evnotra.nurse.utils.DateUtil
import com.evnotra.train.R
import java.util.Date

class CourseDetailQaAdapter(var activity: BaseActivity, var data: List<CourseFAQRespDTO>) : BaseAdapter() {

    override fun getItem(position: Int): CourseFAQRespDTO {
        return data[position]
    }

    override fun getItemId(position: Int): Long = 0

    override fun getCount(): Int = data.size

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val vo = getItem(position)
        val v: View
        val tag: ViewHolder
        if (convertView == null) {
            v = LayoutInflater.from(activity).inflate(R.layout.train_item_question_and_answers_list, null);
            tag = ViewHolder(v)
            v.tag = tag
        } else {
            v = convertView
            tag = v.tag as ViewHolder
        }
        // The avatar is reset to the default drawable on every bind, and no per-user image is
        // loaded.
        tag.ivHead.setImageResource(R.drawable.default_nurse_avatar)
        tag.tvUserName.text = vo.askOrAnswerName
        // createTime is read as epoch milliseconds, which is what the Date(long) constructor
        // takes.
        tag.tvTime.text = DateUtil.formatDate(DateUtil.TIMES_YMDHM, Date(vo.createTime))
        tag.tvQuestion.text = vo.content
        // The gap view is hidden on every row.
        tag.tvGap.visibility = View.GONE
        // Only the first entry of childList is previewed, capped at three lines with an ellipsis
        // at the end; an empty list hides the whole answer container.
        if (!BaseUtil.isEmpty(vo.childList)) {
            tag.laAnswers.visibility = View.VISIBLE
            tag.tvAnswers.text = vo.childList[0].content
            tag.tvAnswers.maxLines = 3
            tag.tvAnswers.ellipsize = TextUtils.TruncateAt.END
        } else {
            tag.laAnswers.visibility = View.GONE
        }
        return v
    }


    class ViewHolder(v: View) {
        var ivHead = v.findViewById(R.id.iv_head) as RoundImageView
        var tvUserName = v.findViewById(R.id.tv_user_name) as TextView
        var tvTime = v.findViewById(R.id.tv_time) as TextView
        var tvQuestion = v.findViewById(R.id.tv_question) as TextView
        var laAnswers = v.findViewById(R.id.la_answers) as LinearLayout
        var tvAnswers = v.findViewById(R.id.tv_answers) as TextView
        var tvGap = v.findViewById(R.id.tv_gap) as TextView
    }
}
