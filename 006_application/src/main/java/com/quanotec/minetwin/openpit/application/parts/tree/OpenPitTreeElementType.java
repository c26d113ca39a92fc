/*
 * Registers the open-pit categories in the shared tree element type registry once the container
 * has built this object. postConstruct first runs the base setup. It then gives the inherited
 * MINE_NODES, MINE_ARCS and MINE_SEGMENTS entries open-pit labels and fills BLOCK_PLAN_RECORDS and
 * the eleven static fields below with new instances. Each instance pairs a localized label and an
 * icon path with two true flags and a predicate that matches one data model class.
 */
package com.quanotec.minetwin.openpit.application.parts.tree;

import com.quanotec.minetwin.application.parts.tree.TreeElementType;
import com.quanotec.minetwin.datamodel.MiningFrontPlanRecord;
import com.quanotec.minetwin.openpit.datamodel.openpit.Block;
import com.quanotec.minetwin.openpit.datamodel.openpit.Dozer;
import com.quanotec.minetwin.openpit.datamodel.openpit.DozerType;
import com.quanotec.minetwin.openpit.datamodel.openpit.DozingTask;
import com.quanotec.minetwin.openpit.datamodel.openpit.DumpArea;
import com.quanotec.minetwin.openpit.datamodel.openpit.Excavator;
import com.quanotec.minetwin.openpit.datamodel.openpit.ExcavatorRelocationTask;
import com.quanotec.minetwin.openpit.datamodel.openpit.ExcavatorType;
import com.quanotec.minetwin.openpit.datamodel.openpit.HaulageTask;
import com.quanotec.minetwin.openpit.datamodel.openpit.LevelingDozingTask;
import com.quanotec.minetwin.openpit.datamodel.openpit.TrainRunTask;
import com.quanotec.minetwin.openpit.localization.OpenPitMessages;

import jakarta.annotation.PostConstruct;

import java.util.function.Predicate;

/**
 * A {@link TreeElementType} for the OpenPit part. All additional
 * element types are declared here.
 */
public class OpenPitTreeElementType extends TreeElementType {

	/**
	 * These static fields hold null until postConstruct assigns them, so callers must not read
	 * them before the container has run it. A second run replaces them with new instances, and
	 * references already handed out keep the old objects.
	 */
	public static TreeElementType BLOCKS;
	public static TreeElementType DUMP_AREAS;
	public static TreeElementType EXCAVATOR_TYPES;
	public static TreeElementType EXCAVATORS;
	public static TreeElementType HAULAGE_TASKS;
	public static TreeElementType EXCAVATOR_RELOCATION_TASKS;
	public static TreeElementType DOZERS;
	public static TreeElementType DOZER_TYPES;
	public static TreeElementType DOZING_TASKS;
	public static TreeElementType LEVELING_DOZING_TASKS;
	public static TreeElementType TRAIN_RUN_TASKS;

	/**
	 * Calls super constructor.
	 * 
	 * @param name
	 * @param iconPath
	 * @param editorVisible
	 * @param propertyExists
	 * @param suitableObject
	 */
	public OpenPitTreeElementType(String name, String iconPath, boolean editorVisible, boolean propertyExists,
			Predicate<Object> suitableObject) {
		// Forwards all five arguments unchanged to the base constructor.
		super(name, iconPath, editorVisible, propertyExists, suitableObject);
	}

	/**
	 * Default constructor. Calls super default constructor.
	 */
	public OpenPitTreeElementType() {
		// Used when the container creates this type, after which postConstruct fills the shared
		// fields.
		super();
	}

