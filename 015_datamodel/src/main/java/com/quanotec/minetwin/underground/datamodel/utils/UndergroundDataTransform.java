/*
 * Sets up one shared mapping that imports an underground scenario model from Excel sheets and
 * exposes it as a static field. The builder chain names the root class and adds a time-series
 * package. It leaves out one feature, gives short sheet names to features and classes whose
 * default names are long, and attaches handlers keyed by sheet name that run after the main data
 * is loaded. Each handler receives a lookup context, the row index and the row as a map from
 * column name to cell text. It resolves objects by identifier and fills in links, tasks and
 * converted values that the plain column mapping does not set, often through helpers inherited
 * from DataTransform.
 */
package com.quanotec.minetwin.underground.datamodel.utils;

import com.quanotec.emf.excel.EMFExcelTransform;
import com.quanotec.emf.excel.EMFSetting;
import com.quanotec.emf.excel.EMFSetting.CustomTableHandlerOrder;
import com.quanotec.minetwin.datamodel.BlockModelRecord;
import com.quanotec.minetwin.datamodel.DatamodelFactory;
import com.quanotec.minetwin.datamodel.DatamodelPackage;
import com.quanotec.minetwin.datamodel.LoadOutTask;
import com.quanotec.minetwin.datamodel.Loader;
import com.quanotec.minetwin.datamodel.MineArc;
import com.quanotec.minetwin.datamodel.MineNode;
import com.quanotec.minetwin.datamodel.OreFlowNode;
import com.quanotec.minetwin.datamodel.RailVeyorRoute;
import com.quanotec.minetwin.datamodel.Scenario;
import com.quanotec.minetwin.datamodel.SurfaceRecord;
import com.quanotec.minetwin.datamodel.TransportationSource;
import com.quanotec.minetwin.datamodel.util.DataTransform;
import com.quanotec.minetwin.datamodel.utils.LayoutLayerSurfaceRecordMigration;
import com.quanotec.minetwin.datamodel.utils.LayoutLayerTextLabelMigration;
import com.quanotec.minetwin.underground.datamodel.underground.CrossDockPoint;
import com.quanotec.minetwin.underground.datamodel.underground.ExcavationRule;
import com.quanotec.minetwin.underground.datamodel.underground.OrePass;
import com.quanotec.minetwin.underground.datamodel.underground.UndergroundPackage;
import com.quanotec.minetwin.underground.datamodel.underground.UndergroundScenario;
import com.quanotec.timeseriesdatamodel.TimeseriesdatamodelPackage;

import java.time.LocalDateTime;
import java.util.HashMap;
import java.util.Map;

import org.apache.poi.ss.usermodel.DateUtil;

/**
 * Holds no instance state; its only member is the static transform configuration, and helpers such
 * as parseBoolean, parseDouble, convertMaterialMix and convertPercentageValue are inherited from
 * DataTransform.
 */
public class UndergroundDataTransform extends DataTransform {

