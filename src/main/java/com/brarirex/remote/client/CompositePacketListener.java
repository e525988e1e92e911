/*
 * Sends packet timeouts, incoming requests and responses to every PacketListener registered under
 * a key. Each call runs inside try/catch, so a failing listener only prints its stack trace. Every
 * listener sees each event, because nothing returned stops the loop.
 */
package com.brarirex.remote.client;

import com.brarirex.server.protobuf.entity.PacketDataResponseNotifyProtoWrapper;
import com.brarirex.server.protobuf.entity.PacketRequestProtoWrapper;

import io.netty.channel.ChannelHandlerContext;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 组合请求封包处理器
 * 
 */
public class CompositePacketListener implements PacketListener {
	
	/**
	 * Keys let a caller remove exactly the handler it added. ConcurrentHashMap rejects null keys
	 * or listeners and tolerates changes during iteration.
	 */
	Map<Object, PacketListener> listeners = new ConcurrentHashMap<>();
	
	/**添加封包处理器
	 * @param key 处理器key
	 * @param listener 处理器
	 */
	public void addListener(Object key, PacketListener listener) {
		listeners.put(key, listener);
	}
	
	/**移除封包处理器
	 * @param key 处理器key
	 */
	public void removeListener(Object key) {
		listeners.remove(key);
	}
	
	@Override
	public void onTimeout(long timeout) {
		for (PacketListener listener : listeners.values()) {
			try {
				listener.onTimeout(timeout);
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onRequest(ChannelHandlerContext ctx, PacketRequestProtoWrapper.PacketRequest pr) {
		for (PacketListener listener : listeners.values()) {
			try {
				listener.onRequest(ctx, pr);
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onResponse(ChannelHandlerContext ctx, PacketDataResponseNotifyProtoWrapper.PacketDataResponseNotify pdr) {
		for (PacketListener listener : listeners.values()) {
			try {
				listener.onResponse(ctx, pdr);
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
	}

}
