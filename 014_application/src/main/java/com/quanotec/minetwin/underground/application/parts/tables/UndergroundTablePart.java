/*
 * Builds the underground-mining table pages of the scenario editor. Each page lists one collection
 * of the current scenario, creates new rows through a factory lambda and defines columns bound to
 * model features. An instance initializer turns scenario features into observable lists that
 * follow whatever scenario scenarioObservable holds, and those lists feed the combo editors and
 * multi-selection dialogs of the pages. registerPages calls the page builders after the inherited
 * ones. Every task page shows the scenario's shared task list and uses a viewer filter to keep
 * only its own task class, while stope quality and remaining mass are computed in helper methods
 * at the end.
 */
package com.quanotec.minetwin.underground.application.parts.tables;

import com.quanotec.desktop.binding.ValidationStrategies;
import com.quanotec.desktop.ui.columndescriptors.IEMFColumn;
import com.quanotec.minetwin.application.parts.tables.TablePage;
import com.quanotec.minetwin.application.parts.tables.TablePart;
import com.quanotec.minetwin.datamodel.DatamodelPackage;
import com.quanotec.minetwin.datamodel.IdentifiedObject;
import com.quanotec.minetwin.datamodel.MineSegment;
import com.quanotec.minetwin.datamodel.MiningFront;
import com.quanotec.minetwin.datamodel.OreType;
import com.quanotec.minetwin.datamodel.Scenario;
import com.quanotec.minetwin.datamodel.Task;
import com.quanotec.minetwin.datamodel.TransportationDestination;
import com.quanotec.minetwin.datamodel.TransportationSource;
import com.quanotec.minetwin.datamodel.Transporter;
import com.quanotec.minetwin.localization.MineTwinMessages;
import com.quanotec.minetwin.underground.application.parts.tree.UndergroundTreeElementType;
import com.quanotec.minetwin.underground.datamodel.underground.ContinuousMiner;
import com.quanotec.minetwin.underground.datamodel.underground.ContinuousMinerType;
import com.quanotec.minetwin.underground.datamodel.underground.CrossDockPoint;
import com.quanotec.minetwin.underground.datamodel.underground.OrePass;
import com.quanotec.minetwin.underground.datamodel.underground.RoofBolter;
import com.quanotec.minetwin.underground.datamodel.underground.RoofBolterType;
import com.quanotec.minetwin.underground.datamodel.underground.Scaler;
import com.quanotec.minetwin.underground.datamodel.underground.ScalerType;
import com.quanotec.minetwin.underground.datamodel.underground.ScalingTask;
import com.quanotec.minetwin.underground.datamodel.underground.ShotcreteMachine;
import com.quanotec.minetwin.underground.datamodel.underground.ShotcreteMachineType;
import com.quanotec.minetwin.underground.datamodel.underground.ShuttleCar;
import com.quanotec.minetwin.underground.datamodel.underground.ShuttleCarType;
import com.quanotec.minetwin.underground.datamodel.underground.ShuttlingTask;
import com.quanotec.minetwin.underground.datamodel.underground.UndergroundFactory;
import com.quanotec.minetwin.underground.datamodel.underground.UndergroundPackage;
import com.quanotec.minetwin.underground.localization.UndergroundMessages;
import com.quanotec.utils.format.Formats;

import java.time.LocalDateTime;
import java.util.function.Function;
import org.eclipse.core.databinding.observable.list.IObservableList;
import org.eclipse.emf.databinding.EMFProperties;
import org.eclipse.emf.databinding.FeaturePath;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;
import com.quanotec.minetwin.underground.datamodel.underground.ContinuousMiningTask;
import com.quanotec.minetwin.underground.datamodel.underground.RoofBoltingTask;
import com.quanotec.minetwin.underground.datamodel.underground.ShotcretingTask;
import com.quanotec.desktop.ui.dialogs.EMFMultiSelectionDialog;
import com.quanotec.minetwin.underground.application.utils.UndergroundUtils;
import com.quanotec.minetwin.underground.datamodel.underground.CrossDockingTask;
import com.quanotec.minetwin.underground.datamodel.underground.HaulagePolicy;
import com.quanotec.minetwin.underground.datamodel.underground.HaulageTask;
import com.quanotec.minetwin.underground.datamodel.underground.TrainTask;
import java.util.ArrayList;
import java.util.stream.Collectors;
import com.quanotec.minetwin.application.parts.tables.IdentifierTablePage;
import com.quanotec.minetwin.application.utils.Utils;
import com.quanotec.minetwin.datamodel.DatamodelFactory;
import com.quanotec.minetwin.datamodel.FuelEnergySource;
import com.quanotec.minetwin.datamodel.HaulerType;
import com.quanotec.utils.random.Distributions;
import org.apache.commons.math3.distribution.ConstantRealDistribution;
import com.quanotec.minetwin.datamodel.EquipmentUnit;
import com.quanotec.minetwin.datamodel.LocatableObject;
import com.quanotec.minetwin.datamodel.MaterialMixContainer;
import com.quanotec.minetwin.datamodel.MinedOreRecognitionRule;
import com.quanotec.minetwin.datamodel.OreFlowDestination;
import com.quanotec.minetwin.underground.application.utils.StopeShortestPathsManager;
import com.quanotec.minetwin.underground.datamodel.underground.SkipHoist;
import com.quanotec.minetwin.underground.datamodel.underground.SkipHoistType;
import com.quanotec.minetwin.datamodel.EquipmentType;
import com.quanotec.minetwin.datamodel.SpeedCalculationRule;
import com.quanotec.minetwin.datamodel.TruckType;
import com.quanotec.minetwin.underground.datamodel.underground.UndergroundTruckType;
import com.quanotec.minetwin.datamodel.DrillingMachineType;
import com.quanotec.minetwin.underground.datamodel.underground.DrillType;
import com.quanotec.minetwin.underground.datamodel.underground.ExcavationRule;
import com.quanotec.minetwin.underground.datamodel.underground.UndergroundDrillingMachineType;
import com.quanotec.emf.commands.CommandsManager;
import com.quanotec.minetwin.application.parts.tree.TreeElementType;
import com.quanotec.minetwin.datamodel.DrillingMachine;
import com.quanotec.minetwin.underground.datamodel.underground.CompositeCleaningAdvancementType;
import com.quanotec.minetwin.underground.datamodel.underground.ExcavationAdvancementType;
import com.quanotec.minetwin.underground.datamodel.underground.MobileFeeder;
import com.quanotec.minetwin.underground.datamodel.underground.Stope;
import com.quanotec.minetwin.underground.datamodel.underground.UndergroundScenario;
import org.eclipse.emf.edit.command.SetCommand;
import com.quanotec.desktop.binding.ListContentsChangeManager;
import com.quanotec.desktop.ui.tables.EMFTable;
import com.quanotec.minetwin.datamodel.AdvancementType;
import com.quanotec.minetwin.datamodel.MiningFrontPlanRecord;
import com.quanotec.minetwin.underground.datamodel.underground.CleaningAdvancementType;

/**
 * Each page builder is a protected method that returns its page, and registerPages calls them by
 * name. Java dispatch therefore lets a subclass override one builder and change that page alone,
 * without copying the rest of the registration.
 */
public class UndergroundTablePart extends TablePart {

	/**
	 * Observable lists of the equipment type collections of the underground scenario. They back
	 * the type combo boxes on the matching equipment unit pages, for example roofBolterTypes on
	 * the roof bolter page.
	 */
	protected IObservableList<RoofBolterType> roofBolterTypes;
	protected IObservableList<ShotcreteMachineType> shotcreteMachineTypes;
	protected IObservableList<ScalerType> scalerTypes;
	protected IObservableList<ContinuousMinerType> continuousMinerTypes;
	protected IObservableList<ShuttleCarType> shuttleCarTypes;

	/**
	 * Observable lists of scenario objects. They are read by combo editors, by the
	 * createColumnWithUnits calls on the type pages and, for orePasses, by the train task source
	 * dialog.
	 */
	protected IObservableList<OrePass> orePasses;
	protected IObservableList<MineSegment> mineSegments;
	protected IObservableList<RoofBolter> roofBolters;
	protected IObservableList<ShotcreteMachine> shotcreteMachines;
	protected IObservableList<Scaler> scalers;
	protected IObservableList<ContinuousMiner> continuousMiners;
	protected IObservableList<ShuttleCar> shuttleCars;
	/**
	 * Holds the scenario's stopes but is typed as MiningFront, so it can be returned from
	 * getMiningFrontObservable and offered in the mining front combo of the plan records page
	 * without a cast.
	 */
	protected IObservableList<MiningFront> stopes;
	protected IObservableList<CrossDockPoint> crossDockPoints;

	/**
	 * Loaders followed by trucks. It is the candidate list for the loader combo of haulage tasks.
	 */
	protected IObservableList<Transporter> haulageTaskLoadersObservable;
	/**
	 * Ore passes, then stopes, then cross dock points. It feeds the source combo of haulage tasks,
	 * which writes into HAULAGE_TASK__SOURCE_STOPE.
	 */
	protected IObservableList<TransportationSource> haulageTaskSourceObservable;
	/**
	 * Ore passes, cross dock points and mobile feeders. It is shared by the destination combos of
	 * shuttling, cross-docking and haulage tasks and by the alternative destinations dialog of
	 * haulage tasks.
	 */
	protected IObservableList<TransportationDestination> transportationDestinationsObservable;
	/**
	 * A wider destination list used only by train tasks. Unlike
	 * transportationDestinationsObservable it also contains the scenario's storages.
	 */
	protected IObservableList<TransportationDestination> trainTransportationDestinationsObservable;

	{
		// Every list is a detail of scenarioObservable. When the observed scenario changes,
		// EMFProperties points the list at the same feature of the new scenario, so combo editors
		// that were built once keep offering the current scenario's objects. The block runs after
		// the superclass constructor and before this class's constructor body.
		roofBolterTypes = EMFProperties.list(UndergroundPackage.Literals.UNDERGROUND_SCENARIO__ROOF_BOLTER_TYPES)
				.observeDetail(scenarioObservable);
		shotcreteMachineTypes = EMFProperties
				.list(UndergroundPackage.Literals.UNDERGROUND_SCENARIO__SHOTCRETE_MACHINE_TYPES)
				.observeDetail(scenarioObservable);
		scalerTypes = EMFProperties.list(UndergroundPackage.Literals.UNDERGROUND_SCENARIO__SCALER_TYPES)
				.observeDetail(scenarioObservable);
		continuousMinerTypes = EMFProperties.list(UndergroundPackage.Literals.UNDERGROUND_SCENARIO__CONTINUOUS_MINER_TYPES)
				.observeDetail(scenarioObservable);
		shuttleCarTypes = EMFProperties.list(UndergroundPackage.Literals.UNDERGROUND_SCENARIO__SHUTTLE_CAR_TYPES)
				.observeDetail(scenarioObservable);

		orePasses = EMFProperties.list(UndergroundPackage.Literals.UNDERGROUND_SCENARIO__ORE_PASSES)
				.observeDetail(scenarioObservable);
		mineSegments = EMFProperties.list(DatamodelPackage.Literals.SCENARIO__MINE_SEGMENTS)
				.observeDetail(scenarioObservable);
		roofBolters = EMFProperties.list(UndergroundPackage.Literals.UNDERGROUND_SCENARIO__ROOF_BOLTERS)
				.observeDetail(scenarioObservable);
		shotcreteMachines = EMFProperties.list(UndergroundPackage.Literals.UNDERGROUND_SCENARIO__SHOTCRETE_MACHINES)
				.observeDetail(scenarioObservable);
		scalers = EMFProperties.list(UndergroundPackage.Literals.UNDERGROUND_SCENARIO__SCALERS)
				.observeDetail(scenarioObservable);
		continuousMiners = EMFProperties.list(UndergroundPackage.Literals.UNDERGROUND_SCENARIO__CONTINUOUS_MINERS)
				.observeDetail(scenarioObservable);
		shuttleCars = EMFProperties.list(UndergroundPackage.Literals.UNDERGROUND_SCENARIO__SHUTTLE_CARS)
				.observeDetail(scenarioObservable);
		stopes = EMFProperties.list(UndergroundPackage.Literals.UNDERGROUND_SCENARIO__STOPES)
				.observeDetail(scenarioObservable);
		crossDockPoints = EMFProperties.list(UndergroundPackage.Literals.UNDERGROUND_SCENARIO__CROSS_DOCK_POINTS)
				.observeDetail(scenarioObservable);
		// multiList joins several list features into one observable, in array order. Here loaders
		// come before trucks, so a haulage task's loader combo lists loaders first and then every
		// truck.
		haulageTaskLoadersObservable = EMFProperties.multiList(new EStructuralFeature[] {
				DatamodelPackage.Literals.SCENARIO__LOADERS, DatamodelPackage.Literals.SCENARIO__TRUCKS })
				.observeDetail(scenarioObservable);
		// The order of the features decides the order of the combo entries: ore passes first, then
		// stopes, then cross dock points.
		haulageTaskSourceObservable = EMFProperties.multiList(new EStructuralFeature[] {
				UndergroundPackage.Literals.UNDERGROUND_SCENARIO__ORE_PASSES,
				UndergroundPackage.Literals.UNDERGROUND_SCENARIO__STOPES,
				UndergroundPackage.Literals.UNDERGROUND_SCENARIO__CROSS_DOCK_POINTS })
				.observeDetail(scenarioObservable);
		// Mobile feeders are destinations but not sources, so this list is not the same as
		// haulageTaskSourceObservable even though both start with ore passes.
		transportationDestinationsObservable = EMFProperties.multiList(new EStructuralFeature[] {
				UndergroundPackage.Literals.UNDERGROUND_SCENARIO__ORE_PASSES,
				UndergroundPackage.Literals.UNDERGROUND_SCENARIO__CROSS_DOCK_POINTS,
				UndergroundPackage.Literals.UNDERGROUND_SCENARIO__MOBILE_FEEDERS })
				.observeDetail(scenarioObservable);
		// Holds four features in the order cross dock points, mobile feeders, ore passes and
		// storages. A train task can therefore target a storage, which the other task kinds
		// cannot.
		trainTransportationDestinationsObservable = EMFProperties.multiList(new EStructuralFeature[] {
				UndergroundPackage.Literals.UNDERGROUND_SCENARIO__CROSS_DOCK_POINTS,
				UndergroundPackage.Literals.UNDERGROUND_SCENARIO__MOBILE_FEEDERS,
				UndergroundPackage.Literals.UNDERGROUND_SCENARIO__ORE_PASSES,
				DatamodelPackage.Literals.SCENARIO__STORAGES }).observeDetail(scenarioObservable);
	}

	@Override
	protected void registerPages() {
		// Runs first, so the inherited pages are registered before any of the pages added here.
		super.registerPages();
		createOrePassPage();
		createCrossDockPointPage();
		createSkipHoistPage();
		createMobileFeederPage();
		createStopesPage();
		createMiningFrontPlansPage();
		createRoofBolterPage();
		createRoofBolterTypePage();
		createScalerPage();
		createScalerTypePage();
		createShotcreteMachinePage();
		createShotcreteMachineTypePage();
		createContinuousMinerPage();
		createContinuousMinerTypePage();
		createShuttleCarPage();
		createShuttleCarTypePage();
		createExcavationRulePage();
		createUndergroundTruckTypePage();
		createUndergroundDrillingMachineTypePage();

		//task pages
		createShuttlingTaskPage();
		// The task pages all read DatamodelPackage.Literals.SCENARIO__TASKS. Each separates its
		// rows only through its own viewer filter, so adding a task class needs a new page with
		// its own filter.
		createScalingTaskPage();
		createRoofboltingTaskPage();
		createShotcretingTaskPage();
		createContinuousMiningTaskPage();
		createCrossDockingTaskPage();
		createTrainTaskPage();
		createHaulageTaskPage();
	}

	/**
	 * Features whose contents count as load-out equipment. For the underground scenario this is
	 * the loaders list alone.
	 */
	protected EStructuralFeature[] getLoadOutEquipmentFeatures() {
		return new EStructuralFeature[] { DatamodelPackage.Literals.SCENARIO__LOADERS };
	}

	/**
	 * Features whose contents count as load-out locations: ore passes followed by cross dock
	 * points, as one array in that order.
	 */
	protected EStructuralFeature[] getLoadOutLocationFeatures() {
		return new EStructuralFeature[] { UndergroundPackage.Literals.UNDERGROUND_SCENARIO__ORE_PASSES,
				UndergroundPackage.Literals.UNDERGROUND_SCENARIO__CROSS_DOCK_POINTS };
	}

	/**
	 * Returns the stope list as the scenario's mining fronts. Anything that asks this part for
	 * mining fronts therefore receives stopes.
	 */
	protected IObservableList<MiningFront> getMiningFrontObservable() {
		return stopes;
	}

