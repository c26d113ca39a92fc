/*
 * Geometry tab for a layout polyline: a bendpoint table with X and Y shown read-only, Z editable,
 * and all values at two decimals. The table is enabled, and removal allowed, only while
 * LayoutLayerUtils.isEditableFor accepts the polyline. Removal is refused if it would leave fewer
 * than two bendpoints. The page has page priority 26 and tab priority 1.0.
 */
package com.quanotec.minetwin.application.newproperty.pages;

import com.quanotec.desktop.binding.ValidationStrategies;
import com.quanotec.desktop.ui.editor.EmfPage;
import com.quanotec.desktop.ui.editor.common.IPageConfiguration;
import com.quanotec.emf.commands.CommandsManager;
import com.quanotec.minetwin.application.utils.LayoutLayerUtils;
import com.quanotec.minetwin.datamodel.Bendpoint;
import com.quanotec.minetwin.datamodel.DatamodelPackage;
import com.quanotec.minetwin.datamodel.LayoutPolyline;
import com.quanotec.minetwin.localization.MineTwinMessages;
import com.quanotec.utils.format.Formats;

import java.util.List;

import org.eclipse.emf.edit.command.RemoveCommand;

public class LayoutPolylineGeometryPage extends EmfPage<LayoutPolyline>{

	public LayoutPolylineGeometryPage() {
		super(LayoutPolyline.class);
	}

	@Override
	protected String getTab() {
		return MineTwinMessages.messages().TAB_GEOMETRY;
	}

	@Override
	protected void configureInternal(IPageConfiguration<LayoutPolyline> pageConfiguration) {
		pageConfiguration.tabPriority(obj -> 1.0);
		pageConfiguration.objectTypeName(obj -> MineTwinMessages.messages().OBJECT_LAYOUT_POLYLINE);
		pageConfiguration.objectDescription(L -> L.getIdentifier());
		pageConfiguration.features(DatamodelPackage.Literals.LAYOUT_POLYLINE__BENDPOINTS);
		pageConfiguration.pagePriority(obj -> 26);
	}

	@Override
	protected void createContentsInternal() {
		// Elements come from the polyline's bendpoints feature, and the three coordinate features
		// are registered as observed features of the table.
		emfTableEditor(Bendpoint.class)
			.elementsFeature(DatamodelPackage.Literals.LAYOUT_POLYLINE__BENDPOINTS)
			.columns(tableView -> {
				tableView
					.column(Bendpoint::getX)
					.name(MineTwinMessages.messages().BENDPOINT__X)
					.format(Formats.getDefaultFormats()::twoDecimals);
				tableView
					.column(Bendpoint::getY)
					.name(MineTwinMessages.messages().BENDPOINT__Y)
					.format(Formats.getDefaultFormats()::twoDecimals);
				// Only Z gets an editor; it writes BENDPOINT__Z through the text editor, and
				// doubleAny accepts negative values.
				tableView
					.column(Bendpoint::getZ)
					.name(MineTwinMessages.messages().BENDPOINT__Z)
					.format(Formats.getDefaultFormats()::twoDecimals)
					.emfTextEditor()
					.feature(DatamodelPackage.Literals.BENDPOINT__Z)
					.strategy(ValidationStrategies.doubleAny())
					.build();
				})
			.observableFeatures(
					DatamodelPackage.Literals.BENDPOINT__X,
					DatamodelPackage.Literals.BENDPOINT__Y,
					DatamodelPackage.Literals.BENDPOINT__Z
					)
			.enabled(LayoutLayerUtils::isEditableFor)
			.toolbar()
				.customRemoveElementAction((table,selection) -> removeBendpoints(selection))
			.end()
			.create()
			;
	}

	/**
	 * Reached from the toolbar's remove action with the current table selection.
	 */
	private void removeBendpoints(List<Bendpoint> selection) {
		LayoutPolyline polyline = observable.getValue();
		// A null polyline or one that is not editable returns without running any command.
		if (polyline != null && LayoutLayerUtils.isEditableFor(polyline)) {
			// a polyline must keep at least two bendpoints
			if (polyline.getBendpoints().size() - selection.size() < 2) return;
		} else {
			return;
		}
		// The guard above means this runs only when at least two bendpoints remain. With five
		// bendpoints, three selected leaves two and proceeds; four selected would leave one and
		// return. The whole selection is removed in a single command.
		CommandsManager.getEditingDomain().getCommandStack().execute(
				RemoveCommand.create(CommandsManager.getEditingDomain(), 
						polyline, 
						DatamodelPackage.Literals.LAYOUT_POLYLINE__BENDPOINTS, 
						selection));
	}

}
