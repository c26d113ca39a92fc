/*
 * Resolves result paths to display labels. A table of labels is filled once in the constructor of
 * the one shared instance. A path missing from that table is resolved from its first element by
 * reflection: the code finds the constant in SimulationRunResult or MineTwinResult whose value
 * equals that element, looks up a message by the constant's name, and caches the result in the
 * table. A second table holds labels for group results, and only getOrDefaultForGroup consults it,
 * before the ordinary lookup. get reports a path it cannot resolve with NoSuchElementException,
 * while getOrDefault returns the caller's default.
 */
package com.quanotec.minetwin.studies.mappings;

import com.quanotec.minetwin.core.mappings.Mapping;
import com.quanotec.minetwin.core.result.MineTwinResult;
import com.quanotec.minetwin.localization.MineTwinMessages;
import com.quanotec.minetwin.localization.MineTwinResultPathMessages;
import com.quanotec.studies.result.ResultPath;
import com.quanotec.studies.result.SimulationRunResult;

import java.lang.reflect.Field;
import java.util.NoSuchElementException;

public class ResultPathLabelsMapping extends Mapping<ResultPath, String> {
	
	/**
	 * Shared instance, created by the first call to mapping() and returned by every later call.
	 */
	protected static ResultPathLabelsMapping mapping = null;
	/**
	 * Labels for group results, kept apart from the inherited map. This way a one-element path
	 * such as Availability gets an average label in a group context without changing its ordinary
	 * lookup. Filled in the constructor and through groupPathMappingPut.
	 */
	protected Mapping<ResultPath, String> groupPathMapping = new Mapping<>();
	
	public static ResultPathLabelsMapping mapping() {
		if(mapping == null) {
			mapping = new ResultPathLabelsMapping();
		}
		return mapping;
	}
	
