package com.quanotec.minetwin.underground.application.parts.tables;

import com.quanotec.desktop.binding.ValidationStrategies;
import com.quanotec.minetwin.application.parts.tables.IdentifierTablePage;
import com.quanotec.minetwin.application.parts.tables.TablePage;
import com.quanotec.minetwin.application.parts.tables.TablePart;
import com.quanotec.minetwin.application.utils.Utils;
import com.quanotec.minetwin.datamodel.DatamodelPackage;
import com.quanotec.minetwin.datamodel.EquipmentType;
import com.quanotec.minetwin.datamodel.IdentifiedObject;
import com.quanotec.minetwin.underground.application.parts.tree.UndergroundTreeElementType;
import com.quanotec.minetwin.underground.datamodel.underground.RoofBolter;
import com.quanotec.minetwin.underground.datamodel.underground.RoofBolterType;
import com.quanotec.minetwin.underground.datamodel.underground.Scaler;
import com.quanotec.minetwin.underground.datamodel.underground.ScalerType;
import com.quanotec.minetwin.underground.datamodel.underground.ShotcreteMachine;
import com.quanotec.minetwin.underground.datamodel.underground.ShotcreteMachineType;
import com.quanotec.minetwin.underground.datamodel.underground.UndergroundFactory;
import com.quanotec.minetwin.underground.datamodel.underground.UndergroundPackage;
import com.quanotec.minetwin.underground.localization.UndergroundMessages;
import com.quanotec.utils.format.Formats;
import com.quanotec.utils.random.Distributions;
import org.eclipse.core.databinding.observable.list.IObservableList;
import org.eclipse.emf.databinding.EMFProperties;
import org.eclipse.emf.databinding.FeaturePath;

/**
 * Silences Eclipse access-restriction warnings, since this class uses API that Eclipse marks as
 * restricted.
 */
@SuppressWarnings("restriction")
public class UndergroundTablePart extends TablePart {

	/**
	 * Each list observes a feature of whatever scenario scenarioObservable holds, so opening
	 * another scenario repoints the list without rebuilding the pages. These are field
	 * initialisers, so scenarioObservable must already be set by the superclass.
	 */
	protected IObservableList<ShotcreteMachineType> shotcreteMachineTypes = EMFProperties
			.list(UndergroundPackage.Literals.UNDERGROUND_SCENARIO__SHOTCRETE_MACHINE_TYPES)
			.observeDetail(scenarioObservable);
	protected IObservableList<ScalerType> scalerTypes = EMFProperties
			.list(UndergroundPackage.Literals.UNDERGROUND_SCENARIO__SCALER_TYPES).observeDetail(scenarioObservable);
	/**
	 * The roof bolter and shotcrete machine lists get no table here. They are handed to the unit
	 * columns on the type pages.
	 */
	protected IObservableList<RoofBolter> roofBolters = EMFProperties
			.list(UndergroundPackage.Literals.UNDERGROUND_SCENARIO__ROOF_BOLTERS).observeDetail(scenarioObservable);
	protected IObservableList<ShotcreteMachine> shotcreteMachines = EMFProperties
			.list(UndergroundPackage.Literals.UNDERGROUND_SCENARIO__SHOTCRETE_MACHINES)
			.observeDetail(scenarioObservable);

