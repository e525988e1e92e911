/*
 * String identifiers for task actions, covering doing nothing, voice, audio and video playback,
 * speech recognition, returning to charge, showing pictures, confirmation, an extension command
 * and starting a task.
 */
package com.brarirex.remote.common.entity.task;

public class TaskActions {
    public static final String TASK_ACTION_NONE = "none"; //无行为，或充电桩
    public static final String TASK_ACTION_VOICE = "voice";
    public static final String TASK_ACTION_AUDIO = "audio"; //播放音乐
    public static final String TASK_ACTION_VIDEO = "video"; //播放视频
    public static final String TASK_ACTION_SPEECH_RECOGNITION = "speech.recognition"; //到达语音识别
    public static final String TASK_ACTION_BACK_CHARGE = "robot.backCharge"; //回充
    public static final String TASK_ACTION_SHOW_PICS = "showPics"; //图片显示
    public static final String TASK_ACTION_TASK_CONFIRM = "taskConfirm"; //确认动作
    public static final String TASK_ACTION_EXT_CMD = "ext.cmd";

    public static final String TASK_ACTION_START_TASK = "robot.startTask";

}
