/*
 * Plain data holder for one push message, with its id, type, description, time, string parameters
 * and optional raw bytes.
 */
package com.brarirex.remote.common.entity.push;

import java.util.Map;

public class PushEntity {
    //固定参数
    public String id;
    public String type;
    public String desc;
    public long time;

    public Map<String,String> params;

    public byte[] extraData; //文件类型，扩展用

}