	/**
	 * Builds the page for shuttling tasks. The add action creates a task that spans the whole
	 * scenario period, the refresh bindings redraw rows on edits, and the columns edit dates,
	 * shuttle car, source stope, destination and run count.
	 */
	protected TablePage<? extends Task> createShuttlingTaskPage() {
		// The page is bound to the scenario's full task list. The filter set in setOnTableCreate
		// is the only thing that limits it to ShuttlingTask rows.
		TablePage<ShuttlingTask> taskPage = new TablePage<ShuttlingTask>(this, DatamodelPackage.Literals.SCENARIO__TASKS,
				UndergroundTreeElementType.SHUTTLING_TASKS, true, true, false, false, false)
						.setAddElementAction(UndergroundMessages.messages().OBJECT_SHUTTLING_TASK, () -> {
							// New tasks take the scenario's begin and end dates.
							// scenarioObservable must hold a scenario when the add action runs,
							// because the lambda dereferences its value twice.
							ShuttlingTask shuttlingTask = UndergroundFactory.eINSTANCE.createShuttlingTask();
							shuttlingTask.setBeginDate(scenarioObservable.getValue().getBeginDate());
							shuttlingTask.setEndDate(scenarioObservable.getValue().getEndDate());
							return shuttlingTask;
						}).addTableRefreshBinding(DatamodelPackage.Literals.TASK__BEGIN_DATE)
						.addTableRefreshBinding(DatamodelPackage.Literals.TASK__END_DATE)
						.addTableRefreshBinding(UndergroundPackage.Literals.SHUTTLING_TASK__SHUTTLE_CAR)
						.addTableRefreshBinding(UndergroundPackage.Literals.SHUTTLING_TASK__SOURCE_STOPE)
						.addTableRefreshBinding(UndergroundPackage.Literals.SHUTTLING_TASK__DESTINATION)
						.addTableRefreshBinding(UndergroundPackage.Literals.SHUTTLING_TASK__RUNS_COUNT)
						.addTableRefreshBinding(FeaturePath.fromList(UndergroundPackage.Literals.SHUTTLING_TASK__SOURCE_STOPE,
								DatamodelPackage.Literals.IDENTIFIED_OBJECT__IDENTIFIER))
						.addTableRefreshBinding(FeaturePath.fromList(UndergroundPackage.Literals.SHUTTLING_TASK__SHUTTLE_CAR,
								DatamodelPackage.Literals.IDENTIFIED_OBJECT__IDENTIFIER))
						.setOnTableCreate(tableView -> {
							// The date columns show day, month, long year, hours and minutes, and
							// they edit the value in place with a LocalDateTime editor bound to
							// TASK__BEGIN_DATE.
							tableView.column(Task::getBeginDate).width(120).name(MineTwinMessages.messages().TASK__BEGIN_DATE)
									.format(Formats.getDefaultFormats()::dayMonthLongYearHoursMinutes).emfLocalDateTimeEditor()
									.feature(DatamodelPackage.Literals.TASK__BEGIN_DATE).build();
							tableView.column(Task::getEndDate).width(120).name(MineTwinMessages.messages().TASK__END_DATE)
									.format(Formats.getDefaultFormats()::dayMonthLongYearHoursMinutes).emfLocalDateTimeEditor()
									.feature(DatamodelPackage.Literals.TASK__END_DATE).build();
							// Returns null for any row that is not a ShuttlingTask, so the combo
							// column can be evaluated before the filter removes such rows. The
							// combo lists shuttleCars and shows each car's identifier.
							tableView.column(task -> task instanceof ShuttlingTask ? task.getShuttleCar() : null)
									.name(UndergroundMessages.messages().SHUTTLING_TASK__SHUTTLE_CAR).width(120)
									.format(IdentifiedObject::getIdentifier).emfComboEditor().elements(shuttleCars)
									.feature(UndergroundPackage.Literals.SHUTTLING_TASK__SHUTTLE_CAR)
									.nameFeature(DatamodelPackage.Literals.IDENTIFIED_OBJECT__IDENTIFIER).build();
							// The source stope candidates come from stopes, the observable of the
							// scenario's stopes, so the list follows scenario switches.
							tableView.column(task -> task instanceof ShuttlingTask ? task.getSourceStope() : null)
									.name(UndergroundMessages.messages().SHUTTLING_TASK__SOURCE_STOPE).width(120)
									.format(IdentifiedObject::getIdentifier).emfComboEditor().elements(stopes)
									.feature(UndergroundPackage.Literals.SHUTTLING_TASK__SOURCE_STOPE)
									.nameFeature(DatamodelPackage.Literals.IDENTIFIED_OBJECT__IDENTIFIER).build();
							// Destinations are picked from transportationDestinationsObservable:
							// ore passes, cross dock points and mobile feeders.
							tableView.column(task -> task instanceof ShuttlingTask ? task.getDestination() : null)
									.name(UndergroundMessages.messages().SHUTTLING_TASK__DESTINATION).width(120)
									.format(IdentifiedObject::getIdentifier).emfComboEditor().elements(transportationDestinationsObservable)
									.feature(UndergroundPackage.Literals.SHUTTLING_TASK__DESTINATION)
									.nameFeature(DatamodelPackage.Literals.IDENTIFIED_OBJECT__IDENTIFIER).build();
							// The runs count is a double shown with two decimals.
							// doublePositiveWithZero rejects negative input, and 0.0 is the value
							// shown for rows that are not shuttling tasks.
							tableView.column(task -> task instanceof ShuttlingTask ? task.getRunsCount() : 0.0)
									.name(UndergroundMessages.messages().HAULAGE_TASK__RUNS_COUNT).width(120)
									.format(Formats.getDefaultFormats()::twoDecimals).emfTextEditor()
									.feature(UndergroundPackage.Literals.SHUTTLING_TASK__RUNS_COUNT)
									.strategy(ValidationStrategies.doublePositiveWithZero()).build();
							// A row stays visible only if it is a ShuttlingTask. instanceof is
							// false for null, so null elements are hidden as well.
							tableView.setFilters(new ViewerFilter[] { new ViewerFilter() {
								@Override
								public boolean select(Viewer viewer, Object parentElement, Object element) {
									return element instanceof ShuttlingTask;
								}
							}});
						});
		return taskPage;
	}

	/**
	 * Builds the scaling task page the same way as the shuttling page. The task-specific columns
	 * are stope, scaler and completed square meters.
	 */
	protected TablePage<? extends Task> createScalingTaskPage() {
		TablePage<ScalingTask> taskPage = new TablePage<ScalingTask>(this, DatamodelPackage.Literals.SCENARIO__TASKS,
				UndergroundTreeElementType.SCALING_TASKS, true, true, false, false, false)
						.setAddElementAction(UndergroundMessages.messages().OBJECT_SCALING_TASK, () -> {
							// As on the other task pages, the new task spans the current
							// scenario's whole period, and scenarioObservable must not be empty
							// when Add is used.
							ScalingTask scalingTask = UndergroundFactory.eINSTANCE.createScalingTask();
							scalingTask.setBeginDate(scenarioObservable.getValue().getBeginDate());
							scalingTask.setEndDate(scenarioObservable.getValue().getEndDate());
							return scalingTask;
						}).addTableRefreshBinding(DatamodelPackage.Literals.TASK__BEGIN_DATE)
						.addTableRefreshBinding(DatamodelPackage.Literals.TASK__END_DATE)
						.addTableRefreshBinding(UndergroundPackage.Literals.SCALING_TASK__SQUARE_METERS_COMPLETED)
						.addTableRefreshBinding(UndergroundPackage.Literals.SCALING_TASK__STOPE)
						.addTableRefreshBinding(UndergroundPackage.Literals.SCALING_TASK__SCALER)
						.addTableRefreshBinding(FeaturePath.fromList(UndergroundPackage.Literals.SCALING_TASK__STOPE,
								DatamodelPackage.Literals.IDENTIFIED_OBJECT__IDENTIFIER))
						.addTableRefreshBinding(FeaturePath.fromList(UndergroundPackage.Literals.SCALING_TASK__SCALER,
								DatamodelPackage.Literals.IDENTIFIED_OBJECT__IDENTIFIER))
						.setOnTableCreate(tableView -> {
							tableView.column(Task::getBeginDate).width(120).name(MineTwinMessages.messages().TASK__BEGIN_DATE)
									.format(Formats.getDefaultFormats()::dayMonthLongYearHoursMinutes).emfLocalDateTimeEditor()
									.feature(DatamodelPackage.Literals.TASK__BEGIN_DATE).build();
							tableView.column(Task::getEndDate).width(120).name(MineTwinMessages.messages().TASK__END_DATE)
									.format(Formats.getDefaultFormats()::dayMonthLongYearHoursMinutes).emfLocalDateTimeEditor()
									.feature(DatamodelPackage.Literals.TASK__END_DATE).build();
							tableView.column(task -> task instanceof ScalingTask ? task.getStope() : null)
									.name(UndergroundMessages.messages().SCALING_TASK__STOPE).width(120)
									.format(IdentifiedObject::getIdentifier).emfComboEditor().elements(stopes)
									.feature(UndergroundPackage.Literals.SCALING_TASK__STOPE)
									.nameFeature(DatamodelPackage.Literals.IDENTIFIED_OBJECT__IDENTIFIER).build();
							tableView.column(task -> task instanceof ScalingTask ? task.getScaler() : null)
									.name(UndergroundMessages.messages().SCALING_TASK__SCALER).width(120)
									.format(IdentifiedObject::getIdentifier).emfComboEditor().elements(scalers)
									.feature(UndergroundPackage.Literals.SCALING_TASK__SCALER)
									.nameFeature(DatamodelPackage.Literals.IDENTIFIED_OBJECT__IDENTIFIER).build();
							// Unlike most numeric columns here, the completed area uses
							// doublePositive instead of doublePositiveWithZero and is shown with
							// no decimals.
							tableView.column(task -> task instanceof ScalingTask ? task.getSquareMetersCompleted() : 0.0)
									.name(UndergroundMessages.messages().SCALING_TASK__SQUARE_METERS_COMPLETED).width(120)
									.format(Formats.getDefaultFormats()::noDecimals).emfTextEditor()
									.feature(UndergroundPackage.Literals.SCALING_TASK__SQUARE_METERS_COMPLETED)
									.strategy(ValidationStrategies.doublePositive()).build();
							tableView.setFilters(new ViewerFilter[] { new ViewerFilter() {
								@Override
								public boolean select(Viewer viewer, Object parentElement, Object element) {
									return element instanceof ScalingTask;
								}
							}});
						});
		return taskPage;
	}


	/**
	 * Creates roof bolting task page
	 * 
	 * @return roof bolting task page
	 */
	@SuppressWarnings("unchecked")
	protected TablePage<? extends Task> createRoofboltingTaskPage() {
		// The page is typed TablePage<Task>, not TablePage<RoofBoltingTask>. Each column lambda
		// therefore tests and binds the subtype with a pattern-matching instanceof before reading
		// roof-bolting fields.
		TablePage<Task> roofboltingTaskPage = new TablePage<Task>(this, DatamodelPackage.Literals.SCENARIO__TASKS,
				UndergroundTreeElementType.ROOF_BOLTING_TASKS, true, true, false, false, false);
		// The builder chain returns the page itself, so the configured page is the method's result
		// without a local variable.
		return roofboltingTaskPage.setAddElementAction(UndergroundMessages.messages().OBJECT_ROOF_BOLTING_TASK, () -> {
			RoofBoltingTask task = UndergroundFactory.eINSTANCE.createRoofBoltingTask();
			task.setBeginDate(scenarioObservable.getValue().getBeginDate());
			task.setEndDate(scenarioObservable.getValue().getEndDate());
			return task;
		}).addTableRefreshBinding(DatamodelPackage.Literals.TASK__BEGIN_DATE)
				.addTableRefreshBinding(DatamodelPackage.Literals.TASK__END_DATE)
				.addTableRefreshBinding(UndergroundPackage.Literals.ROOF_BOLTING_TASK__BOLTS_COUNT)
				.addTableRefreshBinding(UndergroundPackage.Literals.ROOF_BOLTING_TASK__STOPE)
				.addTableRefreshBinding(UndergroundPackage.Literals.ROOF_BOLTING_TASK__ROOF_BOLTER)
				.addTableRefreshBinding(FeaturePath.fromList(UndergroundPackage.Literals.ROOF_BOLTING_TASK__STOPE,
						DatamodelPackage.Literals.IDENTIFIED_OBJECT__IDENTIFIER))
				.addTableRefreshBinding(FeaturePath.fromList(UndergroundPackage.Literals.ROOF_BOLTING_TASK__ROOF_BOLTER,
						DatamodelPackage.Literals.IDENTIFIED_OBJECT__IDENTIFIER))
				.setOnTableCreate(tv -> {
					tv.column(Task::getBeginDate).width(120).name(MineTwinMessages.messages().TASK__BEGIN_DATE)
							.format(Formats.getDefaultFormats()::dayMonthLongYearHoursMinutes).emfLocalDateTimeEditor()
							.feature(DatamodelPackage.Literals.TASK__BEGIN_DATE).build();
					tv.column(Task::getEndDate).width(120).name(MineTwinMessages.messages().TASK__END_DATE)
							.format(Formats.getDefaultFormats()::dayMonthLongYearHoursMinutes).emfLocalDateTimeEditor()
							.feature(DatamodelPackage.Literals.TASK__END_DATE).build();
					// Non-roof-bolting rows yield null here. The combo offers stopes and writes
					// ROOF_BOLTING_TASK__STOPE on the row.
					tv.column(task -> task instanceof RoofBoltingTask roofBoltingTask ? roofBoltingTask.getStope()
							: null).name(UndergroundMessages.messages().ROOF_BOLTING_TASK__STOPE).width(120)
							.format(IdentifiedObject::getIdentifier).emfComboEditor().elements(stopes)
							.feature(UndergroundPackage.Literals.ROOF_BOLTING_TASK__STOPE)
							.nameFeature(DatamodelPackage.Literals.IDENTIFIED_OBJECT__IDENTIFIER).build();
					tv.column(task -> task instanceof RoofBoltingTask roofBoltingTask ? roofBoltingTask.getRoofBolter()
							: null).name(UndergroundMessages.messages().ROOF_BOLTING_TASK__ROOF_BOLTER).width(120)
							.format(IdentifiedObject::getIdentifier).emfComboEditor().elements(roofBolters)
							.feature(UndergroundPackage.Literals.ROOF_BOLTING_TASK__ROOF_BOLTER)
							.nameFeature(DatamodelPackage.Literals.IDENTIFIED_OBJECT__IDENTIFIER).build();
					// The bolt count is edited as a double that accepts zero and is displayed
					// without decimals. For example, 12.0 shows as 12.
					tv.column(task -> task instanceof RoofBoltingTask roofBoltingTask ? roofBoltingTask.getBoltsCount()
							: 0.0).name(UndergroundMessages.messages().ROOF_BOLTING_TASK__BOLTS_COUNT).width(120)
							.format(Formats.getDefaultFormats()::noDecimals).emfTextEditor()
							.feature(UndergroundPackage.Literals.ROOF_BOLTING_TASK__BOLTS_COUNT)
							.strategy(ValidationStrategies.doublePositiveWithZero()).build();
					// Keeps only RoofBoltingTask instances of the shared task list.
					tv.setFilters(new ViewerFilter[] { new ViewerFilter() {
						@Override
						public boolean select(Viewer viewer, Object parentElement, Object element) {
							return element instanceof RoofBoltingTask;
						}
					} });
				});
	}

	/**
	 * Creates shotcreting task page
	 * 
	 * @return shotcreting task page
	 */
	@SuppressWarnings("unchecked")
	protected TablePage<? extends Task> createShotcretingTaskPage() {
		// Builds the shotcreting task page on the same pattern as the roof bolting page:
		// TablePage<Task> with pattern-matched columns.
		TablePage<Task> shotcretingTaskPage = new TablePage<Task>(this, DatamodelPackage.Literals.SCENARIO__TASKS,
				UndergroundTreeElementType.SHOTCRETING_TASKS, true, true, false, false, false);
		return shotcretingTaskPage.setAddElementAction(UndergroundMessages.messages().OBJECT_SHOTCRETING_TASK, () -> {
			ShotcretingTask task = UndergroundFactory.eINSTANCE.createShotcretingTask();
			task.setBeginDate(scenarioObservable.getValue().getBeginDate());
			task.setEndDate(scenarioObservable.getValue().getEndDate());
			return task;
		}).addTableRefreshBinding(DatamodelPackage.Literals.TASK__BEGIN_DATE)
				.addTableRefreshBinding(DatamodelPackage.Literals.TASK__END_DATE)
				.addTableRefreshBinding(UndergroundPackage.Literals.SHOTCRETING_TASK__SHOTCRETING_VOLUME)
				.addTableRefreshBinding(UndergroundPackage.Literals.SHOTCRETING_TASK__STOPE)
				.addTableRefreshBinding(UndergroundPackage.Literals.SHOTCRETING_TASK__SHOTCRETE_MACHINE)
				.addTableRefreshBinding(FeaturePath.fromList(UndergroundPackage.Literals.SHOTCRETING_TASK__STOPE,
						DatamodelPackage.Literals.IDENTIFIED_OBJECT__IDENTIFIER))
				.addTableRefreshBinding(
						FeaturePath.fromList(UndergroundPackage.Literals.SHOTCRETING_TASK__SHOTCRETE_MACHINE,
								DatamodelPackage.Literals.IDENTIFIED_OBJECT__IDENTIFIER))
				.setOnTableCreate(tv -> {
					tv.column(Task::getBeginDate).width(120).name(MineTwinMessages.messages().TASK__BEGIN_DATE)
							.format(Formats.getDefaultFormats()::dayMonthLongYearHoursMinutes).emfLocalDateTimeEditor()
							.feature(DatamodelPackage.Literals.TASK__BEGIN_DATE).build();
					tv.column(Task::getEndDate).width(120).name(MineTwinMessages.messages().TASK__END_DATE)
							.format(Formats.getDefaultFormats()::dayMonthLongYearHoursMinutes).emfLocalDateTimeEditor()
							.feature(DatamodelPackage.Literals.TASK__END_DATE).build();
					tv.column(task -> task instanceof ShotcretingTask shotcretingTask ? shotcretingTask.getStope()
							: null).name(UndergroundMessages.messages().SHOTCRETING_TASK__STOPE).width(120)
							.format(IdentifiedObject::getIdentifier).emfComboEditor().elements(stopes)
							.feature(UndergroundPackage.Literals.SHOTCRETING_TASK__STOPE)
							.nameFeature(DatamodelPackage.Literals.IDENTIFIED_OBJECT__IDENTIFIER).build();
					// The machine combo offers shotcreteMachines. Rows of other task kinds show
					// null.
					tv.column(task -> task instanceof ShotcretingTask shotcretingTask
							? shotcretingTask.getShotcreteMachine()
							: null).name(UndergroundMessages.messages().SHOTCRETING_TASK__SHOTCRETE_MACHINE).width(120)
							.format(IdentifiedObject::getIdentifier).emfComboEditor().elements(shotcreteMachines)
							.feature(UndergroundPackage.Literals.SHOTCRETING_TASK__SHOTCRETE_MACHINE)
							.nameFeature(DatamodelPackage.Literals.IDENTIFIED_OBJECT__IDENTIFIER).build();
					// The shotcreting volume accepts zero, rejects negatives and is shown without
					// decimals.
					tv.column(task -> task instanceof ShotcretingTask shotcretingTask
							? shotcretingTask.getShotcretingVolume()
							: 0.0).name(UndergroundMessages.messages().SHOTCRETING_TASK__SHOTCRETING_VOLUME).width(120)
							.format(Formats.getDefaultFormats()::noDecimals).emfTextEditor()
							.feature(UndergroundPackage.Literals.SHOTCRETING_TASK__SHOTCRETING_VOLUME)
							.strategy(ValidationStrategies.doublePositiveWithZero()).build();
					// Limits the shared task list to ShotcretingTask rows.
					tv.setFilters(new ViewerFilter[] { new ViewerFilter() {
						@Override
						public boolean select(Viewer viewer, Object parentElement, Object element) {
							return element instanceof ShotcretingTask;
						}
					} });

				});
	}

