/*
 * Static helpers that turn one spreadsheet row, given as a map from column name to cell text, into
 * changes on EMF data-model objects held in an EObjectsContext. Cells that name objects are
 * resolved through getObject. Numbers and flags are read through parseDouble and parseBoolean,
 * which report failures as ExcelDiagnostic entries tagged with sheet, column and row instead of
 * throwing. The convert methods then link found objects into lists, create new records such as
 * material mix entries, fuel sources and angular consumption records, or rescale percentages and
 * minimum levels into fractions. Most of them act on objects already registered in the context, so
 * rows that define those objects have to be loaded before the rows these helpers handle.
 */
package com.quanotec.minetwin.datamodel.util;

import com.quanotec.ecoreutils.EcoreutilsPackage;
import com.quanotec.ecoreutils.impl.EcoreutilsFactoryImpl;
import com.quanotec.emf.excel.EObjectsContext;
import com.quanotec.emf.excel.ExcelDiagnostic;
import com.quanotec.minetwin.datamodel.AccelerationRule;
import com.quanotec.minetwin.datamodel.AccelerationType;
import com.quanotec.minetwin.datamodel.Asset;
import com.quanotec.minetwin.datamodel.DatamodelFactory;
import com.quanotec.minetwin.datamodel.DatamodelPackage;
import com.quanotec.minetwin.datamodel.EnergySource;
import com.quanotec.minetwin.datamodel.EnergySourceEquipmentType;
import com.quanotec.minetwin.datamodel.EquipmentUnit;
import com.quanotec.minetwin.datamodel.FailureSet;
import com.quanotec.minetwin.datamodel.FixedBattery;
import com.quanotec.minetwin.datamodel.FuelEnergySource;
import com.quanotec.minetwin.datamodel.HaulerType;
import com.quanotec.minetwin.datamodel.MaintenanceSet;
import com.quanotec.minetwin.datamodel.Material;
import com.quanotec.minetwin.datamodel.MaterialMixContainer;
import com.quanotec.minetwin.datamodel.MineArea;
import com.quanotec.minetwin.datamodel.OffschedulePeriodSet;
import com.quanotec.minetwin.datamodel.OreType;
import com.quanotec.minetwin.datamodel.SpeedCalculationRule;
import com.quanotec.minetwin.datamodel.StoppagesOwner;
import com.quanotec.minetwin.datamodel.SwappableBattery;
import com.quanotec.minetwin.datamodel.TransportationDestination;

import java.util.List;
import java.util.Map;

import org.apache.commons.math3.distribution.RealDistribution;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EClassifier;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;

/**
 * Declared abstract and holding only static members, so it acts as a namespace of row-conversion
 * helpers rather than something to instantiate.
 */
public abstract class DataTransform {

    /**
     * Returns null both when the column is absent from the row and when its ID resolves to
     * nothing, but only the second case adds a diagnostic. That diagnostic carries the unresolved
     * ID.
     */
    public static Object getObject(String sheetName, EClassifier feature, EObjectsContext context, int rowIndex, Map<String, String> rowLoadedHandler, String nameColumn) {

        Object obj = null;
        var id = rowLoadedHandler.get(nameColumn);

        if (id!=null){
            obj = context.getObject(feature, rowLoadedHandler.get(nameColumn));
            if (obj == null)
                context.addDiagnostic(new ExcelDiagnostic(sheetName, nameColumn, rowIndex, "I can't find an object by ID["+id+"]"));
        }
        return obj;
    }

    /**
     * Appends the area named in the "mineArea" column to the list feature featureMineAreas of the
     * object named in "identifier". Nothing checks for duplicates, so two rows with the same pair
     * add the area twice.
     */
    public static void convertMineArea(String sheetName, EObjectsContext context, int rowIndex, Map<String, String> rowLoadedHandler, EClassifier containerEClass, EStructuralFeature featureMineAreas, EClassifier featureMineArea){
        var mineAreaObject = getObject(sheetName, featureMineArea, context, rowIndex, rowLoadedHandler, "mineArea");
        var containerObject = getObject(sheetName, containerEClass, context, rowIndex, rowLoadedHandler, "identifier");

        // The pattern checks reject null as well as objects of the wrong type, so a failed lookup
        // on either side simply skips the row.
        if (containerObject instanceof EObject eObj && mineAreaObject instanceof MineArea area)
            ((List)eObj.eGet(featureMineAreas)).add(area);
    }

