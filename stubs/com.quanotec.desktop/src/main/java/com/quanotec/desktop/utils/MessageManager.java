/* Stand-in for the desktop UI library, which is not available: written from the callers in the parts. */
package com.quanotec.desktop.utils;

import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import jakarta.annotation.PreDestroy;

import org.eclipse.e4.core.contexts.ContextInjectionFactory;
import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.e4.ui.model.application.MApplication;
import org.eclipse.e4.ui.model.application.descriptor.basic.MPartDescriptor;
import org.eclipse.e4.ui.model.application.ui.MElementContainer;
import org.eclipse.e4.ui.model.application.ui.basic.MPart;
import org.eclipse.e4.ui.model.application.ui.basic.MPartStack;
import org.eclipse.e4.ui.model.application.ui.basic.MWindow;
import org.eclipse.e4.ui.workbench.IWorkbench;
import org.eclipse.e4.ui.workbench.modeling.EModelService;
import org.eclipse.e4.ui.workbench.modeling.EPartService;
import org.eclipse.swt.widgets.Display;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.framework.FrameworkUtil;
import org.osgi.framework.ServiceReference;
import org.osgi.framework.ServiceRegistration;
import org.osgi.service.event.Event;
import org.osgi.service.event.EventAdmin;
import org.osgi.service.event.EventConstants;
import org.osgi.service.event.EventHandler;

/**
 * The message bus between parts, over the OSGi event admin that the workbench's event broker uses,
 * so that a message sent here reaches the broker's subscribers and the broker's (and the event
 * admin's) events of a subscribed topic reach the subscribers here; the message is the event's
 * data. {@link #send} delivers now, {@link #post} later and also keeps the message as the topic's
 * pending message, which a part subscribing with {@code pending} receives at once (so a part
 * opened after a model was shown still shows it), until {@link #clearPendingMessages}. Without an
 * event admin the messages go straight to the subscribers here. Handlers run on the UI thread.
 * A part injects the bus through its context's view ({@link #forContext}), so its subscriptions end
 * when the part is disposed.
 *
 * A part is shown with an object: the object is the part's object while the part is created, so its
 * post-construct reads it; the workbench then replaces it with the part itself.
 */
public class MessageManager {
	private static final String DATA = "org.eclipse.e4.data";

	private record Subscription(String topic, Consumer<Object> handler, boolean once, MessageManager owner) {
	}

	private final BundleContext context;
	private final List<Subscription> subscriptions;
	private final Map<String, Object> pending;
	private final Map<String, ServiceRegistration<EventHandler>> topics;

	/** The context is that of the bundle that registers the bus; null outside a framework. */
	public MessageManager(BundleContext context) {
		this.context = context;
		subscriptions = new CopyOnWriteArrayList<>();
		pending = new HashMap<>();
		topics = new HashMap<>();
	}

	private MessageManager(MessageManager bus) {
		context = bus.context;
		subscriptions = bus.subscriptions;
		pending = bus.pending;
		topics = bus.topics;
	}

	/** The bus as a part's e4 context sees it: what is subscribed through it ends when the context is disposed. */
	public MessageManager forContext(IEclipseContext eclipseContext) {
		MessageManager view = new MessageManager(this);
		ContextInjectionFactory.inject(view, eclipseContext);
		return view;
	}

	@PreDestroy
	void unsubscribeAll() {
		subscriptions.removeIf(s -> s.owner() == this);
	}

	@SuppressWarnings("unchecked")
	public <T> void subscribe(String topic, Consumer<T> handler, boolean pendingToo) {
		add(new Subscription(topic, (Consumer<Object>) handler, false, this));
		Object message;
		synchronized (pending) {
			if (!pendingToo || !pending.containsKey(topic)) return;
			message = pending.get(topic);
		}
		deliver(new Subscription(topic, (Consumer<Object>) handler, false, this), message);
	}

	public <T> void subscribe(String topic, Consumer<T> handler) {
		subscribe(topic, handler, false);
	}

	/** The handler receives the next message of the topic only. */
	@SuppressWarnings("unchecked")
	public <T> void subscribeOnce(String topic, Consumer<T> handler) {
		add(new Subscription(topic, (Consumer<Object>) handler, true, this));
	}

