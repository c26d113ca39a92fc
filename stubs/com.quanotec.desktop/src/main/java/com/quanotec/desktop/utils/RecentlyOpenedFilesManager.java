/* Stand-in for the desktop UI library, which is not available: written from the callers in the parts. */
package com.quanotec.desktop.utils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.prefs.Preferences;

/**
 * The paths opened last, newest first, kept per category (a perspective, the templates) in the
 * user's preferences of the application.
 */
public class RecentlyOpenedFilesManager {
	public enum PathType {
		FILE, DIRECTORY
	}

	static final int MAX_PATHS = 10;
	private final Preferences preferences;

	public RecentlyOpenedFilesManager(String applicationName) {
		this(applicationName, List.of());
	}

	/** The categories are the lists kept; a path saved under another category is kept too. */
	public RecentlyOpenedFilesManager(String applicationName, List<String> categories) {
		preferences = Preferences.userRoot().node("com.quanotec.desktop").node(applicationName).node("recent");
	}

	private String key(PathType type, String category) {
		return type + "." + category;
	}

	private List<String> paths(PathType type, String category) {
		String value = preferences.get(key(type, category), "");
		return value.isEmpty() ? new ArrayList<>() : new ArrayList<>(Arrays.asList(value.split("\n")));
	}

	private void store(List<String> paths, PathType type, String category) {
		preferences.put(key(type, category), String.join("\n", paths.subList(0, Math.min(MAX_PATHS, paths.size()))));
		try {
			preferences.flush();
		} catch (java.util.prefs.BackingStoreException e) {
			System.err.println("Recent files not stored: " + e.getMessage());
		}
	}

	/** Puts the path first in the category's list. */
	public void saveString(String path, PathType type, String category) {
		List<String> paths = paths(type, category);
		paths.remove(path);
		paths.addFirst(path);
		store(paths, type, category);
	}

	public void removeString(String path, PathType type, String category) {
		List<String> paths = paths(type, category);
		if (paths.remove(path)) store(paths, type, category);
	}

	/** The files of the category, newest first. */
	public String[] getLastFilePaths(String category) {
		return paths(PathType.FILE, category).toArray(String[]::new);
	}

	/** The folder of the newest file of the category; null when there is none. */
	public String getLastDirectoryPath(String category) {
		List<String> paths = paths(PathType.FILE, category);
		return paths.isEmpty() ? null : new File(paths.getFirst()).getParent();
	}
}
