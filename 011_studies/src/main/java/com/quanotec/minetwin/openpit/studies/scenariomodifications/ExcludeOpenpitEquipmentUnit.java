/*
 * Generic exclude-equipment modification mixed with OpenpitScenarioUtils; it adds nothing beyond
 * passing the identifier on, and the serializer writes it as that identifier.
 */
package com.quanotec.minetwin.openpit.studies.scenariomodifications;

import com.quanotec.minetwin.openpit.studies.OpenpitScenarioUtils;
import com.quanotec.minetwin.studies.scenariomodifications.ExcludeEquipmentUnit;

public class ExcludeOpenpitEquipmentUnit extends ExcludeEquipmentUnit implements OpenpitScenarioUtils {

    public ExcludeOpenpitEquipmentUnit(String unitIdentifier) {
        super(unitIdentifier);
    }
}
