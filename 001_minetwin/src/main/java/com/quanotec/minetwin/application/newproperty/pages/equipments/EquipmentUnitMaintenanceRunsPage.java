/*
 * Builds an equipment-unit editor tab with one numeric field per shown maintenance basis, each
 * bound to the unit's maintenance run for that basis. Reading a field first prunes duplicate runs
 * and then returns the stored run or 0. Writing a field goes through the editing domain's command
 * stack, so every change can be undone. A positive value updates the run or creates it. A null,
 * zero or negative value removes it. All lookups go through the unit held in the inherited
 * observable, and return nothing while it is null.
 */
package com.quanotec.minetwin.application.newproperty.pages.equipments;

import com.quanotec.desktop.binding.ValidationStrategies;
import com.quanotec.desktop.ui.editor.EmfPage;
import com.quanotec.desktop.ui.editor.common.IPageConfiguration;
import com.quanotec.desktop.ui.editor.sections.descriptors.LabelProperties;
import com.quanotec.emf.commands.CommandsManager;
import com.quanotec.minetwin.application.utils.CommandFactory;
import com.quanotec.minetwin.datamodel.DatamodelFactory;
import com.quanotec.minetwin.datamodel.DatamodelPackage;
import com.quanotec.minetwin.datamodel.EquipmentUnit;
import com.quanotec.minetwin.datamodel.MaintenanceBasis;
import com.quanotec.minetwin.datamodel.MaintenanceRun;
import com.quanotec.minetwin.localization.MineTwinMessages;

import java.util.HashSet;
import java.util.Set;

import org.eclipse.emf.edit.command.RemoveCommand;
import org.eclipse.emf.edit.command.SetCommand;

public class EquipmentUnitMaintenanceRunsPage extends EmfPage<EquipmentUnit> {

    public EquipmentUnitMaintenanceRunsPage() {
        super(EquipmentUnit.class);
    }

    @Override
    protected String getTab() {
        return MineTwinMessages.messages().TAB_MAINTENANCE_RUNS;
    }

    @Override
    protected void configureInternal(IPageConfiguration<EquipmentUnit> pageConfiguration) {
        // The tab priority is a constant 1.0 and ignores the lambda's argument.
        pageConfiguration.tabPriority(c -> 1.0);
    }

    @Override
    protected void createContentsInternal() {
        // A heading label comes first, then one labelled text editor section per basis, in enum
        // declaration order.
        custom().addLabel(LabelProperties.label().text(MineTwinMessages.messages().MAINTENANCE_RUNS + ":")
                .tooltip(MineTwinMessages.messages().COLUMN_TOOLTIP_MAINTENANCE_RUNS)).createSection();
        for (MaintenanceBasis maintenanceBasis : MaintenanceBasis.values()) {
            if (!visibleMaintenance(maintenanceBasis)) {
                continue;
            }
            custom().addLabel(LabelProperties.label().text(getMaintenanceBasisLabel(maintenanceBasis)))
                    .textEditor(() -> getOrInitMaintenanceRunValue(maintenanceBasis))
                    .validationStrategy(ValidationStrategies.doublePositiveWithZero())
                    .handler(v -> setMaintenanceRunValue(maintenanceBasis, v)).create().createSection();
        }
    }

    /**
     * Overridable visibility hook; as written, every basis gets a field.
     */
    protected boolean visibleMaintenance(MaintenanceBasis maintenanceBasis) {
        return true;
    }

    /**
     * Serves as the editor's value supplier, so each read may run a removal command on the stack
     * before looking up the run. Example: runs [TIME 5, TIME 8] become [TIME 5], and 5 is
     * returned.
     */
    private double getOrInitMaintenanceRunValue(MaintenanceBasis maintenanceBasis) {
        clearExcessMaintenanceRuns();
        MaintenanceRun existedMaintenanceRun = getExistedMaintenanceRun(maintenanceBasis);
        return existedMaintenanceRun == null ? 0d : existedMaintenanceRun.getRun();
    }

