/*
 * Takes a question typed by the user and posts it either to an expert (type 0) or to a course (any
 * other type). On success it finishes with result code 100 or 200, so the list screen knows which
 * list to reload. setUpUI reads name, id and type from the bundle and sets the right-title publish
 * action, which rejects blank input. initViews changes the header, hint and keyboard to match the
 * type. After a failed post the screen stays open with the typed text kept.
 */
package com.evnotra.train.expert;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evnotra.core.base.BaseActivity;
import com.evnotra.core.utils.http.HttpStringCallback;
import com.evnotra.core.utils.http.HttpUtil;
import com.evnotra.nurse.utils.BaseUtil;
import com.evnotra.nurse.utils.CommonCacheUtil;
import com.evnotra.nurse.utils.StaticHolder;
import com.evnotra.nurse.vo.BaseResult;
import com.evnotra.train.R;
import com.evnotra.train.utils.TrainApiUrls;
import com.lidroid.xutils.exception.HttpException;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class ReleaseProblemActivity extends BaseActivity {
  /**
   * Expert question endpoint; course questions are posted to TrainApiUrls.COURSE_PUT_QUESTION.
   */
  private String RELEASE_PROBLEM = StaticHolder.getSupport().getNurseTrainRequestPrefix()
      + "/nursetrain/app/expertTeam/v2.5.4/question";
  private View view;
  private String name;
  private TextView tvDescription;
  private EditText etSubmitProblem;
  private String targetId;
  private int type;
  private LinearLayout laTitle;

  @Override public void setUpUI(Bundle savedInstanceState) {
    view = getLayoutInflater().inflate(R.layout.train_activity_release_problem, null);
    setContentView(view);
    setRightText("发布");
    // These keys match the ones QuestionsAndAnswersListActivity puts in the bundle before starting
    // this screen.
    name = getBundle().getString("name", "");
    targetId = getBundle().getString("id", "");
    type = getBundle().getInt("type", 0);
    setRightTextClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        // The text is trimmed before the check, so input of only spaces shows a prompt toast
        // instead of being sent. The same trimmed text is posted.
        if (!BaseUtil.isEmpty(etSubmitProblem.getText().toString().trim())) {
          if (type == 0) {
            postExpertData();
          } else {
            postCourseData();
          }
        } else {
          showToast("请输入提问内容");
        }
      }
    });
    setTitle("我要提问");
    initViews();
  }

  private void initViews() {
    tvDescription = findViewById(R.id.tv_description);
    etSubmitProblem = findViewById(R.id.et_submit_problem);
    laTitle = findViewById(R.id.la_title);
    // Only the expert form shows the title block and puts the expert's name into the blue HTML
    // header and into the hint.
    if (type == 0) {
      laTitle.setVisibility(View.VISIBLE);
      tvDescription.setText(Html.fromHtml(
          "<font color='#555555'>向</font>" + "<font color='#1A92FF'>" + name + "</font>"
              + "<font color='#555555'>老师提问</font>"));
      etSubmitProblem.setHint(name + " 老师将定期上线回复您的问题。老师回复后，系统会自动通知您！");
    } else {
      laTitle.setVisibility(View.GONE);
      etSubmitProblem.setHint("您对课程有任何疑问，可以在这里告诉我们。专家回复后，系统会消息通知您。");
    }
    // Open the soft keyboard shortly after the screen is shown
    Timer timer = new Timer();
    // The task runs on the Timer's own background thread after a delay of about one second. Each
    // call to initViews creates a new Timer.
    timer.schedule(new TimerTask() {
      @Override public void run() {
        InputMethodManager inputManager =
            (InputMethodManager) etSubmitProblem.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(etSubmitProblem, 0);
      }
    }, 998);
  }

  private void postExpertData() {
    showLoading2("");
    Map<String, String> params = new HashMap<>();
    params.put("expertId", targetId);
    params.put("expertName", name);
    // The asker's id, name, hospital id and hospital name come from the cached login, with the
    // hospital name read through getUserInfo().getHospital().
    params.put("askUserId", String.valueOf(CommonCacheUtil.getUserId()));
    params.put("askUserName", String.valueOf(CommonCacheUtil.getUserInfo().getName()));
    params.put("askUserHosId", String.valueOf(CommonCacheUtil.getHospitalId()));
    params.put("askUserHosName", String.valueOf(CommonCacheUtil.getUserInfo().getHospital().getName()));
    params.put("question", etSubmitProblem.getText().toString().trim());
    HttpUtil.sendPostRequest(this, RELEASE_PROBLEM, params, false, new HttpStringCallback<String>() {
      // For an expert post, a transport failure or an unsuccessful result only hides the loader
      // and shows no message.
      @Override public void onFailed(HttpException exception, String msg) {
        dismissProgressDialog();
      }

      @Override public void onSucceed(BaseResult result) {
        dismissProgressDialog();
        if (result.isSuccess()) {
          dismissProgressDialog();
          // Result code 100 makes the list screen reload the expert list from page 1.
          setResult(100);
          showToast("提交成功");
          finish();
        }
      }
    });
  }

  private void postCourseData() {
    showLoading2("");
    Map<String, String> params = new HashMap<>();
    params.put("classId", targetId);
    params.put("className", name);
    // The course post sends the cached user values without String.valueOf and adds the avatar file
    // id.
    params.put("nurseId", CommonCacheUtil.getUserId());
    params.put("nurseName", CommonCacheUtil.getUserInfo().getName());
    params.put("nurseAvatar", CommonCacheUtil.getUserInfo().getAvatarFileId());
    params.put("content", etSubmitProblem.getText().toString().trim());
    HttpUtil.sendPostRequest(this, TrainApiUrls.COURSE_PUT_QUESTION, params, false,
        new HttpStringCallback<String>() {
          @Override public void onFailed(HttpException exception, String msg) {
            dismissProgressDialog();
            showToast(msg);
          }

          @Override public void onSucceed(BaseResult result) {
            dismissProgressDialog();
            if (result.isSuccess()) {
              dismissProgressDialog();
              // Result code 200 makes the list screen reload the course list from page 1.
              setResult(200);
              showToast("提交成功");
              finish();
            } else {
              showToast(result.getErrMsg());
            }
          }
        });
  }

  /**
   * Clears the text and focus, then hides the keyboard through the EditText's window token.
   */
  @Override protected void onDestroy() {
    super.onDestroy();
    etSubmitProblem.setText("");
    etSubmitProblem.clearFocus();
    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    imm.hideSoftInputFromWindow(etSubmitProblem.getWindowToken(), 0);
  }
}
