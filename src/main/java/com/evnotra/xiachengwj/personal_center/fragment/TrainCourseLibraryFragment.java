package com.evnotra.xiachengwj.personal_center.fragment;

/**
 * My collection, train-course-library tab: collect class types 4,5, reloaded on RELOAD_MY_NEW_COURSE.
 */
public class TrainCourseLibraryFragment extends MyCollectBaseFragment {

	public TrainCourseLibraryFragment() {
		super("4,5", "RELOAD_MY_NEW_COURSE");
	}
}
