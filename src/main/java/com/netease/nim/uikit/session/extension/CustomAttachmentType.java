/*
 * Integer codes that identify each kind of custom attachment; attachment constructors pass them to
 * their superclass.
 */
package com.netease.nim.uikit.session.extension;

public interface CustomAttachmentType {

    // 上传课程的消息
    int Course = 1;

    // 出现满意度调查的消息
    int SatisfactionSurvey = 2;

    // 随访调查问卷
    int FollowSurvey = 3;
}
