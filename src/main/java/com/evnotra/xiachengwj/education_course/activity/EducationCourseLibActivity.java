package com.evnotra.xiachengwj.education_course.activity;

/**
 * The education course library that a new-course message opens: the same shared course list as
 * 分享课堂.
 */
public class EducationCourseLibActivity extends EducationToShareActivity {
}
