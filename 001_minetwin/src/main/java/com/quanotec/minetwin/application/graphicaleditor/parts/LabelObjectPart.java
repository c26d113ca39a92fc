/*
 * Shows a label object and turns drag transforms into model edits. When the framework sets a total
 * transform, the part keeps a copy for drawing and builds a compound command that adds the
 * translation to the label's offsets. A caller fetches that command with
 * getContentTransformRequest and clears it afterwards. The part has no children and no anchorages.
 */
package com.quanotec.minetwin.application.graphicaleditor.parts;

import com.quanotec.emf.commands.CommandsManager;
import com.quanotec.graphicaleditor.parts.ICompoundTransformablePart;
import com.quanotec.minetwin.application.graphicaleditor.utils.LabelModel;
import com.quanotec.minetwin.application.graphicaleditor.visuals.LabelObjectVisual;
import com.quanotec.minetwin.datamodel.DatamodelPackage;
import com.google.common.collect.HashMultimap;
import com.google.common.collect.SetMultimap;

import java.util.Collections;
import java.util.List;

import javafx.scene.transform.Affine;

import org.eclipse.emf.common.command.CompoundCommand;
import org.eclipse.emf.edit.command.SetCommand;
import org.eclipse.gef.mvc.fx.parts.AbstractContentPart;
import org.eclipse.gef.mvc.fx.parts.ITransformableContentPart;

public class LabelObjectPart extends AbstractContentPart<LabelObjectVisual>
		implements ITransformableContentPart<LabelObjectVisual>, ICompoundTransformablePart {
	
	/**
	 * Current visual transform, held as a copy so later changes to the Affine passed in do not
	 * affect it.
	 */
	private Affine transform = new Affine();

	/**
	 * Pending offset edit; null when there is nothing to apply.
	 */
	private CompoundCommand contentTransformRequest;

	@Override
	protected SetMultimap<? extends Object, String> doGetContentAnchorages() {
		return HashMultimap.create();
	}

	@Override
	protected List<? extends Object> doGetContentChildren() {
		return Collections.emptyList();
	}

	@Override
	protected LabelObjectVisual doCreateVisual() {
		return new LabelObjectVisual(this);
	}

	@Override
	protected void doRefreshVisual(LabelObjectVisual visual) {
		getVisual().update();
	}

	@Override
	public LabelModel getContent() {
		return (LabelModel) super.getContent();
	}

	@Override
	public Affine getContentTransform() {
		// Returns a copy so callers cannot change the stored transform.
		return new Affine(transform);
	}

	@Override
	public void setContentTransform(Affine totalTransform) {
		// A null transform is ignored and leaves any earlier request in place.
		if (totalTransform != null) {
			this.transform = new Affine(totalTransform);
			refreshVisual();
			// Offsets are computed from the model values at call time plus the whole translation,
			// so each call replaces the previous request. Y is subtracted: tx 10 and ty 5 on
			// offsets (0, 0) give offsetX 10 and offsetY -5.
			CompoundCommand cc = new CompoundCommand();
			cc.append(SetCommand.create(CommandsManager.getEditingDomain(), getContent().getLabelObject(),
					DatamodelPackage.Literals.LABEL_OBJECT__OFFSET_X,
					getContent().getLabelObject().getOffsetX() + totalTransform.getTx()));
			cc.append(SetCommand.create(CommandsManager.getEditingDomain(), getContent().getLabelObject(),
					DatamodelPackage.Literals.LABEL_OBJECT__OFFSET_Y,
					getContent().getLabelObject().getOffsetY() - totalTransform.getTy()));
			// Only stored, not executed; nothing reaches the command stack here.
			this.contentTransformRequest = cc;
		}
	}

	@Override
	public CompoundCommand getContentTransformRequest() {
		return contentTransformRequest;
	}

	@Override
	public void clearContentTransformRequest() {
		this.contentTransformRequest = null;
	}

}
