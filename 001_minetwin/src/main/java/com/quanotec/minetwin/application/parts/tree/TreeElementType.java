/*
 * Defines the kinds of nodes a tree can show, each with a display name, an icon path, two flags
 * and a predicate that decides which data-model objects belong to it. The public static fields
 * start out null and are filled only when the container runs postConstruct on an instance, so code
 * that reads them earlier gets null. Every instance built through the five-argument constructor
 * appends itself to a shared static list. getTreeElementType walks that list in insertion order
 * and returns the first type whose predicate accepts the object. Equality is by identity, so each
 * type acts as a unique handle rather than a value.
 */
package com.quanotec.minetwin.application.parts.tree;

import com.quanotec.desktop.utils.PlatformImages;
import com.quanotec.minetwin.datamodel.BlastPeriod;
import com.quanotec.minetwin.datamodel.BlockModelRecord;
import com.quanotec.minetwin.datamodel.Charger;
import com.quanotec.minetwin.datamodel.ChargerType;
import com.quanotec.minetwin.datamodel.ChargingTask;
import com.quanotec.minetwin.datamodel.Conveyor;
import com.quanotec.minetwin.datamodel.Crusher;
import com.quanotec.minetwin.datamodel.DrillingMachine;
import com.quanotec.minetwin.datamodel.DrillingMachineType;
import com.quanotec.minetwin.datamodel.DrillingTask;
import com.quanotec.minetwin.datamodel.FailureSet;
import com.quanotec.minetwin.datamodel.FixedBattery;
import com.quanotec.minetwin.datamodel.FuelingStation;
import com.quanotec.minetwin.datamodel.LayoutLayer;
import com.quanotec.minetwin.datamodel.LayoutPolyline;
import com.quanotec.minetwin.datamodel.LoadOutTask;
import com.quanotec.minetwin.datamodel.Loader;
import com.quanotec.minetwin.datamodel.LoaderType;
import com.quanotec.minetwin.datamodel.MaintenanceSet;
import com.quanotec.minetwin.datamodel.Material;
import com.quanotec.minetwin.datamodel.MineArc;
import com.quanotec.minetwin.datamodel.MineArea;
import com.quanotec.minetwin.datamodel.MineNode;
import com.quanotec.minetwin.datamodel.MinePosition;
import com.quanotec.minetwin.datamodel.MineSegment;
import com.quanotec.minetwin.datamodel.OffschedulePeriodSet;
import com.quanotec.minetwin.datamodel.OreType;
import com.quanotec.minetwin.datamodel.ProcessingPlant;
import com.quanotec.minetwin.datamodel.RailVeyor;
import com.quanotec.minetwin.datamodel.RailVeyorRoute;
import com.quanotec.minetwin.datamodel.RechargingBay;
import com.quanotec.minetwin.datamodel.RechargingStation;
import com.quanotec.minetwin.datamodel.Scenario;
import com.quanotec.minetwin.datamodel.Shift;
import com.quanotec.minetwin.datamodel.Storage;
import com.quanotec.minetwin.datamodel.SurfaceRecord;
import com.quanotec.minetwin.datamodel.SwappableBattery;
import com.quanotec.minetwin.datamodel.TargetPlanRecord;
import com.quanotec.minetwin.datamodel.TextLabel;
import com.quanotec.minetwin.datamodel.Train;
import com.quanotec.minetwin.datamodel.Truck;
import com.quanotec.minetwin.datamodel.TruckType;
import com.quanotec.minetwin.datamodel.Zone;
import com.quanotec.minetwin.localization.MineTwinMessages;

import jakarta.annotation.PostConstruct;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import org.eclipse.swt.graphics.Image;
import org.osgi.framework.Bundle;
import org.osgi.framework.FrameworkUtil;

public class TreeElementType {

