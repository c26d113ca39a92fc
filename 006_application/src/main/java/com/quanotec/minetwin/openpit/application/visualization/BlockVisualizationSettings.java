/*
 * Holds fixed lookup tables that turn block and mining-front scheduling data into display colors
 * and localized labels for a visualization. Each state is a Pair of a control state and a front or
 * delay state. These pairs, the runtime class of a Slot, or a feature's featureClass() are looked
 * up in static HashMaps through the static getters. Unknown keys fall back to black or to the
 * NOT_SET message rather than failing. The two text maps are filled on first use. The color maps
 * and the active-state list are filled when the class loads.
 */
package com.quanotec.minetwin.openpit.application.visualization;

import com.quanotec.core.scheduling.Slot;
import com.quanotec.minetwin.core.miningfront.ActiveMiningFrontFeature;
import com.quanotec.minetwin.core.miningfront.ControlFeature;
import com.quanotec.minetwin.core.miningfront.DrillChargeBlastHaulControlFeature;
import com.quanotec.minetwin.core.miningfront.MiningFrontFeature;
import com.quanotec.minetwin.core.miningfront.advancement.delay.AdvancementDelayFeature;
import com.quanotec.minetwin.core.slots.scheduling.miningfront.UnavailableMiningFrontSlot;
import com.quanotec.minetwin.core.slots.stats.MiningFrontAdvancementDelayStatsSlot;
import com.quanotec.minetwin.localization.MineTwinMessages;
import com.quanotec.minetwin.openpit.localization.OpenPitMessages;
import com.quanotec.minetwin.openpit.simulation.blasting.BlastBlockSlot;
import com.quanotec.minetwin.openpit.simulation.block.BlastBlockFeature;
import com.quanotec.minetwin.openpit.simulation.block.DependencyBlockFeature;
import com.quanotec.minetwin.openpit.simulation.block.DozingControlBlockFeature;
import com.quanotec.minetwin.openpit.simulation.block.EmptyBlockFeature;
import com.quanotec.minetwin.openpit.simulation.block.RockBlockFeature;
import com.quanotec.minetwin.openpit.simulation.charging.ChargingBlockFeature;
import com.quanotec.minetwin.openpit.simulation.dozing.DozingBlockFeature;
import com.quanotec.minetwin.openpit.simulation.drilling.DrillingBlockFeature;
import com.quanotec.minetwin.openpit.simulation.drilling.DrillingFrontBlockFeature;
import com.quanotec.minetwin.openpit.simulation.drilling.DrillingTopSurfaceBlockFeature;
import com.quanotec.minetwin.openpit.simulation.haulage.HaulageBlockFeature;
import com.quanotec.minetwin.openpit.simulation.slots.scheduling.block.ChargingBlockSlot;
import com.quanotec.minetwin.openpit.simulation.slots.scheduling.block.DozingBlockSlot;
import com.quanotec.minetwin.openpit.simulation.slots.scheduling.block.DrillingBlockSlot;
import com.quanotec.minetwin.openpit.simulation.slots.scheduling.block.HaulageBlockSlot;
import com.quanotec.utils.Colors;
import com.quanotec.utils.Pair;

import java.awt.Color;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * All members are static, so every caller shares the same tables and one edit changes what every
 * view shows.
 */
