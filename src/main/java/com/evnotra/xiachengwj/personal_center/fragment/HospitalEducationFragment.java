/*
 * Fixes the base fragment's type filter and reload action; loading, edit state and listening all
 * happen in MyCollectBaseFragment.
 */
package com.evnotra.xiachengwj.personal_center.fragment;

/**
 * My collection, hospital-education tab: collect class types 2, reloaded on RELOAD_PUBLIC_PLATFORM_COLLECTION.
 */
public class HospitalEducationFragment extends MyCollectBaseFragment {

	public HospitalEducationFragment() {
		super("2", "RELOAD_PUBLIC_PLATFORM_COLLECTION");
	}
}
