/*
 * Editor page for a Conveyor that shows one numeric field per maintenance basis, leaving out
 * distance, each bound to the conveyor's maintenance run of that basis. Reading a field first
 * prunes duplicate or basis-less runs, then returns that run's value or 0. Writing a positive
 * value updates or creates the run, while 0 or an empty value removes it. Every model change goes
 * through the editing domain's command stack.
 */
package com.quanotec.minetwin.application.newproperty.pages;

import com.quanotec.desktop.binding.ValidationStrategies;
import com.quanotec.desktop.ui.editor.EmfPage;
import com.quanotec.desktop.ui.editor.common.IPageConfiguration;
import com.quanotec.desktop.ui.editor.sections.descriptors.LabelProperties;
import com.quanotec.emf.commands.CommandsManager;
import com.quanotec.minetwin.application.utils.CommandFactory;
import com.quanotec.minetwin.datamodel.Conveyor;
import com.quanotec.minetwin.datamodel.DatamodelFactory;
import com.quanotec.minetwin.datamodel.DatamodelPackage;
import com.quanotec.minetwin.datamodel.MaintenanceBasis;
import com.quanotec.minetwin.datamodel.MaintenanceRun;
import com.quanotec.minetwin.localization.MineTwinMessages;

import java.util.HashSet;
import java.util.Set;

import org.eclipse.emf.edit.command.RemoveCommand;
import org.eclipse.emf.edit.command.SetCommand;

public class ConveyorMaintenanceRunsPage extends EmfPage<Conveyor> {

	public ConveyorMaintenanceRunsPage() {
		super(Conveyor.class);
	}

	@Override
	protected String getTab() {
		return MineTwinMessages.messages().TAB_MAINTENANCE_RUNS;
	}

	@Override
	protected void configureInternal(IPageConfiguration<Conveyor> pageConfiguration) {
		pageConfiguration.tabPriority(container -> 3.0);
	}

	@Override
	protected void createContentsInternal() {

		// Header label with a tooltip, placed above the per-basis fields.
		custom().addLabel(
				LabelProperties.label().text(MineTwinMessages.messages().MAINTENANCE_RUNS + ":").tooltip(MineTwinMessages.messages().COLUMN_TOOLTIP_MAINTENANCE_RUNS))
				.createSection();

		for (MaintenanceBasis maintenanceBasis : MaintenanceBasis.values()) {
			// Distance gets no field, so runs with that basis are neither shown nor edited here.
			if (maintenanceBasis == MaintenanceBasis.DISTANCE) {
				continue;
			}

			// The supplier reads the value through getOrInitMaintenanceRunValue, so each read also
			// prunes excess runs.
			custom().addLabel(LabelProperties.label().text(getMaintenanceBasisLabel(maintenanceBasis)))
					.textEditor(() -> getOrInitMaintenanceRunValue(maintenanceBasis))
					.validationStrategy(ValidationStrategies.doublePositiveWithZero())
					.handler(v -> setMaintenanceRunValue(maintenanceBasis, v)).create().createSection();
		}



	}

	/**
	 * This is not read-only: pruning may execute a remove command before the lookup, which makes
	 * the first run per basis the one shown. A missing run reads as 0.
	 */
	private double getOrInitMaintenanceRunValue(MaintenanceBasis maintenanceBasis) {
		clearExcessMaintenanceRuns();
		MaintenanceRun existedMaintenanceRun = getExistedMaintenanceRun(maintenanceBasis);
		return existedMaintenanceRun == null ? 0 : existedMaintenanceRun.getRun();
	}

	private void setMaintenanceRunValue(MaintenanceBasis maintenanceBasis, Double value) {
		// Zero, negative or null means no run, so an existing run of this basis is removed instead
		// of holding 0; for example, entering 0 for TIME deletes the TIME run.
		if (value != null && value > 0) {
			MaintenanceRun existedMaintenanceRun = getExistedMaintenanceRun(maintenanceBasis);
			if (existedMaintenanceRun != null) {
				CommandsManager.getEditingDomain().getCommandStack()
						.execute(SetCommand.create(CommandsManager.getEditingDomain(), existedMaintenanceRun,
								DatamodelPackage.Literals.MAINTENANCE_RUN__RUN, value));
			} else {
				// No run of this basis exists yet, so the supplier builds one with the basis and
				// value, and CommandFactory executes it in the stack for the conveyor.
				CommandFactory.create(observable.getValue(), () -> {
					MaintenanceRun maintenanceRun = DatamodelFactory.eINSTANCE.createMaintenanceRun();
					maintenanceRun.setBasis(maintenanceBasis);
					maintenanceRun.setRun(value);
					return maintenanceRun;
				}).executeInStack();
			}
		} else {
			MaintenanceRun existedMaintenanceRun = getExistedMaintenanceRun(maintenanceBasis);
			if (existedMaintenanceRun != null) {
				CommandsManager.getEditingDomain().getCommandStack()
						.execute(CommandFactory.remove(existedMaintenanceRun, false));
			}
		}
	}

	/**
	 * Returns the first run matching the basis, or null when there is none or no conveyor is set.
	 */
	private MaintenanceRun getExistedMaintenanceRun(MaintenanceBasis maintenanceBasis) {
		if (observable.getValue() == null) {
			return null;
		}

		for (MaintenanceRun maintenanceRun : (observable.getValue()).getMaintenanceRuns()) {
			if (maintenanceRun.getBasis() == maintenanceBasis) {
				return maintenanceRun;
			}
		}
		return null;
	}

	/**
	 * Keeps the first run of each basis and collects later duplicates and runs with a null basis.
	 * For example, runs [TIME 5, TIME 7, no basis] lose TIME 7 and the basis-less run, all in one
	 * remove command.
	 */
	private void clearExcessMaintenanceRuns() {
		if (observable.getValue() == null) {
			return;
		}

		Set<MaintenanceRun> excessMaintenanceRuns = new HashSet<>();
		Set<MaintenanceBasis> existedBasises = new HashSet<>();
		for (MaintenanceRun maintenanceRun : observable.getValue().getMaintenanceRuns()) {
			if (existedBasises.contains(maintenanceRun.getBasis()) || (maintenanceRun.getBasis() == null)) {
				excessMaintenanceRuns.add(maintenanceRun);
			} else {
				existedBasises.add(maintenanceRun.getBasis());
			}
		}
		if (!excessMaintenanceRuns.isEmpty()) {
			CommandsManager.getEditingDomain().getCommandStack()
					.execute(RemoveCommand.create(CommandsManager.getEditingDomain(), observable.getValue(),
							DatamodelPackage.Literals.CONVEYOR__MAINTENANCE_RUNS, excessMaintenanceRuns));
		}

	}

	private String getMaintenanceBasisLabel(MaintenanceBasis maintenanceBasis) {
		switch (maintenanceBasis) {
		case TIME:
			return MineTwinMessages.messages().MAINTENANCE_BASIS__TIME;
		case WORKING_TIME:
			return MineTwinMessages.messages().MAINTENANCE_BASIS__WORKING_TIME;
		case DISTANCE:
			return MineTwinMessages.messages().MAINTENANCE_BASIS__DISTANCE;
		default:
			// Bases not listed above get an empty label.
			return "";
		}
	}

}
