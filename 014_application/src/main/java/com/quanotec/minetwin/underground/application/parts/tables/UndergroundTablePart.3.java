package com.quanotec.minetwin.underground.application.parts.tables;

import com.quanotec.desktop.binding.ValidationStrategies;
import com.quanotec.desktop.ui.dialogs.EMFMultiSelectionDialog;
import com.quanotec.minetwin.application.parts.tables.TablePage;
import com.quanotec.minetwin.application.parts.tables.TablePart;
import com.quanotec.minetwin.datamodel.DatamodelPackage;
import com.quanotec.minetwin.datamodel.IdentifiedObject;
import com.quanotec.minetwin.datamodel.Scenario;
import com.quanotec.minetwin.datamodel.Task;
import com.quanotec.minetwin.datamodel.TransportationDestination;
import com.quanotec.minetwin.datamodel.Transporter;
import com.quanotec.minetwin.localization.MineTwinMessages;
import com.quanotec.minetwin.underground.application.parts.tree.UndergroundTreeElementType;
import com.quanotec.minetwin.underground.application.utils.UndergroundUtils;
import com.quanotec.minetwin.underground.datamodel.underground.CrossDockPoint;
import com.quanotec.minetwin.underground.datamodel.underground.CrossDockingTask;
import com.quanotec.minetwin.underground.datamodel.underground.HaulagePolicy;
import com.quanotec.minetwin.underground.datamodel.underground.HaulageTask;
import com.quanotec.minetwin.underground.datamodel.underground.OrePass;
import com.quanotec.minetwin.underground.datamodel.underground.TrainTask;
import com.quanotec.minetwin.underground.datamodel.underground.UndergroundFactory;
import com.quanotec.minetwin.underground.datamodel.underground.UndergroundPackage;
import com.quanotec.minetwin.underground.localization.UndergroundMessages;
import com.quanotec.utils.format.Formats;

import java.util.ArrayList;
import java.util.stream.Collectors;
import org.eclipse.core.databinding.observable.list.IObservableList;
import org.eclipse.emf.databinding.EMFProperties;
import org.eclipse.emf.databinding.FeaturePath;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;

/**
 * Task tables for underground scenarios: train, cross-docking and haulage tasks, each a filtered
 * view of the scenario's single task list.
 */
public class UndergroundTablePart extends TablePart {

	/**
	 * Candidate sources offered by the train task multi-selection dialog. It follows whichever
	 * scenario scenarioObservable currently holds.
	 */
	protected IObservableList<OrePass> orePasses = EMFProperties.list(UndergroundPackage.Literals.UNDERGROUND_SCENARIO__ORE_PASSES).observeDetail(scenarioObservable);
	
	/**
	 * Choices for the source point of cross-docking tasks. It tracks the current scenario.
	 */
	protected IObservableList<CrossDockPoint> crossDockPoints = EMFProperties.list(UndergroundPackage.Literals.UNDERGROUND_SCENARIO__CROSS_DOCK_POINTS).observeDetail(scenarioObservable);
	
	/**
	 * Merges the scenario's loaders and trucks into one list, so the haulage loader combo offers
	 * both kinds of transporter. Loaders are listed first.
	 */
	protected IObservableList<Transporter> haulageTaskLoadersObservable = EMFProperties.multiList(DatamodelPackage.Literals.SCENARIO__LOADERS,
			DatamodelPackage.Literals.SCENARIO__TRUCKS).observeDetail(scenarioObservable);

