/*
 * Extends the generic geometry change handling with open-pit rules. It watches model notifications
 * for changes to a mining front's density or advancement type, or to the dimensions and masses
 * held by the four advancement type kinds, and reports the owning front through
 * onMiningFrontChanged. It also computes a block's total mass from its segment length and
 * advancement type. It then splits that mass over one arc of the segment by passing the type's ore
 * mass, ore length and empty length to the inherited calculateMass.
 */
package com.quanotec.minetwin.openpit.application.utils;

import com.quanotec.core.intervals.Interval;
import com.quanotec.desktop.binding.RedrawRestrictionManager;
import com.quanotec.minetwin.application.GeometryChangeManager;
import com.quanotec.minetwin.datamodel.AdvancementType;
import com.quanotec.minetwin.datamodel.DatamodelPackage;
import com.quanotec.minetwin.datamodel.MineArc;
import com.quanotec.minetwin.datamodel.MiningFront;
import com.quanotec.minetwin.openpit.datamodel.openpit.Block;
import com.quanotec.minetwin.openpit.datamodel.openpit.DozingAdvancementType;
import com.quanotec.minetwin.openpit.datamodel.openpit.FrontAdvancementType;
import com.quanotec.minetwin.openpit.datamodel.openpit.InitialAdvancementState;
import com.quanotec.minetwin.openpit.datamodel.openpit.OpenpitPackage;
import com.quanotec.minetwin.openpit.datamodel.openpit.TopSurfaceAdvancementType;
import com.quanotec.minetwin.openpit.datamodel.openpit.WholeBlockAdvancementType;

import org.eclipse.emf.common.notify.Notification;

public class OpenpitGeometryChangeManager extends GeometryChangeManager {

	public OpenpitGeometryChangeManager(RedrawRestrictionManager redrawRestrictionManager) {
		super(redrawRestrictionManager);
	}

