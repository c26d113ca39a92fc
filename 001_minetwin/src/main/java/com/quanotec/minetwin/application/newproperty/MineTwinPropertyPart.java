/*
 * Supplies the base PropertyPart with the page classes the property editor can show, and fills the
 * PropertyContext with the services those pages look up. Collaborators arrive by field injection
 * and are not used in this class except to be registered into the context in configureInternal.
 * Each configureInternal call also creates a new PagesUtil, PageSettings and DataBindings, so that
 * state belongs to one context. The same method sets editor-wide options: label widths, a default
 * tab priority and a rule that decides whether the part is visible for a given object.
 */
package com.quanotec.minetwin.application.newproperty;

import com.quanotec.desktop.binding.RedrawRestrictionManager;
import com.quanotec.desktop.ui.editor.Page;
import com.quanotec.desktop.ui.editor.PropertyContext;
import com.quanotec.desktop.ui.editor.PropertyPart;
import com.quanotec.desktop.ui.editor.common.IPropertyConfiguration;
import com.quanotec.desktop.ui.editor.common.LabelWidthPolicy;
import com.quanotec.minetwin.application.GeometryChangeManager;
import com.quanotec.minetwin.application.IDistanceManager;
import com.quanotec.minetwin.application.IValidationManagerCreator;
import com.quanotec.minetwin.application.newproperty.pages.BlastPeriodPage;
import com.quanotec.minetwin.application.newproperty.pages.ConveyorMaintenanceRunsPage;
import com.quanotec.minetwin.application.newproperty.pages.ConveyorMineArcsPage;
import com.quanotec.minetwin.application.newproperty.pages.ConveyorPage;
import com.quanotec.minetwin.application.newproperty.pages.ConveyorReversionRecordsPage;
import com.quanotec.minetwin.application.newproperty.pages.CrusherPage;
import com.quanotec.minetwin.application.newproperty.pages.FailureSetsPage;
import com.quanotec.minetwin.application.newproperty.pages.IdentifiedObjectPage;
import com.quanotec.minetwin.application.newproperty.pages.LabelPage;
import com.quanotec.minetwin.application.newproperty.pages.LayoutLayerPage;
import com.quanotec.minetwin.application.newproperty.pages.LayoutPolylineGeometryPage;
import com.quanotec.minetwin.application.newproperty.pages.LayoutPolylinePage;
import com.quanotec.minetwin.application.newproperty.pages.LocatableObjectPage;
import com.quanotec.minetwin.application.newproperty.pages.MaintenanceSetsPage;
import com.quanotec.minetwin.application.newproperty.pages.MaterialPage;
import com.quanotec.minetwin.application.newproperty.pages.MineArcMineSegmentsPage;
import com.quanotec.minetwin.application.newproperty.pages.MineArcPage;
import com.quanotec.minetwin.application.newproperty.pages.MineArcRestrictionsPage;
import com.quanotec.minetwin.application.newproperty.pages.MineArcStructurePage;
import com.quanotec.minetwin.application.newproperty.pages.MineAreaPage;
import com.quanotec.minetwin.application.newproperty.pages.MinePositionPage;
import com.quanotec.minetwin.application.newproperty.pages.MineSegmentMineArcsPage;
import com.quanotec.minetwin.application.newproperty.pages.MineSegmentPage;
import com.quanotec.minetwin.application.newproperty.pages.MiningFrontPrerequisitesPage;
import com.quanotec.minetwin.application.newproperty.pages.Object3DRecordPage;
import com.quanotec.minetwin.application.newproperty.pages.OffschedulePeriodSetsPage;
import com.quanotec.minetwin.application.newproperty.pages.OreFlowConnectorPage;
import com.quanotec.minetwin.application.newproperty.pages.OreTypePage;
import com.quanotec.minetwin.application.newproperty.pages.ProcessingPlantPage;
import com.quanotec.minetwin.application.newproperty.pages.RailVeyorAvailableRoutesPage;
import com.quanotec.minetwin.application.newproperty.pages.RailVeyorRoutePage;
import com.quanotec.minetwin.application.newproperty.pages.ScenarioAdvancedPage;
import com.quanotec.minetwin.application.newproperty.pages.ScenarioEnergyExpensesPage;
import com.quanotec.minetwin.application.newproperty.pages.ShiftPage;
import com.quanotec.minetwin.application.newproperty.pages.StoragePage;
import com.quanotec.minetwin.application.newproperty.pages.SurfaceRecordPage;
import com.quanotec.minetwin.application.newproperty.pages.TargetPlanRecordPage;
import com.quanotec.minetwin.application.newproperty.pages.TextLabelPage;
import com.quanotec.minetwin.application.newproperty.pages.TextLabelTextPage;
import com.quanotec.minetwin.application.newproperty.pages.UnavailabilityPage;
import com.quanotec.minetwin.application.newproperty.pages.ZoneMineArcsPage;
import com.quanotec.minetwin.application.newproperty.pages.ZonePage;
import com.quanotec.minetwin.application.newproperty.pages.energy.EnergySourceTypePage;
import com.quanotec.minetwin.application.newproperty.pages.energy.FixedBatteryPage;
import com.quanotec.minetwin.application.newproperty.pages.energy.FuelingStationPage;
import com.quanotec.minetwin.application.newproperty.pages.energy.RechargingBayInitialStockPage;
import com.quanotec.minetwin.application.newproperty.pages.energy.RechargingBayPage;
import com.quanotec.minetwin.application.newproperty.pages.energy.RechargingBaySuitableBatteriesPage;
import com.quanotec.minetwin.application.newproperty.pages.energy.RechargingStationPage;
import com.quanotec.minetwin.application.newproperty.pages.energy.RechargingStationSuitableBatteriesPage;
import com.quanotec.minetwin.application.newproperty.pages.energy.SwappableBatteryPage;
import com.quanotec.minetwin.application.newproperty.pages.equipments.ChargerPage;
import com.quanotec.minetwin.application.newproperty.pages.equipments.CommissioningPage;
import com.quanotec.minetwin.application.newproperty.pages.equipments.DrillingMachinePage;
import com.quanotec.minetwin.application.newproperty.pages.equipments.EquipmentUnitMaintenanceRunsPage;
import com.quanotec.minetwin.application.newproperty.pages.equipments.EquipmentUnitPage;
import com.quanotec.minetwin.application.newproperty.pages.equipments.LoaderPage;
import com.quanotec.minetwin.application.newproperty.pages.equipments.RailVeyorPage;
import com.quanotec.minetwin.application.newproperty.pages.equipments.TrainPage;
import com.quanotec.minetwin.application.newproperty.pages.equipments.TruckPage;
import com.quanotec.minetwin.application.newproperty.pages.equipmenttypes.AccelerationPage;
import com.quanotec.minetwin.application.newproperty.pages.equipmenttypes.ChargerTypePage;
import com.quanotec.minetwin.application.newproperty.pages.equipmenttypes.DrillingMachineTypePage;
import com.quanotec.minetwin.application.newproperty.pages.equipmenttypes.EquipmentTypeCostPage;
import com.quanotec.minetwin.application.newproperty.pages.equipmenttypes.EquipmentTypePage;
import com.quanotec.minetwin.application.newproperty.pages.equipmenttypes.HaulerTypeRetardingPage;
import com.quanotec.minetwin.application.newproperty.pages.equipmenttypes.HaulerTypeRimpullPage;
import com.quanotec.minetwin.application.newproperty.pages.equipmenttypes.HaulerTypeSpeedPage;
import com.quanotec.minetwin.application.newproperty.pages.equipmenttypes.LoaderTypePage;
import com.quanotec.minetwin.application.newproperty.pages.equipmenttypes.SpeedCalculationRulePage;
import com.quanotec.minetwin.application.newproperty.pages.equipmenttypes.TruckTypePage;
import com.quanotec.minetwin.application.newproperty.pages.tasks.ChargingTaskPage;
import com.quanotec.minetwin.application.newproperty.pages.tasks.DrillingTaskPage;
import com.quanotec.minetwin.application.newproperty.pages.tasks.LoadOutTaskPage;
import com.quanotec.minetwin.application.parts.tree.TreeElementType;
import com.quanotec.minetwin.application.utils.DataBindings;
import com.quanotec.minetwin.application.utils.IAppData;
import com.quanotec.minetwin.application.utils.IDataSource;
import com.quanotec.minetwin.application.utils.IOreFlowConnectionRulesCreator;
import com.quanotec.minetwin.application.validation.ValidationManager;
import com.quanotec.minetwin.localization.MineTwinMessages;

