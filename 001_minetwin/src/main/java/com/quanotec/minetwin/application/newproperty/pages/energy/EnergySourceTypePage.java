/*
 * Edits which energy source an equipment type holds, and the fields of that source. The source
 * feature is watched through energySourceObservable, and each change runs onEnergySourceChanged.
 * That method hands the source to whichever of the three kind-specific observables matches it (the
 * other two get null), sets the kind combo and refreshes the page, so each editor's visibility
 * predicate is checked again. Choosing a kind in the combo works the other way round: onSelectType
 * sets a new source of that kind through the command stack, and that change comes back through the
 * same listener. The battery combos offer the batteries of the scenario that directly contains the
 * equipment type.
 */
package com.quanotec.minetwin.application.newproperty.pages.energy;

import static com.quanotec.desktop.binding.ValidationStrategies.*;
import static com.quanotec.minetwin.datamodel.DatamodelPackage.Literals.*;
import static com.quanotec.minetwin.localization.MineTwinMessages.messages;

import com.quanotec.desktop.ui.editor.EmfPage;
import com.quanotec.emf.commands.CommandsManager;
import com.quanotec.minetwin.datamodel.DatamodelFactory;
import com.quanotec.minetwin.datamodel.EnergySource;
import com.quanotec.minetwin.datamodel.EnergySourceEquipmentType;
import com.quanotec.minetwin.datamodel.FixedBattery;
import com.quanotec.minetwin.datamodel.FixedBatteryEnergySource;
import com.quanotec.minetwin.datamodel.FuelEnergySource;
import com.quanotec.minetwin.datamodel.Scenario;
import com.quanotec.minetwin.datamodel.SwappableBattery;
import com.quanotec.minetwin.datamodel.SwappableBatteryEnergySource;

import java.util.List;

import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.core.databinding.observable.value.WritableValue;
import org.eclipse.emf.databinding.EMFProperties;
import org.eclipse.emf.edit.command.SetCommand;

/**
 * The energy source of an equipment type: the kind is chosen in a combo, which replaces the source
 * by a new one of that kind (or none), and the fields of the current kind are edited below it.
 */
public class EnergySourceTypePage extends EmfPage<EnergySourceEquipmentType> {

	/**
	 * Holds the enum value itself rather than an EMF object; onEnergySourceChanged sets it so the
	 * combo shows the kind of the current source.
	 */
	protected IObservableValue<EnergySourceType> typeComboObservable = new WritableValue<>();
	/**
	 * Uses observeDetail on the page's edited object, so this fires both when the feature is set
	 * and when the page switches to another equipment type.
	 */
	protected IObservableValue<EnergySource> energySourceObservable = EMFProperties
			.<EnergySourceEquipmentType, EnergySource>value(ENERGY_SOURCE_EQUIPMENT_TYPE__ENERGY_SOURCE)
			.observeDetail(observable);
	/**
	 * Each holds the energy source while it is of that kind, and null otherwise.
	 */
	protected IObservableValue<FuelEnergySource> fuelObservable = new WritableValue<>();
	protected IObservableValue<FixedBatteryEnergySource> fixedBatteryObservable = new WritableValue<>();
	protected IObservableValue<SwappableBatteryEnergySource> swappableBatteryObservable = new WritableValue<>();

	public EnergySourceTypePage() {
		super(EnergySourceEquipmentType.class);
		// This listener is the only place that fills the three kind observables and the combo;
		// without it, the editors below would keep showing the previous source.
		energySourceObservable.addValueChangeListener(event -> onEnergySourceChanged());
	}

	@Override
	protected String getTab() {
		return messages().TAB_ENERGY_CONSUMPTION;
	}

