/*
 * Abstract base for the discharged-patient tabs. It casts the host activity in onCreate, inflates
 * the shared layout once and finds the XListView, then hands list setup to the subclass's
 * initView. Subclasses load and display rows through getData and share the adapter, row list and
 * paramType fields declared here.
 */
package com.evnotra.xiachengwj.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evnotra.interact.vo.care.PatientInhospitalInfo;
import com.evnotra.nurse.ui.xlistview.XListView;
import com.evnotra.xiachengwj.R;
import com.evnotra.xiachengwj.adapter.OutPatientLineAdapter;
import com.evnotra.care.activity.InpatientAreaActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 已出院患者 公共抽象基类
 */
public abstract class HomeOutPatientBaseFragment extends BaseFragment {

    /**
     * Assigned in onCreate by casting getActivity, so a host of any other type throws
     * ClassCastException.
     */
    protected InpatientAreaActivity activity;

    /**
     * Cached root view. Later onCreateView calls return it unchanged, keeping the list, its
     * listeners and the adapter without running initView again.
     */
    protected View rootView;

    protected XListView xListView;

    protected OutPatientLineAdapter patientLineAdapter;

    /**
     * Each subclass sets this in onCreate ("all", "month" or "week").
     */
    protected String paramType = "";

    /**
     * Rows most recently loaded; subclasses replace the reference on each full load, rather than
     * filling this initial list.
     */
    protected List<PatientInhospitalInfo> data = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = (InpatientAreaActivity) getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflation and initView happen only on the first call.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_home_out_patient, container, false);
            initView();
        }
        return rootView;
    }

    public void initView(){
        // Subclass overrides call this first, so xListView is set before they configure it.
        xListView = (XListView) rootView.findViewById(R.id.x_listview);
    }

    /**
     * Each tab builds its own request here and fills xListView with the reply.
     */
    public abstract void getData();

    @Override
    public void onStart() {
        super.onStart();
    }

    private void mockData() {
        for (int i = 0; i < 2; i++) {
            PatientInhospitalInfo out = new PatientInhospitalInfo();
            out.setLayoutType(0);
            data.add(out);
            for (int j = 0; j < 8; j++) {
                PatientInhospitalInfo vo = new PatientInhospitalInfo();
                vo.setLayoutType(1);
                data.add(vo);
            }
        }
    }
}
