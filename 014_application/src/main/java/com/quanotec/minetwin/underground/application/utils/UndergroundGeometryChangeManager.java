/*
 * Keeps underground stope masses current and computes them. handleNotification lets the superclass
 * process each model change first, then treats edits to a stope's offsets, density or advancement
 * type, and to the size or haul-mass attributes of an advancement type or composite section, as a
 * change to the owning mining front through onMiningFrontChanged. The two getMass methods give the
 * ore mass of a whole stope and the share of it lying on one arc of the stope's mine segment, the
 * per-arc version starting from the whole-stope figure.
 */
package com.quanotec.minetwin.underground.application.utils;

import com.quanotec.core.intervals.Interval;
import com.quanotec.desktop.binding.RedrawRestrictionManager;
import com.quanotec.minetwin.application.GeometryChangeManager;
import com.quanotec.minetwin.datamodel.DatamodelPackage;
import com.quanotec.minetwin.datamodel.MineArc;
import com.quanotec.minetwin.datamodel.MiningFront;
import com.quanotec.minetwin.underground.datamodel.underground.CleaningAdvancementType;
import com.quanotec.minetwin.underground.datamodel.underground.CompositeCleaningAdvancementType;
import com.quanotec.minetwin.underground.datamodel.underground.ContinuousAdvancementType;
import com.quanotec.minetwin.underground.datamodel.underground.ExcavationAdvancementType;
import com.quanotec.minetwin.underground.datamodel.underground.Section;
import com.quanotec.minetwin.underground.datamodel.underground.Stope;
import com.quanotec.minetwin.underground.datamodel.underground.UndergroundPackage;
import com.quanotec.utils.Utils;

import org.eclipse.emf.common.notify.Notification;

public class UndergroundGeometryChangeManager extends GeometryChangeManager {

	public UndergroundGeometryChangeManager(RedrawRestrictionManager redrawRestrictionManager) {
		super(redrawRestrictionManager);
	}

	@Override
	protected void handleNotification(Notification notification) {
		// The generic handling runs first; the checks below only add underground-specific
		// triggers.
		super.handleNotification(notification);

		Object notifier = notification.getNotifier();
		Object feature = notification.getFeature();
		if (notifier instanceof MiningFront miningFront) {
			if (feature == DatamodelPackage.Literals.MINING_FRONT__DENSITY
					|| feature == UndergroundPackage.Literals.STOPE__BEGIN_OFFSET
					|| feature == UndergroundPackage.Literals.STOPE__END_OFFSET 
					|| feature == UndergroundPackage.Literals.STOPE__ADVANCEMENT_TYPE) {
				onMiningFrontChanged(miningFront, true);
			}
		}
		
		// Each advancement type reaches its front through eContainer, so the cast requires it to
		// be contained directly by a mining front.
		if(notifier instanceof ExcavationAdvancementType eat) {
			if(feature == UndergroundPackage.Literals.EXCAVATION_ADVANCEMENT_TYPE__ORE_MASS_TO_HAUL
			|| feature == UndergroundPackage.Literals.EXCAVATION_ADVANCEMENT_TYPE__HEIGHT
			|| feature == UndergroundPackage.Literals.EXCAVATION_ADVANCEMENT_TYPE__WIDTH
			|| feature == UndergroundPackage.Literals.EXCAVATION_ADVANCEMENT_TYPE__EMPTY_LENGTH
			|| feature == UndergroundPackage.Literals.EXCAVATION_ADVANCEMENT_TYPE__LENGHT_WITH_ORE) {
				onMiningFrontChanged((MiningFront) eat.eContainer(), true);
			}
		}
		
		if(notifier instanceof CleaningAdvancementType cat) {
			if(feature == UndergroundPackage.Literals.CLEANING_ADVANCEMENT_TYPE__ORE_MASS_TO_HAUL
			|| feature == UndergroundPackage.Literals.CLEANING_ADVANCEMENT_TYPE__SECTION_AREA
			|| feature == UndergroundPackage.Literals.CLEANING_ADVANCEMENT_TYPE__CLEANED_LENGTH
			|| feature == UndergroundPackage.Literals.CLEANING_ADVANCEMENT_TYPE__LENGHT_WITH_ORE) {
				onMiningFrontChanged((MiningFront) cat.eContainer(), true);
			}
		}
		
		if(notifier instanceof ContinuousAdvancementType cat) {
			if(feature == UndergroundPackage.Literals.CONTINUOUS_ADVANCEMENT_TYPE__EMPTY_LENGTH
			|| feature == UndergroundPackage.Literals.CONTINUOUS_ADVANCEMENT_TYPE__WIDTH
			|| feature == UndergroundPackage.Literals.CONTINUOUS_ADVANCEMENT_TYPE__THICKNESS) {
				onMiningFrontChanged((MiningFront) cat.eContainer(), true);
			}
		}
		
		if(notifier instanceof CompositeCleaningAdvancementType cat) {
			if(feature == UndergroundPackage.Literals.COMPOSITE_CLEANING_ADVANCEMENT_TYPE__ORE_MASS_TO_HAUL
			|| feature == UndergroundPackage.Literals.COMPOSITE_CLEANING_ADVANCEMENT_TYPE__SECTIONS
			|| feature == UndergroundPackage.Literals.COMPOSITE_CLEANING_ADVANCEMENT_TYPE__DRILLING_RING_LENGTH) {
				onMiningFrontChanged((MiningFront) cat.eContainer(), true);
			}
		}
		
		// A section sits two levels down, inside a composite cleaning advancement type that sits
		// inside the mining front, so the front is reached through both containers.
		if(notifier instanceof Section section) {
			if(feature == UndergroundPackage.Literals.SECTION__AREA
				|| feature == UndergroundPackage.Literals.SECTION__WELL_DEPTH) {
				onMiningFrontChanged((MiningFront) section.getCompositeCleaningAdvancmentType().eContainer(), true);
			}
		}
	}

