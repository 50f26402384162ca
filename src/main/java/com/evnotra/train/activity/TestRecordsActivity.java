/*
 * Shows the user's test records for one course content and lets them open a record's details or
 * start a retake. Each onResume sends the course, content, release and isTemplate ids with the
 * user id to the records endpoint. The success callback stores the response in resultData. When
 * isTemplate is 2 it jumps straight to TestPerformanceActivity for the first record and closes.
 * Otherwise setData fills the pass/score header, the retake button and a list whose rows open
 * TestPerformanceActivity. The retake click reads the same resultData, so it only acts after a
 * successful load.
 */
package com.evnotra.train.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.evnotra.core.base.BaseActivity;
import com.evnotra.core.utils.TransitionUtil;
import com.evnotra.core.utils.http.HttpStringCallback;
import com.evnotra.core.utils.http.HttpUtil;
import com.evnotra.interact.vo.train.NurseExerciseRecordRspDTO;
import com.evnotra.interact.vo.train.PaperRecordRspDTO;
import com.evnotra.nurse.ui.view.NoScrollListView;
import com.evnotra.nurse.utils.BaseUtil;
import com.evnotra.nurse.utils.CommonCacheUtil;
import com.evnotra.nurse.utils.StaticHolder;
import com.evnotra.nurse.vo.BaseResult;
import com.evnotra.train.R;
import com.evnotra.train.adapter.TestRecordsAdapter;
import com.evnotra.train.exam.DoTestActivity;
import com.evnotra.train.exam.TestPerformanceActivity;
import com.lidroid.xutils.exception.HttpException;

import java.util.HashMap;
import java.util.Map;

/**
 * 测验记录
 *
 * @ClassName: TestRecordsActivity
 */
public class TestRecordsActivity extends BaseActivity implements View.OnClickListener {

    private View rootView;
    private ScrollView svTestRoot;
    private LinearLayout llIsPass;
    private ImageButton examBackBtn;
    private TextView tvTestIsPass;
    private RelativeLayout rlOld;
    private RelativeLayout rlNew;
    private TextView tvTestScore;
    private TextView tvTestIsPassNew;
    private NoScrollListView recordsList;
    private TestRecordsAdapter adapter;
    private LinearLayout llAgain;
    private TextView tvAgain;
    private TextView tvResitTimes;
    private int isTemplate;
    private long courseId;
    private long contentId;
    private long releaseId;
    private String courseName;
    private NurseExerciseRecordRspDTO resultData;
    /**
     * The endpoint is built once, when the field is initialised, from the support object's
     * nurse-train prefix plus a fixed path.
     */
    private String GET_TEST_RECORDS_LIST = StaticHolder.getSupport().getNurseTrainRequestPrefix() + "/nursetrain/app/exercise/v2.2.7/record";

    @Override
    public void setUpUI(Bundle savedInstanceState) {
        // The view is inflated only once, so if setUpUI runs again the same rootView and its child
        // views are reused.
        if (rootView == null) {
            rootView = getLayoutInflater().inflate(R.layout.train_activity_test_records, null);
        }
        setContentView(rootView);

        // Missing extras default to 0 (courseName to null), and these values are later sent as
        // string query parameters, so an absent id is sent as "0".
        isTemplate = getBundle().getInt("isTemplate", 0);
        courseId = getBundle().getLong("courseId", 0);
        contentId = getBundle().getLong("contentId", 0);
        releaseId = getBundle().getLong("releaseId", 0);
        courseName = getBundle().getString("courseName");

        setTitleVisibility(View.GONE);
        initView();
    }

    private void initView() {
        svTestRoot = (ScrollView) findViewById(R.id.sv_test_root);

        examBackBtn = (ImageButton) findViewById(R.id.exam_back_btn);
        examBackBtn.setOnClickListener(this);

        llIsPass = (LinearLayout) findViewById(R.id.ll_is_pass);
        llAgain = (LinearLayout) findViewById(R.id.ll_again);
        llAgain.setOnClickListener(this);
        // 测试记录列表
        recordsList = (NoScrollListView) findViewById(R.id.test_records_list);

        tvTestIsPass = (TextView) findViewById(R.id.tv_test_is_pass);
        tvAgain = (TextView) findViewById(R.id.tv_again);
        tvResitTimes = (TextView) findViewById(R.id.tv_resit_times);

        rlOld = (RelativeLayout) findViewById(R.id.rl_old);
        rlNew = (RelativeLayout) findViewById(R.id.rl_new);

        tvTestScore = (TextView) findViewById(R.id.tv_test_score);
        tvTestIsPassNew = (TextView) findViewById(R.id.tv_test_is_pass_new);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The records load here rather than in setUpUI, so the list is fetched on first display
        // and again every time the user comes back from another screen.
        getTestListData();
    }

