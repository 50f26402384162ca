/*
 * Inflates the shared fragment_conference_page layout and puts the conference_awards string into
 * its text view. attachToRoot is false because the fragment manager adds the returned view itself.
 */
package com.evnotra.xiachengwj.nurseconference.nurse_conference.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evnotra.xiachengwj.R;
import com.evnotra.xiachengwj.fragment.BaseFragment;

/**
 * 护理大会：奖项页
 */
public class ConferenceAwardsFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_conference_page, container, false);
        ((TextView) view.findViewById(R.id.tv_conference_page)).setText(R.string.conference_awards);
        return view;
    }
}
