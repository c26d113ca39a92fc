/*
 * Gives open-pit data-model features their display labels for validation messages. fill() first
 * runs the base fill and then adds one entry per open-pit feature, each keyed by an OpenpitPackage
 * feature and valued with a localized text; all but one text come from OpenPitMessages. The static
 * literal method swaps the shared base instance for an OpenpitLiterals before it delegates, so the
 * instance the base lookup reads is one whose fill also holds these entries.
 */
package com.quanotec.minetwin.openpit.validation;

import com.quanotec.minetwin.localization.MineTwinMessages;
import com.quanotec.minetwin.openpit.datamodel.openpit.OpenpitPackage;
import com.quanotec.minetwin.openpit.localization.OpenPitMessages;
import com.quanotec.minetwin.validation.Literals;

import org.eclipse.emf.ecore.EStructuralFeature;

/**
 * Maps open-pit data-model features to the display labels used in validation messages, on top of
 * the labels the base class fills. Each entry pairs an EMF feature with its OpenPitMessages text.
 */
public class OpenpitLiterals extends Literals {

	/**
	 * Holds no state of its own; its labels are added only by fill().
	 */
	public OpenpitLiterals() {

	}

	/**
	 * Hides Literals.literal so that a lookup through this class first makes sure the shared
	 * instance is an OpenpitLiterals; the lookup itself is done by the base class.
	 */
	public static String literal(EStructuralFeature feature) {
		// The test is also false when instance is null, so a missing instance is created here as
		// well. A plain Literals instance would lack the open-pit labels, so it is replaced too.
		// Once an OpenpitLiterals is in place, later calls skip this step and reuse it.
		if (!(instance instanceof OpenpitLiterals)) {
			// Replaces the shared static instance inherited from the base class, so the change
			// affects every later lookup, including lookups made through Literals directly.
			instance = new OpenpitLiterals();
		}
		// The class name is needed here: an unqualified literal(feature) inside this class would
		// call this same method again and recurse without end.
		return Literals.literal(feature);
	}

