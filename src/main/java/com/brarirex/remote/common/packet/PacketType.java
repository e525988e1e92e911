/*
 * Integer codes for packet kinds: request, several response variants, heartbeat, echo, notify and
 * log packets.
 */
package com.brarirex.remote.common.packet;

public interface PacketType {
    int REQUEST = 1;
    int RESPONSE = 2;
    int HEART_BEAT = 3;
    int ECHO = 5;
    int RESPONSE_NOTIFY = 6; //响应参数，需要组播
    int RESPONSE_NONE = 7; //无需回复
    int RESPONSE_WS = 8; //需要通过ws回复

    //发送给指定
    int NOTIFY = 10; //请求参数，需要组播

    int PACKET_LOG = 600; //日志包
}
