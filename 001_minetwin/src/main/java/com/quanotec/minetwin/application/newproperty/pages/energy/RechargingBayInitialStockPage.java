/*
 * Table page that lists a recharging bay's initial stock records on its own tab, with a tab
 * priority of 3. Each row pairs a swappable battery, chosen from a combo, with a quantity edited
 * as text. Toolbar actions add a freshly created record or remove records.
 */
package com.quanotec.minetwin.application.newproperty.pages.energy;

import static com.quanotec.minetwin.datamodel.DatamodelPackage.Literals.*;
import static com.quanotec.minetwin.localization.MineTwinMessages.messages;

import com.quanotec.desktop.binding.ValidationStrategies;
import com.quanotec.desktop.ui.editor.EmfPage;
import com.quanotec.desktop.ui.editor.common.IPageConfiguration;
import com.quanotec.desktop.ui.editor.common.PageServiceInject;
import com.quanotec.minetwin.application.utils.DataBindings;
import com.quanotec.minetwin.datamodel.DatamodelFactory;
import com.quanotec.minetwin.datamodel.RechargingBay;
import com.quanotec.minetwin.datamodel.RechargingBayInitialStockRecord;
import com.quanotec.utils.format.Formats;

public class RechargingBayInitialStockPage extends EmfPage<RechargingBay> {

    /**
     * Injected by the page framework; supplies the swappable battery list offered in the battery
     * combo.
     */
    @PageServiceInject
    private DataBindings dataBindings;

    public RechargingBayInitialStockPage() {
        super(RechargingBay.class);
    }

    protected void configureInternal(IPageConfiguration<RechargingBay> pageConfiguration) {
        // The lambda ignores its argument, so every bay gets the same priority.
        pageConfiguration.tabPriority(o -> 3d);
    }

    @Override
    protected String getTab() {
        return messages().TAB_RECHARGING_STATION__INITIAL_STOCK;
    }

    @Override
    protected void createContentsInternal() {
        // Rows come from the bay's initial stock records. Besides the two columns, the builder
        // registers the battery and quantity features as observable features and a toolbar whose
        // add action creates a new record through the datamodel factory.
        emfTableEditor(RechargingBayInitialStockRecord.class)
                .elementsFeature(RECHARGING_BAY__INITIAL_STOCK_RECORDS)
                .columns(tableView -> {
                    // A record without a battery shows the localized not-set text instead of an
                    // identifier; the combo lists swappable batteries by identifier.
                    tableView.column(RechargingBayInitialStockRecord::getBattery)
                            .name(messages().RECHARGING_STATION_INITIAL_STOCK_RECORD__BATTERY)
                            .width(200)
                            .format(v -> v == null ? messages().NOT_SET : v.getIdentifier())
                            .tooltip(messages().RECHARGING_STATION_INITIAL_STOCK_RECORD__BATTERY)
                            .emfComboEditor()
                            .elements(dataBindings.swappableBatteries)
                            .feature(RECHARGING_BAY_INITIAL_STOCK_RECORD__BATTERY)
                            .nameFeature(IDENTIFIED_OBJECT__IDENTIFIER)
                            .build();

                    // Quantities are displayed without decimals, and the text editor validates
                    // input with the positive-integer strategy.
                    tableView.column(RechargingBayInitialStockRecord::getQuantity)
                            .name(messages().RECHARGING_STATION_INITIAL_STOCK_RECORD__QUANTITY)
                            .width(100)
                            .format(Formats.getDefaultFormats()::noDecimals)
                            .tooltip(messages().RECHARGING_STATION_INITIAL_STOCK_RECORD__QUANTITY)
                            .emfTextEditor()
                            .feature(RECHARGING_BAY_INITIAL_STOCK_RECORD__QUANTITY)
                            .strategy(ValidationStrategies.integerPositive())
                            .build();
                })
                .observableFeatures(
                        RECHARGING_BAY_INITIAL_STOCK_RECORD__BATTERY,
                        RECHARGING_BAY_INITIAL_STOCK_RECORD__QUANTITY)
                .toolbar()
                .defaultAddElementAction(DatamodelFactory.eINSTANCE::createRechargingBayInitialStockRecord)
                .defaultRemoveElementAction()
                .end()
                .create();

    }
}
