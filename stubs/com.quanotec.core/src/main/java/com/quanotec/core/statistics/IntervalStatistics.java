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
 * Accepting an interval closes the current one (the close handler runs while it is still the
 * current one) and makes the new one current; null only closes. The time covered per key is kept
 * in full; at most maxIntervalsCount closed interval objects are kept, the oldest dropped first.
 */
public class IntervalStatistics<I extends Interval, K> {

	private final Function<? super I, ? extends K> keyExtractor;
	private final Consumer<? super I> closeHandler;
	private final int maxIntervalsCount;
	private final LinkedList<I> closedIntervals = new LinkedList<>();
	/** Per key, the time covered by the closed intervals, as pieces in increasing order. */
	private final Map<K, List<Interval>> closedPiecesByKeys = new LinkedHashMap<>();
	private final Accumulator<K> closedLengthByKeys = new Accumulator<>();
	private I current;
	/** The interval whose close handler is running: it stays current for the handler, and is closed once. */
	private I closing;

	public IntervalStatistics(Function<? super I, ? extends K> keyExtractor, Consumer<? super I> closeHandler,
			int maxIntervalsCount) {
		this.keyExtractor = keyExtractor;
		this.closeHandler = closeHandler;
		this.maxIntervalsCount = maxIntervalsCount;
	}

	public void accept(I interval) {
		if (current != null && current != closing) {
			I closed = current;
			closing = closed;
			closeHandler.accept(closed);
			closing = null;
			K key = keyExtractor.apply(closed);
			addPiece(closedPiecesByKeys.computeIfAbsent(key, k -> new ArrayList<>()), closed);
			closedLengthByKeys.add(key, closed.length());
			closedIntervals.add(closed);
			while (closedIntervals.size() > maxIntervalsCount) {
				closedIntervals.removeFirst();
			}
		}
		current = interval;
	}

	/** Appends the interval, joining it to the last piece when they touch; pieces stay in order. */
	private static void addPiece(List<Interval> pieces, Interval interval) {
		if (interval.isEmpty()) {
			return;
		}
		Interval last = pieces.isEmpty() ? null : pieces.get(pieces.size() - 1);
		if (last == null || interval.min() > last.max()) {
			pieces.add(Interval.of(interval.min(), interval.max()));
		} else if (interval.min() >= last.min()) {
			pieces.set(pieces.size() - 1, Interval.of(last.min(), Math.max(last.max(), interval.max())));
		} else {
			List<Interval> all = new ArrayList<>(pieces);
			all.add(interval);
			pieces.clear();
			pieces.addAll(new IntervalSet(all).intervals());
		}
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
		Map<K, List<Interval>> pieces = new LinkedHashMap<>();
		closedPiecesByKeys.forEach((k, p) -> pieces.put(k, new ArrayList<>(p)));
		if (current != null) {
			pieces.computeIfAbsent(keyExtractor.apply(current), k -> new ArrayList<>()).add(Interval.of(current.min(), current.max()));
		}
		List<Pair<K, IntervalSet>> result = new ArrayList<>();
		pieces.forEach((k, p) -> result.add(Pair.of(k, new IntervalSet(p))));
		return result;
	}

	/** The time covered by all intervals, with or without the current one. */
	public IntervalSet intervalSet(boolean includeCurrent) {
		List<Interval> all = new ArrayList<>();
		closedPiecesByKeys.values().forEach(all::addAll);
		IntervalSet result = new IntervalSet(all);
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
