/*
 * Splits one socket message into JSON segments, parses each segment as a BaseSocketVO and re-sends
 * it as a local broadcast chosen by its type. Only PUSH_CLASS, PATIENT_APPLY and PATIENT_READ_INFO
 * produce a broadcast, and other types are dropped.
 */
package com.evnotra.xiachengwj.service.socket.impl;

import android.app.Service;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.evnotra.nurse.vo.BaseSocketVO;
import com.evnotra.xiachengwj.service.socket.interfaces.ISocketProcess;

public class PushClassStatusProcess implements ISocketProcess {

	private LocalBroadcastManager manager;
	
	@Override
	public void onReceive(Service service, String msg) {
		// Built from the first service passed in and reused on every later call.
		if (manager == null) {
			manager = LocalBroadcastManager.getInstance(service);
		}
		BaseSocketVO baseSocketVO = null;
		// split drops trailing empty strings, so a message made only of delimiters gives zero
		// segments and nothing is sent.
		String[] split = msg.split("&&&&&");

		if (split.length > 0) {
			for (int i = 0; i < split.length; i++) {
				// Reset so that a segment that fails to parse is skipped rather than broadcast
				// again with the previous segment's value.
				baseSocketVO = null;
				try {
					// Blocks the calling thread one second per segment, so three segments take at
					// least three seconds.
					Thread.sleep(1000);
					baseSocketVO = JSON.parseObject(split[i],BaseSocketVO.class);
				} catch (Exception e) {
					e.printStackTrace();
				}
				finally {
					// 按消息类型分发本地广播
					if (baseSocketVO != null) {
		                String type = baseSocketVO.getType();
		                if ("PUSH_CLASS".equals(type)) {
		                	Intent intent = new Intent();
		    		        intent.putExtra("json", split[i]);
		    		        intent.setAction("IN_PATIENT_PUSH_CLASS_STATUS_CHANGED");
		    		        manager.sendBroadcast(intent);
		                }
		                else if ("PATIENT_APPLY".equals(type)) {
		                	Intent intent = new Intent();
		    		        intent.putExtra("json", split[i]);
		    		        intent.setAction("IN_PATIENT_RELOAD_NEW_IN");
		    		        manager.sendBroadcast(intent);
		                } 
		                else if ("PATIENT_READ_INFO".equals(type)) {
		                	Log.e("SocketService","======PATIENT_READ_INFO");
		                	Intent intent = new Intent();
		    		        // Unlike the other two types, only the data field goes into the extra,
		    		        // not the whole segment.
		    		        intent.putExtra("json", baseSocketVO.getData());
		    		        intent.setAction("IN_PATIENT_PUSH_CLASS_PROGRESS_CHANGED");
		    		        manager.sendBroadcast(intent);
		                } 
		            }
				}
			}
		}
	}
}
