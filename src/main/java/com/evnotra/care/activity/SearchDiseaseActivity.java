/*
 * Searches a disease library by keyword and shows a panel of past search terms until a search
 * starts. initViews wires the search bar, whose button trims the text, stores it in history, sets
 * pageNum to 1 and calls getData. Each history chip puts its text in the bar and clicks that same
 * button, so both paths run the same search. getData swaps the history panel for the result list
 * and fills one shared adapter. The trash icon opens a confirmation dialog that clears the stored
 * history and rebuilds the chips.
 */
package com.evnotra.care.activity;

import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evnotra.core.annotation.AbstractNoDataHandler;
import com.evnotra.core.annotation.AnnotationScanner;
import com.evnotra.core.annotation.NoData;
import com.evnotra.core.base.BaseActivity;
import com.evnotra.core.utils.http.HttpStringCallback;
import com.evnotra.core.utils.http.HttpUtil;
import com.evnotra.interact.vo.care.DiseaseForSearchVO;
import com.evnotra.nurse.ui.standard.UISearchBarView;
import com.evnotra.nurse.ui.view.AlertDialog;
import com.evnotra.nurse.ui.xlistview.XListView;
import com.evnotra.nurse.utils.BaseUtil;
import com.evnotra.nurse.utils.CommonCacheUtil;
import com.evnotra.nurse.utils.CommonUtil;
import com.evnotra.nurse.vo.BaseResult;
import com.evnotra.care.R;
import com.evnotra.care.adapter.SearchDiseaseAdapter;
import com.evnotra.care.utils.CareCacheUtil;
import com.evnotra.nurse.utils.StaticHolder;
import com.google.android.flexbox.FlexboxLayout;
import com.lidroid.xutils.exception.HttpException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

//疾病库的搜索界面
@NoData(drawable = R.drawable.empty_render_02, tips = R.string.empty_render_tips_05)
public class SearchDiseaseActivity extends BaseActivity implements View.OnClickListener {
    private ImageView ivDustbinIcon;
    private FlexboxLayout fblHistory;
    private UISearchBarView searchBarView;
    private RelativeLayout rlHistoryTitle;
    private ImageButton ibtnBack;
    private XListView xlv;

    /**
     * Disease search endpoint, built once per instance from the disease host that StaticHolder
     * supplies.
     */
    private final String GET_SEARCH_DISEASE = StaticHolder.getSupport().getDiseaseHost() + "/accurate-web/accurate/disease/read/app/list";
    private SearchDiseaseAdapter searchDiseaseAdapter;
    /**
     * Page to request, 1-based; a new search resets it to 1 and the list's load-more callback
     * increments it.
     */
    private int pageNum = 1;
    private int pageSize = 10;
    /**
     * Trimmed text of the last accepted search, reused by load-more requests so every page queries
     * the same term.
     */
    private String searchContent = "";

    private AlertDialog alertDialog;

    @Override
    public void setUpUI(Bundle savedInstanceState) {
        // initViews must run before the other setup steps because they use the view fields it
        // assigns.
        View rootView = getLayoutInflater().inflate(R.layout.activity_search_disease, null);
        setContentView(rootView);
        setTitleVisibility(View.GONE);
        initViews();
        initListView();
        initAlertDialog();
        addHistoryContent();
        AnnotationScanner.inject(this);
    }

