/*
 * Stand-in for the licence client library (com.quanotec.license), which is not available: written
 * from the callers in the parts. The licensing protocol is not known, so no server answer can
 * grant a licence: every request ends in a refusal and the program stays unlicensed (trial).
 */
package com.quanotec.license;

import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * The licence client: knows the licence servers and asks them, one after the other, for a licence
 * of a product on this computer.
 */
public final class AmalgamaLicense {

	private static final AmalgamaLicense INSTANCE = new AmalgamaLicense();
	private static final int TIMEOUT_MILLIS = 5000;

	private volatile List<String> servers = List.of();
	private volatile List<String> refusals = List.of();

	private AmalgamaLicense() {
	}

	public static AmalgamaLicense instance() {
		return INSTANCE;
	}

	public void setServers(List<String> servers) {
		this.servers = List.copyOf(servers);
	}

	public List<String> getServers() {
		return servers;
	}

	/**
	 * Asks every licence server for a licence and returns how each one answered. No answer grants
	 * a licence, so the result always lists refusals.
	 */
	public List<String> requestLicense(String productId, String version, String computerId) {
		var answers = new ArrayList<String>();
		for (String server : servers) {
			answers.add(server + ": " + ask(server, productId, version, computerId));
		}
		if (answers.isEmpty()) {
			answers.add("no licence server is set");
		}
		refusals = List.copyOf(answers);
		return refusals;
	}

	/**
	 * The answers of the last request, empty before the first one.
	 */
	public List<String> getRefusals() {
		return refusals;
	}

	private static String ask(String server, String productId, String version, String computerId) {
		try {
			var url = URI.create(server.replaceAll("/+$", "") + "/license?product=" + encode(productId) + "&version="
					+ encode(version) + "&computer=" + encode(computerId)).toURL();
			var connection = (HttpURLConnection) url.openConnection();
			connection.setConnectTimeout(TIMEOUT_MILLIS);
			connection.setReadTimeout(TIMEOUT_MILLIS);
			try {
				return "refused (HTTP " + connection.getResponseCode() + ")";
			} finally {
				connection.disconnect();
			}
		} catch (Exception e) {
			return "refused (no answer: " + e + ")";
		}
	}

	private static String encode(String value) {
		return URLEncoder.encode(value == null ? "" : value, StandardCharsets.UTF_8);
	}
}