    /**
     * Filled in by postConstruct, not at class load, so they are null until it runs. They are not
     * final: a second run would point them at new instances while the first set stays earlier in
     * values, where lookup would still find it.
     */
    public static TreeElementType SCENARIO;
    public static TreeElementType GROUP_MAP;
    public static TreeElementType GROUP_LAYOUT;
    public static TreeElementType GROUP_EQUIPMENT_TYPES;
    public static TreeElementType GROUP_EQUIPMENT_UNITS;
    public static TreeElementType GROUP_ORE;
    public static TreeElementType GROUP_MATERIAL_FLOW;
    public static TreeElementType GROUP_SCHEDULES;
    public static TreeElementType GROUP_PLANS;
    public static TreeElementType MINE_AREAS;
    public static TreeElementType MINE_NODES;
    public static TreeElementType MINE_ARCS;
    public static TreeElementType MINE_SEGMENTS;
    public static TreeElementType FUELING_STATIONS;
    public static TreeElementType TEXT_LABEL;
    public static TreeElementType LAYOUT_TEXT_LABELS;
    public static TreeElementType MATERIALS;
    public static TreeElementType TRUCK_TYPES;
    public static TreeElementType TRUCKS;
    public static TreeElementType SHIFTS;
    public static TreeElementType BLAST_PERIODS;
    public static TreeElementType FAILURE_SETS;
    public static TreeElementType DRILLING_MACHINE_TYPES;
    public static TreeElementType DRILLING_MACHINES;
    public static TreeElementType ORE_TYPES;
    public static TreeElementType GROUP_TASKS;
    public static TreeElementType TARGET_PLAN_RECORDS;
    public static TreeElementType STOPE_PLAN_RECORDS;
    public static TreeElementType BLOCK_PLAN_RECORDS;
    public static TreeElementType CHARGERS;
    public static TreeElementType CHARGER_TYPES;
    public static TreeElementType LOADERS;
    public static TreeElementType LOADER_TYPES;
    public static TreeElementType TRAINS;
    public static TreeElementType RAIL_VEYORS;
    public static TreeElementType RAIL_VEYOR_ROUTES;
    public static TreeElementType MAINTENANCE_SETS;
    public static TreeElementType OFFSCHEDULE_PERIOD_SETS;
    public static TreeElementType DRILLING_TASKS;
    public static TreeElementType CHARGING_TASKS;
    public static TreeElementType CONVEYORS;
    public static TreeElementType PROCESSING_PLANTS;
    public static TreeElementType CRUSHERS;
    public static TreeElementType STORAGES;
    public static TreeElementType ZONES;
    public static TreeElementType MINE_POSITION;
    public static TreeElementType SURFACE_RECORDS;
    public static TreeElementType BLOCKMODEL_RECORDS;
    public static TreeElementType GROUP_OBJECT_3D_RECORDS;
    public static TreeElementType LOAD_OUT_TASKS;
    public static TreeElementType LAYOUT_LAYER;
    public static TreeElementType LAYOUT_POLYLINES;
    public static TreeElementType LAYOUT_POLYLINE;
    public static TreeElementType FIXED_BATTERIES;
    public static TreeElementType SWAPPABLE_BATTERIES;
    public static TreeElementType GROUP_ENERGY;
    public static TreeElementType RECHARGING_STATIONS;
    public static TreeElementType RECHARGING_BAYS;

    /**
     * Registry in creation order, shared by all instances and never cleared in this class.
     * getTreeElementType depends on this order, and values() hands out this same list, so changes
     * made through it affect lookups.
     */
    private static List<TreeElementType> values = new ArrayList<>();

    private String name;
    /**
     * Relative path without a leading slash; getIcon adds the slash and getIconURI passes it
     * unchanged.
     */
    private String iconPath;
    /**
     * True for every type created in postConstruct.
     */
    private boolean editorVisible;
    /**
     * In postConstruct this is false exactly for the types whose predicate rejects everything,
     * with the single exception of GROUP_ENERGY, which has true.
     */
    private boolean propertyExists;
    /**
     * Decides membership for getTreeElementType; types that only group other nodes use a predicate
     * that rejects everything, so lookup never returns them.
     */
    private Predicate<Object> suitableObject;

    /**
     * Leaves every field null and does not add the instance to values, so getTreeElementType never
     * sees it; getName and toString return null on it, and isObjectSuitable throws a
     * NullPointerException.
     */
    public TreeElementType() {

    }