	/**
	 * Creates continuous mining task page
	 * 
	 * @return continuous mining task page
	 */
	@SuppressWarnings("unchecked")
	protected TablePage<? extends Task> createContinuousMiningTaskPage() {
		// Builds the continuous mining task page. Apart from the dates it has only the two
		// reference columns, stope and continuous miner, so it has no numeric validation.
		TablePage<Task> continuousMiningTaskPage = new TablePage<Task>(this, DatamodelPackage.Literals.SCENARIO__TASKS,
				UndergroundTreeElementType.CONTINUOUS_MINING_TASKS, true, true, false, false, false);
		// The add action is labeled with OBJECT_CONTINUOUS_MINER_TASK and creates a
		// ContinuousMiningTask spanning the scenario's period.
		return continuousMiningTaskPage.setAddElementAction(UndergroundMessages.messages().OBJECT_CONTINUOUS_MINER_TASK,
				() -> {
					ContinuousMiningTask task = UndergroundFactory.eINSTANCE.createContinuousMiningTask();
					task.setBeginDate(scenarioObservable.getValue().getBeginDate());
					task.setEndDate(scenarioObservable.getValue().getEndDate());
					return task;
				}).addTableRefreshBinding(DatamodelPackage.Literals.TASK__BEGIN_DATE)
				.addTableRefreshBinding(DatamodelPackage.Literals.TASK__END_DATE)
				.addTableRefreshBinding(UndergroundPackage.Literals.CONTINUOUS_MINING_TASK__STOPE)
				.addTableRefreshBinding(UndergroundPackage.Literals.CONTINUOUS_MINING_TASK__CONTINUOUS_MINER)
				.addTableRefreshBinding(FeaturePath.fromList(UndergroundPackage.Literals.CONTINUOUS_MINING_TASK__STOPE,
						DatamodelPackage.Literals.IDENTIFIED_OBJECT__IDENTIFIER))
				.addTableRefreshBinding(
						FeaturePath.fromList(UndergroundPackage.Literals.CONTINUOUS_MINING_TASK__CONTINUOUS_MINER,
								DatamodelPackage.Literals.IDENTIFIED_OBJECT__IDENTIFIER))
				.setOnTableCreate(tv -> {
					tv.column(Task::getBeginDate).width(120).name(MineTwinMessages.messages().TASK__BEGIN_DATE)
							.format(Formats.getDefaultFormats()::dayMonthLongYearHoursMinutes).emfLocalDateTimeEditor()
							.feature(DatamodelPackage.Literals.TASK__BEGIN_DATE).build();
					tv.column(Task::getEndDate).width(120).name(MineTwinMessages.messages().TASK__END_DATE)
							.format(Formats.getDefaultFormats()::dayMonthLongYearHoursMinutes).emfLocalDateTimeEditor()
							.feature(DatamodelPackage.Literals.TASK__END_DATE).build();
					tv.column(task -> task instanceof ContinuousMiningTask continuousMiningTask
							? continuousMiningTask.getStope()
							: null).name(UndergroundMessages.messages().CONTINUOUS_MINING_TASK__STOPE).width(120)
							.format(IdentifiedObject::getIdentifier).emfComboEditor().elements(stopes)
							.feature(UndergroundPackage.Literals.CONTINUOUS_MINING_TASK__STOPE)
							.nameFeature(DatamodelPackage.Literals.IDENTIFIED_OBJECT__IDENTIFIER).build();
					// The continuous miner combo draws from continuousMiners and stores the choice
					// in CONTINUOUS_MINING_TASK__CONTINUOUS_MINER.
					tv.column(task -> task instanceof ContinuousMiningTask continuousMiningTask
							? continuousMiningTask.getContinuousMiner()
							: null).name(UndergroundMessages.messages().CONTINUOUS_MINING_TASK__CONTINUOUS_MINER)
							.width(120).format(IdentifiedObject::getIdentifier)
							.emfComboEditor().elements(continuousMiners)
							.feature(UndergroundPackage.Literals.CONTINUOUS_MINING_TASK__CONTINUOUS_MINER)
							.nameFeature(DatamodelPackage.Literals.IDENTIFIED_OBJECT__IDENTIFIER).build();
					// Limits the shared task list to ContinuousMiningTask rows.
					tv.setFilters(new ViewerFilter[] { new ViewerFilter() {
						@Override
						public boolean select(Viewer viewer, Object parentElement, Object element) {
							return element instanceof ContinuousMiningTask;
						}
					} });
				});
	}

	/**
	 * Builds the train task page. Next to the dates it edits the train, a multi-valued list of
	 * source ore passes and the destination.
	 */
	protected TablePage<? extends Task> createTrainTaskPage() {
		TablePage<TrainTask> page = new TablePage<TrainTask>(this, DatamodelPackage.Literals.SCENARIO__TASKS,
				UndergroundTreeElementType.TRAIN_TASKS, true, true, false, false, false)
				.setAddElementAction(UndergroundMessages.messages().OBJECT_TRAIN_TASK, () -> {
					TrainTask trainTask = UndergroundFactory.eINSTANCE.createTrainTask();
					trainTask.setBeginDate(scenarioObservable.getValue().getBeginDate());
					trainTask.setEndDate(scenarioObservable.getValue().getEndDate());
					return trainTask;
				}).addTableRefreshBinding(DatamodelPackage.Literals.TASK__BEGIN_DATE)
				.addTableRefreshBinding(DatamodelPackage.Literals.TASK__END_DATE)
				.addTableRefreshBinding(UndergroundPackage.Literals.TRAIN_TASK__DESTINATION)
				.addTableRefreshBinding(UndergroundPackage.Literals.TRAIN_TASK__TRAIN)
				.addTableRefreshBinding(FeaturePath.fromList(UndergroundPackage.Literals.TRAIN_TASK__DESTINATION,
						DatamodelPackage.Literals.IDENTIFIED_OBJECT__IDENTIFIER))
				.addTableRefreshBinding(FeaturePath.fromList(UndergroundPackage.Literals.TRAIN_TASK__TRAIN,
						DatamodelPackage.Literals.IDENTIFIED_OBJECT__IDENTIFIER))
				.setOnTableCreate(tableView -> {
					tableView.column(Task::getBeginDate).width(120).name(MineTwinMessages.messages().TASK__BEGIN_DATE)
							.format(Formats.getDefaultFormats()::dayMonthLongYearHoursMinutes).emfLocalDateTimeEditor()
							.feature(DatamodelPackage.Literals.TASK__BEGIN_DATE).build();
					tableView.column(Task::getEndDate).width(120).name(MineTwinMessages.messages().TASK__END_DATE)
							.format(Formats.getDefaultFormats()::dayMonthLongYearHoursMinutes).emfLocalDateTimeEditor()
							.feature(DatamodelPackage.Literals.TASK__END_DATE).build();
					// The train combo offers the trains observable, which this class reads but
					// does not declare.
					tableView.column(task -> task instanceof TrainTask ? task.getTrain() : null)
							.name(UndergroundMessages.messages().TRAIN_TASK_TRAIN).width(120)
							.format(TrainTask -> TrainTask.getIdentifier()).emfComboEditor()
							.elements(trains)
							.feature(UndergroundPackage.Literals.TRAIN_TASK__TRAIN)
							.nameFeature(DatamodelPackage.Literals.IDENTIFIED_OBJECT__IDENTIFIER).build();

					// Shows at most five source identifiers joined by ", ", then "..." if there
					// are more. With seven ore passes P1 to P7 the cell reads "P1, P2, P3, P4,
					// P5...". The button opens an EMFMultiSelectionDialog over orePasses that
					// edits TRAIN_TASK__SOURCES of the clicked task, with the identifier as its
					// single column.
					tableView.column(task -> task instanceof TrainTask ? task.getSources() : new ArrayList<OrePass>())
					.name(UndergroundMessages.messages().TRAIN_TASK_SOURCES).width(200)
					.format(sources -> sources.stream().limit(5).map(ad->ad.getIdentifier()).collect(Collectors.joining(", ")) + (sources.size() > 5 ? "..." : ""))
					.buttonActionEditor()
					.handler(ht -> new EMFMultiSelectionDialog<OrePass>(tableView.getTable().getShell(), orePasses, ht, UndergroundPackage.Literals.TRAIN_TASK__SOURCES, 
							tv -> tv.column(IdentifiedObject::getIdentifier).width(100).name(UndergroundMessages.messages().IDENTIFIED_OBJECT__IDENTIFIER)).open())
					.build();
					
					// Destinations come from trainTransportationDestinationsObservable, the only
					// list here that includes storages.
					tableView.column(task -> task instanceof TrainTask ? task.getDestination() : null)
					.name(UndergroundMessages.messages().TRAIN_TASK_DESTINATION).width(120)
					.format(TransportationDestination -> TransportationDestination.getIdentifier()).emfComboEditor()
					.elements(trainTransportationDestinationsObservable)
					.feature(UndergroundPackage.Literals.TRAIN_TASK__DESTINATION)
					.nameFeature(DatamodelPackage.Literals.IDENTIFIED_OBJECT__IDENTIFIER).build();
					
					tableView.setFilters(new ViewerFilter[] { new ViewerFilter() {

						/**
						 * Keeps only TrainTask rows of the task list: nulls and the other tasks are hidden.
						 */
						@Override
						public boolean select(Viewer viewer, Object parentElement, Object element) {
							// The cast is done before the type test. A non-null element that is
							// not a Task would throw here instead of being filtered out.
							Task task = (Task) element;
							return task instanceof TrainTask;
						}
					} });
				});
		return page;
	}
	
	/**
	 * Builds the cross-docking task page. Its columns edit the source cross dock point, the truck
	 * and the destination, and it adds identifier refresh paths for all three references.
	 */
	protected TablePage<? extends Task> createCrossDockingTaskPage() {
		TablePage<CrossDockingTask> page = new TablePage<CrossDockingTask>(this, DatamodelPackage.Literals.SCENARIO__TASKS,
				UndergroundTreeElementType.CROSS_DOCKING_TASKS, true, true, false, false, false)
				.setAddElementAction(UndergroundMessages.messages().OBJECT_CROSS_DOCKING_TASK, () -> {
					CrossDockingTask crossDockingTask = UndergroundFactory.eINSTANCE.createCrossDockingTask();
					crossDockingTask.setBeginDate(scenarioObservable.getValue().getBeginDate());
					crossDockingTask.setEndDate(scenarioObservable.getValue().getEndDate());
					return crossDockingTask;
				}).addTableRefreshBinding(DatamodelPackage.Literals.TASK__BEGIN_DATE)
				.addTableRefreshBinding(DatamodelPackage.Literals.TASK__END_DATE)
				.addTableRefreshBinding(UndergroundPackage.Literals.CROSS_DOCKING_TASK__SOURCE_CROSS_DOCK_POINT)
				.addTableRefreshBinding(UndergroundPackage.Literals.CROSS_DOCKING_TASK__TRUCK)
				.addTableRefreshBinding(UndergroundPackage.Literals.CROSS_DOCKING_TASK__DESTINATION)
				.addTableRefreshBinding(FeaturePath.fromList(UndergroundPackage.Literals.CROSS_DOCKING_TASK__SOURCE_CROSS_DOCK_POINT,
						DatamodelPackage.Literals.IDENTIFIED_OBJECT__IDENTIFIER))
				.addTableRefreshBinding(FeaturePath.fromList(UndergroundPackage.Literals.CROSS_DOCKING_TASK__TRUCK,
						DatamodelPackage.Literals.IDENTIFIED_OBJECT__IDENTIFIER))
				.addTableRefreshBinding(FeaturePath.fromList(UndergroundPackage.Literals.CROSS_DOCKING_TASK__DESTINATION,
						DatamodelPackage.Literals.IDENTIFIED_OBJECT__IDENTIFIER))
				.setOnTableCreate(tableView -> {
					tableView.column(Task::getBeginDate).width(120).name(MineTwinMessages.messages().TASK__BEGIN_DATE)
							.format(Formats.getDefaultFormats()::dayMonthLongYearHoursMinutes).emfLocalDateTimeEditor()
							.feature(DatamodelPackage.Literals.TASK__BEGIN_DATE).build();
					tableView.column(Task::getEndDate).width(120).name(MineTwinMessages.messages().TASK__END_DATE)
							.format(Formats.getDefaultFormats()::dayMonthLongYearHoursMinutes).emfLocalDateTimeEditor()
							.feature(DatamodelPackage.Literals.TASK__END_DATE).build();
					
					// The source must be one of the scenario's cross dock points. Other task kinds
					// show null.
					tableView.column(task -> task instanceof CrossDockingTask ? task.getSourceCrossDockPoint() : null)
					.name(UndergroundMessages.messages().CROSS_DOCKING_TASK__SOURCE_CROSS_DOCK_POINT).width(120)
					.format(CrossDockPoint -> CrossDockPoint.getIdentifier()).emfComboEditor()
					.elements(crossDockPoints)
					.feature(UndergroundPackage.Literals.CROSS_DOCKING_TASK__SOURCE_CROSS_DOCK_POINT)
					.nameFeature(DatamodelPackage.Literals.IDENTIFIED_OBJECT__IDENTIFIER).build();
					
					// Trucks come from the trucks observable, which this class uses but does not
					// declare.
					tableView.column(task -> task instanceof CrossDockingTask ? task.getTruck() : null)
					.name(UndergroundMessages.messages().CROSS_DOCKING_TASK__TRUCK).width(120)
					.format(Truck -> Truck.getIdentifier()).emfComboEditor()
					.elements(trucks)
					.feature(UndergroundPackage.Literals.CROSS_DOCKING_TASK__TRUCK)
					.nameFeature(DatamodelPackage.Literals.IDENTIFIED_OBJECT__IDENTIFIER).build();
					
					// The destination uses the same candidate list as shuttling and haulage tasks.
					tableView.column(task -> task instanceof CrossDockingTask ? task.getDestination() : null)
					.name(UndergroundMessages.messages().CROSS_DOCKING_TASK__DESTINATION).width(120)
					.format(TransportationDestination -> TransportationDestination.getIdentifier()).emfComboEditor()
					.elements(transportationDestinationsObservable)
					.feature(UndergroundPackage.Literals.CROSS_DOCKING_TASK__DESTINATION)
					.nameFeature(DatamodelPackage.Literals.IDENTIFIED_OBJECT__IDENTIFIER).build();

					tableView.setFilters(new ViewerFilter[] { new ViewerFilter() {

						/**
						 * Keeps only CrossDockingTask rows of the task list: nulls and the other tasks are hidden.
						 */
						@Override
						public boolean select(Viewer viewer, Object parentElement, Object element) {
							// Like the train filter, this casts to Task before the instanceof
							// check. Only Task elements are expected in the viewer.
							Task task = (Task) element;
							return task instanceof CrossDockingTask;
						}
					} });
				});
		return page;
	}

