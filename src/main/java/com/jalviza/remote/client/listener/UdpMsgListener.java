/*
 * Receives one UDP message entity per call.
 */
package com.jalviza.remote.client.listener;

import com.brarirex.remote.common.entity.udpmsg.UdpMsgEntity;

public interface UdpMsgListener {
    void onUdpMsg(UdpMsgEntity msg);
}
