package com.quanotec.minetwin.underground.application.parts.tables;
import com.quanotec.desktop.binding.ValidationStrategies;
import com.quanotec.desktop.ui.columndescriptors.IEMFColumn;
import com.quanotec.minetwin.application.parts.tables.TablePage;
import com.quanotec.minetwin.application.parts.tables.TablePart;
import com.quanotec.minetwin.datamodel.DatamodelPackage;
import com.quanotec.minetwin.datamodel.IdentifiedObject;
import com.quanotec.minetwin.datamodel.MiningFront;
import com.quanotec.minetwin.datamodel.Scenario;
import com.quanotec.minetwin.datamodel.Task;
import com.quanotec.minetwin.localization.MineTwinMessages;
import com.quanotec.minetwin.underground.application.parts.tree.UndergroundTreeElementType;
import com.quanotec.minetwin.underground.datamodel.underground.ContinuousMiner;
import com.quanotec.minetwin.underground.datamodel.underground.ContinuousMiningTask;
import com.quanotec.minetwin.underground.datamodel.underground.RoofBolter;
import com.quanotec.minetwin.underground.datamodel.underground.RoofBoltingTask;
import com.quanotec.minetwin.underground.datamodel.underground.ShotcreteMachine;
import com.quanotec.minetwin.underground.datamodel.underground.ShotcretingTask;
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
 * Table pages for the underground task types. All three pages read the same scenario task list and
 * differ only in the subtype their row filter admits.
 */
public class UndergroundTablePart extends TablePart {

	// Lists with elements that can be selected in comboboxes
	protected IObservableList<RoofBolter> roofBolters = EMFProperties
			.list(UndergroundPackage.Literals.UNDERGROUND_SCENARIO__ROOF_BOLTERS).observeDetail(scenarioObservable);
	protected IObservableList<ShotcreteMachine> shotcreteMachines = EMFProperties
			.list(UndergroundPackage.Literals.UNDERGROUND_SCENARIO__SHOTCRETE_MACHINES)
			.observeDetail(scenarioObservable);
	protected IObservableList<ContinuousMiner> continuousMiners = EMFProperties
			.list(UndergroundPackage.Literals.UNDERGROUND_SCENARIO__CONTINUOUS_MINERS)
			.observeDetail(scenarioObservable);
	/**
	 * Combo choices are detail lists of the current scenario, so they follow a scenario switch
	 * without rebuilding the page. Stopes are held as MiningFront, which is the type the stope
	 * combo columns accept.
	 */
	protected IObservableList<MiningFront> stopes = EMFProperties
			.list(UndergroundPackage.Literals.UNDERGROUND_SCENARIO__STOPES).observeDetail(scenarioObservable);

