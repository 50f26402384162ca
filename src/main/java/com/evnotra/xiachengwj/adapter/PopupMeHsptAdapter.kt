/*
 * Binds hospitals into popup rows and marks the one whose id matches the cached hospital id with
 * main_blue text and a visible select icon. Every other row gets c2_color text with the icon
 * hidden. Rows are reused through a ViewHolder kept in the view tag.
 */
package com.evnotra.xiachengwj.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.evnotra.core.base.BaseActivity
import com.evnotra.nurse.utils.CommonCacheUtil
import com.evnotra.nurse.vo.Hospital
import com.evnotra.xiachengwj.R

class PopupMeHsptAdapter(
    var activity: BaseActivity, var data: List<Hospital>
) : BaseAdapter() {
    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val vo = data[position]

        val v: View
        val holder: ViewHolder
        if (convertView == null) {
            v = activity.layoutInflater.inflate(R.layout.item_popup_me_hspt, null)
            holder = ViewHolder(v)
            v.tag = holder
        } else {
            v = convertView
            holder = convertView.tag as ViewHolder
        }
        holder.tvHsptName.text = vo.name
        // The numeric id is turned into a string before comparing it with the cached value. Both
        // branches set the colour and the icon visibility, so a recycled row never keeps the
        // previous row's selection mark.
        if (vo.id.toString() == CommonCacheUtil.getHospitalId()) {
            holder.tvHsptName.setTextColor(activity.resources.getColor(R.color.main_blue))
            holder.ivSelect.visibility = View.VISIBLE
        } else {
            holder.tvHsptName.setTextColor(activity.resources.getColor(R.color.c2_color))
            holder.ivSelect.visibility = View.GONE
        }
        return v
    }

    override fun getItem(position: Int): Any {
        return data[position]
    }

    override fun getItemId(position: Int): Long {
        return 0
    }

    /**
     * The count always follows the current data list, which can be replaced because it is a var.
     */
    override fun getCount(): Int {
        return data.count()
    }

    /**
     * The inner holder keeps a reference to this adapter. Its lookups run once per inflated row.
     */
    inner class ViewHolder(v: View) {
        var rlItem = v.findViewById<RelativeLayout>(R.id.rl_item)
        var ivSelect = v.findViewById<ImageView>(R.id.iv_select)
        var tvHsptName = v.findViewById<TextView>(R.id.tv_hspt_name)
    }
}
