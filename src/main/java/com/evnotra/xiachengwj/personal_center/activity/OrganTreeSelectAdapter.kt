/*
 * Binds each OrganTreeNodeRespDTO row by writing its bizName into tv_product_name, with
 * CommonAdapter building rows from layoutId.
 */
package com.evnotra.xiachengwj.personal_center.activity

import com.evnotra.xiachengwj.R
import com.evnotra.xiachengwj.utils.CommonAdapter
import com.evnotra.xiachengwj.vo.OrganTreeNodeRespDTO

class OrganTreeSelectAdapter(private val list: List<*>, data: List<*>, layoutId: Int) :
		CommonAdapter<OrganTreeNodeRespDTO>(data,layoutId) {

	override fun bindView(holder: ViewHolder, obj: OrganTreeNodeRespDTO) {
		holder.setText(R.id.tv_product_name, obj.bizName)
	}


}
