/*
 * Validates each stope of an underground scenario and reports errors and warnings as issues.
 * validate first marks the mine arcs covered by composite-cleaning stopes and builds a second
 * scenario graph in which those arcs cannot be crossed, then hands control to the base
 * mining-front check. The per-stope checks read that graph, so validate must run before them. Each
 * stope's offsets, its advancement type's parameters and advancement delays, its material mix, its
 * paths to suitable ore passes and its transport sources are checked. A stope that equipment can
 * reach only through composite-cleaning arcs is flagged as a potential equipment deadlock.
 */
package com.quanotec.minetwin.underground.validation.checks;

import com.quanotec.core.intervals.Interval;
import com.quanotec.minetwin.datamodel.AdvancementType;
import com.quanotec.minetwin.datamodel.ArcType;
import com.quanotec.minetwin.datamodel.DatamodelPackage;
import com.quanotec.minetwin.datamodel.EquipmentUnit;
import com.quanotec.minetwin.datamodel.MineArc;
import com.quanotec.minetwin.datamodel.MineArea;
import com.quanotec.minetwin.datamodel.MineNode;
import com.quanotec.minetwin.datamodel.MineSegment;
import com.quanotec.minetwin.datamodel.MiningFront;
import com.quanotec.minetwin.datamodel.OreType;
import com.quanotec.minetwin.datamodel.Scenario;
import com.quanotec.minetwin.localization.MineTwinMessages;
import com.quanotec.minetwin.underground.datamodel.underground.AdvancementStep;
import com.quanotec.minetwin.underground.datamodel.underground.BackfillAdvancementType;
import com.quanotec.minetwin.underground.datamodel.underground.CleaningAdvancementType;
import com.quanotec.minetwin.underground.datamodel.underground.CompositeCleaningAdvancementType;
import com.quanotec.minetwin.underground.datamodel.underground.ContinuousAdvancementType;
import com.quanotec.minetwin.underground.datamodel.underground.CrossDockPoint;
import com.quanotec.minetwin.underground.datamodel.underground.ExcavationAdvancementType;
import com.quanotec.minetwin.underground.datamodel.underground.OrePass;
import com.quanotec.minetwin.underground.datamodel.underground.Section;
import com.quanotec.minetwin.underground.datamodel.underground.Stope;
import com.quanotec.minetwin.underground.datamodel.underground.UndergroundAdvancementDelay;
import com.quanotec.minetwin.underground.datamodel.underground.UndergroundPackage;
import com.quanotec.minetwin.underground.datamodel.underground.UndergroundScenario;
import com.quanotec.minetwin.underground.localization.UndergroundMessages;
import com.quanotec.minetwin.underground.validation.PotentialEquipmentDeadlockIssue;
import com.quanotec.minetwin.validation.ScenarioGraph;
import com.quanotec.minetwin.validation.ValidationContext;
import com.quanotec.minetwin.validation.checks.MiningFrontCheck;
import com.quanotec.minetwin.validation.issues.Issue;
import com.quanotec.minetwin.validation.issues.Issue.Type;
import com.quanotec.minetwin.validation.issues.ObjectIssue;
import com.quanotec.utils.Compare;
import com.quanotec.utils.EpsilonComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class StopeCheck extends MiningFrontCheck<Stope> {

	/**
	 * Routing graph in which arcs covered by composite-cleaning stopes weigh positive infinity;
	 * validate replaces it on each run and it stays null until then.
	 */
	private ScenarioGraph nonCompositeGraphManager;

	/**
	 * The selector casts every scenario to UndergroundScenario, so this check only works on
	 * underground scenarios.
	 */
	public StopeCheck() {
		super(s -> ((UndergroundScenario) s).getStopes());
	}

	/**
	 * Adds roof bolters to the base class's equipment list when they have no mine areas, which
	 * means no area restriction, or when their areas include this one. The list returned by the
	 * base class is extended in place, so it must be modifiable.
	 */
	@Override
	protected List<EquipmentUnit> getEquipmentUnits(Scenario scenario, MineArea mineArea) {	
		List<EquipmentUnit> equipmentUnits = super.getEquipmentUnits(scenario, mineArea);		
		equipmentUnits.addAll(((UndergroundScenario) scenario).getRoofBolters().stream()
				.filter(e -> e.getMineAreas().isEmpty() || e.getMineAreas().contains(mineArea)).toList());
		return equipmentUnits;
	}
	
	/**
	 * Density is not checked for backfill stopes.
	 */
	protected boolean isCheckMiningFrontDensity(MiningFront miningFront) {
		Stope stope = (Stope) miningFront;
		return !(stope.getAdvancementType() instanceof BackfillAdvancementType);
	}

	/**
	 * Fragmentation rate is skipped for backfill stopes, as density is.
	 */
	protected boolean isCheckMiningFrontFragmentationRate(MiningFront miningFront) {
		Stope stope = (Stope) miningFront;
		return !(stope.getAdvancementType() instanceof BackfillAdvancementType);
	}

	/**
	 * Ore type is also skipped for composite cleaning, because there each section carries its own
	 * ore type, which is checked per section in validateOneObject.
	 */
	protected boolean isCheckMiningFrontOreType(MiningFront miningFront) {
		Stope  stope = (Stope) miningFront;
		return  !(stope.getAdvancementType() instanceof CompositeCleaningAdvancementType) && 
			!(stope.getAdvancementType() instanceof BackfillAdvancementType) ;
	}
	
	/**
	 * Builds the list of steps that the stope's advancement type can perform, then checks each
	 * delay's after-step against it. Only UndergroundAdvancementDelay entries are examined and
	 * other delays are ignored. For example, an excavation type with no roofbolting and a scaling
	 * probability of 0 allows DRILLING, CHARGING, BLASTING and HAULAGE, so a delay after
	 * ROOFBOLTING gets an inconsistency warning. An advancement type of any class not listed here
	 * leaves the list empty, so each of its delays is warned about.
	 */
	protected void checkAdvancementDelays(List<Issue> result, Stope stope) {

		if (stope.getAdvancementType() != null) {
			
			List<AdvancementStep> possibleStepsList = new ArrayList<AdvancementStep>();
			AdvancementType advancementType = stope.getAdvancementType();
			if (advancementType instanceof ExcavationAdvancementType adt) {
				
				possibleStepsList.add(AdvancementStep.DRILLING);
				possibleStepsList.add(AdvancementStep.CHARGING);
				possibleStepsList.add(AdvancementStep.BLASTING);
				possibleStepsList.add(AdvancementStep.HAULAGE);

				// Roofbolting and scaling are optional for excavation and are allowed only when
				// the excavation rule enables them.
				if (adt.getExcavationRule() != null && adt.getExcavationRule().isDoRoofbolting()) {
					possibleStepsList.add(AdvancementStep.ROOFBOLTING);
				}

				if (adt.getExcavationRule() != null && adt.getExcavationRule().getScalingProbability() > 0d) {
					possibleStepsList.add(AdvancementStep.SCALING);
				}
			} else if (advancementType instanceof CleaningAdvancementType || advancementType instanceof CompositeCleaningAdvancementType) {
				possibleStepsList.add(AdvancementStep.DRILLING);				
				possibleStepsList.add(AdvancementStep.CHARGING);
				possibleStepsList.add(AdvancementStep.BLASTING);
				possibleStepsList.add(AdvancementStep.HAULAGE);
			} else if (advancementType instanceof ContinuousAdvancementType) {
				possibleStepsList.add(AdvancementStep.CONTINUOUS_MINING);
				possibleStepsList.add(AdvancementStep.ROOFBOLTING);
			} else if (advancementType instanceof BackfillAdvancementType) {
				possibleStepsList.add(AdvancementStep.BACKFILL);
				possibleStepsList.add(AdvancementStep.SCALING);
			}

			// The duplicate test runs before the step is added, so only the second and later
			// delays after the same step are warned about. Two delays after DRILLING give one
			// warning.
			Set<AdvancementStep> checkedAdvancementSteps = new HashSet<AdvancementStep>();
			stope.getAdvancementType().getAdvancementDelays().stream()
							.filter(ad -> ad instanceof UndergroundAdvancementDelay)
							.map(UndergroundAdvancementDelay.class::cast).toList()
					.forEach(advancementDelay -> {

						AdvancementStep advancementStep = advancementDelay.getAfterStep();

						check(checkedAdvancementSteps.contains(advancementStep), Type.WARNING, stope,
								MineTwinMessages.messages().DUPLICATE_ADVANCEMENT_DELAY_STEPS)
								.ifPresent(result::add);
						
						check(!possibleStepsList.contains(advancementStep), Type.WARNING, stope,
								MineTwinMessages.messages().INCONSISTENT_ADVANCEMENT_DELAY)
								.ifPresent(result::add);
						
						checkedAdvancementSteps.add(advancementStep);

					});
		}
	}
	
	@Override
	protected List<Issue> validateOneObject(Stope stope, ValidationContext context) {
		List<Issue> result = super.validateOneObject(stope, context);
		
		// When begin is not below end this length is zero or negative, so the length comparisons
		// below fail as well and add to the offset error reported further down.
		double stopeLength = stope.getEndOffset() - stope.getBeginOffset();
		EpsilonComparator epsilonComparator = new EpsilonComparator(0.001);

		checkAdvancementDelays(result, stope);
		
		checkNotEmpty(Type.ERROR, stope, UndergroundPackage.Literals.STOPE__ADVANCEMENT_TYPE).ifPresent(result::add);
		check(stope.getBeginOffset() >= stope.getEndOffset(), Type.ERROR, stope,
				UndergroundMessages.messages().VALUE + " (" + UndergroundMessages.messages().STOPE__BEGIN_OFFSET
				+ ") " + UndergroundMessages.messages().SHOULD_BE_LESS_THAN + " ("
				+ UndergroundMessages.messages().STOPE__END_OFFSET + ")").ifPresent(result::add);
		MineSegment mineSegment = stope.getMineSegment();
		AdvancementType advancementType = stope.getAdvancementType();
		// Advancement-type issues are collected separately so that each can be tagged with the
		// advancement-type tab before merging. validateMaterialMix writes straight into result and
		// gets no such tag.
		List<ObjectIssue> advancementIssues = new ArrayList<ObjectIssue>();
		
		if (advancementType instanceof ExcavationAdvancementType eat) {
			checkNumberPositive(Type.ERROR, UndergroundPackage.Literals.EXCAVATION_ADVANCEMENT_TYPE__HEIGHT, eat)
					.ifPresent(advancementIssues::add);
			checkNumberPositive(Type.ERROR, UndergroundPackage.Literals.EXCAVATION_ADVANCEMENT_TYPE__WIDTH, eat)
					.ifPresent(advancementIssues::add);
			checkNotEmpty(Type.ERROR, eat, UndergroundPackage.Literals.EXCAVATION_ADVANCEMENT_TYPE__EXCAVATION_RULE)
					.ifPresent(advancementIssues::add);

			// A roofbolting rule with zero or negative bolt density is only a warning.
			check(eat.getExcavationRule() != null && eat.getExcavationRule().isDoRoofbolting()
							&& eat.getExcavationRule().getBoltsPerRoofSquareMeter() <= 0, Type.WARNING, stope,
					UndergroundMessages.messages().VALUE_SHOULD_BE_A_POSITIVE_NUMBER + " ("
							+ UndergroundMessages.messages().EXCAVATION_RULE__BOLTS_PER_ROOF_SQUARE_METER + ")")
					.ifPresent(advancementIssues::add);

			checkNumberNonNegative(Type.ERROR, UndergroundPackage.Literals.EXCAVATION_ADVANCEMENT_TYPE__EMPTY_LENGTH,
					eat).ifPresent(advancementIssues::add);
			checkNumberNonNegative(Type.ERROR, UndergroundPackage.Literals.EXCAVATION_ADVANCEMENT_TYPE__LENGHT_WITH_ORE,
					eat).ifPresent(advancementIssues::add);

			checkNumberNonNegative(Type.ERROR, UndergroundPackage.Literals.EXCAVATION_ADVANCEMENT_TYPE__BOLTED_LENGTH,
					eat).ifPresent(advancementIssues::add);			
			checkNumberNonNegative(Type.ERROR, UndergroundPackage.Literals.EXCAVATION_ADVANCEMENT_TYPE__ORE_MASS_TO_HAUL,
					eat).ifPresent(advancementIssues::add);
			
			checkNumberNonNegative(Type.ERROR, UndergroundPackage.Literals.EXCAVATION_ADVANCEMENT_TYPE__DRILLED_WELLS_COUNT,
					eat).ifPresent(advancementIssues::add);
			
			checkNumberNonNegative(Type.ERROR, UndergroundPackage.Literals.EXCAVATION_ADVANCEMENT_TYPE__CHARGED_WELLS_COUNT,
					eat).ifPresent(advancementIssues::add);
			
			// due to rounding errors check should be inaccurate
			check(epsilonComparator.moreThan(eat.getEmptyLength(), stopeLength),
					Type.ERROR, stope, UndergroundMessages.messages().VALUE_SHOULD_BE_LESS_OR_EQUAL_TO_STOPE_LEGNTH
							+ " (" + UndergroundMessages.messages().EXCAVATION_ADVANCEMENT_TYPE__EMPTY_LENGTH + ")")
							.ifPresent(advancementIssues::add);
			check(epsilonComparator.moreThan(eat.getLenghtWithOre(), stopeLength),
					Type.ERROR, stope, UndergroundMessages.messages().VALUE_SHOULD_BE_LESS_OR_EQUAL_TO_STOPE_LEGNTH
							+ " (" + UndergroundMessages.messages().EXCAVATION_ADVANCEMENT_TYPE__LENGHT_WITH_ORE + ")")
							.ifPresent(advancementIssues::add);
			check(epsilonComparator.moreThan(eat.getEmptyLength() + eat.getLenghtWithOre(), stopeLength),
					Type.ERROR, stope,
					UndergroundMessages.messages().SUMMARY_VALUE_SHOULD_BE_LESS_OR_EQUAL_TO_STOPE_LEGNTH + " ("
							+ UndergroundMessages.messages().EXCAVATION_ADVANCEMENT_TYPE__EMPTY_LENGTH + ", "
							+ UndergroundMessages.messages().EXCAVATION_ADVANCEMENT_TYPE__LENGHT_WITH_ORE + ")")
					.ifPresent(advancementIssues::add);
			
			check(epsilonComparator.moreThan(eat.getBoltedLength(), stopeLength),
					Type.ERROR, stope, UndergroundMessages.messages().VALUE_SHOULD_BE_LESS_OR_EQUAL_TO_STOPE_LEGNTH
							+ " (" + UndergroundMessages.messages().EXCAVATION_ADVANCEMENT_TYPE__BOLTED_LENGTH + ")")
							.ifPresent(advancementIssues::add);
			
			// A drilling and charging cycle that is already started cannot be combined with a
			// positive length with ore.
			check(eat.isDrillingAndChargingCycleStarted() && eat.getLenghtWithOre() > 0,
					Type.ERROR, stope,
					UndergroundMessages.messages().SIMULTANEOUS_SETTING_OF_PARAMETERS_IS_NOT_ALLOWED + ": (" + UndergroundMessages.messages().EXCAVATION_ADVANCEMENT_TYPE__DRILLING_AND_CHARGING_CYCLE_STARTED
							+ ") " + UndergroundMessages.messages().AND + " ("
							+ UndergroundMessages.messages().EXCAVATION_ADVANCEMENT_TYPE__LENGHT_WITH_ORE + ")")
					.ifPresent(advancementIssues::add);
			
			validateMaterialMix(result, stope, stope.getMaterialMix());
			
			// The ore mass and length with ore must be set together. Mass without length is an
			// error, but length without mass is only a warning.
			if(eat.getOreMassToHaul() > 0) {
				check(eat.getLenghtWithOre() <= 0 ,Type.ERROR,stope, 
						UndergroundMessages.messages().ORE_MASS_TO_HAUL_IS_SET_BUT_LENGTH_WITH_ORE_IS_NOT_SET).ifPresent(advancementIssues::add);
			}
			
			if(eat.getLenghtWithOre() > 0) {
				check(eat.getOreMassToHaul() <= 0 ,Type.WARNING,stope, 
						UndergroundMessages.messages().LENGTH_WITH_ORE_IS_SET_BUT_ORE_MASS_TO_HAUL_IS_NOT_SET).ifPresent(advancementIssues::add);
			}		
		} else if (advancementType instanceof CleaningAdvancementType cat) {
			// Cleaning types are checked in the same way as excavation types, with cleaned length
			// taking the place of empty length in the length limits.
			checkNumberPositive(Type.ERROR, UndergroundPackage.Literals.CLEANING_ADVANCEMENT_TYPE__SECTION_AREA, cat)
					.ifPresent(advancementIssues::add);
			checkNumberPositive(Type.ERROR, UndergroundPackage.Literals.CLEANING_ADVANCEMENT_TYPE__DRILLING_RING_LENGTH,
					cat).ifPresent(advancementIssues::add);
			checkNumberPositive(Type.ERROR,
					UndergroundPackage.Literals.CLEANING_ADVANCEMENT_TYPE__VERTICAL_WELLS_PER_RING, cat)
					.ifPresent(advancementIssues::add);
			checkNumberPositive(Type.ERROR, UndergroundPackage.Literals.CLEANING_ADVANCEMENT_TYPE__VERTICAL_WELL_DEPTH,
					cat).ifPresent(advancementIssues::add);

			checkNumberNonNegative(Type.ERROR, UndergroundPackage.Literals.CLEANING_ADVANCEMENT_TYPE__CLEANED_LENGTH,
					cat).ifPresent(advancementIssues::add);
			checkNumberNonNegative(Type.ERROR, UndergroundPackage.Literals.CLEANING_ADVANCEMENT_TYPE__LENGHT_WITH_ORE,
					cat).ifPresent(advancementIssues::add);		
			checkNumberNonNegative(Type.ERROR, UndergroundPackage.Literals.CLEANING_ADVANCEMENT_TYPE__ORE_MASS_TO_HAUL,
					cat).ifPresent(advancementIssues::add);	
			
			checkNumberNonNegative(Type.ERROR, UndergroundPackage.Literals.CLEANING_ADVANCEMENT_TYPE__DRILLED_WELLS_COUNT,
					cat).ifPresent(advancementIssues::add);
			
			checkNumberNonNegative(Type.ERROR, UndergroundPackage.Literals.CLEANING_ADVANCEMENT_TYPE__CHARGED_WELLS_COUNT,
					cat).ifPresent(advancementIssues::add);
			
			validateMaterialMix(result, stope, stope.getMaterialMix());
			
			// The same paired rule as for excavation applies: ore mass without length with ore is
			// an error, and length with ore without ore mass is a warning.
			if(cat.getOreMassToHaul() > 0) {
				check(cat.getLenghtWithOre() <= 0 ,Type.ERROR,stope, 
						UndergroundMessages.messages().ORE_MASS_TO_HAUL_IS_SET_BUT_LENGTH_WITH_ORE_IS_NOT_SET).ifPresent(advancementIssues::add);
			}
			
			if(cat.getLenghtWithOre() > 0) {
				check(cat.getOreMassToHaul() <= 0 ,Type.WARNING,stope, 
						UndergroundMessages.messages().LENGTH_WITH_ORE_IS_SET_BUT_ORE_MASS_TO_HAUL_IS_NOT_SET).ifPresent(advancementIssues::add);
			}
			  
			// due to rounding errors check should be inaccurate			
			check(epsilonComparator.moreThan(cat.getCleanedLength(), stopeLength),
					Type.ERROR, stope, UndergroundMessages.messages().VALUE_SHOULD_BE_LESS_OR_EQUAL_TO_STOPE_LEGNTH
							+ " (" + UndergroundMessages.messages().CLEANING_ADVANCEMENT_TYPE__CLEANED_LENGTH + ")")
							.ifPresent(advancementIssues::add);
			
			check(epsilonComparator.moreThan(cat.getLenghtWithOre(), stopeLength),
					Type.ERROR, stope, UndergroundMessages.messages().VALUE_SHOULD_BE_LESS_OR_EQUAL_TO_STOPE_LEGNTH
							+ " (" + UndergroundMessages.messages().EXCAVATION_ADVANCEMENT_TYPE__LENGHT_WITH_ORE + ")")
							.ifPresent(advancementIssues::add);
			
			check(epsilonComparator.moreThan(cat.getCleanedLength() + cat.getLenghtWithOre(), stopeLength),
					Type.ERROR, stope,
					UndergroundMessages.messages().SUMMARY_VALUE_SHOULD_BE_LESS_OR_EQUAL_TO_STOPE_LEGNTH + " ("
							+ UndergroundMessages.messages().CLEANING_ADVANCEMENT_TYPE__CLEANED_LENGTH + ", "
							+ UndergroundMessages.messages().EXCAVATION_ADVANCEMENT_TYPE__LENGHT_WITH_ORE + ")")
					.ifPresent(advancementIssues::add);			
		} else if (advancementType instanceof CompositeCleaningAdvancementType ccat) {

			// Composite cleaning needs a positive ring length and a non-empty list of sections,
			// since the sections together make up the stope.
			checkNumberPositive(Type.ERROR,
					UndergroundPackage.Literals.COMPOSITE_CLEANING_ADVANCEMENT_TYPE__DRILLING_RING_LENGTH, ccat)
							.ifPresent(advancementIssues::add);
			checkListIsEmpty(Type.ERROR, UndergroundPackage.Literals.COMPOSITE_CLEANING_ADVANCEMENT_TYPE__SECTIONS,
					ccat).ifPresent(advancementIssues::add);
			
			// due to rounding errors check should be inaccurate
			check(epsilonComparator.moreThan(ccat.getSections().size() * ccat.getDrillingRingLength(), stopeLength),
					Type.ERROR, stope, UndergroundMessages.messages().SECTIONS_SUMMARY_LENGTH_IS_MORE_THAN_STOPE_LENGTH)
							.ifPresent(advancementIssues::add);

			// Each section is checked on its own: an empty material mix is an error, and otherwise
			// the fractions must add up to 1. For example, fractions of 0.6 and 0.3 sum to 0.9 and
			// give a warning. A missing ore type is an error and a missing identifier is a
			// warning.
			for (Section section : ccat.getSections()) {

				if (section.getMaterialMix().isEmpty()) {
					check(section.getMaterialMix().isEmpty(), Type.ERROR, stope,
							UndergroundMessages.messages().FIELD_IS_NULL + " ("
									+ UndergroundMessages.messages().SECTION__MATERIAL_MIX + ")").ifPresent(advancementIssues::add);
				} else {
					double summaryFraction = section.getMaterialMix().stream().mapToDouble(m -> m.getFraction()).sum();
					check(!Compare.equalTo(summaryFraction, 1d), Type.WARNING, stope,
							UndergroundMessages.messages().SUMMARY_MATERIAL_FRACTION_MUST_BE_EQUAL_TO_1)
									.ifPresent(advancementIssues::add);
				}
				
				checkNotEmpty(Type.ERROR, section, UndergroundPackage.Literals.SECTION__ORE_TYPE).ifPresent(advancementIssues::add);
				checkNotEmpty(Type.WARNING, section, DatamodelPackage.Literals.IDENTIFIED_OBJECT__IDENTIFIER).ifPresent(advancementIssues::add);
			}
		} else if (advancementType instanceof ContinuousAdvancementType cat) {

			// Continuous advancement needs a positive maximum unbolted length and a positive bolt
			// density.
			checkNumberPositive(Type.ERROR, UndergroundPackage.Literals.CONTINUOUS_ADVANCEMENT_TYPE__MAX_UNBOLTED_LENGTH,
					cat).ifPresent(advancementIssues::add);
			checkNumberPositive(Type.ERROR,
					UndergroundPackage.Literals.CONTINUOUS_ADVANCEMENT_TYPE__BOLTS_PER_ROOF_SQUARE_METER, cat)
							.ifPresent(advancementIssues::add);
			
			validateMaterialMix(result, stope, stope.getMaterialMix());
			
		} else if (advancementType instanceof BackfillAdvancementType bat) {
			// Backfill types are checked only on their three time distributions.
			advancementIssues.addAll(checkDistribution(bat,
					UndergroundPackage.Literals.BACKFILL_ADVANCEMENT_TYPE__BACKFILL_TIME, true, Type.ERROR));
			advancementIssues.addAll(checkDistribution(bat,
					UndergroundPackage.Literals.BACKFILL_ADVANCEMENT_TYPE__SETUP_TIME, true, Type.ERROR));
			advancementIssues.addAll(checkDistribution(bat,
					UndergroundPackage.Literals.BACKFILL_ADVANCEMENT_TYPE__SOLIDIFICATION_TIME, true, Type.ERROR));			
		}
		
		// The tab is set on every collected advancement issue at once, so issues from every branch
		// above get it.
		advancementIssues.forEach(r -> r.setTab(MineTwinMessages.messages().TAB_ADVANCEMENT_TYPE));
		result.addAll(advancementIssues);
		
		validateUnavailabilityRecord(stope, result);
		
		// Path checks need at least one arc, because the routes are searched from the segment's
		// arcs.
		if(stope.getMineSegment() != null && !stope.getMineSegment().getMineArcs().isEmpty()) {			
			validateStopePaths(result,stope,context);			
		}
		
		// Maps each transport-source object to the ore types it may carry. Cross-dock points and
		// ore passes are tested before the generic mining-front case, so their allowed lists take
		// priority. A mining front yields just its own ore type, and anything else yields an empty
		// list.
		validateTransportationSource(result, stope, objectMiningFront -> {
			if (objectMiningFront instanceof CrossDockPoint cdp) {
				return cdp.getAllowedOreTypes();
			} else if (objectMiningFront instanceof OrePass op) {
				return op.getAllowedOreTypes();
			} else if (objectMiningFront instanceof MiningFront mf) {
				List<OreType> oreTypes = new ArrayList<OreType>();
				oreTypes.add(mf.getOreType());
				return oreTypes;
			}
			return Collections.emptyList();
		}, stope.getScenario(), UndergroundMessages.messages().OBJECT_STOPE);

		// Runs only when the stope has a segment, because the deadlock search starts from that
		// segment's first arc and reads the segment's mine area.
		if(stope.getMineSegment() != null) {			
			validateNonCompositeStopePath(result,stope,context);			
		}		
		
		return result;
	}	
	
	/**
	 * True exactly when the stope is backfilled.
	 */
	protected boolean getStopeDensityAlternativeCondition(Stope stope) {		
		return stope.getAdvancementType() instanceof BackfillAdvancementType;
	}

	/**
	 * Searches for routes from the stope to ore passes that accept its ore. Backfill stopes are
	 * skipped. A composite-cleaning stope uses the distinct, non-null ore types of its sections;
	 * any other stope uses its own single ore type. The targets are the inbound ore-flow nodes of
	 * the matching ore passes, keeping only mine nodes whose type is neither RAIL nor RAIL_VEYOR.
	 * Node types are read through the context's shared cache, so each node's type is computed at
	 * most once per context.
	 */
	protected void validateStopePaths(List<Issue> result, Stope stope, ValidationContext context) {
		
		if (!(stope.getAdvancementType() instanceof BackfillAdvancementType)) {

			List<OreType> stopeOreTypes = stope.getAdvancementType() instanceof CompositeCleaningAdvancementType ?
					((CompositeCleaningAdvancementType) stope.getAdvancementType()).getSections().stream().
					map(s ->  s.getOreType()).filter(ot -> ot != null).distinct().toList() :
					Collections.singletonList(stope.getOreType());
			
			validateMiningFrontPaths(result,context,stope,UndergroundMessages.messages().SHORTEST_PATH_TO_SUITABLE_ORE_PASS_NOT_FOUND, 
					((UndergroundScenario)context.getScenario()).getOrePasses().stream().filter(orePass -> checkOreTypesMatch(stopeOreTypes, orePass.getAllowedOreTypes())).
					flatMap(orePass -> orePass.getInboundOreFlowNodes().stream())
					.filter(node -> node instanceof MineNode).map(MineNode.class::cast)
					.filter(node -> context.getMineNodeTypesCache().computeIfAbsent(node, x -> x.getMineNodeType()) != ArcType.RAIL && 
							context.getMineNodeTypesCache().computeIfAbsent(node, x -> x.getMineNodeType()) != ArcType.RAIL_VEYOR).toList());			
		}
	}
	
	/**
	 * True if the two lists share at least one ore type. For example, a stope with [A, B] and an
	 * ore pass allowing [C, B] match on B. Either list being empty gives false. The stope's types
	 * go into a set so that each ore-pass type is looked up in constant time.
	 */
	protected boolean checkOreTypesMatch(List<OreType> stopeOreTypes, List<OreType> orePassOreTypes) {
				
		Set<OreType> stopesOreTypesSet = new HashSet<OreType>(stopeOreTypes);		
		
		for(OreType orePassOreType : orePassOreTypes) {
			if(stopesOreTypesSet.contains(orePassOreType)) {
				return true;
			}
		}			
		
		return false; 		
	}
	
	/**
	 * Must set the composite-free graph before delegating to the base validation, because the
	 * per-stope deadlock check reads it.
	 */
	@Override
	public List<Issue> validate(ValidationContext context) {
		
		// Collects every arc that overlaps a composite-cleaning stope, walking each segment's arcs
		// in order and giving each arc an offset interval from the segment's start.
		Set<MineArc> compositeCleaningArcs  = new HashSet<MineArc>();
		for(MineSegment mineSegment : context.getScenario().getMineSegments()) {			
			if(mineSegment.getMiningFront() != null && ((Stope)mineSegment.getMiningFront()).getAdvancementType() instanceof CompositeCleaningAdvancementType) {				
				Stope stope = (Stope) mineSegment.getMiningFront();
				double stopeBeginOffset = stope.getBeginOffset();
				double stopeEndOffset = stope.getEndOffset();
				
				// The running offset starts at 0 for each segment and grows by each arc's length.
				// For a stope from 10 to 25 and three arcs of length 8, the arc intervals are
				// [0,8], [8,16] and [16,24]. The first does not overlap and the other two do, so
				// those two arcs are recorded.
				double currentOffset = 0;
				for(MineArc mineArc : mineSegment.getMineArcs()) {					
					double currentMineArcLength = mineArc.getLength();				
					// the arc's interval end also advances the running offset to the next arc
					if(
							Interval.of(stopeBeginOffset, stopeEndOffset).hasNonZeroIntersectionWith(
									Interval.of(
											currentOffset, 
											currentOffset += currentMineArcLength))
						) {
						compositeCleaningArcs.add(mineArc);
					}
				}				
			}					
		}
		// Arcs under composite-cleaning stopes weigh positive infinity, so any route through them
		// has infinite length. Other arcs use their custom length when one is set, or their plain
		// length otherwise.
		nonCompositeGraphManager = new ScenarioGraph(context.getScenario(),
                arc -> compositeCleaningArcs.contains(arc) ? Double.POSITIVE_INFINITY :
                    arc.isSetCustomLength() ? arc.getCustomLength() : arc.getLength());
		return super.validate(context);
	}
	
	
	/**
	 * Reports a potential equipment deadlock when equipment of the stope's mine area can reach the
	 * stope in the ordinary scenario graph but only by crossing composite-cleaning arcs. Nothing
	 * is checked when the segment has no mine area or no usable equipment base node.
	 */
	protected void validateNonCompositeStopePath(List<Issue> result, Stope stope,ValidationContext context){
				
		MineArea mineArea = stope.getMineSegment().getMineArea();			
		if (mineArea != null) {

			List<EquipmentUnit> equipmentUnits = getEquipmentUnits(context.getScenario(), mineArea);
			// Keeps the base nodes of the area's equipment that are set and whose node type is
			// neither RAIL nor RAIL_VEYOR, as in the ore-pass search.
			List<MineNode> equipmentUnitsBaseMineNodes = equipmentUnits.stream().filter(equipmentUnit -> equipmentUnit.getBaseNode() != null &&
							context.getMineNodeTypesCache().computeIfAbsent(equipmentUnit.getBaseNode(), x -> x.getMineNodeType()) != ArcType.RAIL &&
							context.getMineNodeTypesCache().computeIfAbsent(equipmentUnit.getBaseNode(), x -> x.getMineNodeType()) != ArcType.RAIL_VEYOR)
					.map(equipmentUnit -> equipmentUnit.getBaseNode()).toList();
			
			if(!equipmentUnitsBaseMineNodes.isEmpty()) {
				
				List<ScenarioGraph.GraphFragment> graphFragments = context.getScenarioGraph().getFragments();								
				// The source node of the segment's first arc serves as the stope's entry point.
				// Reachability is first tested against the context's ordinary graph fragments, so
				// stopes that are disconnected anyway are not flagged here.
				if (stope.getMineSegment() != null && !stope.getMineSegment().getMineArcs().isEmpty() &&
						isGraphPathExists(stope.getMineSegment().getMineArcs().get(0).getSourceNode(),equipmentUnitsBaseMineNodes,graphFragments)) {						
					
					// Only stopes without prerequisites are flagged. A shortest path of infinite
					// length in the composite-free graph means that every route to the equipment
					// crosses a composite-cleaning arc.
					if(stope.getPrerequisites().isEmpty() &&
						nonCompositeGraphManager.getPathLength(nonCompositeGraphManager.getShortestPath(
								stope.getMineSegment().getMineArcs().get(0).getSourceNode(),equipmentUnitsBaseMineNodes,true)
							) >= Double.POSITIVE_INFINITY) {						
						result.add(new PotentialEquipmentDeadlockIssue(stope));
					}
				}
			}
		}
	}
}
