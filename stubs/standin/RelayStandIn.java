/*
 * STAND-IN, not the real relay server and not a robot. It lets the library's network jobs run on
 * one machine: it plays the TCP relay server (the library's NetPacket framing, login, heartbeats)
 * and one or more robots behind it by cid, keeping their state in memory and reading their maps
 * from a folder (one subfolder a map, holding mymap.pgm, mymap.yaml and mapInfo.json), and it
 * answers UdpClient's robot.query on a UDP port. It listens on 127.0.0.1 only.
 *
 * Usage: RelayStandIn <tcpPort> <udpPort> <cid[,cid...]> <mapsDir> [key]
 * Without a key every login is accepted; with one, only TextEncoder.encode(key).
 */
package standin;

import com.alibaba.fastjson.JSON;
import com.brarirex.remote.base.TextEncoder;
import com.brarirex.remote.common.constant.RobotAction;
import com.brarirex.remote.common.constant.RobotNotifyCode;
import com.brarirex.remote.common.constant.RobotNotifyParams;
import com.brarirex.remote.common.constant.SystemAction;
import com.brarirex.remote.common.entity.map.MapFileInfo;
import com.brarirex.remote.common.entity.map.MapListEntity;
import com.brarirex.remote.common.entity.task.RoamTaskEntity;
import com.brarirex.remote.common.entity.task.RoamTaskListEntity;
import com.brarirex.remote.common.entity.udpmsg.UdpMsgEntity;
import com.brarirex.remote.common.entity.udpmsg.UdpMsgParamsKey;
import com.brarirex.remote.common.packet.AuthActName;
import com.brarirex.remote.common.packet.DataType;
import com.brarirex.remote.common.packet.PacketCode;
import com.brarirex.remote.common.packet.PacketParamsKey;
import com.brarirex.remote.common.packet.PacketType;
import com.brarirex.remote.common.utils.StringUtils;
import com.brarirex.server.protobuf.entity.NetPacketProtoWrapper.NetPacket;
import com.brarirex.server.protobuf.entity.PacketDataResponseNotifyProtoWrapper.PacketDataResponseNotify;
import com.brarirex.server.protobuf.entity.PacketRequestProtoWrapper.PacketRequest;
import com.google.protobuf.ByteString;
import com.jalviza.remote.client.constants.MapFiles;
import com.jalviza.remote.client.constants.NavKeys;
import com.jalviza.remote.client.constants.RobotTopics;

import io.netty.bootstrap.Bootstrap;
import io.netty.bootstrap.ServerBootstrap;
import io.netty.buffer.Unpooled;
import io.netty.channel.Channel;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.DatagramPacket;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioDatagramChannel;
import io.netty.channel.socket.nio.NioServerSocketChannel;
import io.netty.handler.codec.protobuf.ProtobufDecoder;
import io.netty.handler.codec.protobuf.ProtobufEncoder;
import io.netty.handler.codec.protobuf.ProtobufVarint32FrameDecoder;
import io.netty.handler.codec.protobuf.ProtobufVarint32LengthFieldPrepender;
import io.netty.util.CharsetUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Stream;
import java.util.zip.DeflaterOutputStream;

public class RelayStandIn {

    public static final String HOST = "127.0.0.1";
    /** Map files are sent in chunks of this many bytes. */
    public static final int CHUNK_SIZE = 1024;

    final int tcpPort;
    final int udpPort;
    final String key;
    final File mapsDir;
    final Map<String, Robot> robots = new LinkedHashMap<>();
    final AtomicInteger ids = new AtomicInteger();

    EventLoopGroup group;
    Channel tcpChannel;
    Channel udpChannel;

    public RelayStandIn(int tcpPort, int udpPort, List<String> cids, File mapsDir, String key) throws IOException {
        this.tcpPort = tcpPort;
        this.udpPort = udpPort;
        this.key = key;
        this.mapsDir = mapsDir.getCanonicalFile();
        for (String cid : cids) {
            robots.put(cid, new Robot(cid));
        }
    }

