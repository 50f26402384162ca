/*
 * Backs the frequently used course list of the push screen, one row per course with a check icon.
 * Selection lives in each item's check flag: tapping an unpushed row whose isVipServerInvalidFlag
 * is false (an unflagged row) flips that flag, redraws the list and updates the screen's count
 * label. Every row bind also recomputes the screen's select-all button and push-button colour from
 * the whole list, so those widgets follow selections without a separate callback. checkAllItems
 * drives selection from the select-all side.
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
import com.evnotra.interact.vo.care.WardCommonCourseRespDTO;
import com.evnotra.nurse.utils.BaseUtil;

import java.util.ArrayList;
import java.util.List;

public class CourseResultByFrequentlyAdapter  extends BaseAdapter {

    private PushCourseActivity activity;

    private List<WardCommonCourseRespDTO> Data = new ArrayList<>();

    /**
     * A non-empty list is kept by reference, not copied, so the check flags set here are visible
     * to the caller; an empty one leaves the field's own new empty list in place.
     */
    public CourseResultByFrequentlyAdapter(PushCourseActivity activity, List<WardCommonCourseRespDTO> Data) {
        this.activity = activity;
        if (!BaseUtil.isEmpty(Data)) {
            this.Data = Data;
        }
    }

    @Override
    public int getCount() {
        return Data != null ? Data.size() : 0;
    }

    @Override
    public WardCommonCourseRespDTO getItem(int i) {
        return Data.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }


    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        final WardCommonCourseRespDTO vo = Data.get(i);
        if (view == null) {
            holder = new ViewHolder();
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

        // Flagged items get the c4 colour and cannot be selected in the click handlers below.
        if (vo.isVipServerInvalidFlag()) {
            holder.tvCourseTitle.setTextColor(activity.getResources().getColor(R.color.c4_color));
        } else {
            holder.tvCourseTitle.setTextColor(activity.getResources().getColor(R.color.c2_color));
        }

        holder.tvSort.setText(vo.getEducateCategoryName());
        // Push state 1 shows the pushed icon, and a tap on it only explains why it can't be
        // chosen; every other value, not just 0, takes the selectable branch.
        if (vo.getPushState() == 1) {
            holder.checkBox.setImageResource(R.drawable.icon_word_pushed_already);
            holder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!vo.isVipServerInvalidFlag()) {
                        activity.showToast("该课程已经推送，请勿重复推送！");
                    } else {
                        activity.showToast(vo.getVipServerInvalidMsg());
                    }
                }
            });
        } else {
            if (vo.isCheck()) {
                holder.checkBox.setImageResource(R.drawable.circle_check_icon2);
            } else {
                holder.checkBox.setImageResource(R.drawable.circle_check_icon1);
            }
            holder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Flagged items show only their own message. Otherwise the flag flips, the
                    // redraw reruns the select-all and push-button refresh below, the label gets
                    // the size of getCheck0AllIds, and a warning toast appears once that size
                    // passes 20, e.g. at 21 but not at 20.
                    if (!vo.isVipServerInvalidFlag()) {
                        checkSubCascadeParent(vo);
                        CourseResultByFrequentlyAdapter.this.notifyDataSetChanged();
                        activity.setTvSelectSum0(String.valueOf(activity.getCheck0AllIds().size()));
                        if (activity.getCheck0AllIds().size() > 20) {
                            activity.showToast("单次推送建议20篇以内，超过50篇将限制推送");
                        }
                    } else {
                        activity.showToast(vo.getVipServerInvalidMsg());
                    }
                }
            });
        }

        // Runs on each row bind and scans the whole list; the push button turns main blue while
        // getCheck0AllIds is non-empty and the other colour when it is empty.
        activity.getCheckBtn0().setCheck(checkAllBtnTrue());
        if (activity.getCheck0AllIds().size() > 0) {
            activity.getPushBtn().setBackgroundColor(activity.getResources().getColor(R.color.main_blue));
        } else {
            activity.getPushBtn().setBackgroundColor(activity.getResources().getColor(R.color.modify_text_color));
        }
        // With no unflagged item checked, state-0 rows are reset to the empty circle, overriding
        // the icon set above, even for a flagged row whose check flag is still true.
        if (checkAllBtnFalse()) {
            if (vo.getPushState() == 0) {
                holder.checkBox.setImageResource(R.drawable.circle_check_icon1);
            } else if (vo.getPushState() == 1) {
                holder.checkBox.setImageResource(R.drawable.icon_word_pushed_already);
            }
        }

        // The detail screen receives the class id as a string and the class name as its title.
        holder.tvCourseTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("id", String.valueOf(vo.getClassId()));
                bundle.putString("title", vo.getClassName());
                TransitionUtil.startActivity(activity, HospitalCourseDetailActivity.class, bundle);
            }
        });
        return view;
    }

    /**
     * True when no item is both unchecked and unflagged, so an empty or all-flagged list counts as
     * fully selected, while an unchecked pushed row keeps it false.
     */
    private Boolean checkAllBtnTrue() {
        Boolean bl;
        for (WardCommonCourseRespDTO vo : Data) {
            if (!vo.isCheck() && !vo.isVipServerInvalidFlag()) {
                bl = false;
                return bl;
            }
        }
        bl = true;
        return bl;
    }

    /**
     * True when no unflagged item is checked; checked flagged items are ignored, and an empty list
     * gives true.
     */
    private Boolean checkAllBtnFalse() {
        Boolean bl;
        for (WardCommonCourseRespDTO vo : Data) {
            if (vo.isCheck() && !vo.isVipServerInvalidFlag()) {
                bl = false;
                return bl;
            }
        }
        bl = true;
        return bl;

    }

    //切换勾选状态
    private void checkSubCascadeParent(WardCommonCourseRespDTO vo) {
        vo.setCheck(!vo.isCheck());
    }

    /**
     * 是否还有未推送且可用的课程
     */
    public Boolean getAllNoSelection() {
        // Stops at the first unflagged item with push state 0; an empty list, or one with no such
        // item, yields false.
        Boolean bl = false;
        for (WardCommonCourseRespDTO vo : Data) {
            if (vo.getPushState() == 0 && !vo.isVipServerInvalidFlag()) {
                bl = true;
                break;
            } else {
                bl = false;
                continue;
            }
        }
        return bl;
    }

    //全选和反全选
    public void checkAllItems(boolean isCheckAll) {
        // An empty list skips even the redraw. Otherwise unflagged items, pushed ones included,
        // take the given state, and when selecting all, each flagged item raises its own toast, so
        // three flagged items mean three toasts.
        if (!BaseUtil.isEmpty(Data)) {
            for (WardCommonCourseRespDTO vo : Data) {
                if (!vo.isVipServerInvalidFlag()) {
                    vo.setCheck(isCheckAll);
                } else {
                    if (isCheckAll) {
                        activity.showToast(vo.getVipServerInvalidMsg());
                    }
                }
            }

            this.notifyDataSetChanged();
        }
    }

    class ViewHolder {
        TextView tvCourseTitle;
        TextView tvSort;
        TextView tvStatus;
        ImageButton checkBox;
    }
}
