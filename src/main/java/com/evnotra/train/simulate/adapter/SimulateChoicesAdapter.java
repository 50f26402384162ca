/*
 * Binds the options of one simulated exam question to a list, choosing a tappable choice row or a
 * free-text answer row from the question's type or sub-type. Selection flags and typed answers are
 * written directly into the ExamQuestionItemRespVO objects held by the detail VO, so the host
 * activity reads the results from those same objects through the getters. The view type depends
 * only on the detail VO, so every row of one question uses the same layout. Taps and typing change
 * data only while the activity reports edit mode, and the text field is disabled otherwise.
 */
package com.evnotra.train.simulate.adapter;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;

import com.evnotra.interact.vo.train.ExamQuestionItemRespVO;
import com.evnotra.interact.vo.train.SimulateExerciseDetailVO;
import com.evnotra.nurse.ui.view.JustifyTextView;
import com.evnotra.nurse.utils.StringUtils;
import com.evnotra.train.R;
import com.evnotra.train.simulate.activity.DoSimulateExerciseActivity;

import java.util.ArrayList;
import java.util.List;

public class SimulateChoicesAdapter extends BaseAdapter {

    /**
     * Host activity; it is asked for edit mode on each bind and click, and it inflates rows and
     * shows toasts.
     */
    private DoSimulateExerciseActivity activity;
    /**
     * Never null, because both the constructor and the setter replace null with an empty detail
     * VO, so the type checks need no null guard.
     */
    private SimulateExerciseDetailVO simulateExerciseDetailVO;
    /**
     * Holds the list the detail VO's getter returned; getCount and getItem assume it is non-null.
     */
    private List<ExamQuestionItemRespVO> examQuestionItemRespVOList;
    /**
     * One watcher is shared by all text-answer rows, and its position is reassigned on each bind,
     * so typed text is stored into the item at the most recently bound position.
     */
    private MyTextWatcher tw;
    private List<Integer> ottList = new ArrayList<Integer>();

    public SimulateChoicesAdapter(DoSimulateExerciseActivity activity, SimulateExerciseDetailVO simulateExerciseDetailVO) {
        this.activity = activity;
        this.simulateExerciseDetailVO = simulateExerciseDetailVO == null ? new SimulateExerciseDetailVO() : simulateExerciseDetailVO;
        examQuestionItemRespVOList = this.simulateExerciseDetailVO.getExamQuestionItemRespList();

        ottList.clear();
        ottList.add(1);
        ottList.add(2);
        ottList.add(3);
    }

    /**
     * Replaces the question shown but does not refresh the list, so callers call
     * notifyDataSetChanged afterwards for the rows to redraw.
     */
    public void setSimulateExerciseDetailVO(SimulateExerciseDetailVO simulateExerciseDetailVO) {
        this.simulateExerciseDetailVO = simulateExerciseDetailVO == null ? new SimulateExerciseDetailVO() : simulateExerciseDetailVO;
        examQuestionItemRespVOList = this.simulateExerciseDetailVO.getExamQuestionItemRespList();

        ottList.clear();
        ottList.add(1);
        ottList.add(2);
        ottList.add(3);
    }

    @Override
    public int getCount() {
        return examQuestionItemRespVOList.size();
    }

    @Override
    public ExamQuestionItemRespVO getItem(int position) {
        return examQuestionItemRespVOList.get(position);
    }

    // Types 1, 2 and 3 use the choice layout, type 5 the text answer layout
    @Override
    public int getItemViewType(int position) {
        // Type is checked before sub-type 5, so a VO with type 2 and sub-type 5 gets the choice
        // layout.
        if (simulateExerciseDetailVO.getType() == 1
                || simulateExerciseDetailVO.getSubType() == 1
                || simulateExerciseDetailVO.getType() == 2
                || simulateExerciseDetailVO.getSubType() == 2
                || simulateExerciseDetailVO.getType() == 3
                || simulateExerciseDetailVO.getSubType() == 3) {
            return 0;
        } else if (simulateExerciseDetailVO.getType() == 5
                || simulateExerciseDetailVO.getSubType() == 5) {
            return 1;
        } else {
            // Any other type or sub-type falls back to the choice layout; for example, a type of 4
            // renders choice rows.
            return 0;
        }
    }

    /**
     * Covers both values getItemViewType returns, 0 and 1, so choice rows and text rows are
     * recycled in separate pools.
     */
    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ExamQuestionItemRespVO itemVO = getItem(position);

