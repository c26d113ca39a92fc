/*
 * Holds the program's translatable texts as public String fields, one per key, and fills them from
 * spreadsheets. messages() keeps one shared instance in the inherited static messages field, and
 * builds a new MineTwinMessages when that field holds null or any other type. Both constructors
 * give the superclass a list of spreadsheet paths that ends with the core localization file.
 * readFromExcel opens one such file, reads its Localization sheet, and writes each row's text into
 * the field that getField returns for the row's literal, taking the text from the record field
 * whose name equals nl. A field with no row, or whose cell is empty, stays null or keeps whatever
 * it held before.
 */
package com.quanotec.minetwin.localization;

import com.quanotec.localization.PlatformMessages;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

/**
 * Each text is a public, non-final String field, so readFromExcel can assign it with Field.set and
 * callers read it directly, for example messages().CANCEL. Declaring one of them final would make
 * Field.set throw IllegalAccessException. The catch in readFromExcel would then print a trace and
 * drop every remaining row of that file.
 */
public class MineTwinMessages extends PlatformMessages {

	  /**
	   * Creates the instance lazily and caches it in the static messages field inherited from
	   * PlatformMessages, which this class shares with its superclass. Repeated calls return the
	   * same object as long as nothing else assigns messages. The first call pays for building the
	   * instance, and with it for whatever loading the superclass constructor does.
	   */
	  public static MineTwinMessages messages()
	  {
	    // instanceof is false for null, so the very first call takes this branch. It is also taken
	    // when an earlier caller stored an instance that is not a MineTwinMessages; that instance
	    // is replaced, and code still holding the old reference keeps reading the old object.
	    if(!(messages instanceof MineTwinMessages))
	    	messages = new MineTwinMessages();
	    // The cast cannot throw, because the branch above has just left an instance of this class
	    // in the field.
	    return (MineTwinMessages) messages;
	  }
	  
	 /**
	  * Lets a subclass supply its own spreadsheet paths. The list is extended with the core file
	  * before it reaches the superclass, so the core file comes after every caller entry. Example:
	  * a list holding one subclass path reaches super() as two entries, that path and then the
	  * core file.
	  */
	 protected MineTwinMessages(List<String> localizationFilePaths)
	 {
		 // fillList runs while the argument to super() is evaluated, before this object exists.
		 // Java allows that only because fillList is static and reads no instance state.
		 super(fillList(localizationFilePaths));
	 }
	 /**
	  * Appends the core spreadsheet path in place and returns the same list object. The list must
	  * support add: a fixed-size list such as one made by Arrays.asList throws
	  * UnsupportedOperationException, and a null list throws NullPointerException. The caller's
	  * own list gains the entry too, so passing one list to two constructors adds the path twice.
	  */
	 private static List<String> fillList(List<String> list)
	 {
		 list.add("/resources/localization core.xlsx");
		 return list;
	 }
	 
	 /**
	  * The default set is the superclass's DEFAULT_LOCALIZATION_FILE_PATH followed by the core
	  * file. fillList is not used on this path, so the fixed-size list from Arrays.asList never
	  * meets its add call.
	  */
	 protected MineTwinMessages()
	 {
		 super(Arrays.asList(DEFAULT_LOCALIZATION_FILE_PATH, "/resources/localization core.xlsx"));
	 }
	
	 /**
	  * Loads one spreadsheet into the fields of this object. Rows are applied in the order
	  * ExcelFile.read returns them, so when two rows share a literal, the later one with a
	  * non-empty cell wins. Only IOException and IllegalAccessException are caught, and either one
	  * stops the rest of the file. Any other runtime exception reaches the caller, such as the
	  * IllegalArgumentException that Field.set throws when the target field is not a String.
	  */
	 @Override
		protected void readFromExcel(Class<?> packageClass, String filePath)
		{
			try
			{
				// getAbsolutePath is given the path first and the class second, the reverse of
				// this method's parameters. The code handles two kinds of result, an InputStream
				// or a String path. Any other value, null included, makes the method return
				// without reading or reporting anything.
				Object path = getAbsolutePath(filePath, packageClass);
				ExcelFile excel;
				// Both branches build the same ExcelFile view; only the constructor overload
				// differs, one taking the open stream and one the path text.
				if(path instanceof InputStream)
					excel = new ExcelFile((InputStream)path);
				else if(path instanceof String)
					excel = new ExcelFile((String)path);
				else
					return;
					
				// Reads the sheet named "Localization" into Localization records, one per row. A
				// missing sheet or unreadable file surfaces here as whatever ExcelFile throws; an
				// IOException is caught below. Each record's literal picks the target field, and
				// its other declared fields hold the candidate texts.
				List<Localization> recs = excel.read(Localization.class, "Localization");
				for(Localization loc: recs)
				{
					// getField is given the runtime class of this object, so a subclass with its
					// own public text fields can be filled from the same sheet. A literal for
					// which getField finds no field makes the row be skipped without a message.
					// Example: a sheet row for a key with no field here changes nothing.
					Field field = getField(this.getClass(), loc.literal);
					if(field == null)
						continue;
					// the column named after the current language holds the text for this field
					for (Field f : loc.getClass().getDeclaredFields()) 
		            {
		            	// Compares by exact, case-sensitive equals against nl, and
		            	// getDeclaredFields lists only fields declared on the record's runtime
		            	// class, not inherited ones. Field names are unique within a class, so at
		            	// most one column matches per record, though the loop keeps scanning after
		            	// the match. Example: if nl holds "de" and the record declares literal, en
		            	// and de, only the value of de is written. If that record field is not
		            	// accessible from here, f.get throws IllegalAccessException, which ends
		            	// the whole file through the catch below.
		            	if(f.getName().equals(nl))
		            	{
		            		// An empty cell in the language column reaches this line as null. Such
		            		// a row is skipped, and the target field keeps its previous value.
		            		Object cell = f.get(loc);
		            		if(cell == null)
		            			continue;
		            		// No trimming or formatting happens here. A String cell is stored as
		            		// it is, and a cell of any other type is stored in its toString form.
		            		String value = cell.toString();
		            		// Because the target field is public, Field.set needs no setAccessible
		            		// call. A later row with the same literal and a non-empty cell simply
		            		// overwrites this value.
		            		field.set(this, value);
		            	}
		            }
				}
			} catch (IOException | IllegalAccessException e) {
				// The failure is only printed. Fields set before the exception keep their new
				// texts, those after keep their old ones, and the caller gets no signal that the
				// file was cut short.
				e.printStackTrace();
			}
		}
    /**
     * None of these fields has an initializer, so each starts as null. If the superclass
     * constructor already calls readFromExcel, the values written then survive, because Java runs
     * subclass field initializers only after super() returns. Adding an initializer to a field
     * here would overwrite the text loaded during construction.
     */
    public String OBJECT_LABEL;
    public String OFFSET_X;
    public String OFFSET_Y;
    public String OFFSET_Z;
    public String OBJECT_BATTERY;
    /**
     * BUTTON_SHOW_LABELS and TOOLTIP__SHOW_LABELS are independent keys. Each is reached by its own
     * literal, so a sheet row for one never fills the other.
     */
    public String BUTTON_SHOW_LABELS;
    public String TOOLTIP__SHOW_LABELS;
    public String TAB_VISUALIZATION;
    public String LABEL_IMPORT_FROM_DICTIONARY; 
    /**
     * The triple underscore is part of the key. The sheet literal must carry the same characters
     * for getField to reach this field, and normalising the name would detach it from its row.
     */
    public String MINE_SEGMENT___MAX_AVAILABLE_LENGTH;
	/**
	 * Keys sharing a theme are spread across the class, for example this one,
	 * GANTT_CHART_LIMITED_STATS_MODE and the GANTT_CHART_ run and mode keys further down.
	 * Declaration order has no effect on loading, since readFromExcel follows the sheet rows.
	 */
	public String BUTTON_TOOLTIP_GANT_CHART_MODE;
	public String CHOOSE;
	public String IS_ALLOWED;
	public String MINE_SEGMENT__MINING_FRONT;
    /**
     * Each label key and its COLUMN_TOOLTIP_ counterpart below are separate sheet rows. Loading
     * one leaves the other null until its own row supplies a non-empty cell.
     */
    public String SCENARIO__X;
    public String SCENARIO__Y;
    public String COLUMN_TOOLTIP_SCENARIO__SCALE;
    public String COLUMN_TOOLTIP_SCENARIO__Y;
    public String COLUMN_TOOLTIP_SCENARIO__X;
    public String SCENARIO__BASE_MAP_LOCATION_X;
    public String SCENARIO__BASE_MAP_LOCATION_Y;
    public String SCENARIO__BASE_MAP_ZOOM;

	/**
	 * A field is set only when some sheet row names it. Until then, string concatenation shows the
	 * word null: "Object: " + OBJECT_TARGET_PLAN_RECORD yields "Object: null" while the field is
	 * unset.
	 */
	public String OBJECT_TARGET_PLAN_RECORD;
	public String INCONSISTENT_CONVEYOR_OUTBOUND_CONNECTIONS;

	public String COLUMN_TOOLTIP_SCENARIO__BASE_MAP_ZOOM;
	public String COLUMN_TOOLTIP_SCENARIO__BASE_MAP_LOCATION_Y;
	public String COLUMN_TOOLTIP_SCENARIO__BASE_MAP_LOCATION_X;

    
    /**
     * Tab keys sit apart from the other TAB_ keys further down; where a key is declared has no
     * bearing on how it is filled.
     */
    public String TAB_RECHARGING_STATION__ALLOWED_BATTERIES;
	public String TAB_RECHARGING_STATION__INITIAL_STOCK;

    /**
     * These plural keys and the singular OBJECT_ keys below, such as OBJECT_FUELING_STATION, are
     * distinct rows. No code here derives one from the other.
     */
    public String FUELING_STATIONS;
    public String RECHARGING_STATIONS;
    public String RECHARGING_BAYS;

    public String COSTS_LOADERS;

    public String EQUIPMENT_TYPES;
	public String OBJECT_MINING_FRONT;
	public String INCONSISTENT_ADVANCEMENT_DELAY;
	public String DUPLICATE_ADVANCEMENT_DELAY_STEPS;

    /**
     * Nine label keys, each followed by its COLUMN_TOOLTIP_ key: seven for BATTERY__ properties
     * and two for SWAPPABLE_BATTERY_POWER_SOURCE__ durations. Adding another property means adding
     * both fields and both sheet rows, or the missing one stays null.
     */
    public String BATTERY__BATTERY_CAPACITY;
    public String COLUMN_TOOLTIP_BATTERY__BATTERY_CAPACITY;
    public String BATTERY__INITIAL_CHARGE_LEVEL;
    public String COLUMN_TOOLTIP_BATTERY__INITIAL_CHARGE_LEVEL;
    public String BATTERY__BATTERY_MIN_CAPACITY;
    public String COLUMN_TOOLTIP_BATTERY__BATTERY_MIN_CAPACITY;
    public String BATTERY__EMPTY_POWER_CONSUMPTION_RATE;
    public String COLUMN_TOOLTIP_BATTERY__EMPTY_POWER_CONSUMPTION_RATE;
    public String BATTERY__LOADED_POWER_CONSUMPTION_RATE;
    public String COLUMN_TOOLTIP_BATTERY__LOADED_POWER_CONSUMPTION_RATE;
    public String BATTERY__IDLING_POWER_CONSUMPTION_RATE;
    public String COLUMN_TOOLTIP_BATTERY__IDLING_POWER_CONSUMPTION_RATE;
    public String SWAPPABLE_BATTERY_POWER_SOURCE__MOUNT_DURATION;
    public String COLUMN_TOOLTIP_SWAPPABLE_BATTERY_POWER_SOURCE__MOUNT_DURATION;
    public String SWAPPABLE_BATTERY_POWER_SOURCE__DISMOUNT_DURATION;
    public String COLUMN_TOOLTIP_SWAPPABLE_BATTERY_POWER_SOURCE__DISMOUNT_DURATION;
    public String BATTERY__CHARGING_RATE;
    public String COLUMN_TOOLTIP_BATTERY__CHARGING_RATE;


	/**
	 * One heading key, HAULAGE_SCHEDULING_MODES, plus one key per named variant: SHIFTWISE_ONLY,
	 * DYNAMIC_ONLY and SHIFTWISE_AND_DYNAMIC. Nothing here maps a variant value to its key, so a
	 * new variant needs its own field whose name matches its row.
	 */
	public String TARGET_SCHEDULING_POLICY__HAULAGE_SCHEDULING_MODE;
	public String COLUMN_TOOLTIP_TARGET_SCHEDULING_POLICY__HAULAGE_SCHEDULING_MODE;
	public String HAULAGE_SCHEDULING_MODES;
	public String HAULAGE_SCHEDULING_MODE__SHIFTWISE_ONLY;
	public String HAULAGE_SCHEDULING_MODE__DYNAMIC_ONLY;
	public String HAULAGE_SCHEDULING_MODE__SHIFTWISE_AND_DYNAMIC;

	
	/**
	 * The record keys for sorting and filtering use the HAULAGE_SORTING_RECORD__ and
	 * HAULAGE_FILTERING_RECORD__ prefixes. The rule-name keys below use HAULAGE_SORTING_RULE__ and
	 * HAULAGE_FILTERING_RULE__. They are four separate families of rows.
	 */
	public String HAULAGE_SORTING_RECORD__SORTING_RULE;
	public String HAULAGE_SORTING_RECORD__DISCRETIZATION;

	public String HAULAGE_FILTERING_RECORD__FILTERING_RULE;
	public String HAULAGE_FILTERING_RECORD__VALUE;
	public String HAULAGE_FILTERING_RECORD__RELATION;

	/**
	 * Three filtering rule keys. Like every field here, each is matched through getField by its
	 * full name, so the shared prefix gives no grouping at load time.
	 */
	public String HAULAGE_FILTERING_RULE__DISTANCE_TO_SOURCE;
	public String HAULAGE_FILTERING_RULE__SOURCE_IDLE_TIME_FRACTION;
	public String HAULAGE_FILTERING_RULE__TARGET_ADHERENCE;

	/**
	 * Five sorting rule keys, two of which differ only in LESS and MORE. A sheet row that mixes
	 * them up swaps the two texts without any error, because readFromExcel checks nothing beyond
	 * the match.
	 */
	public String HAULAGE_SORTING_RULE__MIN_DISTANCE_TO_SOURCE;
	public String HAULAGE_SORTING_RULE__MAX_SOURCE_IDLE_TIME_FRACTION;
	public String HAULAGE_SORTING_RULE__BEST_TARGET_ADHERENCE;
	public String HAULAGE_SORTING_RULE__SOURCE_WITH_LESS_MATERIAL_FIRST;
	public String HAULAGE_SORTING_RULE__SOURCE_WITH_MORE_MATERIAL_FIRST;

	public String RECHARGING_STATION__RECHARGING_PLACE_COUNT;
	/**
	 * This name has a double underscore after TOOLTIP, unlike most COLUMN_TOOLTIP_ keys. The
	 * literal in the sheet must repeat that exact form.
	 */
	public String COLUMN_TOOLTIP__RECHARGING_STATION__RECHARGING_PLACE_COUNT;
	public String RECHARGING_BAY__RECHARGING_PLACE_COUNT;
	public String COLUMN_TOOLTIP__RECHARGING_BAY__RECHARGING_PLACE_COUNT;
	public String SCENARIO__SCALE;
	/**
	 * The OBJECT_ keys share only a prefix. Nothing in this class collects them, so code that
	 * wants all of them has to name each field.
	 */
	public String OBJECT_MINE_NODE;
	public String OBJECT_MINE_ARC;
	public String OBJECT_POLYLINE_MINE_ARC;
	public String OBJECT_POLYLINE_LAYOUT_POLYLINE;
	public String OBJECT_MINE_AREA;
	public String OBJECT_MINE_POSITION;
	public String OBJECT_MATERIAL;
	public String OBJECT_TRUCK;
	public String OBJECT_TRUCK_TYPE;
	public String OBJECT_MINE_SEGMENT;
	public String OBJECT_BLOCK;
	public String OBJECT_ORE_TYPE;
	public String OBJECT_FUELING_STATION;
	public String OBJECT_RECHARGING_STATION;
	public String OBJECT_RECHARGING_BAY;
	public String RECHARGING_STATION__RECHARGING_POSITION;
	public String RECHARGING_BAY__RECHARGING_POSITION;
	public String TRUCK_TYPE__SPOTTING_AT_LOADING_DURATION;
	public String TRUCK_TYPE__SPOTTING_AT_DUMPING_DURATION;
	public String SHUTTLE_CAR_TYPE__SPOTTING_AT_DUMPING_DURATION;
	public String OBJECT_FIXED_BATTERY;
	public String OBJECT_SWAPPABLE_BATTERY;
	public String OBJECT_SCENARIO;
	public String OBJECT_OFFSCHEDULE_PERIOD_SET;
	public String OBJECT_SHIFT;
	public String OBJECT_BLAST_PERIOD;
	public String OBJECT_FAILURE_SET;
	public String OBJECT_LOADER_TYPE;
	public String OBJECT_LOADER;
	public String OBJECT_ADVANCEMENT_TYPE;
	public String OBJECT_DRILLING_MACHINE_TYPE;
	public String OBJECT_DRILLING_MACHINE;
	public String OBJECT_CHARGER;
	public String OBJECT_CHARGER_TYPE;
	public String OBJECT_OBJECT3D_RECORD;
	public String OBJECT_MAINTENANCE;
	public String OBJECT_CHARGING_TASK;
	public String OBJECT_DRILLING_TASK;
	public String OBJECT_HAULAGE_TASK;
	public String OBJECT_LOAD_OUT_TASK;
	public String OBJECT_CONVEYOR;
	public String OBJECT_PROCESSING_PLANT;
	/**
	 * Names are used as they are spelt. A rename needs the same change to the literal in every
	 * sheet that lists this key, or the field stays null.
	 */
	public String MAX_TRESHOLD_OVERFLOW;
	public String OBJECT_CRUSHER;
	public String OBJECT_STORAGE;
	public String OBJECT_ZONE;
	public String OBJECT_TEXT_LABEL;
	public String CAPACITY;
	public String EQUIPMENT_MINE_AREAS;
	public String EQUIPMENT_UNIT__AVAILABILITY;
	public String CHANGE_CHILD_OBJECTS_OF;

