/*
 * Lists received flower messages and parses each message's content into a styled line naming the
 * flower count and the patient. Messages are ordered by read status ascending, then by creation
 * time with the newest first. Sorting runs in the constructor and again on every
 * notifyDataSetChanged, and it reorders the list the caller passed in. getData returns that same
 * list, so a caller can change it and call notifyDataSetChanged to have it resorted and redrawn.
 */
package com.evnotra.xiachengwj.personal_center.adapter;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evnotra.core.base.BaseActivity;
import com.evnotra.nurse.utils.BaseUtil;
import com.evnotra.nurse.utils.DateUtil;
import com.evnotra.xiachengwj.R;
import com.evnotra.xiachengwj.vo.BusinessReceivePushMessage;
import com.google.common.collect.Ordering;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MyFlowerListAdapter extends BaseAdapter {

    private BaseActivity activity;
    private List<BusinessReceivePushMessage> data = new ArrayList<>();
    private int itemWidth, itemHeight;

    public MyFlowerListAdapter(BaseActivity activity, List<BusinessReceivePushMessage> data) {
        this.activity = activity;
        // Width is the screen width less BaseUtil.dip2px(activity, 48), and height keeps a 540:300
        // ratio; a width of 936 gives 936 * 300 / 540 = 520.
        itemWidth = BaseUtil.getScreenWidth(activity) - BaseUtil.dip2px(activity, 48);
        itemHeight = itemWidth * 300 / 540;
        if (data != null) {
            this.data = data;
            sort();
        }
    }

    private void sort() {
        // OrderByStatus decides first, and OrderByTime only breaks ties between messages with
        // equal read status.
        Ordering<BusinessReceivePushMessage> mixedOrdering = Ordering.from(new OrderByStatus()).compound(new OrderByTime());
        Collections.sort(data, mixedOrdering);
    }

    @Override
    public void notifyDataSetChanged() {
        // Sorting before the base call means the views rebuild from the reordered list.
        sort();
        super.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BusinessReceivePushMessage vo = data.get(position);
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_bloom_detail, null);
            holder.tvBloomDescribe = (TextView) convertView.findViewById(R.id.tv_bloom_describe);
            holder.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
            holder.tvMessage = (TextView) convertView.findViewById(R.id.tv_message);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // tvMessage is hidden on every bind and is never shown by this adapter.
        holder.tvMessage.setVisibility(View.GONE);

        // Content is parsed only when splitting on underscores gives exactly five parts; anything
        // else is shown as raw text.
        if (vo.getContent().split("_").length == 5) {
            String[] contents = vo.getContent().split(",");
            if (contents.length > 1) {
                // Example: "a_3_b,c_Li_d" splits on the comma into "a_3_b" and "c_Li_d", and
                // element 1 of each underscore split gives the count "3" and the name "Li".
                String[] sunContent1 = contents[0].split("_");
                String[] sunContent2 = contents[1].split("_");

//                如果数组长度大于1，那么一定是2条解析出来，则取前面谁谁赠送
                if (sunContent1.length > 1 & sunContent2.length > 1) {
                    holder.tvBloomDescribe.setText(Html.fromHtml("<font color=#333333>获得</font><font color=#FF7997>"
                            + sunContent1[1] + "</font><font color=#333333>朵鲜花，来自患者" + sunContent2[1] + "的感谢</font>"));
                } else {
                    // This fallback text has neither count nor name and is used when either comma
                    // half lacks an underscore.
                    holder.tvBloomDescribe.setText(Html.fromHtml("<font color=#333333>获得了朵鲜花，来自患者的感谢</font>"));
                }
            } else {
                holder.tvBloomDescribe.setText(Html.fromHtml("<font color=#333333>获得了朵鲜花，来自患者的感谢</font>"));
            }
            // The time text is set only for messages that take the parsed path.
            holder.tvTime.setText(DateUtil.formatDate(DateUtil.TIMESTAMP_PATTERN, vo.getCreateTime()));
        } else {
            holder.tvBloomDescribe.setText(vo.getContent());
        }
        return convertView;
    }

    public List<BusinessReceivePushMessage> getData() {
        return data;
    }

    class ViewHolder {
        TextView tvBloomDescribe, tvTime, tvMessage;
    }

    private class OrderByStatus implements Comparator<BusinessReceivePushMessage> {

        @Override
        public int compare(BusinessReceivePushMessage lhs, BusinessReceivePushMessage rhs) {
            // Lower readStatus values sort first, so 0 comes before 1.
            return lhs.getReadStatus() - rhs.getReadStatus();
        }
    }

    private class OrderByTime implements Comparator<BusinessReceivePushMessage> {

        @Override
        public int compare(BusinessReceivePushMessage lhs, BusinessReceivePushMessage rhs) {
            int flag = 0;
            // A later createTime returns -1, so newer messages come first and equal times give 0;
            // createTime must be non-null on both messages.
            if (lhs.getCreateTime().getTime() > rhs.getCreateTime().getTime())
                flag = -1;
            else if (lhs.getCreateTime().getTime() < rhs.getCreateTime().getTime())
                flag = 1;
            return flag;
        }
    }
}
