/*
 * Edits the identifier of any IdentifiedObject with one of two editors on the same feature. A
 * single-line field, labelled as a file name for a Scenario, serves every type except TextLabel,
 * and a five-line field labelled as text serves TextLabel. Both editors are disabled when
 * isEditableAsLayoutContent rejects the object, and a change to a Scenario's identifier refreshes
 * the window title.
 */
package com.quanotec.minetwin.application.newproperty.pages;

import com.quanotec.desktop.binding.ValidationStrategies;
import com.quanotec.desktop.ui.editor.EmfPage;
import com.quanotec.desktop.ui.editor.common.IPageConfiguration;
import com.quanotec.desktop.ui.editor.common.PageServiceInject;
import com.quanotec.desktop.ui.editor.sections.descriptors.TextProperties;
import com.quanotec.minetwin.application.utils.IAppData;
import com.quanotec.minetwin.application.utils.LayoutLayerUtils;
import com.quanotec.minetwin.application.utils.Utils;
import com.quanotec.minetwin.datamodel.DatamodelPackage;
import com.quanotec.minetwin.datamodel.IdentifiedObject;
import com.quanotec.minetwin.datamodel.LayoutPolyline;
import com.quanotec.minetwin.datamodel.MineNode;
import com.quanotec.minetwin.datamodel.Scenario;
import com.quanotec.minetwin.datamodel.SurfaceRecord;
import com.quanotec.minetwin.datamodel.TextLabel;
import com.quanotec.minetwin.localization.MineTwinMessages;

import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.e4.ui.model.application.ui.basic.MWindow;
import org.eclipse.emf.databinding.EMFProperties;
import org.eclipse.emf.ecore.EStructuralFeature;

public class IdentifiedObjectPage extends EmfPage<IdentifiedObject> {
	@PageServiceInject
	private IAppData appData;
	@PageServiceInject
	private MWindow mWindow;
	
	/**
	 * Tracks the identifier of whatever object the page shows; this.observable is read in the
	 * constructor, after the superclass has been constructed.
	 */
	private IObservableValue<String> observableName;

	public IdentifiedObjectPage() {
		super(IdentifiedObject.class);
		
		observableName = EMFProperties.value(
				DatamodelPackage.Literals.IDENTIFIED_OBJECT__IDENTIFIER
				).observeDetail(this.observable);
		
		/**
		 * Special actions to the {@link Scenario}
		 */
		observableName.addValueChangeListener(listener -> {
			// Only a Scenario triggers a title update; renames of other objects are ignored here.
			if (this.observable.getValue() instanceof Scenario) {
				Utils.updateWindowTitle(this.mWindow, this.appData);
			}
		});
	}

	/**
	 * Null and unlisted types count as editable, and a Scenario never does; layout polylines, text
	 * labels and surface records defer to LayoutLayerUtils.
	 */
	private boolean isEditableAsLayoutContent(IdentifiedObject obj) {
		if (obj == null) return true;
		if (obj instanceof Scenario) return false;
		if (obj instanceof LayoutPolyline lp) return LayoutLayerUtils.isEditableFor(lp); 
		if (obj instanceof TextLabel tl) return LayoutLayerUtils.isEditableFor(tl);
		if (obj instanceof SurfaceRecord sr) return LayoutLayerUtils.isEditableFor(sr);
		return true;
	}

	@Override
	protected String getTab() {
		return MineTwinMessages.messages().TAB_GENERAL;
	}

	@Override
	protected void createContentsInternal() {
		// Visible for every type except TextLabel, which the editor below covers, so exactly one
		// of the two identifier editors shows for any object.
		emfStringEditor()
			.feature(DatamodelPackage.Literals.IDENTIFIED_OBJECT__IDENTIFIER)
			.label(obj -> obj instanceof Scenario ? MineTwinMessages.messages().FILE_NAME : MineTwinMessages.messages().IDENTIFIED_OBJECT__IDENTIFIER)
			.validationStrategy(ValidationStrategies.stringIsNotEmpty())
			.visible(obj -> !(obj instanceof TextLabel))
			.enabled(this::isEditableAsLayoutContent)
			.create();
		
		emfStringEditor()
			.feature(DatamodelPackage.Literals.IDENTIFIED_OBJECT__IDENTIFIER)
			.label(MineTwinMessages.messages().TEXT_LABEL__TEXT)
			.validationStrategy(ValidationStrategies.stringIsNotEmpty())
			.textProperties(TextProperties.newInstance().linesCount(5))
			.visible(TextLabel.class::isInstance)
			.enabled(this::isEditableAsLayoutContent)
			.create();
	}

	@Override
	protected void configureInternal(IPageConfiguration<IdentifiedObject> pageConfiguration) {
		// The page description is the object's identifier, and only the identifier feature is
		// listed.
		pageConfiguration.objectDescription(obj -> obj.getIdentifier());
		pageConfiguration.features(new EStructuralFeature[] {DatamodelPackage.Literals.IDENTIFIED_OBJECT__IDENTIFIER});
		// Only MineNode gets a specific type name; every other type returns null here.
		pageConfiguration.objectTypeName(obj -> {
			if (obj instanceof MineNode) return MineTwinMessages.messages().OBJECT_MINE_NODE;
			return null;
		});
	}

}