	/**
	 * Protected, so code outside the package that is not a subclass gets the instance through
	 * mapping(). Each label string is read from the message bundles once here and stored, so later
	 * lookups return the strings read at that moment.
	 */
	protected ResultPathLabelsMapping() {
		map.put(ResultPath.of(new String[]{"Scenario name"}), MineTwinMessages.messages().SCENARIO);
		
		map.put(ResultPath.of(new String[]{"Total tons"}), 						MineTwinMessages.messages().STATS_TOTAL_PROD_DEV_TONS);
		map.put(ResultPath.of(new String[]{"Production tons"}), 				MineTwinMessages.messages().STATS_ACTUAL_TOTAL_MASS_CUMULATIVE);
		map.put(ResultPath.of(new String[]{"Development tons"}), 	MineTwinMessages.messages().STATS_ACTUAL_TOTAL_DEVELOPMENT_MASS_CUMULATIVE);
		map.put(ResultPath.of(new String[]{"Production plan fulfillment"}), 			 MineTwinMessages.messages().STATS_PLANNED_VS_ACTUAL_TOTAL_MASS_DEVIATION);
		map.put(ResultPath.of(new String[]{"Development plan fulfillment"}), MineTwinMessages.messages().STATS_PLANNED_VS_ACTUAL_TOTAL_DEVELOPMENT_MASS_DEVIATION);
		
		// Two-element paths key the per-equipment statistics. getOrDefault never resolves a
		// multi-element path by reflection, so such a path needs an entry here to get a label from
		// it.
		map.put(ResultPath.of(new String[]{"Trucks", "Count"}), 				MineTwinMessages.messages().STATS_TRUCKS_COUNT);
		map.put(ResultPath.of(new String[]{"Trucks", "Availability"}), 		MineTwinMessages.messages().STATS_TRUCKS_AVAILABILITY);
		map.put(ResultPath.of(new String[]{"Trucks", "Utilization"}), 			MineTwinMessages.messages().STATS_TRUCKS_UTILIZATION);
		map.put(ResultPath.of(new String[]{"Trucks", "Effective utilization"}), 		MineTwinMessages.messages().STATS_TRUCKS_EFFECTIVE_UTILIZATION);
		map.put(ResultPath.of(new String[]{"Trucks", "Lost time fraction"}), 				MineTwinResultPathMessages.messages().TRUCKS_LOST_TIME_FRACTION);
		
		map.put(ResultPath.of(new String[]{"Drilling machines", "Count"}),					MineTwinResultPathMessages.messages().DRILLING_MACHINES_COUNT);
		map.put(ResultPath.of(new String[]{"Drilling machines", "Availability"}), 			MineTwinMessages.messages().STATS_DRILLING_MACHINES_AVAILABILITY);
		map.put(ResultPath.of(new String[]{"Drilling machines", "Utilization"}), 				MineTwinMessages.messages().STATS_DRILLING_MACHINES_UTILIZATION);
		map.put(ResultPath.of(new String[]{"Drilling machines", "Effective utilization"}), 	MineTwinMessages.messages().STATS_DRILLING_MACHINES_EFFECTIVE_UTILIZATION);
		map.put(ResultPath.of(new String[]{"Drilling machines", "Lost time fraction"}), 		MineTwinResultPathMessages.messages().DRILLING_MACHINES_LOST_TIME_FRACTION);
	
		//Group results
		groupPathMapping.map.put(ResultPath.of(new String[]{"Distance traveled"}),				MineTwinResultPathMessages.messages().TOTAL_DISTANCE_TRAVELED);
		groupPathMapping.map.put(ResultPath.of(new String[]{"Active shifts count"}),  			MineTwinResultPathMessages.messages().TOTAL_ACTIVE_SHIFTS_COUNT);
		groupPathMapping.map.put(ResultPath.of(new String[]{"Working hours"}),        			MineTwinResultPathMessages.messages().TOTAL_WORKING_HOURS);
		groupPathMapping.map.put(ResultPath.of(new String[]{"Maintenances count"}),        		MineTwinResultPathMessages.messages().TOTAL_MAINTENANCES_COUNT);
		groupPathMapping.map.put(ResultPath.of(new String[]{"Failures count"}),        			MineTwinResultPathMessages.messages().TOTAL_FAILURES_COUNT);
		groupPathMapping.map.put(ResultPath.of(new String[]{"Commissioning count"}),        		MineTwinResultPathMessages.messages().TOTAL_COMMISSIONING_COUNT);
		groupPathMapping.map.put(ResultPath.of(new String[]{"Decommissioning count"}),        		MineTwinResultPathMessages.messages().TOTAL_DECOMMISSIONING_COUNT);
		groupPathMapping.map.put(ResultPath.of(new String[]{"Downtimes count"}),        		MineTwinResultPathMessages.messages().TOTAL_DOWNTIMES_COUNT);
		groupPathMapping.map.put(ResultPath.of(new String[]{"Fuel consumed"}),        		MineTwinResultPathMessages.messages().TOTAL_FUEL_CONSUMED);
		// Same text as the second element of the Trucks/Availability path. As a one-element path,
		// though, it reaches this average label only through getOrDefaultForGroup, because get and
		// getOrDefault never read this table.
		groupPathMapping.map.put(ResultPath.of(new String[]{"Availability"}),        			MineTwinResultPathMessages.messages().AVEGARE_AVAILABILITY);
		groupPathMapping.map.put(ResultPath.of(new String[]{"Utilization"}),  		      	MineTwinResultPathMessages.messages().AVEGARE_UTILIZATION);
		groupPathMapping.map.put(ResultPath.of(new String[]{"Effective utilization"}),       	MineTwinResultPathMessages.messages().AVEGARE_EFFECTIVE_UTILIZATION);
		groupPathMapping.map.put(ResultPath.of(new String[]{"Lost time fraction"}),       		MineTwinResultPathMessages.messages().AVEGARE_LOST_TIME_FRACTION);
		groupPathMapping.map.put(ResultPath.of(new String[]{"scheduled Time Fraction"}),       	MineTwinResultPathMessages.messages().AVEGARE_SCHEDULED_TIME_FRACTION);
		groupPathMapping.map.put(ResultPath.of(new String[]{"Scheduled time, days"}),        	MineTwinResultPathMessages.messages().TOTAL_SCHEDULED_TIME);
		
		groupPathMapping.map.put(ResultPath.of(new String[]{"Moved mass production"}),       	MineTwinResultPathMessages.messages().TOTAL_MOVED_MASS_PRODUCTION);
		groupPathMapping.map.put(ResultPath.of(new String[]{"Moved mass development"}),        	MineTwinResultPathMessages.messages().TOTAL_MOVED_MASS_DEVELOPMENT);
		groupPathMapping.map.put(ResultPath.of(new String[]{"Haulage Cycles Count"}),       	MineTwinResultPathMessages.messages().TOTAL_HAULAGE_CYCLES_COUNT);
		
		groupPathMapping.map.put(ResultPath.of(new String[]{"Drill holes drilled"}),        	MineTwinResultPathMessages.messages().TOTAL_DRILL_HOLES_DRILLED);
		groupPathMapping.map.put(ResultPath.of(new String[]{"Drill holes drilled per cycle"}),  MineTwinResultPathMessages.messages().TOTAL_DRILL_HOLES_DRILLED_PER_CYCLE);
		groupPathMapping.map.put(ResultPath.of(new String[]{"Drill hole meters drilled"}),        	MineTwinResultPathMessages.messages().TOTAL_DRILL_HOLE_METERS_DRILLED);
		groupPathMapping.map.put(ResultPath.of(new String[]{"Completed drilling cycles"}),        	MineTwinResultPathMessages.messages().TOTAL_COMPLETED_DRILLING_CYCLES);
	}
	