    /**
     * A single key. Its row may live in either spreadsheet passed to the constructors, since
     * readFromExcel handles each file the same way.
     */
    public String SWAPPABLE_BATTERY__COOLDOWN_DURATION;

	/**
	 * These two keys share the CONVEYOR_REVERSION_RECORD__ prefix; their tooltips are declared
	 * much further down, near the scenario tooltip keys.
	 */
	public String CONVEYOR_REVERSION_RECORD__SCHEDULE;
	public String CONVEYOR_REVERSION_RECORD__DURATION;

	public String GANTT_CHART_LIMITED_STATS_MODE;
	/**
	 * Four TEXT_LABEL__ keys. Every text is stored as plain String content, so any number
	 * formatting is left to the code that reads the field.
	 */
	public String TEXT_LABEL__FONT_SIZE;
	public String TEXT_LABEL__TEXT;
	public String TEXT_LABEL__X;
	public String TEXT_LABEL__Y;

	/**
	 * If a key here stays null because no row with a non-empty cell set it, concatenation prints
	 * null: "Answer: " + YES gives "Answer: null".
	 */
	public String YES;
	public String NO;
	/**
	 * Fifteen TASKS_PART__ keys. The class holds no ordering for them, so any code that lists them
	 * together takes the order from its own code, not from this declaration order.
	 */
	public String TASKS_PART__PING_TASK;
	public String TASKS_PART__SHOW_BLOCK;
	public String TASKS_PART__ID;
	public String TASKS_PART__TYPE;
	public String TASKS_PART__STATE;
	public String TASKS_PART__EQUIPMENT;
	public String TASKS_PART__BLOCK;
	public String TASKS_PART__BEGIN_TIME;
	public String TASKS_PART__END_TIME;
	public String TASKS_PART__BLOCK_STATE;
	public String TASKS_PART__WORKING_PLACE;
	public String TASKS_PART__CAN_UNBLOCK;
	public String TASKS_PART__PREREQUISITES;
	public String TASKS_PART__BLOCKING_PREREQUISITES;
	public String TASKS_PART__SUCCESSORS;
	/**
	 * The LOAD_OUT keys mix the LOAD_OUT_TASK__ and LOAD_OUT__ prefixes. Each must match its row
	 * exactly, because getField is given the literal unchanged.
	 */
	public String TREE_ELEMENT_TYPE__LOAD_OUT_TASKS;
	public String LOAD_OUT_TASK__LOCATION;
	public String LOAD_OUT_TASK__ONLY_EXCAVATOR_CAN_PERFORM_EXCAVATING;
	public String LOAD_OUT__LOADING_LOCATION;
	public String LOAD_OUT_TASK__EQUIPMENT;
	public String LOAD_OUT_TASK__MAX_CYCLES_COUNT;

	/**
	 * Conveyor property keys. The CONVEYOR__OUTPUT_CONNECTION_BUNKER_ pair has its tooltips among
	 * the COLUMN_TOOLTIP_CONVEYOR__ keys further down.
	 */
	public String CONVEYOR__REVERSIBLE;
	public String CONVEYOR__OUTPUT_CONNECTION_BUNKER_CAPACITY;
	public String CONVEYOR__OUTPUT_CONNECTION_BUNKER_TRESHOLD;
	public String CONVEYOR_MINE_ARCS;
	/**
	 * Welcome page keys, plus two WELCOME_STUDY_PAGE__ keys. A third study page key is declared
	 * much later, next to the variation keys.
	 */
	public String WELCOME_PAGE__CREATE_NEW_SCENARIO;
	public String WELCOME_PAGE__OPEN_RECENT_SCENARIOS;
	public String WELCOME_PAGE__OPEN_SCENARIO_FROM;
	public String WELCOME_PAGE__STANDART_LIBRARY;
	public String WELCOME_PAGE__VISIT_OUR_WEBSITE;
	public String WELCOME_STUDY_PAGE__CREATE_NEW_STUDY;
	public String WELCOME_STUDY_PAGE__OPEN_RECENT_STUDY;
	/**
	 * Two toolbar labels, each with a _TOOLTIP key. Here the suffix, not a prefix, marks the
	 * tooltip, so the naming differs from the COLUMN_TOOLTIP_ family.
	 */
	public String TREE_TOOLBAR__CHECK;
	public String TREE_TOOLBAR__SIMULATE;
	public String TREE_TOOLBAR__CHECK_TOOLTIP;
	public String TREE_TOOLBAR__SIMULATE_TOOLTIP;

	/**
	 * Three MINE_POSITION__ keys whose COLUMN_TOOLTIP_MINE_POSITION__ counterparts appear near the
	 * end of the tooltip block.
	 */
	public String MINE_POSITION__MINE_ARC;
	public String MINE_POSITION__MINE_NODE;
	public String MINE_POSITION__MINE_ARC_OFFSET;



	public String ROUTES_Z_COORDINATES;
	public String ROUTES_TRAVEL_DISTANCE;
	public String ROUTES_STATS;
	public String REMOVE_FILTER;

	public String OBJECTS_ARE_FILTERED_BY_Z_AXIS_RANGE;
	public String SHIFT;
	/**
	 * Used as it stands. The sheet literal must match it letter for letter, so correcting the name
	 * without changing every sheet leaves this text null.
	 */
	public String SUMULATED;

	/**
	 * Short abbreviation keys. Short names are still matched by their whole name, and a literal
	 * row must spell them exactly.
	 */
	public String TPD;
	public String TPA;
	public String SCENARIO_LOADING;
	public String SURFACE_LOADING;
	public String ALL_AREAS;
	public String FILL_FACTOR;
	public String COLUMN_TOOLTIP_FILL_FACTOR;
	public String AND;
	
	/**
	 * Message texts that read like sentence fragments. readFromExcel stores each cell as it is,
	 * with no placeholders filled in, so any values joined to them come from the code that reads
	 * the field.
	 */
	public String SIMULTANEOUS_SETTING_OF_PARAMETERS_IS_NOT_ALLOWED;
	public String SHOULD_BE_LESS_OR_EQUALS_THAN;
	public String SHOULD_BE_EARLIER_OR_EQUALS_THAN;
	public String SHOULD_BE_LATER_OR_EQUALS_THAN;
	/**
	 * DXF import keys. TOOLTIP__IMPORT_DXF uses the TOOLTIP__ prefix with a double underscore, the
	 * same form as TOOLTIP__SHOW_LABELS.
	 */
	public String IMPORT_DXF_LAYER;
	public String IMPORT_DXF_POINTS;
	public String IMPORT_DXF;
	public String TOOLTIP__IMPORT_DXF;
	public String IMPORT_DXF__SELECT_FILE;
	public String IMPORT_DXF_COMPLETED;	
	public String BUTTON_HIGHLIGHT_REACHABLE_SUBGRAPH;	
	public String TOOLTIP__HIGHLIGHT_REACHABLE_SUBGRAPH;
	
	/**
	 * Five SETUP_SHIFTS_DIALOG__ keys: a title, a message and three input labels. All of them are
	 * filled independently.
	 */
	public String SETUP_SHIFTS_DIALOG__TITLE;
	public String SETUP_SHIFTS_DIALOG__MESSAGE;
	public String SETUP_SHIFTS_DIALOG__FIRST_SHIFT_BEGIN_TIME;
	public String SETUP_SHIFTS_DIALOG__SHIFT_CHANGE_DURATION;
	public String SETUP_SHIFTS_DIALOG__SHIFTS_COUNT;
	
	/**
	 * Bendpoint tool keys. REMOVED_BENDPOINTS and REMAINING_BENDPOINTS are plain texts; no count
	 * is stored or computed here.
	 */
	public String BENDPOINTS_OPTIMIZATION;
	public String TOOLTIP__BENDPOINTS_OPTIMIZATION;	
	public String REMOVED_BENDPOINTS;
	public String REMAINING_BENDPOINTS;	
	public String DISTANCE_METER;
	public String TOOLTIP__DISTANCE_METER;
	public String SHOW_GRAPH_LEVEL;
	public String TOOLTIP__SHOW_GRAPH_LEVEL;
	public String SET_GRAPH_Z_RANGE__TITLE;
	public String SET_GRAPH_Z_RANGE__MESSAGE;

	public String CHARGED_WELLS_COUNT;

	/**
	 * Sixteen COSTS_ category keys followed by eight COSTS_BASIS_ keys. No code here pairs a
	 * category with its basis; each key is one row in the sheet.
	 */
	public String COSTS_TOTAL;
	public String COSTS_FIXED;
	public String COSTS_CAPITAL;
	public String COSTS_TRUCKS;
	public String COSTS_DRILLERS;
	public String COSTS_CHARGERS;
	public String COSTS_CRUSHERS;
	public String COSTS_CONVEYORS;
	public String COSTS_VARIABLE;
	public String COSTS_SHIFT_BASED;
	public String COSTS_HOURS_BASED;
	public String COSTS_DISTANCE_BASED;
	public String COSTS_FUEL;
	public String COSTS_POWER;
	public String COSTS_MAINTENANCE;
	public String COSTS_FAILURE;
	public String COSTS_BASIS_UNIT_MONTHS;
	public String COSTS_BASIS_ACTIVE_SHIFTS;
	public String COSTS_BASIS_WORKING_HOURS;
	public String COSTS_BASIS_DISTANCE_TRAVELED;
	public String COSTS_BASIS_FUEL_CONSUMED;
	public String COSTS_BASIS_POWER_CONSUMED;
	public String COSTS_BASIS_MAINTENANCES;
	public String COSTS_BASIS_FAILURES;

	/**
	 * Three more category and basis pairs: downtimes, commissioning and decommissioning. Each pair
	 * member is still a separate field and a separate row.
	 */
	public String COSTS_DOWNTIMES;
	public String COSTS_BASIS_DOWNTIMES;
	public String COSTS_COMMISSIONING;
	public String COSTS_BASIS_COMMISSIONING;
	public String COSTS_DECOMMISSIONING;
	public String COSTS_BASIS_DECOMMISSIONING;
	public String COSTS;
	public String COSTS_CATEGORY;
	public String COSTS_BASIS;
	public String COSTS_BASIS_VALUE;
	public String COSTS_TOTAL_COST;
	public String COSTS_AVERAGE_COST_PER_BASIS;
	public String COSTS_AVERAGE_DAILY_COST;
	public String COSTS_AVERAGE_MONTHLY_COST;
	public String COSTS_AVERAGE_ANNUAL_COST;
	
	/**
	 * STATS_ keys appear in several separate blocks of this class. Their placement does not
	 * matter, since lookup is by field, not by position.
	 */
	public String STATS_WAITING_FOR_LOAD_OUT;
	public String STATS_WAITING_FOR_SPOTTING;
	public String STATS_FIRST_BUCKET_LOADING;
	public String STATS_LOAD_OUT;
	public String TARGET_QUALITY;
	public String KM; 
	public String ROADS; 
	public String ACTIVE_NOW; 
	public String WITH_ORE_NOW; 
	public String KTG; 
	public String KIO; 
	public String AVAILABILITY; 
	public String UTILIZATION; 
	public String REMAINING; 
	public String SAVE_FILE_ERROR; 
	public String FILE_IS_NOT_SAVED; 
	/**
	 * TASK__BEGIN_DATE and TASK__END_DATE are shared names. The CHARGING_TASK__, DRILLING_TASK__
	 * and HAULAGE_TASK__ keys below carry their own prefixes and are filled separately.
	 */
	public String TASK__BEGIN_DATE;
	public String TASK__END_DATE;	
	public String CHARGING_TASK__WELLS_COUNT; 
	public String CHARGING_TASK__BLOCK;
	public String CHARGING_TASK__CHARGER;

	public String DRILLING_TASK__WELLS_COUNT; 
	public String DRILLING_TASK__BLOCK;
	public String DRILLING_TASK__DRILLING_MACHINE;
	public String HAULAGE_TASK__RUNS_COUNT;
	public String HAULAGE_TASK__SOURCE;
	public String HAULAGE_TASK__ALTERNATIVE_DESTINATIONS;
	public String EXCAVATION;
	public String UNAVAILABILITY_TO_END_OF_SHIFT;
	public String UNAVAILABILITY_TO_ENTIRE_SHIFT;
	public String UNAVAILABILITY;
	public String RESOURCE_ERRORS_VIEW_DIALOG__TITLE;
	public String RESOURCE_ERRORS_VIEW_DIALOG__MESSAGE;
	public String SLOT_TYPE;
	public String BENDPOINT__X;
	public String BENDPOINT__Y;
	public String BENDPOINT__Z;
	public String COLUMN_TOOLTIP_RECALCULATE_BENDPOINTS_Z;

    /**
     * This key and TAB_RECHARGING_STATION__ALLOWED_BATTERIES near the top differ only by the TAB_
     * prefix, yet they are two unrelated rows.
     */
    public String RECHARGING_STATION__ALLOWED_BATTERIES;
    public String MAINTENANCE_SET_RECORD__MAINTENANCE_SET_RECORDS;
    public String MAINTENANCE_SET_RECORD__DESCRIPTION;
    public String MAINTENANCE_SET_RECORD__BASIS;
    public String MAINTENANCE_SET_RECORD__DURATION;
    public String MAINTENANCE_SET_RECORD__INTERVAL;
	/**
	 * Three MAINTENANCE_BASIS__ variant keys: DISTANCE, TIME and WORKING_TIME.
	 */
	public String MAINTENANCE_BASIS__DISTANCE;
	public String MAINTENANCE_BASIS__TIME;
	public String MAINTENANCE_BASIS__WORKING_TIME;

    /**
     * Callout and selection dialog keys. SELECT_DIALOG_MESSAGE and SELECT_DIALOG_TITLE are
     * separate rows, like every title and message pair here.
     */
    public String CALLOUT_IS_VISIBLE; 
    public String ORGANIZE_CALLOUTS; 
    public String CLOSE_CALLOUTS; 
    public String SELECT_DIALOG_MESSAGE; 
    public String SELECT_DIALOG_TITLE;
    public String IDENTIFIED_OBJECT__IDENTIFIER;


	/**
	 * Three ADVANCEMENT_DELAY__ keys. INCONSISTENT_ADVANCEMENT_DELAY and
	 * DUPLICATE_ADVANCEMENT_DELAY_STEPS near the top are separate message keys.
	 */
	public String ADVANCEMENT_DELAY__AFTER_STEP;
	public String ADVANCEMENT_DELAY__DURATION;
	public String ADVANCEMENT_DELAY__DESCRIPTION;

	/**
	 * Mixed property keys, each named PREFIX__PROPERTY. The double underscore separates the two
	 * parts and must appear in the sheet literal as well.
	 */
	public String MINE_AREA__MAX_ACTIVE_MINING_FRONTS_COUNT;
    public String MINE_AREA__PARENT_MINE_AREA;
	public String MINING_FRONT__PRIORITY;
	public String ZONE__COLOR;
	public String EQUIPMENT_UNIT__BASE_NODE;
	public String EQUIPMENT_UNIT__INCLUDED;
	public String TRUCK__TRUCK_TYPE;
	public String MINE_ARC__REQUIRES_BYPASS;
	public String MINE_ARC__SET_CUSTOM_LENGTH;
	public String MINE_ARC__CUSTOM_LENGTH;
	public String MINE_ARC__SOURCE_NODE;
	public String MINE_ARC__DEST_NODE;
	public String MINE_ARC__MOVING_OVERTAKING_ALLOWED;
	public String MINE_ARC__OPPOSITE_MOVING_ALLOWED;
	public String MINE_ARC__STOPPED_OVERTAKING_ALLOWED;
	public String MINE_ARC__STOPPED_OVERTAKING_DELAY;

	/**
	 * SET_STATS_WINDOW_DIALOG__ title and message keys, followed by coloring and distance meter
	 * keys that have TOOLTIP__ partners in the same block.
	 */
	public String SET_STATS_WINDOW_DIALOG__TITLE;
	public String SET_STATS_WINDOW_DIALOG__MESSAGE;
	public String STOP_SCHEDULED_FROM_MENU;
	public String DISTANCE_TO_ALLOWED_DESTINATION;
	public String COLUMN_TOOLTIP_DISTANCE_TO_ALLOWED_DESTINATION;
	public String DISTANCE_METER__SOURCE_NODE;
	public String DISTANCE_METER__LENGTH_M;
	public String COLORING_BY_DEFAULT;
	public String COLORING_BY_ZONES;
	public String TOOLTIP__COLORING_BY_DEFAULT;
	public String TOOLTIP__COLORING_BY_ZONES;
	
