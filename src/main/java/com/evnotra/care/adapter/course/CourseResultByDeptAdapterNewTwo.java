/*
 * Drives the right-hand course list for one department on the push screen. Tapping a row's check
 * button toggles the course's check flag, sends this adapter's checked count to the left adapter,
 * and updates the screen's selected total. Every bind also refreshes the push button color and the
 * select-all button. Pushed courses show a fixed icon and only a toast, and courses with the
 * invalid-service flag are greyed and never toggle. Check state lives on the shared GuidanceClass
 * objects, and setLeftAdapter must run before any check button is tapped.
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
import com.evnotra.core.utils.TransitionUtil;
import com.evnotra.interact.vo.care.course.GuidanceClass;
import com.evnotra.nurse.utils.BaseUtil;
import com.evnotra.nurse.utils.CommonCacheUtil;

import java.util.ArrayList;
import java.util.List;

public class CourseResultByDeptAdapterNewTwo extends BaseAdapter {
    private PushCourseActivity activity;
    private List<GuidanceClass> data = new ArrayList<>();
    /**
     * Overwritten with each bound row's department, so it holds the department of the last row
     * drawn.
     */
    private long deptId;//左边部门的bid
    private CourseResultByDeptAdapterNew leftAdapter;

    public CourseResultByDeptAdapterNewTwo(PushCourseActivity activity, List<GuidanceClass> Data) {
        this.activity = activity;
        if (!BaseUtil.isEmpty(Data)) {
            // The caller's list is kept by reference, so check flags set here are visible to the
            // caller.
            data = Data;
        }
    }

    public void setLeftAdapter(CourseResultByDeptAdapterNew adapter) {
        this.leftAdapter = adapter;
    }

    @Override public int getCount() {
        return data != null ? data.size() : 0;
    }

    @Override public GuidanceClass getItem(int position) {
        return data.get(position);
    }

    @Override public long getItemId(int position) {
        return 0;
    }

    @Override public View getView(int i, View convertView, ViewGroup parent) {
        final GuidanceClass vo = data.get(i);
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_department_patient, null);
            holder.tvCourseTitle = (TextView) convertView.findViewById(R.id.tv_course_title);
            holder.checkBox = (ImageButton) convertView.findViewById(R.id.check_box);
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
            // Pushed rows cannot be toggled; a tap only shows a toast, which uses the item's own
            // message when its invalid flag is set.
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
            holder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View view) {
                    // Courses with the invalid-service flag never change state and show their own
                    // message instead.
                    if (!vo.isVipServerInvalidFlag()) {
                        checkSubCascadeParent(vo);
                        // The count covers every checked, unpushed row in this adapter and is
                        // filed under this row's deptId, so all rows are taken to share one
                        // department.
                        leftAdapter.setRightSumNumber(vo.getDeptId(), getCheckIds().size());//更新左边分类的选中数
                        notifyDataSetChanged();
                        activity.setTvSelectSum2(String.valueOf(activity.getCheck2AllIds().size()));//设置选中的总数
                        // The toggle has already happened; the warning only appears once the
                        // screen-wide total passes 20, for example at the 21st selection.
                        if (activity.getCheck2AllIds().size() > 20) {
                            activity.showToast("单次推送建议20篇以内，超过50篇将限制推送");
                        }
                    } else {
                        activity.showToast(vo.getVipServerInvalidMsg());
                    }
                }
            });
        }
        // Recomputed on every row bind, so the select-all button and push button color follow the
        // flags after any notifyDataSetChanged.
        activity.getCheckBtn2().setCheck(checkAllBtnTrue());//设置底部全选按钮
        if (activity.getCheck2AllIds().size() > 0) {
            activity.getPushBtn().setBackgroundColor(activity.getResources().getColor(R.color.main_blue));
        } else {
            activity.getPushBtn().setBackgroundColor(activity.getResources().getColor(R.color.modify_text_color));
        }

        // True when some valid course is unchecked and no valid course is checked. Rows are then
        // drawn as unchecked or pushed, which also clears the icon of a greyed course that still
        // has its check flag set.
        if ((!checkAllBtnTrue()) && checkAllBtnFalse()) {
            if (vo.getIsPushed() == 0) {
                holder.checkBox.setImageResource(R.drawable.circle_check_icon1);
            } else if (vo.getIsPushed() == 1) {
                holder.checkBox.setImageResource(R.drawable.icon_word_pushed_already);
            }
        }
        deptId = vo.getDeptId();
        holder.tvCourseTitle.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("id", String.valueOf(vo.getId()));
                bundle.putString("title", vo.getName());
                // Base URL, then id, a slash and the current user id: base "A", id 15 and user 7
                // give "A15/7".
                bundle.putString("webUrl", vo.getUrl() + vo.getId() + "/" + CommonCacheUtil.getUserId());
                TransitionUtil.startActivity(activity, HospitalCourseDetailActivity.class, bundle);
            }
        });
        return convertView;
    }

    class ViewHolder {
        TextView tvCourseTitle;
        ImageButton checkBox;
    }

    /**
     * True when every course without the invalid flag is checked, pushed ones included. Invalid
     * courses are skipped, so an empty or all-invalid list gives true.
     */
    private Boolean checkAllBtnTrue() {
        for (GuidanceClass vo : data) {
            if (!vo.getCheck() && !vo.isVipServerInvalidFlag()) {
                return false;
            }
        }
        return true;
    }

    /**
     * True when no valid course is checked; an empty list gives true.
     */
    private Boolean checkAllBtnFalse() {
        for (GuidanceClass vo : data) {
            if (vo.getCheck() && !vo.isVipServerInvalidFlag()) {
                return false;
            }
        }
        return true;
    }

    private void checkSubCascadeParent(GuidanceClass vo) {
        vo.setCheck(!(vo.getCheck()));
    }

    public List<Long> getCheckIds() {
        List<Long> checkids = new ArrayList<>();
        for (GuidanceClass param : data) {
            if (param.getCheck() && param.getIsPushed() != 1) {
                checkids.add(Long.valueOf(param.getId()));
            }
        }
        return checkids;
    }

    /**
     * Returns true at the first course with isPushed 0 and no invalid flag; an empty list gives
     * false.
     */
    public Boolean getAllNoSelection() {//是否有可推送的课程
        if (!BaseUtil.isEmpty(data)) {
            for (GuidanceClass vo : data) {
                if (vo.getIsPushed() == 0 && !vo.isVipServerInvalidFlag()) {
                    return true;
                }
            }
            return false;
        }
        return false;
    }

    public long getDeptId() {
        return deptId;
    }

    /**
     * Sets every valid course to check. When selecting, each invalid course shows its own toast,
     * so three invalid courses mean three toasts. Left-column counts are not updated here.
     */
    public void checkAllItems(boolean check) {
        if (!BaseUtil.isEmpty(data)) {
            for (GuidanceClass vo : data) {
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
}
