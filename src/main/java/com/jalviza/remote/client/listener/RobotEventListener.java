/*
 * Receives one RobotEvent per call.
 */
package com.jalviza.remote.client.listener;

import com.jalviza.remote.client.entity.RobotEvent;

public interface RobotEventListener {
    void onRobotEvent(RobotEvent event);
}
