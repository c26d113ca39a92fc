/*
 * Static helpers for the underground editor UI. Two public predicates filter which objects may
 * host a mine position. One check decides whether a haulage task's policy can be edited. Several
 * lookups map enums, stope classes and advancement-type classes to localized strings from
 * UndergroundMessages. One helper writes a stope's length into an advancement type through the
 * shared EMF editing domain's command stack. The only state is the two static predicate fields,
 * and no call order is required.
 */
package com.quanotec.minetwin.underground.application.utils;

import com.quanotec.emf.commands.CommandsManager;
import com.quanotec.minetwin.core.miningfront.MiningFront;
import com.quanotec.minetwin.datamodel.AdvancementType;
import com.quanotec.minetwin.datamodel.ArcType;
import com.quanotec.minetwin.datamodel.MineArc;
import com.quanotec.minetwin.underground.datamodel.underground.BackfillAdvancementType;
import com.quanotec.minetwin.underground.datamodel.underground.CleaningAdvancementType;
import com.quanotec.minetwin.underground.datamodel.underground.ContinuousAdvancementType;
import com.quanotec.minetwin.underground.datamodel.underground.ContinuousMinerOutputType;
import com.quanotec.minetwin.underground.datamodel.underground.CrossDockPoint;
import com.quanotec.minetwin.underground.datamodel.underground.DrillType;
import com.quanotec.minetwin.underground.datamodel.underground.ExcavationAdvancementType;
import com.quanotec.minetwin.underground.datamodel.underground.HaulagePolicy;
import com.quanotec.minetwin.underground.datamodel.underground.HaulageTask;
import com.quanotec.minetwin.underground.datamodel.underground.MobileFeeder;
import com.quanotec.minetwin.underground.datamodel.underground.SkipHoistType;
import com.quanotec.minetwin.underground.datamodel.underground.Stope;
import com.quanotec.minetwin.underground.localization.UndergroundMessages;
import com.quanotec.minetwin.underground.simulation.stope.CleaningStope;
import com.quanotec.minetwin.underground.simulation.stope.ExcavationStope;

import java.util.function.Predicate;

import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.edit.command.SetCommand;

public class UndergroundUtils {
	/**
	 * Accepts conveyor-typed mine arcs and every mobile feeder. Any other object, including null,
	 * yields false because both instanceof tests fail.
	 */
	public static Predicate<Object> arcConveyorFilterForMinePositionCreation = obj -> {
		if (obj instanceof MineArc arc) {
			if (arc.getType() == ArcType.CONVEYOR) {				
				return true;
			}
		}
		else if (obj instanceof MobileFeeder) {
			return true;
		}
		return false;
	};
	
