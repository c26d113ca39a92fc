// Stand-in for the com.quanotec.core library, which is not available: only the members this program calls,
// written from its callers.
package com.quanotec.core.combinatorics;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Stream;

import com.google.common.collect.Collections2;
import com.google.common.collect.Lists;

/** List combinations. */
public class Combinatorics {

	/** Every element of the lists once, in the order first met. */
	@SafeVarargs
	public static <T> List<T> union(List<? extends T>... lists) {
		Set<T> result = new LinkedHashSet<>();
		for (List<? extends T> list : lists) {
			result.addAll(list);
		}
		return new ArrayList<>(result);
	}

	/** All orderings of the elements, each a list of its own that the caller may change. */
	public static <T> List<List<T>> permutations(List<T> elements) {
		List<List<T>> result = new ArrayList<>();
		for (List<T> ordering : Collections2.permutations(elements)) {
			result.add(new ArrayList<>(ordering));
		}
		return result;
	}

	/** Every way to pick one element from each list, the first list varying slowest. */
	public static <T> Stream<List<T>> cartesianProductStream(List<? extends List<? extends T>> lists) {
		return Lists.<T>cartesianProduct(lists).stream();
	}
}
