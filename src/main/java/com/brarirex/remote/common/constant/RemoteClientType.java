package com.brarirex.remote.common.constant;

/**
 * 远程连接类型定义
 *
 */
public class RemoteClientType {
	/**
	 * 机器人
	 */
	public final static String CLIENT_TYPE_ROBOT = "robot";
	/**
	 * 移动端
	 */
	public final static String CLIENT_TYPE_MOBILE = "mobile";
	/**
	 * 网页端
	 */
	public final static String CLIENT_TYPE_WEB = "web";
}
