/*
 * Turns one wrong-answer record into a flat list of rows and renders it as a multi-layout list
 * adapter for a mistake review screen. The constructor and setData store the response DTO and call
 * paresData, which rebuilds the ItemValue list in display order: an optional CT stem, the question
 * stem, then either choice options plus one analysis row, or the correct and given blank answers
 * plus a blank analysis row. Each row's subType is also its Android view type, so getView inflates
 * and binds one of seven layouts by that number. Click handlers call back into the owning activity
 * to open the image gallery or the find-error popup.
 */
package com.evnotra.train.exam.adapter;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.evnotra.core.activity.ImageGalleryActivity;
import com.evnotra.core.utils.TransitionUtil;
import com.evnotra.interact.vo.train.WrongExerciseCollectionRespDTO;
import com.evnotra.nurse.ui.view.JustifyTextView;
import com.evnotra.nurse.utils.BaseUtil;
import com.evnotra.nurse.utils.StringUtils;
import com.evnotra.train.R;
import com.evnotra.train.exam.ExamDataSupport;
import com.evnotra.train.exam.ExamMistakesCollectionActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 错误回顾
 */

public class MistakeCollectionAdapter extends BaseAdapter implements ExamDataSupport {
    /**
     * Serves as the inflation context and drawable source, and receives showFigureOutPopup calls
     * from the find-error links.
     */
    private ExamMistakesCollectionActivity activity;
    /**
     * Read while building rows and again in getView, where its getType value decides whether the
     * find-error link is shown.
     */
    private WrongExerciseCollectionRespDTO respDTO;
    /**
     * Rows in display order; a row's index is its adapter position.
     */
    private List<ItemValue> data = new ArrayList<>();
    /**
     * Images are cached on disk but not in memory, and the EXIF orientation of a photo is
     * respected when it is decoded.
     */
    private DisplayImageOptions options = new DisplayImageOptions.Builder()
            .cacheInMemory(false)
            .cacheOnDisk(true)
            .considerExifParams(true)
            .build();
    /**
     * Rows are built immediately, so getCount is valid before the list first lays out.
     */
    public MistakeCollectionAdapter(ExamMistakesCollectionActivity activity, WrongExerciseCollectionRespDTO respDTO){
        this.activity = activity;
        this.respDTO = respDTO;
        paresData();
    }

    /**
     * Rebuilds the rows from the new record but does not call notifyDataSetChanged, so the caller
     * must refresh the list view afterwards.
     */
    public void setData(WrongExerciseCollectionRespDTO respDTO){
        this.respDTO = respDTO;
        paresData();
    }

