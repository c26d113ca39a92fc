/*
 * Editor part for dump areas. It supplies their default name pattern, their icon and the feature
 * that links a dump area to its scenario.
 */
package com.quanotec.minetwin.openpit.application.graphicaleditor.parts;

import com.quanotec.graphicaleditor.utils.Utils;
import com.quanotec.minetwin.application.graphicaleditor.parts.OwnerLabelObjectPart;
import com.quanotec.minetwin.openpit.datamodel.openpit.DumpArea;
import com.quanotec.minetwin.openpit.datamodel.openpit.OpenpitPackage;
import com.quanotec.minetwin.openpit.localization.OpenPitMessages;

import javafx.scene.image.Image;

import org.eclipse.emf.ecore.EStructuralFeature;

public class DumpAreaPart extends OwnerLabelObjectPart<DumpArea> {  

    protected String getNewObjectNamePattern() {
        return OpenPitMessages.messages().OBJECT_DUMP_AREA;
    }
    
    public Image getImage() {
        // The image is loaded once per path and then reused from the shared cache, which is keyed
        // by that path.
        return Utils.imagesCache.computeIfAbsent(
                "icons/dumpArea.png", k -> new Image(k));
    }

    public EStructuralFeature getContainerStructuralFeature() {
        // The dump area's scenario reference serves as this part's container feature.
        return OpenpitPackage.Literals.DUMP_AREA__SCENARIO;
    }

}
