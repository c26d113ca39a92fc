/*
 * Builds an EMF scenario model piece by piece and wires the new objects together through their
 * string identifiers. Each create method makes an object through DatamodelFactory, sets its
 * attributes, appends it to the matching list of the shared scenario and, for most kinds, records
 * it in an identifier map. Later calls take plain ids and resolve references such as arc
 * endpoints, base nodes, areas and machine types through these maps, so referenced objects must be
 * created before the objects that point to them. The scenario field must be assigned before the
 * first create call, and subclasses decide how the finished scenario is saved.
 */
package com.quanotec.minetwin.datamodel.utils;

import com.quanotec.minetwin.datamodel.ArcType;
import com.quanotec.minetwin.datamodel.Bendpoint;
import com.quanotec.minetwin.datamodel.BlastPeriod;
import com.quanotec.minetwin.datamodel.Charger;
import com.quanotec.minetwin.datamodel.ChargerType;
import com.quanotec.minetwin.datamodel.DatamodelFactory;
import com.quanotec.minetwin.datamodel.DrillingMachine;
import com.quanotec.minetwin.datamodel.DrillingMachineType;
import com.quanotec.minetwin.datamodel.FailureSet;
import com.quanotec.minetwin.datamodel.Loader;
import com.quanotec.minetwin.datamodel.LoaderType;
import com.quanotec.minetwin.datamodel.MaintenanceSet;
import com.quanotec.minetwin.datamodel.Material;
import com.quanotec.minetwin.datamodel.MaterialMixRecord;
import com.quanotec.minetwin.datamodel.MaterialType;
import com.quanotec.minetwin.datamodel.MineArc;
import com.quanotec.minetwin.datamodel.MineArea;
import com.quanotec.minetwin.datamodel.MineNode;
import com.quanotec.minetwin.datamodel.MineSegment;
import com.quanotec.minetwin.datamodel.MiningFront;
import com.quanotec.minetwin.datamodel.MiningFrontPlanRecord;
import com.quanotec.minetwin.datamodel.OffschedulePeriodSet;
import com.quanotec.minetwin.datamodel.OreType;
import com.quanotec.minetwin.datamodel.Scenario;
import com.quanotec.minetwin.datamodel.Shift;
import com.quanotec.minetwin.datamodel.TargetPlanRecord;
import com.quanotec.minetwin.datamodel.Truck;
import com.quanotec.minetwin.datamodel.TruckType;
import com.quanotec.minetwin.datamodel.Zone;
import com.quanotec.timeseriesdatamodel.EveryNDaysTimeSeries;
import com.quanotec.timeseriesdatamodel.TimeseriesdatamodelFactory;

import java.time.LocalDateTime;
import java.time.LocalTime;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.math3.distribution.ConstantRealDistribution;
import org.eclipse.emf.ecore.util.EcoreUtil;

/**
 * Class for creating and interconnecting individual Emf-objects
 */
public abstract class MineTwinModelFactory {

    /**
     * The scenario that every create and copy method appends to; while it is null, any such call
     * throws a NullPointerException.
     */
    public Scenario scenario;
    /**
     * Identifier maps act as lookup caches beside the scenario lists. A create call with an id
     * already present replaces the map entry, but the scenario list keeps both objects, so later
     * lookups only reach the newer one.
     */
    protected Map<String, MineArea> mineAreasByIdentifier = new HashMap<>();
    protected Map<String, OreType> oreTypesByIdentifier = new HashMap<>();
    protected Map<String, Zone> zoneByIdentifier = new HashMap<>();
    protected Map<String, MineNode> mineNodesByIdentifier = new HashMap<>();
    protected Map<String, MineArc> mineArcsByIdentifier = new HashMap<>();
    protected Map<String, MineSegment> mineSegmentsByIdentifier = new HashMap<>();
    protected Map<String, Material> materialByIdentifier = new HashMap<>();
    protected Map<String, DrillingMachineType> drillingMachineTypeByIdentifier = new HashMap<>();
    protected Map<String, ChargerType> chargerTypeByIdentifier = new HashMap<>();
    protected Map<String, LoaderType> loaderTypeByIdentifier = new HashMap<>();
    protected Map<String, TruckType> truckTypeByIdentifier = new HashMap<>();

