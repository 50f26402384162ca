/*
 * Shows the user's collection of wrongly answered exam questions one at a time, with previous/next
 * paging, a source filter, removal and error reporting. setUpUI builds the views and both popups,
 * then getData fetches the whole collection in one request. prepareData, parseData and refreshUI
 * flatten the result into questionList and draw the question at currentPosition. rudeList keeps
 * the server's nested entries, questionList holds one flattened entry per displayed question, and
 * findRudeItem maps a flattened entry back to its source entry. Navigation, removal, the filter
 * popup and onNewIntent all move or reset currentPosition and then redraw through refreshUI.
 */
package com.evnotra.train.exam;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.evnotra.core.annotation.AbstractNoDataHandler;
import com.evnotra.core.annotation.AnnotationScanner;
import com.evnotra.core.annotation.NoData;
import com.evnotra.core.annotation.NoDataVO;
import com.evnotra.core.base.BaseActivity;
import com.evnotra.core.utils.TransitionUtil;
import com.evnotra.core.utils.http.HttpStringCallback;
import com.evnotra.core.utils.http.HttpUtil;
import com.evnotra.interact.vo.train.MCRightPopupVO;
import com.evnotra.interact.vo.train.WrongExerciseCollectionContentRespDTO;
import com.evnotra.interact.vo.train.WrongExerciseCollectionRespDTO;
import com.evnotra.nurse.ui.view.PopupWindowNougat;
import com.evnotra.nurse.utils.BaseUtil;
import com.evnotra.nurse.utils.CommonCacheUtil;
import com.evnotra.nurse.vo.BaseResult;
import com.evnotra.nurse.vo.enums.TransitionType;
import com.evnotra.train.R;
import com.evnotra.train.exam.adapter.MCRightPopupAdapter;
import com.evnotra.train.exam.adapter.MistakeCollectionAdapter;
import com.evnotra.train.utils.TrainApiUrls;
import com.google.common.collect.ImmutableMap;
import com.lidroid.xutils.exception.HttpException;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * desc: 错题集
 */
@NoData
@Route(path = "/train/exam/ExamMistakesCollectionActivity")
public class ExamMistakesCollectionActivity extends BaseActivity implements View.OnClickListener, ExamDataSupport {

    /**
     * Inflated content view; it is the parent for the slide transitions in onClick and the anchor
     * for the feedback popup.
     */
    private View rootView;
    /**
     * 当前题目位置
     */
    private int currentPosition = 0;
    /**
     * 返回的哪个问题下标
     */
    private int backViewIndex;
    /**
     * 总的问题长度
     */
    private int totalSize = 0;

    private ProgressBar pbExam;
    private TextView tvCurrentIndex;
    private TextView tvTotalSize;
    private ListView lvChoices;
    private TextView tvLastQuestion;
    private TextView tvNextQuestion;
    private TextView tvAnswerSheet;
    private TextView tvRemoveMistake;
    /**
     * Created by the first refreshUI that has data and reused after that; it holds a single
     * question, the one at currentPosition.
     */
    private MistakeCollectionAdapter mcAdapter;
    
    /**
     * 网络返回的数据打平后的集合
     */
    private ArrayList<WrongExerciseCollectionRespDTO> questionList = new ArrayList<>();
    /**
     * 网络返回的源数据
     */
    private ArrayList<WrongExerciseCollectionRespDTO> rudeList;
    /**
     * Filter dropdown, built once by initRightPopup and anchored below the title bar's right text.
     */
    private PopupWindowNougat rightPopupWindow;
    private MCRightPopupAdapter rightPopupAdapter;
    /**
     * Source type sent as the type query parameter; null stands for the 全部入口 option, and then the
     * parameter is left out of the request.
     */
    String mcType;

    /**
     * Full-screen feedback popup, built once by initFigureOutPopupWindow and shown by
     * showFigureOutPopup.
     */
    private PopupWindowNougat figureOutPopupWindow;
    /**
     * Reason picked in the feedback popup: 1 to 3 for the three rows, or -1 when nothing is picked
     * yet, which blocks submission.
     */
    int figureIndex;

