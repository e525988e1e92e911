/*
 * Declares the client-side commands for a remote robot: each call targets the client id held by
 * getDstCid/setDstCid and returns a boolean from the send, not a reply from the robot. Most
 * commands are plain actions; sendData adds a binary payload slice, and the three-argument
 * sendAction an optional callback.
 */
package com.jalviza.remote.client.api;

import com.brarirex.remote.common.entity.map.MarkPointEntity;
import com.jalviza.remote.client.listener.ActionEventCallback;

import java.util.List;
import java.util.Map;

public interface RobotClientApi {

    /**
     * Returns the target id that all commands are sent to; set it with setDstCid before sending.
     */
    String getDstCid();

    void setDstCid(String cid);

    boolean sendAction(String action);

    boolean sendAction(String action, Map<String, String> params);

    boolean sendAction(String action, Map<String, String> params, ActionEventCallback callback);

    /**
     * Sends length bytes of data starting at offset, tagged with dataType, alongside the action
     * and its params.
     */
    boolean sendData(String action, Map<String, String> params, int dataType, byte[] data, int offset, int length, ActionEventCallback callback);

    boolean robotMove(float speed, float angle);

    boolean turnHead(int upDown, int leftRight);

    boolean startFollow();

    boolean stopFollow();

    boolean headReset();

    boolean headUpDown();

    boolean headLeftRight();

    boolean turnBack();

    boolean startBackDock();

    boolean cancelBackDock();

    boolean stopAll();

    boolean stopAction();

    boolean startMusic(String url);

    boolean stopMusic();

    boolean startDance();

    boolean stopDance();

    boolean startSpeak(String text,boolean isShowFace);

    boolean stopSpeak();

    boolean setMusicVolume(int volume);

    boolean getMusicVolume();

    boolean setVolumeAdd();

    boolean setVolumeDec();

    boolean showFace(String face);

    boolean hideFace();

    boolean setLightType(String light);

    boolean startCreateMap(String mapName);

    boolean saveMapAndStopMapMode(String mapName, String mapId);

    boolean stopCreateMap();

    boolean getCreateMapStatus();

    boolean startNav(String mapId);

    boolean stopNav();

    boolean navToPoint(float x, float y, float w,String name);

    boolean cancelNavToPoint();

    boolean navResetPos(float x, float y, float w);

    boolean reconnectNav();

    boolean getNavState();

    boolean getMapList();

    boolean deleteMap(String mapId);

    /**
     * lastModifiedTime is a timestamp the caller already holds, such as the value
     * MapFileManager.getLastModTime returns, which is 0 when no stored copy is usable.
     */
    boolean getMapData(String mapId, long lastModifiedTime);

    boolean getMarkPointList(String mapId);

    boolean saveMarkPointList(String mapId, List<MarkPointEntity> list);

}