    /**
     * 获取测验记录
     */
    private void getTestListData() {
        // Both the failure and success callbacks call dismissProgressDialog, so the loading
        // indicator is always closed whichever way the request ends.
        showLoading2("");
        Map<String, String> params = new HashMap<>();
        params.put("accountId", CommonCacheUtil.getUserId());
        params.put("courseId", String.valueOf(courseId));
        params.put("contentId", String.valueOf(contentId));
        params.put("releaseId", String.valueOf(releaseId));
        params.put("isTemplate", String.valueOf(isTemplate));

        HttpUtil.sendGetRequest(this, GET_TEST_RECORDS_LIST, params, false, new HttpStringCallback<String>() {

            @Override
            public void onFailed(HttpException error, String msg) {
                dismissProgressDialog();
                showToast(msg);
            }

            @Override
            public void onSucceed(BaseResult result) {
                dismissProgressDialog();
                if (result.isSuccess()) {
                    // resultData is kept in a field because onClick later reads getRemainExamCount
                    // from it to decide whether a retake may start.
                    resultData = result.toObject(NurseExerciseRecordRspDTO.class);
                    // For isTemplate 2 the list is skipped. The first record is opened with
                    // remainExamCount forced to 0, and this screen finishes so Back does not
                    // return here. For example, a recordList with ids [41, 37] opens paperRecordId
                    // 41.
                    if (isTemplate == 2) {
                        if (resultData == null || BaseUtil.isEmpty(resultData.getRecordList())) {
                            showToast("暂时没有记录可以查看");
                        } else {
                            Bundle bundle = new Bundle();
                            bundle.putLong("paperRecordId", resultData.getRecordList().get(0).getId());
                            bundle.putInt("remainExamCount", 0);
                            bundle.putLong("courseId", courseId);
                            bundle.putString("courseName", courseName);
                            bundle.putLong("contentId", contentId);
                            bundle.putLong("releaseId", releaseId);
                            bundle.putInt("isTemplate", isTemplate);
                            TransitionUtil.startActivity(TestRecordsActivity.this, TestPerformanceActivity.class, bundle);
                            TestRecordsActivity.this.finish();
                        }
                    } else if (resultData == null) {
                        showToast("暂时没有记录可以查看");
                    } else {
                        setData(resultData);
                    }
                } else {
                    showToast(result.getErrMsg());
                }
            }
        });
    }

    private void setData(final NurseExerciseRecordRspDTO data) {
        // Scrolling back to the top keeps the pass/score header in view when the records are
        // refreshed on resume.
        svTestRoot.smoothScrollTo(0, 0);
        llAgain.setVisibility(View.VISIBLE);
        // A showScore of 1 selects the rlNew layout, which shows the numeric score and a short
        // pass label. Any other value selects rlOld, which shows a longer label with no score.
        // Both set the llIsPass background from isLastPass.
        if (data.getShowScore() == 1) {
            rlOld.setVisibility(View.GONE);
            rlNew.setVisibility(View.VISIBLE);
            tvTestScore.setText(String.valueOf(data.getScore()));
            if (data.isLastPass()) {
                llIsPass.setBackground(getResources().getDrawable(R.drawable.exam_pass_bg));
                tvTestIsPassNew.setText("合格");
            } else {
                llIsPass.setBackground(getResources().getDrawable(R.drawable.exam_not_pass_bg));
                tvTestIsPassNew.setText("不合格");
            }
        } else {
            rlOld.setVisibility(View.VISIBLE);
            rlNew.setVisibility(View.GONE);
            if (data.isLastPass()) {
                llIsPass.setBackground(getResources().getDrawable(R.drawable.exam_pass_bg));
                tvTestIsPass.setText("测验合格");
            } else {
                llIsPass.setBackground(getResources().getDrawable(R.drawable.exam_not_pass_bg));
                tvTestIsPass.setText("测验不合格");
            }
        }

        // A count of 0 greys out the retake text and hides the counter. A count of 2, for example,
        // shows "（2次重考机会）" in blue. onClick only starts a retake when the count is greater than 0.
        if (data.getRemainExamCount() == 0) {
            tvAgain.setTextColor(getResources().getColor(R.color.color_a5));
            tvResitTimes.setVisibility(View.GONE);
        } else {
            tvAgain.setTextColor(getResources().getColor(R.color.main_blue));
            tvResitTimes.setVisibility(View.VISIBLE);
            tvResitTimes.setText("（" + data.getRemainExamCount() + "次重考机会）");
        }

        // A new adapter is built on every successful load, replacing the previous list contents
        // rather than appending to them.
        adapter = new TestRecordsAdapter(TestRecordsActivity.this, data);
        recordsList.setAdapter(adapter);
        recordsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                Bundle bundle = new Bundle();
                // The row position indexes recordList directly. Unlike the isTemplate 2 path, the
                // real remaining exam count is passed on.
                bundle.putLong("paperRecordId", data.getRecordList().get(position).getId());
                bundle.putInt("remainExamCount", data.getRemainExamCount());
                bundle.putLong("courseId", courseId);
                bundle.putString("courseName", courseName);
                bundle.putLong("contentId", contentId);
                bundle.putLong("releaseId", releaseId);
                bundle.putInt("isTemplate", isTemplate);
                TransitionUtil.startActivity(TestRecordsActivity.this, TestPerformanceActivity.class, bundle);
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ll_again) {
            // A retake opens DoTestActivity with the course, content and release ids but without
            // isTemplate, then closes this screen.
            if (resultData.getRemainExamCount() > 0) {
                Bundle bundle = new Bundle();
                bundle.putLong("courseId", courseId);
                bundle.putString("courseName", courseName);
                bundle.putLong("contentId", contentId);
                bundle.putLong("releaseId", releaseId);
                TransitionUtil.startActivity(TestRecordsActivity.this, DoTestActivity.class, bundle);
                this.finish();
            }
        } else if (id == R.id.exam_back_btn) {
            this.finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result code of 200 from an activity started for a result triggers a reload of the
        // records.
        if (resultCode == 200) {
            getTestListData();
        }
    }
}
