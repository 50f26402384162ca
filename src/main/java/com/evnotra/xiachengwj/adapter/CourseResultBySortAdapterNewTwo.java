/*
 * Binds a list of GuidanceClass courses to rows for PushCourseActivity, where each row has a title
 * and a check button. Tapping the button on an unpushed course with a valid VIP service flips that
 * item's check flag. It then sends this list's selected count to a paired
 * CourseResultBySortAdapterNew, redraws the list and updates the activity's selected total. Every
 * bound row also sets the activity's select-all button and the push button colour from the whole
 * list. setLeftAdapter must be called before the first such tap, because the handler calls
 * leftAdapter directly.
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
import com.evnotra.nurse.utils.BaseUtil;
import com.evnotra.nurse.utils.CommonCacheUtil;
import com.evnotra.xiachengwj.R;
import com.evnotra.xiachengwj.activity.HospitalCourseDetailActivity;
import com.evnotra.xiachengwj.activity.PushCourseActivity;
import com.evnotra.xiachengwj.vo.GuidanceClass;

import java.util.ArrayList;
import java.util.List;

public class CourseResultBySortAdapterNewTwo extends BaseAdapter {

    /**
     * Stays an empty list unless the constructor gets a non-empty list; in that case it holds the
     * caller's list itself, so check flags set here are seen by the caller.
     */
    private List<GuidanceClass> data = new ArrayList<>();
    private String webUrl;
    private PushCourseActivity activity;
    /**
     * Category id of the row bound most recently in getView; getDeptId returns it.
     */
    private String id;
    private CourseResultBySortAdapterNew leftAdapter;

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
        // Every row reports id 0; use getItem(i).getId() to get the course id.
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        final GuidanceClass vo = data.get(i);
        ViewHolder holder = null;
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(activity).inflate(R.layout.item_department_patient, null);
            holder.tvCourseTitle = (TextView) view.findViewById(R.id.tv_course_title);
            holder.checkBox = (ImageButton) view.findViewById(R.id.check_box);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Titles are trimmed before display, and rows with an invalid VIP service use the c4
        // colour instead of c2.
        holder.tvCourseTitle.setText(vo.getName().trim());
        if (vo.isVipServerInvalidFlag()) {
            holder.tvCourseTitle.setTextColor(activity.getResources().getColor(R.color.c4_color));
        } else {
            holder.tvCourseTitle.setTextColor(activity.getResources().getColor(R.color.c2_color));
        }

        //已推送的显示已推送图标，否则按选中状态显示
        if (vo.getIsPushed() == 1) {
            holder.checkBox.setImageResource(R.drawable.icon_word_pushed_already);
            holder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A pushed row never toggles; a tap only shows either the already-pushed
                    // message or the item's VIP-invalid message.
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
                    if (!vo.isVipServerInvalidFlag()) {
                        // The flag is flipped first so that getCheckIds counts the new state. For
                        // example, with three unpushed rows of which two are now checked, the call
                        // below is setRightSumNumber(categoryId, 2).
                        checkSubCascadeParent(vo);

                        leftAdapter.setRightSumNumber(vo.getEducateCategoryId(),
                                getCheckIds().size());
                        notifyDataSetChanged();
                        activity.setTvSelectSum3(String.valueOf(activity.getCheck3AllIds()
                                .size()));

                        // The warning uses the activity-wide count, so it fires from the 21st
                        // selection onward.
                        if (activity.getCheck3AllIds().size() > 20) {
                            activity.showToast("单次推送建议20篇以内，超过50篇将限制推送");
                        }
                    } else {
                        activity.showToast(vo.getVipServerInvalidMsg());
                    }


                }
            });
        }


        //全选按钮的设置
        activity.getCheckBtn3().setCheck(checkAllBtnTrue());//全选按钮
        // The push button is blue while the activity holds any selected id and grey when it holds
        // none.
        if (activity.getCheck3AllIds().size() > 0) {
            activity.getPushBtn().setBackgroundColor(
                    activity.getResources().getColor(R.color.main_blue));
        } else {
            activity.getPushBtn().setBackgroundColor(
                    activity.getResources().getColor(R.color.modify_text_color));
        }
        // This reached only when no valid item is checked, for example after select-all is
        // cleared, and it redraws the icon as unchecked or pushed.
        if (!checkAllBtnTrue() && checkAllBtnFalse()) {
            if (vo.getIsPushed() == 0) {
                holder.checkBox.setImageResource(R.drawable.circle_check_icon1);
            } else if (vo.getIsPushed() == 1) {
                holder.checkBox.setImageResource(R.drawable.icon_word_pushed_already);
            }

        }
        id = vo.getEducateCategoryId();

        holder.tvCourseTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("id", String.valueOf(vo.getId()));
                bundle.putString("title", vo.getName());
                // The detail address is url, then id, then "/" and the cached user id; for url U,
                // id 12 and user 7 it becomes "U12/7".
                bundle.putString("webUrl", vo.getUrl() + vo.getId() + "/" + CommonCacheUtil.getUserId());
                TransitionUtil.startActivity(activity, HospitalCourseDetailActivity.class, bundle);
            }
        });


        return view;
    }

    class ViewHolder {
        TextView tvCourseTitle;
        ImageButton checkBox;
    }

    /**
     * Returns true when every item with a valid VIP service is checked; invalid items are skipped,
     * and an empty list gives true.
     */
    private Boolean checkAllBtnTrue() {
        Boolean result = true;
        for (GuidanceClass vo : data) {
            if (!vo.getCheck() && !vo.isVipServerInvalidFlag()) {
                result = false;
                break;
            }

        }

        return result;
    }

    /**
     * Returns true when no item with a valid VIP service is checked; an empty list also gives
     * true.
     */
    private Boolean checkAllBtnFalse() {
        Boolean result = true;
        for (GuidanceClass vo : data) {
            if (vo.getCheck() && !vo.isVipServerInvalidFlag()) {
                result = false;
                break;
            }

        }

        return result;
    }

    //切换该项的选中状态
    private void checkSubCascadeParent(GuidanceClass vo) {
        vo.setCheck(!vo.getCheck());
    }

    /**
     * checkAllItems can set the flag on pushed items, so those are filtered out here to leave only
     * ids that still need pushing.
     */
    public List<Long> getCheckIds() {
        List<Long> checkids = new ArrayList<Long>();
        for (GuidanceClass vo : data) {
            if (vo.getCheck() && (vo.getIsPushed() != 1)) {
                checkids.add(vo.getId());
            }
        }
        return checkids;
    }


    /**
     * 判断是否存在未推送且可用的课程
     */
    public Boolean getAllNoSelection() {
        // Becomes true at the first item with isPushed exactly 0 and a valid VIP service; a null
        // or empty list gives false.
        Boolean flag = false;
        if (!BaseUtil.isEmpty(data)) {
            for (GuidanceClass vo : data) {
                if (vo.getIsPushed() == 0 && !vo.isVipServerInvalidFlag()) {
                    flag = true;
                    break;
                } else {
                    flag = false;
                }
            }
        }
        return flag;
    }

    public String getDeptId() {
        return id;
    }


    /**
     * Sets the flag on every valid item, pushed ones included. When checking, each invalid item
     * shows its own toast, so several invalid items give several toasts. An empty list skips the
     * refresh.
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