	/**
	 * Accepts the same objects as the filter above, but a conveyor arc also has to belong to one
	 * of its scenario's conveyors. Each test flattens every conveyor's arcs into a fresh list, so
	 * the cost grows with the number of arcs in the scenario.
	 */
	public static Predicate<Object> conveyorFilterForMinePositionCreation = obj -> {
		if (obj instanceof MineArc arc) {
			if (arc.getType() == ArcType.CONVEYOR) {				
				if (arc.getScenario().getConveyors().stream().flatMap(c -> c.getMineArcs().stream())
						.toList().contains(arc)) return true;
			}
		}
		else if (obj instanceof MobileFeeder) {
			return true;
		}
		return false;
	};
	
	
	/**
	 * True only when the task's source stope is a Stope and either the main destination or at
	 * least one alternative destination is a cross-dock point. A null task throws.
	 */
	public static boolean checkCanEditHaulagePolicy(HaulageTask haulageTask) { 
		if (haulageTask.getSourceStope() instanceof Stope) { 
			if (haulageTask.getDestination() instanceof CrossDockPoint
					|| haulageTask.getAlternativeDestinations().stream()
					.filter(ad -> ad instanceof CrossDockPoint).count() > 0) {
				return true; 
			}
		}
		return false;
	}
	
	
	public static String getHaulagePolicyName(HaulagePolicy haulagePolicy) {
   		// Needed because switching on a null enum throws NullPointerException.
   		if (haulagePolicy == null) return ""; 
   		
		switch (haulagePolicy) {
			case CROSS_DOCKING:
				return UndergroundMessages.messages().HAULAGE_POLICY__CROSS_DOCKING; 
			case HAULAGE:
				return UndergroundMessages.messages().HAULAGE_POLICY__HAULAGE;
			default:
				// Constants without a message fall back to the constant's own string form rather
				// than an empty label.
				return String.valueOf(haulagePolicy);
		}
	}
	
	
	/**
	 * Picks the label by the stope's runtime class. Any other front, and null, gets the generic
	 * drilling-holes label.
	 */
	public static String getDrillingHolesLiteral(MiningFront stope) {
		return (stope instanceof ExcavationStope) ? UndergroundMessages.messages().STATS_EXCAVATION_DRILLING_HOLES : 
			(stope instanceof CleaningStope) ? UndergroundMessages.messages().STATS_CLEANING_DRILLING_HOLES : 
				UndergroundMessages.messages().STATS_DRILLING_HOLES;
	}
	
	
	public static String getWellsLiteral(MiningFront stope) {
		return (stope instanceof ExcavationStope) ? UndergroundMessages.messages().EXCAVATION_WELLS : 
			(stope instanceof CleaningStope) ? UndergroundMessages.messages().CLEANING_WELLS : 
				UndergroundMessages.messages().WELLS;
	}
	
	
	public static String getAdvancmentTypeLiteral(AdvancementType advancementType) {
		if (advancementType == null) {
			return "";
		}
		// The first matching instanceof wins. Anything that is not one of the four checked types
		// is labelled as composite.
		return (advancementType instanceof ExcavationAdvancementType) ? UndergroundMessages.messages().EXCAVATION : 
				(advancementType instanceof CleaningAdvancementType) ? UndergroundMessages.messages().CLEANING : 
				(advancementType instanceof ContinuousAdvancementType) ? UndergroundMessages.messages().CONTINUOUS :
				(advancementType instanceof BackfillAdvancementType) ? UndergroundMessages.messages().BACKFILL :
				UndergroundMessages.messages().COMPOSITE;
	}
	
	
	public static String getDrillTypeDescription(DrillType drillType) {
		if (drillType == null) return "";
		
		// The null guard above keeps this switch from throwing, and unknown constants give an
		// empty string.
		switch (drillType) {
			case HORIZONTAL:
				return UndergroundMessages.messages().DRILL_TYPE__HORIZONTAL; 
			case VERTICAL:
				return UndergroundMessages.messages().DRILL_TYPE__VERTICAL;
			default:
				return "";
		}
	}
	
	
	public static String getContinuousMinerOutputTypeDescription(ContinuousMinerOutputType continuousMinerOutputType) {
		if (continuousMinerOutputType == null) return "";
		
		switch (continuousMinerOutputType) {
			case CONVEYOR:
				return UndergroundMessages.messages().OBJECT_CONVEYOR;
			case SHUTTLE_CAR:
				return UndergroundMessages.messages().OBJECT_SHUTTLE_CAR;
			default:
				return "";
		}
	}
	
	
	public static String getSkipHoistCountTrolleys(SkipHoistType type) {
		// There is no null guard here, so a null type throws NullPointerException.
		switch(type) {
		case TWO_SKIPS:
			return UndergroundMessages.messages().SKIP_HOIST_TYPE__TWO_SKIPS; 
		case ONE_SKIP:
			return UndergroundMessages.messages().SKIP_HOIST_TYPE__ONE_SKIP;
		default: 
			return "";
		}	
	}
	
	
	/**
	 * Sets feature on the advancement type to the stope's length, end offset minus begin offset
	 * (e.g. 120 - 20 = 100). It does this through a SetCommand on the editing domain's command
	 * stack. It does nothing if either observable holds null. The feature must accept the type of
	 * that difference.
	 */
	public static <S extends Stope> void setAdvancementTypeValueToStopeLength(IObservableValue<S> stopeObservable, 
			IObservableValue<? extends EObject> advancementTypeObservable, EStructuralFeature feature) {
		if (stopeObservable.getValue() != null && advancementTypeObservable.getValue() != null) {
			CommandsManager.getEditingDomain().getCommandStack().execute(
					SetCommand.create
					(CommandsManager.getEditingDomain(), advancementTypeObservable.getValue(),
					feature, stopeObservable.getValue().getEndOffset()
					- stopeObservable.getValue().getBeginOffset()));
		}
	}
}
