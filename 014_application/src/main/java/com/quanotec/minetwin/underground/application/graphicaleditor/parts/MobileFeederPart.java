/*
 * Editor part for a mobile feeder that adds two dependency links to its icon, naming pattern and
 * scenario reference: one to the mine node it takes input from, one to the mine position it
 * outputs to. The constructor builds detail observables of both features on the part's content and
 * registers them as dependencies. Each selection change shows or hides the links for the current
 * values. dispose releases both observables before the base part is disposed.
 */
package com.quanotec.minetwin.underground.application.graphicaleditor.parts;

import com.quanotec.graphicaleditor.utils.Utils;
import com.quanotec.minetwin.application.graphicaleditor.parts.AbstractLocatableImagePart;
import com.quanotec.minetwin.application.graphicaleditor.parts.IDependencyPropertyOwner;
import com.quanotec.minetwin.datamodel.MineNode;
import com.quanotec.minetwin.datamodel.MinePosition;
import com.quanotec.minetwin.underground.datamodel.underground.MobileFeeder;
import com.quanotec.minetwin.underground.datamodel.underground.UndergroundPackage;
import com.quanotec.minetwin.underground.datamodel.underground.UndergroundScenario;
import com.quanotec.minetwin.underground.localization.UndergroundMessages;

import javafx.scene.image.Image;
import javafx.scene.paint.Color;

import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.emf.databinding.EMFProperties;
import org.eclipse.emf.ecore.EStructuralFeature;

public class MobileFeederPart extends AbstractLocatableImagePart<MobileFeeder, UndergroundScenario>
        implements IDependencyPropertyOwner {

    /**
     * Opaque red (red 1, green 0, blue 0, alpha 1.0), used for both dependency links.
     */
    private Color mineNodeDependenceColor = new Color(1, 0, 0, 1.0);
    private IObservableValue<MineNode> mineNodeObservable;
    private IObservableValue<MinePosition> minePosiitonObservable;

    public MobileFeederPart() {
        // observeDetail follows contentObservable, so the value tracks whichever feeder the part
        // currently holds rather than a fixed object.
        mineNodeObservable = EMFProperties.value(UndergroundPackage.Literals.MOBILE_FEEDER__INPUT_MINE_NODE)
                .observeDetail(contentObservable);
        minePosiitonObservable = EMFProperties.value(UndergroundPackage.Literals.MOBILE_FEEDER__OUTPUT_MINE_POSITION)
                .observeDetail(contentObservable);
        registerDependency(mineNodeObservable, viewer, getContent(), selected, mineNodeDependenceColor);
        registerDependency(minePosiitonObservable, viewer, getContent(), selected, mineNodeDependenceColor);
    }

    @Override
    public void onPartSelectionChange(boolean selection) {
        super.onPartSelectionChange(selection);
        // The node and position are read at each selection change, so the links reflect the
        // feeder's current input and output at that moment.
        changeDependenceVisibility(mineNodeObservable.getValue(), viewer, getContent(), selection,
                mineNodeDependenceColor);
        changeDependenceVisibility(minePosiitonObservable.getValue(), viewer, getContent(), selection,
                mineNodeDependenceColor);
    }

    @Override
    public void dispose() {
        // Disposes the two observables this part created, then hands over to the base class for
        // its own cleanup.
        mineNodeObservable.dispose();
        minePosiitonObservable.dispose();
        super.dispose();
    }

    @Override
    protected String getNewObjectNamePattern() {
        return UndergroundMessages.messages().OBJECT_MOBILE_FEEDER;
    }

    @Override
    public Image getImage() {
        return Utils.imagesCache.computeIfAbsent("icons/mobileFeeder.png", imagePath -> new Image(imagePath));
    }

    @Override
    public EStructuralFeature getContainerStructuralFeature() {
        return UndergroundPackage.Literals.MOBILE_FEEDER__SCENARIO;
    }

}
