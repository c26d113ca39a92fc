/*
 * Stand-in for the licence client library (com.quanotec.license), which is not available: written
 * from the callers in the parts.
 */
package com.quanotec.license;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HexFormat;
import java.util.TreeSet;

/**
 * Identifies this computer to the licence and cloud servers: a digest of its host name and the
 * hardware addresses of its network interfaces, so it stays the same from one start to the next.
 */
public final class ComputerIDProvider {

	private static String computerId;

	private ComputerIDProvider() {
	}

	public static synchronized String getComputerID() {
		if (computerId == null) {
			computerId = computeId();
		}
		return computerId;
	}

	private static String computeId() {
		var parts = new TreeSet<String>();
		try {
			parts.add(InetAddress.getLocalHost().getHostName());
		} catch (Exception e) {
			parts.add(System.getProperty("user.name", ""));
		}
		try {
			var interfaces = NetworkInterface.getNetworkInterfaces();
			while (interfaces.hasMoreElements()) {
				byte[] address = interfaces.nextElement().getHardwareAddress();
				if (address != null && address.length > 0) {
					parts.add(HexFormat.of().formatHex(address));
				}
			}
		} catch (Exception e) {
			// Without interfaces the host name alone identifies the computer.
		}
		try {
			byte[] digest = MessageDigest.getInstance("SHA-256")
					.digest(String.join("|", parts).getBytes(StandardCharsets.UTF_8));
			String hex = HexFormat.of().withUpperCase().formatHex(digest, 0, 8);
			return hex.substring(0, 4) + "-" + hex.substring(4, 8) + "-" + hex.substring(8, 12) + "-" + hex.substring(12);
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
