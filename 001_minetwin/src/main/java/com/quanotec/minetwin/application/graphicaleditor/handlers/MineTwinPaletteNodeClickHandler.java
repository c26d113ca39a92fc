/*
 * Handles palette clicks by resetting unfinished drawing before the palette's normal handling.
 * Clicking the active polyline mine arc or layout polyline tool a second time cancels drawing and
 * returns to editing without calling the superclass; any other palette click clears pending state
 * and then proceeds to the superclass.
 */
package com.quanotec.minetwin.application.graphicaleditor.handlers;

import com.quanotec.graphicaleditor.handlers.PaletteNodeClickHandler;
import com.quanotec.graphicaleditor.models.ActionModel;
import com.quanotec.graphicaleditor.palette.nodes.PaletteNode;
import com.quanotec.graphicaleditor.parts.PaletteNodePart;
import com.quanotec.graphicaleditor.views.InfiniteCanvasViewer;
import com.quanotec.minetwin.datamodel.DatamodelPackage;

import javafx.scene.input.MouseEvent;

import org.eclipse.gef.mvc.fx.parts.IVisualPart;

/**
 * Клик по палитре: сброс незавершённой полилинии и drawing state стратегий рисования.
 */
public class MineTwinPaletteNodeClickHandler extends PaletteNodeClickHandler {

    @Override
    public void click(MouseEvent e) {

        if (getHost() instanceof PaletteNodePart) {
            PaletteNodePart paletteNodePart = (PaletteNodePart) getHost();
            PaletteNode paletteNode = paletteNodePart.getContent();
            InfiniteCanvasViewer viewer = getContentViewer();
            ActionModel actionModel = viewer.getAdapter(ActionModel.class);
            // A palette node matches a drawing tool only when both its context marker and its
            // EClass match.
            if (paletteNode.getContext() == PolylineMineArcDrawingSupport.Mode.INSTANCE
                    && paletteNode.getEClass() == DatamodelPackage.Literals.MINE_ARC) {
                if (PolylineMineArcDrawingSupport.isPolylineArcCreation(actionModel)) {
                    // повторный клик по тому же инструменту — отменить рисование
                    PolylineMineArcDrawingSupport.clearDrawingState(actionModel);
                    actionModel.setTypeEditing(viewer);
                    return;
                }
                // Switching to this tool from elsewhere drops leftover bendpoints; the superclass
                // then handles the click.
                PolylineMineArcDrawingSupport.clearPendingBendpoints();
            } else if (paletteNode.getContext() == LayoutPolylineDrawingSupport.Mode.INSTANCE
                    && paletteNode.getEClass() == DatamodelPackage.Literals.LAYOUT_POLYLINE) {
                if (LayoutPolylineDrawingSupport.isDrawingMode(actionModel)) {
                    LayoutPolylineDrawingSupport.clearDrawingState();
                    actionModel.setTypeEditing(viewer);
                    return;
                }
                LayoutPolylineDrawingSupport.clearDrawingState();
            } else {
                // Any other tool clears the state of both drawing strategies.
                PolylineMineArcDrawingSupport.clearDrawingState(actionModel);
                LayoutPolylineDrawingSupport.clearDrawingState();
            }
        }

        // Reached for every click except the two cancel cases, including hosts that are not
        // palette node parts.
        super.click(e);
    }
}
