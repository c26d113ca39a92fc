/*
 * Property editor part for the underground variant, built on the shared MineTwin property part,
 * that adjusts three things: which page classes exist, the default order of tabs, and which
 * data-binding service pages can look up. getPages takes the parent's page list, swaps several
 * shared pages for underground versions and adds pages for stopes, ore passes, cross-dock points,
 * underground equipment and tasks. configureInternal runs the parent setup first and then installs
 * tab priorities and a tab-name override for OrePass and EquipmentType objects.
 * registerDataBindings puts one UndergroundDataBindings object into the property context under two
 * service types.
 */
package com.quanotec.minetwin.underground.application.newproperty;

import com.quanotec.desktop.ui.editor.Page;
import com.quanotec.desktop.ui.editor.PropertyContext;
import com.quanotec.desktop.ui.editor.common.IPropertyConfiguration;
import com.quanotec.minetwin.application.newproperty.MineTwinPropertyPart;
import com.quanotec.minetwin.application.newproperty.pages.FailureSetsPage;
import com.quanotec.minetwin.application.newproperty.pages.MaintenanceSetsPage;
import com.quanotec.minetwin.application.newproperty.pages.MaterialMixPage;
import com.quanotec.minetwin.application.newproperty.pages.OffschedulePeriodSetsPage;
import com.quanotec.minetwin.application.newproperty.pages.OreFlowConnectorPage;
import com.quanotec.minetwin.application.newproperty.pages.equipments.EquipmentUnitMaintenanceRunsPage;
import com.quanotec.minetwin.application.newproperty.pages.equipments.EquipmentUnitPage;
import com.quanotec.minetwin.application.newproperty.pages.equipmenttypes.HaulerTypeRetardingPage;
import com.quanotec.minetwin.application.newproperty.pages.equipmenttypes.HaulerTypeRimpullPage;
import com.quanotec.minetwin.application.newproperty.pages.equipmenttypes.HaulerTypeSpeedPage;
import com.quanotec.minetwin.application.newproperty.pages.equipmenttypes.SpeedCalculationRulePage;
import com.quanotec.minetwin.application.utils.DataBindings;
import com.quanotec.minetwin.datamodel.EquipmentType;
import com.quanotec.minetwin.localization.MineTwinMessages;
import com.quanotec.minetwin.underground.application.newproperty.pages.ContinuousMinerPage;
import com.quanotec.minetwin.underground.application.newproperty.pages.ContinuousMinerTypePage;
import com.quanotec.minetwin.underground.application.newproperty.pages.CrossDockPointInboundRulesPage;
import com.quanotec.minetwin.underground.application.newproperty.pages.CrossDockPointInitialStockPage;
import com.quanotec.minetwin.underground.application.newproperty.pages.CrossDockPointOutboundRulesPage;
import com.quanotec.minetwin.underground.application.newproperty.pages.CrossDockPointPage;
import com.quanotec.minetwin.underground.application.newproperty.pages.ExcavationRulePage;
import com.quanotec.minetwin.underground.application.newproperty.pages.MobileFeederPage;
import com.quanotec.minetwin.underground.application.newproperty.pages.OrePassInboundRulesPage;
import com.quanotec.minetwin.underground.application.newproperty.pages.OrePassInitialStockPage;
import com.quanotec.minetwin.underground.application.newproperty.pages.OrePassOutboundRulesPage;
import com.quanotec.minetwin.underground.application.newproperty.pages.OrePassPage;
import com.quanotec.minetwin.underground.application.newproperty.pages.RoofBolterPage;
import com.quanotec.minetwin.underground.application.newproperty.pages.RoofBolterTypePage;
import com.quanotec.minetwin.underground.application.newproperty.pages.ScalerPage;
import com.quanotec.minetwin.underground.application.newproperty.pages.ScalerTypePage;
import com.quanotec.minetwin.underground.application.newproperty.pages.ShotcreteMachinePage;
import com.quanotec.minetwin.underground.application.newproperty.pages.ShotcreteMachineTypeCostPage;
import com.quanotec.minetwin.underground.application.newproperty.pages.ShotcreteMachineTypePage;
import com.quanotec.minetwin.underground.application.newproperty.pages.ShuttleCarPage;
import com.quanotec.minetwin.underground.application.newproperty.pages.ShuttleCarTypePage;
import com.quanotec.minetwin.underground.application.newproperty.pages.ShuttleCarTypeSpeedCalculationRulePage;
import com.quanotec.minetwin.underground.application.newproperty.pages.SkipHoistsPage;
import com.quanotec.minetwin.underground.application.newproperty.pages.StopeAdvancementTypePage;
import com.quanotec.minetwin.underground.application.newproperty.pages.StopeMaterialMixPage;
import com.quanotec.minetwin.underground.application.newproperty.pages.StopeOutboundRulesPage;
import com.quanotec.minetwin.underground.application.newproperty.pages.StopePage;
import com.quanotec.minetwin.underground.application.newproperty.pages.StopePlanRecordPage;
import com.quanotec.minetwin.underground.application.newproperty.pages.UndegroundEquipmentUnitPage;
import com.quanotec.minetwin.underground.application.newproperty.pages.UndegroundOreFlowConnectorPage;
import com.quanotec.minetwin.underground.application.newproperty.pages.UndergroundAdvancementTypeDelaysPage;
import com.quanotec.minetwin.underground.application.newproperty.pages.UndergroundDrillingMachinePage;
import com.quanotec.minetwin.underground.application.newproperty.pages.UndergroundDrillingMachineTypePage;
import com.quanotec.minetwin.underground.application.newproperty.pages.UndergroundEquipmentSchedulesPage;
import com.quanotec.minetwin.underground.application.newproperty.pages.UndergroundEquipmentUnitMaintenanceRunsPage;
import com.quanotec.minetwin.underground.application.newproperty.pages.UndergroundFailureSetsPage;
import com.quanotec.minetwin.underground.application.newproperty.pages.UndergroundHaulerTypeRetardingPage;
import com.quanotec.minetwin.underground.application.newproperty.pages.UndergroundHaulerTypeRimpullPage;
import com.quanotec.minetwin.underground.application.newproperty.pages.UndergroundHaulerTypeSpeedPage;
import com.quanotec.minetwin.underground.application.newproperty.pages.UndergroundMaintenanceSetsPage;
import com.quanotec.minetwin.underground.application.newproperty.pages.UndergroundOffschedulePeriodSetsPage;
import com.quanotec.minetwin.underground.application.newproperty.pages.UndergroundScenarioMainPage;
import com.quanotec.minetwin.underground.application.newproperty.pages.UndergroundScenarioSchedulingPage;
import com.quanotec.minetwin.underground.application.newproperty.pages.UndergroundShuttleTypeSpeedPage;
import com.quanotec.minetwin.underground.application.newproperty.pages.UndergroundSpeedCalculationRulePage;
import com.quanotec.minetwin.underground.application.newproperty.pages.tasks.ContinuousMiningTaskPage;
import com.quanotec.minetwin.underground.application.newproperty.pages.tasks.CrossDockingTaskPage;
import com.quanotec.minetwin.underground.application.newproperty.pages.tasks.HaulageTaskPage;
import com.quanotec.minetwin.underground.application.newproperty.pages.tasks.RoofboltingTaskPage;
import com.quanotec.minetwin.underground.application.newproperty.pages.tasks.ScalingTaskPage;
import com.quanotec.minetwin.underground.application.newproperty.pages.tasks.ShotcretingTaskPage;
import com.quanotec.minetwin.underground.application.newproperty.pages.tasks.ShuttlingTaskPage;
import com.quanotec.minetwin.underground.application.newproperty.pages.tasks.TrainTasksPage;
import com.quanotec.minetwin.underground.application.utils.UndergroundDataBindings;
import com.quanotec.minetwin.underground.datamodel.underground.OrePass;
import com.quanotec.minetwin.underground.localization.UndergroundMessages;

