/*
 * Drives the favorites course list on the push screen and follows the same row flow as the
 * department list. A check-button tap toggles the item's check flag, sends this adapter's checked
 * count to the left favorites adapter under the item's favoriteId, and updates the screen total
 * through getCheckAllIds and setTvSelectSum1. Every bind refreshes the push button color, the
 * unchecked-icon reset and the select-all button from the shared NurseClassFavoriteMapper flags.
 * Tapping a title opens the detail screen for the item's classId using the URL base given to the
 * constructor. setLeftAdapter must run before any check button is tapped.
 */
package com.evnotra.care.adapter.course;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.evnotra.care.R;
import com.evnotra.care.activity.course.HospitalCourseDetailActivity;
import com.evnotra.care.activity.course.PushCourseActivity;
import com.evnotra.care.adapter.CourseResultByFavoriteAdapterNew;
import com.evnotra.core.utils.TransitionUtil;
import com.evnotra.interact.vo.care.NurseClassFavoriteMapper;
import com.evnotra.nurse.utils.BaseUtil;
import com.evnotra.nurse.utils.CommonCacheUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 收藏内容推送
 */
public class CourseResultByFavoriteAdapterNewTwo extends BaseAdapter {
    private PushCourseActivity activity;
    private List<NurseClassFavoriteMapper> data = new ArrayList<>();
    /**
     * Overwritten with each bound row's favoriteId, so it holds the value of the last row drawn.
     */
    private long deptId;//左边收藏分类的id
    private String webUrl;
    private CourseResultByFavoriteAdapterNew leftAdapter;

    public CourseResultByFavoriteAdapterNewTwo(PushCourseActivity activity, List<NurseClassFavoriteMapper> Data, String url) {
        this.activity = activity;
        if (!BaseUtil.isEmpty(Data)) {
            data = Data;
            // The URL base is stored only together with a non-empty list; otherwise it stays null,
            // and there are no rows to use it.
            webUrl = url;
        }
    }

    public void setLeftAdapter(CourseResultByFavoriteAdapterNew adapter) {
        this.leftAdapter = adapter;
    }

    @Override public int getCount() {
        // data starts as an empty list and is replaced only when BaseUtil.isEmpty reports the
        // input as non-empty.
        return data.size();
    }

    @Override public NurseClassFavoriteMapper getItem(int position) {
        return data.get(position);
    }

    @Override public long getItemId(int position) {
        return 0;
    }

