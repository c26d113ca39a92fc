/*
 * Rekeys the open-pit slot labels by fully qualified class name, for lookups that only have a name
 * string. The copy is made once, when mapping() first builds this instance.
 */
package com.quanotec.minetwin.openpit.application.mappings;

import com.quanotec.minetwin.core.mappings.Mapping;

public class OpenpitStatsSlotClassNameLabelsMapping extends Mapping<String, String> {

    protected static OpenpitStatsSlotClassNameLabelsMapping messages;

    public static OpenpitStatsSlotClassNameLabelsMapping mapping() {
        if (messages == null) {
            messages = new OpenpitStatsSlotClassNameLabelsMapping();
        }
        return messages;
    }

    protected OpenpitStatsSlotClassNameLabelsMapping() {
        OpenpitStatsSlotClassLabelsMapping.mapping().map().forEach((clazz, label) -> map.put(clazz.getName(), label));
    }

}
