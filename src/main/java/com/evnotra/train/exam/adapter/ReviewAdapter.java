/*
 * Builds a flat list of rows for reviewing one answered exam question and draws each row with one
 * of eight layouts. parseData turns the question into rows according to its type or subType: for
 * 5, the user's first item and one standard-answer row; for 4, the standard blanks parsed from the
 * JSON answer and then the user's blank items; otherwise, the choice items. In every case the
 * question object itself is added last as the analysis row. getItemViewType maps each row's class
 * and type to a number from 0 to 7. getView inflates the matching layout once per recycled view,
 * caches its children in a ViewHolder, and fills them from the row and the shared question object.
 * setExamQuestionAnswerRespVO swaps in a new question and rebuilds the rows.
 */
package com.evnotra.train.exam.adapter;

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
import com.evnotra.core.base.BaseActivity;
import com.evnotra.interact.vo.train.ExamQuestionAnswerRespVO;
import com.evnotra.interact.vo.train.ExamQuestionItemAnswerRespVO;
import com.evnotra.nurse.ui.view.JustifyTextView;
import com.evnotra.nurse.utils.BaseUtil;
import com.evnotra.nurse.utils.StringUtils;
import com.evnotra.train.R;
import com.evnotra.train.exam.fragment.ReviewExaminationFragmentBase;

import java.util.ArrayList;
import java.util.List;

/**
 * description: 复盘试卷列表
 */

public class ReviewAdapter extends BaseAdapter {

  private BaseActivity activity;
  private ReviewExaminationFragmentBase fragmentBase;
  /**
   * Question being reviewed; never null after construction, since a null argument is replaced by
   * an empty instance.
   */
  private ExamQuestionAnswerRespVO examQuestionAnswerRespVO;
  /**
   * Answer items of the question; getView's choice and analysis bindings read this list directly
   * rather than through data.
   */
  private List<ExamQuestionItemAnswerRespVO> examQuestionItemAnswerRespVOList;

  /**
   * Rows in display order, mixing three classes: ExamQuestionItemAnswerRespVO, BlankAnswerVO and
   * ExamQuestionAnswerRespVO, which is always the last row; getItemViewType tells them apart with
   * instanceof.
   */
  private List data = new ArrayList();

  public ReviewAdapter(BaseActivity activity, ReviewExaminationFragmentBase fragmentBase,
      ExamQuestionAnswerRespVO examQuestionAnswerRespVO) {
    this.activity = activity;
    this.fragmentBase = fragmentBase;
    if (examQuestionAnswerRespVO != null) {
      this.examQuestionAnswerRespVO = examQuestionAnswerRespVO;
    } else {
      this.examQuestionAnswerRespVO = new ExamQuestionAnswerRespVO();
    }
    examQuestionItemAnswerRespVOList = this.examQuestionAnswerRespVO
        .getExamQuestionItemAnswerRespList();
    parseData();
  }

  public void setExamQuestionAnswerRespVO(ExamQuestionAnswerRespVO examQuestionAnswerRespVO) {

    if (examQuestionAnswerRespVO != null) {
      this.examQuestionAnswerRespVO = examQuestionAnswerRespVO;
    } else {
      this.examQuestionAnswerRespVO = new ExamQuestionAnswerRespVO();
    }
    examQuestionItemAnswerRespVOList = this.examQuestionAnswerRespVO
        .getExamQuestionItemAnswerRespList();
    // Rows are rebuilt from scratch, so stale rows from the previous question do not remain;
    // notifyDataSetChanged is not called here.
    data.clear();
    parseData();
  }

