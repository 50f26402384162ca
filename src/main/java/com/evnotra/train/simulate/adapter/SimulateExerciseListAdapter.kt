/*
 * Binds one row per simulated exercise the user has been given: title, level, question count, time
 * window, rank and progress. Rows are recycled through a ViewHolder kept in the view tag. Each row
 * has two tap targets. The progress area opens the ranking screen, and the rest of the row opens
 * SortedSimulateExerciseListActivity for the same releaseId. addData appends further pages and
 * refreshes the list.
 */
package com.evnotra.train.simulate.adapter

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import com.evnotra.core.base.BaseActivity
import com.evnotra.core.utils.TransitionUtil
import com.evnotra.interact.vo.train.AppUserPracticeRespDTO
import com.evnotra.nurse.utils.BaseUtil
import com.evnotra.nurse.utils.DateUtil
import com.evnotra.train.R
import com.evnotra.train.simulate.activity.SimulateExerciseRankingListActivity
import com.evnotra.train.simulate.activity.SortedSimulateExerciseListActivity

import java.io.Serializable

import org.joda.time.DateTime

class SimulateExerciseListAdapter(var activity: BaseActivity, var data: ArrayList<AppUserPracticeRespDTO>) : BaseAdapter()
{
	override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View
	{
		var convertView = convertView
		var holder: ViewHolder
		val vo = getItem(position)
		if (convertView == null)
		{
			convertView = LayoutInflater.from(activity).inflate(R.layout.train_item_simluate_info, null)
			holder = ViewHolder(convertView)
			convertView!!.tag = holder
		}
		else
		{
			holder = convertView.tag as ViewHolder
		}

		holder.tvName.setText(vo.paperTitle)
		// Shows the level name followed by the total question count.
		holder.tvLevel.setText("" + vo.paperLevelName + " " + "共" + vo.numPractice + "题")
		// timeType 1 shows fixed long-term-valid text. Otherwise a range is shown only when both
		// start and end times are present.
		if (vo.timeType == 1)
		{
			holder.tvTime.setText("练习时间:长期有效")
		}
		else if (vo.enableStarttime != null && vo.enableEndtime != null)
		{
			val dtStart = DateTime(vo.enableStarttime)
			val dtEnd = DateTime(vo.enableEndtime)
			// When both ends fall in the same year, the end date drops its year. A window inside
			// one year reads yyyy/MM/dd to MM/dd, while one crossing a year boundary shows
			// yyyy/MM/dd on both sides.
			if (dtStart.getYear() == dtEnd.getYear())
			{
				holder.tvTime.setText("练习时间:" + DateUtil.formatDate("yyyy/MM/dd", vo.enableStarttime) + "至" + DateUtil.formatDate("MM/dd", vo.enableEndtime))
			}
			else
			{
				holder.tvTime.setText("练习时间:" + DateUtil.formatDate("yyyy/MM/dd", vo.enableStarttime) + "至" + DateUtil.formatDate("yyyy/MM/dd", vo.enableEndtime))
			}
		}

		holder.tvRank.setText("" + vo.rank)
		// The same process value drives both the progress bar and the percent label, so the two
		// always agree.
		holder.pbRate.setProgress(vo.process)
		holder.tvRate.setText("" + vo.process + "%")
		// Tapping the progress area opens the ranking list with the title, the releaseId as a
		// string, and the whole row object under "userInfo".
		holder.rlRate.setOnClickListener(object : View.OnClickListener
		{
			override fun onClick(v: View)
			{
				val bundle = Bundle()
				bundle.putString("title", vo.paperTitle)
				bundle.putString("releaseId", vo.releaseId.toString())
				// The row object is cast to Serializable so the bundle can carry it to the ranking
				// screen.
				bundle.putSerializable("userInfo", vo as Serializable)
				TransitionUtil.startActivity(activity, SimulateExerciseRankingListActivity::class.java, bundle)
			}

		})
		// Tapping anywhere else on the row opens the sorted exercise list. It passes only "title"
		// and "releaseId", the two keys that activity reads.
		holder.llItem.setOnClickListener(object : View.OnClickListener
		{
			override fun onClick(v: View)
			{
				val bundle = Bundle()
				bundle.putString("title", vo.paperTitle)
				bundle.putString("releaseId", vo.releaseId.toString())
				TransitionUtil.startActivity(activity, SortedSimulateExerciseListActivity::class.java, bundle)
			}

		})
		// After the null branch the view is already inflated, so it is never null here.
		return convertView
	}

	/**
	 * Looks up each child view once when a row is first inflated, so later binds reuse these
	 * references.
	 */
	class ViewHolder(v: View)
	{
		var llItem: LinearLayout
		var tvName: TextView
		var tvRank: TextView
		var tvLevel: TextView
		var tvTime: TextView
		var rlRate: RelativeLayout
		var pbRate: ProgressBar
		var tvRate: TextView

		init
		{
			llItem = v.findViewById(R.id.ll_item) as LinearLayout
			tvName = v.findViewById(R.id.tv_name) as TextView
			tvRank = v.findViewById(R.id.tv_rank) as TextView
			tvLevel = v.findViewById(R.id.tv_level) as TextView
			tvTime = v.findViewById(R.id.tv_time) as TextView
			rlRate = v.findViewById(R.id.rl_rate) as RelativeLayout
			pbRate = v.findViewById(R.id.pb_rate) as ProgressBar
			tvRate = v.findViewById(R.id.tv_rate) as TextView
		}
	}

	override fun getItem(position: Int): AppUserPracticeRespDTO
	{
		return data.get(position)
	}

	override fun getItemId(position: Int): Long
	{
		return 0
	}

	override fun getCount(): Int
	{
		return data.size
	}

	/**
	 * Null or empty pages are ignored, so the list is only refreshed when rows were actually
	 * added.
	 */
	fun addData(extras: List<AppUserPracticeRespDTO>)
	{
		if (!BaseUtil.isEmpty(extras))
		{
			data.addAll(extras)
			notifyDataSetChanged()
		}
	}
}
