/*
 * OSGi bundle activator that, on start, installs and starts each .jar file found directly in an
 * "addons" folder resolved against the working directory. Failures while listing the folder or
 * loading one addon are written to standard error and do not fail the bundle start. Static helpers
 * turn a bundle-relative entry into a local file path and report the locale string.
 */
package com.quanotec.minetwin.application;

import com.quanotec.utils.OperatingSystemUtils;

import java.io.IOException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.stream.Stream;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.e4.core.contexts.EclipseContextFactory;
import org.eclipse.e4.core.services.events.IEventBroker;
import org.eclipse.emf.common.util.URI;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;
import org.osgi.framework.BundleException;
import org.osgi.framework.FrameworkUtil;

public class Activator implements BundleActivator {

	private static final String ADDONS_FOLDER_NAME = "addons";

	/**
	 * Returns null when the bundle has no such entry or FileLocator cannot produce a file URL. On
	 * Windows the split is on "file:/", so the result starts at the drive letter; elsewhere it is
	 * on "file:", so the leading slash is kept.
	 */
	public static String getAbsolutePath(Class<?> cl, String relativePath) {
		Bundle applicationBundle = FrameworkUtil.getBundle(cl);
		URL url = applicationBundle.getEntry(relativePath);
		String path = null;
		if (url != null) {
			try {
				path = Arrays.asList(FileLocator.toFileURL(url)
						.toExternalForm()
						.split(OperatingSystemUtils.isWindows() ? "file:/" : "file:")).getLast();
			} catch (IOException e) {
				path = null;
			}
		}

		return path;
	}

	public static String getNL() {
		String nl = System.getProperty("osgi.nl");
		if (nl == null) {
			// Fallback gives, for example, "en_US". An unset property shows up as the text "null"
			// in the result.
			nl = System.getProperty("user.language") + "_" + System.getProperty("user.country");
		}

		return nl;
	}

	@Override
	public void start(BundleContext context) throws Exception {
		try {
			Path addonsFolder = Paths.get(ADDONS_FOLDER_NAME);

			try (Stream<Path> addonsStream = Files.list(addonsFolder)) {
				addonsStream.filter(Files::isRegularFile)
						.filter(p -> p.toString().endsWith(".jar"))
						.forEach(p -> loadAddon(context, p));
			}
		} catch (Exception e) {
			System.err.println("Error while loading addons " + e.getMessage());
		}
	}

	@Override
	public void stop(BundleContext context) throws Exception {

	}

	@SuppressWarnings("unused")
	private IEventBroker getEventBroker(BundleContext context) {
		return EclipseContextFactory.getServiceContext(context).get(IEventBroker.class);
	}

	private void loadAddon(BundleContext context, Path path) {
		try {
			URI uri = URI.createFileURI(path.toAbsolutePath().toString());
			// The addon's absolute file URI is the install location. A BundleException from one
			// addon is logged, and the stream continues with the next file.
			Bundle b = context.installBundle(uri.toString());
			b.start();
		} catch (BundleException bx) {
			System.err.println("Error while loading addon by path " + path + ":s " + bx.getMessage());
		}
	}

}
