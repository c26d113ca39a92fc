/*
 * Extends the mining-front property page for blocks with a read-only row that shows the block's
 * nearest suitable dump area. The path data comes from BlockShortersPathsManager and lands in
 * three fields that invalidateShortestPath refreshes together. updatePage calls it after the
 * superclass update, and the row's refresh button calls it on demand. The highlight button reads
 * the stored path and dump area to send a HIGHLIGHT event.
 */
package com.quanotec.minetwin.openpit.application.newproperty.pages;

import com.quanotec.desktop.binding.ValidationStrategies;
import com.quanotec.desktop.ui.editor.Buttons;
import com.quanotec.desktop.ui.editor.builders.CustomSectionBuilder;
import com.quanotec.desktop.ui.editor.common.IPageConfiguration;
import com.quanotec.desktop.ui.editor.sections.descriptors.LabelProperties;
import com.quanotec.desktop.ui.editor.sections.descriptors.TextProperties;
import com.quanotec.graphicaleditor.HighlightDescriptor;
import com.quanotec.minetwin.application.newproperty.pages.MiningFrontPage;
import com.quanotec.minetwin.datamodel.MineArc;
import com.quanotec.minetwin.datamodel.MineNode;
import com.quanotec.minetwin.datamodel.MiningFront;
import com.quanotec.minetwin.openpit.datamodel.openpit.Block;
import com.quanotec.minetwin.openpit.datamodel.openpit.DumpArea;
import com.quanotec.minetwin.openpit.localization.OpenPitMessages;
import com.quanotec.minetwin.openpit.validation.BlockShortersPathsManager;
import com.quanotec.utils.Pair;

import java.util.List;

import javafx.scene.paint.Color;

import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.core.databinding.observable.value.WritableValue;

public class BlockPage extends MiningFrontPage {
	/**
	 * Arcs and nodes of the last computed path from the block to its dump area. It is null before
	 * the first refresh, and only the highlight button reads it.
	 */
	protected Pair<List<MineArc>, List<MineNode>> shortestPathToDumpArea = null;

	protected IObservableValue<DumpArea> nearestSuitableDumpArea = new WritableValue<>();

	/**
	 * Length of that path, passed with the dump area to the label formatter.
	 */
	protected double nearestSuitableDumpAreaPathLength = 0;

	@Override
	protected void createContentsInternal() {
		// Superclass content comes first; separators at indices 9 and 11 then frame the dump-area
		// row at index 10.
		super.createContentsInternal();
		((CustomSectionBuilder.FinalBuilder) custom().index(9)).addLabel(LabelProperties.separator()).createSection();

		// The row only displays: the text field is disabled, any string validates and the handler
		// drops edits. Its text is built from the dump area and the stored path length.
		stringEditor()
				.index(10)
				.container(nearestSuitableDumpArea)
				.valueExtractor(da -> BlockShortersPathsManager.getNearestDumpAreaLabel(da, nearestSuitableDumpAreaPathLength))
				.label(OpenPitMessages.messages().NEAREST_SUITABLE_DUMP_AREA)
				.validationStrategy(ValidationStrategies.stringAny())
				.handler((da, str) -> {})
				.tooltip(OpenPitMessages.messages().COLUMN_TOOLTIP_NEAREST_SUITABLE_DUMP_AREA)
				.textProperties(TextProperties.newInstance().enable(false))
				.addButton(Buttons.refresh().action((e, v) -> invalidateShortestPath()))
				.addButton(Buttons.showProperty())
				.addButton(Buttons.highlight().action((e, v) -> {
					// Nothing is sent until a path is stored. The event marks the dump area, the
					// block the page shows, and the path in opaque red.
					if (nearestSuitableDumpArea != null && shortestPathToDumpArea != null) {
						eventBroker.send("HIGHLIGHT", //$NON-NLS-1$
								new HighlightDescriptor()
										.addHighlightedObject(nearestSuitableDumpArea.getValue(), null)
										.addHighlightedObject(observable.getValue(), null)
										.addHighlightedPath(shortestPathToDumpArea, new Color(1f, 0f, 0f, 1f)));
					}
				})).create();

		((CustomSectionBuilder.FinalBuilder) custom().index(11)).addLabel(LabelProperties.separator()).createSection();
	}

	@Override
	public void updatePage() {
		super.updatePage();
		// Each page update recomputes the path, so the row follows the newly shown block.
		invalidateShortestPath();
	}

	protected void invalidateShortestPath() {
		// Clearing first leaves the row empty if the lookup below throws.
		nearestSuitableDumpArea.setValue(null);
		Block block = (Block) observable.getValue();
		// The manager returns path, length and dump area together, and all three fields come from
		// this one result.
		BlockShortersPathsManager.PathData pathData = BlockShortersPathsManager.invalidateShortestPath(block);
		shortestPathToDumpArea = pathData.shortestPath;
		// The length is stored before the value is set, because setting the value triggers the
		// label extractor that reads it.
		nearestSuitableDumpAreaPathLength = pathData.nearestSuitableDumpAreaPathLength;
		nearestSuitableDumpArea.setValue(pathData.nearestSuitableDumpArea);
	}

	@Override
	protected void configureInternal(IPageConfiguration<MiningFront> pageConfiguration) {
		// Every block page shows the block literal as its object type name.
		pageConfiguration.objectTypeName(p -> OpenPitMessages.messages().OBJECT_BLOCK);
	}
}
