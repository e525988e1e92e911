/*
 * Binds a Netty UDP channel with broadcast enabled and forwards every inbound datagram to a
 * UdpPacketListener. start blocks its calling thread until the channel closes, and stop shuts the
 * event loop down from another thread, which ends that wait.
 */
package com.jalviza.remote.client.udp;

import io.netty.bootstrap.Bootstrap;
import io.netty.channel.Channel;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelOption;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.DatagramPacket;
import io.netty.channel.socket.nio.NioDatagramChannel;

public class UdpReceiver {
    Channel channel;
    EventLoopGroup group ;

    public void start(UdpPacketListener listener) {
        group = new NioEventLoopGroup();
        try {
            Bootstrap b = new Bootstrap();
            b.group(group).channel(NioDatagramChannel.class)
                    .option(ChannelOption.SO_BROADCAST, true)
                    .handler(new PacketForwardHandler(listener));
            // Binding port 0 lets the system choose a free local port, and replies to sent queries
            // arrive on it. The finally block frees the event loop after both a normal close and a
            // failure.
            channel = b.bind(0).sync().channel();
            channel.closeFuture().await();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            group.shutdownGracefully();
        }
    }

    public void stop() {
        if (group != null) {
            group.shutdownGracefully();
        }
    }

    /**
     * SimpleChannelInboundHandler releases each datagram once channelRead0 returns, so a listener
     * must finish reading the content inside onPacket.
     */
    private static class PacketForwardHandler extends SimpleChannelInboundHandler<DatagramPacket> {
        UdpPacketListener listener;

        public PacketForwardHandler(UdpPacketListener listener) {
            this.listener = listener;
        }

        protected void forwardPacket(ChannelHandlerContext ctx, DatagramPacket msg) throws Exception {
            if (null != listener) {
                listener.onPacket(ctx, msg);
            }
        }

        @Override
        protected void channelRead0(ChannelHandlerContext ctx, DatagramPacket msg) throws Exception {
            forwardPacket(ctx, msg);
        }
    }

}