	public String DELETE_EXCESS_BENDPOINTS;
	public String CALENDAR;
	public String SHOW_EQUIPMENT_OPERATION_ON_A_GIVEN_DATE;
	public String STOP_SCHEDULED_FROM_SCHEDULE_VIEW;
	public String BLAST_PERIODS;
	public String SHIFTS_BY;
	public String TIME_WINDOW;
	/**
	 * MINE_ARC__ keys are spread over several blocks, for example here, near the top of the file
	 * and near the rail keys. Each is found on its own by getField.
	 */
	public String MINE_ARC__AVERAGE_GRADIENT;
	public String MINE_ARC__CALCULATE_VALUES;
	public String MINE_SEGMENT__LENGTH;
	public String MINE_SEGMENT__MINE_AREA;
	public String MINE_SEGMENT__BIDIRECTIONAL;
	public String MINE_SEGMENT__ROAD_QUALITY;
	public String MINE_ARC__ZONE;
	public String DUMP_AREA__INITIAL_STOCK_DENSITY;
	public String DUMP_AREA__INITIAL_QUANTITY;
	public String INITIAL_QUANTITY_SHOULD_BE_LESS_OR_EQUALS_TO_CAPACITY;

    /**
     * The two FUELING_STATION__ keys have COLUMN_TOOLTIP_FUELING_STATION__ counterparts far below.
     */
    public String FUELING_STATION__FUELING_POSITION;
	public String FUELING_STATION__FUELING_PLACE_COUNT;
	public String TRUCK_TYPE__USE_ANGULAR_SPEED_SETUP;

	/**
	 * Drilling counters and unrelated labels sit together here. Grouping in this file carries no
	 * meaning for loading.
	 */
	public String DRILLING_CYCLES_COMPLETED;
	public String DRILLED_WELL_METERS;
	public String DRILLED_WELLS_COUNT;
	public String RENAME_SCENARIO_TOOL_TIP;
	public String SET_DEFAULT_SCHEDULING_POLICY_TOOL_TIP;
	public String BLAST_PERIOD__DURATION;
	public String BLAST_PERIOD__TIME_SERIES;
	public String TARGET_PLAN_RECORD__BEGIN_DATE;
	public String TARGET_PLAN_RECORD__END_DATE;
	public String TARGET_PLAN_RECORD__QUALITY;
	public String TARGET_PLAN_RECORD__PLANNED_MASS;
	public String QUALITY;
	public String SHIFT__SHIFT_INDEX;
	public String SHIFT__SCHEDULE;
	public String CHARGER_TYPE__SPEED;
	public String CHARGER__EXPLOSIVE_STORE;
	public String CHARGER_TYPE__SETUP_DURATION;
	public String EQUIPMENT_TYPE__BYPASSING_ENABLED;

	public String CHARGER_TYPE__WELL_CHARGING_DURATION;
	public String GENERAL_SCENARIO_SETTINGS;
	/**
	 * Seven numbered keys, STEP_1 to STEP_7. The number is part of each field name, so code cannot
	 * reach them by index without reflection, and an eighth step would need a new field and a
	 * matching row.
	 */
	public String CREATE_SCENARIO_WIZARD__STEP_1;
	public String CREATE_SCENARIO_WIZARD__STEP_2;
	public String CREATE_SCENARIO_WIZARD__STEP_3;
	public String CREATE_SCENARIO_WIZARD__STEP_4;
	public String CREATE_SCENARIO_WIZARD__STEP_5;
	public String CREATE_SCENARIO_WIZARD__STEP_6;
	public String CREATE_SCENARIO_WIZARD__STEP_7;

	/**
	 * One policy key with its tooltip, then three RETURN_TO_BASE_POLICY__ variant keys: DEFAULT,
	 * RETURN_TO_BASE_POSITION and STAY_AT_CURRENT_POSITION.
	 */
	public String EQUIPMENT_UNIT__RETURN_TO_BASE_WHEN_IDLE_POLICY;
	public String COLUMN_TOOLTIP_EQUIPMENT_UNIT__RETURN_TO_BASE_WHEN_IDLE_POLICY;
	public String RETURN_TO_BASE_POLICY__DEFAULT;
	public String RETURN_TO_BASE_POLICY__RETURN_TO_BASE_POSITION;
	public String RETURN_TO_BASE_POLICY__STAY_AT_CURRENT_POSITION;

	/**
	 * TREE_ELEMENT_TYPE__ keys, with the TREE_LAYOUT_GROUP__ keys mixed in. More
	 * TREE_ELEMENT_TYPE__ keys are declared further down, and all of them load the same way.
	 */
	public String TREE_ELEMENT_TYPE__SCENARIO;
	public String TREE_ELEMENT_TYPE__ZONES;
	public String TREE_ELEMENT_TYPE__MINE_AREAS;
	public String TREE_ELEMENT_TYPE__MINE_NODES;
	public String TREE_ELEMENT_TYPE__MINE_ARCS;
	public String TREE_ELEMENT_TYPE__MINE_SEGMENTS;
	public String TREE_ELEMENT_TYPE__FUELING_STATIONS;
	public String TREE_ELEMENT_TYPE__MATERIALS;
	public String TREE_ELEMENT_TYPE__TRUCK_TYPES;
	public String TREE_ELEMENT_TYPE__TRUCKS;
	public String TREE_ELEMENT_TYPE__MAINTENANCE_SETS;
	public String TREE_ELEMENT_TYPE__OFFSCHEDULE_PERIOD_SETS;
	public String TREE_ELEMENT_TYPE__FAILURE_SETS;
	public String TREE_ELEMENT_TYPE__SHIFTS;
	public String TREE_ELEMENT_TYPE__BLAST_PERIODS;
	public String TREE_ELEMENT_TYPE__LOADER_TYPES;
	public String TREE_ELEMENT_TYPE__TRAINS;
	public String TREE_ELEMENT_TYPE__LOADERS;
	public String TREE_ELEMENT_TYPE__DRILLING_MACHINE_TYPES;
	public String TREE_ELEMENT_TYPE__DRILLING_MACHINES;
	public String TREE_ELEMENT_TYPE__ORE_TYPES;
	public String TREE_ELEMENT_TYPE__CHARGING_TASKS;
	public String TREE_ELEMENT_TYPE__DRILLING_TASKS;
	public String TREE_ELEMENT_TYPE__TARGET_PLAN_RECORDS;
	public String TREE_ELEMENT_TYPE__CHARGER_TYPES;
	public String TREE_ELEMENT_TYPE__CHARGERS;
	public String TREE_ELEMENT_TYPE__CONVEYORS;
	public String TREE_ELEMENT_TYPE__PROCESSING_PLANTS;
	public String TREE_ELEMENT_TYPE__CRUSHERS;
	public String TREE_ELEMENT_TYPE__STORAGES;
	public String TREE_ELEMENT_TYPE__MINE_POSITIONS;
	public String TREE_ELEMENT_TYPE__TEXT_LABELS;
	public String TREE_ELEMENT_TYPE__GROUP_MAP;
	public String TREE_ELEMENT_TYPE__GROUP_LAYOUT;
	public String TREE_LAYOUT_GROUP__LAYERS;
	public String TREE_LAYOUT_GROUP__LABELS;
	public String TREE_LAYOUT_GROUP__POLYLINES;
	public String TREE_LAYOUT_GROUP__SURFACES;
	public String TREE_ELEMENT_TYPE__GROUP_EQUIPMENT_TYPES;
	public String TREE_ELEMENT_TYPE__GROUP_EQUIPMENT_UNITS;
	public String TREE_ELEMENT_TYPE__GROUP_ORE;
	public String TREE_ELEMENT_TYPE__GROUP_MATERIAL_FLOW;
	public String TREE_ELEMENT_TYPE__GROUP_SCHEDULES;
	public String TREE_ELEMENT_TYPE__GROUP_PLANS;
	public String TREE_ELEMENT_TYPE__GROUP_TASKS;
	public String TREE_ELEMENT_TYPE__GROUP_OBJECT_3D_RECORDS;
	public String TREE_ELEMENT_TYPE__HAULAGE_TASKS;
	public String TREE_ELEMENT_TYPE__FIXED_BATTERIES;
	public String TREE_ELEMENT_TYPE__SWAPPABLE_BATTERIES;
	public String TREE_ELEMENT_TYPE__RECHARGING_STATIONS;
	public String TREE_ELEMENT_TYPE__RECHARGING_BAYS;
	public String TREE_ELEMENT_TYPE__GROUP_ENERGY;
	public String MOBILE_FEEDER_VOLUME;
	public String PLAN_RECORD__BEGIN_DATE;
	public String PLAN_RECORD__END_DATE;
	public String PLAN_RECORD__PLANNED_MASS;
	public String INCONSISTENT_RANGE;
	
	/**
	 * TAB_ keys. Several more TAB_ keys are declared elsewhere, for example TAB_OUTBOUND_RULES and
	 * TAB_RIMPULL.
	 */
	public String EQUIPMENTS;
	public String TAB_GENERAL;
	public String ASSIGNMENTS; 
	public String TAB_COST;
	public String TAB_INBOUND_RULES;
	public String TAB_MATERIAL_CONTAINMENT_RECORDS;
	public String TAB_MINE_ARCS;
	public String TAB_MINE_AREAS;
	public String TAB_STRUCTURE;
	public String TAB_GEOMETRY;
	public String TAB_MINE_SEGMENTS;
	public String TAB_ADVANCEMENT_TYPE;
	public String TAB_MAINTENANCE_RUNS;
	public String TAB_COMMISSIONING;
	public String TAB_UNAVAILABILITIES;
	public String TAB_PREREQUISITES;
	public String TAB_ADVANCEMENT_TYPE_DELAYS;
	public String TAB_CONNECTORS;
	public String TAB_INPUT_CONNECTORS;
	public String TAB_OUTPUT_CONNECTORS;
	public String TAB_SPEED;
	public String TAB_CONVEYOR_REVERSION_SCHEDULE;
	public String TAB_TRANSFORM;
	public String TAB_SCENARIO_SCHEDULING; 
	public String TAB_SCENARIO_ADVANCED_PARAMETERS; 
	public String TAB_SCENARIO_ENERGY_AND_EXPENSES;
	/**
	 * Two validation messages about identical begin and end nodes, under different names. Each
	 * needs its own row.
	 */
	public String CONVEYOR_BEGIN_NODE_CANNOT_BE_THE_SAME_AS_END_NODE;
	public String MINE_ARC_BEGIN_AND_END_NODES_MUST_NOT_COINCIDE;

	/**
	 * Unavailability record keys. UNAVAILABILITY_RECORD__PRIORITY and the description tooltip are
	 * declared much later in the file.
	 */
	public String UNAVAILABILITY_RECORD__BEGIN_DATE;
	public String UNAVAILABILITY_RECORD__END_DATE;
	public String UNAVAILABILITY_RECORD__DESCRIPTION;
	public String UNAVAILABILITY_RECORD__COST;
	public String COLUMN_TOOLTIP_UNAVAILABILITY_RECORD__COST;
	public String VEHICLE_RUN_SPEED_FACTOR_DISTRIBUTION; 
	public String OPEN_FILE_ERROR;

	/**
	 * Validation message keys. Each is one complete text from the sheet, and no parameters are
	 * substituted in this class.
	 */
	public String VALUE_SHOULD_BE_AN_INTEGER_POSITIVE_NUMBER;
	public String VALUE_SHOULD_BE_A_POSITIVE_NUMBER;
	public String TRAIN_BASE_NODE_SHOULD_CONTAINS_ATLEAST_ONE_INBOUND_ARC;
	public String VALUE_SHOULD_BE_A_NON_NEGATIVE_NUMBER;
	public String NORMAL_DISTRIBUTION_CAN_PRODUCE_A_NEGATIVE_VALUE;
	public String VALUE_SHOULD_BE_A_NUMBER_MORE_OR_EQUALS_1;
	public String SUMMARY_MATERIAL_FRACTION_MUST_BE_EQUAL_TO_1;
	public String NO_SHIFTS_SET_FOR_SCENARIO;
	public String SHIFT_CANNOT_BE_LONGER_THAN_ONE_DAY;
	public String SCENARIO_HAS_SELECTED_SCHEDULING_MODE;
	public String ALLOWED_DESTINATIONS_LABEL;
	public String BUT_NO_TASKS_SET;
	public String BUT_NO_TARGET_RECORDS_SET;
	public String BUT_NO_MINING_FRONT_RECORDS_SET;
	public String CONVEYOR_MINE_ARCS_MUST_BE_A_CHAIN;
	public String MINE_SEGMENTS_SHOULD_BE_EMPTY_FOR_CUSTOM_LENGTH_ARC;
	public String CONVEYOR_SHOULD_NOT_HAVE_CUSTOM_LENGTH_ARC;
	public String INITIAL_QUANTITY_REQUIRED_FOR_NON_ZERO_INITIAL_DENSITY;
	public String INITIAL_DENSITY_REQUIRED_FOR_NON_ZERO_INITIAL_QUANTITY;
	public String NAME_NOT_SET;
	/**
	 * NODE, NODES, NODES_GEN_CASE and NODES_NOM_CASE are four unrelated rows as far as this class
	 * is concerned, and so are the four ARC keys after them. Which one to show is decided by the
	 * code that reads them.
	 */
	public String NODE;
	public String NODES;
	public String NODES_GEN_CASE;
	public String NODES_NOM_CASE;
	public String ARC;
	public String ARCS;
	public String ARCS_GEN_CASE;
	public String ARCS_NOM_CASE;
	public String NOT_SET;
	public String RUN;
	public String SET;
	public String REMOVE;
	public String SELECT;
	public String SELECT_CHILDS;
	public String OK;
	public String CANCEL;
	public String PARAMETER;
	public String VALUE;
	public String SHOW_CONNECTIONS;
	public String REVERSE_ARCS;
	public String TOOLTIP__REVERSE_ARCS;
	public String REVERSE;
	/**
	 * The extra spaces in these declarations do not affect the field names that reflection sees.
	 */
	public String  IMPORT_FROM_DICTIONARY;
	public String  TITLE_DIALOG_IMPORT_FROM_DICTIONARY;
	public String  MESSAGE_DIALOG_IMPORT_FROM_DICTIONARY;
	public String  LABEL_ERRROR;
	public String LABEL_WARNING;
	public String LABEL_INCONSISTE_STATE ;
	public String  SCENARIO_IS_NOT_SELECTED;
	public String SCENARIO__BEGIN_DATE;
	public String SCENARIO__END_DATE;
	public String SCENARIO__SCHEDULING_MODE;
	public String TONNES_PER_CUBIC_METER;
	public String DENSITY;
	public String MATERIAL__MATERIAL_TYPE;
	public String MINE_SEGMENT__MINE_ARCS;
	public String MINE_SEGMENT__MUST_BE_A_CHAIN_OF_ARCS;
	public String INCONSISTENT_TRAIN_BASE_POSITION__MULTIPLE_TRAINS_ERROR;
	public String  TARGET_SCHEDULING_POLICY__ALTERNATIVE_HAULAGE_DESTINATIONS_COUNT;
	public String  SCENARIO__CHECK_ALT_DESTS;
	public String SCENARIO__CHECK_ALT_DESTS_BEFORE_MOVING_TO_UNLOADING;
	public String  SCENARIO__CHECK_ALT_DESTS_BEFORE_JOINING_QUEUE;
	public String  SCENARIO__CHECK_ALT_DESTS_BEFORE_UNLOADING_STARTED;
	/**
	 * Three SCHEDULING_MODE__ variant keys: BY_TASKS, BY_BLOCKS and BY_TARGET.
	 */
	public String  SCHEDULING_MODE__BY_TASKS;
	public String  SCHEDULING_MODE__BY_BLOCKS;
	public String  SCHEDULING_MODE__BY_TARGET;
	public String  MATERIAL_TYPE__SUBSTANCE;
	public String MATERIAL_TYPE__EMPTY_ROCK ;
	public String TRUCK_TYPE__CAPACITY;
	public String TRUCK_TYPE__VOLUME;
	public String TRUCK_TYPE__DUMPING_DURATION;
	public String TRUCK_TYPE__MAX_EMPTY_SPEED;
	public String TRUCK_TYPE__MAX_LOADED_SPEED;
	public String TRUCK_TYPE__EMPTY_WEIGHT;
	public String TRUCK_TYPE__FUEL_TANK_VOLUME;
	public String TRUCK_TYPE__EMPTY_FUEL_CONSUMPTION_RATE;
	public String TRUCK_TYPE__LOADED_FUEL_CONSUMPTION_RATE;
	public String ANGULER_SPEEDS_CONTAINS_INTERSECTIONS;
	public String MATERIAL_CONTAINMENT_RECORD__MATERIAL;
	public String  MATERIAL_CONTAINMENT_RECORD__FRACTION;
	public String  RECHARGING_STATION_INITIAL_STOCK_RECORD__BATTERY;
	public String  RECHARGING_STATION_INITIAL_STOCK_RECORD__QUANTITY;
	
	/**
	 * OFFSCHEDULE_PERIOD_SET__ and OFFSCHEDULE_PERIOD_SET_RECORD__ keys differ in the middle of
	 * the name. A row that uses one form never fills a field with the other.
	 */
	public String OFFSCHEDULE_PERIOD_SET__OFFSCHEDULE_PERIOD_SET_RECORDS;
	public String OFFSCHEDULE_PERIOD_SET_RECORD__DESCRIPTION;
	public String OFFSCHEDULE_PERIOD_SET_RECORD__PRIORITY;
	public String OFFSCHEDULE_PERIOD_SET_RECORD__TIME_SERIES;
	public String OFFSCHEDULE_PERIOD_SET_RECORD__DURATION;
	public String OFFSCHEDULE_PERIOD_SET__BEGIN_DATE;
	public String OFFSCHEDULE_PERIOD_SET__END_DATE;
	public String OFFSCHEDULE_PERIOD_SET_RECORD__COST;
	public String OFFSCHEDULE_PERIOD_SET_RECORD__HARD_STOP_AT_END_TIME;
	
