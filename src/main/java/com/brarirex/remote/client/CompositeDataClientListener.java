/*
 * Sends each DataClientListener event to every listener registered under a key, so several parties
 * can watch one client. Each call sits in its own try/catch, so an exception from one listener is
 * printed and the others still run. The ConcurrentHashMap allows listeners to be added or removed
 * during dispatch, and the call order does not follow insertion order.
 */
package com.brarirex.remote.client;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 组合客户端事件监听器
 */
public class CompositeDataClientListener implements DataClientListener {

	/**
	 * Listeners are keyed so their owner can remove them later. Putting an existing key replaces
	 * the earlier listener, and ConcurrentHashMap rejects null keys or values.
	 */
	Map<Object, DataClientListener> listeners = new ConcurrentHashMap<>();
	
	/**添加监听器
	 * @param key 监听器键值
	 */
	public void addListener(Object key, DataClientListener listener) {
		listeners.put(key, listener);
	}
	
	/**移除监听器
	 * @param key 监听器键值
	 */
	public void removeListener(Object key) {
		listeners.remove(key);
	}
	
	@Override
	public void onStartConnect() {
		for (DataClientListener listener : listeners.values()) {
			try {
				listener.onStartConnect();
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onConnected() {
		for (DataClientListener listener : listeners.values()) {
			try {
				listener.onConnected();
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onDisconnected() {
		for (DataClientListener listener : listeners.values()) {
			try {
				listener.onDisconnected();
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onError(Throwable e) {
		for (DataClientListener listener : listeners.values()) {
			try {
				listener.onError(e);
			} catch (Throwable e2) {
				e2.printStackTrace();
			}
		}
	}

	@Override
	public void onConnectThreadStop() {
		for (DataClientListener listener : listeners.values()) {
			try {
				listener.onConnectThreadStop();
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onRegisterResult(String serviceType, int resultCode, String resultMessage) {
		for (DataClientListener listener : listeners.values()) {
			try {
				listener.onRegisterResult(serviceType, resultCode, resultMessage);
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * A listener that throws counts as false. With no listeners registered, or with none returning
	 * true, the result is false.
	 */
	@Override
	public boolean onSendRegisterBefore() {
		
		for (DataClientListener listener : listeners.values()) {
			try {
				
				boolean confirm = listener.onSendRegisterBefore();
				
				// 首个返回true的监听器即结束
				if (confirm) {
					return true;
				}
				
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
		
		return false;
	}

	
}
