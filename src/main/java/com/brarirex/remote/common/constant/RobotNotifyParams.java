package com.brarirex.remote.common.constant;

/**
 * 机器人反馈消息参数列表
 *
 */
public class RobotNotifyParams {
	/**
	 * 通知数据包ID
	 */
	public static final String PARAMS_NOTIFY_PKTID = "notifyPktId";
	/**
	 * 通知消息内容
	 */
	public static final String PARAMS_NOTIFY_INFO = "notifyInfo";
	/**
	 * 通知状态码
	 */
	public static final String PARAMS_NOTIFY_CODE = "notifyCode";
	/**
	 * 通知的业务名称:如sys.say
	 */
	public static final String PARAMS_NOTIFY_ACTION = "notifyAction";
	/**
	 * 通知的业务数据参数
	 */
	public static final String PARAMS_NOTIFY_PARAMS = "notifyParams";
	/**
	 * 文件名称（含相对路径）
	 */
	public static final String PARAMS_FILENAME = "paramsFileName";  

	/**
	 * 文件大小
	 */
	public static final String PARAMS_FILE_SIZE = "paramsFileSize";
	/**
	 * 文件传输起始偏移地址
	 */
	public static final String PARAMS_FILE_START_OFFSET = "paramsFileStartOffset";
	/**
	 * 文件传输结束偏移地址
	 */
	public static final String PARAMS_FILE_END_OFFSET = "paramsFileEndOffset";
	/**
	 * 最后修改时间
	 */
	public static final String PARAMS_FILE_LAST_MODIFY = "paramsFileLastModify";
	/**
	 * 地图ID
	 */
	public static final String PARAMS_MAP_ID = "paramsMapId";
	/**
	 * 是否障碍物
	 */
	public static final String PARAMS_IS_OBSTACLE = "paramsIsObstacle";

}
