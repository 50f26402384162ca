package com.evnotra.core.utils;

import android.os.Environment;

/**
 * function:这里用于对工程中的一些常量的定义
 */
public class CoreConstants {

  /**
   * 零项布局
   */
  public static final int ITEM_LAYOUT_TYPE_ZERO = 0;

  /**
   * 一项布局
   */
  public static final int ITEM_LAYOUT_TYPE_ONE = 1;

  /**
   * 二项布局
   */
  public static final int ITEM_LAYOUT_TYPE_TWO = 2;

  /**
   * 三项布局
   */
  public static final int ITEM_LAYOUT_TYPE_THREE = 3;

  /**
   * 四项布局
   */
  public static final int ITEM_LAYOUT_TYPE_FOUR = 4;

  /**
   * 五项布局
   */
  public static final int ITEM_LAYOUT_TYPE_FIVE = 5;

  /**
   * 关于文件的常量
   */

  public static final String CARE_NURSE_DOWNLOAD_FOLDER_NAME = Environment.getExternalStorageDirectory() + "/317hu_download";
}