    /**
     * Builds rows in the order they are shown. For example, a single-choice record with four
     * options yields a stem row (subType 0), four option rows (subType 1) and one analysis row
     * (subType 2), for six rows in all.
     */
    private void paresData(){
        // A null record leaves the previous rows untouched.
        if (respDTO == null) return;
        // Clearing first keeps repeated setData calls from appending a second copy of the
        // question.
        if (!BaseUtil.isEmpty(data)) data.clear();

        // Only a CT record gets this leading row, and it keeps type 6 so it can never match the
        // choice icon cases.
        if (respDTO.getExerciseType() == 6){//类型为6时是CT题,添加CT题内容
            ItemValue vo = new ItemValue();
            vo.setType(respDTO.getExerciseType());
            vo.setSubType(6);
            vo.setText(respDTO.getWrongExerciseCollectionContentRespDTO().getCtName());//ct内容
            vo.setImgUrl(respDTO.getWrongExerciseCollectionContentRespDTO().getCtImageUrl());
            data.add(vo);
        }

        //添加问题title
        ItemValue vo = new ItemValue();
        // For a CT record the stem takes the inner question type. For example, exerciseType 6 with
        // subExerciseType 2 gives the stem type 2, which selects the type-2 badge in getView.
        if (respDTO.getExerciseType() == 6){
            vo.setType(respDTO.getSubExerciseType());
        }else {
            vo.setType(respDTO.getExerciseType());
        }
        vo.setSubType(0);
        vo.setText(respDTO.getWrongExerciseCollectionContentRespDTO().getName());//问题
        vo.setImgUrl(respDTO.getWrongExerciseCollectionContentRespDTO().getImageUrl());
        data.add(vo);

        // Both the outer and inner types are checked, so a CT record whose inner question is a
        // blank or an essay also skips the option rows.
        if (respDTO.getExerciseType() != 5 && respDTO.getSubExerciseType() != 5
                && respDTO.getExerciseType() != 4 && respDTO.getSubExerciseType() != 4) {//判断是否不为填空题，填空题4,问答题5无选项

            //除5,4外，添加问题选项
            for (String str : respDTO.getWrongExerciseCollectionContentRespDTO().getItemList()) {
                ItemValue vo1 = new ItemValue();
                if (respDTO.getExerciseType() == 6){
                    vo1.setType(respDTO.getSubExerciseType());
                }else {
                    vo1.setType(respDTO.getExerciseType());
                }
                vo1.setSubType(1);
                vo1.setText(str);
                if (!StringUtils.isEmpty(str)) {
                    // The option's letter is the first character after trimming. For example, " B.
                    // text" gives "B".
                    String cStr = String.valueOf(str.trim().charAt(0));//获取选项首个char
                    // This is a substring test on the whole wrong-answer string. With wrongAnswer
                    // "AB", both the A and B options are marked selected.
                    if (respDTO.getWrongExerciseCollectionContentRespDTO().getWrongAnswer().contains(cStr)) {
                        vo1.setSelected(true);
                    }
                }
                data.add(vo1);
            }

            //添加文字描述等
            ItemValue vo2 = new ItemValue();
            // Unlike the stem and option rows, the analysis row keeps the outer exercise type;
            // getView ignores type for subType 2 anyway.
            vo2.setType(respDTO.getExerciseType());
            vo2.setSubType(2);
            vo2.setAnalyseMy(respDTO.getWrongExerciseCollectionContentRespDTO().getWrongAnswer());//你的答案：
            vo2.setAnalyseRight(respDTO.getWrongExerciseCollectionContentRespDTO().getRightAnswer());//正确答案
            vo2.setText(respDTO.getWrongExerciseCollectionContentRespDTO().getExplainStr());//解析
            data.add(vo2);

        } else {

            //填空,问答,区分正误答案
            //正误答案
            String rightAnswerArrayStr = respDTO.getWrongExerciseCollectionContentRespDTO().getRightAnswer();
            // Only a JSON array string produces answer rows; any other value adds nothing for the
            // correct answers.
            if (StringUtils.isJsonArrayStr(rightAnswerArrayStr)) {//判断是否为json格式的数组字符串
                List<String> rightList = JSON.parseArray(rightAnswerArrayStr, String.class);
                if (!BaseUtil.isEmpty(rightList)) {
                    for (int i = 0; i < rightList.size(); i++) {
                        ItemValue vo1 = new ItemValue();
                        if (respDTO.getExerciseType() == 6){
                            vo1.setType(respDTO.getSubExerciseType());
                        }else {
                            vo1.setType(respDTO.getExerciseType());
                        }
                        vo1.setSubType(3);
                        // An empty entry is shown as a placeholder instead of a blank line. For
                        // example, ["a",""] gives rows "a" and "空".
                        if (StringUtils.isEmpty(rightList.get(i))) {
                            vo1.setText("空");
                        } else {
                            vo1.setText(rightList.get(i));
                        }
                        // Only the first row of the group shows the hint header, so the label
                        // appears once above all its entries.
                        if (i == 0) vo1.setShowHint(true);
                        data.add(vo1);
                    }
                }
            }
            // The given answers are parsed the same way and appended after all the correct-answer
            // rows, with subType 4.
            String myAnswerArrayStr = respDTO.getWrongExerciseCollectionContentRespDTO().getWrongAnswer();
            if (StringUtils.isJsonArrayStr(myAnswerArrayStr)) {
                List<String> myList = JSON.parseArray(myAnswerArrayStr, String.class);
                if (!BaseUtil.isEmpty(myList)) {
                    for (int i = 0; i < myList.size(); i++) {
                        ItemValue vo1 = new ItemValue();
                        if (respDTO.getExerciseType() == 6){
                            vo1.setType(respDTO.getSubExerciseType());
                        }else {
                            vo1.setType(respDTO.getExerciseType());
                        }
                        vo1.setSubType(4);
                        if (StringUtils.isEmpty(myList.get(i))) {
                            vo1.setText("空");
                        } else {
                            vo1.setText(myList.get(i));
                        }
                        if (i == 0) vo1.setShowHint(true);
                        data.add(vo1);
                    }
                }
            }

            //填空题的解析
            if (respDTO.getExerciseType() == 4 || respDTO.getSubExerciseType() == 4) {
                ItemValue vo1 = new ItemValue();
                vo1.setType(respDTO.getExerciseType());
                vo1.setSubType(5);
                vo1.setText(respDTO.getWrongExerciseCollectionContentRespDTO().getExplainStr());//解析
                data.add(vo1);
            }
        }
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public ItemValue getItem(int position) {
        return data.get(position);
    }

    /**
     * The row's subType is returned directly, so every subType must stay between 0 and 6 to fit
     * within getViewTypeCount.
     */
    @Override
    public int getItemViewType(int position) {
        return getItem(position).getSubType();
    }

    /**
     * Seven types cover the subTypes 0 through 6 produced by paresData.
     */
    @Override
    public int getViewTypeCount() {
        return 7;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Inflates one layout per view type and binds the row's values into it. A recycled view always
     * has the same view type, so its holder has the fields that branch needs.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder tag;
        final ItemValue vo = getItem(position);
        // Only the holder fields for this view type are looked up; the other fields remain null
        // for the life of this view.
        if (convertView == null) {
            tag = new ViewHolder();
            if (getItemViewType(position) == 6) {
                //CT题干
                convertView = LayoutInflater.from(activity).inflate(R.layout.train_item_review_exam_ct_stem, null);
                tag.tvCtContent = (TextView) convertView.findViewById(R.id.tv_ct_content);
                tag.ivCtImg = (ImageView) convertView.findViewById(R.id.iv_ct_img);
                tag.tvCtContentExpend = (TextView) convertView.findViewById(R.id.tv_ct_content_expend);
            } else if (getItemViewType(position) == 0) {
                //问题
                convertView = LayoutInflater.from(activity).inflate(R.layout.train_item_review_exam_stem, null);
                tag.tvQuestionType = (TextView) convertView.findViewById(R.id.tv_question_type);
                tag.tvQuestionContent = (TextView) convertView.findViewById(R.id.tv_question_content);
                tag.ivQuestion = (ImageView) convertView.findViewById(R.id.iv_question);
            } else if (getItemViewType(position) == 1) {
                //选项
                convertView = LayoutInflater.from(activity).inflate(R.layout.train_item_review_exam_choice, null);
                tag.ivIcon = (ImageView) convertView.findViewById(R.id.iv_icon);
                tag.tvChoiceContent = (JustifyTextView) convertView.findViewById(R.id.tv_choice_content);
            } else if (getItemViewType(position) == 2) {
                //答案解析
                convertView = LayoutInflater.from(activity).inflate(R.layout.train_item_review_answer_analyze, null);
                tag.llAnalyseOld = (LinearLayout) convertView.findViewById(R.id.ll_analyse_old);
                tag.ivStandardAnswer = (ImageView) convertView.findViewById(R.id.iv_standard_answer);
                tag.tvStandardAnswer = (TextView) convertView.findViewById(R.id.tv_standard_answer);
                tag.ivMyAnswer = (ImageView) convertView.findViewById(R.id.iv_my_answer);
                tag.tvMyAnswer = (TextView) convertView.findViewById(R.id.tv_my_answer);

                tag.rlExplainTip = (RelativeLayout) convertView.findViewById(R.id.rl_explain_tip);
                tag.tvQuestionExplain = (TextView) convertView.findViewById(R.id.tv_question_explain);

                tag.llNoExplain = (LinearLayout) convertView.findViewById(R.id.ll_no_explain);
                tag.llAnalyse = (LinearLayout) convertView.findViewById(R.id.ll_analyse);
                tag.tvCorrectAnswer = (TextView) convertView.findViewById(R.id.tv_correct_answer);
                tag.tvFindError = (TextView) convertView.findViewById(R.id.tv_find_error);
                tag.tvAnalyseContent = (TextView) convertView.findViewById(R.id.tv_analyse_content);
            } else if (getItemViewType(position) == 3) {
                //空正确答案
                convertView = LayoutInflater.from(activity).inflate(R.layout.train_item_review_exam_standard_blank, null);
                tag.rlHintStandard = (RelativeLayout) convertView.findViewById(R.id.rl_hint_standard);
                tag.tvAnswerStandard = (TextView) convertView.findViewById(R.id.tv_answer_standard);
            } else if (getItemViewType(position) == 4) {
                //空你的答案
                convertView = LayoutInflater.from(activity).inflate(R.layout.train_item_review_exam_my_blank, null);
                tag.rlHintMy = (RelativeLayout) convertView.findViewById(R.id.rl_hint_my);
                tag.tvAnswerMy = (TextView) convertView.findViewById(R.id.tv_answer_my);
            } else if (getItemViewType(position) == 5) {
                //空解析
                convertView = LayoutInflater.from(activity).inflate(R.layout.train_item_review_blank_answer_analyze, null);

                tag.rlExplainTipBlank = (RelativeLayout) convertView.findViewById(R.id.rl_explain_tip_blank);
                tag.tvQuestionExplainBlank = (TextView) convertView.findViewById(R.id.tv_question_explain_blank);

                tag.llNoExplainBlank = (LinearLayout) convertView.findViewById(R.id.ll_no_explain_blank);
                tag.llAnalyseBlank = (LinearLayout) convertView.findViewById(R.id.ll_analyse);
                tag.tvCorrectAnswerBlank = (TextView) convertView.findViewById(R.id.tv_correct_answer);
                tag.tvFindErrorBlank = (TextView) convertView.findViewById(R.id.tv_find_error);
                tag.tvAnalyseContentBlank = (TextView) convertView.findViewById(R.id.tv_analyse_content);
            }
            // The holder is stored on the view so that a later recycle can skip the findViewById
            // calls.
            convertView.setTag(tag);
        } else {
            // The recycled holder already points at this layout's children.
            tag = (ViewHolder) convertView.getTag();
        }
        if (getItemViewType(position) == 6) {
            final ViewHolder copyTag = tag;
            // The collapsed or expanded state lives only in the views. A recycled view keeps
            // whatever label and line limit it had until it is clicked.
            tag.tvCtContent.setText(vo.text);

            // The listener captures this row's item and holder, so the image it loads is the one
            // for the row currently bound.
            tag.tvCtContentExpend.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The current state is read from the label text: a label containing "展开" means
                    // the content is collapsed and should now expand.
                    if (((TextView) v).getText().toString().contains("展开")) {
                        if (!StringUtils.isEmpty(vo.imgUrl)) {
                            copyTag.ivCtImg.setVisibility(View.VISIBLE);
                            ImageLoader.getInstance().displayImage(vo.imgUrl, copyTag.ivCtImg, options);
                        }
                        ((TextView) v).setText("收起  ");
                        Drawable right = ActivityCompat.getDrawable(activity, R.drawable.arrow_up_gray);
                        right.setBounds(0, 0, right.getMinimumWidth(), right.getMinimumHeight());
                        ((TextView) v).setCompoundDrawables(null, null, right, null);
                        // Expanding lifts the line limit to 100; collapsing goes back to 2 lines
                        // and hides the image.
                        copyTag.tvCtContent.setMaxLines(100);
                    } else {
                        copyTag.ivCtImg.setVisibility(View.GONE);
                        ((TextView) v).setText("展开  ");
                        Drawable right = ActivityCompat.getDrawable(activity, R.drawable.arrow_down_gray);
                        right.setBounds(0, 0, right.getMinimumWidth(), right.getMinimumHeight());
                        ((TextView) v).setCompoundDrawables(null, null, right, null);
                        copyTag.tvCtContent.setMaxLines(2);
                    }
                }
            });
        } else if (getItemViewType(position) == 0) {

            // Question types are 1-based while the badge arrays are 0-based. For example, type 2
            // reads index 1 of the badge text, colour and background arrays that come through
            // ExamDataSupport.
            int rsIndex = vo.getType() - 1;
            tag.tvQuestionType.setText(questionTypes[rsIndex]);
            tag.tvQuestionType.setTextColor(Color.parseColor(questionTypeColors[rsIndex]));
            tag.tvQuestionType.setBackgroundResource(questionTypeDrawables[rsIndex]);
            tag.tvQuestionContent.setText(vo.getText());
            if (!StringUtils.isEmpty(vo.imgUrl)) {
                tag.ivQuestion.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(vo.imgUrl, tag.ivQuestion, options);
                // Tapping the image opens the gallery with a one-item list under the key
                // "picsList".
                tag.ivQuestion.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ArrayList<String> imageUris = new ArrayList<>();
                        imageUris.add(vo.imgUrl);
                        Bundle bundle = new Bundle();
                        bundle.putStringArrayList("picsList", imageUris);
                        TransitionUtil.startActivity(activity, ImageGalleryActivity.class, bundle);
                    }
                });
            }else {
                // Hiding the image matters for recycled views that showed another row's picture.
                tag.ivQuestion.setVisibility(View.GONE);
            }
        } else if (getItemViewType(position) == 1) {

            // Types 1 and 3 share the default button icon and type 2 uses the unchecked box. A
            // selected option shows the error-check icon for all three types.
            if (vo.getType() == 1 || vo.getType() == 3) {
                if (vo.isSelected()) {
                    tag.ivIcon.setImageResource(R.drawable.icon_err_select_check);
                } else {
                    tag.ivIcon.setImageResource(R.drawable.examination_default_button);
                }
            } else if (vo.getType() == 2) {
                if (vo.isSelected()) {
                    tag.ivIcon.setImageResource(R.drawable.icon_err_select_check);
                } else {
                    tag.ivIcon.setImageResource(R.drawable.examination_default_unchecked);
                }
            }
            tag.tvChoiceContent.setText(vo.getText());
        } else if (getItemViewType(position) == 2) {

            // The old analysis block is always hidden, so the standard and my-answer views set
            // below it are not shown.
            tag.llAnalyseOld.setVisibility(View.GONE);
            tag.tvStandardAnswer.setText(vo.analyseRight);
            tag.ivMyAnswer.setImageResource(R.drawable.exam_error_answer);
            tag.tvMyAnswer.setText(vo.analyseMy);

            // When the explanation is empty, the tip, text and container are all hidden together.
            // When it is present, all three are shown again, which covers recycled views.
            if (StringUtils.isEmpty(vo.getText())){
                tag.rlExplainTip.setVisibility(View.GONE);
                tag.tvQuestionExplain.setVisibility(View.GONE);
                tag.llNoExplain.setVisibility(View.GONE);
            }else {
                tag.rlExplainTip.setVisibility(View.VISIBLE);
                tag.tvQuestionExplain.setVisibility(View.VISIBLE);
                tag.llNoExplain.setVisibility(View.VISIBLE);
                tag.tvQuestionExplain.setText(vo.getText());
            }

            tag.llAnalyse.setVisibility(View.VISIBLE);
            // The find-error link depends on the record's getType value, not its exercise type;
            // records with type 4, 5 or 6 show it.
            if (respDTO.getType() == 4 || respDTO.getType() == 5 || respDTO.getType() == 6){
                tag.tvFindError.setVisibility(View.VISIBLE);
                tag.tvFindError.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        activity.showFigureOutPopup();
                    }
                });
            }else {
                tag.tvFindError.setVisibility(View.GONE);
            }
            // The correct answer is shown with a fixed prefix, and the analysis text falls back to
            // a placeholder when it is empty.
            tag.tvCorrectAnswer.setText("正确答案："+ vo.analyseRight);
            tag.tvAnalyseContent.setText(StringUtils.isEmpty(vo.text)?"暂无解析~":vo.text);
        } else if (getItemViewType(position) == 3) {

            // Visibility is set in both branches, so a recycled view that showed the hint loses it
            // for rows after the first.
            if (vo.isShowHint()) {
                tag.rlHintStandard.setVisibility(View.VISIBLE);
            } else {
                tag.rlHintStandard.setVisibility(View.GONE);
            }
            tag.tvAnswerStandard.setText(vo.getText());
        } else if (getItemViewType(position) == 4) {

            if (vo.isShowHint()) {
                tag.rlHintMy.setVisibility(View.VISIBLE);
            } else {
                tag.rlHintMy.setVisibility(View.GONE);
            }
            tag.tvAnswerMy.setText(vo.getText());
        } else if (getItemViewType(position) == 5) {

            // The blank analysis layout always hides its explanation block and shows only the
            // analysis area.
            tag.rlExplainTipBlank.setVisibility(View.GONE);
            tag.tvQuestionExplainBlank.setVisibility(View.GONE);
            tag.llNoExplainBlank.setVisibility(View.GONE);
            tag.llAnalyseBlank.setVisibility(View.VISIBLE);
            if (respDTO.getType() == 4 || respDTO.getType() == 5 || respDTO.getType() == 6){
                tag.tvFindErrorBlank.setVisibility(View.VISIBLE);
                tag.tvFindErrorBlank.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        activity.showFigureOutPopup();
                    }
                });
            }else {
                tag.tvFindErrorBlank.setVisibility(View.GONE);
            }
            // A blank question has no single correct-answer line, because its answers are listed
            // as separate rows above.
            tag.tvCorrectAnswerBlank.setVisibility(View.GONE);
            tag.tvAnalyseContentBlank.setText(StringUtils.isEmpty(vo.text)?"暂无解析~":vo.text);
        }
        return convertView;
    }

    /**
     * One display row. Which fields are used depends on subType: the analysis fields only for
     * subType 2, the image URL only for subTypes 0 and 6, and showHint only for subTypes 3 and 4.
     */
    class ItemValue {
        private int type;//问题类型
        /**
         * Also used as the Android view type: 6 CT stem, 0 question stem, 1 option, 2 choice
         * analysis, 3 correct blank answer, 4 given blank answer, 5 blank analysis.
         */
        private int subType;//list数据类型
        private boolean selected;//是否选中
        private String text;//文字内容
        private String imgUrl;//图片地址
        private String analyseMy;//你的答案
        private String analyseRight;//正确答案
        /**
         * Set only on the first row of a subType 3 or 4 group.
         */
        private boolean showHint;//空题时是否显示标准答案/你的答案提示

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getSubType() {
            return subType;
        }

        public void setSubType(int subType) {
            this.subType = subType;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        public String getAnalyseMy() {
            return analyseMy;
        }

        public void setAnalyseMy(String analyseMy) {
            this.analyseMy = analyseMy;
        }

        public String getAnalyseRight() {
            return analyseRight;
        }

        public void setAnalyseRight(String analyseRight) {
            this.analyseRight = analyseRight;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public boolean isShowHint() {
            return showHint;
        }

        public void setShowHint(boolean showHint) {
            this.showHint = showHint;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }
    }


    /**
     * Holds the child views of one inflated row. Each instance fills only the group of fields that
     * matches its view type.
     */
    class ViewHolder {
        private TextView tvCtContent;
        private TextView tvCtContentExpend;
        private ImageView ivCtImg;

        private TextView tvQuestionType;
        private TextView tvQuestionContent;
        private ImageView ivQuestion;

        private ImageView ivIcon;
        private JustifyTextView tvChoiceContent;

        private LinearLayout llAnalyseOld;
        private ImageView ivStandardAnswer;
        private TextView tvStandardAnswer;
        private ImageView ivMyAnswer;
        private TextView tvMyAnswer;

        private RelativeLayout rlExplainTip;
        private TextView tvQuestionExplain;

        private LinearLayout llNoExplain;
        private LinearLayout llAnalyse;
        private TextView tvCorrectAnswer;
        private TextView tvFindError;
        private TextView tvAnalyseContent;

        private RelativeLayout rlHintStandard;
        private TextView tvAnswerStandard;

        private RelativeLayout rlHintMy;
        private TextView tvAnswerMy;

        private RelativeLayout rlExplainTipBlank;
        private TextView tvQuestionExplainBlank;

        private LinearLayout llNoExplainBlank;
        private LinearLayout llAnalyseBlank;
        private TextView tvCorrectAnswerBlank;
        private TextView tvFindErrorBlank;
        private TextView tvAnalyseContentBlank;
    }
}
