/*
 * Serializable map mark point holding its type, name fields, and position and heading both in map
 * Mat coordinates and in absolute coordinates.
 */
package com.brarirex.remote.common.entity.map;

import java.io.Serializable;

public class MarkPointEntity implements Serializable {
    /**
     * Fixed serialization version; serialized instances stop loading if it no longer matches.
     */
    private static final long serialVersionUID = 1L;
    /** 标记点类型*/
    public int type;
    /** name*/
    public String text;
    /** name2*/
    public String name2;
    /** desc*/
    public String desc;
    /** Mat坐标x*/
    public float x;
    /** Mat坐标y*/
    public float y;
    /** 绝对坐标x*/
    public float realX;
    /** 绝对坐标y*/
    public float realY;
    /** 地图Mat坐标角度*/
    public float angle;
    /** 地图坐标弧度*/
    public float radian;
    /** 绝对角度*/
    public float realAngle;
    /** 是否导航默认点*/
    public boolean isStartPoint;
}
