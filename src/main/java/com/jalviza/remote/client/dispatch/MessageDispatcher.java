/*
 * Routes inbound robot messages, both response notifications and requests pushed to the client,
 * into map-file writes, map and position callbacks, or robot events. Both entry points pull out
 * the action, result code, info, payload and packet id. A successful "robot.getMapData" carries a
 * file chunk and goes straight to MapFileManager; everything else is wrapped in a RobotEvent for
 * dispatchEvent. dispatchEvent special-cases a few actions before handing the rest to the
 * RobotEventListener held by RobotClientMgr. The class keeps no state of its own beyond its log
 * tag.
 */
package com.jalviza.remote.client.dispatch;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brarirex.remote.common.constant.RobotNotifyCode;
import com.brarirex.remote.common.entity.map.RobotMapDataEntity;
import com.brarirex.remote.common.entity.map.RobotPositionInfo;
import com.brarirex.remote.common.entity.task.RoamTaskListEntity;
import com.brarirex.remote.common.utils.LogUtils;
import com.brarirex.remote.common.utils.StringUtils;
import com.brarirex.server.protobuf.entity.PacketDataResponseNotifyProtoWrapper;
import com.brarirex.server.protobuf.entity.PacketRequestProtoWrapper;
import com.jalviza.remote.client.map.MapFileManager;
import com.jalviza.remote.client.util.MapCodec;
import com.jalviza.remote.client.entity.RobotEvent;
import com.jalviza.remote.client.listener.NavMapDataListener;
import com.jalviza.remote.client.listener.RobotEventListener;
import com.jalviza.remote.client.manager.RobotClientMgr;

public class MessageDispatcher {
    private final static String LOG_TAG = MessageDispatcher.class.getSimpleName();

    /**
     * Handles a notify packet whose fields are typed protobuf members. An empty action is logged
     * and the packet dropped.
     */
    public static void dispatchNotify(PacketDataResponseNotifyProtoWrapper.PacketDataResponseNotify notify, NavMapDataListener listener) {
        String srcCid = notify.getSrcCid();
        String notifyAction = notify.getNotifyAction();
        int notifyCode = notify.getNotifyCode();
        String notifyInfo = notify.getNotifyInfo();
        String notifyData = notify.getNotifyData();
        String notifyPktId = notify.getNotifyPktId();

        if (StringUtils.isEmpty(notifyAction)) {
            LogUtils.w(LOG_TAG, "error notifyAction is empty" );
            return;
        }

        // Only a successful map-data chunk is intercepted. A failed one, with any code other than
        // CODE_OK, breaks out and still reaches the event listener, so the caller learns of the
        // failure.
        switch (notifyAction) {
            case "robot.getMapData":
                if (RobotNotifyCode.CODE_OK == notifyCode) {
                    handleMapDataNotify(notify, notifyPktId);
                    return;
                }
                break;
        }

        RobotEvent event = new RobotEvent(srcCid, notifyAction, notifyCode, notifyInfo, notifyData, notifyPktId);
        dispatchEvent(listener, event);
    }


    /**
     * Same flow as dispatchNotify, but every field is read from the request's string parameter
     * map. Both the action and the code are required, and the code must parse as an integer.
     */
    public static void dispatchRequest(PacketRequestProtoWrapper.PacketRequest request, NavMapDataListener listener) {
        String srcCid = request.getSrcCid();
        String notifyAction = request.getParamsOrDefault("notifyAction", null);
        String notifyCodeStr = request.getParamsOrDefault("notifyCode", null);
        String notifyInfo = request.getParamsOrDefault("notifyInfo", null);
        String notifyParams = request.getParamsOrDefault("notifyParams", null);
        String notifyPktId = request.getParamsOrDefault("notifyPktId", null);

        if (StringUtils.isEmpty(notifyAction) || StringUtils.isEmpty(notifyCodeStr)) {
            LogUtils.e(LOG_TAG, "error notifyAction is empty, or notifyCode is empty");
            return;
        }
        int notifyCode = RobotNotifyCode.CODE_ERROR;
        // A code that is not an integer, such as "ok", drops the whole request without dispatching
        // any event.
        try {
            notifyCode = Integer.parseInt(notifyCodeStr);
        } catch (Exception e) {
            // nothing todo
            return;
        }

        switch (notifyAction) {
            case "robot.getMapData":
                if (RobotNotifyCode.CODE_OK == notifyCode) {
                    handleMapDataRequest(request, notifyPktId);
                    return;
                }
                break;
        }

        RobotEvent event = new RobotEvent(srcCid, notifyAction, notifyCode, notifyInfo, notifyParams, notifyPktId);
        dispatchEvent(listener, event);
    }

