/*
 * Backs a list of grading rows for a nurse skill exam. Rows of layoutType 0 are parent items
 * showing a net score, and rows of layoutType 1 are rules with a RulerView for picking points.
 * When a ruler settles, the rule's resultScore is capped and rounded, changeLayout0ResultScore
 * recomputes the parent row and the sum of all type-0 rows, and the activity is told the new
 * total. Only one rule's ruler is open at a time, tracked by isExpend on the shared items. Outside
 * mode 1, rows whose resultScore is zero use the empty-line layout.
 */
package com.evnotra.train.admin.adapter

import android.support.v4.app.ActivityCompat
import android.text.Html
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.evnotra.interact.vo.train.GradeNurseSkillRightVO
import com.evnotra.nurse.ui.view.RulerView
import com.evnotra.nurse.utils.CommonUtil
import com.evnotra.nurse.utils.StringUtils
import com.evnotra.train.R
import com.evnotra.train.admin.GradeNurseSkillExamActivity
import java.math.BigDecimal

class GradeNurseSkillRightAdapter(var activity: GradeNurseSkillExamActivity, var data: ArrayList<GradeNurseSkillRightVO>) : BaseAdapter() {

    /**
     * Read once at construction and used only to offset each ruler's left margin.
     */
    var screenWidth: Int = CommonUtil.getScreenWidth(activity)

