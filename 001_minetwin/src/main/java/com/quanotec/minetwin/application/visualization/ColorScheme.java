/*
 * Holds the shared palette of java.awt.Color constants for the mine visualisation. It covers
 * equipment activity states, skip hoists, conveyors, crushers and plants, stope and ore shading, a
 * road congestion heatmap, machine icon colours, dump-area status and inventory milestones. Many
 * states share one RGB value; for example (2, 128, 144) serves loading, working and skip-hoist
 * loading. Java rejects a simple-name forward reference in a static initialiser, so each derived
 * constant (ORE, BLOCKED_HISTOGRAM_COLOR, REFUELING_QUEUE, CONTRAST_COLORS) is declared after its
 * source.
 */
package com.quanotec.minetwin.application.visualization;

import com.quanotec.utils.Colors;

import java.awt.Color;
import java.util.List;

public class ColorScheme {

    /**
     * These are the loading and unloading base colours; the two spotting variants below brighten
     * these same RGB values.
     */
    public static final Color LOADING = new Color(2, 128, 144);
    public static final Color UNLOADING = new Color(67, 170, 139);
    /**
     * Color.brighter first lifts any channel between 1 and 2 up to 3, then divides each channel by
     * 0.7 and caps it at 255. So (2, 128, 144) becomes (4, 182, 205).
     */
    public static final Color SPOTTING_AT_LOADING = new Color(2, 128, 144).brighter();
    public static final Color SPOTTING_AT_UNLOADING = new Color(67, 170, 139).brighter();

    /**
     * Travel and queueing states. WAITING_FOR_SPOTTING comes out identical to SPOTTING_AT_LOADING,
     * since both brighten (2, 128, 144).
     */
    public static final Color MOVING_TO_LOADING = new Color(143, 170, 220);
    public static final Color MOVING_TO_UNLOADING = new Color(68, 114, 196);
    public static final Color WAITING_FOR_LOADING = new Color(244, 96, 54);
    public static final Color WAITING_FOR_UNLOADING = new Color(204, 139, 121);
    public static final Color WAITING_FOR_SPOTTING = new Color(2, 128, 144).brighter();
    public static final Color FIRST_BUCKET_LOADING = new Color(2, 128, 144);

    /**
     * Generic equipment-state colours. IDLING and MOVING_TO_IDLING are identical, as are WORKING
     * and LOADING.
     */
    public static final Color IDLING = new Color(250, 220, 172);
    public static final Color MOVING_TO_IDLING = new Color(250, 220, 172);
    public static final Color MOVING_TO_OFF_SCHEDULE = new Color(221, 217, 217);
    public static final Color OFF_SCHEDULE = new Color(206, 214, 224);
    public static final Color MOVING_TO_WORKING = new Color(143, 170, 220);
    public static final Color WORKING = new Color(2, 128, 144);
    public static final Color TRAIN_RUN = new Color(126, 138, 151);
    public static final Color WAITING_FOR_PASSBY = new Color(56, 57, 60);

    public static final Color STOPPPED_OVERTAKING = new Color(153, 102, 102);
    public static final Color WAY_UNBLOCKED_WAITING = new Color(204, 51, 102);
    public static final Color WAITING_FOR_DEPENDENCY = new Color(156, 157, 160);
    public static final Color UNAVAILABILITY = new Color(188, 101, 141);

    /**
     * FAILURE and ADVANCEMENT_DELAY take their values from the Colors utility rather than fixed
     * RGB values. The states before commissioning and after decommissioning share (204, 204, 204).
     */
    public static final Color FAILURE = Colors.red;
    public static final Color MOVING_TO_MAINTENANCE = new Color(250, 215, 156);
    public static final Color MAINTENANCE = new Color(246, 189, 96);
    public static final Color BEFORE_COMMISSIONING = new Color(204, 204, 204);
    public static final Color AFTER_DECOMMISSIONING = new Color(204, 204, 204);
    public static final Color UNBOOK_WAITING = new Color(255, 102, 0);
    public static final Color ADVANCEMENT_DELAY = Colors.lightGrey;

    /**
     * Color.darker multiplies each channel by 0.7 and truncates, so (204, 204, 204) becomes (142,
     * 142, 142).
     */
    public static final Color MOVE_TO_UNSCHEDULED = new Color(204, 204, 204).darker();
    public static final Color WORKING_SUSPENSION = new Color(250, 220, 172);
    public static final Color RELOCATION_SETUP = new Color(204, 153, 102);

    public static final Color BACKFILL = new Color(204, 153, 204);
    public static final Color WAIT_FOR_BACKFILL = new Color(204, 204, 255);

