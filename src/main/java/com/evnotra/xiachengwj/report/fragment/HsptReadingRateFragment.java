package com.evnotra.xiachengwj.report.fragment;

/**
 * The reading-rate tab of the hospital data report (阅读率): shown as the flowers tab is, under its own name.
 */
public class HsptReadingRateFragment extends HsptFlowerFragment {

	@Override
	protected String tab() {
		return "阅读率";
	}
}
