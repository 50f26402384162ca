/*
 * Fills the right-hand course list of the department view of the course search screen with one row
 * per GuidanceClass, showing a title and a tappable check icon, and keeps the selection in each
 * item's check flag. Tapping an unchecked-state icon flips the flag and passes this list's checked
 * count to SearchCourseResultDepartmentAdapterLeft under the item's dept id, which updates that
 * department's badge. The list is then redrawn and the activity's third or fourth selection total
 * is refreshed. In add mode the added flag picks the icon, and in any other mode the pushed flag
 * does. setLeftAdapter must run before the first tap.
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

public class SearchCourseResultDepartmentAdapterRight extends BaseAdapter {
    /**
     * Starts empty so counts and loops work without data. A non-empty caller list replaces it by
     * reference, and the check flags live on those shared objects.
     */
    private List<GuidanceClass> data = new ArrayList<>();
    private SearchCourseActivity activity;
    private SearchCourseResultDepartmentAdapterLeft leftAdapter;
    private SearchCourseMode mode;
    /**
     * Holds the dept id of the row bound last in getView, so it tracks drawing order, not
     * selection.
     */
    private long deptId;

    /**
     * The mode is kept only when the list is non-empty. Otherwise both stay at their defaults and
     * the adapter shows no rows.
     */
    public SearchCourseResultDepartmentAdapterRight(SearchCourseActivity activity, List<GuidanceClass> outerData, SearchCourseMode mode) {
        this.activity = activity;
        if (!BaseUtil.isEmpty(outerData)) {
            data = outerData;
            this.mode = mode;
        }
    }

    public void setLeftAdapter(SearchCourseResultDepartmentAdapterLeft leftAdapter) {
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
        // All rows report id 0, so positions alone identify them.
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // The holder is created and stored in the tag only when a new row is inflated. Recycled
        // rows read it back instead of calling findViewById again.
        ViewHolder viewHolder = null;
        final GuidanceClass vo = data.get(i);
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(activity).inflate(R.layout.item_department_patient, null);
            viewHolder.tvCourseTitle = (TextView) view.findViewById(R.id.tv_course_title);
            viewHolder.checkBox = (ImageButton) view.findViewById(R.id.check_box);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        viewHolder.tvCourseTitle.setText(vo.getName());
        // Icons and click listeners are reassigned on every bind so a recycled row never keeps
        // another course's state or handler.
        if (SearchCourseMode.ADD_COURSE.equals(mode)) {
            //添加状态  0未添加1添加   先已添加 在未添加
            if (vo.getIsAdded() == 1) {
                viewHolder.checkBox.setImageResource(R.drawable.circle_check_icon3);
                viewHolder.checkBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        activity.showToast("该课程已添加，请勿重复添加！");
                    }
                });
            } else if (vo.getIsAdded() == 0) {
                if (vo.getCheck()) {
                    viewHolder.checkBox.setImageResource(R.drawable.circle_check_icon2);
                } else {
                    viewHolder.checkBox.setImageResource(R.drawable.circle_check_icon1);
                }
                viewHolder.checkBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Flipping first means the count sent to the left list already reflects
                        // this tap. For example, going from 1 to 2 checked courses in dept 7 sets
                        // that department's badge to 2.
                        vo.setCheck(!vo.getCheck());
                        leftAdapter.setRightSumNumber(vo.getDeptId(), getCheckIds().size());
                        SearchCourseResultDepartmentAdapterRight.this.notifyDataSetChanged();
                        // The selection total comes from the activity's getCheckAll3Ids, not from
                        // this list's count.
                        activity.setTvSelectSum3(String.valueOf(activity.getCheckAll3Ids().size()));
                    }
                });
            }
        } else {
            //推送模式
            if (vo.getIsPushed() == 1) {//已经推送checkBox始终为true
                viewHolder.checkBox.setImageResource(R.drawable.circle_check_icon3);
                viewHolder.checkBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        activity.showToast("该课程已经推送，请勿重复推送！");
                    }
                });
            } else if (vo.getIsPushed() == 0) {//未推送
                if (vo.getCheck()) {
                    viewHolder.checkBox.setImageResource(R.drawable.circle_check_icon2);
                } else {
                    viewHolder.checkBox.setImageResource(R.drawable.circle_check_icon1);
                }
                viewHolder.checkBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        vo.setCheck(!vo.getCheck());
                        leftAdapter.setRightSumNumber(vo.getDeptId(), getCheckIds().size());
                        SearchCourseResultDepartmentAdapterRight.this.notifyDataSetChanged();

                        activity.setTvSelectSum4(String.valueOf(activity.getCheckAll4Ids().size()));
                        // Shows the warning from the 21st selected course onward. The selection is
                        // not undone.
                        if (activity.getCheckAll4Ids().size() > 20) {
                            activity.showToast("单次推送建议20篇以内，超过50篇将限制推送");
                        }
                    }
                });
            }
        }

        // Recomputed on each bind from getCheckAll3Ids in either mode: main_blue while that list
        // is non-empty, modify_text_color otherwise.
        if (activity.getCheckAll3Ids().size() > 0) {
            activity.getActionBtn().setBackgroundColor(activity.getResources().getColor(R.color.main_blue));
        } else {
            activity.getActionBtn().setBackgroundColor(activity.getResources().getColor(R.color.modify_text_color));
        }


        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("id", String.valueOf(vo.getId()));
                bundle.putString("title", vo.getName());
                // The detail address joins the item's url, its id, a slash and the cached user id.
                bundle.putString("webUrl", vo.getUrl() + vo.getId() + "/" + CommonCacheUtil.getUserId());
                TransitionUtil.startActivity(activity, HospitalCourseDetailActivity.class, bundle);
            }
        });
        // nothing checked: reset the icons to their unchecked state
        if (!checkAllBtnTrue() && checkAllBtnFalse()) {
            if (SearchCourseMode.ADD_COURSE.equals(mode)) {
                if (vo.getIsAdded() == 0) {
                    viewHolder.checkBox.setImageResource(R.drawable.circle_check_icon1);
                } else if (vo.getIsAdded() == 1) {
                    viewHolder.checkBox.setImageResource(R.drawable.circle_check_icon3);
                }
            } else {
                if (vo.getIsPushed() == 0) {
                    viewHolder.checkBox.setImageResource(R.drawable.circle_check_icon1);
                } else if (vo.getIsPushed() == 1) {
                    viewHolder.checkBox.setImageResource(R.drawable.circle_check_icon3);
                }
            }
        }
        // The select-all control shows checked only when every row, added or pushed ones included,
        // has its flag set.
        activity.getCheckBtn().setCheck(checkAllBtnTrue());
        deptId = vo.getDeptId();
        return view;
    }

    /**
     * An empty list yields true because no row fails the test.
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
     * Also true for an empty list. It is true when no row is checked.
     */
    public Boolean checkAllBtnFalse() {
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
        // Counts only this adapter's rows. Added or pushed rows count if their flag is set.
        List<Long> checkids = new ArrayList<>();
        for (GuidanceClass vo : data) {
            if (vo.getCheck()) {
                checkids.add(Long.valueOf(vo.getId()));
            }
        }
        return checkids;
    }

    /**
     * Drops rows whose pushed flag is 1. With A checked and pushed and B checked and unpushed,
     * getCheckIds gives [A, B] and this gives [B].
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

    public long getDeptId() {
        return deptId;
    }

    /**
     * Flags every row, added or pushed ones included, then redraws. An empty list is left
     * untouched with no redraw.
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
