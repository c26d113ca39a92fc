/*
 * Sets up a static loader that reads open-pit scenarios from Excel into EMF objects, and patches
 * rows after the main data is loaded. One builder chain adds the timeseries package, skips one
 * feature, renames sheets, rewrites TextLabel row values and registers many per-sheet handlers,
 * all at the AFTER_LOADING_MAIN_DATA stage. Each handler gets the load context, the row index and
 * the row as a map from column name to text. Apart from the ExcavationTask handler, the handlers
 * look up objects already made from the main data by type and identifier and change them, so those
 * objects must exist.
 */
package com.quanotec.minetwin.openpit.datamodel.utils;

import static com.quanotec.emf.excel.EMFSetting.CustomTableHandlerOrder.AFTER_LOADING_MAIN_DATA;

import com.quanotec.emf.excel.EMFExcelTransform;
import com.quanotec.minetwin.datamodel.BlockModelRecord;
import com.quanotec.minetwin.datamodel.DatamodelFactory;
import com.quanotec.minetwin.datamodel.DatamodelPackage;
import com.quanotec.minetwin.datamodel.LoadOutTask;
import com.quanotec.minetwin.datamodel.MineArc;
import com.quanotec.minetwin.datamodel.MineNode;
import com.quanotec.minetwin.datamodel.OreFlowNode;
import com.quanotec.minetwin.datamodel.Scenario;
import com.quanotec.minetwin.datamodel.SurfaceRecord;
import com.quanotec.minetwin.datamodel.TransportationSource;
import com.quanotec.minetwin.datamodel.util.DataTransform;
import com.quanotec.minetwin.datamodel.utils.LayoutLayerSurfaceRecordMigration;
import com.quanotec.minetwin.datamodel.utils.LayoutLayerTextLabelMigration;
import com.quanotec.minetwin.openpit.datamodel.openpit.DumpArea;
import com.quanotec.minetwin.openpit.datamodel.openpit.Excavator;
import com.quanotec.minetwin.openpit.datamodel.openpit.InitialAdvancementState;
import com.quanotec.minetwin.openpit.datamodel.openpit.OpenpitPackage;
import com.quanotec.minetwin.openpit.datamodel.openpit.OpenpitScenario;
import com.quanotec.minetwin.openpit.datamodel.openpit.OpenpitTargetSchedulingPolicy;
import com.quanotec.minetwin.openpit.datamodel.openpit.TargetAdherenceType;
import com.quanotec.minetwin.openpit.datamodel.openpit.WholeBlockAdvancementType;
import com.quanotec.timeseriesdatamodel.TimeseriesdatamodelPackage;

import java.time.LocalDateTime;
import java.util.HashMap;

import org.apache.poi.ss.usermodel.DateUtil;

/**
 * The helpers called without a qualifier inside the lambdas, such as parseBoolean, convertMineArea
 * and convertPercentageValue, are static members inherited from DataTransform, because they are
 * used inside a static field initializer and no other import supplies them.
 */
public class OpenpitDataTransform extends DataTransform {

