/*
 * Records every sent event in order and hands it at once to the handlers subscribed to that exact
 * topic, with post doing the same as send. Tests subscribe handlers or run code that sends, then
 * read the latest data for a topic with lastSent.
 */
package com.quanotec.minetwin.application;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.e4.core.services.events.IEventBroker;
import org.osgi.service.event.Event;
import org.osgi.service.event.EventHandler;

/** Delivers events at once to the handlers of their topic and remembers what was sent. */
public class TestEventBroker implements IEventBroker {
	private final Map<String, List<EventHandler>> handlers = new HashMap<>();
	private final List<Object[]> sent = new ArrayList<>();

	@Override
	public boolean send(String topic, Object data) {
		sent.add(new Object[] { topic, data });
		// Map.of rejects null values, so null data travels in the event as an empty string, while
		// the record keeps the null.
		Event event = new Event(topic, Map.of(IEventBroker.DATA, data == null ? "" : data));
		// Iterates a copy, so a handler that subscribes or unsubscribes while an event is
		// delivered does not change the list being walked.
		new ArrayList<>(handlers.getOrDefault(topic, List.of())).forEach(h -> h.handleEvent(event));
		return true;
	}

	@Override
	public boolean post(String topic, Object data) {
		return send(topic, data);
	}

	@Override
	public boolean subscribe(String topic, EventHandler eventHandler) {
		return handlers.computeIfAbsent(topic, t -> new ArrayList<>()).add(eventHandler);
	}

	@Override
	public boolean subscribe(String topic, String filter, EventHandler eventHandler, boolean headless) {
		// The filter and the headless flag are ignored, so every event of the topic reaches the
		// handler.
		return subscribe(topic, eventHandler);
	}

	@Override
	public boolean unsubscribe(EventHandler eventHandler) {
		handlers.values().forEach(list -> list.remove(eventHandler));
		return true;
	}

	public Object lastSent(String topic) {
		// The reduce keeps the last matching record; the result is null both when nothing was sent
		// on the topic and when null was sent.
		return sent.stream().filter(s -> s[0].equals(topic)).reduce((a, b) -> b).map(s -> s[1]).orElse(null);
	}
}