    /**
     * Returns the area already registered under areaName, or creates and registers a new one, so
     * repeated names never add a second area to the scenario.
     */
    public MineArea getOrCreateArea(String areaName) {
        MineArea mineArea;
        if (mineAreasByIdentifier.containsKey(areaName))
            mineArea = mineAreasByIdentifier.get(areaName);
        else
            mineArea = createMineArea(areaName);
        return mineArea;
    }

    /**
     * Same lookup-or-create rule as getOrCreateArea; it is the only route to createZone from
     * outside the class.
     */
    public Zone getOrCreateZone(String zoneName) {

        Zone zone;
        if (zoneByIdentifier.containsKey(zoneName))
            zone = zoneByIdentifier.get(zoneName);
        else
            zone = createZone(zoneName);
        return zone;
    }

    /**
     * Registers the zone both in the scenario and in zoneByIdentifier, which is the map
     * getOrCreateZone checks on later calls.
     */
    private Zone createZone(String identifier) {
        Zone zone = DatamodelFactory.eINSTANCE.createZone();
        zone.setIdentifier(identifier);

        scenario.getZones().add(zone);
        zoneByIdentifier.put(identifier, zone);
        return zone;
    }

    /**
     * Subclasses serialize the scenario to fileName and report success through the returned flag.
     */
    public abstract boolean saveScenario(String fileName);

    /**
     * Unlike getOrCreateArea, this always adds a new area, even when the identifier is already in
     * use.
     */
    public MineArea createMineArea(String identifier) {
        MineArea mineArea = DatamodelFactory.eINSTANCE.createMineArea();
        mineArea.setIdentifier(identifier);

        scenario.getMineAreas().add(mineArea);
        mineAreasByIdentifier.put(identifier, mineArea);
        return mineArea;
    }

    /**
     * Looks in the cache first, then scans the scenario's node list and caches a hit, so nodes put
     * into the scenario by other means become findable here. Returns null when no node matches.
     */
    public MineNode getMineNode(String identifier) {
        if (mineNodesByIdentifier.containsKey(identifier))
            return mineNodesByIdentifier.get(identifier);
        // A linear scan. Each node's identifier must be non-null, because equals is called on it.
        for (MineNode mineNode : scenario.getMineNodes()) {
            if (mineNode.getIdentifier().equals(identifier)) {
                mineNodesByIdentifier.put(identifier, mineNode);
                return mineNode;
            }
        }
        return null;
    }

    /**
     * Same cache-then-scan lookup as getMineNode, applied to segments; returns null when nothing
     * matches.
     */
    public MineSegment getMineSegment(String identifier) {
        if (mineSegmentsByIdentifier.containsKey(identifier))
            return mineSegmentsByIdentifier.get(identifier);
        for (MineSegment mineSegment : scenario.getMineSegments()) {
            if (mineSegment.getIdentifier().equals(identifier)) {
                mineSegmentsByIdentifier.put(identifier, mineSegment);
                return mineSegment;
            }
        }
        return null;
    }

    /**
     * Lookup-or-create for ore types, so the same identifier always maps to a single OreType.
     */
    public OreType getOrCreateOreType(String identifier) {
        OreType oreType;
        if (oreTypesByIdentifier.containsKey(identifier))
            oreType = oreTypesByIdentifier.get(identifier);
        else
            oreType = createOreType(identifier);
        return oreType;
    }

