/*
 * Shows a reviewed exam paper one question at a time, with previous/next buttons and a button that
 * opens the answer sheet. The paper comes from the launching bundle or, if absent, from a GET
 * request keyed by releaseId. prepareData fills the question lists, and refreshUI draws the
 * question at currentPosition. Every navigation path changes currentPosition first and then calls
 * refreshUI: the buttons, and onNewIntent when the sheet sends back a position.
 */
package com.evnotra.train.exam;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.evnotra.core.base.BaseActivity;
import com.evnotra.core.utils.TransitionUtil;
import com.evnotra.core.utils.http.HttpStringCallback;
import com.evnotra.core.utils.http.HttpUtil;
import com.evnotra.interact.vo.train.AccountPaperAnswerRespVO;
import com.evnotra.interact.vo.train.ExerciseAnswerRespVO;
import com.evnotra.interact.vo.train.ExerciseItemRespVO;
import com.evnotra.nurse.utils.BaseUtil;
import com.evnotra.nurse.utils.StaticHolder;
import com.evnotra.nurse.vo.BaseResult;
import com.evnotra.nurse.vo.enums.TransitionType;
import com.evnotra.train.R;
import com.evnotra.train.exam.adapter.ReviewTestChoicesAdapter;
import com.lidroid.xutils.exception.HttpException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReviewTestActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Full request URL, built from the support prefix when the activity is constructed.
	 */
	private String GET_EXERCISE_DETAIL = StaticHolder.getSupport().getNurseTrainRequestPrefix()
			+ "/nursetrain/app/exercise/v2.3.6/getPaperRecordDetail";

	private View rootView;
	private TextView tvQuestionNo, tvQuestionType, tvQuestionContent,
			tvLastQuestion, tvNextQuestion, tvAnswerSheet;
	// Question type labels, indexed by type - 1
	private String[] questionTypes = { "单选", "多选", "判断" };
	/**
	 * currentPosition indexes exerciseAnswerRespDTOList, totalSize is that list's size (0 when
	 * empty), and backViewIndex is -1 unless a position was passed in.
	 */
	private int currentPosition = 0, totalSize = 0, backViewIndex;
	private long releaseId;

	private ReviewTestChoicesAdapter choicesAdapter;
	private ListView lvChoices;

	private List<ExerciseAnswerRespVO> exerciseAnswerRespDTOList = new ArrayList<ExerciseAnswerRespVO>();
	private List<ExerciseItemRespVO> exerciseItemRespDTOList = new ArrayList<ExerciseItemRespVO>();
	private AccountPaperAnswerRespVO accountPaperAnswerRespVO;
	private String titleName;

	@Override
	public void setUpUI(Bundle arg0) {
		rootView = getLayoutInflater().inflate(R.layout.train_activity_review_examination_mistakes, null);
		setContentView(rootView);
		// Defaults to 0 when absent; it is sent as the "id" request parameter.
		releaseId = getBundle().getLong("releaseId", 0);
		accountPaperAnswerRespVO = (AccountPaperAnswerRespVO) getBundle().getSerializable("accountPaperAnswerRespVO");
		// Must be below the number of questions, because prepareData reads this index directly.
		currentPosition = getBundle().getInt("currentPosition", 0);
		// The default of -1 is the only value for which getData loads anything.
		backViewIndex = getBundle().getInt("backViewIndex", -1);
		titleName = getBundle().getString("titleName", "试题解析");
		setTitle(titleName);

		initViews();
		getData();
	}

	private void initViews() {
		tvQuestionNo = (TextView) findViewById(R.id.tv_question_no);
		tvQuestionType = (TextView) findViewById(R.id.tv_question_type);
		tvQuestionContent = (TextView) findViewById(R.id.tv_question_content);
		lvChoices = (ListView) findViewById(R.id.lv_choices);
		tvLastQuestion = (TextView) findViewById(R.id.tv_last_question);
		tvNextQuestion = (TextView) findViewById(R.id.tv_next_question);
		tvAnswerSheet = (TextView) findViewById(R.id.tv_answer_sheet);

		tvLastQuestion.setOnClickListener(this);
		tvNextQuestion.setOnClickListener(this);
		tvAnswerSheet.setOnClickListener(this);
	}

	private void getData() {
		// A paper already in the bundle skips the network request; otherwise it is fetched by
		// releaseId.
		if (backViewIndex == -1) {
			if (accountPaperAnswerRespVO != null) {
				prepareData();
			} else {
				showLoading2("");
				Map<String, String> params = new HashMap<String, String>();
				params.put("id", String.valueOf(releaseId));
				HttpUtil.sendGetRequest(this, GET_EXERCISE_DETAIL, params, false,
						new HttpStringCallback<String>() {

							@Override
							public void onFailed(HttpException error,
									String msg) {
								// A failed request only closes the loading dialog, so the screen
								// stays blank with no message.
								dismissProgressDialog();
							}

							@Override
							public void onSucceed(BaseResult br) {
								dismissProgressDialog();
								if (br.isSuccess()) {
									// prepareData must run only after this assignment, because it
									// reads the paper object.
									accountPaperAnswerRespVO = br.toObject(AccountPaperAnswerRespVO.class);
									prepareData();
								} else {
									showToast(br.getErrMsg());
								}
							}
						});
			}
		}
	}

	private void prepareData() {
		// A null answer list counts as empty, so it reaches the empty branch below.
		totalSize = BaseUtil.isEmpty(accountPaperAnswerRespVO.getExerciseAnswerRespDTOList()) ? 0 : accountPaperAnswerRespVO.getExerciseAnswerRespDTOList().size();
		if (!BaseUtil.isEmpty(accountPaperAnswerRespVO.getExerciseAnswerRespDTOList())) {
			exerciseAnswerRespDTOList = accountPaperAnswerRespVO.getExerciseAnswerRespDTOList();
			// If the current question has no options, refreshUI is skipped and only a toast is
			// shown.
			if (!BaseUtil.isEmpty(exerciseAnswerRespDTOList.get(currentPosition).getExerciseItemRespDTOList())) {
				exerciseItemRespDTOList = exerciseAnswerRespDTOList.get(currentPosition).getExerciseItemRespDTOList();
				refreshUI();
			} else {
				showToast("该试题选项为空");
			}
		} else {
			// With no questions, the navigation and sheet buttons stop responding, so the handlers
			// never index an empty list.
			tvAnswerSheet.setClickable(false);
			tvLastQuestion.setClickable(false);
			tvNextQuestion.setClickable(false);
			showToast("该试卷题目为空");
		}
	}

	private void refreshUI() {
		// The adapter is created once, then given the new question and told to redraw on later
		// calls.
		if (choicesAdapter == null) {
			choicesAdapter = new ReviewTestChoicesAdapter(this, exerciseAnswerRespDTOList.get(currentPosition));
			lvChoices.setAdapter(choicesAdapter);
		} else {
			choicesAdapter.setExerciseItemRespDTOList(exerciseAnswerRespDTOList.get(currentPosition));
			choicesAdapter.notifyDataSetChanged();
		}
		tvQuestionNo.setText(exerciseAnswerRespDTOList.get(currentPosition).getNo() + ".");
		// The type is expected to be 1 to 3, so type 2 shows the second label.
		tvQuestionType.setText(questionTypes[exerciseAnswerRespDTOList.get(currentPosition).getType() - 1]);
		tvQuestionContent.setText(exerciseAnswerRespDTOList.get(currentPosition).getName());
		// Example: with 5 questions, position 0 greys "previous" and position 4 greys "next". In
		// between, both stay blue.
		if (currentPosition <= 0) {
			tvLastQuestion.setTextColor(ActivityCompat.getColor(this, R.color.grayd));
		} else {
			tvLastQuestion.setTextColor(ActivityCompat.getColor(this, R.color.blue_text));
		}
		if (currentPosition >= totalSize - 1) {
			tvNextQuestion.setTextColor(ActivityCompat.getColor(this, R.color.grayd));
		} else {
			tvNextQuestion.setTextColor(ActivityCompat.getColor(this, R.color.blue_text));
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// The new position comes from the extra and is shown without reloading the paper.
		backViewIndex = intent.getIntExtra("backViewIndex", -1);
		currentPosition = backViewIndex;
		refreshUI();

	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.tv_last_question) {
			// The bounds check keeps the index within 0 to totalSize - 1.
			if (currentPosition > 0) {
				currentPosition--;
				tvNextQuestion.setVisibility(View.VISIBLE);
				// The options slide out over 500 ms, and the next question is drawn in the
				// completion callback before the list is shown again. The content therefore
				// changes while it is hidden.
				TransitionUtil.setVisibility(
								(ViewGroup) rootView,
								lvChoices,
								View.GONE,
								TransitionType.SLIDE_RIGHT,
								500,
								new TransitionUtil.TransitionDoneTrigger() {

									@Override
									public void exec() {
										refreshUI();
										lvChoices.setVisibility(View.VISIBLE);
									}
								});
			}
		} else if (id == R.id.tv_next_question) {
			if (currentPosition < totalSize - 1) {
				currentPosition++;
				tvLastQuestion.setVisibility(View.VISIBLE);
				TransitionUtil.setVisibility(
						(ViewGroup) rootView,
						lvChoices,
						View.GONE,
						TransitionType.SLIDE_LEFT,
						500,
						new TransitionUtil.TransitionDoneTrigger() {

							@Override
							public void exec() {
								refreshUI();
								lvChoices.setVisibility(View.VISIBLE);
							}
						});
			}
		} else if (id == R.id.tv_answer_sheet) {
			// The sheet receives the same paper object, so it shows the same questions.
			Bundle bundle = new Bundle();
			bundle.putSerializable("accountPaperAnswerRespVO",
					accountPaperAnswerRespVO);
			TransitionUtil.startActivity(this,
					ReviewTestAnswerSheetActivity.class, bundle);
		}
	}
}
