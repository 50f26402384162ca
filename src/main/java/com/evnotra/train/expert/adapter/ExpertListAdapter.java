/*
 * Lists experts, each with an avatar, a name, a line built from education and title, and a
 * description. Tapping a row opens ExpertDetailActivity for that expert. Rows reuse a static
 * ViewHolder kept in the view tag. The list can be replaced through setData, which does not
 * redraw, so callers must call notifyDataSetChanged afterwards. A null list shows no rows.
 */
package com.evnotra.train.expert.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnotra.core.utils.TransitionUtil;
import com.evnotra.interact.vo.train.ExpertRespDTO;
import com.evnotra.nurse.utils.StringUtils;
import com.evnotra.train.R;
import com.evnotra.train.expert.ExpertDetailActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 专家列表: icon, name, education | title and description; a row opens the expert's detail.
 */
public class ExpertListAdapter extends BaseAdapter {
    private Context context;
    private List<ExpertRespDTO> data;

    public ExpertListAdapter(Context context, List<ExpertRespDTO> data) {
        this.context = context;
        this.data = data;
    }

    public List<ExpertRespDTO> getData() {
        return data;
    }

    public void setData(List<ExpertRespDTO> data) {
        this.data = data;
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public ExpertRespDTO getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.train_item_expert_list, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final ExpertRespDTO vo = getItem(position);
        // The default avatar is set first, so a recycled row does not keep another expert's
        // picture when this expert has no http icon.
        holder.ivIcon.setImageResource(R.drawable.default_nurse_avatar);
        if (!StringUtils.isEmpty(vo.getIcon()) && vo.getIcon().startsWith("http")) {
            ImageLoader.getInstance().displayImage(vo.getIcon(), holder.ivIcon);
        }
        holder.tvName.setText(vo.getName());
        // Education and title both present give "education | title". When only one is present,
        // just that one is shown, and when education is empty the title is shown as it is.
        if (StringUtils.isEmpty(vo.getEducation())) {
            holder.tvTitle.setText(vo.getTitle());
        } else if (StringUtils.isEmpty(vo.getTitle())) {
            holder.tvTitle.setText(vo.getEducation());
        } else {
            holder.tvTitle.setText(vo.getEducation() + " | " + vo.getTitle());
        }
        holder.tvIntro.setText(vo.getDescr());
        // The listener is replaced on every bind so a recycled row opens its current expert.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // The id is sent as a string under expertId.
                bundle.putString("expertId", String.valueOf(vo.getId()));
                TransitionUtil.startActivity(context, ExpertDetailActivity.class, bundle);
            }
        });
        return convertView;
    }

    /**
     * Static, so it holds no reference to the adapter. It looks the four views up once per
     * inflated row.
     */
    static class ViewHolder {
        ImageView ivIcon;
        TextView tvName;
        TextView tvTitle;
        TextView tvIntro;

        ViewHolder(View v) {
            ivIcon = (ImageView) v.findViewById(R.id.iv_icon);
            tvName = (TextView) v.findViewById(R.id.tv_name);
            tvTitle = (TextView) v.findViewById(R.id.tv_title);
            tvIntro = (TextView) v.findViewById(R.id.tv_intro);
        }
    }
}
