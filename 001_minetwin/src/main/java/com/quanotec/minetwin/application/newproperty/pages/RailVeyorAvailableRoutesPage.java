/*
 * Shows every rail-veyor route known to the data bindings in one table, and lets the user pick
 * which of them the edited RailVeyor may use. Membership in the RailVeyor's available-routes list
 * is read through a detail observable, which drives the checkmark column. Ticking a row, "add all"
 * and "remove all" each change that list by running an EMF Add or Remove command on the shared
 * editing domain's command stack. A list-change listener refreshes the affected rows, so the
 * checkmarks follow every change to the list, including those made by the toolbar buttons.
 */
package com.quanotec.minetwin.application.newproperty.pages;

import com.quanotec.desktop.binding.EditingSupportFactory;
import com.quanotec.desktop.ui.editor.EmfPage;
import com.quanotec.desktop.ui.editor.ToolItems;
import com.quanotec.desktop.ui.editor.common.PageServiceInject;
import com.quanotec.desktop.utils.PlatformImages;
import com.quanotec.emf.commands.CommandsManager;
import com.quanotec.minetwin.application.utils.DataBindings;
import com.quanotec.minetwin.datamodel.DatamodelPackage;
import com.quanotec.minetwin.datamodel.IdentifiedObject;
import com.quanotec.minetwin.datamodel.RailVeyor;
import com.quanotec.minetwin.datamodel.RailVeyorRoute;
import com.quanotec.minetwin.localization.MineTwinMessages;

import java.util.stream.Collectors;

import org.eclipse.core.databinding.observable.list.IObservableList;
import org.eclipse.emf.databinding.EMFProperties;
import org.eclipse.emf.edit.command.AddCommand;
import org.eclipse.emf.edit.command.RemoveCommand;

public class RailVeyorAvailableRoutesPage extends EmfPage<RailVeyor> {

    /**
     * Tracks the available-routes list of whichever RailVeyor the page's observable holds, and
     * switches list when the edited object changes.
     */
    private IObservableList<RailVeyorRoute> availableRoutesObservable;

    @PageServiceInject
    private DataBindings dataBindings;

    public RailVeyorAvailableRoutesPage() {
        super(RailVeyor.class);
        // Created in the constructor, so the column lambdas and the listener have a list to read
        // before any contents are built.
        availableRoutesObservable = EMFProperties.list(DatamodelPackage.Literals.RAIL_VEYOR__AVAILABLE_ROUTES).observeDetail(observable);
    }

    @Override
    protected String getTab() {
        return MineTwinMessages.messages().TAB_AVAILABLE_ROUTES;
    }

    @Override
    protected void createContentsInternal() {
        // The rows are all routes from the data bindings, not only the allowed ones, so unticked
        // routes stay visible.
        emfTableEditor(RailVeyorRoute.class)
                .elements(dataBindings.railVeyorRouteObservable)
                .columns(tableView -> {
                    // The checkbox is derived and not stored: it is ticked exactly when the route
                    // appears in the RailVeyor's available-routes list.
                    tableView.column(route -> availableRoutesObservable.contains(route))
                            .name(MineTwinMessages.messages().CHOOSE)
                            .width(80)
                            .format(allowed -> allowed ? "✓" : "")
                            .checkBoxEditor()
                            .handler((route, allowed) -> {
                                // The new checkbox value is ignored here. selectRailVeyorRoute
                                // checks the model list and flips the route's membership.
                                selectRailVeyorRoute(route);
                            })
                            .build();
                    tableView.column(IdentifiedObject::getIdentifier)
                            .name(MineTwinMessages.messages().OBJECT_RAIL_VEYOR_ROUTE)
                            .width(100)
                            .tooltip(MineTwinMessages.messages().OBJECT_RAIL_VEYOR_ROUTE);
                    tableView.column(IdentifiedObject::getIdentifier)
                            .name(MineTwinMessages.messages().OBJECT_RAIL_VEYOR_ROUTE)
                            .width(100)
                            .tooltip(MineTwinMessages.messages().OBJECT_RAIL_VEYOR_ROUTE);
                    // Joins the identifiers of the route's loading places with ", ". Two places
                    // give "A, B", and a route with no loading places shows an empty cell.
                    tableView.column(r -> r.getLoadingPlaces().stream().map(t -> t.getIdentifier()).collect(Collectors.joining(", ")))
                            .name(MineTwinMessages.messages().RAIL_VEYOR_LOADING_RECORD__LOADING_PLACE)
                            .width(200);

                    // Shows the destination's identifier only when the destination is an
                    // IdentifiedObject. A missing destination, or one of any other type, shows an
                    // empty cell.
                    tableView.column(r -> r.getOreFlowDestination() == null ?
                            "" : r.getOreFlowDestination() instanceof IdentifiedObject idO ?
                            idO.getIdentifier() : ""
                    )
                            .name(MineTwinMessages.messages().RAIL_VEYOR_ROUTE__DESTINATION)
                            .width(100);
                    // Each addition to or removal from the list refreshes only the affected rows,
                    // which updates their checkmarks.
                    EditingSupportFactory.addListChangeListener(availableRoutesObservable, (items, addition) -> tableView.refresh(items));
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
                .end()
                .create();
    }

    private void handleAddAllButton() {
        // Collects the routes not yet allowed. With 5 routes and 2 already allowed, one AddCommand
        // adds the other 3, and no command runs when all routes are already allowed.
        var notRoutes = dataBindings.railVeyorRouteObservable.stream().filter(ot -> !availableRoutesObservable.contains(ot)).toList();
        if (!notRoutes.isEmpty()) {
            CommandsManager.getEditingDomain().getCommandStack().execute(
                    AddCommand.create(
                            CommandsManager.getEditingDomain(),
                            observable.getValue(),
                            DatamodelPackage.Literals.RAIL_VEYOR__AVAILABLE_ROUTES,
                            notRoutes
                    )
            );
        }
    }

    private void handleRemoveAllButton() {
        // Runs no command when the list is already empty. Otherwise a single RemoveCommand removes
        // every allowed route.
        if (!availableRoutesObservable.isEmpty()) {
            CommandsManager.getEditingDomain().getCommandStack().execute(
                    RemoveCommand.create(
                            CommandsManager.getEditingDomain(),
                            observable.getValue(),
                            DatamodelPackage.Literals.RAIL_VEYOR__AVAILABLE_ROUTES,
                            availableRoutesObservable
                    )
            );
        }
    }

    private void selectRailVeyorRoute(RailVeyorRoute route) {
        // Reads the model list directly, so the decision matches the model state at click time.
        if (observable.getValue().getAvailableRoutes().contains(route)) {
            CommandsManager.getEditingDomain().getCommandStack().execute(
                    RemoveCommand.create(
                            CommandsManager.getEditingDomain(),
                            observable.getValue(),
                            DatamodelPackage.Literals.RAIL_VEYOR__AVAILABLE_ROUTES,
                            route
                    )
            );
        } else {
            CommandsManager.getEditingDomain().getCommandStack().execute(
                    AddCommand.create(
                            CommandsManager.getEditingDomain(),
                            observable.getValue(),
                            DatamodelPackage.Literals.RAIL_VEYOR__AVAILABLE_ROUTES,
                            route
                    )
            );
        }
    }
}