  /**
   * Appends rows for the current question to data; data must already be empty, because rows are
   * only added here.
   */
  private void parseData() {

    // A question counts as type 5 when either type or subType is 5; this test comes before the
    // type-4 test, so 5 wins if both fields are set.
    if (examQuestionAnswerRespVO.getType() == 5
        || examQuestionAnswerRespVO.getSubType() == 5) {

      if (!BaseUtil.isEmpty(examQuestionItemAnswerRespVOList)) {
        // Sets the flag on the shared item object itself, so the row shows its header; only the
        // first item is added as a row in this branch.
        examQuestionItemAnswerRespVOList.get(0).setHint(true);
        data.add(examQuestionItemAnswerRespVOList.get(0));
      }
      // The standard answer is read only when it is a JSON string array; only its first string is
      // used, and text stays null if the array is empty.
      if (StringUtils.isJsonArrayStr(examQuestionAnswerRespVO.getAnswer())) {
        ArrayList<String> answerStringList = (ArrayList<String>) JSON
            .parseArray(examQuestionAnswerRespVO.getAnswer(), String.class);
        BlankAnswerVO blankAnswerVO = new BlankAnswerVO();
        blankAnswerVO.type = 5;
        blankAnswerVO.hint = true;
        if (!BaseUtil.isEmpty(answerStringList)) {
          blankAnswerVO.text = answerStringList.get(0);
        }

        data.add(blankAnswerVO);
      }
      data.add(examQuestionAnswerRespVO);
    } else if (examQuestionAnswerRespVO.getType() == 4
        || examQuestionAnswerRespVO.getSubType() == 4) {

      // One standard row per answer string, e.g. an answer of two strings with three items gives 2
      // standard rows + 3 item rows + 1 analysis row = 6 rows; only the first of each group gets
      // hint true.
      if (StringUtils.isJsonArrayStr(examQuestionAnswerRespVO.getAnswer())) {
        ArrayList<String> answerStringList = (ArrayList<String>) JSON
            .parseArray(examQuestionAnswerRespVO.getAnswer(), String.class);
        for (int i = 0; i < answerStringList.size(); i++) {
          BlankAnswerVO blankAnswerVO = new BlankAnswerVO();
          blankAnswerVO.type = 4;
          blankAnswerVO.text = answerStringList.get(i);
          if (i == 0) {
            blankAnswerVO.hint = true;
          } else {
            blankAnswerVO.hint = false;
          }
          data.add(blankAnswerVO);
        }
      }

      // The first user item gets hint true so that the user-answer group shows its header once.
      if (!BaseUtil.isEmpty(examQuestionItemAnswerRespVOList)) {
        examQuestionItemAnswerRespVOList.get(0).setHint(true);
        data.addAll(examQuestionItemAnswerRespVOList);
      }
      data.add(examQuestionAnswerRespVO);
    } else {

      // Choice questions: item i sits at data index i, which getView's type-0 binding relies on
      // when it indexes examQuestionItemAnswerRespVOList by position; the list must be non-null
      // here.
      data.addAll(examQuestionItemAnswerRespVOList);
      data.add(examQuestionAnswerRespVO);
    }
  }

  @Override
  public int getCount() {
    return data.size();
  }

  @Override
  public int getItemViewType(int position) {
    if (getItem(position) instanceof ExamQuestionItemAnswerRespVO) {
      if (((ExamQuestionItemAnswerRespVO) getItem(position)).getType() == 5) {
        return 5;
      }
      if (((ExamQuestionItemAnswerRespVO) getItem(position)).getType() == 4) {
        return 3;
      }
      return 0;
    } else if (getItem(position) instanceof BlankAnswerVO) {
      if (((BlankAnswerVO) getItem(position)).type == 5) {
        return 6;
      }
      if (((BlankAnswerVO) getItem(position)).type == 4) {
        return 2;
      }
    } else if (getItem(position) instanceof ExamQuestionAnswerRespVO) {
      if (((ExamQuestionAnswerRespVO) getItem(position)).getType() == 5
          || ((ExamQuestionAnswerRespVO) getItem(position)).getSubType() == 5) {
        return 7;
      } else if (((ExamQuestionAnswerRespVO) getItem(position)).getType() == 4
          || ((ExamQuestionAnswerRespVO) getItem(position)).getSubType() == 4) {
        return 4;
      } else {
        return 1;
      }
    }
    // Reached for a BlankAnswerVO whose type is neither 4 nor 5, or for any other row class.
    return super.getItemViewType(position);

  }

  @Override
  public int getViewTypeCount() {
    // Must exceed the largest value from getItemViewType (7), so that a ListView only passes back
    // a convertView inflated for the same type and the cached holder fields exist.
    return 8;
  }

  @Override
  public Object getItem(int position) {
    return data.get(position);
  }

  @Override
  public long getItemId(int position) {
    return 0;
  }

