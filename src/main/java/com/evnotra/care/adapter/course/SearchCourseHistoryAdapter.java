/*
 * Shows the course search history as one flat list that mixes section header rows and entry rows,
 * chosen per item by its layout type. Header rows (layout type 0) show a fixed title picked by the
 * item's type, and entry rows (layout type 1) show the stored search text.
 */
package com.evnotra.care.adapter.course;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evnotra.care.R;
import com.evnotra.interact.vo.care.course.SearchCourseVO;
import com.evnotra.nurse.utils.BaseUtil;

import java.util.ArrayList;
import java.util.List;

public class SearchCourseHistoryAdapter extends BaseAdapter {

    private List<SearchCourseVO> data = new ArrayList<>();
    private Activity activity;

    /**
     * A non-empty list is kept by reference, and getData hands back that same list, so changes
     * made through getData are what getView reads.
     */
    public SearchCourseHistoryAdapter(Activity activity, List<SearchCourseVO> data) {
        if (!BaseUtil.isEmpty(data)) {
            this.data = data;
        }
        this.activity = activity;
    }

    public List<SearchCourseVO> getData(){return data;}

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public SearchCourseVO getItem(int i) {
        return data.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    /**
     * Must return 0 or 1 to fit the two view types, so recycled views come from rows of the same
     * layout and the holder field used below is the one that was filled at inflation.
     */
    @Override
    public int getItemViewType(int position) {
        return data.get(position).getLayoutType();
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder tag;
        SearchCourseVO vo = data.get(i);
        if (view == null) {
            tag = new ViewHolder();
            if (vo.getLayoutType() == 0) {
                view = LayoutInflater.from(activity).inflate(R.layout.item_search_history_type1, null);
                tag.type_title = (TextView) view.findViewById(R.id.type_title);
            } else if (vo.getLayoutType() == 1) {
                view = LayoutInflater.from(activity).inflate(R.layout.item_search_history_type2, null);
                tag.history_content = (TextView) view.findViewById(R.id.history_content);
            }
            view.setTag(tag);
        } else {
            tag = (ViewHolder) view.getTag();
        }
        if (vo.getLayoutType() == 0) {
            // Type 0 titles the section as search history and type 1 as frequent searches; any
            // other type leaves the previous text.
            if (vo.getType() == 0) {
                tag.type_title.setText("历史搜索");
            } else if (vo.getType() == 1) {
                tag.type_title.setText("常用搜索");
            }
        } else if(vo.getLayoutType() == 1){
            tag.history_content.setText(vo.getContent());
        }
        return view;
    }

    class ViewHolder {
        TextView type_title;
        TextView history_content;
    }
}
