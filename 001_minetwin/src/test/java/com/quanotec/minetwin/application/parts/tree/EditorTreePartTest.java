/*
 * Builds the scenario tree part in a shell with a minimal tree: the override gives children only
 * to the scenario element, so the tree is the scenario root with one SHIFTS group. The fields are
 * filled by hand. The test then checks the group's count label and how it updates when the list
 * changes, that selecting the group broadcasts it, and that preDestroy stops the tree reacting to
 * CurrentLayoutLayerService.
 */
package com.quanotec.minetwin.application.parts.tree;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.quanotec.desktop.binding.RedrawRestrictionManager;
import com.quanotec.minetwin.application.TestAppState;
import com.quanotec.minetwin.application.TestEventBroker;
import com.quanotec.minetwin.application.utils.AppData;
import com.quanotec.minetwin.application.utils.CurrentLayoutLayerService;
import com.quanotec.minetwin.datamodel.DatamodelFactory;
import com.quanotec.minetwin.datamodel.Scenario;
import com.quanotec.minetwin.openpit.datamodel.openpit.OpenpitFactory;

import java.util.List;

import org.eclipse.core.databinding.observable.Realm;
import org.eclipse.jface.databinding.swt.DisplayRealm;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TreeItem;
import org.junit.jupiter.api.Test;

/** Needs a display (CI runs the tests under Xvfb). */
class EditorTreePartTest {

	/**
	 * A group's label counts the scenario's list and follows its changes, choosing the group sends
	 * it to the other parts, and a destroyed tree no longer listens to the current layer.
	 */
	@Test
	void countsFollowTheScenarioAndAClosedTreeStopsListening() {
		Display display = Display.getDefault();
		Realm.runWithDefault(DisplayRealm.getRealm(display), () -> {
			// The static element types are created here only when they do not exist yet.
			if (TreeElementType.SHIFTS == null)
				new TreeElementType() {
					{
						postConstruct();
					}
				};
			Scenario scenario = OpenpitFactory.eINSTANCE.createOpenpitScenario();
			scenario.getShifts().add(DatamodelFactory.eINSTANCE.createShift());
			EditorTreePart part = new EditorTreePart() {
				@Override
				protected void initializeTreeElementChilds(TreeElement parent, List<TreeElement> childs) {
					if (parent.getTreeElementType() == TreeElementType.SCENARIO)
						childs.add(new TreeElement(TreeElementType.SHIFTS, parent.getScenario()));
				}
			};
			TestEventBroker broker = new TestEventBroker();
			part.eventBroker = broker;
			part.appData = new AppData();
			part.appData.setScenario(scenario);
			part.appState = new TestAppState();
			part.redrawRestrictionManager = new RedrawRestrictionManager();
			Shell shell = new Shell(display);
			part.createContents(shell);

			TreeItem shifts = part.treeViewer.getTree().getItem(0).getItem(0);
			// The label is the group's name followed by the count in parentheses; one shift was
			// added during setup.
			assertEquals(TreeElementType.SHIFTS.getName() + " (1)", shifts.getText());
			scenario.getShifts().add(DatamodelFactory.eINSTANCE.createShift());
			// The shift is added directly, without a command, so the label follows the list's
			// change notifications.
			assertEquals(TreeElementType.SHIFTS.getName() + " (2)", shifts.getText());

			// Selecting the group's element is what makes the part send it to the other parts.
			part.treeViewer.setSelection(new StructuredSelection(shifts.getData()));
			assertSame(TreeElementType.SHIFTS, broker.lastSent("CHANGE_VISIBILITY_GROUP"));

			part.preDestroy();
			// The text is overwritten with a marker: if the tree still listened, the layer change
			// would relabel the item and replace "closed".
			shifts.setText("closed");
			CurrentLayoutLayerService.setCurrentLayer(DatamodelFactory.eINSTANCE.createLayoutLayer());
			assertEquals("closed", shifts.getText());
			// The current layer is static, so it is cleared to keep it out of other tests.
			CurrentLayoutLayerService.clear();
			shell.dispose();
		});
	}
}
