/*
 * Shows an answered exam paper for review, one question at a time, with its choices, images, a
 * collapsible CT case section and previous/next navigation. getData must run first: it binds the
 * views, stores the position and host activity, and writes the paper into a static field that
 * every instance shares. It then renders either through prepareData or by jumping to the
 * activity's static backViewIndex. refreshUI draws the question at currentPosition through a
 * reused ReviewAdapter. onClick drives navigation, the image gallery, the CT expand toggle and the
 * answer sheet. For sources 1–3, a popup lets the user post an error report about the current
 * question.
 */
package com.evnotra.train.exam.fragment;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.evnotra.core.activity.ImageGalleryActivity;
import com.evnotra.core.base.BaseFragment;
import com.evnotra.core.utils.SentryUtil;
import com.evnotra.core.utils.TransitionUtil;
import com.evnotra.core.utils.http.HttpStringCallback;
import com.evnotra.core.utils.http.HttpUtil;
import com.evnotra.interact.vo.train.ExamPaperAnswerRespVO;
import com.evnotra.interact.vo.train.ExamQuestionAnswerRespVO;
import com.evnotra.nurse.ui.view.NoScrollListView;
import com.evnotra.nurse.ui.view.PopupWindowNougat;
import com.evnotra.nurse.utils.BaseUtil;
import com.evnotra.nurse.utils.CommonCacheUtil;
import com.evnotra.nurse.utils.StringUtils;
import com.evnotra.nurse.vo.BaseResult;
import com.evnotra.nurse.vo.enums.TransitionType;
import com.evnotra.train.R;
import com.evnotra.train.exam.ExamDataSupport;
import com.evnotra.train.exam.ReviewExaminationAnalysisActivity;
import com.evnotra.train.exam.ReviewExaminationAnswerSheetActivity;
import com.evnotra.train.exam.adapter.ReviewAdapter;
import com.evnotra.train.utils.TrainApiUrls;
import com.google.common.primitives.Ints;
import com.lidroid.xutils.exception.HttpException;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class ReviewExaminationFragmentBase extends BaseFragment implements View.OnClickListener, ExamDataSupport {

    public View view;
    public Context context;
    protected View rootView;
    private DisplayImageOptions imageOptions;

    /**
     * Static, so every instance reads the same paper, and the most recent getData call replaces it
     * for all of them.
     */
    public static ExamPaperAnswerRespVO examPaperAnswerRespVO=new ExamPaperAnswerRespVO();
    /**
     * Index into questionAnswerRespData of the question on screen. It is kept within
     * 0..totalSize-1 by the navigation guards, but a value set by getData or backViewIndex is not
     * range-checked.
     */
    private int currentPosition = 0;
    private int totalSize = 0;

    private RelativeLayout rlCtWrapper;
    private TextView tvCtContent, tvCtContentExpend;
    private ImageView ivCtImg, ivQuestion;
    private LinearLayout llUp;
    private View splitView;
    private TextView tvQuestionNo, tvQuestionType;
    private TextView tvQuestionContent;
    private NoScrollListView lvChoices;
    private TextView tvLastQuestion, tvNextQuestion, tvAnswerSheet;

    private ReviewExaminationAnalysisActivity activity;
    private ReviewAdapter reviewAdapter;
    private List<ExamQuestionAnswerRespVO> questionAnswerRespData = new ArrayList<>();

    /**
     * Built at most once, and only when canFindError is true.
     */
    private PopupWindowNougat figureOutPopupWindow; //找错弹窗
    private boolean canFindError = false; //是否支持找错
    /**
     * Source values, compared with activity.getFrom(), that turn on error reporting.
     */
    private int[] canFindErrorArray=new int[]{1,2,3};
    /**
     * Selected error category for the report: -1 means none, otherwise 1, 2 or 3. It is posted as
     * the "title" parameter.
     */
    int figureIndex = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        // These options are used only for the CT image. They skip the memory cache but keep a disk
        // cache, and they honour EXIF orientation. The question image uses ImageLoader's defaults.
        imageOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(false)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .build();
    }

    @Override
    public View initView(LayoutInflater inflater) {
        // Inflates the layout only once and returns the same root on later calls, so view state
        // survives onCreateView being called again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.train_fragment_review_examination, null);
        }
        return rootView;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Keeps the first inflated view, so a recreated view hierarchy reuses it rather than
        // inflating a new layout.
        if (view == null)
            view = initView(inflater);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // initData runs before the superclass's onActivityCreated.
        initData(savedInstanceState);
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    abstract public void initData(Bundle savedInstanceState);

    /**
     * Every other method depends on the view fields bound here, so this must be called before
     * refreshUI, onClick or showFigureOutPopup.
     */
    public void getData(int currentPosition, ReviewExaminationAnalysisActivity activity, View rootView, ExamPaperAnswerRespVO examPaperAnswerRespVO) {
        rlCtWrapper = (RelativeLayout) rootView.findViewById(R.id.rl_ct_wrapper);
        tvCtContent = (TextView) rootView.findViewById(R.id.tv_ct_content);
        ivCtImg = (ImageView) rootView.findViewById(R.id.iv_ct_img);
        tvCtContentExpend = (TextView) rootView.findViewById(R.id.tv_ct_content_expend);
        llUp = (LinearLayout) rootView.findViewById(R.id.ll_up);
        splitView = rootView.findViewById(R.id.split0);
        tvQuestionNo = (TextView) rootView.findViewById(R.id.tv_question_no);
        tvQuestionType = (TextView) rootView.findViewById(R.id.tv_question_type);
        tvQuestionContent = (TextView) rootView.findViewById(R.id.tv_question_content);
        lvChoices = (NoScrollListView) rootView.findViewById(R.id.lv_choices);
        tvLastQuestion = (TextView) rootView.findViewById(R.id.tv_last_question);
        tvNextQuestion = (TextView) rootView.findViewById(R.id.tv_next_question);
        tvAnswerSheet = (TextView) rootView.findViewById(R.id.tv_answer_sheet);
        ivQuestion= (ImageView) rootView.findViewById(R.id.iv_question);

        tvCtContentExpend.setOnClickListener(this);
        ivCtImg.setOnClickListener(this);
        tvLastQuestion.setOnClickListener(this);
        tvNextQuestion.setOnClickListener(this);
        tvAnswerSheet.setOnClickListener(this);
        ivQuestion.setOnClickListener(this);

        // This is placeholder text for the error-review subclass. refreshUI replaces it whenever
        // there is a question to show.
        if (this instanceof ReviewErrorExaminationFragment)
            tvQuestionContent.setText("您没有错题");
        this.rootView = rootView;
        this.currentPosition = currentPosition;
        this.activity = activity;
        // Writes the shared static field, so any other instance now sees this paper too.
        ReviewExaminationFragmentBase.examPaperAnswerRespVO = examPaperAnswerRespVO;

        //是否显示找错
        canFindError=Ints.contains(canFindErrorArray,activity.getFrom());
        // initFigureOutPopupWindow is a no-op once the popup exists, so repeated getData calls do
        // not rebuild it.
        if(canFindError)
            initFigureOutPopupWindow();

        // When backViewIndex is -1 the paper is loaded fresh. Otherwise the code jumps straight to
        // that index and skips prepareData, so it relies on questionAnswerRespData and totalSize
        // from an earlier call.
        if (ReviewExaminationAnalysisActivity.backViewIndex == -1) {
            if (examPaperAnswerRespVO != null) {
                prepareData();
            }
        } else {
            this.currentPosition = ReviewExaminationAnalysisActivity.backViewIndex;
            refreshUI(-1);
        }
    }

    public void prepareData() {
        // This is 0 for a null or empty list. The next-button colour and the next-question guard
        // both compare against totalSize - 1.
        totalSize = BaseUtil.isEmpty(examPaperAnswerRespVO.getExamQuestionAnswerRespList()) ? 0 : examPaperAnswerRespVO.getExamQuestionAnswerRespList().size();
        if (!BaseUtil.isEmpty(examPaperAnswerRespVO.getExamQuestionAnswerRespList())) {
            tvQuestionType.setVisibility(View.VISIBLE);
            splitView.setVisibility(View.VISIBLE);

            questionAnswerRespData = examPaperAnswerRespVO.getExamQuestionAnswerRespList();

            // If A is "the option list is empty", this condition reduces to A && type != 4 &&
            // subType != 4. Non-empty questions, or type/subType 4, go straight to refreshUI.
            if (currentPosition >= 0) {
                if (BaseUtil.isEmpty(questionAnswerRespData.get(currentPosition).getExamQuestionItemAnswerRespList())
                        && (!BaseUtil.isEmpty(questionAnswerRespData.get(currentPosition).getExamQuestionItemAnswerRespList())
                        || questionAnswerRespData.get(currentPosition).getType() != 4)
                        && questionAnswerRespData.get(currentPosition).getSubType() != 4) {
                    // Since the options are known to be empty here, this reduces to type == 5 ||
                    // subType == 5. Those questions are still shown. Any other empty question only
                    // gets a toast and is not rendered.
                    if ((BaseUtil.isEmpty(questionAnswerRespData.get(currentPosition).getExamQuestionItemAnswerRespList())
                            && questionAnswerRespData.get(currentPosition).getType() == 5)
                            || questionAnswerRespData.get(currentPosition).getSubType() == 5)
                        refreshUI(-1);
                    else
                        activity.showToast("该试题选项为空");
                } else {
                    refreshUI(-1);
                }
            }
        } else {
            // With no questions, the type label and divider are hidden and the nav and
            // answer-sheet labels are made non-clickable.
            tvQuestionType.setVisibility(View.GONE);
            splitView.setVisibility(View.GONE);
            tvAnswerSheet.setClickable(false);
            tvLastQuestion.setClickable(false);
            tvNextQuestion.setClickable(false);
        }
    }

    /**
     * 初始化找错弹窗
     */
    private void initFigureOutPopupWindow(){
        // The views captured below are final, so the listeners share them. Because the popup is
        // cached, these listeners keep their references for the life of the fragment.
        if(figureOutPopupWindow==null){
            View v = getLayoutInflater().inflate(R.layout.train_popup_figure_out_answer, null);
            final TextView tvSubmit= (TextView) v.findViewById(R.id.tv_submit);
            final LinearLayout llType1= (LinearLayout) v.findViewById(R.id.ll_type1);
            final LinearLayout llType2= (LinearLayout) v.findViewById(R.id.ll_type2);
            final LinearLayout llType3= (LinearLayout) v.findViewById(R.id.ll_type3);
            final EditText etReason= (EditText) v.findViewById(R.id.et_reason);
            ImageView ivClose= (ImageView) v.findViewById(R.id.iv_close);
            // Dismissing also triggers the dismiss listener, which clears the selection and the
            // reason text.
            ivClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    figureOutPopupWindow.dismiss();
                }
            });
            tvSubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Validation happens in order: a category must be chosen, then the reason may
                    // be at most 1000 characters. For example, a 1001-character reason is
                    // rejected, while exactly 1000 is sent.
                    if(figureIndex<0)
                        activity.showToast("请选择一项");
                    else if(etReason.getText().toString().length()>1000)
                        activity.showToast("错误原因最多1000字");
                    else{
                        activity.showLoading2("");
                        Map<String,String> params=new HashMap<>();
                        // The report is built from the question shown at submit time, not at the
                        // time the popup opened.
                        params.put("publicExerciseId",String.valueOf(questionAnswerRespData.get(currentPosition).getId()));
                        params.put("publicExerciseName",questionAnswerRespData.get(currentPosition).getName());
                        params.put("sourceType",String.valueOf(activity.getFrom()));
                        params.put("title",String.valueOf(figureIndex));
                        params.put("content",etReason.getText().toString());
                        params.put("nurseId",CommonCacheUtil.getUserId());
                        params.put("nurseName",CommonCacheUtil.getUserInfo().getName());
                        params.put("createMobile",CommonCacheUtil.getUserInfo().getMobile());
                        params.put("hospitalId",CommonCacheUtil.getHospitalId());
                        HttpUtil.sendPostRequest(activity, TrainApiUrls.FIND_ERROR_FROM_MC, params, false, new HttpStringCallback<String>() {
                            @Override
                            public void onFailed(HttpException error, String msg) {
                                // On failure only the loading indicator is hidden. The popup stays
                                // open with its input intact, so the user can submit again.
                                activity.dismissProgressDialog();
                            }

                            @Override
                            public void onSucceed(BaseResult result) {
                                activity.dismissProgressDialog();
                                // Only a successful result dismisses the popup, which in turn
                                // resets its inputs. A server error shows its message and keeps
                                // the input.
                                if(result.isSuccess()){
                                    activity.showToast("感谢您的反馈，我们会对您提交的问题进行核实并更正。");
                                    figureOutPopupWindow.dismiss();
                                }else{
                                    activity.showToast(result.getErrMsg());
                                }
                            }
                        });
                    }
                }
            });
            //选项
            llType1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    figureIndex=1;
                    ((ImageView)llType1.getChildAt(1)).setImageResource(R.drawable.circle_check_icon2);
                    ((ImageView)llType2.getChildAt(1)).setImageResource(R.drawable.circle_check_icon1);
                    ((ImageView)llType3.getChildAt(1)).setImageResource(R.drawable.circle_check_icon1);
                }
            });
            llType2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    figureIndex=2;
                    ((ImageView)llType1.getChildAt(1)).setImageResource(R.drawable.circle_check_icon1);
                    ((ImageView)llType2.getChildAt(1)).setImageResource(R.drawable.circle_check_icon2);
                    ((ImageView)llType3.getChildAt(1)).setImageResource(R.drawable.circle_check_icon1);
                }
            });
            llType3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    figureIndex=3;
                    ((ImageView)llType1.getChildAt(1)).setImageResource(R.drawable.circle_check_icon1);
                    ((ImageView)llType2.getChildAt(1)).setImageResource(R.drawable.circle_check_icon1);
                    ((ImageView)llType3.getChildAt(1)).setImageResource(R.drawable.circle_check_icon2);
                }
            });
            figureOutPopupWindow = new PopupWindowNougat(v,
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            figureOutPopupWindow.setFocusable(true);
            figureOutPopupWindow.setAnimationStyle(R.style.popupWindowAnimationToDown);
            figureOutPopupWindow.setBackgroundDrawable(new ColorDrawable(0xb0000000));
            // Every dismissal resets the selection to -1, clears all indicators and empties the
            // reason, whether it came from the close icon, a successful submit or a touch outside.
            figureOutPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    figureIndex = -1;
                    ((ImageView) llType1.getChildAt(1)).setImageResource(R.drawable.circle_check_icon1);
                    ((ImageView) llType2.getChildAt(1)).setImageResource(R.drawable.circle_check_icon1);
                    ((ImageView) llType3.getChildAt(1)).setImageResource(R.drawable.circle_check_icon1);
                    etReason.setText("");
                }
            });
        }
    }

    /**
     * 显示找错弹窗
     */
    public void showFigureOutPopup(){
        // Only valid after getData has built the popup, which happens only when canFindError is
        // true. Otherwise figureOutPopupWindow is still null.
        figureIndex = -1;
        figureOutPopupWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Pass -1 to redraw the current question, or an index to move there first. Any exception, such
     * as an index outside the list, is caught and reported through SentryUtil, which can leave the
     * screen partly updated.
     */
    public void refreshUI(int pos) {
      try {
          if (pos != -1)
              currentPosition = pos;
          // The adapter is created once and then only given the new question and notified, so the
          // list view keeps one adapter.
          if (reviewAdapter == null) {
              reviewAdapter = new ReviewAdapter(activity, this, questionAnswerRespData.get(currentPosition));
              lvChoices.setAdapter(reviewAdapter);
          } else {
              reviewAdapter.setExamQuestionAnswerRespVO(questionAnswerRespData.get(currentPosition));
              reviewAdapter.notifyDataSetChanged();
          }

          int rsIndex;
          // Type 6 questions are sub-questions of a CT case. They show the case section and a
          // compound number: for example, no 3 and subNo 2 give "3-2.". The type label is taken
          // from subType rather than type.
          if (questionAnswerRespData.get(currentPosition).getType() == 6) {
              rlCtWrapper.setVisibility(View.VISIBLE);
              tvQuestionNo.setText(questionAnswerRespData.get(currentPosition).getNo() + "-" + questionAnswerRespData.get(currentPosition).getSubNo() + ".");
              tvCtContent.setText(questionAnswerRespData.get(currentPosition).getCtName());
              // The label index is one less than the type code. For example, subType 2 selects
              // questionTypes[1]; a code of 0 would give -1 and fall into the catch.
              rsIndex = questionAnswerRespData.get(currentPosition).getSubType() - 1;
              //如果CT影像存在，则记录其地址
              if (!StringUtils.isEmpty(questionAnswerRespData.get(currentPosition).getCtImageUrl())) {
                  ctImageUris.clear();
                  ctImageUris.add(questionAnswerRespData.get(currentPosition).getCtImageUrl());
              }
          } else {
              rlCtWrapper.setVisibility(View.GONE);
              tvQuestionNo.setText(questionAnswerRespData.get(currentPosition).getNo() + ".");
              rsIndex = questionAnswerRespData.get(currentPosition).getType() - 1;
          }

          tvQuestionType.setText(questionTypes[rsIndex]);
          tvQuestionContent.setText(questionAnswerRespData.get(currentPosition).getName());
          //显示题目图片
          if(StringUtils.isEmpty(questionAnswerRespData.get(currentPosition).getImageUrl()))
              ivQuestion.setVisibility(View.GONE);
          else{
              ivQuestion.setVisibility(View.VISIBLE);
              ImageLoader.getInstance().displayImage(questionAnswerRespData.get(currentPosition).getImageUrl(),ivQuestion);
              // The gallery list holds only this one URL. When there is no question image, the
              // earlier URL stays in the list but the image view is hidden.
              imageUris.clear();
              imageUris.add(questionAnswerRespData.get(currentPosition).getImageUrl());
          }
          // Greys out "previous" at the first question and "next" at the last one. For example,
          // with totalSize 10, position 9 greys "next".
          if (currentPosition <= 0)
              tvLastQuestion.setTextColor(ActivityCompat.getColor(activity, R.color.grayd));
          else
              tvLastQuestion.setTextColor(ActivityCompat.getColor(activity, R.color.blue_text));
          if (currentPosition >= totalSize - 1)
              tvNextQuestion.setTextColor(ActivityCompat.getColor(activity, R.color.grayd));
          else
              tvNextQuestion.setTextColor(ActivityCompat.getColor(activity, R.color.blue_text));
          // Collapses the CT section on every redraw, so each question starts with two lines and
          // the image hidden.
          styleBackToOriginal();
      }catch (Exception e){
          SentryUtil.sendMessage("ReviewExaminationFragmentBase.refreshUI()\r\n questionAnswerRespData: "+ JSON.toJSONString(questionAnswerRespData+"\r\ncurrentPosition: "+currentPosition));
      }
    }

    /**
     * 将ct内容的样式还原
     */
    private void styleBackToOriginal() {
        // This sets the same state as the collapse branch in onClick: image hidden, label back to
        // expand with a down arrow, and the text limited to two lines.
        ivCtImg.setVisibility(View.GONE);
        tvCtContentExpend.setText("展开  ");
        tvCtContentExpend.setVisibility(View.VISIBLE);
        Drawable right = ActivityCompat.getDrawable(activity, R.drawable.arrow_down_gray);
        right.setBounds(0, 0, right.getMinimumWidth(), right.getMinimumHeight());
        tvCtContentExpend.setCompoundDrawables(null, null, right, null);
        tvCtContent.setMaxLines(2);
    }

    /**
     * One-entry lists handed to the image gallery under the "picsList" key. refreshUI replaces
     * their contents.
     */
    private ArrayList<String> ctImageUris = new ArrayList<>();
    private ArrayList<String> imageUris = new ArrayList<>();
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_ct_img) {//打开图片浏览器
            Bundle bundle = new Bundle();
            bundle.putStringArrayList("picsList", ctImageUris);
            TransitionUtil.startActivity(context, ImageGalleryActivity.class, bundle);
        } else if (id == R.id.iv_question) {//打开图片浏览器
            Bundle bundle = new Bundle();
            bundle.putStringArrayList("picsList", imageUris);
            TransitionUtil.startActivity(context, ImageGalleryActivity.class, bundle);
        } else if (id == R.id.tv_ct_content_expend) {//展开ct病例描述
            // The toggle's state is read from its own label: if the text contains the expand word,
            // the section is expanded, otherwise it is collapsed.
            if (tvCtContentExpend.getText().toString().contains("展开")) {
                // The image is shown only if some CT URL was recorded, but it is loaded from the
                // current question's URL.
                if (!BaseUtil.isEmpty(ctImageUris)) {
                    ivCtImg.setVisibility(View.VISIBLE);
                    //加载网络图片
                    ImageLoader.getInstance().displayImage(questionAnswerRespData.get(currentPosition).getCtImageUrl(), ivCtImg, imageOptions);
                }
                tvCtContentExpend.setText("收起  ");
                Drawable right = ActivityCompat.getDrawable(activity, R.drawable.arrow_up_gray);
                right.setBounds(0, 0, right.getMinimumWidth(), right.getMinimumHeight());
                tvCtContentExpend.setCompoundDrawables(null, null, right, null);
                // Using 100 lines effectively removes the two-line cap while expanded.
                tvCtContent.setMaxLines(100);
                //如果没有图片且不超过两行，隐藏展开按钮
                if (StringUtils.isEmptyTrim(questionAnswerRespData.get(currentPosition).getCtImageUrl()) && tvCtContent.getLineCount() < 3) {
                    tvCtContentExpend.setVisibility(View.GONE);
                    activity.showToast("没有更多了");
                }
            } else {
                ivCtImg.setVisibility(View.GONE);
                tvCtContentExpend.setText("展开  ");
                Drawable right = ActivityCompat.getDrawable(activity, R.drawable.arrow_down_gray);
                right.setBounds(0, 0, right.getMinimumWidth(), right.getMinimumHeight());
                tvCtContentExpend.setCompoundDrawables(null, null, right, null);
                tvCtContent.setMaxLines(2);
            }
        } else if (id == R.id.tv_last_question) {//上一题
            // The index moves first, then llUp slides out over 500 ms. The question is redrawn and
            // llUp shown again only when the transition finishes.
            if (currentPosition > 0) {
                currentPosition--;
                tvNextQuestion.setVisibility(View.VISIBLE);
                TransitionUtil.setVisibility((ViewGroup) rootView, llUp, View.GONE, TransitionType.SLIDE_RIGHT, 500, new TransitionUtil.TransitionDoneTrigger() {
                    @Override
                    public void exec() {
                        refreshUI(-1);
                        llUp.setVisibility(View.VISIBLE);
                    }
                });
            }
        } else if (id == R.id.tv_next_question) {//下一题
            // The upper bound is totalSize - 1, so with 10 questions "next" does nothing at index
            // 9.
            if (currentPosition < totalSize - 1) {
                currentPosition++;
                tvLastQuestion.setVisibility(View.VISIBLE);
                TransitionUtil.setVisibility((ViewGroup) rootView, llUp, View.GONE, TransitionType.SLIDE_LEFT, 500, new TransitionUtil.TransitionDoneTrigger() {
                    @Override
                    public void exec() {
                        refreshUI(-1);
                        llUp.setVisibility(View.VISIBLE);
                    }
                });
            }
        } else if (id == R.id.tv_answer_sheet) {//答题卡
            // Tab 0 opens the answer sheet for the full paper; any other tab opens the sheet for
            // the error-only paper. Both read static fields of the analysis activity.
            if (ReviewExaminationAnalysisActivity.currIndex == 0) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("examPaperAnswerRespVO", ReviewExaminationAnalysisActivity.EXAM_ALL_PAPER_ANSWER_RESP_VO);
                TransitionUtil.startActivity(activity, ReviewExaminationAnswerSheetActivity.class, bundle);
            } else {
                Bundle bundle = new Bundle();
                bundle.putSerializable("examPaperAnswerRespVO", ReviewExaminationAnalysisActivity.EXAM_ERROR_PAPER_ANSWER_RESP_VO);
                TransitionUtil.startActivity(activity, ReviewExaminationAnswerSheetActivity.class, bundle);
            }
        }
    }

    /**
     * Tells callers such as the adapter whether the error-report popup is available.
     */
    public boolean isCanFindError(){return canFindError;}
}
