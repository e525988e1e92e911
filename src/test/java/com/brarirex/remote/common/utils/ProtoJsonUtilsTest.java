/*
 * Tests ProtoJsonUtils conversion between a PacketRequest and JSON: a full round trip must give an
 * equal message, and unparsable JSON must leave the passed builder unchanged.
 */
package com.brarirex.remote.common.utils;

import static org.junit.Assert.assertEquals;

import com.brarirex.server.protobuf.entity.PacketRequestProtoWrapper.PacketRequest;
import com.google.protobuf.ByteString;

import org.junit.Test;

public class ProtoJsonUtilsTest {

    @Test
    public void packetRequestRoundTripsThroughJson() {
        PacketRequest request = PacketRequest.newBuilder().setId("7").setAct("robot.navToPoint").setSrcCid("client1")
                .putParams("x", "1.5").putParams("name", "door")
                .setData(ByteString.copyFrom(new byte[] {0, 1, 34, 127})).build();

        PacketRequest back = ProtoJsonUtils.toProto(ProtoJsonUtils.toJSON(request), PacketRequest.newBuilder()).build();
        assertEquals(request, back);
    }

    @Test
    public void badJsonLeavesTheBuilderAsItWas() {
        PacketRequest.Builder builder = PacketRequest.newBuilder().setAct("robot.stopAll");
        assertEquals("robot.stopAll", ProtoJsonUtils.toProto("{\"act\": ", builder).getAct());
    }
}