	/**
	 * Returns the part of the stope's mass that lies on mineArc, or 0 when the front is null, has
	 * no mine segment, or the arc is not among its segment's arcs; miningFront must be a Stope or
	 * null because it is cast without a check.
	 */
	public double getMass(MiningFront miningFront, MineArc mineArc) {
		Stope stope = (Stope) miningFront;
		double mass = 0;
		if (stope != null && stope.getMineSegment() != null && stope.getMineSegment().getMineArcs().contains(mineArc)) {
			// The stope spans from its begin offset to its end offset clamped to the segment
			// length, so an end offset past the segment adds no length.
			Interval fullStopeInterval = Interval.of(stope.getBeginOffset(),
					Math.min(stope.getMineSegment().getLength(), stope.getEndOffset()));
			
			double fullStopeMass = getMass(stope);
			if (stope.getAdvancementType() instanceof ExcavationAdvancementType) {
				var aType = (ExcavationAdvancementType)stope.getAdvancementType();
				mass = calculateMass(stope.getMineSegment().getMineArcs(), mineArc, fullStopeInterval, fullStopeMass,
						aType.getOreMassToHaul(), aType.getLenghtWithOre(), aType.getEmptyLength());
				
			} else if (stope.getAdvancementType() instanceof ContinuousAdvancementType) {
				var aType = (ContinuousAdvancementType)stope.getAdvancementType();
				// Continuous advancement has no separate haul mass or ore-bearing length, so both
				// are passed as 0.
				mass = calculateMass(stope.getMineSegment().getMineArcs(), mineArc, fullStopeInterval, fullStopeMass,
								0, 0, aType.getEmptyLength());
				
			} else if (stope.getAdvancementType() instanceof CleaningAdvancementType) {
				var aType = (CleaningAdvancementType)stope.getAdvancementType();
				// cleaning advances from the far end, so arcs are walked in reverse order
				mass = calculateMass(stope.getMineSegment().getMineArcs().reversed(), mineArc, fullStopeInterval, fullStopeMass,
						aType.getOreMassToHaul(), aType.getLenghtWithOre(), aType.getCleanedLength());
				
			} else if (stope.getAdvancementType() instanceof CompositeCleaningAdvancementType) {
				// The whole haul mass goes to the arc containing the stope's begin offset and the
				// rest is spread by overlap length: with reversed arc lengths 10 and 20, stope
				// interval [5, 25], total 100 and haul mass 20, the first arc gets 20 + 80 * 5 /
				// 20 = 40 and the second 0 + 80 * 15 / 20 = 60.
				var aType = (CompositeCleaningAdvancementType)stope.getAdvancementType();
				double arcsCumulativeOffset = 0;
				double oreMassToHaul = aType.getOreMassToHaul();
				// Offsets are accumulated from the segment's last arc, the same reversed walk used
				// for plain cleaning.
				for(var stopeArc : stope.getMineSegment().getMineArcs().reversed()) {
					double arcLength = stopeArc.getLength();
					if (stopeArc == mineArc) {
						var arcOffsetInterval = new Interval(arcsCumulativeOffset, arcsCumulativeOffset + arcLength);
						double intersectionLength = arcOffsetInterval.intersection(fullStopeInterval).length();
						mass = (arcOffsetInterval.contains(fullStopeInterval.min()) ? oreMassToHaul : 0)
								+ (fullStopeMass - oreMassToHaul) * Utils.zidz(intersectionLength, fullStopeInterval.length());
						break;
						
					} else {
						arcsCumulativeOffset += arcLength;
					}
				}
				
			} 
		}
		return mass;

	}

