// Stand-in for the view updater library (not available): only the members this program calls,
// written from its callers.
package com.quanotec.viewupdater.service;

import com.quanotec.engine.Engine;

import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Lock;
import java.util.function.Supplier;

import org.eclipse.swt.widgets.Display;

/**
 * Redraws the registered views on the UI thread, a number of times per second, whenever the
 * engine's model time has moved or its state has changed (a run began or ended, or the engine was
 * reset for a new model) since the view's last update (or at once on a forced update). A
 * view is dropped once it is disposed; a view that is not visible is skipped and catches up once
 * it is visible again, even when model time has stopped. With no views left the updater stops
 * (its timer ends and it no longer follows the engine) until a view is added. The views read the
 * model under the engine's event lock, so never while one of its events runs; when the current
 * event does not end within one period, the update is skipped (the engine's thread might be
 * waiting for the UI thread).
 */
public class SimulationViewUpdater {
	private static class View {
		final Runnable update;
		final Supplier<Boolean> visible, disposed;
		/** The model time and the count of the engine's state changes the view was last updated at. */
		double time = Double.NaN;
		long changes = -1;

		View(Runnable update, Supplier<Boolean> visible, Supplier<Boolean> disposed) {
			this.update = update;
			this.visible = visible;
			this.disposed = disposed;
		}
	}

	private final Supplier<Engine> engine;
	private final int period;
	private final List<View> views = new CopyOnWriteArrayList<>();
	private Display display;
	private Engine followed;
	private volatile long changes;
	private final Runnable countChange = () -> changes++;

	public SimulationViewUpdater(Engine engine, int updatesPerSecond) {
		this(() -> engine, updatesPerSecond);
	}

	SimulationViewUpdater(Supplier<Engine> engine, int updatesPerSecond) {
		this.engine = engine;
		this.period = Math.max(1, 1000 / Math.max(1, updatesPerSecond));
	}

	/**
	 * Adds a view that has updateView() (called on each update) and isDisposed(), as the
	 * animation views and the tables have.
	 */
	public void addView(Object view) {
		Method update = method(view, "updateView"), disposed = method(view, "isDisposed");
		addView(() -> invoke(update, view), () -> Boolean.TRUE.equals(invoke(disposed, view)));
	}

	public void addView(Runnable update, Supplier<Boolean> disposed) {
		addView(update, () -> true, disposed);
	}

	public void addView(Runnable update, Supplier<Boolean> visible, Supplier<Boolean> disposed) {
		views.add(new View(update, visible, disposed));
		start();
	}

	/** Updates the visible views now if forced or if model time has moved since their last update. */
	public void update(boolean force) {
		Display current = Display.getCurrent();
		if (current == null) {
			Display d = display != null ? display : Display.getDefault();
			if (!d.isDisposed())
				d.asyncExec(() -> update(force));
			return;
		}
		Engine e = engine.get();
		if (e != null && e != followed) {
			followed = e;
			e.addStateChangedHandler(countChange);
		}
		Lock lock = e == null ? null : e.eventLock();
		try {
			if (lock != null && !lock.tryLock(period, TimeUnit.MILLISECONDS))
				return;
		} catch (InterruptedException ex) {
			Thread.currentThread().interrupt();
			return;
		}
		try {
			updateViews(force, e);
		} finally {
			if (lock != null)
				lock.unlock();
		}
	}

	private void updateViews(boolean force, Engine e) {
		double time = e == null ? Double.NaN : e.time();
		long changes = this.changes;
		for (View view : views) {
			if (Boolean.TRUE.equals(view.disposed.get())) {
				views.remove(view);
				continue;
			}
			if ((force || Double.compare(time, view.time) != 0 || changes != view.changes)
					&& !Boolean.FALSE.equals(view.visible.get())) {
				view.time = time;
				view.changes = changes;
				view.update.run();
			}
		}
	}

	private void start() {
		if (display != null || Display.getCurrent() == null)
			return;
		display = Display.getCurrent();
		display.timerExec(period, new Runnable() {
			@Override
			public void run() {
				if (display.isDisposed())
					return;
				update(false);
				if (views.isEmpty())
					stop();
				else
					display.timerExec(period, this);
			}
		});
	}

	private void stop() {
		display = null;
		if (followed != null)
			followed.removeStateChangedHandler(countChange);
		followed = null;
	}

	private static Method method(Object view, String name) {
		try {
			return view.getClass().getMethod(name);
		} catch (NoSuchMethodException e) {
			throw new IllegalArgumentException(view.getClass().getName() + " has no " + name + "()", e);
		}
	}

	private static Object invoke(Method method, Object view) {
		try {
			return method.invoke(view);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}
}