import java.util.List;

/**
 * Only hook methods of MineTwinPropertyPart are overridden here; when the parent calls them is
 * decided by the parent.
 */
public class UndergroundPropertyPart extends MineTwinPropertyPart {

	/**
	 * Builds the page list by editing the parent's list in place, mostly with a remove-then-add
	 * pattern that replaces a shared page with its underground counterpart so only one of the pair
	 * stays in the list.
	 */
	@Override
	protected List<Class<? extends Page<?>>> getPages() {
		// The returned list is changed directly, so the parent must hand back a modifiable list;
		// add or remove on an unmodifiable one throws UnsupportedOperationException.
		List<Class<? extends Page<?>>> list = super.getPages();
		list.add(UndergroundScenarioMainPage.class);
		list.add(UndergroundScenarioSchedulingPage.class);
		list.add(StopePage.class);
		list.add(StopeAdvancementTypePage.class);
		list.add(UndergroundAdvancementTypeDelaysPage.class);
		// List.remove(Object) compares Class objects with equals and drops only the first match.
		// If the parent never added MaterialMixPage, the call just returns false and the
		// underground page is still added.
		list.remove(MaterialMixPage.class);
		list.add(StopeMaterialMixPage.class);
		list.remove(SpeedCalculationRulePage.class);
		list.add(UndergroundSpeedCalculationRulePage.class);
		list.add(ShuttleCarTypeSpeedCalculationRulePage.class);
		list.remove(EquipmentUnitPage.class);
		list.add(UndegroundEquipmentUnitPage.class);
		list.remove(EquipmentUnitMaintenanceRunsPage.class);
		list.add(UndergroundEquipmentUnitMaintenanceRunsPage.class);
		// The shared connector page is dropped here with no replacement on this line. The
		// underground connector page is added further down. The tab override below tests for
		// UndegroundOreFlowConnectorPage.class.
		list.remove(OreFlowConnectorPage.class);
		list.add(OrePassInitialStockPage.class);
		list.add(CrossDockPointInitialStockPage.class);
		list.add(CrossDockPointInboundRulesPage.class);
		list.add(CrossDockPointOutboundRulesPage.class);
		list.add(OrePassInboundRulesPage.class);
		list.add(OrePassOutboundRulesPage.class);
		// This is the added counterpart of the connector page removed earlier, and the only
		// connector page class left in the list.
		list.add(UndegroundOreFlowConnectorPage.class);
		list.add(ShuttleCarTypePage.class);
		list.add(ContinuousMinerTypePage.class);
		list.add(UndergroundDrillingMachineTypePage.class);
		list.add(RoofBolterTypePage.class);
		list.add(ShotcreteMachineTypePage.class);
		list.add(ScalerTypePage.class);
		list.add(UndergroundDrillingMachinePage.class);
		list.add(ShuttleCarPage.class);
		list.add(RoofBolterPage.class);
		list.add(ShotcreteMachinePage.class);
		list.add(ScalerPage.class);
		list.add(ContinuousMinerPage.class);
		list.add(ExcavationRulePage.class);
		list.add(MobileFeederPage.class);
		list.add(OrePassPage.class);
		list.add(CrossDockPointPage.class);
		list.add(SkipHoistsPage.class);
		list.add(UndergroundEquipmentSchedulesPage.class);
		list.add(StopeOutboundRulesPage.class);
		list.add(ShotcreteMachineTypeCostPage.class);
		list.remove(MaintenanceSetsPage.class);
		list.add(UndergroundMaintenanceSetsPage.class);
		list.remove(FailureSetsPage.class);
		list.add(UndergroundFailureSetsPage.class);
		list.remove(OffschedulePeriodSetsPage.class);
		list.add(UndergroundOffschedulePeriodSetsPage.class);
		list.add(StopePlanRecordPage.class);

		// Task pages are appended with no shared page removed, so they add to whatever task pages
		// the parent list already holds.
		list.add(ShuttlingTaskPage.class);
		list.add(ScalingTaskPage.class);
		list.add(ShotcretingTaskPage.class);
		list.add(RoofboltingTaskPage.class);
		list.add(ContinuousMiningTaskPage.class);
		list.add(CrossDockingTaskPage.class);
		list.add(TrainTasksPage.class);
		list.add(HaulageTaskPage.class);

		// The three hauler-type curve pages follow the same swap, each shared page replaced by its
		// underground version.
		list.remove(HaulerTypeRimpullPage.class);
		list.add(UndergroundHaulerTypeRimpullPage.class);
		list.remove(HaulerTypeRetardingPage.class);
		list.add(UndergroundHaulerTypeRetardingPage.class);
		list.remove(HaulerTypeSpeedPage.class);
		list.add(UndergroundHaulerTypeSpeedPage.class);
		// Unlike the lines above, this shuttle-type speed page has no shared page taken out in
		// exchange.
		list.add(UndergroundShuttleTypeSpeedPage.class);

		return list;
	}

