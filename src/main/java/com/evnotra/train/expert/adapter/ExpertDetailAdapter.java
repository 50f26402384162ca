/*
 * Shows an expert's detail page as one mixed list of ExpertDetailDTO rows, each carrying its own
 * layout type. getItemViewType returns that type, so ListView only hands a row a recycled view of
 * the same type, and getView picks layout and binding from it. Type 1 binds a course card that
 * opens TrainCourseBuyActivity. Type 3 reuses QuestionAndAnswersAdapter's holder and bind for a
 * question. Types 0 and 2 share one title layout, and only type 2 is clickable. The list must be
 * non-null, since getCount reads its size directly.
 */
package com.evnotra.train.expert.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnotra.core.utils.TransitionUtil;
import com.evnotra.interact.vo.train.ExpertDetailDTO;
import com.evnotra.nurse.utils.StringUtils;
import com.evnotra.train.R;
import com.evnotra.train.activity.TrainCourseBuyActivity;
import com.evnotra.train.expert.QuestionsAndAnswersListActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 专家详情 list in four layout types: 0 the courses header, 1 a course (opens its purchase page),
 * 2 the Q&A header (opens the expert's whole Q&A list), 3 a question with its answer.
 */
public class ExpertDetailAdapter extends BaseAdapter {
    private Context context;
    private List<ExpertDetailDTO> data;

    public ExpertDetailAdapter(Context context, List<ExpertDetailDTO> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public ExpertDetailDTO getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Must cover every layout type the rows carry, 0 to 3, because ListView expects
        // getItemViewType to stay below this count.
        return 4;
    }

    @Override
    public int getItemViewType(int position) {
        return getItem(position).getLayoutType();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ExpertDetailDTO vo = getItem(position);
        int type = vo.getLayoutType();
        if (type == 1) {
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.train_item_expert_detail_course, null);
            }
            // Course views are looked up on every bind, since this branch keeps no holder. The
            // thumbnail is only loaded for http URLs; other values leave the image view as it was.
            ImageView ivThumb = (ImageView) convertView.findViewById(R.id.iv_subject_thumb);
            if (!StringUtils.isEmpty(vo.getCoverUrl()) && vo.getCoverUrl().startsWith("http")) {
                ImageLoader.getInstance().displayImage(vo.getCoverUrl(), ivThumb);
            }
            ((TextView) convertView.findViewById(R.id.tv_title)).setText(vo.getCourseName());
            ((TextView) convertView.findViewById(R.id.tv_content)).setText(vo.getExpertCourseName());
            ((TextView) convertView.findViewById(R.id.tv_hospital_sum)).setText(vo.getReadNum() + "人已学");
            ((TextView) convertView.findViewById(R.id.tv_class_hour)).setText("共" + vo.getClassHour() + "课时");
            ((TextView) convertView.findViewById(R.id.tv_price)).setText("￥" + StringUtils.formatMoneyNumber(vo.getPrice() / 100));
            // The shared course layout's original-price field is always hidden in this list.
            convertView.findViewById(R.id.tv_original_price).setVisibility(View.GONE);
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putLong("courseId", vo.getId());
                    bundle.putBoolean("addReadNumber", true);
                    // courseType 1 maps to classType 4 and courseType 2 to 5. Any other course
                    // type sends no classType, while courseId and addReadNumber are always sent.
                    if (vo.getCourseType() == 1) {
                        bundle.putInt("classType", 4);
                    } else if (vo.getCourseType() == 2) {
                        bundle.putInt("classType", 5);
                    }
                    TransitionUtil.startActivity(context, TrainCourseBuyActivity.class, bundle);
                }
            });
        } else if (type == 3) {
            // Question rows use QuestionAndAnswersAdapter's layout, holder and bind, so they look
            // the same as in the full Q&A list. Because view types keep recycling apart, a type 3
            // view always carries that holder in its tag.
            QuestionAndAnswersAdapter.ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.train_item_question_and_answers_list, null);
                holder = new QuestionAndAnswersAdapter.ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (QuestionAndAnswersAdapter.ViewHolder) convertView.getTag();
            }
            QuestionAndAnswersAdapter.bind(holder, vo.getAskIcon(), vo.getAskUserName(), vo.getQuestionName(), vo.getQuestionTime(), vo.getAnswer());
        } else {
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.train_item_train_title, null);
            }
            ((TextView) convertView.findViewById(R.id.tv_title)).setText(vo.getName());
            // The listener is reset on every bind, to null for type 0. A recycled title row
            // therefore never keeps the Q&A click of an earlier type 2 row.
            convertView.setOnClickListener(type != 2 ? null : new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    // The expert id is sent as a string, together with the expert's name and type
                    // 0.
                    bundle.putString("id", String.valueOf(vo.getExpertId()));
                    bundle.putString("name", vo.getExpertName());
                    bundle.putInt("type", 0);
                    TransitionUtil.startActivity(context, QuestionsAndAnswersListActivity.class, bundle);
                }
            });
        }
        return convertView;
    }
}
