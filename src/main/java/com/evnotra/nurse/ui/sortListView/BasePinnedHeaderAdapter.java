/*
 * Flattens an ordered map of titled groups into one row list, remembering each group's first flat
 * position. The SectionIndexer methods convert between flat positions and group indexes.
 * getPinnedHeaderState and configurePinnedHeader use those conversions to tell
 * PinnedHeaderListView how to draw the header for the top row. onScroll feeds that view the first
 * visible adapter position. The check helpers update the rows that are Person instances.
 */
package com.evnotra.nurse.ui.sortListView;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;

import com.evnotra.nurse.vo.Person;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Adapter over letter groups (map key = section title, value = its rows, in map order): the rows
 * of all groups form one flat list; it feeds the pinned header of a PinnedHeaderListView while the
 * list scrolls.
 */
public abstract class BasePinnedHeaderAdapter<T> extends BaseAdapter
        implements SectionIndexer, AbsListView.OnScrollListener, PinnedHeaderListView.PinnedHeaderAdapter {
    protected Context context;
    protected LayoutInflater inflater;
    protected List<T> datas = new ArrayList<>();
    protected List<String> sections = new ArrayList<>();
    /** Flat position of the first row of each section. */
    protected List<Integer> positions = new ArrayList<>();

    /**
     * Example: {"A": [a1, a2], "B": [b1]} gives datas [a1, a2, b1], sections [A, B] and positions
     * [0, 2].
     */
    public BasePinnedHeaderAdapter(Context context, LinkedHashMap<String, List<T>> map) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        if (map != null) {
            for (Map.Entry<String, List<T>> e : map.entrySet()) {
                sections.add(e.getKey());
                // Recorded before the rows are added, so it is the group's first flat index. An
                // empty or null group gets the same index as the group that follows it.
                positions.add(datas.size());
                if (e.getValue() != null) {
                    datas.addAll(e.getValue());
                }
            }
        }
    }

    protected abstract View getListView(int position, View convertView, ViewGroup parent);

    protected abstract void setHeaderContent(View header, String section);

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        // Out-of-range positions give null instead of throwing.
        return position >= 0 && position < datas.size() ? datas.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Ids are flat positions, so they change when rows are added or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getListView(position, convertView, parent);
    }

    @Override
    public Object[] getSections() {
        return sections.toArray();
    }

    @Override
    public int getPositionForSection(int section) {
        if (section < 0 || section >= positions.size()) {
            return -1;
        }
        return positions.get(section);
    }

    @Override
    public int getSectionForPosition(int position) {
        if (position < 0 || position >= datas.size()) {
            return -1;
        }
        // Linear scan that keeps the last section starting at or before the position. With
        // positions [0, 2, 2] (empty middle group), position 2 yields section 2, so empty groups
        // are never chosen.
        int section = 0;
        for (int i = 0; i < positions.size(); i++) {
            if (positions.get(i) <= position) {
                section = i;
            }
        }
        return section;
    }

    @Override
    public int getPinnedHeaderState(int position) {
        if (position < 0 || getCount() == 0) {
            return PINNED_HEADER_GONE;
        }
        // The last row of a section pushes the header. With positions [0, 2], position 1 is in
        // section 0, next is 2, and 1 == 2 - 1 gives PUSHED_UP. In the last section next is -1, so
        // the result is VISIBLE.
        int next = getPositionForSection(getSectionForPosition(position) + 1);
        if (next != -1 && position == next - 1) {
            return PINNED_HEADER_PUSHED_UP;
        }
        return PINNED_HEADER_VISIBLE;
    }

    @Override
    public void configurePinnedHeader(View header, int position) {
        // For a position past the end the section is -1 and the header keeps its old content.
        int section = getSectionForPosition(position);
        if (section >= 0 && section < sections.size()) {
            setHeaderContent(header, sections.get(section));
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (view instanceof PinnedHeaderListView) {
            PinnedHeaderListView list = (PinnedHeaderListView) view;
            // firstVisibleItem counts the ListView's own header views, which the flat positions
            // don't include. A negative result, while such a header is on top, makes the state
            // GONE.
            list.configureHeaderView(firstVisibleItem - list.getHeaderViewsCount());
        }
    }

    /** Ids of the checked rows, in list order. */
    public List<String> getCheckids() {
        List<String> ids = new ArrayList<>();
        for (T item : datas) {
            // Rows that are not Person are never reported.
            if (item instanceof Person && ((Person) item).isCheck()) {
                ids.add(((Person) item).getId());
            }
        }
        return ids;
    }

    /**
     * Sets the check of every row with this id; tagStatus is the value before the tap (1 becomes 0,
     * anything else 1), so the rebinding rows show the new state.
     */
    protected void checkItemsByPaperId(boolean isCheck, String key, int tagStatus) {
        for (T item : datas) {
            // Every row with the id is updated, and a null key matches nothing. The list is
            // refreshed even when no row matched.
            if (item instanceof Person && key != null && key.equals(((Person) item).getId())) {
                ((Person) item).setCheck(isCheck);
                ((Person) item).setTagStatus(tagStatus == 1 ? 0 : 1);
            }
        }
        notifyDataSetChanged();
    }
}
