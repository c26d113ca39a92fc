/*
 * Guice module that configures the shared graphical editor for open-pit scenarios. Its protected
 * methods supply the content part factory class, one arc part type and ten content part types.
 * They also bind adapters to each part type. Label objects get their own fixed adapter set, and
 * open-pit mine arcs get an extra click handler on top of the inherited arc adapters.
 * configureInternal runs the inherited configuration first. It then redirects two generic
 * click-handler types to their open-pit implementations.
 */
package com.quanotec.minetwin.openpit.application.graphicaleditor;

import com.quanotec.graphicaleditor.factories.ContentPartFactory;
import com.quanotec.graphicaleditor.handlers.RelocateOnDragHandler;
import com.quanotec.graphicaleditor.handlers.ZoomPanHandler;
import com.quanotec.graphicaleditor.parts.AbstractArcPart;
import com.quanotec.graphicaleditor.parts.AbstractConnectionLinkPart;
import com.quanotec.minetwin.application.graphicaleditor.AbstractGraphicalEditorModule;
import com.quanotec.minetwin.application.graphicaleditor.handlers.CreateMineArcClickHandler;
import com.quanotec.minetwin.application.graphicaleditor.parts.CrusherPart;
import com.quanotec.minetwin.application.graphicaleditor.parts.FuelingStationPart;
import com.quanotec.minetwin.application.graphicaleditor.parts.LabelObjectPart;
import com.quanotec.minetwin.application.graphicaleditor.parts.LayoutPolylinePart;
import com.quanotec.minetwin.application.graphicaleditor.parts.ProcessingPlantPart;
import com.quanotec.minetwin.application.graphicaleditor.parts.RechargingBayPart;
import com.quanotec.minetwin.application.graphicaleditor.parts.RechargingStationPart;
import com.quanotec.minetwin.application.graphicaleditor.parts.StoragePart;
import com.quanotec.minetwin.application.graphicaleditor.parts.TextLabelPart;
import com.quanotec.minetwin.openpit.application.graphicaleditor.factories.OpenpitGraphicalEditorContentPartFactory;
import com.quanotec.minetwin.openpit.application.graphicaleditor.handlers.CreateObjectClickHandler;
import com.quanotec.minetwin.openpit.application.graphicaleditor.handlers.CreateOpenPitMineArcClickHandler;
import com.quanotec.minetwin.openpit.application.graphicaleditor.parts.DumpAreaPart;
import com.quanotec.minetwin.openpit.application.graphicaleditor.parts.OpenPitMineArcPart;
import com.google.inject.multibindings.MapBinder;

import org.eclipse.gef.common.adapt.AdapterKey;
import org.eclipse.gef.mvc.fx.parts.AbstractContentPart;
import org.eclipse.gef.mvc.fx.policies.TransformPolicy;
import org.eclipse.gef.mvc.fx.providers.DefaultAnchorProvider;

public class OpenpitGraphicalEditorModule extends AbstractGraphicalEditorModule {

	protected Class<? extends ContentPartFactory> getContentPartFactoryType() {
		return OpenpitGraphicalEditorContentPartFactory.class;
	}

	@SuppressWarnings("unchecked")
	protected Class<? extends AbstractArcPart<?, ?, ?, ?>>[] getArcPartTypes() {
		// Java cannot create a generic array, so a raw Class array is returned under the unchecked
		// suppression. Its only element is the open-pit mine arc part.
		return new Class[] { OpenPitMineArcPart.class };
	}

	@SuppressWarnings("unchecked")
	protected Class<? extends AbstractContentPart<?>>[] getAbstractPartTypes() {
		// Every class listed here is passed to bindAbstractPartAdapters, which decides its
		// adapters. A new content part type must be added both here and, if it needs special
		// adapters, there.
		return new Class[] {
				CrusherPart.class,
				DumpAreaPart.class,
				FuelingStationPart.class,
				RechargingStationPart.class,
				RechargingBayPart.class,
				ProcessingPlantPart.class,
				StoragePart.class,
				TextLabelPart.class,
				LayoutPolylinePart.class, 
				LabelObjectPart.class
		};
	}

	protected void bindAbstractPartAdapters(MapBinder<AdapterKey<?>, Object> adapterMapBinder,
			Class<? extends AbstractContentPart<?>> partType) {

		// LabelObjectPart skips the inherited adapter set entirely. It gets exactly four
		// default-role adapters: drag relocation, anchor provider, zoom/pan and transform. Every
		// other part type, for example DumpAreaPart, falls through to the inherited bindings
		// unchanged.
		if (partType.equals(LabelObjectPart.class)) {
			adapterMapBinder.addBinding(AdapterKey.defaultRole()).to(RelocateOnDragHandler.class);
			adapterMapBinder.addBinding(AdapterKey.defaultRole()).to(DefaultAnchorProvider.class);
			adapterMapBinder.addBinding(AdapterKey.defaultRole()).to(ZoomPanHandler.class);
			adapterMapBinder.addBinding(AdapterKey.defaultRole()).to(TransformPolicy.class);
		} else {
			super.bindAbstractPartAdapters(adapterMapBinder, partType);
		}
	}
	
	protected Class<? extends AbstractConnectionLinkPart<?, ?, ?, ?>>[] getConnectionLinkPartTypes() {
		return null;
	}

	@Override
	protected void configureInternal() {
		// The inherited bindings are set up before the two open-pit rebinds below.
		super.configureInternal();
		// The generic handler type is written fully qualified because the imported
		// CreateObjectClickHandler is the open-pit class with the same simple name. Injection of
		// the generic type then yields the open-pit handler.
		binder().bind(com.quanotec.graphicaleditor.handlers.CreateObjectClickHandler.class)
				.to(CreateObjectClickHandler.class);
		// Code that asks the injector for the shared mine-arc click handler receives the open-pit
		// subclass instead.
		binder().bind(CreateMineArcClickHandler.class).to(CreateOpenPitMineArcClickHandler.class);
	}

	@Override
	protected void bindArcPartAdapters(MapBinder<AdapterKey<?>, Object> adapterMapBinder,
			Class<? extends AbstractArcPart<?, ?, ?, ?>> arcPartType) {
		// The inherited adapters are always bound first. The open-pit handler is added on top of
		// them rather than replacing them.
		super.bindArcPartAdapters(adapterMapBinder, arcPartType);

		// Class objects are unique per class loader, so a reference comparison is enough here.
		// Only OpenPitMineArcPart gains the open-pit object click handler, and other arc types
		// keep just the inherited set.
		if (arcPartType == OpenPitMineArcPart.class) {
			adapterMapBinder.addBinding(AdapterKey.defaultRole()).to(CreateObjectClickHandler.class);
		}
	}
}
