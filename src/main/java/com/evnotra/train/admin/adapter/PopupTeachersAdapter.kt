/*
 * Lists teachers in a popup, one name per row. Tapping a name passes that teacher's id to the
 * activity's showDataByTeacher. Rows are recycled through a ViewHolder that keeps the single name
 * view.
 */
package com.evnotra.train.admin.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import com.evnotra.train.R
import com.evnotra.train.admin.NurseSkillScoreDetailActivity
import java.util.ArrayList

class PopupTeachersAdapter : BaseAdapter {
    var activity: NurseSkillScoreDetailActivity
    var data: ArrayList<TeacherVO>

    constructor(activity: NurseSkillScoreDetailActivity, data: ArrayList<TeacherVO>) : super() {
        this.activity = activity
        this.data = data
    }

    override fun getItem(position: Int): TeacherVO {
        return data.get(position)
    }

    override fun getItemId(position: Int): Long {
        return 0
    }

    override fun getCount(): Int {
        return data.size
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val vo = getItem(position)
        var v: View
        val tag: ViewHolder
        if (null == convertView) {
            v = activity.getLayoutInflater().inflate(R.layout.train_item_popup_skill_teacher_select, null)
            tag = ViewHolder(v)
            v.setTag(tag)
        } else {
            v = convertView
            tag = v.getTag() as ViewHolder
        }
        tag.tvTeacherName.text = vo.name
        // The listener is set again on each bind, so a recycled row reports the id of the teacher
        // it now shows.
        tag.tvTeacherName.setOnClickListener(object : View.OnClickListener {
            override fun onClick(it: View?) {
                activity.showDataByTeacher(vo.id)
            }
        })
        return v
    }

    class ViewHolder(v: View) {
        var tvTeacherName = v.findViewById<TextView>(R.id.tv_teacher_name)
    }

    /**
     * Plain holder for a teacher row. A new instance has an empty name and id 0 until the caller
     * fills them in.
     */
    class TeacherVO {
        var name = ""
        var id: Long = 0
    }
}
