/*
 * Parameter keys for UDP messages, such as address, port and device ids.
 */
package com.brarirex.remote.common.entity.udpmsg;

public interface UdpMsgParamsKey {
    String IPADDR = "ip";
    String PORT = "port";
    String CID = "cid";
    String ROBOT_ID ="robotId";
    String NEED_PASS = "needPass";
}
