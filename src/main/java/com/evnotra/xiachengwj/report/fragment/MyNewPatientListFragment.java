/*
 * Requests a personal ranking list of new-patient counts for the current nurse and shows it in a
 * ListView with a header summarising the nurse's own count and rank. onCreateView inflates the
 * layout and builds the header once, then triggers getData on every view creation. The response
 * either switches to the empty-state layout or fills the header and sets a fresh
 * MyDataListAdapter. Nurse identity comes from static fields on MyDataReportActivity, while
 * dialogs and toasts go through the host activity stored in onCreate.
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

public class MyNewPatientListFragment extends BaseFragment {

    private MyDataReportActivity activity;

    private View rootView;
    private ListView lvNewPatient;
    private View vHead;
    private ImageView ivRankIcon;
    private TextView tvNurseName;
    private TextView tvFlowerNum;
    private TextView tvDeptWardName;
    private LinearLayout llEmptyData;
    /**
     * This path is shared with the other report list fragments; the server tells the lists apart
     * by the stage parameter.
     */
    private String GET_NEW_PATIENT_LIST = Constants.DATA_STATISTICS_REQUEST_PREFIX + "/datastatistics/app/class/data/v2.2.3.0/getPersonalData";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getData and the header setup both use this field, so it must be the MyDataReportActivity
        // host; any other host makes the cast throw.
        activity = (MyDataReportActivity) getActivity();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Because this block runs once per fragment instance, the header is attached a single
        // time; a later recreation reuses rootView and skips a second addHeaderView.
        if(rootView == null){
            rootView = inflater.inflate(R.layout.fragment_my_new_patient_list, null);
            llEmptyData = (LinearLayout) rootView.findViewById(R.id.ll_layout_empty);
            lvNewPatient = (ListView) rootView.findViewById(R.id.lv_new_patient);
            vHead = View.inflate(activity, R.layout.item_head_report, null);
            ivRankIcon = (ImageView) vHead.findViewById(R.id.iv_rank_icon);
            tvNurseName = (TextView) vHead.findViewById(R.id.tv_nurse_name);
            tvFlowerNum = (TextView) vHead.findViewById(R.id.tv_flower_num);
            tvDeptWardName = (TextView) vHead.findViewById(R.id.tv_dept_ward_name);
            lvNewPatient.addHeaderView(vHead);
        }
        // Called on each view creation, so returning to this page re-requests the data.
        getData();
        return rootView;
    }

    private void getData() {
        activity.showLoading2("");
        Map<String, String> params = new HashMap<>();
        params.put("hospitalId", CommonCacheUtil.getHospitalId());
        params.put("nurseId", MyDataReportActivity.NURSE_ID);
        // Stage is the only request parameter that differs from the sibling list fragments.
        params.put("stage", "3");

        HttpUtil.sendGetRequest(activity, GET_NEW_PATIENT_LIST, params, false, new HttpStringCallback<String>() {

            @Override
            public void onFailed(HttpException error, String msg) {
                activity.dismissProgressDialog();
                activity.showToast(msg);
            }

            @Override
            public void onSucceed(BaseResult result) {
                activity.dismissProgressDialog();
                // A failed business result dismisses the dialog and otherwise leaves the screen
                // untouched, with no toast.
                if (result.isSuccess()) {
                    ReportMyDataVO data = result.toObject(ReportMyDataVO.class);
                    if (BaseUtil.isEmpty(data.getData())) {
                        llEmptyData.setVisibility(View.VISIBLE);
                        lvNewPatient.setVisibility(View.GONE);
                    } else {
                        llEmptyData.setVisibility(View.GONE);
                        lvNewPatient.setVisibility(View.VISIBLE);

                        // The list is known to be non-empty here, so the last entry can be read.
                        // For example, a last entry with personalNum 5 and myPatientNum 4 shows
                        // "未上榜". A myPatientNum of 5 or more shows "第N名", with N from
                        // getPatientTop.
                        if (data.getMyPatientNum() < ((ReportMyDataListVO) data.getData().get(data.getData().size() - 1)).getPersonalNum()) {
                            tvDeptWardName.setText("未上榜");
                        } else {
                            tvDeptWardName.setText("第" + data.getPatientTop() + "名");
                        }
                        // The header's tvFlowerNum view is reused here to show the patient count.
                        tvFlowerNum.setText(String.valueOf(data.getMyPatientNum()));
                        tvNurseName.setText(MyDataReportActivity.nurseName);
                        ivRankIcon.setImageResource(R.drawable.my_default_img);

                        // Each load attaches a newly built adapter over the returned list,
                        // replacing any earlier one.
                        MyDataListAdapter adapter = new MyDataListAdapter(activity, data.getData());
                        lvNewPatient.setAdapter(adapter);
                    }
                }

            }

        });
    }

    /**
     * These overrides only forward to super.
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