    /**
     * The shift and blast-period backgrounds pass their RGB through Colors.addTransparency with
     * 0.5 rather than setting alpha in the constructor.
     */
    public static final Color SHIFT_1 = Colors.addTransparency(new Color(237, 238, 243), 0.5);
    public static final Color SHIFT_2 = Colors.addTransparency(new Color(241, 239, 239), 0.5);
    public static final Color BLAST_PERIOD = Colors.addTransparency(new Color(250, 202, 202), 0.5);

    /**
     * Every skip-hoist motion state shares the haulage orange (255, 169, 49), so hoisting,
     * lowering and working look the same.
     */
    public static final Color SKIP_HOIST__WORKING = new Color(255, 169, 49);

    public static final Color SKIP_HOIST__HOISTING_AND_LOWERING = new Color(255, 169, 49);
    public static final Color SKIP_HOIST__HOISTING = new Color(255, 169, 49);
    public static final Color SKIP_HOIST__LOWERING = new Color(255, 169, 49);

    /**
     * The skip-hoist blocking states reuse the WAITING_FOR_LOADING and WAITING_FOR_UNLOADING
     * colours.
     */
    public static final Color SKIP_HOIST__UNABLE_TO_LOAD = new Color(244, 96, 54);
    public static final Color SKIP_HOIST__UNABLE_TO_DUMP = new Color(204, 139, 121);

    /**
     * Skip-hoist loading and dumping match LOADING and UNLOADING.
     */
    public static final Color SKIP_HOIST__LOADING = new Color(2, 128, 144);
    public static final Color SKIP_HOIST__DUMPING = new Color(67, 170, 139);
    public static final Color SKIP_HOIST__LOADING_AND_DUMPING = new Color(2, 128, 144);

    /**
     * Colours per mining activity. LOADER_LOADING equals LOADING, and HAULAGE equals the
     * skip-hoist orange.
     */
    public static final Color SHUTTLING = new Color(61, 182, 163);
    public static final Color DRILLING = new Color(21, 132, 103);
    public static final Color CHARGING = new Color(163, 126, 186);
    public static final Color BLASTING = new Color(232, 65, 94);
    public static final Color HAULAGE = new Color(255, 169, 49);
    public static final Color LOADER_LOADING = new Color(2, 128, 144);

    /**
     * Dozing and leveling share one blue, which DUMP_AREA_LEVELING_FINISHED also uses.
     */
    public static final Color DOZING = new Color(97, 165, 194);
    public static final Color LEVELING = new Color(97, 165, 194);

    /**
     * The ground-support activities. SCALING and SHOTCRETING have the same RGB as scaling_fill and
     * shotcreting_fill further down.
     */
    public static final Color ROOF_BOLTING = new Color(42, 111, 151);
    public static final Color SCALING = new Color(84, 133, 151);
    public static final Color SHOTCRETING = new Color(64, 113, 101);

    /**
     * Continuous mining and its waiting state share one orange. The blocked state uses the brown
     * that relocation setup and the blocked conveyor, crusher and plant states also use.
     */
    public static final Color CONTINUOUS_MINING = new Color(255, 169, 49);
    public static final Color CONTINUOUS_MINING_BLOCKED = new Color(204, 153, 102);
    public static final Color AUX_WORKS_COLOR = new Color(247,172,207);
    public static final Color CONTINUOUS_MINING_WAITING = new Color(255, 169, 49);

    public static final Color LOAD_OUT = new Color(254, 127, 45);

    /**
     * Stope fill shading. EMPTY_IMPASSABLE_STOPE brightens Colors.BLACK once.
     */
    public static final Color EMPTY_STOPE = Colors.lightGrey;
    public static final Color EMPTY_IMPASSABLE_STOPE = Colors.BLACK.brighter();
    public static final Color STOPE_WITH_ORE = new Color(126, 138, 151);
    public static final Color ORE_1 = new Color(234, 140, 185);
    public static final Color ORE_2 = new Color(199, 81, 70);
    public static final Color ORE_3 = new Color(173, 46, 36);
    public static final Color ORE_4 = new Color(129, 23, 27);
    public static final Color ORE_5 = new Color(84, 8, 4);

    /**
     * The ore colours run from the light pink ORE_1 at index 0 to the near-black red ORE_5 at
     * index 4. Any index outside 0 to 4 throws ArrayIndexOutOfBoundsException.
     */
    public static final Color[] ORE = {ORE_1, ORE_2, ORE_3, ORE_4, ORE_5};

    /**
     * The road heatmap scale runs from no data through no congestion and average congestion to
     * high congestion.
     */
    public static final Color ROAD_HEATMAP_NO_DATA = Colors.gray;
    public static final Color ROAD_HEATMAP_NO_CONGESTION = new Color(0, 129, 72);
    public static final Color ROAD_HEATMAP_AVERAGE_CONGESTION = new Color(250, 143, 0);
    public static final Color ROAD_HEATMAP_HIGH_CONGESTION = new Color(233, 69, 96);

