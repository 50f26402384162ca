package com.evnotra.xiachengwj.service.socket.interfaces;

import android.app.Service;

/**
 * Called with the owning service and the raw text received from the socket.
 */
public interface ISocketProcess {
    
    /**
     * 处理收到的socket消息
     * @param service
     * @param msg
     */
    public void onReceive(Service service, String msg);
}
