/*
 * Wires the chat UI kit into the app and opens chat screens. init registers the attachment parser,
 * the message view holders, the avatar click listener, the forward and revoke filters and the
 * revoke observer. The start methods open one-to-one or team chats, each with a
 * SessionCustomization that is built on first use and then cached in a static field for the life
 * of the process. Clicking another user's avatar posts their account id to the server and opens
 * their inpatient record. The shared popup menu and its listener handle per-session options such
 * as clearing history behind a confirmation dialog.
 */
package com.evnotra.xiachengwj.session;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.evnotra.core.utils.TransitionUtil;
import com.evnotra.core.utils.http.HttpStringCallback;
import com.evnotra.core.utils.http.HttpUtil;
import com.evnotra.interact.vo.care.PatientInhospitalInfo;
import com.evnotra.nurse.utils.BaseUtil;
import com.evnotra.nurse.utils.CommonCacheUtil;
import com.evnotra.nurse.vo.BaseResult;
import com.evnotra.xiachengwj.personal_center.activity.NurseMainActivity;
import com.evnotra.care.activity.PatientMyAttentionActivity;
import com.evnotra.care.session.helper.DemoCache;
import com.evnotra.care.session.viewholder.MsgViewHolderCourse;
import com.evnotra.xiachengwj.session.viewholder.MsgViewHolderDefCustom;
import com.evnotra.care.session.viewholder.MsgViewHolderFollow;
import com.evnotra.care.session.viewholder.MsgViewHolderSatisfaction;
import com.evnotra.xiachengwj.utils.Constants;
import com.lidroid.xutils.exception.HttpException;
import com.netease.nim.uikit.NimUIKit;
import com.netease.nim.uikit.common.ui.dialog.EasyAlertDialogHelper;
import com.netease.nim.uikit.common.ui.popupmenu.NIMPopupMenu;
import com.netease.nim.uikit.common.ui.popupmenu.PopupMenuItem;
import com.netease.nim.uikit.session.SessionCustomization;
import com.netease.nim.uikit.session.SessionEventListener;
import com.netease.nim.uikit.session.actions.BaseAction;
import com.netease.nim.uikit.session.extension.CourseAttachment;
import com.netease.nim.uikit.session.extension.CustomAttachParser;
import com.netease.nim.uikit.session.extension.CustomAttachment;
import com.netease.nim.uikit.session.extension.FollowAttachment;
import com.netease.nim.uikit.session.extension.SatisfactionAttachment;
import com.netease.nim.uikit.session.helper.MessageHelper;
import com.netease.nim.uikit.session.helper.MessageListPanelHelper;
import com.netease.nim.uikit.session.module.MsgForwardFilter;
import com.netease.nim.uikit.session.module.MsgRevokeFilter;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.AttachStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 会话窗口初始化与启动辅助类
 */
public class SessionHelper {

    /**
     * Tags compared against PopupMenuItem.getTag() in the menu listener's switch.
     */
    private static final int ACTION_HISTORY_QUERY = 0;
    
    private static final int ACTION_SEARCH_MESSAGE = 1;
    
    private static final int ACTION_CLEAR_MESSAGE = 2;
    
    /**
     * Each customization is null until its getter first runs, and after that the same instance
     * serves every session of that kind.
     */
    private static SessionCustomization p2pCustomization;
    private static SessionCustomization myP2pCustomization;
    private static SessionCustomization teamCustomization;

    /**
     * One popup and one backing list are shared by all sessions; the list is refilled before each
     * show.
     */
    private static NIMPopupMenu popupMenu;
    private static List<PopupMenuItem> menuItemList;
    
    /**
     * Endpoint that returns the inpatient record for an IM account id, used when another user's
     * avatar is clicked.
     */
    private static String GET_Patientin_HospitalId = Constants.HTTP_REQUEST_PREFIX
			+ "/care-nurse/patient/account/getPatientInhospitalByAccId";

    /**
     * ***************************************** 会话窗口入口 ***************************************
     */

    public static void init() {
        // 注册自定义消息附件解析器
        NIMClient.getService(MsgService.class).registerCustomAttachmentParser(new CustomAttachParser());
        // 注册各种扩展消息类型的展示ViewHolder
        registerViewHolders();
        // 设置会话中点击事件响应处理
        setSessionListener();
        // 注册消息转发过滤器
        registerMsgForwardFilter();
        // 注册消息撤回过滤器
        registerMsgRevokeFilter();
        // 注册消息撤回监听器
        registerMsgRevokeObserver();
    }

    /**
     * 启动聊天（P2P单聊）
     *
     * @param context
     * @param account 聊天对象账号
     * @param nickName
     */
    public static void startP2PSession(Context context, String account, String nickName) {
        // A null anchor opens the chat without jumping to a particular message.
        startP2PSession(context, account, nickName, null);
    }

