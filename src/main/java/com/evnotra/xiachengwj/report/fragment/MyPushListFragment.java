/*
 * Requests a personal ranking list of send counts for the current nurse and displays it in a
 * ListView under a header row. The header shows the nurse's own count, name and rank. The layout
 * and header are inflated once and reused, while getData runs on every view creation. The callback
 * toggles between the empty-state layout and the list, then fills the header and attaches a new
 * MyDataListAdapter. The nurse ID and name come from static fields on MyDataReportActivity, and
 * loading and toast calls go through the host activity captured in onCreate.
 */
package com.evnotra.xiachengwj.report.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evnotra.core.utils.http.HttpStringCallback;
import com.evnotra.core.utils.http.HttpUtil;
import com.evnotra.nurse.utils.BaseUtil;
import com.evnotra.nurse.utils.CommonCacheUtil;
import com.evnotra.nurse.vo.BaseResult;
import com.evnotra.xiachengwj.R;
import com.evnotra.xiachengwj.fragment.BaseFragment;
import com.evnotra.xiachengwj.report.activity.MyDataReportActivity;
import com.evnotra.xiachengwj.report.adapter.MyDataListAdapter;
import com.evnotra.xiachengwj.utils.Constants;
import com.evnotra.xiachengwj.vo.ReportMyDataListVO;
import com.evnotra.xiachengwj.vo.ReportMyDataVO;
import com.lidroid.xutils.exception.HttpException;

import java.util.HashMap;
import java.util.Map;

public class MyPushListFragment extends BaseFragment {
    
    private MyDataReportActivity activity;
    private View rootView;
    private ListView lvPush;
    private View vHead;
    private ImageView ivRankIcon;
    private TextView tvNurseName;
    private TextView tvFlowerNum;
    private TextView tvDeptWardName;
    private LinearLayout llEmptyData;
    /**
     * This is the same endpoint as the other report list fragments, and the stage parameter
     * selects which ranking is returned.
     */
    private String GET_PUSHLIST = Constants.DATA_STATISTICS_REQUEST_PREFIX + "/datastatistics/app/class/data/v2.2.3.0/getPersonalData";
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The stored host must be a MyDataReportActivity, or the cast throws. Later calls in
        // getData use it without a null check.
        activity = (MyDataReportActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Building views and calling addHeaderView only on first creation keeps exactly one
        // header. Re-adding it on each recreation would show duplicates.
        if(rootView == null){
            rootView = inflater.inflate(R.layout.fragment_my_push_list, null);
            llEmptyData = (LinearLayout) rootView.findViewById(R.id.ll_layout_empty);
            lvPush = (ListView) rootView.findViewById(R.id.lv_push);
            vHead = View.inflate(activity, R.layout.item_head_report, null);
            ivRankIcon = (ImageView) vHead.findViewById(R.id.iv_rank_icon);
            tvNurseName = (TextView) vHead.findViewById(R.id.tv_nurse_name);
            tvFlowerNum = (TextView) vHead.findViewById(R.id.tv_flower_num);
            tvDeptWardName = (TextView) vHead.findViewById(R.id.tv_dept_ward_name);
            lvPush.addHeaderView(vHead);
        }
        // Runs on each view creation, so the ranking is fetched again whenever the view is
        // rebuilt.
        getData();
        return rootView;
    }

    private void getData() {
        activity.showLoading2("");
        Map<String, String> params = new HashMap<>();
        params.put("hospitalId", CommonCacheUtil.getHospitalId());
        params.put("nurseId", MyDataReportActivity.NURSE_ID);
        // This stage value distinguishes the send ranking from the sibling fragments' requests to
        // the same path.
        params.put("stage", "1");
        
        HttpUtil.sendGetRequest(activity, GET_PUSHLIST, params, false, new HttpStringCallback<String>() {

            @Override
            public void onFailed(HttpException error, String msg) {
                activity.dismissProgressDialog();
                activity.showToast(msg);
            }

            @Override
            public void onSucceed(BaseResult result) {
                activity.dismissProgressDialog();
                // On a non-success result the dialog is dismissed but no error is shown and the
                // views keep their previous state.
                if (result.isSuccess()) {
                    ReportMyDataVO data = result.toObject(ReportMyDataVO.class);
                    if (BaseUtil.isEmpty(data.getData())) {
                        llEmptyData.setVisibility(View.VISIBLE);
                        lvPush.setVisibility(View.GONE);
                    } else {
                        llEmptyData.setVisibility(View.GONE);
                        lvPush.setVisibility(View.VISIBLE);
                        
                        // The empty check above guarantees at least one entry, so the last index
                        // is valid. If the last entry's personalNum is 20 and getMySendNum is 19,
                        // "未上榜" is shown. At 20 or above, "第N名" is shown with N from getSendTop.
                        if (data.getMySendNum() < ((ReportMyDataListVO) data.getData().get(data.getData().size() - 1)).getPersonalNum()) {
                            tvDeptWardName.setText("未上榜");
                        } else {
                            tvDeptWardName.setText("第" + data.getSendTop()  + "名");
                        }
                        
                        // The header's tvFlowerNum view is reused here to show the send count.
                        tvFlowerNum.setText(String.valueOf(data.getMySendNum()));
                        tvNurseName.setText(MyDataReportActivity.nurseName);
                        ivRankIcon.setImageResource(R.drawable.my_default_img);
                        
                        // A fresh adapter is created from the returned list on each successful
                        // load and replaces the previous one.
                        MyDataListAdapter pushListAdapter = new MyDataListAdapter(activity, data.getData());
                        lvPush.setAdapter(pushListAdapter);
                    }
                }

            }

        });
    }

    /**
     * These lifecycle overrides only call super and add no behaviour of their own.
     */
    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
