/*
 * Plain data holder for a map position and a heading in degrees.
 */
package com.jalviza.remote.client.entity;

/**
 * 地图位置：坐标与朝向角度
 */
public class MapLocationEntity {
    public float x;
    public float y;
    public float z;
    /** 朝向角度，-180 到 180 */
    public float degree;
}