	/**
	 * FAILURE_SET_RECORD__ keys. REPAIR_COST, GENERATE_RANDOM_TIME_AFTER_LAST_FAILURE and PRIORITY
	 * for the same record are declared much further down.
	 */
	public String FAILURE_SET_RECORD__DESCRIPTION;
	public String FAILURE_SET_RECORD__TIME_BETWEEN_FAILURES;
	public String FAILURE_SET_RECORD__REPAIR_DURATION;
	
	public String FAILURE_SET__FAILURE_SET_RECORDS;
	/**
	 * The triple underscore is part of these two names, and the sheet literals must keep it.
	 */
	public String FAILURE___BEGIN_DATE;
	public String FAILURE___END_DATE;
	
	
	public String ACTIVITY_DURATION;
	public String SHIFT__DURATION;
	
	public String DURATION;
	public String DURATION_DAYS;
	public String DURATION_TIME;
	public String MAINTENANCE_RUNS; 
	/**
	 * Seven weekday keys with no array or ordering behind them. Code that lists the week names
	 * each field, and a weekday without a row stays null on its own.
	 */
	public String DAY_OF_WEEK__MONDAY;
	public String DAY_OF_WEEK__TUESDAY;
	public String DAY_OF_WEEK__WEDNESDAY;
	public String DAY_OF_WEEK__THURSDAY;
	public String DAY_OF_WEEK__FRIDAY;
	public String DAY_OF_WEEK__SATURDAY;
	public String DAY_OF_WEEK__SUNDAY;
	public String DAY_OF_WEEK;
	public String TIME;
	public String DAY;

	public String IN;
	public String TO;	
	public String DAYS;
	public String X;
	public String Y;
	public String Z;
	public String DATE;
	public String STATE;
	public String POSITION;

	public String POINT;
	
	/**
	 * Assorted labels and problem message keys, each loaded on its own row with no dependency
	 * between them.
	 */
	public String SHOW_SEGMENTS_LENGTH;
	public String SHOW_REACHABILITY;
	public String FIELD_IS_NULL;
	public String FIELD_IS_EMPTY;
	public String PROBLEM_OBJECT;
	public String PROBLEM_OBJECT_DESCRIPTION;
	public String SHIFTS_CONTAINS_INTERSECTIONS;
	public String CONVEYOR_HAVE_NO_SEGMENTS;
	public String INCONSISTENT_CONVEYOR_ARC;
	public String CONVEYOR_SEGMENT_HAVE_NO_OWNER;
	public String DESCRIPTION;
	public String SELECT_MINE_SEGMENT_TITLE;
	public String SELECT_MINE_SEGMENT_MESSAGE;
	/**
	 * LOADER_TYPE__ keys. The start loading policy key and its tooltip follow, and the policy's
	 * two variant keys are declared near the charger keys.
	 */
	public String LOADER_TYPE__CAPACITY;
	public String LOADER_TYPE__VOLUME;
	public String LOADER_TYPE__EMPTY_WEIGHT;
	public String LOADER_TYPE__MAX_EMPTY_SPEED;
	public String LOADER_TYPE__MAX_LOADED_SPEED;
	public String LOADER_TYPE__LOADING_DURATION;
	public String LOADER_TYPE__UNLOADING_DURATION;

	public String LOADER_TYPE__START_LOADING_POLICY;
	public String COLUMN_TOOLTIP_LOADER_TYPE__START_LOADING_POLICY;


	/**
	 * Drilling machine type keys mixed with LOADER__ and CHARGER__ keys. Only the field name
	 * decides which row fills each one.
	 */
	public String DRILLING_MACHINE_TYPE__DRILLS_COUNT;
	public String DRILLING_MACHINE_TYPE__SPEED;
	public String LOADER__LOADER_TYPE;
	public String DRILLING_MACHINE__DRILLING_MACHINE_TYPE;
	public String DRILLING_MACHINE_TYPE__SETUP_TIME_PER_DRILL;
	public String DRILLING_MACHINE_TYPE__MAX_DRILLING_DEPTH;
	public String DRILLING_MACHINE_TYPE__SETUP_TIME_PER_DRILLING_SESSION;
	public String CHARGER__CHARGER_TYPE;
	public String CHARGER_TYPE__EXPLOSIVES_LOADING_DURATION;
	public String MINING_FRONT__UNMINED_PASSAGE_ALLOWED;
	public String STORAGE__VOLUME;
	public String CONVEYOR_OUTPUT_BUNKER__INPUT_CONVEYOR_BLOCKAGE_TRESHOLD;

	public String CONVEYOR__PERFORMANCE;

	public String CRUSHER__PERFORMANCE;
	public String PROCESSING_PLANT__PERFORMANCE;

	/**
	 * Four connector keys for storage and crusher. The TOOLTIP_ connector keys near the end use a
	 * single underscore after TOOLTIP.
	 */
	public String STORAGE__IN_FLOW_CONNECTOR;
	public String STORAGE__OUT_FLOW_CONNECTOR;
	public String CRUSHER__IN_FLOW_CONNECTOR;
	public String CRUSHER__OUT_FLOW_CONNECTOR;


    /**
     * Scenario tolerance and check keys. Their COLUMN_TOOLTIP_SCENARIO__ counterparts are declared
     * in the large tooltip block.
     */
    public String ADVANCEMENT_TYPE__SET_MAXIMUM_LENGTH;
	public String SCENARIO__DISTANCE_COMPARISON_TOLERANCE;
	public String SCENARIO__VELOCITY_COMPARISON_TOLERANCE;
	public String SCENARIO__TIME_COMPARISON_TOLERANCE;
	public String SCENARIO__NO_SUITABLE_FUELING_STATIONS;
	public String SCENARIO__NO_SUITABLE_RECHARGING_STATIONS;

	/**
	 * Four MINING_FRONT__ keys. MINING_FRONT__PRIORITY and UNMINED_PASSAGE_ALLOWED appear in other
	 * blocks.
	 */
	public String MINING_FRONT__DENSITY;
    public String MINING_FRONT__FRAGMENTATION_RATE;
    public String MINING_FRONT__ORE_TYPE;
    public String MINING_FRONT__MINE_SEGMENT;
	public String SCENARIO__DESCRIPTION;
	
	/**
	 * A long run of STATS_ keys. Several, such as STATS_HAULAGE_STARTED and
	 * STATS_HAULAGE_STARTED__TOOLTIP, pair a name with a __TOOLTIP suffix instead of a prefix.
	 */
	public String SHIFTS; 
	public String CUBIC_METER;
	public String STATS_REACHED;
	public String STATS_BLASTED;
	public String STATS_HAULAGE_STARTED;
	public String  STATS_MINED;
	public String  STATS_HAULAGE_COMPLETED;
	public String STATS_HAULAGE_STARTED__TOOLTIP ;
	public String STATS_MINED__TOOLTIP ;
	public String STATS_HAULAGE_COMPLETED__TOOLTIP ;
	public String STATS_ACTUAL_PLAN_DEVIATION;
	public String STATS_VOLUME_TONNES;
	public String STATS_QUALITY;
	public String LITERS;
	public String KWH;
	public String STATS_SOURCE;
	public String STATS_SOURCE_TYPE;
	public String STATS_DESTINATION;
	public String STATS_DESTINATION_TYPE;
	public String AVG_LOADED_HAULAGE_DISTANCE_M;
	public String AVG_EMPTY_HAULAGE_DISTANCE_M;
	public String STATS_CURRENT_STATE;
	public String STATS_DISTANCE_TRAVELED_METERS;
	public String STATS_MINE_AREAS_WORKED;
	public String STATS_CURRENT_SPEED_KPH;
	public String STATS_CURRENT_LOAD_TONNES;
	public String STATS_FIXED_COSTS;
	public String STATS_VARIABLE_COSTS;
	public String STATS_CAPITAL_COSTS;
	public String STATS_COST_PER_TONNE;
	public String STATS_TOTAL_COSTS;
	public String STATS_FEATURE;
	public String STATS_TIME_DELTA_MINUTES;
	public String STATS_DISTANCE_TRAVELED_DELTA_METERS;
	public String STATS_UTILIZATION_PERCENT;
	public String STATS_TOTAL_LOAD_MOVED_TONNES;
	public String STATS_TOTAL_RUNS_COUNT;
	/**
	 * One key per STATS_STATE_ name. Nothing here links a state value to its key, so each new
	 * state needs a field whose name matches its sheet literal.
	 */
	public String STATS_STATE_IDLE;
	public String STATS_STATE_MOVE_TO_IDLE;
	public String STATS_STATE_MOVE_TO_LOADING;
	public String STATS_STATE_WAIT_FOR_LOADING;
	public String STATS_STATE_LOADING;
	public String STATS_STATE_MOVE_TO_UNLOADING;
	public String STATS_STATE_WAIT_FOR_UNLOADING;
	public String STATS_STATE_SPOTTING_AT_LOADING;
	public String STATS_STATE_SPOTTING_AT_UNLOADING;
	public String STATS_STATE_UNLOADING;
	public String STATS_STATE_MOVING;
	public String STATS_STATE_DRILLING;
	public String STATS_STATE_MOVING_TO_OFFSCHEDULE;
	public String STATS_STATE_OFFSCHEDULE;
	public String STATS_STATE_WORKING_SUSPENSION;
	public String STATS_STATE_MAINTENANCE;
	public String STATS_STATE_MOVING_TO_MAINTENANCE;
	public String STATS_STATE_BEFORE_COMMISSIONING;
	public String STATS_STATE_AFTER_DECOMMISSIONING;
	public String STATS_STATE_MOVING_TO_UNSCHEDULEDE;
	public String STATS_STATE_ADVANCEMENT_DELAY; 
	public String STATS_DRILLING;
 	public String STATS_HAULAGE;
 	public String STATS_METERS;
 	public String STATS_TRUCKS_UTILIZATION;
 	public String STATS_CHARGING;
	public String STATS_STATE_UNAVAILABILITY;
	public String STATS_STATE_RELOCATION;
	public String STATS_STATE_RELOCATION_SETUP;
	/**
	 * Three state keys each for conveyor, crusher and processing plant: WAITING, WORKING and
	 * BLOCKED, declared in slightly different orders.
	 */
	public String CONVEYOR__WAITING;
	public String CONVEYOR__WORKING;
	public String CONVEYOR__BLOCKED;
	public String CRUSHER__WAITING;
	public String CRUSHER__BLOCKED;
	public String CRUSHER__WORKING;
	public String CRUSHER_PERFORMANCE;
	public String CRUSHER__OUTPUT_CONNECTION_BUNKER_TRESHOLD;
	public String CRUSHER_TOTAL_OUTFLOW_AMOUNT;
	public String PROCESSING_PLANT__WAITING;
	public String PROCESSING_PLANT__BLOCKED;
	public String PROCESSING_PLANT__WORKING;
	public String PROCESSING_PLANT_PERFORMANCE;
	public String PROCESSING_PLANT_TOTAL_OUTFLOW_AMOUNT;
	public String PROCESSING_PLANT__OUTPUT_CONNECTION_BUNKER_TRESHOLD;
	public String STATS_BLOCK_IDENTIFIER;
	public String STATS_BLOCK_STATE;
	public String STATS_BLOCK_MINING_STARTED_DATE;
	public String STATS_BLOCK_MINING_COMPLETED_DATE;
	public String STATS_BLOCK_MINING_DURATION_DAYS;
	/**
	 * Eight BLOCK_..._STATE keys: four activities and four matching WAIT_FOR_ states.
	 */
	public String BLOCK_HAULAGE_STATE;
	public String BLOCK_BLASTING_STATE;
	public String BLOCK_DRILLING_STATE;
	public String BLOCK_CHARGING_STATE;
	public String BLOCK_WAIT_FOR_DRILLING_STATE;
	public String BLOCK_WAIT_FOR_CHARGING_STATE;
	public String BLOCK_WAIT_FOR_BLASTING_STATE;
	public String BLOCK_WAIT_FOR_HAULAGE_STATE;
	public String STATS_TRAIN_WORKING;
	public String STATS_DRILLED;
	public String STATS_CHARGED;
	public String STATS_BLOCK_EXTRACTED_TONNES;
	public String STATS_BLOCK_QUALITY;
	public String STATS_BLOCK_DENSITY;
	public String PATH;
	public String COLOR;
	public String TRANSPARENCY;
	public String STATS_DRILLS_COUNT;
	
	public String STATS_ASPECT_DETAILS;
	public String STATS_BEGIN_OFFSET;
	public String STATS_END_OFFSET;
	public String STATS_RUNS_COUNT;
	
	public String SHOTCRETED_VOLUME;
	public String STATS_TONNE_KILOMETERS;
	public String STATS_AVAILABILITY_PERCENT;
	
	public String HAULAGE_DISTANCE;
	public String HAULAGE_TIME;
	public String HAULAGE_SPEED;
	public String TOTAL_HAULAGE_DISTANCE_M;
	public String SPEED_KM_PER_H;
	public String SHOVELS_COUNT;
	public String DAILY_BLASTS_COUNT;
	public String DAILY_RUNS_COUNT;
	public String DAILY_MINED_MASS;
	public String STATS_PLAN;
	public String STATS_ACTUAL;
	public String STATS_PLANNED_QUALITY;
	public String STATS_QUALITY_DEVIATION;
	/**
	 * Three DAILY_VOLUME_TYPE__ variant keys; the combined variant has its own row, not one built
	 * from the other two.
	 */
	public String DAILY_VOLUME_TYPE__PRODUCTION_AND_DEVELOPMENT;
	public String DAILY_VOLUME_TYPE__PRODUCTION;
	public String DAILY_VOLUME_TYPE__DEVELOPMENT;

	public String STATS_ACTUAL_TOTAL_MASS_CUMULATIVE;
	public String STATS_PLANNED_TOTAL_MASS_CUMULATIVE;
	public String STATS_PLANNED_VS_ACTUAL_TOTAL_MASS_DEVIATION;
	public String STATS_TOTAL_PROD_DEV_TONS;
	public String STATS_ACTUAL_SUBSTANCE_MASS_CUMULATIVE;
	public String STATS_PLANNED_SUBSTANCE_MASS_CUMULATIVE;
	public String STATS_PLANNED_VS_ACTUAL_SUBSTANCE_MASS_DEVIATION;
	public String STATS_DRILLING_MACHINES_UTILIZATION;
	public String STATS_OPENPIT_UNMINED_ACTUAL_TOTAL_DEVELOPMENT_VOLUME_CUMULATIVE;
	public String STATS_OPENPIT_PLANNED_TOTAL_DEVELOPMENT_VOLUME_CUMULATIVE;
	/**
	 * File and study status messages. FILE_IS_NOT_EXISTS and FILEPATH_IS_NOT_EXISTS are two rows
	 * with two separate texts.
	 */
	public String FILE_IS_NOT_EXISTS;
	public String FILEPATH_IS_NOT_EXISTS;
	public String STUDY_NOT_LOADED;
	public String OPEN;
	public String NEW;
	public String STATS_BLOCK_TYPE;
	public String STATS_CHARGERS_UTILIZATION;
	public String TONNES_SHORT;
	public String DRILL;
	public String HAUL;
	public String EQUIPMENT;
	public String BEGIN_TIME;
	public String END_TIME;
	public String QUALITY_PERCENT; 
	public String DRILLED;
	public String CENTER;
	public String LOGIC_FOR;
	public String SHOW_LOGIC_FOR;
	public String ACTIAL;
	public String NAVIGATE_TO;
	public String LOAD;
	public String STATS;
	public String DRILLS;
	public String CHARGERS;
	public String TRAINS;
	public String TRUCKS;
	/**
	 * These texts are fixed when readFromExcel runs. A later change to nl has no effect on fields
	 * already filled until the file is read again.
	 */
	public String SET_LANGUAGE;
	public String LANGUAGE_SET_TO;
	public String RESTART;
	public String UNABLE_TO_SAVE_LANGUAGE_FILE;
	public String IDENTIFIER;
	public String MIN_VALUE; 
	public String MAX_VALUE; 
	public String MAP; 
	public String TOOLTIP__TOGGLE_MAP; 
	public String ROUTES;
	public String STATS_BEGIN_LOAD_TONNES;
	public String STATS_END_LOAD_TONNES;
	public String TRANSPORTATION_SOURCE;

	/**
	 * Route statistics labels. Each is a standalone string with no unit conversion done here.
	 */
	public String ROUTES_STATS__EQUIPMENT_UNITS; 
	public String ROUTES_STATS__EQUIPMENT_TYPES; 
	public String TONNES_HAULED; 
	public String TONNES_REMAINING; 
	public String RUNS; 
	public String MAX_POSSIBLE;

	public String WELLS_COMPLETED; 
	public String WELLS_REMAINING; 
	public String WELLS; 
	public String COMMAND_FILTER; 
	public String STATS_STOPE_WORKS_STATUS; 
	
	/**
	 * STATS_AVERAGE_ keys: total, production and development variants. Each one must be present in
	 * the sheet on its own row.
	 */
	public String STATS_AVERAGE_WIP_TONNES; 
	public String STATS_AVERAGE_LEAD_TIME_DAYS; 
	public String STATS_AVERAGE_LEAD_TIME_MINUTES; 
	public String STATS_AVERAGE_PRODUCTION_WIP_TONNES; 
	public String STATS_AVERAGE_PRODUCTION_LEAD_TIME_DAYS; 
	public String STATS_AVERAGE_DEVELOPMENT_WIP_TONNES; 
	public String STATS_AVERAGE_DEVELOPMENT_LEAD_TIME_DAYS;
	public String GANTT_CHART_RUN;
	public String GANTT_CHART_RERUN;
	