    /**
     * Builds one MaterialMixRecord per row. The fraction is parsed before any lookup, so a bad
     * fraction is reported even when the container cannot be found.
     */
    public static void convertMaterialMix(String sheetName, EObjectsContext context, int rowIndex, Map<String, String> rowLoadedHandler, String columnContainerName, EClassifier containerEClass, EClassifier featureMaterial){
        Double fraction = parseDouble(sheetName, context, rowIndex,  rowLoadedHandler, "fraction");

        var materialObject = getObject(sheetName, featureMaterial, context, rowIndex, rowLoadedHandler, "material");
        var containerObject = getObject(sheetName, containerEClass, context, rowIndex, rowLoadedHandler, columnContainerName);


        if (containerObject instanceof MaterialMixContainer container) {

            // The record is added even when the fraction or the material is missing; those fields
            // then keep their defaults.
            var mixRecord = DatamodelFactory.eINSTANCE.createMaterialMixRecord();
            if (fraction != null)
                mixRecord.setFraction(fraction);

            if (materialObject != null)
                mixRecord.setMaterial((Material) materialObject);

            container.getMaterialMix().add(mixRecord);
        }
    }

    /**
     * Creates a FuelEnergySource for the equipment type named in "identifier". This happens only
     * when the type has no energy source yet and the row has an "emptyFuelConsumptionRate" column.
     * Once one row succeeds, later rows for the same type change nothing here.
     */
    public static void convertFueling(String sheetName, EObjectsContext context, int rowIndex, Map<String, String> map, EClassifier containerEClass){

        var equipmentTypeObject = context.getObject(DatamodelPackage.Literals.ENERGY_SOURCE_EQUIPMENT_TYPE, map.get("identifier"));


        if (equipmentTypeObject instanceof EnergySourceEquipmentType equipmentType){
            if ((equipmentType.getEnergySource() == null) &&
                    (map.containsKey("emptyFuelConsumptionRate"))){


                var fuelSource = DatamodelFactory.eINSTANCE.createFuelEnergySource();
                Double emptyFuelConsumptionRate = parseDouble(sheetName, context,rowIndex, map, "emptyFuelConsumptionRate");
                if (emptyFuelConsumptionRate != null)
                    fuelSource.setEmptyFuelConsumptionRate(emptyFuelConsumptionRate);
                Double loadedFuelConsumptionRate = parseDouble(sheetName, context,rowIndex, map, "loadedFuelConsumptionRate");
                if (loadedFuelConsumptionRate != null)
                    fuelSource.setLoadedFuelConsumptionRate(loadedFuelConsumptionRate);
                Double idlingFuelConsumptionRate = parseDouble(sheetName, context,rowIndex, map, "idlingFuelConsumptionRate");
                if (idlingFuelConsumptionRate != null)
                    fuelSource.setIdlingFuelConsumptionRate(idlingFuelConsumptionRate);

                Double fuelingRate = parseDouble(sheetName, context,rowIndex, map, "fuelingRate");
                if (fuelingRate != null)
                    fuelSource.setFuelingRate(fuelingRate);

                Double tankVolume = parseDouble(sheetName, context,rowIndex, map, "fuelTankVolume");
                if (tankVolume != null)
                    fuelSource.setFuelTankVolume(tankVolume);
                // Stores the minimum level as a fraction of the tank. For example, a minimum of 50
                // with a volume of 400 gives 0.125. With a volume of zero or below it divides by
                // 1, so 50 stays 50.
                if (map.containsKey("fuelTankMinVolume") && map.containsKey("fuelTankVolume")){
                    Double minVolume = parseDouble(sheetName, context,rowIndex, map, "fuelTankMinVolume");
                    Double fuelTankVolume = parseDouble(sheetName, context,rowIndex, map, "fuelTankVolume");

                    if (minVolume != null && fuelTankVolume != null)
                        fuelSource.setFuelTankMinLevel(minVolume / (fuelTankVolume > 0 ? fuelTankVolume : 1));
                }

                // Set only when the column is present; otherwise the fuel source keeps its default
                // for this flag.
                if (map.containsKey("useAngularFuelConsumptionSetup"))
                    fuelSource.setUseAngularFuelConsumptionSetup(parseBoolean(sheetName, context,rowIndex, map, "useAngularFuelConsumptionSetup"));
                // The text is parsed by the Ecoreutils factory as a REAL_DISTRIBUTION. No
                // diagnostic is added on this path.
                if (map.containsKey("fuelingPreparationDuration"))
                    fuelSource.setFuelingPreparationDuration((RealDistribution)EcoreutilsFactoryImpl.eINSTANCE.createFromString(EcoreutilsPackage.Literals.REAL_DISTRIBUTION, map.get("fuelingPreparationDuration")));

                // Attaching the source last is what makes the null check above block creating a
                // second source for later rows.
                equipmentType.setEnergySource(fuelSource);

            }
        }
    }

