/*
 * Turns each RobotClientApi command into an action name plus a string-to-string parameter map and
 * hands it to the RobotClientMgr singleton, addressed to the dstCid held by this instance. Every
 * sendAction overload funnels into the three-argument form, so the manager sees one call shape.
 * Numbers go out as their String.valueOf text and structured data as fastjson JSON. A few commands
 * check their input first and return false without sending anything.
 */
package com.jalviza.remote.client.api;

import com.alibaba.fastjson.JSON;
import com.brarirex.remote.common.entity.map.MarkPointEntity;
import com.brarirex.remote.common.utils.StringUtils;
import com.jalviza.remote.client.listener.ActionEventCallback;
import com.jalviza.remote.client.manager.RobotClientMgr;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RobotClientApiImpl implements RobotClientApi {

    /**
     * Target client id; stays null until setDstCid is called, and every send reads it at call
     * time, so changing it redirects all later commands.
     */
    protected String dstCid;

    @Override
    public String getDstCid() {
        return dstCid;
    }

    @Override
    public void setDstCid(String cid) {
        this.dstCid = cid;
    }

    @Override
    public boolean sendAction(String action) {
        // Passes null for both params and callback rather than an empty map.
        return sendAction(action, null, null);
    }

    @Override
    public boolean sendAction(String action, Map<String, String> params) {
        return sendAction(action, params, null);
    }

    @Override
    public boolean sendAction(String action, Map<String, String> params, ActionEventCallback callback) {
        return RobotClientMgr.getInstance().sendAction(dstCid, action, params, callback);
    }

    @Override
    public boolean sendData(String action, Map<String, String> params, int type, byte[] data,int offset,int length, ActionEventCallback callback) {
        // The manager's sendData takes the action before the target id, the reverse of its
        // sendAction.
        return RobotClientMgr.getInstance().sendData(action,dstCid, params,type,data,offset,length, callback);
    }

    @Override
    public boolean robotMove(float speed, float angle) {
        Map<String, String> params = new HashMap<>();
        // speed is sent as linearVelocity and angle as angularVelocity, each as Java float text,
        // e.g. 0.5f becomes "0.5" and -30f becomes "-30.0".
        params.put("linearVelocity", String.valueOf(speed));
        params.put("angularVelocity", String.valueOf(angle));
        return sendAction("robot.move", params);
    }

    @Override
    public boolean turnHead(int upDown, int leftRight) {
        Map<String, String> params = new HashMap<>();
        params.put("upDown", String.valueOf(upDown));
        params.put("leftRight", String.valueOf(leftRight));
        return sendAction("robot.turnHead", params);
    }

    @Override
    public boolean navResetPos(float x, float y, float z) {
        Map<String, String> params = new HashMap<>();
        params.put("x", String.valueOf(x));
        params.put("y", String.valueOf(y));
        // The third coordinate goes out under key "z", the same key navToPoint uses for its w
        // argument.
        params.put("z", String.valueOf(z));
        return sendAction("robot.navResetPos", params);
    }

    @Override
    public boolean reconnectNav() {
        return sendAction("robot.reconnectNav");
    }

    @Override
    public boolean getNavState() {
        return sendAction("robot.getNavState");
    }

    @Override
    public boolean startFollow() {
        return sendAction("robot.follow");
    }

    @Override
    public boolean stopFollow() {
        return sendAction("robot.stopFollow");
    }

    @Override
    public boolean headReset() {
        return sendAction("robot.turnHeadReset");
    }

    @Override
    public boolean headUpDown() {
        return sendAction("robot.headUpDown");
    }

    @Override
    public boolean headLeftRight() {
        return sendAction("robot.headLeftRight");
    }

    @Override
    public boolean turnBack() {
        return sendAction("robot.turnBack");
    }

    @Override
    public boolean startBackDock() {
        return sendAction("robot.backDock");
    }

    @Override
    public boolean cancelBackDock() {
        return sendAction("robot.cancelBackDock");
    }

    @Override
    public boolean stopAll() {
        return sendAction("robot.stopAll");
    }

    @Override
    public boolean stopAction()
    {
        return sendAction("robot.stopAction");
    }

    @Override
    public boolean startMusic(String url) {
        Map<String, String> params = new HashMap<>();
        // A url that StringUtils.isEmpty rejects leaves the key out, so robot.singsong goes with
        // an empty map.
        if(!StringUtils.isEmpty(url)) {
            params.put("url",url);
        }
        return sendAction("robot.singsong",params);
    }

    @Override
    public boolean stopMusic() {
        return sendAction("robot.stopSing");
    }

    @Override
    public boolean startDance() {
        return sendAction("robot.danceV1");
    }

    @Override
    public boolean stopDance() {
        return sendAction("robot.stopDance");
    }

    @Override
    public boolean startSpeak(String text,boolean isShowFace) {
        // Nothing is sent for empty text; the false here means the send was skipped, not that it
        // failed.
        if(StringUtils.isEmpty(text)) return false;

        Map<String, String> params = new HashMap<>();
        params.put("words",text);
        // The face flag is encoded as "1" or "0" rather than true/false.
        if(isShowFace) {
            params.put("voice_showFace","1");
        } else {
            params.put("voice_showFace","0");
        }
        return sendAction("sys.say",params);
    }

    @Override
    public boolean stopSpeak() {
        // Stopping goes through sys.say itself: a single comma is spoken with the face off, so
        // this depends on the same send path as startSpeak.
        return startSpeak(",",false);
    }

    @Override
    public boolean setMusicVolume(int val)
    {
        Map<String, String> params = new HashMap<>();
        params.put("volume", String.valueOf(val));
        return sendAction("sys.setMusicVolume", params);
    }

    @Override
    public boolean getMusicVolume()
    {
        return sendAction("sys.getMusicVolume");
    }

    @Override
    public boolean setVolumeAdd()
    {
        return sendAction("sys.setVolumeAdd");
    }

    @Override
    public boolean setVolumeDec()
    {
        return sendAction("sys.setVolumeDec");
    }
    @Override
    public boolean showFace(String faceType)
    {
        Map<String, String> params = new HashMap<>();
        // faceType is put as given; HashMap accepts a null value, so a null face is passed on to
        // the manager as null.
        params.put("faceType", faceType);
        return sendAction("sys.showFace", params);
    }
    @Override
    public boolean hideFace()
    {
        return sendAction("sys.hideFace");
    }

    @Override
    public boolean setLightType(String type)
    {
        Map<String, String> params = new HashMap<>();
        params.put("type", type);
        return sendAction("robot.light", params);
    }

    @Override
    public boolean startCreateMap(String mapName) {
        Map<String, String> params = new HashMap<>();
        // Name and id go through StringUtils.safe here, unlike showFace, deleteMap and getMapData,
        // which pass their strings unchanged.
        params.put("mapName", StringUtils.safe(mapName));
        return sendAction("robot.startCreateMap", params);
    }

    @Override
    public boolean saveMapAndStopMapMode(String mapName,String mapId) {
        Map<String, String> params = new HashMap<>();
        params.put("name", StringUtils.safe(mapName));
        params.put("mapId", StringUtils.safe(mapId));
        return sendAction("robot.saveMapAndStopMapModeV2", params);
    }

    @Override
    public boolean stopCreateMap()
    {
        return sendAction("robot.stopCreateMap");
    }

    @Override
    public boolean getCreateMapStatus()
    {
        return sendAction("robot.getCreateMapStatus");
    }

    @Override
    public boolean startNav(String mapId) {
        // An empty map id returns false without sending; startNav is the only map call that
        // rejects empty as well as null.
        if(StringUtils.isEmpty(mapId)) return false;
        Map<String, String> params = new HashMap<>();
        params.put("mapId", mapId);
        return sendAction("robot.startNavi.v2", params);
    }

    @Override
    public boolean stopNav() {
        return sendAction("robot.stopNavigation");
    }

    @Override
    public boolean getMarkPointList(String mapId) {
        // Only null is rejected; an empty id is still sent.
        if (mapId == null) return false;
        Map<String, String> params = new HashMap<>();
        params.put("mapId", StringUtils.safe(mapId));
        return sendAction("robot.getMarkPointList", params);
    }

    @Override
    public boolean navToPoint(float x, float y, float w,String name) {
        Map<String, String> params = new HashMap<>();
        params.put("x", String.valueOf(x));
        params.put("y", String.valueOf(y));
        // w is sent under key "z", matching navResetPos, so navToPoint(1.5f, 2f, 0.7f, name) sends
        // x="1.5", y="2.0", z="0.7".
        params.put("z", String.valueOf(w));
        params.put("name", StringUtils.safe(name));
        return sendAction("robot.navToPoint", params);
    }

    @Override
    public boolean cancelNavToPoint() {
        return sendAction("robot.cancelGoal");
    }

    @Override
    public boolean getMapData(String mapId, long lastModifyTime) {
        if (mapId == null) return false;
        Map<String, String> params = new HashMap<>();
        params.put("mapId", mapId);
        // The timestamp is sent as decimal text, e.g. 0 becomes "0";
        // MapFileManager.writeMapChunkAndNotify reports written chunks under this same action
        // name.
        params.put("mapLastModifiedTime", String.valueOf(lastModifyTime));
        return sendAction("robot.getMapData", params);
    }

    @Override
    public boolean getMapList() {
        return sendAction("robot.getMapList");
    }

    @Override
    public boolean deleteMap(String mapId) {
        Map<String, String> params = new HashMap<>();
        // mapId is not checked, so null is put into the map as is.
        params.put("mapId", mapId);
        return sendAction("robot.deleteMap", params);
    }

    @Override
    public boolean saveMarkPointList(String mapId, List<MarkPointEntity> list) {
        // Either null returns false; an empty list is still sent, serialised as "[]".
        if (mapId == null || list == null) return false;
        // fastjson turns the whole list into one JSON array string, since params can only carry
        // strings.
        String jsonData = JSON.toJSONString(list);
        Map<String, String> params = new HashMap<>();
        params.put("markPointList", jsonData);
        params.put("mapId", mapId);
        return sendAction("robot.saveMarkPoint", params);
    }

}
