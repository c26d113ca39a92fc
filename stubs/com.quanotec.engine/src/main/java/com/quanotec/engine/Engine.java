// Stand-in for the simulation kernel library (not available): only the members this program calls,
// written from its callers.
package com.quanotec.engine;

import com.quanotec.utils.time.Timeable;

import java.time.LocalDateTime;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.PriorityQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Discrete-event engine: a queue of events in model time. Model time is a double counted in the
 * time unit from the begin date (by default hours from the start of the current day).
 * {@link #runFastest()} runs the queue on the calling thread; {@link #run()} runs it on a thread of
 * its own, paced by the time scale (model time per second of real time) unless in fast mode: while
 * it waits for the next event, model time moves on with the clock, so the animation moves too. A
 * run that stops once the engine's model has met its end criteria is over, as after {@link #end()}.
 * Each event runs under the event lock, which views on other threads hold while they read the model.
 */
public class Engine implements Timeable {

	private final PriorityQueue<Event> queue = new PriorityQueue<>((a, b) -> a.time != b.time
			? Double.compare(a.time, b.time)
			: a.sequence != b.sequence ? Integer.compare(a.sequence, b.sequence) : Long.compare(a.order, b.order));
	private long nextOrder;
	private volatile double time;
	private LocalDateTime beginDate = LocalDateTime.now().truncatedTo(ChronoUnit.DAYS);
	private ChronoUnit timeUnit = ChronoUnit.HOURS;
	private double timeScale = 1;
	private volatile boolean fastMode;
	private volatile boolean running;
	private volatile boolean stopRequested;
	private Thread runner;
	private boolean catchExceptions;
	private final List<Exception> exceptions = new CopyOnWriteArrayList<>();
	private final List<Runnable> stateChangedHandlers = new CopyOnWriteArrayList<>();
	/** Fair, so that a view waiting for it gets it between two events of a fast run. */
	private final ReentrantLock eventLock = new ReentrantLock(true);
	/** The model built last on this engine, whose end criteria end a run. */
	volatile Model model;

	public Engine() {
	}

	// ---- time and calendar

	public double time() {
		return time;
	}

	public LocalDateTime date() {
		return timeToDate(time);
	}

	@Override
	public LocalDateTime beginDate() {
		return beginDate;
	}

	@Override
	public ChronoUnit timeUnit() {
		return timeUnit;
	}

	public void setTemporal(LocalDateTime beginDate, ChronoUnit timeUnit) {
		this.beginDate = beginDate;
		this.timeUnit = timeUnit;
	}

	// ---- scheduling

	/**
	 * Schedules the action at the model time; a time a rounding error before now (at most a
	 * millionth of a second) counts as now, an earlier one is refused.
	 */
	public Event scheduleAbsolute(double time, int sequence, Runnable action) {
		if (time < this.time && time >= this.time - 1e-6 * second())
			time = this.time;
		if (time < this.time)
			throw new IllegalArgumentException("Event time " + time + " is before the model time " + this.time);
		Event event = new Event(time, sequence, nextOrder++, action);
		boolean first;
		synchronized (queue) {
			first = queue.isEmpty();
			queue.add(event);
		}
		// a new model's first event: the tool bar offers Run again
		if (first && !running)
			fireStateChanged();
		return event;
	}

	public Event scheduleAbsolute(double time, Runnable action) {
		return scheduleAbsolute(time, 0, action);
	}

	public Event scheduleRelative(double delay, int sequence, Runnable action) {
		return scheduleAbsolute(time + delay, sequence, action);
	}

	public Event scheduleRelative(double delay, Runnable action) {
		return scheduleRelative(delay, 0, action);
	}

	/** Stops the run when model time reaches the time; the message names the reason. */
	public Event scheduleStop(double time, int sequence, String message) {
		return scheduleAbsolute(time, sequence, this::stop);
	}

	public Event scheduleStop(double time, String message) {
		return scheduleStop(time, 0, message);
	}

	// ---- running

	public boolean isRunning() {
		return running;
	}

	/** Whether events wait to run, so that a run would move the model on. */
	public boolean hasScheduledEvents() {
		synchronized (queue) {
			return queue.stream().anyMatch(event -> event.status == Event.Status.SCHEDULED);
		}
	}

	public void setFastMode(boolean fastMode) {
		this.fastMode = fastMode;
	}

	public double timeScale() {
		return timeScale;
	}

	/** Model time that passes in one second of real time when not in fast mode. */
	public void setTimeScale(double timeScale) {
		this.timeScale = timeScale;
	}

	public boolean catchExceptions() {
		return catchExceptions;
	}

	/** When set, an exception thrown by an event stops the run and is kept in getExceptions(). */
	public void setCatchExceptions(boolean catchExceptions) {
		this.catchExceptions = catchExceptions;
	}

	/** Held while an event runs (not while the engine waits for the next one). */
	public Lock eventLock() {
		return eventLock;
	}

	public List<Exception> getExceptions() {
		return Collections.unmodifiableList(exceptions);
	}

	public void addStateChangedHandler(Runnable handler) {
		stateChangedHandlers.add(handler);
	}

	public void removeStateChangedHandler(Runnable handler) {
		stateChangedHandlers.remove(handler);
	}

	/** Runs the events on the calling thread, as fast as possible, until stopped or none are left. */
	public void runFastest() {
		boolean fast = fastMode;
		fastMode = true;
		try {
			execute();
		} finally {
			fastMode = fast;
		}
	}

	/** With fastest set, as {@link #runFastest()}: on the calling thread, until done; else as {@link #run()}. */
	public void run(boolean fastest) {
		if (fastest)
			runFastest();
		else
			run();
	}

	/** Runs the events on a thread of its own; returns at once. */
	public synchronized void run() {
		if (running)
			return;
		runner = new Thread(this::execute, "engine");
		runner.setDaemon(true);
		running = true;
		runner.start();
	}

	/** Stops after the current event; called from an event, it stops the run when that event ends. */
	public void stop() {
		stopRequested = true;
	}

	/** Stops, forgets all events and sets model time to zero; a new model's run is paced again. */
	public void reset() {
		end();
		time = 0;
		fastMode = false;
	}

	/** Stops and forgets all events: the run is over, model time stays where it stopped. */
	public void end() {
		stop();
		Thread thread = runner;
		if (thread != null && thread != Thread.currentThread()) {
			try {
				thread.join();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
		synchronized (queue) {
			queue.clear();
		}
		exceptions.clear();
		fireStateChanged();
	}

	private void execute() {
		running = true;
		stopRequested = false;
		exceptions.clear();
		fireStateChanged();
		try {
			while (!stopRequested) {
				Event event;
				synchronized (queue) {
					event = queue.poll();
				}
				if (event == null)
					break;
				if (event.status != Event.Status.SCHEDULED)
					continue;
				waitFor(event.time);
				if (stopRequested) {
					// paused while waiting: the event stays for the next run
					synchronized (queue) {
						queue.add(event);
					}
					break;
				}
				eventLock.lock();
				try {
					time = event.time;
					event.status = Event.Status.EXECUTED;
					event.action.run();
				} catch (RuntimeException e) {
					if (!catchExceptions)
						throw e;
					exceptions.add(e);
					break;
				} finally {
					eventLock.unlock();
				}
			}
			// the model met its end criteria and stopped the run: the run is over, as after end()
			Model last = model;
			if (last != null && last.isSimulationEndCriteriaMet()) {
				synchronized (queue) {
					queue.clear();
				}
			}
		} finally {
			running = false;
			runner = null;
			fireStateChanged();
		}
	}

	/** Moves model time on at the time scale until the event's time, unless stopped or in fast mode. */
	private void waitFor(double eventTime) {
		long wall = System.nanoTime();
		while (!stopRequested && !fastMode && timeScale > 0 && time < eventTime) {
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				return;
			}
			long now = System.nanoTime();
			time = Math.min(eventTime, time + (now - wall) / 1e9 * timeScale);
			wall = now;
		}
	}

	private void fireStateChanged() {
		new ArrayList<>(stateChangedHandlers).forEach(Runnable::run);
	}
}
