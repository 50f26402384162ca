/*
 * Shows the answer sheet: a grid of the paper's questions, filled by ReviewTestAnswerSheetAdapter
 * from the paper object passed in the bundle.
 */
package com.evnotra.train.exam;

import android.os.Bundle;
import android.view.View;
import android.widget.GridView;

import com.evnotra.core.base.BaseActivity;
import com.evnotra.interact.vo.train.AccountPaperAnswerRespVO;
import com.evnotra.train.R;
import com.evnotra.train.exam.adapter.ReviewTestAnswerSheetAdapter;

public class ReviewTestAnswerSheetActivity extends BaseActivity {

	private GridView gvQuestionNumbers;
	private ReviewTestAnswerSheetAdapter sheetAdapter;
	private AccountPaperAnswerRespVO accountPaperAnswerRespVO;
	private View rootView;

	@Override
	public void setUpUI(Bundle arg0) {
		rootView = getLayoutInflater().inflate(R.layout.train_activity_review_answer_sheet, null);
		setContentView(rootView);
		setTitle("答题卡");
		accountPaperAnswerRespVO = (AccountPaperAnswerRespVO) getBundle().getSerializable("accountPaperAnswerRespVO");
		initViews();
	}

	private void initViews() {
		gvQuestionNumbers = (GridView) findViewById(R.id.gv_question_numbers);
		// Without a paper in the bundle, no adapter is set and the grid stays empty.
		if (accountPaperAnswerRespVO != null) {
			sheetAdapter = new ReviewTestAnswerSheetAdapter(this,
					accountPaperAnswerRespVO);
			gvQuestionNumbers.setAdapter(sheetAdapter);
		}
	}
}
