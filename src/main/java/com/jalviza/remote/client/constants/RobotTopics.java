/*
 * Holds topic name strings, each starting with a slash.
 */
package com.jalviza.remote.client.constants;

public class RobotTopics {

    public static final String headPoseTopic = "/robot_hpose";
    public static final String mapPostingTopic = "/map_posting";

}
