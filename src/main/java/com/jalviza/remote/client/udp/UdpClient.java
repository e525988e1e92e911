/*
 * Sends discovery queries over UDP and turns JSON datagrams it receives into UdpMsgEntity
 * callbacks. A process-wide instance starts a background thread that runs UdpReceiver, which
 * blocks until its channel closes. send writes through that receiver's channel to the configured
 * address and port. start must come before send or sendQuery, which return false until the
 * receiver has a bound channel. sendQuery records the id it sent, readable through getLastQueryId.
 */
package com.jalviza.remote.client.udp;

import com.alibaba.fastjson.JSON;
import com.brarirex.remote.common.entity.udpmsg.UdpMsgEntity;
import com.brarirex.remote.common.utils.StringUtils;
import com.jalviza.remote.client.listener.UdpMsgListener;

import io.netty.buffer.Unpooled;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.socket.DatagramPacket;
import io.netty.util.CharsetUtil;

import java.net.InetSocketAddress;

public class UdpClient {
    private static final String LOG_TAG = UdpClient.class.getSimpleName();
    private static final String QUERY_ACTION = "robot.query";
    public static final int DEFAULT_PORT = 8889;
    public static final String DEFAULT_ADDRESS = "255.255.255.255";

    /**
     * volatile so the double-checked locking in getInstance never publishes a partly built
     * instance.
     */
    private static volatile UdpClient instance;

    int port = DEFAULT_PORT;
    String address = DEFAULT_ADDRESS;
    private UdpReceiver receiver;
    private Thread thread;
    int lastQueryId;
    private UdpMsgListener listener;

    public static UdpClient getInstance() {
        if (instance == null) {
            synchronized (UdpClient.class) {
                if (instance ==null) {
                    instance = new UdpClient();
                }
            }
        }
        return instance;
    }

    public synchronized boolean isRunning() {
        return thread != null && thread.isAlive();
    }

    public void start() {
        if (isRunning()) {
            return;
        }

        synchronized (this) {
            thread = new Thread() {
                @Override
                public void run() {
                    runReceiver();
                }
            };
            thread.start();
        }
    }

    /**
     * Runs on the background thread and blocks inside receiver.start until the channel closes. The
     * receiver field is set before binding, so send keeps returning false until the bind
     * completes.
     */
    private void runReceiver() {
        try {
            receiver = new UdpReceiver();
            receiver.start(packetHandler);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Shutting down the receiver's event loop closes the channel and lets receiver.start return.
     * The thread is then cleared so that isRunning reports false and start can launch a fresh
     * receiver.
     */
    public void stop() {
        if (receiver != null) {
            receiver.stop();
        }

        synchronized (this) {
            if (thread != null) {
                thread.interrupt();
                thread = null;
            }
        }
    }

    public UdpMsgListener getListener() {
        return listener;
    }

    public void setListener(UdpMsgListener listener) {
        this.listener = listener;
    }

    /**
     * Decodes each datagram as UTF-8 JSON only while a listener is set. Empty or unparseable
     * packets are dropped without notice. The listener field is read per packet, so setListener
     * takes effect at once.
     */
    private UdpPacketListener packetHandler = new UdpPacketListener() {
        @Override
        public void onPacket(ChannelHandlerContext ctx, DatagramPacket datagramPacket) {
            if (listener != null) {
                String pktContent = datagramPacket.content().toString(CharsetUtil.UTF_8);
                if (StringUtils.isEmpty(pktContent)) {
                    return;
                }
                try {
                    UdpMsgEntity udpMsgEntity = JSON.parseObject(pktContent, UdpMsgEntity.class);
                    listener.onUdpMsg(udpMsgEntity);
                } catch (Exception e) {
                    // just do nothing
                }
            }
        }
    };

    /**
     * Copies the message into a new buffer addressed to the current address and port. A true
     * result means the write was issued, not that it was delivered.
     */
    public boolean send(String message) {
        if (receiver == null || receiver.channel == null) {
            return false;
        }

        receiver.channel.writeAndFlush(new DatagramPacket(
                Unpooled.copiedBuffer(message, CharsetUtil.UTF_8),
                new InetSocketAddress(address, port)));
        return true;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    /**
     * Where queries go: the broadcast address by default, or one host such as 127.0.0.1.
     */
    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * The id comes from IdGenerator's shared counter, so it also advances with ids taken
     * elsewhere; for example, the first query in a fresh process gets id 1.
     */
    public boolean sendQuery() {
        UdpMsgEntity udpMsgEntity = new UdpMsgEntity();
        udpMsgEntity.id = IdGenerator.nextId();
        udpMsgEntity.act = QUERY_ACTION;
        this.lastQueryId = udpMsgEntity.id;
        return send(JSON.toJSONString(udpMsgEntity));
    }

    public int getLastQueryId() {
        return lastQueryId;
    }

    public void setLastQueryId(int lastQueryId) {
        this.lastQueryId = lastQueryId;
    }
}
