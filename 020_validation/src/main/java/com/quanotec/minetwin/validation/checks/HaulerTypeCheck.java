/*
 * Shared validation for hauler types, where each subclass supplies the getter that picks its
 * objects from the scenario. For one hauler type it checks the empty weight, then the energy
 * source by its concrete kind, then the maximum speeds and the speed records chosen by the speed
 * calculation rule. After that come the run speed factor distribution and last a rimpull-specific
 * weight rule. Most energy and speed issues are tagged with a localized tab name, and all issues
 * go into one list in check order.
 */
package com.quanotec.minetwin.validation.checks;

import com.quanotec.minetwin.datamodel.DatamodelPackage;
import com.quanotec.minetwin.datamodel.EnergySource;
import com.quanotec.minetwin.datamodel.FixedBatteryEnergySource;
import com.quanotec.minetwin.datamodel.FuelEnergySource;
import com.quanotec.minetwin.datamodel.HaulerType;
import com.quanotec.minetwin.datamodel.Scenario;
import com.quanotec.minetwin.datamodel.SpeedCalculationRule;
import com.quanotec.minetwin.datamodel.SwappableBatteryEnergySource;
import com.quanotec.minetwin.localization.MineTwinMessages;
import com.quanotec.minetwin.validation.ValidationContext;
import com.quanotec.minetwin.validation.issues.Issue;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

public abstract class HaulerTypeCheck<E extends HaulerType> extends MultiplyObjectsCheck<E> {

	/**
	 * Subclasses pass the function that selects which hauler list of the scenario is validated.
	 */
	protected HaulerTypeCheck(Function<Scenario, List<E>> getterObjects) {
		super(getterObjects);
	}