    /**
     * Blocked histogram bars reuse the high-congestion red.
     */
    public static final Color BLOCKED_HISTOGRAM_COLOR = ROAD_HEATMAP_HIGH_CONGESTION;
    public static final Color HISTOGRAM_COLOR = new Color(157, 195, 230);

    /**
     * The mobile feeder, conveyor, crusher and processing-plant states reuse the general palette:
     * waiting as IDLING, working as WORKING, and blocked as RELOCATION_SETUP.
     */
    public static final Color MOBILE_FEEDER__WAITING =  new Color(250, 220, 172);
    public static final Color MOBILE_FEEDER__WORKING = new Color(2, 128, 144);
    public static final Color MOBILE_FEEDER__TRANSFERING = new Color(143, 170, 220);

    public static final Color CONVEYOR__WAITING =  new Color(250, 220, 172);
    public static final Color CONVEYOR__WORKING = new Color(2, 128, 144);
    public static final Color CONVEYOR__INSTALLATION = new Color(204, 153, 102);
    /**
     * Conveyor breakdown reuses the red-orange of WAITING_FOR_LOADING.
     */
    public static final Color CONVEYOR__BREAKDOWN = new Color(244, 96, 54);
    public static final Color CONVEYOR__BLOCKED =  new Color(204, 153, 102);

   public static final Color CRUSHER__WAITING = new Color(250, 220, 172);
   public static final Color CRUSHER__WORKING = new Color(2, 128, 144) ;
   public static final Color CRUSHER__BLOCKED = new Color(204, 153, 102);


   public static final Color PROCESSING_PLANT__WAITING = new Color(250, 220, 172);
   public static final Color PROCESSING_PLANT__WORKING = new Color(2, 128, 144) ;
   public static final Color PROCESSING_PLANT__BLOCKED = new Color(204, 153, 102);


    /**
     * Icon drawing colours for ore passes. An explicit alpha of 255 is fully opaque, the same as
     * the three-argument constructor.
     */
    public static final Color bord_ore_pass = new Color(47, 85, 151, 255);
    public static final Color empthy_ore_pass = new Color(218, 227, 243, 255);
    public static final Color full_ore_pass = new Color(173, 46, 36, 255);


    /**
     * Rail car icon colours: the border, the empty and full body, and the coupling connector.
     */
    public static final Color bord_rail_car = new Color(84, 8, 4, 255);
    public static final Color empthy_rail_car = new Color(230, 230, 230, 255);
    public static final Color full_rail_car = new Color(173, 46, 36, 255);
    public static final Color connector_rail_car = new Color(64, 64, 64, 255);

    /**
     * Charger icon colours; part_full_charger is pure opaque red.
     */
    public static final Color bord1_charger = new Color(68, 84, 106, 255);
    public static final Color bord2_charger = new Color(84, 8, 4, 255);
    public static final Color all_full_charger = new Color(248, 203, 173, 255);
    public static final Color part_full_charger = new Color(255, 0, 0, 255);


    /**
     * Loader and truck icons share the same border, body, full-load and empty-load colours.
     */
    public static final Color bord_loader = new Color(68, 84, 106, 255);
    public static final Color base_loader = new Color(255, 192, 0, 255);
    public static final Color connector_loader = new Color(64, 64, 64, 255);
    public static final Color full_loader = new Color(173, 46, 36, 255);
    public static final Color empty_loader = new Color(231, 230, 230, 255);

    /**
     * The roof bolter and drilling machine icons share their base and border colours.
     */
    public static final Color base_roof_bolter = new Color(248, 203, 173, 255);
    public static final Color bord_roof_bolter = new Color(68, 84, 106, 255);
    public static final Color circle_roof_bolter = new Color(64, 64, 64, 255);


    public static final Color base_drilling_mashine = new Color(248, 203, 173, 255);
    public static final Color bord_drilling_mashine = new Color(68, 84, 106, 255);

    public static final Color bord_truck = new Color(68, 84, 106, 255);
    public static final Color base_truck = new Color(255, 192, 0, 255);
    public static final Color full_truck = new Color(173, 46, 36, 255);
    public static final Color empty_truck = new Color(231, 230, 230, 255);


    /**
     * Stope logic overlay colours per activity. roof_bolting_fill (27, 108, 168) has different RGB
     * values from ROOF_BOLTING (42, 111, 151).
     */
    public static final  Color bord_stope_logic = new Color(68, 84, 106, 255);
    public static final  Color roof_bolting_rec = new Color(186, 186, 186, 255);
    public static final  Color roof_bolting_fill = new Color(27, 108, 168, 255);
    public static final  Color scaling_fill = new Color(84, 133, 151, 255);
    public static final  Color shotcreting_fill = new Color(64, 113, 101, 255);
    public static final  Color roof_bolting_empty = new Color(231, 230, 230, 255);
    public static final  Color haulage_fill = new Color(255, 169, 49, 255);

