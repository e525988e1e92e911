/*
 * Keys for the string-valued parameter maps of tasks, points and actions, covering step jumps,
 * media, confirmation, charging, faces, head turning, voice settings, pictures and chaining to a
 * new task. All values are strings, so flags and numbers must be written and parsed as text by
 * whoever uses these keys.
 */
package com.brarirex.remote.common.entity.task;

public interface TaskParams {
    //步骤任务参数
    String INDEX = "index"; //任务，一串连续步骤，传递需要到达哪一个位置的步骤
    String TASKID= "taskId";
    String IS_JUMP_STEP = "isJumpStep";
    String URL = "url";  //链接
    String VIDEO_MUTE = "isVideoMute"; //视频是否有声

    String CONFIRM_BACK_POINT_NAME = "confirmBackPointName"; //确认行为，回退的站点名称
    String CHARGE_POINT_NAME = "chargePointName"; //充电桩站点名称
    String CHARGE_WAIT_TIME_MS = "chargeWaitTimeMs"; //充电，等待时间
    String CHARGE_WAIT_PERCENT = "chargeWaitPercent"; //充电占比等待
    String EXT_CMD_VALUE = "extCmdValue"; //扩展命令值
    String IS_SHOW_FACE = "isShowFace"; //是否显示表情
    String FACE_TYPE = "faceType"; //显示表情的类型

    //转头，转头位置可能与站点的配置不同
    String IS_TURN_HEAD = "isTurnHead"; //转头是否同步到下一个站点
    String TURN_HEAD_ANGLE_DOWN_UP = "turnHeadAngleDownUp";
    String TURN_HEAD_ANGLE_LEFT_RIGHT = "turnHeadAngleLeftRight";

    String VOICE_SHOWFACE = "voice_showFace";
    String VOICE_SETVOICER = "voice_setVoicer"; //到达讲解方式设置，voice:语音，text:文本，audio:音频
    String VOICE_SETVOICER_SPEED = "voice_setVoicerSpeed"; //到达讲解语速设置
    String VOICE_SETVOICER_PICTCH = "voice_setVoicerPictch"; //到达讲解pitch值

    String IS_AUTO_STOP_SHOW_PIC = "isAutoStopShowPic";
    String IS_SHOW_PICS = "isShowPics";
    String IS_MANNUAL_MODE = "isMannualMode";

    String NEW_TASK_ENABLE = "newTaskEnable";
    String NEW_TASK_ID = "newTaskId";

    /**
     * RoamPointEntity writes "1" or "0" under this key and treats an absent key as enabled and any
     * other stored value as disabled.
     */
    String IS_ACTION_ENABLE = "isActionEnable";  //是否执行步骤，默认都需要执行
}
