/*
 * Renders patient rows for a pinned-header list built from a map of section keys to lists. Each
 * row shows the patient's name and picture, a section header on the first row of its section, and
 * a check icon recomputed from the patient's tag status on every bind. Tapping the icon hands the
 * requested state to the base adapter's checkItemsByPaperId. The pinned header text comes from the
 * same constChar array and IConstChar flags the constructor gives the letter indexer.
 */
package com.evnotra.care.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evnotra.care.R;
import com.evnotra.nurse.ui.sortListView.BasePinnedHeaderAdapter;
import com.evnotra.nurse.ui.sortListView.LetterIndexer;
import com.evnotra.nurse.vo.Person;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * 选择患者adapter
 */
public class AddPatientListViewAdapter<T> extends BasePinnedHeaderAdapter<T> {

	private LinkedHashMap<String, List<T>> personMpas;
	private LetterIndexer.IConstChar iConstChar;
	private String[] constChar;

	/**
	 * Gives the letter indexer the same constChar, group index, item index and flag callback that
	 * setHeaderContent reads, so both work from one set of values.
	 */
	public AddPatientListViewAdapter(Context context, LinkedHashMap<String, List<T>> mMap, ListView listView,
			LetterIndexer letterIndexer, String[] constChar, int groupIndex, int itemIndex,
			LetterIndexer.IConstChar iConstChar) {
		super(context, mMap);
		personMpas = mMap;
		this.constChar = constChar;
		this.iConstChar = iConstChar;
		letterIndexer
				.setConstChar(constChar, groupIndex, itemIndex, iConstChar);
	}

	@Override
	protected View getListView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_add_patient, null);

			viewHolder.header = (TextView) convertView
					.findViewById(R.id.pinnedheaderlistview_header);
			viewHolder.brandName = (TextView) convertView
					.findViewById(R.id.brand_name);
			viewHolder.tvAttentionImg = (ImageView) convertView
					.findViewById(R.id.tv_attention_img);
			viewHolder.btnPatient = (ImageView) convertView
					.findViewById(R.id.btn_patient);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		convertView.setBackgroundResource(R.drawable.app_listview_item_bg);
		if (datas != null) {
			int section = getSectionForPosition(position);
			// Items are cast to Person, so the map's lists must hold Person objects or the cast
			// throws.
			final Person brandItem = (Person) getItem(position);
			if (brandItem != null) {
				// The header shows only where its section starts: if a section begins at position
				// 5, row 5 shows it and rows 6 onward hide it, which also clears a header left on
				// a recycled view.
				if (getPositionForSection(section) == position) {
					viewHolder.header.setVisibility(View.VISIBLE);
					viewHolder.header.setText(sections.get(section));
					viewHolder.header.setBackgroundColor(context//设置背景颜色
							.getResources().getColor(R.color.gray_row));
				} else {
					viewHolder.header.setVisibility(View.GONE);
				}
				String brandName = brandItem.getName();
				if (brandName != null)
					viewHolder.brandName.setText(brandName);
				// An empty image id skips loading and clears the picture a recycled row may carry.
				if(!brandItem.getImgId().isEmpty())
				ImageLoader.getInstance().displayImage(
						brandItem.getImgId(), viewHolder.tvAttentionImg);
				else {
					ImageLoader.getInstance().cancelDisplayTask(viewHolder.tvAttentionImg);
					viewHolder.tvAttentionImg.setImageDrawable(null);
				}
				// The flag is overwritten from tagStatus on each bind (1 means checked), so a flag
				// set elsewhere lasts only until the row is redrawn.
				if (brandItem.getTagStatus() == 1) {
					brandItem.setCheck(true);
				}else{
					brandItem.setCheck(false);
				}
				if (brandItem.isCheck()) {
					viewHolder.btnPatient
							.setImageResource(R.drawable.circle_check_icon2);
				} else {
					viewHolder.btnPatient
							.setImageResource(R.drawable.circle_check_icon1);
				}
				//选择按钮
				viewHolder.btnPatient.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						// The listener does not flip the flag itself; it passes the inverted state
						// with the id and tag status to the base class.
						checkItemsByPaperId(!brandItem.isCheck(),
								 brandItem.getId() ,brandItem.getTagStatus());
					}
				});
				
			}
		}
		return convertView;
	}

	@Override
	protected void setHeaderContent(View header, String section) {
		TextView textView = (TextView) header
				.findViewById(R.id.pinnedheaderlistview_header);
		// The checks run in order and the last true one wins, so isNormal overrides the constChar
		// text; if none holds, the header keeps its old text.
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

	class ViewHolder {
		private ImageView tvAttentionImg;
		private ImageView btnPatient;
		private TextView header; // 列表分类
		private TextView brandName; // 患者名称
	}
}
