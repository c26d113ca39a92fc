/*
 * Supplies the cross dock point editor part with the localized pattern for naming new objects, a
 * cached icon and the scenario reference that contains the object; all other part behaviour is
 * inherited from the owner-label base.
 */
package com.quanotec.minetwin.underground.application.graphicaleditor.parts;

import com.quanotec.graphicaleditor.utils.Utils;
import com.quanotec.minetwin.application.graphicaleditor.parts.OwnerLabelObjectPart;
import com.quanotec.minetwin.underground.datamodel.underground.CrossDockPoint;
import com.quanotec.minetwin.underground.datamodel.underground.UndergroundPackage;
import com.quanotec.minetwin.underground.localization.UndergroundMessages;

import javafx.scene.image.Image;

import org.eclipse.emf.ecore.EStructuralFeature;

public class CrossDockPointPart extends OwnerLabelObjectPart<CrossDockPoint> {

    @Override
    protected String getNewObjectNamePattern() {
        return UndergroundMessages.messages().OBJECT_CROSS_DOCK_POINT;
    }

    @Override
    public Image getImage() {
        // computeIfAbsent loads the icon only on the first request, so every cross dock point part
        // shares one Image for this path.
        return Utils.imagesCache.computeIfAbsent("icons/crossDockPoint.png", imagePath -> new Image(imagePath));
    }

    @Override
    public EStructuralFeature getContainerStructuralFeature() {
        return UndergroundPackage.Literals.CROSS_DOCK_POINT__SCENARIO;
    }

}