	/**
	 * Builds the roof bolter type table: the units of each type, the time-per-bolt distribution
	 * and the speed. It also defines the read-only columns offered in the import dialog.
	 */
	protected TablePage<? extends RoofBolterType> createRoofBolterTypePage() {
		// Each addTableRefreshBinding names a feature whose change refreshes the table. Every
		// feature shown in a column is listed, so the formatted cells keep up with edits.
		return new IdentifierTablePage(this, UndergroundPackage.Literals.UNDERGROUND_SCENARIO__ROOF_BOLTER_TYPES,
				UndergroundTreeElementType.ROOF_BOLTER_TYPES, true, true, true, true)
						.setAddElementAction(UndergroundMessages.messages().OBJECT_ROOF_BOLTER_TYPE,
								UndergroundFactory.eINSTANCE::createRoofBolterType)
						.addTableRefreshBinding(DatamodelPackage.Literals.EQUIPMENT_UNIT__INCLUDED)
						.addTableRefreshBinding(DatamodelPackage.Literals.STOPPAGES_OWNER__MAINTENANCE_SETS)
						.addTableRefreshBinding(DatamodelPackage.Literals.STOPPAGES_OWNER__FAILURE_SETS)
						.addTableRefreshBinding(UndergroundPackage.Literals.ROOF_BOLTER_TYPE__TIME_PER_BOLT)
						.addTableRefreshBinding(UndergroundPackage.Literals.ROOF_BOLTER_TYPE__SPEED)
						.setOnTableCreate(tableView -> {
							// The arguments give, in order: every unit reachable from a type
							// through its scenario, the live unit list, the getter from a unit to
							// its type, and the reference feature. The live list and feature are
							// passed so the column can follow units being added, removed or
							// reassigned.
							createColumnWithUnits(tableView, type -> type.getScenario().getRoofBolters(), roofBolters,
									tr -> tr.getRoofBolterType(),
									UndergroundPackage.Literals.ROOF_BOLTER__ROOF_BOLTER_TYPE);

							// The distribution is shown as Distributions.toString text and edited
							// with the distribution editor, not as free text.
							tableView.column(RoofBolterType::getTimePerBolt).name(UndergroundMessages.messages().ROOF_BOLTER_TYPE__TIME_PER_BOLT)
							 .tooltip(UndergroundMessages.messages().ROOF_BOLTER_TYPE__TIME_PER_BOLT)
							 .format(d -> Distributions.toString(d))
							 .width(100)
							 .realDistributionEditor()
							 .feature(UndergroundPackage.Literals.ROOF_BOLTER_TYPE__TIME_PER_BOLT).build();				 
					
							 // Speed accepts zero and positive values; the validation strategy
							 // rejects anything else before it reaches the model.
							 tableView.column(RoofBolterType::getSpeed)
						 	 .name(UndergroundMessages.messages().ROOF_BOLTER_TYPE__SPEED)
						 	 .tooltip(UndergroundMessages.messages().ROOF_BOLTER_TYPE__SPEED)
						 	 .format(Formats.getDefaultFormats()::twoDecimals)
						 	 .emfTextEditor()
						 	 .feature(UndergroundPackage.Literals.ROOF_BOLTER_TYPE__SPEED)
						 	 .strategy(ValidationStrategies.doublePositiveWithZero())
						 	 .build();
						})
						.addColumnsInImportDialog(table -> {
							// The import dialog has no editors. Here the distribution is turned
							// into text inside the value function itself, so this column holds
							// strings.
							table.column(roofbolterType -> Distributions.toString(roofbolterType.getTimePerBolt()))
								.name(UndergroundMessages.messages().ROOF_BOLTER_TYPE__TIME_PER_BOLT)
								.tooltip(UndergroundMessages.messages().ROOF_BOLTER_TYPE__TIME_PER_BOLT)
								.width(100);
						
							table.column(RoofBolterType::getSpeed)
				 				 .name(UndergroundMessages.messages().ROOF_BOLTER_TYPE__SPEED)
				 				 .tooltip(UndergroundMessages.messages().ROOF_BOLTER_TYPE__SPEED)
				 				 .format(Formats.getDefaultFormats()::twoDecimals);
						
							// The shared equipment-type columns are appended after the
							// type-specific ones.
							Utils.createEquipmentTypeColumnsTable().accept(table);
						});
	}
	
