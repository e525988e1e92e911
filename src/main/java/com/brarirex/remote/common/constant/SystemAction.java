/*
 * Defines the string action names a remote client sends for system-side behaviour: speech, music
 * and video playback control, volume, the face window, video chat, picture shows, pushes,
 * broadcasts, version query and remote commands. Most values use the "sys." prefix, but
 * ROBOT_GET_VERSION uses "robot." instead.
 */
package com.brarirex.remote.common.constant;

/**
 * 远程连接，系统响应动作定义
 *
 */
public interface SystemAction {
    /**
     * 播放音频文字
     */
    public final static String SYS_SAY = "sys.say";
    /**
     * 音乐播放
     */
    public final static String SYS_MUSIC_PLAYER_PLAY = "sys.player.music.play";
    /**
     * 音乐播放暂停
     */
    public final static String SYS_MUSIC_PLAYER_PAUSE = "sys.player.music.pause";
    /**
     * 音乐播放恢复
     */
    public final static String SYS_MUSIC_PLAYER_RESUME = "sys.player.music.resume";
    /**
     * 音乐播放停止
     */
    public final static String SYS_MUSIC_PLAYER_STOP = "sys.player.music.stop";
    /**
     * 视频播放
     */
    public final static String SYS_VIDEO_PLAYER_PLAY = "sys.player.video.play";
    /**
     * 视频播放暂停
     */
    public final static String SYS_VIDEO_PLAYER_PAUSE = "sys.player.video.pause";
    /**
     * 视频播放恢复
     */
    public final static String SYS_VIDEO_PLAYER_RESUME = "sys.player.video.resume";

    /**
     * 视频播放停止
     */
    public final static String SYS_VIDEO_PLAYER_STOP = "sys.player.video.stop";

    /**
     * 获取/设置音量
     */
    public final static String SYS_GET_MUSIC_VOLUME = "sys.getMusicVolume";    
	/**
	 * Setter paired with SYS_GET_MUSIC_VOLUME above, which carries the shared get/set comment.
	 */
	public final static String SYS_SET_MUSIC_VOLUME = "sys.setMusicVolume";
	/**
	 * General volume setter, a separate action name from the music-specific one.
	 */
	public final static String SYS_SET_VOLUME = "sys.setVolume";
	/**
	 * Step actions, distinct from setting an absolute level with the setters above.
	 */
	public final static String SYS_SET_VOLUME_ADD = "sys.setVolumeAdd";
	public final static String SYS_SET_VOLUME_DEC = "sys.setVolumeDec";

	/**
	 * 表情窗口显示
	 */
	public final static String SYS_SHOW_FACE = "sys.showFace";
	/**
	 * Closes the face window opened by SYS_SHOW_FACE.
	 */
	public final static String SYS_HIDE_FACE = "sys.hideFace";

	/**
	 * 视频聊天（流程）
	 */
	public final static String SYS_VIDEO_CHAT_START = "sys.videoChat.start";
	/**
	 * Ends the video chat flow started by SYS_VIDEO_CHAT_START.
	 */
	public final static String SYS_VIDEO_CHAT_STOP = "sys.videoChat.stop";
	/**
	 * Further steps of the same video chat flow, sharing the "sys.videoChat." prefix.
	 */
	public final static String SYS_VIDEO_CHAT_CONFIG = "sys.videoChat.config";
	public final static String SYS_VIDEO_CHAT_LAUNCH = "sys.videoChat.launch";
	
	/** 播放图片（流程）*/
	public final static String SYS_SHOW_PICS_START = "sys.showpics.start";
	/**
	 * Ends the picture show started by SYS_SHOW_PICS_START.
	 */
	public final static String SYS_SHOW_PICS_STOP = "sys.showpics.stop";

	/**
	 * 消息推送
	 */
	public final static String SYS_PUSH_MSG = "sys.pushMsg";
	
	/**
	 * 应用推送更新
	 */
	public final static String SYS_PUSH_UPDATE = "sys.pushUpdate";

	/**
     * 通用广播处理
	 */
	public final static String SYS_SEND_BORADCAST = "sys.sendBoradcast";
	
	/**
	 * 获取版本信息
	 */
	public final static String ROBOT_GET_VERSION = "robot.getVersion";
	
	/**
	 * 远程指令处理
	 */
	public final static String SYS_REMOTE_CMD ="sys.cmd.remote";
}
