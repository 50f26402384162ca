/*
 * Shows a paged question list for either an expert or a course, and lets a logged-in user open
 * ReleaseProblemActivity to ask a new question. setUpUI reads id, name, type and showAskBtn from
 * the launching bundle, then initViews sets up the pull-to-refresh XListView and sends the first
 * request. Refresh resets pageNum to 1 and load-more increments it, then calls getExpertData or
 * getCourseData. Each callback stops the list indicators, replaces the rows on page 1 and appends
 * them on later pages. When the ask screen returns result code 100 or 200, page 1 is reloaded from
 * the matching endpoint.
 */
package com.evnotra.train.expert;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evnotra.core.annotation.AnnotationScanner;
import com.evnotra.core.base.BaseActivity;
import com.evnotra.core.utils.TransitionUtil;
import com.evnotra.core.utils.http.HttpStringCallback;
import com.evnotra.core.utils.http.HttpUtil;
import com.evnotra.interact.vo.train.CourseFAQRespDTO;
import com.evnotra.interact.vo.train.QuestionRespDTO;
import com.evnotra.nurse.ui.xlistview.XListView;
import com.evnotra.nurse.utils.BaseUtil;
import com.evnotra.nurse.utils.CommonCacheUtil;
import com.evnotra.nurse.utils.StaticHolder;
import com.evnotra.nurse.vo.BaseResult;
import com.evnotra.train.R;
import com.evnotra.train.adapter.CourseDetailQaAdapter;
import com.evnotra.train.expert.adapter.QuestionAndAnswersAdapter;
import com.evnotra.train.utils.TrainApiUrls;
import com.lidroid.xutils.exception.HttpException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Route(path = "/train/expert/QuestionsAndAnswersListActivity")
public class QuestionsAndAnswersListActivity extends BaseActivity implements View.OnClickListener {
  /**
   * Expert FAQ endpoint, built once per instance from the request prefix held by StaticHolder.
   * Course questions use TrainApiUrls.GET_COURSE_COMMENT_LIST instead.
   */
  private String GET_QUESTION_LIST = StaticHolder.getSupport().getNurseTrainRequestPrefix()
      + "/nursetrain/app/expertTeam/v2.5.4/FAQ";
  private List<QuestionRespDTO> questionData = new ArrayList<>();
  private List<CourseFAQRespDTO> courseQuestionData = new ArrayList<>();
  /**
   * Both listeners and both request methods share pageNum. Page 1 replaces the shown rows and any
   * higher page appends to them. Each request asks for up to 200 items.
   */
  private int pageNum = 1, pageSize = 200;
  private QuestionAndAnswersAdapter adapter;
  private CourseDetailQaAdapter courseQaAdapter;
  private View view;
  /**
   * For experts, name starts as the bundle value and is overwritten by the server's expertName, so
   * the ask screen gets the name from the latest response.
   */
  private String name, targetId;
  private XListView lvQuestionsList;
  private RelativeLayout rlSponsorQuestion, rlEmpty;
  private TextView tvQuestionSum;
  private LinearLayout laTitle;
  /**
   * Here type 1 selects course requests and any other value selects expert requests, while only
   * type 0 shows the title block.
   */
  private int type;
  private boolean showAskBtn;

  @Override public void setUpUI(Bundle savedInstanceState) {
    view = getLayoutInflater().inflate(R.layout.train_activity_questions_and_answers_list, null);
    setContentView(view);
    setTitle("问答");
    // Missing extras fall back to an empty id and name, type 0, and a visible ask button.
    targetId = getBundle().getString("id", "");
    name = getBundle().getString("name", "");
    type = getBundle().getInt("type", 0);
    showAskBtn = getBundle().getBoolean("showAskBtn", true);
    initViews();
    AnnotationScanner.inject(this);
  }

