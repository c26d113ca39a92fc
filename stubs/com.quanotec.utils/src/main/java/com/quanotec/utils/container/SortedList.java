// Stand-in for the com.quanotec.utils library, which is not available: only the members this program calls,
// written from its callers.
package com.quanotec.utils.container;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/** A list kept sorted by its comparator; equal elements keep their insertion order. */
public class SortedList<T> extends AbstractList<T> {

	private final List<T> elements = new ArrayList<>();
	private final Comparator<? super T> comparator;

	public SortedList(Comparator<? super T> comparator) {
		this.comparator = comparator;
	}

	@Override
	public boolean add(T element) {
		int index = Collections.binarySearch(elements, element, comparator);
		if (index < 0) {
			index = -index - 1;
		}
		while (index < elements.size() && comparator.compare(elements.get(index), element) == 0) {
			index++;
		}
		elements.add(index, element);
		modCount++;
		return true;
	}

	@Override
	public T get(int index) {
		return elements.get(index);
	}

	@Override
	public T remove(int index) {
		modCount++;
		return elements.remove(index);
	}

	@Override
	public int size() {
		return elements.size();
	}
}
