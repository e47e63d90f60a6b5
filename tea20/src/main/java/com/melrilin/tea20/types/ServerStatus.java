package com.melrilin.tea20.types;

/**
 * Status of one listener host, as TeaClient.getServerStatus reports it.
 */
public class ServerStatus {

	private String ip_ = "";
	private int port_ = 0;
	private long startTime_ = 0L;
	private boolean alive_ = false;

	public ServerStatus(String ip, int port, long startTime, boolean alive) {
		ip_ = ip;
		port_ = port;
		startTime_ = startTime;
		alive_ = alive;
	}

	public String getIp() {
		return ip_;
	}

	public int getPort() {
		return port_;
	}

	public long getStartTime() {
		return startTime_;
	}

	public boolean isAlive() {
		return alive_;
	}
}
