/*
 * Gives every DataClientListener callback an empty body, so a subclass overrides only the events
 * it cares about.
 */
package com.brarirex.remote.client;

/**
 * 基础客户端监听器,空实现
 *
 */
public class BaseDataClientListener implements DataClientListener {

	@Override
	public void onStartConnect() {
		// nothing
	}

	@Override
	public void onConnected() {
		// nothing
	}

	@Override
	public void onDisconnected() {
		// nothing
	}

	@Override
	public void onError(Throwable e) {
		// nothing
	}

	@Override
	public void onConnectThreadStop() {
		// nothing
	}

	@Override
	public void onRegisterResult(String serviceType, int resultCode, String resultMessage) {
		// nothing
	}

	@Override
	public boolean onSendRegisterBefore() {
		// False here means no listener claims the pre-registration step, and the composite
		// listener then goes on to ask the next listener.
		return false;
	}

}