    // Creates the shared element types; each one registers itself in values
    @PostConstruct
    protected void postConstruct() {
        // The creation order here is the lookup order used by getTreeElementType. The group types
        // come first but can never match, and an object accepted by two predicates resolves to the
        // one created earlier. Names are read from MineTwinMessages once, at this point, so they
        // reflect the message set that is active when this method runs.
        GROUP_MAP = new TreeElementType(
                MineTwinMessages.messages().TREE_ELEMENT_TYPE__GROUP_MAP,
                "icons/map.png",
                true, false, object -> false);
        // GROUP_LAYOUT and LAYOUT_LAYER share icons/layers.png, so an icon path does not identify
        // a type.
        GROUP_LAYOUT = new TreeElementType(
                MineTwinMessages.messages().TREE_ELEMENT_TYPE__GROUP_LAYOUT,
                "icons/layers.png",
                true, false, object -> false);
        GROUP_EQUIPMENT_TYPES = new TreeElementType(
                MineTwinMessages.messages().TREE_ELEMENT_TYPE__GROUP_EQUIPMENT_TYPES,
                "icons/equipmentTypes.png",
                true, false, object -> false);
        GROUP_EQUIPMENT_UNITS = new TreeElementType(
                MineTwinMessages.messages().TREE_ELEMENT_TYPE__GROUP_EQUIPMENT_UNITS,
                "icons/equipmentUnits.png",
                true, false, object -> false);
        GROUP_ORE = new TreeElementType(
                MineTwinMessages.messages().TREE_ELEMENT_TYPE__GROUP_ORE,
                "icons/treeGroupOre.png",
                true, false, object -> false);
        GROUP_MATERIAL_FLOW = new TreeElementType(
                MineTwinMessages.messages().TREE_ELEMENT_TYPE__GROUP_MATERIAL_FLOW,
                "icons/treeGroupMaterialFlow.png",
                true, false, object -> false);
        GROUP_SCHEDULES = new TreeElementType(
                MineTwinMessages.messages().TREE_ELEMENT_TYPE__GROUP_SCHEDULES,
                "icons/treeGroupSchedules.png",
                true, false, object -> false);
        GROUP_PLANS = new TreeElementType(
                MineTwinMessages.messages().TREE_ELEMENT_TYPE__GROUP_PLANS,
                "icons/treeGroupPlans.png",
                true, false, object -> false);
        GROUP_TASKS = new TreeElementType(
                MineTwinMessages.messages().TREE_ELEMENT_TYPE__GROUP_TASKS,
                "icons/task.png",
                true, false, object -> false);
        // SCENARIO is the first type that can match, so a Scenario object always resolves here: no
        // earlier predicate accepts anything.
        SCENARIO = new TreeElementType(
                MineTwinMessages.messages().TREE_ELEMENT_TYPE__SCENARIO,
                "icons/scenario.png",
                true, true, object -> object instanceof Scenario);
        ZONES = new TreeElementType(
                MineTwinMessages.messages().TREE_ELEMENT_TYPE__ZONES,
                "icons/zone.png",
                true, true, object -> object instanceof Zone);
        MINE_AREAS = new TreeElementType(
                MineTwinMessages.messages().TREE_ELEMENT_TYPE__MINE_AREAS,
                "icons/mineArea.png",
                true, true, object -> object instanceof MineArea);
        MINE_NODES = new TreeElementType(
                MineTwinMessages.messages().TREE_ELEMENT_TYPE__MINE_NODES,
                "icons/mineNode.png",
                true, true, object -> object instanceof MineNode);
        MINE_ARCS = new TreeElementType(
                MineTwinMessages.messages().TREE_ELEMENT_TYPE__MINE_ARCS,
                "icons/mineArc.png",
                true, true, object -> object instanceof MineArc);
        MINE_SEGMENTS = new TreeElementType(MineTwinMessages.messages().TREE_ELEMENT_TYPE__MINE_SEGMENTS,
                "icons/mineSegment.png",
                true, true, object -> object instanceof MineSegment);
        FUELING_STATIONS = new TreeElementType(
                MineTwinMessages.messages().TREE_ELEMENT_TYPE__FUELING_STATIONS,
                "icons/fuelingStation.png",
                true, true, object -> object instanceof FuelingStation);
        MATERIALS = new TreeElementType(
                MineTwinMessages.messages().TREE_ELEMENT_TYPE__MATERIALS,
                "icons/material.png",
                true, true, object -> object instanceof Material);
        TRUCK_TYPES = new TreeElementType(
                MineTwinMessages.messages().TREE_ELEMENT_TYPE__TRUCK_TYPES,
                "icons/truckType.png",
                true, true, object -> object instanceof TruckType);
        TRUCKS = new TreeElementType(
                MineTwinMessages.messages().TREE_ELEMENT_TYPE__TRUCKS,
                "icons/truck.png",
                true, true, object -> object instanceof Truck);
        SHIFTS = new TreeElementType(
                MineTwinMessages.messages().TREE_ELEMENT_TYPE__SHIFTS,
                "icons/shift.png",
                true, true, object -> object instanceof Shift);
        BLAST_PERIODS = new TreeElementType(
                MineTwinMessages.messages().TREE_ELEMENT_TYPE__BLAST_PERIODS,
                "icons/blastPeriod.png",
                true, true, object -> object instanceof BlastPeriod);
        FAILURE_SETS = new TreeElementType(
                MineTwinMessages.messages().TREE_ELEMENT_TYPE__FAILURE_SETS,
                "icons/failureSet.png",
                true, true, object -> object instanceof FailureSet);
        DRILLING_MACHINE_TYPES = new TreeElementType(
                MineTwinMessages.messages().TREE_ELEMENT_TYPE__DRILLING_MACHINE_TYPES,
                "icons/drillingMachineType.png",
                true, true, object -> object instanceof DrillingMachineType);
        DRILLING_MACHINES = new TreeElementType(
                MineTwinMessages.messages().TREE_ELEMENT_TYPE__DRILLING_MACHINES,
                "icons/drillingMachine.png",
                true, true, object -> object instanceof DrillingMachine);
        ORE_TYPES = new TreeElementType(
                MineTwinMessages.messages().TREE_ELEMENT_TYPE__ORE_TYPES,
                "icons/oreType.png",
                true, true, object -> object instanceof OreType);
        TARGET_PLAN_RECORDS = new TreeElementType(
                MineTwinMessages.messages().TREE_ELEMENT_TYPE__TARGET_PLAN_RECORDS,
                "icons/targetPlanRecord.png",
                true, true, object -> object instanceof TargetPlanRecord);
        CHARGERS = new TreeElementType(
                MineTwinMessages.messages().TREE_ELEMENT_TYPE__CHARGERS,
                "icons/charger.png",
                true, true, object -> object instanceof Charger);
        CHARGER_TYPES = new TreeElementType(
                MineTwinMessages.messages().TREE_ELEMENT_TYPE__CHARGER_TYPES,
                "icons/chargerType.png",
                true, true, object -> object instanceof ChargerType);
        LOADERS = new TreeElementType(
                MineTwinMessages.messages().TREE_ELEMENT_TYPE__LOADERS,
                "icons/loader.png",
                true, true, object -> object instanceof Loader);
        LOADER_TYPES = new TreeElementType(
                MineTwinMessages.messages().TREE_ELEMENT_TYPE__LOADER_TYPES,
                "icons/loaderType.png",
                true, true, object -> object instanceof LoaderType);
        TRAINS = new TreeElementType(
                MineTwinMessages.messages().TREE_ELEMENT_TYPE__TRAINS,
                "icons/train.png",
                true, true, object -> object instanceof Train);
        // RAIL_VEYORS and RAIL_VEYOR_ROUTES reuse the TRAINS icon; they stay distinct because
        // equality is by identity, not by name or icon.
        RAIL_VEYORS = new TreeElementType(
                MineTwinMessages.messages().TREE_ELEMENT_TYPE__RAIL_VEYORS,
                "icons/train.png",
                true, true, object -> object instanceof RailVeyor);
        RAIL_VEYOR_ROUTES = new TreeElementType(
                MineTwinMessages.messages().TREE_ELEMENT_TYPE__RAIL_VEYOR_ROUTES,
                "icons/train.png",
                true, true, object -> object instanceof RailVeyorRoute);
        MAINTENANCE_SETS = new TreeElementType(
                MineTwinMessages.messages().TREE_ELEMENT_TYPE__MAINTENANCE_SETS,
                "icons/maintenanceSet.png",
                true, true, object -> object instanceof MaintenanceSet);
        OFFSCHEDULE_PERIOD_SETS = new TreeElementType(
                MineTwinMessages.messages().TREE_ELEMENT_TYPE__OFFSCHEDULE_PERIOD_SETS,
                "icons/offschedulePeriodSet.png",
                true, true, object -> object instanceof OffschedulePeriodSet);
        DRILLING_TASKS = new TreeElementType(
                MineTwinMessages.messages().TREE_ELEMENT_TYPE__DRILLING_TASKS,
                "icons/drillingTask.png",
                true, true, object -> object instanceof DrillingTask);
        CHARGING_TASKS = new TreeElementType(
                MineTwinMessages.messages().TREE_ELEMENT_TYPE__CHARGING_TASKS,
                "icons/chargingTask.png",
                true, true, object -> object instanceof ChargingTask);
        LOAD_OUT_TASKS = new TreeElementType(
                MineTwinMessages.messages().TREE_ELEMENT_TYPE__LOAD_OUT_TASKS,
                "icons/loadOutTask.png",
                true, true, object -> object instanceof LoadOutTask);
        CONVEYORS = new TreeElementType(
                MineTwinMessages.messages().TREE_ELEMENT_TYPE__CONVEYORS,
                "icons/conveyor.png",
                true, true, object -> object instanceof Conveyor);
        PROCESSING_PLANTS = new TreeElementType(
                MineTwinMessages.messages().TREE_ELEMENT_TYPE__PROCESSING_PLANTS,
                "icons/processingPlant.png",
                true, true, object -> object instanceof ProcessingPlant);
        CRUSHERS = new TreeElementType(
                MineTwinMessages.messages().TREE_ELEMENT_TYPE__CRUSHERS,
                "icons/crusher.png",
                true, true, object -> object instanceof Crusher);
        STORAGES = new TreeElementType(
                MineTwinMessages.messages().TREE_ELEMENT_TYPE__STORAGES,
                "icons/storage.png",
                true, true, object -> object instanceof Storage);
        MINE_POSITION = new TreeElementType(
                MineTwinMessages.messages().TREE_ELEMENT_TYPE__MINE_POSITIONS,
                "icons/position_start.png",
                true, true, object -> object instanceof MinePosition);
        // TEXT_LABEL and LAYOUT_LAYER take their names from OBJECT_ messages rather than
        // TREE_ELEMENT_TYPE__ ones. Unlike LAYOUT_TEXT_LABELS, TEXT_LABEL matches objects, so a
        // TextLabel resolves to TEXT_LABEL.
        TEXT_LABEL = new TreeElementType(
                MineTwinMessages.messages().OBJECT_TEXT_LABEL,
                "icons/textLabel.png",
                true, true, object -> object instanceof TextLabel);
        LAYOUT_LAYER = new TreeElementType(
                MineTwinMessages.messages().OBJECT_LAYOUT_LAYER,
                "icons/layers.png",
                true, true, object -> object instanceof LayoutLayer);
        // LAYOUT_POLYLINES and LAYOUT_TEXT_LABELS match nothing and have propertyExists false,
        // while LAYOUT_POLYLINE below accepts the LayoutPolyline objects themselves.
        LAYOUT_POLYLINES = new TreeElementType(
                MineTwinMessages.messages().TREE_ELEMENT_TYPE__LAYOUT_POLYLINES,
                "icons/polyline.png",
                true, false, object -> false);
        LAYOUT_TEXT_LABELS = new TreeElementType(
                MineTwinMessages.messages().TREE_ELEMENT_TYPE__TEXT_LABELS,
                "icons/textLabel.png",
                true, false, object -> false);
        LAYOUT_POLYLINE = new TreeElementType(
                MineTwinMessages.messages().OBJECT_LAYOUT_POLYLINE,
                "icons/polyline.png",
                true, true, object -> object instanceof LayoutPolyline);
        // SURFACE_RECORDS shares its icon with GROUP_OBJECT_3D_RECORDS, the non-matching group
        // created after BLOCKMODEL_RECORDS.
        SURFACE_RECORDS = new TreeElementType(
                MineTwinMessages.messages().TREE_ELEMENT_TYPE__SURFACES,
                "icons/object3drecord.png",
                true, true, object -> object instanceof SurfaceRecord);
        BLOCKMODEL_RECORDS = new TreeElementType(
                MineTwinMessages.messages().TREE_ELEMENT_TYPE__BLOCK_MODELS,
                "icons/blockModel.png",
                true, true, object -> object instanceof BlockModelRecord);
        GROUP_OBJECT_3D_RECORDS = new TreeElementType(
                MineTwinMessages.messages().TREE_ELEMENT_TYPE__GROUP_OBJECT_3D_RECORDS,
                "icons/object3drecord.png",
                true, false, object -> false);
        FIXED_BATTERIES = new TreeElementType(
                MineTwinMessages.messages().TREE_ELEMENT_TYPE__FIXED_BATTERIES,
                "icons/fixedBattery.png",
                true, true, object -> object instanceof FixedBattery);
        SWAPPABLE_BATTERIES = new TreeElementType(
                MineTwinMessages.messages().TREE_ELEMENT_TYPE__SWAPPABLE_BATTERIES,
                "icons/swappableBattery.png",
                true, true, object -> object instanceof SwappableBattery);
        // GROUP_ENERGY rejects every object like the other groups but is the only one with
        // propertyExists true, so isPropertyExists alone cannot separate groups from matching
        // types.
        GROUP_ENERGY = new TreeElementType(
                MineTwinMessages.messages().TREE_ELEMENT_TYPE__GROUP_ENERGY,
                "icons/power.png",
                true, true, object -> false);
        RECHARGING_STATIONS = new TreeElementType(
                MineTwinMessages.messages().TREE_ELEMENT_TYPE__RECHARGING_STATIONS,
                "icons/rechargingStation.png",
                true, true, object -> object instanceof RechargingStation);
        // RECHARGING_BAYS is created last, so it is the final candidate checked during lookup.
        RECHARGING_BAYS = new TreeElementType(
                MineTwinMessages.messages().TREE_ELEMENT_TYPE__RECHARGING_BAYS,
                "icons/rechargingBay.png",
                true, true, object -> object instanceof RechargingBay);
    }

