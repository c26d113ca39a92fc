/* Stand-in for the desktop UI library, which is not available: written from the callers in the parts. */
package com.quanotec.desktop.connectivity;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URI;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Shell;

import com.quanotec.desktop.ui.dialogs.DialogUtils;
import com.quanotec.desktop.utils.DesktopAppInfo;

/** Checks whether the servers that the product uses can be reached, and shows the answers. */
public final class ConnectivityStatusDialog {
	static final int TIMEOUT_MS = 3000;

	private ConnectivityStatusDialog() {
	}

	public static void open(Shell shell, DesktopAppInfo appInfo, String updateSite) {
		Map<String, String> servers = new LinkedHashMap<>();
		appInfo.getLicenseServers().forEach(url -> servers.put(url, "License server"));
		servers.put(appInfo.getCloudServerUrl(), "Cloud server");
		if (updateSite != null) servers.put(updateSite, "Update site");
		List<String> lines = new ArrayList<>();
		DialogUtils.showProgressDialog("Checking connectivity", () -> {
			List<CompletableFuture<String>> checks = servers.entrySet().stream()
					.map(s -> CompletableFuture.supplyAsync(() -> s.getValue() + " " + s.getKey() + ": " + reachability(s.getKey()))).toList();
			checks.forEach(c -> lines.add(c.join()));
		});
		MessageDialog.openInformation(shell, "Connectivity status", String.join("\n", lines));
	}

	/** "reachable" when a connection to the address's host and port opens in time, else why not. */
	public static String reachability(String url) {
		try {
			URI uri = URI.create(url);
			int port = uri.getPort() > 0 ? uri.getPort() : "http".equals(uri.getScheme()) ? 80 : 443;
			try (Socket socket = new Socket()) {
				socket.connect(new InetSocketAddress(uri.getHost(), port), TIMEOUT_MS);
				return "reachable";
			}
		} catch (IOException | IllegalArgumentException e) {
			return "not reachable (" + e.getClass().getSimpleName() + (e.getMessage() == null ? "" : ": " + e.getMessage()) + ")";
		}
	}
}
