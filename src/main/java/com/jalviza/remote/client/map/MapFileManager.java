/*
 * Receives map files in chunks, writing them on one background thread into files under a root
 * directory and announcing each written chunk as a robot.getMapData event through
 * MessageDispatcher. A writer stays open per absolute path from the chunk at offset 0 until the
 * chunk that reaches the file size, so chunks of one file must arrive in order. setRootDir must be
 * called before any path is resolved. It also parses map-list notifications and reports whether a
 * stored map is complete and when it was last modified.
 */
package com.jalviza.remote.client.map;

import com.alibaba.fastjson.JSON;
import com.brarirex.remote.common.constant.RobotNotifyCode;
import com.brarirex.remote.common.entity.map.MapListEntity;
import com.brarirex.remote.common.utils.LogUtils;
import com.brarirex.remote.common.utils.StringUtils;
import com.jalviza.remote.client.constants.MapFiles;
import com.jalviza.remote.client.util.FileSink;
import com.jalviza.remote.client.util.FileUtils;
import com.jalviza.remote.client.dispatch.MessageDispatcher;
import com.jalviza.remote.client.entity.GetMapDataEntity;
import com.jalviza.remote.client.entity.RobotEvent;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MapFileManager {

    private final static String TAG = MapFileManager.class.getSimpleName();

    private static volatile MapFileManager instance;

    /**
     * Open writers keyed by absolute file path, present only between a file's first chunk and its
     * final one.
     */
    Map<String, FileSink> fileContextMap = new ConcurrentHashMap<>();

    /**
     * A single thread runs every chunk write, so chunks are written in the order they were
     * submitted.
     */
    volatile ExecutorService executor;

    String rootDir;

    public static MapFileManager getInstance() {
        if (instance == null) {
            synchronized (MapFileManager.class) {
                if (instance == null) {
                    instance = new MapFileManager();
                }
            }
        }
        return instance;
    }

    private MapFileManager() {
    }

    public ExecutorService getExecutor() {
        if (executor == null) {
            synchronized (MapFileManager.class) {
                if (null == executor) {
                    executor = Executors.newSingleThreadExecutor();
                }
            }
        }
        return executor;
    }

    public static MapListEntity parseMapList(String notifyParams) throws Exception {
        return JSON.parseObject(notifyParams, MapListEntity.class);
    }

    public void processEvent(RobotEvent event) {
        try {
            // If parsing throws, event.data keeps its prior value and the event is still
            // dispatched, now marked CODE_ERROR with the exception message, so listeners get one
            // notification either way.
            event.data = parseMapList(event.notifyParams);
            MessageDispatcher.notifyRobotEvent(event);
        } catch (Exception e) {
            event.resultCode = RobotNotifyCode.CODE_ERROR;
            event.notifyInfo = e.getMessage();
            MessageDispatcher.notifyRobotEvent(event);
        }
    }


    public void setRootDir(String rootDir)
    {
        this.rootDir = rootDir;
    }

    public String resolvePath(String subdir)
    {
        // Plain concatenation with no separator added: root "/sdcard" and "/.amy/robot/" give
        // "/sdcard/.amy/robot/"; an unset root yields a path starting with "null".
        return rootDir + subdir;
    }

    public boolean isMapExists(String mapName) {

        // A map counts as present only when both mapInfo.json and mymap.pgm exist in its
        // directory.
        String mapDir = resolvePath(mapName);
        File mapInfoFile = new File(mapDir, MapFiles.mapInfoFile);
        if (!mapInfoFile.exists())
            return false;

        File mapFile = new File(mapDir, MapFiles.mapPgmFile);
        if (!mapFile.exists())
            return false;

        return true;
    }

    public long getLastModTime(String mapName)
    {
        String mapDir = resolvePath(mapName);
        File mapInfoFile = new File(mapDir, MapFiles.mapInfoFile);
        if (!mapInfoFile.exists())
            return 0;

        File mapFile = new File(mapDir, MapFiles.mapPgmFile);
        if (!mapFile.exists())
            return 0;

        // Any failure, from an unreadable file to text Long.valueOf cannot parse, ends as 0, the
        // same value returned when the map is missing.
        try {
            File lastModTimeFile = new File(mapDir, MapFiles.lastModTimeFile);
            String line = FileUtils.readText(lastModTimeFile);
            if (StringUtils.isEmpty(line))
                return 0;

            return Long.valueOf(line);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * 保存地图文件
     *
     * @param fileName
     * @param startSite
     * @param endSite
     * @param fileSize
     * @param lastModifiedTime
     */
    public void writeMapChunkAndNotify(final String dstCid, final String fileName, final long startSite, final long endSite, final long fileSize, final long lastModifiedTime, final String mapId, final byte[] data, final String requestId) {
        getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Rejects a map id with a ".." segment or a file name containing a separator;
                    // such a chunk is dropped with only a log line and no event.
                    if (hasParentSegment(mapId) || !isPlainFileName(fileName)) {
                        LogUtils.e(TAG, "invalid map file path: " + mapId + ", " + fileName);
                        return;
                    }

                    String mapPath = resolvePath(mapId);

                    File mapFile = new File(mapPath, fileName);

                    if (writeFileChunk(mapFile.getAbsolutePath(), data, startSite, endSite, fileSize, lastModifiedTime)) {
                        // The timestamp is stored only for mymap.pgm, only once the chunk reaches
                        // the end and only when non-zero; e.g. fileSize 1000, startSite 900 and
                        // 100 bytes gives 1000 >= 1000.
                        if (MapFiles.mapPgmFile.equals(fileName) && startSite + data.length >= fileSize && lastModifiedTime != 0) {
                            saveLastModTime(mapPath, lastModifiedTime);
                        }

                        GetMapDataEntity mapData = new GetMapDataEntity();
                        mapData.mapId = mapId;
                        mapData.lastModifyTime = lastModifiedTime;
                        mapData.fileName = fileName;
                        mapData.startOffset = startSite;
                        mapData.endOffset = endSite;
                        mapData.fileSize = fileSize;

                        // One OK event per written chunk, carrying its offsets and size plus the
                        // caller's requestId.
                        RobotEvent evt = new RobotEvent(dstCid, "robot.getMapData", RobotNotifyCode.CODE_OK, null, null, requestId, mapData);

                        MessageDispatcher.notifyRobotEvent(evt);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private static boolean hasParentSegment(String path) {
        if (path == null)
            return false;
        // Splits on both slash kinds: "a/../b" and "a\..\b" are caught, while "..a" is not a
        // parent segment.
        for (String part : path.split("[/\\\\]")) {
            if ("..".equals(part))
                return true;
        }
        return false;
    }

    /**
     * Accepts a single name such as "mymap.pgm"; empty, ".", ".." or anything with a slash or
     * backslash is refused.
     */
    private static boolean isPlainFileName(String name) {
        return name != null && !name.isEmpty() && !".".equals(name) && !"..".equals(name)
                && name.indexOf('/') < 0 && name.indexOf('\\') < 0;
    }

    public static void saveLastModTime(String mapDir, long lastModifiedTime) throws IOException {
        File lastModTimeFile = new File(mapDir, MapFiles.lastModTimeFile);
        FileUtils.writeText(lastModTimeFile, String.valueOf(lastModifiedTime));
    }


    /**
     * startSite only decides between opening a new writer (0) and reusing the open one; it is not
     * used as a write position, so a repeated or skipped chunk is written where the previous one
     * ended. Returns false when a later chunk finds no open writer.
     */
    public boolean writeFileChunk(String fullName, byte[] data, long startSite, long endSite, long fileSize, long lastModifiedTime) throws Exception {
        FileSink fileSink;
        //第一包，重新创建一个文件
        if (0 == startSite) {
            //若该文件已有索引，先关闭并删除，然后再创建新的文件
            if (null != fileContextMap.get(fullName)) {
                fileContextMap.get(fullName).close();
                fileContextMap.remove(fullName);
            }

            fileSink = new FileSink();
            fileSink.open(fullName);

            fileContextMap.put(fullName, fileSink);
        } else {
            fileSink = fileContextMap.get(fullName);
            if (null == fileSink) {
                LogUtils.e(TAG, "fileContextMap not exist path: " + fullName);
                return false;
            }
        }

        fileSink.write(data);

        //文件写完后，需清理索引
        if (endSite >= fileSize) {
            // endSite >= fileSize marks the last chunk: for a 1000-byte file sent as 0-500 then
            // 500-1000, the second call closes and forgets the writer.
            fileSink.close();
            fileContextMap.remove(fullName);
        }

        return true;
    }


}
