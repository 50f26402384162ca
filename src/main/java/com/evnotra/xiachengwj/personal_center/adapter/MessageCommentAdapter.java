/*
 * Binds comment notifications to list rows. Each BusinessReceivePushMessage shows its content and
 * elapsed time. When its title splits on slashes into exactly four parts, the row also shows a
 * name, a nurse marker, an avatar and a comment type. The third part chooses the avatar: "1" marks
 * a nurse, whose image path is prefixed with the image host, while any other value loads the image
 * value as given, with a patient default.
 */
package com.evnotra.xiachengwj.personal_center.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evnotra.core.base.BaseActivity;
import com.evnotra.nurse.ui.view.RoundImageView;
import com.evnotra.nurse.utils.BaseUtil;
import com.evnotra.nurse.utils.DateUtil;
import com.evnotra.xiachengwj.R;
import com.evnotra.xiachengwj.utils.Constants;
import com.evnotra.xiachengwj.vo.BusinessReceivePushMessage;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class MessageCommentAdapter extends BaseAdapter {
    private BaseActivity activity;
    /**
     * Starts empty; a non-empty list from the constructor replaces it by reference, so later
     * changes to that list show after notifyDataSetChanged.
     */
    private List<BusinessReceivePushMessage> data = new ArrayList<>();

    public MessageCommentAdapter(BaseActivity activity, List<BusinessReceivePushMessage> data) {
        this.activity = activity;
        if (!BaseUtil.isEmpty(data)) {
            this.data = data;
        }
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public BusinessReceivePushMessage getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BusinessReceivePushMessage vo = getItem(position);
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_msg_comment, null);

            holder.rivLeft = (RoundImageView) convertView.findViewById(R.id.riv_left);
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tvHuFlag = (TextView) convertView.findViewById(R.id.tv_hu_flag);
            holder.tvComment = (TextView) convertView.findViewById(R.id.tv_comment);
            holder.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
            holder.tvCommentType = (TextView) convertView.findViewById(R.id.tv_comment_type);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // String.split drops trailing empty parts but keeps a leading one. For example,
        // "/Ann/1/Reply" gives ["", "Ann", "1", "Reply"] and passes, while "x/Ann/1/" gives three
        // parts and skips this block.
        if (!BaseUtil.isEmpty(vo.getTitle()) && vo.getTitle().split("/").length == 4) {
            String[] titleArray = vo.getTitle().split("/");
            holder.tvName.setText(titleArray[1]);
            if ("1".equals(titleArray[2])) {//标识护士的type
                holder.tvHuFlag.setVisibility(View.VISIBLE);
                // Options are rebuilt on each bind; images are cached on disk only, and EXIF
                // orientation is applied.
                final DisplayImageOptions options = new DisplayImageOptions.Builder()
                        .showImageOnLoading(R.drawable.default_nurse_avatar)
                        .showImageForEmptyUri(R.drawable.default_nurse_avatar)
                        .showImageOnFail(R.drawable.default_nurse_avatar)
                        .cacheInMemory(false)
                        .cacheOnDisk(true)
                        .considerExifParams(true)
                        .build();
                ImageLoader.getInstance().displayImage(Constants.GET_IMAGE_PREFIX + vo.getBookImage(), holder.rivLeft, options);
            } else {//其他按患者显示
                holder.tvHuFlag.setVisibility(View.GONE);
                final DisplayImageOptions options = new DisplayImageOptions.Builder()
                        .showImageOnLoading(R.drawable.default_patient_avatar)
                        .showImageForEmptyUri(R.drawable.default_patient_avatar)
                        .showImageOnFail(R.drawable.default_patient_avatar)
                        .cacheInMemory(false)
                        .cacheOnDisk(true)
                        .considerExifParams(true)
                        .build();
                ImageLoader.getInstance().displayImage(vo.getBookImage(), holder.rivLeft, options);
            }
            holder.tvCommentType.setText(titleArray[3]);
        }
        holder.tvComment.setText(vo.getContent());
        // Milliseconds elapsed since creation, so getCreateTime must be non-null; the raw date is
        // passed along for formatting.
        long space = System.currentTimeMillis() - vo.getCreateTime().getTime();
        holder.tvTime.setText(DateUtil.getSpaceTime(space,vo.getCreateTime()));
        return convertView;
    }

    /**
     * Returns the live list held by the adapter, so a caller can add items and then notify the
     * adapter.
     */
    public List<BusinessReceivePushMessage> getData() {
        return data;
    }

    class ViewHolder {
        RoundImageView rivLeft;
        TextView tvName;
        TextView tvHuFlag;
        TextView tvComment;
        TextView tvTime;
        TextView tvCommentType;
    }
}
