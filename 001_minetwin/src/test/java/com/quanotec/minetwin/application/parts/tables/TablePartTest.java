/*
 * Checks TablePart against a scenario and a test event broker, with no workbench running. The test
 * fills the part's fields by hand (broker, a data source around AppData, redraw manager), creates
 * its controls in a shell, and then drives it only through broker messages.
 * CHANGE_VISIBILITY_GROUP picks the visible table page, and PROPERTY_SELECTION_CHANGED is both
 * sent by the part when a page shows and received from elsewhere. Edits made directly on lists or
 * through the editing domain's stack must show up in the tables.
 */
package com.quanotec.minetwin.application.parts.tables;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.quanotec.desktop.binding.RedrawRestrictionManager;
import com.quanotec.emf.commands.CommandsManager;
import com.quanotec.minetwin.application.TestEventBroker;
import com.quanotec.minetwin.application.parts.tree.TreeElementType;
import com.quanotec.minetwin.application.utils.AppData;
import com.quanotec.minetwin.application.utils.IDataSource;
import com.quanotec.minetwin.datamodel.DatamodelFactory;
import com.quanotec.minetwin.datamodel.DatamodelPackage;
import com.quanotec.minetwin.datamodel.DrillingMachine;
import com.quanotec.minetwin.datamodel.LayoutLayer;
import com.quanotec.minetwin.datamodel.Scenario;
import com.quanotec.minetwin.openpit.datamodel.openpit.OpenpitFactory;

import org.eclipse.core.databinding.observable.Realm;
import org.eclipse.e4.ui.model.application.ui.basic.MBasicFactory;
import org.eclipse.emf.edit.command.AddCommand;
import org.eclipse.jface.databinding.swt.DisplayRealm;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.Test;

/** Needs a display (CI runs the tests under Xvfb). */
class TablePartTest {

	/**
	 * Adds straight to the scenario's list without a command; this is setup, done before the part
	 * exists.
	 */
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
			// The element types are made once by the application model's addon.
			if (TreeElementType.DRILLING_MACHINES == null)
				new TreeElementType() {
					{
						// postConstruct fills the static constants such as DRILLING_MACHINES; an
						// anonymous subclass with an instance initializer is how the test calls
						// it, and the null check skips this when they already exist.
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

			TestEventBroker broker = new TestEventBroker();
			TablePart part = new TablePart();
			part.eventBroker = broker;
			// The tables need only the AppData; the data source's other three arguments are null.
			part.dataSource = new IDataSource(appData, null, null, null);
			part.redrawRestrictionManager = new RedrawRestrictionManager();
			Shell shell = new Shell(display);
			// Controls are created before any message is sent, so the pages exist to react to
			// them.
			part.createControls(shell, MBasicFactory.INSTANCE.createPart());

			broker.send("CHANGE_VISIBILITY_GROUP", TreeElementType.DRILLING_MACHINES);
			// The page is found by its visibility message rather than by position, so the order of
			// the part's pages does not matter.
			TablePage<?> page = (TablePage<?>) part.pages.stream()
					.filter(p -> p.getVisibilityMessage() == TreeElementType.DRILLING_MACHINES).findFirst().orElseThrow();
			assertEquals(true, part.isTablePageVisible(page));
			// Two rows: the machines D1 and D2 added during setup.
			assertEquals(2, page.tableView.getTable().getItemCount());
			// Showing the page selects its first row and publishes that object, here D1.
			assertSame(first, broker.lastSent("PROPERTY_SELECTION_CHANGED"));

			DrillingMachine added = DatamodelFactory.eINSTANCE.createDrillingMachine();
			// This add goes through the command stack; the count of 3 shows that the table follows
			// changes to the list after it is shown.
			CommandsManager.getEditingDomain().getCommandStack().execute(AddCommand.create(
					CommandsManager.getEditingDomain(), scenario, DatamodelPackage.Literals.SCENARIO__DRILLING_MACHINES, added));
			assertEquals(3, page.tableView.getTable().getItemCount());

			// A selection made elsewhere switches the part's group to the layer's group and sets
			// the selected-layer observable.
			broker.send("PROPERTY_SELECTION_CHANGED", layer);
			assertEquals(TreeElementType.LAYOUT_LAYER, part.visibilityGroup);
			assertSame(layer, part.getSelectedLayoutLayerObservable().getValue());

			// All task kinds share the scenario's task list; a task group's page shows its kind only.
			scenario.getTasks().add(DatamodelFactory.eINSTANCE.createDrillingTask());
			// One drilling task and one charging task share the one task list, so the drilling
			// tasks page must show exactly 1 row.
			scenario.getTasks().add(DatamodelFactory.eINSTANCE.createChargingTask());
			broker.send("CHANGE_VISIBILITY_GROUP", TreeElementType.DRILLING_TASKS);
			// Whichever page is now visible must be the drilling tasks page.
			TablePage<?> tasks = (TablePage<?>) part.pages.stream().filter(part::isTablePageVisible).findFirst().orElseThrow();
			assertEquals(1, tasks.tableView.getTable().getItemCount());
			shell.dispose();
		});
	}
}
