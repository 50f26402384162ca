/*
 * Displays grouped list data with a pinned section header and configurable header labels. The
 * constructor configures the passed LetterIndexer and keeps the constant labels and mode flags for
 * header drawing. getListView creates or recycles each row, shows its in-row header only on the
 * first row of a section, and lets the caller's HandleViewHolder build and fill the row.
 * setHeaderContent picks the pinned header's text from the mode flags. getData inserts a single
 * "出院患者" placeholder when the list is empty.
 */
package com.evnotra.nurse.ui.sortListView;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.evnotra.nurse.ui.R;
import com.evnotra.nurse.utils.BaseUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * ListView的通用显示Adapter(加入了自定义显示view)
 */
public class PinnedHeaderListViewAdapter extends BasePinnedHeaderAdapter<ClusteredData> {
    private DisplayImageOptions options;
    private HandleViewHolder handleViewHolder;

    /**
     * Callback pair that lets the caller own the row layout: initViewHolder inflates the row and
     * binds its views once, and setViewHolder fills them for every bind.
     */
    public interface HandleViewHolder {
        public PinnedHeaderObject initViewHolder(PinnedHeaderObject pinnedHeaderObject,
                                                 LayoutInflater inflater, View view, ViewHolder viewHolder);

        /**
         * 为一个view设置自定义数据
         * 
         * @param view
         * @param viewHolder
         * @param data
         */
        public void setViewHolder(View view, ViewHolder viewHolder,
                ClusteredData data);

    }

    private LetterIndexer.IConstChar iConstChar;
    private String[] constChar;

    /**
     * Hands the constant labels, the two lengths and the mode callback to the letter indexer. It
     * also keeps constChar and iConstChar, which setHeaderContent reads later.
     */
    public PinnedHeaderListViewAdapter(Context context,
            LinkedHashMap<String, List<ClusteredData>> mMap, ListView mListView,
            LetterIndexer letterIndexer, String[] constChar, int length1,
            int length2, LetterIndexer.IConstChar iConstChar,
            HandleViewHolder handleViewHolder) {
        super(context, mMap);
        letterIndexer.setConstChar(constChar, length1, length2, iConstChar);
        this.constChar = constChar;
        this.iConstChar = iConstChar;
        this.handleViewHolder = handleViewHolder;
    }

    @Override
    protected View getListView(int position, View view, ViewGroup parent) {
        ViewHolder viewHolder;
        // A new row gets its layout from initViewHolder; the returned holder is stored as the tag
        // so a recycled row skips inflation and findViewById.
        if (view == null) {
            viewHolder = new ViewHolder();
            PinnedHeaderObject pinnedHeaderObject = handleViewHolder
                    .initViewHolder(new PinnedHeaderObject(), inflater, view,
                            viewHolder);
            view = pinnedHeaderObject.view;
            viewHolder = pinnedHeaderObject.viewHolder;
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // Reset on every bind, so a recycled row never keeps a background set elsewhere.
        view.setBackgroundResource(R.drawable.app_listview_item_bg);
        if (datas != null) {
            int section = getSectionForPosition(position);
            ClusteredData brandItem = (ClusteredData) getItem(position);
            if (brandItem != null) {
                // Only the first row of each section shows the in-row header. If a section starts
                // at position 3, row 3 shows the header and row 4 hides it. Hiding it explicitly
                // matters because a recycled row may still show an old header.
                if (getPositionForSection(section) == position) {
                    viewHolder.header.setVisibility(View.VISIBLE);
                    viewHolder.header.setText(sections.get(section));
                    viewHolder.header.setBackgroundColor(context.getResources().getColor(R.color.gray_row));
                } else {
                    viewHolder.header.setVisibility(View.GONE);
                }
                handleViewHolder.setViewHolder(view, viewHolder, brandItem);

            }
        }
        return view;
    }

    @Override
    protected void setHeaderContent(View header, String section) {
        TextView textView = (TextView) header
                .findViewById(R.id.pinnedheaderlistview_header);
        // The checks run in order, so if more than one flag is true the last matching one wins.
        // The constant modes read constChar[1], so constChar needs at least two entries.
        if (iConstChar.isOnlyOneElement()) {
            textView.setText(constChar[1]);
        }
        if (iConstChar.isElement()) {
            textView.setText(constChar[1]);
        }
        if (iConstChar.isNormal()) {
            textView.setText(section);
        }
    }

    //数据为空时，加入一条自定义的“出院患者”项
    public List<ClusteredData> getData(){
        // The placeholder is flagged with setSelfDef(true) and id "0", so row code can tell it
        // apart from real entries.
        if (BaseUtil.isEmpty(datas)){
            ClusteredData Def = new ClusteredData();
            Def.setName("出院患者");
            Def.setSelfDef(true);
            Def.setId("0");
            datas.add(Def);
        }
        return datas;
    }

    public class PinnedHeaderObject {
        public View view;
        public ViewHolder viewHolder;
    }

}
