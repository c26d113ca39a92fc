package com.quanotec.minetwin.application.dialogs;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.quanotec.localization.PlatformMessages;

import java.util.List;

import org.eclipse.core.databinding.observable.Realm;
import org.eclipse.jface.databinding.swt.DisplayRealm;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.junit.jupiter.api.Test;

/** Needs a display (CI runs the tests under Xvfb). */
class SelectOrderedObjectsDialogTest {

	/** The first control of the given type under parent, depth first. */
	private static <C extends Control> C find(Composite parent, Class<C> type) {
		for (Control c : parent.getChildren()) {
			if (type.isInstance(c))
				return type.cast(c);
			if (c instanceof Composite composite && find(composite, type) instanceof Control found)
				return type.cast(found);
		}
		return null;
	}

	/** Moving a checked row down keeps it checked, and the result follows the new row order. */
	@Test
	void movingACheckedRowKeepsItInTheResult() {
		Display display = Display.getDefault();
		Realm.runWithDefault(DisplayRealm.getRealm(display), () -> {
			var dialog = new SelectOrderedObjectsDialog<String>(null, List.of("A", "B", "C"), List.of("B", "C"), s -> s, "Name");
			dialog.setBlockOnOpen(false);
			dialog.open();
			Table table = find(dialog.getShell(), Table.class);
			table.setSelection(0);
			for (ToolItem item : find(dialog.getShell(), ToolBar.class).getItems())
				if (PlatformMessages.messages().button_down.equals(item.getToolTipText()))
					item.notifyListeners(SWT.Selection, null);

			assertEquals("B", table.getItem(1).getData());
			assertEquals(List.of("C", "B"), dialog.getSelectedObjects());
			dialog.close();
		});
	}
}