    /**
     * Always creates a new ore type; for a repeated identifier it takes over the map entry from
     * the earlier one.
     */
    public OreType createOreType(String identifier) {
        OreType oreType = DatamodelFactory.eINSTANCE.createOreType();
        oreType.setIdentifier(identifier);
        scenario.getOreTypes().add(oreType);
        oreTypesByIdentifier.put(identifier, oreType);
        return oreType;
    }

    /**
     * The node is registered in mineNodesByIdentifier right away, so arcs and machines created
     * after it can name it by id. canBeUsedToBypass is not stored on the node.
     */
    public MineNode createMineNode(String identifier, double x, double y, double z, boolean canBeUsedToBypass) {
        MineNode mineNode = DatamodelFactory.eINSTANCE.createMineNode();
        mineNode.setIdentifier(identifier);
        mineNode.setX(x);
        mineNode.setY(y);
        mineNode.setZ(z);

        scenario.getMineNodes().add(mineNode);
        mineNodesByIdentifier.put(identifier, mineNode);
        return mineNode;
    }

    /**
     * Builds the arc through the typed overload and then appends the bendpoints in list order;
     * passing null for bendpoints throws.
     */
    public MineArc createMineArc(String identifier, String sourceId, String destId, boolean bidirectional, ArcType type, List<Bendpoint> bendpoints) {
        MineArc mineArc = createMineArc(identifier, sourceId, destId, bidirectional, type);
        mineArc.getBendpoints().addAll(bendpoints);
        return mineArc;
    }

    /**
     * Convenience overload that gives the arc the ArcType.ROAD type.
     */
    public MineArc createMineArc(String identifier, String sourceId, String destId, boolean bidirectional) {
        return createMineArc(identifier, sourceId, destId, bidirectional, ArcType.ROAD);
    }

    /**
     * The other createMineArc overloads end up here.
     */
    public MineArc createMineArc(String identifier, String sourceId, String destId, boolean bidirectional, ArcType type) {
        MineArc mineArc = DatamodelFactory.eINSTANCE.createMineArc();
        mineArc.setIdentifier(identifier);
        mineArc.setType(type);
        // Endpoints are read straight from the map, not through getMineNode, so sourceId and
        // destId must already be registered; an unknown id leaves that endpoint null.
        mineArc.setSourceNode(mineNodesByIdentifier.get(sourceId));
        mineArc.setDestNode(mineNodesByIdentifier.get(destId));
        mineArc.setBidirectional(bidirectional);

        scenario.getMineArcs().add(mineArc);
        mineArcsByIdentifier.put(identifier, mineArc);

        return mineArc;
    }

    /**
     * Base segment builder that the other overloads call; mineAre may be null, and the segment
     * then has no area.
     */
    public MineSegment createMineSegment(String identifier, MineArea mineAre) {
        MineSegment mineSegment = DatamodelFactory.eINSTANCE.createMineSegment();
        mineSegment.setIdentifier(identifier);
        mineSegment.setMineArea(mineAre);
        scenario.getMineSegments().add(mineSegment);
        mineSegmentsByIdentifier.put(identifier, mineSegment);
        return mineSegment;
    }

    /**
     * Links from the arc side by adding the segment to each arc's mineSegments, whereas the
     * varargs overloads add arcs to the segment's mineArcs.
     */
    public MineSegment createMineSegment(String identifier, MineArea mineArea, List<MineArc> arcs) {
        MineSegment mineSegment = createMineSegment(identifier, mineArea);
        for (MineArc arc : arcs) {
            arc.getMineSegments().add(mineSegment);
        }
        return mineSegment;
    }

    /**
     * With no arcs given, the segment is created with an empty arc list.
     */
    public MineSegment createMineSegment(String identifier, MineArea mineArea, MineArc... arcs) {
        MineSegment mineSegment = createMineSegment(identifier, mineArea);
        for (MineArc arc : arcs) {
            mineSegment.getMineArcs().add(arc);
        }
        return mineSegment;
    }