	@Override
	protected void createContentsInternal() {
		// The identity valueExtractor is there because the container holds the enum directly; the
		// handler passes the chosen kind to onSelectType, which ignores a choice equal to the
		// current kind.
		enumEditor(EnergySourceType.class).container(typeComboObservable).valueExtractor(t -> t)
				.label(messages().ENERGY_SOURCE_TYPE).elements(EnergySourceType.values())
				.format(EnergySourceTypePage::getTypeName).handler((t, type) -> onSelectType(type))
				.tooltip(messages().COLUMN_TOOLTIP__ENERGY_SOURCE_TYPE).create();

		// Every fuel editor is bound to fuelObservable, so it edits the source only while that
		// source is a FuelEnergySource; the visible predicate hides it otherwise and is checked
		// again by updatePage.
		emfDoubleEditor().container(fuelObservable).feature(FUEL_ENERGY_SOURCE__FUEL_TANK_VOLUME)
				.label(messages().TRUCK_TYPE__FUEL_TANK_VOLUME).validationStrategy(doublePositive())
				.tooltip(messages().COLUMN_TOOLTIP_TRUCK_TYPE__FUEL_TANK_VOLUME)
				.visible(() -> fuelObservable.getValue() != null).create();
		// The minimum level is checked as a percentage; the consumption rates below accept zero,
		// while the tank volume above and the fueling rate do not.
		emfDoubleEditor().container(fuelObservable).feature(FUEL_ENERGY_SOURCE__FUEL_TANK_MIN_LEVEL)
				.label(messages().FUEL_TANK_MIN_LEVEL).validationStrategy(doublePercentage())
				.tooltip(messages().COLUMN_TOOLTIP_FUEL_TANK_MIN_LEVEL)
				.visible(() -> fuelObservable.getValue() != null).create();
		emfDoubleEditor().container(fuelObservable).feature(FUEL_ENERGY_SOURCE__EMPTY_FUEL_CONSUMPTION_RATE)
				.label(messages().TRUCK_TYPE__EMPTY_FUEL_CONSUMPTION_RATE).validationStrategy(doublePositiveWithZero())
				.tooltip(messages().COLUMN_TOOLTIP_TRUCK_TYPE__EMPTY_FUEL_CONSUMPTION_RATE)
				.visible(() -> fuelObservable.getValue() != null).create();
		emfDoubleEditor().container(fuelObservable).feature(FUEL_ENERGY_SOURCE__LOADED_FUEL_CONSUMPTION_RATE)
				.label(messages().TRUCK_TYPE__LOADED_FUEL_CONSUMPTION_RATE).validationStrategy(doublePositiveWithZero())
				.tooltip(messages().COLUMN_TOOLTIP_TRUCK_TYPE__LOADED_FUEL_CONSUMPTION_RATE)
				.visible(() -> fuelObservable.getValue() != null).create();
		emfDoubleEditor().container(fuelObservable).feature(FUEL_ENERGY_SOURCE__IDLING_FUEL_CONSUMPTION_RATE)
				.label(messages().TRUCK_TYPE__IDLING_FUEL_CONSUMPTION_RATE).validationStrategy(doublePositiveWithZero())
				.tooltip(messages().COLUMN_TOOLTIP_TRUCK_TYPE__IDLING_FUEL_CONSUMPTION_RATE)
				.visible(() -> fuelObservable.getValue() != null).create();
		emfBooleanEditor().container(fuelObservable).feature(FUEL_ENERGY_SOURCE__USE_ANGULAR_FUEL_CONSUMPTION_SETUP)
				.label(messages().HAULER_TYPE__USE_ANGULAR_FUEL_CONSUMPTION_SETUP)
				.tooltip(messages().COLUMN_TOOLTIP_HAULER_TYPE__USE_ANGULAR_FUEL_CONSUMPTION_SETUP)
				.visible(() -> fuelObservable.getValue() != null).create();
		emfDoubleEditor().container(fuelObservable).feature(FUEL_ENERGY_SOURCE__FUELING_RATE)
				.label(messages().FUELING_RATE).validationStrategy(doublePositive())
				.tooltip(messages().COLUMN_TOOLTIP_FUELING_RATE)
				.visible(() -> fuelObservable.getValue() != null).create();
		emfRealDistributionEditor().container(fuelObservable).feature(FUEL_ENERGY_SOURCE__FUELING_PREPARATION_DURATION)
				.label(messages().FUELING_PREPARATION_DURATION)
				.tooltip(messages().COLUMN_TOOLTIP_FUELING_PREPARATION_DURATION)
				.visible(() -> fuelObservable.getValue() != null).create();

		// The elements are given as a supplier, so the battery list is computed from whatever
		// equipment type is current when the combo asks for it.
		emfComboboxEditor(FixedBattery.class).container(fixedBatteryObservable)
				.feature(FIXED_BATTERY_ENERGY_SOURCE__FIXED_BATTERY).label(messages().BATTERY_POWER_SOURCE__BATTERY)
				.elements(() -> batteries(FixedBattery.class)).format(FixedBattery::getIdentifier)
				.tooltip(messages().COLUMN_TOOLTIP_BATTERY_POWER_SOURCE__BATTERY)
				.visible(() -> fixedBatteryObservable.getValue() != null).create();
		// The consumption-rate editors are shared with the swappable kind because their features
		// belong to BATTERY_ENERGY_SOURCE, which both battery kinds carry.
		createPowerConsumptionEditors(fixedBatteryObservable);
		emfRealDistributionEditor().container(fixedBatteryObservable)
				.feature(FIXED_BATTERY_ENERGY_SOURCE__RECHARGING_PREPARATION_DURATION)
				.label(messages().RECHARGING_PREPARATION_DURATION)
				.tooltip(messages().COLUMN_TOOLTIP_RECHARGING_PREPARATION_DURATION)
				.visible(() -> fixedBatteryObservable.getValue() != null).create();

		emfComboboxEditor(SwappableBattery.class).container(swappableBatteryObservable)
				.feature(SWAPPABLE_BATTERY_ENERGY_SOURCE__SWAPPABLE_BATTERY)
				.label(messages().BATTERY_POWER_SOURCE__BATTERY)
				.elements(() -> batteries(SwappableBattery.class)).format(SwappableBattery::getIdentifier)
				.tooltip(messages().COLUMN_TOOLTIP_BATTERY_POWER_SOURCE__BATTERY)
				.visible(() -> swappableBatteryObservable.getValue() != null).create();
		createPowerConsumptionEditors(swappableBatteryObservable);
		emfDoubleEditor().container(swappableBatteryObservable).feature(SWAPPABLE_BATTERY_ENERGY_SOURCE__MOUNT_DURATION)
				.label(messages().SWAPPABLE_BATTERY_POWER_SOURCE__MOUNT_DURATION).validationStrategy(doublePositiveWithZero())
				.tooltip(messages().COLUMN_TOOLTIP_SWAPPABLE_BATTERY_POWER_SOURCE__MOUNT_DURATION)
				.visible(() -> swappableBatteryObservable.getValue() != null).create();
		emfDoubleEditor().container(swappableBatteryObservable)
				.feature(SWAPPABLE_BATTERY_ENERGY_SOURCE__DISMOUNT_DURATION)
				.label(messages().SWAPPABLE_BATTERY_POWER_SOURCE__DISMOUNT_DURATION)
				.validationStrategy(doublePositiveWithZero())
				.tooltip(messages().COLUMN_TOOLTIP_SWAPPABLE_BATTERY_POWER_SOURCE__DISMOUNT_DURATION)
				.visible(() -> swappableBatteryObservable.getValue() != null).create();
	}

