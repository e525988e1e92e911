package com.brarirex.remote.common.packet;

/**
 * Result codes: 200 is success, 300 a client error, 400 and up server errors.
 */
public interface PacketCode {
    //cmd
    int OK = 200;
    /**
     * Same value as OK, so a check against either name matches.
     */
    int SUCCESS = 200;

    //client
    int ERROR_INVALID_PARAMS = 300; //无效参数

    //服务器
    int ERROR_EXCEPTION = 400; //服务器异常
    int ERROR_INVALID_ACT = 401; //无效的action、行为


    int ERROR_DST_CID_OFFLINE = 402; //目的设备没有上线
    int ERROR_INVALID_MSG_TYPE = 403; //无效的msg type

    int ERROR_INVALID_SRC_CID = 404; //源头设备，无效
    int ERROR_NET_DISCONNECT = 405; //服务器，客户端会话断开

    int ERROR_INVALID_TOKEN = 406; //无效token

    int ERROR_INVALID_VERSION = 407; //无效的包版本

    int ERROR_INVALID_DST_CID = 408; //无效目的设备

    int ERROR_UNREGISTER_SRC_CID = 409; //未注册设备

}
