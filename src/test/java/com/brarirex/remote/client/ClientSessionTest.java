/*
 * Drives a ClientSession through a Netty EmbeddedChannel whose only handler is a ClientHandler.
 * Packets written inbound reach the session, and everything it writes can be read back outbound.
 * Request callbacks and the DataHandler listener all append to the same seen list, so one
 * assertion shows the order of every dispatch.
 */
package com.brarirex.remote.client;

import static org.junit.Assert.assertEquals;

import com.brarirex.remote.common.constant.RobotNotifyCode;
import com.brarirex.remote.common.packet.PacketType;
import com.brarirex.server.protobuf.entity.NetPacketProtoWrapper.NetPacket;
import com.brarirex.server.protobuf.entity.PacketDataResponseNotifyProtoWrapper.PacketDataResponseNotify;
import com.brarirex.server.protobuf.entity.PacketRequestProtoWrapper.PacketRequest;

import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.embedded.EmbeddedChannel;
import io.netty.handler.timeout.IdleStateEvent;

import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class ClientSessionTest {

    final List<String> seen = new ArrayList<>();
    EmbeddedChannel channel;
    ClientSession session;

    @Before
    public void setUp() {
        DataHandler handler = new DataHandler() {
            @Override
            public void onRequest(ChannelHandlerContext ctx, PacketRequest request) {
                seen.add("request " + request.getAct());
            }

            @Override
            public void onNotify(ChannelHandlerContext ctx, PacketDataResponseNotify response) {
                seen.add("notify " + response.getNotifyPktId());
            }

            @Override
            public void onTime(long time) {
                seen.add("time " + time);
            }

            @Override
            public void onTimeout(long timeout) {
                seen.add("timeout " + timeout);
            }
        };
        channel = new EmbeddedChannel(new ClientHandler(new BaseDataClientListener(), handler));
        // The pipeline's last handler is the ClientHandler built above, and its session is the
        // object under test.
        session = ((ClientHandler) channel.pipeline().last()).getSession();
    }

    RequestCallback callback() {
        return new RequestCallback() {
            @Override
            public void onSuccess(PacketDataResponseNotify response) {
                seen.add("success " + response.getNotifyPktId());
            }

            @Override
            public void onFailed(int errorCode, String errorMessage, Throwable error) {
                seen.add("failed " + errorCode);
            }
        };
    }

    void send(String id) {
        session.send(PacketType.REQUEST, PacketRequest.newBuilder().setId(id).setAct("robot.stopAll").build(), callback());
    }

    static NetPacket notify(String pktId, int code, String action) {
        return NetPacket.newBuilder().setType(PacketType.RESPONSE).setNotify(PacketDataResponseNotify.newBuilder()
                .setNotifyPktId(pktId).setNotifyCode(code).setNotifyAction(action).putParams("time", "123")).build();
    }

    @Test
    public void repliesGoToTheirCallbackAndOtherPacketsToTheListener() {
        send("1");
        send("2");
        // Trace: id 1 finds its pending entry and succeeds. The repeat of id 1 finds none and
        // reaches onNotify. Id 2 carries 402, which is not OK, and fails. Id 3 has no entry and
        // the heartbeat action, so onTime gets its time param 123. The incoming request goes to
        // onRequest.
        channel.writeInbound(notify("1", 200, "robot.stopAll"));
        channel.writeInbound(notify("1", 200, "robot.stopAll"));
        channel.writeInbound(notify("2", 402, "robot.stopAll"));
        channel.writeInbound(notify("3", 200, "net.heart_beat"));
        channel.writeInbound(NetPacket.newBuilder().setType(PacketType.REQUEST)
                .setRequest(PacketRequest.newBuilder().setAct("robot.notifyMsg")).build());

        assertEquals(List.of("success 1", "notify 1", "failed 402", "time 123", "request robot.notifyMsg"), seen);
    }

    @Test
    public void idleSendsAHeartbeatAndFailsRequestsPastTheirTime() {
        send("1");
        send("2");
        // Moves request 1 back by REQUEST_TIMEOUT, so the idle pass sees it as expired while
        // request 2 stays fresh.
        session.pendingRequests.get("1").time -= ClientSession.REQUEST_TIMEOUT;
        // Fires the all-idle event directly instead of waiting IDLE_SECONDS for IdleStateHandler.
        channel.pipeline().fireUserEventTriggered(IdleStateEvent.ALL_IDLE_STATE_EVENT);

        assertEquals(List.of("failed " + RobotNotifyCode.CODE_ERROR_TIMEOUT, "timeout " + ClientSession.REQUEST_TIMEOUT), seen);
        // The first two outbound packets are requests 1 and 2; the heartbeat written by the idle
        // pass comes third.
        channel.readOutbound();
        channel.readOutbound();
        NetPacket heartBeat = channel.readOutbound();
        assertEquals(PacketType.HEART_BEAT, heartBeat.getType());
        assertEquals("net.heart_beat", heartBeat.getRequest().getAct());

        // Closing the channel fails request 2, the only one still pending; the test expects code
        // 405 as the third entry.
        channel.close();
        assertEquals("failed 405", seen.get(2));
    }
}
