/*
 * Runs the client's network features end to end against a local relay built in connect(), with
 * robots robot1 and robot2, the demo map copied from stubs/maps/demo, and the registration key
 * KEY. One RobotClientMgr, registered once for the whole class, serves every test. Its listeners
 * push into static queues: robot events, register results as "cid:code", and map or position data.
 * Tests send through RobotClientApi or the manager, then poll those queues with a 10-second limit,
 * so a missing reply fails instead of hanging. clear() empties the event and map queues before
 * each test.
 */
package com.jalviza.remote.client.manager;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.brarirex.remote.client.BaseDataClientListener;
import com.brarirex.remote.common.entity.map.MapListEntity;
import com.brarirex.remote.common.entity.map.MarkPointEntity;
import com.brarirex.remote.common.entity.map.RobotMapDataEntity;
import com.brarirex.remote.common.entity.map.RobotPositionInfo;
import com.brarirex.remote.common.entity.task.RoamPointEntity;
import com.brarirex.remote.common.entity.task.RoamTaskEntity;
import com.brarirex.remote.common.entity.task.RoamTaskListEntity;
import com.brarirex.remote.common.entity.udpmsg.UdpMsgEntity;
import com.brarirex.remote.common.entity.udpmsg.UdpMsgParamsKey;
import com.brarirex.remote.common.packet.DataType;
import com.brarirex.remote.common.packet.PacketCode;
import com.jalviza.remote.client.api.RobotClientApi;
import com.jalviza.remote.client.entity.RobotEvent;
import com.jalviza.remote.client.listener.NavMapDataListener;
import com.jalviza.remote.client.udp.UdpClient;
import com.jalviza.remote.client.util.FileUtils;
import com.jalviza.remote.client.util.MapCodec;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import standin.RelayStandIn;

/** The network jobs, through UdpClient, RobotClientMgr and RobotClientApi, against the stand-in. */
public class RobotClientNetworkTest {

    static final String KEY = "secret";

    @ClassRule
    public static TemporaryFolder tmp = new TemporaryFolder();

    static final BlockingQueue<RobotEvent> events = new LinkedBlockingQueue<>();
    static final BlockingQueue<String> registered = new LinkedBlockingQueue<>();
    static final BlockingQueue<Object> navData = new LinkedBlockingQueue<>();
    static RelayStandIn standIn;
    static RobotClientMgr mgr;
    static File maps;
    static File downloads;
    final RobotClientApi api = mgr.getRobotClientApi("robot1");

    @BeforeClass
    public static void connect() throws Exception {
        maps = tmp.newFolder("maps");
        File demo = new File(maps, "demo");
        demo.mkdir();
        // Needs stubs/maps/demo relative to the working directory; otherwise listFiles returns
        // null and the loop throws.
        for (File file : new File("stubs/maps/demo").listFiles()) {
            FileUtils.copy(file, new File(demo, file.getName()));
        }
        // Both port arguments are 0; the ports in use are read back with getTcpPort and
        // getUdpPort.
        standIn = new RelayStandIn(0, 0, Arrays.asList("robot1", "robot2"), maps, KEY);
        standIn.start();
        downloads = tmp.newFolder("downloads");

        mgr = RobotClientMgr.getInstance();
        // Every RobotEvent that reaches the manager's event listener lands in events; replies
        // claimed by a request callback do not, as the command test checks.
        mgr.setRobotEventListener(events::add);
        mgr.setNavMapDataListener(new NavMapDataListener() {
            @Override
            public void onPositionInfo(RobotPositionInfo positionInfo) {
                navData.add(positionInfo);
            }

            @Override
            public void onMapData(RobotMapDataEntity result) {
                navData.add(result);
            }
        });
        mgr.setUseMapDir(downloads.getPath() + File.separator);
        mgr.addDataClientListener("test", new BaseDataClientListener() {
            @Override
            public void onRegisterResult(String cid, int resultCode, String resultMessage) {
                registered.add(cid + ":" + resultCode);
            }
        });
        // Without a dstCid, DataClient itself registers ClientConfig's robot id with init's key.
        mgr.setRobotId("robot1");
        mgr.init("127.0.0.1", standIn.getTcpPort(), "tester", "client1", "", KEY);
        mgr.start();
        // Registration must succeed here, or every test in the class fails before it starts.
        assertEquals("robot1:200", registered.poll(10, TimeUnit.SECONDS));
    }

