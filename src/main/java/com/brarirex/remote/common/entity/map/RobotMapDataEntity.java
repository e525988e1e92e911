package com.brarirex.remote.common.entity.map;

/**
 * Map payload; width times size gives its physical width.
 */
public class RobotMapDataEntity {

    /** 地图数据*/
    public String map;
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

    /**
     * 地图像素格代表的物理长度大小
     */
    public double size;

}
