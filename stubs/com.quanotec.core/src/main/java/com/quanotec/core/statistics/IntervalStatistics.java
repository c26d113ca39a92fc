// Stand-in for the com.quanotec.core library, which is not available: only the members this program calls,
// written from its callers.
package com.quanotec.core.statistics;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.function.Function;

import com.quanotec.core.intervals.Interval;
import com.quanotec.core.intervals.IntervalSet;
import com.quanotec.utils.Pair;
import com.quanotec.utils.container.Accumulator;

/**
 * Records consecutive intervals (such as the states of a machine over time), each under a key.
 * Accepting an interval closes the current one (the close handler runs) and makes the new one
 * current; null only closes. The time covered per key is kept in full; at most maxIntervalsCount
 * closed interval objects are kept, the oldest dropped first.
 */
public class IntervalStatistics<I extends Interval, K> {

	private final Function<? super I, ? extends K> keyExtractor;
	private final Consumer<? super I> closeHandler;
	private final int maxIntervalsCount;
	private final LinkedList<I> closedIntervals = new LinkedList<>();
	private final Map<K, IntervalSet> closedSetsByKeys = new LinkedHashMap<>();
	private final Accumulator<K> closedLengthByKeys = new Accumulator<>();
	private I current;

	public IntervalStatistics(Function<? super I, ? extends K> keyExtractor, Consumer<? super I> closeHandler,
			int maxIntervalsCount) {
		this.keyExtractor = keyExtractor;
		this.closeHandler = closeHandler;
		this.maxIntervalsCount = maxIntervalsCount;
	}

	public void accept(I interval) {
		if (current != null) {
			I closed = current;
			current = null;
			closeHandler.accept(closed);
			K key = keyExtractor.apply(closed);
			closedSetsByKeys.merge(key, IntervalSet.of(Interval.of(closed.min(), closed.max())), IntervalSet::union);
			closedLengthByKeys.add(key, closed.length());
			closedIntervals.add(closed);
			while (closedIntervals.size() > maxIntervalsCount) {
				closedIntervals.removeFirst();
			}
		}
		current = interval;
	}

	public I currentInterval() {
		return current;
	}

	/** The kept closed intervals followed by the current one. */
	public List<I> intervals() {
		List<I> result = new ArrayList<>(closedIntervals);
		if (current != null) {
			result.add(current);
		}
		return result;
	}

	/** The time covered per key, the current interval included. */
	public List<Pair<K, IntervalSet>> intervalSetsByKeys() {
		Map<K, IntervalSet> sets = new LinkedHashMap<>(closedSetsByKeys);
		if (current != null) {
			sets.merge(keyExtractor.apply(current), IntervalSet.of(Interval.of(current.min(), current.max())), IntervalSet::union);
		}
		List<Pair<K, IntervalSet>> result = new ArrayList<>();
		sets.forEach((k, s) -> result.add(Pair.of(k, s)));
		return result;
	}

	/** The time covered by all intervals, with or without the current one. */
	public IntervalSet intervalSet(boolean includeCurrent) {
		IntervalSet result = new IntervalSet(closedSetsByKeys.values());
		return includeCurrent && current != null ? result.union(Interval.of(current.min(), current.max())) : result;
	}

	public IntervalSet totalIntervalSet() {
		return intervalSet(true);
	}

	/** The length covered per key, the current interval included. */
	public Accumulator<K> totalLengthByKeys() {
		Accumulator<K> result = closedLengthByKeys.getCopy();
		if (current != null) {
			result.add(keyExtractor.apply(current), current.length());
		}
		return result;
	}
}
