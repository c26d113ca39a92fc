/*
 * Adds open-pit modification and study types to the shared study serializer, so each can be
 * written out as a short parameter list and rebuilt from it. Each write hook
 * (modificationParameters, studyParameters) turns a known object into its parameter list and hands
 * any other type to the parent. The matching create hook converts the list that is read back into
 * the types that object needs. The two sides must stay paired: whatever a write hook puts first is
 * what the create hook reads with getFirst.
 */
package com.quanotec.minetwin.openpit.studies;

import com.quanotec.minetwin.openpit.studies.scenariomodifications.ExcludeOpenpitEquipmentUnit;
import com.quanotec.minetwin.studies.IncrementalTrucksStudy;
import com.quanotec.minetwin.studies.scenariomodifications.CopyEquipmentUnit;
import com.quanotec.minetwin.studies.scenariomodifications.SetEquipmentUnitsCount;
import com.quanotec.minetwin.studies.utils.MineTwinStudySerializer;
import com.quanotec.studies.core.Modification;
import com.quanotec.studies.core.Study;

import java.util.List;
import java.util.function.BiFunction;
import java.util.function.Function;

import org.eclipse.emf.ecore.EObject;

public class OpenpitStudySerializer extends MineTwinStudySerializer {

    /**
     * Both handlers go straight to the parent; this class keeps no state of its own.
     */
    public OpenpitStudySerializer(BiFunction<EObject, String, Boolean> saveScenarioHandler,
                               Function<String, EObject> loadScenarioHandler) {
        super(saveScenarioHandler, loadScenarioHandler);
    }

    @Override
    protected List<Object> modificationParameters(Modification modification) {
        return switch (modification) {
            case CopyEquipmentUnit<?> ceu -> List.of(ceu.equipmentUnitIdentifier());
            // Only the identifier is written for this type, and createModificationParameters has
            // no branch for it, so rebuilding it relies on the parent's handling.
            case ExcludeOpenpitEquipmentUnit eeu -> List.of(eeu.equipmentUnitIdentifier());
            case SetEquipmentUnitsCount<?> seuc -> List.of(seuc.value());
            default -> super.modificationParameters(modification);
        };
    }

    @Override
    protected List<Object> createModificationParameters(Class<?> modificationClass, List<Object> originalParameters) {
        // Assignability check, so subclasses of CopyEquipmentUnit read back the identifier
        // written for them.
        if (CopyEquipmentUnit.class.isAssignableFrom(modificationClass)){
            // The stored identifier must come back as a String; any other type throws
            // ClassCastException here.
            return List.of((String) originalParameters.getFirst());
        } else if (SetEquipmentUnitsCount.class.isAssignableFrom(modificationClass)){
            // The count is expected to come back as a Double and is narrowed with intValue, so a
            // stored 3.0 becomes 3.
            return List.of(((Double)originalParameters.getFirst()).intValue());
        }
        return super.createModificationParameters(modificationClass, originalParameters);
    }

    @Override
    protected List<Object> studyParameters(Study study) {
        return switch (study) {
            case IncrementalTrucksStudy s -> List.of(s.maxStepsCount());
            default -> super.studyParameters(study);
        };
    }

    @Override
    protected List<Object> createStudyParameters(Class<?> studyClass, List<Object> originalParameters) {
        // This is an exact class match, not an assignability check, so subclasses of
        // IncrementalTrucksStudy fall through to the parent.
        if (studyClass == IncrementalTrucksStudy.class){
            // Accepts any boxed number: 12.0 and 12 both restore to 12.
            return List.of(((Number) originalParameters.getFirst()).intValue());
        }
        return super.createStudyParameters(studyClass, originalParameters);
    }
}