public class BlockVisualizationSettings {
    /**
     * Lists the eleven state pairs treated as active. Each of the five phases (drilling, charging,
     * blasting, haulage, dozing) appears once paired with ACTIVE and once with STARTED, plus DELAY
     * paired with the delay feature's STARTED. UNAVAILABLE and CLEARED have colors and texts below
     * but are left out here.
     */
    private static List<Pair<Object, Object>> activeStates = new ArrayList<Pair<Object, Object>> () {
        {
            add(new Pair<>(
                    DrillChargeBlastHaulControlFeature.State.DRILLING,
                    ActiveMiningFrontFeature.State.ACTIVE
            ));
            add(new Pair<>(
                    DrillChargeBlastHaulControlFeature.State.CHARGING,
                    ActiveMiningFrontFeature.State.ACTIVE
            ));
            add(new Pair<>(
                    DrillChargeBlastHaulControlFeature.State.BLASTING,
                    ActiveMiningFrontFeature.State.ACTIVE
            ));
            add(new Pair<>(
                    DrillChargeBlastHaulControlFeature.State.HAULAGE,
                    ActiveMiningFrontFeature.State.ACTIVE
            ));
            // Dozing takes its control state from DozingControlBlockFeature, not from the
            // drill-charge-blast-haul feature, so a pair built with the latter type for dozing
            // would match nothing.
            add(new Pair<>(
                    DozingControlBlockFeature.State.DOZING,
                    ActiveMiningFrontFeature.State.ACTIVE));
            add(new Pair<>(
                    DrillChargeBlastHaulControlFeature.State.DRILLING,
                    ActiveMiningFrontFeature.State.STARTED
            ));
            add(new Pair<>(
                    DrillChargeBlastHaulControlFeature.State.CHARGING,
                    ActiveMiningFrontFeature.State.STARTED
            ));
            add(new Pair<>(
                    DrillChargeBlastHaulControlFeature.State.BLASTING,
                    ActiveMiningFrontFeature.State.STARTED
            ));
            add(new Pair<>(
                    DrillChargeBlastHaulControlFeature.State.HAULAGE,
                    ActiveMiningFrontFeature.State.STARTED
            ));
            add(new Pair<>(
                    DozingControlBlockFeature.State.DOZING,
                    ActiveMiningFrontFeature.State.STARTED));
            // The only entry whose second element comes from AdvancementDelayFeature rather than
            // ActiveMiningFrontFeature.
            add(new Pair<>(
                    DrillChargeBlastHaulControlFeature.State.DELAY,
                    AdvancementDelayFeature.State.STARTED
            ));

        }};

    /**
     * Keys are Pair instances, so getStateColor finds an entry only when the argument is equal to
     * a stored pair under Pair's equals and hashCode. A bare enum value or a pair in reversed
     * order gets the black fallback.
     */
    private static Map<Object, Color> statesToColors = new HashMap<Object, Color>() {
        {
            // UNAVAILABLE and CLEARED (see the last entry) both map to white, so the two cannot be
            // told apart by color alone.
            put(new Pair(
                    ControlFeature.State.UNAVAILABLE,
                    ActiveMiningFrontFeature.State.ACTIVE),
                    Colors.white);
            put(new Pair(
                    DrillChargeBlastHaulControlFeature.State.DELAY,
                    AdvancementDelayFeature.State.STARTED),
                    Colors.lightGrey);
            // ACTIVE pairs use the phase color lightened by 0.33 and STARTED pairs use the full
            // color. For example, drilling is light green while waiting and green once started.
            // getStateText gives ACTIVE pairs the matching wait-for labels.
            put(new Pair(
                    DrillChargeBlastHaulControlFeature.State.DRILLING,
                    ActiveMiningFrontFeature.State.ACTIVE),

                    Colors.makeLighter(Colors.green,0.33));
            put(new Pair(
                    DrillChargeBlastHaulControlFeature.State.CHARGING,
                    ActiveMiningFrontFeature.State.ACTIVE),

                    Colors.makeLighter(Colors.magenta,0.33));
            put(new Pair(
                    DrillChargeBlastHaulControlFeature.State.BLASTING,
                    ActiveMiningFrontFeature.State.ACTIVE),

                    Colors.makeLighter(Colors.red,0.33));
            put(new Pair(
                    DrillChargeBlastHaulControlFeature.State.HAULAGE,
                    ActiveMiningFrontFeature.State.ACTIVE),

                    Colors.makeLighter(Colors.orange,0.33));
            put(new Pair(
                    DozingControlBlockFeature.State.DOZING,
                    ActiveMiningFrontFeature.State.ACTIVE),
                    Colors.makeLighter(Colors.ORANGE_RED,0.33));

            // STARTED entries use the unmodified base colors, the same ones featureClassesToColors
            // uses for drilling, haulage and dozing.
            put(new Pair(
                    DrillChargeBlastHaulControlFeature.State.DRILLING,
                    ActiveMiningFrontFeature.State.STARTED),

                    Colors.green);
            put(new Pair(
                    DrillChargeBlastHaulControlFeature.State.CHARGING,
                    ActiveMiningFrontFeature.State.STARTED),

                    Colors.magenta);
            put(new Pair(
                    DrillChargeBlastHaulControlFeature.State.BLASTING,
                    ActiveMiningFrontFeature.State.STARTED),

                    Colors.red);
            put(new Pair(
                    DrillChargeBlastHaulControlFeature.State.HAULAGE,
                    ActiveMiningFrontFeature.State.STARTED),

                    Colors.orange);
            put(new Pair(
                    DozingControlBlockFeature.State.DOZING,
                    ActiveMiningFrontFeature.State.STARTED),
                    Colors.ORANGE_RED);
            put(new Pair(ControlFeature.State.CLEARED, ActiveMiningFrontFeature.State.ACTIVE), Colors.white);
        }};
    /**
     * Keyed by exact Class objects and looked up with slot.getClass(), so a subclass of a listed
     * slot type is not matched and gets black.
     */
    private static Map<Object, Color> slotTypesToColors = new HashMap<Object, Color>() {
        {
            // Unavailable slots are GRAY here, while the matching UNAVAILABLE state pair is white
            // in statesToColors.
            put(UnavailableMiningFrontSlot.class, Colors.GRAY);
            // The delay stats slot has a color but no entry in slotTypesToText, so
            // getSlotStateName returns NOT_SET for it.
            put(MiningFrontAdvancementDelayStatsSlot.class, Colors.lightGrey);
            // Work slots reuse the 0.33-lightened phase colors of the ACTIVE state pairs, not the
            // full STARTED colors.
            put(DrillingBlockSlot.class, Colors.makeLighter(Colors.green,0.33));
            put(ChargingBlockSlot.class, Colors.makeLighter(Colors.magenta,0.33));
            put(BlastBlockSlot.class, Colors.makeLighter(Colors.red,0.33));
            put(HaulageBlockSlot.class, Colors.makeLighter(Colors.orange,0.33));
            put(DozingBlockSlot.class, Colors.makeLighter(Colors.ORANGE_RED,0.33));

        }};

