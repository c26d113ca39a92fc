/*
 * Shows every fixed battery from dataBindings.fixedBatteries in a table with a check column that
 * marks whether the battery is in the station's allowed batteries. The check value is computed
 * from a detail list observed on the page's master value, not bound to a feature, so a list-change
 * listener refreshes the table whenever that list changes. Ticking a row toggles membership
 * through selectBattery, and two toolbar items add every missing battery or remove all allowed
 * ones. Every change runs as a command on the editing domain's command stack, so it can be undone.
 */
package com.quanotec.minetwin.application.newproperty.pages.energy;

import static com.quanotec.minetwin.localization.MineTwinMessages.messages;

import com.quanotec.desktop.binding.EditingSupportFactory;
import com.quanotec.desktop.ui.editor.EmfPage;
import com.quanotec.desktop.ui.editor.ToolItems;
import com.quanotec.desktop.ui.editor.common.IPageConfiguration;
import com.quanotec.desktop.ui.editor.common.PageServiceInject;
import com.quanotec.desktop.utils.PlatformImages;
import com.quanotec.emf.commands.CommandsManager;
import com.quanotec.minetwin.application.utils.DataBindings;
import com.quanotec.minetwin.datamodel.DatamodelPackage;
import com.quanotec.minetwin.datamodel.FixedBattery;
import com.quanotec.minetwin.datamodel.IdentifiedObject;
import com.quanotec.minetwin.datamodel.RechargingStation;

import java.util.List;
import java.util.stream.Collectors;

import org.eclipse.core.databinding.observable.list.IObservableList;
import org.eclipse.emf.databinding.EMFProperties;
import org.eclipse.emf.edit.command.AddCommand;
import org.eclipse.emf.edit.command.RemoveCommand;

public class RechargingStationSuitableBatteriesPage extends EmfPage<RechargingStation> {

    /**
     * Detail list of the shown station's allowed batteries; the check column and both toolbar
     * handlers read it.
     */
    private IObservableList<FixedBattery> allowedBatteriesTypesObservable;
    @PageServiceInject
    private DataBindings dataBindings;

    public RechargingStationSuitableBatteriesPage() {
        super(RechargingStation.class);
        this.allowedBatteriesTypesObservable = EMFProperties.list(DatamodelPackage.Literals.RECHARGING_STATION__ALLOWED_BATTERIES).observeDetail(observable);
    }

    @Override
    protected String getTab() {
        return messages().TAB_RECHARGING_STATION__ALLOWED_BATTERIES;
    }

    @Override
    protected void configureInternal(IPageConfiguration<RechargingStation> pageConfiguration) {
        // Gives this tab a fixed priority of 2.0, whichever station is shown.
        pageConfiguration.tabPriority(c -> 2.0);
    }

    @Override
    protected void createContentsInternal() {
        emfTableEditor(FixedBattery.class)
                .elements(dataBindings.fixedBatteries)
                .columns(tableView -> {
                    tableView.column(IdentifiedObject::getIdentifier)
                            .name(messages().OBJECT_BATTERY)
                            .width(200)
                            .tooltip(messages().COLUMN_TOOLTIP_OBJECT_ORE_TYPE);
                    // The value is recomputed from membership each time the row is drawn; true
                    // shows the mark and false shows an empty cell.
                    tableView.column(battery -> allowedBatteriesTypesObservable.contains(battery))
                            .name(messages().CHOOSE)
                            .width(80)
                            .format(allowed -> allowed ? "\u2713" : "")
                            .checkBoxEditor()
                            .handler((battery, allowed) -> selectBattery(battery))
                            .build();
                    // Needed because the column is not bound to the model, so without the refresh,
                    // changes made by undo or the toolbar would not show in the table.
                    EditingSupportFactory.addListChangeListener(allowedBatteriesTypesObservable,
                            (e, o) -> tableView.refresh(e));
                })
                .toolbar()
                .customToolItem(ToolItems.<FixedBattery>customToolItem()
                        .icon(PlatformImages.getImage("/icons/addAll.png", this))
                        .handler((o, i) -> handleAddAllButton())
                        .tooltip(messages().COLUMN_TOOLTIP_ADD_ALL))
                .customToolItem(ToolItems.<FixedBattery>customToolItem()
                        .icon(PlatformImages.getImage("/icons/removeAll.png", this))
                        .handler((o, i) -> handleRemoveAllButton())
                        .tooltip(messages().COLUMN_TOOLTIP_REMOVE_ALL))
                .end()
                .create();
    }

    /**
     * Adds only the batteries not yet allowed, in one command, e.g. fixed batteries [B1, B2, B3]
     * with B2 allowed gives add [B1, B3]; if all are already allowed, no command runs.
     */
    private void handleAddAllButton() {
        List<FixedBattery> notAllowedBatteries = dataBindings.fixedBatteries
                .stream()
                .filter(ot -> !allowedBatteriesTypesObservable.contains(ot))
                .collect(Collectors.toList());
        if (!notAllowedBatteries.isEmpty()) {
            CommandsManager.getEditingDomain().getCommandStack()
                    .execute(AddCommand.create(CommandsManager.getEditingDomain(),
                            observable.getValue(),
                            DatamodelPackage.Literals.RECHARGING_STATION__ALLOWED_BATTERIES,
                            notAllowedBatteries));
        }
    }

    /**
     * Removes every allowed battery in one command and skips the stack when the list is already
     * empty.
     */
    private void handleRemoveAllButton() {
        if (!allowedBatteriesTypesObservable.isEmpty()) {
            CommandsManager.getEditingDomain().getCommandStack()
                    .execute(RemoveCommand.create(CommandsManager.getEditingDomain(),
                            observable.getValue(),
                            DatamodelPackage.Literals.RECHARGING_STATION__ALLOWED_BATTERIES,
                            allowedBatteriesTypesObservable));
        }
    }

    /**
     * Flips one battery's membership: if it is allowed, it is removed, otherwise it is added, each
     * as its own undoable command.
     */
    private void selectBattery(FixedBattery fixedBattery) {
        if (observable.getValue().getAllowedBatteries().contains(fixedBattery)) {
            CommandsManager.getEditingDomain().getCommandStack()
                    .execute(RemoveCommand.create(CommandsManager.getEditingDomain(),
                            observable.getValue(),
                            DatamodelPackage.Literals.RECHARGING_STATION__ALLOWED_BATTERIES,
                            fixedBattery));
        } else {
            CommandsManager.getEditingDomain().getCommandStack()
                    .execute(AddCommand.create(CommandsManager.getEditingDomain(),
                            observable.getValue(),
                            DatamodelPackage.Literals.RECHARGING_STATION__ALLOWED_BATTERIES,
                            fixedBattery));
        }
    }
}
