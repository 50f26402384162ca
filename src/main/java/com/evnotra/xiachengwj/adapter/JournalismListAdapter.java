/*
 * Lists nursing information items, each with a cover image, a title and a publish date. Tapping a
 * row opens ArticleDetailActivity with the item's id. The constructor copies the given items into
 * the adapter's own list. setData instead swaps in the caller's list by reference, and it does not
 * redraw.
 */
package com.evnotra.xiachengwj.adapter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnotra.core.base.BaseActivity;
import com.evnotra.core.utils.TransitionUtil;
import com.evnotra.nurse.utils.BaseUtil;
import com.evnotra.xiachengwj.R;
import com.evnotra.xiachengwj.activity.ArticleDetailActivity;
import com.evnotra.xiachengwj.vo.NursingInfoListRespDTO;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class JournalismListAdapter extends BaseAdapter {
    private List<NursingInfoListRespDTO> data = new ArrayList<NursingInfoListRespDTO>();
    private BaseActivity activity;

    public JournalismListAdapter(BaseActivity activity, List<NursingInfoListRespDTO> data) {
        this.activity = activity;
        if (!BaseUtil.isEmpty(data)) {
            // The items are copied, so later changes to the caller's list don't reach this adapter
            // until setData is called.
            this.data.addAll(data);
        }
    }


    /**
     * Stores the reference without calling notifyDataSetChanged, so the caller must refresh.
     * Passing null makes getCount fail.
     */
    public void setData(List<NursingInfoListRespDTO> data) {
        this.data = data;
    }

    public List<NursingInfoListRespDTO> getData() {
        return data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public NursingInfoListRespDTO getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {

        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final NursingInfoListRespDTO vo = getItem(position);
        ViewHolder tag = null;
        if (convertView == null) {
            tag = new ViewHolder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_journalism, null);
            tag.ivJournalism = (ImageView) convertView.findViewById(R.id.iv_journalism);
            tag.tvTitleName = (TextView) convertView.findViewById(R.id.tv_title_name);
            tag.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
            convertView.setTag(tag);
        } else {
            tag = (ViewHolder) convertView.getTag();
        }


        // Only covers whose address starts with "http", https included, are loaded; other values
        // leave the image view as it is.
        if (!BaseUtil.isEmpty(vo.getCoverUrl())) {
            if(vo.getCoverUrl().startsWith("http")){
                ImageLoader.getInstance().displayImage(vo.getCoverUrl(), tag.ivJournalism);
            }
        }

        if (!BaseUtil.isEmpty(vo.getTitle())) {
            tag.tvTitleName.setText(vo.getTitle());
        }
        // The date shows as year-month-day with zero padding. A new formatter on each bind means
        // no formatter is shared between calls.
        SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");
        if (vo.getPublishTime() != null) {

            tag.tvTime.setText(sdf.format(vo.getPublishTime()));
        }

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Bundle bundle = new Bundle();
                // The detail screen reads the long id under the key "nursingInfoId".
                bundle.putLong("nursingInfoId", vo.getId());
                TransitionUtil.startActivity(activity, ArticleDetailActivity.class, bundle);
            }
        });
        return convertView;
    }

    class ViewHolder {
        ImageView ivJournalism;
        TextView tvTitleName;
        TextView tvTime;
    }
}