    /**
     * drilling_logic_color has the same RGB as DRILLING, and charging_logic_color the same as
     * CHARGING.
     */
    public static final Color drilling_logic_color = new Color(21, 132, 103, 255);
    public static final  Color drilling_fill = new Color(173, 185, 202, 255);

    public static final  Color charging_logic_color = new Color(163, 126, 186, 255);
    public static final Color  charging_fill = new Color(192, 0, 0, 255);


    /**
     * blast_fill shares the dark red (192, 0, 0) of charging_fill.
     */
    public static final Color blast_logic_color = new Color(233, 69, 96, 255);
    public static final Color blast_fill = new Color(192, 0, 0, 255);


    
    /**
     * Eight contrast colours, collected in this order into CONTRAST_COLORS at the end of the
     * class.
     */
    public static final Color CONTRAST_1 = new Color(6, 123, 194);
    public static final Color CONTRAST_2 = new Color(94, 84, 142);
    public static final Color CONTRAST_3 = new Color(226, 113, 29);
    public static final Color CONTRAST_4 = new Color(178, 34, 34);
    public static final Color CONTRAST_5 = new Color(40,102, 110);
    public static final Color CONTRAST_6 = new Color(124,106, 10);
    public static final Color CONTRAST_7 = new Color(10,36,114);
    public static final Color CONTRAST_8 = new Color(195,125,146);

    /**
     * Energy-related states. MOUNT_BATTERY, DISMOUNT_BATTERY, REFUELING and RECHARGING all use
     * (255, 204, 51).
     */
    public static final Color MOUNT_BATTERY = new Color(255,204,51);
    public static final Color DISMOUNT_BATTERY = new Color(255,204,51);
    public static final Color MOVING_TO_REFUELING = new Color(102,102,255);
    public static final Color REFUELING = new Color(255,204,51);
    public static final Color REFUELING_PREPARATION = new Color(255,153,51);
    /**
     * Two darker steps take (255, 204, 51) to (178, 142, 35) and then to (124, 99, 24).
     */
    public static final Color REFUELING_QUEUE = REFUELING.darker().darker();
    public static final Color COOLDOWN = Colors.dodgerBlue;

    public static final Color MOVING_TO_RECHARGING = new Color(102,102,255);
    public static final Color RECHARGING = new Color(255,204,51);
    public static final Color RECHARGING_PREPARATION = new Color(255,153,51);
    /**
     * This is built from REFUELING, which has the same RGB as RECHARGING, so both queue colours
     * are (124, 99, 24).
     */
    public static final Color RECHARGING_QUEUE = REFUELING.darker().darker();

    /**
     * Alpha 150 of 255 makes this red overlay translucent. The last two statuses use the plain AWT
     * yellow and green constants.
     */
    public static final Color DUMP_AREA_NOT_AVAILABLE = new Color(255, 0, 0, 150);
    public static final Color DUMP_AREA_NOT_ACTIVE = new Color(175,171,171);
    public static final Color DUMP_AREA_LEVELING_REQUIRED = new Color(204, 102, 102);
    public static final Color DUMP_AREA_LEVELING_FINISHED = new Color(97, 165, 194);
    public static final Color DUMP_AREA_LEVELING = Color.yellow;
    public static final Color DUMP_AREA_ACTIVE = Color.GREEN;


    // Inventory
    public static final Color REACHED_COLOR = Colors.green;
    /**
     * HAULAGE_COMPLETED and COOLDOWN are both Colors.dodgerBlue.
     */
    public static final Color DRILLED_COLOR = Colors.darkGreen;
    public static final Color CHARGED_COLOR = Colors.magenta;
    public static final Color BLASTED_COLOR = Colors.red;
    public static final Color HAULAGE_STARTED_COLOR = Colors.tomato;
    public static final Color MINED_COLOR = Colors.blue;
    public static final Color STARTED_WAITING_FOR_ROOF_BOLTING_COLOR = Colors.YELLOW_GREEN;
    public static final Color STARTED_WAITING_FOR_DRILLING_TITLE_COLOR = Colors.TEAL;
    public static final Color HAULAGE_COMPLETED = Colors.dodgerBlue;


    /**
     * PLAN_COLOR brightens Colors.navy once.
     */
    public static final Color PLAN_COLOR = Colors.navy.brighter();

    /**
     * List.of keeps the order CONTRAST_1 to CONTRAST_8 and returns an unmodifiable list, so add or
     * set calls on it throw UnsupportedOperationException.
     */
    public static List<Color> CONTRAST_COLORS = List.of(CONTRAST_1, CONTRAST_2, CONTRAST_3, CONTRAST_4, CONTRAST_5, CONTRAST_6, CONTRAST_7, CONTRAST_8);

}
