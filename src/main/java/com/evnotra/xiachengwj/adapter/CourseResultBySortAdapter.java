/*
 * Turns a two-level tree of guidance categories into one flat list of parent rows (layout type 0)
 * each followed by its child rows (layout type 1), and binds it with two row layouts. Expand and
 * collapse, selection and the parent check state are all flags on the flattened
 * SearchCourseResultVO rows, changed by the click listeners through helper methods that then call
 * notifyDataSetChanged. parseInnerData must run before anything else reads innerData, which the
 * constructor does when given a non-empty list. getCheckids reports the selected child ids for the
 * caller.
 */
package com.evnotra.xiachengwj.adapter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evnotra.core.base.BaseActivity;
import com.evnotra.core.utils.TransitionUtil;
import com.evnotra.nurse.utils.BaseUtil;
import com.evnotra.xiachengwj.R;
import com.evnotra.xiachengwj.education_course.activity.HomeCourseDetailActivity;
import com.evnotra.xiachengwj.vo.GuidanceClass;
import com.evnotra.xiachengwj.vo.SearchCourseResultVO;

import java.util.ArrayList;
import java.util.List;

public class CourseResultBySortAdapter extends BaseAdapter {
    private BaseActivity activity;
    /**
     * Holds the caller's tree unchanged; all display and selection state lives in innerData built
     * from it.
     */
    private List<GuidanceClass> outerData = new ArrayList<>();
    private List<SearchCourseResultVO> innerData = new ArrayList<>();

    public CourseResultBySortAdapter(BaseActivity activity, List<GuidanceClass> outerData) {
        this.activity = activity;
        if (!BaseUtil.isEmpty(outerData)) {
            this.outerData = outerData;
            parseInnerData();
        }
    }

    /**
     * 将两级分类展开成一维列表
     */
    private void parseInnerData() {
        // Example: two parents, the first with three children and the second with none, flatten to
        // five rows: P1, C1, C2, C3, P2, with each child's parentId copied from its parent class.
        if (!BaseUtil.isEmpty(outerData)) {
            innerData = new ArrayList<>();
            for (GuidanceClass guide : outerData) {
                SearchCourseResultVO result = new SearchCourseResultVO();
                result.setName(guide.getName());
                result.setLayoutType(0);
                // Every parent row gets hasChild true, even one with no children, so its expand or
                // collapse switch is shown.
                result.setHasChild(true);
                result.setIsCheck(false);
                result.setId(guide.getId());
                innerData.add(result);

                if (!BaseUtil.isEmpty(guide.getChildGuidances())) {
                    for (GuidanceClass innerGuide : guide.getChildGuidances()) {
                        SearchCourseResultVO innerResult = new SearchCourseResultVO();
                        innerResult.setId(innerGuide.getId());
                        // Child rows carry their parent's id, which is how collapse, batch
                        // checking and the cascade find a parent's children.
                        innerResult.setParentId(innerGuide.getParentClass().getId());
                        innerResult.setName(innerGuide.getName());
                        innerResult.setDeptName(innerGuide.getDeptName());
                        innerResult.setImageId(innerGuide.getImageId());
                        innerResult.setLayoutType(1);
                        innerResult.setTitle(innerGuide.getTitle());
                        innerResult.setSerialNo(innerGuide.getSerialNo());
                        innerResult.setHasChild(false);
                        innerResult.setIsCheck(false);
                        innerData.add(innerResult);
                    }
                }
            }
        }
    }

    @Override
    public int getCount() {
        return innerData.size();
    }