        ViewHolder tag;
        // A new row is inflated for its view type and its child views are cached in a ViewHolder.
        // A recycled row comes from the pool of the same type, so its holder already has the
        // matching fields.
        if (null == convertView) {
            tag = new ViewHolder();
            if (getItemViewType(position) == 0) {
                convertView = LayoutInflater.from(activity).inflate(R.layout.train_item_exam_choice, null);
                tag.ivIcon = (ImageView) convertView.findViewById(R.id.iv_icon);
                tag.tvChoiceContent = (JustifyTextView) convertView.findViewById(R.id.tv_choice_content);
                tag.viewSplit = convertView.findViewById(R.id.view_split);
            } else if (getItemViewType(position) == 1) {
                convertView = LayoutInflater.from(activity).inflate(R.layout.train_item_exam_saq, null);
                tag.etMySa = (EditText) convertView.findViewById(R.id.et_my_sa);
            }
            convertView.setTag(tag);
        } else {
            tag = (ViewHolder) convertView.getTag();
        }

        if (getItemViewType(position) == 0) {
            // The divider is hidden only on the last row; with four options, positions 0 to 2 show
            // it and position 3 hides it. Both branches set visibility because recycled rows keep
            // their old state.
            if (position == getCount() - 1) {
                tag.viewSplit.setVisibility(View.GONE);
            } else {
                tag.viewSplit.setVisibility(View.VISIBLE);
            }
            // Types 1 and 3 use the button drawables and type 2 uses the checked or unchecked
            // drawables. Other types leave the icon as inflated or as the recycled row had it.
            if (simulateExerciseDetailVO.getType() == 1
                    || simulateExerciseDetailVO.getSubType() == 1
                    || simulateExerciseDetailVO.getType() == 3
                    || simulateExerciseDetailVO.getSubType() == 3) {
                if (itemVO.isSelected()) {
                    tag.ivIcon.setImageResource(R.drawable.examination_select_button);
                } else {
                    tag.ivIcon.setImageResource(R.drawable.examination_default_button);
                }
            } else if (simulateExerciseDetailVO.getType() == 2
                    || simulateExerciseDetailVO.getSubType() == 2) {
                if (itemVO.isSelected()) {
                    tag.ivIcon.setImageResource(R.drawable.examination_default_checked);
                } else {
                    tag.ivIcon.setImageResource(R.drawable.examination_default_unchecked);
                }
            }
            tag.tvChoiceContent.setText(itemVO.getNo() + "." + itemVO.getName());

            // A new listener is set on every bind so it captures this position's item, replacing
            // the listener left on a recycled row.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (activity.isEditMode()) {
                        if (simulateExerciseDetailVO.getType() == 2
                                || simulateExerciseDetailVO.getSubType() == 2) {
                            // Type 2 toggles each option on its own, so several options can be
                            // selected at once.
                            itemVO.setSelected(!itemVO.isSelected());
                            notifyDataSetChanged();
                        } else {
                            if (simulateExerciseDetailVO.getType() == 1
                                    || simulateExerciseDetailVO.getSubType() == 1
                                    || simulateExerciseDetailVO.getType() == 3
                                    || simulateExerciseDetailVO.getSubType() == 3) {
                                // Types 1 and 3 keep a single selection: every item is cleared
                                // before the tapped one is set, so tapping C while B is selected
                                // leaves only C selected.
                                for (ExamQuestionItemRespVO itemRespVO : examQuestionItemRespVOList) {
                                    itemRespVO.setSelected(false);
                                }
                                itemVO.setSelected(true);

                                notifyDataSetChanged();
                            }
                        }
                    }
                }
            });
        } else if (getItemViewType(position) == 1) {
            if (tw == null) {
                tw = new MyTextWatcher(position);
            } else {
                tw.position = position;
            }

            // Detaching before setText keeps the stored answer from passing back through
            // afterTextChanged while the row is filled. Reattaching afterwards means only user
            // edits are captured.
            tag.etMySa.removeTextChangedListener(tw);
            tag.etMySa.setText(itemVO.getBlankAnswerStr());
            tag.etMySa.addTextChangedListener(tw);

            // Follows edit mode on each bind, so the field turns read-only once the activity
            // leaves edit mode and the list redraws.
            tag.etMySa.setEnabled(activity.isEditMode());
        }

        return convertView;
    }

    /**
     * Caches a row's child views. Only the fields for that row's layout are set, and the others
     * stay null.
     */
    class ViewHolder {
        ImageView ivIcon;
        JustifyTextView tvChoiceContent;
        View viewSplit;
        EditText etMySa;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    public SimulateExerciseDetailVO getSimulateExerciseDetailVO() {
        return simulateExerciseDetailVO;
    }

    public List<ExamQuestionItemRespVO> getExamQuestionItemRespVOList() {
        return examQuestionItemRespVOList;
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
            // Text with emoji is not stored. A toast is shown and the item keeps its previous
            // answer, while the field still displays what was typed.
            if (StringUtils.hasEmoji(s.toString())) {
                activity.showToast("输入内容中不能含有表情");
            } else {
                getItem(position).setBlankAnswerStr(s.toString());
            }
        }
    }
}
