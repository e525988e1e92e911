/*
 * Wraps one Netty channel and matches replies to requests. send records the callback under the
 * request id before writing. handlePacket gives a notify to that callback when its notify packet
 * id matches; otherwise the notify, like any incoming request, goes to the PacketListener.
 * handleIdle sends a heartbeat and expires requests older than REQUEST_TIMEOUT, and handleInactive
 * fails everything still waiting when the channel closes. Whichever of these paths removes a
 * pending entry first answers it, so each entry's callback runs at most once.
 */
package com.brarirex.remote.client;

import com.brarirex.remote.common.constant.RobotNotifyCode;
import com.brarirex.remote.common.packet.PacketActName;
import com.brarirex.remote.common.packet.PacketCode;
import com.brarirex.remote.common.packet.PacketType;
import com.brarirex.remote.common.utils.LogUtils;
import com.brarirex.remote.common.utils.StringUtils;
import com.brarirex.server.protobuf.entity.NetPacketProtoWrapper;
import com.brarirex.server.protobuf.entity.PacketDataResponseNotifyProtoWrapper;
import com.brarirex.server.protobuf.entity.PacketRequestProtoWrapper;

import io.netty.channel.ChannelHandlerContext;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 连接会话：发送请求并等待回复，其余封包交给封包处理器
 */
public class ClientSession {

	private static final String TAG = ClientSession.class.getSimpleName();

	/**请求超时(毫秒)*/
	public static final long REQUEST_TIMEOUT = 30000;

	ChannelHandlerContext ctx;

	PacketListener packetListener;

	/**待回复请求，按封包ID*/
	Map<String, PendingRequest> pendingRequests = new ConcurrentHashMap<>();

	public ClientSession(ChannelHandlerContext ctx) {
		this.ctx = ctx;
	}

	public void setPacketListener(PacketListener packetListener) {
		this.packetListener = packetListener;
	}

	public boolean isActive() {
		return ctx.channel().isActive();
	}

	/**发送请求；callback不为null时，回复交给callback
	 * @return 连接已断开时为false
	 */
	public boolean send(int packetType, PacketRequestProtoWrapper.PacketRequest request, RequestCallback callback) {
		if (!isActive()) {
			return false;
		}
		// The entry is stored before the write, so a reply that arrives at once still finds it; a
		// second request with the same id would replace the first entry.
		if (callback != null) {
			PendingRequest pending = new PendingRequest();
			pending.request = request;
			pending.callback = callback;
			pending.time = System.currentTimeMillis();
			pendingRequests.put(request.getId(), pending);
		}
		ctx.writeAndFlush(NetPacketProtoWrapper.NetPacket.newBuilder().setType(packetType).setRequest(request).build());
		return true;
	}

	public void handlePacket(NetPacketProtoWrapper.NetPacket packet) {
		if (packet.hasNotify()) {
			PacketDataResponseNotifyProtoWrapper.PacketDataResponseNotify notify = packet.getNotify();
			// remove rather than get, so a second reply for the same id finds nothing and goes to
			// the PacketListener instead of calling the callback twice.
			PendingRequest pending = pendingRequests.remove(notify.getNotifyPktId());
			if (pending != null) {
				// Only PacketCode.OK counts as success; any other code, such as 402, goes to
				// onFailed with the notify's code and info.
				if (notify.getNotifyCode() == PacketCode.OK) {
					succeed(pending, notify);
				} else {
					fail(pending, notify.getNotifyCode(), notify.getNotifyInfo());
				}
			} else if (packetListener != null) {
				packetListener.onResponse(ctx, notify);
			}
		} else if (packet.hasRequest() && packetListener != null) {
			packetListener.onRequest(ctx, packet.getRequest());
		}
	}

	/**空闲：发送心跳，并让超时的请求失败*/
	public void handleIdle() {
		PacketRequestProtoWrapper.PacketRequest heartBeat = PacketRequestProtoWrapper.PacketRequest.newBuilder()
				.setId(IdGenerator.nextIdString()).setAct(PacketActName.HEART_BEAT)
				.setSrcCid(StringUtils.safe(ClientConfig.getInstance().getSrcCid())).build();
		send(PacketType.HEART_BEAT, heartBeat, null);

		long now = System.currentTimeMillis();
		boolean timeout = false;
		for (PendingRequest pending : pendingRequests.values()) {
			// Example: a request sent at t and still pending at t+30000 ms is failed here; the
			// two-argument remove skips it if a reply removed it in the meantime.
			if (now - pending.time >= REQUEST_TIMEOUT && pendingRequests.remove(pending.request.getId(), pending)) {
				fail(pending, RobotNotifyCode.CODE_ERROR_TIMEOUT, "request timeout");
				timeout = true;
			}
		}
		// onTimeout is called once per idle pass, however many requests expired in that pass.
		if (timeout && packetListener != null) {
			packetListener.onTimeout(REQUEST_TIMEOUT);
		}
	}

	/**连接断开：所有待回复请求失败*/
	public void handleInactive() {
		for (PendingRequest pending : pendingRequests.values()) {
			if (pendingRequests.remove(pending.request.getId(), pending)) {
				fail(pending, PacketCode.ERROR_NET_DISCONNECT, "connection closed");
			}
		}
	}

	private void succeed(PendingRequest pending, PacketDataResponseNotifyProtoWrapper.PacketDataResponseNotify notify) {
		try {
			// Callbacks marked cancelled are dropped silently, and anything a callback throws is
			// logged here instead of reaching the channel handler.
			if (!pending.callback.isCancel()) {
				pending.callback.onSuccess(notify);
			}
		} catch (Throwable e) {
			LogUtils.e(TAG, "callback error " + e);
		}
	}

	private void fail(PendingRequest pending, int code, String message) {
		try {
			if (!pending.callback.isCancel()) {
				pending.callback.onFailed(code, message, null);
			}
		} catch (Throwable e) {
			LogUtils.e(TAG, "callback error " + e);
		}
	}
}
