/*
 * Holds the train course video folder path, placed under the core download folder.
 */
package com.evnotra.train.utils;

import com.evnotra.core.utils.CoreConstants;

public class TrainConstants {
	public static final String CARE_NURSE_TRAIN_VIDEO_FOLDER_NAME = CoreConstants.CARE_NURSE_DOWNLOAD_FOLDER_NAME + "/train/course/video";
}
