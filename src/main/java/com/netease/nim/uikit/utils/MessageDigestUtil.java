/*
 * Turns a recent-contact entry into the short preview text shown for its last message.
 * getDefaultDigest switches on the message type. Text returns the content, and media types return
 * fixed bracketed labels. Tips are looked up by message id in the local store, and team
 * notifications are rendered by TeamNotificationHelper. Calls are described from the
 * AVChatAttachment state, and any other type falls back to a custom-message label chosen by the
 * attachment's class.
 */
package com.netease.nim.uikit.utils;

import com.netease.nim.uikit.NimUIKit;
import com.netease.nim.uikit.common.util.sys.TimeUtil;
import com.netease.nim.uikit.session.extension.CourseAttachment;
import com.netease.nim.uikit.session.extension.FollowAttachment;
import com.netease.nim.uikit.session.extension.SatisfactionAttachment;
import com.netease.nim.uikit.session.helper.TeamNotificationHelper;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.avchat.constant.AVChatRecordState;
import com.netease.nimlib.sdk.avchat.constant.AVChatType;
import com.netease.nimlib.sdk.avchat.model.AVChatAttachment;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.NotificationAttachment;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.ArrayList;
import java.util.List;

public class MessageDigestUtil {

    /**
     * The avchat branch casts the attachment argument, while the notification and default branches
     * read recent.getAttachment() instead. Callers must therefore pass the call attachment for
     * avchat entries.
     */
    public static String getDefaultDigest(RecentContact recent, MsgAttachment attachment) {
        String msgStr = null;
        switch (recent.getMsgType()){
            case text:
                msgStr = recent.getContent();
                break;
            case image:
                msgStr = "[图片]";
                break;
            case video:
                msgStr = "[视频]";
                break;
            case audio:
                msgStr = "[语音消息]";
                break;
            case location:
                msgStr = "[位置]";
                break;
            case file:
                msgStr = "[文件]";
                break;
            case tip:
                List<String> uuids = new ArrayList<>();
                uuids.add(recent.getRecentMessageId());
                // This is a blocking query by the recent message's uuid. If the local store
                // returns null or an empty list, the generic notice label is used instead of the
                // tip content.
                List<IMMessage> messages = NIMClient.getService(MsgService.class).queryMessageListByUuidBlock(uuids);
                if (messages != null && messages.size() > 0) {
                    msgStr = messages.get(0).getContent();
                } else {
                    msgStr = "[通知提醒]";
                }
                break;
            case notification:

                // The cast requires a notification entry to carry a NotificationAttachment; any
                // other attachment type throws ClassCastException.
                msgStr = TeamNotificationHelper.getTeamNotificationText(recent.getContactId(), recent.getFromAccount(), (NotificationAttachment) recent.getAttachment());
                break;
            case avchat:
                AVChatAttachment avchat = (AVChatAttachment) attachment;
                // The missed-call label is used only when another account placed the call. A
                // missed call placed by the current user falls through to the plain label in the
                // last branch.
                if (avchat.getState() == AVChatRecordState.Missed && !recent.getFromAccount().equals(NimUIKit.getAccount())){
                    StringBuilder sb = new StringBuilder("[未接");
                    if (avchat.getType() == AVChatType.VIDEO) {
                        sb.append("视频电话]");
                    } else {
                        sb.append("音频电话]");
                    }
                    msgStr = sb.toString();
                } else if (avchat.getState() == AVChatRecordState.Success) {
                    StringBuilder sb = new StringBuilder();
                    if (avchat.getType() == AVChatType.VIDEO) {
                        sb.append("[视频电话]: ");
                    } else {
                        sb.append("[音频电话]: ");
                    }
                    sb.append(TimeUtil.secToTime(avchat.getDuration()));
                    msgStr = sb.toString();
                } else {
                    if (avchat.getType() == AVChatType.VIDEO) {
                        msgStr = "[视频电话]";
                    } else {
                        msgStr = "[音频电话]";
                    }
                }
                break;
            default:
                // Fallback for custom and all other types. The label is replaced only for the
                // three known attachment classes, checked in order, so an unknown attachment keeps
                // the generic label.
                msgStr = "[自定义消息]";

                if (recent.getAttachment() instanceof CourseAttachment) {
                    msgStr = "[课程]";
                }else  if (recent.getAttachment() instanceof FollowAttachment) {
                    msgStr = "[随访]";
                }else  if (recent.getAttachment() instanceof SatisfactionAttachment) {
                    msgStr = "[满意度]";
                }

                break;
        }
        return msgStr;
    }
}
