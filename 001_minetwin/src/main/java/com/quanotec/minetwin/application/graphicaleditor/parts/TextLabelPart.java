/*
 * Edit part for a free text label positioned relative to its scenario. It observes font size,
 * color and text on the current content, and each change calls refreshVisual, which updates the
 * TextLabelVisual before the superclass refresh. The container offset comes from the label's
 * scenario, or from the scenario reached through its containing layout layer. Highlighting is
 * ignored, and the label's text itself serves as the object's name.
 */
package com.quanotec.minetwin.application.graphicaleditor.parts;

import com.quanotec.graphicaleditor.parts.AbstractLocatablePart;
import com.quanotec.graphicaleditor.parts.ILabelPropertyOwnerPart;
import com.quanotec.graphicaleditor.utils.Utils;
import com.quanotec.minetwin.application.graphicaleditor.visuals.TextLabelVisual;
import com.quanotec.minetwin.application.utils.LayoutLayerUtils;
import com.quanotec.minetwin.datamodel.DatamodelPackage;
import com.quanotec.minetwin.datamodel.Scenario;
import com.quanotec.minetwin.datamodel.TextLabel;
import com.quanotec.minetwin.localization.MineTwinMessages;

import javafx.scene.paint.Color;

import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.emf.databinding.EMFProperties;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;

public class TextLabelPart extends AbstractLocatablePart<TextLabelVisual, TextLabel, Scenario>
		implements ILabelPropertyOwnerPart<TextLabel> {

	/**
	 * Detail observables follow contentObservable, so they always refer to the current label.
	 */
	private IObservableValue<Integer> fontSize = EMFProperties
			.value(DatamodelPackage.Literals.TEXT_LABEL__FONT_SIZE)
			.observeDetail(contentObservable);
	private IObservableValue<Color> colorObservable = EMFProperties
			.value(DatamodelPackage.Literals.TEXT_LABEL__COLOR)
			.observeDetail(contentObservable);
	private IObservableValue<String> textObservable = EMFProperties
			.value(DatamodelPackage.Literals.TEXT_LABEL__TEXT)
			.observeDetail(contentObservable);

	/**
	 * Any of the three changes triggers a full visual refresh.
	 */
	public TextLabelPart() {
		fontSize.addValueChangeListener(l -> refreshVisual());
		textObservable.addValueChangeListener(l -> refreshVisual());
		colorObservable.addValueChangeListener(l -> refreshVisual());
	}

	@Override
	public void dispose() {
		fontSize.dispose();
		textObservable.dispose();
		colorObservable.dispose();
		super.dispose();
	}

	@Override
	public String getNewObjectNamePattern() {
		return MineTwinMessages.messages().OBJECT_TEXT_LABEL;
	}

	@Override
	protected void doRefreshVisual(TextLabelVisual visual) {
		// The visual is updated from the model before the superclass refresh runs.
		getVisual().update();
		super.doRefreshVisual(visual);
	}

	@Override
	public EStructuralFeature getXStructuralFeature() {
		return DatamodelPackage.Literals.LOCATABLE_OBJECT__X;
	}

	@Override
	public EStructuralFeature getYStructuralFeature() {
		return DatamodelPackage.Literals.LOCATABLE_OBJECT__Y;
	}

	@Override
	public EStructuralFeature getZStructuralFeature() {
		return DatamodelPackage.Literals.LOCATABLE_OBJECT__Z;
	}

	@Override
	public EStructuralFeature getContainerStructuralFeature() {
		return DatamodelPackage.Literals.TEXT_LABEL__SCENARIO;
	}

	@Override
	public double getContainerX() {
		Scenario scenario = getScenario();
		// With no resolvable scenario the label is placed relative to origin 0.
		return scenario == null ? 0 : scenario.getX();
	}

	@Override
	public double getContainerY() {
		Scenario scenario = getScenario();
		return scenario == null ? 0 : scenario.getY();
	}

	/**
	 * Returns null without content; otherwise prefers the direct scenario, and only when that is
	 * null resolves one through the containing layout layer.
	 */
	private Scenario getScenario() {
		TextLabel label = getContent();
		if (label == null) {
			return null;
		}
		Scenario scenario = label.getScenario();
		if (scenario != null) {
			return scenario;
		}
		return LayoutLayerUtils.resolveScenario(LayoutLayerUtils.resolveContainingLayoutLayer(label));
	}

	@Override
	protected TextLabelVisual doCreateVisual() {
		return new TextLabelVisual(this);
	}

	@Override
	public void onHighlight(Color highlightColor) {
		// ignore
	}

	@Override
	public void onUnhighlight() {
		// ignore
	}

	@Override
	public void updateOpacity(boolean transparent) {
		// Transparent mode uses the shared Utils opacity; otherwise the label is fully opaque.
		getVisual().setOpacity(transparent ? Utils.transparentOpacity : 1);
	}

	/**
	 * The text feature doubles as the name, so renaming edits what is displayed.
	 */
	@Override
	public EStructuralFeature getNameFeature() {
		return DatamodelPackage.Literals.TEXT_LABEL__TEXT;
	}

	@Override
	public void eSetName(EObject eObject, EStructuralFeature nameFeature, String name) {
		// Writes the text feature on every call, whatever nameFeature is passed.
		eObject.eSet(DatamodelPackage.Literals.TEXT_LABEL__TEXT, name);
	}

	@Override
	public String getNewObjectName(EObject container, EObject eObject) {
		// New labels always start with the literal text "Text", whatever the container or object.
		return "Text";
	}

	@Override
	public int getLabelHorizontalOffset() {
		// Both label offsets are zero because the text itself is the label.
		return 0;
	}

	@Override
	public int getLabelVerticalOffset() {
		return 0;
	}

}
