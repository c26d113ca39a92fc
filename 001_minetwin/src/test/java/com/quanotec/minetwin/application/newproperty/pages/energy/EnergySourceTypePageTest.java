/*
 * Exercises the energy source page without any widgets. The page is created directly, its
 * observable is given a loader type, and onSelectType is called as the kind combo would call it.
 * The assertions follow both the model and the page's per-kind observables. Everything runs in the
 * display's realm.
 */
package com.quanotec.minetwin.application.newproperty.pages.energy;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.quanotec.emf.commands.CommandsManager;
import com.quanotec.minetwin.datamodel.DatamodelFactory;
import com.quanotec.minetwin.datamodel.EnergySource;
import com.quanotec.minetwin.datamodel.FixedBatteryEnergySource;
import com.quanotec.minetwin.datamodel.LoaderType;

import org.eclipse.core.databinding.observable.Realm;
import org.eclipse.jface.databinding.swt.DisplayRealm;
import org.eclipse.swt.widgets.Display;
import org.junit.jupiter.api.Test;

/** Needs a display (CI runs the tests under Xvfb). */
class EnergySourceTypePageTest {

	/**
	 * Choosing a kind gives the equipment type a new source of that kind (undoable), the same kind
	 * keeps the source, and "not set" removes it.
	 */
	@Test
	void choosingAKindReplacesTheEnergySource() {
		Realm.runWithDefault(DisplayRealm.getRealm(Display.getDefault()), () -> {
			LoaderType type = DatamodelFactory.eINSTANCE.createLoaderType();
			type.setEnergySource(DatamodelFactory.eINSTANCE.createFuelEnergySource());
			EnergySourceTypePage page = new EnergySourceTypePage();
			page.getObservable().setValue(type);
			// The combo's value is derived from the existing source: a fuel source gives FUEL.
			assertEquals(EnergySourceType.FUEL, page.typeComboObservable.getValue());

			page.onSelectType(EnergySourceType.FIXED_BATTERY);
			EnergySource fixed = type.getEnergySource();
			assertTrue(fixed instanceof FixedBatteryEnergySource);
			// Only the observable for the chosen kind holds the new source; the fuel one is
			// cleared.
			assertSame(fixed, page.fixedBatteryObservable.getValue());
			assertNull(page.fuelObservable.getValue());
			// Choosing the kind that is already set keeps the same instance, so the source's
			// settings survive.
			page.onSelectType(EnergySourceType.FIXED_BATTERY);
			assertSame(fixed, type.getEnergySource());

			page.onSelectType(EnergySourceType.NOT_SET);
			assertNull(type.getEnergySource());
			assertEquals(EnergySourceType.NOT_SET, page.typeComboObservable.getValue());
			// Undoing NOT_SET restores the same fixed battery instance, not a new one of that
			// kind.
			CommandsManager.getEditingDomain().getCommandStack().undo();
			assertSame(fixed, type.getEnergySource());
		});
	}
}