	/**
	 * Adds or replaces a group label; a later put with an equal path overwrites the earlier label.
	 */
	protected void groupPathMappingPut(ResultPath key, String value) {
		groupPathMapping.map.put(key, value);
	}

	/**
	 * Looks in the table first. On a miss it resolves the first path element by reflection and
	 * stores the label with computeIfAbsent, so the next lookup of the same path is a plain hit.
	 * Unlike getOrDefault, it does this for paths of any length, using only the first element. Any
	 * failure is wrapped in a NoSuchElementException carrying the path text. If the resolved label
	 * is null, computeIfAbsent stores nothing and null is returned.
	 */
	@Override
	public String get(ResultPath key) {
		String result = super.get(key);
		if (result == null) {
			try {
				String valueByID = getByID(key);
				return map.computeIfAbsent(key, p -> valueByID);
			} catch (Exception e) {
				throw new NoSuchElementException(key.toString());
			}
		}
		else return result;		
	}
	
	/**
	 * Same lookup as get, but only one-element paths are resolved by reflection. A miss on a
	 * longer path, or any exception during resolution, gives defaultValue, which is never stored.
	 * For example, a miss on a two-element path returns defaultValue without calling getByID.
	 */
	@Override
	public String getOrDefault(ResultPath key, String defaultValue) {
		String result = super.get(key);
		if (result == null) {
			try {
				if (key.elements().size() != 1) {
					return defaultValue;
				}
				String valueByID = getByID(key);
				return map.computeIfAbsent(key, p -> valueByID);
			} catch (Exception e) {
				return defaultValue;
			}
		}
		else return result;		
	}
	
/**
 * Group labels take precedence: a path found in groupPathMapping returns its group label, and a
 * null from it falls through to getOrDefault with the same key and default.
 */
public String getOrDefaultForGroup(ResultPath key, String defaultValue) {
	String groupValue = groupPathMapping.get(key);
	if (groupValue == null) return getOrDefault(key, defaultValue);
	
	return groupValue;
}

	/**
	 * Tries SimulationRunResult first and falls back to MineTwinResult when that attempt throws;
	 * exceptions from the fallback propagate to the caller. The matched constant's name, not its
	 * value, is what goes to byVariableName.
	 */
	protected String getByID(ResultPath key)
			throws IllegalArgumentException, IllegalAccessException, NoSuchFieldException, SecurityException, Exception {
		try {
			return MineTwinResultPathMessages.messages().byVariableName(
					getVariableName(key.elements().getFirst(), SimulationRunResult.class));
			
		} catch (Exception e) {
			return MineTwinResultPathMessages.messages().byVariableName(
					getVariableName(key.elements().getFirst(), MineTwinResult.class));
		}
	}

	/**
	 * Scans only the fields declared on resultClass itself, since getDeclaredFields leaves out
	 * inherited ones. Each field is read with get(null) as a static value, and the name of the
	 * first field, in reflection's order, whose value equals the text is returned. An exception
	 * while reading any field ends the scan and propagates.
	 */
	protected static String getVariableName(String value, Class<? extends SimulationRunResult> resultClass) throws Exception {
		Field[] fields = resultClass.getDeclaredFields();
		for (Field field : fields) {
			if (field.get(null).equals(value)) {
				return field.getName(); // Return the constant's name
			}
		}
		// No constant matched, so getByID hands this null name on to byVariableName.
		return null; 
	}
	
	
}