    /**
     * 启动聊天（P2P单聊）
     *
     * @param context
     * @param account 聊天对象账号
     * @param nickName
     * @param anchor
     */
    public static void startP2PSession(Context context, String account, String nickName, IMMessage anchor) {
        
    	//单聊界面，根据账号来判断是否是当前登录的用户
        if(!DemoCache.getAccount().equals(account)) {
        	//如果不是自己，则使用单聊定制，跳转到聊天界面
        	NimUIKit.startChatting(context, account, nickName, SessionTypeEnum.P2P, getP2pCustomization(), anchor);
        } else {
        	// Chatting with the logged-in account itself uses the separate customization.
        	// DemoCache.getAccount() must not be null here, or the equals call above throws.
        	NimUIKit.startChatting(context, account, nickName, SessionTypeEnum.P2P, getMyP2pCustomization(), anchor);
        }
    }

    /**
     * 启动聊天（群聊）
     *
     * @param context
     * @param tid     群id
     * @param nickName
     */
    public static void startTeamSession(Context context, String tid, String nickName) {
        startTeamSession(context, tid, nickName, null);
    }

    /**
     * 启动聊天（群聊）
     *
     * @param context
     * @param tid     群id
     * @param nickName
     * @param anchor
     */
    public static void startTeamSession(Context context, String tid, String nickName, IMMessage anchor) {
        NimUIKit.startChatting(context, tid, nickName, SessionTypeEnum.Team, getTeamCustomization(), anchor);
    }

    /**
     * 启动聊天（群聊）
     *
     * @param context
     * @param tid             群id
     * @param backToClass     会话窗口退出的时候，自动回退到的Activity
     * @param anchor
     */
    public static void startTeamSession(Context context, String tid, Class<? extends Activity> backToClass, IMMessage anchor) {
        // Same as the other team overload, but leaving the chat returns to backToClass instead of
        // using a nickname.
        NimUIKit.startChatting(context, tid, SessionTypeEnum.Team, getTeamCustomization(), backToClass, anchor);
    }

    /**
     * ****************************** 聊天 ***************************************
     */

