/*
 * Holds localized texts for simulation result reports as public String fields, one per message
 * key, in one shared instance. The base class is constructed with a resource path. messages()
 * creates the instance on its first call and returns that same object afterwards. byVariableName
 * reads a field of the shared instance by its exact Java name through reflection. Because lookup
 * goes by field name, renaming or removing a field changes which names callers may pass and breaks
 * any caller still using the old name.
 */
package com.quanotec.minetwin.localization;

import com.quanotec.localization.MessagesBase;

public class MineTwinResultPathMessages extends MessagesBase {
	
	/**
	 * Shared instance returned by messages(). Because this field is protected, a subclass can
	 * store its own instance here, and messages() keeps it since the instanceof test passes for
	 * subclasses.
	 */
	protected static MineTwinResultPathMessages messages;
	
	/**
	 * Every public String field below is a lookup key for byVariableName. That method uses
	 * getField, so it sees only public fields and matches names exactly, including case.
	 */
	public String TRUCKS_LOST_TIME_FRACTION;
	public String DRILLING_MACHINES_LOST_TIME_FRACTION;

	public String SIMULATED_TIME;
	public String TOTAL_TIME;
	public String DURATION_MILLIS;
	
	public String ERRORS_COUNT;
	public String COMPLETED_FRACTION;
	
	/**
	 * Lowercase names are keys too: byVariableName("summary") finds this field, while "SUMMARY"
	 * throws NoSuchFieldException because no field has that name.
	 */
	public String summary;
	public String details;
	
	public String time_total;
	public String time_on_shift;
	
	public String suffix_hours;
	public String suffix_currency;
	
	public String SCENARIO_NAME;
	public String SCENARIO_DESCRIPTION;
	public String RANDOM_SEED;
	public String DAYS;
	public String MONTHS;
	
	public String ACTUAL_SUBSTANCE_DEVELOPMENT_MASS_CUMULATIVE;
	public String ACTUAL_SUBSTANCE_MASS_CUMULATIVE;
	public String PLANNED_VS_ACTUAL_SUBSTANCE_DEVELOPMENT_MASS_DEVIATION;
	public String PLANNED_VS_ACTUAL_SUBSTANCE_MASS_DEVIATION;
	public String PLANNED_SUBSTANCE_MASS_CUMULATIVE;
	
	public String UNMINED_DEVELOPMENT_VOLUME;
	public String UNMINED_PRODUCTION_VOLUME;
	public String DEVELOPMENT_VOLUME_PLAN;
	public String PRODUCTION_VOLUME_PLAN;
	public String TOTAL_TONS;
	public String TOTAL_PLAN;
	public String PRODUCTION_TONS;
	public String DEVELOPMENT_TONS;
	public String PRODUCTION_PLAN;
	public String DEVELOPMENT_PLAN;
	public String PRODUCTION_PLAN_FULFILLMENT;
	public String DEVELOPMENT_PLAN_FULFILLMENT;
	public String LIMITING_PLAN_FULFILLMENT;
	
	public String COUNT;
	
	public String AVAILABILITY;
	public String UTILIZATION;
	public String EFFECTIVE_UTILIZATION;
	public String LOST_TIME_FRACTION;
	public String SCHEDULED_TIME_FRACTION;
	public String SCHEDULED_TIME;
	
	/**
	 * These keys must be requested with the AVEGARE_ spelling exactly as declared. A lookup of
	 * "AVERAGE_UTILIZATION" throws NoSuchFieldException, since only the spelling written here
	 * exists.
	 */
	public String AVEGARE_AVAILABILITY;
	public String AVEGARE_UTILIZATION;
	public String AVEGARE_EFFECTIVE_UTILIZATION;
	public String AVEGARE_LOST_TIME_FRACTION;
	public String AVEGARE_SCHEDULED_TIME_FRACTION;

	public String TOTAL_SCHEDULED_TIME;

	public String AVERAGE_RELATIVE_STOCK;
	
	public String AVERAGE_STOCK;
	
	public String PLANNED_VS_ACTUAL_TOTAL_DEVELOPMENT_MASS_DEVIATION;
	public String PLANNED_VS_ACTUAL_TOTAL_DEVELOPMENT_VOLUME_DEVIATION;
	
	public String PLANNED_VS_ACTUAL_TOTAL_MASS_DEVIATION;
	public String PLANNED_VS_ACTUAL_TOTAL_VOLUME_DEVIATION;	
	
