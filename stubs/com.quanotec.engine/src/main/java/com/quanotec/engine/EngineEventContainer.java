// Stand-in for the simulation kernel library (not available): only the members this program calls,
// written from its callers.
package com.quanotec.engine;

import com.quanotec.utils.Pair;
import com.quanotec.utils.time.TimeSeries;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Consumer;

/**
 * Values that occur at the instants of time series. After {@link #initialize()} each occurrence is
 * scheduled on the engine (with the container's sequence) and handed to the handlers; the
 * occurrences can also be queried by time.
 */
public class EngineEventContainer<T> {

	/** Occurrences are scheduled a window of this many days ahead at a time. */
	private static final int WINDOW_DAYS = 7;
	/** Searches for previous or next occurrences give up after this many days. */
	private static final double SEARCH_LIMIT_DAYS = 3660;

	private final Engine engine;
	private final int sequence;
	private final List<Pair<T, TimeSeries>> events = new ArrayList<>();
	private final List<Consumer<T>> handlers = new ArrayList<>();
	private boolean initialized;

	public EngineEventContainer(Engine engine) {
		this(engine, 0);
	}

	public EngineEventContainer(Engine engine, int sequence) {
		this.engine = engine;
		this.sequence = sequence;
	}

	public void addEvent(T value, TimeSeries timeSeries) {
		addEvents(List.of(Pair.of(value, timeSeries)));
	}

	public void addEvents(List<Pair<T, TimeSeries>> newEvents) {
		events.addAll(newEvents);
		if (initialized)
			newEvents.forEach(e -> scheduleWindow(e, engine.time(), engine.time() + WINDOW_DAYS * engine.day()));
	}

	public void addHandler(Consumer<T> handler) {
		handlers.add(handler);
	}

	/** Schedules the occurrences from the current model time on. */
	public void initialize() {
		initialized = true;
		scheduleFrom(engine.time());
	}

	private void scheduleFrom(double begin) {
		double end = begin + WINDOW_DAYS * engine.day();
		events.forEach(e -> scheduleWindow(e, begin, end));
		if (!getNextEvents(end, true).isEmpty())
			engine.scheduleAbsolute(end, sequence, () -> scheduleFrom(end));
	}

	private void scheduleWindow(Pair<T, TimeSeries> event, double begin, double end) {
		for (double time : times(event.second, begin, end, true, false))
			engine.scheduleAbsolute(time, sequence, () -> handlers.forEach(h -> h.accept(event.first)));
	}

	private static List<Double> times(TimeSeries timeSeries, double begin, double end, boolean includeBegin,
			boolean includeEnd) {
		List<Double> result = new ArrayList<>();
		for (double time : timeSeries.getInstantsTimes(begin, Math.nextUp(end)))
			if ((time > begin || includeBegin && time == begin) && (time < end || includeEnd && time == end))
				result.add(time);
		return result;
	}

	/** The values with their time series. */
	public List<Pair<T, TimeSeries>> getEvents() {
		return List.copyOf(events);
	}

	/** The occurrences in the interval, in time order. */
	public List<Pair<T, Double>> getEvents(double begin, double end, boolean includeBegin, boolean includeEnd) {
		List<Pair<T, Double>> result = new ArrayList<>();
		for (Pair<T, TimeSeries> event : events)
			for (double time : times(event.second, begin, end, includeBegin, includeEnd))
				result.add(Pair.of(event.first, time));
		result.sort(Comparator.comparingDouble(p -> p.second));
		return result;
	}

	/** The occurrences in [begin, end). */
	public List<Pair<T, Double>> getEvents(double begin, double end) {
		return getEvents(begin, end, true, false);
	}

	/** The occurrences at the latest instant at or before the time (empty if there is none). */
	public List<Pair<T, Double>> getPreviousEvents(double time) {
		for (double window = engine.day(); window <= SEARCH_LIMIT_DAYS * engine.day(); window *= 2) {
			List<Pair<T, Double>> found = getEvents(time - window, time, true, true);
			if (!found.isEmpty()) {
				double latest = found.getLast().second;
				return found.stream().filter(p -> p.second == latest).toList();
			}
		}
		return List.of();
	}

	/** The occurrences at the earliest instant after (or, if inclusive, at) the time. */
	public List<Pair<T, Double>> getNextEvents(double time, boolean inclusive) {
		for (double window = engine.day(); window <= SEARCH_LIMIT_DAYS * engine.day(); window *= 2) {
			List<Pair<T, Double>> found = getEvents(time, time + window, inclusive, true);
			if (!found.isEmpty()) {
				double earliest = found.getFirst().second;
				return found.stream().filter(p -> p.second == earliest).toList();
			}
		}
		return List.of();
	}
}
