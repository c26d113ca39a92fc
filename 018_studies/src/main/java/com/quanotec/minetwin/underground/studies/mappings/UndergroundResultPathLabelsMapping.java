/*
 * Supplies the display labels for underground simulation result paths, built on the generic
 * result-path label mapping. A single shared instance is created on first use. Its constructor
 * fills the inherited lookup with two-level paths (equipment group, then metric) and registers
 * single-level totals through groupPathMappingPut. Lookups go through getByID, which first asks
 * the generic mapping and only then falls back to the underground messages.
 */
package com.quanotec.minetwin.underground.studies.mappings;

import com.quanotec.minetwin.studies.mappings.ResultPathLabelsMapping;
import com.quanotec.minetwin.underground.localization.UndergroundResultPathMessages;
import com.quanotec.minetwin.underground.simulation.UndergroundResult;
import com.quanotec.studies.result.ResultPath;

public class UndergroundResultPathLabelsMapping extends ResultPathLabelsMapping {

	/**
	 * Holds the shared instance; it stays null until mapping() is first called, and every later
	 * call returns this same object.
	 */
	protected static UndergroundResultPathLabelsMapping mapping;

	/**
	 * Creates the instance on the first call and returns the cached one afterwards. The null check
	 * has no locking.
	 */
	public static UndergroundResultPathLabelsMapping mapping() {
		if (mapping == null)
			mapping = new UndergroundResultPathLabelsMapping();
		return mapping;
	}

