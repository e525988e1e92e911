/*
 * Carries one event or reply from the robot side: who sent it, the action, a result code with its
 * text, parameters, the packet id and an optional payload object. Fields are public, so they can
 * be set directly or through the two constructors.
 */
package com.jalviza.remote.client.entity;

public class RobotEvent {
    /**
     * 请求者
     */
    public String cid;

    /**
     * 事件
     */
    public String notifyAction;

    /**
     * 结果码
     */
    public int resultCode;

    /**
     * 结果信息
     */
    public String notifyInfo;

    /**
     * 结果参数
     */
    public String notifyParams;

    /**
     * 结果包ID
     */
    public String notifyPktId;

    /**
     * 结果数据
     */
    public Object data;

    public RobotEvent() {
    }

    /**
     * Leaves data null, as ActionEventCallback does when it turns a notify packet into an event.
     */
    public RobotEvent(String cid, String notifyAction, int resultCode, String notifyInfo, String notifyParams, String notifyPktId) {
        this.cid = cid;
        this.notifyAction = notifyAction;
        this.resultCode = resultCode;
        this.notifyInfo = notifyInfo;
        this.notifyParams = notifyParams;
        this.notifyPktId = notifyPktId;
    }

    public RobotEvent(String cid, String notifyAction, int resultCode, String notifyInfo, String notifyParams, String notifyPktId, Object data) {
        this.cid = cid;
        this.notifyAction = notifyAction;
        this.resultCode = resultCode;
        this.notifyInfo = notifyInfo;
        this.notifyParams = notifyParams;
        this.notifyPktId = notifyPktId;
        this.data = data;
    }
}
