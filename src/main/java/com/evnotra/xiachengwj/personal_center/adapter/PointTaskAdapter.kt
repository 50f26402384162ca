/*
 * Binds a list of PointTaskVO items into two row kinds, section title rows and task rows, chosen
 * by layoutType. getItemViewType and getViewTypeCount let the ListView recycle a view only into a
 * row of the same kind, so the ViewHolder found in a recycled view's tag matches the layout being
 * bound. A task row may show an icon, depending on its type and code. Its status chooses between a
 * points badge with a go button (0) and a completed mask (1). Tapping the go button either
 * broadcasts a tab switch through LocalBroadcastManager or opens the personal info screen, and
 * then finishes the hosting activity.
 */
package com.evnotra.xiachengwj.personal_center.adapter

import android.content.Intent
import android.support.v4.content.LocalBroadcastManager
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView

import com.evnotra.core.base.BaseActivity
import com.evnotra.core.utils.TransitionUtil
import com.evnotra.xiachengwj.R
import com.evnotra.xiachengwj.personal_center.activity.ModifyPersonalInfoActivity
import com.evnotra.xiachengwj.vo.PointTaskVO

class PointTaskAdapter(var activity: BaseActivity, var data: ArrayList<PointTaskVO>) : BaseAdapter() {
    override fun getItem(i: Int): Any {
        return data[i]
    }

    /**
     * Every row reports id 0, so ids cannot tell rows apart.
     */
    override fun getItemId(i: Int): Long {
        return 0
    }

    override fun getCount(): Int {
        return data.size
    }

    /**
     * The value is also the recycling bucket, so layoutType must lie in 0..1 to fit the count of 2
     * below. A value of 1 selects the section title layout, and 0 selects the task layout.
     */
    override fun getItemViewType(position: Int): Int {
        return data[position].layoutType
    }

