/*
 * Tests how map chunks are written through the shared MapFileManager singleton. A map should count
 * as present only once it has both its info file and its pgm, and its modification time should be
 * stored only after the last pgm chunk. Chunks whose map id or file name leads out of the root, or
 * that lack a first chunk, should be dropped. Each test points the singleton at a fresh temporary
 * folder and gathers robot events into a list. The write helper then blocks until the manager's
 * executor has finished.
 */
package com.jalviza.remote.client.map;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.jalviza.remote.client.entity.GetMapDataEntity;
import com.jalviza.remote.client.entity.RobotEvent;
import com.jalviza.remote.client.manager.RobotClientMgr;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class MapFileManagerTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * The listener adds to this list while the test thread reads it, and a CopyOnWriteArrayList
     * allows both without extra locking.
     */
    final List<RobotEvent> events = new CopyOnWriteArrayList<>();
    /**
     * The manager is a singleton shared by every test, so setUp re-points its root directory
     * before each test.
     */
    final MapFileManager manager = MapFileManager.getInstance();
    File root;

    @Before
    public void setUp() throws Exception {
        root = tmp.newFolder("maps");
        manager.setRootDir(root.getPath() + File.separator);
        RobotClientMgr.getInstance().setRobotEventListener(events::add);
    }

    /**
     * The end offset is derived from the data: for example, start 4 with " 1 x" gives 4 to 8. The
     * robot id and the last argument are fixed for every call.
     */
    void write(String mapId, String fileName, long start, long size, long time, String data) throws Exception {
        manager.writeMapChunkAndNotify("robot1", fileName, start, start + data.length(), size, time, mapId,
                data.getBytes(), "9");
        // Submitting an empty task and waiting on it means the chunk's write has run before the
        // asserts, provided the executor runs tasks in order.
        manager.getExecutor().submit(() -> { }).get();
    }

    @Test
    public void chunksAreJoinedAndTheTimeIsSavedAfterTheLastPgmChunk() throws Exception {
        // The info file is complete in one chunk (2 of 2 bytes), but the pgm's first chunk covers
        // only bytes 0 to 4 of 8.
        write("m1", "mapInfo.json", 0, 2, 500, "{}");
        write("m1", "mymap.pgm", 0, 8, 500, "P5 2");
        assertTrue(manager.isMapExists("m1"));
        // The map already exists with part of its pgm, yet its time stays 0 until the pgm is
        // complete.
        assertEquals(0, manager.getLastModTime("m1"));

        // The second chunk covers bytes 4 to 8, so the 8-byte pgm is joined and the time 500 is
        // saved.
        write("m1", "mymap.pgm", 4, 8, 500, " 1 x");
        assertArrayEquals("P5 2 1 x".getBytes(), Files.readAllBytes(new File(root, "m1/mymap.pgm").toPath()));
        assertEquals(500, manager.getLastModTime("m1"));

        // One event is expected per chunk; the third one belongs to the final pgm chunk and
        // carries its offsets.
        assertEquals(3, events.size());
        GetMapDataEntity last = (GetMapDataEntity) events.get(2).data;
        assertEquals("robot.getMapData", events.get(2).notifyAction);
        assertEquals(4, last.startOffset);
        assertEquals(8, last.endOffset);
    }

    @Test
    public void aMapNeedsItsInfoAndPgm() throws Exception {
        // A complete pgm without mapInfo.json is not enough for the map to exist or to get a time.
        write("m2", "mymap.pgm", 0, 2, 500, "P5");
        assertFalse(manager.isMapExists("m2"));
        assertEquals(0, manager.getLastModTime("m2"));
    }

    @Test
    public void chunksOutsideTheRootOrWithoutAFirstChunkAreDropped() throws Exception {
        write("../escape", "mymap.pgm", 0, 2, 500, "P5");
        write("m3", "../mymap.pgm", 0, 2, 500, "P5");
        // This yaml chunk starts at offset 4 with no chunk at 0 before it.
        write("m3", "mymap.yaml", 4, 8, 500, "abcd");
        assertFalse(new File(tmp.getRoot(), "escape").exists());
        assertFalse(new File(root, "m3").exists());
        assertTrue(events.isEmpty());
    }
}