    @Override public View getView(int i, View convertView, ViewGroup parent) {
        final NurseClassFavoriteMapper vo = data.get(i);
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_department_patient, null);
            holder.tvCourseTitle = convertView.findViewById(R.id.tv_course_title);
            holder.checkBox = convertView.findViewById(R.id.check_box);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tvCourseTitle.setText(vo.getName().trim());
        if (vo.isVipServerInvalidFlag()) {
            holder.tvCourseTitle.setTextColor(activity.getResources().getColor(R.color.c4_color));
        } else {
            holder.tvCourseTitle.setTextColor(activity.getResources().getColor(R.color.c2_color));
        }
        if (vo.getIsPushed() == 1) {//已经推送的课程
            holder.checkBox.setImageResource(R.drawable.icon_word_pushed_already);
            holder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View view) {
                    if (!vo.isVipServerInvalidFlag()) {
                        activity.showToast("该课程已经推送，请勿重复推送！");
                    } else {
                        activity.showToast(vo.getVipServerInvalidMsg());
                    }
                }
            });
        } else {
            if (vo.getCheck()) {
                holder.checkBox.setImageResource(R.drawable.circle_check_icon2);
            } else {
                holder.checkBox.setImageResource(R.drawable.circle_check_icon1);
            }
            // Only valid, unpushed items reach this toggle; invalid ones show their own message.
            holder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View view) {
                    if (!vo.isVipServerInvalidFlag()) {
                        checkSubCascadeParent(vo);
                        // The count covers every checked, unpushed row in this adapter and is
                        // filed under the row's favoriteId, which is the category key here.
                        leftAdapter.setRightSumNumber(vo.getFavoriteId(), getCheckIds().size());
                        notifyDataSetChanged();
                        activity.setTvSelectSum1(String.valueOf(activity.getCheckAllIds().size()));
                        // The toggle has already happened; the warning appears once getCheckAllIds
                        // holds more than 20 ids, for example at the 21st.
                        if (activity.getCheckAllIds().size() > 20) {
                            activity.showToast("单次推送建议20篇以内，超过50篇将限制推送");
                        }
                    } else {
                        activity.showToast(vo.getVipServerInvalidMsg());
                    }
                }
            });
        }
        holder.tvCourseTitle.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                Bundle bundle = new Bundle();
                // The detail screen gets classId, while getCheckIds collects getId, so the viewed
                // id and the pushed id come from different fields.
                bundle.putString("id", String.valueOf(vo.getClassId()));
                bundle.putString("title", vo.getName());
                // Constructor URL, then classId, a slash and the user id: "A", 15 and 7 give
                // "A15/7".
                bundle.putString("webUrl", webUrl + vo.getClassId() + "/" + CommonCacheUtil.getUserId());
                TransitionUtil.startActivity(activity, HospitalCourseDetailActivity.class, bundle);
            }
        });
        // Recomputed on every bind, so the push button turns main_blue as soon as any id is
        // selected screen-wide.
        if (activity.getCheckAllIds().size() > 0) {
            activity.getPushBtn().setBackgroundColor(activity.getResources().getColor(R.color.main_blue));
        } else {
            activity.getPushBtn().setBackgroundColor(activity.getResources().getColor(R.color.modify_text_color));
        }
        // When some valid item is unchecked and none is checked, rows are drawn plainly as
        // unchecked or pushed. This clears the icon of a greyed item whose check flag is still
        // set.
        if ((!checkAllBtnTrue()) && checkAllBtnFalse()) {
            if (vo.getIsPushed() == 0) {
                holder.checkBox.setImageResource(R.drawable.circle_check_icon1);
            } else if (vo.getIsPushed() == 1) {
                holder.checkBox.setImageResource(R.drawable.icon_word_pushed_already);
            }
        }
        // Set after the icon reset on every bind, so the select-all button follows the latest
        // flags.
        activity.getCheckBtn().setCheck(checkAllBtnTrue());
        deptId = vo.getFavoriteId();
        return convertView;
    }

    class ViewHolder {
        TextView tvCourseTitle;
        ImageButton checkBox;
    }

    /**
     * True when each item without the invalid flag is checked, pushed ones included; an empty or
     * all-invalid list gives true.
     */
    private Boolean checkAllBtnTrue() {
        for (NurseClassFavoriteMapper vo : data) {
            if (!vo.getCheck() && !vo.isVipServerInvalidFlag()) {
                return false;
            }
        }
        return true;
    }

    private Boolean checkAllBtnFalse() {
        for (NurseClassFavoriteMapper vo : data) {
            if (vo.getCheck() && !vo.isVipServerInvalidFlag()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Changes valid items only. Selecting shows one toast per invalid item, the redraw happens
     * only for a non-empty list, and left-column counts are not touched.
     */
    public void checkAllItems(boolean check) {
        if (!BaseUtil.isEmpty(data)) {
            for (NurseClassFavoriteMapper vo : data) {
                if (!vo.isVipServerInvalidFlag()) {
                    vo.setCheck(check);
                } else {
                    if (check) {
                        activity.showToast(vo.getVipServerInvalidMsg());
                    }
                }
            }
            notifyDataSetChanged();
        }
    }

    private void checkSubCascadeParent(NurseClassFavoriteMapper vo) {
        vo.setCheck(!(vo.getCheck()));
    }

    public long getDeptId() {
        return deptId;
    }

    /**
     * Builds a new list on each call from the getId values of checked items whose isPushed is not
     * 1.
     */
    public List<Long> getCheckIds() {
        List<Long> checkids = new ArrayList<>();
        for (NurseClassFavoriteMapper param : data) {
            if (param.getCheck() && param.getIsPushed() != 1) {
                checkids.add(Long.valueOf(param.getId()));
            }
        }
        return checkids;
    }

    /**
     * True at the first item with isPushed 0 and no invalid flag; an empty list gives false.
     */
    public Boolean getAllNoSelection() {//是否有可推送的课程
        if (!BaseUtil.isEmpty(data)) {
            for (NurseClassFavoriteMapper vo : data) {
                if (vo.getIsPushed() == 0 && !vo.isVipServerInvalidFlag()) {
                    return true;
                }
            }
            return false;
        }
        return false;
    }
}
