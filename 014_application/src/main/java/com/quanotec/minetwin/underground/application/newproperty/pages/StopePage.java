/*
 * Extends the mining-front property page with stope-specific editors. These cover the begin and
 * end offsets, a read-only derived length, and the nearest suitable cross-dock point and ore pass.
 * Offset changes recompute the length locally. An advancement-type change runs updatePage, which
 * also invalidates both shortest-path results. The advancement type additionally decides which
 * sections are visible: backfill hides the path sections, and composite cleaning or backfill hides
 * ore type.
 */
package com.quanotec.minetwin.underground.application.newproperty.pages;

import com.quanotec.desktop.binding.ValidationStrategies;
import com.quanotec.desktop.ui.editor.Buttons;
import com.quanotec.desktop.ui.editor.common.IPageConfiguration;
import com.quanotec.desktop.ui.editor.sections.descriptors.LabelProperties;
import com.quanotec.desktop.ui.editor.sections.descriptors.TextProperties;
import com.quanotec.desktop.utils.PlatformImages;
import com.quanotec.emf.commands.CommandsManager;
import com.quanotec.graphicaleditor.HighlightDescriptor;
import com.quanotec.minetwin.application.newproperty.pages.MiningFrontPage;
import com.quanotec.minetwin.application.utils.ShortestPathDescriptor;
import com.quanotec.minetwin.datamodel.AdvancementType;
import com.quanotec.minetwin.datamodel.MiningFront;
import com.quanotec.minetwin.underground.application.utils.StopeShortestPathsManager;
import com.quanotec.minetwin.underground.datamodel.underground.BackfillAdvancementType;
import com.quanotec.minetwin.underground.datamodel.underground.CompositeCleaningAdvancementType;
import com.quanotec.minetwin.underground.datamodel.underground.CrossDockPoint;
import com.quanotec.minetwin.underground.datamodel.underground.OrePass;
import com.quanotec.minetwin.underground.datamodel.underground.Stope;
import com.quanotec.minetwin.underground.datamodel.underground.UndergroundPackage;
import com.quanotec.minetwin.underground.localization.UndergroundMessages;
import com.quanotec.utils.format.Formats;

import javafx.scene.paint.Color;

import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.core.databinding.observable.value.WritableValue;
import org.eclipse.emf.databinding.EMFProperties;
import org.eclipse.emf.edit.command.SetCommand;

public class StopePage extends MiningFrontPage {
	
	/**
	 * Detail observables follow the current stope of the master observable, so the listeners below
	 * keep working when the selection changes.
	 */
	protected IObservableValue<Double> beginOffsetObservable = EMFProperties.value(UndergroundPackage.Literals.STOPE__BEGIN_OFFSET).observeDetail(observable);
	protected IObservableValue<Double> endOffsetObservable = EMFProperties.value(UndergroundPackage.Literals.STOPE__END_OFFSET).observeDetail(observable);
	protected IObservableValue<AdvancementType> advancementTypeObservable =
			EMFProperties.value(UndergroundPackage.Literals.STOPE__ADVANCEMENT_TYPE).observeDetail(observable);
	/**
	 * Holds the nearest ore pass, its path and its path length, which the ore-pass editor and its
	 * highlight button read.
	 */
	protected ShortestPathDescriptor<OrePass> nearestSuitableOrePassDescriptor = new ShortestPathDescriptor<>();
	protected ShortestPathDescriptor<CrossDockPoint> nearestSuitableCrossDockDescriptor = new ShortestPathDescriptor<>();
	/**
	 * Plain writable value, not tied to the model, so the derived length is never written back to
	 * the stope.
	 */
	protected IObservableValue<Double> lengthObservable = new WritableValue<>();
	
