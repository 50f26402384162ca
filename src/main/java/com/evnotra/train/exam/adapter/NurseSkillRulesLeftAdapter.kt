/*
 * Backs a list of NurseSkillLeftVO entries in which the entries flagged isCheck are drawn as
 * current: the marker slides in and the name turns white, while other entries hide the marker and
 * use black text. Setting checkPosition clears every flag, marks one index and refreshes the list.
 * Reading it scans for the first checked entry.
 */
package com.evnotra.train.exam.adapter

import android.support.v4.app.ActivityCompat
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView

import com.evnotra.core.base.BaseActivity
import com.evnotra.core.utils.TransitionUtil
import com.evnotra.interact.vo.train.NurseSkillLeftVO
import com.evnotra.nurse.vo.enums.TransitionType
import com.evnotra.train.R

class NurseSkillRulesLeftAdapter(var activity: BaseActivity, var data: ArrayList<NurseSkillLeftVO>) : BaseAdapter() {
    class ViewHolder(v: View) {
        var vChecked = v.findViewById<View>(R.id.v_checked)
        var tvItemName = v.findViewById<TextView>(R.id.tv_item_name);
        var tvMinusFlag = v.findViewById<TextView>(R.id.tv_minus_flag)
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val vo = getItem(position)
        var v: View;
        var tag: ViewHolder
        if (convertView == null) {
            v = activity.layoutInflater.inflate(R.layout.train_item_grade_skill_left, null);
            tag = ViewHolder(v);
            v.setTag(tag)
        } else {
            v = convertView;
            tag = v.getTag() as ViewHolder
        }
        // The minus flag is hidden on every bind, whether the row is new or reused.
        tag.tvMinusFlag.visibility = View.GONE
        if (vo.isCheck) {
            // Casting v to ViewGroup requires the row layout's root to be a ViewGroup. Unchecking
            // instead hides the marker at once with INVISIBLE, which keeps its space in the
            // layout.
            TransitionUtil.setVisibility(v as ViewGroup, tag.vChecked, View.VISIBLE, TransitionType.SLIDE_LEFT, 500)
            tag.tvItemName.setTextColor(ActivityCompat.getColor(activity, R.color.white))
        } else {
            tag.vChecked.visibility = View.INVISIBLE
            tag.tvItemName.setTextColor(ActivityCompat.getColor(activity, R.color.black))
        }
        tag.tvItemName.text = vo.name;

        return v;
    }

    override fun getItem(position: Int): NurseSkillLeftVO {
        return data[position]
    }

    override fun getItemId(position: Int): Long {
        return 0;
    }

    override fun getCount(): Int {
        return data.size
    }

    /**
     * 获取选中的项卡目录按钮
     */
    val selectedLeftIndex: Int get() {
        // Starting at 0 means the result is 0 both when the first entry is checked and when no
        // entry is checked.
        var index = 0;
        for (leftVO: NurseSkillLeftVO in data) {
            if (leftVO.isCheck) {
                index = data.indexOf(leftVO)
                break
            }
        }
        return index
    }

    /**
     * 设置当前项目卡目录前进行选中
     */
    var checkPosition: Int
        get() = selectedLeftIndex
        set(position) {
        for (vo in data) {
            vo.isCheck = false
        }
        // Example: with 3 entries, position 1 leaves only index 1 checked. Position 5 matches no
        // index, so every entry stays unchecked and a later read returns 0.
        for (j in data.indices) {
            if (position == j) {
                data[position].isCheck = true
            }
        }
        notifyDataSetChanged()
    }
}
