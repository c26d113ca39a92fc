// Stand-in for the studies library, which is not available: only the members the parts call,
// written from their callers.
package com.quanotec.studies.remote;

import com.quanotec.studies.core.IRemoteRunHelper;
import com.quanotec.studies.core.Run;
import com.quanotec.studies.result.Result;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URI;
import java.util.function.BiFunction;

import org.eclipse.emf.ecore.EObject;

/**
 * Plain stand-in for remote runs on the cloud server (a server that cannot be had here): a remote
 * run saves the scenario with the given handler and offers it to the server address from the
 * settings. Nothing answers there with results, so each remote run ends as a failed result that
 * says why.
 */
public class RemoteRunHelper implements IRemoteRunHelper {
	private final boolean supportsRemoteRun;
	private final String productId;
	private final String clientSuffix;
	private final String version;
	private final String computerId;
	private final String cloudServerUrl;
	private final BiFunction<EObject, String, Boolean> saveScenarioHandler;

	public RemoteRunHelper(boolean supportsRemoteRun, String productId, String clientSuffix, String version,
			String computerId, String cloudServerUrl, BiFunction<EObject, String, Boolean> saveScenarioHandler) {
		this.supportsRemoteRun = supportsRemoteRun;
		this.productId = productId;
		this.clientSuffix = clientSuffix;
		this.version = version;
		this.computerId = computerId;
		this.cloudServerUrl = cloudServerUrl;
		this.saveScenarioHandler = saveScenarioHandler;
	}

	@Override
	public boolean supportsRemoteRun() {
		return supportsRemoteRun && cloudServerUrl != null && !cloudServerUrl.isBlank();
	}

	@Override
	public Run<?> createRemoteRun(EObject scenario, Integer seed) {
		return new Run<Void>() {
			private volatile Result result;

			@Override
			public void start() {
				result = Result.failed(submit(scenario, seed));
			}

			@Override
			public boolean isFinished() {
				return result != null;
			}

			@Override
			public Result result() {
				return result;
			}

			@Override
			public void stop() {
			}

			@Override
			public double completedFraction() {
				return result == null ? 0 : 1;
			}
		};
	}

	/** Offers the saved scenario to the server; returns what went wrong. */
	private String submit(EObject scenario, int seed) {
		try {
			File file = File.createTempFile("remote-run", ".xlsx");
			file.deleteOnExit();
			if (!saveScenarioHandler.apply(scenario, file.getAbsolutePath())) return "The scenario could not be saved for the remote run";
			HttpURLConnection connection = (HttpURLConnection) URI.create(cloudServerUrl).toURL().openConnection();
			connection.setConnectTimeout(2000);
			connection.setReadTimeout(2000);
			connection.setRequestProperty("X-Product", productId + clientSuffix + " " + version);
			connection.setRequestProperty("X-Computer", computerId);
			connection.setRequestProperty("X-Seed", Integer.toString(seed));
			return "The cloud server " + cloudServerUrl + " answered " + connection.getResponseCode() + " and ran nothing";
		} catch (IOException | IllegalArgumentException e) {
			return "The cloud server " + cloudServerUrl + " cannot be reached: " + e.getMessage();
		}
	}
}
