/*
 * Shows one expert's profile, follow state and a sectioned list of that expert's courses and
 * questions, loaded from the detail endpoint for the expertId in the launch bundle. setUpUI
 * inflates the layout and calls initViews, which wires the click listeners and the pull-to-refresh
 * list, starts a load and adds the collapsible description header. onResume and every pull also
 * reload. getData fills the header views and rebuilds allData, a flat list of section-header and
 * item rows tagged with layout types 0 to 3, for ExpertDetailAdapter. The follow button goes
 * through setAttention, which reads the IsAttention flag set by the last load and then updates it
 * from the server's reply.
 */
package com.evnotra.train.expert;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.evnotra.core.annotation.AbstractNoDataHandler;
import com.evnotra.core.base.BaseActivity;
import com.evnotra.core.utils.TransitionUtil;
import com.evnotra.core.utils.http.HttpStringCallback;
import com.evnotra.core.utils.http.HttpUtil;
import com.evnotra.interact.vo.train.AttentionRespDTO;
import com.evnotra.interact.vo.train.DiscoverCourseRespDTO;
import com.evnotra.interact.vo.train.ExpertDetailDTO;
import com.evnotra.interact.vo.train.ExpertDetailRespDTO;
import com.evnotra.interact.vo.train.ExpertRespDTO;
import com.evnotra.interact.vo.train.QuestionRespDTO;
import com.evnotra.nurse.ui.xlistview.XListView;
import com.evnotra.nurse.utils.BaseUtil;
import com.evnotra.nurse.utils.CommonCacheUtil;
import com.evnotra.nurse.utils.StaticHolder;
import com.evnotra.nurse.vo.BaseResult;
import com.evnotra.train.R;
import com.evnotra.train.expert.adapter.ExpertDetailAdapter;
import com.lidroid.xutils.exception.HttpException;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 专家详情
 *
 */
@Route(path = "/train/expert/ExpertDetailActivity")
public class ExpertDetailActivity extends BaseActivity implements View.OnClickListener {
    private View view;
    private ImageView userHead;
    /**
     * Endpoint URLs are built per instance from the request prefix StaticHolder supplies. getData
     * reads GET_EXPERT_DETAIL and setAttention reads SET_ATTENTION.
     */
    private String GET_EXPERT_DETAIL = StaticHolder.getSupport().getNurseTrainRequestPrefix() + "/nursetrain/app/expertTeam/v2.5.4/expertDetail";
    private String SET_ATTENTION = StaticHolder.getSupport().getNurseTrainRequestPrefix() + "/nursetrain/app/expertTeam/v2.5.4/attention";
    private XListView lvExpertDetailList;
    private ExpertDetailAdapter adapter;
    /**
     * Follow state last reported by the server, set by a successful detail load or follow request.
     * setAttention reads it to pick type 0 or 1, and it is null until the first successful load.
     */
    private Boolean IsAttention;
    private TextView tvDescription, tvUserName, tvAttentionSum, tvIsAttention, tvStaff, tvExpertDescription;
    private TextView tvIntroExpend;
    /**
     * Read from the launch bundle, with an empty-string fallback. It is sent as the expertId of
     * both requests and passed as the id when opening the question screen.
     */
    private String expertId;
    private LinearLayout viewSummary;
    /**
     * Last parsed detail response, replaced on each successful load.
     */
    private ExpertDetailRespDTO expertDetail;
    /**
     * Expert part of the latest detail response. It stays null until a load succeeds.
     */
    private ExpertRespDTO expertIntroduction;
    /**
     * Rows handed to ExpertDetailAdapter. The field is never reassigned: each successful load
     * clears it and refills it.
     */
    private List<ExpertDetailDTO> allData = new ArrayList<>();
    /**
     * Labels for the follow button in its followed and not-followed states. The same pair is used
     * by getData and setAttention.
     */
    private static final String ALREADY_FOLLOW_STR = "已关注";
    private static final String NOT_FOLLOW_STR = "+ 关注";
    private RelativeLayout rlSponsorQuestion;

    @Override
    public void setUpUI(Bundle savedInstanceState) {
        // Inflated with no parent because the root is set directly as the content view.
        view = getLayoutInflater().inflate(R.layout.train_activity_expert_details, null);
        setContentView(view);
        setTitleVisibility(View.GONE);
        // Falls back to an empty string when the bundle has no expertId.
        expertId = getBundle().getString("expertId", "");
        initViews();
    }