	/**
	 * Builds the train task page, with columns for dates, train, source ore passes and
	 * destination.
	 */
	protected TablePage<? extends Task> createTrainTaskPage() {
		TablePage<TrainTask> page = new TablePage<TrainTask>(this, DatamodelPackage.Literals.SCENARIO__TASKS,
				UndergroundTreeElementType.TRAIN_TASKS, true, true, false, false, false)
				.setAddElementAction(UndergroundMessages.messages().OBJECT_TRAIN_TASK, () -> {
					TrainTask trainTask = UndergroundFactory.eINSTANCE.createTrainTask();
					// A new task spans the whole scenario period by default. Both dates are read
					// from the scenario shown when the add action runs.
					trainTask.setBeginDate(((Scenario) scenarioObservable.getValue()).getBeginDate());
					trainTask.setEndDate(((Scenario) scenarioObservable.getValue()).getEndDate());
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
					tableView.column(task -> task instanceof TrainTask ? ((TrainTask) task).getTrain() : null)
							.name(UndergroundMessages.messages().TRAIN_TASK_TRAIN).width(120)
							.format(TrainTask -> TrainTask.getIdentifier()).emfComboEditor()
							.elements(trains)
							.feature(UndergroundPackage.Literals.TRAIN_TASK__TRAIN)
							.nameFeature(DatamodelPackage.Literals.IDENTIFIED_OBJECT__IDENTIFIER).build();

					// An empty list fallback lets the formatter run on any row without a null
					// check.
					tableView.column(task -> task instanceof TrainTask ? ((TrainTask) task).getSources() : new ArrayList<OrePass>())
					.name(UndergroundMessages.messages().TRAIN_TASK_SOURCES).width(200)
					.format(sources -> sources.stream().limit(5).map(ad->ad.getIdentifier()).collect(Collectors.joining(", ")) + (sources.size() > 5 ? "..." : ""))
					.buttonActionEditor()
					.handler(ht -> new EMFMultiSelectionDialog<OrePass>(tableView.getTable().getShell(), orePasses, ht, UndergroundPackage.Literals.TRAIN_TASK__SOURCES, 
							tv -> tv.column(IdentifiedObject::getIdentifier).width(100).name(UndergroundMessages.messages().IDENTIFIED_OBJECT__IDENTIFIER)).open())
					.build();
					
					tableView.column(task -> task instanceof TrainTask ? ((TrainTask) task).getDestination() : null)
					.name(UndergroundMessages.messages().TRAIN_TASK_DESTINATION).width(120)
					.format(TransportationDestination -> TransportationDestination.getIdentifier()).emfComboEditor()
					.elements(trainTransportationDestinationsObservable)
					.feature(UndergroundPackage.Literals.TRAIN_TASK__DESTINATION)
					.nameFeature(DatamodelPackage.Literals.IDENTIFIED_OBJECT__IDENTIFIER).build();
					
					// The page is bound to the scenario's whole task list, which holds every task
					// type, so this filter is what restricts the rows to train tasks. The
					// instanceof checks in the columns only guard the casts.
					tableView.setFilters(new ViewerFilter[] { new ViewerFilter() {

						@Override
						public boolean select(Viewer viewer, Object parentElement, Object element) {
							Task task = (Task) element;
							return task instanceof TrainTask;
						}
					} });
				});
		return page;
	}
	
