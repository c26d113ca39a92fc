/*
 * Specializes ValidationManager for underground scenarios. It supplies an UndergroundValidator and
 * builds custom issue UIs for two issue kinds. It also labels underground model types, deferring
 * to the base class for everything else.
 */
package com.quanotec.minetwin.underground.application.validation;

import com.quanotec.minetwin.application.validation.ValidationManager;
import com.quanotec.minetwin.underground.datamodel.underground.ContinuousMiner;
import com.quanotec.minetwin.underground.datamodel.underground.ContinuousMinerType;
import com.quanotec.minetwin.underground.datamodel.underground.CrossDockPoint;
import com.quanotec.minetwin.underground.datamodel.underground.CrossDockingTask;
import com.quanotec.minetwin.underground.datamodel.underground.ExcavationRule;
import com.quanotec.minetwin.underground.datamodel.underground.HaulageTask;
import com.quanotec.minetwin.underground.datamodel.underground.MobileFeeder;
import com.quanotec.minetwin.underground.datamodel.underground.OrePass;
import com.quanotec.minetwin.underground.datamodel.underground.RoofBolter;
import com.quanotec.minetwin.underground.datamodel.underground.RoofBolterType;
import com.quanotec.minetwin.underground.datamodel.underground.RoofBoltingTask;
import com.quanotec.minetwin.underground.datamodel.underground.ShuttleCar;
import com.quanotec.minetwin.underground.datamodel.underground.ShuttleCarType;
import com.quanotec.minetwin.underground.datamodel.underground.SkipHoist;
import com.quanotec.minetwin.underground.datamodel.underground.Stope;
import com.quanotec.minetwin.underground.localization.UndergroundMessages;
import com.quanotec.minetwin.underground.validation.DisconnectedMineAreaIssue;
import com.quanotec.minetwin.underground.validation.PotentialEquipmentDeadlockIssue;
import com.quanotec.minetwin.underground.validation.UndergroundValidator;
import com.quanotec.minetwin.validation.Validator;
import com.quanotec.minetwin.validation.issues.Issue;

public class UndergroundValidationManager extends ValidationManager {

	/**
	 * Returns a new UndergroundValidator on every call.
	 */
	protected Validator createValidator() {
		return new UndergroundValidator();
	}
	
	@Override
	protected void createIssueUI(Issue ob) {
		// Only deadlock and disconnected-area issues get their own UI classes, which are added to
		// the inherited problems list. Every other issue goes to the base implementation.
		if (ob instanceof PotentialEquipmentDeadlockIssue deadlockIssue) {
			problems.add(new PotentialEquipmentDeadlockIssueUI(deadlockIssue));
		} else if (ob instanceof DisconnectedMineAreaIssue disconnectedIssue) {
			problems.add(new DisconnectedMineAreaIssueUI(disconnectedIssue));
		} else {
			super.createIssueUI(ob);
		}
	}

	/**
	 * Instance entry point that delegates to the static lookup, so both give the same label.
	 */
	public String getObjectLabel(Object object) {
		return getStaticObjectLabel(object);
	}
	
	/**
	 * The first matching instanceof wins. If one model type extends another, the more specific
	 * check must stay above the general one. Null matches no branch and falls through to the base
	 * lookup.
	 */
	public static String getStaticObjectLabel(Object object) {
		if (object instanceof OrePass) {
			return UndergroundMessages.messages().OBJECT_ORE_PASS;
		} else if (object instanceof CrossDockPoint) {
			return UndergroundMessages.messages().OBJECT_CROSS_DOCK_POINT;
		} else if (object instanceof Stope) {
			return UndergroundMessages.messages().OBJECT_STOPE;
		} else if (object instanceof ExcavationRule) {
			return UndergroundMessages.messages().OBJECT_EXCAVATION_RULE;
		} else if (object instanceof CrossDockingTask) {
			return UndergroundMessages.messages().OBJECT_CROSS_DOCKING_TASK;
		} else if (object instanceof RoofBoltingTask) {
			return UndergroundMessages.messages().OBJECT_ROOF_BOLTING_TASK;
		} else if (object instanceof HaulageTask) {
			return UndergroundMessages.messages().OBJECT_HAULAGE_TASK;
		} else if (object instanceof RoofBolter) {
			return UndergroundMessages.messages().OBJECT_ROOF_BOLTER;
		} else if (object instanceof RoofBolterType) {
			return UndergroundMessages.messages().OBJECT_ROOF_BOLTER_TYPE;
		} else if (object instanceof ContinuousMiner) {
			return UndergroundMessages.messages().OBJECT_CONTINUOUS_MINER;
		} else if (object instanceof ContinuousMinerType) {
			return UndergroundMessages.messages().OBJECT_CONTINUOUS_MINER_TYPE;
		} else if (object instanceof ShuttleCar) {
			return UndergroundMessages.messages().OBJECT_SHUTTLE_CAR;
		} else if (object instanceof ShuttleCarType) {
			return UndergroundMessages.messages().OBJECT_SHUTTLE_CAR_TYPE;
		} else if (object instanceof SkipHoist) {
			return UndergroundMessages.messages().OBJECT_SKIP_HOIST;
		} else if (object instanceof MobileFeeder) {
			return UndergroundMessages.messages().OBJECT_MOBILE_FEEDER;
		} else {
			// The explicit class prefix calls the base class's static method rather than this one,
			// which would otherwise recurse forever.
			return ValidationManager.getStaticObjectLabel(object);
		}
	}
}