    override fun getViewTypeCount(): Int {
        return 2
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val item = data[position]
        var view : View
        var holder : ViewHolder
        // A newly inflated view gets a ViewHolder stored in its tag, and a recycled view reuses
        // that holder instead of looking its children up again.
        if (convertView == null) {
            // Layout type 1 is a section title row
            if (item.layoutType == 1) {
                view = activity.layoutInflater.inflate(R.layout.item_point_task_type, null)
            } else {
                view = activity.layoutInflater.inflate(R.layout.item_point_task, null)
            }
            // The holder looks up every id on either layout. Each branch below reads only the
            // views its own layout needs.
            holder = ViewHolder(view)
            view.tag = holder
        } else {
            view = convertView
            holder = view.tag as ViewHolder
        }
        if (item.layoutType == 1) {
            holder.tvTypeTitle.text = item.typeTitle
        } else {
            // The icon shows only for type 1 combined with one of two codes. For example, type 1
            // with code "Flower" ends up GONE, the same as any other type. Every path sets
            // visibility explicitly because a recycled row may still carry the previous item's
            // state.
            if (item.type == 1) {
                holder.ivTaskImg.visibility = View.VISIBLE
                if (item.code == "UpHead") {
                    holder.ivTaskImg.setImageResource(R.drawable.ic_task_up_head)
                } else if (item.code == "PerfectInfo") {
                    holder.ivTaskImg.setImageResource(R.drawable.ic_task_to_info)
                } else {
                    holder.ivTaskImg.visibility = View.GONE
                }
            } else {
                holder.ivTaskImg.visibility = View.GONE
            }
            holder.tvTitle.text = item.name
            holder.tvContent.text = item.desc
            // Each status branch sets the visibility of the same four views, so a row recycled
            // from the other status keeps nothing stale. This holds only for status 0 and 1.
            when(item.status){
                0 -> {
                    holder.mask.visibility = View.GONE
                    holder.tvCompleted.visibility = View.GONE
                    holder.tvPointNumber.visibility = View.VISIBLE
                    // For example, a point value of 10 displays as " + 10".
                    holder.tvPointNumber.text = " + "+item.point
                    holder.tvGoTo.visibility = View.VISIBLE
                    // A fresh listener is attached on every bind, replacing the one left by the
                    // row's previous item, so a tap acts on the item currently shown.
                    holder.tvGoTo.setOnClickListener(object : View.OnClickListener{
                        override fun onClick(v: View?) {
                            val localBroadcastManager = LocalBroadcastManager.getInstance(activity)
                            // Inside apply, code refers to item.code.
                            item.apply {
                                // Every branch finishes the activity. The broadcast branches all
                                // send action SWITCH_MAIN_TAB with tabIndex 1 first, and
                                // LocalBroadcastManager delivers that only to receivers registered
                                // in this process.
                                when(code){
                                    "ACCOUNT_LOGIN_TYPE" -> {
                                        // This branch finishes without broadcasting, which is the
                                        // same result as the else branch.
                                        activity.finish()
                                    }
                                    "NURSE_PUSH_CLASS_TYPE" -> {
                                        localBroadcastManager.sendBroadcast(Intent().apply {
                                            action = "SWITCH_MAIN_TAB"
                                            putExtra("tabIndex",1)
                                        })
                                        activity.finish()
                                    }
                                    "HonorFlag" -> {
                                        localBroadcastManager.sendBroadcast(Intent().apply {
                                            action = "SWITCH_MAIN_TAB"
                                            putExtra("tabIndex",1)
                                        })
                                        activity.finish()
                                    }
                                    "Flower" -> {
                                        localBroadcastManager.sendBroadcast(Intent().apply {
                                            action = "SWITCH_MAIN_TAB"
                                            putExtra("tabIndex",1)
                                        })
                                        activity.finish()
                                    }
                                    "PerfectInfo" -> {
                                        // The new screen is started before finishing, so pressing
                                        // back from it skips this list and returns to whatever lay
                                        // beneath it.
                                        TransitionUtil.startActivity(activity,ModifyPersonalInfoActivity::class.java)
                                        activity.finish()
                                    }
                                    "UpHead" -> {
                                        TransitionUtil.startActivity(activity,ModifyPersonalInfoActivity::class.java)
                                        activity.finish()
                                    }
                                    "CANCEL_QUESTION_TYPE" -> {
                                        localBroadcastManager.sendBroadcast(Intent().apply {
                                            action = "SWITCH_MAIN_TAB"
                                            putExtra("tabIndex",1)
                                        })
                                        activity.finish()
                                    }
                                    "HospitalByQR" -> {
                                        localBroadcastManager.sendBroadcast(Intent().apply {
                                            action = "SWITCH_MAIN_TAB"
                                            putExtra("tabIndex",1)
                                        })
                                        activity.finish()
                                    }
                                    else -> {
                                        activity.finish()
                                    }
                                }
                            }
                        }
                    })
                }
                // In the completed state the mask and label are shown and the go button is hidden,
                // so its old listener cannot be tapped.
                1 -> {
                    holder.mask.visibility = View.VISIBLE
                    holder.tvPointNumber.visibility = View.GONE
                    holder.tvGoTo.visibility = View.GONE
                    holder.tvCompleted.visibility = View.VISIBLE
                }
            }
        }
        return view
    }

    /**
     * Views are looked up once per inflated row and kept in the tag, so rebinding reuses these
     * references.
     */
    inner class ViewHolder(view: View) {
        var tvTypeTitle = view.findViewById<TextView>(R.id.tv_type_title)
        var ivTaskImg = view.findViewById<ImageView>(R.id.iv_task_img)
        var tvTitle = view.findViewById<TextView>(R.id.tv_title)
        var tvContent = view.findViewById<TextView>(R.id.tv_content)
        var tvPointNumber = view.findViewById<TextView>(R.id.tv_point_number)
        var tvGoTo = view.findViewById<TextView>(R.id.tv_go_to)
        var tvCompleted = view.findViewById<TextView>(R.id.tv_completed)
        var mask = view.findViewById<View>(R.id.v_mask)
    }
}