import jakarta.inject.Inject;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.e4.ui.model.application.ui.basic.MWindow;

public class MineTwinPropertyPart extends PropertyPart {

	/**
	 * Each injected field below is read only in configureInternal, where it is registered into the
	 * PropertyContext under its interface or class key. A field left null by injection would be
	 * registered as null.
	 */
	@Inject
	private IAppData appData;
	@Inject
	private MWindow mWindow;
	@Inject
	private IOreFlowConnectionRulesCreator oreFlowConnectionRulesCreator;
	@Inject
	private IValidationManagerCreator<ValidationManager> validationManagerCreator;
	@Inject
	private RedrawRestrictionManager redrawRestrictionManager;
	@Inject
	private IDistanceManager distanceManager;
	@Inject
	private IDataSource dataSource;
	/**
	 * Named massChangeManager but typed and registered as GeometryChangeManager, so pages find it
	 * under GeometryChangeManager.class and not by this field name.
	 */
	@Inject
	private GeometryChangeManager massChangeManager;

	/**
	 * Lists page classes only; no page is constructed here. The entries are grouped by the kind of
	 * model object they edit, and related pages such as a conveyor's arcs, reversion records and
	 * maintenance runs sit next to each other.
	 */
	@Override
	protected List<Class<? extends Page<?>>> getPages() {
		// A new list is built on every call, so a caller that modifies the returned list does not
		// change what later calls return.
		List<Class<? extends Page<?>>> list = new ArrayList<Class<? extends Page<?>>>();
		list.add(IdentifiedObjectPage.class);
		list.add(OreTypePage.class);
		list.add(LocatableObjectPage.class);

		list.add(ScenarioAdvancedPage.class);
		list.add(ScenarioEnergyExpensesPage.class);

		list.add(LayoutLayerPage.class);

		list.add(LayoutPolylinePage.class);
		list.add(LayoutPolylineGeometryPage.class);

		list.add(MineArcPage.class);
		list.add(MineArcStructurePage.class);
		list.add(MineArcMineSegmentsPage.class);
		list.add(MineArcRestrictionsPage.class);
		
		list.add(ShiftPage.class);
		
		list.add(BlastPeriodPage.class);

		list.add(MaintenanceSetsPage.class);
		
		list.add(FailureSetsPage.class);
		
		list.add(OffschedulePeriodSetsPage.class);
		
		list.add(ZonePage.class);
		list.add(ZoneMineArcsPage.class);

		list.add(MineAreaPage.class);

		list.add(MineSegmentPage.class);
		list.add(MineSegmentMineArcsPage.class);
		
		list.add(FuelingStationPage.class);
		
		list.add(RechargingStationPage.class);
		list.add(RechargingStationSuitableBatteriesPage.class);
		
		list.add(RechargingBayPage.class);
		list.add(RechargingBaySuitableBatteriesPage.class);
		list.add(RechargingBayInitialStockPage.class);
		
		list.add(SwappableBatteryPage.class);
		
		list.add(FixedBatteryPage.class);
		
		list.add(TextLabelPage.class);
		list.add(TextLabelTextPage.class);

		list.add(MaterialPage.class);
		
		list.add(StoragePage.class);
		
		list.add(CrusherPage.class);
		
		list.add(ProcessingPlantPage.class);
		
		list.add(UnavailabilityPage.class);
		
		list.add(MiningFrontPrerequisitesPage.class);
		
		list.add(ConveyorPage.class);
		list.add(ConveyorMineArcsPage.class);
		list.add(ConveyorReversionRecordsPage.class);
		list.add(ConveyorMaintenanceRunsPage.class);
		
		// Equipment type pages and hauler-type physics pages (speed, acceleration, rimpull,
		// retarding) come before the pages for individual equipment units further down.
		list.add(EquipmentTypePage.class);
		list.add(EquipmentTypeCostPage.class);
		
		list.add(HaulerTypeSpeedPage.class);
		list.add(AccelerationPage.class);
		list.add(HaulerTypeRimpullPage.class);
		list.add(HaulerTypeRetardingPage.class);
		
		list.add(EnergySourceTypePage.class);
		
		list.add(SpeedCalculationRulePage.class);
		
		list.add(LoaderTypePage.class);
		
		list.add(ChargerTypePage.class);
		
		list.add(DrillingMachineTypePage.class);
		
		list.add(EquipmentUnitPage.class);
		
		list.add(ChargerPage.class);
		
		list.add(DrillingMachinePage.class);
		
		list.add(LoaderPage.class);
		
		list.add(CommissioningPage.class);
		
		list.add(TruckPage.class);
		list.add(TrainPage.class);
		list.add(RailVeyorPage.class);
		list.add(RailVeyorRoutePage.class);

		list.add(SurfaceRecordPage.class);
		list.add(Object3DRecordPage.class);	
		
		list.add(TruckTypePage.class);
		
		list.add(OreFlowConnectorPage.class);
		
		list.add(EquipmentUnitMaintenanceRunsPage.class);
		
		list.add(MinePositionPage.class);
		list.add(RailVeyorAvailableRoutesPage.class);
		
		list.add(LabelPage.class);
		
		list.add(TargetPlanRecordPage.class);
		
		list.add(ChargingTaskPage.class);
		list.add(DrillingTaskPage.class);
		list.add(LoadOutTaskPage.class);
		// Each page class is added exactly once.
		return list;
	}

