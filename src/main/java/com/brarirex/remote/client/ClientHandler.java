/*
 * A Netty inbound handler that ties one channel to a ClientSession. channelActive creates the
 * session from the context, gives it the packet listener, and then notifies the client listener.
 * After that, decoded NetPacket messages, ALL_IDLE events and channel inactivity are forwarded to
 * that session. Until channelActive has run, session is null, and those events are dropped. An
 * exception is logged and closes the channel.
 */
package com.brarirex.remote.client;

import com.brarirex.remote.common.utils.LogUtils;
import com.brarirex.server.protobuf.entity.NetPacketProtoWrapper;

import io.netty.channel.Channel;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.handler.timeout.IdleStateEvent;

/**
 * 封包处理
 */
public class ClientHandler extends SimpleChannelInboundHandler<NetPacketProtoWrapper.NetPacket> {

	private static final String TAG = ClientHandler.class.getSimpleName();

	ClientSession session;
	DataClientListener listener;

	PacketListener packetListener;

	public ClientHandler(DataClientListener listener, PacketListener packetListener) {
		this.listener = listener;
		this.packetListener = packetListener;
	}

	/**
	 * These events come from Netty's IdleStateHandler. Only ALL_IDLE reaches the session, and
	 * reader-only or writer-only idleness is ignored. Because super is not called, no user event
	 * is passed further down the pipeline.
	 */
	public void userEventTriggered(ChannelHandlerContext ctx, Object evt) throws Exception {
		if (evt instanceof IdleStateEvent) {
			IdleStateEvent e = (IdleStateEvent) evt;

			switch (e.state()) {
			case ALL_IDLE:
				if (session != null) {
					session.handleIdle();
				}
				break;
			case READER_IDLE:
			case WRITER_IDLE:
				break;
			}
		}
	}

	@Override
	protected void channelRead0(ChannelHandlerContext ctx, NetPacketProtoWrapper.NetPacket msg)
			throws Exception {

		handlePacket(ctx, msg);
	}

	protected void handlePacket(ChannelHandlerContext ctx, NetPacketProtoWrapper.NetPacket netpacket)
			throws Exception {
		if (session != null) {
			session.handlePacket(netpacket);
		}
	}

	public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause)
			throws Exception {
		// Uses an empty text for a null cause, so the log line is still written.
		String content = cause != null ? cause.toString() : "";

		LogUtils.e(TAG, "exceptionCaught " + content);

		if (cause != null) {
			cause.printStackTrace();
		}

		// Closing the channel makes Netty fire channelInactive, which is how the session learns of
		// the failure.
		ctx.close();
	}

	public ClientSession getSession() {
		return session;
	}

	@Override
	public void channelActive(ChannelHandlerContext ctx) throws Exception {

		// A new session is created on each activation, replacing any earlier one held by this
		// handler. The packet listener is set before the listener is told it is connected.
		session = new ClientSession(ctx);
		session.setPacketListener(packetListener);

		if (listener != null) {
			listener.onConnected();
		}

		super.channelActive(ctx);
	}

	@Override
	public void channelInactive(ChannelHandlerContext ctx) throws Exception {

		Channel channel = ctx.channel();

		LogUtils.d(TAG, "channelInactive: remote=" + channel.remoteAddress() + ", local=" + channel.localAddress());

		if (session != null) {
			session.handleInactive();
		}

		super.channelInactive(ctx);
	}

}