	/**
	 * Protected so that outside callers go through mapping(). Every entry here is a fixed English
	 * path string paired with a localized message, so a result path only finds its label if its
	 * elements spell these strings exactly, for example ("Loaders", "Count").
	 */
	protected UndergroundResultPathLabelsMapping() {
		// Each equipment group gets the same five metrics (count, utilization, availability,
		// effective utilization, lost time fraction), and map.put stores one exact two-element
		// path per metric.
		map.put(ResultPath.of("Loaders", "Count"), UndergroundResultPathMessages.messages().LOADERS_COUNT);
		map.put(ResultPath.of("Loaders", "Utilization"), UndergroundResultPathMessages.messages().LOADERS_UTILIZATION);
		map.put(ResultPath.of("Loaders", "Availability"),	UndergroundResultPathMessages.messages().LOADERS_AVAILABILITY);
		map.put(ResultPath.of("Loaders", "Effective utilization"), UndergroundResultPathMessages.messages().LOADERS_EFFECTIVE_UTILIZATION);
		map.put(ResultPath.of("Loaders", "Lost time fraction"),	UndergroundResultPathMessages.messages().LOADERS_LOST_TIME_FRACTION);

		map.put(ResultPath.of("Chargers", "Count"),UndergroundResultPathMessages.messages().CHARGERS_COUNT);
		map.put(ResultPath.of("Chargers", "Utilization"), UndergroundResultPathMessages.messages().CHARGERS_UTILIZATION);
		map.put(ResultPath.of("Chargers", "Availability"), UndergroundResultPathMessages.messages().CHARGERS_AVAILABILITY);
		map.put(ResultPath.of("Chargers", "Effective utilization"), UndergroundResultPathMessages.messages().CHARGERS_EFFECTIVE_UTILIZATION);
		map.put(ResultPath.of("Chargers", "Lost time fraction"), UndergroundResultPathMessages.messages().CHARGERS_LOST_TIME_FRACTION);

		map.put(ResultPath.of("Scalers", "Count"), UndergroundResultPathMessages.messages().SCALERS_COUNT);
		map.put(ResultPath.of("Scalers", "Utilization"), UndergroundResultPathMessages.messages().SCALERS_UTILIZATION);
		map.put(ResultPath.of("Scalers", "Availability"), UndergroundResultPathMessages.messages().SCALERS_AVAILABILITY);
		map.put(ResultPath.of("Scalers", "Effective utilization"), UndergroundResultPathMessages.messages().SCALERS_EFFECTIVE_UTILIZATION);
		map.put(ResultPath.of("Scalers", "Lost time fraction"), UndergroundResultPathMessages.messages().SCALERS_LOST_TIME_FRACTION);

		map.put(ResultPath.of("Roof bolters", "Count"), UndergroundResultPathMessages.messages().ROOF_BOLTERS_COUNT);
		map.put(ResultPath.of("Roof bolters", "Utilization"), UndergroundResultPathMessages.messages().ROOF_BOLTERS_UTILIZATION);
		map.put(ResultPath.of("Roof bolters", "Availability"), UndergroundResultPathMessages.messages().ROOF_BOLTERS_AVAILABILITY);
		map.put(ResultPath.of("Roof bolters", "Effective utilization"), UndergroundResultPathMessages.messages().ROOF_BOLTERS_EFFECTIVE_UTILIZATION);
		map.put(ResultPath.of("Roof bolters", "Lost time fraction"), UndergroundResultPathMessages.messages().ROOF_BOLTERS_LOST_TIME_FRACTION);
				
		map.put(ResultPath.of("Shotcrete machines", "Count"), UndergroundResultPathMessages.messages().SHOTCRETE_MACHINES_COUNT);
		map.put(ResultPath.of("Shotcrete machines", "Utilization"), UndergroundResultPathMessages.messages().SHOTCRETE_MACHINES_UTILIZATION);
		map.put(ResultPath.of("Shotcrete machines", "Availability"), UndergroundResultPathMessages.messages().SHOTCRETE_MACHINES_AVAILABILITY);
		map.put(ResultPath.of("Shotcrete machines", "Effective utilization"), UndergroundResultPathMessages.messages().SHOTCRETE_MACHINES_EFFECTIVE_UTILIZATION);
		map.put(ResultPath.of("Shotcrete machines", "Lost time fraction"), UndergroundResultPathMessages.messages().SHOTCRETE_MACHINES_LOST_TIME_FRACTION);

		// Single-element totals go through groupPathMappingPut rather than map.put; what that
		// helper registers beyond the given path is decided in the parent class.
		groupPathMappingPut(ResultPath.of("Production tons extracted"), UndergroundResultPathMessages.messages().TOTAL_PRODUCTION_TONS_EXTRACTED);
		groupPathMappingPut(ResultPath.of("Development tons extracted"), UndergroundResultPathMessages.messages().TOTAL_DEVELOPMENT_TONS_EXTRACTED);			
		groupPathMappingPut(ResultPath.of("Tons loaded to trucks"), UndergroundResultPathMessages.messages().TOTAL_TONS_LOADED_TO_TRUCKS);
		groupPathMappingPut(ResultPath.of("Bolts installed"), UndergroundResultPathMessages.messages().TOTAL_BOLTS_INSTALLED);
		groupPathMappingPut(ResultPath.of("Shotcreted volume, m3"), UndergroundResultPathMessages.messages().TOTAL_SHOTCRETED_VOLUME);
		groupPathMappingPut(ResultPath.of("Tons hoisted"), UndergroundResultPathMessages.messages().TOTAL_TONS_HOISTED);
		
		groupPathMappingPut(ResultPath.of("Charger holes charged"), UndergroundResultPathMessages.messages().TOTAL_CHARGER_HOLES_CHARGED);
		groupPathMappingPut(ResultPath.of("Charger hole meters charged"), UndergroundResultPathMessages.messages().TOTAL_CHARGER_HOLE_METERS_CHARGED);
		groupPathMappingPut(ResultPath.of("Scaled square meters"), UndergroundResultPathMessages.messages().TOTAL_SCALED_SQUARE_METERS);
	}

	/**
	 * Any exception from the parent lookup, not only a missing key, triggers the fallback. The
	 * fallback uses just the first path element, so ("Tons hoisted", "x") and ("Tons hoisted")
	 * resolve to the same label. If the path has no elements, getFirst throws
	 * NoSuchElementException, and that escapes this method.
	 */
	@Override
	protected String getByID(ResultPath key)
			throws IllegalArgumentException, IllegalAccessException, NoSuchFieldException,
			SecurityException, Exception {
		try {
			return super.getByID(key);
		} catch (Exception e) {
			// fall back to the underground message named after the matching UndergroundResult variable
			return UndergroundResultPathMessages.messages().byVariableName(getVariableName(key.elements().getFirst(), UndergroundResult.class));
		}
	}
	

}
