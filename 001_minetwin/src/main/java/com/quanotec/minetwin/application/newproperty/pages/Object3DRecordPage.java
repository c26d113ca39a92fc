/*
 * Builds the General tab for a 3D object record, with editors for file path, color, transparency
 * and visibility. The page is hidden for SurfaceRecord instances. The path must not be empty, and
 * its file-open button takes its allowed extensions from the record being shown.
 */
package com.quanotec.minetwin.application.newproperty.pages;

import com.quanotec.desktop.binding.ValidationStrategies;
import com.quanotec.desktop.ui.editor.Buttons;
import com.quanotec.desktop.ui.editor.EmfPage;
import com.quanotec.desktop.ui.editor.common.IPageConfiguration;
import com.quanotec.minetwin.datamodel.DatamodelPackage;
import com.quanotec.minetwin.datamodel.Object3DRecord;
import com.quanotec.minetwin.datamodel.SurfaceRecord;
import com.quanotec.minetwin.localization.MineTwinMessages;
import com.quanotec.minetwin.validation.Utils;

public class Object3DRecordPage extends EmfPage<Object3DRecord> {

	public Object3DRecordPage() {
		super(Object3DRecord.class);
	}

	@Override
	protected String getTab() {
		return MineTwinMessages.messages().TAB_GENERAL;
	}

	@Override
	protected void configureInternal(IPageConfiguration<Object3DRecord> pageConfiguration) {
		// The type name is a constant message; the lambda parameter is not used.
		pageConfiguration.objectTypeName(oreType -> MineTwinMessages.messages().OBJECT_OBJECT3D_RECORD);
		// Records that are SurfaceRecord instances get no page from this class.
		pageConfiguration.visible(record -> !(record instanceof SurfaceRecord));
	}

	@Override
	protected void createContentsInternal() {
		emfStringEditor()
				.feature(DatamodelPackage.Literals.OBJECT3_DRECORD__FILE_PATH)
				.label(MineTwinMessages.messages().PATH)
				.validationStrategy(ValidationStrategies.stringIsNotEmpty())
				.addButton(Buttons.openFile().extensions(value -> Utils.getFileExtensions(observable.getValue())))
				.tooltip(MineTwinMessages.messages().COLUMN_TOOLTIP_PATH)
				.create();
		emfColorEditor()
				.feature(DatamodelPackage.Literals.OBJECT3_DRECORD__COLOR)
				.label(MineTwinMessages.messages().COLOR)
				.tooltip(MineTwinMessages.messages().COLUMN_TOOLTIP_COLOR)
				.create();
		emfDoubleEditor()
				.feature(DatamodelPackage.Literals.OBJECT3_DRECORD__TRANSPARENCY)
				.label(MineTwinMessages.messages().TRANSPARENCY)
				.validationStrategy(ValidationStrategies.doublePercentage())
				.tooltip(MineTwinMessages.messages().TRANSPARENCY)
				.create();
		emfBooleanEditor()
				.feature(DatamodelPackage.Literals.OBJECT3_DRECORD__VISIBLE)
				.label(MineTwinMessages.messages().OBJECT_3D_RECORD__VISIBLE)
				.tooltip(MineTwinMessages.messages().COLUMN_TOOLTIP_OBJECT_3D_RECORD__VISIBLE)
				.create();
	}

}
