package com.jalviza.remote.client.constants;

/**
 * Each tag is the NAVxx code from the comment below with a leading '#'.
 */
public interface NavKeys {
    /**
     * navStatus 标记值
     * 导航中：NAV01
     * 导航成功：NAV02  （更新导航目标点的完整状态，机器人处理完毕会设置该状态）
     * 机器人故障导航结束：  NAV03
     * 用户切换任务，或者点任务等机器人取消了目标点：NAV04
     * 不能移动：NAV05
     * 被遥控器抢占结束：NAV06
     * 机器人出于停止状态：NAV07
     */
    String navTag1 = "#NAV01";
    String navTag2 = "#NAV02";
    String navTag3 = "#NAV03";
    String navTag4 = "#NAV04";
    String navTag5 = "#NAV05";
    String navTag6 = "#NAV06";
    String navTag7 = "#NAV07";
}