	@Override
	public double getMass(MiningFront miningFront) {
		// Returns the whole stope's ore mass, or 0 for a null stope, a stope without a mine
		// segment, or an advancement type none of the branches handles.
		Stope stope = (Stope) miningFront;
		double mass = 0;
		if (stope != null && stope.getMineSegment() != null) {
			double stopeLength = Interval.of(stope.getBeginOffset(),
					Math.min(stope.getMineSegment().getLength(), stope.getEndOffset())).length();
			
			if (stope.getAdvancementType() instanceof ExcavationAdvancementType) {
				var aType = (ExcavationAdvancementType)stope.getAdvancementType();
				// The empty length is removed and the ore-bearing part is covered by the haul
				// mass: with length 50, empty length 5 and ore length 10, the in-situ part is
				// density times height times width times 35.
				stopeLength -= aType.getEmptyLength();
				mass = aType.getOreMassToHaul()
						+ stope.getDensity() * aType.getHeight() * aType.getWidth()
								* Math.max(0, stopeLength - aType.getLenghtWithOre());
				
			} else if (stope.getAdvancementType() instanceof CleaningAdvancementType) {
				var aType = (CleaningAdvancementType)stope.getAdvancementType();
				// Cleaning subtracts the length already cleaned and uses one section area in place
				// of height times width.
				stopeLength -= aType.getCleanedLength();
				mass = aType.getOreMassToHaul()
						+ stope.getDensity() * aType.getSectionArea()
								* Math.max(0, stopeLength - aType.getLenghtWithOre());
				
			} else if (stope.getAdvancementType() instanceof ContinuousAdvancementType) {
				var aType = (ContinuousAdvancementType)stope.getAdvancementType();
				// Only in-situ ore counts here: density times thickness times width times the
				// non-empty length, floored at zero.
				stopeLength -= aType.getEmptyLength();
				mass = stope.getDensity()
						* aType.getThickness() * aType.getWidth()
						* Math.max(0, stopeLength);
			} else if (stope.getAdvancementType() instanceof CompositeCleaningAdvancementType) {
				var aType = (CompositeCleaningAdvancementType)stope.getAdvancementType();
				// when ore is still to be hauled, the first section is already blasted and counted in it
				var sections = aType.getOreMassToHaul() > 0 && !aType.getSections().isEmpty()
						? aType.getSections().subList(1, aType.getSections().size())
						: aType.getSections();
							
				// This mass ignores the stope's offsets: with density 3, drilling ring length 2,
				// haul mass 50 and section areas 12, 10 and 8, the first section is skipped and
				// the result is 50 + 3 * (10 * 2 + 8 * 2) = 158.
				mass = aType.getOreMassToHaul()
						+ stope.getDensity() * sections.stream()
						.mapToDouble(s -> s.getArea() * aType.getDrillingRingLength()).sum();
			}
		}
		return mass;
	}
}
