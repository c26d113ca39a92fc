/*
 * Pairs a label object with the model feature whose value LabelObjectVisual reads as that label's
 * text. Both are set once in the constructor and are only read afterwards.
 */
package com.quanotec.minetwin.application.graphicaleditor.utils;

import com.quanotec.minetwin.datamodel.LabelObject;

import org.eclipse.emf.ecore.EStructuralFeature;

public class LabelModel {

	private LabelObject labelObject;
	private EStructuralFeature nameFeature;
	
	public LabelModel(LabelObject labelObject, EStructuralFeature nameFeature) {
		super();
		this.labelObject = labelObject;
		this.nameFeature = nameFeature;
	}
	
	public EStructuralFeature getNameFeature() {
		return nameFeature;
	}
	
	public LabelObject getLabelObject() {
		return labelObject;
	}
}