    /**
     * Registers the new instance in values as its last step. Any caller of this constructor,
     * including code outside postConstruct, therefore adds a candidate that getTreeElementType
     * checks after all earlier ones.
     */
    public TreeElementType(String name,
            String iconPath,
            boolean editorVisible,
            boolean propertyExists,
            Predicate<Object> suitableObject) {
        this.name = name;
        this.iconPath = iconPath;
        this.editorVisible = editorVisible;
        this.propertyExists = propertyExists;
        this.suitableObject = suitableObject;
        // The static list keeps a strong reference, so every registered type stays reachable for
        // as long as the class is loaded.
        values.add(this);
    }

    /**
     * Identity equality: two types with the same name, icon and flags are still unequal, and
     * renaming with setName changes neither equality nor the hash.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        return false;
    }

    /**
     * Matches the identity-based equals, so types work as HashMap or HashSet keys even after
     * setName changes the name.
     */
    @Override
    public int hashCode() {
        return System.identityHashCode(this);
    }

    /**
     * Changes only the label returned by getName and toString; the instance keeps its place in
     * values and its identity.
     */
    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public String getIconPath() {
        return iconPath;
    }

    /**
     * Passes iconPath unchanged, together with this instance, to PlatformImages; getIcon, by
     * contrast, adds a leading slash.
     */
    public String getIconURI() {
        return PlatformImages.getIconURI(iconPath, this);
    }

