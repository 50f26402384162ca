package com.evnotra.xiachengwj.report.fragment;

/**
 * The hospital-overview tab of the hospital data report (全院概况): shown as the flowers tab is, under its own name.
 */
public class HsptAllSurveyFragment extends HsptFlowerFragment {

	@Override
	protected String tab() {
		return "全院概况";
	}
}