    /**
     * Builds the screen in a fixed order: content view, launch values, views, both popups, then
     * the first request and the empty-state setup.
     */
    @Override
    public void setUpUI(Bundle arg0) {
        rootView = getLayoutInflater().inflate(R.layout.train_activity_review_examination_mistakes, null);
        setContentView(rootView);
        // Both values come from the launching bundle; backViewIndex defaults to -1, and only that
        // value lets getData fetch.
        currentPosition = getBundle().getInt("currentPosition", 0);
        backViewIndex = getBundle().getInt("backViewIndex", -1);
        setTitle("错题集");

        // Views are bound before the popups and the request, because the click handlers,
        // prepareData and refreshUI use these fields.
        initViews();
        initRightPopup();
        initFigureOutPopupWindow();
        getData(false);
        // Image and tips for the no-data view that prepareData and refreshUI show when there are
        // no questions.
        NoDataVO noDataVO = new NoDataVO();
        noDataVO.setDrawable(R.drawable.empty_render_06);
        noDataVO.setTips(R.string.empty_render_tips_28);
        AnnotationScanner.injectWithNoDataVO(this, noDataVO);
    }

    /**
     * Binds the progress bar, counters and choice list, and routes all four action buttons to this
     * activity's onClick.
     */
    private void initViews() {
        pbExam = (ProgressBar) findViewById(R.id.pb_exam);
        tvCurrentIndex = (TextView) findViewById(R.id.tv_current_index);
        tvTotalSize = (TextView) findViewById(R.id.tv_total_size);
        lvChoices = (ListView) findViewById(R.id.lv_choices);
        tvLastQuestion = (TextView) findViewById(R.id.tv_last_question);
        tvNextQuestion = (TextView) findViewById(R.id.tv_next_question);
        tvAnswerSheet = (TextView) findViewById(R.id.tv_answer_sheet);
        tvRemoveMistake = (TextView) findViewById(R.id.tv_remove_mistake);

        tvLastQuestion.setOnClickListener(this);
        tvNextQuestion.setOnClickListener(this);
        tvAnswerSheet.setOnClickListener(this);
        tvRemoveMistake.setOnClickListener(this);

    }

