/*
 * Converts map and position data from the robot into client-side forms. A compact grid string is
 * Base64-decoded, zlib-inflated and spread into a column-major byte array; raw cell bytes are
 * mapped to cell types with rows flipped; JSON map fields are copied into a RobotMapDataEntity; a
 * comma-separated pose becomes a position plus a heading in degrees; and navigation codes become
 * readable names. All methods are static and keep no state.
 */
package com.jalviza.remote.client.util;

import android.util.Base64;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.brarirex.remote.common.entity.map.RobotMapDataEntity;
import com.brarirex.remote.common.utils.IOUtils;
import com.jalviza.remote.client.entity.MapLocationEntity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.zip.InflaterInputStream;

/**
 * 地图数据解码
 */
public class MapCodec {

    /**
     * Each character of the inflated text becomes one cell value, its offset from '0', stored at
     * [i % width][i / width]; for example, width 3 and i = 4 go to [1][1]. Any failure, including
     * bad Base64 or text longer than width times height, prints the stack trace and returns null.
     */
    public static byte[][] decodeGrid(String data, int width, int height) {
        try {
            byte[] bytes = data.getBytes("UTF-8");
            String decode = inflate(Base64.decode(bytes, Base64.DEFAULT));
            int len = decode.length();
            byte[][] result = new byte[width][height];
            for (int i = 0; i < len; i++) {
                int col = i % width;
                int row = i / width;
                result[col][row] = (byte) ((decode.charAt(i) - '0') & 0xFF);
            }
            return result;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return null;
    }

    /**
     * Expects zlib-wrapped deflate data, as InflaterInputStream requires, and decodes the whole
     * output as UTF-8; corrupt input throws to the caller.
     */
    public static String inflate(byte[] data) throws Exception {
        ByteArrayInputStream input = new ByteArrayInputStream(data);
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        InflaterInputStream inflaterInputStream = new InflaterInputStream(input);
        byte[] cache = new byte[1024];
        int len;
        try {
            while ((len = inflaterInputStream.read(cache)) > 0) {
                output.write(cache, 0, len);
            }
            return output.toString("utf-8");
        } finally {
            IOUtils.safeClose(output);
            IOUtils.safeClose(input);
            IOUtils.safeClose(inflaterInputStream);
        }
    }

    /**
     * Unknown codes come back unchanged, and null stays null.
     */
    public static String translateNavAction(String act) {
        // "#NAV01":到达终点
        // "#NAV02":导航开始
        // "#NAV03":导航失败
        // "#NAV04":导航放弃
        // "#NAV05":导航超时
        // "#NAV06":手动取消导航
        // "#NAV07":暂停导航
        if (act == null) return null;
        switch (act) {
            case "#NAV01": {
                act = "NAVI_ARRIVE";
                break;
            }
            case "#NAV02": {
                act = "NAVI_START";
                break;
            }
            case "#NAV03": {
                act = "NAVI_LOST";
                break;
            }
            case "#NAV04": {
                act = "NAVI_GIVEUP";
                break;
            }
            case "#NAV05": {
                act = "NAVI_TIMEOUT";
                break;
            }
            case "#NAV06": {
                act = "NAVI_CANCLE_SUCCESS";
                break;
            }
            case "#NAV07": {
                act = "NAVI_STOP";
                break;
            }
        }
        return act;
    }


    /**
     * Reads the keys cpmap, w, h, x, y and size; a missing w or h becomes 0 through getIntValue.
     */
    public static RobotMapDataEntity parseMapData(JSONObject data) throws JSONException {
        RobotMapDataEntity mapDataEntity = new RobotMapDataEntity();
        mapDataEntity.map = data.getString("cpmap");
        mapDataEntity.width = data.getIntValue("w");
        mapDataEntity.height = data.getIntValue("h");
        mapDataEntity.x = data.getDouble("x");
        mapDataEntity.y = data.getDouble("y");

        mapDataEntity.size = data.getDouble("size");
        return mapDataEntity;
    }

    /**
     * Remaps cells so that -2 becomes 1, 0 becomes 2 and anything else becomes 0. Rows are
     * flipped, so input row 0 lands at index height - 1: with width 4 and height 3, i = 5 gives
     * col 1, row 1, stored at [1][1], and i = 0 is stored at [0][2]. A cpmap longer than width
     * times height throws.
     */
    public static byte[][] toGrid(int width, int height, byte[] cpmap) {
        byte[][] result = new byte[width][height];

        int len = cpmap.length;
        for (int i = 0; i < len; i++) {
            int col = i % width;
            int row = i / width;

            int typeVal;
            if (cpmap[i] == -2) {
                //-2 是可通行区域
                typeVal = 1;
            } else if (cpmap[i] == 0) {
                //0是不可通行区域
                typeVal = 2;
            } else {
                //未定义的地图数据
                typeVal = 0;
            }
            result[col][height - row - 1] =(byte) typeVal;
        }
        return result;
    }


    /**
     * Uses the same flip as toGrid, but blocked cells become 3 and are also written into mapMark
     * at the same position. mapMark must be at least width by height, and its other cells are left
     * as they were.
     */
    public static byte[][] toGridWithMarks(int width, int height, byte[][] mapMark, byte[] cpmap) {
        byte[][] result = new byte[width][height];

        int len = cpmap.length;
        for (int i = 0; i < len; i++) {
            int col = i % width;
            int row = i / width;

            int typeVal;
            if (cpmap[i] == -2) {
                //-2 是可通行区域
                typeVal = 1;
            } else if (cpmap[i] == 0) {
                //0是不可通行区域
                typeVal = 3;
                mapMark[col][height - row - 1] =(byte) typeVal;
            } else {
                //未定义的地图数据
                typeVal = 0;
            }
            result[col][height - row - 1] =(byte) typeVal;
        }
        return result;

    }

    /**
     * Expects at least seven comma-separated numbers: position x, y and z, then an orientation
     * quaternion x, y, z, w. Extra parts are ignored, fewer give null, and a part that is not a
     * number throws NumberFormatException.
     */
    public static MapLocationEntity parseLocation(String data) {
        String[] parts = data.split(",");
        if (parts.length >= 7) {
            MapLocationEntity entity = new MapLocationEntity();
            entity.x = Float.parseFloat(parts[0]);
            entity.y = Float.parseFloat(parts[1]);
            entity.z = Float.parseFloat(parts[2]);

            final double x = Float.parseFloat(parts[3]);
            final double y = Float.parseFloat(parts[4]);
            final double z = Float.parseFloat(parts[5]);
            final double w = Float.parseFloat(parts[6]);

            // Yaw about the z axis from the quaternion, from -180 to 180 degrees: identity 0,0,0,1
            // gives 0, and z = w = 0.7071 gives atan2(1, 0), which is 90 degrees.
            double robot_yaw = Math.atan2(2.0 * (w * z + x * y), 1.0 - 2.0 * (y * y + z * z));
            entity.degree = (float) Math.toDegrees(robot_yaw);
            return entity;
        }
        return null;
    }

}