    /**
     * Stays null until the first getSlotStateName call fills it. Every later call then reuses that
     * map, so the message strings read at that moment are kept.
     */
    private static Map<Object, String> slotTypesToText;
    /**
     * Stays null until the first getStateText call fills it, and keeps the messages read then for
     * the life of the class.
     */
    private static Map<Object, String> statesToTexts;
    /**
     * Several feature classes share one color: the three drilling features are all green, and
     * blast and rock features are both red. A feature's color therefore does not identify its
     * class uniquely.
     */
    private static Map<Class<?>, Color> featureClassesToColors = new HashMap<Class<?>, Color>() {
        {
            // Empty blocks are the only entry given transparency, silver at 0.5, so they show as
            // see-through.
            put(EmptyBlockFeature.class, Colors.addTransparency(Colors.silver, 0.5));
            put(BlastBlockFeature.class, Colors.red);
            put(DrillingBlockFeature.class, Colors.green);
            put(DrillingFrontBlockFeature.class, Colors.green);
            put(DrillingTopSurfaceBlockFeature.class, Colors.green);
            put(ChargingBlockFeature.class, Colors.purple);
            put(HaulageBlockFeature.class, Colors.orange);
            put(RockBlockFeature.class, Colors.red);
            put(DozingBlockFeature.class, Colors.ORANGE_RED);
            put(DependencyBlockFeature.class, Colors.BLACK);
        }};

    /**
     * Returns black for any pair without an entry, including null, which HashMap accepts as a key.
     */
    public static Color getStateColor(Object state){
        return statesToColors.getOrDefault(state, Colors.black);
    }

