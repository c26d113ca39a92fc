/*
 * Supplies an extra action, run per block, that keeps a block's ore length and empty advance
 * length within the length of its mine segment.
 */
package com.quanotec.minetwin.openpit.application;

import com.quanotec.minetwin.application.MiningFrontPatternsManager;
import com.quanotec.minetwin.datamodel.AdvancementType;
import com.quanotec.minetwin.openpit.datamodel.openpit.Block;
import com.quanotec.minetwin.openpit.datamodel.openpit.FrontAdvancementType;
import com.quanotec.minetwin.openpit.datamodel.openpit.TopSurfaceAdvancementType;

import java.util.function.Consumer;

public class BlockPatternsManager extends MiningFrontPatternsManager<Block> {

	@Override
	public Consumer<Block> getAdditionalActions() {
		return (block) -> {
			// A block without a segment has no length to clamp against, so it is left as it is.
			if (block.getMineSegment() == null)
				return;
			double segmentLength = block.getMineSegment().getLength();
			AdvancementType advancementType;
			if ((advancementType = block.getAdvancementType()) instanceof FrontAdvancementType) {
				FrontAdvancementType fat = (FrontAdvancementType) advancementType;
				// Only values above the segment length change. With a 50 m segment, a length with
				// ore of 80 becomes 50, while an empty length of 20 stays 20. Advancement types
				// other than these two are not touched.
				fat.setLengthWithOre(Math.min(fat.getLengthWithOre(), segmentLength));
				fat.setEmptyLength(Math.min(fat.getEmptyLength(), segmentLength));
			} else if ((advancementType = block.getAdvancementType()) instanceof TopSurfaceAdvancementType) {
				TopSurfaceAdvancementType tsat = (TopSurfaceAdvancementType) advancementType;
				tsat.setLengthWithOre(Math.min(tsat.getLengthWithOre(), segmentLength));
				tsat.setEmptyLength(Math.min(tsat.getEmptyLength(), segmentLength));
			}
		};
	}
	
}