    private void initViews() {
        lvExpertDetailList = (XListView) findViewById(R.id.lv_expert_detail_list);
        userHead = (ImageView) findViewById(R.id.user_head);
        tvUserName = (TextView) findViewById(R.id.tv_user_name);
        tvAttentionSum = (TextView) findViewById(R.id.tv_attention_sum);
        tvIsAttention = (TextView) findViewById(R.id.tv_is_attention);
        tvStaff = (TextView) findViewById(R.id.tv_staff);
        tvExpertDescription = (TextView) findViewById(R.id.tv_expert_description);
        rlSponsorQuestion = (RelativeLayout) findViewById(R.id.rl_sponsor_question);
        rlSponsorQuestion.setOnClickListener(this);
        tvIsAttention.setOnClickListener(this);

        // Only pull-to-refresh is on. getData sends no page parameter, so the list is always
        // loaded whole and load-more stays off.
        lvExpertDetailList.setPullRefreshEnable(true);
        lvExpertDetailList.setPullLoadEnable(false);
        lvExpertDetailList.setFooterDividersEnabled(false);
        lvExpertDetailList.setXListViewListener(new XListView.IXListViewListener() {
                                                    @Override
                                                    public void onRefresh() {
                                                        getData();
                                                        lvExpertDetailList.setPullLoadEnable(false);
                                                        lvExpertDetailList.setFooterDividersEnabled(false);
                                                    }

                                                    @Override
                                                    public void onLoadMore() {
                                                        getData();
                                                    }
                                                }
        );
        getData();
        initSummary();
    }

