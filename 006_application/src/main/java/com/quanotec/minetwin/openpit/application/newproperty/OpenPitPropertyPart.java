/*
 * Configures the property editor for open-pit models by extending the generic MineTwin property
 * part. getPages takes the inherited page list and edits it in place: it appends open-pit pages
 * and swaps several generic pages for open-pit versions. configureInternal keeps the inherited
 * setup, then installs a rule that ranks the tabs of dump areas and equipment types.
 * registerDataBindings puts one OpenPitDataBindings instance into the context under two service
 * types.
 */
package com.quanotec.minetwin.openpit.application.newproperty;

import com.quanotec.desktop.ui.editor.Page;
import com.quanotec.desktop.ui.editor.PropertyContext;
import com.quanotec.desktop.ui.editor.common.IPropertyConfiguration;
import com.quanotec.minetwin.application.newproperty.MineTwinPropertyPart;
import com.quanotec.minetwin.application.newproperty.pages.FailureSetsPage;
import com.quanotec.minetwin.application.newproperty.pages.MaintenanceSetsPage;
import com.quanotec.minetwin.application.newproperty.pages.MineArcPage;
import com.quanotec.minetwin.application.newproperty.pages.OffschedulePeriodSetsPage;
import com.quanotec.minetwin.application.newproperty.pages.OreFlowConnectorPage;
import com.quanotec.minetwin.application.newproperty.pages.OutboundRulesPage;
import com.quanotec.minetwin.application.newproperty.pages.ScenarioMapPage;
import com.quanotec.minetwin.application.utils.DataBindings;
import com.quanotec.minetwin.datamodel.EquipmentType;
import com.quanotec.minetwin.localization.MineTwinMessages;
import com.quanotec.minetwin.openpit.application.newproperty.pages.BlockAdvancementTypePage;
import com.quanotec.minetwin.openpit.application.newproperty.pages.BlockMaterialMixPage;
import com.quanotec.minetwin.openpit.application.newproperty.pages.BlockOutboundRulesPage;
import com.quanotec.minetwin.openpit.application.newproperty.pages.BlockPage;
import com.quanotec.minetwin.openpit.application.newproperty.pages.BlockPlanRecordPage;
import com.quanotec.minetwin.openpit.application.newproperty.pages.DozerPage;
import com.quanotec.minetwin.openpit.application.newproperty.pages.DozerTypePage;
import com.quanotec.minetwin.openpit.application.newproperty.pages.DumpAreaInboundRulesPage;
import com.quanotec.minetwin.openpit.application.newproperty.pages.DumpAreaInitialStockPage;
import com.quanotec.minetwin.openpit.application.newproperty.pages.DumpAreaOutboundRulesPage;
import com.quanotec.minetwin.openpit.application.newproperty.pages.DumpAreaPage;
import com.quanotec.minetwin.openpit.application.newproperty.pages.ExcavatorPage;
import com.quanotec.minetwin.openpit.application.newproperty.pages.ExcavatorRestrictionsPage;
import com.quanotec.minetwin.openpit.application.newproperty.pages.ExcavatorTypePage;
import com.quanotec.minetwin.openpit.application.newproperty.pages.OpenPitEquipmentSchedulesPage;
import com.quanotec.minetwin.openpit.application.newproperty.pages.OpenPitOreFlowConnectorPage;
import com.quanotec.minetwin.openpit.application.newproperty.pages.OpenPitScenarioSchedulingPage;
import com.quanotec.minetwin.openpit.application.newproperty.pages.OpenpitAdvancementTypeDelaysPage;
import com.quanotec.minetwin.openpit.application.newproperty.pages.OpenpitFailureSetsPage;
import com.quanotec.minetwin.openpit.application.newproperty.pages.OpenpitMaintenanceSetsPage;
import com.quanotec.minetwin.openpit.application.newproperty.pages.OpenpitMineArcPage;
import com.quanotec.minetwin.openpit.application.newproperty.pages.OpenpitOffschedulePeriodSetsPage;
import com.quanotec.minetwin.openpit.application.newproperty.pages.OpenpitScenarioMainPage;
import com.quanotec.minetwin.openpit.application.newproperty.pages.tasks.DozingTaskPage;
import com.quanotec.minetwin.openpit.application.newproperty.pages.tasks.ExcavatorRelocationTaskPage;
import com.quanotec.minetwin.openpit.application.newproperty.pages.tasks.HaulageTaskPage;
import com.quanotec.minetwin.openpit.application.newproperty.pages.tasks.LevelingDozingTaskPage;
import com.quanotec.minetwin.openpit.application.newproperty.pages.tasks.TrainRunTaskPage;
import com.quanotec.minetwin.openpit.application.utils.OpenPitDataBindings;
import com.quanotec.minetwin.openpit.datamodel.openpit.DumpArea;

import java.util.List;

/**
 * Only overrides hooks of MineTwinPropertyPart. It holds no fields of its own and reads
 * eventBroker from the superclass.
 */