    /**
     * Adds one angular consumption record to the fuel source of the equipment type named in
     * "fuelConsumptionEquipmentType". The row is skipped without any diagnostic when that type has
     * no FuelEnergySource, for example when convertFueling has not yet created one.
     */
    public static void convertFuelConsumptionRecord(String sheetName, EObjectsContext context, int rowIndex, Map<String, String> map, EClassifier containerEClass){

        if (map.containsKey("fuelConsumptionEquipmentType")){
            var equipmentTypeObject = context.getObject(DatamodelPackage.Literals.ENERGY_SOURCE_EQUIPMENT_TYPE, map.get("fuelConsumptionEquipmentType"));

            if (equipmentTypeObject instanceof EnergySourceEquipmentType equipmentType){

                EnergySource energySource;
                if ((energySource = equipmentType.getEnergySource()) instanceof FuelEnergySource){

                    var fuelPowerSource = (FuelEnergySource)energySource;

                    var angularFuelConsumptionRecord = DatamodelFactory.eINSTANCE.createAngularFuelConsumptionRecord();

                    Double gradePercent = parseDouble(sheetName, context,rowIndex, map, "gradePercent");
                    if (gradePercent != null)
                        angularFuelConsumptionRecord.setGradePercent(gradePercent);
                    Double emptyFuelConsumptionRate = parseDouble(sheetName, context,rowIndex, map, "emptyFuelConsumptionRate");
                    if (emptyFuelConsumptionRate != null)
                        angularFuelConsumptionRecord.setEmptyFuelConsumptionRate(emptyFuelConsumptionRate);
                    Double loadedFuelConsumptionRate = parseDouble(sheetName, context,rowIndex, map, "loadedFuelConsumptionRate");
                    if (loadedFuelConsumptionRate != null)
                        angularFuelConsumptionRecord.setLoadedFuelConsumptionRate(loadedFuelConsumptionRate);

                    // The grade can be set up to three times, and the last one present wins:
                    // "angle" overrides "minAngle", which overrides "gradePercent". Only the angle
                    // columns are divided by 100, so an angle of 8 becomes 0.08, while
                    // "gradePercent" is stored as read.
                    Double minAngle = parseDouble(sheetName, context,rowIndex, map, "minAngle");
                    if (minAngle != null)
                        angularFuelConsumptionRecord.setGradePercent(minAngle/100);
                    Double angle = parseDouble(sheetName, context,rowIndex, map, "angle");
                    if (angle != null)
                        angularFuelConsumptionRecord.setGradePercent(angle/100);

                    fuelPowerSource.getAngularFuelConsumptionRecords().add(angularFuelConsumptionRecord);

                }
            }
        }

    }

    /**
     * Links offschedule, maintenance and failure sets to the object of eClass named in
     * "identifier". The asset flag chooses the first group and the stoppagesOwner flag the other
     * two. The owner is looked up again for each link and cast to the needed interface. Nothing is
     * added when a set lookup gives null, and this method records no diagnostics.
     */
    public static void convertMainteneceOffscheduleFilure(EObjectsContext context, Map<String, String> map, EClass eClass, boolean asset, boolean stoppagesOwner){

        if (asset){
            var offschedulePeriodSet = (OffschedulePeriodSet)context.getObject(DatamodelPackage.Literals.OFFSCHEDULE_PERIOD_SET, map.get("offschedulePeriodSet"));
            if (offschedulePeriodSet != null)
                ((Asset) context.getObject(eClass, map.get("identifier"))).getOffschedulePeriodSets().add(offschedulePeriodSet);
        }
        if (stoppagesOwner){
            var maintenanceSet = (MaintenanceSet)context.getObject(DatamodelPackage.Literals.MAINTENANCE_SET, map.get("maintenanceSet"));
            if (maintenanceSet != null)
                ((StoppagesOwner)context.getObject(eClass, map.get("identifier"))).getMaintenanceSets().add(maintenanceSet);

            var failureSet = (FailureSet)context.getObject(DatamodelPackage.Literals.FAILURE_SET, map.get("failureSet"));
            if (failureSet != null)
                ((StoppagesOwner)context.getObject(eClass, map.get("identifier"))).getFailureSets().add(failureSet);
        }
    }