	public String GANTT_CHART_NORMAL_MODE;
	public String GANTT_CHART_COMPACT_MODE;
	
	/**
	 * OBJECT_TRAIN and ten TRAIN__ property keys. The COLUMN_TOOLTIP_TRAIN__ keys below name
	 * loading and unloading durations without the BATCH_ part, so they are not same-suffix pairs.
	 */
	public String OBJECT_TRAIN;
	public String TRAIN__SPEED;
	public String TRAIN__RAIL_CAR_CAPACITY;
	public String TRAIN__RAIL_CAR_LENGTH;
	public String TRAIN__RAIL_CARS_COUNT;
	public String TRAIN__LOADING_BATCH_SIZE;
	public String TRAIN__BATCH_LOADING_DURATION;
	public String TRAIN__BATCH_LOADING_SETUP_TIME;
	public String TRAIN__UNLOADING_BATCH_SIZE;
	public String TRAIN__BATCH_UNLOADING_DURATION;
	public String TRAIN__BATCH_UNLOADING_SETUP_TIME;
	
	/**
	 * Eight ORE_PASS_ statistics keys, followed by conveyor and plan fulfilment keys.
	 */
	public String ORE_PASS_CAPACITY;
	public String ORE_PASS_STOCK;
	public String ORE_PASS_STOCK_VOLUME;
	public String ORE_PASS_STOCK_PERCENTAGE;
	public String ORE_PASS_CURRENT_QUALITY;
	public String ORE_PASS_ORE_TYPES;
	public String ORE_PASS_LOADED_MASS;
	public String ORE_PASS_UNLOADED_MASS;	
	public String CONVEYOR_OUTPUT_RATE_TONNES_PER_HOUR;
	public String CONVEYOR_TOTAL_OUTFLOW_AMOUNT;   
	public String TARGET_PLAN_RECORD__MINING_TYPE;
	public String STATS_PRODUCTION_PLAN;                         
	public String CURRENT_PRODUCTION_MASS_PLAN_FULFILMENT;              
	public String CURRENT_GRADE_PRODUCTION_PLAN_FULFILMENT;
	public String STATS_ACTUAL_TOTAL_DEVELOPMENT_MASS_CUMULATIVE;
	public String STATS_PLANNED_TOTAL_DEVELOPMENT_MASS_CUMULATIVE;
	public String STATS_PLANNED_VS_ACTUAL_TOTAL_DEVELOPMENT_MASS_DEVIATION;
	public String ORE_TYPE__MINING_TYPE;
	public String MINING_TYPE__DEVELOPMENT;
	public String MINING_TYPE__PRODUCTION;
	/**
	 * The ARC_TYPE__ keys are scattered: RAIL, ROAD and CONVEYOR here, RAIL_VEYOR much later, and
	 * an unrelated STATS_STATE_ key sits between them. Position makes no difference to loading.
	 */
	public String MINE_ARC__TYPE;
	public String TONNES;
	public String TONNES_LONG;
	public String ARC_TYPE__RAIL;
	public String STATS_STATE_WAIT_FOR_PASSBY; 
	public String ARC_TYPE__ROAD;
	public String ARC_TYPE__CONVEYOR;
	public String VALIDATION_FAILED;
	public String  SCENARIO_CONTAINS_ERRORS;
	public String  SWITCH_PERSPECTIVE_ERROR_TITLE;	
	public String  SCENARIO_IS_NOT_LOADED;
	public String MINE_ARC__MINE_SEGMENTS;	
	/**
	 * CHART_TITLE__ keys. CHART_TITLE__QUALITY_VARIATION_BY_BUFFER is declared separately further
	 * down.
	 */
	public String CHART_TITLE__PRODUCTION_CUMULATIVE_TOTAL;
	public String CHART_TITLE__PRODUCTION_CUMULATIVE_SUBSTANCE;
	public String CHART_TITLE__PRODUCTION_LEAD_TIME_TOTAL;
	public String CHART_TITLE__PRODUCTION_WIP_SUBSTANCE;
	public String CHART_TITLE__PRODUCTION_WIP_TOTAL;
	public String MEMORY_USAGE;
	public String OF;
	public String MB;
	/**
	 * Unavailability dialog and period error keys, each a separate title or message row.
	 */
	public String UNAVAILABILITY_DIALOG_TITLE;
	public String UNAVAILABILITY_DIALOG_MESSAGE;
	public String MANUAL_OFFSCHEDULE_PERIOD_TYPE;
	public String UNAVAILABILITY_PERIOD_ERROR_TITLE;
	public String INVALID_UNAVAILABILITY_PERIOD;
	public String END_DATE_SHOULD_BE_LATER_THEN_BEGIN_DATE;
	public String UNAVAILABILITY_PERIOD_DURATION_IS_NOT_A_POSITIVE_NUMBER;
	public String NO_PATH_TO_EQUIPMENT_FOUND;
	public String INCONSISTENT_MINE_NODE_TYPE;
	public String ALLOWED_ONLY_ONE_CONVEYOR_PER_NODE;
	/**
	 * Toolbar button labels. Their tooltips, where present, use other names and are not derived
	 * from these.
	 */
	public String BUTTON_SHOW_PROPERTY;
	public String BUTTON_SELECTION;
	public String BUTTON_HIGHLIGHT;
	public String BUTTON_HIGHLIGHT_PATH;
	public String BUTTON_REFRESH;
	public String BUTTON_RELOCATE;
	public String SEGMENTS_SPLITTER;
	public String SEGMENTS_MERGER;
	public String GEOMETRY_CORRECTOR;
	public String STATS_LOST_TIME_FRACTION;
	public String STATS_STATE_FAILURE;
	public String AVERAGE_HAULAGE_DISTANCE_M;
	public String AVERAGE_HAULAGE_CYCLE_DURATION;
	public String OUTPUT_RATE_TONNES_PER_MINUTE;
    public String STATS_PROCESSING_PLANT_WORKING_TIME_FRACTION;
    public String STATS_TRUCKS_AVAILABILITY;
	public String STATS_DRILLING_MACHINES_AVAILABILITY;
	public String STATS_CHARGERS_AVAILABILITY;
	public String STATS_DRILLING_MACHINES_LOST_TIME_FRACTION;
	public String STATS_CHARGERS_LOST_TIME_FRACTION;
	public String CHART_TITLE__QUALITY_VARIATION_BY_BUFFER;
	public String CLEAR; 
	public String APP_VERSION; 
	public String CONVEYOR__SPEED;
	public String DRILLING_MACHINE_MAX_DRILLING_PERFORMANCE;
	public String STATS_EFFECTIVE_UTILIZATION_PERCENT;
	public String TITLE_WARNING;
	public String SAVE_CHANGE_TO_SCENARIO;
	/**
	 * Totals with the unit written into the key name, for example _T and _M3. The unit in the text
	 * comes from the sheet cell, not from the name.
	 */
	public String TOTAL_MOVED_MASS_T; 
	public String TOTAL_MOVED_VOLUME_M3; 
	public String TOTAL_LOADED_MASS_T; 
	public String TITLE_ERROR; 
	public String FUEL_REMAINING; 
	public String POWER_REMAINING; 
	/**
	 * Fuel and power keys in parallel sets: consumption, a per-hour variant, rate and amount
	 * change for each.
	 */
	public String FUEL_CONSUMPTION;
	public String FUEL_CONSUMPTION_L_H; 
	public String FUEL_RATE;
	public String FUEL_AMOUNT_CHANGE;
	public String POWER_CONSUMPTION;
	public String POWER_CONSUMPTION_KWH_H; 
	public String POWER_RATE;
	public String POWER_AMOUNT_CHANGE;
	public String ENERGY_SHORTAGE_EVENTS;
	public String FUEL_SHORTAGE_AMOUNT;
	public String POWER_SHORTAGE_AMOUNT;
	/**
	 * COLUMN_ keys for the speed and fuel tables. COLUMN_TOOLTIP_ keys are a different family,
	 * despite the shared start.
	 */
	public String COLUMN_SPEED_ANGLE;
	public String COLUMN_MIN_ANGLE;
	public String COLUMN_MAX_ANGLE;
	public String COLUMN_MAX_EMPTY_SPEED;
	public String COLUMN_EMPTY_WEIGHT;
	public String COLUMN_MAX_LOADED_SPEED;
    public String TRUCK_TYPE__IDLING_FUEL_CONSUMPTION_RATE;
	public String HAULER_TYPE__USE_ANGULAR_FUEL_CONSUMPTION_SETUP;
	public String COLUMN_EMPTY_FUEL_CONSUMPTION_RATE;
	public String COLUMN_LOADED_FUEL_CONSUMPTION_RATE;
	public String TAB_ENERGY_CONSUMPTION; 
	public String STOCK_MASS_TONNES; 
	public String STOCK_VOLUME_M3; 
	public String CONVEYOR_TRESHOLDS_OVERFLOW;
	public String CRUSHER_TRESHOLDS_OVERFLOW;
	public String HOURLY_INBOUND_RATE_TPH; 
	public String HOURLY_OUTBOUND_RATE_TPH; 
	public String NO_REPORT; 
	public String QUALITY_VARIATION; 
	/**
	 * FORWARD_ and BACKWARD_ keys in matching pairs. Each pair member is still a separate row.
	 */
	public String FORWARD_ASCENT_M; 
	public String BACKWARD_ASCENT_M; 
	public String FORWARD_DESCENT_M; 
	public String BACKWARD_DESCENT_M; 
	public String FORWARD_RUNS_COUNT; 
	public String BACKWARD_RUNS_COUNT; 
	public String AVG_FORWARD_TRAVEL_TIME_MIN; 
	public String AVG_BACKWARD_TRAVEL_TIME_MIN; 
	public String AVG_FORWARD_MOVING_SPEED_KM_H; 
	public String AVG_BACKWARD_MOVING_SPEED_KM_H; 
	public String FULL_CYCLE_TIME; 
	public String LOADING_STATE_PERCENT; 
	public String UNLOADING_STATE_PERCENT; 
	public String WAITING_FOR_LOADING_STATE_PERCENT; 
	public String WAITING_FOR_UNLOADING_STATE_PERCENT; 
	public String TOTAL_TONNE_KILOMETERS;
	public String SOURCE_TO_DEST_PROFILE; 
	public String DEST_TO_SOURCE_PROFILE; 
	public String QUALITY_ST_DEV; 
	public String CHUNKS_QUALITY; 
	public String CHUNKS_QUALITY_PLOT_PERCENT; 
	/**
	 * Four TOOL_BAT_ keys, then empty list messages and scenario price and seed keys.
	 */
	public String TOOL_BAT_TABLE; 
	public String TOOL_BAT_BAR; 
	public String TOOL_BAT_GANNT; 
	public String TOOL_BAT_DETAILED_TABLE; 
	public String EMPTY_LIST_SPEEDS; 
	public String EMPTY_LIST_FUEL_CONSUMPTION; 
	public String SCENARIO_RANDOM_SEED; 
	public String SCENARIO__SIMULATE_ENERGY_REPLENISHMENT; 
	public String SCENARIO_MONTHLY_FIXED_COST; 
	public String SCENARIO_FUEL_PRICE; 
	public String SCENARIO__POWER_PRICE; 
	public String EQUIPMENT_TYPE_MONTHLY_FIXED_COST; 
	public String EQUIPMENT_TYPE_ACTIVE_SHIFT_COST;
	public String EQUIPMENT_TYPE_WORK_HOUR_COST;
	public String EQUIPMENT_TYPE_DISTANCE_TRAVELED_COST; 
	public String FAILURE_SET_RECORD__REPAIR_COST;
	public String FAILURE_SET_RECORD__GENERATE_RANDOM_TIME_AFTER_LAST_FAILURE;
	public String MAINTENANCE_SET_RECORD__MAINTENANCE_COST;  
	public String MAINTENANCE_SET_RECORD__GENERATE_RANDOM_RUNS;
	public String SCENARIO; 
	/**
	 * A validation message, then stoppage report column keys, then three STOPPAGE_TYPE_ variant
	 * keys.
	 */
	public String MIN_ANGLE_MORE_MAX_ANGLE;
	public String STATS_AVERAGE_PRODUCTION_TONNES_HAULED_PER_DAY; 
	public String EQUIPMENT_TYPE;
	public String STOPPAGE_TYPE;
	public String EQUPMENT_UNITS_COUNT;
	public String TOTAL_EVENTS_COUNT; 
	public String TOTAL_DURATION_HOURS;
	public String TOTAL_DURATION_FRACTION_PER_UNIT;
	public String TOTAL_COSTS; 
	public String STOPPAGE_DESCRIPTION; 
	public String STOPPAGE_TYPE_FAILURE; 
	public String STOPPAGE_TYPE_MAINTENANCE; 
	public String STOPPAGE_TYPE_OFF_SCHEDULE_PERIOD; 
	public String ZONE; 
	public String TOTAL_LENGTH_KM; 
	public String AVERAGE_LOADED_SPEED_KPH;
	public String AVERAGE_EMPTY_SPEED_KPH;
	public String TOTAL_HAULAGE_TKM; 
	public String STATS_TRUCKS_EFFECTIVE_UTILIZATION;
	public String STATS_DRILLING_MACHINES_EFFECTIVE_UTILIZATION;
	public String STATS_CHARGERS_EFFECTIVE_UTILIZATION;
	/**
	 * Two CHARGING_DURATION_SETUP_MODE__ variant keys, followed by the two START_LOADING_POLICY__
	 * variant keys.
	 */
	public String CHARGER_TYPE__CHARGING_DURATION_SETUP_MODE;
	public String CHARGING_DURATION_SETUP_MODE__PER_WELL; 
	public String CHARGING_DURATION_SETUP_MODE__PER_WELL_DEPTH;
	public String START_LOADING_POLICY__ON_TRANSPORTER_SPOTTING_BEGIN;
	public String START_LOADING_POLICY__ON_TRANSPORTER_SPOTTING_END;
	public String CHARGER_TYPE__CHARGING_DURATION_PER_WELL_DEPTH;
	public String EDIT_MATERIALS_COMPOSITION_DIALOG_MESSAGE; 
	public String EDIT_MATERIALS_COMPOSITION_DIALOG_TITLE;
	public String SEARCH_DIALOG_MESSAGE; 
	public String SEARCH_DIALOG_TITLE; 
	public String SEARCH_DIALOG_TEXT_LABEL; 
	public String OBJECT; 
	public String INPUT_RATE_TONNES_PER_MINUTE; 
	public String SIMULATION_ERROR_MESSAGE_TITLE;
	public String SIMULATION_ERROR_MESSAGE_TEXT;
	public String REVERSE_CONVEYOR;
	public String TOOLTIP__REVERSE_CONVEYOR;
	
	public String ERROR_NOT_UNIQ_IDENTIFIER;
	/**
	 * Lower-case names load the same way as the others. readFromExcel passes the literal to
	 * getField unchanged, with no case conversion, so the sheet row must spell it as this field is
	 * spelt.
	 */
	public String not_valid_base_node_type_road;
	public String FAILURE_SET_RECORD__PRIORITY;
	public String MAINTENANCE_SET_RECORD__PRIORITY;
	public String UNAVAILABILITY_RECORD__PRIORITY;
	public String calculate_value;
	/**
	 * Nine TRANSFORM_ keys cover location, rotation in degrees and scale along X, Y and Z, plus
	 * the visibility and enable keys.
	 */
	public String OBJECT_3D_RECORD__VISIBLE;
	public String OBJECT_3D_RECORD__ENABLE_TRANSFORM;
	public String OBJECT_3D_RECORD__TRANSFORM_LOCATION_X;
	public String OBJECT_3D_RECORD__TRANSFORM_LOCATION_Y;
	public String OBJECT_3D_RECORD__TRANSFORM_LOCATION_Z;
	public String OBJECT_3D_RECORD__TRANSFORM_ROTATION_X_DEGREES;
	public String OBJECT_3D_RECORD__TRANSFORM_ROTATION_Y_DEGREES;
	public String OBJECT_3D_RECORD__TRANSFORM_ROTATION_Z_DEGREES;
	public String OBJECT_3D_RECORD__TRANSFORM_SCALE_X;
	public String OBJECT_3D_RECORD__TRANSFORM_SCALE_Y;
	public String OBJECT_3D_RECORD__TRANSFORM_SCALE_Z;

	public String OBJECT_3D_RECORD_PROCESSING_ERROR;
	public String OBJECT_3D_RECORD_FILE_IS_NOT_VALID;
	public String EXPAND_ALL;
	public String COLLAPSE_ALL;
	/**
	 * Fueling and recharging state keys, with two battery mount keys. These are separate from the
	 * occupancy keys further down.
	 */
	public String MOVE_TO_FUELING;
	public String WAIT_FOR_FUELING_STATION;
	public String FUELING_QUEUE;
	public String FUELING;
	public String FUELING_PREPARATION;
	public String MOVE_TO_RECHARGING;
	public String WAIT_FOR_RECHARGING_STATION;
	public String RECHARGING_QUEUE;
	public String RECHARGING;
	public String RECHARGING_PREPARATION;
	public String MOUNT_BATTERY;
	public String DISMOUNT_BATTERY;


