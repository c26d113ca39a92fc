/*
 * Supplies the open-pit validator to the generic validation manager. It also maps open-pit model
 * objects to localized display labels, falling back to the base manager's labels for any object
 * not listed.
 */
package com.quanotec.minetwin.openpit.application.validation;

import com.quanotec.minetwin.application.validation.ValidationManager;
import com.quanotec.minetwin.datamodel.LoadOutTask;
import com.quanotec.minetwin.datamodel.MineArc;
import com.quanotec.minetwin.datamodel.MineNode;
import com.quanotec.minetwin.datamodel.MineSegment;
import com.quanotec.minetwin.openpit.datamodel.openpit.Block;
import com.quanotec.minetwin.openpit.datamodel.openpit.Dozer;
import com.quanotec.minetwin.openpit.datamodel.openpit.DozerType;
import com.quanotec.minetwin.openpit.datamodel.openpit.DumpArea;
import com.quanotec.minetwin.openpit.datamodel.openpit.Excavator;
import com.quanotec.minetwin.openpit.datamodel.openpit.ExcavatorRelocationTask;
import com.quanotec.minetwin.openpit.datamodel.openpit.ExcavatorType;
import com.quanotec.minetwin.openpit.datamodel.openpit.HaulageTask;
import com.quanotec.minetwin.openpit.datamodel.openpit.TrainRunTask;
import com.quanotec.minetwin.openpit.localization.OpenPitMessages;
import com.quanotec.minetwin.openpit.validation.OpenpitValidator;
import com.quanotec.minetwin.validation.Validator;

public class OpenpitValidationManager extends ValidationManager {
	
	/**
	 * Builds a new OpenpitValidator on each call.
	 */
	@Override
	protected Validator createValidator() {
		return new OpenpitValidator();
	}

	/**
	 * Forwards to the static lookup, so the same labels are also available without a manager
	 * instance.
	 */
	@Override
	public String getObjectLabel(Object object) {
		return getStaticObjectLabel(object);
	}
	
	/**
	 * Checks run in order and the first matching type wins. An object that is an instance of
	 * several listed types gets the earliest label, so placing a general type before a narrower
	 * one would hide the narrower label.
	 */
	public static String getStaticObjectLabel(Object object) {
		if(object instanceof MineNode) {
			return OpenPitMessages.messages().OBJECT_MINE_NODE;
		}
		
		if(object instanceof MineArc) {
			return OpenPitMessages.messages().OBJECT_MINE_ARC;
		}
		
		if(object instanceof MineSegment) {
			return OpenPitMessages.messages().OBJECT_MINE_SEGMENT;
		}
		
		if(object instanceof Excavator) {
			return OpenPitMessages.messages().OBJECT_EXCAVATOR;
		}
		
		if(object instanceof DumpArea) {
			return OpenPitMessages.messages().OBJECT_DUMP_AREA;
		}
		
		if(object instanceof Block) {
			return OpenPitMessages.messages().OBJECT_BLOCK;
		}
		
		if(object instanceof ExcavatorType) {
			return OpenPitMessages.messages().OBJECT_EXCAVATOR_TYPE;
		}
		
		if(object instanceof LoadOutTask) {
			return  OpenPitMessages.messages().OBJECT_LOAD_OUT_TASK;
		}
		
		if(object instanceof ExcavatorRelocationTask) {
			return OpenPitMessages.messages().OBJECT_EXCAVATOR_RELOCATION_TASK;
		}
		
		if(object instanceof TrainRunTask) {
			return OpenPitMessages.messages().OBJECT_TRAIN_RUN_TASK;
		}
		
		if(object instanceof HaulageTask) {
			return OpenPitMessages.messages().OBJECT_HAULAGE_TASK;
		}
		
		if(object instanceof Dozer) {
			return OpenPitMessages.messages().OBJECT_DOZER;
		}
		
		if(object instanceof DozerType) {
			return OpenPitMessages.messages().OBJECT_DOZER_TYPE;
		}
		
		// The ValidationManager qualifier is required because this class declares a static method
		// of the same name; an unqualified call here would recurse instead of reaching the base
		// labels.
		return ValidationManager.getStaticObjectLabel(object);
		
	}

}