    public static void main(String[] args) throws Exception {
        if (args.length < 4) {
            System.err.println("usage: RelayStandIn <tcpPort> <udpPort> <cid[,cid...]> <mapsDir> [key]");
            System.exit(2);
        }
        RelayStandIn standIn = new RelayStandIn(Integer.parseInt(args[0]), Integer.parseInt(args[1]),
                Arrays.asList(args[2].split(",")), new File(args[3]), args.length > 4 ? args[4] : null);
        standIn.start();
        System.out.println("stand-in relay on " + HOST + ":" + standIn.getTcpPort() + ", discovery on udp "
                + standIn.getUdpPort() + ", robots " + standIn.robots.keySet() + ", maps in " + standIn.mapsDir);
        standIn.tcpChannel.closeFuture().sync();
    }

    /** One event loop serves every connection, so the robots' state needs no locks. */
    public void start() throws InterruptedException {
        group = new NioEventLoopGroup(1);
        tcpChannel = new ServerBootstrap().group(group).channel(NioServerSocketChannel.class)
                .childHandler(new ChannelInitializer<SocketChannel>() {
                    @Override
                    protected void initChannel(SocketChannel ch) {
                        ch.pipeline().addLast(new ProtobufVarint32FrameDecoder(),
                                new ProtobufDecoder(NetPacket.getDefaultInstance()),
                                new ProtobufVarint32LengthFieldPrepender(), new ProtobufEncoder(), new Connection());
                    }
                }).bind(HOST, tcpPort).sync().channel();
        udpChannel = new Bootstrap().group(group).channel(NioDatagramChannel.class).handler(new Discovery())
                .bind(HOST, udpPort).sync().channel();
    }

    public void stop() {
        group.shutdownGracefully(0, 1, TimeUnit.SECONDS).syncUninterruptibly();
    }

    public int getTcpPort() {
        return ((InetSocketAddress) tcpChannel.localAddress()).getPort();
    }

    public int getUdpPort() {
        return ((InetSocketAddress) udpChannel.localAddress()).getPort();
    }

    /** A reply to req: the action, the request's id as notifyPktId, and the code. */
    PacketDataResponseNotify.Builder reply(PacketRequest req, String srcCid, int code, String info) {
        return PacketDataResponseNotify.newBuilder().setId(String.valueOf(ids.incrementAndGet()))
                .setSrcCid(srcCid).setDstCid(req.getSrcCid()).setNotifyAction(req.getAct())
                .setNotifyPktId(req.getId()).setNotifyCode(code).setNotifyInfo(info);
    }

    static void send(ChannelHandlerContext ctx, int type, PacketDataResponseNotify.Builder notify) {
        ctx.writeAndFlush(NetPacket.newBuilder().setType(type).setNotify(notify).build());
    }

    /** One client connection, with the robot cids that it has logged in to. */
    class Connection extends SimpleChannelInboundHandler<NetPacket> {
        final Set<String> registered = new HashSet<>();

        @Override
        protected void channelRead0(ChannelHandlerContext ctx, NetPacket packet) throws Exception {
            PacketRequest req = packet.getRequest();
            if (packet.getType() == PacketType.HEART_BEAT) {
                send(ctx, PacketType.HEART_BEAT, reply(req, "", PacketCode.OK, "")
                        .putParams(PacketParamsKey.TIME, String.valueOf(System.currentTimeMillis())));
                return;
            }
            Robot robot = robots.get(req.getDstCid());
            if (robot == null) {
                send(ctx, PacketType.RESPONSE, reply(req, "", PacketCode.ERROR_DST_CID_OFFLINE, "dst cid offline"));
            } else if (AuthActName.LOGIN.equals(req.getAct())) {
                boolean accepted = key == null
                        || TextEncoder.encode(key).equals(req.getParamsOrDefault(PacketParamsKey.TOKEN, ""));
                if (accepted) {
                    registered.add(robot.cid);
                }
                send(ctx, PacketType.RESPONSE, reply(req, robot.cid,
                        accepted ? PacketCode.OK : PacketCode.ERROR_INVALID_TOKEN, accepted ? "ok" : "invalid token"));
            } else if (!registered.contains(robot.cid)) {
                send(ctx, PacketType.RESPONSE, reply(req, robot.cid, PacketCode.ERROR_UNREGISTER_SRC_CID, "not registered"));
            } else {
                robot.handle(ctx, req);
            }
        }
    }