    public MineSegment createMineSegment(String identifier, MineArea mineArea, MineArc arc) {
        MineSegment mineSegment = createMineSegment(identifier, mineArea);
        mineSegment.getMineArcs().add(arc);
        return mineSegment;
    }

    /**
     * Resolves the area by id; an unregistered id gives the segment a null area.
     */
    public MineSegment createMineSegment(String identifier, String mineAreId, MineArc arc) {
        MineSegment mineSegment = createMineSegment(identifier, mineAreasByIdentifier.get(mineAreId));
        mineSegment.getMineArcs().add(arc);
        return mineSegment;
    }

    /**
     * Each arc id is looked up in mineArcsByIdentifier, and an unknown id adds null to the
     * segment's arc list.
     */
    public MineSegment createMineSegment(String identifier, String mineAre, String... arcs) {
        MineSegment mineSegment = createMineSegment(identifier, mineAreasByIdentifier.get(mineAre));
        for (String arcIdentifier : arcs) {
            mineSegment.getMineArcs().add(mineArcsByIdentifier.get(arcIdentifier));
        }
        return mineSegment;
    }

    /**
     * Shifts are not put into any identifier map; shiftIndex is only stored on the shift.
     */
    public Shift createShift(int shiftIndex, double duration, int nDays, LocalTime instantTime) {
        Shift shift = DatamodelFactory.eINSTANCE.createShift();
        shift.setShiftIndex(shiftIndex);
        shift.setDuration(duration);
        // Each call builds its own EveryNDaysTimeSeries from nDays and instantTime, so no two
        // shifts share a schedule object.
        EveryNDaysTimeSeries timeseries = TimeseriesdatamodelFactory.eINSTANCE.createEveryNDaysTimeSeries();
        timeseries.setNDays(nDays);
        timeseries.setInstantTime(instantTime);
        shift.setSchedule(timeseries);
        scenario.getShifts().add(shift);
        return shift;
    }

    /**
     * Built the same way as createShift, but stored through setTimeSeries and kept under an
     * identifier.
     */
    public BlastPeriod createBlastPeriod(String identifier, double duration, int nDays, LocalTime instantTime) {
        BlastPeriod blastPeriod = DatamodelFactory.eINSTANCE.createBlastPeriod();
        blastPeriod.setIdentifier(identifier);
        blastPeriod.setDuration(duration);
        EveryNDaysTimeSeries timeseries = TimeseriesdatamodelFactory.eINSTANCE.createEveryNDaysTimeSeries();
        timeseries.setNDays(nDays);
        timeseries.setInstantTime(instantTime);
        blastPeriod.setTimeSeries(timeseries);
        scenario.getBlastPeriods().add(blastPeriod);
        return blastPeriod;
    }

    /**
     * Registers the material so that createMaterialContainmentRecord can find it by id.
     */
    public Material createMaterial(String identifier, MaterialType materialType) {
        Material material = DatamodelFactory.eINSTANCE.createMaterial();
        material.setIdentifier(identifier);
        material.setMaterialType(materialType);
        scenario.getMaterials().add(material);
        materialByIdentifier.put(identifier, material);
        return material;
    }

    /**
     * Resolves materialId through materialByIdentifier; an unknown id yields a record whose
     * material is null.
     */
    public MaterialMixRecord createMaterialContainmentRecord(String materialId, double fraction) {
        return createMaterialMixRecord(materialByIdentifier.get(materialId), fraction);
    }

    /**
     * The record is not attached to the scenario or to any owner; the caller has to place it in a
     * containing feature.
     */
    public MaterialMixRecord createMaterialMixRecord(Material material, double fraction) {
        MaterialMixRecord record = DatamodelFactory.eINSTANCE.createMaterialMixRecord();
        record.setMaterial(material);
        record.setFraction(fraction);
        return record;
    }

