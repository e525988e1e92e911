/*
 * Action name strings for online list, heartbeat, echo and log packets.
 */
package com.brarirex.remote.common.packet;

public interface PacketActName {
    String ONLINE_LIST = "net.online_list";

    String HEART_BEAT = "net.heart_beat";
    String ECHO = "net.echo"; //回显，用来测试PING

    String LOG = "sys.log";  //日志

}