    /**
     * The container is resolved first. The ore type is looked up only when the container is a
     * TransportationDestination, so a row without a valid container never produces an ore-type
     * diagnostic.
     */
    public static void convertAllowedOreTypes(String sheetName, EObjectsContext context, int rowIndex, Map<String, String> rowLoadedHandler, String columnContainerName, EClassifier containerEClass, EClassifier featureOreType){

        var containerObject = getObject(sheetName, containerEClass, context, rowIndex, rowLoadedHandler, columnContainerName);
        if (containerObject instanceof TransportationDestination destination){

            var oreTypeObject = getObject(sheetName, featureOreType, context, rowIndex, rowLoadedHandler, "allowedOreTypes");
            if (oreTypeObject instanceof OreType oreType)
                destination.getAllowedOreTypes().add(oreType);
        }
    }

    /**
     * Returns null when the column is absent or its text does not parse as a double. Only the
     * parse failure adds a diagnostic, and an empty cell counts as a parse failure.
     */
    public static Double parseDouble(String sheetName, EObjectsContext context, int rowIndex, Map<String, String> rowLoadedHandler, String nameColumn){

        Double res = null;

        String value = rowLoadedHandler.get(nameColumn);
        if (value!=null){
            try {
                res = Double.parseDouble(value);
            } catch (Exception e){
                context.addDiagnostic(new ExcelDiagnostic(sheetName, nameColumn, rowIndex, "Error while parsing"));
            }
        }
        return res;
    }

    /**
     * Boolean.parseBoolean yields true only for "true" in any letter case and false for any other
     * text. The result is therefore null only when the column is absent.
     */
    public static Boolean parseBoolean(String sheetName, EObjectsContext context, int rowIndex, Map<String, String> rowLoadedHandler, String nameColumn) {

        Boolean res = null;

        String value = rowLoadedHandler.get(nameColumn);
        if (value!=null){
            try {
                res = Boolean.parseBoolean(value);
            } catch (Exception e){
                context.addDiagnostic(new ExcelDiagnostic(sheetName, nameColumn, rowIndex, "Error while parsing"));
            }
        }
        return res;
    }

    /**
     * Treats availability above 1.0 as a percentage. For example, 85 becomes 0.85, while 0.9 or
     * exactly 1.0 is left unchanged.
     */
    public static void convertEquipmentUnitAvailability(EObjectsContext context, Map<String, String> map){
        EquipmentUnit equipmentUnit = (EquipmentUnit) context.getObject(DatamodelPackage.Literals.EQUIPMENT_UNIT, map.get("identifier"));
        if (equipmentUnit.getAvailability() > 1.0)
            equipmentUnit.setAvailability(equipmentUnit.getAvailability()/100);
    }

    /**
     * Same rule for any double feature, divided only once. For example, 250 becomes 2.5, so values
     * above 100 still end up above 1.
     */
    public static void convertPercentageValue(EStructuralFeature feature, EObject own){
        double oldValue = (double)own.eGet(feature);

        if (oldValue > 1){
            own.eSet(feature, oldValue/100);
        }
    }

    /**
     * All three cells are parsed before the hauler lookup, so their parse diagnostics appear even
     * when the lookup fails.
     */
    public static void convertSpeedCalculation(String sheetName, EObjectsContext context, int rowIndex, Map<String, String> rowLoadedHandler, EClassifier containerEClass) {

        Double maxEmptySpeed =  parseDouble(sheetName, context, rowIndex, rowLoadedHandler, "emptySpeed");
        Double maxLoadedSpeed =  parseDouble(sheetName, context, rowIndex, rowLoadedHandler, "loadedSpeed");
        Boolean useAngularSpeedSetup =  parseBoolean(sheetName, context, rowIndex, rowLoadedHandler, "useAngularSpeedSetup");

        var containerObject = getObject(sheetName, containerEClass, context, rowIndex, rowLoadedHandler, "identifier");

        if (containerObject instanceof HaulerType haulerType) {
            if (maxEmptySpeed!=null)
                haulerType.setMaxEmptySpeed(maxEmptySpeed);
            if (maxLoadedSpeed!=null)
                haulerType.setMaxLoadedSpeed(maxLoadedSpeed);
            // Only a true flag changes the rule. False or an absent column leaves the hauler's
            // current speed rule in place.
            if (useAngularSpeedSetup!=null && useAngularSpeedSetup)
                haulerType.setSpeedCalculationRule(SpeedCalculationRule.ANGLE_BASED);
        }

    }

