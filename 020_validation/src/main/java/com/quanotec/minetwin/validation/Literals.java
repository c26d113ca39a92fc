/*
 * Maps model features from the datamodel package to display texts taken from the localized message
 * bundle, so validation code can name a feature in readable form. The static literal method lazily
 * builds one shared instance. Its constructor walks the class chain, from the topmost class below
 * Object down to the runtime class, and reflectively invokes the public fill method once for each,
 * which puts feature-to-text pairs into the protected map. After construction, literal only reads
 * that map: it returns null for a null feature and throws for a feature that has no entry.
 */
package com.quanotec.minetwin.validation;

import com.quanotec.minetwin.datamodel.DatamodelPackage;
import com.quanotec.minetwin.localization.MineTwinMessages;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.emf.ecore.EStructuralFeature;

/**
 * Holds the feature-to-text table and is open to subclassing, since construction looks up and
 * invokes fill once for each class in the chain rather than calling it once directly.
 */
public class Literals {

	/**
	 * Shared table used by literal; it starts out null and literal replaces it only while it is
	 * not a Literals, so a subclass instance stored here before the first literal call is kept and
	 * used instead of a plain Literals.
	 */
	protected static Literals instance;

	/**
	 * Instance field initializers run before this body, so literals is already an empty HashMap
	 * when fill is invoked from here. A subclass's own field initializers run only after this
	 * constructor returns, so a subclass's fill cannot rely on values from those initializers.
	 */
	protected Literals() {
		this.invokeMethodFill();
	}

	/**
	 * Returns the display text for a feature by looking it up in the shared instance's map,
	 * building that instance on the first call; every later call reuses the same map and never
	 * rebuilds it.
	 */
	public static String literal(EStructuralFeature feature) {

		// The instanceof test is false for null, so this branch creates the table on first use and
		// is skipped once any Literals or subclass instance is stored.
		if (!(instance instanceof Literals)) {
			instance = new Literals();
		}

		// The instance is built before this test, so even a first call with null fills the table;
		// a null feature yields null rather than an exception.
		if (feature == null) {
			return null;
		}

		// Keys are the feature objects from the datamodel package, so a lookup succeeds only for a
		// feature that fill put in; for example, passing SCENARIO__SCALE returns the
		// SCENARIO__SCALE message text read when the table was built.
		String text = instance.literals.get(feature);
		// A missing entry raises an unchecked exception whose message is only the feature's name,
		// so a model feature added later needs a matching put in fill before any caller asks for
		// its text.
		if (text == null) {
			throw new RuntimeException(feature.getName());
		}

		return text;
	}

	/**
	 * Written only while fill runs during construction; the values are the message strings read at
	 * that time, so later lookups return those stored strings without going back to the message
	 * bundle.
	 */
	protected Map<EStructuralFeature, String> literals = new HashMap<>();