	/**
	 * super runs first so the parent's configuration is in place before the priority and override
	 * callbacks below are registered.
	 */
	@Override
	protected void configureInternal(PropertyContext context, IPropertyConfiguration propertyConfiguration) {
		super.configureInternal(context, propertyConfiguration);
		// The callback receives the edited object and a map from localized tab label to priority.
		// General is set to 0.0 for every object. For an OrePass the map gets General 0.0,
		// Connectors 1.0, Inbound rules 2.0, Material containment records 3.0 and Outbound rules
		// 4.0.
		propertyConfiguration.defaultTabPriority((obj, map) -> {
			map.put(MineTwinMessages.messages().TAB_GENERAL, 0.0);
			if (obj instanceof OrePass) {
				// This priority is keyed on the MineTwinMessages connectors label, while the
				// override further down names the OrePass connector tab with the
				// UndergroundMessages TAB_CONNECTORS label instead.
				map.put(MineTwinMessages.messages().TAB_CONNECTORS, 1.0);
				map.put(MineTwinMessages.messages().TAB_INBOUND_RULES, 2.0);
				map.put(MineTwinMessages.messages().TAB_MATERIAL_CONTAINMENT_RECORDS, 3.0);
				map.put(MineTwinMessages.messages().TAB_OUTBOUND_RULES, 4.0);
			}
			// The two checks are separate ifs rather than else-if, so an object matching both
			// types gets both sets of entries; their keys do not overlap.
			if (obj instanceof EquipmentType) {
				map.put(MineTwinMessages.messages().TAB_SPEED, 1.0);
				map.put(MineTwinMessages.messages().TAB_ACCELERATION, 2.0);
				map.put(MineTwinMessages.messages().TAB_RIMPULL, 3.0);
				map.put(MineTwinMessages.messages().RETARDING_CURVE, 4.0);
				map.put(MineTwinMessages.messages().TAB_ENERGY_CONSUMPTION, 5.0);
				// Cost is given 10.0, not the next value 6.0, leaving the range between 5.0 and
				// 10.0 free for other priorities.
				map.put(MineTwinMessages.messages().TAB_COST, 10.0);
			}

		});
		// The callback gets the object and a page class and returns a tab label. Only the pairing
		// of an OrePass with UndegroundOreFlowConnectorPage yields one; every other pair returns
		// null. An exact equals test is used, so a subclass of that page does not match.
		propertyConfiguration.ovverideTab((obj, cl) -> {
			if (obj instanceof OrePass && cl.equals(UndegroundOreFlowConnectorPage.class)) {
				return UndergroundMessages.messages().TAB_CONNECTORS;
			}
			return null;
		});
	}

	/**
	 * One UndergroundDataBindings object is registered under both the base DataBindings type and
	 * its own class, so pages that look up either type get the same object.
	 */
	@Override
	protected void registerDataBindings(PropertyContext context, IPropertyConfiguration propertyConfiguration) {
		// eventBroker is the field inherited from the parent part and is passed to the bindings
		// when they are constructed here.
		UndergroundDataBindings dataBindings = new UndergroundDataBindings(eventBroker);
		context.registerService(DataBindings.class, dataBindings);
		context.registerService(UndergroundDataBindings.class, dataBindings);
	}

}