	@Override
	protected List<Issue> validateOneObject(E object, ValidationContext context) {
		List<Issue> result = new ArrayList<>();

		checkNumberNonNegative(Issue.Type.ERROR, DatamodelPackage.Literals.HAULER_TYPE__EMPTY_WEIGHT, object)
				.ifPresent(result::add);

		// The replenishment flag is read from the validation context's scenario, not from the
		// hauler type itself.
		Scenario scenario = context.getScenario();

		EnergySource energySource;
		// The source is re-read and tested in each branch; a null source or any other kind matches
		// none of them, so no energy checks run for it.
		if ((energySource = object.getEnergySource()) instanceof FuelEnergySource) {
			FuelEnergySource fuelPowerSource = (FuelEnergySource) energySource;
			// The fueling rate is checked only when the scenario simulates energy replenishment;
			// with the flag off no fueling rate issue can arise, and this issue gets no tab.
			if (scenario.isSimulateEnergyReplenishment())
				checkNumberPositive(Issue.Type.ERROR, DatamodelPackage.Literals.FUEL_ENERGY_SOURCE__FUELING_RATE,
						fuelPowerSource).ifPresent(result::add);
			// With angular setup on, the record list must not be empty and the per-angle rates must
			// be non-negative. The source's own rates must be non-negative whatever the setup.
			if (fuelPowerSource.isUseAngularFuelConsumptionSetup()) {
				// The issue is added before its tab is set; this still works because the list
				// holds the same Issue object.
				check(fuelPowerSource.getAngularFuelConsumptionRecords().isEmpty(), Issue.Type.ERROR, object,
						MineTwinMessages.messages().EMPTY_LIST_FUEL_CONSUMPTION)
								.ifPresent(iss -> { result.add(iss); iss.setTab(MineTwinMessages.messages().TAB_ENERGY_CONSUMPTION); });
				fuelPowerSource.getAngularFuelConsumptionRecords().forEach(l -> {
					checkNumberNonNegative(Issue.Type.ERROR, DatamodelPackage.Literals.ANGULAR_FUEL_CONSUMPTION_RECORD__EMPTY_FUEL_CONSUMPTION_RATE, l)
							.ifPresent(iss -> { result.add(iss); iss.setTab(MineTwinMessages.messages().TAB_ENERGY_CONSUMPTION); });
					checkNumberNonNegative(Issue.Type.ERROR, DatamodelPackage.Literals.ANGULAR_FUEL_CONSUMPTION_RECORD__LOADED_FUEL_CONSUMPTION_RATE, l)
							.ifPresent(iss -> { result.add(iss); iss.setTab(MineTwinMessages.messages().TAB_ENERGY_CONSUMPTION); });
				});
			}
			checkNumberNonNegative(Issue.Type.ERROR, DatamodelPackage.Literals.FUEL_ENERGY_SOURCE__EMPTY_FUEL_CONSUMPTION_RATE, fuelPowerSource)
					.ifPresent(iss -> { result.add(iss); iss.setTab(MineTwinMessages.messages().TAB_ENERGY_CONSUMPTION); });
			checkNumberNonNegative(Issue.Type.ERROR, DatamodelPackage.Literals.FUEL_ENERGY_SOURCE__LOADED_FUEL_CONSUMPTION_RATE, fuelPowerSource)
					.ifPresent(iss -> { result.add(iss); iss.setTab(MineTwinMessages.messages().TAB_ENERGY_CONSUMPTION); });
			checkNumberNonNegative(Issue.Type.ERROR, DatamodelPackage.Literals.FUEL_ENERGY_SOURCE__IDLING_FUEL_CONSUMPTION_RATE, fuelPowerSource)
					.ifPresent(iss -> { result.add(iss); iss.setTab(MineTwinMessages.messages().TAB_ENERGY_CONSUMPTION); });
			checkNumberNonNegative(Issue.Type.ERROR, DatamodelPackage.Literals.FUEL_ENERGY_SOURCE__FUEL_TANK_VOLUME, fuelPowerSource)
					.ifPresent(iss -> { result.add(iss); iss.setTab(MineTwinMessages.messages().TAB_ENERGY_CONSUMPTION); });
			// peek sets the tab on each issue as toList drains the stream, so every distribution
			// issue carries the energy tab before it is added.
			result.addAll(checkDistribution(fuelPowerSource,
						DatamodelPackage.Literals.FUEL_ENERGY_SOURCE__FUELING_PREPARATION_DURATION, true, Issue.Type.ERROR).stream()
							.peek(is -> is.setTab(MineTwinMessages.messages().TAB_ENERGY_CONSUMPTION))
							.toList());
		}
		else if ((energySource = object.getEnergySource()) instanceof FixedBatteryEnergySource) {
			FixedBatteryEnergySource batteryPowerSource = (FixedBatteryEnergySource) energySource;
			// A battery-driven hauler needs its battery assigned; these errors get no tab here.
			checkNotEmpty(Issue.Type.ERROR, batteryPowerSource,
					DatamodelPackage.Literals.FIXED_BATTERY_ENERGY_SOURCE__FIXED_BATTERY).ifPresent(result::add);
		}
		else if ((energySource = object.getEnergySource()) instanceof SwappableBatteryEnergySource) {
			SwappableBatteryEnergySource batteryPowerSource = (SwappableBatteryEnergySource) energySource;
			checkNotEmpty(Issue.Type.ERROR, batteryPowerSource,
					DatamodelPackage.Literals.SWAPPABLE_BATTERY_ENERGY_SOURCE__SWAPPABLE_BATTERY).ifPresent(result::add);
		}
		
		checkNumberPositive(Issue.Type.ERROR, DatamodelPackage.Literals.HAULER_TYPE__MAX_EMPTY_SPEED, object)
				.ifPresent(result::add);
		checkNumberPositive(Issue.Type.ERROR, DatamodelPackage.Literals.HAULER_TYPE__MAX_LOADED_SPEED, object)
				.ifPresent(result::add);
		// Record checks depend on the rule: ANGLE_BASED validates speed records, RIMPULL validates
		// rimpull and retarding curves, and any other rule skips both.
		if (object.getSpeedCalculationRule() == SpeedCalculationRule.ANGLE_BASED) {
			check(object.getAngularSpeedRecords().isEmpty(), Issue.Type.ERROR, object,
					MineTwinMessages.messages().EMPTY_LIST_SPEEDS).ifPresent(iss -> { result.add(iss); iss.setTab(MineTwinMessages.messages().TAB_SPEED); });
			object.getAngularSpeedRecords().forEach(l -> {
				checkNumberPositive(Issue.Type.ERROR, DatamodelPackage.Literals.ANGULAR_SPEED_RECORD__EMPTY_SPEED, l)
						.ifPresent(iss -> { result.add(iss); iss.setTab(MineTwinMessages.messages().TAB_SPEED); });
				checkNumberPositive(Issue.Type.ERROR, DatamodelPackage.Literals.ANGULAR_SPEED_RECORD__LOADED_SPEED, l)
						.ifPresent(iss -> { result.add(iss); iss.setTab(MineTwinMessages.messages().TAB_SPEED); });
			});
		} else if (object.getSpeedCalculationRule() == SpeedCalculationRule.RIMPULL) {
			// An empty rimpull curve is an error, but the retarding curve list is never checked
			// for emptiness; only the force and speed of its records are checked.
			check(object.getRimpullCurveRecords().isEmpty(), Issue.Type.ERROR, object,
					MineTwinMessages.messages().EMPTY_LIST_RIMPFULL).ifPresent(iss -> { result.add(iss); iss.setTab(MineTwinMessages.messages().TAB_RIMPULL); });
			object.getRimpullCurveRecords().forEach(l -> {
				// Force goes through the positive check and speed through the non-negative one,
				// unlike the retarding records, where both use the non-negative check.
				checkNumberPositive(Issue.Type.ERROR, DatamodelPackage.Literals.RIMPULL_CURVE_RECORD__FORCE, l)
						.ifPresent(iss -> { result.add(iss); iss.setTab(MineTwinMessages.messages().TAB_RIMPULL); });
				checkNumberNonNegative(Issue.Type.ERROR, DatamodelPackage.Literals.RIMPULL_CURVE_RECORD__SPEED, l)
						.ifPresent(iss -> { result.add(iss); iss.setTab(MineTwinMessages.messages().TAB_RIMPULL); });
			});
			object.getRetardingCurveRecords().forEach(l -> {
				checkNumberNonNegative(Issue.Type.ERROR,
						DatamodelPackage.Literals.RETARDING_CURVE_RECORD__FORCE, l)
								.ifPresent(iss -> { result.add(iss); iss.setTab(MineTwinMessages.messages().TAB_RIMPULL); });
				checkNumberNonNegative(Issue.Type.ERROR,
						DatamodelPackage.Literals.RETARDING_CURVE_RECORD__SPEED, l)
								.ifPresent(iss -> { result.add(iss); iss.setTab(MineTwinMessages.messages().TAB_RIMPULL); });
			});
		}

		// Unlike the other distribution checks, this call passes a predicate that is true when the
		// support lower bound is 0 or below (a lower bound of 0.5 gives false), and false as the
		// flag argument.
		result.addAll(checkDistribution(object,
				DatamodelPackage.Literals.HAULER_TYPE__VEHICLE_RUN_SPEED_FACTOR_DISTRIBUTION,
				crd -> crd.getSupportLowerBound() <= 0, false,
				Issue.Type.ERROR));
		
		// Fires only for RIMPULL with an empty weight of exactly 0; a negative weight or any other
		// rule never triggers it. The message joins two localized strings with a space, and the
		// issue goes to the general tab.
		check(object.getSpeedCalculationRule() == SpeedCalculationRule.RIMPULL &&
				object.getEmptyWeight() == 0, 
				Issue.Type.ERROR, object, MineTwinMessages.messages().TRUCK_TYPE__EMPTY_WEIGHT + 
				" " + MineTwinMessages.messages().VALUE_SHOULD_BE_A_POSITIVE_NUMBER).ifPresent(iss -> { 
					result.add(iss); iss.setTab(MineTwinMessages.messages().TAB_GENERAL); });

		return result;
	}

}