    /** Answers robot.query with one message a robot. */
    class Discovery extends SimpleChannelInboundHandler<DatagramPacket> {
        @Override
        protected void channelRead0(ChannelHandlerContext ctx, DatagramPacket packet) {
            UdpMsgEntity query = JSON.parseObject(packet.content().toString(CharsetUtil.UTF_8), UdpMsgEntity.class);
            if (query == null || !"robot.query".equals(query.act)) {
                return;
            }
            for (String cid : robots.keySet()) {
                UdpMsgEntity answer = new UdpMsgEntity();
                answer.id = query.id;
                answer.act = query.act;
                answer.params = new HashMap<>();
                answer.params.put(UdpMsgParamsKey.IPADDR, HOST);
                answer.params.put(UdpMsgParamsKey.PORT, String.valueOf(getTcpPort()));
                answer.params.put(UdpMsgParamsKey.CID, cid);
                answer.params.put(UdpMsgParamsKey.ROBOT_ID, cid);
                answer.params.put(UdpMsgParamsKey.NEED_PASS, key == null ? "0" : "1");
                ctx.writeAndFlush(new DatagramPacket(
                        Unpooled.copiedBuffer(JSON.toJSONString(answer), CharsetUtil.UTF_8), packet.sender()));
            }
        }
    }

    class Robot {
        final String cid;
        String volume = "50";
        String navState = NavKeys.navTag7;
        final Map<String, String> markPoints = new HashMap<>();
        final Map<String, RoamTaskEntity> tasks = new LinkedHashMap<>();

        Robot(String cid) {
            this.cid = cid;
        }

        void answer(ChannelHandlerContext ctx, PacketRequest req, int code, String data) {
            send(ctx, PacketType.RESPONSE, reply(req, cid, code, "").setNotifyData(data));
        }

        void handle(ChannelHandlerContext ctx, PacketRequest req) throws IOException {
            Map<String, String> params = req.getParamsMap();
            if (req.getDataType() != DataType.NO_DATA) {
                answer(ctx, req, RobotNotifyCode.CODE_SUCCESS, String.valueOf(req.getData().size()));
                return;
            }
            String data = JSON.toJSONString(params);
            switch (req.getAct()) {
                case SystemAction.SYS_SET_MUSIC_VOLUME:
                    volume = params.getOrDefault("volume", volume);
                    data = volume;
                    break;
                case SystemAction.SYS_GET_MUSIC_VOLUME:
                    data = volume;
                    break;
                case RobotAction.GET_NAV_STATE:
                    data = navState;
                    break;
                case RobotAction.CANCEL_GOAL:
                    navState = NavKeys.navTag6;
                    break;
                case RobotAction.START_NAVI_V2: {
                    File dir = requestedMap(ctx, req);
                    if (dir == null) {
                        return;
                    }
                    navState = NavKeys.navTag2;
                    answer(ctx, req, RobotNotifyCode.CODE_SUCCESS, data);
                    pushTopic(ctx, req, RobotTopics.mapPostingTopic, mapPosting(dir));
                    return;
                }
                case RobotAction.NAV_TO_POINT: {
                    // The stand-in's robot reaches the goal at once.
                    navState = NavKeys.navTag1;
                    answer(ctx, req, RobotNotifyCode.CODE_SUCCESS, data);
                    Map<String, Object> pose = new LinkedHashMap<>();
                    for (String axis : new String[] {"x", "y", "z"}) {
                        pose.put(axis, Double.parseDouble(params.getOrDefault(axis, "0")));
                    }
                    pushTopic(ctx, req, RobotTopics.headPoseTopic, pose);
                    return;
                }
                case RobotAction.GET_MAP_LIST:
                    data = mapList();
                    break;
                case RobotAction.DELETE_MAP: {
                    File dir = requestedMap(ctx, req);
                    if (dir == null) {
                        return;
                    }
                    try (Stream<Path> paths = Files.walk(dir.toPath())) {
                        paths.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
                    }
                    break;
                }
                case RobotAction.GET_MAP_DATA:
                    sendMap(ctx, req, params);
                    return;
                case RobotAction.SAVE_MARK_POINT:
                    markPoints.put(params.get("mapId"), params.get("markPointList"));
                    break;
                case RobotAction.GET_MARK_POINT_LIST:
                    data = markPoints.getOrDefault(params.get("mapId"), "[]");
                    break;
                case RobotAction.ROBOT_TASK_SAVE: {
                    RoamTaskEntity task = JSON.parseObject(params.get("task"), RoamTaskEntity.class);
                    tasks.put(task.taskId, task);
                    data = task.taskId;
                    break;
                }
                case RobotAction.ROBOT_TASK_GETLIST: {
                    RoamTaskListEntity list = new RoamTaskListEntity();
                    list.taskEntityList = new ArrayList<>(tasks.values());
                    data = JSON.toJSONString(list);
                    break;
                }
                default:
                    break;
            }
            answer(ctx, req, RobotNotifyCode.CODE_SUCCESS, data);
        }