	/**
	 * Energy level and preparation keys, then three elevation keys. Each of those has a TOOLTIP__
	 * or message partner of its own.
	 */
	public String FUEL_TANK_MIN_LEVEL;
	public String INITIAL_ENERGY_LEVEL;
	public String FUELING_RATE;
	public String FUELING_PREPARATION_DURATION;
	public String RECHARGING_PREPARATION_DURATION;
	public String COLUMN_TOOLTIP_RECHARGING_PREPARATION_DURATION;
	public String ELEVATION_BY_SURFACES;
	public String TOOLTIP__ELEVATION_BY_SURFACES;
	public String NO_VISIBLE_SURFACES_FOR_ELEVATION;
	public String NO_OBJECTS_SELECTED_FOR_ELEVATION;
	public String NO_ELEVATION_UPDATES;
	public String FUELED_EQUIPMENT;

	public String FUELED_QUANTITY;
	public String RECHARGED_QUANTITY;
	public String TOTAL_FUELED;
	public String TOTAL_RECHARGED;

	public String FUELED_EQUIPMENTS;
	public String RECHARGED_EQUIPMENTS;
	public String TONNES_PER_HOUR;

	public String IN_FLOW_CONNECTOR_SHOULD_BE;
	public String VALUE_SHOULD_BE_LESS_OR_EQUAL_TO_CONV_PEERFOMANCE;
	public String CONGESTION;
	public String HAULAGE_VOLUMES;

    /**
     * Tooltip keys declared apart from the labels they go with. Declaration order carries no
     * pairing; only the shared suffix links a tooltip to its label.
     */
    public String COLUMN_TOOLTIP_EQUIPMENT_TYPE_MONTHLY_FIXED_COST;
    public String COLUMN_TOOLTIP_EQUIPMENT_TYPE_DISTANCE_TRAVELED_COST;
    public String COLUMN_TOOLTIP_EQUIPMENT_TYPE_ACTIVE_SHIFT_COST;
    public String COLUMN_TOOLTIP_EQUIPMENT_TYPE_WORK_HOUR_COST;
    public String COLUMN_TOOLTIP_TRUCK_TYPE__IDLING_FUEL_CONSUMPTION_RATE;
    public String COLUMN_TOOLTIP_TRUCK_TYPE__LOADED_FUEL_CONSUMPTION_RATE;
    public String COLUMN_TOOLTIP_TRUCK_TYPE__EMPTY_FUEL_CONSUMPTION_RATE;
    public String COLUMN_TOOLTIP_VEHICLE_RUN_SPEED_FACTOR_DISTRIBUTION;
    public String COLUMN_TOOLTIP_HAULER_TYPE__USE_ANGULAR_FUEL_CONSUMPTION_SETUP;
    public String COLUMN_TOOLTIP_HAULER_TYPE__EMPTY_WEIGHT;
    public String COLUMN_TOOLTIP_EQUIPMENT_UNIT__BASE_NODE;
    public String COLUMN_TOOLTIP_EQUIPMENT_MINE_AREAS;
    public String COLUMN_TOOLTIP_EQUIPMENT_UNIT__INCLUDED;
    public String COLUMN_TOOLTIP_MINE_SEGMENT__MINE_AREA;
    public String COLUMN_TOOLTIP_MINE_SEGMENT__LENGTH;
    public String COLUMN_TOOLTIP_LOADER_TYPE__UNLOADING_DURATION;
    public String COLUMN_TOOLTIP_LOADER_TYPE__LOADING_DURATION;
    public String COLUMN_TOOLTIP_LOADER_TYPE__VOLUME;
    public String COLUMN_TOOLTIP_LOADER_TYPE__CAPACITY;
    public String COLUMN_TOOLTIP_TRAIN__RAIL_CARS_COUNT;
    public String COLUMN_TOOLTIP_TRAIN__RAIL_CAR_LENGTH;
    public String COLUMN_TOOLTIP_TRAIN__RAIL_CAR_CAPACITY;
    public String COLUMN_TOOLTIP_TRAIN__UNLOADING_DURATION;
    public String COLUMN_TOOLTIP_TRAIN__LOADING_DURATION;
    public String COLUMN_TOOLTIP_TRAIN__SPEED;
    public String COLUMN_TOOLTIP_CONVEYOR__OUTPUT_CONNECTION_BUNKER_TRESHOLD;
    public String COLUMN_TOOLTIP_CONVEYOR__SPEED;
    public String COLUMN_TOOLTIP_CHARGER__CHARGER_TYPE;
    public String COLUMN_TOOLTIP_CONVEYOR__OUTPUT_CONNECTION_BUNKER_CAPACITY;
    public String COLUMN_TOOLTIP_CHARGER_TYPE__SPEED;
    public String COLUMN_TOOLTIP_CONVEYOR__PERFORMANCE;
    public String COLUMN_TOOLTIP_CONVEYOR_OUTPUT_BUNKER__INPUT_CONVEYOR_BLOCKAGE_TRESHOLD;
    public String COLUMN_TOOLTIP_MOBILE_FEEDER_VOLUME;
    public String COLUMN_TOOLTIP_LOADER__LOADER_TYPE;
    public String COLUMN_TOOLTIP_CHARGER_TYPE__WELL_CHARGING_DURATION;
    public String COLUMN_TOOLTIP_CHARGER_TYPE__SETUP_DURATION;
    public String COLUMN_TOOLTIP_DRILLING_MACHINE__DRILLING_MACHINE_TYPE;
    public String COLUMN_TOOLTIP_ORE_TYPE__MINING_TYPE;
    public String COLUMN_TOOLTIP_MINE_SEGMENT__ROAD_QUALITY;
    public String COLUMN_TOOLTIP_MINE_SEGMENT__BIDIRECTIONAL;
    public String COLUMN_TOOLTIP_MINE_ARC__REQUIRES_BYPASS;
    public String COLUMN_TOOLTIP_MINE_ARC__TYPE;
    public String COLUMN_TOOLTIP_MINE_ARC__MOVING_OVERTAKING_ALLOWED;
    public String COLUMN_TOOLTIP_MINE_ARC__OPPOSITE_MOVING_ALLOWED;
    public String COLUMN_TOOLTIP_MINE_ARC__STOPPED_OVERTAKING_ALLOWED;
    public String COLUMN_TOOLTIP_MINE_ARC__STOPPED_OVERTAKING_DELAY;
    public String COLUMN_TOOLTIP_TRUCK__TRUCK_TYPE;
    public String COLUMN_TOOLTIP_MATERIAL__MATERIAL_TYPE;
    public String COLUMN_TOOLTIP_TRUCK_TYPE__CAPACITY;
    public String COLUMN_TOOLTIP_TRUCK_TYPE__VOLUME;
    public String COLUMN_TOOLTIP_TRUCK_TYPE__DUMPING_DURATION;
    public String COLUMN_TOOLTIP_STATS_BLOCK_QUALITY;
    public String COLUMN_TOOLTIP_MINING_FRONT__ORE_TYPE;
    public String COLUMN_TOOLTIP_MINING_FRONT__FRAGMENTATION_RATE;
    public String COLUMN_TOOLTIP_DRILLING_MACHINE_TYPE__DRILLS_COUNT;
    public String COLUMN_TOOLTIP_DRILLING_MACHINE_TYPE__SPEED;
    public String COLUMN_TOOLTIP_DRILLING_MACHINE_TYPE__MAX_DRILLING_DEPTH;
    public String COLUMN_TOOLTIP_DRILLING_MACHINE_MAX_DRILLING_PERFORMANCE;
    public String COLUMN_TOOLTIP_DRILLING_MACHINE_TYPE__SETUP_TIME_PER_DRILL;
    public String COLUMN_TOOLTIP_DRILLING_MACHINE_TYPE__SETUP_TIME_PER_DRILLING_SESSION;
    public String COLUMN_TOOLTIP_PATH;
    public String COLUMN_TOOLTIP_COLOR;
    public String COLUMN_TOOLTIP_OBJECT_3D_RECORD__VISIBLE;
    public String COLUMN_TOOLTIP_MINING_FRONT__MINE_SEGMENT;
    public String COLUMN_TOOLTIP_MINING_FRONT__DENSITY;
    public String COLUMN_TOOLTIP_OBJECT_ORE_TYPE;



    /**
     * One battery key, its tooltip, then schedule and record tooltips. The schedule element
     * priority tooltip has no same-suffix label key in this class.
     */
    public String BATTERY_POWER_SOURCE__BATTERY;	
    public String COLUMN_TOOLTIP_BATTERY_POWER_SOURCE__BATTERY;	
    public String COLUMN_TOOLTIP_SHIFT__SHIFT_INDEX;
    public String COLUMN_TOOLTIP_SHIFT__DURATION;
    public String COLUMN_TOOLTIP_SHIFT__TIME_SERIES;
    public String COLUMN_TOOLTIP_BLAST_PERIOD__DURATION;
    public String COLUMN_TOOLTIP_BLAST_PERIOD__TIME_SERIES;
    public String COLUMN_TOOLTIP_SCHEDULE_ELEMENT__PRIORITY;
    public String COLUMN_TOOLTIP_OFFSCHEDULE_PERIOD_SET_RECORD__DESCRIPTION;
    public String COLUMN_TOOLTIP_OFFSCHEDULE_PERIOD_SET_RECORD__TIME_SERIES;
    public String COLUMN_TOOLTIP_OFFSCHEDULE_PERIOD_SET_RECORD__DURATION;
    public String COLUMN_TOOLTIP_OFFSCHEDULE_PERIOD_SET_RECORD__COST;
    public String COLUMN_TOOLTIP_OFFSCHEDULE_PERIOD_SET_RECORD__HARD_STOP_AT_END_TIME;
    public String COLUMN_TOOLTIP_MAINTENANCE_SET_RECORD__DESCRIPTION;
    public String COLUMN_TOOLTIP_MAINTENANCE_SET_RECORD__BASIS; 
    public String COLUMN_TOOLTIP_MAINTENANCE_SET_RECORD__INTERVAL; 
    public String COLUMN_TOOLTIP_MAINTENANCE_SET_RECORD__DURATION;   
    public String COLUMN_TOOLTIP_MAINTENANCE_SET_RECORD__MAINTENANCE_COST;
    public String COLUMN_TOOLTIP_MAINTENANCE_SET_RECORD__GENERATE_RANDOM_RUNS;
    public String COLUMN_TOOLTIP_FAILURE_SET_RECORD__DESCRIPTION; 
    public String COLUMN_TOOLTIP_FAILURE_SET_RECORD__TIME_BETWEEN_FAILURES; 
    public String COLUMN_TOOLTIP_FAILURE_SET_RECORD__REPAIR_DURATION; 
    public String COLUMN_TOOLTIP_FAILURE_SET_RECORD__REPAIR_COST; 
    public String COLUMN_TOOLTIP_FAILURE_SET_RECORD__GENERATE_RANDOM_TIME_AFTER_LAST_FAILURE;

    public String COLUMN_TOOLTIP_ZONE__COLOR;	
    public String COLUMN_TOOLTIP_MATERIAL_CONTAINMENT_RECORD__FRACTION;
    public String COLUMN_TOOLTIP_MATERIAL_CONTAINMENT_RECORD__MATERIAL;
    public String COLUMN_TOOLTIP_PROCESSING_PLANT__PERFORMANCE;
    public String COLUMN_TOOLTIP_MINE_AREA__MAX_ACTIVE_MINING_FRONTS_COUNT;
    public String COLUMN_TOOLTIP_TRUCK_TYPE__FUEL_TANK_VOLUME;
    public String COLUMN_TOOLTIP_HAULER_TYPE__EMPTY_SPEED;
    public String COLUMN_TOOLTIP_HAULER_TYPE__LOADED_SPEED;
    public String COLUMN_TOOLTIP_MAINTENANCE_RUNS;
    public String COLUMN_TOOLTIP_MINE_ARC__CUSTOM_LENGTH;
    public String COLUMN_TOOLTIP_MINE_ARC__SET_CUSTOM_LENGTH;
    public String COLUMN_TOOLTIP_MINE_ARC__CALCULATE_VALUES;
    public String COLUMN_TOOLTIP_MINE_ARC__ZONE;
    
    
    /**
     * Column labels for angle and grade, followed by further tooltip keys for fueling, positions
     * and scenario settings.
     */
    public String COLUMN_ANGLE;
    public String COLUMN_GRADE_PERCENT;
    public String COLUMN_GRADE_RANGE;
    public String COLUMN_TOOLTIP_COLUMN_GRADE_PERCENT;
    public String COLUMN_TOOLTIP_FUELING_RATE;
    public String COLUMN_TOOLTIP_FUELING_PREPARATION_DURATION;
    public String COLUMN_TOOLTIP_FUEL_TANK_MIN_LEVEL;
    public String COLUMN_TOOLTIP_INITIAL_ENERGY_LEVEL;
    public String COLUMN_TOOLTIP_EQUIPMENT_UNIT__AVAILABILITY;
    public String COLUMN_TOOLTIP_FUELING_STATION__FUELING_PLACE_COUNT;
    public String COLUMN_TOOLTIP_FUELING_STATION__FUELING_POSITION;
    public String COLUMN_TOOLTIP_MINE_POSITION__MINE_NODE;
    public String COLUMN_TOOLTIP_MINE_POSITION__MINE_ARC;
    public String COLUMN_TOOLTIP_MINE_POSITION__MINE_ARC_OFFSET;
    public String COLUMN_TOOLTIP_CHARGER_TYPE__CHARGING_DURATION_SETUP_MODE;
    public String COLUMN_TOOLTIP_CONVEYOR__REVERSIBLE;
    public String COLUMN_TOOLTIP_CONVEYOR_REVERSION_RECORD__SCHEDULE;
    public String COLUMN_TOOLTIP_CONVEYOR_REVERSION_RECORD__DURATION;
    public String COLUMN_TOOLTIP_UNAVAILABILITY_RECORD__DESCRIPTION;
    public String COLUMN_TOOLTIP_SCENARIO__SIMULATE_ENERGY_REPLENISHMENT;
    public String COLUMN_TOOLTIP_SCENARIO__END_DATE;
    public String COLUMN_TOOLTIP_SCENARIO__BEGIN_DATE;
    public String COLUMN_TOOLTIP_SCENARIO_FUEL_PRICE;
    public String COLUMN_TOOLTIP_SCENARIO__POWER_PRICE;
    public String COLUMN_TOOLTIP_SCENARIO_MONTHLY_FIXED_COST;
    public String COLUMN_TOOLTIP_SCENARIO_RANDOM_SEED;
    public String COLUMN_TOOLTIP_SCENARIO__TIME_COMPARISON_TOLERANCE;
    public String COLUMN_TOOLTIP_SCENARIO__VELOCITY_COMPARISON_TOLERANCE;
    public String COLUMN_TOOLTIP_SCENARIO__DISTANCE_COMPARISON_TOLERANCE;
    public String COLUMN_TOOLTIP_SCENARIO__SCHEDULING_MODE;
    public String COLUMN_TOOLTIP_SCENARIO__DESCRIPTION;    
    public String COLUMN_TOOLTIP_EQUIPMENT_TYPE__BYPASSING_ENABLED;    
    public String COLUMN_TOOLTIP_TARGET_SCHEDULING_POLICY__ALTERNATIVE_HAULAGE_DESTINATIONS_COUNT;
    public String COLUMN_TOOLTIP_SCENARIO__CHECK_ALT_DESTS_BEFORE_UNLOADING_STARTED;
    public String COLUMN_TOOLTIP_SCENARIO__CHECK_ALT_DESTS_BEFORE_JOINING_QUEUE;
    public String COLUMN_TOOLTIP_SCENARIO__CHECK_ALT_DESTS_BEFORE_MOVING_TO_UNLOADING;
    public String COLUMN_TOOLTIP_OBJECT_ADVANCEMENT_TYPE;
    public String COLUMN_TOOLTIP_MINING_FRONT__PRIORITY;
    public String COLUMN_TOOLTIP_MINING_FRONT__UNMINED_PASSAGE_ALLOWED;
    public String	COLUMN_TOOLTIP_MINING_FRONT__DELETE_PREREQUISITES;

    
    /**
     * ENERGY_SOURCE_TYPE with its tooltip, then three variant keys: FUEL, FIXED_BATTERY and
     * SWAPPABLE_BATTERY.
     */
    public String	ENERGY_SOURCE_TYPE;
    public String	COLUMN_TOOLTIP__ENERGY_SOURCE_TYPE;
    
    public String	ENERGY_SOURCE_TYPE__FUEL;
    public String	ENERGY_SOURCE_TYPE__FIXED_BATTERY;
    public String	ENERGY_SOURCE_TYPE__SWAPPABLE_BATTERY;
    
     
    
    public String	USE_ONLY_ALLOWED_DESTINATIONS;
	public String	TAB_OUTBOUND_RULES;
	public String	HAULAGE_TASK__ALTERNATIVE_DESTINATIONS__SHORT;
	public String	ERROR_MINING_FRONT_CYCLE;
	public String	EFFECTIVE_UTILIZATION;
	