    /**
     * A row's view type depends on mode and resultScore, so scoring can move a row between
     * layouts; recycled views are matched by type, so each holder only meets its own layout.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val holder: ViewHolder
        val v: View
        val vo = getItem(position)
        if (convertView == null) {
            v = when (getItemViewType(position)) {
                0 -> activity.layoutInflater.inflate(R.layout.train_item_skill_content_remark, null)
                1 -> activity.layoutInflater.inflate(R.layout.train_item_skill_rule, null)
                else -> activity.layoutInflater.inflate(R.layout.train_item_skill_empty_line, null) //分数为0的项使用空行布局
            }
            holder = ViewHolder(v)
            v.tag = holder
        } else {
            v = convertView
            holder = v.tag as ViewHolder
        }
        // Type 2 rows get no binding and show only the empty line.
        when (getItemViewType(position)) {
            0 -> {
                holder.tvConcreteContent.text = vo.content
                // Listeners are set again on every bind so they use this row's position and vo,
                // not those of the row the recycled view showed before.
                holder.tvAddScoreRemark.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(it: View) {
                        activity.showRemarkPopupWindow(position, vo.remark)
                    }
                })
                holder.ivSumScoreTip.setOnLongClickListener(object : View.OnLongClickListener {
                    override fun onLongClick(ivSumScoreTip: View): Boolean {
                        activity.showHighMinusScore(vo.score.toString(), ivSumScoreTip)
                        return true
                    }
                })
                holder.tvSumScore.text = vo.score.toString() + "分"
                // scoreFlag 0 marks a deduction, shown as a minus total in orange; any other value
                // is shown as a plus total in green.
                if (vo.scoreFlag == 0) {
                    holder.tvSumMinusScore.text = Html.fromHtml("总扣分：<font color='#E67251'>-" + StringUtils.formatNumber(vo.resultScore) + "</font>")
                } else {
                    holder.tvSumMinusScore.text = Html.fromHtml("总得分：<font color='#2BB871'>+" + StringUtils.formatNumber(vo.resultScore) + "</font>")
                }
            }
            1 -> {
                holder.tvRuleContent.text = vo.content
                // Only the rule whose isExpend is set shows its ruler.
                if (vo.isExpend) {
                    holder.rvScore.visibility = View.VISIBLE
                } else {
                    holder.rvScore.visibility = View.GONE
                }
                if (vo.scoreFlag == 0) {
                    holder.tvMinusScore.text = "-" + StringUtils.formatNumber(vo.resultScore) + "  "
                    holder.tvMinusScore.setTextColor(ActivityCompat.getColor(activity, R.color.orange_text))
                } else {
                    holder.tvMinusScore.text = "+" + StringUtils.formatNumber(vo.resultScore) + "  "
                    holder.tvMinusScore.setTextColor(ActivityCompat.getColor(activity, R.color.gray3))
                }
                val params = holder.rvScore.layoutParams as LinearLayout.LayoutParams
                // Shifts the ruler left by half of (screen width minus 50dp); for example, 1080px
                // at density 3 gives -(1080 - 150) / 2 = -465.
                params.leftMargin = -(((screenWidth * 1.0f - CommonUtil.dip2px(activity, 50f)) / 2).toInt())
                holder.rvScore.layoutParams = params
                holder.rvScore.setOnChooseResulterListener(object : RulerView.OnChooseResulterListener {
                    // Fires while scrolling: it updates the label and resultScore but does not
                    // notify, so the list is not rebound mid-scroll.
                    override fun onScrollResult(result: String?) {
                        holder.tvMinusScore.text = "-" + StringUtils.formatNumber(result!!.toDouble()) + "  "
                        // Results at or above the rule's score are capped at score; others are
                        // rounded half-up to one decimal, so with score 5 a result of 3.46 becomes
                        // 3.5 and 5.2 becomes 5.0.
                        if (result.toDouble() >= vo.score) {
                            vo.resultScore = vo.score
                        } else {
                            val bd = BigDecimal(result.toDouble())
                            vo.resultScore = bd.setScale(1, BigDecimal.ROUND_HALF_UP).toDouble()
                        }
                    }

                    override fun onEndResult(result: String?) {
                        // Non-numeric results are ignored; after the same capping, the parent and
                        // overall totals are recomputed and every row is rebound.
                        if (StringUtils.isNumber(result)) {
                            if (result!!.toDouble() >= vo.score) {
                                vo.resultScore = vo.score
                            } else {
                                vo.resultScore = BigDecimal(result.toDouble()).setScale(1, BigDecimal.ROUND_HALF_UP).toDouble()
                            }
                            changeLayout0ResultScore(position)
                            notifyDataSetChanged()
                        }
                    }
                })
                // The ruler's range is the score rounded up, so 2.5 gives 3, and it opens at the
                // saved resultScore.
                holder.rvScore.setMaxScale(Math.ceil(vo.score).toInt())
                holder.rvScore.setFirstScale(vo.resultScore.toFloat())
                holder.rvScore.setOnClickListener(null)
                holder.tvMinusScore.setOnClickListener(object : View.OnClickListener {
                    // 收起所有项，切换当前项的刻度尺
                    override fun onClick(it: View?) {
                        // This loop also clears the current row, so the toggle below always opens
                        // this rule while every other rule closes.
                        for (vo in data) {
                            vo.isExpend = false
                        }
                        vo.isExpend = !vo.isExpend
                        notifyDataSetChanged()
                    }
                })
            }
        }
        return v
    }

    //重新计算父项得分，并通知左侧更新总分
    fun changeLayout0ResultScore(position: Int) {
        var itemContentTotalMinusPlusScore = 0.0
        val sonsParentId = getItem(position).parentId
        var parentPosition = 0
        var index = 0
        for (vo in data) {
            if (vo.id == sonsParentId && !vo.isFake) {
                parentPosition = index
            }
            if (vo.parentId == sonsParentId) {
                if (vo.scoreFlag == 0) {
                    itemContentTotalMinusPlusScore -= vo.resultScore
                } else {
                    itemContentTotalMinusPlusScore += vo.resultScore
                }
            }
            index++
        }
        // A net of zero or below marks the parent as a deduction, and the size is capped at the
        // parent's score. For example, children of -3 and +1 under a parent worth 2 give -2, so
        // scoreFlag becomes 0 and resultScore becomes 2.0.
        if (itemContentTotalMinusPlusScore <= 0) {
            data[parentPosition].scoreFlag = 0
        } else {
            data[parentPosition].scoreFlag = 1
        }
        itemContentTotalMinusPlusScore = Math.abs(itemContentTotalMinusPlusScore)
        if (itemContentTotalMinusPlusScore >= data[parentPosition].score) {
            itemContentTotalMinusPlusScore = if (data[parentPosition].scoreFlag == 0) {
                -data[parentPosition].score
            } else {
                data[parentPosition].score
            }
        }
        data[parentPosition].resultScore = BigDecimal(Math.abs(itemContentTotalMinusPlusScore)).setScale(1, BigDecimal.ROUND_HALF_UP).toDouble()

        // The overall figure is the signed sum over every type-0 row, so parents of -2.0 and +1.5
        // report -0.5, rounded half-up to one decimal.
        var itemTotalMinusPlusScore = 0.0
        val data0List = ArrayList<GradeNurseSkillRightVO>()
        for (vo in data) {
            if (vo.layoutType == 0) {
                data0List.add(vo)
            }
        }
        for (it in data0List) {
            if (it.scoreFlag == 0) { //只计算类别0自己的extra数据
                itemTotalMinusPlusScore -= it.resultScore
            } else {
                itemTotalMinusPlusScore += it.resultScore
            }
        }
        activity.notifyLeftChangeScore(getItem(position).optScoreItemId, BigDecimal(itemTotalMinusPlusScore).setScale(1, BigDecimal.ROUND_HALF_UP).toDouble())
    }

    /**
     * The adapter keeps the given list itself, so ruler edits are written straight into the
     * caller's items.
     */
    fun replaceData(data: ArrayList<GradeNurseSkillRightVO>) {
        this.data = data
        notifyDataSetInvalidated()
    }

    override fun getItem(position: Int): GradeNurseSkillRightVO {
        return data[position]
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

    /**
     * In mode 1 every row keeps its own layout; in other modes a resultScore of exactly 0.0 picks
     * type 2.
     */
    override fun getItemViewType(position: Int): Int {
        return if (activity.mode == 1) {
            getItem(position).layoutType //mode为1时直接使用layoutType
        } else {
            if (getItem(position).resultScore == 0.0) 2 else getItem(position).layoutType //分数为0时使用空行布局
        }
    }

    /**
     * Must cover the three types 0, 1 and 2 returned above.
     */
    override fun getViewTypeCount(): Int {
        return 3
    }

    /**
     * All eight views are looked up on every layout, so a view missing from a row's layout comes
     * back null; getView only touches the fields of that row's type.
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