	public StopePage() {
		super();
		// Re-running updatePage on a type change refreshes section visibility and, through the
		// override below, the shortest paths.
		advancementTypeObservable.addValueChangeListener(event -> {
			updatePage();			
		});
		// Both offsets feed updateLength, because the length depends on their difference.
		beginOffsetObservable.addValueChangeListener(event -> updateLength());
		endOffsetObservable.addValueChangeListener(event -> updateLength());
	}

	
	@Override
	protected void createContentsInternal() {
	
		emfDoubleEditor()
				.feature(UndergroundPackage.Literals.STOPE__BEGIN_OFFSET)
				.label(UndergroundMessages.messages().STOPE__BEGIN_OFFSET)
				.validationStrategy(ValidationStrategies.doublePositiveWithZero())
				.tooltip(UndergroundMessages.messages().COLUMN_TOOLTIP_STOPE__BEGIN_OFFSET)
				.create();

		emfDoubleEditor()
				.feature(UndergroundPackage.Literals.STOPE__END_OFFSET)
				.label(UndergroundMessages.messages().STOPE__END_OFFSET)
				.validationStrategy(ValidationStrategies.doublePositiveWithZero())
				.tooltip(UndergroundMessages.messages().COLUMN_TOOLTIP_STOPE__END_OFFSET)
				.addButton(Buttons.simpleButton()
						.icon(PlatformImages.getImage("icons/setLength.png", this))
						.tooltip(UndergroundMessages.messages().ADVANCEMENT_TYPE__SET_MAXIMUM_LENGTH)
						.action((event, value) -> {
							// The button copies the mine segment length into the end offset.
							setStopeValueToMineSegmentLength();
						}))
				.create();
		
		// Read-only display of the derived length: the handler ignores input, the text field is
		// disabled, and values are shown with two decimals.
		stringEditor()
				.container(lengthObservable)
				.valueExtractor(v -> Formats.getDefaultFormats().twoDecimals(v))
				.label(UndergroundMessages.messages().MINE_SEGMENT__LENGTH)
				.validationStrategy(ValidationStrategies.stringAny())
				.handler((v,t) -> {})
				.textProperties(TextProperties.newInstance().enable(false))
				.create();
		
		// Called after the offset and length editors, so those three fields are created before the
		// inherited mining-front sections.
		super.createContentsInternal();
		
		// Explicit indexes 12 to 15 give these sections fixed positions; this separator is hidden
		// for backfill stopes, matching the path editors it precedes.
		custom().index(12)
		.addLabel(LabelProperties.separator())
		.visible(() -> !(advancementTypeObservable.getValue() instanceof BackfillAdvancementType))
		.createSection();
		
		
		objectEditor(CrossDockPoint.class)
		.index(13)
		.container(nearestSuitableCrossDockDescriptor.getNearestSuitableDestinationObservable())
		.valueExtractor(c -> c)
		.label(UndergroundMessages.messages().NEAREST_SUITABLE_CROSS_DOCK_POINT)
		.format((v, t) -> StopeShortestPathsManager
				.getNearestDestinationLabel(v, nearestSuitableCrossDockDescriptor.getNearestSuitableDestinationPathLength()))
		.handler((v, t) -> {})
		.tooltip(UndergroundMessages.messages().COLUMN_TOOLTIP_NEAREST_SUITABLE_CROSS_DOCK_POINT)
		.textProperties(TextProperties.newInstance().enable(false))
		.visible(this::getNearestCDPisible)
		.addButton(Buttons.refresh()
				.action((event, obj) -> {
					// Refresh recomputes both paths, not just the cross-dock one.
					invalidateShortestPath();
				}))
		.addButton(Buttons.showProperty())
		.addButton(Buttons.highlight().action((event, obj) -> {
			// The highlight is sent only when the stope, the destination and the path all exist,
			// so a stale or never-computed result is ignored.
			if (observable.getValue() != null &&
					nearestSuitableCrossDockDescriptor.getNearestSuitableDestinationObservable().getValue() != null &&
							nearestSuitableCrossDockDescriptor.getShortestPath() != null)
				eventBroker.send("HIGHLIGHT",
						new HighlightDescriptor()
								.addHighlightedObject(nearestSuitableCrossDockDescriptor.getNearestSuitableDestinationObservable().getValue(), null)
								.addHighlightedObject(observable.getValue(), null)
								.addHighlightedPath(nearestSuitableCrossDockDescriptor.getShortestPath(), new Color(1, 0, 0, 1)));
		}))
		.create();
		
		objectEditor(OrePass.class)
				.index(14)
				.container(nearestSuitableOrePassDescriptor.getNearestSuitableDestinationObservable())
				.valueExtractor(c -> c)
				.label(UndergroundMessages.messages().NEAREST_SUITABLE_ORE_PASS)
				.format((v, t) -> StopeShortestPathsManager
						.getNearestDestinationLabel(v, nearestSuitableOrePassDescriptor.getNearestSuitableDestinationPathLength()))
				.handler((v, t) -> {})
				.tooltip(UndergroundMessages.messages().COLUMN_TOOLTIP_NEAREST_SUITABLE_ORE_PASS)
				.textProperties(TextProperties.newInstance().enable(false))
				.addButton(Buttons.refresh()
						.action((event, obj) -> {
							// As with the cross-dock editor, refresh invalidates both destinations
							// at once.
							invalidateShortestPath();
						}))
				.addButton(Buttons.showProperty())
				.addButton(Buttons.highlight().action((event, obj) -> {
					if (observable.getValue() != null &&
							nearestSuitableOrePassDescriptor.getNearestSuitableDestinationObservable().getValue() != null &&
									nearestSuitableOrePassDescriptor.getShortestPath() != null)
						eventBroker.send("HIGHLIGHT",
								new HighlightDescriptor()
										.addHighlightedObject(nearestSuitableOrePassDescriptor.getNearestSuitableDestinationObservable().getValue(), null)
										.addHighlightedObject(observable.getValue(), null)
										.addHighlightedPath(nearestSuitableOrePassDescriptor.getShortestPath(), new Color(1, 0, 0, 1)));
				}))
				.visible(this::getNearestOrePassVisible)
				.create();
		
		// Unlike the separator at index 12, this one has no visibility rule and stays visible for
		// every advancement type.
		custom().index(15)
		.addLabel(LabelProperties.separator())
		.createSection();
	
	}

