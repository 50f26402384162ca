/*
 * Runs a long-lived TCP client inside an Android service. Each start command loads a message
 * processor by class name, rebuilds the Netty event loop group and bootstrap, and, when a network
 * is available, connects from a background thread. On connect the pipeline handler sends a LOGIN
 * message for the current user id. Incoming bytes are split into frames on MSG_SEPARATOR, and each
 * frame is passed as UTF-8 text to the processor. The channel and group fields are shared by the
 * start, connect and destroy paths; destroying the service closes the channel, which releases the
 * blocked connect thread.
 */
package com.evnotra.core.socket;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.apkfuns.logutils.LogUtils;
import com.evnotra.core.socket.interfaces.ISocketProcess;
import com.evnotra.nurse.utils.CommonCacheUtil;
import com.evnotra.nurse.utils.StaticHolder;
import com.evnotra.nurse.vo.BaseSocketVO;
import com.evnotra.nurse.vo.SocketAccount;

import io.netty.bootstrap.Bootstrap;
import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import io.netty.channel.Channel;
import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInboundHandlerAdapter;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.ChannelOption;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioSocketChannel;
import io.netty.handler.codec.DelimiterBasedFrameDecoder;
import io.netty.handler.timeout.IdleStateHandler;

import java.net.InetAddress;
import java.net.InetSocketAddress;

/**
 * function: 用于netty服务的后台连接
 */
@SuppressWarnings("ALL")
public class SocketService extends Service {

  private String serverMsg;
  private Thread thread;
  private ChannelFuture channelFuture;
  private InetSocketAddress address;
  private EventLoopGroup group;
  private Bootstrap bootstrap;
  private Channel channel;
  private ActivityReceiver receiver;
  /**
   * Set true once connect succeeds and false when the channel goes inactive or the connect is
   * interrupted; it is written from both the connect thread and the Netty event loop.
   */
  private boolean isConnected;
  private Context context;
  private boolean canClosed = false;
  private ISocketProcess socketProcess;

  /**
   * Idle limits in seconds passed to IdleStateHandler: 30 s without a read, 60 s without a write,
   * 100 s without either.
   */
  private static final int READ_IDLE_SECNODS = 30;
  private static final int WRITE_IDLE_SECNODS = 60;
  private static final int ALL_IDLE_SECNODS = 100;

  /**
   * Frame delimiter for incoming data, so the bytes "{a}&&&&&{b}&&&&&" arrive as the two frames
   * "{a}" and "{b}".
   */
  public static final String MSG_SEPARATOR = "&&&&&";

  @Nullable @Override public IBinder onBind(Intent intent) {
    return null;
  }

  @Override public void onCreate() {
    LogUtils.i("service服务创建");
  }

  @Override public int onStartCommand(Intent intent, int flags, int startId) {

    //---- 这个目前要客户定制,后期继承的时候注意这个地方-----
    String socketProcessClass = "com.evnotra.care.socketprocess.PushClassStatusProcess";
    // On failure the stack trace is printed and socketProcess keeps its old value, which is null
    // on the first start.
    try {
      socketProcess =
          (ISocketProcess) Class.forName(socketProcessClass).newInstance();
    } catch (Exception e) {
      e.printStackTrace();
    }

    LogUtils.i("service服务启动");
    address = new InetSocketAddress(StaticHolder.getSupport().getSocketIp(),
        StaticHolder.getSupport().getSocketPort());

    // A repeated start command shuts down the previous group so that only the newest bootstrap's
    // event loop stays alive.
    if (group != null) {
      group.shutdownGracefully();
    }
    group = new NioEventLoopGroup();
    bootstrap = new Bootstrap();

    bootstrap.group(group)
        .channel(NioSocketChannel.class)
        .option(ChannelOption.SO_KEEPALIVE, true)
        .option(ChannelOption.TCP_NODELAY, true)
        .handler(new ChannelInitializer<SocketChannel>() {
          // Runs once per new connection, so each channel gets its own decoder, handler and login
          // message.
          @Override public void initChannel(SocketChannel ch) {

            //----- 这里添加字符分割,粘包处理 ----
            ByteBuf delimiter =
                Unpooled.copiedBuffer(MSG_SEPARATOR.getBytes());
            // Frames may be up to 10000 bytes. stripDelimiter true removes the separator from each
            // frame, and failFast false raises the too-long error only after the whole oversized
            // frame has been read.
            ch.pipeline()
                .addLast(new DelimiterBasedFrameDecoder(10000, true, false, delimiter));
            ch.pipeline().addLast(new TimeClientHandler());

            //心跳检测加入
            ch.pipeline().addLast(new IdleStateHandler(READ_IDLE_SECNODS, WRITE_IDLE_SECNODS,
                ALL_IDLE_SECNODS));
          }
        });
    // If this network check fails, no connection is attempted and only a toast is shown.
    if (isWifiEnabled()) {
      startNetworkTread();
    } else {
      Toast.makeText(getApplicationContext(), "网络连接异常", Toast.LENGTH_SHORT).show();
    }
    return super.onStartCommand(intent, flags, startId);
  }