    /**
     * The negated `value > 0` test sends null, 0, negatives and NaN to the removal branch. If no
     * run exists for the basis, nothing happens.
     */
    private void setMaintenanceRunValue(MaintenanceBasis maintenanceBasis, Double value) {
        if (value == null || !(value > 0)) {
            MaintenanceRun existedMaintenanceRun = getExistedMaintenanceRun(maintenanceBasis);
            if (existedMaintenanceRun != null) {
                CommandsManager.getEditingDomain().getCommandStack().execute(
                        CommandFactory.remove(existedMaintenanceRun, false));
            }
        } else {
            MaintenanceRun existedMaintenanceRun = getExistedMaintenanceRun(maintenanceBasis);
            if (existedMaintenanceRun != null) {
                // Only the run's RUN feature changes; the run keeps its identity and its basis.
                CommandsManager.getEditingDomain().getCommandStack()
                        .execute(SetCommand.create(CommandsManager.getEditingDomain(), existedMaintenanceRun,
                                DatamodelPackage.Literals.MAINTENANCE_RUN__RUN, value));
            } else {
                // The new run is built with its basis and value set before the create command adds
                // it under the current unit.
                CommandFactory.create(observable.getValue(), () -> {
                    MaintenanceRun maintenanceRun = DatamodelFactory.eINSTANCE.createMaintenanceRun();
                    maintenanceRun.setBasis(maintenanceBasis);
                    maintenanceRun.setRun(value);
                    return maintenanceRun;
                }).executeInStack();
            }
        }
    }

    /**
     * Returns the first run whose basis matches by identity, or null when the unit is null or has
     * no such run.
     */
    private MaintenanceRun getExistedMaintenanceRun(MaintenanceBasis maintenanceBasis) {
        if (observable.getValue() == null) {
            return null;
        }
        for (MaintenanceRun maintenanceRun : observable.getValue().getMaintenanceRuns()) {
            if (maintenanceRun.getBasis() == maintenanceBasis) {
                return maintenanceRun;
            }
        }
        return null;
    }

    /**
     * Walks the runs in list order and keeps the first run for each basis value, null included.
     * Every later run with an already seen basis is collected. All collected runs are removed in
     * one RemoveCommand, so the next lookup by basis finds only the kept run.
     */
    private void clearExcessMaintenanceRuns() {
        if (observable.getValue() == null) {
            return;
        }
        Set<MaintenanceRun> excessMaintenanceRuns = new HashSet<>();
        Set<MaintenanceBasis> existedBasises = new HashSet<>();
        for (MaintenanceRun maintenanceRun : observable.getValue().getMaintenanceRuns()) {
            if (!existedBasises.contains(maintenanceRun.getBasis())) {
                existedBasises.add(maintenanceRun.getBasis());
            } else if (existedBasises.contains(maintenanceRun.getBasis()) || maintenanceRun.getBasis() == null) {
                excessMaintenanceRuns.add(maintenanceRun);
            }
        }
        if (!excessMaintenanceRuns.isEmpty()) {
            CommandsManager.getEditingDomain().getCommandStack().execute(RemoveCommand.create(
                    CommandsManager.getEditingDomain(),
                    observable.getValue(),
                    DatamodelPackage.Literals.EQUIPMENT_UNIT__MAINTENANCE_RUNS,
                    excessMaintenanceRuns));
        }
    }

    /**
     * Basis values not handled by a case get an empty label.
     */
    private String getMaintenanceBasisLabel(MaintenanceBasis maintenanceBasis) {
        switch (maintenanceBasis) {
        case TIME:
            return MineTwinMessages.messages().MAINTENANCE_BASIS__TIME;
        case WORKING_TIME:
            return MineTwinMessages.messages().MAINTENANCE_BASIS__WORKING_TIME;
        case DISTANCE:
            return MineTwinMessages.messages().MAINTENANCE_BASIS__DISTANCE;
        default:
            return "";
        }
    }
}
