/*
 * Drives property pages inside a real SWT shell to check the binding between text fields and model
 * objects. Each test runs in the display's realm so the pages' observables can be created. It
 * builds a PageContainer on a new Shell, registers a DataBindings service made with a test event
 * broker, and adds a page for a WritableValue holding the object. It then finds the field through
 * the recursive helper, by the label text from the localized messages, and compares the field's
 * text with the model. Each test disposes its shell at the end.
 */
package com.quanotec.minetwin.application.newproperty.pages;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import com.quanotec.desktop.ui.editor.PageContainer;
import com.quanotec.emf.commands.CommandsManager;
import com.quanotec.minetwin.application.TestEventBroker;
import com.quanotec.minetwin.application.newproperty.pages.equipments.ChargerPage;
import com.quanotec.minetwin.application.utils.DataBindings;
import com.quanotec.minetwin.datamodel.Charger;
import com.quanotec.minetwin.datamodel.ChargerType;
import com.quanotec.minetwin.datamodel.DatamodelFactory;
import com.quanotec.minetwin.datamodel.MineArc;
import com.quanotec.minetwin.localization.MineTwinMessages;

import org.eclipse.core.databinding.observable.Realm;
import org.eclipse.core.databinding.observable.value.WritableValue;
import org.eclipse.jface.databinding.swt.DisplayRealm;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.Test;

/** Needs a display (CI runs the tests under Xvfb). */
class MineArcPageTest {

	/** The text field in the row labelled so. */
	private static Text field(Composite parent, String label) {
		// Depth-first search: when a child Label carries the text, the first Text among that same
		// composite's children is returned, wherever it sits relative to the label; otherwise each
		// nested composite is searched in child order. A row with two text fields therefore yields
		// the first one.
		for (Control c : parent.getChildren()) {
			if (c instanceof Label l && label.equals(l.getText()))
				for (Control sibling : parent.getChildren())
					if (sibling instanceof Text t)
						return t;
			if (c instanceof Composite composite && field(composite, label) instanceof Text t)
				return t;
		}
		// Null when no label anywhere under the parent matches, which the tests' assertNotNull
		// reports as a page that did not render the row.
		return null;
	}

	/**
	 * The custom length typed in the arc's page is set through the command stack (undo shows the
	 * old value again), and a length the validation strategy refuses leaves the arc unchanged.
	 */
	@Test
	void editsTheCustomLengthUndoablyAndRefusesANonPositiveOne() {
		Display display = Display.getDefault();
		// runWithDefault sets the display's realm as the default only while the lambda runs, which
		// is where the page creates its observables.
		Realm.runWithDefault(DisplayRealm.getRealm(display), () -> {
			MineArc arc = DatamodelFactory.eINSTANCE.createMineArc();
			arc.setSetCustomLength(true);
			// The starting value 1 is what the field must show after creation and again after the
			// undo.
			arc.setCustomLength(1);
			Shell shell = new Shell(display);
			PageContainer container = new PageContainer(shell);
			container.registerService(DataBindings.class, new DataBindings(new TestEventBroker()));
			container.addPage(MineArcPage.class, new WritableValue<>(arc, MineArc.class));
			Text length = field(shell, MineTwinMessages.messages().MINE_ARC__CUSTOM_LENGTH);
			assertNotNull(length);
			assertEquals("1", length.getText());

			length.setText("800");
			// DefaultSelection is the event a Text sends on Enter; firing it is what makes the
			// binding write 800 into the arc.
			length.notifyListeners(SWT.DefaultSelection, null);
			assertEquals(800, arc.getCustomLength());
			// Undo on the editing domain's stack bringing back 1 shows that the write went through
			// a command on that stack; the field showing "1" again shows that the binding also
			// carries model changes back to the widget.
			CommandsManager.getEditingDomain().getCommandStack().undo();
			assertEquals(1, arc.getCustomLength());
			assertEquals("1", length.getText());

			// A negative length is refused by the validation strategy: the arc keeps 1, and the
			// field gets an "error" data entry.
			length.setText("-5");
			length.notifyListeners(SWT.DefaultSelection, null);
			assertEquals(1, arc.getCustomLength());
			assertNotNull(length.getData("error"));
			shell.dispose();
		});
	}

	/** A charger's page shows the speed of its charger type. */
	@Test
	void chargerPageShowsTheSpeedOfItsType() {
		Display display = Display.getDefault();
		Realm.runWithDefault(DisplayRealm.getRealm(display), () -> {
			// The speed is set on the charger type only, so the field showing "12" means the
			// charger page reads it through the charger's type.
			ChargerType type = DatamodelFactory.eINSTANCE.createChargerType();
			type.setSpeed(12);
			Charger charger = DatamodelFactory.eINSTANCE.createCharger();
			charger.setChargerType(type);
			Shell shell = new Shell(display);
			PageContainer container = new PageContainer(shell);
			container.registerService(DataBindings.class, new DataBindings(new TestEventBroker()));
			container.addPage(ChargerPage.class, new WritableValue<>(charger, Charger.class));
			Text speed = field(shell, MineTwinMessages.messages().CHARGER_TYPE__SPEED);
			assertNotNull(speed);
			assertEquals("12", speed.getText());
			shell.dispose();
		});
	}
}
