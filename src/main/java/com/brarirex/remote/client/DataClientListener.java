package com.brarirex.remote.client;

/**
 * 客户端外部事件监听器
 */
public interface DataClientListener {
	
	/**开始连接*/
	void onStartConnect();

	/**连接成功*/
	void onConnected();

	/**连接断开*/
	void onDisconnected();

	/**连接异常*/
	void onError(Throwable e);

	/**检测连接线程退出*/
	void onConnectThreadStop();

	/**注册结果
	 * @param serviceType 服务类型
	 * @param resultCode 结果代码
	 * @param resultMessage 结果消息
	 */
	void onRegisterResult(String serviceType, int resultCode, String resultMessage);

	/**注册前事件*/
	boolean onSendRegisterBefore();


}