	/**
	 * Builds the haulage task page. Its columns cover run count, loader, source, haulage policy,
	 * destination and alternative destinations, and its filter keeps only HaulageTask rows.
	 */
	protected TablePage<? extends Task> createHaulageTaskPage() {
		TablePage<HaulageTask> page = new TablePage<HaulageTask>(this, DatamodelPackage.Literals.SCENARIO__TASKS,
				UndergroundTreeElementType.HAULAGE_TASKS, true, true, false, false, false)
				.setAddElementAction(UndergroundMessages.messages().OBJECT_HAULAGE_TASK, () -> {
					HaulageTask haulageTask = UndergroundFactory.eINSTANCE.createHaulageTask();
					haulageTask.setBeginDate(scenarioObservable.getValue().getBeginDate());
					haulageTask.setEndDate(scenarioObservable.getValue().getEndDate());
					return haulageTask;
				}).addTableRefreshBinding(DatamodelPackage.Literals.TASK__BEGIN_DATE)
				.addTableRefreshBinding(DatamodelPackage.Literals.TASK__END_DATE)
				.addTableRefreshBinding(UndergroundPackage.Literals.HAULAGE_TASK__RUNS_COUNT)
				.addTableRefreshBinding(UndergroundPackage.Literals.HAULAGE_TASK__SOURCE_STOPE)
				.addTableRefreshBinding(UndergroundPackage.Literals.HAULAGE_TASK__LOADER)
				.addTableRefreshBinding(UndergroundPackage.Literals.HAULAGE_TASK__DESTINATION)
				.addTableRefreshBinding(FeaturePath.fromList(UndergroundPackage.Literals.HAULAGE_TASK__SOURCE_STOPE,
						DatamodelPackage.Literals.IDENTIFIED_OBJECT__IDENTIFIER))
				.addTableRefreshBinding(FeaturePath.fromList(UndergroundPackage.Literals.HAULAGE_TASK__LOADER,
						DatamodelPackage.Literals.IDENTIFIED_OBJECT__IDENTIFIER))
				.setOnTableCreate(tableView -> {
					tableView.column(Task::getBeginDate).width(120).name(MineTwinMessages.messages().TASK__BEGIN_DATE)
							.format(Formats.getDefaultFormats()::dayMonthLongYearHoursMinutes).emfLocalDateTimeEditor()
							.feature(DatamodelPackage.Literals.TASK__BEGIN_DATE).build();
					tableView.column(Task::getEndDate).width(120).name(MineTwinMessages.messages().TASK__END_DATE)
							.format(Formats.getDefaultFormats()::dayMonthLongYearHoursMinutes).emfLocalDateTimeEditor()
							.feature(DatamodelPackage.Literals.TASK__END_DATE).build();
					// Run counts may be fractional. They are formatted with two decimals, so 2.5
					// runs shows as 2.50, and negatives are rejected.
					tableView.column(task -> task instanceof HaulageTask ? task.getRunsCount() : 0.0)
							.name(UndergroundMessages.messages().HAULAGE_TASK__RUNS_COUNT).width(120)
							.format(Formats.getDefaultFormats()::twoDecimals).emfTextEditor()
							.feature(UndergroundPackage.Literals.HAULAGE_TASK__RUNS_COUNT)
							.strategy(ValidationStrategies.doublePositiveWithZero()).build();
					
					// The loader combo lists loaders and then trucks, as combined in
					// haulageTaskLoadersObservable.
					tableView.column(task -> task instanceof HaulageTask ? task.getLoader() : null)
							.name(UndergroundMessages.messages().HAULAGE_TASK__LOADER).width(120)
							.format(Transporter -> Transporter.getIdentifier()).emfComboEditor()
							.elements(haulageTaskLoadersObservable)
							.feature(UndergroundPackage.Literals.HAULAGE_TASK__LOADER)
							.nameFeature(DatamodelPackage.Literals.IDENTIFIED_OBJECT__IDENTIFIER).build();

					// Although the feature is named source stope, the candidates also include ore
					// passes and cross dock points, from haulageTaskSourceObservable.
					tableView.column(task -> task instanceof HaulageTask ? task.getSourceStope() : null)
							.name(UndergroundMessages.messages().HAULAGE_TASK__SOURCE).width(120)
							.format(TransportationSource -> TransportationSource.getIdentifier()).emfComboEditor()
							.elements(haulageTaskSourceObservable)
							.feature(UndergroundPackage.Literals.HAULAGE_TASK__SOURCE_STOPE)
							.nameFeature(DatamodelPackage.Literals.IDENTIFIED_OBJECT__IDENTIFIER).build();
					
					// Non-haulage rows report CROSS_DOCKING as the value. The first format takes
					// both row and policy and prints "-" unless
					// UndergroundUtils.checkCanEditHaulagePolicy allows the row, and canEdit
					// repeats that test so the cell is read-only whenever it shows "-". The second
					// format, after emfEnumComboEditor, labels the entries of the combo.
					tableView.column(task -> task instanceof HaulageTask ? task.getHaulagePolicy() : HaulagePolicy.CROSS_DOCKING)
					.name(UndergroundMessages.messages().HAULAGE_TASK__HAULAGE_POLICY).width(120)
					.format((task, policy) -> task instanceof HaulageTask && UndergroundUtils.checkCanEditHaulagePolicy(task) ? UndergroundUtils.getHaulagePolicyName(policy) : "-")
					.emfEnumComboEditor().elements(HaulagePolicy.values())
					.feature(UndergroundPackage.Literals.HAULAGE_TASK__HAULAGE_POLICY)
					.format(policy -> UndergroundUtils.getHaulagePolicyName(policy))
					.canEdit(task -> task instanceof HaulageTask && UndergroundUtils.checkCanEditHaulagePolicy(task)).build();
					
					// The main destination is a single reference chosen from ore passes, cross
					// dock points and mobile feeders.
					tableView.column(task -> task instanceof HaulageTask ? task.getDestination() : null)
					.name(UndergroundMessages.messages().HAULAGE_TASK__DESTINATION).width(120)
					.format(TransportationDestination -> TransportationDestination.getIdentifier())
					.emfComboEditor()
					.elements(transportationDestinationsObservable)
					.feature(UndergroundPackage.Literals.HAULAGE_TASK__DESTINATION)
					.nameFeature(DatamodelPackage.Literals.IDENTIFIED_OBJECT__IDENTIFIER)
					.build();

					// Lists up to five alternative destination identifiers, adding "..." when
					// there are more than five; with exactly five nothing is appended. The button
					// opens a multi-selection dialog over the same destination list, writing
					// HAULAGE_TASK__ALTERNATIVE_DESTINATIONS of the clicked task.
					tableView.column(task -> task instanceof HaulageTask ? task.getAlternativeDestinations() : new ArrayList<TransportationDestination>())
					.name(UndergroundMessages.messages().HAULAGE_TASK__ALTERNATIVE_DESTINATIONS).width(200)
					.format(altDests -> altDests.stream().limit(5).map(ad->ad.getIdentifier()).collect(Collectors.joining(", ")) + (altDests.size() > 5 ? "..." : ""))
					.buttonActionEditor()
					.handler(ht -> new EMFMultiSelectionDialog<TransportationDestination>(tableView.getTable().getShell(), transportationDestinationsObservable, ht, UndergroundPackage.Literals.HAULAGE_TASK__ALTERNATIVE_DESTINATIONS, 
							tv -> tv.column(IdentifiedObject::getIdentifier).width(100).name(UndergroundMessages.messages().IDENTIFIED_OBJECT__IDENTIFIER)).open())
					.build();

					tableView.setFilters(new ViewerFilter[] { new ViewerFilter() {

						/**
						 * Keeps only HaulageTask rows of the task list: nulls and the other tasks are hidden.
						 */
						@Override
						public boolean select(Viewer viewer, Object parentElement, Object element) {
							// Rows reaching this filter are cast to Task first, and only
							// HaulageTask instances pass.
							Task task = (Task) element;
							return task instanceof HaulageTask;
						}
					} });
				});
		return page;
	}
	

	/**
	 * Builds the continuous miner type page. The editor columns are created in setOnTableCreate,
	 * and a separate, editor-less set of columns is defined for the import dialog.
	 */
	protected TablePage<? extends ContinuousMinerType> createContinuousMinerTypePage() {
		return new IdentifierTablePage<ContinuousMinerType>(this, UndergroundPackage.Literals.UNDERGROUND_SCENARIO__CONTINUOUS_MINER_TYPES, UndergroundTreeElementType.CONTINUOUS_MINER_TYPES, true, true, false, true)
				.setAddElementAction(UndergroundMessages.messages().OBJECT_CONTINUOUS_MINER_TYPE, UndergroundFactory.eINSTANCE::createContinuousMinerType)
				.addTableRefreshBinding(UndergroundPackage.Literals.CONTINUOUS_MINER_TYPE__RELOCATION_SPEED)
				.addTableRefreshBinding(UndergroundPackage.Literals.CONTINUOUS_MINER_TYPE__PERFORMANCE)
				.addTableRefreshBinding(UndergroundPackage.Literals.CONTINUOUS_MINER_TYPE__CROSS_SECTION_AREA)
				.addTableRefreshBinding(UndergroundPackage.Literals.CONTINUOUS_MINER_TYPE__TIME_PER_BOLT)
	
				.setOnTableCreate(table -> {
					// Passes four things to createColumnWithUnits: how to reach all continuous
					// miners from a type, the observable list of miners, how to read a miner's
					// type, and the feature that stores it.
					createColumnWithUnits(table, 
										type -> type.getScenario().getContinuousMiners(),
										continuousMiners,
										tr -> tr.getContinuousMinerType(),
										UndergroundPackage.Literals.CONTINUOUS_MINER__CONTINUOUS_MINER_TYPE);
					//COLUMNS CREATE:
					table.column(ContinuousMinerType::getRelocationSpeed)
							.name(UndergroundMessages.messages().CONTINUOUS_MINER_TYPE__RELOCATION_SPEED).tooltip(UndergroundMessages.messages().CONTINUOUS_MINER_TYPE__RELOCATION_SPEED)
							.format(Formats.getDefaultFormats()::twoDecimals)
							.emfTextEditor()
								.feature(UndergroundPackage.Literals.CONTINUOUS_MINER_TYPE__RELOCATION_SPEED)
								.strategy(ValidationStrategies.doublePositiveWithZero())
							.build();
					table.column(ContinuousMinerType::getPerformance)
							.name(UndergroundMessages.messages().CONTINUOUS_MINER_TYPE__PERFORMANCE).tooltip(UndergroundMessages.messages().CONTINUOUS_MINER_TYPE__PERFORMANCE)
							.format(Formats.getDefaultFormats()::twoDecimals)
							.emfTextEditor()
								.feature(UndergroundPackage.Literals.CONTINUOUS_MINER_TYPE__PERFORMANCE)
								.strategy(ValidationStrategies.doublePositiveWithZero())
							.build();
					table.column(ContinuousMinerType::getCrossSectionArea)
							.name(UndergroundMessages.messages().CONTINUOUS_MINER_TYPE__CROSS_SECTION_AREA).tooltip(UndergroundMessages.messages().CONTINUOUS_MINER_TYPE__CROSS_SECTION_AREA)
							.format(Formats.getDefaultFormats()::twoDecimals)
							.emfTextEditor()
								.feature(UndergroundPackage.Literals.CONTINUOUS_MINER_TYPE__CROSS_SECTION_AREA)
								.strategy(ValidationStrategies.doublePositiveWithZero())
							.build();					
					// Time per bolt is a probability distribution, not a number. It is shown with
					// Distributions.toString and edited with the real-distribution editor, so no
					// numeric strategy applies.
					table.column(ContinuousMinerType::getTimePerBolt)
							.name(UndergroundMessages.messages().CONTINUOUS_MINER_TYPE__TIME_PER_BOLT).tooltip(UndergroundMessages.messages().CONTINUOUS_MINER_TYPE__TIME_PER_BOLT)
							.format(Distributions::toString)
							.realDistributionEditor()
								.feature(UndergroundPackage.Literals.CONTINUOUS_MINER_TYPE__TIME_PER_BOLT)
							.build();
				}).addColumnsInImportDialog(tableView ->{
								// The import dialog columns carry only name, tooltip and format.
								// None of them gets an editor or a build call, unlike the table
								// columns above.
								tableView.column(ContinuousMinerType::getRelocationSpeed)
										.name(UndergroundMessages.messages().CONTINUOUS_MINER_TYPE__RELOCATION_SPEED).tooltip(UndergroundMessages.messages().CONTINUOUS_MINER_TYPE__RELOCATION_SPEED)
										.format(Formats.getDefaultFormats()::twoDecimals);
								tableView.column(ContinuousMinerType::getPerformance)
										.name(UndergroundMessages.messages().CONTINUOUS_MINER_TYPE__PERFORMANCE).tooltip(UndergroundMessages.messages().CONTINUOUS_MINER_TYPE__PERFORMANCE)
										.format(Formats.getDefaultFormats()::twoDecimals)
										;
								tableView.column(ContinuousMinerType::getCrossSectionArea)
										.name(UndergroundMessages.messages().CONTINUOUS_MINER_TYPE__CROSS_SECTION_AREA).tooltip(UndergroundMessages.messages().CONTINUOUS_MINER_TYPE__CROSS_SECTION_AREA)
										.format(Formats.getDefaultFormats()::twoDecimals)
										;					
								tableView.column(ContinuousMinerType::getTimePerBolt)
										.name(UndergroundMessages.messages().CONTINUOUS_MINER_TYPE__TIME_PER_BOLT).tooltip(UndergroundMessages.messages().CONTINUOUS_MINER_TYPE__TIME_PER_BOLT)
										.format(Distributions::toString)
										;
								// Appends the shared equipment type columns from Utils after the
								// miner-specific ones.
								Utils.<ContinuousMinerType>createEquipmentTypeColumnsTable().accept(tableView);
												
						});
	}

	/**
	 * Builds the shuttle car type page. New types get a fuel energy source, and the columns cover
	 * unloading rate, capacity, volume, empty weight and loaded and empty speeds.
	 */
	protected TablePage<? extends ShuttleCarType> createShuttleCarTypePage() {
		return new IdentifierTablePage<ShuttleCarType>(this, UndergroundPackage.Literals.UNDERGROUND_SCENARIO__SHUTTLE_CAR_TYPES, UndergroundTreeElementType.SHUTTLE_CAR_TYPES, true, true, false, true)
				.setAddElementAction(UndergroundMessages.messages().OBJECT_SHUTTLE_CAR_TYPE, () -> {
					ShuttleCarType type = UndergroundFactory.eINSTANCE.createShuttleCarType();
					// A freshly created type gets a FuelEnergySource whose fueling preparation
					// duration is a constant distribution at 0, so preparation takes no time until
					// the user changes it.
					FuelEnergySource powerSource = DatamodelFactory.eINSTANCE.createFuelEnergySource();
					powerSource.setFuelingPreparationDuration(new ConstantRealDistribution(0));
					type.setEnergySource(powerSource);
					return type;
				}).addTableRefreshBinding(UndergroundPackage.Literals.SHUTTLE_CAR_TYPE__UNLOADING_RATE)
				.addTableRefreshBinding(UndergroundPackage.Literals.SHUTTLE_CAR_TYPE__CAPACITY)
				.addTableRefreshBinding(UndergroundPackage.Literals.SHUTTLE_CAR_TYPE__VOLUME)
				.addTableRefreshBinding(DatamodelPackage.Literals.HAULER_TYPE__EMPTY_WEIGHT)
				.addTableRefreshBinding(DatamodelPackage.Literals.HAULER_TYPE__MAX_LOADED_SPEED)
				.addTableRefreshBinding(DatamodelPackage.Literals.HAULER_TYPE__MAX_EMPTY_SPEED)
				.setOnTableCreate(table -> {
					// Links the type page to the scenario's shuttle cars through the car's
					// SHUTTLE_CAR__SHUTTLE_CAR_TYPE reference.
					createColumnWithUnits(table, 
							type-> type.getScenario().getShuttleCars(),
							shuttleCars,
							tr -> tr.getShuttleCarType(),
							UndergroundPackage.Literals.SHUTTLE_CAR__SHUTTLE_CAR_TYPE);
					//COLUMNS CREATE:
					table.column(ShuttleCarType::getUnloadingRate)
							.name(UndergroundMessages.messages().SHUTTLE_CAR_TYPE__UNLOADING_RATE).tooltip(UndergroundMessages.messages().SHUTTLE_CAR_TYPE__UNLOADING_RATE)
							.format(Distributions::toString)
							.realDistributionEditor()
								.feature(UndergroundPackage.Literals.SHUTTLE_CAR_TYPE__UNLOADING_RATE)
							.build();
					table.column(ShuttleCarType::getCapacity)
							.name(UndergroundMessages.messages().SHUTTLE_CAR_TYPE__CAPACITY).tooltip(UndergroundMessages.messages().SHUTTLE_CAR_TYPE__CAPACITY)
							.format(Formats.getDefaultFormats()::twoDecimals)
							.emfTextEditor()
								.feature(UndergroundPackage.Literals.SHUTTLE_CAR_TYPE__CAPACITY)
								.strategy(ValidationStrategies.doublePositiveWithZero())
							.build();
					table.column(ShuttleCarType::getVolume)
							.name(UndergroundMessages.messages().SHUTTLE_CAR_TYPE__VOLUME).tooltip(UndergroundMessages.messages().SHUTTLE_CAR_TYPE__VOLUME)
							.format(Formats.getDefaultFormats()::twoDecimals)
							.emfTextEditor()
								.feature(UndergroundPackage.Literals.SHUTTLE_CAR_TYPE__VOLUME)
								.strategy(ValidationStrategies.doublePositiveWithZero())
							.build();
					// The empty weight and speed columns read HaulerType getters, which work
					// because ShuttleCarType rows are used as HaulerType here. The empty weight
					// column reuses the truck type label.
					table.column(HaulerType::getEmptyWeight)
							.name(UndergroundMessages.messages().TRUCK_TYPE__EMPTY_WEIGHT)
							.format(Formats.getDefaultFormats()::twoDecimals)
							.tooltip(UndergroundMessages.messages().TRUCK_TYPE__EMPTY_WEIGHT)
							.emfTextEditor()
								.feature(DatamodelPackage.Literals.HAULER_TYPE__EMPTY_WEIGHT)
								.strategy(ValidationStrategies.doublePositiveWithZero())
							.build();
					table.column(HaulerType::getMaxLoadedSpeed)
							.name(UndergroundMessages.messages().SHUTTLE_CAR_TYPE__LOADED_SPEED).tooltip(UndergroundMessages.messages().SHUTTLE_CAR_TYPE__LOADED_SPEED)
							.format(Formats.getDefaultFormats()::twoDecimals)
							.emfTextEditor()
								.feature(DatamodelPackage.Literals.HAULER_TYPE__MAX_LOADED_SPEED)
								.strategy(ValidationStrategies.doublePositiveWithZero())
							.build();
					table.column(HaulerType::getMaxEmptySpeed)
							.name(UndergroundMessages.messages().SHUTTLE_CAR_TYPE__EMPTY_SPEED).tooltip(UndergroundMessages.messages().SHUTTLE_CAR_TYPE__EMPTY_SPEED)
							.format(Formats.getDefaultFormats()::twoDecimals)
							.emfTextEditor()
								.feature(DatamodelPackage.Literals.HAULER_TYPE__MAX_EMPTY_SPEED)
								.strategy(ValidationStrategies.doublePositiveWithZero())
							.build();
				}).addColumnsInImportDialog(tableView -> {
					// The import dialog repeats the six value columns as display-only entries and
					// then appends the shared equipment type columns.
					tableView.column(ShuttleCarType::getUnloadingRate)
							.name(UndergroundMessages.messages().SHUTTLE_CAR_TYPE__UNLOADING_RATE).tooltip(UndergroundMessages.messages().SHUTTLE_CAR_TYPE__UNLOADING_RATE)
							.format(Distributions::toString);
					tableView.column(ShuttleCarType::getCapacity)
							.name(UndergroundMessages.messages().SHUTTLE_CAR_TYPE__CAPACITY).tooltip(UndergroundMessages.messages().SHUTTLE_CAR_TYPE__CAPACITY)
							.format(Formats.getDefaultFormats()::twoDecimals);
					tableView.column(ShuttleCarType::getVolume)
							.name(UndergroundMessages.messages().SHUTTLE_CAR_TYPE__VOLUME).tooltip(UndergroundMessages.messages().SHUTTLE_CAR_TYPE__VOLUME)
							.format(Formats.getDefaultFormats()::twoDecimals);
					tableView.column(HaulerType::getEmptyWeight)
							.name(UndergroundMessages.messages().TRUCK_TYPE__EMPTY_WEIGHT).tooltip(UndergroundMessages.messages().TRUCK_TYPE__EMPTY_WEIGHT)
							.format(Formats.getDefaultFormats()::twoDecimals);
					tableView.column(HaulerType::getMaxLoadedSpeed)
							.name(UndergroundMessages.messages().SHUTTLE_CAR_TYPE__LOADED_SPEED).tooltip(UndergroundMessages.messages().SHUTTLE_CAR_TYPE__LOADED_SPEED)
							.format(Formats.getDefaultFormats()::twoDecimals);
					tableView.column(HaulerType::getMaxEmptySpeed)
							.name(UndergroundMessages.messages().SHUTTLE_CAR_TYPE__EMPTY_SPEED).tooltip(UndergroundMessages.messages().SHUTTLE_CAR_TYPE__EMPTY_SPEED)
							.format(Formats.getDefaultFormats()::twoDecimals);
					Utils.<ShuttleCarType>createEquipmentTypeColumnsTable().accept(tableView);
								
				});
	}

