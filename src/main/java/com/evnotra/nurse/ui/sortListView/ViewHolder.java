/*
 * Row holder with the section header, name text and image used by PinnedHeaderListViewAdapter
 * rows.
 */
package com.evnotra.nurse.ui.sortListView;

import android.widget.ImageView;
import android.widget.TextView;

public class ViewHolder {
    public TextView header;
    public TextView brandName;//list 数据
    public ImageView tvAttentionImg;//list图片

}
