/*
 * Extends the shared compound command with builders for open-pit model objects. Blocks are created
 * through an AddCommand appended to this compound. Material mix records and top-surface
 * advancement types are built directly and returned without any command.
 */
package com.quanotec.minetwin.openpit.application.commands;

import com.quanotec.desktop.binding.RedrawRestrictionManager;
import com.quanotec.emf.commands.AddCommand;
import com.quanotec.minetwin.application.commands.MineTwinCompoundCommand;
import com.quanotec.minetwin.application.utils.CommandFactory;
import com.quanotec.minetwin.datamodel.DatamodelFactory;
import com.quanotec.minetwin.datamodel.Material;
import com.quanotec.minetwin.datamodel.MaterialMixRecord;
import com.quanotec.minetwin.datamodel.MineArea;
import com.quanotec.minetwin.datamodel.MineSegment;
import com.quanotec.minetwin.datamodel.OreType;
import com.quanotec.minetwin.datamodel.Scenario;
import com.quanotec.minetwin.openpit.datamodel.openpit.Block;
import com.quanotec.minetwin.openpit.datamodel.openpit.OpenpitFactory;
import com.quanotec.minetwin.openpit.datamodel.openpit.TopSurfaceAdvancementType;

public class OpenPitCompoundCommand extends MineTwinCompoundCommand {

	/**
	 * The constructors just forward their arguments to the parent: the scenario, optionally a
	 * redraw restriction manager, and a flag for running from a progress dialog.
	 */
	public OpenPitCompoundCommand(Scenario scenario) {
		super(scenario);
	}

	public OpenPitCompoundCommand(Scenario scenario, RedrawRestrictionManager redrawRestrictionManager) {
		super(scenario, redrawRestrictionManager);
	}

	public OpenPitCompoundCommand(Scenario scenario, RedrawRestrictionManager redrawRestrictionManager,
			boolean executeFromProgressDialog) {
		super(scenario, redrawRestrictionManager, executeFromProgressDialog);
	}

	public Block createBlock(String identifier, String name, MineArea mineArea, MineSegment ms, OreType oreType,
			double density, double fragmentationRate) {
		// The supplier builds the block, attaching the shared cross-reference adapter before it
		// sets the identifier, segment, ore type, density and fragmentation rate.
		AddCommand<Block> addComamnd = new AddCommand<>(scenario, () -> {
			Block block = OpenpitFactory.eINSTANCE.createBlock();
			block.eAdapters().add(CommandFactory.crossReferenceAdapter);
			block.setIdentifier(identifier);
			block.setMineSegment(ms);
			block.setOreType(oreType);
			block.setDensity(density);
			block.setFragmentationRate(fragmentationRate);
			return block;
		});
		// Appending makes the add one step of this compound command, and the block handed back is
		// the object the AddCommand reports.
		append(addComamnd);
		return addComamnd.getObject();
	}

	public MaterialMixRecord createMaterialContainmentRecord(Material material, double fraction) {
		MaterialMixRecord record = DatamodelFactory.eINSTANCE.createMaterialMixRecord();
		record.setMaterial(material);
		record.setFraction(fraction);
		return record;
	}

	public TopSurfaceAdvancementType createTopSurfaceAdvancementType(double length, double width, double height,
			double wellsCount) {
		TopSurfaceAdvancementType type = OpenpitFactory.eINSTANCE.createTopSurfaceAdvancementType();
		type.setDrillingLength(length);
		type.setWidth(width);
		type.setThickness(height);
		// Well density is the well count divided by the face area, length times width: 12 wells on
		// a 4 by 3 face give 1 per square meter. These are doubles, so a zero length or width
		// gives infinity or NaN instead of an exception. The height argument is stored as the
		// thickness.
		type.setDrillingWellsPerFaceSquareMeter(wellsCount / (length * width));
		return type;
	}
}
