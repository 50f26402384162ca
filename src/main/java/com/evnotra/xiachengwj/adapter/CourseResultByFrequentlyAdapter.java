/*
 * Binds a list of frequently used course DTOs to push-selection rows inside PushCourseActivity,
 * using a ViewHolder per inflated row. Selection lives on each DTO's check flag, so getView, the
 * click listeners and checkAllItems all read and write the same objects, and notifyDataSetChanged
 * redraws the rows from them. Each getView call also refreshes the activity's select-all button
 * and push button colour from the current selection. Items already pushed or flagged VIP-invalid
 * cannot be toggled and only show a toast.
 */
package com.evnotra.xiachengwj.adapter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.evnotra.core.utils.TransitionUtil;
import com.evnotra.interact.vo.care.WardCommonCourseRespDTO;
import com.evnotra.nurse.utils.BaseUtil;
import com.evnotra.xiachengwj.R;
import com.evnotra.xiachengwj.activity.HospitalCourseDetailActivity;
import com.evnotra.xiachengwj.activity.PushCourseActivity;

import java.util.ArrayList;
import java.util.List;

public class CourseResultByFrequentlyAdapter extends BaseAdapter {
    /**
     * Keeps the caller's list reference only when BaseUtil.isEmpty reports it non-empty; otherwise
     * this stays a fresh empty list, so later loops never see null from the constructor.
     */
    private List<WardCommonCourseRespDTO> Data = new ArrayList<>();
    private PushCourseActivity activity;

    public CourseResultByFrequentlyAdapter(PushCourseActivity activity, List<WardCommonCourseRespDTO> Data) {
        this.activity = activity;
        if (!BaseUtil.isEmpty(Data)) {
            this.Data = Data;
        }
    }

//常用课程
    @Override
    public int getCount() {
        if(Data!=null){
            return Data.size();
        }else {
            return 0;
        }
    }