	/**
	 * The type parameter B lets the same three editors be bound to either battery observable;
	 * visibility follows whichever observable is passed.
	 */
	private <B> void createPowerConsumptionEditors(IObservableValue<B> batterySource) {
		emfDoubleEditor().container(batterySource).feature(BATTERY_ENERGY_SOURCE__EMPTY_POWER_CONSUMPTION_RATE)
				.label(messages().BATTERY__EMPTY_POWER_CONSUMPTION_RATE).validationStrategy(doublePositiveWithZero())
				.tooltip(messages().COLUMN_TOOLTIP_BATTERY__EMPTY_POWER_CONSUMPTION_RATE)
				.visible(() -> batterySource.getValue() != null).create();
		emfDoubleEditor().container(batterySource).feature(BATTERY_ENERGY_SOURCE__LOADED_POWER_CONSUMPTION_RATE)
				.label(messages().BATTERY__LOADED_POWER_CONSUMPTION_RATE).validationStrategy(doublePositiveWithZero())
				.tooltip(messages().COLUMN_TOOLTIP_BATTERY__LOADED_POWER_CONSUMPTION_RATE)
				.visible(() -> batterySource.getValue() != null).create();
		emfDoubleEditor().container(batterySource).feature(BATTERY_ENERGY_SOURCE__IDLING_POWER_CONSUMPTION_RATE)
				.label(messages().BATTERY__IDLING_POWER_CONSUMPTION_RATE).validationStrategy(doublePositiveWithZero())
				.tooltip(messages().COLUMN_TOOLTIP_BATTERY__IDLING_POWER_CONSUMPTION_RATE)
				.visible(() -> batterySource.getValue() != null).create();
	}