	public void unsubscribe(Consumer<?> handler) {
		subscriptions.removeIf(s -> s.handler() == handler);
	}

	private void add(Subscription subscription) {
		subscriptions.add(subscription);
		synchronized (topics) {
			if (context != null && !topics.containsKey(subscription.topic()))
				topics.put(subscription.topic(), context.registerService(EventHandler.class, e -> dispatch(e.getTopic(), e.getProperty(DATA)),
						new Hashtable<>(Map.of(EventConstants.EVENT_TOPIC, subscription.topic()))));
		}
	}

	/** Hands the message to the topic's subscribers now. */
	public void send(String topic, Object message) {
		EventAdmin admin = eventAdmin();
		if (admin != null) admin.sendEvent(event(topic, message));
		else dispatch(topic, message);
	}

	/** Hands the message to the topic's subscribers soon, and keeps it as the topic's pending message. */
	public void post(String topic, Object message) {
		synchronized (pending) {
			pending.put(topic, message);
		}
		EventAdmin admin = eventAdmin();
		if (admin != null) admin.postEvent(event(topic, message));
		else dispatch(topic, message);
	}

	public void clearPendingMessages() {
		synchronized (pending) {
			pending.clear();
		}
	}

	private static Event event(String topic, Object message) {
		Map<String, Object> properties = new HashMap<>();
		if (message != null) properties.put(DATA, message);
		return new Event(topic, properties);
	}

	private EventAdmin eventAdmin() {
		ServiceReference<EventAdmin> reference = context == null ? null : context.getServiceReference(EventAdmin.class);
		return reference == null ? null : context.getService(reference);
	}

	private void dispatch(String topic, Object message) {
		for (Subscription s : subscriptions) {
			if (!s.topic().equals(topic)) continue;
			if (s.once() && !subscriptions.remove(s)) continue;
			deliver(s, message);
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

	/**
	 * Shows a new part of the class with the object in the window, in the first of the stacks found there; the part
	 * takes the label of the application model's part descriptor of its class.
	 */
	public MPart showPart(Class<?> partClass, Object object, MWindow window, String... partStackIds) {
		MApplication application = application();
		EModelService models = application.getContext().get(EModelService.class);
		EPartService parts = (window != null && window.getContext() != null ? window.getContext() : application.getContext()).get(EPartService.class);
		MPart part = models.createModelElement(MPart.class);
		part.setContributionURI(implementationURI(application, partClass));
		MPartDescriptor descriptor = application.getDescriptors().stream()
				.filter(d -> part.getContributionURI().equals(d.getContributionURI())).findFirst().orElse(null);
		// The descriptor's label (a %key) with its contributor, so the tab reads in the chosen language.
		part.setLabel(descriptor != null ? descriptor.getLabel() : partClass.getSimpleName());
		if (descriptor != null) part.setContributorURI(descriptor.getContributorURI());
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

	/** The class's own URI, or for an abstract class that of the part in the application model that extends it. */
	private String implementationURI(MApplication application, Class<?> partClass) {
		if (!Modifier.isAbstract(partClass.getModifiers())) return contributionURI(partClass);
		for (MPartDescriptor descriptor : application.getDescriptors()) {
			String[] uri = String.valueOf(descriptor.getContributionURI()).replace("bundleclass://", "").split("/", 2);
			for (Bundle bundle : context.getBundles()) {
				if (uri.length < 2 || !uri[0].equals(bundle.getSymbolicName())) continue;
				try {
					Class<?> found = bundle.loadClass(uri[1]);
					if (found != partClass && partClass.isAssignableFrom(found)) return descriptor.getContributionURI();
				} catch (ClassNotFoundException | NoClassDefFoundError e) {
					// not a class of that bundle: look further
				}
			}
		}
		return contributionURI(partClass);
	}

	private static String contributionURI(Class<?> partClass) {
		return "bundleclass://" + FrameworkUtil.getBundle(partClass).getSymbolicName() + "/" + partClass.getName();
	}

	private MApplication application() {
		if (context == null) throw new IllegalStateException("No workbench is running");
		ServiceReference<IWorkbench> reference = context.getServiceReference(IWorkbench.class);
		if (reference == null) throw new IllegalStateException("No workbench is running");
		return context.getService(reference).getApplication();
	}
}
