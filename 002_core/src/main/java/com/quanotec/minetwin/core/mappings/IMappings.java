/*
 * Declares lookups that turn slots, tasks, stoppage types and mining-front features into display
 * text, colours or progress values, each exposed as a Mapping from key to value.
 */
package com.quanotec.minetwin.core.mappings;

import com.quanotec.core.scheduling.Slot;
import com.quanotec.features.Feature;
import com.quanotec.minetwin.core.Stoppage;
import com.quanotec.minetwin.core.tasks.Task;
import com.quanotec.utils.Mapping;

import java.awt.Color;

public interface IMappings {

    Mapping<Slot, String> slotsToWorkQuantityText();

    Mapping<Slot, String> slotsToWorkingPlaceText();

    Mapping<Slot, String> slotsToEquipmentText();

    Mapping<Slot, Color> slotsToColors();

    Mapping<Slot, String> slotsToTexts();

    /**
     * Keyed by slot class name strings, not by slot instances.
     */
    Mapping<String, String> slotsClassNamesToText();

    Mapping<Slot, String> slotsToDetailsText();

    Mapping<Slot, String> slotsToTonnesText();

    /**
     * Maps each task to a numeric progress value rather than text.
     */
    Mapping<Task, Double> tasksProgress();

    Mapping<Task, Color> tasksToColors();

    Mapping<Task, String> tasksToStatusStrings();

    Mapping<Stoppage.Type, String> stoppageTypesToNames();

    Mapping<String, String> slotsStoppageTypesClassNames();

    Mapping<Feature, String> miningFrontFeaturesToStatusStrings();

    Mapping<Feature, Color> miningFrontFeaturesToColors();

}
