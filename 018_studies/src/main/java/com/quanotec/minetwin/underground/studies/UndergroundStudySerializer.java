/*
 * Converts study and scenario-modification objects to and from flat parameter lists for the
 * underground product, extending the base serializer with the underground copy modifications and
 * incremental studies. Writing a modification or study yields a one-element list holding its
 * equipment identifier, unit count or maximum step count, and reading rebuilds constructor
 * parameters from the stored list according to the target class. Each write case has a matching
 * read case, and any type not handled here goes to the base serializer in both directions, so
 * paired overrides must be changed together.
 */
package com.quanotec.minetwin.underground.studies;

import com.quanotec.minetwin.studies.IncrementalDrillingMachinesStudy;
import com.quanotec.minetwin.studies.IncrementalTrucksStudy;
import com.quanotec.minetwin.studies.scenariomodifications.CopyCharger;
import com.quanotec.minetwin.studies.scenariomodifications.CopyDrillingMachine;
import com.quanotec.minetwin.studies.scenariomodifications.CopyTruck;
import com.quanotec.minetwin.studies.scenariomodifications.SetEquipmentUnitsCount;
import com.quanotec.minetwin.studies.utils.MineTwinStudySerializer;
import com.quanotec.minetwin.underground.studies.scenariomodifications.CopyLoader;
import com.quanotec.minetwin.underground.studies.scenariomodifications.CopyRoofBolter;
import com.quanotec.minetwin.underground.studies.scenariomodifications.CopyScaler;
import com.quanotec.minetwin.underground.studies.scenariomodifications.CopyShotcreteMachine;
import com.quanotec.studies.core.Modification;
import com.quanotec.studies.core.Study;

import java.util.List;
import java.util.function.BiFunction;
import java.util.function.Function;

import org.eclipse.emf.ecore.EObject;

public class UndergroundStudySerializer extends MineTwinStudySerializer {

    /**
     * Both scenario handlers are passed straight to the base serializer: the save handler takes an
     * EObject and a string and reports success as a Boolean, and the load handler returns an
     * EObject for a string.
     */
    public UndergroundStudySerializer(BiFunction<EObject, String, Boolean> saveScenarioHandler, Function<String, EObject> loadScenarioHandler) {
        super(saveScenarioHandler, loadScenarioHandler);
    }

    @Override
    protected List<Object> modificationParameters(Modification modification) {
        return switch (modification) {
            case CopyTruck copy -> List.of(copy.equipmentUnitIdentifier());
            case CopyDrillingMachine copy -> List.of(copy.equipmentUnitIdentifier());
            case CopyCharger copy -> List.of(copy.equipmentUnitIdentifier());
            case CopyLoader copy -> List.of(copy.equipmentUnitIdentifier());
            case CopyRoofBolter copy -> List.of(copy.equipmentUnitIdentifier());
            case CopyShotcreteMachine copy -> List.of(copy.equipmentUnitIdentifier());
            case CopyScaler copy -> List.of(copy.equipmentUnitIdentifier());
            // The wildcard pattern matches every SetEquipmentUnitsCount whatever its type
            // argument, and only the count is stored.
            case SetEquipmentUnitsCount<?> seuc -> List.of(seuc.value());
            default -> super.modificationParameters(modification);
        };
    }

    /**
     * Copy modifications are matched by exact class, so a subclass of one falls through to the
     * base serializer, while SetEquipmentUnitsCount and its subclasses are matched with
     * isAssignableFrom. An empty parameter list makes getFirst throw NoSuchElementException.
     */
    @Override
    protected List<Object> createModificationParameters(Class<?> modificationClass, List<Object> originalParameters) {
        if (modificationClass == CopyTruck.class) {
            // The identifier string is kept unchanged, and the cast throws ClassCastException if
            // the stored value is not a String.
            return List.of((String) originalParameters.getFirst());
        } else if (modificationClass == CopyDrillingMachine.class) {
            return List.of((String) originalParameters.getFirst());
        } else if (modificationClass == CopyCharger.class) {
            return List.of((String) originalParameters.getFirst());
        } else if (modificationClass == CopyLoader.class) {
            return List.of((String) originalParameters.getFirst());
        } else if (modificationClass == CopyRoofBolter.class) {
            return List.of((String) originalParameters.getFirst());
        } else if (modificationClass == CopyShotcreteMachine.class) {
            return List.of((String) originalParameters.getFirst());
        } else if (modificationClass == CopyScaler.class) {
            return List.of((String) originalParameters.getFirst());
        } else if (SetEquipmentUnitsCount.class.isAssignableFrom(modificationClass)) {
            // Stored numbers are read back as Double, and intValue truncates toward zero: 3.0
            // becomes 3 and 2.9 becomes 2. A first element that is not a Double throws
            // ClassCastException.
            return List.of(((Double) originalParameters.getFirst()).intValue());
        } else {
            return super.createModificationParameters(modificationClass, originalParameters);
        }
    }

    /**
     * Every study listed here stores only its maximum step count, as a one-element list.
     */
    @Override
    protected List<Object> studyParameters(Study study) {
        return switch (study) {
            case IncrementalLoadersStudy s -> List.of(s.maxStepsCount());
            case IncrementalCDPCapacityStudy s -> List.of(s.maxStepsCount());
            case IncrementalTrucksStudy s -> List.of(s.maxStepsCount());
            case IncrementalDrillingMachinesStudy s -> List.of(s.maxStepsCount());
            case IncrementalRoofBoltersStudy s -> List.of(s.maxStepsCount());
            case IncrementalScalersStudy s -> List.of(s.maxStepsCount());
            case IncrementalShotcreteMachinesStudy s -> List.of(s.maxStepsCount());
            case IncrementalOrePassesCapacityStudy s -> List.of(s.maxStepsCount());
            default -> super.studyParameters(study);
        };
    }

    @Override
    protected List<Object> createStudyParameters(Class<?> studyClass, List<Object> originalParameters) {
        if (studyClass == IncrementalLoadersStudy.class) {
            // This uses the same Double-to-int conversion as unit counts, so a stored step count
            // of 10.0 rebuilds as the integer 10.
            return List.of(((Double) originalParameters.getFirst()).intValue());
        } else if (studyClass == IncrementalCDPCapacityStudy.class) {
            return List.of(((Double) originalParameters.getFirst()).intValue());
        } else if (studyClass == IncrementalTrucksStudy.class) {
            return List.of(((Double) originalParameters.getFirst()).intValue());
        } else if (studyClass == IncrementalDrillingMachinesStudy.class) {
            return List.of(((Double) originalParameters.getFirst()).intValue());
        } else if (studyClass == IncrementalRoofBoltersStudy.class) {
            return List.of(((Double) originalParameters.getFirst()).intValue());
        } else if (studyClass == IncrementalScalersStudy.class) {
            return List.of(((Double) originalParameters.getFirst()).intValue());
        } else if (studyClass == IncrementalShotcreteMachinesStudy.class) {
            return List.of(((Double) originalParameters.getFirst()).intValue());
        } else if (studyClass == IncrementalOrePassesCapacityStudy.class) {
            return List.of(((Double) originalParameters.getFirst()).intValue());
        } else {
            return super.createStudyParameters(studyClass, originalParameters);
        }
    }
}
