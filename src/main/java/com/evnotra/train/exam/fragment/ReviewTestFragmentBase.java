/*
 * Displays one question at a time from an answered exam paper, with its choices in a list,
 * previous and next controls, and a button that opens the answer sheet. The host activity calls
 * getData with a start position, itself, the inflated root view and the paper; getData binds the
 * views, stores that state and calls prepareData, which draws the first question through
 * refreshUI. The previous and next clicks move currentPosition, slide the question block out, and
 * call refreshUI again once the transition ends. The paper is held in a static field, so every
 * instance of every subclass reads the one set last.
 */
package com.evnotra.train.exam.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evnotra.core.base.BaseFragment;
import com.evnotra.core.utils.TransitionUtil;
import com.evnotra.interact.vo.train.AccountPaperAnswerRespVO;
import com.evnotra.interact.vo.train.ExerciseAnswerRespVO;
import com.evnotra.nurse.ui.view.NoScrollListView;
import com.evnotra.nurse.utils.BaseUtil;
import com.evnotra.nurse.vo.enums.TransitionType;
import com.evnotra.train.R;
import com.evnotra.train.exam.ExamDataSupport;
import com.evnotra.train.exam.ReviewTestAnalysisActivity;
import com.evnotra.train.exam.ReviewTestAnswerSheetActivity;
import com.evnotra.train.exam.adapter.ReviewTestChoicesAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class ReviewTestFragmentBase extends BaseFragment implements ExamDataSupport, View.OnClickListener {
	private ReviewTestAnalysisActivity activity;
	
	private View splitView;
	private LinearLayout llUp;
	private TextView tvQuestionNo;
	private TextView tvQuestionType;
	private TextView tvQuestionContent;
	private NoScrollListView lvChoices;
	private TextView tvLastQuestion;
	private TextView tvNextQuestion;
	private TextView tvAnswerSheet;
	protected View rootView;
	/**
	 * Zero-based index into exerciseAnswerRespDTOList; refreshUI reads the question at this index.
	 */
	protected int currentPosition = 0;
	private int totalSize = 0;
	private List<ExerciseAnswerRespVO> exerciseAnswerRespDTOList = new ArrayList<>();
	/**
	 * Static, so each getData call replaces it for all instances, not just the calling fragment.
	 */
	public static AccountPaperAnswerRespVO accountPaperAnswerRespVO = new AccountPaperAnswerRespVO();
	private ReviewTestChoicesAdapter choicesAdapter; 
	public View view;
	public Context context;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// context is the host activity, and is null if the fragment is not attached yet.
		context = getActivity();
	}
	
	@Override
	public View initView(LayoutInflater inflater) {
		// The layout is inflated once and kept, so later calls return the same view tree with no
		// parent attached.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.train_fragment_review_examination, null);
		}
        return rootView;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Caching the view lets onCreateView hand back the existing tree when the fragment view is
        // recreated.
        if (view == null) {
        	view = initView(inflater);
        }
        return view;
    }
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// initData runs before the superclass handles onActivityCreated.
		initData(savedInstanceState);
		super.onActivityCreated(savedInstanceState);
	}
	
	/**
	 * The view lookups rely on rootView containing this fragment's layout ids. A null paper leaves
	 * the views bound, but no question is drawn and totalSize stays 0.
	 */
	public void getData(int currentPosition, ReviewTestAnalysisActivity activity, View rootView, AccountPaperAnswerRespVO examPaperAnswerRespVO) {
		splitView = rootView.findViewById(R.id.split0);
		llUp = rootView.findViewById(R.id.ll_up);
		tvQuestionNo = rootView.findViewById(R.id.tv_question_no);
		tvQuestionType = rootView.findViewById(R.id.tv_question_type);
		tvQuestionContent = rootView.findViewById(R.id.tv_question_content);
		lvChoices = rootView.findViewById(R.id.lv_choices);
		tvLastQuestion = rootView.findViewById(R.id.tv_last_question);
		tvNextQuestion = rootView.findViewById(R.id.tv_next_question);
		tvAnswerSheet = rootView.findViewById(R.id.tv_answer_sheet);
		
		tvLastQuestion.setOnClickListener(this);
		tvNextQuestion.setOnClickListener(this);
		tvAnswerSheet.setOnClickListener(this);

		// 错题界面
		if(this instanceof ReviewErrorTestFragment){
			// This placeholder text is only replaced if refreshUI later draws a question.
			tvQuestionContent.setText("您没有错题");
		}
		
		this.rootView = rootView;
		this.currentPosition = currentPosition;
		this.activity = activity;
		accountPaperAnswerRespVO = examPaperAnswerRespVO;
		
		if (accountPaperAnswerRespVO != null) {
			prepareData();
		}
	}
	
	private void prepareData() {
		// A null answer list counts as empty, so it reaches the empty branch below.
		totalSize = BaseUtil.isEmpty(accountPaperAnswerRespVO.getExerciseAnswerRespDTOList()) ? 0 : accountPaperAnswerRespVO.getExerciseAnswerRespDTOList().size();
		if (!BaseUtil.isEmpty(accountPaperAnswerRespVO.getExerciseAnswerRespDTOList())) {
			tvQuestionType.setVisibility(View.VISIBLE);
			splitView.setVisibility(View.VISIBLE);
			exerciseAnswerRespDTOList = accountPaperAnswerRespVO.getExerciseAnswerRespDTOList();
			// The question at currentPosition must have choices, or a toast is shown and nothing
			// is drawn. currentPosition must also be within the list, or get throws.
			if (!BaseUtil.isEmpty(exerciseAnswerRespDTOList.get(currentPosition).getExerciseItemRespDTOList())) {
				refreshUI(-1);
			} else {
				activity.showToast("该试题选项为空");
			}
		} else {
			tvQuestionType.setVisibility(View.GONE);
			splitView.setVisibility(View.GONE);
			// With no questions, the answer sheet and both navigation controls stop responding to
			// clicks.
			tvAnswerSheet.setClickable(false);
			tvLastQuestion.setClickable(false);
			tvNextQuestion.setClickable(false);
		}
	}

	/**
	 * Pass -1 to redraw the question at currentPosition, or pass an index to jump there first. The
	 * choices adapter is built once and then only handed each new question.
	 */
	public void refreshUI(int pos) {
		if(!BaseUtil.isEmpty(exerciseAnswerRespDTOList)){
			if (pos != -1) {
				currentPosition = pos;
			}
			if (choicesAdapter == null) {
				choicesAdapter = new ReviewTestChoicesAdapter(activity,
						exerciseAnswerRespDTOList.get(currentPosition));
				lvChoices.setAdapter(choicesAdapter);
			} else {
				choicesAdapter.setExerciseItemRespDTOList(exerciseAnswerRespDTOList.get(currentPosition));
				choicesAdapter.notifyDataSetChanged();
			}

			tvQuestionNo.setText(exerciseAnswerRespDTOList.get(currentPosition).getNo() + ".");
			// Question types are one-based, so type 1 reads questionTypes[0].
			tvQuestionType.setText(questionTypes[exerciseAnswerRespDTOList.get(currentPosition).getType() - 1]);
			tvQuestionContent.setText(exerciseAnswerRespDTOList.get(currentPosition).getName());

			if (currentPosition <= 0) {
				tvLastQuestion.setTextColor(ActivityCompat.getColor(activity, R.color.grayd));
			} else {
				tvLastQuestion.setTextColor(ActivityCompat.getColor(activity, R.color.blue_text));
			}
			// For example, with totalSize 5 and currentPosition 4, 4 >= 4 is true, so next turns
			// grey. Position 0 likewise greys out previous.
			if (currentPosition >= totalSize - 1) {
				tvNextQuestion.setTextColor(ActivityCompat.getColor(activity, R.color.grayd));
			} else {
				tvNextQuestion.setTextColor(ActivityCompat.getColor(activity, R.color.blue_text));
			}
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.tv_last_question) {
			// 上一题
			if (currentPosition > 0) {
				// currentPosition changes before the 500 ms slide starts. The new question is
				// drawn only in the done callback, after llUp is hidden, and llUp is then shown
				// again.
				currentPosition -= 1;
				tvNextQuestion.setVisibility(View.VISIBLE);
				TransitionUtil.setVisibility((ViewGroup) rootView, llUp, View.GONE, TransitionType.SLIDE_RIGHT, 500, new TransitionUtil.TransitionDoneTrigger() {
					@Override
					public void exec() {
						refreshUI(-1);
						llUp.setVisibility(View.VISIBLE);
					}
				});
			}
		} else if (id == R.id.tv_next_question) {
			// 下一题
			if (currentPosition < totalSize - 1) {
				currentPosition += 1;
				tvLastQuestion.setVisibility(View.VISIBLE);
				TransitionUtil.setVisibility((ViewGroup) rootView, llUp, View.GONE, TransitionType.SLIDE_LEFT, 500, new TransitionUtil.TransitionDoneTrigger() {
					@Override
					public void exec() {
						refreshUI(-1);
						llUp.setVisibility(View.VISIBLE);
					}
				});
			}
		} else if (id == R.id.tv_answer_sheet) {
			// 答题卡
			if(ReviewTestAnalysisActivity.currIndex == 0){
				Bundle bundle = new Bundle();
				bundle.putSerializable("accountPaperAnswerRespVO", ReviewTestAnalysisActivity.accountAllPaperAnswerRespVO);
				TransitionUtil.startActivity(activity, ReviewTestAnswerSheetActivity.class, bundle);
			} else {
				Bundle bundle = new Bundle();
				bundle.putSerializable("accountPaperAnswerRespVO", ReviewTestAnalysisActivity.accountErrorPaperAnswerRespVO);
				TransitionUtil.startActivity(activity, ReviewTestAnswerSheetActivity.class, bundle);
			}
		}
	}
}
