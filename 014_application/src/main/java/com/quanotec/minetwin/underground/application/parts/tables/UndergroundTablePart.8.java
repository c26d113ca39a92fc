package com.quanotec.minetwin.underground.application.parts.tables;
import com.quanotec.desktop.binding.ValidationStrategies;
import com.quanotec.desktop.ui.columndescriptors.IEMFColumn;
import com.quanotec.minetwin.application.parts.tables.IdentifierTablePage;
import com.quanotec.minetwin.application.parts.tables.TablePage;
import com.quanotec.minetwin.application.parts.tables.TablePart;
import com.quanotec.minetwin.application.utils.Utils;
import com.quanotec.minetwin.datamodel.DatamodelPackage;
import com.quanotec.minetwin.datamodel.DrillingMachineType;
import com.quanotec.minetwin.datamodel.IdentifiedObject;
import com.quanotec.minetwin.datamodel.Transporter;
import com.quanotec.minetwin.localization.MineTwinMessages;
import com.quanotec.minetwin.underground.application.parts.tree.UndergroundTreeElementType;
import com.quanotec.minetwin.underground.application.utils.UndergroundUtils;
import com.quanotec.minetwin.underground.datamodel.underground.ContinuousMiner;
import com.quanotec.minetwin.underground.datamodel.underground.ContinuousMinerType;
import com.quanotec.minetwin.underground.datamodel.underground.DrillType;
import com.quanotec.minetwin.underground.datamodel.underground.ExcavationRule;
import com.quanotec.minetwin.underground.datamodel.underground.ShuttleCar;
import com.quanotec.minetwin.underground.datamodel.underground.ShuttleCarType;
import com.quanotec.minetwin.underground.datamodel.underground.UndergroundDrillingMachineType;
import com.quanotec.minetwin.underground.datamodel.underground.UndergroundFactory;
import com.quanotec.minetwin.underground.datamodel.underground.UndergroundPackage;
import com.quanotec.minetwin.underground.localization.UndergroundMessages;
import com.quanotec.utils.format.Formats;
import com.quanotec.utils.random.Distributions;
import java.util.function.Function;

import org.apache.commons.math3.distribution.ConstantRealDistribution;
import org.eclipse.core.databinding.observable.list.IObservableList;
import org.eclipse.emf.databinding.EMFProperties;
import org.eclipse.emf.databinding.FeaturePath;
import org.eclipse.emf.ecore.EStructuralFeature;

/**
 * Table part for the underground scenario. It adds pages for drilling machine types, continuous
 * miners, shuttle cars and excavation rules on top of the common TablePart pages.
 */
