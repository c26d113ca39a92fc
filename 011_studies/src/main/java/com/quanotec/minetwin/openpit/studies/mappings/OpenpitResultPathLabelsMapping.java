/*
 * Maps result paths to display labels for open-pit results through one shared, lazily created
 * instance. The constructor registers five excavator paths directly. getByID first asks the
 * parent, and if the parent throws, it looks up a message by a variable name derived from the
 * path's first element and OpenpitResult.
 */
package com.quanotec.minetwin.openpit.studies.mappings;

import com.quanotec.minetwin.openpit.localization.OpenPitResultPathMessages;
import com.quanotec.minetwin.openpit.simulation.OpenpitResult;
import com.quanotec.minetwin.studies.mappings.ResultPathLabelsMapping;
import com.quanotec.studies.result.ResultPath;

public class OpenpitResultPathLabelsMapping extends ResultPathLabelsMapping {

    /**
     * Created by the first call to mapping() and reused by every later call.
     */
    protected static OpenpitResultPathLabelsMapping mapping;

    public static OpenpitResultPathLabelsMapping mapping(){
        if (mapping == null){
            mapping = new OpenpitResultPathLabelsMapping();
        }
        return mapping;
    }

    /**
     * The five excavator labels are fetched once, when the instance is first built.
     */
    protected OpenpitResultPathLabelsMapping(){
        map.put(ResultPath.of("Excavators", "Count"), OpenPitResultPathMessages.messages().EXCAVATORS_COUNT);
        map.put(ResultPath.of("Excavators", "Availability"), OpenPitResultPathMessages.messages().EXCAVATORS_AVAILABILITY);
        map.put(ResultPath.of("Excavators", "Utilization"), OpenPitResultPathMessages.messages().EXCAVATORS_UTILIZATION);
        map.put(ResultPath.of("Excavators", "Effective utilization"), OpenPitResultPathMessages.messages().EXCAVATORS_EFFECTIVE_UTILIZATION);
        map.put(ResultPath.of("Excavators", "Lost time fraction"), OpenPitResultPathMessages.messages().EXCAVATORS_LOST_TIME_FRACTION);
    }

    @Override
    protected String getByID(ResultPath key) throws IllegalArgumentException, IllegalAccessException, NoSuchFieldException, SecurityException, Exception {
        try {
            return super.getByID(key);
        } catch (Exception e) {
            // Only the first path element feeds this fallback, so two paths with the same first
            // element resolve to the same label here. An exception from this lookup propagates to
            // the caller.
            return OpenPitResultPathMessages.messages().byVariableName(getVariableName(key.elements().getFirst(), OpenpitResult.class));
        }
    }
}