    @AfterClass
    public static void disconnect() {
        mgr.stop();
        standIn.stop();
    }

    @Before
    public void clear() {
        // registered is not cleared, so a test that registers must take exactly the results it
        // caused.
        events.clear();
        navData.clear();
    }

    static RobotEvent next(String action) throws InterruptedException {
        // Skips events for other actions, returns the first match, and fails after 10 seconds with
        // no event.
        for (RobotEvent event; (event = events.poll(10, TimeUnit.SECONDS)) != null; ) {
            if (action.equals(event.notifyAction)) {
                return event;
            }
        }
        throw new AssertionError("no " + action + " event");
    }

    @Test
    public void discoveryFindsEachRobot() throws Exception {
        BlockingQueue<UdpMsgEntity> found = new LinkedBlockingQueue<>();
        UdpClient udp = UdpClient.getInstance();
        udp.setAddress("127.0.0.1");
        udp.setPort(standIn.getUdpPort());
        udp.setListener(found::add);
        udp.start();
        try {
            // sendQuery is retried every 50 ms until it returns true.
            while (!udp.sendQuery()) {
                Thread.sleep(50);
            }
            Set<String> cids = new HashSet<>();
            // One query is answered once per robot, so two replies are awaited, each echoing the
            // query id and advertising the relay's TCP port.
            for (int i = 0; i < 2; i++) {
                UdpMsgEntity msg = found.poll(10, TimeUnit.SECONDS);
                assertEquals(udp.getLastQueryId(), msg.id);
                assertEquals(String.valueOf(standIn.getTcpPort()), msg.params.get(UdpMsgParamsKey.PORT));
                assertEquals("1", msg.params.get(UdpMsgParamsKey.NEED_PASS));
                cids.add(msg.params.get(UdpMsgParamsKey.CID));
            }
            // A set, because the two robots may reply in either order.
            assertEquals(Set.of("robot1", "robot2"), cids);
        } finally {
            udp.stop();
        }
    }

    @Test
    public void registeringReportsTheKeysResult() throws Exception {
        // A wrong key must come back as ERROR_INVALID_TOKEN, and KEY then as 200, both through
        // onRegisterResult.
        mgr.sendRegister("robot2", "wrong");
        assertEquals("robot2:" + PacketCode.ERROR_INVALID_TOKEN, registered.poll(10, TimeUnit.SECONDS));
        mgr.sendRegister("robot2", KEY);
        assertEquals("robot2:200", registered.poll(10, TimeUnit.SECONDS));
    }

    @Test
    public void aCommandIsAnsweredToItsCallbackOrElseToTheEventListener() throws Exception {
        // No callback, so the reply is delivered to the event listener.
        assertTrue(api.setMusicVolume(40));
        RobotEvent event = events.poll(10, TimeUnit.SECONDS);
        assertEquals("sys.setMusicVolume", event.notifyAction);
        assertEquals(200, event.resultCode);

        Answer answer = new Answer();
        // With a callback the reply goes only there: notifyParams shows the volume 40 set just
        // before, and the 300 ms poll confirms nothing also went to events.
        assertTrue(api.sendAction("sys.getMusicVolume", null, answer));
        RobotEvent reply = (RobotEvent) answer.get();
        assertEquals("robot1", reply.cid);
        assertEquals("40", reply.notifyParams);
        assertNull(events.poll(300, TimeUnit.MILLISECONDS));
    }

