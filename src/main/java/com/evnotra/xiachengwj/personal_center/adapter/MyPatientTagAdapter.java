/*
 * Shows patient tags with their counts, in one of two modes chosen by the type string. When type
 * is "true" each row has a check icon and a tap toggles the tag, after which getCheckids collects
 * the ids of checked tags. In any other mode a tap logs a browse action and opens the tag's renew
 * screen with its name and id. In selection mode tagStatus is the source of the check state: each
 * bind recomputes isCheck from it, and a tap flips both values before the list redraws.
 */
package com.evnotra.xiachengwj.personal_center.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnotra.core.utils.TransitionUtil;
import com.evnotra.interact.vo.care.PatientTagsVO;
import com.evnotra.nurse.utils.AliyunLogUtil;
import com.evnotra.nurse.utils.BaseUtil;
import com.evnotra.xiachengwj.R;
import com.evnotra.xiachengwj.personal_center.activity.MyRenewTagActivity;

import java.util.ArrayList;
import java.util.List;

public class MyPatientTagAdapter extends BaseAdapter {

    private Context context;
    /**
     * Only the exact string "true" turns on selection mode; null or any other value gives browse
     * mode.
     */
    private String type;
    private List<PatientTagsVO> list = new ArrayList<PatientTagsVO>();

    public MyPatientTagAdapter(Context context, List<PatientTagsVO> list, String setTagType) {
        this.context = context;
        this.list = list;
        this.type = setTagType;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final PatientTagsVO bean = list.get(position);
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_my_tag, null);
            holder.tv_tag_name = (TextView) convertView.findViewById(R.id.tv_tag_name);
            holder.tv_tag_sum = (TextView) convertView.findViewById(R.id.tv_tag_sum);
            holder.iv_set_tag = (ImageView) convertView.findViewById(R.id.iv_set_tag);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tv_tag_name.setText(bean.getName());
        // An empty name shows a count of (0) whatever sums holds; getName must be non-null.
        if (bean.getName().isEmpty()) {
            holder.tv_tag_sum.setText("(0)");
        } else {
            holder.tv_tag_sum.setText("(" + bean.getSums() + ")");
        }

        if ("true".equals(type)) {
            holder.iv_set_tag.setVisibility(View.VISIBLE);
            // A tagStatus of 1 means checked and any other value means unchecked; because this
            // runs on every bind, a check flag set elsewhere is overwritten from tagStatus.
            if (bean.getTagStatus() == 1) {
                bean.setCheck(true);
            } else {
                bean.setCheck(false);
            }
            if (bean.isCheck()) {
                holder.iv_set_tag.setImageResource(R.drawable.circle_check_icon2);
            } else {
                holder.iv_set_tag.setImageResource(R.drawable.circle_check_icon1);
            }
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the tag id and its status from before the tap, and
                    // checkItemsByPaperId flips that status, so a status of 1 becomes 0 and the
                    // row redraws unchecked.
                    checkItemsByPaperId(!bean.isCheck(), bean.getId(), bean.getTagStatus());
                }
            });
        } else {
            holder.iv_set_tag.setVisibility(View.GONE);
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Logs a fixed browse action code through AliyunLogUtil before opening the
                    // screen.
                    AliyunLogUtil.sendBrowseActionInAdapter("3110103");
                    Bundle bundle = new Bundle();
                    bundle.putString("tagname", bean.getName());
                    bundle.putString("tagid", bean.getId());
                    TransitionUtil.startActivity(context, MyRenewTagActivity.class, bundle);
                }
            });
        }
        return convertView;
    }

    private class ViewHolder {
        TextView tv_tag_name;
        TextView tv_tag_sum;
        ImageView iv_set_tag;
    }

    /**
     * Reads isCheck rather than tagStatus; rows never bound in selection mode keep whatever flag
     * they arrived with.
     */
    public List<String> getCheckids() {
        List<String> checkids = new ArrayList<>();
        for (PatientTagsVO vo : list) {
            if (vo.isCheck()) {
                checkids.add(vo.getId());
            }
        }
        return checkids;
    }

    /**
     * Every entry whose id matches is updated, so duplicate ids toggle together. The new status is
     * derived from the tagStatus argument rather than from each entry's own value, so an argument
     * of 1 sets every match to 0. An empty list changes nothing and skips the redraw.
     */
    private void checkItemsByPaperId(boolean checked, String id, int tagStatus) {
        if (!BaseUtil.isEmpty(list)) {
            for (PatientTagsVO vo : list) {
                if (id.equals(vo.getId())) {
                    vo.setCheck(checked);
                    if (tagStatus == 1) {
                        vo.setTagStatus(0);
                    } else {
                        vo.setTagStatus(1);
                    }
                }
            }
            // The redraw rebinds rows, which derives isCheck again from the new tagStatus and
            // swaps the icon.
            notifyDataSetChanged();
        }
    }

}