	/**
	 * Builds the ore pass page. New ore passes accept every ore type of the scenario, and the
	 * columns cover inclusion, mine areas, volume, allowed ore types, material mix, initial stock
	 * and the mined ore recognition rule.
	 */
	protected TablePage<? extends OrePass> createOrePassPage() {
		return new IdentifierTablePage<OrePass>(this, UndergroundPackage.Literals.UNDERGROUND_SCENARIO__ORE_PASSES,
				UndergroundTreeElementType.ORE_PASSES, false, true, true)
						.addTableRefreshBinding(DatamodelPackage.Literals.LOCATABLE_OBJECT__X)
						.addTableRefreshBinding(DatamodelPackage.Literals.LOCATABLE_OBJECT__Y)
						.addTableRefreshBinding(DatamodelPackage.Literals.LOCATABLE_OBJECT__Z)
						.addTableRefreshBinding(UndergroundPackage.Literals.ORE_PASS__INCLUDED)
						.addTableRefreshBinding(UndergroundPackage.Literals.ORE_PASS__VOLUME)
						.addTableRefreshBinding(DatamodelPackage.Literals.TRANSPORTATION_DESTINATION__ALLOWED_ORE_TYPES)
						.setAddElementAction(UndergroundMessages.messages().OBJECT_ORE_PASS, () -> {
							// Copies the scenario's current ore types into the allowed list at
							// creation time. Ore types added to the scenario later are not added
							// to existing ore passes by this code.
							OrePass orePass = UndergroundFactory.eINSTANCE.createOrePass();
							orePass.getAllowedOreTypes().addAll(scenarioObservable.getValue().getOreTypes());
							return orePass;
						}).setOnTableCreate(tableView -> {
							// included
							tableView.column(OrePass::isIncluded).name(UndergroundMessages.messages().EQUIPMENT_UNIT__INCLUDED).width(85)
									.tooltip(UndergroundMessages.messages().EQUIPMENT_UNIT__INCLUDED).emfCheckBoxEditor()
									.feature(UndergroundPackage.Literals.ORE_PASS__INCLUDED).build();
							// Mine areas
							tableView.column(orePass -> orePass.getMineAreas().stream()
									.map(area -> area.getIdentifier()).collect(Collectors.joining(", ")))
									.name(UndergroundMessages.messages().EQUIPMENT_MINE_AREAS).tooltip(UndergroundMessages.messages().EQUIPMENT_MINE_AREAS).getDataFillerManager()
									.setEStructuralFeature(UndergroundPackage.Literals.ORE_PASS__MINE_AREAS)
									.setExtractorSourceValues(clickedElement -> ((OrePass) clickedElement).getMineAreas()).end();
							// Volume
							tableView.column(OrePass::getVolume).name(UndergroundMessages.messages().ORE_PASS_CAPACITY)
									.width(120).tooltip(UndergroundMessages.messages().ORE_PASS_CAPACITY)
									.format(Formats.getDefaultFormats()::twoDecimals).emfTextEditor()
									.feature(UndergroundPackage.Literals.ORE_PASS__VOLUME)
									.strategy(ValidationStrategies.doublePositiveWithZero()).build();
							// Allowed ore types
							tableView.column(TransportationDestination::getAllowedOreTypes).name(UndergroundMessages.messages().ORE_PASS__ALLOWED_ORE_TYPES)
									.width(200).tooltip(UndergroundMessages.messages().ORE_PASS__ALLOWED_ORE_TYPES)
									.format(Utils::getObjectsListLabel)
									.editedFeature(DatamodelPackage.Literals.TRANSPORTATION_DESTINATION__ALLOWED_ORE_TYPES);
							// Material Mix
							tableView.column(MaterialMixContainer::getMaterialMix).name(UndergroundMessages.messages().SECTION__MATERIAL_MIX)
									.width(200).tooltip(UndergroundMessages.messages().SECTION__MATERIAL_MIX)
									.format(list -> list.stream()
											.filter(f -> f.getMaterial() != null)
											.map(f -> f.getMaterial().getIdentifier()+" - "+ Formats.getDefaultFormats().twoDecimals(f.getFraction()))
											.collect(Collectors.joining(", ")))
									.editedFeature(DatamodelPackage.Literals.MATERIAL_MIX_CONTAINER__MATERIAL_MIX);
							// initial quantity
							tableView.column(OrePass::getInitialQuantity).name(UndergroundMessages.messages().DUMP_AREA__INITIAL_QUANTITY).width(120)
									.tooltip(UndergroundMessages.messages().DUMP_AREA__INITIAL_QUANTITY).format(Formats.getDefaultFormats()::twoDecimals)
									.emfTextEditor().feature(UndergroundPackage.Literals.ORE_PASS__INITIAL_QUANTITY)
									.strategy(ValidationStrategies.doublePositiveWithZero()).build();
							// initial stock density;
							tableView.column(OrePass::getInitialStockDensity).name(UndergroundMessages.messages().DUMP_AREA__INITIAL_STOCK_DENSITY).width(120)
									.tooltip(UndergroundMessages.messages().DUMP_AREA__INITIAL_STOCK_DENSITY).format(Formats.getDefaultFormats()::twoDecimals)
									.emfTextEditor().feature(UndergroundPackage.Literals.ORE_PASS__INITIAL_STOCK_DENSITY)
									.strategy(ValidationStrategies.doublePositiveWithZero()).build();
							// Mined ore recognition rule
							tableView.column(OreFlowDestination::getMinedOreRecognitionRule)
									.name(UndergroundMessages.messages().MINED_ORE_RECOGNITION_RULE)
									.tooltip(UndergroundMessages.messages().MINED_ORE_RECOGNITION_RULE)
									.format(m -> Utils.getMiningTypeDescription(m))
									.emfEnumComboEditor()
									.elements(MinedOreRecognitionRule.values())
									.feature(DatamodelPackage.Literals.ORE_FLOW_DESTINATION__MINED_ORE_RECOGNITION_RULE)
									.format(m -> Utils.getMiningTypeDescription(m))
									.build();
						});

	}

	/**
	 * Builds the cross dock point page, with columns for inclusion, mine areas, coordinates,
	 * volume, allowed ore types and the label of the nearest suitable ore pass.
	 */
	protected TablePage<? extends CrossDockPoint> createCrossDockPointPage() {
		return new IdentifierTablePage<CrossDockPoint>(this, UndergroundPackage.Literals.UNDERGROUND_SCENARIO__CROSS_DOCK_POINTS,
				UndergroundTreeElementType.CROSS_DOCK_POINTS)
						.setAddElementAction(UndergroundMessages.messages().OBJECT_CROSS_DOCK_POINT,
								UndergroundFactory.eINSTANCE::createCrossDockPoint)
						.addTableRefreshBinding(DatamodelPackage.Literals.LOCATABLE_OBJECT__X)
						.addTableRefreshBinding(DatamodelPackage.Literals.LOCATABLE_OBJECT__Y)
						.addTableRefreshBinding(DatamodelPackage.Literals.LOCATABLE_OBJECT__Z)
						.addTableRefreshBinding(UndergroundPackage.Literals.CROSS_DOCK_POINT__INCLUDED)
						.addTableRefreshBinding(UndergroundPackage.Literals.CROSS_DOCK_POINT__VOLUME)
						.addTableRefreshBinding(UndergroundPackage.Literals.CROSS_DOCK_POINT__MINE_AREAS,
								new EStructuralFeature[] { DatamodelPackage.Literals.IDENTIFIED_OBJECT__IDENTIFIER })
						.addTableRefreshBinding(DatamodelPackage.Literals.TRANSPORTATION_DESTINATION__ALLOWED_ORE_TYPES)
						.setOnTableCreate(tableView -> {
							// included
							tableView.column(CrossDockPoint::isIncluded).name(UndergroundMessages.messages().EQUIPMENT_UNIT__INCLUDED).width(85)
									.tooltip(UndergroundMessages.messages().EQUIPMENT_UNIT__INCLUDED).emfCheckBoxEditor()
									.feature(UndergroundPackage.Literals.CROSS_DOCK_POINT__INCLUDED).build();
							// Shows the identifiers of the point's mine areas joined by ", ". The
							// data filler manager reads the clicked row's mine areas and writes
							// CROSS_DOCK_POINT__MINE_AREAS.
							tableView.column(cdp -> cdp.getMineAreas().stream().map(a->a.getIdentifier()).collect(Collectors.joining(", "))).name(UndergroundMessages.messages().EQUIPMENT_MINE_AREAS)
									.tooltip(UndergroundMessages.messages().EQUIPMENT_MINE_AREAS)
									.getDataFillerManager()
									.setEStructuralFeature(UndergroundPackage.Literals.CROSS_DOCK_POINT__MINE_AREAS)
									.setExtractorSourceValues(clickedElement -> ((CrossDockPoint)clickedElement).getMineAreas())
									.end();
							// Coordinates use doubleAny, so unlike the volume they also accept
							// negative values.
							tableView.column(LocatableObject::getX).name(UndergroundMessages.messages().X).format(Formats.getDefaultFormats()::twoDecimals)
									.emfTextEditor().feature(DatamodelPackage.Literals.LOCATABLE_OBJECT__X)
									.strategy(ValidationStrategies.doubleAny()).build();
							tableView.column(LocatableObject::getY).name(UndergroundMessages.messages().Y).format(Formats.getDefaultFormats()::twoDecimals)
									.emfTextEditor().feature(DatamodelPackage.Literals.LOCATABLE_OBJECT__Y)
									.strategy(ValidationStrategies.doubleAny()).build();
							tableView.column(LocatableObject::getZ).name(UndergroundMessages.messages().Z).format(Formats.getDefaultFormats()::twoDecimals)
									.emfTextEditor().feature(DatamodelPackage.Literals.LOCATABLE_OBJECT__Z)
									.strategy(ValidationStrategies.doubleAny()).build();
							tableView.column(CrossDockPoint::getVolume)
									.name(UndergroundMessages.messages().CROSS_DOCK_POINT__VOLUME)
									.format(Formats.getDefaultFormats()::twoDecimals)
									.tooltip(UndergroundMessages.messages().CROSS_DOCK_POINT__VOLUME)
									.emfTextEditor()
									.feature(UndergroundPackage.Literals.CROSS_DOCK_POINT__VOLUME)
									.strategy(ValidationStrategies.doublePositiveWithZero()).build();
							// Allowed ore types are display-only on this page, with no edited
							// feature set.
							tableView.column(TransportationDestination::getAllowedOreTypes)
									.tooltip(UndergroundMessages.messages().CROSS_DOCK_POINT__ALLOWED_ORE_TYPES)
									.name(UndergroundMessages.messages().CROSS_DOCK_POINT__ALLOWED_ORE_TYPES)
									.format(Utils::getObjectsListLabel);
							// Asks StopeShortestPathsManager for the label of the nearest suitable
							// ore pass from this point. The column is read-only and recomputed
							// whenever the row is drawn.
							tableView.column((CrossDockPoint cdp) ->StopeShortestPathsManager.getNearestOrePassLabel(cdp, false))
							         .name(UndergroundMessages.messages().NEAREST_SUITABLE_ORE_PASS)
							         .tooltip(UndergroundMessages.messages().NEAREST_SUITABLE_ORE_PASS)
							         .width(180);
						});
	}

	/**
	 * Builds the skip hoist page, with an inclusion check box, skip capacity, cycle time, loading
	 * and dumping time, and the hoist type.
	 */
	protected TablePage<? extends SkipHoist> createSkipHoistPage() {
		return new IdentifierTablePage<SkipHoist>(this, UndergroundPackage.Literals.UNDERGROUND_SCENARIO__SKIP_HOISTS,
				UndergroundTreeElementType.SKIP_HOISTS)
						.addTableRefreshBinding(DatamodelPackage.Literals.EQUIPMENT_UNIT__INCLUDED)
						.setAddElementAction(UndergroundMessages.messages().OBJECT_SKIP_HOIST,
								UndergroundFactory.eINSTANCE::createSkipHoist)
						.setOnTableCreate(tableView -> {
							//included
							tableView.column(EquipmentUnit::isIncluded)
									.name(UndergroundMessages.messages().SKIP_HOIST__INCLUDED)
									.tooltip(UndergroundMessages.messages().SKIP_HOIST__INCLUDED)
									.emfCheckBoxEditor().feature(DatamodelPackage.Literals.EQUIPMENT_UNIT__INCLUDED)
									.build();
							//Skip capacity
							tableView.column(SkipHoist::getSkipCapacity)
									.name(UndergroundMessages.messages().SKIP_HOIST__SKIP_CAPACITY)
									.tooltip(UndergroundMessages.messages().SKIP_HOIST__SKIP_CAPACITY)
									.format(Formats.getDefaultFormats()::twoDecimals).emfTextEditor()
									.feature(UndergroundPackage.Literals.SKIP_HOIST__SKIP_CAPACITY)
									.strategy(ValidationStrategies.doublePositiveWithZero()).build();
							// cycle time
							tableView.column(SkipHoist::getCycleTime)
									.name(UndergroundMessages.messages().SKIP_HOIST__CYCLE_TIME)
									.tooltip(UndergroundMessages.messages().SKIP_HOIST__CYCLE_TIME)
									.format(Formats.getDefaultFormats()::twoDecimals)
									.emfTextEditor()
									.feature(UndergroundPackage.Literals.SKIP_HOIST__CYCLE_TIME)
									.strategy(ValidationStrategies.doublePositiveWithZero()).build();
							// loading and dumping time
							tableView.column(SkipHoist::getLoadingAndDumpingTime)
									.name(UndergroundMessages.messages().SKIP_HOIST__LOADING_AND_DUMPING_TIME)
									.tooltip(UndergroundMessages.messages().SKIP_HOIST__LOADING_AND_DUMPING_TIME)
									.format(Formats.getDefaultFormats()::twoDecimals)
									.emfTextEditor()
									.feature(UndergroundPackage.Literals.SKIP_HOIST__LOADING_AND_DUMPING_TIME)
									.strategy(ValidationStrategies.doublePositiveWithZero()).build();
							// type
							tableView.column(SkipHoist::getSkipHoistType)
									.name(UndergroundMessages.messages().SKIP_HOIST__SKIP_HOIST_TYPE)
									.tooltip(UndergroundMessages.messages().SKIP_HOIST__SKIP_HOIST_TYPE)
									.format((SkipHoistType m) -> UndergroundUtils.getSkipHoistCountTrolleys(m))
									.emfEnumComboEditor()
									.elements(SkipHoistType.values())
									.feature(UndergroundPackage.Literals.SKIP_HOIST__SKIP_HOIST_TYPE)
									.format((SkipHoistType m) -> UndergroundUtils.getSkipHoistCountTrolleys(m))
									.build();
						});
	}

	/**
	 * Builds the roof bolter unit page: a type combo followed by the shared equipment unit
	 * columns.
	 */
	protected TablePage<? extends RoofBolter> createRoofBolterPage() {
		return new IdentifierTablePage<RoofBolter>(this, UndergroundPackage.Literals.UNDERGROUND_SCENARIO__ROOF_BOLTERS,
				UndergroundTreeElementType.ROOF_BOLTERS, true)
						.setAddElementAction(UndergroundMessages.messages().OBJECT_ROOF_BOLTER,
								UndergroundFactory.eINSTANCE::createRoofBolter)
						.addTableRefreshBinding(FeaturePath.fromList(UndergroundPackage.Literals.ROOF_BOLTER__ROOF_BOLTER_TYPE, DatamodelPackage.Literals.IDENTIFIED_OBJECT__IDENTIFIER))
						.addTableRefreshBinding(DatamodelPackage.Literals.EQUIPMENT_UNIT__INCLUDED)
						.addTableRefreshBinding(DatamodelPackage.Literals.EQUIPMENT_UNIT__BASE_NODE)
						.addTableRefreshBinding(DatamodelPackage.Literals.EQUIPMENT_UNIT__MINE_AREAS,
								new EStructuralFeature[] { DatamodelPackage.Literals.IDENTIFIED_OBJECT__IDENTIFIER })
						.setOnTableCreate(tableView -> {
							// A bolter without a type shows NOT_SET instead of an empty cell. The
							// combo offers roofBolterTypes and stores the choice in
							// ROOF_BOLTER__ROOF_BOLTER_TYPE.
							tableView.column(RoofBolter::getRoofBolterType)
							         .name(UndergroundMessages.messages().ROOF_BOLTER__ROOF_BOLTER_TYPE)
							         .width(EQUIPMENT_TYPE_COLUMN_WIDTH)
							         .tooltip(UndergroundMessages.messages().ROOF_BOLTER__ROOF_BOLTER_TYPE)
							         .format(RoofBolterType::getIdentifier)
							         .nullValueText(UndergroundMessages.messages().NOT_SET)
							         .emfComboEditor()
							         .elements(roofBolterTypes)
							         .feature(UndergroundPackage.Literals.ROOF_BOLTER__ROOF_BOLTER_TYPE) 
							         .nameFeature(DatamodelPackage.Literals.IDENTIFIED_OBJECT__IDENTIFIER)
							         .build();
							// Adds the equipment unit columns defined in Utils, passing mineNodes
							// as their node candidates.
							Utils.createEquipmentUnitColumns(tableView, mineNodes);
						});
	}