    @Test
    public void emptySpeechSendsNothing() throws Exception {
        // Empty text makes startSpeak return false without sending, so the first event seen must
        // come from stopSpeak.
        assertFalse(api.startSpeak("", true));
        assertTrue(api.stopSpeak());
        RobotEvent event = events.poll(10, TimeUnit.SECONDS);
        assertEquals("sys.say", event.notifyAction);
        assertEquals(",", JSON.parseObject(event.notifyParams).getString("words"));
    }

    @Test
    public void severalRobotsAtOnce() throws Exception {
        // clearDstCidList drops this wrong-key entry, which leaves only the two KEY entries added
        // next.
        mgr.addDstCid("robot1", "wrong");
        mgr.clearDstCidList();
        mgr.addDstCid("robot1", KEY);
        mgr.addDstCid("robot2", KEY);
        try {
            // Registers every listed cid; results may arrive in either order, hence the set.
            assertTrue(mgr.sendRegister());
            Set<String> results = new HashSet<>();
            results.add(registered.poll(10, TimeUnit.SECONDS));
            results.add(registered.poll(10, TimeUnit.SECONDS));
            assertEquals(Set.of("robot1:200", "robot2:200"), results);

            // With this set, mgr.sendAction goes to each listed robot, and each reply arrives as
            // its own event.
            mgr.setSendMultClient(true);
            assertTrue(mgr.sendAction("robot.turnBack", null, null));
            Set<String> cids = new HashSet<>();
            cids.add(next("robot.turnBack").cid);
            cids.add(next("robot.turnBack").cid);
            assertEquals(Set.of("robot1", "robot2"), cids);
        } finally {
            // Reset in finally because mgr is shared, and later tests expect single-robot sends
            // and an empty cid list.
            mgr.setSendMultClient(false);
            mgr.clearDstCidList();
        }
    }

    @Test
    public void sendDataSendsTheGivenRange() throws Exception {
        Answer answer = new Answer();
        // Bytes 2 to 6 of "0123456789", five bytes in all, are sent; the reply's notifyParams must
        // read "5", the length sent.
        assertTrue(api.sendData("robot.importMapData", Collections.singletonMap("mapId", "demo"), DataType.FILE_DATA,
                "0123456789".getBytes(), 2, 5, answer));
        RobotEvent reply = (RobotEvent) answer.get();
        assertEquals("robot.importMapData", reply.notifyAction);
        assertEquals("5", reply.notifyParams);
    }

    @Test
    public void navStateIsTranslated() throws Exception {
        // The cancel reply is awaited first, so getNavState reads the state after the cancel.
        api.cancelNavToPoint();
        next("robot.cancelGoal");
        api.getNavState();
        assertEquals("NAVI_CANCLE_SUCCESS", next("robot.getNavState").notifyParams);
    }

    @Test
    public void topicsReachTheNavMapDataListener() throws Exception {
        // Starting navigation on demo pushes the live map to the NavMapDataListener; width,
        // height, cell size and origin come from the copied demo map.
        assertTrue(api.startNav("demo"));
        RobotMapDataEntity map = (RobotMapDataEntity) navData.poll(10, TimeUnit.SECONDS);
        assertEquals(48, map.width);
        assertEquals(32, map.height);
        assertEquals(0.05, map.size, 1e-9);
        assertEquals(-1.2, map.x, 1e-9);
        // decodeGrid unpacks map.map into a width-by-height grid of cell values, checked below.
        byte[][] grid = MapCodec.decodeGrid(map.map, map.width, map.height);
        assertEquals(0, grid[0][0]); // wall
        assertEquals(-2, grid[10][10]); // free
        assertEquals(1, grid[3][28]); // unknown

        // The next NavMapDataListener item must be a position equal to the goal just sent.
        api.navToPoint(1.5f, -0.5f, 0.25f, "door");
        RobotPositionInfo position = (RobotPositionInfo) navData.poll(10, TimeUnit.SECONDS);
        assertEquals(1.5, position.x, 1e-9);
        assertEquals(-0.5, position.y, 1e-9);
        assertEquals(0.25, position.z, 1e-9);
    }