    // 定制化单聊界面。如果使用默认界面，返回null即可。
    private static SessionCustomization getP2pCustomization() {
    	// Lazy creation: only the first call builds the object, so later edits here affect only
    	// new processes, not open ones.
    	if(p2pCustomization == null) {
    		p2pCustomization = new SessionCustomization() {
    			@Override
    			public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    				// Only delegates to the default handling, so one-to-one chats add no result
    				// handling of their own.
    				super.onActivityResult(activity, requestCode, resultCode, data);
    			}

    			@Override
    			public MsgAttachment createStickerAttachment(String category, String item) {
    				// Returning null means no attachment object is built for a chosen sticker.
    				return null;
    			}
    		};
    		
            ArrayList<BaseAction> actions = new ArrayList<>();
            
            // An empty list, so the "more" panel of one-to-one chats has no action entries.
            p2pCustomization.actions = actions;// 更多里面的内容

    		p2pCustomization.withSticker = true;// 设置贴图（表情包显示）
            ArrayList<SessionCustomization.OptionsButton> buttons = new ArrayList<>();
            
            SessionCustomization.OptionsButton deleteChat = new SessionCustomization.OptionsButton() {
                @Override
                public void onClick(Context context, View view, String sessionId) {
                	initPopuptWindow(context, view, sessionId, SessionTypeEnum.P2P);
                }
            };
            
    		// The list assigned is empty, so no option buttons appear in the title bar.
    		p2pCustomization.buttons = buttons;
    	}
        return p2pCustomization;
    }

    // 定制化自己的对话界面。如果使用默认界面，返回null即可
    private static SessionCustomization getMyP2pCustomization() {
    	if(myP2pCustomization == null)  {
    		myP2pCustomization = new SessionCustomization() {
    			@Override
    			public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    				// Request code 4 with RESULT_OK and reason RESULT_EXTRA_REASON_CREATE means a
    				// team was created. For example, a returned tid of "123" opens that team's
    				// chat and finishes the self-chat screen. An empty tid does nothing.
    				if (requestCode == 4 && resultCode == Activity.RESULT_OK) {
    					String reason = data.getStringExtra("RESULT_EXTRA_REASON");
                        if (reason != null && reason.equals("RESULT_EXTRA_REASON_CREATE")) {
                            String tid = data.getStringExtra("RESULET_EXTRA_DATA");
                            if (!TextUtils.isEmpty(tid)) {
                                // The nickname is null, so the UI kit decides the title of the new
                                // team chat.
                                startTeamSession(activity, tid, null);
                                activity.finish();
                            }
                        }
    				}
    			}

    			@Override
    			public MsgAttachment createStickerAttachment(String category, String item) {
    				return null;
    			}
    		};

            ArrayList<BaseAction> actions = new ArrayList<>();
    		myP2pCustomization.actions = actions;

    		// 显示贴图
            myP2pCustomization.withSticker = true;
            ArrayList<SessionCustomization.OptionsButton> buttons = new ArrayList<>();
            
            myP2pCustomization.buttons = buttons;
    	}

        return myP2pCustomization;
    }

    // 定制化群聊界面。如果使用默认界面，返回null即可
    private static SessionCustomization getTeamCustomization() {
    	if(teamCustomization == null) {
    		teamCustomization = new SessionCustomization() {
    			@Override
    			public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    				// A team that was dismissed or left (reason RESULT_EXTRA_REASON_DISMISS or
    				// RESULT_EXTRA_REASON_QUIT) closes its chat screen; any other result leaves it
    				// open.
    				if (requestCode == 4 && resultCode == Activity.RESULT_OK) {
    					String reason = data.getStringExtra("RESULT_EXTRA_REASON");
    					boolean needFinish = (reason != null && (reason.equals("RESULT_EXTRA_REASON_DISMISS")
    														|| reason.equals("RESULT_EXTRA_REASON_QUIT")));
    					if (needFinish) {
    						activity.finish();
    					}
    				}
    			}

    			@Override
    			public MsgAttachment createStickerAttachment(String category, String item) {
    				return null;
    			}
    		};
            ArrayList<BaseAction> actions = new ArrayList<>();
    		teamCustomization.actions = actions;

            ArrayList<SessionCustomization.OptionsButton> buttons = new ArrayList<>();
            
            SessionCustomization.OptionsButton deleteChat = new SessionCustomization.OptionsButton() {
                @Override
                public void onClick(Context context, View view, String sessionId) {
                	initPopuptWindow(context, view, sessionId, SessionTypeEnum.Team);
                }
            };
            
    		teamCustomization.buttons = buttons;

    		// 显示贴图
    		teamCustomization.withSticker = true;
		}
        return teamCustomization;
    }

    /**
     * ************************* 设置 **********************************
     */

    private static void registerViewHolders() {
        // Maps each attachment class to the view holder that draws it in the message list. The
        // parser registered in init has to produce these classes for the mapping to apply.
        NimUIKit.registerMsgItemViewHolder(CustomAttachment.class, MsgViewHolderDefCustom.class);
        
        NimUIKit.registerMsgItemViewHolder(CourseAttachment.class, MsgViewHolderCourse.class);
        
        NimUIKit.registerMsgItemViewHolder(SatisfactionAttachment.class, MsgViewHolderSatisfaction.class);
        
        NimUIKit.registerMsgItemViewHolder(FollowAttachment.class, MsgViewHolderFollow.class);
    }

	private static void setSessionListener() {
        SessionEventListener listener = new SessionEventListener() {
            
        	@Override
        	public void onAvatarLongClicked(Context context, IMMessage message) {
        	}

            @Override
            public void onAvatarClicked(Context context, IMMessage message) {
            	// A tap on the logged-in user's own avatar opens the nurse main screen; a tap on
            	// anyone else's starts the server lookup.
            	if (message.getFromAccount().equals(CommonCacheUtil.getUserAccount())) {
            		TransitionUtil.startActivity(context, NurseMainActivity.class);
            	} else {
            		// 获取病人住院记录后跳转
            		getPatientinHospitalId(context, message.getFromAccount());
            	}
            }
        };
        NimUIKit.setSessionListener(listener);
    }
    
    private static void getPatientinHospitalId(final Context context, String fromAccount) {
        Map<String, String> params = new HashMap<>();
        // The sender's IM account id is the only parameter the lookup sends.
        params.put("accountId", fromAccount);
        HttpUtil.sendPostRequest(context, GET_Patientin_HospitalId, params, false,
				new HttpStringCallback<String>() {

					@Override
					public void onFailed(HttpException HttpException, String msg) {
						// Network or HTTP failure shows the same toast as a server-side failure
						// below.
						Toast.makeText(context, "获取用户资料失败", Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onSucceed(BaseResult result) {
						if (result.isSuccess()) {
							PatientInhospitalInfo patientInhospitalInfo = result
									.toObject(PatientInhospitalInfo.class);
							// Checks the record's patientInfoId for emptiness, but the id passed
							// on is the record's own id, stored under the key patientinhospitalId.
							if (BaseUtil.isEmpty(String.valueOf(patientInhospitalInfo.getPatientInfoId()))) {
								Toast.makeText(context, "获取用户资料为空", Toast.LENGTH_SHORT).show();
							} else {
								Bundle bundle = new Bundle();
			            		bundle.putLong("patientinhospitalId", patientInhospitalInfo.getId());
			            		// Source 3 tells the target activity the screen was opened from a
			            		// chat avatar.
			            		bundle.putInt("source", 3);
			            		TransitionUtil.startActivity(context, PatientMyAttentionActivity.class, bundle);
							}
						} else {
							Toast.makeText(context, "获取用户资料失败", Toast.LENGTH_SHORT).show();
						}
					}
				});
    }

	/**
     * 注册消息转发过滤器
     */
	private static void registerMsgForwardFilter() {
	    NimUIKit.setMsgForwardFilter(new MsgForwardFilter() {
	        @Override
	        public boolean shouldIgnore(IMMessage message) {
	            // && binds tighter than ||, so this reads (incoming and attachment transferring or
	            // failed) or (custom type with an attachment). For example, an outgoing image that
	            // is still uploading can be forwarded, but a custom message with an attachment is
	            // filtered in either direction.
	            if (message.getDirect() == MsgDirectionEnum.In && (message.getAttachStatus() == AttachStatusEnum.transferring ||
	                    message.getAttachStatus() == AttachStatusEnum.fail) || message.getMsgType() == MsgTypeEnum.custom && message.getAttachment() != null){
	                //过滤掉图片或者语音正在下载或者下载失败的消息,过滤掉自定义消息
	                return true;
	            }
	            return false;
	        }
	    });
    }

    /**
     * 注册消息撤回过滤器
     */
    private static void registerMsgRevokeFilter() {
        NimUIKit.setMsgRevokeFilter(new MsgRevokeFilter() {
            @Override
            public boolean shouldIgnore(IMMessage message) {
                //过滤掉会话窗口下自定义的通知消息
                if (message.getAttachment() != null || CommonCacheUtil.getUserId().equals(message.getSessionId())){
                    return true;
                }
                return false;
            }
        });
    }
    
    /**
     * 注册消息撤回监听器
     */
    private static void registerMsgRevokeObserver() {
        // The true flag registers the observer. It stays active from the moment init runs.
        NIMClient.getService(MsgServiceObserve.class).observeRevokeMessage(new Observer<IMMessage>() {
            @Override
            public void onEvent(IMMessage message) {
                //有消息被撤回
                if (message != null) {
                    // Hands the revoked message to MessageHelper, which updates the chat view.
                    MessageHelper.getInstance().onRevokeMessage(message);
                }
            }
        }, true);
    }
    
    /**
     * ****************************** 初始化PopuptWindow ***************************************
     */
    private static void initPopuptWindow(Context context, View view, 
    		final String sessionId, final SessionTypeEnum sessionTypeEnum) {
    	// The menu is built with the context of the first call and kept, so later calls reuse that
    	// context and only refresh the items.
    	if (popupMenu == null) {
            menuItemList = new ArrayList<>();
            popupMenu = new NIMPopupMenu(context, menuItemList, listener);
        }
        menuItemList.clear();
        // Clearing and refilling the same list object keeps the popup's reference to it valid;
        // notifyData then redraws the menu from the list.
        menuItemList.addAll(getMoreMenuItems(context, sessionId, sessionTypeEnum));
        popupMenu.notifyData();
        popupMenu.show(view);
    }
    
    private static List<PopupMenuItem> getMoreMenuItems(final Context context, final String sessionId, 
    		final SessionTypeEnum sessionTypeEnum) {
        // A new list is built on each call. As written no items are added, so the sessionId and
        // type passed in are not stored anywhere.
        List<PopupMenuItem> moreMenuItems = new ArrayList<>();
        return moreMenuItems;
    }
    
    private static NIMPopupMenu.MenuItemClickListener listener = new NIMPopupMenu.MenuItemClickListener() {
        @Override
        public void onItemClick(final PopupMenuItem item) {
            // Dispatches on the item's tag: a history query does nothing, and clearing messages
            // first asks for confirmation.
            switch (item.getTag()) {
	            case ACTION_HISTORY_QUERY:
	                break;
	                
                case ACTION_CLEAR_MESSAGE:
                    EasyAlertDialogHelper.OnDialogActionListener listener = new EasyAlertDialogHelper.OnDialogActionListener() {

                        @Override
                        public void doCancelAction() {
                        }

                        @Override
                        public void doOkAction() {
	                        // Deletes the stored history first and then notifies the message
	                        // panel, so the open chat empties without being reloaded. Both calls
	                        // use the session id and type held by the clicked item.
	                        NIMClient.getService(MsgService.class).clearChattingHistory(item.getSessionId(), item.getSessionTypeEnum());
                            MessageListPanelHelper.getInstance().notifyClearMessages(item.getSessionId());
                        }
                    };

                    EasyAlertDialogHelper.createOkCancelDiolag(item.getContext(), null, "确定要清空吗？", true, listener).show();
                    break;
                default:
                    break;
            }
        }
    };
}
