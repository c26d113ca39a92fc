/*
 * Supplies display labels for underground datamodel features by extending the base literal table
 * used in validation. The static literal method first ensures that the shared instance is an
 * UndergroundLiterals, then hands the lookup to the base class. Its fill method keeps the base
 * entries and adds the underground ones, mapping each feature to a label from UndergroundMessages,
 * with one fixed string as the exception. One key comes from DatamodelPackage rather than
 * UndergroundPackage, and the two drilling-ring-length features share a single label.
 */
package com.quanotec.minetwin.underground.validation;

import com.quanotec.minetwin.datamodel.DatamodelPackage;
import com.quanotec.minetwin.underground.datamodel.underground.UndergroundPackage;
import com.quanotec.minetwin.underground.localization.UndergroundMessages;
import com.quanotec.minetwin.validation.Literals;

import org.eclipse.emf.ecore.EStructuralFeature;

public class UndergroundLiterals extends Literals {
	
	/**
	 * Adds nothing to the base construction; all underground entries come from fill.
	 */
	public UndergroundLiterals() {
		
	}
	
	/**
	 * Feature-to-label lookup that can be used in place of the base lookup, because it first swaps
	 * in an UndergroundLiterals instance and only then delegates.
	 */
	public static String literal(EStructuralFeature feature) {
		// The test fails when the shared instance is null, a plain Literals object or another
		// Literals subclass, and in each case a new UndergroundLiterals replaces it. The field is
		// static in the base class, so the replacement stays in place for every later user of
		// Literals until something reassigns it. Once the instance is already an
		// UndergroundLiterals, repeated calls allocate nothing.
		if (!(instance instanceof UndergroundLiterals)) {
			instance = new UndergroundLiterals();
		}
		// The base method is named explicitly, because a static method is hidden rather than
		// overridden and an unqualified call here would recurse into this method.
		return Literals.literal(feature);
	}
	