    /**
     * Builds the label map on the first call only, then resolves the pair with the same Pair
     * equality as getStateColor. Unmatched states return the NOT_SET message.
     */
    public static String getStateText(Object state){
        if (statesToTexts == null) {
            statesToTexts = new HashMap<Object, String>() {
                {
                    // The advancement-delay label comes from MineTwinMessages, while every other
                    // label here comes from OpenPitMessages.
                    put(new Pair(
                                    ControlFeature.State.UNAVAILABLE,
                                    ActiveMiningFrontFeature.State.ACTIVE),
                            OpenPitMessages.messages().BLOCK_UNAVAILABLE_STATE);
                    put(new Pair(
                                    DrillChargeBlastHaulControlFeature.State.DELAY,
                                    AdvancementDelayFeature.State.STARTED),
                            MineTwinMessages.messages().STATS_STATE_ADVANCEMENT_DELAY);
                    // ACTIVE pairs map to the wait-for labels. For example, DRILLING with ACTIVE
                    // reads as waiting for drilling, and DRILLING with STARTED reads as drilling.
                    put(new Pair(
                                    DrillChargeBlastHaulControlFeature.State.DRILLING,
                                    ActiveMiningFrontFeature.State.ACTIVE),
                            OpenPitMessages.messages().BLOCK_WAIT_FOR_DRILLING_STATE);
                    put(new Pair(
                                    DrillChargeBlastHaulControlFeature.State.CHARGING,
                                    ActiveMiningFrontFeature.State.ACTIVE),
                            OpenPitMessages.messages().BLOCK_WAIT_FOR_CHARGING_STATE);
                    put(new Pair(
                                    DrillChargeBlastHaulControlFeature.State.BLASTING,
                                    ActiveMiningFrontFeature.State.ACTIVE),
                            OpenPitMessages.messages().BLOCK_WAIT_FOR_BLASTING_STATE);
                    put(new Pair(
                                    DrillChargeBlastHaulControlFeature.State.HAULAGE,
                                    ActiveMiningFrontFeature.State.ACTIVE),
                            OpenPitMessages.messages().BLOCK_WAIT_FOR_HAULAGE_STATE);
                    put(new Pair(
                                    DozingControlBlockFeature.State.DOZING,
                                    ActiveMiningFrontFeature.State.ACTIVE),
                            OpenPitMessages.messages().BLOCK_WAIT_FOR_DOZING_STATE);

                    put(new Pair(
                                    DrillChargeBlastHaulControlFeature.State.DRILLING,
                                    ActiveMiningFrontFeature.State.STARTED),
                            OpenPitMessages.messages().BLOCK_DRILLING_STATE);
                    put(new Pair(
                                    DrillChargeBlastHaulControlFeature.State.CHARGING,
                                    ActiveMiningFrontFeature.State.STARTED),
                            OpenPitMessages.messages().BLOCK_CHARGING_STATE);
                    put(new Pair(
                                    DrillChargeBlastHaulControlFeature.State.BLASTING,
                                    ActiveMiningFrontFeature.State.STARTED),
                            OpenPitMessages.messages().BLOCK_BLASTING_STATE);
                    put(new Pair(
                                    DrillChargeBlastHaulControlFeature.State.HAULAGE,
                                    ActiveMiningFrontFeature.State.STARTED),
                            OpenPitMessages.messages().BLOCK_HAULAGE_STATE);
                    put(new Pair(ControlFeature.State.CLEARED, ActiveMiningFrontFeature.State.ACTIVE), OpenPitMessages.messages().BLOCK_CLEARED_STATE);
                    put(new Pair(
                                    DozingControlBlockFeature.State.DOZING,
                                    ActiveMiningFrontFeature.State.STARTED),
                            OpenPitMessages.messages().BLOCK_DOZING_STATE);
                }};
        }
        // getOrDefault evaluates messages().NOT_SET on every call, even when the key is found.
        return statesToTexts.getOrDefault(state, OpenPitMessages.messages().NOT_SET);
    }

    /**
     * Looks up the class returned by feature.featureClass(), not feature.getClass(). A null
     * feature throws NullPointerException before the lookup.
     */
    public static Color getFeatureColor(MiningFrontFeature feature){
        return featureClassesToColors.getOrDefault(feature.featureClass(),Colors.black);
    }

    /**
     * A null slot throws NullPointerException at getClass(). Any slot type not listed gets black.
     */
    public static Color getSlotColor(Slot slot){
        return slotTypesToColors.getOrDefault(slot.getClass(),Colors.black);
    }

    /**
     * Lazily builds a class-to-label map covering six slot types. Each work slot gets its
     * STARTED-style label (for example, drilling), not a wait-for label, even though its color is
     * the lightened ACTIVE one.
     */
    public static String getSlotStateName(Slot slot) {
        if (slotTypesToText == null) {
            slotTypesToText = new HashMap<Object, String>() {
                {
                    put(UnavailableMiningFrontSlot.class, OpenPitMessages.messages().BLOCK_UNAVAILABLE_STATE);
                    put(DrillingBlockSlot.class, OpenPitMessages.messages().BLOCK_DRILLING_STATE);
                    put(ChargingBlockSlot.class, OpenPitMessages.messages().BLOCK_CHARGING_STATE);
                    put(BlastBlockSlot.class, OpenPitMessages.messages().BLOCK_BLASTING_STATE);
                    put(HaulageBlockSlot.class, OpenPitMessages.messages().BLOCK_HAULAGE_STATE);
                    put(DozingBlockSlot.class, OpenPitMessages.messages().BLOCK_DOZING_STATE);
                }};
        }
        // Exact-class lookup, like getSlotColor. Unlisted slot types, including the delay stats
        // slot, return NOT_SET.
        return slotTypesToText.getOrDefault(slot.getClass(),OpenPitMessages.messages().NOT_SET);
    }

    /**
     * Returns the shared static list itself, so adding or removing pairs through the result
     * changes the active set seen by every caller.
     */
    public static List<Pair<Object, Object>> getActiveStates() {
        return activeStates;
    }
}