	/**
	 * The unchecked warning comes from returning the raw IdentifierTablePage as a typed TablePage.
	 */
	@SuppressWarnings("unchecked")
	protected TablePage<? extends ShotcreteMachine> createShotcreteMachinePage() {
		// The FeaturePath binding refreshes rows when the referenced type's identifier changes,
		// because the type column displays that identifier. A type rename then shows up without
		// reopening the page. Mine areas are paired with their identifier in the same way.
		return new IdentifierTablePage(this, UndergroundPackage.Literals.UNDERGROUND_SCENARIO__SHOTCRETE_MACHINES,
				UndergroundTreeElementType.SHOTCRETE_MACHINES, true)
						.setAddElementAction(UndergroundMessages.messages().OBJECT_SHOTCRETE_MACHINE,
								UndergroundFactory.eINSTANCE::createShotcreteMachine)
						.addTableRefreshBinding(FeaturePath.fromList(
								UndergroundPackage.Literals.SHOTCRETE_MACHINE__SHOTCRETE_MACHINE_TYPE,
								DatamodelPackage.Literals.IDENTIFIED_OBJECT__IDENTIFIER))
						.addTableRefreshBinding(DatamodelPackage.Literals.EQUIPMENT_UNIT__INCLUDED)
						.addTableRefreshBinding(DatamodelPackage.Literals.EQUIPMENT_UNIT__BASE_NODE)
						.addTableRefreshBinding(DatamodelPackage.Literals.EQUIPMENT_UNIT__MINE_AREAS,
								DatamodelPackage.Literals.IDENTIFIED_OBJECT__IDENTIFIER)
						.setOnTableCreate(tableView -> {

							// The combo choices come from the live shotcreteMachineTypes list, so
							// types added on the type page appear here. A unit with no type shows
							// NOT_SET instead of an identifier.
							tableView.column(ShotcreteMachine::getShotcreteMachineType)
									.name(UndergroundMessages.messages().SHOTCRETE_MACHINE__SHOTCRETE_MACHINE_TYPE)
									.width(EQUIPMENT_TYPE_COLUMN_WIDTH)
									.tooltip(UndergroundMessages.messages().SHOTCRETE_MACHINE__SHOTCRETE_MACHINE_TYPE)
									.format(IdentifiedObject::getIdentifier)
									.nullValueText(UndergroundMessages.messages().NOT_SET).emfComboEditor()
									.elements(shotcreteMachineTypes)
									.feature(UndergroundPackage.Literals.SHOTCRETE_MACHINE__SHOTCRETE_MACHINE_TYPE)
									.nameFeature(DatamodelPackage.Literals.IDENTIFIED_OBJECT__IDENTIFIER).build();

							// Adds the columns common to all equipment units, given the scenario's
							// mine nodes.
							Utils.createEquipmentUnitColumns(tableView, mineNodes);
						});
	}