    /**
     * Writes the grade into the hauler's angular speed record at rowIndex - 1. For example,
     * rowIndex 1 updates the first record. The list must already hold records in row order and be
     * at least rowIndex long, or get throws.
     */
    public static void convertSpeedAngle(String sheetName, EObjectsContext context, int rowIndex, Map<String, String> map, EClassifier containerEClass) {

        if (map.containsKey("minAngle")){
            Object object;
            if ((object = context.getObject(DatamodelPackage.Literals.HAULER_TYPE, map.get("haulerType"))) instanceof HaulerType){
                HaulerType haulerType = (HaulerType)object;
                Double angle = parseDouble(sheetName, context, rowIndex, map, "minAngle");
                if (angle != null)
                    haulerType.getAngularSpeedRecords().get(rowIndex-1).setGradePercent(angle/100);
            }
        }
    }

    /**
     * Sets the minimum recharging level as minCapacity divided by capacity. For example, 20 with
     * 100 gives 0.2, and a capacity of zero or below divides by 1. Diagnostics use the fixed sheet
     * name "FixedBattery".
     */
    public static void convertFixedBattery(EObjectsContext context, int rowIndex, Map<String, String> map){

        FixedBattery battery = (FixedBattery) context.getObject(DatamodelPackage.Literals.FIXED_BATTERY, map.get("identifier"));
        if (map.containsKey("minCapacity") && map.containsKey("capacity")){

            Double minCapacity = parseDouble("FixedBattery", context,rowIndex, map, "minCapacity");
            Double capacity = parseDouble("FixedBattery", context,rowIndex, map, "capacity");

            if (minCapacity != null && capacity != null)
                battery.setMinRechargingLevel(minCapacity / ((capacity > 0) ? capacity : 1));
        }
    }

    /**
     * Same fraction rule as convertFixedBattery, applied to a SwappableBattery, with diagnostics
     * under "SwappableBattery".
     */
    public static void convertSwappableBattery(EObjectsContext context, int rowIndex, Map<String, String> map){
        SwappableBattery battery = (SwappableBattery) context.getObject(DatamodelPackage.Literals.SWAPPABLE_BATTERY, map.get("identifier"));
        if (map.containsKey("minCapacity") && map.containsKey("capacity")){

            Double minCapacity = parseDouble("SwappableBattery", context,rowIndex, map, "minCapacity");
            Double capacity = parseDouble("SwappableBattery", context,rowIndex, map, "capacity");

            if (minCapacity != null && capacity != null)
                battery.setMinRechargingLevel(minCapacity / ((capacity > 0) ? capacity : 1));
        }
    }

    /**
     * Unlike the other lookups here, this one finds the source by the "ID" column. For example, a
     * minimum of 40 with a volume of 200 gives a level of 0.2.
     */
    public static void convertFuelEnergySource(EObjectsContext context, int rowIndex, Map<String, String> map){

        FuelEnergySource fuelEnergySource = (FuelEnergySource)context.getObject(DatamodelPackage.Literals.FUEL_ENERGY_SOURCE, map.get("ID"));
        if (map.containsKey("fuelTankMinVolume") && map.containsKey("fuelTankVolume")){

            Double minCapacity = parseDouble("FuelEnergySource", context,rowIndex, map, "fuelTankMinVolume");
            Double capacity = parseDouble("FuelEnergySource", context,rowIndex, map, "fuelTankVolume");

            if (minCapacity != null && capacity != null)
                fuelEnergySource.setFuelTankMinLevel(minCapacity / ((capacity > 0) ? capacity : 1));
        }
    }

    /**
     * With a "simulateAcceleration" column, the rule becomes RIMPULL_BASED only if the flag is
     * true and the type's speed rule is already RIMPULL. Any other combination gives
     * DO_NOT_SIMULATE. The speed rule is read here, so it must be set before this call.
     */
    public static void convertAccelerationRule(String sheetName, EObjectsContext context, int rowIndex, Map<String, String> rowLoadedHandler, EClassifier containerEClass){

        AccelerationType type  = (AccelerationType)context.getObject(containerEClass, rowLoadedHandler.get("identifier"));

        if (rowLoadedHandler.containsKey("simulateAcceleration")){
            boolean simulateAcceleration = parseBoolean("sheetName", context, rowIndex, rowLoadedHandler, "simulateAcceleration");
            boolean isRimmpull = type.getSpeedCalculationRule() == SpeedCalculationRule.RIMPULL;
            type.setAccelerationRule((simulateAcceleration && isRimmpull) ? AccelerationRule.RIMPULL_BASED :  AccelerationRule.DO_NOT_SIMULATE);
        } else if (!rowLoadedHandler.containsKey("accelerationRule")){
            type.setAccelerationRule(AccelerationRule.DO_NOT_SIMULATE);
        }
    }


}