	/**
	 * Built once when the class is loaded and shared by every caller through the public static
	 * field. All handlers use AFTER_LOADING_MAIN_DATA, so they can resolve other rows' objects by
	 * identifier through the context. Several sheet names, among them LoaderType,
	 * UndergroundTruckType, ShuttleCarType, CrossDockPoint, OrePass, Truck, Train and Charger, are
	 * registered more than once, each registration doing a separate job on the same rows. A new
	 * conversion for a sheet can therefore be added as one more handler rather than merged into an
	 * existing one.
	 */
	public static EMFExcelTransform<UndergroundScenario> transform = new EMFExcelTransform<UndergroundScenario>(UndergroundPackage.eINSTANCE.getUndergroundScenario())
			.addPackage(TimeseriesdatamodelPackage.eINSTANCE)
			.addIgnoredStructuralFeature(DatamodelPackage.Literals.MINE_ARC__MINE_SEGMENTS)
			.setCustomSheetName(DatamodelPackage.Literals.MINE_ARC__BENDPOINTS, "Bendpoint")
			.setCustomSheetName(UndergroundPackage.Literals.COMPOSITE_CLEANING_ADVANCEMENT_TYPE, "CompositeCleaningAT")
			.setCustomSheetName(DatamodelPackage.Literals.RECHARGING_STATION__ALLOWED_BATTERIES, "RechargingStation_batteries")
			.setCustomSheetName(DatamodelPackage.Literals.RECHARGING_BAY__INITIAL_STOCK_RECORDS, "RechargingBay_stock")
			.setCustomSheetName(DatamodelPackage.Literals.RECHARGING_BAY_INITIAL_STOCK_RECORD, "RechargingBayInitialStock")
			.setCustomSheetName(UndergroundPackage.Literals.UNDERGROUND_TARGET_SCHEDULING_POLICY, "UGTargetSchedulingPolicy")
			.setCustomSheetName(UndergroundPackage.Literals.UNDERGROUND_STOPES_SCHEDULING_POLICY, "UGStopesSchedulingPolicy")
			.setCustomSheetName(UndergroundPackage.Literals.UNDERGROUND_TASKS_SCHEDULING_POLICY, "UGTasksSchedulingPolicy")
			.setCustomSheetName(UndergroundPackage.Literals.HAULAGE_TASK__ALTERNATIVE_DESTINATIONS, "HaulageTask_altDests")
			.setCustomSheetName(DatamodelPackage.Literals.TRANSPORTATION_SOURCE__ALLOWED_DESTINATIONS, "AllowedDestinations")
			.setCustomSheetName(DatamodelPackage.Literals.MINE_ARC__PROHIBITED_EQUIPMENT_TYPES, "MineArc_prohibitions")
			.setCustomSheetName(DatamodelPackage.Literals.TRANSPORTATION_DESTINATION__ALLOWED_ORE_TYPES, "AllowedOreTypes")
			.addCustomTableHandler("UndergroundScenario", CustomTableHandlerOrder.AFTER_LOADING_MAIN_DATA, (c, idx, h) -> {
				// Support for 'useFueling' property of UG scenario
				if (h.containsKey("useFueling"))
					((Scenario) c.getObject(DatamodelPackage.Literals.SCENARIO, h.get("identifier")))
							.setSimulateEnergyReplenishment(parseBoolean("UndergroundScenario", c, idx, h, "useFueling"));
			}).addCustomTableHandler("MaterialContainmentRecord", CustomTableHandlerOrder.AFTER_LOADING_MAIN_DATA,
					(c, idx, h) -> convertMaterialMix("MaterialContainmentRecord", c, idx, h, "miningFront",
							UndergroundPackage.Literals.STOPE, DatamodelPackage.Literals.MATERIAL))
			.addCustomTableHandler("OrePassMaterialMixRecord", CustomTableHandlerOrder.AFTER_LOADING_MAIN_DATA,
					(c, idx, h) -> convertMaterialMix("OrePassMaterialMixRecord", c, idx, h, "orePass",
							UndergroundPackage.Literals.ORE_PASS, DatamodelPackage.Literals.MATERIAL))
			.addCustomTableHandler("CDPMaterialMixRecords", CustomTableHandlerOrder.AFTER_LOADING_MAIN_DATA,
					(c, idx, h) -> convertMaterialMix("CDPMaterialMixRecords", c, idx, h, "crossDockPoint",
							UndergroundPackage.Literals.CROSS_DOCK_POINT, DatamodelPackage.Literals.MATERIAL))
			.addCustomTableHandler("SectionMaterialMixRecord", CustomTableHandlerOrder.AFTER_LOADING_MAIN_DATA,
					(c, idx, h) -> convertMaterialMix("SectionMaterialMixRecord", c, idx, h, "section",
							UndergroundPackage.Literals.SECTION, DatamodelPackage.Literals.MATERIAL))
			.setValuesConverter("TextLabel", (map) -> {
				// Use the 'name' column as text when there is no 'text' column
				if (!map.containsKey("text") && map.containsKey("name")) {
					// The row is copied into a new HashMap so the added 'text' entry does not
					// change the map that was passed in; for example a row holding only name
					// "Shaft A" comes back with both name and text set to "Shaft A".
					Map<String, String> modifiedMap = new HashMap<String, String>(map);
					modifiedMap.put("text", map.get("name"));
					return modifiedMap;
				}
				// A row that already has a 'text' column is returned unchanged, even when that
				// cell is empty, and so is a row with neither a 'text' nor a 'name' column.
				return map;
			}).addCustomTableHandler("OrePass_allowedOreTypes", CustomTableHandlerOrder.AFTER_LOADING_MAIN_DATA, (c, idx,
					h) -> convertAllowedOreTypes("OrePass_allowedOreTypes", c, idx, h, "OrePass",
							UndergroundPackage.Literals.ORE_PASS, DatamodelPackage.Literals.ORE_TYPE))
			.addCustomTableHandler("CrossDockPoint_allowedOreTypes", CustomTableHandlerOrder.AFTER_LOADING_MAIN_DATA,
					(c, idx, h) -> convertAllowedOreTypes("CrossDockPoint_allowedOreTypes", c, idx, h, "CrossDockPoint",
							UndergroundPackage.Literals.CROSS_DOCK_POINT, DatamodelPackage.Literals.ORE_TYPE))
			.addCustomTableHandler("MobileFeeder_allowedOreTypes", CustomTableHandlerOrder.AFTER_LOADING_MAIN_DATA,
					(c, idx, h) -> convertAllowedOreTypes("MobileFeeder_allowedOreTypes", c, idx, h, "MobileFeeder",
							UndergroundPackage.Literals.MOBILE_FEEDER, DatamodelPackage.Literals.ORE_TYPE))
			.addCustomTableHandler("Truck", CustomTableHandlerOrder.AFTER_LOADING_MAIN_DATA,
					(c, idx, h) -> convertMineArea("Truck", c, idx, h, DatamodelPackage.Literals.TRUCK,
							DatamodelPackage.Literals.EQUIPMENT_UNIT__MINE_AREAS,
							DatamodelPackage.Literals.MINE_AREA))
			.addCustomTableHandler("DrillingMachine", CustomTableHandlerOrder.AFTER_LOADING_MAIN_DATA,
					(c, idx, h) -> convertMineArea("DrillingMachine", c, idx, h,
							DatamodelPackage.Literals.DRILLING_MACHINE,
							DatamodelPackage.Literals.EQUIPMENT_UNIT__MINE_AREAS,
							DatamodelPackage.Literals.MINE_AREA))
			.addCustomTableHandler("Charger", CustomTableHandlerOrder.AFTER_LOADING_MAIN_DATA,
					(c, idx, h) -> convertMineArea("Charger", c, idx, h,
							DatamodelPackage.Literals.CHARGER,
							DatamodelPackage.Literals.EQUIPMENT_UNIT__MINE_AREAS,
							DatamodelPackage.Literals.MINE_AREA))
			.addCustomTableHandler("Loader", CustomTableHandlerOrder.AFTER_LOADING_MAIN_DATA,
					(c, idx, h) -> convertMineArea("Loader", c, idx, h,
							DatamodelPackage.Literals.LOADER,
							DatamodelPackage.Literals.EQUIPMENT_UNIT__MINE_AREAS,
							DatamodelPackage.Literals.MINE_AREA))
			.addCustomTableHandler("Train", CustomTableHandlerOrder.AFTER_LOADING_MAIN_DATA,
					(c, idx, h) -> convertMineArea("Train", c, idx, h,
							DatamodelPackage.Literals.TRAIN,
							DatamodelPackage.Literals.EQUIPMENT_UNIT__MINE_AREAS,
							DatamodelPackage.Literals.MINE_AREA))
			.addCustomTableHandler("RoofBolter", CustomTableHandlerOrder.AFTER_LOADING_MAIN_DATA,
					(c, idx, h) -> convertMineArea("RoofBolter", c, idx, h,
							UndergroundPackage.Literals.ROOF_BOLTER,
							DatamodelPackage.Literals.EQUIPMENT_UNIT__MINE_AREAS,
							DatamodelPackage.Literals.MINE_AREA))
			.addCustomTableHandler("ContinuousMiner", CustomTableHandlerOrder.AFTER_LOADING_MAIN_DATA,
					(c, idx, h) -> convertMineArea("ContinuousMiner", c, idx, h,
							UndergroundPackage.Literals.CONTINUOUS_MINER,
							DatamodelPackage.Literals.EQUIPMENT_UNIT__MINE_AREAS,
							DatamodelPackage.Literals.MINE_AREA))
			.addCustomTableHandler("SkipHoist", CustomTableHandlerOrder.AFTER_LOADING_MAIN_DATA,
					(c, idx, h) -> convertMineArea("SkipHoist", c, idx, h,
							UndergroundPackage.Literals.SKIP_HOIST,
							DatamodelPackage.Literals.EQUIPMENT_UNIT__MINE_AREAS,
							DatamodelPackage.Literals.MINE_AREA))
			.addCustomTableHandler("ShuttleCar", CustomTableHandlerOrder.AFTER_LOADING_MAIN_DATA,
					(c, idx, h) -> convertMineArea("ShuttleCar", c, idx, h,
							UndergroundPackage.Literals.SHUTTLE_CAR,
							DatamodelPackage.Literals.EQUIPMENT_UNIT__MINE_AREAS,
							DatamodelPackage.Literals.MINE_AREA))
			.addCustomTableHandler("Scaler", CustomTableHandlerOrder.AFTER_LOADING_MAIN_DATA,
					(c, idx, h) -> convertMineArea("Scaler", c, idx, h,
							UndergroundPackage.Literals.SCALER,
							DatamodelPackage.Literals.EQUIPMENT_UNIT__MINE_AREAS,
							DatamodelPackage.Literals.MINE_AREA))
			.addCustomTableHandler("CrossDockPoint", CustomTableHandlerOrder.AFTER_LOADING_MAIN_DATA,
					(c, idx, h) -> convertMineArea("CrossDockPoint", c, idx, h,
							UndergroundPackage.Literals.CROSS_DOCK_POINT,
							UndergroundPackage.Literals.CROSS_DOCK_POINT__MINE_AREAS,
							DatamodelPackage.Literals.MINE_AREA))
			.addCustomTableHandler("OrePass", CustomTableHandlerOrder.AFTER_LOADING_MAIN_DATA, (c, idx, h) -> {
				// The outbound mine node column is optional for ore passes: when the lookup gives
				// null, the row adds no link and the ore pass keeps whatever outbound nodes it
				// already has.
				MineNode mineNode = (MineNode) c.getObject(DatamodelPackage.Literals.MINE_NODE,
						h.get("outboundMineNode"));
				// Only the ore pass's outbound list is changed; the mine node's inbound list is
				// not touched, unlike the FlowLink handler, which writes both ends of a link.
				if (mineNode != null)
					((OrePass) c.getObject(UndergroundPackage.Literals.ORE_PASS, h.get("identifier")))
							.getOutboundOreFlowNodes().add(mineNode);
			}).addCustomTableHandler("CrossDockPoint", CustomTableHandlerOrder.AFTER_LOADING_MAIN_DATA, (c, idx, h) -> {
				// The mine node named in the row becomes an inbound ore flow node of the cross
				// dock point; a null lookup skips the row, so a cross dock point without a mine
				// node stays unlinked.
				MineNode mineNode = (MineNode) c.getObject(DatamodelPackage.Literals.MINE_NODE, h.get("mineNode"));
				// Only the cross dock point side is written; the mine node's own outbound list is
				// left as it is.
				if (mineNode != null)
					((CrossDockPoint) c.getObject(UndergroundPackage.Literals.CROSS_DOCK_POINT, h.get("identifier")))
							.getInboundOreFlowNodes().add(mineNode);
			}).addCustomTableHandler("OrePass_inboundMineNodes", CustomTableHandlerOrder.AFTER_LOADING_MAIN_DATA,
					(c, idx, h) -> ((OrePass) c.getObject(UndergroundPackage.Literals.ORE_PASS, h.get("OrePass")))
							.getInboundOreFlowNodes()
							.add((MineNode) c.getObject(DatamodelPackage.Literals.MINE_NODE,
									h.get("inboundMineNodes"))))
			// Flow connector identifiers resolve to their owner object
			.addCustomTableHandler("PPlantInputFlowConnector", CustomTableHandlerOrder.AFTER_LOADING_MAIN_DATA,
					(c, idx, h) -> c.put(DatamodelPackage.Literals.PROCESSING_PLANT, h.get("identifier"), c
							.getObject(DatamodelPackage.Literals.PROCESSING_PLANT, h.get("owner"))))
			.addCustomTableHandler("PPlantOutputFlowConnector", CustomTableHandlerOrder.AFTER_LOADING_MAIN_DATA,
					(c, idx, h) -> c.put(DatamodelPackage.Literals.PROCESSING_PLANT, h.get("identifier"), c
							.getObject(DatamodelPackage.Literals.PROCESSING_PLANT, h.get("owner"))))
			.addCustomTableHandler("CrusherInputFlowConnector", CustomTableHandlerOrder.AFTER_LOADING_MAIN_DATA,
					(c, idx, h) -> c.put(DatamodelPackage.Literals.CRUSHER, h.get("identifier"),
							c.getObject(DatamodelPackage.Literals.CRUSHER, h.get("owner"))))
			.addCustomTableHandler("CrusherOutputFlowConnector", CustomTableHandlerOrder.AFTER_LOADING_MAIN_DATA,
					(c, idx, h) -> c.put(DatamodelPackage.Literals.CRUSHER, h.get("identifier"),
							c.getObject(DatamodelPackage.Literals.CRUSHER, h.get("owner"))))
			.addCustomTableHandler("StorageInputFlowConnector", CustomTableHandlerOrder.AFTER_LOADING_MAIN_DATA,
					(c, idx, h) -> c.put(DatamodelPackage.Literals.STORAGE, h.get("identifier"),
							c.getObject(DatamodelPackage.Literals.STORAGE, h.get("owner"))))
			.addCustomTableHandler("StorageOutputFlowConnector", CustomTableHandlerOrder.AFTER_LOADING_MAIN_DATA,
					(c, idx, h) -> c.put(DatamodelPackage.Literals.STORAGE, h.get("identifier"),
							c.getObject(DatamodelPackage.Literals.STORAGE, h.get("owner"))))
			.addCustomTableHandler("MineNodeInputFlowConnector", CustomTableHandlerOrder.AFTER_LOADING_MAIN_DATA,
					(c, idx, h) -> c.put(DatamodelPackage.Literals.MINE_NODE, h.get("identifier"),
							c.getObject(DatamodelPackage.Literals.MINE_NODE, h.get("owner"))))
			.addCustomTableHandler("MineNodeOutputFlowConnector", CustomTableHandlerOrder.AFTER_LOADING_MAIN_DATA,
					(c, idx, h) -> c.put(DatamodelPackage.Literals.MINE_NODE, h.get("identifier"),
							c.getObject(DatamodelPackage.Literals.MINE_NODE, h.get("owner"))))
			.addCustomTableHandler("OrePassInputFlowConnector", CustomTableHandlerOrder.AFTER_LOADING_MAIN_DATA,
					(c, idx, h) -> c.put(UndergroundPackage.Literals.ORE_PASS, h.get("identifier"),
							c.getObject(UndergroundPackage.Literals.ORE_PASS, h.get("owner"))))
			.addCustomTableHandler("OrePassOutputFlowConnector", CustomTableHandlerOrder.AFTER_LOADING_MAIN_DATA,
					(c, idx, h) -> c.put(UndergroundPackage.Literals.ORE_PASS, h.get("identifier"),
							c.getObject(UndergroundPackage.Literals.ORE_PASS, h.get("owner"))))
			.addCustomTableHandler("SkipHoistInputFlowConnector", CustomTableHandlerOrder.AFTER_LOADING_MAIN_DATA,
					(c, idx, h) -> c.put(UndergroundPackage.Literals.SKIP_HOIST, h.get("identifier"),
							c.getObject(UndergroundPackage.Literals.SKIP_HOIST, h.get("owner"))))
			.addCustomTableHandler("SkipHoistOutputFlowConnector", CustomTableHandlerOrder.AFTER_LOADING_MAIN_DATA,
					(c, idx, h) -> c.put(UndergroundPackage.Literals.SKIP_HOIST, h.get("identifier"),
							c.getObject(UndergroundPackage.Literals.SKIP_HOIST, h.get("owner"))))
			.addCustomTableHandler("FlowLink", CustomTableHandlerOrder.AFTER_LOADING_MAIN_DATA, (c, idx, h) -> {
				// Both ends are looked up as ORE_FLOW_NODE, so a link may join any two kinds of
				// ore flow node; both the source and dest cells must resolve, since the results
				// are used without a null test.
				OreFlowNode source = (OreFlowNode) c.getObject(DatamodelPackage.Literals.ORE_FLOW_NODE, h.get("source"));
				OreFlowNode dest = (OreFlowNode) c.getObject(DatamodelPackage.Literals.ORE_FLOW_NODE, h.get("dest"));
				// The link is written on both sides so the flow graph can be walked forwards and
				// backwards: the source lists dest as outbound and dest lists source as inbound.
				source.getOutboundOreFlowNodes().add(dest);
				dest.getInboundOreFlowNodes().add(source);
			}).addCustomTableHandler("LoaderLoadingTask", CustomTableHandlerOrder.AFTER_LOADING_MAIN_DATA,
					(c, idx, h) -> {
						// The scenario column must name an existing underground scenario, because
						// the new task is added to that scenario's task list at the end of the
						// handler.
						final UndergroundScenario scenario = (UndergroundScenario) c.getObject(UndergroundPackage.Literals.UNDERGROUND_SCENARIO, h.get("scenario"));
						// Every row creates a new LoadOutTask; nothing checks for an existing
						// task, so two identical rows give two tasks.
						final LoadOutTask loadOutTask = DatamodelFactory.eINSTANCE.createLoadOutTask();
						try{
							// The cell text is read as an Excel serial date number, whose whole
							// part counts days and whose fractional part is the time of day, so
							// "45000.5" is noon on serial day 45000 of the workbook date system.
							loadOutTask.setBeginDate(DateUtil.getLocalDateTime(Double.parseDouble(h.get("beginDate"))));
						}
						catch(Exception e) {
							// Any failure, including a missing column whose null value makes
							// parseDouble throw, leaves LocalDateTime.MIN as the begin date
							// instead of aborting the row.
							loadOutTask.setBeginDate(LocalDateTime.MIN);
						}
						try{
							// Parsed the same way as the begin date but in its own try block, so
							// one date can fall back to LocalDateTime.MIN while the other is kept.
							loadOutTask.setEndDate(DateUtil.getLocalDateTime(Double.parseDouble(h.get("endDate"))));
						}
						catch(Exception e) {
							// Same LocalDateTime.MIN fallback as for the begin date; code reading
							// these tasks may meet MIN as the marker of an unreadable date.
							loadOutTask.setEndDate(LocalDateTime.MIN);
						}
						// The loader and the loading position are resolved by identifier and set
						// without a null test, so unresolved identifiers leave those references
						// null on the task.
						loadOutTask.setEquipment((Loader) c.getObject(DatamodelPackage.Literals.LOADER, h.get("loader")));
						// The loading position is looked up as any TransportationSource, not as a
						// specific subtype, so any transportation source identifier is accepted.
						loadOutTask.setLocation((TransportationSource) c.getObject(DatamodelPackage.Literals.TRANSPORTATION_SOURCE, h.get("loadingPosition")));
						// The count is parsed as a double and then truncated by the cast, since
						// the cell text may hold a decimal form: "3.0" gives 3 and "3.9" also
						// gives 3. Unlike the dates, this parse has no fallback, so a missing or
						// non-numeric value ends the handler with an exception before the task is
						// added.
						loadOutTask.setMaxCyclesCount((int)Double.parseDouble(h.get("maxCyclesCount")));
						// The task joins the scenario only after every field is set, so a failure
						// earlier in the handler leaves no partly filled task in the scenario.
						scenario.getTasks().add(loadOutTask);
					}
					).addCustomTableHandler("LoaderType", EMFSetting.CustomTableHandlerOrder.AFTER_LOADING_MAIN_DATA,
							(c, i, h) -> convertFueling("LoaderType", c, i, h, DatamodelPackage.Literals.LOADER_TYPE))
			.addCustomTableHandler("UndergroundTruckType", CustomTableHandlerOrder.AFTER_LOADING_MAIN_DATA,
					(c, i, h) -> convertFueling("UndergroundTruckType", c, i, h, UndergroundPackage.Literals.UNDERGROUND_TRUCK_TYPE))
			.addCustomTableHandler("ShuttleCarType", CustomTableHandlerOrder.AFTER_LOADING_MAIN_DATA,
					(c, i, h) -> convertFueling("ShuttleCarType", c, i, h, UndergroundPackage.Literals.SHUTTLE_CAR_TYPE))
			.addCustomTableHandler("AngularFuelConsumptionRecord", CustomTableHandlerOrder.AFTER_LOADING_MAIN_DATA,
					(c, i, h) -> convertFuelConsumptionRecord("AngularFuelConsumptionRecord", c, i, h,
							DatamodelPackage.Literals.ANGULAR_FUEL_CONSUMPTION_RECORD))
			.addCustomTableHandler("Conveyor", CustomTableHandlerOrder.AFTER_LOADING_MAIN_DATA,
					(c, i, h) -> convertMainteneceOffscheduleFilure(c, h, DatamodelPackage.Literals.CONVEYOR, true, true))
			.addCustomTableHandler("LoaderType", CustomTableHandlerOrder.AFTER_LOADING_MAIN_DATA,
					(c, i, h) -> convertSpeedCalculation("LoaderType", c, i, h, DatamodelPackage.Literals.LOADER_TYPE))
			.addCustomTableHandler("UndergroundTruckType", CustomTableHandlerOrder.AFTER_LOADING_MAIN_DATA,
					(c, i, h) -> convertSpeedCalculation("UndergroundTruckType", c, i, h, UndergroundPackage.Literals.UNDERGROUND_TRUCK_TYPE))
			.addCustomTableHandler("ShuttleCarType", CustomTableHandlerOrder.AFTER_LOADING_MAIN_DATA,
					(c, i, h) -> convertSpeedCalculation("ShuttleCarType", c, i, h, UndergroundPackage.Literals.SHUTTLE_CAR_TYPE))
			.addCustomTableHandler("AngularSpeedRecord", CustomTableHandlerOrder.AFTER_LOADING_MAIN_DATA,
					(c, i, h) -> convertSpeedAngle("AngularSpeedRecord", c, i, h, DatamodelPackage.Literals.ANGULAR_SPEED_RECORD))
			.addCustomTableHandler("RailVeyorLoadingRecord", CustomTableHandlerOrder.AFTER_LOADING_MAIN_DATA,
					(c, idx, h) -> {
						// The loadingPlace identifier is resolved as an ore pass, so only ore
						// passes become loading places through this sheet; each row adds one place
						// to the route it names.
						final OrePass orePass = (OrePass) c.getObject(UndergroundPackage.Literals.ORE_PASS, h.get("loadingPlace"));
						final RailVeyorRoute route = (RailVeyorRoute) c.getObject(DatamodelPackage.Literals.RAIL_VEYOR_ROUTE, h.get("railVeyorRoute"));
						// Places are appended in row order, so the route's loading places follow
						// the order of the rows in the sheet; the route identifier must resolve,
						// as the result is used without a null test.
						route.getLoadingPlaces().add(orePass);
					})
			.addCustomTableHandler("Train", CustomTableHandlerOrder.AFTER_LOADING_MAIN_DATA,
					(c, i, h) -> convertMainteneceOffscheduleFilure(c, h, DatamodelPackage.Literals.TRAIN, true, true))
			.addCustomTableHandler("Charger", CustomTableHandlerOrder.AFTER_LOADING_MAIN_DATA,
					(c, i, h) -> convertMainteneceOffscheduleFilure(c, h, DatamodelPackage.Literals.CHARGER, true, false))
			.addCustomTableHandler("ChargerType", CustomTableHandlerOrder.AFTER_LOADING_MAIN_DATA,
					(c, i, h) -> convertMainteneceOffscheduleFilure(c, h, DatamodelPackage.Literals.CHARGER_TYPE, false, true))
			.addCustomTableHandler("DrillingMachine", CustomTableHandlerOrder.AFTER_LOADING_MAIN_DATA,
					(c, i, h) -> convertMainteneceOffscheduleFilure(c, h, DatamodelPackage.Literals.DRILLING_MACHINE, true, false))
			.addCustomTableHandler("UndergroundDrillingMachineType", CustomTableHandlerOrder.AFTER_LOADING_MAIN_DATA,
					(c, i, h) -> convertMainteneceOffscheduleFilure(c, h, UndergroundPackage.Literals.UNDERGROUND_DRILLING_MACHINE_TYPE, false, true))
			.addCustomTableHandler("Loader", CustomTableHandlerOrder.AFTER_LOADING_MAIN_DATA,
					(c, i, h) -> convertMainteneceOffscheduleFilure(c, h, DatamodelPackage.Literals.LOADER, true, false))
			.addCustomTableHandler("LoaderType", CustomTableHandlerOrder.AFTER_LOADING_MAIN_DATA,
					(c, i, h) -> convertMainteneceOffscheduleFilure(c, h, DatamodelPackage.Literals.LOADER_TYPE, false, true))
			.addCustomTableHandler("Truck", CustomTableHandlerOrder.AFTER_LOADING_MAIN_DATA,
					(c, i, h) -> convertMainteneceOffscheduleFilure(c, h, DatamodelPackage.Literals.TRUCK, true, false))
			.addCustomTableHandler("UndergroundTruckType", CustomTableHandlerOrder.AFTER_LOADING_MAIN_DATA,
					(c, i, h) -> convertMainteneceOffscheduleFilure(c, h, UndergroundPackage.Literals.UNDERGROUND_TRUCK_TYPE, false, true))
			.addCustomTableHandler("Crusher", CustomTableHandlerOrder.AFTER_LOADING_MAIN_DATA,
					(c, i, h) -> convertMainteneceOffscheduleFilure(c, h, DatamodelPackage.Literals.CRUSHER, true, false))
			.addCustomTableHandler("ProcessingPlant", CustomTableHandlerOrder.AFTER_LOADING_MAIN_DATA,
					(c, i, h) -> convertMainteneceOffscheduleFilure(c, h, DatamodelPackage.Literals.PROCESSING_PLANT, true, false))
			.addCustomTableHandler("ContinuousMiner", CustomTableHandlerOrder.AFTER_LOADING_MAIN_DATA,
					(c, i, h) -> convertMainteneceOffscheduleFilure(c, h, UndergroundPackage.Literals.CONTINUOUS_MINER, true, false))
			.addCustomTableHandler("ContinuousMinerType", CustomTableHandlerOrder.AFTER_LOADING_MAIN_DATA,
					(c, i, h) -> convertMainteneceOffscheduleFilure(c, h, UndergroundPackage.Literals.CONTINUOUS_MINER_TYPE, false, true))
			.addCustomTableHandler("ShuttleCar", CustomTableHandlerOrder.AFTER_LOADING_MAIN_DATA,
					(c, i, h) -> convertMainteneceOffscheduleFilure(c, h, UndergroundPackage.Literals.SHUTTLE_CAR, true, false))
			.addCustomTableHandler("ShuttleCarType", CustomTableHandlerOrder.AFTER_LOADING_MAIN_DATA,
					(c, i, h) -> convertMainteneceOffscheduleFilure(c, h, UndergroundPackage.Literals.SHUTTLE_CAR_TYPE, false, true))
			.addCustomTableHandler("RoofBolter", CustomTableHandlerOrder.AFTER_LOADING_MAIN_DATA,
					(c, i, h) -> convertMainteneceOffscheduleFilure(c, h, UndergroundPackage.Literals.ROOF_BOLTER, true, false))
			.addCustomTableHandler("RoofBolterType", CustomTableHandlerOrder.AFTER_LOADING_MAIN_DATA,
					(c, i, h) -> convertMainteneceOffscheduleFilure(c, h, UndergroundPackage.Literals.ROOF_BOLTER_TYPE, false, true))
			.addCustomTableHandler("Scaler", CustomTableHandlerOrder.AFTER_LOADING_MAIN_DATA,
					(c, i, h) -> convertMainteneceOffscheduleFilure(c, h, UndergroundPackage.Literals.SCALER, true, false))
			.addCustomTableHandler("ScalerType", CustomTableHandlerOrder.AFTER_LOADING_MAIN_DATA,
					(c, i, h) -> convertMainteneceOffscheduleFilure(c, h, UndergroundPackage.Literals.SCALER_TYPE, false, true))
			.addCustomTableHandler("SkipHoist", CustomTableHandlerOrder.AFTER_LOADING_MAIN_DATA,
					(c, i, h) -> convertMainteneceOffscheduleFilure(c, h, UndergroundPackage.Literals.SKIP_HOIST, true, true))
			.addCustomTableHandler("Stope", CustomTableHandlerOrder.AFTER_LOADING_MAIN_DATA,
					(c, idx, h) -> convertMainteneceOffscheduleFilure(c, h, UndergroundPackage.Literals.STOPE, true, false))
			.addCustomTableHandler("CrossDockPoint", CustomTableHandlerOrder.AFTER_LOADING_MAIN_DATA,
					(c, idx, h) -> {
						// Each percentage handler looks up the row's own object by its identifier
						// and passes it, together with the one feature that holds a percentage, to
						// the inherited convertPercentageValue; the conversion itself happens
						// there.
						CrossDockPoint crossDockPoint = (CrossDockPoint) c.getObject(UndergroundPackage.Literals.CROSS_DOCK_POINT, h.get("identifier"));
						convertPercentageValue(UndergroundPackage.Literals.CROSS_DOCK_POINT__MAX_RELATIVE_STOCK_TO_ACCEPT_TRANSPORTERS, crossDockPoint);
					})
			.addCustomTableHandler("OrePass", CustomTableHandlerOrder.AFTER_LOADING_MAIN_DATA,
					(c, idx, h) -> {
						// Same pattern as for cross dock points, applied to the ore pass's maximum
						// relative stock for accepting transporters.
						OrePass orePass = (OrePass) c.getObject(UndergroundPackage.Literals.ORE_PASS, h.get("identifier"));
						convertPercentageValue(UndergroundPackage.Literals.ORE_PASS__MAX_RELATIVE_STOCK_TO_ACCEPT_TRANSPORTERS, orePass);
					})
			.addCustomTableHandler("ExcavationRule", CustomTableHandlerOrder.AFTER_LOADING_MAIN_DATA,
					(c, idx, h) -> {
						// Same pattern, applied to the excavation rule's scaling probability.
						ExcavationRule excavationRule = (ExcavationRule) c.getObject(UndergroundPackage.Literals.EXCAVATION_RULE, h.get("identifier"));
						convertPercentageValue(UndergroundPackage.Literals.EXCAVATION_RULE__SCALING_PROBABILITY, excavationRule);
					})
			.addCustomTableHandler("SurfaceRecord", CustomTableHandlerOrder.AFTER_LOADING_MAIN_DATA,
					(c, idx, h) -> {
						// Surface record rows get two treatments: the transparency conversion,
						// then the layout layer migration below.
						SurfaceRecord surfaceRecord = (SurfaceRecord) c.getObject(DatamodelPackage.Literals.SURFACE_RECORD, h.get("identifier"));
						convertPercentageValue(DatamodelPackage.Literals.OBJECT3_DRECORD__TRANSPARENCY, surfaceRecord);
						Object maybeScenario;
						// The scenario is looked up with a null identifier and the result is
						// tested with instanceof, which is false for null, so the migration runs
						// only when that lookup returns a Scenario.
						if ((maybeScenario = c.getObject(UndergroundPackage.Literals.UNDERGROUND_SCENARIO, null)) instanceof Scenario) {
							Scenario scenario = (Scenario) maybeScenario;
							// The migration receives the lookup context, the scenario, the row
							// index and the full row map, so it can resolve further identifiers
							// from the same row itself.
							LayoutLayerSurfaceRecordMigration.importSurfaceRecordRow(c, scenario, idx, h);
						}
					})
			.addCustomTableHandler("BlockModelRecord", CustomTableHandlerOrder.AFTER_LOADING_MAIN_DATA,
					(c, idx, h) -> {
						// Block model records get only the transparency conversion; unlike surface
						// records, they pass through no layout layer migration.
						BlockModelRecord blockModelRecord = (BlockModelRecord) c.getObject(DatamodelPackage.Literals.BLOCK_MODEL_RECORD, h.get("identifier"));
						convertPercentageValue(DatamodelPackage.Literals.OBJECT3_DRECORD__TRANSPARENCY, blockModelRecord);
					})
			.addCustomTableHandler("Train", CustomTableHandlerOrder.AFTER_LOADING_MAIN_DATA, (c, idx, h) -> convertEquipmentUnitAvailability(c, h))
			.addCustomTableHandler("Charger", CustomTableHandlerOrder.AFTER_LOADING_MAIN_DATA, (c, idx, h) -> convertEquipmentUnitAvailability(c, h))
			.addCustomTableHandler("DrillingMachine", CustomTableHandlerOrder.AFTER_LOADING_MAIN_DATA, (c, idx, h) -> convertEquipmentUnitAvailability(c, h))
			.addCustomTableHandler("Loader", CustomTableHandlerOrder.AFTER_LOADING_MAIN_DATA, (c, idx, h) -> convertEquipmentUnitAvailability(c, h))
			.addCustomTableHandler("Truck", CustomTableHandlerOrder.AFTER_LOADING_MAIN_DATA, (c, idx, h) -> convertEquipmentUnitAvailability(c, h))
			.addCustomTableHandler("RoofBolter", CustomTableHandlerOrder.AFTER_LOADING_MAIN_DATA, (c, idx, h) -> convertEquipmentUnitAvailability(c, h))
			.addCustomTableHandler("ContinuousMiner", CustomTableHandlerOrder.AFTER_LOADING_MAIN_DATA, (c, idx, h) -> convertEquipmentUnitAvailability(c, h))
			.addCustomTableHandler("RailVeyor", CustomTableHandlerOrder.AFTER_LOADING_MAIN_DATA, (c, idx, h) -> convertEquipmentUnitAvailability(c, h))
			.addCustomTableHandler("SkipHoist", CustomTableHandlerOrder.AFTER_LOADING_MAIN_DATA, (c, idx, h) -> convertEquipmentUnitAvailability(c, h))
			.addCustomTableHandler("ShuttleCar", CustomTableHandlerOrder.AFTER_LOADING_MAIN_DATA, (c, idx, h) -> convertEquipmentUnitAvailability(c, h))
			.addCustomTableHandler("Scaler", CustomTableHandlerOrder.AFTER_LOADING_MAIN_DATA, (c, idx, h) -> convertEquipmentUnitAvailability(c, h))
			.addCustomTableHandler("MineArc", CustomTableHandlerOrder.AFTER_LOADING_MAIN_DATA,
					(c, idx, h) -> {
						// Both columns below are optional and handled only when the row contains
						// them, so sheets without them keep the values set by the main load.
						MineArc mineArc = (MineArc) c.getObject(DatamodelPackage.Literals.MINE_ARC, h.get("identifier"));
						if (h.containsKey("requiresBypass")) {
							// A true value turns off both overtaking and opposite moving on the
							// arc; false changes nothing, so this column never re-enables moving
							// that is already off.
							boolean requiresBypass = parseBoolean("MineArc", c, idx, h, "requiresBypass");
							if (requiresBypass) {
								mineArc.setMovingOvertakingAllowed(false);
								mineArc.setOppositeMovingAllowed(false);
							}
						}
						if (h.containsKey("maxSpeedTransport")) {
							// When the inherited parseDouble gives null, the speed limit is left
							// unchanged; otherwise the value is unboxed and becomes the arc's
							// speed limit, so "20" sets a limit of 20.0.
							Double maxSpeed = parseDouble("MineArc", c, idx, h, "maxSpeedTransport");
							if (maxSpeed != null)
								mineArc.setSpeedLimit(maxSpeed);
						}
					})
			.addCustomTableHandler("TextLabel", CustomTableHandlerOrder.AFTER_LOADING_MAIN_DATA,
					(c, idx, h) -> {
						// Uses the same guarded scenario lookup as the surface record handler; a
						// text label row reaches the legacy migration only when a Scenario is
						// found.
						Object maybeScenario;
						if ((maybeScenario = c.getObject(UndergroundPackage.Literals.UNDERGROUND_SCENARIO, null)) instanceof Scenario) {
							Scenario scenario = (Scenario) maybeScenario;
							// The row handled here has already passed through the TextLabel values
							// converter, so a row that only had a 'name' column arrives with
							// 'text' filled in.
							LayoutLayerTextLabelMigration.importLegacyTextLabelRow(c, scenario, idx, h);
						}
					})
			.addCustomTableHandler("FixedBattery", CustomTableHandlerOrder.AFTER_LOADING_MAIN_DATA,
					(c, idx, h) -> convertFixedBattery(c, idx, h))
			.addCustomTableHandler("SwappableBattery", CustomTableHandlerOrder.AFTER_LOADING_MAIN_DATA,
					(c, idx, h) -> convertSwappableBattery(c, idx, h))
			.addCustomTableHandler("FuelEnergySource", CustomTableHandlerOrder.AFTER_LOADING_MAIN_DATA,
					(c, idx, h) -> convertFuelEnergySource(c, idx, h))
			.addCustomTableHandler("UndergroundTruckType", CustomTableHandlerOrder.AFTER_LOADING_MAIN_DATA,
					(c, idx, h) -> convertAccelerationRule("UndergroundTruckType", c, idx, h,
							DatamodelPackage.Literals.TRUCK_TYPE))
			.addCustomTableHandler("LoaderType", CustomTableHandlerOrder.AFTER_LOADING_MAIN_DATA,
					(c, idx, h) -> convertAccelerationRule("LoaderType", c, idx, h,
							DatamodelPackage.Literals.LOADER_TYPE));

}
