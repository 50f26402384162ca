/*
 * Lists questions asked of an expert: the asker's avatar and name, the question and its time, and
 * the answer when there is one. The binding lives in the static bind method, which works on a
 * static ViewHolder, so ExpertDetailAdapter can draw its question rows with the same code and
 * layout. getView only supplies the fields of one QuestionRespDTO. setData replaces the list
 * without redrawing, and a null list shows no rows.
 */
package com.evnotra.train.expert.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evnotra.interact.vo.train.QuestionRespDTO;
import com.evnotra.nurse.utils.StringUtils;
import com.evnotra.train.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 问答列表: the asker, the question and its time, and the expert's answer when there is one.
 */
public class QuestionAndAnswersAdapter extends BaseAdapter {
    private Context context;
    private List<QuestionRespDTO> data;

    public QuestionAndAnswersAdapter(Context context, List<QuestionRespDTO> data) {
        this.context = context;
        this.data = data;
    }

    public List<QuestionRespDTO> getData() {
        return data;
    }

    public void setData(List<QuestionRespDTO> data) {
        this.data = data;
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public QuestionRespDTO getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.train_item_question_and_answers_list, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // getItem is called once per field, and every call returns the same list entry.
        bind(holder, getItem(position).getAskIcon(), getItem(position).getAskUserName(), getItem(position).getQuestionName(),
                getItem(position).getQuestionTime(), getItem(position).getAnswer());
        return convertView;
    }

    /**
     * Resets every view it owns on each call, so a recycled holder never shows the previous row's
     * avatar or answer.
     */
    static void bind(ViewHolder holder, String askIcon, String askUserName, String question, String questionTime, String answer) {
        holder.ivHead.setImageResource(R.drawable.default_nurse_avatar);
        // Only http URLs are loaded; any other value keeps the default avatar set just above.
        if (!StringUtils.isEmpty(askIcon) && askIcon.startsWith("http")) {
            ImageLoader.getInstance().displayImage(askIcon, holder.ivHead);
        }
        holder.tvUserName.setText(askUserName);
        holder.tvQuestion.setText(question);
        holder.tvTime.setText(questionTime);
        // An empty answer hides the whole answer block, not only its text.
        if (StringUtils.isEmpty(answer)) {
            holder.laAnswers.setVisibility(View.GONE);
        } else {
            holder.laAnswers.setVisibility(View.VISIBLE);
            holder.tvAnswers.setText(answer);
        }
    }

    static class ViewHolder {
        ImageView ivHead;
        TextView tvUserName;
        TextView tvTime;
        TextView tvQuestion;
        LinearLayout laAnswers;
        TextView tvAnswers;

        /**
         * Looks the six views up once, when a row is inflated.
         */
        ViewHolder(View v) {
            ivHead = (ImageView) v.findViewById(R.id.iv_head);
            tvUserName = (TextView) v.findViewById(R.id.tv_user_name);
            tvTime = (TextView) v.findViewById(R.id.tv_time);
            tvQuestion = (TextView) v.findViewById(R.id.tv_question);
            laAnswers = (LinearLayout) v.findViewById(R.id.la_answers);
            tvAnswers = (TextView) v.findViewById(R.id.tv_answers);
        }
    }
}
