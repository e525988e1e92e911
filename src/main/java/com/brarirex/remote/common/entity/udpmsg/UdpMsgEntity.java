/*
 * Data holder for one UDP message: id, type, action name, integer value, info text and string
 * parameters.
 */
package com.brarirex.remote.common.entity.udpmsg;

import java.util.Map;

public class UdpMsgEntity {
    public int id;
    public int type;
    public String act;
    public int val;
    public String info;
    public Map<String,String> params;
}