        /** The folder of the request's mapId; null, once invalid params are answered, when there is none. */
        File requestedMap(ChannelHandlerContext ctx, PacketRequest req) throws IOException {
            File dir = mapDir(req.getParamsOrDefault("mapId", null));
            if (dir == null) {
                answer(ctx, req, RobotNotifyCode.CODE_ERROR_INVALID_PARAMS, "");
            }
            return dir;
        }

        /** Pushes a robot.notifyMsg request carrying {"topic": topic, "msg": msg}. */
        void pushTopic(ChannelHandlerContext ctx, PacketRequest req, String topic, Object msg) {
            Map<String, Object> message = new LinkedHashMap<>();
            message.put("topic", topic);
            message.put("msg", msg);
            PacketRequest push = PacketRequest.newBuilder().setId(String.valueOf(ids.incrementAndGet()))
                    .setAct(RobotAction.NOTIFY_MSG).setSrcCid(cid).setDstCid(req.getSrcCid())
                    .putParams(RobotNotifyParams.PARAMS_NOTIFY_ACTION, RobotAction.NOTIFY_MSG_MAP_DATA)
                    .putParams(RobotNotifyParams.PARAMS_NOTIFY_CODE, String.valueOf(RobotNotifyCode.CODE_SUCCESS))
                    .putParams(RobotNotifyParams.PARAMS_NOTIFY_PKTID, req.getId())
                    .putParams("notifyParams", JSON.toJSONString(message)).build();
            ctx.writeAndFlush(NetPacket.newBuilder().setType(PacketType.REQUEST).setRequest(push).build());
        }

        /**
         * Sends every file of the map in chunks, then robot.getMapData.Complete; no chunks when the
         * caller's mapLastModifiedTime equals the time of the map's pgm.
         */
        void sendMap(ChannelHandlerContext ctx, PacketRequest req, Map<String, String> params) throws IOException {
            String mapId = params.get("mapId");
            File dir = requestedMap(ctx, req);
            if (dir == null) {
                return;
            }
            long mapTime = new File(dir, MapFiles.mapPgmFile).lastModified();
            if (!String.valueOf(mapTime).equals(params.get("mapLastModifiedTime"))) {
                File[] files = dir.listFiles(File::isFile);
                Arrays.sort(files);
                for (File file : files) {
                    byte[] bytes = Files.readAllBytes(file.toPath());
                    int start = 0;
                    do {
                        int length = Math.min(CHUNK_SIZE, bytes.length - start);
                        send(ctx, PacketType.RESPONSE, reply(req, cid, RobotNotifyCode.CODE_SUCCESS, "")
                                .putParams(RobotNotifyParams.PARAMS_FILENAME, file.getName())
                                .putParams(RobotNotifyParams.PARAMS_FILE_START_OFFSET, String.valueOf(start))
                                .putParams(RobotNotifyParams.PARAMS_FILE_END_OFFSET, String.valueOf(start + length))
                                .putParams(RobotNotifyParams.PARAMS_FILE_SIZE, String.valueOf(bytes.length))
                                .putParams(RobotNotifyParams.PARAMS_FILE_LAST_MODIFY, String.valueOf(mapTime))
                                .putParams(RobotNotifyParams.PARAMS_MAP_ID, mapId)
                                .setDataType(DataType.FILE_DATA).setData(ByteString.copyFrom(bytes, start, length)));
                        start += length;
                    } while (start < bytes.length);
                }
            }
            send(ctx, PacketType.RESPONSE, reply(req, cid, RobotNotifyCode.CODE_SUCCESS, "")
                    .setNotifyAction(RobotAction.GET_MAP_DATA_COMPLETE).setNotifyData(mapId));
        }
    }