	public String PROCESSING_PLANT_WORKING_TIME_FRACTION;
	
	public String OVERALL;
	public String DRILLING_MACHINES;
	public String DRILL_HOLES_DRILLED;
	public String DRILL_HOLES_DRILLED_PER_CYCLE;
	public String DRILL_HOLE_METERS_DRILLED;
	public String COMPLETED_DRILLING_CYCLES;
	
	public String TOTAL_DRILL_HOLES_DRILLED;
	public String TOTAL_DRILL_HOLES_DRILLED_PER_CYCLE;
	public String TOTAL_DRILL_HOLE_METERS_DRILLED;
	public String TOTAL_COMPLETED_DRILLING_CYCLES;

	public String CHARGERS;
	
	public String TRAINS;
	public String TRUCKS;
	public String LOADERS;
	
	public String MOVED_MASS_PRODUCTION;
	public String MOVED_MASS_DEVELOPMENT;
	public String TOTAL_MOVED_MASS_PRODUCTION;
	public String TOTAL_MOVED_MASS_DEVELOPMENT;
	public String HAULAGE_CYCLE_DURATION;
	public String HAULAGE_CYCLES_COUNT;
	public String TOTAL_HAULAGE_CYCLES_COUNT;
	
	public String CRUSHERS;
	public String PROCESSING_PLANTS;
	public String RAIL_VEYORS;
	public String CONVEYORS;
	public String MINE_AREAS;
	
	public String TYPE;

	public String TOTAL_COSTS;
	public String FIXED_COST;
	public String MONTHLY_FIXED_COST;
	public String VARIABLE_COST;
	public String CAPITAL_COST;
	public String COST_PER_TON;
	public String DISTANCE_TRAVELED_COST;
	public String ACTIVE_SHIFT_COST;
	public String WORKING_HOURS_COST;
	public String MAINTENANCES_COST;
	public String FAILURES_COST;
	public String COMMISSIONING_COST;
	public String DECOMMISSIONING_COST;
	public String SCHEDULED_DOWNTIME_COST;
	public String FUEL_COST;
	public String POWER_COST;
	
	public String DISTANCE_TRAVELED;
	public String ACTIVE_SHIFTS_COUNT;
	public String WORKING_HOURS;
	public String MAINTENANCES_COUNT;
	public String FAILURES_COUNT;
	public String COMMISSIONING_COUNT;
	public String DECOMMISSIONING_COUNT;
	public String DOWNTIMES_COUNT;
	public String FUEL_CONSUMED;
	public String POWER_CONSUMED;

	public String TOTAL_DISTANCE_TRAVELED;
	public String TOTAL_ACTIVE_SHIFTS_COUNT;
	public String TOTAL_WORKING_HOURS;
	public String TOTAL_MAINTENANCES_COUNT;
	public String TOTAL_FAILURES_COUNT;
	public String TOTAL_COMMISSIONING_COUNT;
	public String TOTAL_DECOMMISSIONING_COUNT;
	public String TOTAL_DOWNTIMES_COUNT;
	public String TOTAL_FUEL_CONSUMED;

	
	public String ZONES;

	public String TOTAL_TONNE_KILOMETERS;
	public String AVERAGE_LOADED_SPEED;
	public String AVERAGE_EMPTY_SPEED;

	public String AVERAGE_PRODUCTION_WIP;
	public String AVERAGE_PRODUCTION_LEAD_TIME;
	public String AVERAGE_PRODUCTION_TONNES_HAULED_PER_DAY;
	public String AVERAGE_WIP;
	public String AVERAGE_LEAD_TIME;
	
	public String AVERAGE_DEVELOPMENT_WIP;
	public String AVERAGE_DEVELOPMENT_LEAD_TIME;
	
	public String TIME_IN_STATES_TOTAL;
	public String TIME_IN_STATES_ON_SHIFT;

