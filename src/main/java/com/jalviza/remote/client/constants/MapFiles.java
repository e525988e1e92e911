/*
 * Holds the file names and directory suffixes used for stored robot maps; directories start and
 * end with "/" so they can be appended to a root path.
 */
package com.jalviza.remote.client.constants;

public class MapFiles {
    //地图文件
    public static final String mapPgmFile = "mymap.pgm";
    public static final String mapYamlFile = "mymap.yaml";
    //起始位置文件
    public static final String locationFile = "location.txt";
    //点标记信息
    public static final String markPointFile = "markPoint.json";
    //地图存储目录
    public static final String robotDir = "/.amy/robot/";
    //正在使用地图
    public static final String usemapDir = "/.amy/robot/usemap/";
    //导航临时地图目录
    public static final String tempDir = "/.amy/robot/temp/";
    //临时保存的地图文件
    public static final String tempPgmFile = "temp.pgm";
    //地图信息文件
    public static final String mapInfoFile = "mapInfo.json";
    /**
     * Holds the map's last-modified time as decimal text; MapFileManager writes it and reads it
     * back.
     */
    public static final String lastModTimeFile = "lastModTime";
    public static final  String obstacleFile = "obstacle.pgm";
}
