/*
 * Receives packet events: a timeout value, an incoming request, and a response or notify packet,
 * with the last two coming with a Netty channel context.
 */
package com.brarirex.remote.client;

import com.brarirex.server.protobuf.entity.PacketDataResponseNotifyProtoWrapper;
import com.brarirex.server.protobuf.entity.PacketRequestProtoWrapper;

import io.netty.channel.ChannelHandlerContext;

public interface PacketListener {

	void onTimeout(long timeout);

	void onRequest(ChannelHandlerContext ctx, PacketRequestProtoWrapper.PacketRequest pr);

	void onResponse(ChannelHandlerContext ctx, PacketDataResponseNotifyProtoWrapper.PacketDataResponseNotify pdr);

}