	@Override
	@PostConstruct
	protected void postConstruct() {
		// The base setup runs first, so any values it gives the inherited entries are overwritten
		// by the lines below rather than the other way round.
		super.postConstruct();
		// These three calls rename the existing inherited objects in place instead of creating new
		// ones. Code already holding those references sees the open-pit label.
		MINE_NODES.setName(OpenPitMessages.messages().TREE_ELEMENT_TYPE__MINE_NODES);
		MINE_ARCS.setName(OpenPitMessages.messages().TREE_ELEMENT_TYPE__MINE_ARCS);
		MINE_SEGMENTS.setName(OpenPitMessages.messages().TREE_ELEMENT_TYPE__MINE_SEGMENTS);
		
		// Reassigns the inherited field. Its instanceof predicate also matches subclasses of
		// MiningFrontPlanRecord.
		BLOCK_PLAN_RECORDS = new OpenPitTreeElementType(OpenPitMessages.messages().TREE_ELEMENT_TYPE__BLOCK_PLAN_RECORDS,
				"icons/miningFrontPlanRecord.png", true, true, //$NON-NLS-1$
				object -> object instanceof MiningFrontPlanRecord);
		
		// An instanceof test is false for null, so a null object matches none of these categories.
		BLOCKS = new OpenPitTreeElementType(OpenPitMessages.messages().TREE_ELEMENT_TYPE__BLOCKS,
				"icons/block.png", true, true, //$NON-NLS-1$
				object -> object instanceof Block);
		
		DUMP_AREAS = new OpenPitTreeElementType(OpenPitMessages.messages().TREE_ELEMENT_TYPE__DUMP_AREAS,
				"icons/dumpArea.png", true, true, //$NON-NLS-1$
				object -> object instanceof DumpArea);
		
		EXCAVATOR_TYPES = new OpenPitTreeElementType(OpenPitMessages.messages().TREE_ELEMENT_TYPE__EXCAVATOR_TYPES,
				"icons/excavatorType.png", true, true, //$NON-NLS-1$
				object -> object instanceof ExcavatorType);
		
		EXCAVATORS = new OpenPitTreeElementType(OpenPitMessages.messages().TREE_ELEMENT_TYPE__EXCAVATORS,
				"icons/excavator.png", true, true, //$NON-NLS-1$
				object -> object instanceof Excavator);
		
		HAULAGE_TASKS = new OpenPitTreeElementType(OpenPitMessages.messages().TREE_ELEMENT_TYPE__HAULAGE_TASKS,
				"icons/haulageTask.png", true, true, //$NON-NLS-1$
				object -> object instanceof HaulageTask);
		
		EXCAVATOR_RELOCATION_TASKS = new OpenPitTreeElementType(OpenPitMessages.messages().TREE_ELEMENT_TYPE__EXCAVATOR_RELOCATION_TASKS,
				"icons/excavatorRelocationTask.png", true, true, //$NON-NLS-1$
				object -> object instanceof ExcavatorRelocationTask);
		
		DOZERS = new OpenPitTreeElementType(OpenPitMessages.messages().TREE_ELEMENT_TYPE__DOZERS,
				"icons/dozer.png", true, true, //$NON-NLS-1$
				object -> object instanceof Dozer);
		
		DOZER_TYPES = new OpenPitTreeElementType(OpenPitMessages.messages().TREE_ELEMENT_TYPE__DOZER_TYPES,
				"icons/dozerType.png", true, true, //$NON-NLS-1$
				object -> object instanceof DozerType);
		
		DOZING_TASKS = new OpenPitTreeElementType(OpenPitMessages.messages().TREE_ELEMENT_TYPE__DOZING_TASKS,
				"icons/dozingTask.png", true, true, //$NON-NLS-1$
				object -> object instanceof DozingTask);
		
		// Shares its icon with DOZING_TASKS. Only the label and the class tested tell the two
		// apart.
		LEVELING_DOZING_TASKS = new OpenPitTreeElementType(OpenPitMessages.messages().TREE_ELEMENT_TYPE__LEVELING_DOZING_TASKS,
				"icons/dozingTask.png", true, true, //$NON-NLS-1$
				object -> object instanceof LevelingDozingTask);

		// Last assignment, so after this line every static field declared here is non-null.
		TRAIN_RUN_TASKS = new OpenPitTreeElementType(OpenPitMessages.messages().TREE_ELEMENT_TYPE__TRAIN_RUN_TASKS,
				"icons/trainRunTask.png", true, true, //$NON-NLS-1$
				object -> object instanceof TrainRunTask);
	}
}