	/**
	 * Creates roof bolting task page
	 * 
	 * @return roof bolting task page
	 */
	@SuppressWarnings("unchecked")
	protected TablePage<? extends Task> createRoofboltingTaskPage() {
		// Each page binds to the whole SCENARIO__TASKS list. The filter set at the end of the
		// table setup is what limits rows to roof bolting tasks; without it, every task in the
		// scenario would appear here.
		TablePage<Task> roofboltingTaskPage = new TablePage<Task>(this, DatamodelPackage.Literals.SCENARIO__TASKS,
				UndergroundTreeElementType.ROOF_BOLTING_TASKS, true, true, false, false, false);
		return roofboltingTaskPage.setAddElementAction(UndergroundMessages.messages().OBJECT_ROOF_BOLTING_TASK, () -> {
			RoofBoltingTask task = UndergroundFactory.eINSTANCE.createRoofBoltingTask();
			// The scenario is read when the add action runs, not when the page is built, so a new
			// task spans the begin and end dates of whichever scenario is current. The cast
			// assumes the observed value is a Scenario.
			task.setBeginDate(((Scenario) scenarioObservable.getValue()).getBeginDate());
			task.setEndDate(((Scenario) scenarioObservable.getValue()).getEndDate());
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
					// The page is typed by Task, so each column function must accept any Task.
					// Other subtypes yield null here, although the filter keeps them out of view.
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
					// Non-matching tasks yield 0.0 to keep the column numeric. The count is edited
					// as text and shown without decimals, and edits pass through the
					// doublePositiveWithZero strategy.
					tv.column(task -> task instanceof RoofBoltingTask roofBoltingTask ? roofBoltingTask.getBoltsCount()
							: 0.0).name(UndergroundMessages.messages().ROOF_BOLTING_TASK__BOLTS_COUNT).width(120)
							.format(Formats.getDefaultFormats()::noDecimals).emfTextEditor()
							.feature(UndergroundPackage.Literals.ROOF_BOLTING_TASK__BOLTS_COUNT)
							.strategy(ValidationStrategies.doublePositiveWithZero()).build();
					// This filter is the only thing that separates this page's rows from the other
					// task pages built on the same list.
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
		// This page is built the same way as the roof bolting page. Only the subtype, the combo
		// lists and the quantity feature differ, and the row filter again selects the subtype.
		TablePage<Task> shotcretingTaskPage = new TablePage<Task>(this, DatamodelPackage.Literals.SCENARIO__TASKS,
				UndergroundTreeElementType.SHOTCRETING_TASKS, true, true, false, false, false);
		return shotcretingTaskPage.setAddElementAction(UndergroundMessages.messages().OBJECT_SHOTCRETING_TASK, () -> {
			ShotcretingTask task = UndergroundFactory.eINSTANCE.createShotcretingTask();
			// The default dates are taken from the current scenario when a task is added.
			task.setBeginDate(((Scenario) scenarioObservable.getValue()).getBeginDate());
			task.setEndDate(((Scenario) scenarioObservable.getValue()).getEndDate());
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
					tv.column(task -> task instanceof ShotcretingTask shotcretingTask
							? shotcretingTask.getShotcreteMachine()
							: null).name(UndergroundMessages.messages().SHOTCRETING_TASK__SHOTCRETE_MACHINE).width(120)
							.format(IdentifiedObject::getIdentifier).emfComboEditor().elements(shotcreteMachines)
							.feature(UndergroundPackage.Literals.SHOTCRETING_TASK__SHOTCRETE_MACHINE)
							.nameFeature(DatamodelPackage.Literals.IDENTIFIED_OBJECT__IDENTIFIER).build();
					// Volume is stored as a double but displayed with no decimals. Non-matching
					// tasks yield 0.0 so the column stays numeric.
					tv.column(task -> task instanceof ShotcretingTask shotcretingTask
							? shotcretingTask.getShotcretingVolume()
							: 0.0).name(UndergroundMessages.messages().SHOTCRETING_TASK__SHOTCRETING_VOLUME).width(120)
							.format(Formats.getDefaultFormats()::noDecimals).emfTextEditor()
							.feature(UndergroundPackage.Literals.SHOTCRETING_TASK__SHOTCRETING_VOLUME)
							.strategy(ValidationStrategies.doublePositiveWithZero()).build();
					// Without this filter, this page would list every task in the scenario.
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
		// This page has the same structure as the other task pages. It has no quantity column, so
		// its refresh bindings cover only dates, stope, miner and their identifiers.
		TablePage<Task> continuousMiningTaskPage = new TablePage<Task>(this, DatamodelPackage.Literals.SCENARIO__TASKS,
				UndergroundTreeElementType.CONTINUOUS_MINING_TASKS, true, true, false, false, false);
		return continuousMiningTaskPage.setAddElementAction(UndergroundMessages.messages().OBJECT_CONTINUOUS_MINER_TASK,
				() -> {
					ContinuousMiningTask task = UndergroundFactory.eINSTANCE.createContinuousMiningTask();
					// New tasks default to the current scenario's begin and end dates.
					task.setBeginDate(((Scenario) scenarioObservable.getValue()).getBeginDate());
					task.setEndDate(((Scenario) scenarioObservable.getValue()).getEndDate());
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
					// Tasks of other types yield null here and are hidden by the filter below.
					tv.column(task -> task instanceof ContinuousMiningTask continuousMiningTask
							? continuousMiningTask.getStope()
							: null).name(UndergroundMessages.messages().CONTINUOUS_MINING_TASK__STOPE).width(120)
							.format(IdentifiedObject::getIdentifier).emfComboEditor().elements(stopes)
							.feature(UndergroundPackage.Literals.CONTINUOUS_MINING_TASK__STOPE)
							.nameFeature(DatamodelPackage.Literals.IDENTIFIED_OBJECT__IDENTIFIER).build();
					tv.column(task -> task instanceof ContinuousMiningTask continuousMiningTask
							? continuousMiningTask.getContinuousMiner()
							: null).name(UndergroundMessages.messages().CONTINUOUS_MINING_TASK__CONTINUOUS_MINER)
							.width(120).format(IdentifiedObject::getIdentifier)
							.emfComboEditor().elements(continuousMiners)
							.feature(UndergroundPackage.Literals.CONTINUOUS_MINING_TASK__CONTINUOUS_MINER)
							.nameFeature(DatamodelPackage.Literals.IDENTIFIED_OBJECT__IDENTIFIER).build();
					// The row filter keeps only continuous mining tasks from the shared task list.
					tv.setFilters(new ViewerFilter[] { new ViewerFilter() {
						@Override
						public boolean select(Viewer viewer, Object parentElement, Object element) {
							return element instanceof ContinuousMiningTask;
						}
					} });
				});
	}
}
