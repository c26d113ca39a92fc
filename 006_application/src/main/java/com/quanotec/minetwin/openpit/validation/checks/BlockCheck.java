/*
 * Adds two grade rules and a path check to a block's mining front checks. Each grade rule adds an
 * error only when its condition holds. The path check receives, as its targets, the inbound
 * ore-flow nodes of the dump areas that suit the block.
 */
package com.quanotec.minetwin.openpit.validation.checks;

import com.quanotec.minetwin.datamodel.MineNode;
import com.quanotec.minetwin.datamodel.MiningType;
import com.quanotec.minetwin.openpit.datamodel.openpit.Block;
import com.quanotec.minetwin.openpit.datamodel.openpit.OpenpitScenario;
import com.quanotec.minetwin.openpit.localization.OpenPitMessages;
import com.quanotec.minetwin.openpit.validation.BlockShortersPathsManager;
import com.quanotec.minetwin.validation.Utils;
import com.quanotec.minetwin.validation.ValidationContext;
import com.quanotec.minetwin.validation.checks.MiningFrontCheck;
import com.quanotec.minetwin.validation.issues.Issue;

import java.util.List;

/**
 * Blocks: the mining front checks, then the grade of their material: a production block must have
 * a positive quality, a development block no substance at all; roads lead from them to a suitable
 * dump area and to their equipment.
 */
public class BlockCheck extends MiningFrontCheck<Block> {

	public BlockCheck() {
		super(s -> ((OpenpitScenario) s).getBlocks());
	}

	@Override
	protected List<Issue> validateOneObject(Block block, ValidationContext context) {
		// Starts from the parent's list, so the mining front checks run first and their issues
		// come before these.
		List<Issue> result = super.validateOneObject(block, context);
		// A block with no ore type gets neither grade rule, since its mining type cannot be read.
		// The path check below still runs.
		if (block.getOreType() != null) {
			boolean development = block.getOreType().getMiningType() == MiningType.DEVELOPMENT;
			// Example: a production block whose mix has quality 0 gets this error. A development
			// block with substance 0.2 skips it and gets the next one instead.
			check(!development && Utils.getQuality(block.getMaterialMix()) <= 0, Issue.Type.ERROR, block,
					OpenPitMessages.messages().PRODUCTION_BLOCK_QUALITY_SHOULD_BE_A_POSITIVE_NUMBER).ifPresent(result::add);
			check(development && Utils.getSubstance(block.getMaterialMix()) > 0, Issue.Type.ERROR, block,
					OpenPitMessages.messages().DEVELOPMENT_BLOCK_SHOULD_NOT_CONTAINS_SUBSTANCE_MATERIALS).ifPresent(result::add);
		}
		// The targets are the inbound nodes of each dump area that isSuitable accepts for this
		// block, keeping only the MineNode ones. An empty list is passed when no area qualifies.
		// The message named here goes with a missing path.
		validateMiningFrontPaths(result, context, block, OpenPitMessages.messages().SHORTEST_PATH_TO_SUITABLE_DUMP_AREA_NOT_FOUND,
				((OpenpitScenario) context.getScenario()).getDumpAreas().stream().filter(d -> BlockShortersPathsManager.isSuitable(block, d))
						.flatMap(d -> d.getInboundOreFlowNodes().stream()).filter(MineNode.class::isInstance).map(MineNode.class::cast).toList());
		return result;
	}
}