  @Override
  public View getView(final int position, View convertView, ViewGroup parent) {

    // Each layout fills only its own subset of ViewHolder fields; the rest stay null, so binding
    // code for a type may touch only the fields set for that same type.
    ViewHolder viewHolder = null;

    if (convertView == null) {
      viewHolder = new ViewHolder();
      if (getItemViewType(position) == 0) {
        convertView = LayoutInflater.from(activity).inflate(R.layout.train_item_review_exam_choice,
            null);
        viewHolder.ivIcon = (ImageView) convertView.findViewById(R.id.iv_icon);
        // The layouts are inflated with a null parent, so layout params from their root elements
        // are not applied.
        viewHolder.tvChoiceContent = (JustifyTextView) convertView
            .findViewById(R.id.tv_choice_content);
        viewHolder.viewSplit = convertView.findViewById(R.id.view_split);
      } else if (getItemViewType(position) == 1) {
        convertView = LayoutInflater.from(activity)
            .inflate(R.layout.train_item_review_answer_analyze, null);
        viewHolder.tvStandardAnswer = (TextView) convertView.findViewById(R.id.tv_standard_answer);
        viewHolder.tvMyAnswer = (TextView) convertView.findViewById(R.id.tv_my_answer);
        viewHolder.ivMyAnswer = (ImageView) convertView.findViewById(R.id.iv_my_answer);
        viewHolder.tvQuestionExplain = (TextView) convertView.findViewById(R.id.tv_question_explain);
        viewHolder.llNoExplain = (LinearLayout) convertView.findViewById(R.id.ll_no_explain);
        viewHolder.rlExplainTip = (RelativeLayout) convertView.findViewById(R.id.rl_explain_tip);
        viewHolder.llAnalyse = (LinearLayout) convertView.findViewById(R.id.ll_analyse);
        viewHolder.tvFindError = (TextView) convertView.findViewById(R.id.tv_find_error);
        viewHolder.tvCorrectAnswer = (TextView) convertView.findViewById(R.id.tv_correct_answer);
        viewHolder.tvAnalyseContent = (TextView) convertView.findViewById(R.id.tv_analyse_content);
      } else if (getItemViewType(position) == 2) {
        //填空
        convertView = LayoutInflater.from(activity)
            .inflate(R.layout.train_item_review_exam_standard_blank, null);
        viewHolder.rlHintStandard = (RelativeLayout) convertView
            .findViewById(R.id.rl_hint_standard);
        viewHolder.tvAnswerStandard = (TextView) convertView.findViewById(R.id.tv_answer_standard);
      } else if (getItemViewType(position) == 3) {
        //填空
        convertView = LayoutInflater.from(activity)
            .inflate(R.layout.train_item_review_exam_my_blank, null);
        viewHolder.rlHintMy = (RelativeLayout) convertView.findViewById(R.id.rl_hint_my);
        viewHolder.tvAnswerMy = (TextView) convertView.findViewById(R.id.tv_answer_my);
      } else if (getItemViewType(position) == 4) {//填空分析
        convertView = LayoutInflater.from(activity)
            .inflate(R.layout.train_item_review_blank_answer_analyze, null);
        viewHolder.rlExplainTipBlank = (RelativeLayout) convertView
            .findViewById(R.id.rl_explain_tip_blank);
        viewHolder.tvQuestionExplainBlank = (TextView) convertView
            .findViewById(R.id.tv_question_explain_blank);
        viewHolder.llNoExplainBlank = (LinearLayout) convertView
            .findViewById(R.id.ll_no_explain_blank);
        // Types 1, 4 and 7 share the analysis block ids, so they use the same llAnalyse,
        // tvFindError, tvCorrectAnswer and tvAnalyseContent fields.
        viewHolder.llAnalyse = (LinearLayout) convertView.findViewById(R.id.ll_analyse);
        viewHolder.tvFindError = (TextView) convertView.findViewById(R.id.tv_find_error);
        viewHolder.tvCorrectAnswer = (TextView) convertView.findViewById(R.id.tv_correct_answer);
        viewHolder.tvAnalyseContent = (TextView) convertView.findViewById(R.id.tv_analyse_content);
      } else if (getItemViewType(position) == 5) {
        convertView = LayoutInflater.from(activity).inflate(R.layout.train_item_review_exam_my_sa,
            null);
        viewHolder.tvAnswerMySa = (TextView) convertView.findViewById(R.id.tv_answer_my_sa);
      } else if (getItemViewType(position) == 6) {
        convertView = LayoutInflater.from(activity)
            .inflate(R.layout.train_item_review_exam_standard_sa, null);
        viewHolder.tvAnswerStandardSa = (TextView) convertView
            .findViewById(R.id.tv_answer_standard_sa);
      } else if (getItemViewType(position) == 7) {
        convertView = LayoutInflater.from(activity)
            .inflate(R.layout.train_item_review_sqa_answer_analyze, null);
        viewHolder.rlExplainTipSqa = (RelativeLayout) convertView
            .findViewById(R.id.rl_explain_tip_sqa);
        viewHolder.tvQuestionExplainSqa = (TextView) convertView
            .findViewById(R.id.tv_question_explain_sqa);
        viewHolder.llNoExplainSqa = (LinearLayout) convertView.findViewById(R.id.ll_no_explain_sqa);
        viewHolder.llAnalyse = (LinearLayout) convertView.findViewById(R.id.ll_analyse);
        viewHolder.tvFindError = (TextView) convertView.findViewById(R.id.tv_find_error);
        viewHolder.tvCorrectAnswer = (TextView) convertView.findViewById(R.id.tv_correct_answer);
        viewHolder.tvAnalyseContent = (TextView) convertView.findViewById(R.id.tv_analyse_content);
      }

      convertView.setTag(viewHolder);
    } else {
      viewHolder = (ViewHolder) convertView.getTag();
    }

    if (getItemViewType(position) == 0) {

      // The last row is always the question itself, so count − 2 is the last choice; e.g. 4
      // choices give count 5, and position 3 hides its divider.
      if (position == getCount() - 2) {
        // 最后一道不显示切割线
        viewHolder.viewSplit.setVisibility(View.GONE);
      } else {
        viewHolder.viewSplit.setVisibility(View.VISIBLE);
      }
      ExamQuestionItemAnswerRespVO itemAnswerVO = examQuestionItemAnswerRespVOList.get(position);

      // Types 1 and 3 get the radio-style icons, and type 2 gets the checkbox icons; any other
      // type sets no icon.
      if (examQuestionAnswerRespVO.getType() == 1
          || examQuestionAnswerRespVO.getSubType() == 1
          || examQuestionAnswerRespVO.getType() == 3
          || examQuestionAnswerRespVO.getSubType() == 3) {
        if (itemAnswerVO.isSelected()) {
          viewHolder.ivIcon.setImageResource(R.drawable.examination_select_button_done);
        } else {
          viewHolder.ivIcon.setImageResource(R.drawable.examination_default_button_done);
        }
      } else if (examQuestionAnswerRespVO.getType() == 2
          || examQuestionAnswerRespVO.getSubType() == 2) {
        if (itemAnswerVO.isSelected()) {
          viewHolder.ivIcon.setImageResource(R.drawable.examination_default_checked_done);
        } else {
          viewHolder.ivIcon.setImageResource(R.drawable.examination_default_unchecked_done);
        }
      }
      viewHolder.tvChoiceContent.setText(itemAnswerVO.getNo() + "." + itemAnswerVO.getName());
    } else if (getItemViewType(position) == 1) {

      String standardAnswer = "";
      String myAnswer = "";

      // Both strings are built in list order from item numbers, e.g. items A–D with B and D marked
      // as results gives "BD". The equalsIgnoreCase check below then shows the right-answer icon
      // only when the selected numbers are exactly the same set.
      for (ExamQuestionItemAnswerRespVO itemAnswerRespVO : examQuestionItemAnswerRespVOList) {
        if (itemAnswerRespVO.isResult()) {
          standardAnswer = standardAnswer + itemAnswerRespVO.getNo();
        }

        if (itemAnswerRespVO.isSelected()) {
          myAnswer = myAnswer + itemAnswerRespVO.getNo();
        }
      }

      viewHolder.tvStandardAnswer.setText(standardAnswer);
      viewHolder.tvMyAnswer.setText(myAnswer);

      if (StringUtils.isEmpty(examQuestionAnswerRespVO.getExplain())) {
        viewHolder.rlExplainTip.setVisibility(View.GONE);
        viewHolder.tvQuestionExplain.setVisibility(View.GONE);
        viewHolder.llNoExplain.setVisibility(View.GONE);
      } else {
        viewHolder.rlExplainTip.setVisibility(View.VISIBLE);
        viewHolder.tvQuestionExplain.setVisibility(View.VISIBLE);
        viewHolder.llNoExplain.setVisibility(View.GONE);
        viewHolder.tvQuestionExplain.setText(examQuestionAnswerRespVO.getExplain());
      }

      if (standardAnswer.equalsIgnoreCase(myAnswer)) {
        viewHolder.ivMyAnswer.setImageResource(R.drawable.exam_right_answer);
      } else {
        viewHolder.ivMyAnswer.setImageResource(R.drawable.exam_error_answer);
      }

      // Whatever the branch above set, all three explanation views end hidden, and the explanation
      // appears in the analysis block below instead.
      viewHolder.rlExplainTip.setVisibility(View.GONE);
      viewHolder.tvQuestionExplain.setVisibility(View.GONE);
      viewHolder.llNoExplain.setVisibility(View.GONE);
      viewHolder.llAnalyse.setVisibility(View.VISIBLE);

      viewHolder.tvCorrectAnswer.setText("正确答案: " + standardAnswer);
      // Falls back to a placeholder text when the question has no explanation.
      viewHolder.tvAnalyseContent.setText(
          StringUtils.isEmpty(examQuestionAnswerRespVO.getExplain()) ? "暂无解析~"
              : examQuestionAnswerRespVO.getExplain());

      // The find-error link appears only for a wrong answer when the fragment allows it. The
      // listener is set again on each bind, so a recycled view always calls the current fragment.
      if (!examQuestionAnswerRespVO.isCorrect() && fragmentBase.isCanFindError()) {
        viewHolder.tvFindError.setVisibility(View.VISIBLE);
        viewHolder.tvFindError.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            fragmentBase.showFigureOutPopup();
          }
        });
      } else {
        viewHolder.tvFindError.setVisibility(View.GONE);
      }
    } else if (getItemViewType(position) == 2) {
      BlankAnswerVO blankAnswerVO = (BlankAnswerVO) getItem(position);
      // hint is true only on the first standard blank, which shows the group header.
      if (blankAnswerVO.hint) {
        viewHolder.rlHintStandard.setVisibility(View.VISIBLE);
      } else {
        viewHolder.rlHintStandard.setVisibility(View.GONE);
      }
      viewHolder.tvAnswerStandard.setText(blankAnswerVO.text);
    } else if (getItemViewType(position) == 3) {
      ExamQuestionItemAnswerRespVO blankAnswerVO = (ExamQuestionItemAnswerRespVO) getItem(position);
      if (blankAnswerVO.isHint()) {
        viewHolder.rlHintMy.setVisibility(View.VISIBLE);
      } else {
        viewHolder.rlHintMy.setVisibility(View.GONE);
      }
      // An empty user answer is displayed as a placeholder character.
      if (StringUtils.isEmpty(blankAnswerVO.getName())) {
        viewHolder.tvAnswerMy.setText("空");
      } else {
        viewHolder.tvAnswerMy.setText(blankAnswerVO.getName());
      }

      // Every user blank takes its color from the question's overall correctness, gray when
      // correct and red when wrong, not from a per-blank check.
      if (examQuestionAnswerRespVO.isCorrect()) {
        viewHolder.tvAnswerMy.setTextColor(
            ActivityCompat.getColor(activity, R.color.gray3));
      } else {
        viewHolder.tvAnswerMy.setTextColor(
            ActivityCompat.getColor(activity, R.color.bg_red));
      }
    } else if (getItemViewType(position) == 4) {

      if (StringUtils.isEmpty(examQuestionAnswerRespVO.getExplain())) {
        viewHolder.rlExplainTipBlank.setVisibility(View.GONE);
        viewHolder.tvQuestionExplainBlank.setVisibility(View.GONE);
        viewHolder.llNoExplainBlank.setVisibility(View.GONE);
      } else {
        viewHolder.rlExplainTipBlank.setVisibility(View.VISIBLE);
        viewHolder.tvQuestionExplainBlank.setVisibility(View.VISIBLE);
        viewHolder.llNoExplainBlank.setVisibility(View.GONE);
        viewHolder.tvQuestionExplainBlank.setText(examQuestionAnswerRespVO.getExplain());
      }

      viewHolder.llAnalyse.setVisibility(View.VISIBLE);
      // Blank and type-5 analysis rows hide the correct-answer line; the standard answers are
      // shown in their own rows instead.
      viewHolder.tvCorrectAnswer.setVisibility(View.GONE);
      viewHolder.tvAnalyseContent.setText(
          StringUtils.isEmpty(examQuestionAnswerRespVO.getExplain()) ? "暂无解析~"
              : examQuestionAnswerRespVO.getExplain());

      if (!examQuestionAnswerRespVO.isCorrect() && fragmentBase.isCanFindError()) {
        viewHolder.tvFindError.setVisibility(View.VISIBLE);
        viewHolder.tvFindError.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            //todo
          }
        });
      } else {
        viewHolder.tvFindError.setVisibility(View.GONE);
      }
    } else if (getItemViewType(position) == 5) {
      ExamQuestionItemAnswerRespVO mySaAnswer = (ExamQuestionItemAnswerRespVO) getItem(
          position);

      // Shows the text of the first item, the only user answer row added for type 5.
      viewHolder.tvAnswerMySa.setText(mySaAnswer.getName());
    } else if (getItemViewType(position) == 6) {
      BlankAnswerVO blankAnswerVO = (BlankAnswerVO) getItem(position);

      viewHolder.tvAnswerStandardSa.setText(blankAnswerVO.text);
    } else if (getItemViewType(position) == 7) {
      if (StringUtils.isEmpty(examQuestionAnswerRespVO.getExplain())) {
        viewHolder.rlExplainTipSqa.setVisibility(View.GONE);
        viewHolder.tvQuestionExplainSqa.setVisibility(View.GONE);
        viewHolder.llNoExplainSqa.setVisibility(View.GONE);
      } else {
        viewHolder.rlExplainTipSqa.setVisibility(View.VISIBLE);
        viewHolder.tvQuestionExplainSqa.setVisibility(View.VISIBLE);
        viewHolder.llNoExplainSqa.setVisibility(View.GONE);
        viewHolder.tvQuestionExplainSqa.setText(examQuestionAnswerRespVO.getExplain());
      }

      viewHolder.llAnalyse.setVisibility(View.VISIBLE);
      viewHolder.tvCorrectAnswer.setVisibility(View.GONE);
      viewHolder.tvAnalyseContent.setText(
          StringUtils.isEmpty(examQuestionAnswerRespVO.getExplain()) ? "暂无解析~"
              : examQuestionAnswerRespVO.getExplain());

      if (!examQuestionAnswerRespVO.isCorrect() && fragmentBase.isCanFindError()) {
        viewHolder.tvFindError.setVisibility(View.VISIBLE);
        viewHolder.tvFindError.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            //todo
          }
        });
      } else {
        viewHolder.tvFindError.setVisibility(View.GONE);
      }
    }

    return convertView;
  }

  /**
   * Caches child views for every layout in one class; see the field rules noted in getView.
   */
  class ViewHolder {

    ImageView ivIcon;
    JustifyTextView tvChoiceContent;//选择题内容
    View viewSplit;

    TextView tvStandardAnswer;//标准答案
    TextView tvMyAnswer;//我的答案
    ImageView ivMyAnswer;//答案diff
    TextView tvQuestionExplain;//问题解释

    TextView tvFindError;//我要纠错
    LinearLayout llNoExplain;
    RelativeLayout rlExplainTip;

    LinearLayout llAnalyse;
    TextView tvCorrectAnswer;
    TextView tvAnalyseContent;

    //填空
    RelativeLayout rlHintStandard;
    TextView tvAnswerStandard;

    RelativeLayout rlHintMy;
    TextView tvAnswerMy;

    //填空解析
    RelativeLayout rlExplainTipBlank;
    TextView tvQuestionExplainBlank;
    LinearLayout llNoExplainBlank;

    TextView tvAnswerMySa;
    TextView tvAnswerStandardSa;

    RelativeLayout rlExplainTipSqa;
    TextView tvQuestionExplainSqa;
    LinearLayout llNoExplainSqa;
  }

  /**
   * A standard-answer row built by parseData from the question's JSON answer. type is 4 or 5,
   * which selects view type 2 or 6, and hint marks the first row of its group.
   */
  class BlankAnswerVO {

    boolean hint;
    int type;
    String text;
  }
}