    @Override
    public SearchCourseResultVO getItem(int i) {
        return innerData.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        // Two view types let the list recycle a type-0 view only for parent rows and a type-1 view
        // only for child rows, which is why each holder fills only the fields of its own layout.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // The returned layout type must be 0 or 1 to stay inside the range set by
        // getViewTypeCount.
        return innerData.get(position).getLayoutType();
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        final SearchCourseResultVO vo = innerData.get(i);
        ViewHolder holder;

        if (view == null) {
            holder = new ViewHolder();
            if (vo.getLayoutType() == 0) {
                view = LayoutInflater.from(activity).inflate(R.layout.item_search_course_type_zero, null);
                holder.check_box0 = (ImageButton) view.findViewById(R.id.check_box0);
                holder.title0 = (TextView) view.findViewById(R.id.title0);
                holder.switcher0 = (TextView) view.findViewById(R.id.switcher0);
            } else if (vo.getLayoutType() == 1) {
                view = LayoutInflater.from(activity).inflate(R.layout.item_search_course_type_one, null);
                holder.layout1 = (RelativeLayout) view.findViewById(R.id.layout1);
                holder.check_box1 = (ImageButton) view.findViewById(R.id.check_box1);
                holder.title1 = (TextView) view.findViewById(R.id.title1);
            }
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }


        if (vo.getLayoutType() == 0) {

            if (vo.isHasChild()) {
                holder.switcher0.setVisibility(View.VISIBLE);
            } else {
                holder.switcher0.setVisibility(View.INVISIBLE);
            }
            holder.title0.setText(vo.getName());
            // The label comes from the parent's hidden flag, which starts false, so a fresh parent
            // shows the collapse label.
            holder.switcher0.setText(vo.isHidden() ? "展开" : "收起");

            holder.switcher0.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    TextView sw = (TextView) view;
                    // Toggle state is kept on the parent row's hidden flag; the label is set from it.
                    if (!vo.isHidden()) {
                        sw.setText("展开");
                        vo.setIsHidden(true);
                        // Status 2 hides and status 1 shows every row whose parentId equals this
                        // parent's id; the parent row itself stays visible.
                        closeOrExpend(2, vo.getId());
                    } else {
                        sw.setText("收起");
                        vo.setIsHidden(false);
                        closeOrExpend(1, vo.getId());

                    }
                }
            });

            //当前选择的
            if (vo.isCheck()) {
                holder.check_box0.setImageResource(R.drawable.rectangle_check_icon1);
            } else {
                holder.check_box0.setImageResource(R.drawable.rectangle_uncheck_icon1);
            }

            holder.check_box0.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the inverted state, so one tap checks or unchecks the parent together
                    // with all of its children.
                    checkItemsBatchByParentId(!vo.isCheck(), vo.getId());
                }
            });
        } else if (vo.getLayoutType() == 1) {
            holder.title1.setText(vo.getName());
            holder.title1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putString("id", String.valueOf(vo.getId()));
                    bundle.putString("title", vo.getName());
                    TransitionUtil.startActivity(activity, HomeCourseDetailActivity.class, bundle);
                }
            });

            //收起时隐藏子条目
            if (vo.isHidden()) {
                // A collapsed child still occupies its list position; only its content layout is
                // set to GONE.
                holder.layout1.setVisibility(View.GONE);
            } else {
                holder.layout1.setVisibility(View.VISIBLE);
            }

            if (vo.isCheck()) {
                holder.check_box1.setImageResource(R.drawable.rectangle_check_icon1);
            } else {
                holder.check_box1.setImageResource(R.drawable.rectangle_uncheck_icon1);

            }
            holder.check_box1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Toggles this child and recomputes the parent's check flag before redrawing,
                    // so the parent box follows its children.
                    checkSubCascadeParent(vo);
                    notifyDataSetChanged();
                }
            });
        }

        return view;
    }

    //checkBox级联【两级】
    private void checkSubCascadeParent(SearchCourseResultVO vo) {
        // Checking a child: the scan looks at siblings with the same parentId, and if any other
        // sibling is still unchecked the parent is left unchecked. Example: children A and B under
        // P, B already checked, tapping A checks A, finds no differing sibling and checks P.
        if (!vo.isCheck()) {
            vo.setIsCheck(!vo.isCheck());
            Boolean allSelectFlag = true;
            SearchCourseResultVO parent = null;
            for (SearchCourseResultVO bean : innerData) {
                if (vo.getParentId() == bean.getId() && bean.getLayoutType() == 0) {
                    //找到0版块的数据
                    parent = bean;
                } else {
                    if (vo.getParentId() == bean.getParentId() && bean.getLayoutType() == 1) {
                        //找到0版块的子条目
                        if (bean.isCheck() != vo.isCheck() && bean.getId() != vo.getId()) {
                            allSelectFlag = false;
                            break;
                        }
                    }
                }
            }
            if (allSelectFlag)
                parent.setIsCheck(true);
            else
                parent.setIsCheck(false);
        } else {

            // Unchecking a child: the nested scan only runs when a type-0 row shares the child's
            // parentId; if no differing child row is found the parent ends up unchecked, otherwise
            // checked.
            vo.setIsCheck(!vo.isCheck());
            Boolean allSelectFlag = true;
            SearchCourseResultVO parent = null;
            for (SearchCourseResultVO bean : innerData) {
                if (vo.getParentId() == bean.getId() && bean.getLayoutType() == 0) {
                    //找到0版块的数据
                    parent = bean;
                } else {
                    if (vo.getParentId() == bean.getParentId() && bean.getLayoutType() == 0) {
                        for (SearchCourseResultVO bean1 : innerData) {
                            if (bean1.getLayoutType() == 1) {
                                if (bean1.isCheck() != vo.isCheck() && bean1.getId() != vo.getId()) {
                                    allSelectFlag = false;
                                    break;
                                }
                            }
                        }

                    }
                }
            }

            //子条目取消了选择后会进入本分支
            if (allSelectFlag)
                parent.setIsCheck(false);
            else
                parent.setIsCheck(true);
        }
    }

    //控制收缩展开 1是展开 2是收缩
    private void closeOrExpend(int status, long parentId) {
        // Only rows whose parentId matches are changed; a status other than 1 or 2 changes nothing
        // but still triggers a redraw.
        if (!BaseUtil.isEmpty(innerData)) {
            for (SearchCourseResultVO vo : innerData) {
                if (parentId == vo.getParentId()) {
                    if (1 == status) {
                        vo.setIsHidden(false);
                    } else if (2 == status) {
                        vo.setIsHidden(true);
                    }
                }
            }
            notifyDataSetChanged();
        }
    }

    //ID 为自己或者父id的条目都会被统一批量操作
    private void checkItemsBatchByParentId(boolean checkedStatus, long parentId) {
        // Matches both the parent row by id and its children by parentId, so a single call keeps
        // the parent box and its children in the same state.
        if (!BaseUtil.isEmpty(innerData)) {
            for (SearchCourseResultVO vo : innerData) {
                if (parentId == vo.getParentId() || parentId == vo.getId()) {
                    vo.setIsCheck(checkedStatus);
                }
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Sets every row, parents included, so the parent boxes match the children after a select-all
     * or clear-all.
     */
    public void checkAllItems(boolean checkedStatus) {
        if (!BaseUtil.isEmpty(innerData)) {
            for (SearchCourseResultVO vo : innerData) {
                vo.setIsCheck(checkedStatus);
            }
            notifyDataSetChanged();
        }
    }

    public List<Long> getCheckids() {
        List<Long> checkids = new ArrayList<>();
        for (SearchCourseResultVO vo : innerData) {
            // Only child rows (layout type above 0) are reported; parent category rows are never
            // returned even when checked.
            if (vo.getLayoutType() > 0) {
                if (vo.isCheck()) {
                    checkids.add(vo.getId());
                }
            }
        }
        return checkids;
    }

    class ViewHolder {
        ImageButton check_box0;
        TextView title0;
        TextView switcher0;

        RelativeLayout layout1;
        ImageButton check_box1;
        TextView title1;
    }
}