	@Override
	public void fill() {
		super.fill();
		
		// The miner's own capacity and volume features are labelled with the messages named for
		// the continuous miner type, so the unit and its type display the same wording.
		literals.put(UndergroundPackage.Literals.CONTINUOUS_MINER__CONTINUOUS_MINER_TYPE, 
				UndergroundMessages.messages().CONTINUOUS_MINER__CONTINUOUS_MINER_TYPE);
		literals.put(UndergroundPackage.Literals.CONTINUOUS_MINER__CAPACITY, 
				UndergroundMessages.messages().CONTINUOUS_MINER_TYPE__CAPACITY);
		literals.put(UndergroundPackage.Literals.CONTINUOUS_MINER__VOLUME, 
				UndergroundMessages.messages().CONTINUOUS_MINER_TYPE__VOLUME);
		
		// Continuous miner type features: performance, relocation speed, output type, time per
		// bolt and unloading rate to a shuttle car.
		literals.put(UndergroundPackage.Literals.CONTINUOUS_MINER_TYPE__PERFORMANCE, 
				UndergroundMessages.messages().CONTINUOUS_MINER_TYPE__PERFORMANCE);
		literals.put(UndergroundPackage.Literals.CONTINUOUS_MINER_TYPE__RELOCATION_SPEED, 
				UndergroundMessages.messages().CONTINUOUS_MINER_TYPE__RELOCATION_SPEED);
		literals.put(UndergroundPackage.Literals.CONTINUOUS_MINER_TYPE__OUTPUT_TYPE,
				UndergroundMessages.messages().CONTINUOUS_MINER_TYPE__OUTPUT_TYPE);
		literals.put(UndergroundPackage.Literals.CONTINUOUS_MINER_TYPE__TIME_PER_BOLT,
				UndergroundMessages.messages().CONTINUOUS_MINER_TYPE__TIME_PER_BOLT);
		literals.put(UndergroundPackage.Literals.CONTINUOUS_MINER_TYPE__UNLOADING_RATE_TO_SHUTTLE_CAR,
				UndergroundMessages.messages().CONTINUOUS_MINER_TYPE__UNLOADING_RATE_TO_SHUTTLE_CAR);
		// Excavation rule parameters, each with its own label: drilling depth, maximum unbolted
		// length, bolt and drilling well densities, advancing fraction and shotcrete thickness.
		literals.put(UndergroundPackage.Literals.EXCAVATION_RULE__DRILLING_DEPTH,
				UndergroundMessages.messages().EXCAVATION_RULE__DRILLING_DEPTH);
		literals.put(UndergroundPackage.Literals.EXCAVATION_RULE__MAX_UNBOLTED_LENGTH,
				UndergroundMessages.messages().EXCAVATION_RULE__MAX_UNBOLTED_LENGTH);
		literals.put(UndergroundPackage.Literals.EXCAVATION_RULE__BOLTS_PER_ROOF_SQUARE_METER,
				UndergroundMessages.messages().EXCAVATION_RULE__BOLTS_PER_ROOF_SQUARE_METER);
		literals.put(UndergroundPackage.Literals.EXCAVATION_RULE__DRILLING_WELLS_PER_FACE_SQUARE_METER,
				UndergroundMessages.messages().EXCAVATION_RULE__DRILLING_WELLS_PER_FACE_SQUARE_METER);
		literals.put(UndergroundPackage.Literals.EXCAVATION_RULE__ADVANCING_FRACTION,
				UndergroundMessages.messages().EXCAVATION_RULE__ADVANCING_FRACTION);
		literals.put(UndergroundPackage.Literals.EXCAVATION_RULE__SHOTCRETE_THICKNESS,
				UndergroundMessages.messages().EXCAVATION_RULE__SHOTCRETE_THICKNESS);
		
		// Roof bolter, shotcrete machine, scaler and shuttle car entries each follow the same
		// pattern: first the unit's reference to its type, then the type's own parameters.
		literals.put(UndergroundPackage.Literals.ROOF_BOLTER__ROOF_BOLTER_TYPE,
				UndergroundMessages.messages().ROOF_BOLTER__ROOF_BOLTER_TYPE);
		literals.put(UndergroundPackage.Literals.ROOF_BOLTER_TYPE__SPEED,
				UndergroundMessages.messages().ROOF_BOLTER_TYPE__SPEED);
		literals.put(UndergroundPackage.Literals.ROOF_BOLTER_TYPE__TIME_PER_BOLT,
				UndergroundMessages.messages().ROOF_BOLTER_TYPE__TIME_PER_BOLT);
		
		literals.put(UndergroundPackage.Literals.SHOTCRETE_MACHINE__SHOTCRETE_MACHINE_TYPE,
				UndergroundMessages.messages().SHOTCRETE_MACHINE__SHOTCRETE_MACHINE_TYPE);
		literals.put(UndergroundPackage.Literals.SHOTCRETE_MACHINE_TYPE__SHOTCRETING_PERFORMANCE,
				UndergroundMessages.messages().SHOTCRETE_MACHINE_TYPE__SHOTCRETING_PERFORMANCE);
		literals.put(UndergroundPackage.Literals.SHOTCRETE_MACHINE_TYPE__SETUP_TIME,
				UndergroundMessages.messages().SHOTCRETE_MACHINE_TYPE__SETUP_TIME);
		literals.put(UndergroundPackage.Literals.SHOTCRETE_MACHINE_TYPE__TEARDOWN_TIME,
				UndergroundMessages.messages().SHOTCRETE_MACHINE_TYPE__TEARDOWN_TIME);
		literals.put(UndergroundPackage.Literals.SHOTCRETE_MACHINE_TYPE__SPEED,
				UndergroundMessages.messages().SHOTCRETE_MACHINE_TYPE__SPEED);
		literals.put(UndergroundPackage.Literals.SHOTCRETE_MACHINE_TYPE__REBOUND_RATE,
				UndergroundMessages.messages().SHOTCRETE_MACHINE_TYPE__REBOUND_RATE);
		
		literals.put(UndergroundPackage.Literals.SCALER__SCALER_TYPE,
				UndergroundMessages.messages().SCALER__SCALER_TYPE);
		literals.put(UndergroundPackage.Literals.SCALER_TYPE__PERFORMANCE,
				UndergroundMessages.messages().SCALER_TYPE__PERFORMANCE);
		literals.put(UndergroundPackage.Literals.SCALER_TYPE__SPEED,
				UndergroundMessages.messages().SCALER_TYPE__SPEED);
		
		literals.put(UndergroundPackage.Literals.SHUTTLE_CAR__SHUTTLE_CAR_TYPE,
				UndergroundMessages.messages().SHUTTLE_CAR__SHUTTLE_CAR_TYPE);
		literals.put(UndergroundPackage.Literals.SHUTTLE_CAR_TYPE__CAPACITY,
				UndergroundMessages.messages().SHUTTLE_CAR_TYPE__CAPACITY);
		literals.put(UndergroundPackage.Literals.SHUTTLE_CAR_TYPE__UNLOADING_RATE,
				UndergroundMessages.messages().SHUTTLE_CAR_TYPE__UNLOADING_RATE);
		literals.put(UndergroundPackage.Literals.SHUTTLE_CAR_TYPE__VOLUME,
				UndergroundMessages.messages().SHUTTLE_CAR_TYPE__VOLUME);
		
		// Task features are keyed per task class. The haulage task's source stope feature uses the
		// message named only for the source.
		literals.put(UndergroundPackage.Literals.HAULAGE_TASK__DESTINATION,
				UndergroundMessages.messages().HAULAGE_TASK__DESTINATION);
		literals.put(UndergroundPackage.Literals.HAULAGE_TASK__LOADER,
				UndergroundMessages.messages().HAULAGE_TASK__LOADER);
		literals.put(UndergroundPackage.Literals.HAULAGE_TASK__SOURCE_STOPE,
				UndergroundMessages.messages().HAULAGE_TASK__SOURCE);
		literals.put(UndergroundPackage.Literals.HAULAGE_TASK__RUNS_COUNT,
				UndergroundMessages.messages().HAULAGE_TASK__RUNS_COUNT);

		literals.put(UndergroundPackage.Literals.CROSS_DOCKING_TASK__DESTINATION,
				UndergroundMessages.messages().CROSS_DOCKING_TASK__DESTINATION);
		literals.put(UndergroundPackage.Literals.CROSS_DOCKING_TASK__SOURCE_CROSS_DOCK_POINT,
				UndergroundMessages.messages().CROSS_DOCKING_TASK__SOURCE_CROSS_DOCK_POINT);
		literals.put(UndergroundPackage.Literals.CROSS_DOCKING_TASK__TRUCK,
				UndergroundMessages.messages().CROSS_DOCKING_TASK__TRUCK);
		
		literals.put(UndergroundPackage.Literals.ROOF_BOLTING_TASK__BOLTS_COUNT,
				UndergroundMessages.messages().ROOF_BOLTING_TASK__BOLTS_COUNT);	
		literals.put(UndergroundPackage.Literals.ROOF_BOLTING_TASK__ROOF_BOLTER,
				UndergroundMessages.messages().ROOF_BOLTING_TASK__ROOF_BOLTER);	
		literals.put(UndergroundPackage.Literals.ROOF_BOLTING_TASK__STOPE,
				UndergroundMessages.messages().ROOF_BOLTING_TASK__STOPE);	
		
		literals.put(UndergroundPackage.Literals.SHUTTLING_TASK__DESTINATION,
				UndergroundMessages.messages().SHUTTLING_TASK__DESTINATION);
		literals.put(UndergroundPackage.Literals.SHUTTLING_TASK__SHUTTLE_CAR,
				UndergroundMessages.messages().SHUTTLING_TASK__SHUTTLE_CAR);
		literals.put(UndergroundPackage.Literals.SHUTTLING_TASK__SOURCE_STOPE,
				UndergroundMessages.messages().SHUTTLING_TASK__SOURCE_STOPE);
		
		// Train task features use messages named with a single underscore, unlike the
		// double-underscore pattern of most other keys.
		literals.put(UndergroundPackage.Literals.TRAIN_TASK__DESTINATION, 
				UndergroundMessages.messages().TRAIN_TASK_DESTINATION);
		literals.put(UndergroundPackage.Literals.TRAIN_TASK__SOURCES, 
				UndergroundMessages.messages().TRAIN_TASK_SOURCES);
		literals.put(UndergroundPackage.Literals.TRAIN_TASK__TRAIN,
				UndergroundMessages.messages().TRAIN_TASK_TRAIN);
		
		
		// The drill type of an underground drilling machine type uses a general drill type message
		// that is not named after its owner class.
		literals.put(UndergroundPackage.Literals.UNDERGROUND_DRILLING_MACHINE_TYPE__DRILL_TYPE, 
				UndergroundMessages.messages().DRILL_TYPE);
		literals.put(UndergroundPackage.Literals.CROSS_DOCK_POINT__MINE_AREAS, 
				UndergroundMessages.messages().CROSS_DOCK_POINT_MINE_AREAS);
		literals.put(UndergroundPackage.Literals.CROSS_DOCK_POINT__VOLUME, 
				UndergroundMessages.messages().CROSS_DOCK_POINT__VOLUME);
		
		// The ore pass volume feature is labelled with the ore pass capacity message.
		literals.put(UndergroundPackage.Literals.ORE_PASS__VOLUME,
				UndergroundMessages.messages().ORE_PASS_CAPACITY);
		// This key is a feature of the base datamodel's transportation destination, not of
		// UndergroundPackage. Every object that reaches this feature therefore shows the label
		// named for the cross-dock point's allowed ore types.
		literals.put(DatamodelPackage.Literals.TRANSPORTATION_DESTINATION__ALLOWED_ORE_TYPES,
				UndergroundMessages.messages().CROSS_DOCK_POINT__ALLOWED_ORE_TYPES);
		
		literals.put(UndergroundPackage.Literals.SKIP_HOIST__SKIP_CAPACITY, 
				UndergroundMessages.messages().SKIP_HOIST__SKIP_CAPACITY);
		
		// The stope's advancement type uses the generic object-level advancement type message.
		literals.put(UndergroundPackage.Literals.STOPE__ADVANCEMENT_TYPE, 
				UndergroundMessages.messages().OBJECT_ADVANCEMENT_TYPE);
		// Excavation advancement type: section size, excavation rule, empty and ore-bearing
		// lengths, bolted length, ore mass to haul and well counts.
		literals.put(UndergroundPackage.Literals.EXCAVATION_ADVANCEMENT_TYPE__HEIGHT, 
				UndergroundMessages.messages().EXCAVATION_ADVANCEMENT_TYPE__HEIGHT);
		literals.put(UndergroundPackage.Literals.EXCAVATION_ADVANCEMENT_TYPE__WIDTH, 
				UndergroundMessages.messages().EXCAVATION_ADVANCEMENT_TYPE__WIDTH);
		literals.put(UndergroundPackage.Literals.EXCAVATION_ADVANCEMENT_TYPE__EXCAVATION_RULE, 
				UndergroundMessages.messages().EXCAVATION_ADVANCEMENT_TYPE__EXCAVATION_RULE);
		literals.put(UndergroundPackage.Literals.EXCAVATION_ADVANCEMENT_TYPE__EMPTY_LENGTH,
				UndergroundMessages.messages().EXCAVATION_ADVANCEMENT_TYPE__EMPTY_LENGTH);
		literals.put(UndergroundPackage.Literals.EXCAVATION_ADVANCEMENT_TYPE__LENGHT_WITH_ORE, 
				UndergroundMessages.messages().EXCAVATION_ADVANCEMENT_TYPE__LENGHT_WITH_ORE);
		literals.put(UndergroundPackage.Literals.EXCAVATION_ADVANCEMENT_TYPE__BOLTED_LENGTH,
				UndergroundMessages.messages().EXCAVATION_ADVANCEMENT_TYPE__BOLTED_LENGTH);
		literals.put(UndergroundPackage.Literals.EXCAVATION_ADVANCEMENT_TYPE__ORE_MASS_TO_HAUL,
				UndergroundMessages.messages().EXCAVATION_ADVANCEMENT_TYPE__ORE_MASS_TO_HAUL);
		literals.put(UndergroundPackage.Literals.EXCAVATION_ADVANCEMENT_TYPE__DRILLED_WELLS_COUNT,
				UndergroundMessages.messages().EXCAVATION_ADVANCEMENT_TYPE__DRILLED_WELLS_COUNT);
		literals.put(UndergroundPackage.Literals.EXCAVATION_ADVANCEMENT_TYPE__CHARGED_WELLS_COUNT,
				UndergroundMessages.messages().EXCAVATION_ADVANCEMENT_TYPE__CHARGED_WELLS_COUNT);
		
		// Cleaning advancement type: section area, drilling ring length, vertical well layout,
		// cleaned and ore-bearing lengths, ore mass to haul and well counts.
		literals.put(UndergroundPackage.Literals.CLEANING_ADVANCEMENT_TYPE__SECTION_AREA, 
				UndergroundMessages.messages().CLEANING_ADVANCEMENT_TYPE__SECTION_AREA);
		literals.put(UndergroundPackage.Literals.CLEANING_ADVANCEMENT_TYPE__DRILLING_RING_LENGTH, 
				UndergroundMessages.messages().CLEANING_ADVANCEMENT_TYPE__DRILLING_RING_LENGTH);	
		literals.put(UndergroundPackage.Literals.CLEANING_ADVANCEMENT_TYPE__VERTICAL_WELLS_PER_RING,
				UndergroundMessages.messages().CLEANING_ADVANCEMENT_TYPE__VERTICAL_WELLS_PER_RING);
		literals.put(UndergroundPackage.Literals.CLEANING_ADVANCEMENT_TYPE__VERTICAL_WELL_DEPTH,
				UndergroundMessages.messages().CLEANING_ADVANCEMENT_TYPE__VERTICAL_WELL_DEPTH);
		literals.put(UndergroundPackage.Literals.CLEANING_ADVANCEMENT_TYPE__CLEANED_LENGTH, 
				UndergroundMessages.messages().CLEANING_ADVANCEMENT_TYPE__CLEANED_LENGTH);
		literals.put(UndergroundPackage.Literals.CLEANING_ADVANCEMENT_TYPE__LENGHT_WITH_ORE, 
				UndergroundMessages.messages().CLEANING_ADVANCEMENT_TYPE__LENGHT_WITH_ORE);
		literals.put(UndergroundPackage.Literals.CLEANING_ADVANCEMENT_TYPE__ORE_MASS_TO_HAUL,
				UndergroundMessages.messages().CLEANING_ADVANCEMENT_TYPE__ORE_MASS_TO_HAUL);
		literals.put(UndergroundPackage.Literals.CLEANING_ADVANCEMENT_TYPE__DRILLED_WELLS_COUNT,
				UndergroundMessages.messages().CLEANING_ADVANCEMENT_TYPE__DRILLED_WELLS_COUNT);
		literals.put(UndergroundPackage.Literals.CLEANING_ADVANCEMENT_TYPE__CHARGED_WELLS_COUNT,
				UndergroundMessages.messages().CLEANING_ADVANCEMENT_TYPE__CHARGED_WELLS_COUNT);
		
		// The composite cleaning type's drilling ring length uses the same message as the plain
		// cleaning type's feature above, so both show the same text.
		literals.put(UndergroundPackage.Literals.COMPOSITE_CLEANING_ADVANCEMENT_TYPE__DRILLING_RING_LENGTH,
				UndergroundMessages.messages().CLEANING_ADVANCEMENT_TYPE__DRILLING_RING_LENGTH);
		// This label is a fixed English string and not a message from UndergroundMessages, so it
		// stays the same whatever messages() returns.
		literals.put(UndergroundPackage.Literals.COMPOSITE_CLEANING_ADVANCEMENT_TYPE__SECTIONS,
				"Sections");
		// A section's ore type uses the generic object-level ore type message.
		literals.put(UndergroundPackage.Literals.SECTION__ORE_TYPE, 
				UndergroundMessages.messages().OBJECT_ORE_TYPE);
		
		// Continuous and backfill advancement type parameters. Each key is distinct, so the order
		// of these puts has no effect on which label a feature receives.
		literals.put(UndergroundPackage.Literals.CONTINUOUS_ADVANCEMENT_TYPE__MAX_UNBOLTED_LENGTH,
				UndergroundMessages.messages().CONTINUOUS_ADVANCEMENT_TYPE__MAX_UNBOLTED_LENGTH);
		literals.put(UndergroundPackage.Literals.BACKFILL_ADVANCEMENT_TYPE__BACKFILL_TIME,
				UndergroundMessages.messages().BACKFILL_ADVANCEMENT_TYPE__BACKFILL_TIME);
		literals.put(UndergroundPackage.Literals.BACKFILL_ADVANCEMENT_TYPE__SETUP_TIME,
				UndergroundMessages.messages().BACKFILL_ADVANCEMENT_TYPE__SETUP_TIME);
		literals.put(UndergroundPackage.Literals.BACKFILL_ADVANCEMENT_TYPE__SOLIDIFICATION_TIME,
				UndergroundMessages.messages().BACKFILL_ADVANCEMENT_TYPE__SOLIDIFICATION_TIME);
		literals.put(UndergroundPackage.Literals.CONTINUOUS_ADVANCEMENT_TYPE__BOLTS_PER_ROOF_SQUARE_METER,
				UndergroundMessages.messages().CONTINUOUS_ADVANCEMENT_TYPE__BOLTS_PER_ROOF_SQUARE_METER);
				
	}
}
