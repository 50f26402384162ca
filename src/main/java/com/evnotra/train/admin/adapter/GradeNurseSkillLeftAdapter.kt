/*
 * Drives the left-hand list of a grading screen, where each item carries a score and a check flag.
 * Rows use one of two layouts: a full row with a coloured score badge and the name, or an empty
 * line row that getView leaves unbound. The layout depends on the item's layoutType and on the
 * activity's mode, both read at bind time. setCheckPosition keeps at most one item checked,
 * selectedLeftIndex reads that item back, and replaceData swaps in a new list.
 */
package com.evnotra.train.admin.adapter

import android.support.v4.app.ActivityCompat
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView

import com.evnotra.core.utils.TransitionUtil
import com.evnotra.interact.vo.train.GradeNurseSkillLeftVO
import com.evnotra.nurse.vo.enums.TransitionType
import com.evnotra.train.R
import com.evnotra.train.admin.GradeNurseSkillExamActivity

class GradeNurseSkillLeftAdapter(
        var activity: GradeNurseSkillExamActivity,
        var data: ArrayList<GradeNurseSkillLeftVO>
) : BaseAdapter() {
    class ViewHolder(v: View) {
        var vChecked = v.findViewById<View>(R.id.v_checked)
        var tvItemName = v.findViewById<TextView>(R.id.tv_item_name)
        var tvMinusFlag = v.findViewById<TextView>(R.id.tv_minus_flag)
    }

    override fun getItem(position: Int): GradeNurseSkillLeftVO {
        return data[position]
    }

    override fun getItemId(position: Int): Long {
        return 0
    }

    /**
     * The two types, 0 and 1, match the two layouts chosen in getView; getItemViewType has to stay
     * within this range so that a recycled row always has the layout of its type.
     */
    override fun getViewTypeCount(): Int {
        return 2
    }

    // Outside mode 1, items without a score fall back to the empty line layout
    override fun getItemViewType(position: Int): Int {
        // For example, outside mode 1 an item with layoutType 0 and resultScore 0.0 gets type 1
        // and shows as an empty line, while the same item with resultScore 1.5 keeps type 0.
        return if (activity.mode == 1) {
            getItem(position).layoutType
        } else {
            if (getItem(position).resultScore != 0.0) getItem(position).layoutType else 1
        }
    }

    override fun getCount(): Int {
        return data.size
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val vo = getItem(position)
        val v: View
        val tag: ViewHolder
        // Type 0 inflates the full row and any other type inflates the empty line layout; a holder
        // is built for both, but only type 0 rows are bound below.
        if (convertView == null) {
            v = if (getItemViewType(position) == 0) {
                activity.layoutInflater.inflate(R.layout.train_item_grade_skill_left, null)
            } else {
                activity.layoutInflater.inflate(R.layout.train_item_skill_empty_line, null)
            }
            tag = ViewHolder(v)
            v.tag = tag
        } else {
            v = convertView
            tag = v.tag as ViewHolder
        }
        if (getItemViewType(position) == 0) {
            // The badge colour follows the sign of the score: green above zero, red below zero,
            // and gray text on gray at zero. For example, -2.0 gives a red badge reading "-2.0".
            if (vo.resultScore > 0) {
                tag.tvMinusFlag.setTextColor(ActivityCompat.getColor(activity, R.color.white))
                tag.tvMinusFlag.background = ActivityCompat.getDrawable(activity, R.drawable.bg_grade_skill_minus_flag_green)
            } else if (vo.resultScore < 0) {
                tag.tvMinusFlag.setTextColor(ActivityCompat.getColor(activity, R.color.white))
                tag.tvMinusFlag.background = ActivityCompat.getDrawable(activity, R.drawable.bg_grade_skill_minus_flag_red)
            } else {
                tag.tvMinusFlag.setTextColor(ActivityCompat.getColor(activity, R.color.graya5))
                tag.tvMinusFlag.background = ActivityCompat.getDrawable(activity, R.drawable.bg_grade_skill_minus_flag_gray)
            }
            tag.tvMinusFlag.text = "" + vo.resultScore
            // A checked row slides its marker in from the left through TransitionUtil, with the
            // row as the transition root. An unchecked row hides the marker at once as INVISIBLE,
            // so its space in the row is kept.
            if (vo.isCheck) {
                TransitionUtil.setVisibility(v as ViewGroup, tag.vChecked, View.VISIBLE, TransitionType.SLIDE_LEFT, 500)
                tag.tvItemName.setTextColor(ActivityCompat.getColor(activity, R.color.white))
            } else {
                tag.vChecked.visibility = View.INVISIBLE
                tag.tvItemName.setTextColor(ActivityCompat.getColor(activity, R.color.black))
            }
            tag.tvItemName.text = vo.name
        }

        return v
    }

    /**
     * Stores the new list itself rather than a copy, then invalidates the data set so the list
     * rebinds from the new items.
     */
    fun replaceData(data: ArrayList<GradeNurseSkillLeftVO>) {
        this.data = data
        notifyDataSetInvalidated()
    }

    /**
     * Returns the index of the first checked item, or 0 when no item is checked, so an empty list
     * and a cleared selection both read as index 0.
     */
    val selectedLeftIndex: Int
        get() {
            val vo = data.firstOrNull { it.isCheck }
            return if (vo != null) data.indexOf(vo) else 0
        }

    /**
     * Clears every flag before setting one, so at most one item stays checked; an out-of-range
     * position such as -1 leaves none checked, and selectedLeftIndex then reports 0.
     */
    fun setCheckPosition(position: Int) {
        for (vo in data) {
            vo.isCheck = false
        }
        if (position in data.indices) {
            data[position].isCheck = true
        }
        notifyDataSetChanged()
    }

}
