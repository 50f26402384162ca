/*
 * Renders a timeline of course pushes, one row per CoursePushForDiseaseVO. A date block made of a
 * dot, a month-day label and an optional days label appears only when monthDay is set. Each row
 * also shows the time and nurse name on one line, plus one single-line text view per course name,
 * built at bind time.
 */
package com.evnotra.care.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evnotra.care.R;
import com.evnotra.core.base.BaseActivity;
import com.evnotra.interact.vo.care.CoursePushForDiseaseVO;
import com.evnotra.nurse.utils.BaseUtil;

import java.util.ArrayList;
import java.util.List;

public class CoursePushForDiseaseAdapter extends BaseAdapter {

    private BaseActivity activity;
    private List<CoursePushForDiseaseVO> list = new ArrayList<>();

    public CoursePushForDiseaseAdapter(BaseActivity activity, List<CoursePushForDiseaseVO> list) {
        this.activity = activity;
        // Stores the given list itself without a null check, so the caller must pass a non-null
        // list and later changes to it show up here.
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @SuppressWarnings("ResourceType")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        final CoursePushForDiseaseVO vo = list.get(position);
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_disease_push_plan, null);
            viewHolder.tvAfterInHospital1 = (TextView) convertView.findViewById(R.id.tv_afterInHospital1);
            viewHolder.tvMonthDay1 = (TextView) convertView.findViewById(R.id.tv_monthDay1);
            viewHolder.ivBlueDot1 = (ImageView) convertView.findViewById(R.id.iv_blueDot1);
            viewHolder.tvHourMinuteNurseName1 = (TextView) convertView.findViewById(R.id.tv_hourMinuteNurseName1);
            viewHolder.llPushList = (LinearLayout) convertView.findViewById(R.id.ll_push_list);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // With no monthDay, the dot, the date and the days label are all hidden together; theDays
        // is only considered when a date is shown.
        if (BaseUtil.isEmpty(vo.getMonthDay())) {
            viewHolder.ivBlueDot1.setVisibility(View.GONE);
            viewHolder.tvAfterInHospital1.setVisibility(View.GONE);
            viewHolder.tvMonthDay1.setVisibility(View.GONE);
        } else {
            viewHolder.ivBlueDot1.setVisibility(View.VISIBLE);
            viewHolder.tvMonthDay1.setVisibility(View.VISIBLE);
            viewHolder.tvMonthDay1.setText(vo.getMonthDay());
            // theDays has its own visibility, so a row can show a date without the days label.
            if (BaseUtil.isEmpty(vo.getTheDays())) {
                viewHolder.tvAfterInHospital1.setVisibility(View.GONE);
            } else {
                viewHolder.tvAfterInHospital1.setVisibility(View.VISIBLE);
                viewHolder.tvAfterInHospital1.setText(vo.getTheDays());
            }
        }

        // Time and nurse name are joined by four spaces, e.g. "09:30" and "Li" become "09:30
        // Li".
        viewHolder.tvHourMinuteNurseName1.setText(vo.getHourMinute() + "    " + vo.getNurseName());

        // Clearing first is needed because a recycled row still holds the previous row's course
        // views; without it, names would pile up.
        viewHolder.llPushList.removeAllViews();
        // getCourseNames must not be null; each name gets its own single-line TextView that is cut
        // with an ellipsis at the end, at 14sp.
        for(String str:vo.getCourseNames()){
            TextView textView = new TextView(activity);
            textView.setSingleLine(true);
            textView.setEllipsize(TextUtils.TruncateAt.END);
            textView.setTextColor(Color.parseColor("#4A4A4A"));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            textView.setText(str);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // setMargins takes pixels, so the 10 below each name is 10 px and its size varies with
            // screen density.
            layoutParams.setMargins(0,0,0,10);
            viewHolder.llPushList.addView(textView,layoutParams);
        }


        return convertView;
    }

    class ViewHolder {
        TextView tvAfterInHospital1;
        TextView tvMonthDay1;
        ImageView ivBlueDot1;
        TextView tvHourMinuteNurseName1;
        LinearLayout llPushList;
    }
}
