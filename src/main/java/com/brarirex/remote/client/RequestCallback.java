/*
 * Base class for result handlers of a single request. Subclasses implement success and failure,
 * and the volatile cancel flag lets one thread mark the request cancelled while another thread
 * reads it.
 */
package com.brarirex.remote.client;

import com.brarirex.server.protobuf.entity.PacketDataResponseNotifyProtoWrapper;

/**
 * 请求回调
 * 
 */
public abstract class RequestCallback {

	protected volatile boolean cancel;
	
	public void setCancel(boolean cancel) {
		this.cancel = cancel;
	}

	public boolean isCancel() {
		return cancel;
	}

	/** 请求回调：收到响应成功 */
	public abstract void onSuccess(PacketDataResponseNotifyProtoWrapper.PacketDataResponseNotify response);

	/** 请求回调：收到响应失败 */
	public abstract void onFailed(int errorCode, String errorMessage, Throwable error);

}