    /**
     * Detached point that createMineArc takes in its bendpoint list; it is not added to the
     * scenario.
     */
    public Bendpoint createBendPoint(double x, double y, double z) {
        Bendpoint bendpoint = DatamodelFactory.eINSTANCE.createBendpoint();
        bendpoint.setX(x);
        bendpoint.setY(y);
        bendpoint.setZ(z);
        return bendpoint;
    }

    /**
     * The base node and machine type are resolved by id, and an id not in the maps leaves the
     * reference null. The area object is added directly, so a null mineArea adds a null entry.
     */
    public DrillingMachine createDrillingMachine(String identifier, String baseNode, String type, MineArea mineArea) {
        DrillingMachine dm = DatamodelFactory.eINSTANCE.createDrillingMachine();
        dm.setIdentifier(identifier);
        dm.setBaseNode(mineNodesByIdentifier.get(baseNode));
        dm.setDrillingMachineType(drillingMachineTypeByIdentifier.get(type));
        dm.getMineAreas().add(mineArea);
        scenario.getDrillingMachines().add(dm);
        return dm;
    }

    /**
     * Durations are stored as ConstantRealDistribution, so every sample equals the given value; a
     * setupDuration of 5.0, for example, always samples 5.0. explosivesLoadingDuration is not
     * stored.
     */
    public ChargerType createChargerType(String identifier, double speed, double explosivesLoadingDuration, double setupDuration, double wellChargingDuration) {
        ChargerType ct = DatamodelFactory.eINSTANCE.createChargerType();
        ct.setIdentifier(identifier);
        ct.setSpeed(speed);
        // Wraps the value so the type exposes it as a real distribution.
        ct.setSetupDuration(new ConstantRealDistribution(setupDuration));
        ct.setWellChargingDuration(new ConstantRealDistribution(wellChargingDuration));
        chargerTypeByIdentifier.put(identifier, ct);
        scenario.getChargerTypes().add(ct);
        return ct;
    }

    /**
     * The charger type must already be registered through createChargerType, or the type reference
     * is null. explosiveStore is not used.
     */
    public Charger createCharger(String identifier, String baseNode, String type, String explosiveStore, MineArea mineArea) {
        Charger c = DatamodelFactory.eINSTANCE.createCharger();
        c.setIdentifier(identifier);
        c.setBaseNode(mineNodesByIdentifier.get(baseNode));
        c.setChargerType(chargerTypeByIdentifier.get(type));
        c.getMineAreas().add(mineArea);
        scenario.getChargers().add(c);
        return c;
    }

    /**
     * Returns the existing loader type when the identifier is known, and in that case ignores
     * every other argument, even if those values differ.
     */
    public LoaderType getOrCreateLoaderType(String identifier, double capacity, double volume, double emptySpeed, double loadedSpeed, double loadingDuration, double unloadingDuration) {
        if(loaderTypeByIdentifier.containsKey(identifier))
            return loaderTypeByIdentifier.get(identifier);
        else
            return createLoaderType(identifier, capacity, volume, emptySpeed, loadedSpeed, loadingDuration, unloadingDuration);
    }

    /**
     * Speeds are stored as the maximum empty and loaded speeds, and both handling durations become
     * constant distributions.
     */
    public LoaderType createLoaderType(String identifier, double capacity, double volume, double emptySpeed, double loadedSpeed, double loadingDuration, double unloadingDuration) {
        LoaderType lt = DatamodelFactory.eINSTANCE.createLoaderType();
        lt.setIdentifier(identifier);
        lt.setCapacity(capacity);
        lt.setVolume(volume);
        lt.setMaxEmptySpeed(emptySpeed);
        lt.setMaxLoadedSpeed(loadedSpeed);
        lt.setLoadingDuration(new ConstantRealDistribution(loadingDuration));
        lt.setUnloadingDuration(new ConstantRealDistribution(unloadingDuration));
        loaderTypeByIdentifier.put(identifier, lt);
        scenario.getLoaderTypes().add(lt);
        return lt;
    }