  private void startNetworkTread() {

    // The reachability probe and connectServer both block, so they run off the main thread; the
    // thread lives as long as the connection does.
    thread = new Thread(new Runnable() {
      @Override public void run() {
        try {
          // Connects only if the host answers within 3000 ms; an unreachable host or any exception
          // ends the thread silently without a connection.
          if (InetAddress.getByName(StaticHolder.getSupport().getSocketIp())
              .isReachable(3000)) {
            connectServer();
          }
        } catch (Exception e) {
        }
      }
    });
    thread.start();
  }

  public boolean isWifiEnabled() {

    ConnectivityManager mgrConn =
        (ConnectivityManager) SocketService.this.getSystemService(CONNECTIVITY_SERVICE);
    TelephonyManager mgrTel =
        (TelephonyManager) SocketService.this.getSystemService(TELEPHONY_SERVICE);
    // Parsed as (active network connected) || (phone network type is UMTS), so a connected network
    // of any type yields true.
    return mgrConn.getActiveNetworkInfo() != null && mgrConn.getActiveNetworkInfo()
        .getState() == NetworkInfo.State.CONNECTED || mgrTel.getNetworkType()
        == TelephonyManager.NETWORK_TYPE_UMTS;
  }

  @Override public void onDestroy() {
    super.onDestroy();
    // The flag is set here, and the channel and event loop group are closed.
    canClosed = true;
    if (channel != null) {
      // Closing the channel completes its close future, so connectServer's blocking wait returns
      // and the connect thread finishes.
      channel.close();
    }
    if (group != null) {
      group.shutdownGracefully();
    }
    LogUtils.i("service 服务被销毁");
  }

  //连接服务器
  private void connectServer() {
    try {

      // sync() waits for the connect and rethrows its failure; such non-interrupt exceptions
      // escape to the catch in startNetworkTread's run method.
      channelFuture = bootstrap.connect(address).sync();
      isConnected = true;

      channel = channelFuture.channel();
      // Blocks this thread until the channel closes, whether through onDestroy, exceptionCaught or
      // the peer.
      channel.closeFuture().sync();
    } catch (InterruptedException e) {
      isConnected = false;
      this.stopSelf();
      e.printStackTrace();
      // Restores the interrupt flag that catching InterruptedException cleared.
      Thread.currentThread().interrupt();
    }
  }

  private class TimeClientHandler extends ChannelInboundHandlerAdapter {

    private final ByteBuf firstMessage;

    /**
     * Builds a JSON envelope of type LOGIN whose data field is itself a JSON string of the
     * account, using the id returned by CommonCacheUtil.getUserId when the channel is initialised.
     */
    public TimeClientHandler() {
      BaseSocketVO baseSocketVO = new BaseSocketVO();
      baseSocketVO.setType("LOGIN");
      SocketAccount socketAc = new SocketAccount();
      socketAc.setAccountId(CommonCacheUtil.getUserId());
      baseSocketVO.setData(JSON.toJSONString(socketAc));
      String request = JSON.toJSONString(baseSocketVO);
      byte[] req = request.getBytes();
      firstMessage = Unpooled.buffer(req.length);
      firstMessage.writeBytes(req);
    }

    @Override public void channelActive(ChannelHandlerContext ctx) throws Exception {
      LogUtils.w("连接后发送登录消息：" + firstMessage);
      // The login bytes are written as they are, with no MSG_SEPARATOR appended; writeAndFlush
      // releases the buffer once written, so each handler sends it only once.
      ctx.writeAndFlush(firstMessage);
    }

    @Override public void channelInactive(ChannelHandlerContext ctx) throws Exception {
      isConnected = false;
      super.channelInactive(ctx);
    }

    @Override public void channelRead(ChannelHandlerContext channelHandlerContext,
        Object msg) throws Exception {
      // msg is one frame from DelimiterBasedFrameDecoder; it is released here because this handler
      // consumes it and does not pass it on.
      ByteBuf buf = (ByteBuf) msg;
      byte[] req = new byte[buf.readableBytes()];
      try {
        buf.readBytes(req);
      } finally {
        buf.release();
      }
      String body = new String(req, "UTF-8");
      LogUtils.e("现在是:" + body);
      // Runs on the Netty event loop thread, not the main thread, with the service passed as the
      // processor's context.
      socketProcess.onReceive(SocketService.this, body);
    }

    @Override
    public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) throws Exception {
      LogUtils.w("连接出现错误:" + cause.getMessage());
      // Closing triggers channelInactive and ends connectServer's wait.
      ctx.close();
    }
  }

  private class ActivityReceiver extends BroadcastReceiver {
    @Override public void onReceive(Context context, Intent intent) {
      // Stores the "msg" extra and writes its bytes, without a separator, to the current channel.
      serverMsg = intent.getStringExtra("msg");
      System.out.println(serverMsg);
      byte[] req = serverMsg.getBytes();
      ByteBuf msgBuf = Unpooled.buffer(req.length);
      msgBuf.writeBytes(req);
      channel.writeAndFlush(msgBuf);
    }
  }
}
