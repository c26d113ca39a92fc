/*
 * Configures dependency injection for the underground mine graphical editor. It names the content
 * part factory and the part classes the editor builds on, which mix underground-only parts with
 * shared mine parts. It also binds the underground click handler in place of the generic one and
 * adds adapters for each part type. configureInternal runs the inherited configuration first and
 * then the handler binding. The adapter methods override hooks that receive one part type per call
 * and extend or replace the inherited bindings for that type.
 */
package com.quanotec.minetwin.underground.application.graphicaleditor;

import com.quanotec.graphicaleditor.factories.ContentPartFactory;
import com.quanotec.graphicaleditor.handlers.RelocateOnDragHandler;
import com.quanotec.graphicaleditor.handlers.ZoomPanHandler;
import com.quanotec.graphicaleditor.parts.AbstractArcPart;
import com.quanotec.graphicaleditor.parts.AbstractConnectionLinkPart;
import com.quanotec.graphicaleditor.parts.AbstractNodePart;
import com.quanotec.minetwin.application.graphicaleditor.AbstractGraphicalEditorModule;
import com.quanotec.minetwin.application.graphicaleditor.parts.CrusherPart;
import com.quanotec.minetwin.application.graphicaleditor.parts.FuelingStationPart;
import com.quanotec.minetwin.application.graphicaleditor.parts.LabelObjectPart;
import com.quanotec.minetwin.application.graphicaleditor.parts.LayoutPolylinePart;
import com.quanotec.minetwin.application.graphicaleditor.parts.MineArcPart;
import com.quanotec.minetwin.application.graphicaleditor.parts.MineNodePart;
import com.quanotec.minetwin.application.graphicaleditor.parts.ProcessingPlantPart;
import com.quanotec.minetwin.application.graphicaleditor.parts.RechargingBayPart;
import com.quanotec.minetwin.application.graphicaleditor.parts.RechargingStationPart;
import com.quanotec.minetwin.application.graphicaleditor.parts.StoragePart;
import com.quanotec.minetwin.application.graphicaleditor.parts.TextLabelPart;
import com.quanotec.minetwin.underground.application.graphicaleditor.factories.UndergroundGraphicalEditorContentPartFactory;
import com.quanotec.minetwin.underground.application.graphicaleditor.handlers.CreateObjectClickHandler;
import com.quanotec.minetwin.underground.application.graphicaleditor.parts.CrossDockPointPart;
import com.quanotec.minetwin.underground.application.graphicaleditor.parts.MobileFeederPart;
import com.quanotec.minetwin.underground.application.graphicaleditor.parts.OrePassPart;
import com.quanotec.minetwin.underground.application.graphicaleditor.parts.SkipHoistPart;
import com.google.inject.multibindings.MapBinder;

import org.eclipse.gef.common.adapt.AdapterKey;
import org.eclipse.gef.mvc.fx.parts.AbstractContentPart;
import org.eclipse.gef.mvc.fx.policies.TransformPolicy;
import org.eclipse.gef.mvc.fx.providers.DefaultAnchorProvider;

public class UndergroundGraphicalEditorModule extends AbstractGraphicalEditorModule {

	@Override
	protected Class<? extends ContentPartFactory> getContentPartFactoryType() {
		return UndergroundGraphicalEditorContentPartFactory.class;
	}

	/**
	 * The list holds four underground-specific parts (cross dock point, mobile feeder, skip hoist,
	 * ore pass) next to parts shared with the common mine editor. A part class left out here gets
	 * none of the abstract-part adapter bindings from bindAbstractPartAdapters.
	 */
	@Override
	protected Class<? extends AbstractContentPart<?>>[] getAbstractPartTypes() {
		return new Class[] { //
				CrossDockPointPart.class, //
				MobileFeederPart.class, //
				SkipHoistPart.class, //
				CrusherPart.class, //
				FuelingStationPart.class, //
				RechargingStationPart.class, //
				RechargingBayPart.class, //
				OrePassPart.class, //
				ProcessingPlantPart.class, //
				StoragePart.class, //
				TextLabelPart.class, //
				LayoutPolylinePart.class, //
				LabelObjectPart.class //
		};
	}

	@Override
	protected Class<? extends AbstractConnectionLinkPart<?, ?, ?, ?>>[] getConnectionLinkPartTypes() {
		return null;
	}

	/**
	 * The handler binding is added after the inherited configuration has run, so it sits on top of
	 * whatever the superclass set up.
	 */
	@Override
	protected void configureInternal() {
		super.configureInternal();
		bindHandlersInternal();
	}

	/**
	 * Both handler classes have the simple name CreateObjectClickHandler, so the generic one is
	 * written fully qualified. Any injection of the generic type then yields the underground
	 * subclass.
	 */
	protected void bindHandlersInternal() {
		// Replace the generic click handler with the underground-specific one
		binder().bind(com.quanotec.graphicaleditor.handlers.CreateObjectClickHandler.class)
				.to(CreateObjectClickHandler.class);
	}

	@Override
	protected void bindArcPartAdapters(MapBinder<AdapterKey<?>, Object> adapterMapBinder,
			Class<? extends AbstractArcPart<?, ?, ?, ?>> arcPartType) {
		super.bindArcPartAdapters(adapterMapBinder, arcPartType);
		bindArcPartAdaptersInternal(adapterMapBinder, arcPartType);
	}

	/**
	 * The == comparison matches MineArcPart itself and not its subclasses. Other arc part types
	 * keep only the inherited adapters.
	 */
	protected void bindArcPartAdaptersInternal(MapBinder<AdapterKey<?>, Object> adapterMapBinder,
			Class<? extends AbstractArcPart<?, ?, ?, ?>> arcPartType) {
		if (arcPartType == MineArcPart.class) {
			adapterMapBinder.addBinding(AdapterKey.defaultRole()).to(CreateObjectClickHandler.class);
		}
	}

	@Override
	protected void bindNodePartAdapters(MapBinder<AdapterKey<?>, Object> adapterMapBinder,
			Class<? extends AbstractNodePart<?, ?>> nodePartType) {
		super.bindNodePartAdapters(adapterMapBinder, nodePartType);
		// Only nodes of exactly MineNodePart also get the underground click handler, which mirrors
		// the arc case.
		if (nodePartType == MineNodePart.class) {
			adapterMapBinder.addBinding(AdapterKey.defaultRole()).to(CreateObjectClickHandler.class);
		}
	}

	/**
	 * LabelObjectPart gets exactly these four adapters, for drag relocation, anchors, zoom/pan and
	 * transforms, and skips the inherited bindings entirely. Every other part type falls through
	 * to the superclass unchanged.
	 */
	@Override
	protected void bindAbstractPartAdapters(MapBinder<AdapterKey<?>, Object> adapterMapBinder,
			Class<? extends AbstractContentPart<?>> partType) {
		if (partType.equals(LabelObjectPart.class)) {
			adapterMapBinder.addBinding(AdapterKey.defaultRole()).to(RelocateOnDragHandler.class);
			adapterMapBinder.addBinding(AdapterKey.defaultRole()).to(DefaultAnchorProvider.class);
			adapterMapBinder.addBinding(AdapterKey.defaultRole()).to(ZoomPanHandler.class);
			adapterMapBinder.addBinding(AdapterKey.defaultRole()).to(TransformPolicy.class);
		} else {
			super.bindAbstractPartAdapters(adapterMapBinder, partType);
		}
	}

}
