/*
 * Shows one row per practice type of a single AppPracticeProcessRespDTO, with questions done,
 * overall progress and correct rate, and opens DoSimulateExerciseActivity for that type when a row
 * is tapped. Rows are read from data.list by position, and getView recycles row views through a
 * ViewHolder kept in the view's tag. Tapping a fully answered type first shows a dialog offering
 * to restart or continue. Every path starts the activity with the same bundle of releaseId, type,
 * name and fromType.
 */
package com.evnotra.train.simulate.adapter

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView

import com.evnotra.core.base.BaseActivity
import com.evnotra.core.utils.TransitionUtil
import com.evnotra.interact.vo.train.AppPracticeProcessRespDTO
import com.evnotra.interact.vo.train.AppPracticeTypeRespDTO
import com.evnotra.nurse.ui.view.AlertDialog
import com.evnotra.nurse.utils.StringUtils
import com.evnotra.train.R
import com.evnotra.train.simulate.activity.DoSimulateExerciseActivity
import com.evnotra.train.utils.TrainCacheUtil
import com.dinuscxj.progressbar.CircleProgressBar

/**
 * activity is used both to inflate rows and to start the exercise screen; data supplies releaseId,
 * paperTitle and the row list.
 */
class SortedSimulateSubListAdapter(var activity: BaseActivity, var data: AppPracticeProcessRespDTO) : BaseAdapter() {

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val v: View
        val vh: ViewHolder
        val vo = getItem(position)
        // A new row is inflated only when there is no recycled view; otherwise its stored
        // ViewHolder is reused.
        if (null == convertView) {
            v = LayoutInflater.from(activity).inflate(R.layout.train_item_sorted_simulate, null)
            vh = ViewHolder(v)
            v.tag = vh
        } else {
            v = convertView
            vh = v.tag as ViewHolder
        }
        vh.tvName.text = vo.typeName
        // Answered count is correct plus incorrect, e.g. correct 6, incorrect 2, numTotal 20 shows
        // "已完成 8/20".
        vh.tvDoneStatus.text = "已完成 ${vo.sortedSimulateExerciseInfoVO.correct + vo.sortedSimulateExerciseInfoVO.incorrect}/${vo.numTotal}"
        vh.tvDoneRate.text = "进度 ${StringUtils.formatPercentage(1, (vo.sortedSimulateExerciseInfoVO.incorrect.toFloat().toDouble() + vo.sortedSimulateExerciseInfoVO.correct) / vo.numTotal)}"
        // The ring shows only the correct share: the formatted percentage has "%" removed, is
        // parsed and rounded, so 6 of 20 gives about 30.
        vh.cpb.progress = Math.round((StringUtils.formatPercentage(1, vo.sortedSimulateExerciseInfoVO.correct.toDouble() / vo.numTotal.toDouble())).replace("%","").toFloat())
        vh.tvSummaryData.text = StringUtils.formatPercentage(1, vo.sortedSimulateExerciseInfoVO.correct.toDouble() / vo.numTotal)
        // The listener is reassigned on every bind, so a recycled row always captures its current
        // item.
        v.setOnClickListener {
            // Answered counts at or above numTotal count as finished.
            if (vo.sortedSimulateExerciseInfoVO.incorrect+vo.sortedSimulateExerciseInfoVO.correct >= vo.numTotal){
                val alertDialog = AlertDialog(activity)
                alertDialog.setDisplayMsg("", "\n您已做完所有题目，是否重新练习？", false)
                alertDialog.setNegative("重新开始") {
                    alertDialog.dismiss()
                    // The cached paper for this release and type is cleared before restarting.
                    TrainCacheUtil.removeSimulateExercisePaper(activity, data.releaseId, vo.type)
                    val bundle = Bundle()
                    bundle.putLong("releaseId", data.releaseId)
                    bundle.putInt("type", vo.type)
                    bundle.putString("name",data.paperTitle)
                    bundle.putInt("fromType", 0)
                    TransitionUtil.startActivity(activity, DoSimulateExerciseActivity::class.java, bundle)
                }

                alertDialog.setPositive ("继续上次") {
                    alertDialog.dismiss()
                    val bundle = Bundle()
                    bundle.putLong("releaseId", data.releaseId)
                    bundle.putInt("type", vo.type)
                    bundle.putString("name",data.paperTitle)
                    bundle.putInt("fromType", 0)
                    TransitionUtil.startActivity(activity, DoSimulateExerciseActivity::class.java, bundle)
                }
                alertDialog.show()
            }else{
                val bundle = Bundle()
                bundle.putLong("releaseId", data.releaseId)
                bundle.putInt("type", vo.type)
                bundle.putString("name",data.paperTitle)
                bundle.putInt("fromType", 0)
                TransitionUtil.startActivity(activity, DoSimulateExerciseActivity::class.java, bundle)
            }
        }
        return v
    }

    override fun getItem(position: Int): AppPracticeTypeRespDTO {
        return data.list[position]
    }

    override fun getItemId(position: Int): Long {
        // Every row reports id 0.
        return 0
    }

    override fun getCount(): Int {
        return data.list.size
    }

    /**
     * Looks up the five row views once per inflated row.
     */
    class ViewHolder(v: View){
        var cpb : CircleProgressBar= v.findViewById(R.id.cpb)
        var tvSummaryData : TextView= v.findViewById(R.id.tv_summary_data)
        var tvName : TextView= v.findViewById(R.id.tv_name)
        var tvDoneStatus : TextView= v.findViewById(R.id.tv_done_status)
        var tvDoneRate : TextView= v.findViewById(R.id.tv_done_rate)
    }
}
