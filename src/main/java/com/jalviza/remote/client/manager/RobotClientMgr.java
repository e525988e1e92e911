/*
 * Manages one connection to a remote data server through the shared DataClient and routes robot
 * messages in both directions. Callers set options such as client type and robot id, call init to
 * fill ClientConfig and attach two listeners, then call start. While connected, the register hook
 * sends registrations, and inbound requests and notifies go to MessageDispatcher with the current
 * map listener. Outgoing actions go to the single destination id, or to every id in the
 * destination list when multi-client sending is on. DataClient and ClientConfig are shared
 * singletons, so these settings apply to the whole process.
 */
package com.jalviza.remote.client.manager;

import com.alibaba.fastjson.JSON;
import com.brarirex.remote.client.BaseDataClientListener;
import com.brarirex.remote.client.ClientConfig;
import com.brarirex.remote.client.DataClient;
import com.brarirex.remote.client.DataClientListener;
import com.brarirex.remote.client.DataHandler;
import com.brarirex.remote.client.RequestCallback;
import com.brarirex.remote.common.utils.StringUtils;
import com.brarirex.server.protobuf.entity.PacketDataResponseNotifyProtoWrapper;
import com.brarirex.server.protobuf.entity.PacketRequestProtoWrapper;
import com.jalviza.remote.client.api.RobotClientApi;
import com.jalviza.remote.client.api.RobotClientApiImpl;
import com.jalviza.remote.client.dispatch.MessageDispatcher;
import com.jalviza.remote.client.listener.ActionEventCallback;
import com.jalviza.remote.client.listener.NavMapDataListener;
import com.jalviza.remote.client.listener.RobotEventListener;
import com.jalviza.remote.client.map.MapFileManager;
import com.jalviza.remote.client.util.Settings;

