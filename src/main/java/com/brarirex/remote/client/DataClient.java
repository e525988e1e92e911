/*
 * Keeps one TCP connection to a relay server in a background loop. start launches a thread that
 * connects to host and port, blocks until the channel closes, waits RECONNECT_DELAY and tries
 * again until stop. Each new channel gets a fresh ClientHandler whose ClientSession serves every
 * send method, so sends return false while no connection is up. Frames are protobuf NetPackets
 * with a varint length prefix, and registration goes out as soon as a channel becomes active.
 * Listeners added with addDataClientListener hear each connection step, and those that also
 * implement PacketListener receive incoming packets.
 */
package com.brarirex.remote.client;

import com.brarirex.remote.common.packet.AuthActName;
import com.brarirex.remote.common.packet.DataType;
import com.brarirex.remote.common.packet.PacketParamsKey;
import com.brarirex.remote.common.packet.PacketType;
import com.brarirex.remote.common.utils.LogUtils;
import com.brarirex.remote.common.utils.StringUtils;
import com.brarirex.server.protobuf.entity.NetPacketProtoWrapper;
import com.brarirex.server.protobuf.entity.PacketDataResponseNotifyProtoWrapper;
import com.brarirex.server.protobuf.entity.PacketRequestProtoWrapper;
import com.google.protobuf.ByteString;

import io.netty.bootstrap.Bootstrap;
import io.netty.channel.Channel;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.ChannelOption;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioSocketChannel;
import io.netty.handler.codec.protobuf.ProtobufDecoder;
import io.netty.handler.codec.protobuf.ProtobufEncoder;
import io.netty.handler.codec.protobuf.ProtobufVarint32FrameDecoder;
import io.netty.handler.codec.protobuf.ProtobufVarint32LengthFieldPrepender;
import io.netty.handler.timeout.IdleStateHandler;

import java.util.HashMap;
import java.util.Map;

/**
 * 数据客户端（单例）：经TCP连接中转服务器收发封包，断线后重连
 */
public class DataClient {

	private static final String TAG = DataClient.class.getSimpleName();

	/**无读写多久发送心跳(秒)*/
	public static final int IDLE_SECONDS = 10;

	/**重连间隔(毫秒)*/
	public static final long RECONNECT_DELAY = 3000;

	private static class ClientHolder {
		private static final DataClient instance = new DataClient();
	}

	/**
	 * Passes connection and register events on to every added listener.
	 */
	CompositeDataClientListener listeners = new CompositeDataClientListener();

	CompositePacketListener packetListeners = new CompositePacketListener();

	/**
	 * Read by the connect thread on each attempt, so setServer takes effect at the next reconnect.
	 */
	volatile String host;
	volatile int port;

	volatile boolean running;
	Thread connectThread;
	/**
	 * Replaced in initChannel for every new connection and null until the first channel is set up;
	 * after a disconnect it still points at the closed channel's handler, whose session then
	 * reports inactive.
	 */
	volatile ClientHandler handler;

	public static DataClient getInstance() {
		return ClientHolder.instance;
	}

	/**添加监听器；DataHandler同时接收封包
	 * @param key 监听器键值
	 */
	public void addDataClientListener(Object key, DataClientListener listener) {
		listeners.addListener(key, listener);
		// A listener that also implements PacketListener, such as a DataHandler subclass, is added
		// to both composites under the same key.
		if (listener instanceof PacketListener) {
			packetListeners.addListener(key, (PacketListener) listener);
		}
	}

	public void setServer(String host, int port) {
		this.host = host;
		this.port = port;
	}

	/**启动连接线程*/
	public synchronized void start() {
		// A second start while running does nothing; start and stop are synchronized so running
		// and connectThread change together.
		if (running) {
			return;
		}
		running = true;
		connectThread = new Thread(this::runConnect, TAG);
		connectThread.start();
	}

	public synchronized void stop() {
		running = false;
		if (connectThread != null) {
			// The interrupt breaks the thread out of connect, closeFuture().sync() or the
			// reconnect sleep, which ends the loop.
			connectThread.interrupt();
			connectThread = null;
		}
	}

	public boolean isConnected() {
		ClientSession session = session();
		return session != null && session.isActive();
	}

	/**连接，断开后重连，直到stop*/
	private void runConnect() {
		EventLoopGroup group = new NioEventLoopGroup(1);
		try {
			// Example: if the relay refuses the connection, onError is reported, the thread sleeps
			// 3000 ms and the next pass calls onStartConnect again; a normal close reports
			// onDisconnected and waits the same delay.
			while (running) {
				listeners.onStartConnect();
				try {
					Channel channel = bootstrap(group).connect(host, port).sync().channel();
					try {
						// Blocks this thread for the whole life of the connection, while the event
						// loop group handles all traffic.
						channel.closeFuture().sync();
					} finally {
						channel.close();
						listeners.onDisconnected();
					}
				} catch (InterruptedException e) {
					// An interrupt, as sent by stop, leaves the loop without the reconnect delay.
					break;
				} catch (Throwable e) {
					LogUtils.e(TAG, "connect error " + e);
					listeners.onError(e);
				}
				if (running) {
					Thread.sleep(RECONNECT_DELAY);
				}
			}
		} catch (InterruptedException e) {
			// stopped
		} finally {
			// One single-threaded event loop group serves every reconnect of this thread and is
			// released only when the loop ends.
			group.shutdownGracefully();
			listeners.onConnectThreadStop();
		}
	}

