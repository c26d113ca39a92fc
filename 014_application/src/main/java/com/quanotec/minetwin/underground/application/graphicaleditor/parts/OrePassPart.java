/*
 * Gives the ore pass editor part its cached icon, the localized pattern for naming new ore passes
 * and the reference from an ore pass to its scenario; everything else comes from the owner-label
 * base.
 */
package com.quanotec.minetwin.underground.application.graphicaleditor.parts;

import com.quanotec.graphicaleditor.utils.Utils;
import com.quanotec.minetwin.application.graphicaleditor.parts.OwnerLabelObjectPart;
import com.quanotec.minetwin.underground.datamodel.underground.OrePass;
import com.quanotec.minetwin.underground.datamodel.underground.UndergroundPackage;
import com.quanotec.minetwin.underground.localization.UndergroundMessages;

import javafx.scene.image.Image;

import org.eclipse.emf.ecore.EStructuralFeature;

public class OrePassPart extends OwnerLabelObjectPart<OrePass> {

    @Override
    public Image getImage() {
        // The icon is loaded once and then served from the shared image cache to every ore pass
        // part.
        return Utils.imagesCache.computeIfAbsent("icons/orePass.png", imagePath -> new Image(imagePath));
    }

    @Override
    protected String getNewObjectNamePattern() {
        return UndergroundMessages.messages().OBJECT_ORE_PASS;
    }

    @Override
    public EStructuralFeature getContainerStructuralFeature() {
        return UndergroundPackage.Literals.ORE_PASS__SCENARIO;
    }

}
