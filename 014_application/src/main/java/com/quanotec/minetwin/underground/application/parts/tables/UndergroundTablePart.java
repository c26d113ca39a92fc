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

/**
 * Table editor for underground scenarios: adds pages for underground equipment, equipment types,
 * locations and tasks to the pages that TablePart registers.
 */
public class UndergroundTablePart extends TablePart {

	protected IObservableList<RoofBolterType> roofBolterTypes;
	protected IObservableList<ShotcreteMachineType> shotcreteMachineTypes;
	protected IObservableList<ScalerType> scalerTypes;
	protected IObservableList<ContinuousMinerType> continuousMinerTypes;
	protected IObservableList<ShuttleCarType> shuttleCarTypes;

	protected IObservableList<OreType> oreTypes;
	protected IObservableList<OrePass> orePasses;
	protected IObservableList<MineSegment> mineSegments;
	protected IObservableList<RoofBolter> roofBolters;
	protected IObservableList<ShotcreteMachine> shotcreteMachines;
	protected IObservableList<Scaler> scalers;
	protected IObservableList<ContinuousMiner> continuousMiners;
	protected IObservableList<ShuttleCar> shuttleCars;
	protected IObservableList<MiningFront> stopes;
	protected IObservableList<CrossDockPoint> crossDockPoints;

	protected IObservableList<Transporter> haulageTaskLoadersObservable;
	protected IObservableList<TransportationSource> haulageTaskSourceObservable;
	protected IObservableList<TransportationDestination> transportationDestinationsObservable;
	protected IObservableList<TransportationDestination> trainTransportationDestinationsObservable;

	{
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

		oreTypes = EMFProperties.list(DatamodelPackage.Literals.SCENARIO__ORE_TYPES).observeDetail(scenarioObservable);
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
		// multiList joins the lists in array order, so combo boxes offer loaders first, then
		// trucks.
		haulageTaskLoadersObservable = EMFProperties.multiList(new EStructuralFeature[] {
				DatamodelPackage.Literals.SCENARIO__LOADERS, DatamodelPackage.Literals.SCENARIO__TRUCKS })
				.observeDetail(scenarioObservable);
		haulageTaskSourceObservable = EMFProperties.multiList(new EStructuralFeature[] {
				UndergroundPackage.Literals.UNDERGROUND_SCENARIO__ORE_PASSES,
				UndergroundPackage.Literals.UNDERGROUND_SCENARIO__STOPES,
				UndergroundPackage.Literals.UNDERGROUND_SCENARIO__CROSS_DOCK_POINTS })
				.observeDetail(scenarioObservable);
		// Destinations for shuttle cars. The order of the features sets the order of entries in
		// the destination combo.
		transportationDestinationsObservable = EMFProperties.multiList(new EStructuralFeature[] {
				UndergroundPackage.Literals.UNDERGROUND_SCENARIO__ORE_PASSES,
				UndergroundPackage.Literals.UNDERGROUND_SCENARIO__CROSS_DOCK_POINTS,
				UndergroundPackage.Literals.UNDERGROUND_SCENARIO__MOBILE_FEEDERS })
				.observeDetail(scenarioObservable);
		// Train destinations list cross-dock points first and also include storages, which
		// transportationDestinationsObservable leaves out. Keep the two lists apart when editing
		// either one.
		trainTransportationDestinationsObservable = EMFProperties.multiList(new EStructuralFeature[] {
				UndergroundPackage.Literals.UNDERGROUND_SCENARIO__CROSS_DOCK_POINTS,
				UndergroundPackage.Literals.UNDERGROUND_SCENARIO__MOBILE_FEEDERS,
				UndergroundPackage.Literals.UNDERGROUND_SCENARIO__ORE_PASSES,
				DatamodelPackage.Literals.SCENARIO__STORAGES }).observeDetail(scenarioObservable);
	}

	@Override
	protected void registerPages() {
		// The base pages must be registered first; the underground pages are added after them.
		super.registerPages();
		createOrePassPage();
		createCrossDockPointPage();
		createSkipHoistPage();
		createStopesPage();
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
		createScalingTaskPage();
		createRoofboltingTaskPage();
		createShotcretingTaskPage();
		createContinuousMiningTaskPage();
		createCrossDockingTaskPage();
		createTrainTaskPage();
		createHaulageTaskPage();
	}

	/**
	 * Each call builds a new array, so a caller may change the returned array without affecting
	 * later calls.
	 */
	protected EStructuralFeature[] getLoadOutEquipmentFeatures() {
		return new EStructuralFeature[] { DatamodelPackage.Literals.SCENARIO__LOADERS };
	}

	/**
	 * Underground ore is loaded out only at ore passes and cross-dock points; mobile feeders and
	 * storages are not included.
	 */
	protected EStructuralFeature[] getLoadOutLocationFeatures() {
		return new EStructuralFeature[] { UndergroundPackage.Literals.UNDERGROUND_SCENARIO__ORE_PASSES,
				UndergroundPackage.Literals.UNDERGROUND_SCENARIO__CROSS_DOCK_POINTS };
	}

	/**
	 * In an underground scenario the mining fronts are the stopes.
	 */
	protected IObservableList<MiningFront> getMiningFrontObservable() {
		return stopes;
	}

