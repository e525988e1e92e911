package com.brarirex.remote.common.entity.map;

import java.util.List;

/**
 * 地图列表
 *
 */
public class MapListEntity {
    /**
     * 地图列表
     */
    public List<MapFileInfo> mapFileInfoList;
    /** 默认导航地图ID*/
    public String  defaultNavMapId;
}
