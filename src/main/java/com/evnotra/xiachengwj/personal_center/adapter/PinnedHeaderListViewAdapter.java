/*
 * Renders letter-sectioned person lists with pinned section headers, building on
 * BasePinnedHeaderAdapter, which supplies context, inflater, datas, sections and the section and
 * position lookups. The hosting activity's type picks the row layout and behaviour: patient-area
 * style screens show names only, PeopleManageActivity adds avatars, and any other host shows a
 * name and image and opens the patient's attention page on tap. The constructor hands the constant
 * section labels and bounds to the LetterIndexer, and setHeaderContent uses the same labels with
 * the IConstChar flags to title the pinned header. getData inserts a placeholder entry when the
 * list is empty.
 */
package com.evnotra.xiachengwj.personal_center.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evnotra.core.utils.TransitionUtil;
import com.evnotra.nurse.ui.sortListView.BasePinnedHeaderAdapter;
import com.evnotra.nurse.ui.sortListView.LetterIndexer;
import com.evnotra.nurse.utils.BaseUtil;
import com.evnotra.nurse.vo.Person;
import com.evnotra.xiachengwj.R;
import com.evnotra.xiachengwj.home_patient.activity.InpatientAreaActivity;
import com.evnotra.xiachengwj.home_patient.activity.SwitchBedsActivity;
import com.evnotra.xiachengwj.personal_center.activity.ApplySearchHospitalActivity;
import com.evnotra.xiachengwj.personal_center.activity.PatientMyAttentionActivity;
import com.evnotra.xiachengwj.personal_center.activity.PeopleManageActivity;
import com.evnotra.xiachengwj.utils.Constants;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * View adapter for the pinned listview
 */
public class PinnedHeaderListViewAdapter<T> extends BasePinnedHeaderAdapter<T> {

    /**
     * Supplies the flags that setHeaderContent checks to choose between a constant label and the
     * section title.
     */
    private LetterIndexer.IConstChar iConstChar;
    /**
     * setHeaderContent reads index 1, so the array needs at least two entries whenever either
     * constant flag is set.
     */
    private String[] constChar;
    /**
     * The default nurse avatar is shown while loading, for an empty URI and on failure, with disk
     * caching only; only the PeopleManageActivity branch uses these options.
     */
    private DisplayImageOptions options;