public class UndergroundTablePart extends TablePart {
	/**
	 * Bound through scenarioObservable with observeDetail, so the list follows whichever scenario
	 * is current. It is used as the combo source on the continuous miner page.
	 */
	protected IObservableList<ContinuousMinerType> continuousMinerTypes = EMFProperties
			.list(UndergroundPackage.Literals.UNDERGROUND_SCENARIO__CONTINUOUS_MINER_TYPES)
			.observeDetail(scenarioObservable);
	/**
	 * Same as above for shuttle car types, and used as the combo source on the shuttle car page.
	 */
	protected IObservableList<ShuttleCarType> shuttleCarTypes = EMFProperties
			.list(UndergroundPackage.Literals.UNDERGROUND_SCENARIO__SHUTTLE_CAR_TYPES)
			.observeDetail(scenarioObservable);
	/**
	 * Builds the drilling machine type page. New rows come from UndergroundFactory, so each one is
	 * an UndergroundDrillingMachineType; the casts and the drill type column below depend on that.
	 * Every feature a column reads is listed as a refresh binding so that the table redraws when
	 * the value changes, including changes made outside this table.
	 */
	protected TablePage<? extends UndergroundDrillingMachineType> createUndergroundDrillingMachineTypePage() {
		return new IdentifierTablePage(this, DatamodelPackage.Literals.SCENARIO__DRILLING_MACHINE_TYPES,
				UndergroundTreeElementType.DRILLING_MACHINE_TYPES, true, true, true, true)
						.setAddElementAction(
								UndergroundMessages.messages().OBJECT_DRILLING_MACHINE_TYPE,
								UndergroundFactory.eINSTANCE::createUndergroundDrillingMachineType)
						.addTableRefreshBinding(DatamodelPackage.Literals.EQUIPMENT_UNIT__INCLUDED)
						.addTableRefreshBinding(DatamodelPackage.Literals.STOPPAGES_OWNER__MAINTENANCE_SETS)
						.addTableRefreshBinding(DatamodelPackage.Literals.STOPPAGES_OWNER__FAILURE_SETS)
						.addTableRefreshBinding(DatamodelPackage.Literals.DRILLING_MACHINE_TYPE__DRILLS_COUNT)
						.addTableRefreshBinding(DatamodelPackage.Literals.DRILLING_MACHINE_TYPE__MAX_DRILLING_DEPTH)
						.addTableRefreshBinding(
								DatamodelPackage.Literals.DRILLING_MACHINE_TYPE__MAX_DRILLING_PERFORMANCE)
						.addTableRefreshBinding(
								DatamodelPackage.Literals.DRILLING_MACHINE_TYPE__SETUP_TIME_PER_DRILL_SET)
						.addTableRefreshBinding(
								DatamodelPackage.Literals.DRILLING_MACHINE_TYPE__SETUP_TIME_PER_DRILLING_SESSION)
						.addTableRefreshBinding(DatamodelPackage.Literals.DRILLING_MACHINE_TYPE__SPEED)
						.addTableRefreshBinding(UndergroundPackage.Literals.UNDERGROUND_DRILLING_MACHINE_TYPE__DRILL_TYPE)
						.setOnTableCreate(tableView -> {
							// The cast assumes that every drilling machine in the scenario refers
							// to an UndergroundDrillingMachineType. The machine-to-type feature is
							// passed so the column can follow a machine being moved from one type
							// to another.
							createColumnWithUnits(tableView, type -> type.getScenario().getDrillingMachines(),
									drillingMashines,
									tr -> (UndergroundDrillingMachineType) tr.getDrillingMachineType(),
									DatamodelPackage.Literals.DRILLING_MACHINE__DRILLING_MACHINE_TYPE);

							// format is set twice. The first call, before emfEnumComboEditor(),
							// sets the cell text; the second, inside the editor chain, sets the
							// combo entries. Both use the same description so the cell and the
							// dropdown show the same wording.
							tableView.column(UndergroundDrillingMachineType::getDrillType)
									.name(UndergroundMessages.messages().DRILL_TYPE).width(85)
									.tooltip(UndergroundMessages.messages().DRILL_TYPE)
									.format(type -> UndergroundUtils
											.getDrillTypeDescription(type))
									.emfEnumComboEditor()
									.elements(DrillType.values())
									.feature(UndergroundPackage.Literals.UNDERGROUND_DRILLING_MACHINE_TYPE__DRILL_TYPE)
									.format(type -> UndergroundUtils.getDrillTypeDescription(type))
									.build();

							// Zero is an accepted drill count; the strategy rejects only negative
							// or non-integer input.
							tableView.column(DrillingMachineType::getDrillsCount)
									.name(UndergroundMessages.messages().DRILLING_MACHINE_TYPE__DRILLS_COUNT)
									.tooltip(UndergroundMessages.messages().DRILLING_MACHINE_TYPE__DRILLS_COUNT)
									.emfTextEditor()
									.feature(DatamodelPackage.Literals.DRILLING_MACHINE_TYPE__DRILLS_COUNT)
									.strategy(ValidationStrategies.integerPositiveWithZero()).build();

							// Shown with two decimals, but the value is stored as typed. The
							// strategy accepts zero and positive doubles; the performance and
							// speed columns follow the same rule.
							tableView.column(DrillingMachineType::getMaxDrillingDepth)
									.name(UndergroundMessages.messages().DRILLING_MACHINE_TYPE__MAX_DRILLING_DEPTH)
									.tooltip(UndergroundMessages.messages().DRILLING_MACHINE_TYPE__MAX_DRILLING_DEPTH)
									.format(Formats.getDefaultFormats()::twoDecimals).emfTextEditor()
									.feature(DatamodelPackage.Literals.DRILLING_MACHINE_TYPE__MAX_DRILLING_DEPTH)
									.strategy(ValidationStrategies.doublePositiveWithZero()).build();

							tableView.column(DrillingMachineType::getMaxDrillingPerformance)
									.name(UndergroundMessages.messages().DRILLING_MACHINE_MAX_DRILLING_PERFORMANCE)
									.tooltip(
											UndergroundMessages.messages().DRILLING_MACHINE_MAX_DRILLING_PERFORMANCE)
									.format(Formats.getDefaultFormats()::twoDecimals).emfTextEditor()
									.feature(DatamodelPackage.Literals.DRILLING_MACHINE_TYPE__MAX_DRILLING_PERFORMANCE)
									.strategy(ValidationStrategies.doublePositiveWithZero()).build();

							// Distribution values have no validation strategy; the distribution
							// editor supplies the value, and the cell shows its Distributions
							// text.
							tableView.column(DrillingMachineType::getSetupTimePerDrillSet)
									.name(UndergroundMessages.messages().DRILLING_MACHINE_TYPE__SETUP_TIME_PER_DRILL)
									.tooltip(
											UndergroundMessages
													.messages()
													.DRILLING_MACHINE_TYPE__SETUP_TIME_PER_DRILL)
									.width(100).format(p -> Distributions.toString(p))
									.realDistributionEditor()
									.feature(DatamodelPackage.Literals.DRILLING_MACHINE_TYPE__SETUP_TIME_PER_DRILL_SET)
									.build();

							tableView.column(DrillingMachineType::getSetupTimePerDrillingSession)
									.format(p -> Distributions.toString(p))
									.tooltip(
											UndergroundMessages
													.messages()
													.DRILLING_MACHINE_TYPE__SETUP_TIME_PER_DRILLING_SESSION)
									.name(UndergroundMessages
											.messages().DRILLING_MACHINE_TYPE__SETUP_TIME_PER_DRILLING_SESSION)
									.width(100).realDistributionEditor()
									.feature(
											DatamodelPackage.Literals.DRILLING_MACHINE_TYPE__SETUP_TIME_PER_DRILLING_SESSION)
									.build();

							tableView.column(DrillingMachineType::getSpeed)
									.name(UndergroundMessages.messages().DRILLING_MACHINE_TYPE__SPEED)
									.tooltip(UndergroundMessages.messages().DRILLING_MACHINE_TYPE__SPEED)
									.format(Formats.getDefaultFormats()::twoDecimals).emfTextEditor()
									.feature(DatamodelPackage.Literals.DRILLING_MACHINE_TYPE__SPEED)
									.strategy(ValidationStrategies.doublePositiveWithZero()).build();

						})
						.addColumnsInImportDialog(table -> {
							// The import dialog shows the enum literal name rather than the
							// localized description used in the editing column. It reads
							// getDrillType() with no null check, so every row needs a drill type.
							table.column(p -> p.getDrillType().getName())
									.tooltip(UndergroundMessages.messages().DRILL_TYPE)
									.name(UndergroundMessages.messages().DRILL_TYPE);

							table.column(DrillingMachineType::getDrillsCount)
									.name(UndergroundMessages.messages().DRILLING_MACHINE_TYPE__DRILLS_COUNT)
									.tooltip(UndergroundMessages.messages().DRILLING_MACHINE_TYPE__DRILLS_COUNT)
									.format(Formats.getDefaultFormats()::twoDecimals);

							table.column(DrillingMachineType::getSpeed)
									.name(UndergroundMessages.messages().DRILLING_MACHINE_TYPE__SPEED)
									.tooltip(UndergroundMessages.messages().DRILLING_MACHINE_TYPE__SPEED)
									.format(Formats.getDefaultFormats()::twoDecimals);

							table.column(DrillingMachineType::getMaxDrillingDepth)
									.tooltip(UndergroundMessages.messages().DRILLING_MACHINE_TYPE__MAX_DRILLING_DEPTH)
									.name(UndergroundMessages.messages().DRILLING_MACHINE_TYPE__MAX_DRILLING_DEPTH)
									.format(Formats.getDefaultFormats()::twoDecimals);

							table.column(DrillingMachineType::getMaxDrillingPerformance)
									.name(UndergroundMessages.messages().DRILLING_MACHINE_MAX_DRILLING_PERFORMANCE)
									.tooltip(
											UndergroundMessages.messages().DRILLING_MACHINE_MAX_DRILLING_PERFORMANCE)
									.format(Formats.getDefaultFormats()::twoDecimals);

							table.column(
									p -> Distributions.toString(p.getSetupTimePerDrillSet()))
									.tooltip(
											UndergroundMessages
													.messages()
													.COLUMN_TOOLTIP_DRILLING_MACHINE_TYPE__SETUP_TIME_PER_DRILL)
									.name(UndergroundMessages.messages().DRILLING_MACHINE_TYPE__SETUP_TIME_PER_DRILL);

							table.column(
									p -> Distributions.toString(p.getSetupTimePerDrillingSession()))
									.tooltip(
											UndergroundMessages
													.messages()
													.DRILLING_MACHINE_TYPE__SETUP_TIME_PER_DRILLING_SESSION)
									.name(UndergroundMessages
											.messages().DRILLING_MACHINE_TYPE__SETUP_TIME_PER_DRILLING_SESSION);

							// The common equipment type columns go last in the import dialog,
							// after the drilling-specific ones.
							Utils
									.createEquipmentTypeColumnsTable()
									.accept(table);
						});
	}

