/*
 * Holds the client's identity and registration settings in one process-wide instance, which the
 * nested holder class creates lazily on the first getInstance call. Every field is volatile, so a
 * value set on the caller's thread is seen by the connect thread and the network handlers that
 * read it while registering or sending heartbeats.
 */
package com.brarirex.remote.client;

/**
 * 客户端配置（单例）
 */
public class ClientConfig {

	private static class ConfigHolder {
		private static final ClientConfig instance = new ClientConfig();
	}

	/**本端ID*/
	volatile String srcCid;
	/**客户端类型*/
	volatile String clientType;
	/**客户端信息(JSON)*/
	volatile String clientInfo;
	/**机器人ID*/
	volatile String robotId;
	/**注册密钥(已编码)*/
	volatile String key;
	/**默认注册密钥(已编码)*/
	volatile String defaultKey;

	public static ClientConfig getInstance() {
		return ConfigHolder.instance;
	}

	public String getSrcCid() {
		return srcCid;
	}

	public void setSrcCid(String srcCid) {
		this.srcCid = srcCid;
	}

	public String getClientType() {
		return clientType;
	}

	public void setClientType(String clientType) {
		this.clientType = clientType;
	}

	public String getClientInfo() {
		return clientInfo;
	}

	public void setClientInfo(String clientInfo) {
		this.clientInfo = clientInfo;
	}

	public String getRobotId() {
		return robotId;
	}

	public void setRobotId(String robotId) {
		this.robotId = robotId;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getDefaultKey() {
		return defaultKey;
	}

	public void setDefaultKey(String defaultKey) {
		this.defaultKey = defaultKey;
	}
}