    @Override
    public WardCommonCourseRespDTO getItem(int i) {
        return Data.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0, so callers must identify rows by position or by the DTO, never
        // by item id.
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        final WardCommonCourseRespDTO vo = Data.get(i);
        ViewHolder holder;


        if (view == null) {
            holder = new ViewHolder();
            // Inflated with a null parent, so the item layout's root layout parameters are not
            // applied against the list.
            view = LayoutInflater.from(activity).inflate(R.layout.item_frequently_patient, null);

            holder.tvCourseTitle = (TextView) view.findViewById(R.id.tv_course_title);
            holder.tvSort = (TextView) view.findViewById(R.id.tv_sort);
            holder.tvStatus = (TextView) view.findViewById(R.id.tv_status);

            holder.checkBox = (ImageButton) view.findViewById(R.id.check_box);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        holder.tvCourseTitle.setText(vo.getClassName());
        //VIP 标示
        if (vo.isVipServerInvalidFlag()) {
            holder.tvCourseTitle.setTextColor(activity.getResources().getColor(R.color.c4_color));
        } else {
            holder.tvCourseTitle.setTextColor(activity.getResources().getColor(R.color.c2_color));
        }
        holder.tvSort.setText(vo.getEducateCategoryName());

        //是不是已经推送
        if (vo.getPushState()==1) {
            holder.checkBox.setImageResource(R.drawable.icon_word_pushed_already);
            holder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!vo.isVipServerInvalidFlag()){
                        activity.showToast("\u8be5\u8bfe\u7a0b\u5df2\u7ecf\u63a8\u9001\uff0c\u8bf7\u52ff\u91cd\u590d\u63a8\u9001\uff01");
                    }else{
                        activity.showToast(vo.getVipServerInvalidMsg());
                    }
                }
            });
        } else {


            //当前选择的
            if (vo.isCheck()) {
                holder.checkBox.setImageResource(R.drawable.circle_check_icon2);
            } else {
                holder.checkBox.setImageResource(R.drawable.circle_check_icon1);
            }

            // The listener is replaced on every bind because recycled rows may have held a
            // listener for a different DTO.
            holder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!vo.isVipServerInvalidFlag()){
                        checkSubCascadeParent(vo);
                        notifyDataSetChanged();
                        // The selected count is read back from the activity after the toggle, so
                        // getCheck0AllIds must reflect the DTO flags just changed; above 20
                        // selected ids an advisory toast is shown, though selection itself is not
                        // blocked.
                        activity.setTvSelectSum0(String.valueOf(activity.getCheck0AllIds().size()));
                        if(activity.getCheck0AllIds().size()>20){
                            activity.showToast("单次推送建议20篇以内，超过50篇将限制推送");
                        }
                    }else{
                        activity.showToast(vo.getVipServerInvalidMsg());
                    }

                }
            });
        }

        // Runs on every row bind, keeping the activity's select-all button in step with
        // checkAllBtnTrue over the whole list, not just this row.
        activity.getCheckBtn0().setCheck(checkAllBtnTrue());
        //当前选择的是0个的时候的推送按钮
        if(activity.getCheck0AllIds().size()>0){
            activity.getPushBtn().setBackgroundColor(activity.getResources().getColor(R.color.main_blue));
        }else{
            activity.getPushBtn().setBackgroundColor(activity.getResources().getColor(R.color.modify_text_color));
        }


        //没有任何选中时重置图标
        if (checkAllBtnFalse()) {
            if(vo.getPushState()==0) {
                holder.checkBox.setImageResource(R.drawable.circle_check_icon1);

            }
            if(vo.getPushState()==1) {
                holder.checkBox.setImageResource(R.drawable.icon_word_pushed_already);
            }
        }

        holder.tvCourseTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // The detail screen receives the class id and name as strings under the keys id
                // and title.
                bundle.putString("id", String.valueOf(vo.getClassId()));
                bundle.putString("title", vo.getClassName());
                TransitionUtil.startActivity(activity, HospitalCourseDetailActivity.class, bundle);
            }
        });
        return view;
    }

    //0版块的checkBox全选状态
    private Boolean checkAllBtnTrue() {

        // Returns true when every item is either checked or VIP-invalid; an empty list also yields
        // true. Example: three items, two checked and one invalid but unchecked, gives true; one
        // valid unchecked item gives false.
        for (WardCommonCourseRespDTO vo : Data) {
            if (!(vo.isCheck()||vo.isVipServerInvalidFlag())) {
                return false;
            }
        }
        return true;
    }

    private Boolean checkAllBtnFalse() {
        // Returns true when no item is both checked and valid, so a checked VIP-invalid item still
        // counts as nothing selected.
        for (WardCommonCourseRespDTO vo : Data) {
            if (vo.isCheck()&&!vo.isVipServerInvalidFlag()) {

                return false;
            }
        }
        return true;
    }
    //0版块的checkBox级联
    private void checkSubCascadeParent(WardCommonCourseRespDTO vo) {
            vo.setCheck(!vo.isCheck());
    }
    /**
     * Returns true as soon as one item is unpushed (pushState 0) and not VIP-invalid; an empty
     * list or a list of only pushed or invalid items returns false.
     */
    public Boolean getAllNoSelection(){
        Boolean flag=false;
        for(WardCommonCourseRespDTO vo:Data){
            if(vo.getPushState()==0&&!vo.isVipServerInvalidFlag()){
                flag=true;
                break;
            }else{
                flag=false;
            }
        }
        return flag;
    }
    /**
     * Sets the check flag on valid items only; when checking, each VIP-invalid item triggers its
     * own toast, so several invalid items show several toasts. An empty list skips the redraw.
     */
    public void checkAllItems(boolean checkedStatus) {
        if (!BaseUtil.isEmpty(Data)) {
            for (WardCommonCourseRespDTO vo : Data) {
                if(!vo.isVipServerInvalidFlag()){
                    vo.setCheck(checkedStatus);
                }else{
                    if(checkedStatus){
                        activity.showToast(vo.getVipServerInvalidMsg());
                    }

                }
            }
            notifyDataSetChanged();
        }
    }
    class ViewHolder {
        TextView tvCourseTitle;


        ImageButton checkBox;

        TextView tvSort;
        TextView tvStatus;


    }
}
