// Stand-in for the studies library, which is not available: only the members the parts call,
// written from their callers.
package com.quanotec.studies.remote;

/**
 * The cloud server that runs studies remotely. No such server can be had here: its address comes
 * from the application settings and points at this machine.
 */
public final class CloudServer {
	private static final CloudServer INSTANCE = new CloudServer();

	private volatile String url;

	private CloudServer() {
	}

	public static CloudServer instance() {
		return INSTANCE;
	}

	public String url() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
