/*
 * Shows the answer area for one exam question. When the type or subType is 1, 2 or 3, each option
 * is a tappable row with a radio-style or checkbox-style icon. When it is 5, each row is an
 * EditText whose text is written back into that item's blank answer string. Selection state lives
 * on the ExamQuestionItemRespVO objects themselves, and the overridden notifyDataSetChanged
 * recomputes the question's answered flag each time it runs. setExamQuestionRespVO switches to
 * another question and resets the helpers the same way the constructor does, but it does not
 * request a redraw itself.
 */
package com.evnotra.train.exam.adapter;

import android.support.v4.util.ArrayMap;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;

import com.evnotra.core.base.BaseActivity;
import com.evnotra.interact.vo.train.ExamQuestionItemRespVO;
import com.evnotra.interact.vo.train.ExamQuestionRespVO;
import com.evnotra.nurse.ui.view.JustifyTextView;
import com.evnotra.nurse.utils.BaseUtil;
import com.evnotra.nurse.utils.StringUtils;
import com.evnotra.train.R;
import com.evnotra.train.exam.DoExaminationActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 *
 * @方法描述:选择题ADAPTER
 */
public class ChoicesAdapter extends BaseAdapter {

    private ExamQuestionRespVO examQuestionRespVO;
    private List<ExamQuestionItemRespVO> examQuestionItemRespVOList;
    private MyWatch myWatch;
    private MyFoucus myFoucus;
    private Map<Integer, String> etContentMap;
    private List<Integer> ottList = new ArrayList<>();
    private MyTextWatcher tw;
    private BaseActivity activity;

    public ChoicesAdapter(DoExaminationActivity doExaminationActivity, ExamQuestionRespVO examQuestionRespVO) {
        this.activity = doExaminationActivity;
        // A null question becomes an empty ExamQuestionRespVO, so the getType and getSubType calls
        // below do not run on null.
        this.examQuestionRespVO = examQuestionRespVO == null ? new ExamQuestionRespVO() : examQuestionRespVO;
        examQuestionItemRespVOList = this.examQuestionRespVO.getExamQuestionItemRespList();
        initMaps();
        myFoucus = new MyFoucus();
        myWatch = new MyWatch();

        // These are the question types that notifyDataSetChanged treats as choice questions when
        // it decides whether anything is selected.
        ottList.clear();
        ottList.add(1);
        ottList.add(2);
        ottList.add(3);
    }

    public void setExamQuestionRespVO(ExamQuestionRespVO examQuestionRespVO) {
        this.examQuestionRespVO = examQuestionRespVO == null ? new ExamQuestionRespVO() : examQuestionRespVO;
        examQuestionItemRespVOList = this.examQuestionRespVO.getExamQuestionItemRespList();
        initMaps();
        myFoucus = new MyFoucus();
        myWatch = new MyWatch();
        ottList.clear();
        ottList.add(1);
        ottList.add(2);
        ottList.add(3);
    }

    /**
     * @return void
     * @方法描述:初始化Map集合，存储EdiText的值
     */
    private void initMaps() {
        // The map is reused between questions and cleared, so entries from the previous question
        // do not carry over.
        if (etContentMap == null) {
            etContentMap = new ArrayMap<>();
        } else {
            etContentMap.clear();
        }

        // Only type 4 questions are pre-filled, with index i mapped to item i's blank answer when
        // that answer is non-empty; for example, answers "a", empty and "b" give keys 0 and 2.
        if (examQuestionRespVO != null && examQuestionRespVO.getType() == 4) {
            for (int i = 0; i < examQuestionRespVO.getExamQuestionItemRespList().size(); i++) {
                String content = examQuestionRespVO.getExamQuestionItemRespList().get(i)
                        .getBlankAnswerStr();
                if (!StringUtils.isEmpty(content))
                    etContentMap.put(i, content);
            }
        }
    }

    @Override
    public int getCount() {
        return examQuestionItemRespVOList.size();
    }

    @Override
    public ExamQuestionItemRespVO getItem(int position) {
        return examQuestionItemRespVOList.get(position);
    }

    /**
     * The result depends on the whole question, not on the position, so all rows of one question
     * share a type. The checks run in order, so a question with type 1 and subType 5 still gets 0,
     * and only type or subType 5 without an earlier match gets 1, the text-input layout.
     */
    @Override
    public int getItemViewType(int position) {
        // 选择题(1、2、3)用选项布局，问答题(5)用输入框布局
        if (examQuestionRespVO.getType() == 1
                || examQuestionRespVO.getSubType() == 1) {
            return 0;
        } else if (examQuestionRespVO.getType() == 2
                || examQuestionRespVO.getSubType() == 2) {
            return 0;
        } else if (examQuestionRespVO.getType() == 3
                || examQuestionRespVO.getSubType() == 3) {
            return 0;
        } else if (examQuestionRespVO.getType() == 5
                || examQuestionRespVO.getSubType() == 5) {
            return 1;
        } else {
            return 0;
        }
    }

