/*
 * Places a 3D object record in the graphical editor at its scenario's origin, shifted into map
 * coordinates, and does nothing else with it. setContent stores the scenario in scenarioObservable
 * before handing the model to the superclass, so a refresh during that call already sees it.
 * doRefreshVisual then applies getContentTransform as the visual transform. The part has no
 * children and no anchorages, and it ignores drags.
 */
package com.quanotec.minetwin.application.graphicaleditor.parts;

import com.quanotec.graphicaleditor.views.GraphicalEditor;
import com.quanotec.minetwin.application.graphicaleditor.visuals.Object3DVisual;
import com.quanotec.minetwin.datamodel.Object3DRecord;
import com.quanotec.minetwin.datamodel.Scenario;
import com.google.common.collect.HashMultimap;
import com.google.common.collect.SetMultimap;

import java.util.Collections;
import java.util.List;

import javafx.scene.transform.Affine;
import javafx.scene.transform.Translate;

import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.core.databinding.observable.value.WritableValue;
import org.eclipse.gef.geometry.planar.Ellipse;
import org.eclipse.gef.mvc.fx.parts.AbstractContentPart;
import org.eclipse.gef.mvc.fx.parts.ITransformableContentPart;

public class Object3DPart extends AbstractContentPart<Object3DVisual> implements ITransformableContentPart<Object3DVisual> {
	
    protected IObservableValue<Scenario> scenarioObservable = new WritableValue<>();
	
	protected SetMultimap<?, String> doGetContentAnchorages() {
		return HashMultimap.create();
	}

	@Override
	public void setContent(Object model) {
		// The model must be an Object3DRecord or null; anything else throws ClassCastException.
		Object3DRecord obj = (Object3DRecord) model;		
		scenarioObservable.setValue(obj == null ? null : obj.getScenario());		
		super.setContent(model);
	}

	@Override
	public Object3DRecord getContent() {
		return (Object3DRecord) super.getContent();
	}

	@Override
	protected List<?> doGetContentChildren() {
		return Collections.emptyList();
	}

	@Override
	protected Object3DVisual doCreateVisual() {
		return new Object3DVisual(this);
	}

	@Override
	public Affine getContentTransform() {
		Scenario scenario = scenarioObservable.getValue();
		// Only the ellipse's X and Y are used. With no scenario, the scenario origin is taken as
		// 0,0.
		Ellipse nodeBounds = new Ellipse(GraphicalEditor.getShiftedMapX(0, scenario == null ? 0.0 : scenario.getX()), GraphicalEditor.getShiftedMapY(0, scenario == null ? 0.0 : scenario.getY()), 4, 4);
		return new Affine(new Translate(nodeBounds.getX(), nodeBounds.getY()));
	}

	@Override
	public void setContentTransform(Affine totalTransform) {		
	}

	@Override
	public Object3DVisual getVisual() {
		return super.getVisual();
	}

	@Override
	protected void doRefreshVisual(Object3DVisual visual) {
		Object3DRecord node = getContent();
		if (node != null)
			setVisualTransform(getContentTransform());		
	}

	@Override
	public void dispose() {
		// Disposes the observable this part created before the superclass tears down the rest.
		scenarioObservable.dispose();
		super.dispose();
	}
	
}
