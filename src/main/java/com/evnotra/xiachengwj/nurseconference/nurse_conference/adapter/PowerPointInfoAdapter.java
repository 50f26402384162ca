/*
 * Backs a mixed list of presentation entries in which each PPTVO is either a date header (layout
 * type 0) or a presentation row (layout type 1). getItemViewType passes the item's layout type to
 * the list, so a recycled view only comes from a row of the same type. That lets getView inflate
 * the matching layout once, cache its child views in a ViewHolder and later fill only that type's
 * fields. Presentation rows show size, speaker, time and title. They also show an overlay with
 * progress text while the item reports downloading, and a page image loaded by Universal Image
 * Loader over a default drawable.
 */
package com.evnotra.xiachengwj.nurseconference.nurse_conference.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evnotra.core.base.BaseActivity;
import com.evnotra.nurse.utils.BaseUtil;
import com.evnotra.nurse.utils.DateUtil;
import com.evnotra.xiachengwj.R;
import com.evnotra.xiachengwj.nurseconference.vo.PPTVO;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class PowerPointInfoAdapter extends BaseAdapter {

    private List<PPTVO> data = new ArrayList<>();
    private BaseActivity activity;
    /**
     * The caller's list is kept by reference, not copied, so the adapter reads whatever that list
     * holds when the view is drawn.
     */
    public  PowerPointInfoAdapter(BaseActivity activity,List<PPTVO> data){
        this.activity = activity;
        if(!BaseUtil.isEmpty(data)){
            this.data = data;
        }
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public PPTVO getItem(int i) {
        return data.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }


    @Override
    public int getViewTypeCount() {
        // Matches the two layout types 0 and 1; ListView requires getItemViewType to return a
        // value from 0 to getViewTypeCount()-1.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return data.get(position).getLayoutType();
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        PPTVO vo = data.get(i);
        // 布局类型：0 日期，1 PPT信息
        if(view == null){
            holder = new ViewHolder();
            // The ViewHolder fields set depend on the type, so a header holder has only tv_date
            // and a presentation holder has only the presentation fields.
            if(vo.getLayoutType() == 0){
                view = LayoutInflater.from(activity).inflate(R.layout.item_conference_schedule_type_one,null);
                holder.tv_date= (TextView) view.findViewById(R.id.tv_date);
            }else if(vo.getLayoutType() == 1){
                view = LayoutInflater.from(activity).inflate(R.layout.item_conference_schedule_type_two,null);
                holder.iv_ppt= (ImageView) view.findViewById(R.id.iv_ppt);
                holder.tv_ppt_name = (TextView) view.findViewById(R.id.tv_ppt_name);
                holder.tv_size = (TextView) view.findViewById(R.id.tv_size);
                holder.tv_speaker = (TextView) view.findViewById(R.id.tv_speaker);
                holder.tv_position = (TextView) view.findViewById(R.id.tv_position);
                holder.tv_speak_time = (TextView) view.findViewById(R.id.tv_speak_time);
                holder.ll_shadow = (LinearLayout) view.findViewById(R.id.ll_shadow);
                holder.tv_progress = (TextView) view.findViewById(R.id.tv_progress);
            }
            view.setTag(holder);
        }else{
            holder = (ViewHolder) view.getTag();
        }
        if(vo.getLayoutType() == 0){
            // The date text and the sub-conference text are joined with no separator between them.
            holder.tv_date.setText(getChineseDate(vo.getDateStr())+vo.getSubConferenceChinese());
        }else if(vo.getLayoutType() == 1){
            holder.tv_size.setText(vo.getSize());
            holder.tv_speaker.setText(vo.getName());
            holder.tv_speak_time.setText(vo.getTimeStr());
            holder.tv_ppt_name.setText(vo.getTitle());
            // The overlay is shown or hidden on every bind so that a recycled row does not keep
            // the previous item's download state.
            if(vo.isDownloading()){
                holder.ll_shadow.setVisibility(View.VISIBLE);
                holder.tv_progress.setText(vo.getProgress());
            }else{
                holder.ll_shadow.setVisibility(View.GONE);
            }

            // The default drawable is set first so that a recycled row does not show the previous
            // item's image while the new one loads.
            holder.iv_ppt.setImageResource(R.drawable.nc_2017_ppt_default);
            ImageLoader.getInstance().displayImage(vo.getPageUrl(),holder.iv_ppt);
        }
        return view;
    }

    class ViewHolder{
        TextView  tv_date,tv_ppt_name,tv_size,tv_speaker,tv_speak_time,tv_position,tv_progress;
        ImageView iv_ppt;
        LinearLayout ll_shadow;
    }

    /**
     * Parses the string with DateUtil.parseDefaultDate and keeps only the month and day.
     * Calendar.MONTH counts from 0, so a March 5 date gives month 2+1=3 and the result "3月5日".
     */
    private String getChineseDate(String dateStr){
            Calendar calendar = Calendar.getInstance();
        calendar.setTime(DateUtil.parseDefaultDate(dateStr));
        int month = calendar.get(Calendar.MONTH)+1; // 月份的修改必须要+1操作
        int day  = calendar.get(Calendar.DATE);
        return month+"月"+day+"日";
    }

}
