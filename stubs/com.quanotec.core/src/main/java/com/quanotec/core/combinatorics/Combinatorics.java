// Stand-in for the com.quanotec.core library, which is not available: only the members this program calls,
// written from its callers.
package com.quanotec.core.combinatorics;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

import com.google.common.collect.Collections2;
import com.google.common.collect.Lists;

/** List combinations. */
public class Combinatorics {

	/** All elements of the lists, in order, repeats kept. */
	@SafeVarargs
	public static <T> List<T> union(List<? extends T>... lists) {
		List<T> result = new ArrayList<>();
		for (List<? extends T> list : lists) {
			result.addAll(list);
		}
		return result;
	}

	/** All orderings of the elements. */
	public static <T> List<List<T>> permutations(List<T> elements) {
		return new ArrayList<>(Collections2.permutations(elements));
	}

	/** Every way to pick one element from each list, the first list varying slowest. */
	public static <T> Stream<List<T>> cartesianProductStream(List<? extends List<? extends T>> lists) {
		return Lists.<T>cartesianProduct(lists).stream();
	}
}
