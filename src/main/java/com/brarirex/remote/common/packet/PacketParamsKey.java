/*
 * Keys used in packet parameter maps: result value, message, error, time, client type and info,
 * token, timestamp, version and its name, and log, plus a response-type marker.
 */
package com.brarirex.remote.common.packet;

public interface PacketParamsKey {
    String VAL = "val";
    String MSG = "msg";
    String ERROR = "error";
    String TIME = "time";
    String CLIENTTYPE = "clientType";
    String CLIENTINFO = "clientInfo";
    String TOKEN = "token";
    String TS = "ts";
    String VERSION = "version";
    String VERSION_NAME = "versionName"; //版本名字
    String LOG = "log"; //日志

    //用于服务器回复、put数据时，标识需要回复组播，单播
    String EXT_RESPONSE_TYPE = "ext.responseType";
}
