package com.brarirex.remote.client;

import com.brarirex.server.protobuf.entity.PacketDataResponseNotifyProtoWrapper;
import com.brarirex.server.protobuf.entity.PacketRequest$$ProtoWrapper;

import io.netty.channel.ChannelHandlerContext;

public interface PacketListener {

	void onTimeout(long timeout);

	void onRequest(ChannelHandlerContext ctx, PacketRequest$$ProtoWrapper.PacketRequest pr);

	void onResponse(ChannelHandlerContext ctx, PacketDataResponseNotifyProtoWrapper.PacketDataResponseNotify pdr);

}