	/**
	 * Runs the inherited handling first, then tests each notifier kind in separate if blocks
	 * rather than an else chain, so a notifier matching several kinds reports its front once per
	 * match. Advancement types are assumed to be contained in a MiningFront, because the
	 * eContainer result is cast to it directly.
	 */
	@Override
	protected void handleNotification(Notification notification) {
		super.handleNotification(notification);
		Object notifier = notification.getNotifier();
		Object feature = notification.getFeature();

		if (notifier instanceof MiningFront) {
			if (feature == DatamodelPackage.Literals.MINING_FRONT__DENSITY
					|| feature == OpenpitPackage.Literals.BLOCK__ADVANCEMENT_TYPE) {
				onMiningFrontChanged((MiningFront) notifier, true);
			}
		}
		if (notifier instanceof FrontAdvancementType) {
			FrontAdvancementType aType = (FrontAdvancementType) notifier;
			// Each listed feature is an input to the mass formulas in getMass, so a change to any
			// of them alters the front's mass.
			if (feature == OpenpitPackage.Literals.FRONT_ADVANCEMENT_TYPE__ORE_MASS_TO_HAUL
					|| feature == OpenpitPackage.Literals.FRONT_ADVANCEMENT_TYPE__HEIGHT
					|| feature == OpenpitPackage.Literals.FRONT_ADVANCEMENT_TYPE__WIDTH
					|| feature == OpenpitPackage.Literals.FRONT_ADVANCEMENT_TYPE__EMPTY_LENGTH
					|| feature == OpenpitPackage.Literals.FRONT_ADVANCEMENT_TYPE__LENGTH_WITH_ORE) {
				onMiningFrontChanged((MiningFront) aType.eContainer(), true);
			}
		}
		if (notifier instanceof TopSurfaceAdvancementType) {
			TopSurfaceAdvancementType aType = (TopSurfaceAdvancementType) notifier;
			if (feature == OpenpitPackage.Literals.TOP_SURFACE_ADVANCEMENT_TYPE__ORE_MASS_TO_HAUL
					|| feature == OpenpitPackage.Literals.TOP_SURFACE_ADVANCEMENT_TYPE__THICKNESS
					|| feature == OpenpitPackage.Literals.TOP_SURFACE_ADVANCEMENT_TYPE__WIDTH
					|| feature == OpenpitPackage.Literals.TOP_SURFACE_ADVANCEMENT_TYPE__EMPTY_LENGTH
					|| feature == OpenpitPackage.Literals.TOP_SURFACE_ADVANCEMENT_TYPE__LENGTH_WITH_ORE) {
				onMiningFrontChanged((MiningFront) aType.eContainer(), true);
			}
		}
		// Whole-block types also report a change of initial advancement state, because that state
		// switches getMass between the hauled-ore mass and the density-based volume.
		if (notifier instanceof WholeBlockAdvancementType) {
			WholeBlockAdvancementType aType = (WholeBlockAdvancementType) notifier;
			if (feature == OpenpitPackage.Literals.WHOLE_BLOCK_ADVANCEMENT_TYPE__ORE_MASS_TO_HAUL
					|| feature == OpenpitPackage.Literals.WHOLE_BLOCK_ADVANCEMENT_TYPE__THICKNESS
					|| feature == OpenpitPackage.Literals.WHOLE_BLOCK_ADVANCEMENT_TYPE__WIDTH
					|| feature == OpenpitPackage.Literals.WHOLE_BLOCK_ADVANCEMENT_TYPE__LENGTH_WITH_ORE
					|| feature == OpenpitPackage.Literals.WHOLE_BLOCK_ADVANCEMENT_TYPE__INITIAL_ADVANCEMENT_STATE) {
				onMiningFrontChanged((MiningFront) aType.eContainer(), true);
			}
		}
		if (notifier instanceof DozingAdvancementType) {
			DozingAdvancementType aType = (DozingAdvancementType) notifier;
			// Dozing types report only width, thickness and empty length, the three values their
			// mass formula reads.
			if (feature == OpenpitPackage.Literals.DOZING_ADVANCEMENT_TYPE__WIDTH
					|| feature == OpenpitPackage.Literals.DOZING_ADVANCEMENT_TYPE__THICKNESS
					|| feature == OpenpitPackage.Literals.DOZING_ADVANCEMENT_TYPE__EMPTY_LENGTH) {
				onMiningFrontChanged((MiningFront) aType.eContainer(), true);
			}
		}
	}

	/**
	 * Mass of the block that falls on one arc of its segment. The full mass comes from the
	 * single-argument getMass, and the segment spans 0 to its length. The inherited calculateMass
	 * decides which part goes to mineArc, using the arc list and the type's ore mass, ore length
	 * and empty length. The front must be a Block, or the cast fails.
	 */
	public double getMass(MiningFront miningFront, MineArc mineArc) {
		Block block = (Block) miningFront;
		if (block == null || block.getMineSegment() == null
				|| !block.getMineSegment().getMineArcs().contains(mineArc)) {
			return 0.0;
		}
		Interval fullStopeInterval = Interval.of(0.0, block.getMineSegment().getLength());
		double fullStopeMass = getMass(block);
		AdvancementType advancementType;
		// Only the first matching advancement type is used; a null or unrecognised type falls
		// through to zero.
		if ((advancementType = block.getAdvancementType()) instanceof FrontAdvancementType) {
			FrontAdvancementType aType = (FrontAdvancementType) advancementType;
			return calculateMass(block.getMineSegment().getMineArcs(), mineArc, fullStopeInterval, fullStopeMass,
					aType.getOreMassToHaul(), aType.getLengthWithOre(), aType.getEmptyLength());
		}
		if ((advancementType = block.getAdvancementType()) instanceof TopSurfaceAdvancementType) {
			TopSurfaceAdvancementType aType = (TopSurfaceAdvancementType) advancementType;
			return calculateMass(block.getMineSegment().getMineArcs(), mineArc, fullStopeInterval, fullStopeMass,
					aType.getOreMassToHaul(), aType.getLengthWithOre(), aType.getEmptyLength());
		}
		if ((advancementType = block.getAdvancementType()) instanceof WholeBlockAdvancementType) {
			WholeBlockAdvancementType aType = (WholeBlockAdvancementType) advancementType;
			// Outside the HAULAGE state a whole block passes no ore mass and no ore length, and it
			// never passes an empty length, so calculateMass then works from the full stope mass
			// alone.
			return calculateMass(block.getMineSegment().getMineArcs(), mineArc, fullStopeInterval, fullStopeMass,
					aType.getInitialAdvancementState() == InitialAdvancementState.HAULAGE ? aType.getOreMassToHaul()
							: 0.0,
					aType.getInitialAdvancementState() == InitialAdvancementState.HAULAGE ? aType.getLengthWithOre()
							: 0.0,
					0.0);
		}
		// Dozing hauls no ore, so only its empty length is passed.
		if ((advancementType = block.getAdvancementType()) instanceof DozingAdvancementType) {
			DozingAdvancementType aType = (DozingAdvancementType) advancementType;
			return calculateMass(block.getMineSegment().getMineArcs(), mineArc, fullStopeInterval, fullStopeMass, 0.0,
					0.0, aType.getEmptyLength());
		}
		return 0.0;
	}