	/**
	 * CONNECT_GRAPH with a finished message and a TOOLTIP__ key. UNABLE_TO_CONNECT_GRAPH is
	 * declared far below.
	 */
	public String	CONNECT_GRAPH;
	public String	CONNECT_GRAPH__FINISHED;
	public String	TOOLTIP__CONNECT_GRAPH;
	public String	TREE_ELEMENT_TYPE__BLOCK_MODELS;
	public String	TREE_ELEMENT_TYPE__SURFACES;
	public String	CURRENCY;
	public String WARNING_NOT_VALID_DESTINATION;
	public String	TAB_PROHIBITED_EQUIPMENT_TYPES;
	public String	MINE_ARC__PROHIBITED_EQUIPMENT_TYPES;
	public String	COLUMN_TOOLTIP_MINE_ARC__PROHIBITED_EQUIPMENT_TYPES;
	public String	WARNING_SAME_DESTINATION;
	public String	EQUIPMENT_TYPE__WELL_EQUIPMENT_UNITS;
	/**
	 * Matched through getField by this exact lower-case spelling, like the other lower-case keys
	 * in the class.
	 */
	public String	not_uniq_unavailabilityrecord;
	public String	COMMISSIONING_DATE;
	public String	DECOMMISSIONING_DATE;
	public String	COMMISSIONING_COST;
	public String	DECOMMISSIONING_COST;
	public String	MODELING_END;	
	/**
	 * UPDATE_Z_ keys in singular and plural forms for nodes, arcs, layout polylines and objects,
	 * plus list joining and result texts.
	 */
	public String	UPDATE_Z_COORDINATES_NODES_ARCS;
    public String	UPDATE_Z_NODES;
    public String	UPDATE_Z_NODE;
    public String	UPDATE_Z_ARCS;
    public String	UPDATE_Z_ARC;
    public String	UPDATE_Z_COORDINATES_FOR;
    public String	UPDATE_Z_LAYOUT_POLYLINES;
    public String	UPDATE_Z_LAYOUT_POLYLINE;
    public String	UPDATE_Z_OBJECTS;
    public String	UPDATE_Z_OBJECT;
    
    public String	UPDATE_Z_COORDINATES_UPDATED;
    public String	UPDATE_Z_COORDINATES_LIST_AND;

    public String	SHOULD_BE_MORE_THAN;
    public String	CREATE_STUDY;
    public String	CREATE_STUDY_TOOLTIP;
    /**
     * A rule key with its tooltip, then three MINED_ORE_RECOGNITION_RULE__ variant keys.
     */
    public String	MINED_ORE_RECOGNITION_RULE;
    public String	COLUMN_TOOLTIP_MINED_ORE_RECOGNITION_RULE;
    public String	MINED_ORE_RECOGNITION_RULE__CONSIDER_MINED_IF_NO_OUTFLOW;
    public String	MINED_ORE_RECOGNITION_RULE__ALWAYS_CONSIDER_MINED;
    public String	MINED_ORE_RECOGNITION_RULE__NEVER_CONSIDER_MINED;
    public String	CAPACITY_USAGE;
    public String	PERFORMANCE_RATIO;
    public String	TAB_SCENARIO_MAP;
    public String	EXCEL_REPORT;
    public String	EXPORT_TO_EXCEL;
    public String	STATS_TRUCKS_COUNT;
    public String	SCENARIO_SUFFIX;
	public String SCHEDULED_TIME_FRACTION;
	public String SCHEDULED_TIME;
	public String  SET_MATERIAL_MIX;
	public String  CREATE_VARIATION_STUDY_TOOLTIP;
	/**
	 * Variation study keys. RELATIVE and ABSOLUTE are plain labels, and no variation logic lives
	 * here.
	 */
	public String  RELATIVE; 
	public String  ABSOLUTE; 
	public String  VARIATION_STUDY_PARAMETERS; 
	public String  VARIATION_STUDY_PARAMETERS_DESCRIPTION; 
	public String  VARIATION_TYPE; 
	public String  VARIATION_MIN_VALUE; 
	public String  VARIATION_MAX_VALUE; 
	public String  VARIATION_STEP; 
	public String  TOTAL_NUMBER_OF_SCEANRIOS; 
	public String  VALUES_RANGE_IN_CURRENT_SCENARIO; 
	public String  VARIATION_AXIS_VALUES; 
	public String  VARIATION_AXIS_EDIT; 
	public String  VARIATION_SCOPE; 
	public String  CURRENT_OBJECT_ONLY; 
	public String  ALL_OBJECTS_OF_THIS_TYPE; 
	public String WELCOME_STUDY_PAGE__NOT_OPEN_SCENARIO;
	public String FLEET_SIZING_STUDY;
	public String MODIFICATION_PUPLICATE_TARGET_PLAN;
	public String MODIFICATION_ALLOW_BYPASSING_ALL_ROADS;
	/**
	 * A speed rule key with its tooltip, then three SPEED_CALCULATION_RULE__ variants: SIMPLE,
	 * ANGLE_BASED and RIMPULL.
	 */
	public String HAULER_TYPE__SPEED_CALCULATION_RULE;
	public String COLUMN_TOOLTIP_HAULER_TYPE__SPEED_CALCULATION_RULE;
		
	public String SPEED_CALCULATION_RULE__SIMPLE;
	public String SPEED_CALCULATION_RULE__ANGLE_BASED;
	public String SPEED_CALCULATION_RULE__RIMPULL;
	public String MINE_SEGMENT__ROLLING_RESISTANCE;
	public String COLUMN_TOOLTIP_MINE_SEGMENT__ROLLING_RESISTANCE;
	
	public String HAULER_TYPE__MAX_EMPTY_SPEED__TOOLTIP; 
	public String HAULER_TYPE__MAX_LOADED_SPEED__TOOLTIP;
	/**
	 * Rimpull and retarding table keys, each COLUMN_ key followed by its COLUMN_TOOLTIP_COLUMN_
	 * key.
	 */
	public String TAB_RIMPULL;
	public String COLUMN_RIMPULL_SPEED;
	public String COLUMN_TOOLTIP_COLUMN_RIMPULL_SPEED;
	public String COLUMN_RIMPULL_FORCE; 
	public String COLUMN_TOOLTIP_COLUMN_RIMPULL_FORCE;
	public String RIMPULL_CURVE;
	public String COLUMN_RETARDING_SPEED; 
	public String COLUMN_TOOLTIP_COLUMN_RETARDING_SPEED;
	public String COLUMN_RETARDING_FORCE;
	public String COLUMN_TOOLTIP_COLUMN_RETARDING_FORCE;
	public String RETARDING_CURVE;
	/**
	 * Rail veyor keys: two validation messages, the object keys and eight RAIL_VEYOR__ property
	 * keys. Tooltips follow below.
	 */
	public String INCONSISTENT_RAIL_VEYOR_BASE_POSITION__MULTIPLE_TRAINS_ERROR;
	public String RAIL_VEYOR_BASE_NODE_SHOULD_CONTAINS_ATLEAST_ONE_INBOUND_ARC;
	public String TREE_ELEMENT_TYPE__RAIL_VEYORS;
	public String OBJECT_RAIL_VEYOR;
	public String RAIL_VEYORS;
	public String RAIL_VEYOR__SPEED;
	public String RAIL_VEYOR__LOADING_SPEED;
	public String RAIL_VEYOR__UNLOADING_SPEED;
	public String RAIL_VEYOR__LOADING_RATE;
	public String RAIL_VEYOR__CARS_COUNT;
	public String RAIL_VEYOR__CAR_LENGTH;
	public String RAIL_VEYOR__CAR_CAPACITY;
	public String RAIL_VEYOR__CAR_VOLUME_CAPACITY;
	
	public String COLUMN_TOOLTIP_RAIL_VEYOR__SPEED;
	public String COLUMN_TOOLTIP_RAIL_VEYOR__LOADING_SPEED;
	public String COLUMN_TOOLTIP_RAIL_VEYOR__UNLOADING_SPEED;
	public String COLUMN_TOOLTIP_RAIL_VEYOR__LOADING_RATE;
	public String COLUMN_TOOLTIP_RAIL_VEYOR__CARS_COUNT;
	public String COLUMN_TOOLTIP_RAIL_VEYOR__CAR_LENGTH;
	public String COLUMN_TOOLTIP_RAIL_VEYOR__CAR_CAPACITY;
	
	/**
	 * Rail veyor route keys and loading record keys. Their tooltips come in the next block.
	 */
	public String ARC_TYPE__RAIL_VEYOR;
	public String TREE_ELEMENT_TYPE__RAIL_VEYOR_ROUTES;
	public String OBJECT_RAIL_VEYOR_ROUTE;
	public String RAIL_VEYOR_ROUTE__DESTINATION;
	public String RAIL_VEYOR_ROUTE__MIN_TRIGGER_MASS;
	public String RAIL_VEYOR_LOADING_RECORD__LOADING_PLACE;
	
	public String COLUMN_TOOLTIP_RAIL_VEYOR_ROUTE__DESTINATION;
	public String COLUMN_TOOLTIP_RAIL_VEYOR_ROUTE__MIN_TRIGGER_MASS;
	public String COLUMN_TOOLTIP_RAIL_VEYOR_LOADING_RECORD__LOADING_PLACE;
	public String STATS_UNBOOK_WAITING;
	public String STATS_EMPTYING_DEST_BUNKER_WAITING;
	public String EDIT_MINEARC_PROPERTIES;
	public String EDIT_MINEARC_DESCRIPTIONS;
	public String BUTTON_EDIT_PROPERTIES_MINEARC;
	public String TOOLTIP__EDIT_PROPERTIES_MINEARC;
	public String RAIL_VEYOR_ROUTES_IS_EMPTY;
	public String not_valid_base_node_type_rail_veyor;
	public String not_valid_base_node_type_rail;
	public String TAB_AVAILABLE_ROUTES;
	
	/**
	 * Tooltip keys for generic table buttons. These have no label partners with the same suffix.
	 */
	public String COLUMN_TOOLTIP_ADD;
	public String COLUMN_TOOLTIP_REMOVE;
	public String COLUMN_TOOLTIP_COPY;
	public String COLUMN_TOOLTIP_UP;
	public String COLUMN_TOOLTIP_DOWN;
	public String COLUMN_TOOLTIP_REFRESH;
	public String COLUMN_TOOLTIP_BUTTON_MINING_FRONT_PATTERN;
	public String COLUMN_TOOLTIP_IMPORT_FROM_LIBLARY;
	public String COLUMN_TOOLTIP_ADD_ALL;
	public String COLUMN_TOOLTIP_REMOVE_ALL;
	public String COLUMN_TOOLTIP_CENTERING;
	public String COLUMN_TOOLTIP_IMPORT_FROM_EXCEL;
	public String NOT_FOUND_PATH_FROM_BASE_TO_FIRST_LOADING_PLACE;
	public String NOT_FOUND_PATH_BETWEEN;
	public String UNLOADING_PLACE_SHOULD_HAVE_RV_INBOUND_NODE;
	public String TAB_STOPPAGES;
	public String TYPE_MAINTENANCE;
	public String TYPE_FAILURE;
	public String TYPE_OFFSCHEDULE;
	public String SCHEDULE;
	/**
	 * Lower-case element keys, matched by their exact spelling like the other lower-case keys.
	 */
	public String element_rail_network;
	public String element_road_network;
	public String EMPTY_LIST_RIMPFULL;
	public String EXPORT_RESULTS_TO_EXCEL;	
	public String EXPORT_FINISHED;
	public String OPEN_EXPORTED_FILE; 
	public String VOLUME_M3;
	public String SECTION__MATERIAL_MIX;
	public String MASS_T;
	/**
	 * Suffix keys appear in several places: SUFFIX_DAYS and SUFFIX_MIN here, SEC_SUFFIX to
	 * M_SUFFIX and HOURS_SUFFIX below, and KWH_SUFFIX onward near the end. They are unrelated
	 * rows.
	 */
	public String SUFFIX_DAYS;
	public String SUFFIX_MIN;
	public String STATS_REACHED_TITLE;
	public String STATS_DRILLED_TITLE;
	public String STATS_CHARGED_TITLE;
	public String STATS_BLASTED_TITLE;
	public String STATS_HAULAGE_STARTED_TITLE;
	public String STATS_MINED_TITLE;
	public String SHIFTS_PERIOD_NOT_SPECIFIED;
	public String CHANGE_MEMORY_TITLE;
	public String CHANGE_MEMORY_DESCRIPTION;
	public String MEMORY_SET_TO;
	
	public String VALUE_SHOULD_BE_BETWEEN_VALUES;	
	 
	/**
	 * TOOLTIP_ connector keys use a single underscore after TOOLTIP, unlike the TOOLTIP__ keys
	 * elsewhere. The sheet literal must use the same form.
	 */
	public String  TOOLTIP_IN_FLOW_CONNECTOR;
	public String  TOOLTIP_OUT_FLOW_CONNECTOR;
	public String  TOOLTIP_STORAGE_IN_FLOW_CONNECTOR;
	public String  TOOLTIP_MINE_NODE_IN_FLOW_CONNECTOR;
	public String  TOOLTIP_CRUSHER_IN_FLOW_CONNECTOR;
	public String  TOOLTIP_PROCESSING_PLANT_IN_FLOW_CONNECTOR;
	public String  TOOLTIP_STORAGE_OUT_FLOW_CONNECTOR;
	public String  TOOLTIP_MINE_NODE_OUT_FLOW_CONNECTOR;
	public String  TOOLTIP_CRUSHER_OUT_FLOW_CONNECTOR;
	public String  TOOLTIP_PROCESSING_PLANT_OUT_FLOW_CONNECTOR;
	public String  IN_AND_OUT_FLOW_NODE_SAME;
	public String  CONVEYER_NODES_USE_IN_AND_OUT_CONNECTIONS;
	