	/**
	 * Builds the roof bolter type page, with the column linking types to their units, time per
	 * bolt and speed.
	 */
	protected TablePage<? extends RoofBolterType> createRoofBolterTypePage() {
		return new IdentifierTablePage<RoofBolterType>(this, UndergroundPackage.Literals.UNDERGROUND_SCENARIO__ROOF_BOLTER_TYPES,
				UndergroundTreeElementType.ROOF_BOLTER_TYPES, true, true, true, true)
						.setAddElementAction(UndergroundMessages.messages().OBJECT_ROOF_BOLTER_TYPE,
								UndergroundFactory.eINSTANCE::createRoofBolterType)
						.addTableRefreshBinding(DatamodelPackage.Literals.EQUIPMENT_UNIT__INCLUDED)
						.addTableRefreshBinding(DatamodelPackage.Literals.STOPPAGES_OWNER__MAINTENANCE_SETS)
						.addTableRefreshBinding(DatamodelPackage.Literals.STOPPAGES_OWNER__FAILURE_SETS)
						.addTableRefreshBinding(UndergroundPackage.Literals.ROOF_BOLTER_TYPE__TIME_PER_BOLT)
						.addTableRefreshBinding(UndergroundPackage.Literals.ROOF_BOLTER_TYPE__SPEED)
						.setOnTableCreate(tableView -> {
							// Links each roof bolter type to the scenario's roof bolters through
							// ROOF_BOLTER__ROOF_BOLTER_TYPE.
							createColumnWithUnits(tableView, type -> type.getScenario().getRoofBolters(), roofBolters,
									tr -> tr.getRoofBolterType(),
									UndergroundPackage.Literals.ROOF_BOLTER__ROOF_BOLTER_TYPE);

							// Time per bolt is a distribution, edited with the real-distribution
							// editor and 100 wide.
							tableView.column(RoofBolterType::getTimePerBolt).name(UndergroundMessages.messages().ROOF_BOLTER_TYPE__TIME_PER_BOLT)
							 .tooltip(UndergroundMessages.messages().ROOF_BOLTER_TYPE__TIME_PER_BOLT)
							 .format(d -> Distributions.toString(d))
							 .width(100)
							 .realDistributionEditor()
							 .feature(UndergroundPackage.Literals.ROOF_BOLTER_TYPE__TIME_PER_BOLT).build();				 
					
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
							// In the import dialog, time per bolt is turned into text inside the
							// value lambda rather than through a format call.
							table.column(roofbolterType -> Distributions.toString(roofbolterType.getTimePerBolt()))
								.name(UndergroundMessages.messages().ROOF_BOLTER_TYPE__TIME_PER_BOLT)
								.tooltip(UndergroundMessages.messages().ROOF_BOLTER_TYPE__TIME_PER_BOLT)
								.width(100);
						
							table.column(RoofBolterType::getSpeed)
				 				 .name(UndergroundMessages.messages().ROOF_BOLTER_TYPE__SPEED)
				 				 .tooltip(UndergroundMessages.messages().ROOF_BOLTER_TYPE__SPEED)
				 				 .format(Formats.getDefaultFormats()::twoDecimals);
						
							Utils.<RoofBolterType>createEquipmentTypeColumnsTable().accept(table);
						});
	}
	