  private void initViews() {
    lvQuestionsList = findViewById(R.id.lv_questions_list);
    rlSponsorQuestion = findViewById(R.id.rl_sponsor_question);
    tvQuestionSum = findViewById(R.id.tv_question_sum);
    laTitle = findViewById(R.id.la_title);
    rlEmpty = findViewById(R.id.rl_empty);
    // type 0: expert questions, type 1: course questions
    if (type == 0) {
      laTitle.setVisibility(View.VISIBLE);
    } else {
      laTitle.setVisibility(View.GONE);
    }
    if (showAskBtn) {
      rlSponsorQuestion.setVisibility(View.VISIBLE);
    } else {
      rlSponsorQuestion.setVisibility(View.GONE);
    }
    rlSponsorQuestion.setOnClickListener(this);
    lvQuestionsList.setPullRefreshEnable(true);
    lvQuestionsList.setPullLoadEnable(true);
    lvQuestionsList.setFooterDividersEnabled(false);
    lvQuestionsList.setXListViewListener(new XListView.IXListViewListener() {
      @Override public void onRefresh() {
        // Refresh starts again from the first page. Load-more is switched back on because an empty
        // later page switches it off.
        pageNum = 1;
        if (type == 1) {
          getCourseData();
        } else {
          getExpertData();
        }
        lvQuestionsList.setPullLoadEnable(true);
      }

      @Override public void onLoadMore() {
        // pageNum is advanced before the request, so the callback sees a value above 1 and takes
        // the append branch.
        pageNum++;
        if (type == 1) {
          getCourseData();
        } else {
          getExpertData();
        }
      }
    });
    // Initial load, with pageNum still 1.
    if (type == 1) {
      getCourseData();
    } else {
      getExpertData();
    }
  }

  private void getExpertData() {
    // Shows the loading indicator; both callbacks dismiss it.
    showLoading2("");
    Map<String, String> params = new HashMap<>();
    params.put("expertId", targetId);
    params.put("pageNum", String.valueOf(pageNum));
    params.put("pageSize", String.valueOf(pageSize));
    params.put("nurseId", String.valueOf(CommonCacheUtil.getUserId()));
    params.put("hospitalId", String.valueOf(CommonCacheUtil.getHospitalId()));
    HttpUtil.sendGetRequest(this, GET_QUESTION_LIST, params, false, new HttpStringCallback<String>() {
      @Override public void onFailed(HttpException exception, String msg) {
        // On a transport failure the title is hidden and the empty view is shown, but rows already
        // in the adapter stay in place.
        laTitle.setVisibility(View.GONE);
        lvQuestionsList.stopRefresh();
        lvQuestionsList.stopLoadMore();
        dismissProgressDialog();
        rlEmpty.setVisibility(View.VISIBLE);
      }

      @Override public void onSucceed(BaseResult result) {
        dismissProgressDialog();
        lvQuestionsList.stopRefresh();
        lvQuestionsList.stopLoadMore();
        if (result.isSuccess()) {
          // The data is a JSON object that holds expertName and questionRespDTOPage, and that page
          // object carries the result array and totalCount.
          JSONObject data = JSON.parseObject(result.getData());
          name = data.getString("expertName");
          String listResult = data.getJSONObject("questionRespDTOPage").getString("result");
          questionData = JSON.parseArray(listResult, QuestionRespDTO.class);
          laTitle.setVisibility(View.VISIBLE);
          if (pageNum == 1) {
            if (!BaseUtil.isEmpty(questionData)) {
              rlEmpty.setVisibility(View.GONE);
              // The header is built as HTML with the name in blue. The count comes from totalCount
              // for the whole set, not from this page's size, so 350 questions fetched 200 at a
              // time still shows 350.
              tvQuestionSum.setText(Html.fromHtml("<font color='#555555'>向</font>" +
                  "<font color='#1A92FF'>" + name + "</font>" + "<font color='#555555'>老师提问的" +
                  data.getJSONObject("questionRespDTOPage").get("totalCount") + "个问题</font>"));
              // The adapter is created on the first non-empty page and reused after that through
              // setData.
              if (adapter == null) {
                adapter = new QuestionAndAnswersAdapter(QuestionsAndAnswersListActivity.this,
                    questionData);
                lvQuestionsList.setAdapter(adapter);
              } else {
                adapter.setData(questionData);
                adapter.notifyDataSetChanged();
              }
            } else {
              // An empty first page clears the adapter, so questions from an earlier load do not
              // stay under the empty view.
              if (adapter != null) {
                adapter.setData(new ArrayList<QuestionRespDTO>());
                adapter.notifyDataSetChanged();
              }
              rlEmpty.setVisibility(View.VISIBLE);
            }
          } else {
            if (!BaseUtil.isEmpty(questionData)) {
              rlEmpty.setVisibility(View.GONE);
              if (adapter == null) {
                adapter = new QuestionAndAnswersAdapter(QuestionsAndAnswersListActivity.this,
                    questionData);
                lvQuestionsList.setAdapter(adapter);
              } else {
                // Appends to the adapter's own list; questionData only ever holds the page just
                // fetched.
                adapter.getData().addAll(questionData);
                adapter.notifyDataSetChanged();
              }
            } else {
              showToast("没有更多问答");
              // An empty later page stops paging until the next pull-to-refresh turns load-more
              // back on.
              lvQuestionsList.setPullLoadEnable(false);
            }
          }
        } else {
          // A server error shows the empty view only for page 1; for later pages it only shows a
          // toast and keeps the rows.
          if (pageNum == 1) {
            rlEmpty.setVisibility(View.VISIBLE);
            laTitle.setVisibility(View.GONE);
          }
          showToast(result.getErrMsg());
        }
      }
    });
  }