    @Test
    public void mapListIsParsed() throws Exception {
        api.getMapList();
        MapListEntity list = (MapListEntity) next("robot.getMapList").data;
        assertEquals(1, list.mapFileInfoList.size());
        assertEquals("demo", list.mapFileInfoList.get(0).id);
        assertEquals(48, list.mapFileInfoList.get(0).width);
    }

    @Test
    public void mapDataIsWrittenAndNotSentAgainWhileCurrent() throws Exception {
        // 0 means there is no cached copy of demo yet, so the whole map is requested.
        assertEquals(0, mgr.getCacheMapLastModifiedTime("demo"));
        api.getMapData("demo", 0);
        List<String> chunks = new ArrayList<>();
        // Collects each event before the Complete event; the demo map arrives as four of them.
        for (RobotEvent event; !"robot.getMapData.Complete".equals((event = events.poll(10, TimeUnit.SECONDS)).notifyAction); ) {
            chunks.add(event.notifyAction);
        }
        assertEquals(4, chunks.size());
        File pgm = new File(maps, "demo/mymap.pgm");
        // The file downloaded under downloads/demo must match the source byte for byte, and the
        // cache time must equal the source file's last-modified time.
        assertArrayEquals(Files.readAllBytes(pgm.toPath()), Files.readAllBytes(new File(downloads, "demo/mymap.pgm").toPath()));
        assertEquals(pgm.lastModified(), mgr.getCacheMapLastModifiedTime("demo"));

        // Asking again with the current cache time makes the very next event Complete, with no
        // chunks sent.
        api.getMapData("demo", mgr.getCacheMapLastModifiedTime("demo"));
        assertEquals("robot.getMapData.Complete", events.poll(10, TimeUnit.SECONDS).notifyAction);
    }

    @Test
    public void markPointsAreSavedAndFetched() throws Exception {
        MarkPointEntity point = new MarkPointEntity();
        point.text = "door";
        point.realX = 1.5f;
        // Saved under map demo, then read back as a JSON list in notifyParams.
        assertTrue(api.saveMarkPointList("demo", Collections.singletonList(point)));
        assertEquals(200, next("robot.saveMarkPoint").resultCode);
        api.getMarkPointList("demo");
        List<MarkPointEntity> points = JSON.parseArray(next("robot.getMarkPointList").notifyParams, MarkPointEntity.class);
        assertEquals("door", points.get(0).text);
        assertEquals(1.5f, points.get(0).realX, 0f);
    }

    @Test
    public void roamTaskListIsParsed() throws Exception {
        RoamTaskEntity task = new RoamTaskEntity();
        task.taskId = "t1";
        task.name = "patrol";
        RoamPointEntity point = new RoamPointEntity();
        point.pointName = "door";
        task.addPoint(point);
        // The task goes as a JSON string in the task parameter through the generic sendAction.
        api.sendAction("robot.roamTaskSave", Collections.singletonMap("task", JSON.toJSONString(task)));
        next("robot.roamTaskSave");
        api.sendAction("robot.roamTaskList");
        // The list reply arrives already parsed in data as a RoamTaskListEntity.
        RoamTaskListEntity list = (RoamTaskListEntity) next("robot.roamTaskList").data;
        assertEquals("patrol", list.taskEntityList.get(0).name);
        assertEquals("door", list.taskEntityList.get(0).getPoint(0).pointName);
    }

    @Test
    public void aRequestToAnOfflineCidFails() throws Exception {
        Answer answer = new Answer();
        // robot9 is not one of the relay's robots; the send still returns true, and
        // ERROR_DST_CID_OFFLINE reaches the callback.
        assertTrue(mgr.getRobotClientApi("robot9").sendAction("robot.stopAll", null, answer));
        assertEquals(PacketCode.ERROR_DST_CID_OFFLINE, answer.get());
    }
}