    /**
     * 弹出窗口选择-右
     */
    private void initRightPopup() {
        Drawable right = ActivityCompat.getDrawable(this, R.drawable.arrow_down_gray);
        // setCompoundDrawables uses the drawable's bounds as they are, so the bounds are set to
        // its minimum size first; otherwise the arrow would have zero size.
        right.setBounds(0, 0, right.getMinimumWidth(), right.getMinimumHeight());
        getRightTextView().setCompoundDrawables(null, null, right, null);
        setRightText("全部入口  ");
        setRightTextClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // rightPopupWindow is created further down in this method, so it exists by the
                // time a click can reach this listener.
                rightPopupWindow.showAsDropDown(getRightTextView());
            }
        });
        setRightTextColor(R.color.gray3);

        // Guard so the popup and its option list are built only once.
        if (rightPopupWindow == null) {
            View popupView = getLayoutInflater().inflate(R.layout.train_mc_popup_right_layout, null);

            ListView listView = popupView.findViewById(R.id.list_view);

            // Filter options in display order; a null type stands for all sources and starts
            // selected, matching mcType's initial null.
            final List<MCRightPopupVO> rights = new ArrayList<>();
            MCRightPopupVO right1 = new MCRightPopupVO();
            right1.setText("全部入口  ");
            right1.setType(null);
            right1.setSelected(true);
            rights.add(right1);

            MCRightPopupVO right2 = new MCRightPopupVO();
            right2.setText("院内培训考试  ");
            right2.setType("1");
            right2.setSelected(false);
            rights.add(right2);

            MCRightPopupVO right3 = new MCRightPopupVO();
            right3.setText("三基题库  ");
            right3.setType("4");
            right3.setSelected(false);
            rights.add(right3);

            MCRightPopupVO right4 = new MCRightPopupVO();
            right4.setText("执业护士  ");
            right4.setType("5");
            right4.setSelected(false);
            rights.add(right4);

            MCRightPopupVO right5 = new MCRightPopupVO();
            right5.setText("初级护师  ");
            right5.setType("6");
            right5.setSelected(false);
            rights.add(right5);

            rightPopupAdapter = new MCRightPopupAdapter(this, rights);
            listView.setAdapter(rightPopupAdapter);

            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, final View view, int position, long id) {
                    // Null-aware check that the tapped option's type differs from mcType. With
                    // mcType null, tapping 三基题库 (type "4") reloads, while tapping 全部入口 again only
                    // closes the popup.
                    if ((mcType == null && rights.get(position).getType() != null) || mcType != null && !mcType.equals(rights.get(position).getType())) {
                        // Single selection: every flag is cleared, then the tapped option is
                        // marked and the list redrawn.
                        for (MCRightPopupVO vo : rights) {
                            vo.setSelected(false);
                        }

                        setRightText(rights.get(position).getText());
                        mcType = rights.get(position).getType();

                        rights.get(position).setSelected(true);
                        rightPopupAdapter.notifyDataSetChanged();

                        // A new filter starts again at the first question; getData(true) resets
                        // currentPosition once more when its response arrives.
                        currentPosition = 0;
                        getData(true);

                        // Both lists and the count are emptied so the previous filter's questions
                        // are not kept; parseData only appends to questionList and never clears
                        // it.
                        if (!BaseUtil.isEmpty(rudeList)) {
                            rudeList.clear();
                        }

                        if (!BaseUtil.isEmpty(questionList)) {
                            questionList.clear();
                        }

                        totalSize = 0;
                        currentPosition = 0;
                    }

                    // The popup closes whether or not the filter changed.
                    rightPopupWindow.dismiss();

                }
            });


            // Sized to its content and focusable while shown; the transparent background leaves
            // only the option list visible.
            rightPopupWindow = new PopupWindowNougat(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            rightPopupWindow.setFocusable(true);
            rightPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    /**
     * 问题反馈窗口
     */
    private void initFigureOutPopupWindow() {
        // Built once; every showFigureOutPopup call reuses this same view and its listeners.
        if (figureOutPopupWindow == null) {
            View popupView = getLayoutInflater().inflate(R.layout.train_popup_figure_out_answer, null);
            final TextView tvSubmit = (TextView) popupView.findViewById(R.id.tv_submit);

            final LinearLayout llType1 = (LinearLayout) popupView.findViewById(R.id.ll_type1);
            final LinearLayout llType2 = (LinearLayout) popupView.findViewById(R.id.ll_type2);
            final LinearLayout llType3 = (LinearLayout) popupView.findViewById(R.id.ll_type3);
            final EditText etReason = (EditText) popupView.findViewById(R.id.et_reason);
            ImageView ivClose = (ImageView) popupView.findViewById(R.id.iv_close);

            ivClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    figureOutPopupWindow.dismiss();
                }
            });

            tvSubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A reason row must be picked first, and the typed reason may be at most 1000
                    // characters; only then is the report sent.
                    if (figureIndex < 0) {
                        showToast("请选择一项");
                    } else if (etReason.getText().toString().length() > 1000) {
                        showToast("错误原因最多1000字");
                    } else {
                        showLoading2("");

                        // The report describes the question currently shown. For a sub-question of
                        // a type-6 entry, publicExerciseId is the sub-question's own id, while
                        // sourceType comes from the parent entry found by findRudeItem.
                        Map<String, String> params = new HashMap<>();

                        params.put("publicExerciseId", String.valueOf(questionList.get(currentPosition).getId()));
                        params.put("publicExerciseName", questionList.get(currentPosition).getWrongExerciseCollectionContentRespDTO().getName());
                        params.put("sourceType", String.valueOf(findRudeItem(questionList.get(currentPosition)).getType()));
                        // title carries the picked reason row number, 1 to 3.
                        params.put("title", String.valueOf(figureIndex));
                        params.put("content", etReason.getText().toString());
                        params.put("nurseId", CommonCacheUtil.getUserId());
                        params.put("nurseName", CommonCacheUtil.getUserInfo().getName());
                        params.put("createMobile", CommonCacheUtil.getUserInfo().getMobile());
                        params.put("hospitalId", CommonCacheUtil.getHospitalId());

                        HttpUtil.sendPostRequest(ExamMistakesCollectionActivity.this, TrainApiUrls.FIND_ERROR_FROM_MC, params, false, new HttpStringCallback<String>() {
                            @Override
                            public void onFailed(HttpException exception, String msg) {
                                // Failure only closes the loading dialog; no message is shown
                                // here.
                                dismissProgressDialog();
                            }

                            @Override
                            public void onSucceed(BaseResult result) {
                                dismissProgressDialog();
                                if (result.isSuccess()) {
                                    showToast("上报成功");
                                } else {
                                    showToast(result.getErrMsg());
                                }
                            }
                        });
                    }
                }
            });

            // Each row's second child is its check icon; the tapped row gets circle_check_icon2
            // and the other two get circle_check_icon1, so exactly one row looks checked.
            llType1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    figureIndex = 1;
                    ((ImageView) llType1.getChildAt(1)).setImageResource(R.drawable.circle_check_icon2);
                    ((ImageView) llType2.getChildAt(1)).setImageResource(R.drawable.circle_check_icon1);
                    ((ImageView) llType3.getChildAt(1)).setImageResource(R.drawable.circle_check_icon1);
                }
            });

            llType2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    figureIndex = 2;
                    ((ImageView) llType1.getChildAt(1)).setImageResource(R.drawable.circle_check_icon1);
                    ((ImageView) llType2.getChildAt(1)).setImageResource(R.drawable.circle_check_icon2);
                    ((ImageView) llType3.getChildAt(1)).setImageResource(R.drawable.circle_check_icon1);
                }
            });

            llType3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    figureIndex = 3;
                    ((ImageView) llType1.getChildAt(1)).setImageResource(R.drawable.circle_check_icon1);
                    ((ImageView) llType2.getChildAt(1)).setImageResource(R.drawable.circle_check_icon1);
                    ((ImageView) llType3.getChildAt(1)).setImageResource(R.drawable.circle_check_icon2);
                }
            });

            // Fills the screen with a translucent dark background and animates in; it is shown at
            // the bottom of rootView.
            figureOutPopupWindow = new PopupWindowNougat(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            figureOutPopupWindow.setFocusable(true);
            figureOutPopupWindow.setAnimationStyle(R.style.popupWindowAnimationToDown);
            figureOutPopupWindow.setBackgroundDrawable(new ColorDrawable(0xb0000000));
        }

    }

    /**
     * Maps a flattened question back to its entry in rudeList by comparing ids as strings. A plain
     * entry matches on its own id; a type-6 entry is returned when any of its children has the id,
     * so the parent, not the child, comes back. Returns null when nothing matches.
     */
    private WrongExerciseCollectionRespDTO findRudeItem(WrongExerciseCollectionRespDTO flat) {
        String flatId = String.valueOf(flat.getId());
        for (WrongExerciseCollectionRespDTO dto : rudeList) {
            if (dto.getExerciseType() != 6) {
                if (flatId.equals(String.valueOf(dto.getId()))) {
                    return dto;
                }
            } else {
                for (WrongExerciseCollectionRespDTO innerDto : dto.getChildList()) {
                    if (flatId.equals(String.valueOf(innerDto.getId()))) {
                        return dto;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Clears the previous pick so submission needs a fresh choice, then shows the feedback popup
     * at the bottom of the content view.
     */
    public void showFigureOutPopup() {
        figureIndex = -1;
        figureOutPopupWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
    }


    /**
     * 1.如果是切换了mcType，initCurrentPosition是TRUE，此时切换的行为是
     * 初始化currentPosition = 0
     * 2.如果是第一次获取数据。此时按照一般流程去走就可以
     *
     * @param initCurrentPosition
     */
    private void getData(final boolean initCurrentPosition) {
        // Fetches only when no backViewIndex was passed in; with any other value nothing is loaded
        // here.
        if (backViewIndex == -1) {
            showLoading2("");

            Map<String, String> params = new HashMap<>();
            if (mcType != null) {
                params.put("type", mcType);
            }
            params.put("hospitalId", CommonCacheUtil.getHospitalId());

            params.put("studentId", CommonCacheUtil.getUserId());
            // A single page with Integer.MAX_VALUE as its size asks for the whole collection at
            // once, so no paging state is kept.
            params.put("pageNum", "1");
            params.put("pageSize", String.valueOf(Integer.MAX_VALUE));

            HttpUtil.sendGetRequest(this, TrainApiUrls.GET_MISTAKE_COLLECTION, params, false, new HttpStringCallback<String>() {
                @Override
                public void onFailed(HttpException exception, String msg) {
                    dismissProgressDialog();
                }

                @Override
                public void onSucceed(BaseResult result) {
                    dismissProgressDialog();
                    if (result.isSuccess()) {
                        // The old list is emptied before the field is pointed at the newly parsed
                        // result array.
                        if (rudeList != null) {
                            rudeList.clear();
                        }
                        rudeList = result.toArray(WrongExerciseCollectionRespDTO.class, "result");
                        // Only a filter change passes true; the first load keeps the position read
                        // from the bundle.
                        if (initCurrentPosition) {
                            currentPosition = 0;
                        }
                        prepareData();
                    } else {
                        showToast(result.getErrMsg());
                    }
                }
            });
        }
    }

    /**
     * 准备数据
     */
    private void prepareData() {
        // Non-empty data enables the four action buttons, hides the empty view and draws the
        // current question; an empty or null list disables them and shows the empty view with a
        // congratulation toast.
        if (!BaseUtil.isEmpty(rudeList)) {
            tvAnswerSheet.setClickable(true);
            tvLastQuestion.setClickable(true);
            tvNextQuestion.setClickable(true);
            tvRemoveMistake.setClickable(true);
            AbstractNoDataHandler.ViewHelper.hide(this);
            parseData();
            refreshUI();
        } else {
            tvAnswerSheet.setClickable(false);
            tvLastQuestion.setClickable(false);
            tvNextQuestion.setClickable(false);
            tvRemoveMistake.setClickable(false);
            showToast("恭喜您，暂时没有错题哦~");
            AbstractNoDataHandler.ViewHelper.show(this);
        }

    }

    /**
     * 将返回数据打平
     */
    private void parseData() {
        // Turns each source entry into one or more flattened entries appended to questionList in
        // source order. Entries whose exerciseType is not 6 are copied field by field into new
        // objects. A type-6 entry yields one entry per child: id and content come from the child,
        // ctId and the ct name and image from the parent, exerciseType stays 6 and subExerciseType
        // holds the child's type. So a plain question plus a type-6 entry with three children
        // gives four flattened entries.
        if (!BaseUtil.isEmpty(rudeList)) {
            WrongExerciseCollectionRespDTO newVO;
            WrongExerciseCollectionContentRespDTO contentRespDTO;
            for (WrongExerciseCollectionRespDTO dto : rudeList) {
                if (dto.getExerciseType() != 6) {
                    newVO = new WrongExerciseCollectionRespDTO();
                    newVO.setId(dto.getId());
                    newVO.setExerciseType(dto.getExerciseType());

                    contentRespDTO = new WrongExerciseCollectionContentRespDTO();
                    contentRespDTO.setName(dto.getWrongExerciseCollectionContentRespDTO().getName());
                    contentRespDTO.setExplainStr(dto.getWrongExerciseCollectionContentRespDTO().getExplainStr());
                    contentRespDTO.setImageUrl(dto.getWrongExerciseCollectionContentRespDTO().getImageUrl());
                    contentRespDTO.setRightAnswer(dto.getWrongExerciseCollectionContentRespDTO().getRightAnswer());
                    contentRespDTO.setWrongAnswer(dto.getWrongExerciseCollectionContentRespDTO().getWrongAnswer());
                    // The new content object's item list is filled by copying each option string,
                    // so it does not share the source's list object.
                    for (String str : dto.getWrongExerciseCollectionContentRespDTO().getItemList()) {
                        contentRespDTO.getItemList().add(str);
                    }
                    newVO.setWrongExerciseCollectionContentRespDTO(contentRespDTO);

                    questionList.add(newVO);
                } else {
                    for (WrongExerciseCollectionRespDTO innerDto : dto.getChildList()) {
                        newVO = new WrongExerciseCollectionRespDTO();
                        newVO.setCtId(dto.getId());
                        newVO.setExerciseType(dto.getExerciseType());
                        newVO.setSubExerciseType(innerDto.getExerciseType());

                        contentRespDTO = new WrongExerciseCollectionContentRespDTO();
                        contentRespDTO.setCtName(dto.getWrongExerciseCollectionContentRespDTO().getName());
                        contentRespDTO.setCtImageUrl(dto.getWrongExerciseCollectionContentRespDTO().getImageUrl());
                        contentRespDTO.setImageUrl(innerDto.getWrongExerciseCollectionContentRespDTO().getImageUrl());
                        contentRespDTO.setWrongAnswer(innerDto.getWrongExerciseCollectionContentRespDTO().getWrongAnswer());
                        contentRespDTO.setRightAnswer(innerDto.getWrongExerciseCollectionContentRespDTO().getRightAnswer());
                        contentRespDTO.setExplainStr(innerDto.getWrongExerciseCollectionContentRespDTO().getExplainStr());
                        contentRespDTO.setName(innerDto.getWrongExerciseCollectionContentRespDTO().getName());
                        for (String str : innerDto.getWrongExerciseCollectionContentRespDTO().getItemList()) {
                            contentRespDTO.getItemList().add(str);
                        }
                        newVO.setId(innerDto.getId());
                        newVO.setWrongExerciseCollectionContentRespDTO(contentRespDTO);
                        questionList.add(newVO);
                    }
                }
            }
        }

    }

    /**
     * 刷新UI
     */
    private void refreshUI() {
        // Redraws everything for currentPosition, which must be a valid index into questionList
        // when the list is non-empty. totalSize is taken from the list first, so the counters,
        // progress and button colours all use the current size.
        if (!BaseUtil.isEmpty(questionList)) {
            totalSize = questionList.size();
            if (mcAdapter == null) {
                mcAdapter = new MistakeCollectionAdapter(this, questionList.get(currentPosition));
                lvChoices.setAdapter(mcAdapter);
            } else {
                mcAdapter.setData(questionList.get(currentPosition));
                mcAdapter.notifyDataSetChanged();
            }
            tvTotalSize.setText(String.valueOf(totalSize));
            tvCurrentIndex.setText(String.valueOf(currentPosition + 1));
            // The scroll is posted so it runs after the list has taken the new question, bringing
            // the view back to the top.
            lvChoices.post(new Runnable() {
                @Override
                public void run() {
                    lvChoices.scrollTo(0, 0);
                }
            });

            if (totalSize == 0) {
                pbExam.setProgress(1);
            } else {

                NumberFormat num = NumberFormat.getPercentInstance();
                num.setMaximumIntegerDigits(3);
                num.setMaximumFractionDigits(0);
                // Progress is the shown position as a whole percent, truncated by the cast:
                // question 3 of 8 gives 100 * 3 / 8 = 37.5, drawn as 37.
                pbExam.setProgress((int) (100 * ((double) (currentPosition + 1) / totalSize)));
            }

            // Previous and next turn gray at the first and last question; with a single question
            // both are gray.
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

        } else {
            // With no questions left, for example after the last one is removed, the count is
            // zeroed and the empty view is shown.
            totalSize = 0;
            AbstractNoDataHandler.ViewHelper.show(this);
        }

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // When this instance is brought back, it jumps to the index in the new intent's
        // backViewIndex extra, defaulting to the first question, and redraws without fetching
        // again.
        currentPosition = intent.getIntExtra("backViewIndex", 0);
        refreshUI();
    }

    // 移除错题
    private void removeMistakeFromCollection() {
        // The loading dialog cannot be cancelled and the button stays disabled until the request
        // ends, so the same question cannot be sent twice.
        showLoading2Uncanceled("");
        tvRemoveMistake.setClickable(false);
        // ImmutableMap.of rejects null keys and values, so the hospital id and user id from the
        // cache must both be present.
        Map<String, String> params = ImmutableMap.of(
                "hospitalId", CommonCacheUtil.getHospitalId(),
                "studentId", CommonCacheUtil.getUserId(),
                "id", String.valueOf(questionList.get(currentPosition).getId()));

        HttpUtil.sendPostRequest(this, TrainApiUrls.REMOVE_MISTAKE_FROM_COLLECTION, params, false, new HttpStringCallback<String>() {
            @Override
            public void onFailed(HttpException exception, String msg) {
                dismissProgressDialog();
                // Re-enabled on both outcomes so the user can try again.
                tvRemoveMistake.setClickable(true);
                showToast("删除失败");
            }

            @Override
            public void onSucceed(BaseResult result) {
                dismissProgressDialog();
                tvRemoveMistake.setClickable(true);
                if (result.isSuccess()) {
                    showToast("移除成功");
                    // Only the flattened list loses the entry; rudeList is left as it is. If the
                    // removed question was the last one, the position steps back: with 5 questions
                    // at index 4, the list shrinks to 4 and the index becomes 3. Removing the only
                    // question leaves -1, and refreshUI then shows the empty view.
                    questionList.remove(currentPosition);
                    if (currentPosition > questionList.size() - 1) {
                        currentPosition--;
                    }
                    refreshUI();
                } else {
                    showToast(result.getErrMsg());
                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.tv_last_question) {
            // Moves back only when above the first question; refreshUI runs once the slide-right
            // transition finishes, so the new question appears after the animation.
            if (currentPosition > 0 && !BaseUtil.isEmpty(questionList)) {
                currentPosition--;
                tvNextQuestion.setVisibility(View.VISIBLE);
                TransitionUtil.setVisibility((ViewGroup) rootView, lvChoices, View.VISIBLE, TransitionType.SLIDE_RIGHT, 50, new TransitionUtil.TransitionDoneTrigger() {
                    @Override
                    public void exec() {
                        refreshUI();
                    }
                });
            }

        } else if (i == R.id.tv_next_question) {
            // Moves forward only when below the last question, the mirror of the previous button
            // with a slide-left transition.
            if (currentPosition < totalSize - 1 && !BaseUtil.isEmpty(questionList)) {
                currentPosition++;
                tvLastQuestion.setVisibility(View.VISIBLE);
                TransitionUtil.setVisibility((ViewGroup) rootView, lvChoices, View.VISIBLE, TransitionType.SLIDE_LEFT, 50, new TransitionUtil.TransitionDoneTrigger() {
                    @Override
                    public void exec() {
                        refreshUI();
                    }
                });
            }

        } else if (i == R.id.tv_remove_mistake) {
            // Removal is requested only when currentPosition is a valid index into a non-empty
            // questionList.
            if (currentPosition >= 0 && !BaseUtil.isEmpty(questionList) && currentPosition < questionList.size()) {
                removeMistakeFromCollection();

            }

        }
    }
}
