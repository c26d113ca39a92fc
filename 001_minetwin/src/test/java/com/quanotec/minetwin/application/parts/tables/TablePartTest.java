package com.quanotec.minetwin.application.parts.tables;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.quanotec.desktop.binding.RedrawRestrictionManager;
import com.quanotec.emf.commands.CommandsManager;
import com.quanotec.minetwin.application.parts.tree.TreeElementType;
import com.quanotec.minetwin.application.utils.AppData;
import com.quanotec.minetwin.application.utils.IDataSource;
import com.quanotec.minetwin.datamodel.DatamodelFactory;
import com.quanotec.minetwin.datamodel.DatamodelPackage;
import com.quanotec.minetwin.datamodel.DrillingMachine;
import com.quanotec.minetwin.datamodel.LayoutLayer;
import com.quanotec.minetwin.datamodel.Scenario;
import com.quanotec.minetwin.openpit.datamodel.openpit.OpenpitFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.databinding.observable.Realm;
import org.eclipse.e4.core.services.events.IEventBroker;
import org.eclipse.e4.ui.model.application.ui.basic.MBasicFactory;
import org.eclipse.emf.edit.command.AddCommand;
import org.eclipse.jface.databinding.swt.DisplayRealm;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.Test;
import org.osgi.service.event.Event;
import org.osgi.service.event.EventHandler;

/** Needs a display (CI runs the tests under Xvfb). */
class TablePartTest {

	/** Delivers events at once to the handlers of their topic and remembers what was sent. */
	static class Broker implements IEventBroker {
		final Map<String, List<EventHandler>> handlers = new HashMap<>();
		final List<Object[]> sent = new ArrayList<>();

		@Override
		public boolean send(String topic, Object data) {
			sent.add(new Object[] { topic, data });
			Event event = new Event(topic, Map.of(IEventBroker.DATA, data == null ? "" : data));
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
			return subscribe(topic, eventHandler);
		}

		@Override
		public boolean unsubscribe(EventHandler eventHandler) {
			handlers.values().forEach(list -> list.remove(eventHandler));
			return true;
		}

		Object lastSent(String topic) {
			return sent.stream().filter(s -> s[0].equals(topic)).reduce((a, b) -> b).map(s -> s[1]).orElse(null);
		}
	}

	private DrillingMachine drillingMachine(Scenario scenario, String id) {
		DrillingMachine machine = DatamodelFactory.eINSTANCE.createDrillingMachine();
		machine.setIdentifier(id);
		scenario.getDrillingMachines().add(machine);
		return machine;
	}

	/**
	 * The page of the group chosen in the tree is shown with the scenario's objects, follows
	 * changes of the list, and a selection made elsewhere brings up the object's page.
	 */
	@Test
	void showsThePageOfTheChosenGroupAndFollowsTheScenario() {
		Display display = Display.getDefault();
		Realm.runWithDefault(DisplayRealm.getRealm(display), () -> {
			// The element types are made by the application model's addon.
			new TreeElementType() {
				{
					postConstruct();
				}
			};
			Scenario scenario = OpenpitFactory.eINSTANCE.createOpenpitScenario();
			DrillingMachine first = drillingMachine(scenario, "D1");
			drillingMachine(scenario, "D2");
			LayoutLayer layer = DatamodelFactory.eINSTANCE.createLayoutLayer();
			layer.setIdentifier("L1");
			scenario.getLayoutLayers().add(layer);
			AppData appData = new AppData();
			appData.setScenario(scenario);

			Broker broker = new Broker();
			TablePart part = new TablePart();
			part.eventBroker = broker;
			part.dataSource = new IDataSource(appData, null, null, null);
			part.redrawRestrictionManager = new RedrawRestrictionManager();
			Shell shell = new Shell(display);
			part.createControls(shell, MBasicFactory.INSTANCE.createPart());

			broker.send("CHANGE_VISIBILITY_GROUP", TreeElementType.DRILLING_MACHINES);
			TablePage<?> page = (TablePage<?>) part.pages.stream()
					.filter(p -> p.getVisibilityMessage() == TreeElementType.DRILLING_MACHINES).findFirst().orElseThrow();
			assertEquals(true, part.isTablePageVisible(page));
			assertEquals(2, page.tableView.getTable().getItemCount());
			assertSame(first, broker.lastSent("PROPERTY_SELECTION_CHANGED"));

			DrillingMachine added = DatamodelFactory.eINSTANCE.createDrillingMachine();
			CommandsManager.getEditingDomain().getCommandStack().execute(AddCommand.create(
					CommandsManager.getEditingDomain(), scenario, DatamodelPackage.Literals.SCENARIO__DRILLING_MACHINES, added));
			assertEquals(3, page.tableView.getTable().getItemCount());

			broker.send("PROPERTY_SELECTION_CHANGED", layer);
			assertEquals(TreeElementType.LAYOUT_LAYER, part.visibilityGroup);
			assertSame(layer, part.getSelectedLayoutLayerObservable().getValue());
			shell.dispose();
		});
	}
}
