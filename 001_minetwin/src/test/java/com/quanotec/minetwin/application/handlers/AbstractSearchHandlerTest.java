package com.quanotec.minetwin.application.handlers;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.quanotec.minetwin.application.TestEventBroker;
import com.quanotec.minetwin.application.handlers.AbstractSearchHandler.SearchResult;
import com.quanotec.minetwin.application.parts.tree.TreeElementType;
import com.quanotec.minetwin.application.utils.AppData;
import com.quanotec.minetwin.datamodel.DatamodelFactory;
import com.quanotec.minetwin.datamodel.DrillingMachine;
import com.quanotec.minetwin.datamodel.LayoutLayer;
import com.quanotec.minetwin.datamodel.LayoutPolyline;
import com.quanotec.minetwin.datamodel.Scenario;
import com.quanotec.minetwin.openpit.datamodel.openpit.OpenpitFactory;

import java.util.Collection;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.Test;

/** Needs a display (CI runs the tests under Xvfb). */
class AbstractSearchHandlerTest {

	private static Text text(Control control) {
		if (control instanceof Text text) return text;
		if (control instanceof Composite composite)
			for (Control child : composite.getChildren())
				if (text(child) != null) return text(child);
		return null;
	}

	/**
	 * The text typed into the search dialog is looked for, ignoring case, in the identifiers of
	 * the scenario's objects and of the objects they hold; the matches are sent sorted by label.
	 */
	@Test
	void searchSendsTheObjectsWhoseIdentifierHoldsTheText() {
		// The element types are made once by the application model's addon.
		if (TreeElementType.DRILLING_MACHINES == null)
			new TreeElementType() {
				{
					postConstruct();
				}
			};
		Scenario scenario = OpenpitFactory.eINSTANCE.createOpenpitScenario();
		DrillingMachine drill = DatamodelFactory.eINSTANCE.createDrillingMachine();
		drill.setIdentifier("Drill 1");
		DrillingMachine other = DatamodelFactory.eINSTANCE.createDrillingMachine();
		other.setIdentifier("D2");
		scenario.getDrillingMachines().addAll(List.of(drill, other));
		LayoutLayer layer = DatamodelFactory.eINSTANCE.createLayoutLayer();
		layer.setIdentifier("Roads");
		LayoutPolyline ramp = DatamodelFactory.eINSTANCE.createLayoutPolyline();
		ramp.setIdentifier("ramp to DRILL bench");
		layer.getLayoutPolylines().add(ramp);
		scenario.getLayoutLayers().add(layer);

		AbstractSearchHandler handler = new AbstractSearchHandler() {
		};
		TestEventBroker broker = new TestEventBroker();
		handler.eventBroker = broker;
		handler.appData = new AppData();
		handler.appData.setScenario(scenario);

		Display display = Display.getDefault();
		Shell shell = new Shell(display);
		display.asyncExec(() -> {
			Shell dialog = shell.getShells()[0];
			text(dialog).setText("drIll");
			dialog.getDefaultButton().notifyListeners(SWT.Selection, new Event());
		});
		handler.execute(shell);
		shell.dispose();

		@SuppressWarnings("unchecked")
		List<Object> found = ((Collection<SearchResult>) broker.lastSent("SEARCH_EVENT")).stream()
				.map(r -> (Object) List.of(r.object, r.treeElementType)).toList();
		// A polyline has no type label, so its label starts with the quoted identifier and comes first.
		assertEquals(List.of(List.of(ramp, TreeElementType.LAYOUT_POLYLINE), List.of(drill, TreeElementType.DRILLING_MACHINES)),
				found);
	}
}
