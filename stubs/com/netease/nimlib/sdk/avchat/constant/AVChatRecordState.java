// Stand-in for the NetEase NIM SDK: how an audio/video call ended.
package com.netease.nimlib.sdk.avchat.constant;

public enum AVChatRecordState {
    Success, Missed
}
