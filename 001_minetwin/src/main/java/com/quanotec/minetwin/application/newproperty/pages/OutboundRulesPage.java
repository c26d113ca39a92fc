/*
 * Builds the outbound-rules tab for a transportation source: a table of the destinations the
 * source may send to, with each destination's travel distance and a button that opens that
 * destination's properties. Distances come from the injected distance manager and a ScenarioGraph
 * built from the scenario that is currently loaded. The graph is held in a field that is rebuilt
 * whenever the scenario binding changes. Distance lookups read that field later, so they always
 * use the latest graph, or show "-" when no scenario is loaded. The class is abstract and typed on
 * the source, so each kind of source can reuse this page.
 */
package com.quanotec.minetwin.application.newproperty.pages;

import com.quanotec.desktop.ui.editor.EmfPage;
import com.quanotec.desktop.ui.editor.ToolItems;
import com.quanotec.desktop.ui.editor.common.IPageConfiguration;
import com.quanotec.desktop.ui.editor.common.PageServiceInject;
import com.quanotec.desktop.ui.editor.sections.descriptors.LabelProperties;
import com.quanotec.desktop.utils.PlatformImages;
import com.quanotec.minetwin.application.IDistanceManager;
import com.quanotec.minetwin.application.utils.DataBindings;
import com.quanotec.minetwin.datamodel.DatamodelPackage;
import com.quanotec.minetwin.datamodel.IdentifiedObject;
import com.quanotec.minetwin.datamodel.MiningFront;
import com.quanotec.minetwin.datamodel.Scenario;
import com.quanotec.minetwin.datamodel.TransportationDestination;
import com.quanotec.minetwin.datamodel.TransportationSource;
import com.quanotec.minetwin.localization.MineTwinMessages;
import com.quanotec.minetwin.validation.ScenarioGraph;
import com.quanotec.utils.format.Formats;

public abstract class OutboundRulesPage<T extends TransportationSource> extends EmfPage<T> {

    @PageServiceInject
    private DataBindings dataBindings;
    @PageServiceInject
    private IDistanceManager distanceManager;

    /**
     * Null while no scenario is loaded. It is created in createContentsInternal and replaced by
     * the scenario listener, and getDistance and the refresh button both read it.
     */
    private ScenarioGraph graphManager;

    protected OutboundRulesPage(Class<T> cl) {
        super(cl);
    }

    @Override
    protected String getTab() {
        return MineTwinMessages.messages().TAB_OUTBOUND_RULES;
    }

    @Override
    protected void configureInternal(IPageConfiguration<T> pageConfiguration) {
        // The priority depends only on the runtime type of the edited object: 4 for a MiningFront,
        // -1 for any other source.
        pageConfiguration.tabPriority(obj -> {
            if (obj instanceof MiningFront) {
                return 4d;
            }
            return -1.0;
        });
    }

    @Override
    protected void createContentsInternal() {
        // The current value is read before the listener is added, so a scenario that was already
        // loaded still gets a graph.
        Object currentScenario = dataBindings.scenarioObservable.getValue();
        graphManager = currentScenario != null ? new ScenarioGraph((Scenario) currentScenario) : null;
        // Rebuild the distance graph whenever another scenario is loaded
        dataBindings.scenarioObservable.addValueChangeListener(l ->
                graphManager = l.diff.getNewValue() != null
                        ? new ScenarioGraph((Scenario) l.diff.getNewValue())
                        : null
        );

        custom().addLabel(
                LabelProperties.label()
                        .text(MineTwinMessages.messages().ALLOWED_DESTINATIONS_LABEL))
                .createSection();

        emfTableEditor(TransportationDestination.class)
                .elementsFeature(DatamodelPackage.Literals.TRANSPORTATION_SOURCE__ALLOWED_DESTINATIONS)
                .columns(tableView -> {
                    // The columns appear in the order they are declared: identifier, distance,
                    // then the navigation button.
                    tableView.column(IdentifiedObject::getIdentifier)
                            .name(MineTwinMessages.messages().IDENTIFIED_OBJECT__IDENTIFIER)
                            .width(200);
                    // Each row's distance is measured from the source now shown by the page
                    // (observable.getValue()) to that row's destination. A NaN result, which
                    // getDistance returns when no graph exists, is shown as "-"; any other value
                    // is shown with no decimals.
                    tableView.column(d -> getDistance(observable.getValue(), d))
                            .name(MineTwinMessages.messages().DISTANCE_TO_ALLOWED_DESTINATION)
                            .width(100)
                            .tooltip(MineTwinMessages.messages().COLUMN_TOOLTIP_DISTANCE_TO_ALLOWED_DESTINATION)
                            .format(value -> Double.isNaN(value) ? "-" : Formats.getDefaultFormats().noDecimals(value))
                            .buttonOnTop()
                            .handler(fr -> {
                                // The refresh button invalidates the cached graph instead of
                                // building a new one, and does nothing when no scenario is loaded.
                                if (graphManager != null) {
                                    graphManager.invalidateGraph();
                                }
                            })
                            .icon(PlatformImages.getImage("icons/refresh.png", this))
                            .build();

                    // The cell value is the destination itself with an empty format, so the column
                    // shows only the arrow button. The button sends that destination on the
                    // PROPERTY_PERSPECTIVE_CHANGED topic.
                    tableView.column(fr -> fr)
                            .name("")
                            .width(30)
                            .format("")
                            .buttonOnTop()
                            .handler(fr -> eventBroker.send("PROPERTY_PERSPECTIVE_CHANGED", fr))
                            .icon(PlatformImages.getImage("icons/arrowRight.png", getClass()))
                            .build();
                })
                .observableFeatures(DatamodelPackage.Literals.IDENTIFIED_OBJECT__IDENTIFIER)
                .toolbar()
                .selectElementsFromGefToolItem(
                        ToolItems.selectElementsFromGef()
                                .filter(o -> o instanceof TransportationDestination)
                )
                .selectElementsFromTableToolItem(
                        ToolItems.selectElementsFromTable()
                                .allElements(dataBindings.transportationDestinations)
                                .columns(table -> table.column(IdentifiedObject::getIdentifier)
                                        .name(MineTwinMessages.messages().IDENTIFIED_OBJECT__IDENTIFIER)
                                        .width(200)
                                )
                )
                .defaultRemoveElementAction()
                .defaultMoveUpElementAction()
                .defaultMoveDownElementAction()
                .defaultRefreshTableAction()
                .end()
                .create();
    }

    /**
     * Returns NaN instead of calling the distance manager when there is no graph, so the caller
     * never passes it a null graph.
     */
    protected double getDistance(TransportationSource s, TransportationDestination d) {
        if (graphManager == null) {
            return Double.NaN;
        }
        return distanceManager.getDistance(s, d, graphManager);
    }
}
