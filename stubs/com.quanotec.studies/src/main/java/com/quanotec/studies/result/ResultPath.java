// Stand-in for the studies library, which is not available: only the members the parts call,
// written from their callers.
package com.quanotec.studies.result;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

/**
 * Path of an element in a result tree: the ids of the groups from the root down to the element.
 */
public final class ResultPath {
	public static final String SEPARATOR = " / ";

	private final List<String> elements;

	public ResultPath(List<String> elements) {
		this.elements = List.copyOf(elements);
	}

	public static ResultPath of(String... elements) {
		return new ResultPath(List.of(elements));
	}

	public static ResultPath of(List<String> elements) {
		return new ResultPath(elements);
	}

	public List<String> elements() {
		return elements;
	}

	public ResultPath append(String... tail) {
		List<String> result = new ArrayList<>(elements);
		result.addAll(List.of(tail));
		return new ResultPath(result);
	}

	/**
	 * Each prefix of the path is given to the localizer, which labels its last element; an element
	 * without a label keeps its id.
	 */
	public String localizedFullPath(Function<ResultPath, String> localizer) {
		List<String> labels = new ArrayList<>();
		for (int i = 1; i <= elements.size(); i++) {
			String label = localizer.apply(new ResultPath(elements.subList(0, i)));
			labels.add(label != null ? label : elements.get(i - 1));
		}
		return String.join(SEPARATOR, labels);
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof ResultPath other && other.elements.equals(elements);
	}

	@Override
	public int hashCode() {
		return elements.hashCode();
	}

	@Override
	public String toString() {
		return String.join(SEPARATOR, elements);
	}
}