	/**
	 * Adds path invalidation to the inherited refresh, so every page update also recomputes the
	 * nearest destinations.
	 */
	@Override
	public void updatePage() {
		super.updatePage();
		invalidateShortestPath();
	}
	
	protected void invalidateShortestPath() {
		// Cross-dock results come first, then ore-pass results; each manager call's return value
		// is handed the descriptor that the matching editor reads.
		StopeShortestPathsManager
				.invalidateShortestPathToCrossDockPoint((Stope) observable.getValue())
				.invalidateCrossDockPointDescriptor(nearestSuitableCrossDockDescriptor);
		StopeShortestPathsManager
				.invalidateShortestPathToOrePass((Stope) observable.getValue(), isCrossDockPointVisitRequired())
				.invalidateOrePassDescriptor(nearestSuitableOrePassDescriptor);
	}
	
	/**
	 * Always false on this page; because it is protected, a subclass can override it to require a
	 * cross-dock visit.
	 */
	protected boolean isCrossDockPointVisitRequired() {
		return false;
	}
	
	protected void updateLength() {
		Stope stope = (Stope) observable.getValue();
		// A missing stope gives 0, and reversed offsets are clamped, so begin 12 and end 5 yield
		// max(0, -7) = 0, while begin 5 and end 12 yield 7.
		lengthObservable.setValue(stope == null ? 0 : Math.max(0, stope.getEndOffset()-stope.getBeginOffset()));
	}
	
	private void setStopeValueToMineSegmentLength() {
		// Does nothing without a stope or a mine segment; otherwise it goes through the editing
		// domain's command stack, so the change is undoable like any other edit.
		if (observable.getValue() != null && observable.getValue().getMineSegment() != null)
			CommandsManager.getEditingDomain().getCommandStack()
			.execute(SetCommand.create(
					CommandsManager.getEditingDomain(),
					observable.getValue(),
					UndergroundPackage.Literals.STOPE__END_OFFSET, 
					observable.getValue().getMineSegment().getLength()));
	}
	
	/**
	 * A null advancement type is not backfill, so the cross-dock editor stays visible; the object
	 * argument is unused.
	 */
	protected boolean getNearestCDPisible(CrossDockPoint object) {
		return !(advancementTypeObservable.getValue() instanceof BackfillAdvancementType);
	}
	
	protected boolean getNearestOrePassVisible(OrePass object) {
		return !(advancementTypeObservable.getValue() instanceof BackfillAdvancementType);
	}
	
	/**
	 * Ore type is hidden for both composite-cleaning and backfill stopes; the other rules below
	 * hide only for backfill.
	 */
	protected boolean getOreTypeVisible(MiningFront miningFront) {
		return !(advancementTypeObservable.getValue() instanceof CompositeCleaningAdvancementType)
				&& !(advancementTypeObservable.getValue() instanceof BackfillAdvancementType);
	}
	
	protected boolean getFragmentationRateVisibile(MiningFront miningFront) {
		return !(advancementTypeObservable.getValue() instanceof BackfillAdvancementType);
	}
	
	protected boolean getDensityVisible(MiningFront miningFront) {
		return !(advancementTypeObservable.getValue() instanceof BackfillAdvancementType);
	}


	@Override
	protected void configureInternal(IPageConfiguration<MiningFront> pageConfiguration) {
		// Every object edited on this page is named as a stope, regardless of its state.
		pageConfiguration.objectTypeName(o -> UndergroundMessages.messages().OBJECT_STOPE);
	}

}
