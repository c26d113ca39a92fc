/*
 * Contract for parts of the 3D editor: each part ties one model object to a shape in a view, and
 * switches its highlight and selection look.
 */
package com.quanotec.minetwin.application.visualization.editor3d;

import com.quanotec.animation.shapes.AbstractShape;
import com.quanotec.minetwin.datamodel.LocatableObject;

import java.awt.Color;

public interface IEditPart {
    void setHighlight(Color color);

    void unHighlight();

    void select();

    void unSelect();

    void dispose();

    Object getModel();
    
    AbstractShape getShape();
    
    LocatableObject getLocation();
}
