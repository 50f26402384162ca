/*
 * Shows training plan entries as list rows, and each row's post button opens the release screen
 * for that entry. getView reuses recycled rows through the ViewHolder kept in the view tag. It
 * fills the title, hides the mode, teacher and category lines whose text is empty, and picks the
 * type tag's colour and label from trainModel. On click, the row's TrainPlanLibRespDTO is copied
 * into a new AdminSTPlanListDTO, which is put in a Bundle under "vo" and passed to
 * ReleasePlanForSTActivity.
 */
package com.evnotra.train.admin.adapter

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

import com.evnotra.core.base.BaseActivity
import com.evnotra.core.utils.TransitionUtil
import com.evnotra.interact.vo.train.AdminSTPlanListDTO
import com.evnotra.interact.vo.train.TrainPlanLibRespDTO
import com.evnotra.nurse.utils.StringUtils
import com.evnotra.train.R
import com.evnotra.train.admin.ReleasePlanForSTActivity

class AdminForSTPlanAdapter(
        var activity: BaseActivity,
        val data: List<TrainPlanLibRespDTO>
) : BaseAdapter() {
    /**
     * Looks up each row's child views once, when the row is inflated, so that recycled rows reuse
     * these references instead of calling findViewById again.
     */
    inner class ViewHolder(view: View) {
        var llItem = view.findViewById<LinearLayout>(R.id.ll_item)
        var tvItemType = view.findViewById<TextView>(R.id.tv_item_type)
        var tvTitle = view.findViewById<TextView>(R.id.tv_title)
        var tvType = view.findViewById<TextView>(R.id.tv_type)
        var tvMode = view.findViewById<TextView>(R.id.tv_mode)
        var tvTeacher = view.findViewById<TextView>(R.id.tv_teacher)
        var btnPost = view.findViewById<Button>(R.id.btn_post)
    }

    override fun getItem(position: Int): Any {
        return data[position]
    }

    override fun getItemId(position: Int): Long {
        return 0
    }

    override fun getCount(): Int {
        return data.size
    }

    /**
     * A null convertView means there is no row to recycle, so a new row is inflated and its holder
     * is stored as the tag. Otherwise the tag set at inflation is cast back, which works because
     * this adapter only ever tags rows with its own ViewHolder.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val vo = data[position]
        val v: View
        val holder: ViewHolder
        if (convertView == null) {
            v = activity.layoutInflater.inflate(R.layout.train_item_admin_st_plan, null)
            holder = ViewHolder(v)
            v.tag = holder
        } else {
            v = convertView
            holder = v.tag as ViewHolder
        }
        holder.tvTitle.text = vo.contentName
        // Visibility is set in both branches because a recycled row may still show the line from
        // its previous item; for example, an empty trainTypeName hides a mode line that the last
        // item bound to this row made visible.
        if (StringUtils.isEmpty(vo.trainTypeName)) {
            holder.tvMode.visibility = View.GONE
        } else {
            holder.tvMode.visibility = View.VISIBLE
            holder.tvMode.text = "培训方式：${vo.trainTypeName}"
        }
        if (StringUtils.isEmpty(vo.trainTeacherName)) {
            holder.tvTeacher.visibility = View.GONE
        } else {
            holder.tvTeacher.visibility = View.VISIBLE
            holder.tvTeacher.text = "讲师：${vo.trainTeacherName}"
        }

        if (StringUtils.isEmpty(vo.professionalTrainName)) {
            holder.tvType.visibility = View.GONE
        } else {
            holder.tvType.visibility = View.VISIBLE
            holder.tvType.text = "专业培训分类：${vo.professionalTrainName}"
        }
        // The codes "1" to "4" each choose a background drawable and a label for the type tag; any
        // other value changes neither.
        when (vo.trainModel) {
            "1" -> {
                holder.tvItemType.setBackgroundResource(R.drawable.bg_train_tag_pink)
                holder.tvItemType.text = "在线培训"
            }
            "2" -> {
                holder.tvItemType.setBackgroundResource(R.drawable.bg_train_tag_green)
                holder.tvItemType.text = "现场培训"
            }
            "3" -> {
                holder.tvItemType.setBackgroundResource(R.drawable.bg_train_tag_orange)
                holder.tvItemType.text = "理论考试"
            }
            "4" -> {
                holder.tvItemType.setBackgroundResource(R.drawable.bg_train_tag_purple)
                holder.tvItemType.text = "操作考试"
            }
        }
        // A new listener is set on every bind and replaces the one from the row's previous item,
        // so each click acts on the item currently shown.
        holder.btnPost.setOnClickListener {
            // Copies the fields one by one into the DTO type that the release screen receives; any
            // field not copied here reaches that screen unset.
            val transferVO = AdminSTPlanListDTO()
            transferVO.let {
                it.id = vo.id
                it.contentId = vo.contentId
                it.contentName = vo.contentName
                it.deptId = vo.deptId
                it.homeWorkFlag = vo.homeWorkFlag
                it.professionalTrainName = vo.professionalTrainName
                it.professionalTrainType = vo.professionalTrainType
                it.trainModelName = vo.trainModelName
                it.trainModel = vo.trainModel
                it.trainProjectCode = vo.trainProjectCode
                it.trainProjectName = vo.trainProjectName
                it.trainTeacherName = vo.trainTeacherName
                it.trainType = vo.trainType
                it.trainTypeName = vo.trainTypeName
                it.type = vo.type
                it.exam = vo.exam
                it.offlineRelease = vo.offlineRelease
            }
            val bundle = Bundle()
            // putSerializable only accepts a Serializable, so AdminSTPlanListDTO has to implement
            // it to be sent under the key "vo".
            bundle.putSerializable("vo", transferVO)
            TransitionUtil.startActivity(activity, ReleasePlanForSTActivity::class.java, bundle)
        }
        return v
    }
}
