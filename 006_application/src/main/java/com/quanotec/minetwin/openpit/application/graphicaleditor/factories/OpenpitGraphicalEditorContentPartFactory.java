/*
 * Chooses which editor part class renders each model object in the open-pit editor. getPartClass
 * tests the content against a fixed order of types: first mine arcs and mine nodes, then whatever
 * the inherited mapping returns, then open-pit scenarios and dump areas. A null result means no
 * part class is known for that content.
 */
package com.quanotec.minetwin.openpit.application.graphicaleditor.factories;

import com.quanotec.minetwin.application.graphicaleditor.factories.AbstractGraphicalEditorContentPartFactory;
import com.quanotec.minetwin.datamodel.MineArc;
import com.quanotec.minetwin.datamodel.MineNode;
import com.quanotec.minetwin.openpit.application.graphicaleditor.parts.DumpAreaPart;
import com.quanotec.minetwin.openpit.application.graphicaleditor.parts.OpenPitMineArcPart;
import com.quanotec.minetwin.openpit.application.graphicaleditor.parts.OpenPitMineNodePart;
import com.quanotec.minetwin.openpit.application.graphicaleditor.parts.OpenpitScenarioPart;
import com.quanotec.minetwin.openpit.datamodel.openpit.DumpArea;
import com.quanotec.minetwin.openpit.datamodel.openpit.OpenpitScenario;

import javafx.scene.Node;

import org.eclipse.gef.mvc.fx.parts.IContentPart;

public class OpenpitGraphicalEditorContentPartFactory extends AbstractGraphicalEditorContentPartFactory {


	@SuppressWarnings("unchecked")
	@Override
	protected Class<? extends IContentPart<? extends Node>> getPartClass(Object content) {
		// Arcs and nodes are checked before the superclass is asked, so these two types get the
		// open-pit parts whatever the inherited mapping would give them.
		if (content instanceof MineArc)
			return OpenPitMineArcPart.class;
		if (content instanceof MineNode)
			return OpenPitMineNodePart.class;
		var partClass = super.getPartClass(content);
		if (partClass != null)
			return partClass;
		// Scenarios and dump areas are reached only when the superclass returned null for the
		// content.
		if (content instanceof OpenpitScenario)
			return OpenpitScenarioPart.class;
		if (content instanceof DumpArea)
			return DumpAreaPart.class;
		return null;
	}
}
