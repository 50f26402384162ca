/*
 * Lists training groups from data. Each row loads the group's cover through the shared
 * ImageLoader, fills in its texts, and opens TeamTrainDetailActivity for that group when tapped.
 */
package com.evnotra.train.team.adapter

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import com.evnotra.core.base.BaseActivity
import com.evnotra.core.utils.TransitionUtil
import com.evnotra.interact.vo.train.AppGroupInfoRespDTO
import com.evnotra.train.R
import com.evnotra.train.team.TeamTrainDetailActivity
import com.nostra13.universalimageloader.core.ImageLoader

/**
 * 培训小组 list: cover, title, members and introduction; a row opens the group's detail.
 */
class TeamTrainingAdapter(var activity: BaseActivity, var data: List<AppGroupInfoRespDTO>) : BaseAdapter() {

    override fun getItem(position: Int): AppGroupInfoRespDTO = data[position]

    /**
     * Every row reports id 0, so ids do not tell rows apart.
     */
    override fun getItemId(position: Int): Long = 0

    override fun getCount(): Int = data.size

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val vo = getItem(position)
        val v = convertView ?: LayoutInflater.from(activity).inflate(R.layout.train_item_team_training, null)
        ImageLoader.getInstance().displayImage(vo.coverPic, v.findViewById<ImageView>(R.id.iv_group_bg))
        v.findViewById<TextView>(R.id.tv_title).text = vo.title
        // numMember 12 shows "12个学员".
        v.findViewById<TextView>(R.id.tv_group_membernum).text = "${vo.numMember}个学员"
        v.findViewById<TextView>(R.id.tv_introduce).text = vo.info
        // The listener is replaced on every bind, so a recycled row opens the group it now shows,
        // not the one it showed before.
        v.setOnClickListener {
            val bundle = Bundle()
            // Passed under the key groupId as a long.
            bundle.putLong("groupId", vo.id.toLong())
            TransitionUtil.startActivity(activity, TeamTrainDetailActivity::class.java, bundle)
        }
        return v
    }
}
