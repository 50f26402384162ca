/*
 * Fixes the base fragment's type filter and reload action; loading, edit state and listening all
 * happen in MyCollectBaseFragment.
 */
package com.evnotra.xiachengwj.personal_center.fragment;

/**
 * My collection, education-course-library tab: collect class types 1,3, reloaded on RELOAD_MY_HSPT_COLLECTION.
 */
public class EducationCourseLibraryFragment extends MyCollectBaseFragment {

	public EducationCourseLibraryFragment() {
		super("1,3", "RELOAD_MY_HSPT_COLLECTION");
	}
}