    /**
     * Builds the path as "/" plus iconPath, so icons/truck.png becomes /icons/truck.png, and hands
     * it with this instance to PlatformImages.
     */
    public Image getIcon() {
        return PlatformImages.getImage("/" + iconPath, this);
    }

    public boolean isEditorVisible() {
        return editorVisible;
    }

    public boolean isPropertyExists() {
        return propertyExists;
    }

    /**
     * Delegates to the predicate given at construction. For the group types this is always false;
     * for the others it is an instanceof check, which also rejects null.
     */
    public boolean isObjectSuitable(Object object) {
        return suitableObject.test(object);
    }

    /**
     * Returns the live registry list itself, not a copy, in creation order.
     */
    public static List<TreeElementType> values() {
        return values;
    }

    /**
     * Example: for a Truck, the group types, SCENARIO and every later type up to TRUCKS reject it
     * until TRUCKS accepts it, so TRUCKS is returned. An object that no predicate accepts, such as
     * a String, yields null.
     */
    public static TreeElementType getTreeElementType(Object object) {
        // Checked first so null never reaches the predicates; the result is null, the same as for
        // an unmatched object.
        if (object == null)
            return null;
        // findFirst on this sequential stream keeps list order, which makes creation order the
        // tie-breaker when several predicates accept the object.
        return values.stream()
                .filter(tet -> tet.isObjectSuitable(object))
                .findFirst()
                .orElse(null);
    }

    /**
     * Uses getClass(), so for a subclass this is the bundle that loaded the subclass;
     * FrameworkUtil returns null when the class was not loaded from an OSGi bundle.
     */
    public Bundle getBundle() {
        return FrameworkUtil.getBundle(getClass());
    }

    /**
     * Returns the localized name, so widgets that render through toString show it; for an instance
     * made with the no-argument constructor this is null.
     */
    @Override
    public String toString() {
        return name;
    }

}