	/**
	 * The transform is built once, when the class is initialized, and each builder call returns
	 * the same transform so the chain can go on. Mine segments of an arc are listed as an ignored
	 * feature. Several sheet names, such as Truck, LoaderType and DumpArea, get more than one
	 * handler, each doing a separate conversion.
	 */
	public static EMFExcelTransform<OpenpitScenario> transform = new EMFExcelTransform<OpenpitScenario>(
			OpenpitPackage.eINSTANCE.getOpenpitScenario())
					.addPackage(TimeseriesdatamodelPackage.eINSTANCE)
					.addIgnoredStructuralFeature(DatamodelPackage.Literals.MINE_ARC__MINE_SEGMENTS)
					.setCustomSheetName(DatamodelPackage.Literals.MINE_ARC__BENDPOINTS, "Bendpoint")
					.setCustomSheetName(DatamodelPackage.Literals.RECHARGING_STATION__ALLOWED_BATTERIES, "RechargingStation_batteries")
					.setCustomSheetName(DatamodelPackage.Literals.RECHARGING_BAY__INITIAL_STOCK_RECORDS, "RechargingBay_stock")
					.setCustomSheetName(DatamodelPackage.Literals.RECHARGING_BAY_INITIAL_STOCK_RECORD, "RechargingBayInitialStock")
					.setCustomSheetName(OpenpitPackage.Literals.OPENPIT_TASKS_SCHEDULING_POLICY, "OPTasksSchedulingPolicy")
					.setCustomSheetName(OpenpitPackage.Literals.OPENPIT_TARGET_SCHEDULING_POLICY, "OPTargetSchedulingPolicy")
					.setCustomSheetName(OpenpitPackage.Literals.HAULAGE_TASK__ALTERNATIVE_DESTINATIONS, "HaulageTask_altDests")
					.setCustomSheetName(DatamodelPackage.Literals.TRANSPORTATION_SOURCE__ALLOWED_DESTINATIONS, "AllowedDestinations")
					.setCustomSheetName(DatamodelPackage.Literals.MINE_ARC__PROHIBITED_EQUIPMENT_TYPES, "MineArc_prohibitions")
					.setCustomSheetName(DatamodelPackage.Literals.TRANSPORTATION_DESTINATION__ALLOWED_ORE_TYPES, "AllowedOreTypes")
					.addCustomTableHandler("OpenpitScenario", AFTER_LOADING_MAIN_DATA, (c, idx, h) -> {
						// The legacy useFueling column is mapped onto simulateEnergyReplenishment
						// only when the row has that column. Rows without it keep whatever value
						// the main load set.
						if (h.containsKey("useFueling")) {
							// The scenario is looked up as a plain Scenario by the row's
							// identifier, because the feature being set is declared on the base
							// type.
							Scenario scenario = (Scenario) c.getObject(DatamodelPackage.Literals.SCENARIO, h.get("identifier"));
							scenario.setSimulateEnergyReplenishment(parseBoolean("OpenpitScenario", c, idx, h, "useFueling"));
						}
					})
					.addCustomTableHandler("Truck", AFTER_LOADING_MAIN_DATA, (c, idx, h) -> convertMineArea("Truck", c, idx, h, DatamodelPackage.Literals.TRUCK, DatamodelPackage.Literals.EQUIPMENT_UNIT__MINE_AREAS, DatamodelPackage.Literals.MINE_AREA))
					.setValuesConverter("TextLabel", map -> {
						// A legacy row that has a name but no text column gets its name copied
						// into text. For example, {name=Pit A} becomes {name=Pit A, text=Pit A}.
						// If the row already has text, the name is never used.
						if (!map.containsKey("text") && map.containsKey("name")) {
							// The change is made on a copy, so the incoming map is left as it was
							// and the copy is returned in its place.
							HashMap<String, String> modifiedMap = new HashMap<>(map);
							modifiedMap.put("text", map.get("name"));
							return modifiedMap;
						}
						return map;
					})
					.addCustomTableHandler("DrillingMachine", AFTER_LOADING_MAIN_DATA, (c, idx, h) -> convertMineArea("DrillingMachine", c, idx, h, DatamodelPackage.Literals.DRILLING_MACHINE, DatamodelPackage.Literals.EQUIPMENT_UNIT__MINE_AREAS, DatamodelPackage.Literals.MINE_AREA))
					.addCustomTableHandler("Charger", AFTER_LOADING_MAIN_DATA, (c, idx, h) -> convertMineArea("Charger", c, idx, h, DatamodelPackage.Literals.CHARGER, DatamodelPackage.Literals.EQUIPMENT_UNIT__MINE_AREAS, DatamodelPackage.Literals.MINE_AREA))
					.addCustomTableHandler("Loader", AFTER_LOADING_MAIN_DATA, (c, idx, h) -> convertMineArea("Loader", c, idx, h, DatamodelPackage.Literals.LOADER, DatamodelPackage.Literals.EQUIPMENT_UNIT__MINE_AREAS, DatamodelPackage.Literals.MINE_AREA))
					.addCustomTableHandler("Train", AFTER_LOADING_MAIN_DATA, (c, idx, h) -> convertMineArea("Train", c, idx, h, DatamodelPackage.Literals.TRAIN, DatamodelPackage.Literals.EQUIPMENT_UNIT__MINE_AREAS, DatamodelPackage.Literals.MINE_AREA))
					.addCustomTableHandler("Excavator", AFTER_LOADING_MAIN_DATA, (c, idx, h) -> convertMineArea("Excavator", c, idx, h, OpenpitPackage.Literals.EXCAVATOR, DatamodelPackage.Literals.EQUIPMENT_UNIT__MINE_AREAS, DatamodelPackage.Literals.MINE_AREA))
					.addCustomTableHandler("Dozer", AFTER_LOADING_MAIN_DATA, (c, idx, h) -> convertMineArea("Dozer", c, idx, h, OpenpitPackage.Literals.DOZER, DatamodelPackage.Literals.EQUIPMENT_UNIT__MINE_AREAS, DatamodelPackage.Literals.MINE_AREA))
					.addCustomTableHandler("DumpArea_allowedOreTypes", AFTER_LOADING_MAIN_DATA, (c, idx, h) -> convertAllowedOreTypes("DumpArea_allowedOreTypes", c, idx, h, "DumpArea", OpenpitPackage.Literals.DUMP_AREA, DatamodelPackage.Literals.ORE_TYPE))
					.addCustomTableHandler("MiningFront_materialMix", AFTER_LOADING_MAIN_DATA, (c, idx, h) -> convertMaterialMix("MiningFront_materialMix", c, idx, h, "miningFront", OpenpitPackage.Literals.BLOCK, DatamodelPackage.Literals.MATERIAL))
					.addCustomTableHandler("DumpArea_materialMix", AFTER_LOADING_MAIN_DATA, (c, idx, h) -> convertMaterialMix("DumpArea_materialMix", c, idx, h, "dumpArea", OpenpitPackage.Literals.DUMP_AREA, DatamodelPackage.Literals.MATERIAL))
					.addCustomTableHandler("DumpArea", AFTER_LOADING_MAIN_DATA, (c, idx, h) -> {
						// The dumpPosition node becomes an inbound ore-flow node of the dump area.
						// Both lookups are checked with instanceof, and a null result fails that
						// check, so a row whose position or identifier does not resolve to the
						// expected type is skipped without an error.
						Object mineNodeCandidate;
						if ((mineNodeCandidate = c.getObject(DatamodelPackage.Literals.MINE_NODE, h.get("dumpPosition"))) instanceof MineNode) {
							MineNode mineNode = (MineNode) mineNodeCandidate;
							Object dumpAreaCandidate;
							if ((dumpAreaCandidate = c.getObject(OpenpitPackage.Literals.DUMP_AREA, h.get("identifier"))) instanceof DumpArea) {
								DumpArea dumpArea = (DumpArea) dumpAreaCandidate;
								// Only the inbound side is set here. The node's own outbound list
								// is not changed, unlike the FlowLink handler, which links both
								// ways.
								dumpArea.getInboundOreFlowNodes().add(mineNode);
							}
						}
					})
					.addCustomTableHandler("PPlantInputFlowConnector", AFTER_LOADING_MAIN_DATA, (c, idx, h) -> c.put(DatamodelPackage.Literals.PROCESSING_PLANT, h.get("identifier"), c.getObject(DatamodelPackage.Literals.PROCESSING_PLANT, h.get("owner"))))
					.addCustomTableHandler("PPlantOutputFlowConnector", AFTER_LOADING_MAIN_DATA, (c, idx, h) -> c.put(DatamodelPackage.Literals.PROCESSING_PLANT, h.get("identifier"), c.getObject(DatamodelPackage.Literals.PROCESSING_PLANT, h.get("owner"))))
					.addCustomTableHandler("CrusherInputFlowConnector", AFTER_LOADING_MAIN_DATA, (c, idx, h) -> c.put(DatamodelPackage.Literals.CRUSHER, h.get("identifier"), c.getObject(DatamodelPackage.Literals.CRUSHER, h.get("owner"))))
					.addCustomTableHandler("CrusherOutputFlowConnector", AFTER_LOADING_MAIN_DATA, (c, idx, h) -> c.put(DatamodelPackage.Literals.CRUSHER, h.get("identifier"), c.getObject(DatamodelPackage.Literals.CRUSHER, h.get("owner"))))
					.addCustomTableHandler("StorageInputFlowConnector", AFTER_LOADING_MAIN_DATA, (c, idx, h) -> c.put(DatamodelPackage.Literals.STORAGE, h.get("identifier"), c.getObject(DatamodelPackage.Literals.STORAGE, h.get("owner"))))
					.addCustomTableHandler("StorageOutputFlowConnector", AFTER_LOADING_MAIN_DATA, (c, idx, h) -> c.put(DatamodelPackage.Literals.STORAGE, h.get("identifier"), c.getObject(DatamodelPackage.Literals.STORAGE, h.get("owner"))))
					.addCustomTableHandler("MineNodeInputFlowConnector", AFTER_LOADING_MAIN_DATA, (c, idx, h) -> c.put(DatamodelPackage.Literals.MINE_NODE, h.get("identifier"), c.getObject(DatamodelPackage.Literals.MINE_NODE, h.get("owner"))))
					.addCustomTableHandler("MineNodeOutputFlowConnector", AFTER_LOADING_MAIN_DATA, (c, idx, h) -> c.put(DatamodelPackage.Literals.MINE_NODE, h.get("identifier"), c.getObject(DatamodelPackage.Literals.MINE_NODE, h.get("owner"))))
					.addCustomTableHandler("DumpAreaInputFlowConnector", AFTER_LOADING_MAIN_DATA, (c, idx, h) -> c.put(OpenpitPackage.Literals.DUMP_AREA, h.get("identifier"), c.getObject(OpenpitPackage.Literals.DUMP_AREA, h.get("owner"))))
					.addCustomTableHandler("DumpAreaOutputFlowConnector", AFTER_LOADING_MAIN_DATA, (c, idx, h) -> c.put(OpenpitPackage.Literals.DUMP_AREA, h.get("identifier"), c.getObject(OpenpitPackage.Literals.DUMP_AREA, h.get("owner"))))
					.addCustomTableHandler("FlowLink", AFTER_LOADING_MAIN_DATA, (c, idx, h) -> {
						// These casts have no instanceof guard, so the source and dest columns
						// must name objects that are OreFlowNode instances.
						OreFlowNode source = (OreFlowNode) c.getObject(DatamodelPackage.Literals.ORE_FLOW_NODE, h.get("source"));
						OreFlowNode dest = (OreFlowNode) c.getObject(DatamodelPackage.Literals.ORE_FLOW_NODE, h.get("dest"));
						// Both directions are added explicitly, so after a row linking A to B, A
						// lists B as outbound and B lists A as inbound. A duplicate FlowLink row
						// adds the pair again if the lists accept repeats.
						source.getOutboundOreFlowNodes().add(dest);
						dest.getInboundOreFlowNodes().add(source);
					})
					.addCustomTableHandler("ExcavationTask", AFTER_LOADING_MAIN_DATA, (c, idx, h) -> {
						// Each legacy ExcavationTask row becomes a new LoadOutTask, built here and
						// added to the scenario named in the row's scenario column.
						OpenpitScenario scenario = (OpenpitScenario) c.getObject(OpenpitPackage.Literals.OPENPIT_SCENARIO, h.get("scenario"));
						LoadOutTask loadOutTask = DatamodelFactory.eINSTANCE.createLoadOutTask();

						// The dates are Excel serial day counts parsed from the cell text. The
						// whole part counts days and the fraction gives the time of day, so a
						// value ending in .5 means midday.
						try {
							loadOutTask.setBeginDate(DateUtil.getLocalDateTime(Double.parseDouble(h.get("beginDate"))));
						} catch (Exception e) {
							loadOutTask.setBeginDate(LocalDateTime.MIN);
						}

						try {
							loadOutTask.setEndDate(DateUtil.getLocalDateTime(Double.parseDouble(h.get("endDate"))));
						} catch (Exception e) {
							loadOutTask.setEndDate(LocalDateTime.MIN);
						}

						// The excavator and block columns are cast to Excavator and
						// TransportationSource, so they must resolve to objects of those types.
						loadOutTask.setEquipment((Excavator) c.getObject(OpenpitPackage.Literals.EXCAVATOR, h.get("excavator")));
						loadOutTask.setLocation((TransportationSource) c.getObject(DatamodelPackage.Literals.TRANSPORTATION_SOURCE, h.get("block")));
						scenario.getTasks().add(loadOutTask);
					})
					.addCustomTableHandler("WholeBlockAdvancementType", AFTER_LOADING_MAIN_DATA, (c, idx, h) -> {
						// The advancement type is found by the ID column under the general
						// ADVANCEMENT_TYPE class, then cast to the whole-block subtype.
						WholeBlockAdvancementType da = (WholeBlockAdvancementType) c.getObject(DatamodelPackage.Literals.ADVANCEMENT_TYPE, h.get("ID"));
						String value = h.get("currentStage");
						// When the currentStage column is absent, the initial state keeps its
						// loaded value. When present, valueOf needs the exact name of an
						// InitialAdvancementState constant, or it throws IllegalArgumentException.
						if (value != null) {
							da.setInitialAdvancementState(InitialAdvancementState.valueOf(value));
						}
					})
					.addCustomTableHandler("LoaderType", AFTER_LOADING_MAIN_DATA, (c, idx, h) -> convertFueling("LoaderType", c, idx, h, DatamodelPackage.Literals.LOADER_TYPE))
					.addCustomTableHandler("OpenpitTruckType", AFTER_LOADING_MAIN_DATA, (c, idx, h) -> convertFueling("OpenpitTruckType", c, idx, h, OpenpitPackage.Literals.OPENPIT_TRUCK_TYPE))
					.addCustomTableHandler("AngularFuelConsumptionRecord", AFTER_LOADING_MAIN_DATA, (c, idx, h) -> convertFuelConsumptionRecord("AngularFuelConsumptionRecord", c, idx, h, DatamodelPackage.Literals.ANGULAR_FUEL_CONSUMPTION_RECORD))
					.addCustomTableHandler("Conveyor", AFTER_LOADING_MAIN_DATA, (c, idx, h) -> convertMainteneceOffscheduleFilure(c, h, DatamodelPackage.Literals.CONVEYOR, true, true))
					.addCustomTableHandler("Train", AFTER_LOADING_MAIN_DATA, (c, idx, h) -> convertMainteneceOffscheduleFilure(c, h, DatamodelPackage.Literals.TRAIN, true, true))
					.addCustomTableHandler("Charger", AFTER_LOADING_MAIN_DATA, (c, idx, h) -> convertMainteneceOffscheduleFilure(c, h, DatamodelPackage.Literals.CHARGER, true, false))
					.addCustomTableHandler("ChargerType", AFTER_LOADING_MAIN_DATA, (c, idx, h) -> convertMainteneceOffscheduleFilure(c, h, DatamodelPackage.Literals.CHARGER_TYPE, false, true))
					.addCustomTableHandler("DrillingMachine", AFTER_LOADING_MAIN_DATA, (c, idx, h) -> convertMainteneceOffscheduleFilure(c, h, DatamodelPackage.Literals.DRILLING_MACHINE, true, false))
					.addCustomTableHandler("OpenpitDrillingMachineType", AFTER_LOADING_MAIN_DATA, (c, idx, h) -> convertMainteneceOffscheduleFilure(c, h, OpenpitPackage.Literals.OPENPIT_DRILLING_MACHINE_TYPE, false, true))
					.addCustomTableHandler("Loader", AFTER_LOADING_MAIN_DATA, (c, idx, h) -> convertMainteneceOffscheduleFilure(c, h, DatamodelPackage.Literals.LOADER, true, false))
					.addCustomTableHandler("LoaderType", AFTER_LOADING_MAIN_DATA, (c, idx, h) -> convertMainteneceOffscheduleFilure(c, h, DatamodelPackage.Literals.LOADER_TYPE, false, true))
					.addCustomTableHandler("Truck", AFTER_LOADING_MAIN_DATA, (c, idx, h) -> convertMainteneceOffscheduleFilure(c, h, DatamodelPackage.Literals.TRUCK, true, false))
					.addCustomTableHandler("OpenpitTruckType", AFTER_LOADING_MAIN_DATA, (c, idx, h) -> convertMainteneceOffscheduleFilure(c, h, OpenpitPackage.Literals.OPENPIT_TRUCK_TYPE, false, true))
					.addCustomTableHandler("Crusher", AFTER_LOADING_MAIN_DATA, (c, idx, h) -> convertMainteneceOffscheduleFilure(c, h, DatamodelPackage.Literals.CRUSHER, true, false))
					.addCustomTableHandler("ProcessingPlant", AFTER_LOADING_MAIN_DATA, (c, idx, h) -> convertMainteneceOffscheduleFilure(c, h, DatamodelPackage.Literals.PROCESSING_PLANT, true, false))
					.addCustomTableHandler("Dozer", AFTER_LOADING_MAIN_DATA, (c, idx, h) -> convertMainteneceOffscheduleFilure(c, h, OpenpitPackage.Literals.DOZER, true, false))
					.addCustomTableHandler("DozerType", AFTER_LOADING_MAIN_DATA, (c, idx, h) -> convertMainteneceOffscheduleFilure(c, h, OpenpitPackage.Literals.DOZER_TYPE, false, true))
					.addCustomTableHandler("Excavator", AFTER_LOADING_MAIN_DATA, (c, idx, h) -> convertMainteneceOffscheduleFilure(c, h, OpenpitPackage.Literals.EXCAVATOR, true, false))
					.addCustomTableHandler("ExcavatorType", AFTER_LOADING_MAIN_DATA, (c, idx, h) -> convertMainteneceOffscheduleFilure(c, h, OpenpitPackage.Literals.EXCAVATOR_TYPE, false, true))
					.addCustomTableHandler("Block", AFTER_LOADING_MAIN_DATA, (c, idx, h) -> convertMainteneceOffscheduleFilure(c, h, OpenpitPackage.Literals.BLOCK, true, false))
					.addCustomTableHandler("LoaderType", AFTER_LOADING_MAIN_DATA, (c, idx, h) -> convertSpeedCalculation("LoaderType", c, idx, h, DatamodelPackage.Literals.LOADER_TYPE))
					.addCustomTableHandler("OpenpitTruckType", AFTER_LOADING_MAIN_DATA, (c, idx, h) -> convertSpeedCalculation("OpenpitTruckType", c, idx, h, OpenpitPackage.Literals.OPENPIT_TRUCK_TYPE))
					.addCustomTableHandler("AngularSpeedRecord", AFTER_LOADING_MAIN_DATA, (c, idx, h) -> convertSpeedAngle("AngularSpeedRecord", c, idx, h, DatamodelPackage.Literals.ANGULAR_SPEED_RECORD))
					.addCustomTableHandler("OPTargetSchedulingPolicy", AFTER_LOADING_MAIN_DATA, (c, idx, h) -> {
						// Legacy adherence type name is mapped to its current equivalent
						if ("PRECISE_GRADE_AND_MASS".equals(h.get("targetAdherenceType"))) {
							// Only rows holding the legacy value are rewritten. Every other
							// adherence type keeps the value set during the main load.
							OpenpitTargetSchedulingPolicy policy = (OpenpitTargetSchedulingPolicy) c.getObject(OpenpitPackage.Literals.OPENPIT_TARGET_SCHEDULING_POLICY, h.get("ID"));
							policy.setTargetAdherenceType(TargetAdherenceType.MAX_MASS_PRECISE_GRADE);
						}
					})
					.addCustomTableHandler("DumpArea", AFTER_LOADING_MAIN_DATA, (c, idx, h) -> convertMineArea("DumpArea", c, idx, h, OpenpitPackage.Literals.DUMP_AREA, OpenpitPackage.Literals.DUMP_AREA__MINE_AREAS, DatamodelPackage.Literals.MINE_AREA))
					.addCustomTableHandler("DumpArea", AFTER_LOADING_MAIN_DATA, (c, idx, h) -> {
						// The DumpArea sheet also has handlers for the dumpPosition link and for
						// mine areas. This one only converts the stored minimum and maximum
						// quality and the maximum relative stock for accepting trucks.
						DumpArea da = (DumpArea) c.getObject(OpenpitPackage.Literals.DUMP_AREA, h.get("identifier"));
						// convertPercentageValue receives the feature and the object, so it works
						// on the value already loaded into that feature rather than on the row
						// text.
						convertPercentageValue(OpenpitPackage.Literals.DUMP_AREA__MIN_QUALITY, da);
						convertPercentageValue(OpenpitPackage.Literals.DUMP_AREA__MAX_QUALITY, da);
						convertPercentageValue(OpenpitPackage.Literals.DUMP_AREA__MAX_RELATIVE_STOCK_TO_ACCEPT_TRUCKS, da);
					})
					.addCustomTableHandler("SurfaceRecord", AFTER_LOADING_MAIN_DATA, (c, idx, h) -> {
						// Transparency is converted the same way as for block model records. After
						// that, the row is passed to the layout-layer surface migration.
						SurfaceRecord da = (SurfaceRecord) c.getObject(DatamodelPackage.Literals.SURFACE_RECORD, h.get("identifier"));
						convertPercentageValue(DatamodelPackage.Literals.OBJECT3_DRECORD__TRANSPARENCY, da);
						Object scenarioCandidate;
						// The scenario is looked up with a null key, not a row identifier, and the
						// migration runs only when that lookup gives a Scenario. Otherwise the
						// surface row gets only the transparency conversion.
						if ((scenarioCandidate = c.getObject(OpenpitPackage.Literals.OPENPIT_SCENARIO, null)) instanceof Scenario) {
							Scenario scenario = (Scenario) scenarioCandidate;
							LayoutLayerSurfaceRecordMigration.importSurfaceRecordRow(c, scenario, idx, h);
						}
					})
					.addCustomTableHandler("BlockModelRecord", AFTER_LOADING_MAIN_DATA, (c, idx, h) -> {
						// Block model records need only the transparency conversion, which surface
						// records also get.
						BlockModelRecord da = (BlockModelRecord) c.getObject(DatamodelPackage.Literals.BLOCK_MODEL_RECORD, h.get("identifier"));
						convertPercentageValue(DatamodelPackage.Literals.OBJECT3_DRECORD__TRANSPARENCY, da);
					})
					.addCustomTableHandler("OPTargetSchedulingPolicy", AFTER_LOADING_MAIN_DATA, (c, idx, h) -> {
						// This is a second handler for the same policy sheet, separate from the
						// legacy adherence mapping. Its only job is to convert the maximum grade
						// deviation.
						OpenpitTargetSchedulingPolicy da = (OpenpitTargetSchedulingPolicy) c.getObject(OpenpitPackage.Literals.OPENPIT_TARGET_SCHEDULING_POLICY, h.get("ID"));
						convertPercentageValue(OpenpitPackage.Literals.OPENPIT_TARGET_SCHEDULING_POLICY__MAX_GRADE_DEVIATION, da);
					})
					.addCustomTableHandler("Train", AFTER_LOADING_MAIN_DATA, (c, idx, h) -> convertEquipmentUnitAvailability(c, h))
					.addCustomTableHandler("Charger", AFTER_LOADING_MAIN_DATA, (c, idx, h) -> convertEquipmentUnitAvailability(c, h))
					.addCustomTableHandler("DrillingMachine", AFTER_LOADING_MAIN_DATA, (c, idx, h) -> convertEquipmentUnitAvailability(c, h))
					.addCustomTableHandler("Loader", AFTER_LOADING_MAIN_DATA, (c, idx, h) -> convertEquipmentUnitAvailability(c, h))
					.addCustomTableHandler("Truck", AFTER_LOADING_MAIN_DATA, (c, idx, h) -> convertEquipmentUnitAvailability(c, h))
					.addCustomTableHandler("Dozer", AFTER_LOADING_MAIN_DATA, (c, idx, h) -> convertEquipmentUnitAvailability(c, h))
					.addCustomTableHandler("Excavator", AFTER_LOADING_MAIN_DATA, (c, idx, h) -> convertEquipmentUnitAvailability(c, h))
					.addCustomTableHandler("RailVeyor", AFTER_LOADING_MAIN_DATA, (c, idx, h) -> convertEquipmentUnitAvailability(c, h))
					.addCustomTableHandler("MineArc", AFTER_LOADING_MAIN_DATA, (c, idx, h) -> {
						// The arc is fetched before either column is checked. Its moving and speed
						// settings from the main load are changed only when the legacy columns
						// below are present.
						MineArc mineArc = (MineArc) c.getObject(DatamodelPackage.Literals.MINE_ARC, h.get("identifier"));
						if (h.containsKey("requiresBypass")) {
							boolean requiresBypass = parseBoolean("MineArc", c, idx, h, "requiresBypass");
							// Only a true requiresBypass changes anything: it turns off both
							// overtaking and movement in opposite directions. A false value leaves
							// both settings as loaded rather than turning them on.
							if (requiresBypass) {
								mineArc.setMovingOvertakingAllowed(false);
								mineArc.setOppositeMovingAllowed(false);
							}
						}
						if (h.containsKey("maxSpeedTransport")) {
							// If maxSpeedTransport is present but parseDouble returns null, the
							// arc's existing speed limit is kept.
							Double maxSpeed = parseDouble("MineArc", c, idx, h, "maxSpeedTransport");
							if (maxSpeed != null) {
								mineArc.setSpeedLimit(maxSpeed);
							}
						}
					})
					.addCustomTableHandler("TextLabel", AFTER_LOADING_MAIN_DATA, (c, idx, h) -> {
						// Like the SurfaceRecord handler, this finds the scenario with a null key
						// and runs the text-label migration only when a Scenario comes back. It
						// runs on the row after the values converter above has put in the text
						// column.
						Object scenarioCandidate;
						if ((scenarioCandidate = c.getObject(OpenpitPackage.Literals.OPENPIT_SCENARIO, null)) instanceof Scenario) {
							Scenario scenario = (Scenario) scenarioCandidate;
							LayoutLayerTextLabelMigration.importLegacyTextLabelRow(c, scenario, idx, h);
						}
					})
					.addCustomTableHandler("FixedBattery", AFTER_LOADING_MAIN_DATA, (c, idx, h) -> convertFixedBattery(c, idx, h))
					.addCustomTableHandler("SwappableBattery", AFTER_LOADING_MAIN_DATA, (c, idx, h) -> convertSwappableBattery(c, idx, h))
					.addCustomTableHandler("FuelEnergySource", AFTER_LOADING_MAIN_DATA, (c, idx, h) -> convertFuelEnergySource(c, idx, h))
					.addCustomTableHandler("OpenpitTruckType", AFTER_LOADING_MAIN_DATA, (c, idx, h) -> convertAccelerationRule("OpenpitTruckType", c, idx, h, DatamodelPackage.Literals.TRUCK_TYPE))
					.addCustomTableHandler("LoaderType", AFTER_LOADING_MAIN_DATA, (c, idx, h) -> convertAccelerationRule("LoaderType", c, idx, h, DatamodelPackage.Literals.LOADER_TYPE));


}
