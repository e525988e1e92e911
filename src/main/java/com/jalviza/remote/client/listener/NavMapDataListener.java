/*
 * Receives robot position updates and map data; RobotClientMgr passes its stored instance to
 * MessageDispatcher.
 */
package com.jalviza.remote.client.listener;

import com.brarirex.remote.common.entity.map.RobotMapDataEntity;
import com.brarirex.remote.common.entity.map.RobotPositionInfo;

public interface NavMapDataListener {

    void onPositionInfo(RobotPositionInfo positionInfo);

    void onMapData(RobotMapDataEntity result);

}
