/*
 * Runs a course test in one screen. It loads a paper from a local cache keyed by releaseId or,
 * failing that, from the server, then shows one question at a time and submits the collected
 * answers. setUpUI reads the launch extras and binds the views; getData then fills testPaperRespVO
 * and the question list that refreshUI draws at currentPosition. Each navigation click first
 * copies fill-in text into the model through setBlankItemValues, then moves currentPosition and
 * redraws after a slide transition. onPause and onSaveInstanceState write the unfinished paper
 * back to the cache until a submit succeeds, which clears the cache and opens the results screen.
 */
package com.evnotra.train.exam;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.evnotra.core.base.BaseActivity;
import com.evnotra.core.utils.TransitionUtil;
import com.evnotra.core.utils.TransitionUtil.TransitionDoneTrigger;
import com.evnotra.core.utils.http.HttpStringCallback;
import com.evnotra.core.utils.http.HttpUtil;
import com.evnotra.interact.vo.train.AccountPaperAnswerRespVO;
import com.evnotra.interact.vo.train.ExerciseItemRspVO;
import com.evnotra.interact.vo.train.ExerciseRspVO;
import com.evnotra.interact.vo.train.NewExamQuestionAnswerReqDTO;
import com.evnotra.interact.vo.train.PaperResponseVO;
import com.evnotra.interact.vo.train.UpLoadTestVO;
import com.evnotra.nurse.ui.view.AlertDialog;
import com.evnotra.nurse.ui.view.NoScrollListView;
import com.evnotra.nurse.utils.BaseUtil;
import com.evnotra.nurse.utils.CommonCacheUtil;
import com.evnotra.nurse.utils.DateUtil;
import com.evnotra.nurse.utils.StaticHolder;
import com.evnotra.nurse.utils.StringUtils;
import com.evnotra.nurse.vo.BaseResult;
import com.evnotra.nurse.vo.enums.TransitionType;
import com.evnotra.train.R;
import com.evnotra.train.exam.adapter.TestChoicesAdapter;
import com.evnotra.train.utils.TrainApiUrls;
import com.evnotra.train.utils.TrainCacheUtil;
import com.evnotra.train.utils.TrainCommonUtil;
import com.google.common.base.Joiner;
import com.lidroid.xutils.exception.HttpException;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DoTestActivity extends BaseActivity implements OnClickListener, ExamDataSupport {
	/**
	 * Endpoint for fetching the paper, built from the shared request prefix; getData sends
	 * courseId, contentId, releaseId and isTemplate as query parameters.
	 */
	private String GET_TEST_PAPER = StaticHolder.getSupport().getNurseTrainRequestPrefix()
			+ "/nursetrain/app/exercise/v2.7.4/coursePaper";
	/**
	 * Used by sendBroadcastToCourseDetail to announce a successful submit inside the app.
	 */
	private LocalBroadcastManager manager;

	private View rootView;

	private ScrollView svWrapper;
	private TextView tvQuestionNo;
	private TextView tvQuestionType;
	private TextView tvQuestionContent;
	private NoScrollListView lvChoices;// 选项
	private LinearLayout llQuestionBlanks;// 填空题布局
	private ProgressBar pbExam;// 考试进度
	private TextView tvCurrentIndex;// 当前题目
	private TextView tvTotalSize;// 题目总数
	private TextView tvLastQuestion;
	private TextView tvNextQuestion;
	private TextView tvAnswerSheet;
	private TextView tvSubmitAnswers;
	private AlertDialog submitAlertDialog;
	private TestChoicesAdapter choicesAdapter;

	/**
	 * -1 means a fresh entry, and only then does getData load the paper; onNewIntent uses any
	 * other value as the question index to reopen.
	 */
	private int backViewIndex;

	/**
	 * Zero-based index into examQuestionRespList of the shown question; saveTestPaper stores it in
	 * the paper so a cached paper resumes there.
	 */
	private int currentPosition = 0;
	private int totalSize = 0;
	/**
	 * Set true in onPause and onDestroy; set back to false by broadcastReceiverHandler, 300 ms
	 * after the answer sheet opens or 2 s after any registered system broadcast.
	 */
	private boolean isAbnormal = false;// 是否是中断
	/**
	 * Starts as an empty instance so the id > 0 checks in the click handlers and saveTestPaper can
	 * run before loading; an id above zero marks a loaded paper.
	 */
	private PaperResponseVO testPaperRespVO = new PaperResponseVO();
	private List<ExerciseRspVO> examQuestionRespList = new ArrayList<>();
	private List<ExerciseItemRspVO> examQuestionItemRespList = new ArrayList<>();

	private long releaseId, courseId, contentId;
	private String courseName;
	private int isTemplate;// 0-随堂测验；1-试卷；2-课前评估
	/**
	 * Once true, saveTestPaper stops caching, so the onPause that follows finish() cannot write
	 * back the paper whose cache was just removed.
	 */
	private boolean submitSuccess = false;// 是否已经提交试卷成功

	@Override
	public void setUpUI(Bundle savedInstanceState) {
		// The views must be bound before getData, because a cache hit calls refreshUI
		// synchronously.
		manager = LocalBroadcastManager.getInstance(this);
		rootView = LayoutInflater.from(this).inflate(R.layout.train_activity_do_examination, null);
		setContentView(rootView);

		isTemplate = getBundle().getInt("isTemplate", 0);
		courseId = getBundle().getLong("courseId", 0L);
		contentId = getBundle().getLong("contentId", 0L);
		releaseId = getBundle().getLong("releaseId", 0L);
		courseName = getBundle().getString("courseName", "");
		backViewIndex = getBundle().getInt("backViewIndex", -1);// 重新进入的标识

		initViews();
		getBackView().setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		getData();

		initAlertDialogs();

		registerCheatListener();
	}

	private void initViews() {
		svWrapper = (ScrollView) findViewById(R.id.sv_wrapper);
		tvQuestionNo = (TextView) findViewById(R.id.tv_question_no);
		tvQuestionType = (TextView) findViewById(R.id.tv_question_type);
		tvQuestionContent = (TextView) findViewById(R.id.tv_question_content);
		tvLastQuestion = (TextView) findViewById(R.id.tv_last_question);
		tvNextQuestion = (TextView) findViewById(R.id.tv_next_question);
		tvAnswerSheet = (TextView) findViewById(R.id.tv_answer_sheet);
		tvSubmitAnswers = (TextView) findViewById(R.id.tv_submit_answers);
		lvChoices = (NoScrollListView) findViewById(R.id.lv_choices);
		llQuestionBlanks = (LinearLayout) findViewById(R.id.ll_question_blanks);
		pbExam = (ProgressBar) findViewById(R.id.pb_exam);
		tvCurrentIndex = (TextView) findViewById(R.id.tv_current_index);
		tvTotalSize = (TextView) findViewById(R.id.tv_total_size);

		tvLastQuestion.setOnClickListener(this);
		tvNextQuestion.setOnClickListener(this);
		tvAnswerSheet.setOnClickListener(this);
		tvSubmitAnswers.setOnClickListener(this);
	}

	private void initAlertDialogs() {
		if (submitAlertDialog == null) {
			submitAlertDialog = new AlertDialog(this);
			submitAlertDialog.setDisplayMsg("温馨提示", "您确定要结束答题并提交答卷？", false);
			submitAlertDialog.setNegative("取消", new OnClickListener() {
				@Override
				public void onClick(View v) {
					submitAlertDialog.dismiss();
				}
			});
			submitAlertDialog.setPositive("确定", new OnClickListener() {
				@Override
				public void onClick(View v) {
					submitAlertDialog.dismiss();
					testPaperRespVO.setDoEndTime(new Date());// 设置考试结束时间
					UpLoadTestVO examPaperAnswerReqVO = getTestPaperAnswerReqVO();
					submitAnswers(examPaperAnswerReqVO, false);
				}
			});
		}
	}

	private void getData() {
		if (backViewIndex == -1) {
			testPaperRespVO = TrainCacheUtil.getTestPaper(this, releaseId);
			// A cached paper keeps its original start time. prepareData resets currentPosition to
			// 0, so the saved position is restored only after it and the view is drawn again.
			if (testPaperRespVO.getId()> 0) {// 判断当前是否已存在缓存中
				prepareData();// 准备好数据加载到视图中
				currentPosition = testPaperRespVO.getCurrentPosition();// 要上次离开的位置开始考试的
				refreshUI();
			} else {
				showLoading2Uncanceled("正在初始化数据中");

				Map<String, String> params = new HashMap<>();
				params.put("courseId", String.valueOf(courseId));
				params.put("contentId", String.valueOf(contentId));
				params.put("releaseId", String.valueOf(releaseId));
				params.put("isTemplate", String.valueOf(isTemplate));
				// The loading dialog cannot be cancelled, so both callbacks dismiss it.
				HttpUtil.sendGetRequest(this, GET_TEST_PAPER, params, false, new HttpStringCallback<String>() {
					@Override
					public void onFailed(HttpException exception, String msg) {
						dismissProgressDialog();
						showToast("数据初始化失败");
					}

					@Override
					public void onSucceed(BaseResult result) {
						dismissProgressDialog();
						if (result.isSuccess()) {
							testPaperRespVO = result.toObject(PaperResponseVO.class);
							// Only a freshly fetched paper gets a start time here.
							testPaperRespVO.setDoStartTime(new Date());
							prepareData();
							refreshUI();
						} else {
							// A server rejection closes the screen and shows the server's message.
							finish();
							showToast(result.getErrMsg());
						}
					}
				});
			}
		}
	}

	/**
	 * Sets totalSize and the title from isTemplate, then binds the first question. Every caller
	 * relies on it resetting currentPosition to 0.
	 */
	private void prepareData() {
		this.currentPosition = 0;// 位置从 0 开始
		this.totalSize = testPaperRespVO.getExamQuestionRespList() == null ? 0
				: testPaperRespVO.getExamQuestionRespList().size();

		if (isTemplate == 0) {
			setTitle("随堂测验");
		} else if (isTemplate == 1) {
			setTitle("试卷");
		} else if (isTemplate == 2) {
			setTitle("课前评估");
		}

		int usetime = 0;
		Date now = new Date(DateUtil.LATEST_SERVER_TIME);
		if (testPaperRespVO.getDoStartTime() != null) {
			usetime = (int) ((now.getTime() - testPaperRespVO.getDoStartTime().getTime()) / 1000);
		}

		if (!BaseUtil.isEmpty(testPaperRespVO.getExamQuestionRespList())) {
			examQuestionRespList = testPaperRespVO.getExamQuestionRespList();
			// Only the first question's options are checked here, because currentPosition was just
			// set to 0.
			if (!BaseUtil.isEmpty(examQuestionRespList.get(currentPosition).getExamQuestionItemRespList())) {
				examQuestionItemRespList = examQuestionRespList.get(currentPosition).getExamQuestionItemRespList();
				refreshUI();
			} else {
				showToast("该试题选项为空");
			}
		} else {
			// With no questions, all four action buttons stop responding and the page stays empty.
			tvAnswerSheet.setClickable(false);
			tvSubmitAnswers.setClickable(false);
			tvLastQuestion.setClickable(false);
			tvNextQuestion.setClickable(false);
			showToast("该试卷题目为空");
		}

	}

	/**
	 * These system broadcasts go to mBatInfoReceiver, which is unregistered in onDestroy.
	 */
	private void registerCheatListener() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("android.intent.action.SCREEN_OFF");
		filter.addAction("android.intent.action.SCREEN_ON");
		filter.addAction("android.intent.action.USER_PRESENT");
		filter.addAction("android.intent.action.NEW_OUTGOING_CALL");
		filter.addAction("android.intent.action.PHONE_STATE");
		registerReceiver(mBatInfoReceiver, filter);
	}

	private void refreshUI() {
		if (svWrapper != null) {
			// The slide transition in onClick leaves svWrapper GONE, so it is shown again here,
			// and scrolling to the top makes each question start at its top.
			svWrapper.fullScroll(ScrollView.FOCUS_UP);
			svWrapper.setVisibility(View.VISIBLE);
		}

		if (!BaseUtil.isEmpty(examQuestionRespList)) {
			// onNewIntent can pass -1, which is clamped to the first question.
			if (currentPosition < 0) {
				currentPosition = 0;
			}
			// Type 4 questions draw as text input rows; every other type draws as a choice list.
			if (examQuestionRespList.get(currentPosition).getType() == 4) {
				lvChoices.setVisibility(View.GONE);
				llQuestionBlanks.setVisibility(View.VISIBLE);
				displayFillBlanks(examQuestionRespList.get(currentPosition));
			} else {
				lvChoices.setVisibility(View.VISIBLE);
				llQuestionBlanks.setVisibility(View.GONE);
				// One adapter is created on first use and then pointed at each new question, so
				// the list is not rebuilt.
				if (choicesAdapter == null) {
					choicesAdapter = new TestChoicesAdapter(this, examQuestionRespList.get(currentPosition));
					lvChoices.setAdapter(choicesAdapter);
				} else {
					choicesAdapter.setExerciseRspVO(examQuestionRespList.get(currentPosition));
					choicesAdapter.notifyDataSetChanged();
				}
			}
			tvQuestionNo.setText(String.valueOf(currentPosition + 1) + ".");
			// The type value is one-based while the label, colour and background arrays are
			// zero-based; for example, type 1 uses index 0.
			int rsIndex = examQuestionRespList.get(currentPosition).getType() - 1;
			tvQuestionType.setText(questionTypes[rsIndex]);
			tvQuestionType.setTextColor(Color.parseColor(questionTypeColors[rsIndex]));
			tvQuestionType.setBackgroundResource(questionTypeDrawables[rsIndex]);
			tvQuestionContent.setText(examQuestionRespList.get(currentPosition).getName());

			tvTotalSize.setText(String.valueOf(totalSize));
			tvCurrentIndex.setText(String.valueOf(currentPosition + 1));
			if (totalSize == 0) {
				pbExam.setProgress(1);
			} else {
				NumberFormat num = NumberFormat.getPercentInstance();
				num.setMaximumIntegerDigits(3);// 百分比的整数位数
				num.setMaximumFractionDigits(0);// 百分比的小数位数
				// Progress counts the current question as done; for example, index 2 of 10 gives
				// (3 / 10) * 100 = 30.
				pbExam.setProgress((int) (100 * ((double) (currentPosition + 1) / totalSize)));
			}

			// The previous and next labels turn grey at the first and last question, matching the
			// bounds that onClick enforces.
			if (currentPosition <= 0) {
				tvLastQuestion.setTextColor(ActivityCompat.getColor(this, R.color.grayd));
			} else {
				tvLastQuestion.setTextColor(ActivityCompat.getColor(this, R.color.blue_text));
			}
			if (currentPosition >= (totalSize - 1)) {
				tvNextQuestion.setTextColor(ActivityCompat.getColor(this, R.color.grayd));
			} else {
				tvNextQuestion.setTextColor(ActivityCompat.getColor(this, R.color.blue_text));
			}
		}

	}

	/**
	 * Reuses the input rows already in llQuestionBlanks. All rows are hidden first, then one is
	 * shown per item, inflating a new row only when there are fewer children than items; extra
	 * rows stay INVISIBLE.
	 */
	private void displayFillBlanks(ExerciseRspVO examQuestionRespVO) {
		if (examQuestionRespVO != null) {
			lvChoices.setVisibility(View.GONE);
			llQuestionBlanks.setVisibility(View.VISIBLE);

			if (llQuestionBlanks.getChildCount() > 0) {
				for (int i = 0; i < llQuestionBlanks.getChildCount(); i++) {
					llQuestionBlanks.getChildAt(i).setVisibility(View.INVISIBLE);
				}
			}

			if (!BaseUtil.isEmpty(examQuestionRespVO.getExamQuestionItemRespList())) {
				for (int i = 0; i < examQuestionRespVO.getExamQuestionItemRespList().size(); i++) {
					View view;
					if (llQuestionBlanks.getChildAt(i) != null) {
						view = llQuestionBlanks.getChildAt(i);
					} else {
						view = getLayoutInflater().inflate(R.layout.train_item_exam_blank, null);
						llQuestionBlanks.addView(view);
					}
					view.setVisibility(View.VISIBLE);
					TextView tvBlankNo = (TextView) view.findViewById(R.id.tv_blank_no);
					EditText etBlankText = (EditText) view.findViewById(R.id.et_blank_text);
					View viewSplit = view.findViewById(R.id.view_split);

					// Each row is labelled with the item's own number, and any answer already
					// stored on the item is shown again.
					tvBlankNo.setText("第" + examQuestionRespVO.getExamQuestionItemRespList().get(i).getNo() + "处答案");
					if (!BaseUtil.isEmpty(examQuestionRespVO.getExamQuestionItemRespList().get(i).getBlankAnswerStr())) {
						etBlankText.setText(examQuestionRespVO.getExamQuestionItemRespList().get(i).getBlankAnswerStr());
					} else {
						etBlankText.setText("");
					}
					// The separator is hidden on the last row only.
					if (i == (examQuestionRespVO.getExamQuestionItemRespList().size() - 1)) {
						viewSplit.setVisibility(View.GONE);
					} else {
						viewSplit.setVisibility(View.VISIBLE);
					}
					// setBlankItemValues finds each input by this tag, so the tag must equal the
					// row's index.
					etBlankText.setTag(i);
				}
			}
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// A screen that returns here can pick the question to show; -1 falls back to index 0 in
		// refreshUI.
		backViewIndex = intent.getIntExtra("backViewIndex", -1);
		currentPosition = backViewIndex;
		refreshUI();// 显示上次离开的地方，如果存在坐标
	}

	private void saveTestPaper() {// 保存试卷
		// Only a loaded paper that has not been submitted is cached. The end time is stamped on
		// each save.
		if (testPaperRespVO.getId() > 0 && !submitSuccess) {
			testPaperRespVO.setCurrentPosition(currentPosition);
			testPaperRespVO.setDoEndTime(new Date());
			TrainCacheUtil.saveTestPaper(this, releaseId, testPaperRespVO);// 缓存试卷
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.tv_last_question) {
			if (testPaperRespVO.getId() > 0 && currentPosition > 0) {
				// All four buttons are disabled during the transition to block repeated taps. They
				// are enabled again at once if the fill-in text is rejected, or in the transition
				// callback otherwise.
				tvLastQuestion.setClickable(false);
				tvNextQuestion.setClickable(false);
				tvAnswerSheet.setClickable(false);
				tvSubmitAnswers.setClickable(false);
				if (!setBlankItemValues()) {
					tvLastQuestion.setClickable(true);
					tvNextQuestion.setClickable(true);
					tvAnswerSheet.setClickable(true);
					tvSubmitAnswers.setClickable(true);
				} else {
					// The index changes before saveTestPaper, so the cache records the question
					// being moved to.
					currentPosition--;
					tvNextQuestion.setVisibility(View.VISIBLE);
					saveTestPaper();
					TransitionUtil.setVisibility((ViewGroup) rootView, svWrapper, View.GONE, TransitionType.SLIDE_RIGHT, 500,
							new TransitionDoneTrigger() {
								@Override
								public void exec() {
									tvLastQuestion.setClickable(true);
									tvNextQuestion.setClickable(true);
									tvAnswerSheet.setClickable(true);
									tvSubmitAnswers.setClickable(true);
									refreshUI();
								}
							});
				}
			}
		} else if (id == R.id.tv_next_question) {
			// Blocked on the last question; for example, with totalSize 10 the largest index that
			// can advance is 8.
			if (testPaperRespVO.getId() > 0 && currentPosition < (totalSize - 1)) {
				tvLastQuestion.setClickable(false);
				tvNextQuestion.setClickable(false);
				tvAnswerSheet.setClickable(false);
				tvSubmitAnswers.setClickable(false);
				if (!setBlankItemValues()) {
					tvLastQuestion.setClickable(true);
					tvNextQuestion.setClickable(true);
					tvAnswerSheet.setClickable(true);
					tvSubmitAnswers.setClickable(true);
				} else {
					currentPosition++;
					tvLastQuestion.setVisibility(View.VISIBLE);
					saveTestPaper();
					TransitionUtil.setVisibility((ViewGroup) rootView, svWrapper, View.GONE, TransitionType.SLIDE_LEFT, 500,
							new TransitionDoneTrigger() {
								@Override
								public void exec() {
									tvLastQuestion.setClickable(true);
									tvNextQuestion.setClickable(true);
									tvAnswerSheet.setClickable(true);
									tvSubmitAnswers.setClickable(true);
									refreshUI();
								}
							});
				}
			}
		} else if (id == R.id.tv_answer_sheet) {// 答卷
			if (testPaperRespVO.getId() > 0 && setBlankItemValues()) {
				// Clears isAbnormal 300 ms later, so leaving for the answer sheet is not counted.
				broadcastReceiverHandler.sendEmptyMessageDelayed(100, 300);
				Bundle bundle = new Bundle();
				bundle.putSerializable("testPaperRespVO", testPaperRespVO);
				bundle.putInt("currentPosition", currentPosition);
				// The sheet gets the whole paper and the current index. Its result comes back with
				// request code 808 in onActivityResult.
				TransitionUtil.startActivityForResult(DoTestActivity.this, TestSheetActivity.class, bundle, 808);
			}
		} else if (id == R.id.tv_submit_answers) {// 提交答卷
			if (testPaperRespVO.getId() > 0 && setBlankItemValues()) {
				submitAlertDialog.show();// 提交弹窗
			}
		}
	}

	/**
	 * Copies fill-in input text into the current question's items and updates its answered flag.
	 * It returns false only when an emoji is found.
	 */
	private boolean setBlankItemValues() {
		boolean saveSuccess = true;
		if (!BaseUtil.isEmpty(examQuestionRespList) && examQuestionRespList.get(currentPosition) != null) {
			if (examQuestionRespList.get(currentPosition).getType() == 4
					&& !BaseUtil.isEmpty(examQuestionRespList.get(currentPosition).getExamQuestionItemRespList())) {
				// 保存填空题的填写内容
				for (int i = 0; i < examQuestionRespList.get(currentPosition).getExamQuestionItemRespList().size(); i++) {
					// Relies on the row children and tags that displayFillBlanks set up.
					if (llQuestionBlanks.getChildAt(i).findViewWithTag(i) != null) {
						EditText et = (EditText) llQuestionBlanks.getChildAt(i).findViewWithTag(i);
						String text = et.getText().toString();
						if (StringUtils.hasEmoji(text)) {
							showToast("输入内容中不能含有表情");
							saveSuccess = false;
							// Stopping here leaves the later blanks of this question without their
							// text, and the caller does not navigate.
							break;
						} else {
							examQuestionRespList.get(currentPosition).getExamQuestionItemRespList().get(i).setBlankAnswerStr(text);
						}
					}
				}

				boolean flag = true;
				// Answered only when each of the first getFillBlankNum items has text; for
				// example, with 2 blanks holding "a" and "", it is false.
				for (int i = 0; i < examQuestionRespList.get(currentPosition).getFillBlankNum(); i++) {
					if (StringUtils.isEmpty(examQuestionRespList.get(currentPosition).getExamQuestionItemRespList().get(i)
							.getBlankAnswerStr())) {
						flag = false;
						break;
					}
				}
				examQuestionRespList.get(currentPosition).setAnswered(flag);

			}
			if (examQuestionRespList.get(currentPosition).getType() != 4) {
				// Redraws the choice list so its current selection state is shown.
				choicesAdapter.notifyDataSetChanged();
			}
		}
		return saveSuccess;
	}

	@Override
	public void onBackPressed() {
		// When is3175() holds, the screen closes without a submit.
		if (is3175()) {
			finish();
		} else {
			if (testPaperRespVO.getId() > 0) {
				// The return value is ignored here: leaving always offers to submit, even if emoji
				// text was rejected.
				setBlankItemValues();
				final AlertDialog alertDialog = new AlertDialog(this);
				alertDialog.setDisplayMsg("温馨提醒", "您正在答题，确定要交卷并退出吗？", false);
				alertDialog.setNegative("取消", new OnClickListener() {
					@Override
					public void onClick(View v) {
						alertDialog.dismiss();
					}
				});
				alertDialog.setPositive("确定", new OnClickListener() {
					@Override
					public void onClick(View v) {
						alertDialog.dismiss();
						testPaperRespVO.setDoEndTime(new Date());// 设置考试结束时间
						UpLoadTestVO upLoadTestVO = getTestPaperAnswerReqVO();
						// Passing true skips the unanswered-question check, so leaving submits
						// even a partly done paper.
						submitAnswers(upLoadTestVO, true);// 提交答卷
					}
				});
				alertDialog.show();
			} else {
				super.onBackPressed();
			}
		}
	}

	/**
	 * Sends the answers. isAutoSubmit true (leaving or sheet result 809) bypasses the rule that
	 * every question must be answered before a manual submit.
	 */
	private void submitAnswers(UpLoadTestVO upLoadTestVO, boolean isAutoSubmit) {
		if (is3175()) {
			show3175Warn();
			finish();
		} else {
			// A manual submit with unanswered questions only shows their count and sends nothing.
			if (!isAutoSubmit && !BaseUtil.isEmpty(upLoadTestVO.getNotAnsweredNumber())) {
				// 提示用户
				final AlertDialog alertDialog = new AlertDialog(this);
				alertDialog.setDisplayMsg("温馨提示", "您还有" + upLoadTestVO.getNotAnsweredNumber().size() + "道题目没做，不能交卷哦~",
						false);
				alertDialog.getBtnNegative().setVisibility(View.GONE);
				alertDialog.setPositive("知道了", new OnClickListener() {
					public void onClick(View v) {
						alertDialog.dismiss();
					}
				});
				alertDialog.show();
			} else {
				showLoading2Uncanceled("");

				Map<String, String> params = new HashMap<>();
				// The whole answer object goes as one JSON string in the "data" form field.
				params.put("data", JSON.toJSONString(upLoadTestVO));
				HttpUtil.sendPostRequest(DoTestActivity.this, TrainApiUrls.SUBMIT_TEST_PAPER, params, false,
						new HttpStringCallback<String>() {
							@Override
							public void onFailed(HttpException exception, String msg) {
								// A network failure only closes the dialog; the paper and cache
								// remain, so the user can submit again.
								dismissProgressDialog();
							}

							@Override
							public void onSucceed(BaseResult result) {
								dismissProgressDialog();
								if (result.isSuccess()) {
									showToast("试卷提交成功");
									// Set before finish(), so the onPause that follows does not
									// cache the paper again.
									submitSuccess = true;
									sendBroadcastToCourseDetail();// 发送广播
									TrainCacheUtil.removeTestPaper(DoTestActivity.this, releaseId);// 清除缓存
									AccountPaperAnswerRespVO examPaperAnswerRespVO = result.toObject(AccountPaperAnswerRespVO.class);
									Bundle bundle = new Bundle();
									bundle.putInt("isTemplate", isTemplate);
									// The results screen receives the record id and remaining
									// attempts from the reply, plus this screen's course
									// identifiers.
									bundle.putLong("paperRecordId", examPaperAnswerRespVO.getPaperRecordId());
									bundle.putInt("remainExamCount", examPaperAnswerRespVO.getRemainExamCount());
									bundle.putLong("courseId", courseId);
									bundle.putString("courseName", courseName);
									bundle.putLong("contentId", contentId);
									bundle.putLong("releaseId", releaseId);
									TransitionUtil.startActivity(DoTestActivity.this, TestPerformanceActivity.class, bundle);
									finish();
								} else {
									showToast(result.getErrMsg());
									// Calls the parent's back handling to skip this class's submit
									// confirmation and close directly.
									DoTestActivity.super.onBackPressed();
								}
							}

						});
			}
		}
	}

	/**
	 * Screens listening for this local action can reload their course detail after a submit.
	 */
	private void sendBroadcastToCourseDetail() {
		Intent intent = new Intent();
		intent.setAction("RELOAD_COURSE_DETAIL_AFTER_TEST");
		manager.sendBroadcast(intent);
	}

	/**
	 * Builds the upload from every question in the paper, answered or not.
	 */
	private UpLoadTestVO getTestPaperAnswerReqVO() {
		UpLoadTestVO upLoadTestVO = new UpLoadTestVO();
		upLoadTestVO.setPaperId(testPaperRespVO.getId());// 设置paperId
		upLoadTestVO.setReleaseId(releaseId);
		upLoadTestVO.setContentId(contentId);
		upLoadTestVO.setCourseId(courseId);
		upLoadTestVO.setCourseName(courseName);
		upLoadTestVO.setAccountId(CommonCacheUtil.getUserId());// 提交人userId
		upLoadTestVO.setAccountName(CommonCacheUtil.getUserInfo().getName());// 提交人Name
		upLoadTestVO.setToken(testPaperRespVO.getToken());
		// The elapsed time is taken from the paper as stored.
		upLoadTestVO.setUseTime(testPaperRespVO.getUseTime());

		List<NewExamQuestionAnswerReqDTO> examQuestions = new ArrayList<>();
		NewExamQuestionAnswerReqDTO answerReqDTO;
		ArrayList<Long> itemIds;
		for (ExerciseRspVO examQuestionRespVO : testPaperRespVO.getExamQuestionRespList()) {
			answerReqDTO = new NewExamQuestionAnswerReqDTO();
			answerReqDTO.setId(examQuestionRespVO.getId());// 设置题目Id
			answerReqDTO.setNo(examQuestionRespVO.getNo());// 设置题目no
			int answerValue = 0;
			if (examQuestionRespVO.getType() == 4) {
				// Only the first getFillBlankNum items are read, and their answers are sent as a
				// JSON array of strings.
				String[] fillBlankAnswerArray = new String[examQuestionRespVO.getFillBlankNum()];
				for (int i = 0; i < examQuestionRespVO.getFillBlankNum(); i++) {
					fillBlankAnswerArray[i] = examQuestionRespVO.getExamQuestionItemRespList().get(i).getBlankAnswerStr();
				}
				answerReqDTO.setFillBlankNum(examQuestionRespVO.getFillBlankNum());// 填空个数
				answerReqDTO.setExamQuestionItem("-1");// 设置填空答案的选项序号，默认放入-1
				answerReqDTO.setFillBlankAnswer(JSON.toJSONString(fillBlankAnswerArray));
			} else {
				itemIds = new ArrayList<>();
				// Every option id is listed, in list order, whether selected or not.
				for (ExerciseItemRspVO examQuestionItemRespVO : examQuestionRespVO.getExamQuestionItemRespList()) {
					itemIds.add(examQuestionItemRespVO.getId());
					if (examQuestionItemRespVO.isSelected()) {
						// The answer is the sum of the selected options' hiddenNo values; for
						// example, selecting options with hiddenNo 1 and 4 gives 5.
						answerValue += examQuestionItemRespVO.getHiddenNo();
					}
				}
				StringBuilder sb = new StringBuilder();
				String examQuestionItem = Joiner.on(",").appendTo(sb, itemIds).toString();
				answerReqDTO.setExamQuestionItem(examQuestionItem);
				answerReqDTO.setAnswer(answerValue);// 已选选项的hiddenNo之和
			}
			examQuestions.add(answerReqDTO);
		}
		upLoadTestVO.setExamQuestion(examQuestions);

		return upLoadTestVO;
	}

	/**
	 * Message 100 clears isAbnormal. The answer sheet click posts it with a 300 ms delay and the
	 * receiver with a 2000 ms delay.
	 */
	private Handler broadcastReceiverHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 100:
				isAbnormal = false;
				break;
			}
		}
	};

	/**
	 * The branches only log; each broadcast received, whatever its action, schedules the
	 * isAbnormal reset 2 s later.
	 */
	private BroadcastReceiver mBatInfoReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (Intent.ACTION_SCREEN_ON.equals(action)) {
				System.out.println("屏幕亮起");
			} else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
				System.out.println("屏幕暗掉");
			} else if (Intent.ACTION_USER_PRESENT.equals(action)) {
				System.out.println("屏幕解锁");
			} else if (Intent.ACTION_CALL.equals(action)) {
				System.out.println("打电话");
			}
			broadcastReceiverHandler.sendEmptyMessageDelayed(100, 2000);
		}
	};

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Caches the paper when the system may destroy this screen.
		saveTestPaper();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Each time the screen leaves the foreground it is marked abnormal and the paper is
		// cached.
		isAbnormal = true;
		saveTestPaper();// 保存试卷
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The clipboard is set to an empty string each time the screen returns.
		TrainCommonUtil.setClipBoard(this, "");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result 808 from the answer sheet is a manual submit, so unanswered questions still block
		// it.
		if (resultCode == 808 && requestCode == 808) {// 提交试卷
			testPaperRespVO.setDoEndTime(new Date());// 设置考试结束时间
			UpLoadTestVO upLoadTestVO = getTestPaperAnswerReqVO();
			submitAnswers(upLoadTestVO, false);
		} else if (resultCode == 809 && requestCode == 808) {// 交卷后退出页面
			testPaperRespVO.setDoEndTime(new Date());// 设置考试结束时间
			UpLoadTestVO upLoadTestVO = getTestPaperAnswerReqVO();
			submitAnswers(upLoadTestVO, true);// 提交答卷
		}
	}

	@Override
	protected void onDestroy() {
		isAbnormal = true;
		super.onDestroy();
		broadcastReceiverHandler.removeCallbacks(null);
		// Pairs with the registration in registerCheatListener.
		unregisterReceiver(mBatInfoReceiver);
	}
}