	@SuppressWarnings("unchecked")
	protected TablePage<? extends ShotcreteMachine> createShotcreteMachinePage() {
		// Builds the shotcrete machine unit page: a type combo with a NOT_SET placeholder followed
		// by the shared equipment unit columns.
		return new IdentifierTablePage<ShotcreteMachine>(this, UndergroundPackage.Literals.UNDERGROUND_SCENARIO__SHOTCRETE_MACHINES,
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

							tableView.column(ShotcreteMachine::getShotcreteMachineType)
									.name(UndergroundMessages.messages().SHOTCRETE_MACHINE__SHOTCRETE_MACHINE_TYPE)
									.width(EQUIPMENT_TYPE_COLUMN_WIDTH)
									.tooltip(UndergroundMessages.messages().SHOTCRETE_MACHINE__SHOTCRETE_MACHINE_TYPE)
									.format(IdentifiedObject::getIdentifier)
									.nullValueText(UndergroundMessages.messages().NOT_SET).emfComboEditor()
									.elements(shotcreteMachineTypes)
									.feature(UndergroundPackage.Literals.SHOTCRETE_MACHINE__SHOTCRETE_MACHINE_TYPE)
									.nameFeature(DatamodelPackage.Literals.IDENTIFIED_OBJECT__IDENTIFIER).build();

							Utils.createEquipmentUnitColumns(tableView, mineNodes);
						});
	}

	/**
	 * Builds the shotcrete machine type page. Performance, setup and teardown times are
	 * distributions, while rebound rate and speed are plain numbers.
	 */
	protected TablePage<? extends ShotcreteMachineType> createShotcreteMachineTypePage() {
		return new IdentifierTablePage<ShotcreteMachineType>(this, UndergroundPackage.Literals.UNDERGROUND_SCENARIO__SHOTCRETE_MACHINE_TYPES,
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

							// Links shotcrete machine types to the scenario's shotcrete machines
							// through their type reference.
							createColumnWithUnits(tableView, type -> type.getScenario().getShotcreteMachines(),
									shotcreteMachines, tr -> tr.getShotcreteMachineType(),
									UndergroundPackage.Literals.SHOTCRETE_MACHINE__SHOTCRETE_MACHINE_TYPE);
							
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

							// The rebound rate is shown with percentTwoDecimals and validated by
							// doublePercentage, unlike the other numeric columns, which use
							// doublePositiveWithZero.
							tableView.column(ShotcreteMachineType::getReboundRate)
									.name(UndergroundMessages.messages().SHOTCRETE_MACHINE_TYPE__REBOUND_RATE)
									 .tooltip(UndergroundMessages.messages().SHOTCRETE_MACHINE_TYPE__REBOUND_RATE)
									 .format(Formats.getDefaultFormats()::percentTwoDecimals)
									 .emfTextEditor()
									 .feature(UndergroundPackage.Literals.SHOTCRETE_MACHINE_TYPE__REBOUND_RATE)
									 .strategy(ValidationStrategies.doublePercentage()).build();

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

							// The import dialog lists the editable columns without editors and
							// then adds cost columns that are not shown in the main table.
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

							// The cost column name is a format string filled with the CURRENCY
							// message, so the label carries the currency.
							table.column(ShotcreteMachineType::getInstalledCubicMeterCost)
							 .name(String.format(UndergroundMessages.messages().SHOTCRETE_MACHINE_TYPE__INSTALLED_CUBIC_METER_COST, UndergroundMessages.messages().CURRENCY))
							 .tooltip(String.format(UndergroundMessages.messages().SHOTCRETE_MACHINE_TYPE__INSTALLED_CUBIC_METER_COST, UndergroundMessages.messages().CURRENCY))
							 .format(Formats.getDefaultFormats()::twoDecimals)
							 .width(100);

							table.column(EquipmentType::getActiveShiftCost)
							 .name(String.format(UndergroundMessages.messages().EQUIPMENT_TYPE_ACTIVE_SHIFT_COST, UndergroundMessages.messages().CURRENCY))
							 .tooltip(String.format(UndergroundMessages.messages().EQUIPMENT_TYPE_ACTIVE_SHIFT_COST, UndergroundMessages.messages().CURRENCY))
							 .format(Formats.getDefaultFormats()::twoDecimals)
							 .width(100);

							table.column(EquipmentType::getWorkHourCost)
							 .name(String.format(UndergroundMessages.messages().EQUIPMENT_TYPE_WORK_HOUR_COST, UndergroundMessages.messages().CURRENCY))
							 .tooltip(String.format(UndergroundMessages.messages().EQUIPMENT_TYPE_WORK_HOUR_COST, UndergroundMessages.messages().CURRENCY))
							 .format(Formats.getDefaultFormats()::twoDecimals)
							 .width(100);

							table.column(EquipmentType::getDistanceTraveledCost)
							 .name(String.format(UndergroundMessages.messages().EQUIPMENT_TYPE_DISTANCE_TRAVELED_COST, UndergroundMessages.messages().CURRENCY))
							 .tooltip(String.format(UndergroundMessages.messages().EQUIPMENT_TYPE_DISTANCE_TRAVELED_COST, UndergroundMessages.messages().CURRENCY))
							 .format(Formats.getDefaultFormats()::twoDecimals)
							 .width(100);
						});
	}
	
	@SuppressWarnings("unchecked")
	protected TablePage<? extends Scaler> createScalerPage() {
		// Builds the scaler unit page on the same pattern as the roof bolter and shotcrete machine
		// pages: a type combo with a NOT_SET placeholder, then the shared unit columns.
		return new IdentifierTablePage<Scaler>(this, UndergroundPackage.Literals.UNDERGROUND_SCENARIO__SCALERS,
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

							tableView.column(Scaler::getScalerType)
									.name(UndergroundMessages.messages().SCALER__SCALER_TYPE)
									.width(EQUIPMENT_TYPE_COLUMN_WIDTH)
									.tooltip(UndergroundMessages.messages().SCALER__SCALER_TYPE)
									.nullValueText(UndergroundMessages.messages().NOT_SET)
									.format(IdentifiedObject::getIdentifier).emfComboEditor()
									.elements(scalerTypes)
									.feature(UndergroundPackage.Literals.SCALER__SCALER_TYPE)
									.nameFeature(DatamodelPackage.Literals.IDENTIFIED_OBJECT__IDENTIFIER).build();

							Utils.createEquipmentUnitColumns(tableView, mineNodes);
						});
	}


	/**
	 * Builds the scaler type page, with the column linking types to their units, a performance
	 * distribution and speed.
	 */
	protected TablePage<? extends ScalerType> createScalerTypePage() {
		return new IdentifierTablePage<ScalerType>(this, UndergroundPackage.Literals.UNDERGROUND_SCENARIO__SCALER_TYPES,
				UndergroundTreeElementType.SCALER_TYPES, true, true, true, true)
				.setAddElementAction(UndergroundMessages.messages().OBJECT_SCALER_TYPE,
						UndergroundFactory.eINSTANCE::createScalerType)
				.addTableRefreshBinding(DatamodelPackage.Literals.EQUIPMENT_UNIT__INCLUDED)
				.addTableRefreshBinding(DatamodelPackage.Literals.STOPPAGES_OWNER__MAINTENANCE_SETS)
				.addTableRefreshBinding(DatamodelPackage.Literals.STOPPAGES_OWNER__FAILURE_SETS)
				.addTableRefreshBinding(UndergroundPackage.Literals.SCALER_TYPE__PERFORMANCE)
				.addTableRefreshBinding(UndergroundPackage.Literals.SCALER_TYPE__SPEED)

				.setOnTableCreate(tableView -> {
					// Links scaler types to the scenario's scalers through SCALER__SCALER_TYPE.
					createColumnWithUnits(tableView, type -> type.getScenario().getScalers(),
							scalers, tr -> tr.getScalerType(), UndergroundPackage.Literals.SCALER__SCALER_TYPE);

					tableView.column(ScalerType::getPerformance)
					.name(UndergroundMessages.messages().SCALER_TYPE__PERFORMANCE)
					.tooltip(UndergroundMessages.messages().SCALER_TYPE__PERFORMANCE)
					.width(100)
					.format(p -> Distributions.toString(p))
					.realDistributionEditor()
					.feature(UndergroundPackage.Literals.SCALER_TYPE__PERFORMANCE)
					.build();

					tableView.column(ScalerType::getSpeed)
					.name(UndergroundMessages.messages().SCALER_TYPE__SPEED)
					.tooltip(UndergroundMessages.messages().SCALER_TYPE__SPEED)
					.format(Formats.getDefaultFormats()::twoDecimals)
					.emfTextEditor()
					.feature(UndergroundPackage.Literals.SCALER_TYPE__SPEED)
					.strategy(ValidationStrategies.doublePositiveWithZero())
					.build();	

					})
				
				.addColumnsInImportDialog(table -> {
					// The import dialog turns the performance distribution into text inside the
					// value lambda. The lambda parameter is named roofbolterType but receives a
					// ScalerType.
					table.column(roofbolterType -> Distributions.toString(roofbolterType.getPerformance()))
							.tooltip(UndergroundMessages.messages().SCALER_TYPE__PERFORMANCE)
							.name(UndergroundMessages.messages().SCALER_TYPE__PERFORMANCE)
							.width(100);
					table.column(ScalerType::getSpeed)
							.name(UndergroundMessages.messages().SCALER_TYPE__SPEED)
							.tooltip(UndergroundMessages.messages().SCALER_TYPE__SPEED)
							.format(Formats.getDefaultFormats()::twoDecimals);
					Utils.<ScalerType>createEquipmentTypeColumnsTable().accept(table);
				});

	}
	
	
	/**
	 * Builds the truck type page on SCENARIO__TRUCK_TYPES. It creates UndergroundTruckType rows
	 * and edits capacity, volume, dumping duration, weight, speed factor, speed rule and maximum
	 * speeds.
	 */
	protected TablePage<? extends UndergroundTruckType> createUndergroundTruckTypePage() {
		return new IdentifierTablePage<UndergroundTruckType>(this, DatamodelPackage.Literals.SCENARIO__TRUCK_TYPES, UndergroundTreeElementType.TRUCK_TYPES, true, true, true, true)
				.setAddElementAction(UndergroundMessages.messages().OBJECT_TRUCK_TYPE, () -> {
		            UndergroundTruckType type = UndergroundFactory.eINSTANCE.createUndergroundTruckType();
		            // Like shuttle car types, a new truck type starts with a fuel energy source
		            // whose preparation duration is a constant 0 distribution.
		            FuelEnergySource energySource = DatamodelFactory.eINSTANCE.createFuelEnergySource();
		            energySource.setFuelingPreparationDuration(new ConstantRealDistribution(0));
		            type.setEnergySource(energySource);
		            return type;
		        })
				.addTableRefreshBinding(DatamodelPackage.Literals.EQUIPMENT_UNIT__INCLUDED)
				.addTableRefreshBinding(DatamodelPackage.Literals.STOPPAGES_OWNER__MAINTENANCE_SETS)
				.addTableRefreshBinding(DatamodelPackage.Literals.STOPPAGES_OWNER__FAILURE_SETS)
				.addTableRefreshBinding(DatamodelPackage.Literals.HAULER_TYPE__EMPTY_WEIGHT)
				.addTableRefreshBinding(DatamodelPackage.Literals.HAULER_TYPE__SPEED_CALCULATION_RULE)
				.addTableRefreshBinding(DatamodelPackage.Literals.HAULER_TYPE__MAX_EMPTY_SPEED)
				.addTableRefreshBinding(DatamodelPackage.Literals.HAULER_TYPE__MAX_LOADED_SPEED)
				.addTableRefreshBinding(DatamodelPackage.Literals.TRUCK_TYPE__CAPACITY)
				.addTableRefreshBinding(DatamodelPackage.Literals.TRUCK_TYPE__VOLUME)
				.addTableRefreshBinding(DatamodelPackage.Literals.TRUCK_TYPE__DUMPING_DURATION)
				.addTableRefreshBinding(DatamodelPackage.Literals.HAULER_TYPE__VEHICLE_RUN_SPEED_FACTOR_DISTRIBUTION)
				.setOnTableCreate(tableView -> {
					
					// Casts each truck's type to UndergroundTruckType. Every truck type in the
					// scenario must be of that class for this column, or the cast throws.
					createColumnWithUnits(tableView, type -> type.getScenario().getTrucks(),
							trucks, tr -> (UndergroundTruckType) tr.getTruckType(), DatamodelPackage.Literals.TRUCK__TRUCK_TYPE);
					
					tableView.column(TruckType::getCapacity)
							.name(UndergroundMessages.messages().TRUCK_TYPE__CAPACITY)
							.tooltip(UndergroundMessages.messages().TRUCK_TYPE__CAPACITY)
							.format(Formats.getDefaultFormats()::twoDecimals)
							.emfTextEditor()
							.feature(DatamodelPackage.Literals.TRUCK_TYPE__CAPACITY)
							.strategy(ValidationStrategies.doublePositiveWithZero())
							.build();
					tableView.column(TruckType::getVolume)
							.name(UndergroundMessages.messages().TRUCK_TYPE__VOLUME)
							.tooltip(UndergroundMessages.messages().TRUCK_TYPE__VOLUME)
							.format(Formats.getDefaultFormats()::twoDecimals)
							.emfTextEditor()
							.feature(DatamodelPackage.Literals.TRUCK_TYPE__VOLUME)
							.strategy(ValidationStrategies.doublePositiveWithZero())
							.build();
					
					// Dumping duration and the vehicle run speed factor are distributions, edited
					// with the real-distribution editor.
					tableView.column(TruckType::getDumpingDuration)
					.name(UndergroundMessages.messages().TRUCK_TYPE__DUMPING_DURATION)
					.tooltip(UndergroundMessages.messages().TRUCK_TYPE__DUMPING_DURATION)
					.format(p -> Distributions.toString(p))
					.realDistributionEditor()
					.feature(DatamodelPackage.Literals.TRUCK_TYPE__DUMPING_DURATION)
					.build();		
					
					tableView.column(HaulerType::getEmptyWeight)
					.name(UndergroundMessages.messages().TRUCK_TYPE__EMPTY_WEIGHT)
					.format(Formats.getDefaultFormats()::twoDecimals)
					.tooltip(UndergroundMessages.messages().TRUCK_TYPE__EMPTY_WEIGHT)
					.emfTextEditor()
					.feature(DatamodelPackage.Literals.HAULER_TYPE__EMPTY_WEIGHT)
					.strategy(ValidationStrategies.doublePositiveWithZero())
					.build();

					tableView.column(HaulerType::getVehicleRunSpeedFactorDistribution)
					.name(UndergroundMessages.messages().VEHICLE_RUN_SPEED_FACTOR_DISTRIBUTION)
					.tooltip(UndergroundMessages.messages().VEHICLE_RUN_SPEED_FACTOR_DISTRIBUTION)
					.format(p -> Distributions.toString(p))
					.realDistributionEditor()
					.feature(DatamodelPackage.Literals.HAULER_TYPE__VEHICLE_RUN_SPEED_FACTOR_DISTRIBUTION)
					.build();

					// The speed calculation rule is picked from all SpeedCalculationRule values
					// and labeled through Utils.getSpeedCalculationRuleDescription in both the
					// cell and the combo.
					tableView.column(HaulerType::getSpeedCalculationRule)
					.name(MineTwinMessages.messages().HAULER_TYPE__SPEED_CALCULATION_RULE)
					.format(m -> Utils.getSpeedCalculationRuleDescription(m))
					.tooltip(MineTwinMessages.messages().HAULER_TYPE__SPEED_CALCULATION_RULE)
					.width(100)
					.emfEnumComboEditor()
					.elements(SpeedCalculationRule.values())
					.feature(DatamodelPackage.Literals.HAULER_TYPE__SPEED_CALCULATION_RULE)
					.format(m -> Utils.getSpeedCalculationRuleDescription(m))
					.build();						
					
					tableView.column(HaulerType::getMaxEmptySpeed)
					.name(UndergroundMessages.messages().TRUCK_TYPE__MAX_EMPTY_SPEED)
					.format(Formats.getDefaultFormats()::twoDecimals)
					.tooltip(UndergroundMessages.messages().TRUCK_TYPE__MAX_EMPTY_SPEED)
					.emfTextEditor()
					.feature(DatamodelPackage.Literals.HAULER_TYPE__MAX_EMPTY_SPEED)
					.strategy(ValidationStrategies.doublePositiveWithZero())
					.build();

					tableView.column(HaulerType::getMaxLoadedSpeed)
					.name(UndergroundMessages.messages().TRUCK_TYPE__MAX_LOADED_SPEED)
					.tooltip(UndergroundMessages.messages().TRUCK_TYPE__MAX_LOADED_SPEED)
					.format(Formats.getDefaultFormats()::twoDecimals)
					.emfTextEditor()
					.feature(DatamodelPackage.Literals.HAULER_TYPE__MAX_LOADED_SPEED)
					.strategy(ValidationStrategies.doublePositiveWithZero())
					.build();

				})
				.addColumnsInImportDialog(table -> {
					table.column(TruckType::getCapacity)
							.name(UndergroundMessages.messages().TRUCK_TYPE__CAPACITY)
							.tooltip(UndergroundMessages.messages().TRUCK_TYPE__CAPACITY)
							.format(Formats.getDefaultFormats()::twoDecimals);
					table.column(TruckType::getVolume)
							.name(UndergroundMessages.messages().TRUCK_TYPE__VOLUME)
							.tooltip(UndergroundMessages.messages().TRUCK_TYPE__VOLUME)
							.format(Formats.getDefaultFormats()::twoDecimals);
					// The import dialog shows capacity, volume and dumping duration as text, then
					// appends the shared hauler type columns instead of the equipment type
					// columns.
					table.column(undergroundTruckType -> Distributions.toString(undergroundTruckType.getDumpingDuration()))
					.name(UndergroundMessages.messages().TRUCK_TYPE__DUMPING_DURATION)
					.tooltip(UndergroundMessages.messages().TRUCK_TYPE__DUMPING_DURATION);
					Utils.<UndergroundTruckType>createHaulerTypeColumnsTable().accept(table);					
				});
	}
	


	/**
	 * Builds the drilling machine type page on SCENARIO__DRILLING_MACHINE_TYPES for
	 * UndergroundDrillingMachineType rows. It edits the drill type and the drilling limits, setup
	 * times and speed.
	 */
	protected TablePage<? extends UndergroundDrillingMachineType> createUndergroundDrillingMachineTypePage() {
		return new IdentifierTablePage<UndergroundDrillingMachineType>(this, DatamodelPackage.Literals.SCENARIO__DRILLING_MACHINE_TYPES,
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
							// Links types to drilling machines, read from drillingMashines. Each
							// machine's type is cast to UndergroundDrillingMachineType, so the
							// scenario's machines must carry that subtype.
							createColumnWithUnits(tableView, type -> type.getScenario().getDrillingMachines(),
									drillingMashines,
									tr -> (UndergroundDrillingMachineType) tr.getDrillingMachineType(),
									DatamodelPackage.Literals.DRILLING_MACHINE__DRILLING_MACHINE_TYPE);

							// The drill type enum is shown through
							// UndergroundUtils.getDrillTypeDescription in both the cell and the
							// combo entries.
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

							// The drill count is an integer validated by integerPositiveWithZero,
							// and it has no format call.
							tableView.column(DrillingMachineType::getDrillsCount)
									.name(UndergroundMessages.messages().DRILLING_MACHINE_TYPE__DRILLS_COUNT)
									.tooltip(UndergroundMessages.messages().DRILLING_MACHINE_TYPE__DRILLS_COUNT)
									.emfTextEditor()
									.feature(DatamodelPackage.Literals.DRILLING_MACHINE_TYPE__DRILLS_COUNT)
									.strategy(ValidationStrategies.integerPositiveWithZero()).build();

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

							// The two setup times are distributions, each 100 wide and edited with
							// the real-distribution editor.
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
							// The import dialog prints the drill type's enum name and calls
							// getDrillType().getName() directly, so the drill type must not be
							// null here.
							table.column(p -> p.getDrillType().getName())
									.tooltip(UndergroundMessages.messages().DRILL_TYPE)
									.name(UndergroundMessages.messages().DRILL_TYPE);

							// In the import dialog the integer drill count passes through
							// twoDecimals, so 4 prints with two decimals.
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

							Utils
									.<UndergroundDrillingMachineType>createEquipmentTypeColumnsTable()
									.accept(table);
						});
	}

	protected TablePage<? extends ContinuousMiner> createContinuousMinerPage() {
		// Builds the continuous miner unit page: a type combo over continuousMinerTypes with a
		// NOT_SET placeholder, then the shared unit columns.
		return new IdentifierTablePage<ContinuousMiner>(this, UndergroundPackage.Literals.UNDERGROUND_SCENARIO__CONTINUOUS_MINERS,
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

							Utils
									.createEquipmentUnitColumns(tableView, mineNodes);
						});
	}


	protected TablePage<? extends ShuttleCar> createShuttleCarPage() {
		// Builds the shuttle car unit page. Besides the type combo and the shared unit columns, it
		// edits the initial energy level, which is a distribution.
		return new IdentifierTablePage<ShuttleCar>(this, UndergroundPackage.Literals.UNDERGROUND_SCENARIO__SHUTTLE_CARS,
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

							// The energy level uses the real-distribution editor. Its format is
							// attached after build(), on the object that build() returns.
							tableView.column(Transporter::getInitialEnergyLevel)
									.name(MineTwinMessages.messages().INITIAL_ENERGY_LEVEL).width(EQUIPMENT_TYPE_COLUMN_WIDTH)
									.tooltip(MineTwinMessages.messages().INITIAL_ENERGY_LEVEL).realDistributionEditor()
									.feature(DatamodelPackage.Literals.TRANSPORTER__INITIAL_ENERGY_LEVEL).build()
									.format(p -> {
										// A constant distribution is shown as its mean through
										// percentTwoDecimals. Any other distribution falls back to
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
	 * Builds the excavation rule page with four non-negative numeric columns: drilling depth,
	 * maximum unbolted length, bolts per roof square meter and drilling wells per face square
	 * meter.
	 */
	protected TablePage<? extends ExcavationRule> createExcavationRulePage() {
		return new IdentifierTablePage<ExcavationRule>(this, UndergroundPackage.Literals.UNDERGROUND_SCENARIO__EXCAVATION_RULES,
				UndergroundTreeElementType.EXCAVATION_RULES).setAddElementAction(
						UndergroundMessages.messages().OBJECT_EXCAVATION_RULE, UndergroundFactory.eINSTANCE::createExcavationRule)
						.addTableRefreshBinding(UndergroundPackage.Literals.EXCAVATION_RULE__DRILLING_DEPTH)
						.addTableRefreshBinding(UndergroundPackage.Literals.EXCAVATION_RULE__MAX_UNBOLTED_LENGTH)
						.addTableRefreshBinding(UndergroundPackage.Literals.EXCAVATION_RULE__BOLTS_PER_ROOF_SQUARE_METER)
						.addTableRefreshBinding(
								UndergroundPackage.Literals.EXCAVATION_RULE__DRILLING_WELLS_PER_FACE_SQUARE_METER)
				.setOnTableCreate(tableView -> {
					// All four rule values use twoDecimals and doublePositiveWithZero, so zero is
					// accepted and negatives are rejected.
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

    protected void initoreFlowDestinationsObservableList() {
        // Sets oreFlowDestinations to one observable that joins the scenario's storages followed
        // by its ore passes. Like the other lists, it follows scenario switches through
        // observeDetail.
        oreFlowDestinations = EMFProperties.multiList(
                        DatamodelPackage.Literals.SCENARIO__STORAGES,
                        UndergroundPackage.Literals.UNDERGROUND_SCENARIO__ORE_PASSES)
                .observeDetail(scenarioObservable);
    }


    @Override
    protected TablePage<? extends DrillingMachine> createDrillingMachinePage() {
        // Starts from the page built by TablePart and adds a drill type column and a refresh path
        // to it.
        TablePage<? extends DrillingMachine> tablePage = super.createDrillingMachinePage();
        tablePage.setOnTableCreate(table -> {
            // A machine without a type shows null. Otherwise the type is cast to
            // UndergroundDrillingMachineType to read its drill type.
            table.column(dr -> dr.getDrillingMachineType() == null ?
                            null :
                            ((UndergroundDrillingMachineType) dr.getDrillingMachineType()).getDrillType())
                    .name(UndergroundMessages.messages().DRILL_TYPE)
                    .format(type -> UndergroundUtils.getDrillTypeDescription(type))
                    .tooltip(UndergroundMessages.messages().COLUMN_TOOLTIP_DRILL_TYPE)
                    .enumComboEditor()
                    .elements(DrillType.values())
                    .format(type -> UndergroundUtils.getDrillTypeDescription(type))
                    .handler((dr, type) -> CommandsManager.getEditingDomain().getCommandStack()
                            .execute(SetCommand.create(CommandsManager.getEditingDomain(),
                                    dr.getDrillingMachineType(),
                                    UndergroundPackage.Literals.UNDERGROUND_DRILLING_MACHINE_TYPE__DRILL_TYPE,
                                    type)))
                    .build();

        });
        // Watches machine, then type, then drill type, so the column redraws both when the type
        // reference changes and when the type's drill type changes.
        tablePage.addTableRefreshBinding(
                FeaturePath.fromList(
                        DatamodelPackage.Literals.DRILLING_MACHINE__DRILLING_MACHINE_TYPE,
                        UndergroundPackage.Literals.UNDERGROUND_DRILLING_MACHINE_TYPE__DRILL_TYPE));
        return tablePage;
    }

    /**
     * Builds the mobile feeder page, with volume, performance and inclusion columns.
     */
    protected TablePage<? extends MobileFeeder> createMobileFeederPage() {
        return new IdentifierTablePage<MobileFeeder>(this,
                UndergroundPackage.Literals.UNDERGROUND_SCENARIO__MOBILE_FEEDERS,
                UndergroundTreeElementType.MOBILE_FEEDERS,
                true)
                .setAddElementAction(UndergroundMessages.messages().OBJECT_MOBILE_FEEDER,
                        () -> {
                            MobileFeeder mobileFeeder = UndergroundFactory.eINSTANCE.createMobileFeeder();
                            // New mobile feeders accept every ore type the scenario has when they
                            // are created, in the same way as new ore passes.
                            mobileFeeder.getAllowedOreTypes().addAll(scenarioObservable.getValue().getOreTypes());
                            return mobileFeeder;
                        })
                .addTableRefreshBinding(UndergroundPackage.Literals.MOBILE_FEEDER__INCLUDED)
                .addTableRefreshBinding(UndergroundPackage.Literals.MOBILE_FEEDER__VOLUME)
                .addTableRefreshBinding(UndergroundPackage.Literals.MOBILE_FEEDER__PERFORMANCE)
                .setOnTableCreate(tableView -> {
                            tableView.column(MobileFeeder::getVolume)
                                    .name(UndergroundMessages.messages().MOBILE_FEEDER_VOLUME)
                                    .format(Formats.getDefaultFormats()::twoDecimals)
                                    .tooltip(UndergroundMessages.messages().MOBILE_FEEDER_VOLUME)
                                    .emfTextEditor()
                                    .feature(UndergroundPackage.Literals.MOBILE_FEEDER__VOLUME)
                                    .strategy(ValidationStrategies.doublePositiveWithZero())
                                    .build();
                            tableView.column(MobileFeeder::getPerformance)
                                    .name(UndergroundMessages.messages().MOBILE_FEEDER__PERFORMANCE)
                                    .format(Formats.getDefaultFormats()::twoDecimals)
                                    .tooltip(UndergroundMessages.messages().MOBILE_FEEDER__PERFORMANCE)
                                    .emfTextEditor()
                                    .feature(UndergroundPackage.Literals.MOBILE_FEEDER__PERFORMANCE)
                                    .strategy(ValidationStrategies.doublePositiveWithZero())
                                    .build();
                            // The inclusion column prints its value through Utils.getBooleanLabel
                            // and also offers a check box editor.
                            tableView.column(MobileFeeder::isIncluded)
                                    .name(UndergroundMessages.messages().MOBILE_FEEDER_INCLUDED)
                                    .tooltip(UndergroundMessages.messages().MOBILE_FEEDER_INCLUDED)
                                    .format(Utils::getBooleanLabel)
                                    .emfCheckBoxEditor()
                                    .feature(UndergroundPackage.Literals.MOBILE_FEEDER__INCLUDED)
                                    .build();
                        }
                );
    }

    /**
     * Builds the stope page. An anonymous subclass clears cached shortest paths before each
     * redraw, the add action fills in sensible defaults, and extra columns show quality, nearest
     * targets and length.
     */
    protected TablePage<? extends Stope> createStopesPage() {
        TablePage<Stope> tablePage = new IdentifierTablePage<Stope>(this,
                UndergroundPackage.Literals.UNDERGROUND_SCENARIO__STOPES,
                UndergroundTreeElementType.STOPES,
                false, true, true) {
            // redrawTable is overridden so the cached paths are invalidated before the nearest ore
            // pass and nearest cross dock point columns are recomputed. Without it those labels
            // could reflect outdated geometry.
            @Override
            protected void redrawTable() {
                // Reset cached stope paths before the table is redrawn
                if (UndergroundTablePart.this.scenarioObservable.getValue() != null)
                    StopeShortestPathsManager.invalidateGraphManager((UndergroundScenario) UndergroundTablePart.this.scenarioObservable.getValue());
                // The parent redraw runs only after the cache is cleared, so the label columns
                // read fresh paths.
                super.redrawTable();
            }
        }.setAddElementAction(UndergroundMessages.messages().OBJECT_STOPE,
                        () -> {
                            Stope stope = UndergroundFactory.eINSTANCE.createStope();
                            // A new stope gets the scenario's first ore type if there is one. With
                            // no ore types it has none.
                            if (!scenarioObservable.getValue().getOreTypes().isEmpty()) {
                                stope.setOreType(scenarioObservable.getValue().getOreTypes().getFirst());
                            }
                            // Every new stope starts with an excavation advancement type, linked
                            // to the first excavation rule when one exists and left without a rule
                            // otherwise.
                            ExcavationAdvancementType t = UndergroundFactory.eINSTANCE.createExcavationAdvancementType();
                            if (!((UndergroundScenario) scenarioObservable.getValue()).getExcavationRules().isEmpty()) {
                                t.setExcavationRule(((UndergroundScenario) scenarioObservable.getValue()).getExcavationRules().getFirst());
                            }
                            stope.setAdvancementType(t);
                            return stope;
                        }
                )
                .addTableRefreshBinding(DatamodelPackage.Literals.MINING_FRONT__ORE_TYPE)
                .addTableRefreshBinding(DatamodelPackage.Literals.MINING_FRONT__MINE_SEGMENT)
                .addTableRefreshBinding(DatamodelPackage.Literals.MINING_FRONT__DENSITY)
                .addTableRefreshBinding(DatamodelPackage.Literals.MINING_FRONT__FRAGMENTATION_RATE)
                .addTableRefreshBinding(DatamodelPackage.Literals.MINE_SEGMENT__LENGTH)
                .addTableRefreshBindings(new EStructuralFeature[]{DatamodelPackage.Literals.MINING_FRONT__PRIORITY})
                .addTableRefreshBinding(UndergroundPackage.Literals.STOPE__ADVANCEMENT_TYPE)
                .addTableRefreshBinding(UndergroundPackage.Literals.STOPE__BEGIN_OFFSET)
                .addTableRefreshBinding(UndergroundPackage.Literals.STOPE__END_OFFSET)
                .addTableRefreshBinding(
                        FeaturePath.fromList(
                                DatamodelPackage.Literals.MINING_FRONT__MINE_SEGMENT,
                                DatamodelPackage.Literals.MINE_SEGMENT__MINE_AREA))
                .setOnTableCreate(tableView -> {
                    // Display-only column that turns the advancement type into a label through
                    // getAdvancmentTypeLiteral.
                    tableView.column(Stope::getAdvancementType)
                            .name(UndergroundMessages.messages().OBJECT_ADVANCEMENT_TYPE)
                            .tooltip(UndergroundMessages.messages().OBJECT_ADVANCEMENT_TYPE)
                            .format(advancementType -> getAdvancmentTypeLiteral(advancementType));

                    // Shows getStopeQuality as a percentage with two decimals. A quality of 0.1234
                    // becomes customDecimals(12.34, 2) followed by "%".
                    tableView.column(stope -> getStopeQuality(stope))
                            .name(UndergroundMessages.messages().STATS_BLOCK_QUALITY)
                            .tooltip(UndergroundMessages.messages().STATS_BLOCK_QUALITY)
                            .width(120)
                            .format(d -> Formats.getDefaultFormats().customDecimals(d * 100, 2) + "%"
                            );

                    // Reads the mine area through the stope's mine segment and shows null when
                    // there is no segment.
                    tableView.column(bl -> bl.getMineSegment() == null ? null : bl.getMineSegment().getMineArea())
                            .name(UndergroundMessages.messages().MINE_SEGMENT__MINE_AREA)
                            .format(Utils::getObjectLabel)
                            .tooltip(UndergroundMessages.messages().MINE_SEGMENT__MINE_AREA)
                            .comboEditor()
                            .elements(mineAreas)
                            .format(Utils::getObjectLabel)
                            .handler((stope, mineArea) -> {
                                // The edit is applied to the segment's MINE_SEGMENT__MINE_AREA
                                // through a SetCommand, so it can be undone. A stope without a
                                // segment ignores the choice.
                                if (stope.getMineSegment() != null) {
                                    CommandsManager.getEditingDomain().getCommandStack()
                                            .execute(SetCommand.create(CommandsManager.getEditingDomain(),
                                                    stope.getMineSegment(),
                                                    DatamodelPackage.Literals.MINE_SEGMENT__MINE_AREA,
                                                    mineArea));
                                }
                            }).build()
                            .getDataFillerManager()
                            .setEStructuralFeature(
                                    DatamodelPackage.Literals.MINE_SEGMENT__MINE_AREA)
                            .setExtractorContainer(obj -> {
                                Stope bl = (Stope) obj;
                                return bl.getMineSegment();
                            });

                    // Read-only label of the nearest suitable ore pass, computed by
                    // StopeShortestPathsManager from paths that the redraw override keeps fresh.
                    tableView.column(stope -> StopeShortestPathsManager.getNearestOrePassLabel(stope,
                                    false, false))
                            .name(UndergroundMessages.messages().NEAREST_SUITABLE_ORE_PASS)
                            .tooltip(UndergroundMessages.messages().NEAREST_SUITABLE_ORE_PASS)
                            .width(180);

                    // Same as the ore pass label, but for the nearest suitable cross dock point.
                    tableView.column(stope -> StopeShortestPathsManager.getNearestCrossDockPointLabel(stope,
                                    false))
                            .name(UndergroundMessages.messages().NEAREST_SUITABLE_CROSS_DOCK_POINT)
                            .tooltip(UndergroundMessages.messages().NEAREST_SUITABLE_CROSS_DOCK_POINT)
                            .width(180);

                    // Ore types come from the oreTypes observable and are shown with
                    // Utils.getObjectLabel.
                    tableView.column(MiningFront::getOreType)
                            .name(UndergroundMessages.messages().MINING_FRONT__ORE_TYPE)
                            .format(Utils::getObjectLabel)
                            .tooltip(UndergroundMessages.messages().MINING_FRONT__ORE_TYPE)
                            .emfComboEditor()
                            .elements(oreTypes)
                            .feature(DatamodelPackage.Literals.MINING_FRONT__ORE_TYPE)
                            .nameFeature(DatamodelPackage.Literals.IDENTIFIED_OBJECT__IDENTIFIER)
                            .build();

                    // Mine segment picker over mineSegments. setExistMenu(false) turns off the
                    // data filler menu for this column.
                    tableView.column(MiningFront::getMineSegment)
                            .name(UndergroundMessages.messages().MINING_FRONT__MINE_SEGMENT)
                            .width(160)
                            .format(Utils::getObjectLabel)
                            .tooltip(UndergroundMessages.messages().MINING_FRONT__MINE_SEGMENT)
                            .emfComboEditor()
                            .elements(mineSegments)
                            .feature(DatamodelPackage.Literals.MINING_FRONT__MINE_SEGMENT)
                            .nameFeature(DatamodelPackage.Literals.IDENTIFIED_OBJECT__IDENTIFIER)
                            .build()
                            .getDataFillerManager()
                            .setExistMenu(false)
                            .end();
                    tableView.column(MiningFront::getDensity)
                            .name(UndergroundMessages.messages().MINING_FRONT__DENSITY)
                            .tooltip(UndergroundMessages.messages().MINING_FRONT__DENSITY)
                            .format(Formats.getDefaultFormats()::twoDecimals)
                            .emfTextEditor()
                            .feature(DatamodelPackage.Literals.MINING_FRONT__DENSITY)
                            .strategy(ValidationStrategies.doublePositiveWithZero())
                            .build();
                    tableView.column(MiningFront::getFragmentationRate)
                            .name(UndergroundMessages.messages().MINING_FRONT__FRAGMENTATION_RATE)
                            .tooltip(UndergroundMessages.messages().MINING_FRONT__FRAGMENTATION_RATE)
                            .format(Formats.getDefaultFormats()::twoDecimals)
                            .emfTextEditor()
                            .feature(DatamodelPackage.Literals.MINING_FRONT__FRAGMENTATION_RATE)
                            .strategy(ValidationStrategies.doublePositiveWithZero())
                            .build();
                    // The length is derived from the offsets and never goes below zero. With begin
                    // 2.5 and end 12.5 it shows 10.00; with begin 10 and end 4 it shows 0.00.
                    tableView.column(stope -> Math.max(0, stope.getEndOffset() - stope.getBeginOffset()))
                            .name(UndergroundMessages.messages().MINE_SEGMENT__LENGTH)
                            .tooltip(UndergroundMessages.messages().MINE_SEGMENT__LENGTH)
                            .format(Formats.getDefaultFormats()::twoDecimals);
                    // Priority is a non-negative integer and has no format call.
                    tableView.column(MiningFront::getPriority)
                            .name(UndergroundMessages.messages().MINING_FRONT__PRIORITY)
                            .width(60)
                            .tooltip(UndergroundMessages.messages().MINING_FRONT__PRIORITY)
                            .emfTextEditor()
                            .feature(DatamodelPackage.Literals.MINING_FRONT__PRIORITY)
                            .strategy(ValidationStrategies.integerPositiveWithZero())
                            .build();

                    // Begin and end offsets are non-negative doubles. The length column above
                    // reads both, and the refresh bindings cover both.
                    tableView.column(Stope::getBeginOffset)
                            .name(UndergroundMessages.messages().STOPE__BEGIN_OFFSET)
                            .tooltip(UndergroundMessages.messages().STOPE__BEGIN_OFFSET)
                            .format(Formats.getDefaultFormats()::twoDecimals)
                            .emfTextEditor()
                            .feature(UndergroundPackage.Literals.STOPE__BEGIN_OFFSET)
                            .strategy(ValidationStrategies.doublePositiveWithZero())
                            .build();
                    tableView.column(Stope::getEndOffset)
                            .name(UndergroundMessages.messages().STOPE__END_OFFSET)
                            .tooltip(UndergroundMessages.messages().STOPE__END_OFFSET)
                            .format(Formats.getDefaultFormats()::twoDecimals)
                            .emfTextEditor()
                            .feature(UndergroundPackage.Literals.STOPE__END_OFFSET)
                            .strategy(ValidationStrategies.doublePositiveWithZero())
                            .build();
                    // Adds the create-pattern and apply-pattern actions to the stope table, using
                    // the stope pattern messages.
                    addTableOnCreatePatternsAction(tableView,
                            UndergroundMessages.messages().CREATE_STOPE_PATTERN,
                            UndergroundMessages.messages().APPLY_STOPE_PATTERN);
                });
        // Double-clicking a stope sends it to the event broker under the "HIGHLIGHT" topic.
        tablePage.setDoubleClickAction(stope -> eventBroker.send("HIGHLIGHT", stope));
        // Adds a toolbar item for mining front patterns to this page.
        addMiningFrontPatternsToolbarItem(tablePage,
                UndergroundMessages.messages().COLUMN_TOOLTIP_BUTTON_MINING_FRONT_PATTERN);
        // The delete prerequisites item receives a supplier, so it reads the stope list of the
        // scenario that is current when it runs.
        addDeletePrerequisitesItem(tablePage, () -> ((UndergroundScenario) scenarioObservable.getValue()).getStopes());

        return tablePage;
    }


    /**
     * Computes a stope's quality from its material mix, or from its sections when it uses
     * composite cleaning.
     */
    protected double getStopeQuality(Stope stope) {
        if (stope.getAdvancementType() instanceof CompositeCleaningAdvancementType) {
            CompositeCleaningAdvancementType compositeCleaningAdvancementType =
                    (CompositeCleaningAdvancementType) stope.getAdvancementType();
            // With sections, the result is the plain average of each section's quality, so
            // sections of 0.2 and 0.4 give 0.3 whatever their sizes. An empty section list skips
            // the average, whose getAsDouble would otherwise fail, and falls through.
            if (!compositeCleaningAdvancementType.getSections().isEmpty()) {
                return compositeCleaningAdvancementType.getSections().stream()
                        .mapToDouble(section -> Utils.getQuality(section.getMaterialMix()))
                        .average()
                        .getAsDouble();
            }
        }
        // Used for every other advancement type and for composite cleaning with no sections.
        return Utils.getQuality(stope.getMaterialMix());
    }



    /**
     * Maps a model object to its tree element type through UndergroundTreeElementType.
     */
    public TreeElementType getTreeElementType(Object object) {
        return UndergroundTreeElementType.getTreeElementType(object);
    }


	/**
	 * Builds the mining front plan page. Each record has date-only begin and end dates, a stope, a
	 * derived quality and a planned mass, plus the stope-based columns added by
	 * addMiningFrontPlansPageAdditionalColumns.
	 */
	protected TablePage<? extends MiningFrontPlanRecord> createMiningFrontPlansPage() {
		TablePage<MiningFrontPlanRecord> tablePage = new TablePage<MiningFrontPlanRecord>(this,
				DatamodelPackage.Literals.SCENARIO__MINING_FRONT_PLAN_RECORDS, TreeElementType.STOPE_PLAN_RECORDS, true,
				true).setAddElementAction(UndergroundMessages.messages().OBJECT__STOPE_PLAN_RECORD, () -> {
					// A new record spans the scenario's whole period and needs a scenario to be
					// observed.
					final MiningFrontPlanRecord record = DatamodelFactory.eINSTANCE.createMiningFrontPlanRecord();
					record.setBeginDate(scenarioObservable.getValue().getBeginDate());
					record.setEndDate(scenarioObservable.getValue().getEndDate());
					return record;
				}).addTableRefreshBinding(DatamodelPackage.Literals.MINING_FRONT_PLAN_RECORD__BEGIN_DATE)
				.addTableRefreshBinding(DatamodelPackage.Literals.MINING_FRONT_PLAN_RECORD__END_DATE)
				.addTableRefreshBinding(DatamodelPackage.Literals.MINING_FRONT_PLAN_RECORD__MINING_FRONT)
				.addTableRefreshBinding(DatamodelPackage.Literals.MINING_FRONT_PLAN_RECORD__PLANNED_MASS)
				.addTableRefreshBinding(FeaturePath.fromList(
						DatamodelPackage.Literals.MINING_FRONT_PLAN_RECORD__MINING_FRONT,
						DatamodelPackage.Literals.MINING_FRONT__MINE_SEGMENT,
						DatamodelPackage.Literals.MINE_SEGMENT__MINE_AREA))
				.addTableRefreshBinding(FeaturePath.fromList(
						DatamodelPackage.Literals.MINING_FRONT_PLAN_RECORD__MINING_FRONT,
						UndergroundPackage.Literals.STOPE__ADVANCEMENT_TYPE))
				.addTableRefreshBinding(FeaturePath.fromList(
						DatamodelPackage.Literals.MINING_FRONT_PLAN_RECORD__MINING_FRONT,
						DatamodelPackage.Literals.MINING_FRONT__ORE_TYPE))
				.addTableRefreshBinding(FeaturePath.fromList(
						DatamodelPackage.Literals.MINING_FRONT_PLAN_RECORD__MINING_FRONT,
						DatamodelPackage.Literals.MINING_FRONT__ORE_TYPE,
						DatamodelPackage.Literals.IDENTIFIED_OBJECT__IDENTIFIER))
				.setOnTableCreate(tableView -> {
					// Plan dates use the date-only format and the date-only dialog, unlike task
					// dates, which include the time.
					tableView.column(MiningFrontPlanRecord::getBeginDate).width(120)
							.name(MineTwinMessages.messages().PLAN_RECORD__BEGIN_DATE)
							.tooltip(MineTwinMessages.messages().PLAN_RECORD__BEGIN_DATE)
							.format(Formats.getDefaultFormats()::dayMonthLongYear).emfLocalDateTimeEditor()
							.feature(DatamodelPackage.Literals.MINING_FRONT_PLAN_RECORD__BEGIN_DATE).typeDialog()
							.onlyDate().build();
					tableView.column(MiningFrontPlanRecord::getEndDate).width(120)
							.name(MineTwinMessages.messages().PLAN_RECORD__END_DATE)
							.tooltip(MineTwinMessages.messages().PLAN_RECORD__END_DATE)
							.format(Formats.getDefaultFormats()::dayMonthLongYear).emfLocalDateTimeEditor()
							.feature(DatamodelPackage.Literals.MINING_FRONT_PLAN_RECORD__END_DATE).typeDialog()
							.onlyDate().build();
					// Any stope can be picked as the record's mining front.
					tableView.column(MiningFrontPlanRecord::getMiningFront).width(120)
							.tooltip(MineTwinMessages.messages().OBJECT_MINING_FRONT)
							.name(MineTwinMessages.messages().OBJECT_MINING_FRONT)
							.format(IdentifiedObject::getIdentifier).emfComboEditor().elements(stopes)
							.feature(DatamodelPackage.Literals.MINING_FRONT_PLAN_RECORD__MINING_FRONT)
							.nameFeature(DatamodelPackage.Literals.IDENTIFIED_OBJECT__IDENTIFIER).build();
					// A record with no mining front shows 0. Otherwise Utils.getQuality(record) is
					// shown times 100 with two decimals and no percent sign, so 0.35 prints as
					// 35.00.
					tableView.column((MiningFrontPlanRecord mfpr) -> (mfpr.getMiningFront() == null ? 0
							: Utils.getQuality(mfpr))).width(120)
							.name(MineTwinMessages.messages().STATS_BLOCK_QUALITY)
							.tooltip(MineTwinMessages.messages().STATS_BLOCK_QUALITY)
							.format(d -> Formats.getDefaultFormats().customDecimals(100 * d, 2));
					tableView.column(MiningFrontPlanRecord::getPlannedMass).width(120)
							.name(MineTwinMessages.messages().PLAN_RECORD__PLANNED_MASS)
							.tooltip(MineTwinMessages.messages().PLAN_RECORD__PLANNED_MASS)
							.format(Formats.getDefaultFormats()::twoDecimals).emfTextEditor()
							.feature(DatamodelPackage.Literals.MINING_FRONT_PLAN_RECORD__PLANNED_MASS)
							.strategy(ValidationStrategies.doublePositiveWithZero()).build();
					// Extra columns live in a separate protected method, which a subclass can
					// override.
					addMiningFrontPlansPageAdditionalColumns(tableView);
					// Quality depends on the material mix of the record's stope, which no refresh
					// binding covers. This manager watches that path across all plan records and
					// refreshes the table on any change.
					new ListContentsChangeManager<MiningFrontPlanRecord>(miningFrontPlanRecords)
							.addFeaturePath(
									FeaturePath
											.fromList(
													DatamodelPackage.Literals.MINING_FRONT_PLAN_RECORD__MINING_FRONT,
													DatamodelPackage.Literals.MATERIAL_MIX_CONTAINER__MATERIAL_MIX))
							.addListContentStateChangeListener(e -> tableView.refresh()).initialize();
				});
		return tablePage;
	}

	/**
	 * Adds read-only columns derived from each record's stope: remaining mass, ore type,
	 * advancement kind and mine area. Empty values stand in when a link is missing.
	 */
	protected void addMiningFrontPlansPageAdditionalColumns(EMFTable<MiningFrontPlanRecord> tableView) {
		// Casts the mining front to Stope, so every record's front must be a stope. Missing fronts
		// show 0.
		tableView.column(r -> r.getMiningFront() == null ? 0.0 : getRemainingMass((Stope) r.getMiningFront()))
				.width(120).tooltip(UndergroundMessages.messages().STOPE_TONNES_REMAINING)
				.name(UndergroundMessages.messages().STOPE_TONNES_REMAINING)
				.format(Formats.getDefaultFormats()::noDecimals);

		// Shows an empty string when the front or its ore type is missing.
		tableView
				.column(r -> (r.getMiningFront() != null && r.getMiningFront().getOreType() != null)
						? r.getMiningFront().getOreType().getIdentifier() : "")
				.width(140).tooltip(UndergroundMessages.messages().OBJECT_ORE_TYPE)
				.name(UndergroundMessages.messages().OBJECT_ORE_TYPE);

		// A missing front yields an empty cell.
		tableView.column(r -> {
			if (r.getMiningFront() == null)
				return "";
			Stope stope = (Stope) r.getMiningFront();
			// Excavation advancement shows EXCAVATION. Any other advancement type, including null,
			// is labeled CLEANING.
			if (stope.getAdvancementType() instanceof ExcavationAdvancementType) {
				return UndergroundMessages.messages().EXCAVATION;
			} else
				return UndergroundMessages.messages().CLEANING;
		}).width(140).tooltip(UndergroundMessages.messages().OBJECT_ADVANCEMENT_TYPE)
				.name(UndergroundMessages.messages().OBJECT_ADVANCEMENT_TYPE);
		
		// Walks front, then segment, then area, and shows an empty string if any of the three is
		// missing.
		tableView.column(r -> (r.getMiningFront() != null && r.getMiningFront().getMineSegment() != null && r.getMiningFront().getMineSegment().getMineArea() != null) ? r.getMiningFront().getMineSegment().getMineArea().getIdentifier(): "").width(140)
			.tooltip(UndergroundMessages.messages().MINE_SEGMENT__MINE_AREA)
			.name(UndergroundMessages.messages().MINE_SEGMENT__MINE_AREA);

	}

	/**
	 * Estimates the mass still to be mined for excavation or cleaning stopes. Any other
	 * advancement type, a null one included, gives 0.
	 */
	protected double getRemainingMass(Stope stope) {
		if (stope.getAdvancementType() instanceof ExcavationAdvancementType) {
			ExcavationAdvancementType excavationAdvancementType = (ExcavationAdvancementType) stope
					.getAdvancementType();
			// Without a mine segment there is no length to work from, so the remaining mass is 0.
			if (stope.getMineSegment() == null)
				return 0;
			// Mass to haul plus density times height times width times the length left. For
			// example, 50 + 2.5·4·5·(100 − (30 + 10)) = 50 + 3000 = 3050. The length term is not
			// clamped, so if the covered lengths exceed the segment length it lowers the result.
			return excavationAdvancementType.getOreMassToHaul() + stope.getDensity()
					* excavationAdvancementType.getHeight() * excavationAdvancementType.getWidth()
					* (stope.getMineSegment().getLength() - (excavationAdvancementType.getEmptyLength()
							+ excavationAdvancementType.getLenghtWithOre()));

		} else if (stope.getAdvancementType() instanceof CleaningAdvancementType) {
			// The cleaning case uses the section area instead of height times width, and subtracts
			// the cleaned length rather than the empty length.
			CleaningAdvancementType cleaningAdvancementType = (CleaningAdvancementType) stope.getAdvancementType();
			if (stope.getMineSegment() == null)
				return 0;
			// For example, with 20 to haul, density 2, section area 12, length 50, cleaned 15 and
			// 5 with ore, the result is 20 + 2·12·30 = 740.
			return cleaningAdvancementType.getOreMassToHaul() + stope.getDensity()
					* cleaningAdvancementType.getSectionArea() * (stope.getMineSegment().getLength()
							- (cleaningAdvancementType.getCleanedLength() + cleaningAdvancementType.getLenghtWithOre()));
		} else
			return 0;
	}

	/**
	 * Delegates to UndergroundUtils. The stope page uses it to label its advancement type column.
	 */
	protected String getAdvancmentTypeLiteral(AdvancementType advancementType) {
		return UndergroundUtils.getAdvancmentTypeLiteral(advancementType);
	}
}
