/*
 * Editor part for a skip hoist that draws a dependency link to the mine node held as the hoist's
 * base node, alongside its icon, naming pattern and scenario reference. The constructor registers
 * a detail observable of that feature. Each selection change shows or hides the link for the node
 * held at that moment. dispose releases the observable before the base part is disposed.
 */
package com.quanotec.minetwin.underground.application.graphicaleditor.parts;

import com.quanotec.graphicaleditor.utils.Utils;
import com.quanotec.minetwin.application.graphicaleditor.parts.OwnerLabelObjectPart;
import com.quanotec.minetwin.datamodel.DatamodelPackage;
import com.quanotec.minetwin.datamodel.MineNode;
import com.quanotec.minetwin.underground.datamodel.underground.SkipHoist;
import com.quanotec.minetwin.underground.datamodel.underground.UndergroundPackage;
import com.quanotec.minetwin.underground.localization.UndergroundMessages;

import javafx.scene.image.Image;
import javafx.scene.paint.Color;

import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.emf.databinding.EMFProperties;
import org.eclipse.emf.ecore.EStructuralFeature;

public class SkipHoistPart extends OwnerLabelObjectPart<SkipHoist> {

    /**
     * Opaque red, the same colour the mobile feeder part uses for its links.
     */
    private Color mineNodeDependenceColor = new Color(1, 0, 0, 1.0);
    private IObservableValue<MineNode> mineNodeObservable;

    public SkipHoistPart() {
        // The base-node feature comes from the shared datamodel package rather than the
        // underground one, and observeDetail keeps it following whichever hoist the part holds.
        mineNodeObservable = EMFProperties.value(DatamodelPackage.Literals.EQUIPMENT_UNIT__BASE_NODE)
                .observeDetail(contentObservable);
        registerDependency(mineNodeObservable, viewer, getContent(), selected, mineNodeDependenceColor);
    }

    @Override
    public void onPartSelectionChange(boolean selection) {
        super.onPartSelectionChange(selection);
        // Reads the node at the moment of the change, so the link follows the hoist's current base
        // node.
        changeDependenceVisibility(mineNodeObservable.getValue(), viewer, getContent(), selection,
                mineNodeDependenceColor);
    }

    @Override
    public void dispose() {
        mineNodeObservable.dispose();
        super.dispose();
    }

    @Override
    protected String getNewObjectNamePattern() {
        return UndergroundMessages.messages().OBJECT_SKIP_HOIST;
    }

    @Override
    public Image getImage() {
        return Utils.imagesCache.computeIfAbsent("icons/skipHoist.png", imagePath -> new Image(imagePath));
    }

    @Override
    public EStructuralFeature getContainerStructuralFeature() {
        return UndergroundPackage.Literals.SKIP_HOIST__SCENARIO;
    }

}