public class OpenPitPropertyPart extends MineTwinPropertyPart {

    @Override
    protected List<Class<? extends Page<?>>> getPages() {
        // Starts from the superclass list and mutates it, so that list must be modifiable. An
        // unmodifiable list would make the first add throw UnsupportedOperationException. Each add
        // appends, so these pages follow the inherited ones in the order written here.
        List<Class<? extends Page<?>>> list = super.getPages();

        list.add(ScenarioMapPage.class);
        list.add(OpenpitScenarioMainPage.class);
        list.add(OpenPitScenarioSchedulingPage.class);
        list.add(BlockPage.class);
        list.add(BlockAdvancementTypePage.class);
        list.add(OpenpitAdvancementTypeDelaysPage.class);
        list.add(DumpAreaPage.class);
        list.add(DozerTypePage.class);
        list.add(ExcavatorTypePage.class);
        list.add(ExcavatorPage.class);
        list.add(DozerPage.class);
        list.add(ExcavatorRestrictionsPage.class);
        list.add(OpenPitEquipmentSchedulesPage.class);
        list.add(DumpAreaOutboundRulesPage.class);
        list.add(DumpAreaInitialStockPage.class);
        list.add(BlockMaterialMixPage.class);
        // A remove followed by an add swaps a generic page for its open-pit version.
        // List.remove(Object) drops only the first equal entry and does nothing if the class is
        // absent, so the open-pit page is still added when the generic one was never listed.
        list.remove(OreFlowConnectorPage.class);
        list.add(OpenPitOreFlowConnectorPage.class);
        list.add(DumpAreaInboundRulesPage.class);

        // OutboundRulesPage is removed without a one-to-one replacement. The list keeps
        // DumpAreaOutboundRulesPage and BlockOutboundRulesPage, which are added in this method.
        list.remove(OutboundRulesPage.class);

        list.remove(MineArcPage.class);
        list.add(OpenpitMineArcPage.class);
        list.add(BlockOutboundRulesPage.class);

        list.remove(MaintenanceSetsPage.class);
        list.add(OpenpitMaintenanceSetsPage.class);

        list.remove(FailureSetsPage.class);
        list.add(OpenpitFailureSetsPage.class);

        list.remove(OffschedulePeriodSetsPage.class);
        list.add(OpenpitOffschedulePeriodSetsPage.class);

        list.add(BlockPlanRecordPage.class);

        list.add(DozingTaskPage.class);
        list.add(LevelingDozingTaskPage.class);
        list.add(ExcavatorRelocationTaskPage.class);
        list.add(TrainRunTaskPage.class);
        list.add(HaulageTaskPage.class);

        return list;
    }

    @Override
    protected void configureInternal(PropertyContext context, IPropertyConfiguration propertyConfiguration) {
        // The inherited configuration runs first, and the tab-priority rule is installed after it.
        super.configureInternal(context, propertyConfiguration);

        // The callback gets the edited object and a map to fill from tab label to priority value.
        // Every object gets General at 0.0. A DumpArea also gets inbound rules 1.0, material
        // containment records 2.0 and outbound rules 3.0. An EquipmentType gets speed through
        // energy consumption at 1.0 to 5.0, and cost at 10.0. The two checks are separate ifs, so
        // an object matching both types would receive both sets.
        propertyConfiguration.defaultTabPriority((obj, map) -> {
            map.put(MineTwinMessages.messages().TAB_GENERAL, 0.0);
            if (obj instanceof DumpArea) {
                map.put(MineTwinMessages.messages().TAB_INBOUND_RULES, 1.0);
                map.put(MineTwinMessages.messages().TAB_MATERIAL_CONTAINMENT_RECORDS, 2.0);
                map.put(MineTwinMessages.messages().TAB_OUTBOUND_RULES, 3.0);
            }
            if (obj instanceof EquipmentType) {
                map.put(MineTwinMessages.messages().TAB_SPEED, 1.0);
                map.put(MineTwinMessages.messages().TAB_ACCELERATION, 2.0);
                map.put(MineTwinMessages.messages().TAB_RIMPULL, 3.0);
                map.put(MineTwinMessages.messages().RETARDING_CURVE, 4.0);
                map.put(MineTwinMessages.messages().TAB_ENERGY_CONSUMPTION, 5.0);
                map.put(MineTwinMessages.messages().TAB_COST, 10.0);
            }
        });
    }

    /**
     * Creates one bindings object on the inherited eventBroker and registers that same instance
     * under both DataBindings and OpenPitDataBindings. Code asking for either type therefore gets
     * the shared object.
     */
    protected void registerDataBindings(PropertyContext context, IPropertyConfiguration propertyConfiguration) {
        OpenPitDataBindings dataBindings = new OpenPitDataBindings(eventBroker);
        context.registerService(DataBindings.class, dataBindings);
        context.registerService(OpenPitDataBindings.class, dataBindings);
    }

}
