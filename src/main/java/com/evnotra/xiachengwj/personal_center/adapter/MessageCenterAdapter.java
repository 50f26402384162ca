/*
 * Shows the message-center list, one UIDoubleLineItem row per ReceivePushMessageVO, and handles
 * taps and long presses on each row. The pair of fromServer (1 or 2) and systemMsgFlag chooses
 * both the row icon in getView and the activity opened on tap. A flag of -1 under fromServer 1 is
 * a chat session handled by the NIM SDK instead of a server list. A long press opens a popup whose
 * read and delete actions either call the NIM message service (flag -1) or post to a care or train
 * endpoint through readAllMsgs or deleteAllMsgs. None of these actions edit the adapter's list;
 * each ends by sending a local reload broadcast, and new rows arrive only through setNeedData.
 */
package com.evnotra.xiachengwj.personal_center.adapter;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evnotra.core.annotation.AbstractNoDataHandler;
import com.evnotra.core.base.BaseActivity;
import com.evnotra.core.utils.TransitionUtil;
import com.evnotra.core.utils.http.HttpStringCallback;
import com.evnotra.core.utils.http.HttpUtil;
import com.evnotra.nurse.ui.standard.UIDoubleLineItem;
import com.evnotra.nurse.utils.AliyunLogUtil;
import com.evnotra.nurse.utils.BaseUtil;
import com.evnotra.nurse.utils.BeanUtil;
import com.evnotra.nurse.utils.CommonCacheUtil;
import com.evnotra.nurse.utils.DateUtil;
import com.evnotra.nurse.vo.BaseResult;
import com.evnotra.xiachengwj.R;
import com.evnotra.xiachengwj.personal_center.activity.MessageCenterCommentActivity;
import com.evnotra.xiachengwj.personal_center.activity.MessageCenterFlowerActivity;
import com.evnotra.xiachengwj.personal_center.activity.MessageCenterNewCourseActivity;
import com.evnotra.xiachengwj.personal_center.activity.MessageCenterSTActivity;
import com.evnotra.xiachengwj.personal_center.activity.MessageCenterStaffAuditActivity;
import com.evnotra.xiachengwj.personal_center.activity.MessageCenterSystemInHospitalActivity;
import com.evnotra.xiachengwj.personal_center.activity.MessageCenterTestActivity;
import com.evnotra.xiachengwj.personal_center.activity.MessageCenterTrainActivity;
import com.evnotra.xiachengwj.session.SessionHelper;
import com.evnotra.xiachengwj.utils.ConstantUrls;
import com.evnotra.xiachengwj.utils.Constants;
import com.evnotra.xiachengwj.vo.ReceivePushMessageVO;
import com.google.common.collect.ImmutableMap;
import com.lidroid.xutils.exception.HttpException;
import com.netease.nim.uikit.NimUIKit;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MessageCenterAdapter extends BaseAdapter {

    /**
     * Host activity: inflates rows, starts activities, shows loading and toasts, and serves as the
     * HTTP context.
     */
    private BaseActivity activity;
    /**
     * Obtained once from the activity; sendReloadBroadcast delivers through it only within this
     * app process.
     */
    private LocalBroadcastManager manager;
    private String DELETE_ALL_MSGS_URL = Constants.HTTP_REQUEST_PREFIX + "/care-nurse/businessRecevicePushMessage/deleteAllMessageByAccountId";
    private String SET_ALL_MSG_READ_URL = Constants.HTTP_REQUEST_PREFIX + "/care-nurse/businessRecevicePushMessage/makeAllMessageReadByAccountId";
    /**
     * Built once in the constructor, with the patient avatar for loading, empty URI and failure;
     * used only for chat-row avatars.
     */
    private final DisplayImageOptions options;

    /**
     * Adapter-owned list of copies, refilled by setNeedData; its size drives getCount and the
     * last-row divider choice in getView.
     */
    private List<ReceivePushMessageVO> data = new ArrayList<>();

    public MessageCenterAdapter(BaseActivity activity, List<ReceivePushMessageVO> data) {
        this.activity = activity;
        this.manager = LocalBroadcastManager.getInstance(activity);
        this.options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_patient_avatar) // 加载中显示图片
                .showImageForEmptyUri(R.drawable.default_patient_avatar) // 空uri显示图片
                .showImageOnFail(R.drawable.default_patient_avatar) // 加载图片失败 显示图片
                .build();
        // Runs last so the initial list is copied and the no-data view is toggled with the
        // activity already set.
        setNeedData(data);
    }

    /**
     * Replaces the whole list with copies of the given items, so the argument must be non-null
     * because the loop dereferences it. It does not call notifyDataSetChanged, so after
     * construction a caller must notify the list to redraw.
     */
    public void setNeedData(List<ReceivePushMessageVO> data) {
        this.data.clear();
        for (ReceivePushMessageVO vo : data) {
            ReceivePushMessageVO copy = new ReceivePushMessageVO();
            try {
                //----必须使用复制，这样才会让条目再次成为新的对象----
                BeanUtil.copyProperties(vo, copy);
                this.data.add(copy);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Checked on the copied list, so if every copy failed the no-data view shows even though
        // the input was non-empty.
        if (BaseUtil.isEmpty(this.data)) {
            AbstractNoDataHandler.ViewHelper.show(activity);
        } else {
            AbstractNoDataHandler.ViewHelper.hide(activity);
        }
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public ReceivePushMessageVO getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0L;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Declared final so the click and long-click listeners created below capture this row's
        // item.
        final ReceivePushMessageVO vo = getItem(position);
        ViewHolder holder;
        // The single child lookup happens only when a row is first inflated; recycled rows take
        // the holder back from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_message_center, null);

            holder.dliMsg = (UIDoubleLineItem) convertView.findViewById(R.id.dli_msg);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The icon depends on both fields: flag 7 shows the new-course icon under fromServer 1 but
        // the standard-train icon under fromServer 2.
        if (vo.getFromServer() == 1) {
            switch (vo.getSystemMsgFlag()) {
                case -1://聊天会话
                    // The default icon is set before the async load so a recycled row does not
                    // keep the previous row's avatar while the image downloads.
                    holder.dliMsg.getLeftRoundImageView().setImageResource(NimUIKit.getUserInfoProvider().getDefaultIconResId());
                    if (options != null) {
                        ImageLoader.getInstance().displayImage(vo.getImgUrl(), holder.dliMsg.getLeftRoundImageView(), options);
                    } else {
                        ImageLoader.getInstance().displayImage(vo.getImgUrl(), holder.dliMsg.getLeftRoundImageView());
                    }
                    break;
                case 0:
                    holder.dliMsg.getLeftRoundImageView().setImageResource(R.drawable.msg_type_inhospital);
                    break;
                case 1:
                    holder.dliMsg.getLeftRoundImageView().setImageResource(R.drawable.msg_type_system2);
                    break;
                case 2://小花
                    holder.dliMsg.getLeftRoundImageView().setImageResource(R.drawable.msg_type_flower);
                    break;
                case 3://评论
                    holder.dliMsg.getLeftRoundImageView().setImageResource(R.drawable.msg_type_comment);
                    break;
                case 7://新课程
                    holder.dliMsg.getLeftRoundImageView().setImageResource(R.drawable.msg_type_new_course);
                    break;
                case 11://审核结果
                    holder.dliMsg.getLeftRoundImageView().setImageResource(R.drawable.msg_type_audit);
                    break;
            }
        } else if (vo.getFromServer() == 2) {
            switch (vo.getSystemMsgFlag()) {
                case 5://培训消息订阅
                    holder.dliMsg.getLeftRoundImageView().setImageResource(R.drawable.msg_type_train);
                    break;
                case 6://测试消息订阅
                    holder.dliMsg.getLeftRoundImageView().setImageResource(R.drawable.msg_type_test);
                    break;
                case 7://规培消息订阅
                    holder.dliMsg.getLeftRoundImageView().setImageResource(R.drawable.msg_standard_train);
                    break;
                case 8://培训消息
                    holder.dliMsg.getLeftRoundImageView().setImageResource(R.drawable.msg_type_train_qf);
                    break;
            }
        }
        holder.dliMsg.getMainHead().setText(vo.getBigtitle());
        holder.dliMsg.getSubHead().setText(vo.getTitle());
        holder.dliMsg.getRightTime().setText(DateUtil.getVisualizeTime(vo.getDate()));
        // The unread count is passed both as text and as a number, narrowed to int by the cast.
        holder.dliMsg.getRivLeftBadge().setTextAndCount(String.valueOf(vo.getNoReadNum()), (int) vo.getNoReadNum(), TextView.BufferType.NORMAL);

        // Listeners are set on every bind and replace the ones from the row's previous item, so a
        // recycled row acts on its current vo.
        holder.dliMsg.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                View popupView = LayoutInflater.from(activity).inflate(R.layout.popup_msg_assist_content, null);
                // A new popup is built for each long press, and WRAP_CONTENT sizes it to the
                // inflated popup layout.
                final PopupWindow popupWindow = new PopupWindow(popupView,
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);

                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) popupWindow.getContentView().findViewById(R.id.image).getLayoutParams();
                // 条目在屏幕上的位置
                int xy[] = new int[2];
                v.getLocationOnScreen(xy);
                // A background drawable is set together with outside-touchable and focusable so
                // that a touch outside the popup or the back key dismisses it.
                popupWindow.setBackgroundDrawable(new ColorDrawable());
                popupWindow.setOutsideTouchable(true);// 在窗口外触摸，自动关闭
                popupWindow.setFocusable(true);

                int h1 = v.getHeight();
                int w1 = v.getWidth();

                popupView.findViewById(R.id.tv_read).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Chat rows clear the unread count in the NIM SDK and request a reload at
                        // once. Other rows wait for the server call in readAllMsgs, which
                        // broadcasts only on success.
                        if (vo.getSystemMsgFlag() == -1) {
                            NIMClient.getService(MsgService.class).clearUnreadCount(vo.getContactId(), SessionTypeEnum.P2P);
                            sendReloadBroadcast();
                        } else {
                            readAllMsgs(vo.getSystemMsgFlag(), vo.getFromServer());
                        }
                        popupWindow.dismiss();
                    }
                });
                popupView.findViewById(R.id.tv_delete).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Chat rows remove the recent-contact entry through the NIM SDK. Other
                        // types clear every message of this flag on the server.
                        if (vo.getSystemMsgFlag() == -1) {
                            NIMClient.getService(MsgService.class).deleteRecentContact(vo.getRecentContact());
                            sendReloadBroadcast();
                        } else {
                            deleteAllMsgs(vo.getSystemMsgFlag(), vo.getFromServer());
                        }
                        popupWindow.dismiss();
                    }
                });

                // Offsets are measured from the row's bottom-left corner. The x offset moves right
                // by half the row width and the y offset moves up by the full height, so the
                // popup's top lines up with the row's top at its middle. For a 1080×150 row the
                // offsets are 540 and -150.
                popupWindow.showAsDropDown(v, w1 / 2, -(h1 * 1));

                // Returning true consumes the long press so the plain click listener does not also
                // fire.
                return true;
            }
        });
        holder.dliMsg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each branch passes the flag as a String under the key systemMsgFlag; a flag or
                // fromServer not listed here makes the tap do nothing.
                Bundle bundle = null;
                if (vo.getFromServer() == 1) {
                    // A chat row sends a log event and opens the P2P session with the contact.
                    if (vo.getSystemMsgFlag() == -1) {
                        // Only some branches send a browse log event: flags 7 and 11 here, and 6,
                        // 7 and 8 under fromServer 2, send none.
                        AliyunLogUtil.sendBrowseActionInAdapter("30501");//聊天事件
                        SessionHelper.startP2PSession(activity, vo.getContactId(), vo.getBigtitle());
                    } else if (vo.getSystemMsgFlag() == 0) {
                        AliyunLogUtil.sendBrowseActionInAdapter("30504");
                        bundle = new Bundle();
                        bundle.putString("systemMsgFlag", String.valueOf(vo.getSystemMsgFlag()));
                        // Flags 0 and 1 open the same screen and differ only in the flag passed
                        // along.
                        TransitionUtil.startActivity(activity, MessageCenterSystemInHospitalActivity.class, bundle);
                    } else if (vo.getSystemMsgFlag() == 1) {
                        AliyunLogUtil.sendBrowseActionInAdapter("30503");
                        bundle = new Bundle();
                        bundle.putString("systemMsgFlag", String.valueOf(vo.getSystemMsgFlag()));
                        TransitionUtil.startActivity(activity, MessageCenterSystemInHospitalActivity.class, bundle);
                    } else if (vo.getSystemMsgFlag() == 2) {
                        AliyunLogUtil.sendBrowseActionInAdapter("30502");//小花事件
                        bundle = new Bundle();
                        bundle.putString("systemMsgFlag", String.valueOf(vo.getSystemMsgFlag()));
                        TransitionUtil.startActivity(activity, MessageCenterFlowerActivity.class, bundle);
                    } else if (vo.getSystemMsgFlag() == 3) {
                        AliyunLogUtil.sendBrowseActionInAdapter("30505");//评论事件
                        bundle = new Bundle();
                        bundle.putString("systemMsgFlag", String.valueOf(vo.getSystemMsgFlag()));
                        TransitionUtil.startActivity(activity, MessageCenterCommentActivity.class, bundle);
                    } else if (vo.getSystemMsgFlag() == 7) {
                        bundle = new Bundle();
                        bundle.putString("systemMsgFlag", String.valueOf(vo.getSystemMsgFlag()));
                        TransitionUtil.startActivity(activity, MessageCenterNewCourseActivity.class, bundle);
                    } else if (vo.getSystemMsgFlag() == 11) {
                        bundle = new Bundle();
                        bundle.putString("systemMsgFlag", String.valueOf(vo.getSystemMsgFlag()));
                        TransitionUtil.startActivity(activity, MessageCenterStaffAuditActivity.class, bundle);
                    }
                } else if (vo.getFromServer() == 2) {
                    if (vo.getSystemMsgFlag() == 5) {
                        AliyunLogUtil.sendBrowseActionInAdapter("30506");//培训消息事件
                        bundle = new Bundle();
                        bundle.putString("systemMsgFlag", String.valueOf(vo.getSystemMsgFlag()));
                        TransitionUtil.startActivity(activity, MessageCenterTrainActivity.class, bundle);
                    } else if (vo.getSystemMsgFlag() == 6) {
                        bundle = new Bundle();
                        bundle.putString("systemMsgFlag", String.valueOf(vo.getSystemMsgFlag()));
                        TransitionUtil.startActivity(activity, MessageCenterTestActivity.class, bundle);
                    } else if (vo.getSystemMsgFlag() == 7) {
                        bundle = new Bundle();
                        bundle.putString("systemMsgFlag", String.valueOf(vo.getSystemMsgFlag()));
                        // Flags 7 and 8 share MessageCenterSTActivity, which receives both the
                        // flag and a title string to tell them apart.
                        bundle.putString("title", "规培消息");
                        TransitionUtil.startActivity(activity, MessageCenterSTActivity.class, bundle);
                    } else if (vo.getSystemMsgFlag() == 8) {
                        bundle = new Bundle();
                        bundle.putString("systemMsgFlag", String.valueOf(vo.getSystemMsgFlag()));
                        bundle.putString("title", "培训消息");
                        TransitionUtil.startActivity(activity, MessageCenterSTActivity.class, bundle);
                    }
                }
            }
        });

        // The last row gets split style 3 and every other row style 1. Recycled rows change
        // position, so both branches must set the style.
        if (position == getCount() - 1) {
            holder.dliMsg.setSplitStyle("3");
        } else {
            holder.dliMsg.setSplitStyle("1");
        }
        return convertView;
    }

    /**
     * Clears every message of one type on the server, chosen by fromServer: 1 posts accountId to
     * the care endpoint and 2 posts nurseId to the train endpoint, both with the user id from
     * CommonCacheUtil.
     */
    private void deleteAllMsgs(int msgFlag, int fromServer) {
        // Shown before the branch; each callback dismisses it, on transport failure and on any
        // server reply.
        activity.showLoading2("");
        if (fromServer == 1) {
            // Guava's ImmutableMap.of rejects null values, so a null user id throws here before
            // any request is sent.
            Map<String, String> params = ImmutableMap.of("accountId", CommonCacheUtil.getUserId(), "systemMsgFlag", String.valueOf(msgFlag));
            HttpUtil.sendPostRequest(activity, ConstantUrls.DELETE_ALL_CARE_MSG_URL, params, false, new HttpStringCallback<String>() {

                @Override
                public void onFailed(HttpException exception, String msg) {
                    // A transport failure only closes the loading dialog: no message is shown and
                    // no reload is requested.
                    activity.dismissProgressDialog();
                }

                @Override
                public void onSucceed(BaseResult result) {
                    activity.dismissProgressDialog();
                    // A reply with isSuccess false shows the server's error text; only a
                    // successful reply triggers the reload broadcast.
                    if (result.isSuccess()) {
                        sendReloadBroadcast();
                    } else {
                        activity.showToast(result.getErrMsg());
                    }
                }

            });
        } else if (fromServer == 2) {
            Map<String, String> params2 = ImmutableMap.of("nurseId", CommonCacheUtil.getUserId(), "systemMsgFlag", String.valueOf(msgFlag));
            HttpUtil.sendPostRequest(activity, ConstantUrls.DELETE_ALL_TRAIN_MSG, params2, false, new HttpStringCallback<String>() {
                @Override
                public void onFailed(HttpException exception, String msg) {
                    activity.dismissProgressDialog();
                }

                @Override
                public void onSucceed(BaseResult result) {
                    activity.dismissProgressDialog();
                    if (result.isSuccess()) {
                        sendReloadBroadcast();
                    } else {
                        activity.showToast(result.getErrMsg());
                    }
                }

            });
        }

    }

    /**
     * Marks every message of one type read on the server. It uses the same fromServer split and
     * callbacks as deleteAllMsgs but calls the read endpoints.
     */
    private void readAllMsgs(int msgFlag, int fromServer) {
        activity.showLoading2("");
        if (fromServer == 1) {
            Map<String, String> params = ImmutableMap.of("accountId", CommonCacheUtil.getUserId(), "systemMsgFlag", String.valueOf(msgFlag));
            HttpUtil.sendPostRequest(activity, ConstantUrls.SET_ALL_CARE_MSG_READ, params, false, new HttpStringCallback<String>() {
                @Override
                public void onFailed(HttpException exception, String msg) {
                    activity.dismissProgressDialog();
                }

                @Override
                public void onSucceed(BaseResult result) {
                    activity.dismissProgressDialog();
                    if (result.isSuccess()) {
                        sendReloadBroadcast();
                    } else {
                        activity.showToast(result.getErrMsg());
                    }
                }

            });
        } else if (fromServer == 2) {
            // This branch builds a mutable HashMap, which, unlike the ImmutableMap above, accepts
            // a null user id.
            Map<String, String> params2 = new HashMap<>();
            params2.put("nurseId", CommonCacheUtil.getUserId());
            params2.put("systemMsgFlag", String.valueOf(msgFlag));
            HttpUtil.sendPostRequest(activity, ConstantUrls.SET_ALL_TRAIN_MSG_READ, params2, false, new HttpStringCallback<String>() {
                @Override
                public void onFailed(HttpException exception, String msg) {
                    activity.dismissProgressDialog();
                }

                @Override
                public void onSucceed(BaseResult result) {
                    activity.dismissProgressDialog();
                    if (result.isSuccess()) {
                        sendReloadBroadcast();
                    } else {
                        activity.showToast(result.getErrMsg());
                    }
                }

            });
        }

    }

    /**
     * Sends the RELOAD_MESSAGE_CENTER action through the local manager. Nothing in this adapter
     * changes data, so rows change only if a receiver of this action refreshes them.
     */
    private void sendReloadBroadcast() {
        Intent intent = new Intent();
        intent.setAction("RELOAD_MESSAGE_CENTER");
        manager.sendBroadcast(intent);
    }

    /**
     * Holds the row's one UIDoubleLineItem so getView skips findViewById on recycled rows.
     */
    class ViewHolder {
        UIDoubleLineItem dliMsg;
    }
}