	/**
	 * The batteries of that class in the equipment type's scenario.
	 */
	private <B> List<B> batteries(Class<B> batteryClass) {
		EnergySourceEquipmentType type = observable.getValue();
		// An equipment type that is absent, or not directly inside a Scenario, gives an empty
		// list, so the battery combo offers nothing.
		if (type == null || !(type.eContainer() instanceof Scenario scenario)) {
			return List.of();
		}
		// Any class other than FixedBattery selects the swappable list; each entry is then cast,
		// so batteries(SwappableBattery.class) returns scenario.getSwappableBatteries() typed as
		// SwappableBattery.
		return (batteryClass == FixedBattery.class ? scenario.getFixedBatteries() : scenario.getSwappableBatteries())
				.stream().map(batteryClass::cast).toList();
	}

	/**
	 * Null and any EnergySource subtype not listed here both map to NOT_SET, so onSelectType
	 * treats them the same way.
	 */
	private static EnergySourceType getEnergySourceType(EnergySource energySource) {
		return switch (energySource) {
			case FuelEnergySource s -> EnergySourceType.FUEL;
			case FixedBatteryEnergySource s -> EnergySourceType.FIXED_BATTERY;
			case SwappableBatteryEnergySource s -> EnergySourceType.SWAPPABLE_BATTERY;
			case null, default -> EnergySourceType.NOT_SET;
		};
	}

	private static String getTypeName(EnergySourceType type) {
		// The switch has no default and must name every constant, so a new kind in
		// EnergySourceType is a compile error until it is handled here and in onSelectType.
		return switch (type) {
			case FUEL -> messages().ENERGY_SOURCE_TYPE__FUEL;
			case FIXED_BATTERY -> messages().ENERGY_SOURCE_TYPE__FIXED_BATTERY;
			case SWAPPABLE_BATTERY -> messages().ENERGY_SOURCE_TYPE__SWAPPABLE_BATTERY;
			case NOT_SET -> messages().NOT_SET;
		};
	}

	/**
	 * Replaces the energy source by a new one of the chosen kind through the command stack; the same
	 * kind keeps the current source.
	 */
	protected void onSelectType(EnergySourceType type) {
		EnergySourceEquipmentType equipmentType = observable.getValue();
		// There is nothing to change while no equipment type is shown. The comparison uses
		// getEnergySourceType, so choosing NOT_SET while the source is already null is also a
		// no-op.
		if (equipmentType == null || type == getEnergySourceType(equipmentType.getEnergySource())) {
			return;
		}
		EnergySource energySource = switch (type) {
			case FUEL -> DatamodelFactory.eINSTANCE.createFuelEnergySource();
			case FIXED_BATTERY -> DatamodelFactory.eINSTANCE.createFixedBatteryEnergySource();
			case SWAPPABLE_BATTERY -> DatamodelFactory.eINSTANCE.createSwappableBatteryEnergySource();
			// NOT_SET gives null, so the SetCommand clears the feature and all kind-specific
			// editors become hidden.
			case NOT_SET -> null;
		};
		// The old source is replaced by a blank new object, not converted, so its values are gone
		// until the command is undone; going through the stack is what makes it undoable.
		CommandsManager.getEditingDomain().getCommandStack().execute(SetCommand.create(
				CommandsManager.getEditingDomain(), equipmentType, ENERGY_SOURCE_EQUIPMENT_TYPE__ENERGY_SOURCE, energySource));
	}

	protected void onEnergySourceChanged() {
		EnergySource energySource = energySourceObservable.getValue();
		// At most one of the three observables gets the source. For example, a
		// SwappableBatteryEnergySource leaves fuel and fixed at null, sets swappable and puts
		// SWAPPABLE_BATTERY in the combo.
		fuelObservable.setValue(energySource instanceof FuelEnergySource s ? s : null);
		fixedBatteryObservable.setValue(energySource instanceof FixedBatteryEnergySource s ? s : null);
		swappableBatteryObservable.setValue(energySource instanceof SwappableBatteryEnergySource s ? s : null);
		typeComboObservable.setValue(getEnergySourceType(energySource));
		// This runs last, so the visibility predicates read the values just set.
		updatePage();
	}
}
