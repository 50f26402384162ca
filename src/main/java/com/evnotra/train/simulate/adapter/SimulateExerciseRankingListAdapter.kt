/*
 * Shows a ranking list in which each row's rank comes from its position in data, so the list order
 * is the ranking order. getView reuses row views through a ViewHolder stored in the view tag.
 * addData appends more entries and refreshes the list.
 */
package com.evnotra.train.simulate.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView

import com.evnotra.core.base.BaseActivity
import com.evnotra.interact.vo.train.AppRankRespDTO
import com.evnotra.nurse.utils.BaseUtil
import com.evnotra.nurse.utils.DateUtil
import com.evnotra.train.R

/**
 * 排行榜Adapter
 */
class SimulateExerciseRankingListAdapter(var activity: BaseActivity, var data: ArrayList<AppRankRespDTO>) : BaseAdapter() {

    /**
     * A row is inflated only when there is no convertView to reuse. Because a reused row may last
     * have shown a medal or a number, every branch below sets the visibility of both the icon and
     * the number.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val vo = getItem(position)
        var v: View
        val tag: ViewHolder
        if (convertView == null) {
            v = LayoutInflater.from(activity).inflate(R.layout.train_item_simulate_exercise_ranking, null)
            tag = ViewHolder(v)
            v.tag = tag
        } else {
            v = convertView
            tag = v.tag as ViewHolder
        }
        // Positions 0 to 2 show medal images, and the number is made INVISIBLE so it still keeps
        // its space. Later rows hide the icon and show position + 1, so position 3 shows "4".
        if (position == 0) {
            tag.tvRanking.visibility = View.INVISIBLE
            tag.ivRankIcon.visibility = View.VISIBLE
            tag.ivRankIcon.setImageResource(R.drawable.train_rank1_icon)
        } else if (position == 1) {
            tag.tvRanking.visibility = View.INVISIBLE
            tag.ivRankIcon.visibility = View.VISIBLE
            tag.ivRankIcon.setImageResource(R.drawable.train_rank2_icon)
        } else if (position == 2) {
            tag.tvRanking.visibility = View.INVISIBLE
            tag.ivRankIcon.visibility = View.VISIBLE
            tag.ivRankIcon.setImageResource(R.drawable.train_rank3_icon)
        } else {
            tag.ivRankIcon.visibility = View.GONE
            tag.tvRanking.visibility = View.VISIBLE
            tag.tvRanking.text = (position + 1).toString()
        }
        tag.tvTitleName.text = vo.realName
        // A process of 85 shows as "85%".
        tag.tvPercentage.text = vo.process.toString() + "%"
        tag.tvRecentQuestions.text = "最近答题：" + DateUtil.formatDate("yyyy/MM/dd", vo.answerLastTime)
        // The department and ward names are joined with no separator.
        tag.tvDeptName.text = vo.deptName + vo.wardName

        return v
    }

    override fun getItem(position: Int): AppRankRespDTO = data[position]

    /**
     * Every row returns the same id, 0.
     */
    override fun getItemId(position: Int): Long = 0

    override fun getCount(): Int = data.size

    /**
     * When BaseUtil.isEmpty reports extras as empty, data is left unchanged and no refresh is
     * requested.
     */
    fun addData(extras: List<AppRankRespDTO>) {
        if (!BaseUtil.isEmpty(extras)) {
            data.addAll(extras)
            this.notifyDataSetChanged()
        }
    }

    /**
     * Looks up each child view once per inflated row.
     */
    class ViewHolder(v: View) {
        var ivRankIcon: ImageView = v.findViewById(R.id.iv_rank_icon)
        var tvRanking: TextView = v.findViewById(R.id.tv_ranking)
        var tvTitleName: TextView = v.findViewById(R.id.tv_title_name)
        var tvDeptName: TextView = v.findViewById(R.id.tv_dept_name)
        var tvRecentQuestions: TextView = v.findViewById(R.id.tv_recent_questions)
        var tvPercentage: TextView = v.findViewById(R.id.tv_percentage)
    }
}