	/**
	 * Runs with the context and configuration handed in by the base class. All registrations
	 * happen before the configuration options are set, and each service is keyed by a class, so a
	 * page asks for IDataSource.class rather than for a concrete type.
	 */
	@Override
	protected void configureInternal(PropertyContext context, IPropertyConfiguration propertyConfiguration) {
		context.registerService(IAppData.class, appData);
		context.registerService(MWindow.class, mWindow);
		context.registerService(IDistanceManager.class, distanceManager);
		
		// Both helpers are created here rather than injected, so every context gets its own
		// PagesUtil formatter and handler factory and its own PageSettings flag, which starts with
		// the variation study button visible.
		context.registerService(PagesUtil.class, new PagesUtil());
		context.registerService(PageSettings.class, new PageSettings());
		
		context.registerService(RedrawRestrictionManager.class, redrawRestrictionManager);
		context.registerService(IValidationManagerCreator.class, validationManagerCreator);
		context.registerService(IDataSource.class, dataSource);
		context.registerService(GeometryChangeManager.class, massChangeManager);
	
		
		// Delegates to the overridable hook below, so a subclass can register a different
		// DataBindings without reimplementing the rest of this method.
		registerDataBindings(context, propertyConfiguration);

		context.registerService(IOreFlowConnectionRulesCreator.class, oreFlowConnectionRulesCreator);

		// Label widths are sized page by page rather than using one width for the whole editor.
		propertyConfiguration.labelWidthPolicy(LabelWidthPolicy.DYNAMIC_BY_PAGE);
		// Ignores the tree part it is given and always records the general tab, under its
		// localized name, with a goodness of 0.0 through the supplied consumer.
		propertyConfiguration
				.defaultTabPriority((treePart, goodnessConsumer) -> goodnessConsumer.put(MineTwinMessages.messages().TAB_GENERAL, 0.0));
		// Decides visibility per selected object. A TreeElementType is shown only when
		// isPropertyExists returns true. Any other object, including null because instanceof is
		// false for null, falls through to true.
		propertyConfiguration.visiblePart(object -> {
			if(object instanceof TreeElementType) {
				TreeElementType teObject = (TreeElementType)object;
				return teObject.isPropertyExists();
			}
			return true;
		});
	}

	/**
	 * Registers a DataBindings built on the eventBroker inherited from PropertyPart. It is called
	 * from configureInternal between the other registrations and replaces nothing else in the
	 * context.
	 */
	protected void registerDataBindings(PropertyContext context, IPropertyConfiguration propertyConfiguration) {
		DataBindings dataBindings = new DataBindings(eventBroker);
		context.registerService(DataBindings.class, dataBindings);
	}

}