    /**
     * Picks per action whether the event is consumed here, transformed first, or handed to
     * notifyRobotEvent. Cases that break fall through to the plain delivery at the end.
     */
    private static void dispatchEvent(NavMapDataListener listener, RobotEvent event) {
        switch (event.notifyAction) {
            // When a listener is given, a topic message is never delivered as a RobotEvent. It is
            // decoded only when the code is OK and the payload is non-empty, and silently dropped
            // otherwise. Without a listener it falls through to notifyRobotEvent.
            case "robot.notifyMsg.mapData":
                if (listener != null) {
                    if (RobotNotifyCode.CODE_OK == event.resultCode && !StringUtils.isEmpty(event.notifyParams)) {
                        dispatchTopicMessage(event.notifyParams, listener);
                    }
                    return;
                }
                break;
            case "robot.getNavState":
                // On success the raw payload is replaced by the MapCodec translation, and the
                // event is then delivered as usual.
                if (RobotNotifyCode.CODE_OK == event.resultCode) {
                    event.notifyParams = MapCodec.translateNavAction(event.notifyParams);
                }
                break;
            case "robot.getMapList":
                // A successful map list is handled only by MapFileManager. An error result reaches
                // the event listener instead.
                if (RobotNotifyCode.CODE_OK == event.resultCode) {
                    MapFileManager.getInstance().processEvent(event);
                    return;
                }
                break;
            case "robot.roamTaskList":
                // Always consumed here, because parseRoamTaskList sends its own event whether or
                // not parsing succeeds.
                parseRoamTaskList(event);
                return;
            case "robot.getMapData.Complete":
                // The completion event is delivered on MapFileManager's executor rather than on
                // the calling thread.
                MapFileManager.getInstance().getExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        notifyRobotEvent(event);
                    }
                });
                return;
        }

        notifyRobotEvent(event);
    }

    /**
     * Puts the parsed RoamTaskListEntity on event.data. If parsing throws, the result code becomes
     * CODE_ERROR and notifyInfo takes the exception message, so exactly one event is sent either
     * way.
     */
    private static void parseRoamTaskList(RobotEvent event) {
        String notifyParams = event.notifyParams;
        try {
            event.data = JSON.parseObject(notifyParams, RoamTaskListEntity.class);
            notifyRobotEvent(event);
        } catch (Exception e) {
            event.resultCode = RobotNotifyCode.CODE_ERROR;
            event.notifyInfo = e.getMessage();
            notifyRobotEvent(event);
        }
    }


    /**
     * Writes one pushed map-file chunk through MapFileManager. The offset and size parameters are
     * required: a missing one defaults to "", Long.valueOf("") throws, and the exception is
     * printed, which drops the chunk. The last-modified time is optional and becomes 0 when
     * absent. An empty fileName or mapId is rejected only after the numbers parse.
     */
    public static void handleMapDataRequest(PacketRequestProtoWrapper.PacketRequest request, String notifyPktId) {
        try {
            String srcCid = request.getSrcCid();
            String fileName = request.getParamsOrDefault("paramsFileName", "");
            String paramsFileStartOffset = request.getParamsOrDefault("paramsFileStartOffset", "");
            String paramsFileEndOffset = request.getParamsOrDefault("paramsFileEndOffset", "");
            String paramsFileSize = request.getParamsOrDefault("paramsFileSize", "");
            String paramsFileLastModify = request.getParamsOrDefault("paramsFileLastModify", "");
            long startOffset = Long.valueOf(paramsFileStartOffset);
            long endOffset = Long.valueOf(paramsFileEndOffset);
            long fileSize = Long.valueOf(paramsFileSize);
            long paramsFileLastModifyMs = 0;
            if (!StringUtils.isEmpty(paramsFileLastModify)) {
                paramsFileLastModifyMs = Long.valueOf(paramsFileLastModify);
            }

            String mapId = request.getParamsOrDefault("paramsMapId", "");
            // The chunk bytes are the packet's binary data, which is separate from the string
            // parameters.
            byte[] chunkData = request.getData().toByteArray();
            if (StringUtils.isEmpty(fileName) || StringUtils.isEmpty(mapId)) {
                LogUtils.e(LOG_TAG, "error fileName or mapId");
                return;
            }
            LogUtils.d(LOG_TAG, "onGetMapData fileName=" + fileName + ", mapId=" + mapId + ", startOffset=" + startOffset + "-" + endOffset);
            // For example, startOffset 0, endOffset 4096 and fileSize 10000 are passed through
            // unchanged, along with the packet id for the acknowledgement.
            MapFileManager.getInstance().writeMapChunkAndNotify(srcCid, fileName, startOffset, endOffset, fileSize, paramsFileLastModifyMs, mapId, chunkData, notifyPktId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same chunk handling as handleMapDataRequest, reading from a notify packet. Only the log
     * label differs.
     */
    public static void handleMapDataNotify(PacketDataResponseNotifyProtoWrapper.PacketDataResponseNotify notify, String notifyPktId) {
        try {
            String srcCid = notify.getSrcCid();
            String fileName = notify.getParamsOrDefault("paramsFileName", "");
            String paramsFileStartOffset = notify.getParamsOrDefault("paramsFileStartOffset", "");
            String paramsFileEndOffset = notify.getParamsOrDefault("paramsFileEndOffset", "");
            String paramsFileSize = notify.getParamsOrDefault("paramsFileSize", "");
            String paramsFileLastModify = notify.getParamsOrDefault("paramsFileLastModify", "");
            long startOffset = Long.valueOf(paramsFileStartOffset);
            long endOffset = Long.valueOf(paramsFileEndOffset);
            long fileSize = Long.valueOf(paramsFileSize);
            long paramsFileLastModifyMs = 0;
            if (!StringUtils.isEmpty(paramsFileLastModify)) {
                paramsFileLastModifyMs = Long.valueOf(paramsFileLastModify);
            }
            String mapId = notify.getParamsOrDefault("paramsMapId", "");
            byte[] chunkData = notify.getData().toByteArray();
            if (StringUtils.isEmpty(fileName) || StringUtils.isEmpty(mapId)) {
                LogUtils.e(LOG_TAG, "error fileName or mapId");
                return;
            }
            LogUtils.d(LOG_TAG, "onGetMapDataResponseNotify fileName=" + fileName + ", mapId=" + mapId + ", startOffset=" + startOffset + "-" + endOffset);
            MapFileManager.getInstance().writeMapChunkAndNotify(srcCid, fileName, startOffset, endOffset, fileSize, paramsFileLastModifyMs, mapId, chunkData, notifyPktId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Expects JSON of the form {"topic": ..., "msg": {...}}. "/map_posting" is decoded by MapCodec
     * into map data, and "/robot_hpose" yields x, y and z for a position. Other topics are
     * ignored. A missing topic makes the string switch throw, and that exception is caught and
     * logged like malformed JSON.
     */
    public static void dispatchTopicMessage(String message, NavMapDataListener listener) {
        try {
            JSONObject jsonObject = JSONObject.parseObject(message);
            String topic = jsonObject.getString("topic");
            switch (topic) {
                case "/map_posting": {
                    JSONObject msgObject = jsonObject.getJSONObject("msg");
                    RobotMapDataEntity mapDataEntity = MapCodec.parseMapData(msgObject);
                    // Decoding runs even when no listener is given, and the result is then
                    // discarded.
                    if (listener != null) {
                        listener.onMapData(mapDataEntity);
                    }
                } break;
                case "/robot_hpose": {
                    JSONObject msgObject = jsonObject.getJSONObject("msg");
                    RobotPositionInfo robotPositionInfo = new RobotPositionInfo();
                    robotPositionInfo.x = msgObject.getDouble("x");
                    robotPositionInfo.y = msgObject.getDouble("y");
                    robotPositionInfo.z = msgObject.getDouble("z");
                    if (listener != null) {
                        listener.onPositionInfo(robotPositionInfo);
                    }
                }
            }
        } catch (Exception e) {
            LogUtils.e(LOG_TAG, "onRecvMapData error " + e);
        }
    }

    /**
     * Looks up the listener from RobotClientMgr on every call, so a listener registered later
     * applies to the next event. Events are dropped when no listener is set or the action is null.
     */
    public static void notifyRobotEvent(RobotEvent robotEvent) {
        if (robotEvent == null) {
            return;
        }

        RobotEventListener robotEventListener = RobotClientMgr.getInstance().getRobotEventListener();

        if (robotEventListener != null && robotEvent.notifyAction != null) {
            robotEventListener.onRobotEvent(robotEvent);
        }
    }
}
