package com.brarirex.remote.client;

import com.brarirex.server.protobuf.entity.PacketRequestProtoWrapper;

/**
 * 待处理请求
 *
 */
public class PendingRequest {

	/**请求*/
	public PacketRequestProtoWrapper.PacketRequest request;
	/**回调*/
	public RequestCallback callback;
	/**发送时间(毫秒)*/
	public long time;
}