	protected TablePage<? extends ContinuousMiner> createContinuousMinerPage() {
		// Refreshing on the FeaturePath type-to-identifier means that renaming a continuous miner
		// type redraws the type column of every miner that refers to it. Mine area identifiers are
		// bound the same way.
		return new IdentifierTablePage(this, UndergroundPackage.Literals.UNDERGROUND_SCENARIO__CONTINUOUS_MINERS,
				UndergroundTreeElementType.CONTINUOUS_MINERS, true)
						.setAddElementAction(
								UndergroundMessages.messages().OBJECT_CONTINUOUS_MINER,
								UndergroundFactory.eINSTANCE::createContinuousMiner)
						.addTableRefreshBinding(
								FeaturePath.fromList(UndergroundPackage.Literals.CONTINUOUS_MINER__CONTINUOUS_MINER_TYPE,
										DatamodelPackage.Literals.IDENTIFIED_OBJECT__IDENTIFIER))
						.addTableRefreshBinding(DatamodelPackage.Literals.EQUIPMENT_UNIT__INCLUDED)
						.addTableRefreshBinding(DatamodelPackage.Literals.EQUIPMENT_UNIT__BASE_NODE)
						.addTableRefreshBinding(
								DatamodelPackage.Literals.EQUIPMENT_UNIT__MINE_AREAS,
								DatamodelPackage.Literals.IDENTIFIED_OBJECT__IDENTIFIER)
						.setOnTableCreate(tableView -> {
							// The combo offers the live continuousMinerTypes list, so types added
							// or removed elsewhere appear without reopening the table. A miner
							// with no type shows NOT_SET instead of an empty cell.
							tableView.column(ContinuousMiner::getContinuousMinerType)
									.name(UndergroundMessages.messages().CONTINUOUS_MINER__CONTINUOUS_MINER_TYPE)
									.width(EQUIPMENT_TYPE_COLUMN_WIDTH)
									.tooltip(
											UndergroundMessages
													.messages()
													.CONTINUOUS_MINER__CONTINUOUS_MINER_TYPE)
									.nullValueText(UndergroundMessages.messages().NOT_SET)
									.format(IdentifiedObject::getIdentifier).emfComboEditor()
									.elements(continuousMinerTypes)
									.feature(UndergroundPackage.Literals.CONTINUOUS_MINER__CONTINUOUS_MINER_TYPE)
									.nameFeature(DatamodelPackage.Literals.IDENTIFIED_OBJECT__IDENTIFIER)
									.build();

							// The shared equipment unit columns are added after the type column,
							// so they always appear to its right.
							Utils
									.createEquipmentUnitColumns(tableView, mineNodes);
						});
	}


