/*
 * Problems view that classifies its entries with the underground tree element types.
 */
package com.quanotec.minetwin.underground.application.parts;

import com.quanotec.minetwin.application.parts.ProblemsPart;
import com.quanotec.minetwin.application.parts.tree.TreeElementType;
import com.quanotec.minetwin.underground.application.parts.tree.UndergroundTreeElementType;

public class UndergroundProblemsPart extends ProblemsPart {

	@Override
	protected TreeElementType getTreeElementType(Object object) {
		return UndergroundTreeElementType.getTreeElementType(object);
	}
}