	// Routes
	public String SOURCE_NAME;
	public String DEST_NAME;
	public String AVERAGE_LOADED_HAULAGE_DISTANCE;
	public String AVERAGE_EMPTY_HAULAGE_DISTANCE;
	public String FORWARD_ASCENT;
	public String FORWARD_DESCENT;
	public String BACKWARD_ASCENT;
	public String BACKWARD_DESCENT;
	public String FORWARD_RUNS_COUNT;
	public String BACKWARD_RUNS_COUNT;
	public String TOTAL_HAULAGE_DISTANCE;
	public String TOTAL_MOVED_MASS;
	public String AVERAGE_FORWARD_TRAVEL_TIME;
	public String AVERAGE_FORWARD_MOVING_SPEED;
	public String AVERAGE_BACKWARD_TRAVEL_TIME;
	public String AVERAGE_BACKWARD_MOVING_SPEED;
	public String FULL_CYCLE_TIME;
	public String LOADING_STATE_PERCENT;
	public String UNLOADING_STATE_PERCENT;
	public String WAITING_FOR_LOADING_STATE_PERCENT;
	public String WAITING_FOR_UNLOADING_STATE_PERCENT;
	public String QUALITY_PERCENT;
	
	// Equipment generator statistics
	public String EQUIPMENT_UNITS;
	public String EQUIPMENT_TYPES;
	public String STOPPAGES;
	public String UNITS_COUNT;
	public String TOTAL_EVENTS;
	public String TOTAL_DURATION;

	// Storages
	public String DESCRIPTION;
	public String CAPACITY;
	public String ORE_TYPE_NAMES;
	public String CAPACITY_UTILIZATION;
	public String LOADED_TONS;
	public String UNLOADED_TONS;

	public String CURRENT_QUALITY;
	public String QUALITY_ST_DEV;

	public String INPUT_RATE_TONNES_PER_MINUTE;
	public String OUTPUT_RATE_TONNES_PER_MINUTE;
	
	// Daily volume indicators
	public String DAILY_VOLUME_REACHED;
	public String DAILY_VOLUME_DRILLED;
	public String DAILY_VOLUME_BLASTED;
	public String DAILY_VOLUME_QUALITY_DEVIATION;
	public String DAILY_VOLUME_DRILLED_HOLES;
	public String DAILY_VOLUME_BLASTS_COUNT;
	public String DAILY_VOLUME_RUNS_COUNT;
	public String DAILY_VOLUME_QUALITY;

	public String DAILY_VOLUME_PLAN;
	public String DAILY_VOLUME_ACT_PLAN_DEVIATION;
	public String DAILY_VOLUME_PLAN_QUALITY;
	
	public String PLAN_TYPE_FUNCTIONS;
	
	public String DRILLING_MACHINES_COUNT;
	
	// Heavy equipment
	public String ROUTES;
	public String SOURCE;
	public String SOURCE_TYPE;
	public String DESTINATION;
	public String DESTINATION_TYPE;
	public String EQUIPMENT;
	public String TRANSPORTATION_TYPE;
	public String TOTAL_MOVED_VOLUME;
	public String ASCENT;
	public String DESCENT;
	public String DISTANCE;
	public String RUNS_COUNT;
	public String TRAVEL_TIME;
	public String LEAD_TIME;
	public String AVG_MOVING_SPEED_KM_H;
	public String ROAD;
	
	//Materials and Stocks
	public String STORAGES; //Stocks
	public String DIRECT_LOADING;

	
	//Environment
	public String TOTAL_EMISSION;
	public String EMISSION_PER_TON;
	/**
	 * This key is likewise reached only by its declared spelling, TOTAL_FUEL_BURNDED.
	 */
	public String TOTAL_FUEL_BURNDED;
	public String TOTAL_POWER_CONSUMED;
	

	/**
	 * Being protected, this constructor cannot be called from outside this package and its
	 * subclasses, so other code obtains the instance through messages(). The resource path is
	 * passed unchanged to MessagesBase.
	 */
	protected MineTwinResultPathMessages() {
		super("/resources/resultPathLocalization.txt");
	}

	/**
	 * On the first call messages is null, instanceof yields false for null, and a new instance is
	 * created and stored. Later calls return that stored object, so every caller reads the same
	 * field values.
	 */
	public static MineTwinResultPathMessages messages() {
		if (!(messages instanceof MineTwinResultPathMessages))
			messages = new MineTwinResultPathMessages();
		return messages;
	}
	
	// Looks up a message by its field name via reflection
	public String byVariableName(String name) 
			throws IllegalArgumentException, IllegalAccessException, NoSuchFieldException, SecurityException {
		// Reads from the static messages field rather than from this, so the result always
		// reflects the shared instance. If messages() has not run yet, messages.getClass() throws
		// NullPointerException. For example, byVariableName("TOTAL_COSTS") returns the TOTAL_COSTS
		// value after messages() has been called. A name that is not a public field throws
		// NoSuchFieldException.
		return (String) messages.getClass().getField(name).get(messages);
	}

}