	/**
	 * Same pattern as the roof bolter type page. Unlike that page, the import dialog here lists
	 * the cost columns inline instead of calling Utils.createEquipmentTypeColumnsTable.
	 */
	protected TablePage<? extends ShotcreteMachineType> createShotcreteMachineTypePage() {
		return new IdentifierTablePage(this, UndergroundPackage.Literals.UNDERGROUND_SCENARIO__SHOTCRETE_MACHINE_TYPES,
				UndergroundTreeElementType.SHOTCRETE_MACHINE_TYPES, true, true, true, true)
						.setAddElementAction(UndergroundMessages.messages().OBJECT_SHOTCRETE_MACHINE_TYPE,
								UndergroundFactory.eINSTANCE::createShotcreteMachineType)
						.addTableRefreshBinding(DatamodelPackage.Literals.EQUIPMENT_UNIT__INCLUDED)
						.addTableRefreshBinding(DatamodelPackage.Literals.STOPPAGES_OWNER__MAINTENANCE_SETS)
						.addTableRefreshBinding(DatamodelPackage.Literals.STOPPAGES_OWNER__FAILURE_SETS)
						.addTableRefreshBinding(
								UndergroundPackage.Literals.SHOTCRETE_MACHINE_TYPE__SHOTCRETING_PERFORMANCE)
						.addTableRefreshBinding(UndergroundPackage.Literals.SHOTCRETE_MACHINE_TYPE__SETUP_TIME)
						.addTableRefreshBinding(UndergroundPackage.Literals.SHOTCRETE_MACHINE_TYPE__TEARDOWN_TIME)
						.addTableRefreshBinding(UndergroundPackage.Literals.SHOTCRETE_MACHINE_TYPE__REBOUND_RATE)
						.addTableRefreshBinding(UndergroundPackage.Literals.SHOTCRETE_MACHINE_TYPE__SPEED)
						.setOnTableCreate(tableView -> {

							createColumnWithUnits(tableView, type -> type.getScenario().getShotcreteMachines(),
									shotcreteMachines, tr -> tr.getShotcreteMachineType(),
									UndergroundPackage.Literals.SHOTCRETE_MACHINE__SHOTCRETE_MACHINE_TYPE);
							
							// Performance, setup and teardown are distributions, so they share the
							// Distributions.toString text and the distribution editor.
							tableView.column(ShotcreteMachineType::getShotcretingPerformance).name(UndergroundMessages
									.messages().SHOTCRETE_MACHINE_TYPE__SHOTCRETING_PERFORMANCE)
									.tooltip(UndergroundMessages.messages()
											.SHOTCRETE_MACHINE_TYPE__SHOTCRETING_PERFORMANCE)
									 .format(d -> Distributions.toString(d))
											.width(100)
									.realDistributionEditor()
									.feature(UndergroundPackage.Literals.SHOTCRETE_MACHINE_TYPE__SHOTCRETING_PERFORMANCE)
									.build();

							tableView.column(ShotcreteMachineType::getSetupTime)
									.name(UndergroundMessages.messages().SHOTCRETE_MACHINE_TYPE__SETUP_TIME)
									.tooltip(UndergroundMessages.messages().SHOTCRETE_MACHINE_TYPE__SETUP_TIME)
									 .format(d -> Distributions.toString(d))
									.width(100)
									.realDistributionEditor()
									.feature(UndergroundPackage.Literals.SHOTCRETE_MACHINE_TYPE__SETUP_TIME)
									.build();

							tableView.column(ShotcreteMachineType::getTeardownTime)
									.name(UndergroundMessages.messages().SHOTCRETE_MACHINE_TYPE__TEARDOWN_TIME)
									.tooltip(UndergroundMessages.messages().SHOTCRETE_MACHINE_TYPE__TEARDOWN_TIME)
									 .format(d -> Distributions.toString(d))
									.width(100)
									.realDistributionEditor()
									.feature(UndergroundPackage.Literals.SHOTCRETE_MACHINE_TYPE__TEARDOWN_TIME)
									.build();

							// Rebound rate is displayed as a percentage with two decimals and
							// validated as a percentage.
							tableView.column(ShotcreteMachineType::getReboundRate)
									.name(UndergroundMessages.messages().SHOTCRETE_MACHINE_TYPE__REBOUND_RATE)
									 .tooltip(UndergroundMessages.messages().SHOTCRETE_MACHINE_TYPE__REBOUND_RATE)
									 .format(Formats.getDefaultFormats()::percentTwoDecimals)
									 .emfTextEditor()
									 .feature(UndergroundPackage.Literals.SHOTCRETE_MACHINE_TYPE__REBOUND_RATE)
									 .strategy(ValidationStrategies.doublePercentage()).build();

							// As for roof bolters, speed accepts zero and positive values only.
							tableView.column(ShotcreteMachineType::getSpeed)
							 .name(UndergroundMessages.messages().SHOTCRETE_MACHINE_TYPE__SPEED)
							 .tooltip(UndergroundMessages.messages().SHOTCRETE_MACHINE_TYPE__SPEED)
							 .format(Formats.getDefaultFormats()::twoDecimals)
							 .emfTextEditor()
							 .feature(UndergroundPackage.Literals.SHOTCRETE_MACHINE_TYPE__SPEED)
							 .strategy(ValidationStrategies.doublePositiveWithZero())
							 .build();
			
						})
						.addColumnsInImportDialog(table -> {

							// The import dialog repeats the editable columns without editors, then
							// adds cost columns that the table itself does not show.
							table.column(ShotcreteMachineType::getShotcretingPerformance).name(UndergroundMessages
									.messages().SHOTCRETE_MACHINE_TYPE__SHOTCRETING_PERFORMANCE)
									.tooltip(UndergroundMessages.messages()
											.SHOTCRETE_MACHINE_TYPE__SHOTCRETING_PERFORMANCE)
									 .format(d -> Distributions.toString(d))
									.width(100);

							table.column(ShotcreteMachineType::getSetupTime)
									.name(UndergroundMessages.messages().SHOTCRETE_MACHINE_TYPE__SETUP_TIME)
									.tooltip(UndergroundMessages.messages().SHOTCRETE_MACHINE_TYPE__SETUP_TIME)
									 .format(d -> Distributions.toString(d))
									.width(100);

							table.column(ShotcreteMachineType::getTeardownTime)
									.name(UndergroundMessages.messages().SHOTCRETE_MACHINE_TYPE__TEARDOWN_TIME)
									.tooltip(UndergroundMessages.messages().SHOTCRETE_MACHINE_TYPE__TEARDOWN_TIME)
									 .format(d -> Distributions.toString(d))
									.width(100);

							table.column(ShotcreteMachineType::getReboundRate)
									.name(UndergroundMessages.messages().SHOTCRETE_MACHINE_TYPE__REBOUND_RATE)
									 .tooltip(UndergroundMessages.messages().SHOTCRETE_MACHINE_TYPE__REBOUND_RATE)
									 .format(Formats.getDefaultFormats()::percentTwoDecimals)
									 .width(100);

							table.column(ShotcreteMachineType::getSpeed)
							 .name(UndergroundMessages.messages().SHOTCRETE_MACHINE_TYPE__SPEED)
							 .tooltip(UndergroundMessages.messages().SHOTCRETE_MACHINE_TYPE__SPEED)
							 .format(Formats.getDefaultFormats()::twoDecimals)
							 .width(100);

							// Installed cubic metre cost appears only in the import dialog.
							table.column(ShotcreteMachineType::getInstalledCubicMeterCost)
							 .name(UndergroundMessages.messages().SHOTCRETE_MACHINE_TYPE__INSTALLED_CUBIC_METER_COST)
							 .tooltip(UndergroundMessages.messages().SHOTCRETE_MACHINE_TYPE__INSTALLED_CUBIC_METER_COST)
							 .format(Formats.getDefaultFormats()::twoDecimals)
							 .width(100);

							// These getters are declared on EquipmentType and apply here because
							// ShotcreteMachineType is one.
							table.column(EquipmentType::getActiveShiftCost)
							 .name(UndergroundMessages.messages().EQUIPMENT_TYPE_ACTIVE_SHIFT_COST)
							 .tooltip(UndergroundMessages.messages().EQUIPMENT_TYPE_ACTIVE_SHIFT_COST)
							 .format(Formats.getDefaultFormats()::twoDecimals)
							 .width(100);

							table.column(EquipmentType::getWorkHourCost)
							 .name(UndergroundMessages.messages().EQUIPMENT_TYPE_WORK_HOUR_COST)
							 .tooltip(UndergroundMessages.messages().EQUIPMENT_TYPE_WORK_HOUR_COST)
							 .format(Formats.getDefaultFormats()::twoDecimals)
							 .width(100);

							table.column(EquipmentType::getDistanceTraveledCost)
							 .name(UndergroundMessages.messages().EQUIPMENT_TYPE_DISTANCE_TRAVELED_COST)
							 .tooltip(UndergroundMessages.messages().EQUIPMENT_TYPE_DISTANCE_TRAVELED_COST)
							 .format(Formats.getDefaultFormats()::twoDecimals)
							 .width(100);
						});
	}
	