    private void initSummary() {
        // Removes the previous summary header before inflating a fresh one, so repeated calls do
        // not stack headers.
        lvExpertDetailList.removeHeaderView(viewSummary);
        viewSummary = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.train_layout_head_summary, null);
        tvDescription = (TextView) viewSummary.findViewById(R.id.tv_description);
        tvIntroExpend = (TextView) viewSummary.findViewById(R.id.tv_intro_expend);
        tvIntroExpend.setOnClickListener(this);
        // The summary is a list header, so it scrolls with the course and question rows and sits
        // above them.
        lvExpertDetailList.addHeaderView(viewSummary);
    }

    private void getData() {
        // Opens a loading dialog; both callbacks dismiss it.
        showLoading2("");
        Map<String, String> params = new HashMap<>();
        params.put("expertId", expertId);
        params.put("nurseId", String.valueOf(CommonCacheUtil.getUserId()));
        HttpUtil.sendGetRequest(ExpertDetailActivity.this, GET_EXPERT_DETAIL, params, false, new HttpStringCallback<String>() {
            @Override
            public void onFailed(HttpException exception, String msg) {
                // On failure the pull animations stop, the follow button is disabled and the
                // shared no-data view is shown.
                lvExpertDetailList.stopRefresh();
                lvExpertDetailList.stopLoadMore();
                tvIsAttention.setEnabled(false);
                dismissProgressDialog();
                AbstractNoDataHandler.ViewHelper.show(ExpertDetailActivity.this);
            }

            @Override
            public void onSucceed(BaseResult result) {
                dismissProgressDialog();
                lvExpertDetailList.stopRefresh();
                lvExpertDetailList.stopLoadMore();
                // A server-reported failure only disables the follow button (else branch). The
                // profile and rows already shown stay as they were.
                if (result.isSuccess()) {
                    // The button is enabled only for a logged-in user. When logged out, it keeps
                    // whatever enabled state it already had.
                    if (CommonCacheUtil.getLoginState()) {
                        tvIsAttention.setEnabled(true);
                    }
                    expertDetail = result.toObject(ExpertDetailRespDTO.class);
                    // Cleared before any row is added, so each successful load rebuilds the rows
                    // instead of appending to them.
                    allData.clear();
                    expertIntroduction = expertDetail.getExpert();
                    IsAttention = expertIntroduction.isAttentionState();
                    // Same styling rule as setAttention's success branch: followed shows the white
                    // background with grey text, not followed the blue background with white text.
                    if (expertIntroduction.isAttentionState()) {
                        tvIsAttention.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_rect_ripple_white_with_corner_blue));
                        tvIsAttention.setText(ALREADY_FOLLOW_STR);
                        tvIsAttention.setTextColor(getResources().getColor(R.color.graya5));
                    } else {
                        tvIsAttention.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_rect_ripple_blue_with_corner_white));
                        tvIsAttention.setText(NOT_FOLLOW_STR);
                        tvIsAttention.setTextColor(getResources().getColor(R.color.white));
                    }
                    tvUserName.setText(expertIntroduction.getName());
                    // The fan count is shown with a fixed suffix, e.g. 12 becomes "12人关注".
                    tvAttentionSum.setText(expertIntroduction.getFansNum() + "人关注");
                    tvStaff.setText(expertIntroduction.getEducation());
                    tvExpertDescription.setText(expertIntroduction.getTitle());
                    tvDescription.setText(expertIntroduction.getDescr());
                    // The avatar loads only for a non-empty icon that starts with http. Otherwise
                    // userHead keeps its current image.
                    if (!BaseUtil.isEmpty(expertIntroduction.getIcon()) && expertIntroduction.getIcon().startsWith("http")) {
                        ImageLoader.getInstance().displayImage(expertIntroduction.getIcon(), userHead);
                    }
                    // Row layout types: 0 is the course section title, 1 a course, 2 the question
                    // section title, 3 a question. Both section titles are added even when their
                    // lists are empty. For example, 2 courses and 1 question give types 0,1,1,2,3,
                    // which is five rows.
                    if (!BaseUtil.isEmpty(expertDetail.getCourseList())) {
                        ExpertDetailDTO expertDetal = new ExpertDetailDTO();
                        expertDetal.setLayoutType(0);
                        expertDetal.setName("Ta的课程");
                        allData.add(expertDetal);
                        // Each course field is copied onto a new row. The course name goes into
                        // courseName and the expert name into expertCourseName, which keeps name
                        // free for section titles.
                        for (DiscoverCourseRespDTO vo : expertDetail.getCourseList()) {
                            ExpertDetailDTO expertDetals = new ExpertDetailDTO();
                            expertDetals.setLayoutType(1);
                            expertDetals.setClassHour(vo.getClassHour());
                            expertDetals.setPrice(vo.getPrice());
                            expertDetals.setDiscount(vo.getDiscount());
                            expertDetals.setRemainTime(vo.getRemainTime());
                            expertDetals.setClassifyId(vo.getClassifyId());
                            expertDetals.setClassifyKey(vo.getClassifyKey());
                            expertDetals.setClassifyName(vo.getClassifyName());
                            expertDetals.setReadNum(vo.getReadNum());
                            expertDetals.setUseNum(vo.getUseNum());
                            expertDetals.setCourseType(vo.getCourseType());
                            expertDetals.setCourseName(vo.getName());
                            expertDetals.setCoverUrl(vo.getCoverUrl());
                            expertDetals.setId(vo.getId());
                            expertDetals.setSystemDate(vo.getSystemDate());
                            expertDetals.setExpertCourseName(vo.getExpertName());
                            allData.add(expertDetals);
                        }
                    } else {
                        ExpertDetailDTO expertDetal = new ExpertDetailDTO();
                        expertDetal.setLayoutType(0);
                        expertDetal.setName("Ta的课程");
                        allData.add(expertDetal);
                    }

                    if (!BaseUtil.isEmpty(expertDetail.getQuestionList())) {
                        ExpertDetailDTO expertDetal = new ExpertDetailDTO();
                        expertDetal.setLayoutType(2);
                        expertDetal.setName("问答");
                        // With questions present, the question title row takes its expertId and
                        // expertName from the first question. Without questions, the else branch
                        // takes them from the expert introduction instead.
                        expertDetal.setExpertId(expertDetail.getQuestionList().get(0).getExpertId());
                        expertDetal.setExpertName(expertDetail.getQuestionList().get(0).getExpertName());
                        allData.add(expertDetal);
                        for (QuestionRespDTO vo : expertDetail.getQuestionList()) {
                            ExpertDetailDTO expertDetals = new ExpertDetailDTO();
                            expertDetals.setLayoutType(3);
                            expertDetals.setQuestionId(vo.getQuestionId());
                            expertDetals.setQuestionName(vo.getQuestionName());
                            expertDetals.setAnswer(vo.getAnswer());
                            expertDetals.setQuestionTime(vo.getQuestionTime());
                            expertDetals.setAnswerTime(vo.getAnswerTime());
                            expertDetals.setExpertId(vo.getExpertId());
                            expertDetals.setAskIcon(vo.getAskIcon());
                            expertDetals.setAskUserName(vo.getAskUserName());
                            allData.add(expertDetals);
                        }
                    } else {
                        ExpertDetailDTO expertDetal = new ExpertDetailDTO();
                        expertDetal.setLayoutType(2);
                        expertDetal.setName("问答");
                        expertDetal.setExpertId(expertIntroduction.getId());
                        expertDetal.setExpertName(expertIntroduction.getName());
                        allData.add(expertDetal);
                    }
                    // The adapter is created with allData on the first successful load. Later
                    // loads only refill allData and call notifyDataSetChanged.
                    if (adapter == null) {
                        adapter = new ExpertDetailAdapter(ExpertDetailActivity.this, allData);
                        lvExpertDetailList.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    tvIsAttention.setEnabled(false);
                }
            }

        });
    }

    @Override
    public void onClick(View view) {
        // R.id values of a library module are not constants, so no switch here
        int id = view.getId();
        if (id == R.id.tv_intro_expend) {
            // The expanded state is read from the toggle's own label. A label containing 展开 means
            // collapsed, so a tap expands the description to up to 100 lines and shows the up
            // arrow.
            if (tvIntroExpend.getText().toString().contains("展开")) {
                tvIntroExpend.setText("收起  ");
                Drawable right = ActivityCompat.getDrawable(this, R.drawable.arrow_up_gray);
                // setCompoundDrawables needs explicit bounds, so each arrow is sized to its
                // minimum width and height first.
                right.setBounds(0, 0, right.getMinimumWidth(), right.getMinimumHeight());
                tvIntroExpend.setCompoundDrawables(null, null, right, null);
                tvDescription.setMaxLines(100);
            } else {
                // Collapsing returns the description to three lines with the down arrow and the
                // expand label.
                tvDescription.setMaxLines(3);
                tvIntroExpend.setText("  全部展开  ");
                Drawable right = ActivityCompat.getDrawable(this, R.drawable.arrow_down_gray);
                right.setBounds(0, 0, right.getMinimumWidth(), right.getMinimumHeight());
                tvIntroExpend.setCompoundDrawables(null, null, right, null);
            }
            // After either toggle, a description of three lines or fewer hides the toggle and
            // shows the nothing-more toast.
            if (tvDescription.getLineCount() <= 3) {
                tvIntroExpend.setVisibility(View.GONE);
                showToast("没有更多了哦~");
            } else {
                tvIntroExpend.setVisibility(View.VISIBLE);
            }
        } else if (id == R.id.tv_is_attention) {
            setAttention();
        } else if (id == R.id.rl_sponsor_question) {
            // Opening the ask-question screen needs a login. The bundle carries the expert id, the
            // expert's name and type 0.
            if (CommonCacheUtil.getLoginState()) {
                Bundle bundle = new Bundle();
                bundle.putString("id", expertId);
                // expertIntroduction is set only by a successful detail load. A tap before that,
                // while logged in, does nothing.
                if (expertIntroduction == null) {
                    return;
                }
                bundle.putString("name", expertIntroduction.getName());
                bundle.putInt("type", 0);
                TransitionUtil.startActivity(this, ReleaseProblemActivity.class, bundle);
            } else {
                showToast("请先登录");
            }
        }
    }

    private void setAttention() {
        // A logged-out user only gets a reminder toast, and no request is sent.
        if (!CommonCacheUtil.getLoginState()) {
            showToast(R.string.no_login_remind);
        } else {
            showLoading2("");
            Map<String, String> params = new HashMap<String, String>();
            String type;
            // Requests the opposite of the current state: type 0 when already following, 1 when
            // not. For example, IsAttention true sends type 0.
            if (IsAttention) {
                type = "0";
            } else {
                type = "1";
            }
            params.put("expertId", expertId);
            params.put("type", type);
            params.put("nurseId", String.valueOf(CommonCacheUtil.getUserId()));
            params.put("hospitalId", String.valueOf(CommonCacheUtil.getHospitalId()));
            // The server's reply, not the requested type, decides the button style, fan count and
            // new IsAttention, so the screen shows the state the server reports.
            HttpUtil.sendPostRequest(ExpertDetailActivity.this, SET_ATTENTION, params, false, new HttpStringCallback<String>() {
                @Override
                public void onFailed(HttpException exception, String msg) {
                    // A failed request only closes the dialog. The button and IsAttention are
                    // unchanged, so the next tap sends the same type.
                    dismissProgressDialog();
                }

                @Override
                public void onSucceed(BaseResult result) {
                    dismissProgressDialog();
                    if (result.isSuccess()) {
                        AttentionRespDTO attention = result.toObject(AttentionRespDTO.class);
                        if (attention.isAttentionState()) {
                            tvIsAttention.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_rect_ripple_white_with_corner_blue));
                            tvIsAttention.setText(ALREADY_FOLLOW_STR);
                            tvIsAttention.setTextColor(getResources().getColor(R.color.graya5));
                        } else {
                            tvIsAttention.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_rect_ripple_blue_with_corner_white));
                            tvIsAttention.setText(NOT_FOLLOW_STR);
                            tvIsAttention.setTextColor(getResources().getColor(R.color.white));
                        }
                        tvAttentionSum.setText(attention.getFansNum() + "人关注");
                        IsAttention = attention.isAttentionState();
                    } else {
                        // When the server rejects the toggle, its message is shown and the follow
                        // state is not changed.
                        showToast(result.getErrMsg());
                    }
                }
            });
        }
    }

    @Override
    protected void onResume() {
        // Every return to the foreground reloads the detail, so follow state, counts and rows are
        // fetched again.
        getData();
        super.onResume();
    }

}
