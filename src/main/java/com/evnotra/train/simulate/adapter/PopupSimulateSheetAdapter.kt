/*
 * Fills the answer-sheet popup of DoSimulateExerciseActivity with one numbered cell per question,
 * coloured by how that question was answered. Tapping a cell closes the activity's popup, moves
 * the activity to that position and asks it to redraw. The adapter positions therefore have to
 * match the activity's question order.
 */
package com.evnotra.train.simulate.adapter

import android.support.v4.app.ActivityCompat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView

import com.evnotra.interact.vo.train.SimulateExerciseDetailVO
import com.evnotra.train.R
import com.evnotra.train.simulate.activity.DoSimulateExerciseActivity

class PopupSimulateSheetAdapter(var activity: DoSimulateExerciseActivity, var data: ArrayList<SimulateExerciseDetailVO>) : BaseAdapter()
{
	override fun getItem(position: Int): SimulateExerciseDetailVO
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

	override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View
	{
		var convertView = convertView
		var holder: ViewHolder
		val vo = getItem(position)
		if (convertView == null)
		{
			convertView = LayoutInflater.from(activity).inflate(R.layout.train_item_popup_simulate_sheet, null)
			holder = ViewHolder(convertView)
			convertView!!.tag = holder
		}
		else
		{
			holder = convertView.tag as ViewHolder
		}

		// The checks run in order: correct gives green, then not yet answered gives gray, and
		// anything answered but not correct gives red. Every branch sets both background and text
		// colour, so a recycled cell never keeps its old colours.
		if (vo.isCorrect())
		{
			holder.tvNo.setBackground(ActivityCompat.getDrawable(activity, R.drawable.bg_simulate_sheet_green))
			holder.tvNo.setTextColor(ActivityCompat.getColor(activity, R.color.white))
		}
		else if (!vo.haveAnswered())
		{
			holder.tvNo.setBackground(ActivityCompat.getDrawable(activity, R.drawable.bg_simulate_sheet_gray))
			holder.tvNo.setTextColor(ActivityCompat.getColor(activity, R.color.white))
		}
		else
		{
			holder.tvNo.setBackground(ActivityCompat.getDrawable(activity, R.drawable.bg_simulate_sheet_red))
			holder.tvNo.setTextColor(ActivityCompat.getColor(activity, R.color.white))
		}

		holder.tvNo.setText("" + vo.compoundNo)
		// The listener is set again on every bind, so a recycled view always jumps to the position
		// it currently shows.
		convertView.setOnClickListener(object : View.OnClickListener
		{
			override fun onClick(v: View)
			{
				if (activity.popupAnswerSheet != null)
				{
					activity.popupAnswerSheet!!.dismiss()
				}
				// The position is set before refreshUI so the redraw uses the tapped question.
				activity.setCurrentPosition(position)
				activity.refreshUI()
			}

		})
		return convertView
	}

	class ViewHolder(v: View)
	{
		var tvNo: TextView

		init
		{
			tvNo = v.findViewById(R.id.tv_no) as TextView
		}
	}

	/**
	 * Appends to the shared list without notifying the ListView; the new cells appear only after
	 * the caller triggers notifyDataSetChanged.
	 */
	fun addData(data: ArrayList<SimulateExerciseDetailVO>)
	{
		this.data.addAll(data)
	}
}