	/**
	 * Mirrors the shotcrete machine page, including the refresh on type renames.
	 */
	@SuppressWarnings("unchecked")
	protected TablePage<? extends Scaler> createScalerPage() {
		return new IdentifierTablePage(this, UndergroundPackage.Literals.UNDERGROUND_SCENARIO__SCALERS,
				UndergroundTreeElementType.SCALERS, true)
						.setAddElementAction(UndergroundMessages.messages().OBJECT_SCALER,
								UndergroundFactory.eINSTANCE::createScaler)
						.addTableRefreshBinding(FeaturePath.fromList(
								UndergroundPackage.Literals.SCALER__SCALER_TYPE,
								DatamodelPackage.Literals.IDENTIFIED_OBJECT__IDENTIFIER))
						.addTableRefreshBinding(DatamodelPackage.Literals.EQUIPMENT_UNIT__INCLUDED)
						.addTableRefreshBinding(DatamodelPackage.Literals.EQUIPMENT_UNIT__BASE_NODE)
						.addTableRefreshBinding(DatamodelPackage.Literals.EQUIPMENT_UNIT__MINE_AREAS,
								DatamodelPackage.Literals.IDENTIFIED_OBJECT__IDENTIFIER)
						.setOnTableCreate(tableView -> {

							// scalerTypes feeds the combo, so new types become selectable at once.
							// nullValueText covers scalers with no type.
							tableView.column(Scaler::getScalerType)
									.name(UndergroundMessages.messages().SCALER__SCALER_TYPE)
									.width(EQUIPMENT_TYPE_COLUMN_WIDTH)
									.tooltip(UndergroundMessages.messages().SCALER__SCALER_TYPE)
									.nullValueText(UndergroundMessages.messages().NOT_SET)
									.format(IdentifiedObject::getIdentifier).emfComboEditor()
									.elements(scalerTypes)
									.feature(UndergroundPackage.Literals.SCALER__SCALER_TYPE)
									.nameFeature(DatamodelPackage.Literals.IDENTIFIED_OBJECT__IDENTIFIER).build();

							// Shared unit columns, as on the shotcrete machine page.
							Utils.createEquipmentUnitColumns(tableView, mineNodes);
						});
	}

}
