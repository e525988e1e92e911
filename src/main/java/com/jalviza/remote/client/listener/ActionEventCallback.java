/*
 * Adapts the library's RequestCallback to RobotEvent. A successful notify packet is copied field
 * by field into a new RobotEvent and handed to the abstract onSuccess(RobotEvent), while failures
 * go straight to onFailed.
 */
package com.jalviza.remote.client.listener;

import com.brarirex.remote.client.RequestCallback;
import com.brarirex.server.protobuf.entity.PacketDataResponseNotifyProtoWrapper;
import com.jalviza.remote.client.entity.RobotEvent;

public abstract class ActionEventCallback extends RequestCallback {
    @Override
    public abstract void onFailed(int errorCode, String errorMessage, Throwable error);

    public abstract void onSuccess(RobotEvent event);

    @Override
    public void onSuccess(PacketDataResponseNotifyProtoWrapper.PacketDataResponseNotify notify) {
        // A null notify is dropped, so onSuccess(RobotEvent) is not called at all.
        if (notify != null) {
            String srcCid = notify.getSrcCid();
            String notifyAction = notify.getNotifyAction();
            int notifyCode = notify.getNotifyCode();
            String notifyInfo = notify.getNotifyInfo();
            // The notify's data string becomes notifyParams, and the event's data object stays
            // null.
            String notifyParams = notify.getNotifyData();
            String notifyPktId = notify.getNotifyPktId();

            RobotEvent event = new RobotEvent(srcCid, notifyAction, notifyCode, notifyInfo, notifyParams, notifyPktId);
            onSuccess(event);
        }

    }
}