	/**
	 * Each open-pit entry is put after the base entries. So if a feature already has a base label,
	 * the open-pit label put here replaces it.
	 */
	@Override
	public void fill() {
		// The base entries go in first.
		super.fill();

		// Dozer entries: dozer type performance and speed, and the dozer's type reference.
		literals.put(OpenpitPackage.Literals.DOZER_TYPE__DOZING_PERFORMANCE,
				OpenPitMessages.messages().DOZER_TYPE__DOZING_PERFORMANCE);
		literals.put(OpenpitPackage.Literals.DOZER_TYPE__SPEED,
				OpenPitMessages.messages().DOZER_TYPE__SPEED);
		literals.put(OpenpitPackage.Literals.DOZER__DOZER_TYPE,
				OpenPitMessages.messages().DOZER__DOZER_TYPE);
		// Dozing advancement dimensions: empty length, thickness and width.
		literals.put(OpenpitPackage.Literals.DOZING_ADVANCEMENT_TYPE__EMPTY_LENGTH,
				OpenPitMessages.messages().DOZING_ADVANCEMENT_TYPE__EMPTY_LENGTH);
		literals.put(OpenpitPackage.Literals.DOZING_ADVANCEMENT_TYPE__THICKNESS,
				OpenPitMessages.messages().DOZING_ADVANCEMENT_TYPE__THICKNESS);
		literals.put(OpenpitPackage.Literals.DOZING_ADVANCEMENT_TYPE__WIDTH,
				OpenPitMessages.messages().DOZING_ADVANCEMENT_TYPE__WIDTH);
		// Dozing task references to its block and its dozer.
		literals.put(OpenpitPackage.Literals.DOZING_TASK__BLOCK,
				OpenPitMessages.messages().DOZING_TASK__BLOCK);
		literals.put(OpenpitPackage.Literals.DOZING_TASK__DOZER,
				OpenPitMessages.messages().DOZING_TASK__DOZER);
		// Dump area settings: capacity, leveling threshold and flag, the min and max quality
		// bounds, the stock limit for accepting trucks, passing through while leveling, and the
		// unloading point count.
		literals.put(OpenpitPackage.Literals.DUMP_AREA__CAPACITY,
				OpenPitMessages.messages().DUMP_AREA__CAPACITY);
		literals.put(OpenpitPackage.Literals.DUMP_AREA__LEVELING_THRESHOLD,
				OpenPitMessages.messages().DUMP_AREA__LEVELING_THRESHOLD);
		literals.put(OpenpitPackage.Literals.DUMP_AREA__MAX_QUALITY,
				OpenPitMessages.messages().DUMP_AREA__MAX_QUALITY);
		literals.put(OpenpitPackage.Literals.DUMP_AREA__MAX_RELATIVE_STOCK_TO_ACCEPT_TRUCKS,
				OpenPitMessages.messages().DUMP_AREA__MAX_RELATIVE_STOCK_TO_ACCEPT_TRUCKS);
		literals.put(OpenpitPackage.Literals.DUMP_AREA__MIN_QUALITY,
				OpenPitMessages.messages().DUMP_AREA__MIN_QUALITY);
		literals.put(OpenpitPackage.Literals.DUMP_AREA__MOVEMENT_THROUGH_WHILE_LEVELING,
				OpenPitMessages.messages().DUMP_AREA__MOVEMENT_THROUGH_WHILE_LEVELING);
		literals.put(OpenpitPackage.Literals.DUMP_AREA__SHOULD_BE_LEVELING,
				OpenPitMessages.messages().DUMP_AREA__SHOULD_BE_LEVELING);
		literals.put(OpenpitPackage.Literals.DUMP_AREA__UNLOADING_POINTS_COUNT,
				OpenPitMessages.messages().DUMP_AREA__UNLOADING_POINTS_COUNT);
		// Excavator relocation task references to the destination block and the excavator.
		literals.put(OpenpitPackage.Literals.EXCAVATOR_RELOCATION_TASK__DEST_BLOCK,
				OpenPitMessages.messages().EXCAVATOR_RELOCATION_TASK__DEST_BLOCK);
		literals.put(OpenpitPackage.Literals.EXCAVATOR_RELOCATION_TASK__EXCAVATOR,
				OpenPitMessages.messages().EXCAVATOR_RELOCATION_TASK__EXCAVATOR);
		// Excavator type timing, shovel capacity, speed and loading start policy, followed by the
		// excavator's task type and type references.
		literals.put(OpenpitPackage.Literals.EXCAVATOR_TYPE__BUCKET_DUMP_DURATION,
				OpenPitMessages.messages().EXCAVATOR_TYPE__BUCKET_DUMP_DURATION);
		literals.put(OpenpitPackage.Literals.EXCAVATOR_TYPE__LOADING_CYCLE_DURATION,
				OpenPitMessages.messages().EXCAVATOR_TYPE__LOADING_CYCLE_DURATION);
		literals.put(OpenpitPackage.Literals.EXCAVATOR_TYPE__SHOVEL_CAPACITY,
				OpenPitMessages.messages().EXCAVATOR_TYPE__SHOVEL_CAPACITY);
		literals.put(OpenpitPackage.Literals.EXCAVATOR_TYPE__SPEED,
				OpenPitMessages.messages().EXCAVATOR_TYPE__SPEED);
		literals.put(OpenpitPackage.Literals.EXCAVATOR_TYPE__START_LOADING_POLICY,
				OpenPitMessages.messages().EXCAVATOR_TYPE__START_LOADING_POLICY);
		literals.put(OpenpitPackage.Literals.EXCAVATOR__EXCAVATOR_TASK_TYPE,
				OpenPitMessages.messages().EXCAVATOR__EXCAVATOR_TASK_TYPE);
		literals.put(OpenpitPackage.Literals.EXCAVATOR__EXCAVATOR_TYPE,
				OpenPitMessages.messages().EXCAVATOR__EXCAVATOR_TYPE);
		// Front advancement entries: well counts, drilling cycle, depth and density, empty length,
		// height, last section length, length with ore, ore mass to haul and width.
		literals.put(OpenpitPackage.Literals.FRONT_ADVANCEMENT_TYPE__CHARGED_WELLS_COUNT,
				OpenPitMessages.messages().FRONT_ADVANCEMENT_TYPE__CHARGED_WELLS_COUNT);
		literals.put(OpenpitPackage.Literals.FRONT_ADVANCEMENT_TYPE__DRILLED_WELLS_COUNT,
				OpenPitMessages.messages().FRONT_ADVANCEMENT_TYPE__DRILLED_WELLS_COUNT);
		literals.put(OpenpitPackage.Literals.FRONT_ADVANCEMENT_TYPE__DRILLING_AND_CHARGING_CYCLE_STARTED,
				OpenPitMessages.messages().FRONT_ADVANCEMENT_TYPE__DRILLING_AND_CHARGING_CYCLE_STARTED);
		literals.put(OpenpitPackage.Literals.FRONT_ADVANCEMENT_TYPE__DRILLING_DEPTH,
				OpenPitMessages.messages().FRONT_ADVANCEMENT_TYPE__DRILLING_DEPTH);
		literals.put(OpenpitPackage.Literals.FRONT_ADVANCEMENT_TYPE__DRILLING_WELLS_PER_FACE_SQUARE_METER,
				OpenPitMessages.messages().FRONT_ADVANCEMENT_TYPE__DRILLING_WELLS_PER_FACE_SQUARE_METER);
		literals.put(OpenpitPackage.Literals.FRONT_ADVANCEMENT_TYPE__EMPTY_LENGTH,
				OpenPitMessages.messages().FRONT_ADVANCEMENT_TYPE__EMPTY_LENGTH);
		literals.put(OpenpitPackage.Literals.FRONT_ADVANCEMENT_TYPE__HEIGHT,
				OpenPitMessages.messages().FRONT_ADVANCEMENT_TYPE__HEIGHT);
		literals.put(OpenpitPackage.Literals.FRONT_ADVANCEMENT_TYPE__LAST_BLOCK_SECTION_LENGTH,
				OpenPitMessages.messages().FRONT_ADVANCEMENT_TYPE__LAST_BLOCK_SECTION_LENGTH);
		literals.put(OpenpitPackage.Literals.FRONT_ADVANCEMENT_TYPE__LENGTH_WITH_ORE,
				OpenPitMessages.messages().FRONT_ADVANCEMENT_TYPE__LENGTH_WITH_ORE);
		literals.put(OpenpitPackage.Literals.FRONT_ADVANCEMENT_TYPE__ORE_MASS_TO_HAUL,
				OpenPitMessages.messages().FRONT_ADVANCEMENT_TYPE__ORE_MASS_TO_HAUL);
		literals.put(OpenpitPackage.Literals.FRONT_ADVANCEMENT_TYPE__WIDTH,
				OpenPitMessages.messages().FRONT_ADVANCEMENT_TYPE__WIDTH);
		// Haulage task references to the destination dump area, source block and truck.
		literals.put(OpenpitPackage.Literals.HAULAGE_TASK__DEST_DUMP_AREA,
				OpenPitMessages.messages().HAULAGE_TASK__DEST_DUMP_AREA);
		literals.put(OpenpitPackage.Literals.HAULAGE_TASK__SOURCE_BLOCK,
				OpenPitMessages.messages().HAULAGE_TASK__SOURCE_BLOCK);
		literals.put(OpenpitPackage.Literals.HAULAGE_TASK__TRUCK,
				OpenPitMessages.messages().HAULAGE_TASK__TRUCK);
		// The one label taken from MineTwinMessages rather than OpenPitMessages, although the key
		// is still an open-pit feature.
		literals.put(OpenpitPackage.Literals.HAULAGE_TASK__RUNS_COUNT,
				MineTwinMessages.messages().HAULAGE_TASK__RUNS_COUNT);
		// Single entries for the leveling dozing task's dump area, the scenario's target buffer
		// size in days and the scheduling policy's maximum grade deviation.
		literals.put(OpenpitPackage.Literals.LEVELING_DOZING_TASK__DUMP_AREA,
				OpenPitMessages.messages().LEVELING_DOZING_TASK__DUMP_AREA);
		literals.put(OpenpitPackage.Literals.OPENPIT_SCENARIO__TARGET_BUFFER_SIZE_DAYS,
				OpenPitMessages.messages().OPENPIT_SCENARIO__TARGET_BUFFER_SIZE_DAYS);
		literals.put(OpenpitPackage.Literals.OPENPIT_TARGET_SCHEDULING_POLICY__MAX_GRADE_DEVIATION,
				OpenPitMessages.messages().OPENPIT_TARGET_SCHEDULING_POLICY__MAX_GRADE_DEVIATION);
		// Top surface advancement entries. They mirror the front advancement group, but have
		// drilling length and a maximum drilling machine count in place of drilling depth and
		// height, and add a thickness.
		literals.put(OpenpitPackage.Literals.TOP_SURFACE_ADVANCEMENT_TYPE__CHARGED_WELLS_COUNT,
				OpenPitMessages.messages().TOP_SURFACE_ADVANCEMENT_TYPE__CHARGED_WELLS_COUNT);
		literals.put(OpenpitPackage.Literals.TOP_SURFACE_ADVANCEMENT_TYPE__DRILLED_WELLS_COUNT,
				OpenPitMessages.messages().TOP_SURFACE_ADVANCEMENT_TYPE__DRILLED_WELLS_COUNT);
		literals.put(OpenpitPackage.Literals.TOP_SURFACE_ADVANCEMENT_TYPE__DRILLING_AND_CHARGING_CYCLE_STARTED,
				OpenPitMessages.messages().TOP_SURFACE_ADVANCEMENT_TYPE__DRILLING_AND_CHARGING_CYCLE_STARTED);
		literals.put(OpenpitPackage.Literals.TOP_SURFACE_ADVANCEMENT_TYPE__DRILLING_LENGTH,
				OpenPitMessages.messages().TOP_SURFACE_ADVANCEMENT_TYPE__DRILLING_LENGTH);
		literals.put(OpenpitPackage.Literals.TOP_SURFACE_ADVANCEMENT_TYPE__DRILLING_WELLS_PER_FACE_SQUARE_METER,
				OpenPitMessages.messages().TOP_SURFACE_ADVANCEMENT_TYPE__DRILLING_WELLS_PER_FACE_SQUARE_METER);
		literals.put(OpenpitPackage.Literals.TOP_SURFACE_ADVANCEMENT_TYPE__EMPTY_LENGTH,
				OpenPitMessages.messages().TOP_SURFACE_ADVANCEMENT_TYPE__EMPTY_LENGTH);
		literals.put(OpenpitPackage.Literals.TOP_SURFACE_ADVANCEMENT_TYPE__LAST_BLOCK_SECTION_LENGTH,
				OpenPitMessages.messages().TOP_SURFACE_ADVANCEMENT_TYPE__LAST_BLOCK_SECTION_LENGTH);
		literals.put(OpenpitPackage.Literals.TOP_SURFACE_ADVANCEMENT_TYPE__LENGTH_WITH_ORE,
				OpenPitMessages.messages().TOP_SURFACE_ADVANCEMENT_TYPE__LENGTH_WITH_ORE);
		literals.put(OpenpitPackage.Literals.TOP_SURFACE_ADVANCEMENT_TYPE__MAX_DRILLING_MACHINES_COUNT,
				OpenPitMessages.messages().TOP_SURFACE_ADVANCEMENT_TYPE__MAX_DRILLING_MACHINES_COUNT);
		literals.put(OpenpitPackage.Literals.TOP_SURFACE_ADVANCEMENT_TYPE__ORE_MASS_TO_HAUL,
				OpenPitMessages.messages().TOP_SURFACE_ADVANCEMENT_TYPE__ORE_MASS_TO_HAUL);
		literals.put(OpenpitPackage.Literals.TOP_SURFACE_ADVANCEMENT_TYPE__THICKNESS,
				OpenPitMessages.messages().TOP_SURFACE_ADVANCEMENT_TYPE__THICKNESS);
		literals.put(OpenpitPackage.Literals.TOP_SURFACE_ADVANCEMENT_TYPE__WIDTH,
				OpenPitMessages.messages().TOP_SURFACE_ADVANCEMENT_TYPE__WIDTH);
		// Train run task references: destination and source dump areas and the train. These are
		// the last entries, so no later put in this method can overwrite them.
		literals.put(OpenpitPackage.Literals.TRAIN_RUN_TASK__DEST_DUMP_AREA,
				OpenPitMessages.messages().TRAIN_RUN_TASK__DEST_DUMP_AREA);
		literals.put(OpenpitPackage.Literals.TRAIN_RUN_TASK__SOURCE_DUMP_AREA,
				OpenPitMessages.messages().TRAIN_RUN_TASK__SOURCE_DUMP_AREA);
		literals.put(OpenpitPackage.Literals.TRAIN_RUN_TASK__TRAIN,
				OpenPitMessages.messages().TRAIN_RUN_TASK__TRAIN);
	}
}
