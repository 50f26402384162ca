/*
 * Backs a ListView with the entries of vo.couserDetailRespDTOList, one row each in list order,
 * with each row's id equal to its position.
 */
package com.evnotra.train.standard.adapter

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import com.evnotra.interact.vo.train.CouserDetailRespForAppVO
import com.evnotra.interact.vo.train.CouserDetailRespVO
import com.evnotra.train.R

/**
 * 规培课程的资料目录：只列出文件名与类型，不可点开学习
 */
class STCourseFileLearnAdapter(private val activity: Activity, private val vo: CouserDetailRespForAppVO) : BaseAdapter() {

    override fun getCount(): Int = vo.couserDetailRespDTOList.size

    override fun getItem(position: Int): CouserDetailRespVO = vo.couserDetailRespDTOList[position]

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        // A recycled row is filled again in place; only a missing row is inflated.
        val v = convertView ?: activity.layoutInflater.inflate(R.layout.train_item_course_file_learn, null)
        val item = getItem(position)
        v.findViewById<TextView>(R.id.tv_file_name).text = item.fileName
        // uppercase() ignores the device locale, so "pdf" always shows as "PDF".
        v.findViewById<TextView>(R.id.tv_file_type).text = item.fileType.uppercase()
        return v
    }
}