    /**
     * Resolves the base node and the loader type by id, the same way createDrillingMachine does.
     */
    public Loader createLoader(String identifier, String baseNode, String type, MineArea mineArea) {
        Loader l = DatamodelFactory.eINSTANCE.createLoader();
        l.setIdentifier(identifier);
        l.setBaseNode(mineNodesByIdentifier.get(baseNode));
        l.setLoaderType(loaderTypeByIdentifier.get(type));
        l.getMineAreas().add(mineArea);
        scenario.getLoaders().add(l);
        return l;
    }

    /**
     * The truck type comes from truckTypeByIdentifier, which has to hold the type id beforehand;
     * otherwise the reference is null.
     */
    public Truck createTruck(String identifier, String baseNode, String type, MineArea mineArea) {
        Truck t = DatamodelFactory.eINSTANCE.createTruck();
        t.setIdentifier(identifier);
        t.setBaseNode(mineNodesByIdentifier.get(baseNode));
        t.setTruckType(truckTypeByIdentifier.get(type));
        t.getMineAreas().add(mineArea);
        scenario.getTrucks().add(t);
        return t;
    }

    /**
     * Takes the mining front object itself rather than an id, and stores begin and end exactly as
     * given.
     */
    public MiningFrontPlanRecord createMiningFrontPlanRecord(MiningFront front, double mass, LocalDateTime begin, LocalDateTime end) {
        MiningFrontPlanRecord record = DatamodelFactory.eINSTANCE.createMiningFrontPlanRecord();
        record.setMiningFront(front);
        record.setPlannedMass(mass);
        record.setBeginDate(begin);
        record.setEndDate(end);
        scenario.getMiningFrontPlanRecords().add(record);
        return record;
    }

    /**
     * Target records carry no identifier and are only added to the scenario list, never to a map.
     */
    public TargetPlanRecord createTargetPlanRecord(LocalDateTime begin, LocalDateTime end, double mass, double quality) {
        TargetPlanRecord record = DatamodelFactory.eINSTANCE.createTargetPlanRecord();
        record.setBeginDate(begin);
        record.setEndDate(end);
        record.setPlannedMass(mass);
        record.setQuality(quality);
        scenario.getTargetPlanRecords().add(record);
        return record;
    }

    /**
     * copier.copy copies the set and its contained objects, but references resolve only after the
     * caller calls copier.copyReferences(). Sharing one copier across these copy calls lets
     * references between copied sets point at each other's copies.
     */
    public MaintenanceSet copyMaintenanceSet(MaintenanceSet oldMaintenanceSet, EcoreUtil.Copier copier) {
        MaintenanceSet newMaintenanceSet = (MaintenanceSet) copier.copy(oldMaintenanceSet);
        scenario.getMaintenanceSets().add(newMaintenanceSet);
        return newMaintenanceSet;
    }

    /**
     * Same copy-and-append pattern as copyMaintenanceSet, with the same need to call
     * copyReferences afterwards.
     */
    public FailureSet copyFailureSet(FailureSet oldFailureSet, EcoreUtil.Copier copier) {
        FailureSet newFailureSet = (FailureSet) copier.copy(oldFailureSet);
        scenario.getFailureSets().add(newFailureSet);
        return newFailureSet;
    }

    /**
     * The copy is added to this scenario's off-schedule sets; the original is left where it was.
     */
    public  OffschedulePeriodSet copyOffschedulePeriodSet(OffschedulePeriodSet oldOffschedulePeriodSet, EcoreUtil.Copier copier) {
        OffschedulePeriodSet newOffschedulePeriodSet = (OffschedulePeriodSet) copier.copy(oldOffschedulePeriodSet);
        scenario.getOffschedulePeriodSets().add(newOffschedulePeriodSet);
        return newOffschedulePeriodSet;
    }
}
