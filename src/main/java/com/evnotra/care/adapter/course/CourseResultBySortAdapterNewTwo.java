/*
 * Lists the courses of one category in the right pane of the push screen, each with a check icon.
 * Selection lives in each item's check flag: a tap on an unpushed row whose isVipServerInvalidFlag
 * is false (unflagged) flips it, writes this list's count of checked unpushed items into the left
 * category adapter's badge, redraws, and refreshes the screen's count label. As in the frequent
 * list, every row bind also recomputes the select-all button and push-button colour from the whole
 * list. setLeftAdapter must be called before the first such tap, since the click handler uses that
 * adapter.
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

public class CourseResultBySortAdapterNewTwo extends BaseAdapter {
    private PushCourseActivity activity;
    private CourseResultBySortAdapterNew leftAdapter;

    private List<GuidanceClass> data = new ArrayList<>();
    /**
     * Category id of the most recently bound row, returned by getDeptId; it reflects whichever row
     * getView handled last.
     */
    private String id_2;
    private String webUrl;

    public CourseResultBySortAdapterNewTwo(PushCourseActivity activity, List<GuidanceClass> Data) {
        this.activity = activity;
        if (!BaseUtil.isEmpty(Data)) {
            this.data = Data;
        }
    }

    public void setLeftAdapter(CourseResultBySortAdapterNew leftAdapter) {
        this.leftAdapter = leftAdapter;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public GuidanceClass getItem(int i) {
        return data.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }


    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        final GuidanceClass vo = data.get(i);
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(activity).inflate(R.layout.item_department_patient, null);
            holder.tvCourseTitle = (TextView) view.findViewById(R.id.tv_course_title);
            holder.checkBox = (ImageButton) view.findViewById(R.id.check_box);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // The name is trimmed for display only; the detail screen receives it untrimmed.
        holder.tvCourseTitle.setText(vo.getName().trim());

        if (vo.isVipServerInvalidFlag()) {
            holder.tvCourseTitle.setTextColor(activity.getResources().getColor(R.color.c4_color));
        } else {
            holder.tvCourseTitle.setTextColor(activity.getResources().getColor(R.color.c2_color));
        }

        // isPushed 1 shows the pushed icon and blocks selection; any other value takes the
        // selectable branch.
        if (vo.getIsPushed() == 1) {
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
            if (vo.getCheck()) {
                holder.checkBox.setImageResource(R.drawable.circle_check_icon2);
            } else {
                holder.checkBox.setImageResource(R.drawable.circle_check_icon1);
            }
            holder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The badge count comes from getCheckIds, so with three checked rows of which
                    // one is pushed, the left category shows 2; the warning toast fires once
                    // getCheck3AllIds holds more than 20 ids.
                    if (!vo.isVipServerInvalidFlag()) {
                        checkSubCascadeParent(vo);
                        leftAdapter.setRightSumNumber(vo.getEducateCategoryId(), getCheckIds().size());
                        CourseResultBySortAdapterNewTwo.this.notifyDataSetChanged();
                        activity.setTvSelectSum3(String.valueOf(activity.getCheck3AllIds().size()));
                        if (activity.getCheck3AllIds().size() > 20) {
                            activity.showToast("单次推送建议20篇以内，超过50篇将限制推送");
                        }
                    } else {
                        activity.showToast(vo.getVipServerInvalidMsg());
                    }
                }
            });
        }

        // Recomputed on every row bind: select-all is on when every item is checked or flagged,
        // and the push button is main blue while getCheck3AllIds is non-empty.
        activity.getCheckBtn3().setCheck(checkAllBtnTrue());
        if (activity.getCheck3AllIds().size() > 0) {
            activity.getPushBtn().setBackgroundColor(activity.getResources().getColor(R.color.main_blue));
        } else {
            activity.getPushBtn().setBackgroundColor(activity.getResources().getColor(R.color.modify_text_color));
        }


        // The icon reset applies only when the list is not fully selected and no unflagged item is
        // checked, so a list made only of flagged items keeps the icons chosen above.
        if (!checkAllBtnTrue()) {
            if (checkAllBtnFalse()) {
                if (vo.getIsPushed() == 0) {
                    holder.checkBox.setImageResource(R.drawable.circle_check_icon1);
                } else if (vo.getIsPushed() == 1) {
                    holder.checkBox.setImageResource(R.drawable.icon_word_pushed_already);
                }
            }
        }

        id_2 = vo.getEducateCategoryId();

        holder.tvCourseTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("id", String.valueOf(vo.getId()));
                bundle.putString("title", vo.getName());
                // The web address is the item's url, then its id, a slash and the current user id;
                // e.g. url "base/", id 7 and user 3 give "base/7/3".
                bundle.putString("webUrl", vo.getUrl() + vo.getId()+"/"+CommonCacheUtil.getUserId());
                TransitionUtil.startActivity(activity, HospitalCourseDetailActivity.class, bundle);
            }
        });
        return view;
    }

    /**
     * True when no unflagged item is unchecked; an empty list gives true.
     */
    private Boolean checkAllBtnTrue() {
        Boolean bl = true;
        for (GuidanceClass vo : data) {
            if (!vo.getCheck() && !vo.isVipServerInvalidFlag()) {
                bl = false;
                break;
            }
        }
        return bl;
    }

    /**
     * True when no unflagged item is checked; an empty list gives true.
     */
    private Boolean checkAllBtnFalse() {
        Boolean bl = true;
        for (GuidanceClass vo : data) {
            if (vo.getCheck() && !vo.isVipServerInvalidFlag()) {
                bl = false;
                break;
            }
        }
        return bl;
    }

    //切换勾选状态
    private void checkSubCascadeParent(GuidanceClass vo) {
        vo.setCheck(!vo.getCheck());
    }

    class ViewHolder {
        TextView tvCourseTitle;
        ImageButton checkBox;
    }

    /**
     * Collects the ids of checked items whose isPushed is not 1, whatever their flag, converting
     * each with Long.valueOf.
     */
    public List<Long> getCheckIds() {
        List<Long> checkids = new ArrayList<>();
        for (GuidanceClass vo : data) {
            if (vo.getCheck() && vo.getIsPushed() != 1) {
                checkids.add(Long.valueOf(vo.getId()));
            }
        }
        return checkids;
    }

    /**
     * 是否还有未推送且可用的课程
     */
    public Boolean getAllNoSelection() {

        // Empty data yields false; otherwise the loop stops with true at the first unflagged item
        // whose isPushed is 0.
        Boolean bl = false;
        if (!BaseUtil.isEmpty(data)) {
            for (GuidanceClass vo : data) {
                if (vo.getIsPushed() == 0 && !vo.isVipServerInvalidFlag()) {
                    bl = true;
                    break;
                } else {
                    bl = false;
                    continue;
                }
            }
        }
        return bl;
    }

    public String getDeptId() {
        return id_2;
    }

    //全选和反全选
    public void checkAllItems(boolean isCheckAll) {
        // Empty data skips even the redraw. Otherwise unflagged items take the given state and,
        // when selecting all, each flagged item shows its message. The left badge is not updated
        // here.
        if (!BaseUtil.isEmpty(data)) {
            for (GuidanceClass vo : data) {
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
}