    public PinnedHeaderListViewAdapter(Context context,
                                       LinkedHashMap<String, List<T>> mMap, ListView listView,
                                       LetterIndexer letterIndexer, String[] constChar, int top, int bottom, LetterIndexer.IConstChar iConstChar) {
        super(context, mMap);
        // The indexer receives the same labels and IConstChar that setHeaderContent later reads.
        letterIndexer.setConstChar(constChar, top, bottom, iConstChar);
        this.constChar = constChar;
        this.iConstChar = iConstChar;
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_nurse_avatar)
                .showImageForEmptyUri(R.drawable.default_nurse_avatar)
                .showImageOnFail(R.drawable.default_nurse_avatar)
                .cacheInMemory(false).cacheOnDisk(true)
                .considerExifParams(true).build();

    }

    /**
     * The layout is chosen only when a row is first inflated; because context is fixed for the
     * adapter, every recycled row already has the layout for this host.
     */
    protected View getListView(int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // These three hosts share a layout without an image view, so tvAttentionImg stays null
            // for them and their binding branch never touches it.
            if (context instanceof InpatientAreaActivity || context instanceof SwitchBedsActivity
                    || context instanceof ApplySearchHospitalActivity) {
                convertView = inflater.inflate(
                        R.layout.item_patient_area, null);
                viewHolder.header = (TextView) convertView
                        .findViewById(R.id.pinnedheaderlistview_header);
                viewHolder.brandName = (TextView) convertView
                        .findViewById(R.id.tv_name);
            } else {
                if (context instanceof PeopleManageActivity) {
                    convertView = inflater.inflate(R.layout.item_list_people,
                            null);
                    viewHolder.header = (TextView) convertView
                            .findViewById(R.id.pinnedheaderlistview_header); // 首拼的显示
                    viewHolder.brandName = (TextView) convertView
                            .findViewById(R.id.tv_name);
                    viewHolder.tvAttentionImg = (ImageView) convertView.findViewById(R.id.img_avatar);
                } else {
                    convertView = inflater.inflate(R.layout.person_item,
                            null);
                    viewHolder.header = (TextView) convertView
                            .findViewById(R.id.pinnedheaderlistview_header);
                    viewHolder.brandName = (TextView) convertView
                            .findViewById(R.id.brand_name);
                    viewHolder.tvAttentionImg = (ImageView) convertView.findViewById(R.id.tv_attention_img);
                }
            }
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The background is reset on every bind, whatever the row held before.
        convertView
                .setBackgroundResource(R.drawable.app_listview_item_bg);
        // <code>position</code>所在的section
        if (datas == null)
            return convertView;
        // Both lookups come from the base adapter, and together they tell whether this row starts
        // its section.
        int section = getSectionForPosition(position);
        // Items are cast to Person, so the list is expected to hold Person entries whatever T is
        // declared as.
        final Person brandItem = (Person) getItem(position);
        // 当前<code>position</code>所在的section的起始位置是position的话就显示相应的section
        if (brandItem != null) {
            // The header shows only on a section's first row; if section "B" starts at position 4,
            // row 4 shows "B" on gray_row and rows 5 and 6 hide it.
            if (getPositionForSection(section) == position) {
                viewHolder.header.setVisibility(View.VISIBLE);
                viewHolder.header.setText(sections.get(section));
                viewHolder.header.setBackgroundColor(context
                        .getResources().getColor(R.color.gray_row));
            } else
                viewHolder.header.setVisibility(View.GONE);

            final String brandName = brandItem.getName();

            if (context instanceof InpatientAreaActivity
                    || context instanceof SwitchBedsActivity
                    || context instanceof ApplySearchHospitalActivity) {
                if (brandName != null)
                    viewHolder.brandName.setText(brandName);
            } else {
                if (context instanceof PeopleManageActivity) {
                    if (brandName != null) {
                        viewHolder.brandName.setText(brandName);
                    }
                    // An id starting with "http" is used as a full URL, and any other id is
                    // appended to GET_IMAGE_PREFIX; getImgId must be non-null.
                    if (brandItem.getImgId().startsWith("http")) {
                        ImageLoader.getInstance().displayImage(brandItem.getImgId(), viewHolder.tvAttentionImg,
                                options);
                    } else {
                        ImageLoader.getInstance().displayImage(Constants.GET_IMAGE_PREFIX + brandItem.getImgId(), viewHolder.tvAttentionImg,
                                options);
                    }
                } else {
                    if (brandName != null) {
                        viewHolder.brandName.setText(brandName);
                        // This layout loads the image without the default placeholder options; a
                        // row with an empty id clears the image a recycled view may carry.
                        if (!brandItem.getImgId().isEmpty()) {
                            ImageLoader.getInstance().displayImage(brandItem.getImgId(), viewHolder.tvAttentionImg);
                        } else {
                            ImageLoader.getInstance().cancelDisplayTask(viewHolder.tvAttentionImg);
                            viewHolder.tvAttentionImg.setImageDrawable(null);
                        }
                        // 点击跳转至患者详情
                        if (brandItem.getId() != null) {
                            // The click handler is only set when an id exists and is cleared
                            // otherwise; the id must parse as a long.
                            convertView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Bundle bundle = new Bundle();
                                    bundle.putLong("patientinhospitalId", Long.parseLong(brandItem.getId()));
                                    // Every tap from this list passes a source of 3.
                                    bundle.putInt("source", 3);
                                    TransitionUtil.startActivity(context, PatientMyAttentionActivity.class, bundle);
                                }
                            });
                        } else {
                            convertView.setOnClickListener(null);
                        }
                    }
                }
            }
        }

        return convertView;
    }

    /**
     * The checks run in order and a later true flag overwrites an earlier one, so isNormal wins
     * with the section title, either constant flag alone gives constChar[1], and with no flag set
     * the text is left unchanged.
     */
    protected void setHeaderContent(View header, String Title) {
        TextView textView = (TextView) header
                .findViewById(R.id.pinnedheaderlistview_header);
        if (iConstChar.isOnlyOneElement())
            textView.setText(constChar[1]);
        if (iConstChar.isElement())
            textView.setText(constChar[1]);
        if (iConstChar.isNormal())
            textView.setText(Title);
    }

    /**
     * Header and name exist in every layout, while tvAttentionImg is found only in the two layouts
     * that have an image.
     */
    class ViewHolder {
        private TextView header;
        private TextView brandName;
        private ImageView tvAttentionImg;
    }

    /**
     * When datas is empty, a self-defined Person with id "0" and a fixed name is appended to the
     * live list before it is returned, so the placeholder then appears in the list; a second call
     * finds the list non-empty and adds nothing.
     */
    public List<T> getData() {
        if (BaseUtil.isEmpty(datas)) {
            Person selfDef = new Person();
            selfDef.setName("出院患者");
            selfDef.setSelfDef(true);
            selfDef.setId("0");
            datas.add((T) selfDef);
        }
        return datas;
    }
}
