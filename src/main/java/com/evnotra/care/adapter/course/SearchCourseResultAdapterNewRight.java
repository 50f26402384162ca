/*
 * Fills the right-hand course list of the course search screen with one row per GuidanceClass,
 * showing a title and a tappable check icon, and keeps the selection in each item's own check
 * flag. Tapping an icon flips the flag and sends this list's checked count to the left adapter
 * under the item's educate category id. It then redraws the list and refreshes the activity's
 * selection total. In add mode the added flag picks the icon, and in any other mode the pushed
 * flag does. setLeftAdapter must be called before any icon is tapped, because the click handlers
 * call it directly.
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
import com.evnotra.care.activity.course.SearchCourseActivity;
import com.evnotra.care.activity.course.SearchCourseActivity.SearchCourseMode;
import com.evnotra.core.utils.TransitionUtil;
import com.evnotra.interact.vo.care.course.GuidanceClass;
import com.evnotra.nurse.utils.BaseUtil;
import com.evnotra.nurse.utils.CommonCacheUtil;

import java.util.ArrayList;
import java.util.List;

public class SearchCourseResultAdapterNewRight extends BaseAdapter {
    /**
     * Starts empty so getCount and the loops work before data arrives. A non-empty caller list
     * replaces it by reference, so check flags are written onto the caller's objects.
     */
    private List<GuidanceClass> data = new ArrayList<>();
    private SearchCourseActivity activity;
    private SearchCourseResultAdapterNewLeft leftAdapter;
    private SearchCourseMode mode;
    /**
     * Holds the category id of the row most recently bound in getView, so it follows whichever row
     * was drawn last rather than any selection.
     */
    private String deptId;

    /**
     * The mode is stored only together with a non-empty list. With a null or empty list both keep
     * their defaults and no rows are shown.
     */
    public SearchCourseResultAdapterNewRight(SearchCourseActivity activity, List<GuidanceClass> outerData, SearchCourseMode mode) {
        this.activity = activity;
        if (!BaseUtil.isEmpty(outerData)) {
            data = outerData;
            this.mode = mode;
        }
    }

    public void setLeftAdapter(SearchCourseResultAdapterNewLeft leftAdapter) {
        this.leftAdapter = leftAdapter;
    }

    @Override
    public int getCount() {
        return data != null ? data.size() : 0;
    }

    @Override
    public GuidanceClass getItem(int i) {
        return data.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0, so rows are told apart by position only.
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // Recycled views keep their holder in the tag: a row is inflated and its holder created
        // once, and later calls reuse that holder.
        ViewHolder holder = null;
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
        holder.tvCourseTitle.setText(vo.getName());

        // Icons and listeners are set on every bind, because a recycled view may still carry the
        // state of the row it showed before.
        if (SearchCourseMode.ADD_COURSE.equals(mode)) {
            //添加状态  0未添加1添加   先已添加 在未添加
            if (vo.getIsAdded() == 1) {
                holder.checkBox.setImageResource(R.drawable.circle_check_icon3);
                holder.checkBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        activity.showToast("该课程已添加，请勿重复添加！");
                    }
                });
            } else if (vo.getIsAdded() == 0) {
                if (vo.getCheck()) {
                    holder.checkBox.setImageResource(R.drawable.circle_check_icon2);
                } else {
                    holder.checkBox.setImageResource(R.drawable.circle_check_icon1);
                }
                holder.checkBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The flag is flipped before counting, so getCheckIds includes this tap.
                        // For example, with two rows checked, tapping an unchecked one reports 3
                        // for the category.
                        vo.setCheck(!vo.getCheck());
                        leftAdapter.setRightSumNumber(vo.getEducateCategoryId(), getCheckIds().size());
                        SearchCourseResultAdapterNewRight.this.notifyDataSetChanged();
                        // The total shown is read from the activity's getCheckAllIds, not from
                        // this adapter's own count.
                        activity.setTvSelectSum1(String.valueOf(activity.getCheckAllIds().size()));
                    }
                });
            }
        } else {
            //推送模式
            if (vo.getIsPushed() == 1) {//已经推送checkBox始终为true
                holder.checkBox.setImageResource(R.drawable.circle_check_icon3);
                holder.checkBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        activity.showToast("该课程已经推送，请勿重复推送！");
                    }
                });
            } else if (vo.getIsPushed() == 0) {//未推送
                if (vo.getCheck()) {
                    holder.checkBox.setImageResource(R.drawable.circle_check_icon2);
                } else {
                    holder.checkBox.setImageResource(R.drawable.circle_check_icon1);
                }
                holder.checkBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        vo.setCheck(!vo.getCheck());
                        leftAdapter.setRightSumNumber(vo.getEducateCategoryId(), getCheckIds().size());
                        SearchCourseResultAdapterNewRight.this.notifyDataSetChanged();

                        activity.setTvSelectSum2(String.valueOf(activity.getCheckAll2Ids().size()));
                        // Warns once the activity's push selection passes 20, for example on the
                        // 21st checked course. The tap itself is still kept.
                        if (activity.getCheckAll2Ids().size() > 20) {
                            activity.showToast("单次推送建议20篇以内，超过50篇将限制推送");
                        }
                    }
                });
            }
        }

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("id", String.valueOf(vo.getId()));
                bundle.putString("title", vo.getName());
                // The detail address is the item's url followed by its id, a slash and the cached
                // user id.
                bundle.putString("webUrl", vo.getUrl() + vo.getId() + "/" + CommonCacheUtil.getUserId());
                TransitionUtil.startActivity(activity, HospitalCourseDetailActivity.class, bundle);
            }
        });


        // Recomputed on every row bind: the action button is main_blue while the activity reports
        // any selection, and modify_text_color otherwise.
        if (activity.getCheckAllIds().size() > 0) {
            activity.getActionBtn().setBackgroundColor(activity.getResources().getColor(R.color.main_blue));
        } else {
            activity.getActionBtn().setBackgroundColor(activity.getResources().getColor(R.color.modify_text_color));
        }


        // nothing checked: reset the icons to their unchecked state
        if (!checkAllBtnTrue() && checkAllBtnFalse()) {
            if (SearchCourseMode.ADD_COURSE.equals(mode)) {
                if (vo.getIsAdded() == 0) {
                    holder.checkBox.setImageResource(R.drawable.circle_check_icon1);
                } else if (vo.getIsAdded() == 1) {
                    holder.checkBox.setImageResource(R.drawable.circle_check_icon3);
                }
            } else {
                if (vo.getIsPushed() == 0) {
                    holder.checkBox.setImageResource(R.drawable.circle_check_icon1);
                } else if (vo.getIsPushed() == 1) {
                    holder.checkBox.setImageResource(R.drawable.circle_check_icon3);
                }
            }
        }
        // The select-all control is on only when every row, added or pushed ones included, is
        // checked.
        activity.getCheckBtn().setCheck(checkAllBtnTrue());
        deptId = vo.getEducateCategoryId();
        return view;
    }


    /**
     * Returns true for an empty list, since no row fails the test.
     */
    private Boolean checkAllBtnTrue() {
        boolean flag = true;
        for (GuidanceClass t : data) {
            if (!t.getCheck()) {
                return false;
            }
        }
        return flag;
    }

    /**
     * Returns true when no row is checked, which includes an empty list.
     */
    private Boolean checkAllBtnFalse() {
        boolean flag = true;
        for (GuidanceClass t : data) {
            if (t.getCheck()) {
                return false;
            }
        }
        return flag;
    }


    //获得右侧选中的
    public List<Long> getCheckIds() {
        // Counts checked rows of this list only. Added or pushed rows are included if their flag
        // is set.
        List<Long> checkids = new ArrayList<>();
        for (GuidanceClass vo : data) {
            if (vo.getCheck()) {
                checkids.add(Long.valueOf(vo.getId()));
            }
        }
        return checkids;
    }

    /**
     * Like getCheckIds, but skips rows whose pushed flag is 1. With A checked and pushed and B
     * checked and not pushed, getCheckIds gives [A, B] and this gives [B].
     */
    public List<Long> getCheckIdsSort() {
        List<Long> checkids = new ArrayList<>();
        for (GuidanceClass vo : data) {
            if (vo.getCheck() && vo.getIsPushed() != 1) {
                checkids.add(Long.valueOf(vo.getId()));
            }
        }
        return checkids;
    }

    public String getDeptId() {
        return deptId;
    }

    /**
     * Sets the flag on every row, added or pushed ones too, then redraws. An empty list is left
     * alone without a redraw.
     */
    public void checkAllItems(boolean check) {
        if (!BaseUtil.isEmpty(data)) {
            for (GuidanceClass vo : data) {
                vo.setCheck(check);
            }
            notifyDataSetChanged();
        }
    }

    class ViewHolder {
        ImageButton checkBox;
        TextView tvCourseTitle;
    }
}
