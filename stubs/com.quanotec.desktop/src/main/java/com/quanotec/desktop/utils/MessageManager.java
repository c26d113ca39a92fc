/* Stand-in for the desktop UI library, which is not available: written from the callers in the parts. */
package com.quanotec.desktop.utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import org.eclipse.e4.ui.model.application.MApplication;
import org.eclipse.e4.ui.model.application.ui.MElementContainer;
import org.eclipse.e4.ui.model.application.ui.basic.MPart;
import org.eclipse.e4.ui.model.application.ui.basic.MPartStack;
import org.eclipse.e4.ui.model.application.ui.basic.MWindow;
import org.eclipse.e4.ui.workbench.IWorkbench;
import org.eclipse.e4.ui.workbench.modeling.EModelService;
import org.eclipse.e4.ui.workbench.modeling.EPartService;
import org.eclipse.swt.widgets.Display;
import org.osgi.framework.BundleContext;
import org.osgi.framework.FrameworkUtil;
import org.osgi.framework.ServiceReference;

/**
 * The message bus between parts, and the opening of parts. {@link #send} hands a message to the
 * subscribers of its topic now; {@link #post} also keeps it as the topic's pending message, which a
 * part subscribing later with {@code pending} receives at once (so a part opened after a model was
 * shown still shows it), until {@link #clearPendingMessages}. Handlers run on the UI thread.
 *
 * A part is shown with an object: the object is the part's object while the part is created, so its
 * post-construct reads it; the workbench then replaces it with the part itself.
 */
public class MessageManager {
	private record Subscription(String topic, Consumer<Object> handler, boolean once) {
	}

	private final List<Subscription> subscriptions = new CopyOnWriteArrayList<>();
	private final Map<String, Object> pending = new HashMap<>();

	@SuppressWarnings("unchecked")
	public <T> void subscribe(String topic, Consumer<T> handler, boolean pendingToo) {
		subscriptions.add(new Subscription(topic, (Consumer<Object>) handler, false));
		Object message;
		synchronized (pending) {
			if (!pendingToo || !pending.containsKey(topic)) return;
			message = pending.get(topic);
		}
		deliver(new Subscription(topic, (Consumer<Object>) handler, false), message);
	}

	public <T> void subscribe(String topic, Consumer<T> handler) {
		subscribe(topic, handler, false);
	}

	/** The handler receives the next message of the topic only. */
	@SuppressWarnings("unchecked")
	public <T> void subscribeOnce(String topic, Consumer<T> handler) {
		subscriptions.add(new Subscription(topic, (Consumer<Object>) handler, true));
	}

	public void unsubscribe(Consumer<?> handler) {
		subscriptions.removeIf(s -> s.handler() == handler);
	}

	/** Hands the message to the topic's subscribers now. */
	public void send(String topic, Object message) {
		for (Subscription s : subscriptions) {
			if (!s.topic().equals(topic)) continue;
			if (s.once()) subscriptions.remove(s);
			deliver(s, message);
		}
	}

	/** Sends the message and keeps it as the topic's pending message. */
	public void post(String topic, Object message) {
		synchronized (pending) {
			pending.put(topic, message);
		}
		send(topic, message);
	}

	public void clearPendingMessages() {
		synchronized (pending) {
			pending.clear();
		}
	}

	private void deliver(Subscription s, Object message) {
		Runnable run = () -> {
			try {
				s.handler().accept(message);
			} catch (RuntimeException e) {
				System.err.println("Handler of " + s.topic() + " failed: " + e);
				e.printStackTrace();
			}
		};
		Display display = Display.getDefault();
		if (display.getThread() == Thread.currentThread()) run.run();
		else display.asyncExec(run);
	}

	/** Shows a new part of the class with the object, in the first of the part stacks found. */
	public MPart showPart(Class<?> partClass, Object object, String... partStackIds) {
		return showPart(partClass, object, null, partStackIds);
	}

	/** Shows a new part of the class with the object in the window, in the first of the stacks found there. */
	public MPart showPart(Class<?> partClass, Object object, MWindow window, String... partStackIds) {
		MApplication application = application();
		EModelService models = application.getContext().get(EModelService.class);
		EPartService parts = (window != null && window.getContext() != null ? window.getContext() : application.getContext()).get(EPartService.class);
		MPart part = models.createModelElement(MPart.class);
		part.setContributionURI(contributionURI(partClass));
		part.setLabel(partClass.getSimpleName());
		part.setCloseable(true);
		part.setObject(object);
		MElementContainer<?> scope = window != null ? window : application;
		MPartStack stack = null;
		for (String id : partStackIds) {
			if (models.find(id, scope) instanceof MPartStack found) {
				stack = found;
				break;
			}
		}
		if (stack == null && window != null) {
			List<MPartStack> stacks = models.findElements(window, null, MPartStack.class, null);
			stack = stacks.isEmpty() ? null : stacks.getFirst();
		}
		if (stack != null) stack.getChildren().add(part);
		return parts.showPart(part, EPartService.PartState.ACTIVATE);
	}

	/** Activates the open part of the class; opens one when there is none. */
	public void activatePart(Class<?> partClass) {
		MApplication application = application();
		EModelService models = application.getContext().get(EModelService.class);
		List<MPart> open = new ArrayList<>(models.findElements(application, MPart.class, EModelService.ANYWHERE,
				e -> contributionURI(partClass).equals(((MPart) e).getContributionURI())));
		if (open.isEmpty()) showPart(partClass, null);
		else application.getContext().get(EPartService.class).showPart(open.getFirst(), EPartService.PartState.ACTIVATE);
	}

	public void hidePart(MPart part) {
		application().getContext().get(EPartService.class).hidePart(part);
	}

	private static String contributionURI(Class<?> partClass) {
		return "bundleclass://" + FrameworkUtil.getBundle(partClass).getSymbolicName() + "/" + partClass.getName();
	}

	private static MApplication application() {
		BundleContext context = FrameworkUtil.getBundle(MessageManager.class).getBundleContext();
		ServiceReference<IWorkbench> reference = context.getServiceReference(IWorkbench.class);
		if (reference == null) throw new IllegalStateException("No workbench is running");
		return context.getService(reference).getApplication();
	}
}
