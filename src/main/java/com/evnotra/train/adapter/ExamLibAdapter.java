/*
 * A list adapter that shows one purchasable row per item in a caller's list. Each row has the
 * name, the price converted from hundredths into a formatted money string, and the number of
 * buyers. Tapping a row opens a PayFragment for that item's price and commodity id, with the
 * course type given at construction. The cover image and publisher icon are hidden on every row,
 * and the free flag shows only when the price is zero or below.
 */
package com.evnotra.train.adapter;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evnotra.core.base.BaseActivity;
import com.evnotra.interact.vo.train.PublicCourseSerarchRespDTO;
import com.evnotra.nurse.ui.view.RoundImageView;
import com.evnotra.nurse.utils.StringUtils;
import com.evnotra.pay.PayFragment;
import com.evnotra.train.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.List;

public class ExamLibAdapter extends BaseAdapter {
    private BaseActivity activity;
    /**
     * Holds the caller's list itself, as the constructor assigns the reference, so the caller's
     * edits show here after notifyDataSetChanged; a null list fails at getCount.
     */
    private List<PublicCourseSerarchRespDTO> data = new ArrayList<>();
    private final DisplayImageOptions options;
    private final DisplayImageOptions options2;
    /**
     * Passed unchanged into every PayFragment order this adapter opens.
     */
    private int courseType;

    public ExamLibAdapter(BaseActivity activity, List<PublicCourseSerarchRespDTO> data, int courseType) {
        super();
        this.activity = activity;
        this.data = data;
        this.courseType = courseType;

        options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_video_img)
                .showImageForEmptyUri(R.drawable.default_video_img).showImageOnFail(R.drawable.default_video_img)
                .cacheInMemory(false).cacheOnDisk(true).considerExifParams(true).build();
        options2 = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.icon_people)
                .showImageForEmptyUri(R.drawable.icon_people).showImageOnFail(R.drawable.icon_people)
                .cacheInMemory(false).cacheOnDisk(true).considerExifParams(true).build();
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
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public View getView(int i, View view, ViewGroup parent) {
        final PublicCourseSerarchRespDTO vo = data.get(i);
        ViewHolder holder;
        // Inflates and looks up the views once per new row, keeping them in a ViewHolder tag for
        // reuse when the list recycles the row.
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(activity).inflate(R.layout.train_item_exam, null);
            holder.rlCourse = (RelativeLayout) view.findViewById(R.id.rl_course);
            holder.ivCourse = (ImageView) view.findViewById(R.id.iv_course);
            holder.ivFreeFlag = (ImageView) view.findViewById(R.id.iv_free_flag);
            holder.tvCourseName = (TextView) view.findViewById(R.id.tv_course_name);
            holder.tvPublisherName = (TextView) view.findViewById(R.id.tv_publisher_name);
            holder.ivPublisherIcon = (RoundImageView) view.findViewById(R.id.iv_publisher_icon);
            holder.tvSeeSum = (TextView) view.findViewById(R.id.tv_see_sum);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        holder.tvCourseName.setText(vo.getName());
        holder.ivPublisherIcon.setVisibility(View.GONE);
        // priceNormal is in hundredths, so 1990 becomes 19.9 before formatting and gets a currency
        // sign in front.
        holder.tvPublisherName.setText("¥" + StringUtils.formatMoneyNumber((double) vo.getPriceNormal() / 100));
        holder.tvSeeSum.setText(vo.getCourseUseNum() + "人已买");

        // Free flag shows only for a price of 0 or below; both branches set visibility because
        // recycled rows keep their last state.
        if (vo.getPriceNormal() > 0) {
            holder.ivFreeFlag.setVisibility(View.GONE);
        } else {
            holder.ivFreeFlag.setVisibility(View.VISIBLE);
        }

        holder.ivCourse.setVisibility(View.GONE);

        // Set again on every bind so a recycled row opens the payment for its current item, not
        // the one it was first made for.
        holder.rlCourse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds the order from this row's price, commodity id and the adapter's
                // courseType, with false and 0L fixed for every row.
                final PayFragment payFragment = PayFragment.newInstanceForOrder(vo.getPriceNormal(), vo.getCommodityId(), false, courseType, 0L);
                payFragment.show(activity.getFragmentManager(), "PAY_FRAGMENT");
            }
        });

        return view;
    }

    /**
     * Views of one row, found once at inflation and reused while the row is recycled.
     */
    class ViewHolder {
        RelativeLayout rlCourse;
        ImageView ivCourse;
        ImageView ivFreeFlag;
        TextView tvCourseName;
        TextView tvPublisherName;
        RoundImageView ivPublisherIcon;
        TextView tvSeeSum;
    }
}