    /** The folder of a map directly inside mapsDir, or null. */
    File mapDir(String mapId) throws IOException {
        if (StringUtils.isEmpty(mapId)) {
            return null;
        }
        File dir = new File(mapsDir, mapId).getCanonicalFile();
        return dir.isDirectory() && mapsDir.equals(dir.getParentFile()) ? dir : null;
    }

    String mapList() throws IOException {
        MapListEntity list = new MapListEntity();
        list.mapFileInfoList = new ArrayList<>();
        File[] dirs = mapsDir.listFiles(File::isDirectory);
        Arrays.sort(dirs);
        for (File dir : dirs) {
            File infoFile = new File(dir, MapFiles.mapInfoFile);
            MapFileInfo info = infoFile.exists()
                    ? JSON.parseObject(Files.readString(infoFile.toPath()), MapFileInfo.class) : new MapFileInfo();
            info.id = dir.getName();
            list.mapFileInfoList.add(info);
        }
        return JSON.toJSONString(list);
    }

    /**
     * The /map_posting message of a map: size, origin, and cpmap, one character a cell from the
     * bottom row up ('.' free, '0' occupied, '1' unknown), zlib-compressed and base64-encoded.
     */
    static Map<String, Object> mapPosting(File dir) throws IOException {
        byte[] pgm = Files.readAllBytes(new File(dir, MapFiles.mapPgmFile).toPath());
        // P5 header: magic, width, height and maxval, apart by white space or comments.
        int pos = 0;
        String[] header = new String[4];
        for (int i = 0; i < header.length; i++) {
            while (Character.isWhitespace(pgm[pos]) || pgm[pos] == '#') {
                if (pgm[pos] == '#') {
                    while (pgm[pos] != '\n') {
                        pos++;
                    }
                }
                pos++;
            }
            int start = pos;
            while (!Character.isWhitespace(pgm[pos])) {
                pos++;
            }
            header[i] = new String(pgm, start, pos - start, StandardCharsets.US_ASCII);
        }
        if (!"P5".equals(header[0])) {
            throw new IOException("not a P5 pgm: " + dir);
        }
        int width = Integer.parseInt(header[1]);
        int height = Integer.parseInt(header[2]);
        int pixels = pos + 1;

        StringBuilder cells = new StringBuilder(width * height);
        for (int row = height - 1; row >= 0; row--) {
            for (int col = 0; col < width; col++) {
                double occupied = (255 - (pgm[pixels + row * width + col] & 0xFF)) / 255.0;
                cells.append(occupied > 0.65 ? '0' : occupied < 0.196 ? '.' : '1');
            }
        }
        ByteArrayOutputStream zipped = new ByteArrayOutputStream();
        try (DeflaterOutputStream out = new DeflaterOutputStream(zipped)) {
            out.write(cells.toString().getBytes(StandardCharsets.US_ASCII));
        }

        double resolution = 0;
        double[] origin = new double[3];
        for (String line : Files.readAllLines(new File(dir, MapFiles.mapYamlFile).toPath())) {
            String[] pair = line.split(":", 2);
            if ("resolution".equals(pair[0].trim())) {
                resolution = Double.parseDouble(pair[1].trim());
            } else if ("origin".equals(pair[0].trim())) {
                String[] values = pair[1].replaceAll("[\\[\\]\\s]", "").split(",");
                for (int i = 0; i < origin.length; i++) {
                    origin[i] = Double.parseDouble(values[i]);
                }
            }
        }
        Map<String, Object> msg = new LinkedHashMap<>();
        msg.put("w", width);
        msg.put("h", height);
        msg.put("x", origin[0]);
        msg.put("y", origin[1]);
        msg.put("size", resolution);
        msg.put("cpmap", Base64.getEncoder().encodeToString(zipped.toByteArray()));
        return msg;
    }
}