	private Bootstrap bootstrap(EventLoopGroup group) {
		return new Bootstrap().group(group).channel(NioSocketChannel.class)
				.option(ChannelOption.TCP_NODELAY, true)
				.handler(new ChannelInitializer<SocketChannel>() {
					@Override
					protected void initChannel(SocketChannel ch) {
						handler = new ClientHandler(listeners, packetListeners) {
							@Override
							public void channelActive(ChannelHandlerContext ctx) throws Exception {
								super.channelActive(ctx);
								// Registration is sent as soon as the connection is up, after the
								// base handler's own channelActive.
								register();
							}
						};
						// Inbound bytes pass the frame decoder and then the protobuf decoder.
						// Outbound NetPackets are encoded first and then get their varint length
						// prefix, because Netty runs outbound handlers from the tail back.
						// IdleStateHandler fires an all-idle event after IDLE_SECONDS with no read
						// or write, which reaches the session's handleIdle through ClientHandler.
						ch.pipeline().addLast(new ProtobufVarint32FrameDecoder(),
								new ProtobufDecoder(NetPacketProtoWrapper.NetPacket.getDefaultInstance()),
								new ProtobufVarint32LengthFieldPrepender(),
								new ProtobufEncoder(),
								new IdleStateHandler(0, 0, IDLE_SECONDS),
								handler);
					}
				});
	}

	/**连接后注册：无监听器发送注册时，用ClientConfig的机器人ID与密钥注册*/
	private void register() {
		// onSendRegisterBefore lets listeners send their own registration; only when it returns
		// false does the client register ClientConfig's robot id with its key.
		if (!listeners.onSendRegisterBefore()) {
			ClientConfig config = ClientConfig.getInstance();
			sendRegister(config.getRobotId(), config.getKey());
		}
	}

	/**向cid注册，结果经onRegisterResult(cid, code, info)通知
	 * @param key 已编码的密钥
	 */
	public boolean sendRegister(final String cid, String key) {
		ClientConfig config = ClientConfig.getInstance();
		Map<String, String> params = new HashMap<>();
		// Null settings go out as empty strings.
		params.put(PacketParamsKey.TOKEN, StringUtils.safe(key));
		params.put(PacketParamsKey.CLIENTTYPE, StringUtils.safe(config.getClientType()));
		params.put(PacketParamsKey.CLIENTINFO, StringUtils.safe(config.getClientInfo()));
		return send(request(config.getSrcCid(), cid, AuthActName.LOGIN, params, DataType.NO_DATA, ByteString.EMPTY),
				new RequestCallback() {
					@Override
					public void onSuccess(PacketDataResponseNotifyProtoWrapper.PacketDataResponseNotify response) {
						listeners.onRegisterResult(cid, response.getNotifyCode(), response.getNotifyInfo());
					}

					@Override
					public void onFailed(int errorCode, String errorMessage, Throwable error) {
						listeners.onRegisterResult(cid, errorCode, errorMessage);
					}
				});
	}

	public boolean sendAction(String srcCid, String dstCid, String act, Map<String, String> params, RequestCallback callback) {
		return send(request(srcCid, dstCid, act, params, DataType.NO_DATA, ByteString.EMPTY), callback);
	}

	public boolean sendData(String srcCid, String act, String dstCid, Map<String, String> params, int dataType,
			byte[] bytes, int start, int length, RequestCallback callback) {
		// Only bytes[start, start+length) are copied into the request; e.g. "0123456789" with
		// start 2 and length 5 sends the five bytes "23456". Here act comes before dstCid, unlike
		// in sendAction.
		return send(request(srcCid, dstCid, act, params, dataType, ByteString.copyFrom(bytes, start, length)), callback);
	}

	private boolean send(PacketRequestProtoWrapper.PacketRequest request, RequestCallback callback) {
		ClientSession session = session();
		// false when no channel has ever been set up or the current one is closed; nothing is
		// queued for later.
		return session != null && session.send(PacketType.REQUEST, request, callback);
	}

	private ClientSession session() {
		// Copies the volatile field once, so a reconnect that swaps handler cannot change it
		// between the null check and getSession.
		ClientHandler current = handler;
		return current == null ? null : current.getSession();
	}

	private static PacketRequestProtoWrapper.PacketRequest request(String srcCid, String dstCid, String act,
			Map<String, String> params, int dataType, ByteString data) {
		// Protobuf builders reject null strings, hence StringUtils.safe on every text field; the
		// fresh id is the key ClientSession uses to match the reply.
		PacketRequestProtoWrapper.PacketRequest.Builder builder = PacketRequestProtoWrapper.PacketRequest.newBuilder()
				.setId(IdGenerator.nextIdString()).setAct(StringUtils.safe(act))
				.setSrcCid(StringUtils.safe(srcCid)).setDstCid(StringUtils.safe(dstCid))
				.setDataType(dataType).setData(data);
		if (params != null) {
			for (Map.Entry<String, String> entry : params.entrySet()) {
				builder.putParams(entry.getKey(), StringUtils.safe(entry.getValue()));
			}
		}
		return builder.build();
	}
}