	/**
	 * Mirrors the continuous miner page, and also refreshes on the initial energy level that is
	 * shown in its own column.
	 */
	protected TablePage<? extends ShuttleCar> createShuttleCarPage() {
		return new IdentifierTablePage(this, UndergroundPackage.Literals.UNDERGROUND_SCENARIO__SHUTTLE_CARS,
				UndergroundTreeElementType.SHUTTLE_CARS, true)
						.setAddElementAction(
								UndergroundMessages.messages().OBJECT_SHUTTLE_CAR,
								UndergroundFactory.eINSTANCE::createShuttleCar)
						.addTableRefreshBinding(
								FeaturePath.fromList(UndergroundPackage.Literals.SHUTTLE_CAR__SHUTTLE_CAR_TYPE,
										DatamodelPackage.Literals.IDENTIFIED_OBJECT__IDENTIFIER))
						.addTableRefreshBinding(DatamodelPackage.Literals.EQUIPMENT_UNIT__INCLUDED)
						.addTableRefreshBinding(DatamodelPackage.Literals.EQUIPMENT_UNIT__BASE_NODE)
						.addTableRefreshBinding(
								DatamodelPackage.Literals.EQUIPMENT_UNIT__MINE_AREAS,
								DatamodelPackage.Literals.IDENTIFIED_OBJECT__IDENTIFIER)
						.addTableRefreshBinding(DatamodelPackage.Literals.TRANSPORTER__INITIAL_ENERGY_LEVEL)
						.setOnTableCreate(tableView -> {
							// Same combo setup as the continuous miner type column, using
							// shuttleCarTypes as the choices.
							tableView.column(ShuttleCar::getShuttleCarType)
									.name(UndergroundMessages.messages().SHUTTLE_CAR__SHUTTLE_CAR_TYPE)
									.width(EQUIPMENT_TYPE_COLUMN_WIDTH)
									.tooltip(UndergroundMessages.messages().SHUTTLE_CAR__SHUTTLE_CAR_TYPE)
									.nullValueText(UndergroundMessages.messages().NOT_SET)
									.format(IdentifiedObject::getIdentifier).emfComboEditor()
									.elements(shuttleCarTypes)
									.feature(UndergroundPackage.Literals.SHUTTLE_CAR__SHUTTLE_CAR_TYPE)
									.nameFeature(DatamodelPackage.Literals.IDENTIFIED_OBJECT__IDENTIFIER)
									.build();

							// This is the only column whose format is applied to the built column
							// instead of inside the builder chain.
							tableView.column(Transporter::getInitialEnergyLevel)
									.name(MineTwinMessages.messages().INITIAL_ENERGY_LEVEL).width(EQUIPMENT_TYPE_COLUMN_WIDTH)
									.tooltip(MineTwinMessages.messages().INITIAL_ENERGY_LEVEL).realDistributionEditor()
									.feature(DatamodelPackage.Literals.TRANSPORTER__INITIAL_ENERGY_LEVEL).build()
									.format(p -> {
										// A constant distribution's mean is its single value, so
										// it is shown as one percentage. Any other distribution,
										// and null (which fails instanceof), goes to
										// Distributions.toString.
										if (p instanceof ConstantRealDistribution)
											return Formats.getDefaultFormats()
													.percentTwoDecimals(p.getNumericalMean());
										return Distributions.toString(p);
									});

							Utils
									.createEquipmentUnitColumns(tableView, mineNodes);
						});
	}

