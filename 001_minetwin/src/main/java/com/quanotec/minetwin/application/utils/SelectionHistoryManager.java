/*
 * Keeps a back/forward history of up to 50 selected model objects, fed by the
 * "PROPERTY_SELECTION_CHANGED" and MINETWIN_PROPERTY_TAB_CHANGED events it subscribes to after
 * injection. A new selection that differs from the current entry cuts off the forward entries and
 * is appended with the last reported property tab. A tab event rewrites the stored tab on every
 * entry of that object. Navigation moves the index past detached objects and past the object being
 * left, then republishes the selection and tab; a flag makes its own handlers ignore that echo,
 * and a toolbar enablement request follows so the can-go checks run again.
 */
package com.quanotec.minetwin.application.utils;

import com.quanotec.minetwin.datamodel.Scenario;
import com.quanotec.utils.Pair;

import jakarta.annotation.PostConstruct;
import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import org.eclipse.e4.core.di.annotations.Creatable;
import org.eclipse.e4.core.services.events.IEventBroker;
import org.eclipse.e4.ui.model.application.MApplication;
import org.eclipse.e4.ui.workbench.modeling.EModelService;
import org.eclipse.emf.ecore.EObject;
import org.osgi.service.event.Event;

@Creatable
@Singleton
public class SelectionHistoryManager {

	public final static String MINETWIN_PROPERTY_TAB_CHANGED = "MINETWIN_PROPERTY_TAB_CHANGED";

	@Inject
	protected AppState appState;
	@Inject
	protected IEventBroker eventBroker;

	/**
	 * Upper bound on entries; once it is reached, the oldest entry is dropped before each append.
	 */
	private int capacity = 50;
	/**
	 * Index of the shown entry. It means something only while history is non-empty, and each
	 * append resets it to the last index.
	 */
	private int current;
	private List<SelectionInfo> history = new ArrayList<>(capacity);
	private String lastTabName;
	/**
	 * True only during the sends in invokeObjectSelection. IEventBroker.send delivers
	 * synchronously, so both handlers see the flag set and record nothing.
	 */
	private boolean selectionChangedByHistoryManager;

	@PostConstruct
	public void postConstruct(MApplication application, EModelService modelService) {
		eventBroker.subscribe("PROPERTY_SELECTION_CHANGED", this::handleObjectSelection);
		eventBroker.subscribe(MINETWIN_PROPERTY_TAB_CHANGED, this::handlePropertyTabSelection);
	}

	private void updateToolbar() {
		// trigger toolbar update
		eventBroker.send("org/eclipse/e4/ui/renderer/requestEnablementUpdate", "ALL");
	}

	public boolean canGoBackInHistory() {
		if (appState.isEditorPerspective() && current > 0)
			return true;
		else
			return false;
	}

	public boolean canGoForwardInHistory() {
		if (appState.isEditorPerspective() && current < history.size() - 1)
			return true;
		else
			return false;
	}

	/**
	 * Needs current > 0, which canGoBackInHistory checks. With [A, B, C] at index 2, B is chosen
	 * unless it is detached or equals C; in that case the search goes on to A, and index 0 is
	 * taken without a check.
	 */
	public void goBackInHistory() {
		EObject last = history.get(current).object;
		do {
			current--;
		} while (current > 0 && !isValid(history.get(current).object, last));
		invokeObjectSelection(history.get(current));
	}

	public void goForwardInHistory() {
		EObject last = history.get(current).object;
		do {
			current++;
		} while (current < history.size() - 1 && !isValid(history.get(current).object, last));
		invokeObjectSelection(history.get(current));
	}

	private boolean isValid(EObject checked, EObject lastVisited) {
		if (isValid(checked) && !checked.equals(lastVisited))
			return true;
		else
			return false;
	}

	private boolean isValid(EObject checked) {
		if (checked.eContainer() == null && !(checked instanceof Scenario))
			return false;
		else
			return true;
	}

	/**
	 * The entry is checked again here because both loops stop at either end without validating. A
	 * detached entry leaves the index moved but sends nothing.
	 */
	private void invokeObjectSelection(SelectionInfo selectionInfo) {
		if (isValid(history.get(current).object)) {
			selectionChangedByHistoryManager = true;
			eventBroker.send("PROPERTY_SELECTION_CHANGED", selectionInfo.object);
			if (selectionInfo.tabName != null) {
				eventBroker.send("PROPERTY_TAB_CHANGED", selectionInfo.tabName);
			}
			selectionChangedByHistoryManager = false;
			updateToolbar();
		}
	}

	private void handleObjectSelection(Event event) {

		if (selectionChangedByHistoryManager) {
			return;
		}

		Object object = event.getProperty(IEventBroker.DATA);

		if (object instanceof EObject) {
			// Selecting the current object again adds nothing, so two adjacent entries never hold
			// the same object.
			if (history.isEmpty() || !object.equals(history.get(current).object)) {
				if (!history.isEmpty() && current < history.size() - 1) {
					for (int i = history.size() - 1; i > current; i--) {
						history.remove(i);
					}
				}
				if (history.size() == capacity) {
					history.remove(0);
				}
				history.add(new SelectionInfo((EObject) object, lastTabName));
				current = history.size() - 1;
				updateToolbar();

			}
		}
	}

	private void handlePropertyTabSelection(Event event) {

		if (selectionChangedByHistoryManager) {
			return;
		}

		Object eventData = event.getProperty(IEventBroker.DATA);

		if (!history.isEmpty())
			if (eventData instanceof Pair) {
				// The event data is read as a pair of the selected object and the tab name; this
				// cast is unchecked.
				Pair<Object, String> tabSelectionInfo = (Pair<Object, String>) eventData;
				Object object = tabSelectionInfo.first;
				lastTabName = tabSelectionInfo.second;
				findAndChange(object, found -> found.tabName = lastTabName);
			}
	}

	private void findAndChange(Object object, Consumer<SelectionInfo> changeAction) {
		for (SelectionInfo historyInfo : history)
			if (historyInfo.object.equals(object))
				changeAction.accept(historyInfo);
	}

	private static class SelectionInfo {
		public EObject object;
		public String tabName;

		public SelectionInfo(EObject object, String tabName) {
			this.object = object;
			this.tabName = tabName;
		}

	}
}
