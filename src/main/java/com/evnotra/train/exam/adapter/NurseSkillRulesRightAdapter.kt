/*
 * Fills the rule list of NurseSkillExamRulesActivity with two kinds of row, chosen by each item's
 * layoutType. Type 0 inflates a content row that shows the content text and the total score and
 * offers a long-press tip. Any other type inflates a rule row with a signed, colored score. One
 * ViewHolder class looks up the views of both layouts and is kept in the row tag. replaceData
 * swaps in a new backing list and invalidates the list.
 */
package com.evnotra.train.exam.adapter

import android.support.v4.app.ActivityCompat
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.evnotra.interact.vo.train.NurseSkillRightVO
import com.evnotra.nurse.ui.view.RulerView
import com.evnotra.nurse.utils.CommonUtil
import com.evnotra.train.R
import com.evnotra.train.exam.NurseSkillExamRulesActivity

class NurseSkillRulesRightAdapter(var activity: NurseSkillExamRulesActivity, var data: ArrayList<NurseSkillRightVO>) : BaseAdapter() {
    var screenWidth: Int = CommonUtil.getScreenWidth(activity)

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val vo = getItem(position)
        val v: View;
        val tag: ViewHolder
        if (null == convertView) {
            // The type picks the layout only when a row is inflated. A reused convertView already
            // matches, because the list keeps reusable rows separately for each view type.
            when (getItemViewType(position)) {
                0 -> v = activity.layoutInflater.inflate(R.layout.train_item_skill_content_remark, null)
                else -> v = activity.layoutInflater.inflate(R.layout.train_item_skill_rule, null)
            }
            tag = ViewHolder(v);
            v.tag = tag;
        } else {
            v = convertView
            tag = v.tag as ViewHolder
        }

        when (getItemViewType(position)) {
            0 -> {
                tag.rlRemarkArea.visibility = View.GONE
                tag.tvConcreteContent.text = vo.content;
                tag.tvSumScore.text = vo.score.toString() + "分"
                // The listener is replaced on every bind so that a long press reports the score of
                // the item now shown, not of the item the row was first built for.
                tag.ivSumScoreTip.setOnLongClickListener(object : View.OnLongClickListener {
                    override fun onLongClick(v: View?): Boolean {
                        activity.showHighMinusScore(vo.score.toString(), v!!);
                        return true;
                    }
                })
            }
            else -> {
                tag.rvScore.visibility = View.GONE;
                tag.tvRuleContent.text = vo.content;
                // Example: score 5 with scoreFlag 1 shows "+5" in green. Any other flag value,
                // including 0, shows "-5" in orange.
                if (vo.scoreFlag == 1) {
                    tag.tvMinusScore.text = "+" + vo.score;
                    tag.tvMinusScore.setTextColor(ActivityCompat.getColor(activity, R.color.green_text))
                } else {
                    tag.tvMinusScore.text = "-" + vo.score;
                    tag.tvMinusScore.setTextColor(ActivityCompat.getColor(activity, R.color.orange_text))
                }
                // Clears any compound drawables on the score text, so every rule row shows none.
                tag.tvMinusScore.setCompoundDrawables(null, null, null, null);
            }
        }
        return v
    }

    class ViewHolder(v: View) {
        var tvConcreteContent = v.findViewById<TextView>(R.id.tv_concrete_content) //项目内容,跟技术要点
        var tvSumScore = v.findViewById<TextView>(R.id.tv_sum_score)//总分分数
        var ivSumScoreTip = v.findViewById<ImageView>(R.id.iv_sum_score_tip)//总分帮助
        var rlRemarkArea = v.findViewById<RelativeLayout>(R.id.rl_remark_area) //备注区域
        var tvAddScoreRemark = v.findViewById<TextView>(R.id.tv_add_score_remark) //备注增加前面小标签
        var tvSumMinusScore = v.findViewById<TextView>(R.id.tv_sum_minus_score)//备注后面帮助

        var tvRuleContent = v.findViewById<TextView>(R.id.tv_rule_content);
        var tvMinusScore = v.findViewById<TextView>(R.id.tv_minus_score)//增加或扣分
        var rvScore = v.findViewById<RulerView>(R.id.rv_score)
    }

    override fun getViewTypeCount(): Int {
        // getItemViewType returns layoutType directly, so every layoutType must be 0 or 1 to stay
        // within this count.
        return 2;
    }

    override fun getItemViewType(position: Int): Int {
        return getItem(position).layoutType
    }

    override fun getItem(position: Int): NurseSkillRightVO {
        return data[position]
    }

    override fun getItemId(position: Int): Long {
        return 0;
    }

    override fun getCount(): Int {
        return data.size
    }

    /**
     * 替换数据并刷新列表
     */
    fun replaceData(data: ArrayList<NurseSkillRightVO>) {
        this.data = data
        // Invalidation tells the attached list that the old data is no longer valid, so its rows
        // are rebuilt from the new list.
        notifyDataSetInvalidated()
    }
}