	/**
	 * Puts one pair per feature. HashMap.put replaces an earlier value for the same key, so when a
	 * feature appears twice the later put decides what literal returns. DatamodelPackage.Literals
	 * here is the nested type of the datamodel package, not this class.
	 */
	public void fill() {

		// Each entry calls MineTwinMessages.messages() again and reads one field from the returned
		// object; the key and the message field name need not match, as several entries below take
		// a text named after another model type.
		literals.put(DatamodelPackage.Literals.SCENARIO__BEGIN_DATE, MineTwinMessages.messages().SCENARIO__BEGIN_DATE);
		literals.put(DatamodelPackage.Literals.SCENARIO__END_DATE, MineTwinMessages.messages().SCENARIO__END_DATE);
		literals.put(DatamodelPackage.Literals.EQUIPMENT_UNIT__BASE_NODE,
				MineTwinMessages.messages().EQUIPMENT_UNIT__BASE_NODE);
		literals.put(DatamodelPackage.Literals.CHARGER__CHARGER_TYPE,
				MineTwinMessages.messages().CHARGER__CHARGER_TYPE);

		literals.put(DatamodelPackage.Literals.SCENARIO__SCALE, MineTwinMessages.messages().SCENARIO__SCALE);

		literals.put(DatamodelPackage.Literals.SCENARIO__SHIFTS, MineTwinMessages.messages().SHIFTS);

		literals.put(DatamodelPackage.Literals.SCENARIO__DISTANCE_COMPARISON_TOLERANCE,
				MineTwinMessages.messages().SCENARIO__DISTANCE_COMPARISON_TOLERANCE);
		literals.put(DatamodelPackage.Literals.SCENARIO__TIME_COMPARISON_TOLERANCE,
				MineTwinMessages.messages().SCENARIO__TIME_COMPARISON_TOLERANCE);
		literals.put(DatamodelPackage.Literals.SCENARIO__VELOCITY_COMPARISON_TOLERANCE,
				MineTwinMessages.messages().SCENARIO__VELOCITY_COMPARISON_TOLERANCE);
		literals.put(DatamodelPackage.Literals.SCENARIO__SCHEDULING_POLICY,
				MineTwinMessages.messages().SCENARIO__SCHEDULING_MODE);

		literals.put(DatamodelPackage.Literals.MINE_ARC__SOURCE_NODE, MineTwinMessages.messages().MINE_ARC__SOURCE_NODE);
		literals.put(DatamodelPackage.Literals.MINE_ARC__DEST_NODE, MineTwinMessages.messages().MINE_ARC__DEST_NODE);
		literals.put(DatamodelPackage.Literals.MINE_ARC__TYPE, MineTwinMessages.messages().MINE_ARC__TYPE);
		literals.put(DatamodelPackage.Literals.MINE_ARC__CUSTOM_LENGTH,
				MineTwinMessages.messages().MINE_ARC__CUSTOM_LENGTH);
		literals.put(DatamodelPackage.Literals.MINE_ARC__LENGTH, MineTwinMessages.messages().MINE_SEGMENT__LENGTH);

		literals.put(DatamodelPackage.Literals.MINE_ARC__ROAD_QUALITY,
				MineTwinMessages.messages().MINE_SEGMENT__ROAD_QUALITY);
		literals.put(DatamodelPackage.Literals.MINE_ARC__ROLLING_RESISTANCE,
				MineTwinMessages.messages().MINE_SEGMENT__ROLLING_RESISTANCE);

		literals.put(DatamodelPackage.Literals.ORE_TYPE__MINING_TYPE,
				MineTwinMessages.messages().ORE_TYPE__MINING_TYPE);

		literals.put(DatamodelPackage.Literals.BATTERY__CAPACITY, MineTwinMessages.messages().BATTERY__BATTERY_CAPACITY);
		literals.put(DatamodelPackage.Literals.BATTERY__MIN_RECHARGING_LEVEL,
				MineTwinMessages.messages().BATTERY__BATTERY_MIN_CAPACITY);
		literals.put(DatamodelPackage.Literals.BATTERY__CHARGING_RATE,
				MineTwinMessages.messages().BATTERY__CHARGING_RATE);

		literals.put(DatamodelPackage.Literals.RECHARGING_STATION__ALLOWED_BATTERIES,
				MineTwinMessages.messages().RECHARGING_STATION__ALLOWED_BATTERIES);

		literals.put(DatamodelPackage.Literals.RECHARGING_BAY__ALLOWED_BATTERIES,
				MineTwinMessages.messages().RECHARGING_STATION__ALLOWED_BATTERIES);
		literals.put(DatamodelPackage.Literals.RECHARGING_BAY__INITIAL_STOCK_RECORDS,
				MineTwinMessages.messages().TAB_RECHARGING_STATION__INITIAL_STOCK);

		literals.put(DatamodelPackage.Literals.RECHARGING_BAY_INITIAL_STOCK_RECORD__BATTERY,
				MineTwinMessages.messages().RECHARGING_STATION_INITIAL_STOCK_RECORD__BATTERY);
		literals.put(DatamodelPackage.Literals.RECHARGING_BAY_INITIAL_STOCK_RECORD__QUANTITY,
				MineTwinMessages.messages().RECHARGING_STATION_INITIAL_STOCK_RECORD__QUANTITY);

		literals.put(DatamodelPackage.Literals.UNAVAILABILITY_RECORD__BEGIN_DATE,
				MineTwinMessages.messages().UNAVAILABILITY_RECORD__BEGIN_DATE);
		literals.put(DatamodelPackage.Literals.UNAVAILABILITY_RECORD__END_DATE,
				MineTwinMessages.messages().UNAVAILABILITY_RECORD__END_DATE);
		literals.put(DatamodelPackage.Literals.UNAVAILABILITY_RECORD__DURATION,
				MineTwinMessages.messages().TOTAL_DURATION_HOURS);

		literals.put(DatamodelPackage.Literals.TRUCK_TYPE__SPOTTING_AT_LOADING_DURATION,
				MineTwinMessages.messages().TRUCK_TYPE__SPOTTING_AT_LOADING_DURATION);
		literals.put(DatamodelPackage.Literals.TRUCK_TYPE__SPOTTING_AT_DUMPING_DURATION,
				MineTwinMessages.messages().TRUCK_TYPE__SPOTTING_AT_DUMPING_DURATION);

		literals.put(DatamodelPackage.Literals.TRUCK__TRUCK_TYPE, MineTwinMessages.messages().TRUCK__TRUCK_TYPE);

		literals.put(DatamodelPackage.Literals.TRANSPORTER__FILL_FACTOR,
				MineTwinMessages.messages().FILL_FACTOR);
		literals.put(DatamodelPackage.Literals.TRANSPORTER__INITIAL_ENERGY_LEVEL,
				MineTwinMessages.messages().INITIAL_ENERGY_LEVEL);

		literals.put(DatamodelPackage.Literals.DRILLING_MACHINE__DRILLING_MACHINE_TYPE,
				MineTwinMessages.messages().DRILLING_MACHINE__DRILLING_MACHINE_TYPE);
		literals.put(DatamodelPackage.Literals.LOADER__LOADER_TYPE, MineTwinMessages.messages().LOADER__LOADER_TYPE);

		literals.put(DatamodelPackage.Literals.TRAIN__SPEED, MineTwinMessages.messages().TRAIN__SPEED);
		literals.put(DatamodelPackage.Literals.TRAIN__RAIL_CAR_CAPACITY,
				MineTwinMessages.messages().TRAIN__RAIL_CAR_CAPACITY);
		literals.put(DatamodelPackage.Literals.TRAIN__RAIL_CAR_LENGTH, MineTwinMessages.messages().TRAIN__RAIL_CAR_LENGTH);
		literals.put(DatamodelPackage.Literals.TRAIN__RAIL_CARS_COUNT, MineTwinMessages.messages().TRAIN__RAIL_CARS_COUNT);
		literals.put(DatamodelPackage.Literals.TRAIN__BATCH_LOADING_DURATION,
				MineTwinMessages.messages().TRAIN__BATCH_LOADING_DURATION);
		literals.put(DatamodelPackage.Literals.TRAIN__BATCH_UNLOADING_DURATION,
				MineTwinMessages.messages().TRAIN__BATCH_UNLOADING_DURATION);

		literals.put(DatamodelPackage.Literals.DRILLING_MACHINE_TYPE__DRILLS_COUNT,
				MineTwinMessages.messages().DRILLING_MACHINE_TYPE__DRILLS_COUNT);
		literals.put(DatamodelPackage.Literals.DRILLING_MACHINE_TYPE__MAX_DRILLING_PERFORMANCE,
				MineTwinMessages.messages().DRILLING_MACHINE_MAX_DRILLING_PERFORMANCE);
		literals.put(DatamodelPackage.Literals.DRILLING_MACHINE_TYPE__SPEED,
				MineTwinMessages.messages().DRILLING_MACHINE_TYPE__SPEED);

		literals.put(DatamodelPackage.Literals.DRILLING_MACHINE_TYPE__SETUP_TIME_PER_DRILL_SET,
				MineTwinMessages.messages().DRILLING_MACHINE_TYPE__SETUP_TIME_PER_DRILL);
		literals.put(DatamodelPackage.Literals.DRILLING_MACHINE_TYPE__SETUP_TIME_PER_DRILLING_SESSION,
				MineTwinMessages.messages().DRILLING_MACHINE_TYPE__SETUP_TIME_PER_DRILLING_SESSION);

		literals.put(DatamodelPackage.Literals.BLAST_PERIOD__TIME_SERIES, MineTwinMessages.messages().BLAST_PERIOD__TIME_SERIES);
		literals.put(DatamodelPackage.Literals.BLAST_PERIOD__DURATION, MineTwinMessages.messages().BLAST_PERIOD__DURATION);

		literals.put(DatamodelPackage.Literals.CHARGER_TYPE__SPEED,
				MineTwinMessages.messages().CHARGER_TYPE__SPEED);

		literals.put(DatamodelPackage.Literals.CHARGER_TYPE__SETUP_DURATION,
				MineTwinMessages.messages().CHARGER_TYPE__SETUP_DURATION);
		literals.put(DatamodelPackage.Literals.CHARGER_TYPE__WELL_CHARGING_DURATION,
				MineTwinMessages.messages().CHARGER_TYPE__WELL_CHARGING_DURATION);

		literals.put(DatamodelPackage.Literals.CHARGER_TYPE__CHARGING_DURATION_PER_WELL_DEPTH,
				MineTwinMessages.messages().CHARGER_TYPE__CHARGING_DURATION_PER_WELL_DEPTH);

		literals.put(DatamodelPackage.Literals.FUELING_STATION__FUELING_POSITION,
				MineTwinMessages.messages().FUELING_STATION__FUELING_POSITION);
		literals.put(DatamodelPackage.Literals.FUELING_STATION__FUELING_PLACE_COUNT,
				MineTwinMessages.messages().FUELING_STATION__FUELING_PLACE_COUNT);

		literals.put(DatamodelPackage.Literals.RECHARGING_EQUIPMENT__RECHARGING_POSITION,
				MineTwinMessages.messages().RECHARGING_STATION__RECHARGING_POSITION);
		literals.put(DatamodelPackage.Literals.RECHARGING_EQUIPMENT__RECHARGING_PLACE_COUNT,
				MineTwinMessages.messages().RECHARGING_STATION__RECHARGING_PLACE_COUNT);

		// Same keys as the two puts just above, so these texts replace the station texts: literal
		// returns the RECHARGING_BAY texts for the recharging position and recharging place count
		// features.
		literals.put(DatamodelPackage.Literals.RECHARGING_EQUIPMENT__RECHARGING_POSITION,
				MineTwinMessages.messages().RECHARGING_BAY__RECHARGING_POSITION);
		literals.put(DatamodelPackage.Literals.RECHARGING_EQUIPMENT__RECHARGING_PLACE_COUNT,
				MineTwinMessages.messages().RECHARGING_BAY__RECHARGING_PLACE_COUNT);

		// The fixed and the swappable battery features both map to the same
		// BATTERY_POWER_SOURCE__BATTERY text, so messages about either read alike.
		literals.put(DatamodelPackage.Literals.FIXED_BATTERY_ENERGY_SOURCE__FIXED_BATTERY,
				MineTwinMessages.messages().BATTERY_POWER_SOURCE__BATTERY);
		literals.put(DatamodelPackage.Literals.FIXED_BATTERY_ENERGY_SOURCE__RECHARGING_PREPARATION_DURATION,
				MineTwinMessages.messages().RECHARGING_PREPARATION_DURATION);

		literals.put(DatamodelPackage.Literals.SWAPPABLE_BATTERY_ENERGY_SOURCE__SWAPPABLE_BATTERY,
				MineTwinMessages.messages().BATTERY_POWER_SOURCE__BATTERY);
		literals.put(DatamodelPackage.Literals.SWAPPABLE_BATTERY_ENERGY_SOURCE__MOUNT_DURATION,
				MineTwinMessages.messages().SWAPPABLE_BATTERY_POWER_SOURCE__MOUNT_DURATION);
		literals.put(DatamodelPackage.Literals.SWAPPABLE_BATTERY_ENERGY_SOURCE__DISMOUNT_DURATION,
				MineTwinMessages.messages().SWAPPABLE_BATTERY_POWER_SOURCE__DISMOUNT_DURATION);

		literals.put(DatamodelPackage.Literals.MATERIAL__MATERIAL_TYPE,
				MineTwinMessages.messages().MATERIAL__MATERIAL_TYPE);

		literals.put(DatamodelPackage.Literals.FAILURE_SET__FAILURE_SET_RECORDS, MineTwinMessages.messages().FAILURE_SET__FAILURE_SET_RECORDS);
		literals.put(DatamodelPackage.Literals.FAILURE_SET_RECORD__REPAIR_DURATION, MineTwinMessages.messages().FAILURE_SET_RECORD__REPAIR_DURATION);
		literals.put(DatamodelPackage.Literals.FAILURE_SET_RECORD__TIME_BETWEEN_FAILURES, MineTwinMessages.messages().FAILURE_SET_RECORD__TIME_BETWEEN_FAILURES);

		literals.put(DatamodelPackage.Literals.LOADER_TYPE__CAPACITY,
				MineTwinMessages.messages().LOADER_TYPE__CAPACITY);
		literals.put(DatamodelPackage.Literals.LOADER_TYPE__VOLUME,
				MineTwinMessages.messages().LOADER_TYPE__VOLUME);

		literals.put(DatamodelPackage.Literals.HAULER_TYPE__EMPTY_WEIGHT,
				MineTwinMessages.messages().LOADER_TYPE__EMPTY_WEIGHT);

		literals.put(DatamodelPackage.Literals.FUEL_ENERGY_SOURCE__FUELING_RATE,
				MineTwinMessages.messages().FUELING_RATE);

		literals.put(DatamodelPackage.Literals.FUEL_ENERGY_SOURCE__EMPTY_FUEL_CONSUMPTION_RATE,
				MineTwinMessages.messages().TRUCK_TYPE__EMPTY_FUEL_CONSUMPTION_RATE);
		literals.put(DatamodelPackage.Literals.FUEL_ENERGY_SOURCE__LOADED_FUEL_CONSUMPTION_RATE,
				MineTwinMessages.messages().TRUCK_TYPE__LOADED_FUEL_CONSUMPTION_RATE);
		literals.put(DatamodelPackage.Literals.FUEL_ENERGY_SOURCE__IDLING_FUEL_CONSUMPTION_RATE,
				MineTwinMessages.messages().TRUCK_TYPE__IDLING_FUEL_CONSUMPTION_RATE);
		literals.put(DatamodelPackage.Literals.FUEL_ENERGY_SOURCE__FUEL_TANK_VOLUME,
				MineTwinMessages.messages().TRUCK_TYPE__FUEL_TANK_VOLUME);
		literals.put(DatamodelPackage.Literals.FUEL_ENERGY_SOURCE__FUELING_PREPARATION_DURATION,
				MineTwinMessages.messages().FUELING_PREPARATION_DURATION);
		literals.put(DatamodelPackage.Literals.FUEL_ENERGY_SOURCE__FUEL_TANK_MIN_LEVEL,
				MineTwinMessages.messages().FUEL_TANK_MIN_LEVEL);
		literals.put(DatamodelPackage.Literals.HAULER_TYPE__MAX_EMPTY_SPEED,
				MineTwinMessages.messages().TRUCK_TYPE__MAX_EMPTY_SPEED);
		literals.put(DatamodelPackage.Literals.HAULER_TYPE__MAX_LOADED_SPEED,
				MineTwinMessages.messages().TRUCK_TYPE__MAX_LOADED_SPEED);

		literals.put(DatamodelPackage.Literals.ANGULAR_SPEED_RECORD__EMPTY_SPEED,
				MineTwinMessages.messages().COLUMN_MAX_EMPTY_SPEED);
		literals.put(DatamodelPackage.Literals.ANGULAR_SPEED_RECORD__LOADED_SPEED,
				MineTwinMessages.messages().COLUMN_MAX_LOADED_SPEED);

		literals.put(DatamodelPackage.Literals.RIMPULL_CURVE_RECORD__FORCE,
				MineTwinMessages.messages().COLUMN_RIMPULL_FORCE);
		literals.put(DatamodelPackage.Literals.RIMPULL_CURVE_RECORD__SPEED,
				MineTwinMessages.messages().COLUMN_RIMPULL_SPEED);

		literals.put(DatamodelPackage.Literals.ANGULAR_FUEL_CONSUMPTION_RECORD__EMPTY_FUEL_CONSUMPTION_RATE,
				MineTwinMessages.messages().COLUMN_EMPTY_FUEL_CONSUMPTION_RATE);
		literals.put(DatamodelPackage.Literals.ANGULAR_FUEL_CONSUMPTION_RECORD__LOADED_FUEL_CONSUMPTION_RATE,
				MineTwinMessages.messages().COLUMN_LOADED_FUEL_CONSUMPTION_RATE);

		literals.put(DatamodelPackage.Literals.HAULER_TYPE__VEHICLE_RUN_SPEED_FACTOR_DISTRIBUTION,
				MineTwinMessages.messages().VEHICLE_RUN_SPEED_FACTOR_DISTRIBUTION);

		literals.put(DatamodelPackage.Literals.LOADER_TYPE__LOADING_DURATION,
				MineTwinMessages.messages().LOADER_TYPE__LOADING_DURATION);
		literals.put(DatamodelPackage.Literals.LOADER_TYPE__UNLOADING_DURATION,
				MineTwinMessages.messages().LOADER_TYPE__UNLOADING_DURATION);

		literals.put(DatamodelPackage.Literals.MAINTENANCE_SET__MAINTENANCE_SET_RECORDS,
				MineTwinMessages.messages().MAINTENANCE_SET_RECORD__MAINTENANCE_SET_RECORDS);
		// Puts the same pair already put for this key earlier in this method, so the map still
		// holds a single entry with an unchanged value.
		literals.put(DatamodelPackage.Literals.RECHARGING_STATION__ALLOWED_BATTERIES,
				MineTwinMessages.messages().RECHARGING_STATION__ALLOWED_BATTERIES);
		literals.put(DatamodelPackage.Literals.MAINTENANCE_SET_RECORD__BASIS,
				MineTwinMessages.messages().MAINTENANCE_SET_RECORD__BASIS);
		literals.put(DatamodelPackage.Literals.MAINTENANCE_SET_RECORD__DURATION,
				MineTwinMessages.messages().MAINTENANCE_SET_RECORD__DURATION);
		literals.put(DatamodelPackage.Literals.MAINTENANCE_SET_RECORD__INTERVAL,
				MineTwinMessages.messages().MAINTENANCE_SET_RECORD__INTERVAL);

		literals.put(DatamodelPackage.Literals.MINE_SEGMENT__MINE_AREA,
				MineTwinMessages.messages().MINE_SEGMENT__MINE_AREA);
		literals.put(DatamodelPackage.Literals.MINE_SEGMENT__MINE_ARCS,
				MineTwinMessages.messages().MINE_SEGMENT__MINE_ARCS);

		literals.put(DatamodelPackage.Literals.MINING_FRONT_PLAN_RECORD__BEGIN_DATE,
				MineTwinMessages.messages().PLAN_RECORD__BEGIN_DATE);
		literals.put(DatamodelPackage.Literals.MINING_FRONT_PLAN_RECORD__END_DATE,
				MineTwinMessages.messages().PLAN_RECORD__END_DATE);
		literals.put(DatamodelPackage.Literals.MINING_FRONT_PLAN_RECORD__PLANNED_MASS,
				MineTwinMessages.messages().PLAN_RECORD__PLANNED_MASS);

		literals.put(DatamodelPackage.Literals.OFFSCHEDULE_PERIOD_SET__OFFSCHEDULE_PERIOD_SET_RECORDS,
				MineTwinMessages.messages().OFFSCHEDULE_PERIOD_SET__OFFSCHEDULE_PERIOD_SET_RECORDS);
		literals.put(DatamodelPackage.Literals.OFFSCHEDULE_PERIOD_SET_RECORD__TIME_SERIES,
				MineTwinMessages.messages().OFFSCHEDULE_PERIOD_SET_RECORD__TIME_SERIES);
		literals.put(DatamodelPackage.Literals.OFFSCHEDULE_PERIOD_SET_RECORD__DURATION,
				MineTwinMessages.messages().OFFSCHEDULE_PERIOD_SET_RECORD__DURATION);
		literals.put(DatamodelPackage.Literals.OFFSCHEDULE_PERIOD_SET_RECORD__BEGIN_DATE,
				MineTwinMessages.messages().OFFSCHEDULE_PERIOD_SET__BEGIN_DATE);
		literals.put(DatamodelPackage.Literals.OFFSCHEDULE_PERIOD_SET_RECORD__END_DATE,
				MineTwinMessages.messages().OFFSCHEDULE_PERIOD_SET__END_DATE);

		literals.put(DatamodelPackage.Literals.TARGET_PLAN_RECORD__BEGIN_DATE,
				MineTwinMessages.messages().TARGET_PLAN_RECORD__BEGIN_DATE);
		literals.put(DatamodelPackage.Literals.TARGET_PLAN_RECORD__END_DATE,
				MineTwinMessages.messages().TARGET_PLAN_RECORD__END_DATE);
		literals.put(DatamodelPackage.Literals.TARGET_PLAN_RECORD__PLANNED_MASS,
				MineTwinMessages.messages().TARGET_PLAN_RECORD__PLANNED_MASS);

		literals.put(DatamodelPackage.Literals.TRUCK_TYPE__CAPACITY, MineTwinMessages.messages().TRUCK_TYPE__CAPACITY);
		literals.put(DatamodelPackage.Literals.TRUCK_TYPE__VOLUME, MineTwinMessages.messages().TRUCK_TYPE__VOLUME);
		literals.put(DatamodelPackage.Literals.TRUCK_TYPE__DUMPING_DURATION,
				MineTwinMessages.messages().TRUCK_TYPE__DUMPING_DURATION);

		literals.put(DatamodelPackage.Literals.SHIFT__DURATION, MineTwinMessages.messages().SHIFT__DURATION);
		literals.put(DatamodelPackage.Literals.SHIFT__SCHEDULE, MineTwinMessages.messages().SHIFT__SCHEDULE);

		literals.put(DatamodelPackage.Literals.TASK__BEGIN_DATE, MineTwinMessages.messages().TASK__BEGIN_DATE);
		literals.put(DatamodelPackage.Literals.TASK__END_DATE, MineTwinMessages.messages().TASK__END_DATE);

		literals.put(DatamodelPackage.Literals.CHARGING_TASK__CHARGER,
				MineTwinMessages.messages().CHARGING_TASK__CHARGER);
		literals.put(DatamodelPackage.Literals.CHARGING_TASK__MINING_FRONT,
				MineTwinMessages.messages().CHARGING_TASK__BLOCK);
		literals.put(DatamodelPackage.Literals.CHARGING_TASK__WELLS_COUNT,
				MineTwinMessages.messages().CHARGING_TASK__WELLS_COUNT);

		literals.put(DatamodelPackage.Literals.DRILLING_TASK__DRILLING_MACHINE,
				MineTwinMessages.messages().DRILLING_TASK__DRILLING_MACHINE);
		literals.put(DatamodelPackage.Literals.DRILLING_TASK__MINING_FRONT,
				MineTwinMessages.messages().DRILLING_TASK__BLOCK);
		literals.put(DatamodelPackage.Literals.DRILLING_TASK__WELLS_COUNT,
				MineTwinMessages.messages().DRILLING_TASK__WELLS_COUNT);

		literals.put(DatamodelPackage.Literals.RAIL_VEYOR__SPEED, MineTwinMessages.messages().RAIL_VEYOR__SPEED);
		literals.put(DatamodelPackage.Literals.RAIL_VEYOR__LOADING_SPEED,
				MineTwinMessages.messages().RAIL_VEYOR__LOADING_SPEED);
		literals.put(DatamodelPackage.Literals.RAIL_VEYOR__UNLOADING_SPEED,
				MineTwinMessages.messages().RAIL_VEYOR__UNLOADING_SPEED);
		literals.put(DatamodelPackage.Literals.RAIL_VEYOR__CAR_LENGTH,
				MineTwinMessages.messages().RAIL_VEYOR__CAR_LENGTH);
		literals.put(DatamodelPackage.Literals.RAIL_VEYOR__CAR_CAPACITY,
				MineTwinMessages.messages().RAIL_VEYOR__CAR_CAPACITY);
		literals.put(DatamodelPackage.Literals.RAIL_VEYOR__LOADING_RATE,
				MineTwinMessages.messages().RAIL_VEYOR__LOADING_RATE);

		literals.put(DatamodelPackage.Literals.PROCESSING_PLANT__PERFORMANCE,
				MineTwinMessages.messages().PROCESSING_PLANT__PERFORMANCE);

		literals.put(DatamodelPackage.Literals.STORAGE__VOLUME, MineTwinMessages.messages().STORAGE__VOLUME);

		literals.put(DatamodelPackage.Literals.CONVEYOR__PERFORMANCE,
				MineTwinMessages.messages().CONVEYOR__PERFORMANCE);
		literals.put(DatamodelPackage.Literals.CONVEYOR__SPEED, MineTwinMessages.messages().CONVEYOR__SPEED);
		literals.put(DatamodelPackage.Literals.CONVEYOR__OUTPUT_BUNKER_CAPACITY, MineTwinMessages.messages().CONVEYOR__OUTPUT_CONNECTION_BUNKER_CAPACITY);

		literals.put(DatamodelPackage.Literals.CRUSHER__PERFORMANCE, MineTwinMessages.messages().CRUSHER__PERFORMANCE);

		literals.put(DatamodelPackage.Literals.RAIL_VEYOR_ROUTE__LOADING_PLACES, MineTwinMessages.messages().COLUMN_TOOLTIP_RAIL_VEYOR_LOADING_RECORD__LOADING_PLACE);
		literals.put(DatamodelPackage.Literals.RAIL_VEYOR_ROUTE__MIN_TRIGGER_MASS, MineTwinMessages.messages().RAIL_VEYOR_ROUTE__MIN_TRIGGER_MASS);
		literals.put(DatamodelPackage.Literals.RAIL_VEYOR_ROUTE__ORE_FLOW_DESTINATION, MineTwinMessages.messages().RAIL_VEYOR_ROUTE__DESTINATION);

		// The key is the feature, not the object, so whatever kind of ore-flow node is being
		// checked, its inbound and outbound features resolve to these crusher connector texts.
		literals.put(DatamodelPackage.Literals.ORE_FLOW_NODE__INBOUND_ORE_FLOW_NODES, MineTwinMessages.messages().CRUSHER__IN_FLOW_CONNECTOR);
		literals.put(DatamodelPackage.Literals.ORE_FLOW_NODE__OUTBOUND_ORE_FLOW_NODES, MineTwinMessages.messages().CRUSHER__OUT_FLOW_CONNECTOR);

		
		// Repeats the key and value of the earlier conveyor output bunker entry, so the map is
		// unchanged by it.
		literals.put(DatamodelPackage.Literals.CONVEYOR__OUTPUT_BUNKER_CAPACITY, MineTwinMessages.messages().CONVEYOR__OUTPUT_CONNECTION_BUNKER_CAPACITY);
		
		literals.put(DatamodelPackage.Literals.CONVEYOR_REVERSION_RECORD__SCHEDULE, MineTwinMessages.messages().CONVEYOR_REVERSION_RECORD__SCHEDULE);
		literals.put(DatamodelPackage.Literals.CONVEYOR_REVERSION_RECORD__DURATION, MineTwinMessages.messages().CONVEYOR_REVERSION_RECORD__DURATION);
		
		literals.put(DatamodelPackage.Literals.LOAD_OUT_TASK__EQUIPMENT,
				MineTwinMessages.messages().LOAD_OUT_TASK__EQUIPMENT);
		literals.put(DatamodelPackage.Literals.LOAD_OUT_TASK__LOCATION, MineTwinMessages.messages().LOAD_OUT_TASK__LOCATION);

		literals.put(DatamodelPackage.Literals.MINING_FRONT__MINE_SEGMENT,
				MineTwinMessages.messages().MINING_FRONT__MINE_SEGMENT);
		literals.put(DatamodelPackage.Literals.MINING_FRONT__ORE_TYPE,
				MineTwinMessages.messages().MINING_FRONT__ORE_TYPE);
		literals.put(DatamodelPackage.Literals.MINING_FRONT__DENSITY, MineTwinMessages.messages().MINING_FRONT__DENSITY);
		literals.put(DatamodelPackage.Literals.MINING_FRONT__FRAGMENTATION_RATE,
				MineTwinMessages.messages().MINING_FRONT__FRAGMENTATION_RATE);

		literals.put(DatamodelPackage.Literals.MATERIAL_MIX_RECORD__FRACTION,
				MineTwinMessages.messages().MATERIAL_CONTAINMENT_RECORD__FRACTION);
		literals.put(DatamodelPackage.Literals.MATERIAL_MIX_RECORD__MATERIAL,
				MineTwinMessages.messages().MATERIAL_CONTAINMENT_RECORD__MATERIAL);

		literals.put(DatamodelPackage.Literals.ACCELERATION_TYPE__ATTENTION_DISTANCE, MineTwinMessages.messages().TYPE__ATTENTION_DISTANCE);
		literals.put(DatamodelPackage.Literals.ACCELERATION_TYPE__SAFE_DISTANCE_AT_ZERO_SPEED, MineTwinMessages.messages().TYPE__SAFE_DISTANCE_AT_ZERO_SPEED);
		literals.put(DatamodelPackage.Literals.ACCELERATION_TYPE__MAX_ACCELERATION, MineTwinMessages.messages().TYPE__MAX_ACCELERATION);
		literals.put(DatamodelPackage.Literals.ACCELERATION_TYPE__MAX_DECELERATION, MineTwinMessages.messages().TYPE__MAX_DECELERATION);

	}
	
