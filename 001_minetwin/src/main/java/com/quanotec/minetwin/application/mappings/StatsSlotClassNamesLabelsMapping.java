/*
 * Copies the class-keyed label table into one keyed by canonical class name, so code holding only
 * a type-name string gets the same labels. Building it first builds the class-keyed singleton if
 * needed.
 */
package com.quanotec.minetwin.application.mappings;

import com.quanotec.minetwin.core.mappings.Mapping;

public class StatsSlotClassNamesLabelsMapping extends Mapping<String, String>{

	protected static StatsSlotClassNamesLabelsMapping messages;
	
	public static StatsSlotClassNamesLabelsMapping mapping() {
		if(messages == null) {
			messages = new StatsSlotClassNamesLabelsMapping();
		}
		return messages;
	}
	
	protected StatsSlotClassNamesLabelsMapping(){
		StatsSlotClassLabelsMapping.mapping().map().forEach((c, v) -> {
			map.put(c.getCanonicalName(), v);
		});
	}
}
