import com.alibaba.fastjson.JSON;
import com.brarirex.remote.client.BaseDataClientListener;
import com.brarirex.remote.common.entity.map.MapFileInfo;
import com.brarirex.remote.common.entity.map.MapListEntity;
import com.brarirex.remote.common.entity.map.RobotMapDataEntity;
import com.brarirex.remote.common.entity.map.RobotPositionInfo;
import com.brarirex.remote.common.entity.udpmsg.UdpMsgEntity;
import com.brarirex.remote.common.entity.udpmsg.UdpMsgParamsKey;
import com.jalviza.remote.client.api.RobotClientApi;
import com.jalviza.remote.client.entity.RobotEvent;
import com.jalviza.remote.client.listener.NavMapDataListener;
import com.jalviza.remote.client.manager.RobotClientMgr;
import com.jalviza.remote.client.udp.UdpClient;

import java.io.File;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Finds a robot by UDP on this machine, connects and registers through the relay, sends a few
 * commands, prints the events that come back, lists the maps and downloads the first one.
 * Usage: RemoteExample <udpPort> <downloadDir> [key]
 */
public class RemoteExample {

    /**
     * Filled by the event listener on a client thread and drained by await on the main thread;
     * LinkedBlockingQueue lets both threads use it without extra locking.
     */
    static final BlockingQueue<RobotEvent> events = new LinkedBlockingQueue<>();

    public static void main(String[] args) {
        try {
            run(args);
            System.exit(0);
        } catch (Exception e) {
            System.err.println("example failed: " + e);
            System.exit(1);
        }
    }

    static void run(String[] args) throws Exception {
        // Missing or non-numeric arguments throw here and end in main's catch with exit code 1.
        int udpPort = Integer.parseInt(args[0]);
        File downloadDir = new File(args[1]).getAbsoluteFile();

        BlockingQueue<UdpMsgEntity> found = new LinkedBlockingQueue<>();
        UdpClient udp = UdpClient.getInstance();
        udp.setAddress("127.0.0.1");
        udp.setPort(udpPort);
        udp.setListener(found::add);
        udp.start();
        // The query is retried every 100 ms until sendQuery returns true, with no retry limit.
        while (!udp.sendQuery()) {
            Thread.sleep(100);
        }
        // Only the first reply within 5 seconds is used; replies from any other robots stay in
        // found and are ignored.
        UdpMsgEntity robot = found.poll(5, TimeUnit.SECONDS);
        udp.stop();
        if (robot == null) {
            throw new IllegalStateException("no robot answered on udp port " + udpPort);
        }
        // This cid is both the registration target passed to init and the key for
        // getRobotClientApi below.
        String cid = robot.params.get(UdpMsgParamsKey.CID);
        System.out.println("found robot " + robot.params);

        RobotClientMgr mgr = RobotClientMgr.getInstance();
        BlockingQueue<Integer> registered = new LinkedBlockingQueue<>();
        // Added before start, so the onRegisterResult call that fills registered cannot come
        // before the listener exists.
        mgr.addDataClientListener("example", new BaseDataClientListener() {
            @Override
            public void onRegisterResult(String serviceType, int resultCode, String resultMessage) {
                System.out.println("registered with " + serviceType + ": " + resultCode + " " + resultMessage);
                registered.add(resultCode);
            }
        });
        mgr.setRobotEventListener(event -> {
            System.out.println("event " + event.notifyAction + " from " + event.cid + ": " + event.resultCode + " "
                    + (event.data != null ? JSON.toJSONString(event.data) : event.notifyParams));
            events.add(event);
        });
        mgr.setNavMapDataListener(new NavMapDataListener() {
            @Override
            public void onPositionInfo(RobotPositionInfo positionInfo) {
                System.out.println("position " + positionInfo);
            }

            @Override
            public void onMapData(RobotMapDataEntity result) {
                System.out.println("live map " + result.width + "x" + result.height + ", cell " + result.size);
            }
        });
        mgr.setUseMapDir(downloadDir.getPath() + File.separator);
        if (args.length > 2) {
            // Registers with this cid and key instead of the default key.
            mgr.addDstCid(cid, args[2]);
        }
        // Connects to the address and port the robot advertised in its UDP reply; a missing or
        // malformed port string makes Integer.parseInt throw NumberFormatException.
        mgr.init(robot.params.get(UdpMsgParamsKey.IPADDR), Integer.parseInt(robot.params.get(UdpMsgParamsKey.PORT)),
                "example", "example-client", cid, null);
        mgr.start();
        // Waits up to 10 seconds; no result (null) or any code other than 200 aborts the run.
        Integer code = registered.poll(10, TimeUnit.SECONDS);
        if (code == null || code != 200) {
            throw new IllegalStateException("not registered: " + code);
        }

        RobotClientApi api = mgr.getRobotClientApi(cid);
        // These calls pass no callback, so each reply comes back through the event listener;
        // awaiting each action before the next call keeps one command in flight at a time.
        api.setMusicVolume(30);
        await("sys.setMusicVolume");
        api.getMusicVolume();
        await("sys.getMusicVolume");
        api.navToPoint(1.5f, 0.5f, 0f, "door");
        await("robot.navToPoint");
        api.getNavState();
        await("robot.getNavState");

        api.getMapList();
        // The map-list reply carries its parsed list in data; null data or an empty list skips the
        // map steps.
        MapListEntity maps = (MapListEntity) await("robot.getMapList").data;
        if (maps != null && maps.mapFileInfoList != null && !maps.mapFileInfoList.isEmpty()) {
            MapFileInfo map = maps.mapFileInfoList.get(0);
            api.startNav(map.id);
            await("robot.startNavi.v2");
            // Passing the cached last-modified time lets a map that is still current be skipped;
            // with no cached copy the time is 0 and the whole map is fetched into downloadDir.
            api.getMapData(map.id, mgr.getCacheMapLastModifiedTime(map.id));
            await("robot.getMapData.Complete");
            System.out.println("map " + map.id + " saved in " + new File(downloadDir, map.id)
                    + ", last modified " + mgr.getCacheMapLastModifiedTime(map.id));
        }
        mgr.stop();
    }

    /**
     * Returns the first queued event whose notifyAction equals action and discards all others; 10
     * seconds with no event at all throws, but each unrelated event starts that wait again.
     */
    static RobotEvent await(String action) throws InterruptedException {
        while (true) {
            RobotEvent event = events.poll(10, TimeUnit.SECONDS);
            if (event == null) {
                throw new IllegalStateException("no " + action + " event");
            }
            if (action.equals(event.notifyAction)) {
                return event;
            }
        }
    }
}
