/*
 * Turns a request's asynchronous callback into a value a test thread can block on: the RobotEvent
 * on success, or the Integer error code on failure.
 */
package com.jalviza.remote.client.manager;

import com.jalviza.remote.client.entity.RobotEvent;
import com.jalviza.remote.client.listener.ActionEventCallback;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** Keeps what a request's callback heard: the RobotEvent, or the error code. */
class Answer extends ActionEventCallback {
    final BlockingQueue<Object> result = new LinkedBlockingQueue<>();

    @Override
    public void onSuccess(RobotEvent event) {
        result.add(event);
    }

    @Override
    public void onFailed(int code, String message, Throwable e) {
        result.add(code);
    }

    /**
     * Waits up to 10 seconds and returns null if nothing arrived.
     */
    Object get() throws InterruptedException {
        return result.poll(10, TimeUnit.SECONDS);
    }
}
