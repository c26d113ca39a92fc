/*
 * Builds the general tab for a rail-veyor route. It edits the route's minimum trigger mass, its
 * ore-flow destination and the ordered list of loading places. Changes to the destination made
 * from the graph picker, and to the loading places through the table toolbar, target the same
 * features that the editors display.
 */
package com.quanotec.minetwin.application.newproperty.pages;

import com.quanotec.desktop.binding.ValidationStrategies;
import com.quanotec.desktop.ui.editor.Buttons;
import com.quanotec.desktop.ui.editor.EmfPage;
import com.quanotec.desktop.ui.editor.ToolItems;
import com.quanotec.desktop.ui.editor.common.IPageConfiguration;
import com.quanotec.desktop.ui.editor.common.PageServiceInject;
import com.quanotec.emf.commands.CommandsManager;
import com.quanotec.minetwin.application.newproperty.VariationStudyButton;
import com.quanotec.minetwin.application.utils.DataBindings;
import com.quanotec.minetwin.datamodel.DatamodelPackage;
import com.quanotec.minetwin.datamodel.OreFlowDestination;
import com.quanotec.minetwin.datamodel.RailVeyorRoute;
import com.quanotec.minetwin.datamodel.TransportationSource;
import com.quanotec.minetwin.localization.MineTwinMessages;

import org.eclipse.emf.edit.command.SetCommand;

public class RailVeyorRoutePage extends EmfPage<RailVeyorRoute> {

    @PageServiceInject
    private DataBindings dataBindings;

    public RailVeyorRoutePage() {
        super(RailVeyorRoute.class);
    }

    @Override
    protected String getTab() {
        return MineTwinMessages.messages().TAB_GENERAL;
    }

    @Override
    protected void configureInternal(IPageConfiguration<RailVeyorRoute> pageConfiguration) {
        // The type name does not depend on the route passed in; every route gets the same label.
        pageConfiguration.objectTypeName(oreType -> MineTwinMessages.messages().OBJECT_RAIL_VEYOR_ROUTE);
    }

    @Override
    protected void createContentsInternal() {

        // Only positive values pass validation, and the variation-study button is attached to this
        // field.
        emfDoubleEditor()
                .feature(DatamodelPackage.Literals.RAIL_VEYOR_ROUTE__MIN_TRIGGER_MASS)
                .label(MineTwinMessages.messages().RAIL_VEYOR_ROUTE__MIN_TRIGGER_MASS)
                .validationStrategy(ValidationStrategies.doublePositive())
                .tooltip(MineTwinMessages.messages().COLUMN_TOOLTIP_RAIL_VEYOR_ROUTE__MIN_TRIGGER_MASS)
                .addButton(new VariationStudyButton<>())
                .create();

        // The choices come from the oreFlowDestinations binding and are labelled by identifier.
        // The destination may be empty, which the clear button relies on.
        emfComboboxEditor(OreFlowDestination.class)
                .feature(DatamodelPackage.Literals.RAIL_VEYOR_ROUTE__ORE_FLOW_DESTINATION)
                .label(MineTwinMessages.messages().RAIL_VEYOR_ROUTE__DESTINATION)
                .elements(dataBindings.oreFlowDestinations)
                .format(DatamodelPackage.Literals.IDENTIFIED_OBJECT__IDENTIFIER)
                .canBeNull(() -> true)
                .addButton(Buttons.showProperty())
                .addButton(Buttons.selectElementFromGef()
                        .filter(obj -> obj instanceof OreFlowDestination)
                        .customAction((routeObj, destination) ->
                                CommandsManager.getEditingDomain().getCommandStack().execute(
                                        SetCommand.create(
                                                CommandsManager.getEditingDomain(),
                                                routeObj,
                                                DatamodelPackage.Literals.RAIL_VEYOR_ROUTE__ORE_FLOW_DESTINATION,
                                                destination
                                        )
                                )))
                .addButton(Buttons.clear())
                .create();

        // The rows are the route's loading-places list itself, so removing and reordering rows
        // here change that list's contents and order.
        emfTableEditor(TransportationSource.class)
                .elementsFeature(DatamodelPackage.Literals.RAIL_VEYOR_ROUTE__LOADING_PLACES)
                .columns(tableView -> {
                    // The cell value is the source object, and the format turns it into the
                    // identifier shown.
                    tableView.column(t -> t)
                            .name(MineTwinMessages.messages().RAIL_VEYOR_LOADING_RECORD__LOADING_PLACE)
                            .width(200)
                            .tooltip(MineTwinMessages.messages().RAIL_VEYOR_LOADING_RECORD__LOADING_PLACE)
                            .format(value -> value.getIdentifier());
                })
                .toolbar()
                .selectElementsFromGefToolItem(
                        ToolItems.selectElementsFromGef()
                                .filter(TransportationSource.class::isInstance)
                )
                .defaultRemoveElementAction()
                .defaultMoveUpElementAction()
                .defaultMoveDownElementAction()
                .defaultRefreshTableAction()
                .end()
                .create();
        separator();
    }
}
