package com.brarirex.remote.common.entity.map;

import java.io.Serializable;

/**
 * 地图文件信息
 *
 */
public class MapFileInfo implements Serializable {
    /** 地图ID*/
    public String id;
    /**地图名称*/
    public String name;
    /** 描述*/
    public String desc;
    /** 创建时间*/
    public String createTime;
    /** 地图宽度*/
    public int width;
    /** 地图高度*/
    public int height;
    /** 地图原点X*/
    public double x;
    /** 地图原点Y*/
    public double y;
    /** 地图原点Z*/
    public double z;
    /** 地图倍率*/
    public double ratio;
}