  private void getCourseData() {
    showLoading2("");
    Map<String, String> params = new HashMap<>();
    params.put("courseId", targetId);
    params.put("pageNum", String.valueOf(pageNum));
    params.put("pageSize", String.valueOf(pageSize));
    HttpUtil.sendGetRequest(this, TrainApiUrls.GET_COURSE_COMMENT_LIST, params, false,
        new HttpStringCallback<String>() {
          @Override public void onFailed(HttpException exception, String msg) {
            laTitle.setVisibility(View.GONE);
            lvQuestionsList.stopRefresh();
            lvQuestionsList.stopLoadMore();
            dismissProgressDialog();
            rlEmpty.setVisibility(View.VISIBLE);
          }

          @Override public void onSucceed(BaseResult result) {
            dismissProgressDialog();
            lvQuestionsList.stopRefresh();
            lvQuestionsList.stopLoadMore();
            if (result.isSuccess()) {
              // Course rows are read from the "result" array through BaseResult.toArray.
              List<CourseFAQRespDTO> list = result.toArray(CourseFAQRespDTO.class, "result");
              if (pageNum == 1) {
                // courseQuestionData is the course adapter's backing list. It is cleared on page 1
                // so that a refresh replaces the rows, and each non-empty first page gets a new
                // adapter.
                courseQuestionData.clear();
                if (!BaseUtil.isEmpty(list)) {
                  rlEmpty.setVisibility(View.GONE);
                  courseQuestionData.addAll(list);
                  courseQaAdapter = new CourseDetailQaAdapter(
                      QuestionsAndAnswersListActivity.this, courseQuestionData);
                  lvQuestionsList.setAdapter(courseQaAdapter);
                } else {
                  // After the clear, notifying the old adapter empties the visible list.
                  if (courseQaAdapter != null) {
                    courseQaAdapter.notifyDataSetChanged();
                  }
                  rlEmpty.setVisibility(View.VISIBLE);
                }
              } else {
                // The branch depends on rows already held, not on the page just fetched: once a
                // first page has loaded, later pages are appended even when empty, and the
                // end-of-list toast appears only while nothing is held.
                if (!BaseUtil.isEmpty(courseQuestionData)) {
                  rlEmpty.setVisibility(View.GONE);
                  courseQuestionData.addAll(list);
                  // courseQaAdapter is non-null here, because courseQuestionData only gains rows
                  // on a page-1 load, which also creates the adapter.
                  courseQaAdapter.notifyDataSetChanged();
                } else {
                  showToast("没有更多问答");
                  lvQuestionsList.setPullLoadEnable(false);
                }
              }
            } else {
              if (pageNum == 1) {
                rlEmpty.setVisibility(View.VISIBLE);
                laTitle.setVisibility(View.GONE);
              }
              showToast(result.getErrMsg());
            }
          }
        });
  }

  @Override public void onClick(View view) {
    if (view.getId() == R.id.rl_sponsor_question) {
      // Only logged-in users can ask. id, name and type are forwarded under the same keys this
      // screen reads, with request code 100.
      if (CommonCacheUtil.getLoginState()) {
        Bundle bundle = new Bundle();
        bundle.putString("id", targetId);
        bundle.putString("name", name);
        bundle.putInt("type", type);
        TransitionUtil.startActivityForResult(QuestionsAndAnswersListActivity.this,
            ReleaseProblemActivity.class, bundle, 100);
      } else {
        showToast("请先登录");
      }
    }
  }

  // 100: expert question posted, 200: course question posted
  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Only resultCode is checked. Any other code, including a cancelled ask screen, leaves the
    // list unchanged.
    if (resultCode == 100) {
      pageNum = 1;
      getExpertData();
    } else if (resultCode == 200) {
      pageNum = 1;
      getCourseData();
    }
  }
}
