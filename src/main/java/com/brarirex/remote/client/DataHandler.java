/*
 * Base for listeners that also take packets. A reply that no pending request claimed arrives in
 * onResponse: a heartbeat reply becomes a server time for onTime, and every other reply goes to
 * onNotify. Request timeouts are ignored unless a subclass overrides onTimeout.
 */
package com.brarirex.remote.client;

import com.brarirex.remote.common.packet.PacketActName;
import com.brarirex.remote.common.packet.PacketParamsKey;
import com.brarirex.server.protobuf.entity.PacketDataResponseNotifyProtoWrapper;

import io.netty.channel.ChannelHandlerContext;

/**
 * 数据处理器：客户端事件监听器，同时接收收到的请求、通知与心跳回复中的服务器时间
 */
public abstract class DataHandler extends BaseDataClientListener implements PacketListener {

	/**收到通知*/
	public abstract void onNotify(ChannelHandlerContext ctx, PacketDataResponseNotifyProtoWrapper.PacketDataResponseNotify response);

	/**心跳回复的服务器时间*/
	public abstract void onTime(long time);

	@Override
	public void onTimeout(long timeout) {
		// nothing
	}

	@Override
	public void onResponse(ChannelHandlerContext ctx, PacketDataResponseNotifyProtoWrapper.PacketDataResponseNotify pdr) {
		if (PacketActName.HEART_BEAT.equals(pdr.getNotifyAction())) {
			onTime(Long.parseLong(pdr.getParamsOrDefault(PacketParamsKey.TIME, "0")));
			return;
		}
		onNotify(ctx, pdr);
	}
}