	/**
	 * Total mass of the block. Front and top-surface types add the ore mass to haul to density
	 * times cross-section times the length left after removing empty and ore lengths. For example,
	 * length 100, empty 10, ore length 20, density 2, height 3, width 4 and ore mass 50 give 50
	 * plus 2*3*4*70 = 1730.
	 */
	public double getMass(MiningFront miningFront) {
		Block block = (Block) miningFront;
		if (block == null || block.getMineSegment() == null) {
			return 0.0;
		}
		double stopeLength = block.getMineSegment().getLength();
		AdvancementType advancementType;
		if ((advancementType = block.getAdvancementType()) instanceof FrontAdvancementType) {
			FrontAdvancementType aType = (FrontAdvancementType) advancementType;
			stopeLength -= aType.getEmptyLength();
			// Math.max keeps the length factor at zero when the empty and ore lengths together
			// exceed the segment.
			return aType.getOreMassToHaul() + block.getDensity() * aType.getHeight() * aType.getWidth()
					* Math.max(0, stopeLength - aType.getLengthWithOre());
		}
		if ((advancementType = block.getAdvancementType()) instanceof TopSurfaceAdvancementType) {
			TopSurfaceAdvancementType aType = (TopSurfaceAdvancementType) advancementType;
			stopeLength -= aType.getEmptyLength();
			return aType.getOreMassToHaul() + block.getDensity() * aType.getThickness() * aType.getWidth()
					* Math.max(0, stopeLength - aType.getLengthWithOre());
		}
		if ((advancementType = block.getAdvancementType()) instanceof WholeBlockAdvancementType) {
			WholeBlockAdvancementType aType = (WholeBlockAdvancementType) advancementType;
			// In HAULAGE state the mass is only the ore mass to haul; otherwise it uses the whole
			// segment length, with no empty length subtracted.
			if (aType.getInitialAdvancementState() == InitialAdvancementState.HAULAGE) {
				return aType.getOreMassToHaul();
			}
			return block.getDensity() * aType.getThickness() * aType.getWidth() * Math.max(0, stopeLength);
		}
		if ((advancementType = block.getAdvancementType()) instanceof DozingAdvancementType) {
			DozingAdvancementType aType = (DozingAdvancementType) advancementType;
			// Dozing subtracts the empty length like the front types but adds no hauled-ore mass.
			stopeLength -= aType.getEmptyLength();
			return block.getDensity() * aType.getThickness() * aType.getWidth() * Math.max(0, stopeLength);
		}
		// A missing or unrecognised advancement type yields zero mass.
		return 0.0;
	}
}
