/*
 * Checks that a request still waiting for its reply fails with ERROR_NET_DISCONNECT when the
 * server side closes the TCP connection. A plain ServerSocket on the loopback address accepts the
 * client and never answers. Closing the accepted socket drops the connection, and the test then
 * expects the failure code on the callback and a disconnected event.
 */
package com.jalviza.remote.client.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.brarirex.remote.client.BaseDataClientListener;
import com.brarirex.remote.common.packet.PacketCode;

import org.junit.Test;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class ConnectionDropTest {

    @Test
    public void aPendingRequestFailsWhenTheConnectionDrops() throws Exception {
        BlockingQueue<String> connection = new LinkedBlockingQueue<>();
        RobotClientMgr mgr = RobotClientMgr.getInstance();
        mgr.addDataClientListener("test", new BaseDataClientListener() {
            @Override
            public void onConnected() {
                connection.add("connected");
            }

            @Override
            public void onDisconnected() {
                connection.add("disconnected");
            }
        });
        Answer answer = new Answer();
        // A relay that accepts the connection, answers nothing and then drops it.
        try (ServerSocket relay = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            mgr.init("127.0.0.1", relay.getLocalPort(), "tester", "client1", "robot1", null);
            mgr.start();
            try (Socket socket = relay.accept()) {
                assertEquals("connected", connection.poll(10, TimeUnit.SECONDS));
                // true only means the request was written; no reply ever comes.
                assertTrue(mgr.getRobotClientApi("robot1").sendAction("robot.stopAll", null, answer));
            }
            assertEquals(PacketCode.ERROR_NET_DISCONNECT, answer.get());
            assertEquals("disconnected", connection.poll(10, TimeUnit.SECONDS));
        } finally {
            // Stops the manager, a process-wide singleton that other tests use too.
            mgr.stop();
        }
    }
}