	/**
	 * Builds the cross-docking task page, with columns for dates, source cross-dock point, truck
	 * and destination.
	 */
	protected TablePage<? extends Task> createCrossDockingTaskPage() {
		TablePage<CrossDockingTask> page = new TablePage<CrossDockingTask>(this, DatamodelPackage.Literals.SCENARIO__TASKS,
				UndergroundTreeElementType.CROSS_DOCKING_TASKS, true, true, false, false, false)
				.setAddElementAction(UndergroundMessages.messages().OBJECT_CROSS_DOCKING_TASK, () -> {
					CrossDockingTask crossDockingTask = UndergroundFactory.eINSTANCE.createCrossDockingTask();
					// The new task starts out covering the scenario's full begin-to-end range.
					crossDockingTask.setBeginDate(((Scenario) scenarioObservable.getValue()).getBeginDate());
					crossDockingTask.setEndDate(((Scenario) scenarioObservable.getValue()).getEndDate());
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
					
					tableView.column(task -> task instanceof CrossDockingTask ? ((CrossDockingTask) task).getSourceCrossDockPoint() : null)
					.name(UndergroundMessages.messages().CROSS_DOCKING_TASK__SOURCE_CROSS_DOCK_POINT).width(120)
					.format(CrossDockPoint -> CrossDockPoint.getIdentifier()).emfComboEditor()
					.elements(crossDockPoints)
					.feature(UndergroundPackage.Literals.CROSS_DOCKING_TASK__SOURCE_CROSS_DOCK_POINT)
					.nameFeature(DatamodelPackage.Literals.IDENTIFIED_OBJECT__IDENTIFIER).build();
					
					tableView.column(task -> task instanceof CrossDockingTask ? ((CrossDockingTask) task).getTruck() : null)
					.name(UndergroundMessages.messages().CROSS_DOCKING_TASK__TRUCK).width(120)
					.format(Truck -> Truck.getIdentifier()).emfComboEditor()
					.elements(trucks)
					.feature(UndergroundPackage.Literals.CROSS_DOCKING_TASK__TRUCK)
					.nameFeature(DatamodelPackage.Literals.IDENTIFIED_OBJECT__IDENTIFIER).build();
					
					tableView.column(task -> task instanceof CrossDockingTask ? ((CrossDockingTask) task).getDestination() : null)
					.name(UndergroundMessages.messages().CROSS_DOCKING_TASK__DESTINATION).width(120)
					.format(TransportationDestination -> TransportationDestination.getIdentifier()).emfComboEditor()
					.elements(transportationDestinationsObservable)
					.feature(UndergroundPackage.Literals.CROSS_DOCKING_TASK__DESTINATION)
					.nameFeature(DatamodelPackage.Literals.IDENTIFIED_OBJECT__IDENTIFIER).build();

					// The task list is shared by all task pages, so only cross-docking tasks pass
					// this filter.
					tableView.setFilters(new ViewerFilter[] { new ViewerFilter() {

						@Override
						public boolean select(Viewer viewer, Object parentElement, Object element) {
							Task task = (Task) element;
							return task instanceof CrossDockingTask;
						}
					} });
				});
		return page;
	}

