/*
 * Backs a score-detail list in NurseSkillScoreDetailActivity with three row kinds: 0 is a content
 * row with a remark link and a summed score, 1 is a rule row with its score, and 2 is a blank
 * line. getItemViewType picks the kind from the item's layoutType and the activity's mode. getView
 * inflates the layout for that kind, or reuses a recycled row, and fills only the views that
 * layout has. Tapping the remark link goes back to the activity's showRemarkPopupWindow.
 * replaceData swaps in a new list and refreshes the rows.
 */
package com.evnotra.train.admin.adapter

import android.text.Html
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import com.evnotra.interact.vo.train.GradeNurseSkillRightVO
import com.evnotra.nurse.ui.view.RulerView
import com.evnotra.nurse.utils.CommonUtil
import com.evnotra.nurse.utils.StringUtils
import com.evnotra.train.R
import com.evnotra.train.admin.NurseSkillScoreDetailActivity
import java.util.ArrayList

class NurseSkillScoreDetailRightAdapter(var activity: NurseSkillScoreDetailActivity,
										var data: ArrayList<GradeNurseSkillRightVO>) : BaseAdapter() {
    var screenWidth = CommonUtil.getScreenWidth(activity)


    override fun getItem(position: Int): GradeNurseSkillRightVO {
        return data[position]
    }

    override fun getItemId(position: Int): Long {
        return 0
    }

    override fun getCount(): Int {
        return data.size
    }

    /**
     * Replaces the list reference rather than copying into it, so later changes the caller makes
     * to the passed list show up on the next redraw.
     */
    fun replaceData(data: ArrayList<GradeNurseSkillRightVO>) {
        this.data = data
        notifyDataSetChanged()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val vo = getItem(position)
        var v: View
        val tag: ViewHolder
        // ListView hands back only a convertView of the same view type, so a recycled row always
        // already carries a ViewHolder built for the matching layout.
        if (null == convertView) {
            when (getItemViewType(position)) {
                0 -> v = activity.layoutInflater.inflate(R.layout.train_item_skill_content_remark, null)
                1 -> v = activity.layoutInflater.inflate(R.layout.train_item_skill_rule, null)
                else -> v = activity.layoutInflater.inflate(R.layout.train_item_skill_empty_line, null)
            }

            tag = ViewHolder(v)
            v.tag = tag
        } else {
            v = convertView
            tag = v.tag as ViewHolder
        }
        when (getItemViewType(position)) {
            0 -> {
                tag.tvConcreteContent.text = vo.content
                // A new listener is set on every bind, so a recycled row opens the remark of the
                // item now shown, not of the item it held before.
                tag.tvAddScoreRemark.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(it: View?) {
                        activity.showRemarkPopupWindow(vo.remark)
                    }
                })
                tag.ivSumScoreTip.visibility = View.INVISIBLE
                tag.tvSumScore.text = vo.score.toString() + "分"
                // scoreFlag 0 shows the total as a deduction with a minus sign, and any other
                // value shows it as a gain with a plus sign.
                if (vo.scoreFlag == 0) {
                    tag.tvSumMinusScore.text = Html.fromHtml("总扣分：<font color='#E67251'>-" + StringUtils.formatNumber(vo.resultScore) + "</font>")
                } else {
                    tag.tvSumMinusScore.text = Html.fromHtml("总得分：<font color='#2BB871'>+" + StringUtils.formatNumber(vo.resultScore) + "</font>")
                }
            }
            1 -> {
                tag.tvRuleContent.text = vo.content
                // The ruler is hidden and the drawables are cleared on every bind, so a recycled
                // rule row never keeps what was set on it earlier.
                tag.rvScore.visibility = View.GONE
                tag.tvMinusScore.setCompoundDrawables(null, null, null, null)
                if (vo.scoreFlag == 0) {
                    // For example, with scoreFlag 0, resultScore 2.0 and score 5, this shows the
                    // formatted 2 after a minus, then "/-5".
                    tag.tvMinusScore.text = Html.fromHtml("<font color='#e67251'>-" + StringUtils.formatNumber(vo.resultScore) + "</font><font color='#999999'>/-" + vo.score + "</font>  ")
                } else {
                    tag.tvMinusScore.text = Html.fromHtml("<font color='#333333'>+" + StringUtils.formatNumber(vo.resultScore) + "</font><font color='#999999'>/+" + vo.score + "</font>  ")
                }
            }
            else -> {
            }
        }

        return v
    }

    override fun getViewTypeCount(): Int {
        return 3
    }

    /**
     * The returned value must be 0, 1 or 2 to match getViewTypeCount. In any mode other than 1, a
     * row whose resultScore is exactly 0.0 becomes the blank line. In mode 1 every row keeps its
     * own layoutType.
     */
    override fun getItemViewType(position: Int): Int {
        if (activity.mode == 1) {
            return getItem(position).layoutType
        } else {
            return if (getItem(position).resultScore == 0.0) {
                2
            } else {
                getItem(position).layoutType
            }
        }

    }


    /**
     * Looks up the ids of both row layouts at once, so the fields for views the inflated layout
     * lacks stay null. Because of this, getView reads only the fields that belong to the row's
     * type.
     */
    class ViewHolder(v: View) {
        var tvConcreteContent = v.findViewById<TextView>(R.id.tv_concrete_content)
        var tvSumScore = v.findViewById<TextView>(R.id.tv_sum_score)
        var ivSumScoreTip = v.findViewById<ImageView>(R.id.iv_sum_score_tip)
        var tvAddScoreRemark = v.findViewById<TextView>(R.id.tv_add_score_remark)
        var tvSumMinusScore = v.findViewById<TextView>(R.id.tv_sum_minus_score)


        var tvRuleContent = v.findViewById<TextView>(R.id.tv_rule_content)
        var tvMinusScore = v.findViewById<TextView>(R.id.tv_minus_score)
        var rvScore = v.findViewById<RulerView>(R.id.rv_score)

    }
}
