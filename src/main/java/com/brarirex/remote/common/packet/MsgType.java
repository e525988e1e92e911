/*
 * Integer codes for message kinds: instant, auth, routed, and notifications sent back to the
 * source singly or to a group.
 */
package com.brarirex.remote.common.packet;

public interface MsgType {
    int IM_MESSAGE = 0;
    int AUTH_MESSAGE = 1;
    int ROUTE_MESSAGE = 2;
    int MSG_NOTIFY = 10; //从tcpServer -> 发送源
    int MSG_NOTIFY_MULT = 11; //从tcpServer -> 发送源(组播)
}
