/*
 * Builds the allowed-batteries tab for a recharging bay. It shows a table listing every swappable
 * battery from DataBindings, with a check column that shows whether the bay's allowed-batteries
 * list contains that battery. Clicking a check toggles membership. Two toolbar items add all
 * batteries not yet allowed or remove all allowed ones. Each change runs as a command on the
 * editing domain's command stack. A listener on the observed allowed list refreshes the affected
 * row, so the check mark follows the model.
 */
package com.quanotec.minetwin.application.newproperty.pages.energy;

import com.quanotec.desktop.binding.EditingSupportFactory;
import com.quanotec.desktop.ui.editor.EmfPage;
import com.quanotec.desktop.ui.editor.ToolItems;
import com.quanotec.desktop.ui.editor.common.IPageConfiguration;
import com.quanotec.desktop.ui.editor.common.PageServiceInject;
import com.quanotec.desktop.utils.PlatformImages;
import com.quanotec.emf.commands.CommandsManager;
import com.quanotec.minetwin.application.utils.DataBindings;
import com.quanotec.minetwin.datamodel.DatamodelPackage;
import com.quanotec.minetwin.datamodel.RechargingBay;
import com.quanotec.minetwin.datamodel.SwappableBattery;
import com.quanotec.minetwin.localization.MineTwinMessages;

import java.util.List;
import java.util.stream.Collectors;

import org.eclipse.core.databinding.observable.list.IObservableList;
import org.eclipse.emf.databinding.EMFProperties;
import org.eclipse.emf.edit.command.AddCommand;
import org.eclipse.emf.edit.command.RemoveCommand;

/**
 * Applies to RechargingBay.
 * This is the page with the table to determine allowed battery types for the recharging bay.
 */
public class RechargingBaySuitableBatteriesPage extends EmfPage<RechargingBay> {

    /**
     * Detail list of the allowed batteries of the bay held by the page observable; the check
     * column, the listener and both toolbar handlers read it.
     */
    private IObservableList<SwappableBattery> allowedBatteriesTypesObservable =
            EMFProperties.<RechargingBay, SwappableBattery>list(DatamodelPackage.Literals.RECHARGING_BAY__ALLOWED_BATTERIES)
                    .observeDetail(observable);

    @PageServiceInject
    private DataBindings dataBindings;

    public RechargingBaySuitableBatteriesPage() {
        super(RechargingBay.class);
    }

    @Override
    protected String getTab() {
        return MineTwinMessages.messages().TAB_RECHARGING_STATION__ALLOWED_BATTERIES;
    }

    @Override
    protected void configureInternal(IPageConfiguration<RechargingBay> pageConfiguration) {
        // The priority is a constant 2.0 for every bay, since the lambda ignores its argument.
        pageConfiguration.tabPriority(c -> 2.0);
    }

    @Override
    protected void createContentsInternal() {

        emfTableEditor(SwappableBattery.class)
                .elements(dataBindings.swappableBatteries)
                .columns(tableView -> {
                    tableView.column(SwappableBattery::getIdentifier)
                            .name(MineTwinMessages.messages().OBJECT_BATTERY)
                            .width(200)
                            .tooltip(MineTwinMessages.messages().COLUMN_TOOLTIP_OBJECT_ORE_TYPE);

                    // The value comes from list membership rather than a bound feature; true shows
                    // a check character and false an empty string. The checkbox handler ignores
                    // the new value and lets selectBattery toggle based on current membership.
                    tableView.column(b -> allowedBatteriesTypesObservable.contains(b))
                            .name(MineTwinMessages.messages().CHOOSE)
                            .width(80)
                            .format(b -> b ? "\u2713" : "")
                            .checkBoxEditor().handler((battery, allowed) -> selectBattery(battery)).build();

                    // Refreshes only the element that was added or removed; the membership column
                    // is not bound to a feature, so without this the mark would go stale after a
                    // change.
                    EditingSupportFactory.addListChangeListener(allowedBatteriesTypesObservable, (o, addition) -> {
                        tableView.refresh(o);
                    });
                })
                .toolbar()
                .customToolItem(ToolItems.customToolItem()
                        .icon(PlatformImages.getImage("/icons/addAll.png", this))
                        .handler((obj, list) -> handleAddAllButton())
                        .tooltip(MineTwinMessages.messages().COLUMN_TOOLTIP_ADD_ALL))
                .customToolItem(ToolItems.customToolItem()
                        .icon(PlatformImages.getImage("/icons/removeAll.png", this))
                        .handler((obj, list) -> handleRemoveAllButton())
                        .tooltip(MineTwinMessages.messages().COLUMN_TOOLTIP_REMOVE_ALL))
                .end().create();
    }

    private void handleAddAllButton() {
        // Example: batteries X, Y and Z exist with X allowed, so [Y, Z] are added in one command
        // and form one undo step.
        List<SwappableBattery> notAllowedBatteries = dataBindings.swappableBatteries.stream()
                .filter(ot -> !allowedBatteriesTypesObservable.contains(ot)).collect(Collectors.toList());
        // When every battery is already allowed, no command is executed.
        if (!notAllowedBatteries.isEmpty())
            CommandsManager.getEditingDomain().getCommandStack()
                    .execute(AddCommand.create(CommandsManager.getEditingDomain(), observable.getValue(), DatamodelPackage.Literals.RECHARGING_BAY__ALLOWED_BATTERIES, notAllowedBatteries));
    }

    private void handleRemoveAllButton() {
        // Removes every currently allowed battery in a single command; nothing runs when the list
        // is already empty.
        if (!allowedBatteriesTypesObservable.isEmpty())
            CommandsManager.getEditingDomain().getCommandStack()
                    .execute(RemoveCommand.create(CommandsManager.getEditingDomain(), observable.getValue(), DatamodelPackage.Literals.RECHARGING_BAY__ALLOWED_BATTERIES, allowedBatteriesTypesObservable));
    }

    /**
     * Membership is read from the model list at click time, and each click executes its own add or
     * remove command.
     */
    private void selectBattery(SwappableBattery battery) {
        if (observable.getValue().getAllowedBatteries().contains(battery)) {
            CommandsManager.getEditingDomain().getCommandStack().execute(RemoveCommand.create(CommandsManager.getEditingDomain(), observable.getValue(), DatamodelPackage.Literals.RECHARGING_BAY__ALLOWED_BATTERIES, battery));
        } else {
            CommandsManager.getEditingDomain().getCommandStack().execute(AddCommand.create(CommandsManager.getEditingDomain(), observable.getValue(), DatamodelPackage.Literals.RECHARGING_BAY__ALLOWED_BATTERIES, battery));
        }
    }
}