import io.netty.channel.ChannelHandlerContext;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class RobotClientMgr {
    private static final String LOG_TAG = RobotClientMgr.class.getSimpleName();

    /**
     * Tokens under which init adds its two listeners to DataClient.
     */
    public static final String DATA_CLIENT = "8000";
    public static final String ROBOT_DATA_HANDLER = "8001";

    /**
     * Volatile so the double-checked lock in getInstance never hands out a partly built object.
     */
    private static volatile RobotClientMgr instance;

    String host = "";
    int port;
    String dstCid = "";
    String robotId;
    String key;
    String name;
    String clientType;
    /**
     * Parallel lists: the key at each index belongs to the id at the same index, so addDstCid and
     * clearDstCidList change both together.
     */
    CopyOnWriteArrayList<String> dstCidList = new CopyOnWriteArrayList<>();
    CopyOnWriteArrayList<String> dstCidKeyList = new CopyOnWriteArrayList<>();

    volatile NavMapDataListener navMapDataListener;

    DataClient dataClient;

    volatile RobotClientApi robotClientApi;

    RobotEventListener robotEventListener;

    /**
     * When true, the action-only sendAction sends to every id in dstCidList instead of dstCid;
     * stop resets it to false.
     */
    volatile boolean sendMultClient;

    public static RobotClientMgr getInstance() {
        if (instance == null) {
            synchronized (RobotClientMgr.class) {
                if (instance == null) {
                    instance = new RobotClientMgr();
                }
            }
        }
        return instance;
    }

    private RobotClientMgr() {
        dataClient = DataClient.getInstance();
    }

    /**
     * Must run before start. robotId and clientType are read here, so set them first: robotId goes
     * into the client info JSON and ClientConfig, and an empty clientType makes the config use
     * "mobile".
     */
    public void init(String host, int port, String name, String srcCid, String dstCid, String key) {
        this.host = host;
        this.port = port;
        this.key = key;
        this.name = name;
        ClientConfig config = ClientConfig.getInstance();
        config.setSrcCid(srcCid);
        setDstCid(StringUtils.safe(dstCid));

        if (StringUtils.isEmpty(clientType)) {
            config.setClientType("mobile");
        } else {
            config.setClientType(clientType);
        }

        // Client info is set only when name or robotId is non-empty; for example, name "arm" with
        // no robotId gives {"name":"arm"}.
        Map<String, String> params = new HashMap<>();
        if (!StringUtils.isEmpty(name)) {
            params.put("name", name);
        }
        if (!StringUtils.isEmpty(robotId)) {
            params.put("robotId", robotId);
        }
        if (!params.isEmpty()) {
            config.setClientInfo(JSON.toJSONString(params));
        }

        config.setRobotId(robotId);

        // A non-empty key is stored encoded, and an empty one is stored as null.
        if (!StringUtils.isEmpty(key)) {
            config.setKey(Settings.encodeText(key));
        } else {
            config.setKey(null);
        }
        // This encoded default key is what sendRegister uses when it falls back to the single
        // dstCid.
        config.setDefaultKey(Settings.getDefaultKey());

        // DataClient calls this hook before registering, so the ids are read from dstCidList or
        // dstCid at that moment, not when init runs.
        dataClient.addDataClientListener(DATA_CLIENT, new BaseDataClientListener() {
            @Override
            public boolean onSendRegisterBefore() {
                return sendRegister();
            }
        });


        // navMapDataListener is read on each message, so a listener set after init still receives
        // data; it is null if none was set.
        dataClient.addDataClientListener(ROBOT_DATA_HANDLER, new DataHandler() {
            @Override
            public void onRequest(ChannelHandlerContext ctx, PacketRequestProtoWrapper.PacketRequest request) {
                String action = request.getAct();
                if (StringUtils.isEmpty(action)) {
                    return;
                }
                // Only requests with the action robot.notifyMsg are dispatched; empty and other
                // actions are dropped.
                if ("robot.notifyMsg".equals(action)) {
                    MessageDispatcher.dispatchRequest(request, navMapDataListener);
                }
            }

            @Override
            public void onNotify(ChannelHandlerContext ctx, PacketDataResponseNotifyProtoWrapper.PacketDataResponseNotify response) {
                // Notifies without an action are dropped; any other action is dispatched.
                if (StringUtils.isEmpty(response.getNotifyAction())) {
                    return;
                }
                MessageDispatcher.dispatchNotify(response, navMapDataListener);
            }

            @Override
            public void onTime(long time) {

            }
        });
        dataClient.setServer(this.host, this.port);
    }

    public void addDataClientListener(Object token, DataClientListener listener) {
        dataClient.addDataClientListener(token, listener);
    }

    public static void setUseAndroid(boolean use) {
        Settings.setUseAndroid(use);
    }

    /**
     * Updates both the field and ClientConfig, so a call after init takes effect at once, and a
     * call before init overrides init's "mobile" default.
     */
    public void setClientType(String clientType) {
        this.clientType = clientType;
        ClientConfig.getInstance().setClientType(clientType);
    }

    /**
     * Registers with every id in dstCidList, pairing each with the key at the same index, or null
     * when the key list is shorter, and returns true. Example: ids [a, b] with keys [k1] register
     * a with k1 and b with null. An empty list falls back to dstCid with the default key; with no
     * dstCid either, nothing is sent and the result is false.
     */
    public boolean sendRegister() {
        if (dstCidList != null && !dstCidList.isEmpty()) {
            int size = dstCidList.size();
            for (int i = 0; i < size; i++) {
                String cid = dstCidList.get(i);
                String key = null;
                if (i >= 0 && i < dstCidKeyList.size()) {
                    key = dstCidKeyList.get(i);
                }
                dataClient.sendRegister(cid, key);
            }
            return true;
        }
        String cid = getDstCid();
        if (!StringUtils.isEmpty(cid)) {
            String key = ClientConfig.getInstance().getDefaultKey();
            dataClient.sendRegister(cid, key);
            return true;
        }
        return false;
    }

    /**
     * Encodes the raw key the same way addDstCid does, then registers this one id.
     */
    public void sendRegister(String cid, String key) {
        key = Settings.encodeText(key);
        dataClient.sendRegister(cid, key);
    }

    public void start() {
        dataClient.start();
    }

    /**
     * Multi-client sending is switched off before the client stops, so it must be turned on again
     * after a restart.
     */
    public void stop() {
        sendMultClient= false;
        dataClient.stop();
    }

    public boolean isConnected() {
        return dataClient.isConnected();
    }

    /**
     * Reports the same state as isConnected.
     */
    public boolean isRun() {
        return dataClient.isConnected();
    }

    public void clearDstCidList() {
        dstCidList.clear();
        dstCidKeyList.clear();
    }


    /**
     * The key is encoded on the way in, so pass a raw key here; dstCidKeyList holds only encoded
     * keys.
     */
    public void addDstCid(String dstCid, String key) {
        dstCidList.add(dstCid);
        dstCidKeyList.add(Settings.encodeText(key));
    }

    public String getDstCid() {
        return dstCid;
    }

    public void setDstCid(String dstCid) {
        this.dstCid = dstCid;
    }

    public void setRobotId(String robotId) {
        this.robotId = robotId;
    }

    public String getRobotId() {
        return robotId;
    }

    public NavMapDataListener getNavMapDataListener() {
        return navMapDataListener;
    }

    public void setNavMapDataListener(NavMapDataListener navMapDataListener) {
        this.navMapDataListener = navMapDataListener;
    }


    public void setUseMapDir(String dir) {
        MapFileManager.getInstance().setRootDir(dir);
    }

    public String getUseMapDir(String dir) {
        return MapFileManager.getInstance().resolvePath(dir);
    }

    public long getCacheMapLastModifiedTime(String mapId) {
        return MapFileManager.getInstance().getLastModTime(mapId);
    }

    /**
     * With multi-client sending on, this broadcasts through the list overload, which uses no
     * callback and returns true whenever connected. Otherwise it sends to dstCid and returns false
     * if that id is empty or the client is not connected.
     */
    public boolean sendAction(String act, Map<String, String> data, ActionEventCallback eventCallback) {
        if (sendMultClient && dstCidList != null) {
            return sendAction(dstCidList, act, data);
        }
        String srcCid = ClientConfig.getInstance().getSrcCid();
        String dstCid = getDstCid();
        if (StringUtils.isEmpty(dstCid)) {
            return false;
        }
        return sendAction(srcCid, dstCid, act, data, eventCallback);
    }

    /**
     * Sends to the given id using srcCid from ClientConfig; returns false for an empty id or no
     * connection, and otherwise DataClient's result.
     */
    public boolean sendAction(String dstCid, String act, Map<String, String> data, ActionEventCallback eventCallback) {
        if (StringUtils.isEmpty(dstCid)) {
            return false;
        }
        if (!dataClient.isConnected()) {
            return false;
        }
        String srcCid = ClientConfig.getInstance().getSrcCid();
        return dataClient.sendAction(srcCid, dstCid, act, data, eventCallback);
    }

    /**
     * Same checks as above, but the caller chooses srcCid.
     */
    public boolean sendAction(String srcCid, String dstCid, String act, Map<String, String> data, ActionEventCallback eventCallback) {
        if (StringUtils.isEmpty(dstCid)) {
            return false;
        }
        if (!dataClient.isConnected()) {
            return false;
        }
        return dataClient.sendAction(srcCid, dstCid, act, data, eventCallback);
    }


    /**
     * Returns true once connected with a non-null list, even when the list is empty or single
     * sends fail. Each id goes through the five-argument overload, so empty ids are skipped
     * without a callback.
     */
    public boolean sendAction(List<String> dstCids, String act, Map<String, String> data) {
        if (!dataClient.isConnected()) {
            return false;
        }
        if (dstCids != null) {
            String srcCid = ClientConfig.getInstance().getSrcCid();
            for (String dstCid : dstCids) {
                sendAction(srcCid, dstCid, act, data, null);
            }
            return true;
        }
        return false;
    }

    /**
     * Forwards the bytes from start for length along with the request; returns false when not
     * connected.
     */
    public boolean sendData(String act, String dstCid, Map<String, String> data, int dataType, byte[] bytes, int start, int length, RequestCallback callback) {
        String srcCid = ClientConfig.getInstance().getSrcCid();
        if (!isConnected()) {
            return false;
        }
        return dataClient.sendData(srcCid, act, dstCid, data, dataType, bytes, start, length, callback);
    }


    /**
     * One shared API object, created on first use under a lock on this manager.
     */
    public RobotClientApi getRobotClientApi() {
        if (null == robotClientApi) {
            synchronized (this) {
                if (null == robotClientApi) {
                    robotClientApi = new RobotClientApiImpl();
                }
            }
        }
        return robotClientApi;
    }

    /**
     * Creates a new, uncached API object on each call, bound to the given id.
     */
    public RobotClientApi getRobotClientApi(String dstCid) {
        RobotClientApi api = new RobotClientApiImpl();
        api.setDstCid(dstCid);
        return api;
    }

    public RobotEventListener getRobotEventListener() {
        return robotEventListener;
    }

    /**
     * Only stored and returned here; no method of this class calls it.
     */
    public void setRobotEventListener(RobotEventListener robotEventListener) {
        this.robotEventListener = robotEventListener;
    }

    public boolean isSendMultClient() {
        return sendMultClient;
    }

    public void setSendMultClient(boolean sendMultClient) {
        this.sendMultClient = sendMultClient;
    }
}