    private void initListView() {
        xlv.setPullRefreshEnable(false);
        // Only pull-to-load is enabled; the refresh callback below has no body.
        xlv.setPullLoadEnable(true);
        xlv.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                pageNum++;
                getData();
            }
        });
    }

    private void initAlertDialog() {
        alertDialog = new AlertDialog(this);
        alertDialog.setDisplayMsg("温馨提醒", "确认删除全部历史记录？", false);
        alertDialog.setNegative("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        alertDialog.setPositive("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After the stored history is cleared, addHistoryContent rebuilds the panel, so
                // the chips disappear and the empty check hides the trash icon.
                CareCacheUtil.deleteSearchDiseaseHistory();

                alertDialog.dismiss();
                addHistoryContent();
            }
        });
    }

    //添加搜索历史内容
    private void addHistoryContent() {
        // The trash icon is shown only when there is stored history; removing all chips first
        // keeps them from doubling on each rebuild.
        List<String> histories = CareCacheUtil.getSearchDiseaseHistory();
        if (BaseUtil.isEmpty(histories)) {
            ivDustbinIcon.setVisibility(View.GONE);
        } else {
            ivDustbinIcon.setVisibility(View.VISIBLE);
        }

        fblHistory.removeAllViews();
        for (String history : histories) {
            fblHistory.addView(generateTextView(history));
        }

        // Switches back to the history view and hides the result list, whether or not any history
        // exists.
        rlHistoryTitle.setVisibility(View.VISIBLE);
        fblHistory.setVisibility(View.VISIBLE);
        xlv.setVisibility(View.GONE);
    }

    //创建FlexboxLayout中显示的一个文本框布局
    private LinearLayout generateTextView(String text) {
        LinearLayout linearLayout = new LinearLayout(this);
        FlexboxLayout.LayoutParams lp = new FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        linearLayout.setLayoutParams(lp);

        // Both sizes come from dip2px, so they scale with screen density. For example, if 15dp
        // converts to 30px, the chip gets 15px top and bottom padding and a 20px bottom margin (30
        // * 2 / 3).
        int paddingRight = CommonUtil.dip2px(this, 15);
        int marginLeft = CommonUtil.dip2px(this, 5);

        final TextView tv = new TextView(this);
        LinearLayout.LayoutParams tvLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tvLp.leftMargin = marginLeft;
        tvLp.rightMargin = marginLeft;
        // Multiplying before dividing keeps the integer result from rounding down early.
        tvLp.bottomMargin = paddingRight * 2 / 3;
        tv.setLayoutParams(tvLp);
        tv.setGravity(Gravity.CENTER);
        tv.setPadding(paddingRight, paddingRight / 2, paddingRight, paddingRight / 2);
        tv.setText(text);
        tv.setSingleLine(true);
        tv.setEllipsize(TextUtils.TruncateAt.END);
        tv.setTextColor(ActivityCompat.getColor(this, R.color.gray5));
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tv.setBackground(getResources().getDrawable(R.drawable.bg_gray_rect));

        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping a chip reruns that term through the search button's listener, which also
                // saves it to history again.
                searchBarView.setSearchContent(tv.getText().toString());
                searchBarView.getSearchBtn().performClick();
            }
        });

        linearLayout.addView(tv);

        return linearLayout;
    }

    private void initViews() {
        searchBarView = findViewById(R.id.search_bar_view);
        rlHistoryTitle = findViewById(R.id.rl_history_title);
        ibtnBack = findViewById(R.id.ibtn_back);
        ivDustbinIcon = findViewById(R.id.iv_dustbin_icon);
        fblHistory = findViewById(R.id.fbl_history);
        xlv = findViewById(R.id.xlv);

        ivDustbinIcon.setOnClickListener(this);

        //搜索：保存历史记录后从第一页开始请求
        searchBarView.setSearchBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The search text is trimmed, so input made only of spaces counts as empty and is
                // rejected with a toast.
                searchContent = searchBarView.getSearchContent().trim();

                if (BaseUtil.isEmpty(searchContent)) {
                    showToast("搜索内容不能为空");
                } else {
                    CareCacheUtil.saveSearchDiseaseHistory(searchContent);
                    rlHistoryTitle.setVisibility(View.GONE);
                    fblHistory.setVisibility(View.GONE);
                    xlv.setVisibility(View.VISIBLE);

                    // A new search always starts from page 1, whatever page load-more had reached.
                    pageNum = 1;
                    getData();
                }
            }
        });

        // The keyboard opens for the search bar as soon as the screen is set up.
        BaseUtil.showSoftInput(this, searchBarView);
        ibtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * 按搜索关键词获取疾病列表
     */
    private void getData() {
        // getData sets this panel state itself so load-more calls also show the list.
        rlHistoryTitle.setVisibility(View.GONE);
        fblHistory.setVisibility(View.GONE);
        xlv.setVisibility(View.VISIBLE);

        // Load-more is switched off while the request is in flight, so a second page request
        // cannot start meanwhile.
        xlv.setPullLoadEnable(false);

        showLoading2("");


        Map<String, String> params = new HashMap<>();
        params.put("hotDiseaseFlag", "2");
        params.put("hospitalId", CommonCacheUtil.getHospitalId());
        params.put("searchContent", searchContent);
        // The page size sent is Integer.MAX_VALUE, so the server is asked for all matches in one
        // page. The pageSize field is not used here.
        params.put("pageSize",String.valueOf(Integer.MAX_VALUE));
        params.put("pageNum", String.valueOf(pageNum));
        HttpUtil.sendGetRequest(this, GET_SEARCH_DISEASE, params, false, new HttpStringCallback<String>() {
            @Override
            public void onFailed(HttpException exception, String msg) {
                dismissProgressDialog();
                xlv.stopLoadMore();//结束加载更多的加载动画

                // On a network failure the history panel comes back and the result list is hidden.
                rlHistoryTitle.setVisibility(View.VISIBLE);
                fblHistory.setVisibility(View.VISIBLE);
                xlv.setVisibility(View.GONE);
                showToast("没有找到您想要的内容");
            }

            @Override
            public void onSucceed(BaseResult result) {
                dismissProgressDialog();
                xlv.stopLoadMore();

                if (result.isSuccess()) {
                    // The rows are read from the response's "result" field.
                    List<DiseaseForSearchVO> data = result.toArray(DiseaseForSearchVO.class,"result");
                    if (BaseUtil.isEmpty(data)) {
                        showToast("没有找到您想要的内容");
                        // With no rows, the view from the class-level @NoData annotation is shown
                        // and load-more stays off.
                        AbstractNoDataHandler.ViewHelper.show(SearchDiseaseActivity.this);
                        xlv.setPullLoadEnable(false);
                    } else {
                        AbstractNoDataHandler.ViewHelper.hide(SearchDiseaseActivity.this);
                        xlv.setVisibility(View.VISIBLE);

                        if (searchDiseaseAdapter == null) {
                            searchDiseaseAdapter = new SearchDiseaseAdapter(SearchDiseaseActivity.this, data);
                            xlv.setAdapter(searchDiseaseAdapter);
                        } else {
                            // The existing list is cleared before the new rows are added, so each
                            // response replaces what is shown rather than appending to it.
                            searchDiseaseAdapter.getData().clear();
                            searchDiseaseAdapter.addData(data);
                            searchDiseaseAdapter.notifyDataSetChanged();
                        }
                    }
                } else {
                    showToast(result.getErrMsg());
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_dustbin_icon:
                // The isShowing check stops repeated taps from showing the same dialog again.
                if (!alertDialog.isShowing()) {
                    alertDialog.show();
                }
                break;
        }
    }
}
