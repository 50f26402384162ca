/*
 * Splits a socket text message on a five-ampersand delimiter, parses each piece with fastjson as a
 * BaseSocketVO and re-sends it as an in-app local broadcast chosen by the piece's type field. Only
 * the types PUSH_CLASS, PATIENT_APPLY and PATIENT_READ_INFO produce a broadcast; other types and
 * pieces that fail to parse are dropped. The broadcast manager is created from the first service
 * context and reused for later calls.
 */
package com.evnotra.care.socketprocess;

import android.app.Service;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.evnotra.care.utils.BroadcastActions;
import com.evnotra.core.socket.interfaces.ISocketProcess;
import com.evnotra.nurse.vo.BaseSocketVO;

public class PushClassStatusProcess implements ISocketProcess{
    private LocalBroadcastManager manager;
    @Override
    public void onReceive(Service context, String msg) {
        // Created lazily on the first message and kept for every later call on this instance.
        if (null == manager){
            manager = LocalBroadcastManager.getInstance(context);
        }
        String[] separateMsgs;
        BaseSocketVO vo = null;
        separateMsgs = msg.split("&&&&&");
        if (separateMsgs.length > 0) {
            for (int i = 0; i < separateMsgs.length; i++) {
                // 不沿用上一条消息的解析结果
                vo = null;
                try {
                    // Blocks the calling thread one second per piece, so a message of three pieces
                    // takes at least three seconds.
                    Thread.sleep(1000);
                    vo = JSON.parseObject(separateMsgs[i], BaseSocketVO.class);
                    if (null == vo){
                        // The finally block still runs before the loop continues, but with vo null
                        // it sends nothing.
                        continue;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (null != vo) {
                        if ("PUSH_CLASS".equals(vo.getType())) {
                            Intent intent = new Intent();
                            intent.putExtra("json", separateMsgs[i]);
                            intent.setAction(BroadcastActions.IN_PATIENT_PUSH_CLASS_STATUS_CHANGED);
                            manager.sendBroadcast(intent);
                        } else if ("PATIENT_APPLY".equals(vo.getType())) {
                            Intent intent = new Intent();
                            intent.putExtra("json", separateMsgs[i]);
                            intent.setAction(BroadcastActions.IN_PATIENT_RELOAD_NEW_IN);
                            manager.sendBroadcast(intent);
                        } else if("PATIENT_READ_INFO".equals(vo.getType())){
                            Log.e("SocketService","======PATIENT_READ_INFO");
                            Intent intent = new Intent();
                            // Unlike the other two types, this one carries only the data field,
                            // not the whole raw piece.
                            intent.putExtra("json", vo.getData());
                            intent.setAction(BroadcastActions.IN_PATIENT_PUSH_CLASS_PROGRESS_CHANGED);
                            manager.sendBroadcast(intent);
                        }
                    }
                }
            }
        }
    }
}