	/**
	 * Builds the excavation rule page. Its four refresh bindings match the four editable columns
	 * below, one for one.
	 */
	protected TablePage<? extends ExcavationRule> createExcavationRulePage() {
		return new IdentifierTablePage(this, UndergroundPackage.Literals.UNDERGROUND_SCENARIO__EXCAVATION_RULES,
				UndergroundTreeElementType.EXCAVATION_RULES).setAddElementAction(
						UndergroundMessages.messages().OBJECT_EXCAVATION_RULE, UndergroundFactory.eINSTANCE::createExcavationRule)
						.addTableRefreshBinding(UndergroundPackage.Literals.EXCAVATION_RULE__DRILLING_DEPTH)
						.addTableRefreshBinding(UndergroundPackage.Literals.EXCAVATION_RULE__MAX_UNBOLTED_LENGTH)
						.addTableRefreshBinding(UndergroundPackage.Literals.EXCAVATION_RULE__BOLTS_PER_ROOF_SQUARE_METER)
						.addTableRefreshBinding(
								UndergroundPackage.Literals.EXCAVATION_RULE__DRILLING_WELLS_PER_FACE_SQUARE_METER)
				.setOnTableCreate(tableView -> {
					// All excavation rule values accept zero or positive doubles and are displayed
					// with two decimals.
					tableView.column(ExcavationRule::getDrillingDepth)
							.name(UndergroundMessages.messages().EXCAVATION_RULE__DRILLING_DEPTH)
							.format(Formats.getDefaultFormats()::twoDecimals)
							.tooltip(UndergroundMessages.messages().EXCAVATION_RULE__DRILLING_DEPTH).emfTextEditor()
							.feature(UndergroundPackage.Literals.EXCAVATION_RULE__DRILLING_DEPTH)
							.strategy(ValidationStrategies.doublePositiveWithZero()).build();

							tableView.column(ExcavationRule::getMaxUnboltedLength)
									.name(UndergroundMessages.messages().EXCAVATION_RULE__MAX_UNBOLTED_LENGTH)
									.format(Formats.getDefaultFormats()::twoDecimals)
									.tooltip(UndergroundMessages.messages().EXCAVATION_RULE__MAX_UNBOLTED_LENGTH).emfTextEditor()
									.feature(UndergroundPackage.Literals.EXCAVATION_RULE__MAX_UNBOLTED_LENGTH)
									.strategy(ValidationStrategies.doublePositiveWithZero()).build();

							tableView.column(ExcavationRule::getBoltsPerRoofSquareMeter)
									.name(UndergroundMessages.messages().EXCAVATION_RULE__BOLTS_PER_ROOF_SQUARE_METER)
									.format(Formats.getDefaultFormats()::twoDecimals)
									.tooltip(UndergroundMessages.messages().EXCAVATION_RULE__BOLTS_PER_ROOF_SQUARE_METER)
									.emfTextEditor()
									.feature(
											UndergroundPackage.Literals.EXCAVATION_RULE__BOLTS_PER_ROOF_SQUARE_METER)
									.strategy(ValidationStrategies.doublePositiveWithZero()).build();

							tableView.column(ExcavationRule::getDrillingWellsPerFaceSquareMeter)
									.name(UndergroundMessages.messages()
											.EXCAVATION_RULE__DRILLING_WELLS_PER_FACE_SQUARE_METER)
									.tooltip(UndergroundMessages.messages()
											.EXCAVATION_RULE__DRILLING_WELLS_PER_FACE_SQUARE_METER)
							.format(Formats.getDefaultFormats()::twoDecimals)
							.emfTextEditor()
									.feature(
											UndergroundPackage.Literals.EXCAVATION_RULE__DRILLING_WELLS_PER_FACE_SQUARE_METER)
									.strategy(ValidationStrategies.doublePositiveWithZero()).build();
				});
	}
}