	protected TablePage<? extends Task> createShuttlingTaskPage() {
		// All task types share SCENARIO__TASKS. The viewer filter set in setOnTableCreate limits
		// this page to shuttling tasks.
		TablePage<ShuttlingTask> taskPage = new TablePage<ShuttlingTask>(this, DatamodelPackage.Literals.SCENARIO__TASKS,
				UndergroundTreeElementType.SHUTTLING_TASKS, true, true, false, false, false)
						.setAddElementAction(UndergroundMessages.messages().OBJECT_SHUTTLING_TASK, () -> {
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
							tableView.column(Task::getBeginDate).width(120).name(MineTwinMessages.messages().TASK__BEGIN_DATE)
									.format(Formats.getDefaultFormats()::dayMonthLongYearHoursMinutes).emfLocalDateTimeEditor()
									.feature(DatamodelPackage.Literals.TASK__BEGIN_DATE).build();
							tableView.column(Task::getEndDate).width(120).name(MineTwinMessages.messages().TASK__END_DATE)
									.format(Formats.getDefaultFormats()::dayMonthLongYearHoursMinutes).emfLocalDateTimeEditor()
									.feature(DatamodelPackage.Literals.TASK__END_DATE).build();
							// The instanceof check keeps the column safe for any Task in the
							// shared list; rows of other types show an empty cell.
							tableView.column(task -> task instanceof ShuttlingTask ? ((ShuttlingTask) task).getShuttleCar() : null)
									.name(UndergroundMessages.messages().SHUTTLING_TASK__SHUTTLE_CAR).width(120)
									.format(IdentifiedObject::getIdentifier).emfComboEditor().elements(shuttleCars)
									.feature(UndergroundPackage.Literals.SHUTTLING_TASK__SHUTTLE_CAR)
									.nameFeature(DatamodelPackage.Literals.IDENTIFIED_OBJECT__IDENTIFIER).build();
							tableView.column(task -> task instanceof ShuttlingTask ? ((ShuttlingTask) task).getSourceStope() : null)
									.name(UndergroundMessages.messages().SHUTTLING_TASK__SOURCE_STOPE).width(120)
									.format(IdentifiedObject::getIdentifier).emfComboEditor().elements(stopes)
									.feature(UndergroundPackage.Literals.SHUTTLING_TASK__SOURCE_STOPE)
									.nameFeature(DatamodelPackage.Literals.IDENTIFIED_OBJECT__IDENTIFIER).build();
							tableView.column(task -> task instanceof ShuttlingTask ? ((ShuttlingTask) task).getDestination() : null)
									.name(UndergroundMessages.messages().SHUTTLING_TASK__DESTINATION).width(120)
									.format(IdentifiedObject::getIdentifier).emfComboEditor().elements(transportationDestinationsObservable)
									.feature(UndergroundPackage.Literals.SHUTTLING_TASK__DESTINATION)
									.nameFeature(DatamodelPackage.Literals.IDENTIFIED_OBJECT__IDENTIFIER).build();
							// Zero runs is accepted. Fractional runs are allowed and shown with
							// two decimals.
							tableView.column(task -> task instanceof ShuttlingTask ? ((ShuttlingTask) task).getRunsCount() : 0.0)
									.name(UndergroundMessages.messages().HAULAGE_TASK__RUNS_COUNT).width(120)
									.format(Formats.getDefaultFormats()::twoDecimals).emfTextEditor()
									.feature(UndergroundPackage.Literals.SHUTTLING_TASK__RUNS_COUNT)
									.strategy(ValidationStrategies.doublePositiveWithZero()).build();
							// Without this filter the table would show every task in the scenario,
							// not only shuttling tasks.
							tableView.setFilters(new ViewerFilter[] { new ViewerFilter() {
								@Override
								public boolean select(Viewer viewer, Object parentElement, Object element) {
									return element instanceof ShuttlingTask;
								}
							}});
						});
		return taskPage;
	}

	protected TablePage<? extends Task> createScalingTaskPage() {
		// Shares SCENARIO__TASKS with the other task pages; the filter below keeps only scaling
		// tasks.
		TablePage<ScalingTask> taskPage = new TablePage<ScalingTask>(this, DatamodelPackage.Literals.SCENARIO__TASKS,
				UndergroundTreeElementType.SCALING_TASKS, true, true, false, false, false)
						.setAddElementAction(UndergroundMessages.messages().OBJECT_SCALING_TASK, () -> {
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
							tableView.column(task -> task instanceof ScalingTask ? ((ScalingTask) task).getStope() : null)
									.name(UndergroundMessages.messages().SCALING_TASK__STOPE).width(120)
									.format(IdentifiedObject::getIdentifier).emfComboEditor().elements(stopes)
									.feature(UndergroundPackage.Literals.SCALING_TASK__STOPE)
									.nameFeature(DatamodelPackage.Literals.IDENTIFIED_OBJECT__IDENTIFIER).build();
							tableView.column(task -> task instanceof ScalingTask ? ((ScalingTask) task).getScaler() : null)
									.name(UndergroundMessages.messages().SCALING_TASK__SCALER).width(120)
									.format(IdentifiedObject::getIdentifier).emfComboEditor().elements(scalers)
									.feature(UndergroundPackage.Literals.SCALING_TASK__SCALER)
									.nameFeature(DatamodelPackage.Literals.IDENTIFIED_OBJECT__IDENTIFIER).build();
							// Tasks of other types fall back to 0.0 so the column always yields a
							// number.
							tableView.column(task -> task instanceof ScalingTask ? ((ScalingTask) task).getSquareMetersCompleted() : 0.0)
									.name(UndergroundMessages.messages().SCALING_TASK__SQUARE_METERS_COMPLETED).width(120)
									.format(Formats.getDefaultFormats()::noDecimals).emfTextEditor()
									.feature(UndergroundPackage.Literals.SCALING_TASK__SQUARE_METERS_COMPLETED)
									.strategy(ValidationStrategies.doublePositive()).build();
							// Shows only scaling tasks from the shared task list.
							tableView.setFilters(new ViewerFilter[] { new ViewerFilter() {
								@Override
								public boolean select(Viewer viewer, Object parentElement, Object element) {
									return element instanceof ScalingTask;
								}
							}});
						});
		return taskPage;
	}

}
