/*
 * Picks the content part class for each model object by a chain of instanceof tests, so the mine
 * graph, facilities, layout data, positions, labels and 3D records each get their own part. The
 * first matching test wins, and any other object yields null.
 */
package com.quanotec.minetwin.application.graphicaleditor.factories;

import com.quanotec.graphicaleditor.factories.ContentPartFactory;
import com.quanotec.minetwin.application.graphicaleditor.parts.CrusherPart;
import com.quanotec.minetwin.application.graphicaleditor.parts.FuelingStationPart;
import com.quanotec.minetwin.application.graphicaleditor.parts.LabelObjectPart;
import com.quanotec.minetwin.application.graphicaleditor.parts.LayoutLayerPart;
import com.quanotec.minetwin.application.graphicaleditor.parts.LayoutPolylinePart;
import com.quanotec.minetwin.application.graphicaleditor.parts.MineArcPart;
import com.quanotec.minetwin.application.graphicaleditor.parts.MineNodePart;
import com.quanotec.minetwin.application.graphicaleditor.parts.MinePositionPart;
import com.quanotec.minetwin.application.graphicaleditor.parts.Object3DPart;
import com.quanotec.minetwin.application.graphicaleditor.parts.ProcessingPlantPart;
import com.quanotec.minetwin.application.graphicaleditor.parts.RechargingBayPart;
import com.quanotec.minetwin.application.graphicaleditor.parts.RechargingStationPart;
import com.quanotec.minetwin.application.graphicaleditor.parts.StoragePart;
import com.quanotec.minetwin.application.graphicaleditor.parts.TextLabelPart;
import com.quanotec.minetwin.application.graphicaleditor.utils.LabelModel;
import com.quanotec.minetwin.datamodel.Crusher;
import com.quanotec.minetwin.datamodel.FuelingStation;
import com.quanotec.minetwin.datamodel.LayoutLayer;
import com.quanotec.minetwin.datamodel.LayoutPolyline;
import com.quanotec.minetwin.datamodel.MineArc;
import com.quanotec.minetwin.datamodel.MineNode;
import com.quanotec.minetwin.datamodel.MinePosition;
import com.quanotec.minetwin.datamodel.Object3DRecord;
import com.quanotec.minetwin.datamodel.ProcessingPlant;
import com.quanotec.minetwin.datamodel.RechargingBay;
import com.quanotec.minetwin.datamodel.RechargingStation;
import com.quanotec.minetwin.datamodel.Storage;
import com.quanotec.minetwin.datamodel.TextLabel;

import javafx.scene.Node;

import org.eclipse.gef.mvc.fx.parts.IContentPart;

public class AbstractGraphicalEditorContentPartFactory extends ContentPartFactory {

	@Override
	protected Class<? extends IContentPart<? extends Node>> getPartClass(Object content) {
		// Order matters: an object that implements more than one tested type gets the earliest
		// match. For example, one that is both a MineNode and a FuelingStation would get
		// MineNodePart.
		if (content instanceof MineNode) {
			return MineNodePart.class;			
		} else if (content instanceof FuelingStation) {
			return FuelingStationPart.class;			
		} else if (content instanceof RechargingStation) {
			return RechargingStationPart.class;						
		} else if (content instanceof RechargingBay) {
			return RechargingBayPart.class;						
		} else if (content instanceof Storage) {
			return StoragePart.class;						
		} else if (content instanceof Crusher) {
			return CrusherPart.class;						
		} else if (content instanceof ProcessingPlant) {
			return ProcessingPlantPart.class;						
		} else if (content instanceof MineArc) {
			return MineArcPart.class;			
		} else if (content instanceof LayoutLayer) {
			return LayoutLayerPart.class;
		} else if (content instanceof LayoutPolyline) {
			return LayoutPolylinePart.class;
		} else if (content instanceof MinePosition) {
			return MinePositionPart.class;			
		} else if (content instanceof TextLabel) {
			return TextLabelPart.class;			
		} else if (content instanceof Object3DRecord) {
			return Object3DPart.class;
		} else if (content instanceof LabelModel) {
            return LabelObjectPart.class;
        }

		// Reached for unmatched types and for null content, since instanceof is false for null.
		return null;
	}

}
