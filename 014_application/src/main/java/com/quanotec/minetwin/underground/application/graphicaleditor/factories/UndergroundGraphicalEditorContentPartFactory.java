/*
 * Chooses the GEF part class for a model object. The inherited mapping is tried first, and only
 * when it yields null are the underground model types checked in turn. Null comes back for content
 * that neither level knows.
 */
package com.quanotec.minetwin.underground.application.graphicaleditor.factories;

import com.quanotec.minetwin.application.graphicaleditor.factories.AbstractGraphicalEditorContentPartFactory;
import com.quanotec.minetwin.underground.application.graphicaleditor.parts.CrossDockPointPart;
import com.quanotec.minetwin.underground.application.graphicaleditor.parts.MobileFeederPart;
import com.quanotec.minetwin.underground.application.graphicaleditor.parts.OrePassPart;
import com.quanotec.minetwin.underground.application.graphicaleditor.parts.SkipHoistPart;
import com.quanotec.minetwin.underground.application.graphicaleditor.parts.UndergroundScenarioPart;
import com.quanotec.minetwin.underground.datamodel.underground.CrossDockPoint;
import com.quanotec.minetwin.underground.datamodel.underground.MobileFeeder;
import com.quanotec.minetwin.underground.datamodel.underground.OrePass;
import com.quanotec.minetwin.underground.datamodel.underground.SkipHoist;
import com.quanotec.minetwin.underground.datamodel.underground.UndergroundScenario;

import javafx.scene.Node;

import org.eclipse.gef.mvc.fx.parts.IContentPart;

public class UndergroundGraphicalEditorContentPartFactory extends AbstractGraphicalEditorContentPartFactory {

	@Override
	protected Class<? extends IContentPart<? extends Node>> getPartClass(Object content) {
		// A non-null inherited result always wins, even if the content is also one of the
		// underground types below. For example, an OrePass the superclass does not map gives null
		// there and then reaches OrePassPart. The UndergroundScenario check comes first, so if a
		// type were both, it would get the scenario part.
		Class<? extends IContentPart<? extends Node>> partClass = super.getPartClass(content);
		if (partClass != null)
			return partClass;
		else if (content instanceof UndergroundScenario)
			return UndergroundScenarioPart.class;
		else if (content instanceof OrePass)
			return OrePassPart.class;
		else if (content instanceof CrossDockPoint)
			return CrossDockPointPart.class;
		else if (content instanceof SkipHoist)
			return SkipHoistPart.class;
		else if (content instanceof MobileFeeder)
			return MobileFeederPart.class;
		else
			return null;
	}

}
