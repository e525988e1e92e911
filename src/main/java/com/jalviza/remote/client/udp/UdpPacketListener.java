/*
 * Callback through which the UDP receiver forwards each inbound datagram together with its channel
 * context.
 */
package com.jalviza.remote.client.udp;

import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.socket.DatagramPacket;

public interface UdpPacketListener {

    public void onPacket(ChannelHandlerContext ctx, DatagramPacket datagramPacket);

}
