/*
 * Builds a tree of the scenario spreadsheets embedded in the application bundle under the
 * scenarios resource directory. Entries are read recursively and sorted case-insensitively at each
 * level. Only folders and xlsx files are kept, and folders left without any scenario are pruned
 * afterwards.
 */
package com.quanotec.minetwin.application.utils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.osgi.framework.Bundle;

public class ScenarioLibrary {
	private static final String PATH_TO_DIRECTORY_WITH_SCENARIOS = "resources/scenarios/";

	public static class EmbeddedScenario {
		private final String name;
		private final String path;
		private final boolean isFile;

		/**
		 * The name is the last path segment; java.io.File drops a trailing slash, so a folder path
		 * ending in pit/ is named pit.
		 */
		public EmbeddedScenario(String path) {
			this(path, new File(path).getName());
		}

		public EmbeddedScenario(String path, String name) {
			this.path = path;
			// Bundle entry paths mark folders with a trailing slash.
			this.isFile = !path.endsWith("/");
			this.name = name;

		}

		private List<EmbeddedScenario> childs = new ArrayList<>();

		public void addChild(EmbeddedScenario child) {
			childs.add(child);
		}

		public String getName() {
			return this.name;
		}

		public String getPath() {
			return path;
		}

		public boolean isFolder() {
			return !isFile;
		}

		/**
		 * Returns the list held by the node itself, which removeEmptyFolders edits in place.
		 */
		public List<EmbeddedScenario> getChildren() {
			return childs;
		}
	}

	public static EmbeddedScenario getEmbeddedScenariosTreeRoot(Bundle applicationBundle) {
		EmbeddedScenario embeddedScenario = new EmbeddedScenario(PATH_TO_DIRECTORY_WITH_SCENARIOS, "Scenarios");
		getListPathsFromSource(PATH_TO_DIRECTORY_WITH_SCENARIOS, embeddedScenario, Set.of(), applicationBundle);
		removeEmptyFolders(embeddedScenario);
		return embeddedScenario;
	}

	/**
	 * Prunes depth-first, so a folder whose only contents are empty folders is removed too;
	 * removals are collected first so the list is not changed while it is being iterated.
	 */
	private static void removeEmptyFolders(EmbeddedScenario embeddedScenario) {
		List<EmbeddedScenario> itemsToRemove = new ArrayList<>();
		for (EmbeddedScenario child : embeddedScenario.getChildren()) {
			if (child.isFolder()) {
				removeEmptyFolders(child);
				if (child.getChildren().isEmpty()) {
					itemsToRemove.add(child);
				}
			}
		}
		embeddedScenario.getChildren().removeAll(itemsToRemove);
	}

	private static void getListPathsFromSource(String pathSource, EmbeddedScenario embeddedScenario,
			Set<String> ignoredPatterns, Bundle applicationBundle) {
		// The bundle returns null when the path has no entries, which ends that branch.
		Enumeration<String> list = applicationBundle.getEntryPaths(pathSource);
		if (list == null) {
			return;
		}
		List<String> paths = new ArrayList<>();
		for (Iterator<String> iterator = list.asIterator(); iterator.hasNext();) {
			paths.add(iterator.next());
		}

		Collections.sort(paths, String.CASE_INSENSITIVE_ORDER);
		for (String path : paths) {
			// Skips plain files that are not scenarios and any path containing an ignored pattern;
			// the only caller passes an empty set.
			if (!(path.endsWith("/") || ScenarioLibrary.isScenarioFile(path))
					|| ignoredPatterns.stream().anyMatch(path::contains)) {
				continue;
			}
			EmbeddedScenario embeddedScenarioLocal = new EmbeddedScenario(path);
			embeddedScenario.addChild(embeddedScenarioLocal);
			if (embeddedScenarioLocal.isFolder()) {
				getListPathsFromSource(path, embeddedScenarioLocal, ignoredPatterns, applicationBundle);
			}
		}

	}

	private static boolean isScenarioFile(String filePath) {
		if (filePath.endsWith("/")) {
			return false;
		}
		// Matches any path ending in xlsx, with or without a dot before it.
		if (filePath.endsWith("xlsx")) {
			return true;
		}
		return false;
	}

	private ScenarioLibrary() {
	}
}
