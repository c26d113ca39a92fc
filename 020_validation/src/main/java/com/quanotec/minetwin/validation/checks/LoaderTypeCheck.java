/*
 * Validates loader types on top of the acceleration type checks. It covers capacity and volume,
 * the loading and unloading duration distributions and, for battery-powered loaders only, the
 * three power consumption rates, which are tagged with the energy consumption tab.
 */
package com.quanotec.minetwin.validation.checks;

import com.quanotec.minetwin.datamodel.BatteryEnergySource;
import com.quanotec.minetwin.datamodel.DatamodelPackage;
import com.quanotec.minetwin.datamodel.EnergySource;
import com.quanotec.minetwin.datamodel.LoaderType;
import com.quanotec.minetwin.localization.MineTwinMessages;
import com.quanotec.minetwin.validation.ValidationContext;
import com.quanotec.minetwin.validation.issues.Issue;

import java.util.List;

public class LoaderTypeCheck extends AccelerationTypeCheck<LoaderType> {

	public LoaderTypeCheck() {
		super(s -> s.getLoaderTypes());
	}

	@Override
	protected List<Issue> validateOneObject(LoaderType object, ValidationContext context) {
		// Starts from the parent's issues and appends to that list, so it must be mutable; parent
		// issues stay first in the result.
		List<Issue> result = super.validateOneObject(object, context);

		checkNumberPositive(Issue.Type.ERROR, DatamodelPackage.Literals.LOADER_TYPE__CAPACITY, object)
				.ifPresent(result::add);
		checkNumberPositive(Issue.Type.ERROR, DatamodelPackage.Literals.LOADER_TYPE__VOLUME, object)
				.ifPresent(result::add);
		result.addAll(checkDistribution(object, DatamodelPackage.Literals.LOADER_TYPE__LOADING_DURATION,
				true, Issue.Type.ERROR));
		result.addAll(checkDistribution(object, DatamodelPackage.Literals.LOADER_TYPE__UNLOADING_DURATION,
				true, Issue.Type.ERROR));

		EnergySource energySource;
		// Any source that is not a BatteryEnergySource, including null, skips the consumption
		// checks entirely.
		if ((energySource = object.getEnergySource()) instanceof BatteryEnergySource) {
			BatteryEnergySource batteryPowerSource = (BatteryEnergySource) energySource;
			// Each rate is checked on its own, so one source can add up to three issues; the tab
			// is set after adding, which still changes the stored issue.
			checkNumberNonNegative(Issue.Type.ERROR, DatamodelPackage.Literals.BATTERY_ENERGY_SOURCE__EMPTY_POWER_CONSUMPTION_RATE,
					batteryPowerSource).ifPresent(iss -> { result.add(iss); iss.setTab(MineTwinMessages.messages().TAB_ENERGY_CONSUMPTION); });
			checkNumberNonNegative(Issue.Type.ERROR, DatamodelPackage.Literals.BATTERY_ENERGY_SOURCE__LOADED_POWER_CONSUMPTION_RATE,
					batteryPowerSource).ifPresent(iss -> { result.add(iss); iss.setTab(MineTwinMessages.messages().TAB_ENERGY_CONSUMPTION); });
			checkNumberNonNegative(Issue.Type.ERROR, DatamodelPackage.Literals.BATTERY_ENERGY_SOURCE__IDLING_POWER_CONSUMPTION_RATE,
					batteryPowerSource).ifPresent(iss -> { result.add(iss); iss.setTab(MineTwinMessages.messages().TAB_ENERGY_CONSUMPTION); });
		}

		return result;
	}

}