	/**
	 * Route report column keys with the unit in the name, such as ASCENT_M and
	 * AVG_MOVING_SPEED_KM_H.
	 */
	public String  TRANSPORTATION_TYPE;
	public String  ASCENT_M;
	public String  DESCENT_M; 
	public String  DISTANCE_M; 
	public String  RUNS_COUNT;
	public String  TRAVEL_TIME;
	public String  LEAD_TIME;
	public String  AVG_MOVING_SPEED_KM_H;
	public String  CONSIDER_MINED;
	public String  MINE_ARC__SPEED_LIMIT;
	public String  COLUMN_TOOLTIP_MINE_ARC__SPEED_LIMIT;
	public String  ROAD;
	public String  READ_DXF_ERROR_TITLE;
	public String  READ_DXF_ERROR_MESSAGE;
	public String  GROUP_BY_MINE_AREAS; 
	public String  DIRECT_LOADING; 
	/**
	 * Five short suffix keys. Cell text is stored without trimming, so any spacing the sheet holds
	 * around a suffix reaches the code that reads the field.
	 */
	public String  SEC_SUFFIX; 
	public String  MIN_SUFFIX; 
	public String  H_SUFFIX; 
	public String  D_SUFFIX; 
	public String  M_SUFFIX;
	/**
	 * MODIFICATION_ keys for study modifications. Each has its own row, and more MODIFICATION_
	 * keys are declared elsewhere.
	 */
	public String  MODIFICATION_DUPLICATE_CHARGERS;
	public String  MODIFICATION_DUPLICATE_DRILLING_MACHINES;
	public String  MODIFICATION_DUPLICATE_TRUCKS;
	public String  MODIFICATION_COPY_CHARGER;
	public String  MODIFICATION_COPY_TRUCK;
	public String  MODIFICATION_COPY_DRILLING_MACHINE;
	public String  MODIFICATION_DUPLICATE_CONVEYORS_SPEED;
	public String  MODIFICATION_DUPLICATE_TRAINS_SPEED;
	public String  MODIFICATION_EXCLUDE_EQUIPMENT_UNIT;
	public String MODIFICATION_MAKE_ALL_ROADS_BIDIRECTIONAL;
	public String MODIFICATION_MAKE_ARCS_PASSABLE_BY_ALL_EQUIPMENT_TYPES;
	public String MODIFICATION_REMOVE_EQUIPMENT_FAILURES;
	public String MODIFICATION_REMOVE_EQUIPMENT_MAINTENANCES;
	public String STUDY_INCREMENTAL_CHARGERS;
	public String STUDY_INCREMENTAL_DRILLING_MACHINES;
	public String STUDY_INCREMENTAL_TRUCKS;
	public String REPORT_FLEET_SIZING;
	public String REPORT_CONSTRAINTS_ANALYSIS;
	public String REPORT_PARAMETER_VARIATION;
	public String REPORT_INCREMENTAL_EQUIPMENT_UNIT;
	public String HOURS_SUFFIX; 
	/**
	 * TIME_USAGE_ keys. Numbered description keys such as _DESCRIPTION_1 to _DESCRIPTION_3 are
	 * separate fields, and a missing number stays null without affecting its neighbours.
	 */
	public String TIME_USAGE_DIAGRAM;
	public String TIME_USAGE_TITLE;
	public String TIME_USAGE_TITLE_2;
	public String TIME_USAGE_LEGEND_TOTAL;
	public String TIME_USAGE_LEGEND_SCHEDULED;
	public String TIME_USAGE_LEGEND_AVAILABLE;
	public String TIME_USAGE_LEGEND_UNAVAILABLE;
	public String TIME_USAGE_LEGEND_UTILIZED;
	public String TIME_USAGE_LEGEND_UNUTILIZED;
	public String TIME_USAGE_LEGEND_OVERTIME;
	public String TIME_USAGE_LEGEND_WORKING;
	public String TIME_USAGE_LEGEND_LOSTTIME;
	public String TIME_USAGE_LEGEND_UNSCHEDULED_SUFF;
	public String TIME_USAGE_OF_TOTAL;
	public String TIME_USAGE_OF_SCHEDULED;
	public String TIME_USAGE_OF_AVAILABLE;
	public String TIME_USAGE_OF_UTILIZED;
	public String TIME_USAGE_TOTAL_TIME_TITLE;
	public String TIME_USAGE_TOTAL_TIME_DESCRIPTION_1;
	public String TIME_USAGE_TOTAL_TIME_DESCRIPTION_2;
	public String TIME_USAGE_SCHEDULED_TIME_TITLE;
	public String TIME_USAGE_SCHEDULED_TIME_DESCRIPTION_1;
	public String TIME_USAGE_SCHEDULED_TIME_DESCRIPTION_2;
	public String TIME_USAGE_SCHEDULED_TIME_DESCRIPTION_3;
	public String TIME_USAGE_UNAVAILABLE_TIME_TITLE;
	public String TIME_USAGE_UNAVAILABLE_TIME_DESCRIPTION_1;
	public String TIME_USAGE_UNAVAILABLE_TIME_DESCRIPTION_2;
	public String TIME_USAGE_AVAILABLE_TIME_TITLE;
	public String TIME_USAGE_AVAILABLE_TIME_DESCRIPTION_1;
	public String TIME_USAGE_AVAILABLE_TIME_DESCRIPTION_2;
	public String TIME_USAGE_WORKING_TIME_TITLE;
	public String TIME_USAGE_WORKING_TIME_DESCRIPTION_1;
	public String TIME_USAGE_WORKING_TIME_DESCRIPTION_2;
	public String TIME_USAGE_LOST_TIME_TITLE;
	public String TIME_USAGE_LOST_TIME_DESCRIPTION_1;
	public String TIME_USAGE_LOST_TIME_DESCRIPTION_2;
	public String TIME_USAGE_UTILIZED_TITLE;
	public String TIME_USAGE_UTILIZED_DESCRIPTION_1;
	public String TIME_USAGE_OVERTIME_TITLE;
	public String TIME_USAGE_OVERTIME_DESCRIPTION_1;
	public String TIME_USAGE_OVERTIME_DESCRIPTION_2;
	/**
	 * Four ratios, each with a NUMERATOR and a DENOMINATOR key. No division is done here, only
	 * texts are stored.
	 */
	public String TIME_USAGE_AVAILABILITY;
	public String TIME_USAGE_AVAILABILITY_NUMERATOR;
	public String TIME_USAGE_AVAILABILITY_DENOMINATOR;
	public String TIME_USAGE_UTILIZATION;
	public String TIME_USAGE_UTILIZATION_NUMERATOR;
	public String TIME_USAGE_UTILIZATION_DENOMINATOR;
	public String TIME_USAGE_EFFECTIVE_UTILIZATION;
	public String TIME_USAGE_EFFECTIVE_UTILIZATION_NUMERATOR;
	public String TIME_USAGE_EFFECTIVE_UTILIZATION_DENOMINATOR;
	public String TIME_USAGE_LOST_TIME_FRACTION;
	public String TIME_USAGE_LOST_TIME_FRACTION_NUMERATOR;
	public String TIME_USAGE_LOST_TIME_FRACTION_DENOMINATOR;
	public String NO_MODIFICATIONS;
	public String MODIFICATION_DUPLICATE_RAIL_VEYORS_SPEED;
	public String LOADERS;
	public String PLAN_RECORD__MINING_FRONT;
	/**
	 * CLASS_NAME keys for five equipment kinds, then variation and template keys.
	 */
	public String DRILLING_MACHINE_CLASS_NAME;
	public String CHARGER_CLASS_NAME;
	public String TRUCK_CLASS_NAME;
	public String TRAIN_CLASS_NAME;
	public String RAILVEYOR_CLASS_NAME;
	public String MODIFICATION_EXCLUDE_EQUIPMENT_UNIT_WITH_TYPE;
	public String ADD_VARIATION_AXIS;
	public String EQIPMENT_UNITS_COUNT_VARIATION;
	public String SHOW_SCENARIO_IMPORT_TEMPLATE; 
	public String BUTTON_REMOVE_NODES;
	public String TOOLTIP__REMOVE_NODES;
	public String REMOVED_NODES;
	public String REMAINING_NODES;
	public String IMPORT_SCENARIO_TEMPLATE;
	public String FILE_WAS_SUCCESSFULLY_SAVED;
	public String DO_YOU_WANT_TO_OPEN_IT;
	public String CHOOSE_TEMPLATE_FILE;
	public String SAVE_SCENARIO_CREATED_FROM_TEMPLATE;
	public String ERRORS_DURING_LOADING_TEMPLATE;
	public String HOWEVER_SCENARIO_WAS_CREATED;
	public String SCENARIO_COULD_NOT_BE_CREATED;
	public String ERROR_DESCRIPTION;
	/**
	 * SHEET, ROW and COLUMN, followed by the template loading error messages. All are plain texts.
	 */
	public String SHEET;
	public String ROW;
	public String COLUMN;
	public String MISSING_COLUMN_WITH_NAME;
	public String MISSING_SHEET_WITH_NAME;
	public String UNKNOWN_EXCEL_FILE_READING_ISSUE;
	public String EMPTY_CELL_VALUE;
	public String INCORRECT_CELL_VALUE;
	public String SCENARIO_CREATION_ISSUE;
	public String LABEL_INBOUND_RULES;
	public String LABEL_ALLOWED_ORE_TYPES;
	public String LABEL_OUTBOUND_RULES;
	public String TAB_INITIAL_STOCK;
	public String BUTTON_SAVE_AND_OPEN_SCENARIO;
	public String BUTTON_SAVE_SCENARIO_AS;
	public String BUTTON_BROWSE;
	public String SPECIFY_CORRECT_PATH_TO_TEMPLATE;
	public String SPECIFY_CORRECT_PATH_TO_SAVE;
	public String LABEL_TEMPLATE_FILE;
	public String LABEL_IMPORT_TEMPLATE_ERRORS;
	public String LOADING_TEMPLATE_WAS_SUCCESSFUL;
	public String YOU_CAN_SAVE_AND_OPEN_SCENARIO;
	public String BROWSE_PATH_TO_SAVE_SCENARIO;
	public String BROWSE_PATH_TO_TEMPLATE_FILE;
	public String VARIATION_STUDY_PARAMETERS_SUBTITLE;
	public String EQUIPMENT_UNITS_TO_VARY;
	public String EQUIPMENT_VARIATION_RULE_DESCRIPTION;
	/**
	 * Six SET_..._COUNT_TO keys and six NUMBER_OF_ keys, one of each for chargers, drills,
	 * loaders, rail veyors, trains and trucks.
	 */
	public String SET_CHARGERS_COUNT_TO;
	public String SET_DRILLS_COUNT_TO;
	public String SET_LOADERS_COUNT_TO;
	public String SET_RAILVEYORS_COUNT_TO;
	public String SET_TRAINS_COUNT_TO;
	public String SET_TRUCKS_COUNT_TO;
	public String NUMBER_OF_CHARGERS;
	public String NUMBER_OF_DRILLS;
	public String NUMBER_OF_LOADERS;
	public String NUMBER_OF_RAILVEYORS;
	public String NUMBER_OF_TRAINS;
	public String NUMBER_OF_TRUCKS;
	public String EQUIPMENT_CLUSTER_ANALYSIS_REPORT;
	public String EQUIPMENT_CLUSTER_ANALYSIS_STUDY;
	public String TWO_PARAMETER_SENSITIVITY_REPORT;
	public String LABEL_OBJECT__VISIBLE;
	public String TEMPLATE_LOADING_DIALOG_ERROR_TYPE;
	public String TEMPLATE_LOADING_DIALOG_WARNING;
	public String TEMPLATE_LOADING_DIALOG_ERROR;
	public String MULTIPLY_DXF_IMPORT;
	
	/**
	 * Mine segment creation messages, then graph normalization dialog and result keys.
	 */
	public String NO_OPEN_SCENARIO;
	public String NO_SELECTED_MINE_ARCS_FOR_MINE_SEGMENTS_CREATION;
	public String NO_MINE_AREAS_CONFIRMATION;
	public String SELECT_MINE_AREA_FOR_MINE_SEGMENTS;
	public String MINE_SEGMENTS_SUCCESFULLY_CREATED;
	public String GRAPH_NORMALIZATION;
	public String GRAPH_NORMALIZATION_DIALOG_MESSAGE;
	public String TOLERANCE_METERS;
	public String GRAPH_NORMALIZATION_SCOPE;
	public String MINE_ARCS_SELECTION_SCOPE;
	public String MINE_ARCS_ALL_SCOPE;
	public String NO_MINE_ARCS_IN_THE_SCENARIO;
	public String CREATING_VIRTUAL_GRAPH_REPRESENTATION;
	public String DETERMINING_NODES_TO_MERGE_AND_INTERSECTIONS;
	public String CHANGING_THE_GRAPH;
	public String NORMALIZATION_UNABLE;
	public String UNABLE_TO_CONNECT_GRAPH;
	public String NORMALIZATION_SUCCESSFULL;
	public String CLUSTERED_NODES_REMOVED;
	public String NEAR_ZERO_LENGTH_ARCS_REMOVED;
	public String ARCS_SPLIT;
	public String ARCS_RECONNECTED;
	public String SPLITTING_ARCS_ADDED;
	public String SPLITTING_NODES_ADDED;
	public String NEW_ARC_CONNECTIONS_ADDED;
	public String MAP_2D;
	public String MAP_3D;
	public String STATS_STATE_STOPPPED_OVERTAKING;
	public String STATS_STATE_WAY_UNBLOCKED_WAITING;
	public String MINE_SEGMENTS_SHOULD_BE_EMPTY_FOR_BYPASS;
	public String MINE_ARC_MAX_GRADIENT_SHOULD_BE_LESS_THAN_45_DEGREES;
	public String DISABLE_PASSAGE;
	public String SCENARIO_STOP_SIMULATION_WHEN_NOTHING_TO_MINE;
	public String SCENARIO_STOP_SIMULATION_WHEN_NOTHING_TO_MINE_TOOLTIP;
	/**
	 * Layout layer and polyline keys. Some declarations use tabs between the type and the name,
	 * which does not change the field name.
	 */
	public String  OBJECT_LAYOUT_LAYER;		
	public String	OBJECT_LAYOUT_POLYLINE;
	public String  TREE_ELEMENT_TYPE__LAYOUT_LAYERS;
	public String	TREE_ELEMENT_TYPE__LAYOUT_POLYLINES;
	public String	LAYOUT_LAYER__VISIBLE;
	public String	LAYOUT_LAYER__EDITABLE;
	public String	LAYOUT_LAYER__POLYLINES_COUNT;
	public String	LAYOUT_POLYLINE__WIDTH;
	public String	LAYOUT_POLYLINE__SHOW_ARROW;
	public String	IMPORTING_TEMPLATE; 
	public String	FILE_NAME;
	public String	SPEED_PROFILE;
	public String	VALUE_SHOULD_BE_A_NEGATIVE_NUMBER;
	/**
	 * Acceleration keys: nine TYPE__ keys, three ACCELERATION_RULE__ variants and nine
	 * COLUMN_TOOLTIP_TYPE__ keys with the same suffixes.
	 */
	public String TAB_ACCELERATION;
	public String SIMULATE_ACCELARATION_BYPASSING_ENABLED;
	public String ACCELERATION_UNIT_MS;
	public String TYPE__SIMULATE_ACCELERATION;
	public String TYPE__ATTENTION_DISTANCE;
	public String TYPE__SAFE_DISTANCE_AT_ZERO_SPEED; 
	public String TYPE__MAX_ACCELERATION_LOADED;
	public String TYPE__MAX_ACCELERATION_EMPTY;
	public String TYPE__MAX_DECELERATION;
	public String TYPE__PREFERRED_DECELERATION;
	public String SPEED_TITLE_KMH;
 	public String TYPE__ACCELERATION_RULE;
	public String TYPE__MAX_ACCELERATION;
	public String ACCELERATION_RULE__DO_NOT_SIMULATE;
	public String ACCELERATION_RULE__CONSTANT;
	public String ACCELERATION_RULE__RIMPULL_BASED;
	public String COLUMN_TOOLTIP_TYPE__SIMULATE_ACCELERATION;
	public String COLUMN_TOOLTIP_TYPE__ATTENTION_DISTANCE;
	public String COLUMN_TOOLTIP_TYPE__SAFE_DISTANCE_AT_ZERO_SPEED; 
	public String COLUMN_TOOLTIP_TYPE__MAX_ACCELERATION_LOADED;
	public String COLUMN_TOOLTIP_TYPE__MAX_ACCELERATION_EMPTY;
	public String COLUMN_TOOLTIP_TYPE__MAX_DECELERATION;
	public String COLUMN_TOOLTIP_TYPE__PREFERRED_DECELERATION;
 	public String COLUMN_TOOLTIP_TYPE__ACCELERATION_RULE;
	public String COLUMN_TOOLTIP_TYPE__MAX_ACCELERATION;
	
	/**
	 * Station occupancy and queue statistics keys.
	 */
	public String OCCUPANCY;
	public String BEING_FUELED;
	public String WAIT_FOR_FUELING;
	public String BEING_CHARGED;
	public String WAIT_FOR_CHARGING;
	public String COOLDOWN;
	public String ON_COOLDOWN;
	public String CHARGED;
	public String PLACES_COUNT;
	public String AVERAGE_TIME_IN_QUEUE;
	public String MAX_TIME_IN_QUEUE;
	public String AVERAGE_FUELING_TIME;
	public String AVERAGE_CHARGING_TIME;
	
	public String LIMITED_AMOUNT_OF_HISTORIC_DATA_IS_SHOWN;
	public String MAX_SPEED_TITLE_KMH;
	public String FUEL;
	public String CHARGE;
	public String AVG_HAULAGE_CYCLE_TIME;
	public String AVG_MOVING_LOADED_TIME;
	public String AVG_MOVING_EMPTY_TIME;
	public String AVG_HAULAGE_CYCLE_TIME_TOOLTIP;
	public String AVG_MOVING_LOADED_TIME_TOOLTIP;
	public String AVG_MOVING_EMPTY_TIME_TOOLTIP; 
	public String SPEED_RULE_SHOULD_BE_RIMPULL;
	public String SPEED_OVER_TIME;
	public String SPEED_OVER_DISTANCE;
	public String PREVIOUS_RUN;
	public String NEXT_RUN;
	public String TURN_ON_DETAILED_STAT_INFO;
	public String SELECT_INDICATORS; 
	public String SELECT_INDICATORS_MESSAGE;
	/**
	 * Six unit suffix keys, then SECONDARY_AXIS and thirteen SINGLE_ROUTE__ keys.
	 */
	public String KWH_SUFFIX;
	public String L_SUFFIX; 
	public String PERCENT_SUFFIX; 
	public String KH_SUFFIX;
	public String L_PER_HOUR_SUFFIX; 
	public String KW_SUFFIX;
	public String SECONDARY_AXIS; 
	public String SINGLE_ROUTE__ELEVATION; 
	public String SINGLE_ROUTE__FUEL_CONSUMPTION; 
	public String SINGLE_ROUTE__FUEL_POWER_CONSUMPTION; 
	public String SINGLE_ROUTE__POWER_CONSUMPTION; 
	public String SINGLE_ROUTE__GRADE; 
	public String SINGLE_ROUTE__RIMPULL_POWER; 
	public String SINGLE_ROUTE__FUEL_POWER_CONSUMPTION_RATE; 
	public String SINGLE_ROUTE__FUEL_CONSUMPTION_RATE; 
	public String SINGLE_ROUTE__POWER_CONSUMPTION_RATE; 
	public String SINGLE_ROUTE__SPEED; 
	public String SINGLE_ROUTE__OVER_TIME; 
	public String SINGLE_ROUTE__OVER_DISTANCE; 
	public String SINGLE_ROUTE__NO_SECONDARY_AXIS; 
	/**
	 * Emission factor keys, each with its COLUMN_TOOLTIP_SCENARIO__ partner, then four emission
	 * and energy totals.
	 */
	public String	SCENARIO__FUEL_EMISSION_FACTOR;
	public String	COLUMN_TOOLTIP_SCENARIO__FUEL_EMISSION_FACTOR;
	public String	SCENARIO__ELECTRICITY_EMISSION_FACTOR;
	public String	COLUMN_TOOLTIP_SCENARIO__ELECTRICITY_EMISSION_FACTOR;
	public String	STATS_TOTAL_EMISSION;
	public String	STATS_EMISSION_PER_TON;
	public String	STATS_TOTAL_FUEL_BURNDED;
	public String	STATS_TOTAL_POWER_CONSUMED;
    /**
     * Three SCENARIO__LAST_SAVED_ keys whose tooltips follow in the next block.
     */
    public String SCENARIO__LAST_SAVED_SLOTS_COUNT;
    public String SCENARIO__LAST_SAVED_POSITION_SLOTS_COUNT; 
    public String SCENARIO__LAST_SAVED_VELOCITY_STATS_COUNT;
    
	public String COLUMN_TOOLTIP_SCENARIO__LAST_SAVED_SLOTS_COUNT;
	public String COLUMN_TOOLTIP_SCENARIO__LAST_SAVED_POSITION_SLOTS_COUNT; 
	public String COLUMN_TOOLTIP_SCENARIO__LAST_SAVED_VELOCITY_STATS_COUNT;	

	// Keys that the parts read and that had no field here.
	public String APPLICATION_NAME;
	/**
	 * Seven EDITOR_TOOLBAR__ keys, filled like every other field when the sheet has a row for
	 * them.
	 */
	public String EDITOR_TOOLBAR__MOVE_DOWN;
	public String EDITOR_TOOLBAR__MOVE_LEFT;
	public String EDITOR_TOOLBAR__MOVE_RIGHT;
	public String EDITOR_TOOLBAR__MOVE_UP;
	public String EDITOR_TOOLBAR__RE_CENTER;
	public String EDITOR_TOOLBAR__ZOOM_IN;
	public String EDITOR_TOOLBAR__ZOOM_OUT;
}
