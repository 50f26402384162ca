/*
 * Binds each ProductAttributeDTO row by writing its name into tv_product_name; the data list may
 * be null and goes straight to CommonAdapter.
 */
package com.evnotra.xiachengwj.personal_center.activity

import com.evnotra.xiachengwj.R
import com.evnotra.xiachengwj.utils.CommonAdapter
import com.evnotra.xiachengwj.vo.ProductAttributeDTO

class ProductAttributeSelectAdapter(private val list: List<*>, data: List<*>?, layoutId: Int) :
		CommonAdapter<ProductAttributeDTO>(data, layoutId) {
	override fun bindView(holder: ViewHolder, obj: ProductAttributeDTO) {
		holder.setText(R.id.tv_product_name, obj.name)
	}


}
