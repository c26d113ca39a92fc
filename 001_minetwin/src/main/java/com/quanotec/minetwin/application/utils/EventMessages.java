/*
 * Holds the string constants that serve as message keys. The value of each constant is the same as
 * its field name, except KEY_PATH_VALUE. Code that compares these strings compares the values, so
 * renaming a field keeps the key the same, but editing a value changes it.
 */
package com.quanotec.minetwin.application.utils;

/**
 * No constructor is declared, so Java supplies a public no-argument one, but every member is
 * static and there is no instance state.
 */
public class EventMessages {
    public static final String UPDATE_STATS_WINDOW = "UPDATE_STATS_WINDOW";
    public static final String SYNC_PLOTS = "SYNC_PLOTS";
	public static final String SHOW_MODEL = "SHOW_MODEL";
	public static final String SHOW_SCHEDULE = "SHOW_SCHEDULE";
	public static final String HIGHLIGHT_STOPE_SLOT = "HIGHLIGHT_STOPE_SLOT";
	public static final String HIDE_CALLOUT = "HIDE_CALLOUT";
	public static final String SHOW_CALLOUT = "SHOW_CALLOUT";
	public static final String SHOW_OBJECT_IN_TABLE = "SHOW_OBJECT_IN_TABLE";
	public static final String SHOW_ON_MAP = "SHOW_ON_MAP";
	public static final String PERSPECTIVE_CHANGED = "PERSPECTIVE_CHANGED";
    public static final String SHOW_MINING_FRONT = "SHOW_MINING_FRONT";
    public static final String CONSTRAINTS_ANALYSIS_FINISHED = "CONSTRAINTS_ANALYSIS_FINISHED";
    public static final String SCENARIO_COMPARISON_FINISHED = "SCENARIO_COMPARISON_FINISHED";
    public static final String SENSITIVITY_ANALYSIS_FINISHED = "SENSITIVITY_ANALYSIS_FINISHED";
    public static final String BATCH_SENSITIVITY_ANALYSIS_FINISHED = "BATCH_SENSITIVITY_ANALYSIS_FINISHED";
    public static final String CREATE_MINE_POSITION = "CREATE_MINE_POSITION";
    /**
     * DISTANCE_METER and ACTIVATE_DISTANCE_METER hold different values, so a match on one key
     * never matches the other.
     */
    public static final String DISTANCE_METER = "DISTANCE_METER";
    public static final String ACTIVATE_DISTANCE_METER = "ACTIVATE_DISTANCE_METER";
    public static final String ADJUST_WINDOW = "ADJUST_WINDOW";
    public static final String NEW_SCENARIO_LOADED = "NEW_SCENARIO_LOADED";
    public static final String SHOW_TREE_EDITOR_PART = "SHOW_TREE_EDITOR_PART";
    public static final String CHANGE_VISIBILITY_GROUP = "CHANGE_VISIBILITY_GROUP";
    public static final String CHANGE_SELECTED_OBJECT = "CHANGE_SELECTED_OBJECT";
    public static final String CURRENT_LAYOUT_LAYER_CHANGED = "CURRENT_LAYOUT_LAYER_CHANGED";
    public static final String ADJUST_SIMULATION_PLOTS = "ADJUST_SIMULATION_PLOTS";
    public static final String SET_VERTICAL_GUIDELINE = "SET_VERTICAL_GUIDELINE";;
    public static final String HIDE_VERTICAL_GUIDELINE = "HIDE_VERTICAL_GUIDELINE";
    public static final String SENSITIVITY_ANALYSIS_DESCRIPTORS_CHANGED = "SENSITIVITY_ANALYSIS_DESCRIPTORS_CHANGED";
    public static final String SENSITIVITY_EXPERIMENT_FINISHED = "SENSITIVITY_EXPERIMENT_FINISHED";
    /**
     * The only constant whose value differs from its name: the value is the shorter "PATH", so any
     * lookup must use "PATH" and not "KEY_PATH_VALUE".
     */
    public static final String KEY_PATH_VALUE = "PATH";
    /**
     * SEND_FROM_2D and SEND_FROM_3D are a pair of distinct keys that differ only in the 2D or 3D
     * suffix.
     */
    public static final String SEND_FROM_2D = "SEND_FROM_2D";
    public static final String SEND_FROM_3D = "SEND_FROM_3D";
    public static final String VALIDATION_FINISHED = "VALIDATION_FINISHED";
    public static final String STATUS_BAR_TEXT_CHANGED = "STATUS_BAR_TEXT_CHANGED";
    public static final String SEARCH_EVENT = "SEARCH_EVENT";

}