	/**
	 * Builds the haulage task page, with columns for dates, runs count, loader, source stope,
	 * policy and destinations.
	 */
	protected TablePage<? extends Task> createHaulageTaskPage() {
		TablePage<HaulageTask> page = new TablePage<HaulageTask>(this, DatamodelPackage.Literals.SCENARIO__TASKS,
				UndergroundTreeElementType.HAULAGE_TASKS, true, true, false, false, false)
				.setAddElementAction(UndergroundMessages.messages().OBJECT_HAULAGE_TASK, () -> {
					HaulageTask haulageTask = UndergroundFactory.eINSTANCE.createHaulageTask();
					// The new task defaults to the scenario's begin and end dates.
					haulageTask.setBeginDate(((Scenario) scenarioObservable.getValue()).getBeginDate());
					haulageTask.setEndDate(((Scenario) scenarioObservable.getValue()).getEndDate());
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
					// A zero fallback keeps the column numeric for rows that are not haulage
					// tasks.
					tableView.column(task -> task instanceof HaulageTask ? ((HaulageTask) task).getRunsCount() : 0.0)
							.name(UndergroundMessages.messages().HAULAGE_TASK__RUNS_COUNT).width(120)
							.format(Formats.getDefaultFormats()::twoDecimals).emfTextEditor()
							.feature(UndergroundPackage.Literals.HAULAGE_TASK__RUNS_COUNT)
							.strategy(ValidationStrategies.doublePositiveWithZero()).build();
					
					tableView.column(task -> task instanceof HaulageTask ? ((HaulageTask) task).getLoader() : null)
							.name(UndergroundMessages.messages().HAULAGE_TASK__LOADER).width(120)
							.format(Transporter -> Transporter.getIdentifier()).emfComboEditor()
							.elements(haulageTaskLoadersObservable)
							.feature(UndergroundPackage.Literals.HAULAGE_TASK__LOADER)
							.nameFeature(DatamodelPackage.Literals.IDENTIFIED_OBJECT__IDENTIFIER).build();

					tableView.column(task -> task instanceof HaulageTask ? ((HaulageTask) task).getSourceStope() : null)
							.name(UndergroundMessages.messages().HAULAGE_TASK__SOURCE).width(120)
							.format(TransportationSource -> TransportationSource.getIdentifier()).emfComboEditor()
							.elements(haulageTaskSourceObservable)
							.feature(UndergroundPackage.Literals.HAULAGE_TASK__SOURCE_STOPE)
							.nameFeature(DatamodelPackage.Literals.IDENTIFIED_OBJECT__IDENTIFIER).build();
					
					// The fallback is only a typed placeholder for rows that are not haulage
					// tasks, and the filter keeps those rows out.
					tableView.column(task -> task instanceof HaulageTask ? ((HaulageTask) task).getHaulagePolicy() : HaulagePolicy.CROSS_DOCKING)
					.name(UndergroundMessages.messages().HAULAGE_TASK__HAULAGE_POLICY).width(120)
					.format((task, policy) -> task instanceof HaulageTask && UndergroundUtils.checkCanEditHaulagePolicy((HaulageTask)task) ? UndergroundUtils.getHaulagePolicyName((HaulagePolicy)policy) : "-")
					.emfEnumComboEditor().elements(HaulagePolicy.values())
					.feature(UndergroundPackage.Literals.HAULAGE_TASK__HAULAGE_POLICY)
					.format(policy -> UndergroundUtils.getHaulagePolicyName((HaulagePolicy)policy))
					.canEdit(task -> task instanceof HaulageTask && UndergroundUtils.checkCanEditHaulagePolicy((HaulageTask)task)).build();
					
					tableView.column(task -> task instanceof HaulageTask ? ((HaulageTask) task).getDestination() : null)
					.name(UndergroundMessages.messages().HAULAGE_TASK__DESTINATION).width(120)
					.format(TransportationDestination -> TransportationDestination.getIdentifier())
					.emfComboEditor()
					.elements(transportationDestinationsObservable)
					.feature(UndergroundPackage.Literals.HAULAGE_TASK__DESTINATION)
					.nameFeature(DatamodelPackage.Literals.IDENTIFIED_OBJECT__IDENTIFIER)
					.build();

					// Falls back to an empty list so the join in the formatter never sees null.
					tableView.column(task -> task instanceof HaulageTask ? ((HaulageTask) task).getAlternativeDestinations() : new ArrayList<TransportationDestination>())
					.name(UndergroundMessages.messages().HAULAGE_TASK__ALTERNATIVE_DESTINATIONS).width(200)
					.format(altDests -> altDests.stream().limit(5).map(ad->ad.getIdentifier()).collect(Collectors.joining(", ")) + (altDests.size() > 5 ? "..." : ""))
					.buttonActionEditor()
					.handler(ht -> new EMFMultiSelectionDialog<TransportationDestination>(tableView.getTable().getShell(), transportationDestinationsObservable, ht, UndergroundPackage.Literals.HAULAGE_TASK__ALTERNATIVE_DESTINATIONS, 
							tv -> tv.column(IdentifiedObject::getIdentifier).width(100).name(UndergroundMessages.messages().IDENTIFIED_OBJECT__IDENTIFIER)).open())
					.build();

					// The task list is shared by all task pages, so only haulage tasks pass this
					// filter.
					tableView.setFilters(new ViewerFilter[] { new ViewerFilter() {

						@Override
						public boolean select(Viewer viewer, Object parentElement, Object element) {
							Task task = (Task) element;
							return task instanceof HaulageTask;
						}
					} });
				});
		return page;
	}
	
}
