/*
 * Feeds the left-hand list of the skill scoring screen, one row per GradeNurseSkillLeftVO, showing
 * the item name and a score badge colored by the score's sign. The layout of each row comes from
 * getItemViewType, which reads activity.mode and the item's score; rows of type 1 use the
 * blank-line layout and get no data bound. Selection lives in the items' isCheck flags: the
 * checkPosition setter clears them all, flags one and refreshes, and its getter returns the index
 * of the first flagged item. replaceData swaps the whole list and refreshes.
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
import com.evnotra.train.admin.NurseSkillScoreDetailActivity

/**
 * 类功能概述：护理技能考试操作评分左侧列表
 */
class NurseSkillScoreDetailLeftAdapter : BaseAdapter {


    var activity: NurseSkillScoreDetailActivity
    var data: ArrayList<GradeNurseSkillLeftVO>

    constructor(activity: NurseSkillScoreDetailActivity, data: ArrayList<GradeNurseSkillLeftVO>) : super() {
        this.data = data
        this.activity = activity
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        var vo = getItem(position)
        var v = convertView
        //声明viewholder
        var holder: ViewHolder? = null
        //convertView为null的时候初始化convertView。
        if (v == null) {
            // The layout is chosen only at inflation; since getViewTypeCount returns 2, the
            // ListView only hands back a convertView of the same type, so a recycled view already
            // has the right layout.
            if (getItemViewType(position) == 0) {//正常显示状态
                v = activity.layoutInflater.inflate(R.layout.train_item_grade_skill_left, null)
            } else {//空白显示状态
                v = activity.layoutInflater.inflate(R.layout.train_item_skill_empty_line, null)
            }
            holder = ViewHolder(v)
            v!!.tag = holder
        } else {
            holder = v.tag as ViewHolder
        }

        // Only type 0 rows are bound; blank rows are returned as inflated.
        if (getItemViewType(position) == 0) {
            // The badge color follows the sign of the score, e.g. 2.0 gives green, -1.5 gives red
            // and 0.0 gives gray.
            if (vo.resultScore > 0) {//得分项目显示绿色
                holder.tvMinusFlag.setTextColor(ActivityCompat.getColor(activity, R.color.white))
                holder.tvMinusFlag.background = ActivityCompat.getDrawable(activity, R.drawable.bg_grade_skill_minus_flag_green)
            } else if (vo.resultScore < 0) {//失分项目显示红色
                holder.tvMinusFlag.setTextColor(ActivityCompat.getColor(activity, R.color.white))
                holder.tvMinusFlag.background = ActivityCompat.getDrawable(activity, R.drawable.bg_grade_skill_minus_flag_red)
            } else {//未评分项目显示灰色
                holder.tvMinusFlag.setTextColor(ActivityCompat.getColor(activity, R.color.graya5))
                holder.tvMinusFlag.background = ActivityCompat.getDrawable(activity, R.drawable.bg_grade_skill_minus_flag_gray)
            }
            // Concatenation prints the Double as is, e.g. "-1.5" or "0.0".
            holder.tvMinusFlag.text = "" + vo.resultScore

            // The checked row runs a 500 ms slide-left transition on vChecked each time it is
            // bound; unchecked rows hide it at once, and INVISIBLE keeps its space in the layout.
            if (vo.isCheck) {
                TransitionUtil.setVisibility(v as ViewGroup, holder.vChecked, View.VISIBLE,
                        TransitionType.SLIDE_LEFT,
                        500)
                holder.tvItemName.setTextColor(ActivityCompat.getColor(activity, R.color.white))
            } else {
                holder.vChecked.visibility = View.INVISIBLE
                holder.tvItemName.setTextColor(ActivityCompat.getColor(activity, R.color.black))
            }

            holder.tvItemName.text = vo.name

        }

        return v!!
    }


    //item布局类型为2个
    override fun getViewTypeCount(): Int {
        return 2
    }

    //item类型获取
    override fun getItemViewType(position: Int): Int {
        // E.g. in mode 2, a score of 0.0 forces type 1 (blank line), while 3.0 uses the item's
        // layoutType; layoutType has to be 0 or 1 to stay within the two types.
        if (activity.mode == 1) {//模式为1时直接按布局类型显示
            return getItem(position).layoutType
        } else {//其他模式下按是否已得分判断
            if (getItem(position).resultScore != 0.0) {//如果为0分则显示空白，不为0分则显示正常item布局
                return getItem(position).layoutType
            } else {
                return 1//0分显示为空白行布局
            }
        }
    }

    override fun getItem(position: Int): GradeNurseSkillLeftVO {

        return data.get(position)
    }

    override fun getItemId(position: Int): Long {

        // Every row reports the same id 0.
        return 0
    }

    override fun getCount(): Int {

        return data.size

    }

    class ViewHolder {
        var vChecked: View;
        var tvItemName: TextView

        var tvMinusFlag: TextView

        constructor(v: View) {
            vChecked = v.findViewById(R.id.v_checked)
            tvItemName = v.findViewById(R.id.tv_item_name) as TextView
            tvMinusFlag = v.findViewById(R.id.tv_minus_flag) as TextView
        }
    }

    /**
     * The list given is kept as the adapter's list, so later changes to it show on the next
     * refresh.
     */
    fun replaceData(data: ArrayList<GradeNurseSkillLeftVO>) {
        this.data = data
        notifyDataSetChanged()
    }

    /**
     * 获取当前选中条目
     */
    val selectedLeftIndex: Int get() {
        // Stays 0 when no item is checked, which cannot be told apart from the first row being
        // checked.
        var index: Int = 0
        for (item in data) {
            if (item.isCheck) {
                // indexOf returns the first element equal to item, which is item's own index
                // unless an earlier element is equal to it.
                index = data.indexOf(item)
                break
            }
        }
        return index
    }

    /**
     * 设置已选择的子项目
     */
    var checkPosition: Int
        get() = selectedLeftIndex
        set(position) {

        // All flags are cleared first, so at most one item is checked afterwards.
        for (item in data) {
            item.isCheck = false
        }

        // Only the matching index is flagged; a position outside the list leaves nothing checked,
        // and the getter then reports 0.
        for (i in data.indices) {
            if (position == i) {
                data.get(position).isCheck = true
            }
        }

        notifyDataSetChanged()
    }
}
