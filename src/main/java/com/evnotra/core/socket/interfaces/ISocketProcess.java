/*
 * Contract for handling each text message received over the socket, given the hosting service.
 */
package com.evnotra.core.socket.interfaces;

import android.app.Service;

/**
 * function:用于socket推送的业务处理
 */
public interface ISocketProcess {

  public void onReceive(Service service, String jsonMsg);
}