    @Override
    public int getViewTypeCount() {
        // Two types keep option rows and text-input rows in separate recycle pools, so a recycled
        // view always has the holder fields that its type uses.
        return 2;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        final ExamQuestionItemRespVO itemVO = getItem(position);
        if (convertView == null) {
            viewHolder = new ViewHolder();

            // Only the holder fields of the inflated layout are filled in; the other fields stay
            // null and are never read for that view type.
            if (getItemViewType(position) == 0) {
                convertView = LayoutInflater.from(activity).inflate(R.layout.train_item_exam_choice, null);
                viewHolder.ivIcon = (ImageView) convertView.findViewById(R.id.iv_icon);
                viewHolder.tvChoiceContent = (JustifyTextView) convertView.findViewById(R.id.tv_choice_content);
                viewHolder.viewSplit = convertView.findViewById(R.id.view_split);
            } else if (getItemViewType(position) == 1) {
                convertView = LayoutInflater.from(activity).inflate(R.layout.train_item_exam_saq, null);
                viewHolder.etMySa = (EditText) convertView.findViewById(R.id.et_my_sa);
            }

            convertView.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }


        if (getItemViewType(position) == 0) {
            // 最后一项不显示分割线
            if (position == getCount() - 1) {
                viewHolder.viewSplit.setVisibility(View.GONE);
            } else {
                viewHolder.viewSplit.setVisibility(View.VISIBLE);
            }
            // Types 1 and 3 use the single-select icon pair and type 2 uses the checkbox pair.
            if (examQuestionRespVO.getType() == 1
                    || examQuestionRespVO.getSubType() == 1
                    || examQuestionRespVO.getType() == 3
                    || examQuestionRespVO.getSubType() == 3) {
                // 3是判断题的一种 也使用单选
                if (itemVO.isSelected()) {
                    viewHolder.ivIcon.setImageResource(R.drawable.examination_select_button);
                } else {
                    viewHolder.ivIcon.setImageResource(R.drawable.examination_default_button);
                }
            } else if (examQuestionRespVO.getType() == 2
                    || examQuestionRespVO.getSubType() == 2) {
                if (itemVO.isSelected()) {
                    viewHolder.ivIcon.setImageResource(R.drawable.examination_default_checked);
                } else {
                    viewHolder.ivIcon.setImageResource(R.drawable.examination_default_unchecked);
                }
            }

            // The option label joins the option number and name with a dot; for example, number B
            // and name Aspirin give "B.Aspirin".
            viewHolder.tvChoiceContent.setText(itemVO.getNo() + "." + itemVO.getName());

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Type 2 is checked first, so a question with type 1 and subType 2 acts as
                    // multiple choice and toggles the tapped item. The single-choice branch clears
                    // every item before it selects the tapped one, so at most one stays selected.
                    // Both branches end in notifyDataSetChanged, which redraws the rows and
                    // refreshes the answered flag.
                    if (examQuestionRespVO.getType() == 2
                            || examQuestionRespVO.getSubType() == 2) {
                        itemVO.setSelected(!itemVO.isSelected());
                        notifyDataSetChanged();
                    } else if (examQuestionRespVO.getType() == 1
                            || examQuestionRespVO.getSubType() == 1
                            || examQuestionRespVO.getType() == 3
                            || examQuestionRespVO.getSubType() == 3) {
                        for (ExamQuestionItemRespVO itemRespVO : examQuestionItemRespVOList) {
                            itemRespVO.setSelected(false);
                        }
                        itemVO.setSelected(true);
                        notifyDataSetChanged();
                    }
                }
            });
        } else if (getItemViewType(position) == 1) {

            // One MyTextWatcher is shared by all input rows, and its position is moved to the row
            // being bound.
            if (tw == null) {
                tw = new MyTextWatcher(position);

            } else {
                tw.position = position;
            }

            // The watcher is removed before setText so that filling in the stored text does not
            // pass through afterTextChanged and write back to the item; it is added again for the
            // user's own edits.
            viewHolder.etMySa.removeTextChangedListener(tw);
            viewHolder.etMySa.setText(itemVO.getBlankAnswerStr());
            viewHolder.etMySa.addTextChangedListener(tw);
        }
        return convertView;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        if (examQuestionRespVO == null) {
            return;
        }
        if (BaseUtil.isEmpty(examQuestionItemRespVOList)) {
            return;
        }
        boolean result = false;
        if (ottList.contains(examQuestionRespVO.getType()) || ottList.contains(examQuestionRespVO.getSubType())) {
            for (ExamQuestionItemRespVO respVO : examQuestionItemRespVOList) {
                if (respVO.isSelected()) {
                    result = true;
                    break;
                }
            }
        }
        if (examQuestionRespVO.getType() == 5 || examQuestionRespVO.getSubType() == 5) {
            if (!StringUtils.isEmptyTrim(examQuestionItemRespVOList.get(0).getBlankAnswerStr())) {
                result = true;
            }
        }
        examQuestionRespVO.setAnswered(result);

    }

    class ViewHolder {
        // 选择题
        ImageView ivIcon;
        JustifyTextView tvChoiceContent;
        // 问答题
        EditText etMySa;

        // 选择题的分割线
        View viewSplit;
    }

    private class MyTextWatcher implements TextWatcher {
        private int position = 0;

        public MyTextWatcher(int position) {
            this.position = position;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Text that contains an emoji shows a toast and is not stored, so the item keeps the
            // answer it had before this edit.
            if (StringUtils.hasEmoji(s.toString())) {
                activity.showToast("输入内容中不能含有表情");
                return;
            }
            // The text is stored on the item at the watcher's current position, the row most
            // recently bound.
            getItem(position).setBlankAnswerStr(s.toString());

        }
    }

    /**
     * It copies the focused view's Integer tag into myWatch.position, so MyWatch stores text under
     * that index in etContentMap.
     */
    class MyFoucus implements View.OnFocusChangeListener {

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                int position = (int) v.getTag();
                myWatch.position = position;
            }
        }

    }

    class MyWatch implements TextWatcher {
        private int position;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            etContentMap.put(position, s.toString());
        }
    }

    /**
     * It returns the live question object, so callers see the selections and answered flag that
     * the adapter has changed.
     */
    public ExamQuestionRespVO getExamQuestionRespVO() {
        return examQuestionRespVO;
    }

    public List<ExamQuestionItemRespVO> getExamQuestionItemRespVOList() {
        return examQuestionItemRespVOList;
    }
}