	/**
	 * Invokes fill once for each class returned by getAllSuperClasses, in that list's order; for a
	 * plain Literals the list has one element, so fill runs exactly once.
	 */
	private void invokeMethodFill() {

		// Order matters only when the invoked fill methods put the same key, because the last put
		// for a key is the one kept.
		this.getAllSuperClasses().stream().forEach(clazz -> {

			this.fillMaps(clazz);

		});

	}
	
	/**
	 * Looks up a public, parameterless fill through Class.getMethod, which also finds public
	 * methods inherited from superclasses, then invokes it on this object.
	 */
	private void fillMaps(Class<?> clazz) {

		try {

			Method method = clazz.getMethod("fill");
			if (method != null) {

				method.setAccessible(true);
				// An exception thrown inside fill arrives here wrapped in an
				// InvocationTargetException and is handled by the catch below like any lookup
				// failure.
				method.invoke(this);

			}

		} catch (Exception e) {

			// Errors are only printed: the loop goes on with the next class and the map keeps
			// whatever pairs were put before the failure, so a later literal call for a feature
			// left out throws from literal instead of here.
			e.printStackTrace();

		}

	}

	/**
	 * Builds the class chain ordered from the class just below Object down to the runtime class.
	 * For a plain Literals the superclass is Object at once, giving [Literals]; for a subclass Sub
	 * of Literals the loop runs once, giving [Literals, Sub].
	 */
	protected List<Class<?>> getAllSuperClasses() {

		// Copied into an ArrayList because List.of returns an unmodifiable list and addFirst below
		// must insert into it.
		List<Class<?>> result = new ArrayList<>(List.of(this.getClass()));
		// Each pass tests the current first element, so the loop stops once the class whose direct
		// superclass is Object is at the front; Object itself is never added.
		while (result.getFirst().getSuperclass() != Object.class) {

			// Prepending keeps ancestors ahead of descendants, so no reversal is needed before
			// returning.
			result.addFirst(result.getFirst().getSuperclass());

		}

		return result;
	}
}
