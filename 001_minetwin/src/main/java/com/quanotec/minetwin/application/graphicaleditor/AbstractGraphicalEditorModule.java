/*
 * Configures the graphical editor for mine networks as a Guice module on top of the shared editor
 * module. It binds the viewer and the selection-handle factory, and it declares which part classes
 * exist for arcs, nodes and other content. It attaches per-part adapters through a MapBinder,
 * usually letting the base module bind its defaults first and then adding extras for the
 * mine-specific parts. configureInternal swaps several generic handler classes for mine-specific
 * subclasses, so any binding that names the generic class resolves to the subclass.
 */
package com.quanotec.minetwin.application.graphicaleditor;

import com.quanotec.graphicaleditor.handlers.CreateArcClickHandler;
import com.quanotec.graphicaleditor.handlers.HoverOnHoverHandler;
import com.quanotec.graphicaleditor.handlers.PaletteNodeClickHandler;
import com.quanotec.graphicaleditor.handlers.RelocateOnDragHandler;
import com.quanotec.graphicaleditor.handlers.ZoomPanHandler;
import com.quanotec.graphicaleditor.parts.AbstractArcPart;
import com.quanotec.graphicaleditor.parts.AbstractNodePart;
import com.quanotec.graphicaleditor.policies.BendArcPolicy;
import com.quanotec.minetwin.application.graphicaleditor.factories.MineTwinSelectionHandlePartFactory;
import com.quanotec.minetwin.application.graphicaleditor.handlers.BendpointCtrlClickHandler;
import com.quanotec.minetwin.application.graphicaleditor.handlers.CorrectGeometryHandler;
import com.quanotec.minetwin.application.graphicaleditor.handlers.CreateMineArcClickHandler;
import com.quanotec.minetwin.application.graphicaleditor.handlers.DeleteSelectedOnTypeHandler;
import com.quanotec.minetwin.application.graphicaleditor.handlers.DistanceMeterHandler;
import com.quanotec.minetwin.application.graphicaleditor.handlers.MergeArcsHandler;
import com.quanotec.minetwin.application.graphicaleditor.handlers.MineTwinPaletteNodeClickHandler;
import com.quanotec.minetwin.application.graphicaleditor.handlers.RelocateDragHandler;
import com.quanotec.minetwin.application.graphicaleditor.handlers.SplitArcsHandler;
import com.quanotec.minetwin.application.graphicaleditor.parts.LayoutPolylinePart;
import com.quanotec.minetwin.application.graphicaleditor.parts.MineArcPart;
import com.quanotec.minetwin.application.graphicaleditor.parts.MineNodePart;
import com.quanotec.minetwin.application.graphicaleditor.parts.TextLabelPart;
import com.quanotec.minetwin.application.graphicaleditor.providers.LayoutPolylineOutlineProvider;
import com.quanotec.minetwin.application.graphicaleditor.views.MineTwinInfiniteCanvasViewer;
import com.google.inject.multibindings.MapBinder;

import org.eclipse.gef.common.adapt.AdapterKey;
import org.eclipse.gef.mvc.fx.parts.AbstractContentPart;
import org.eclipse.gef.mvc.fx.policies.TransformPolicy;
import org.eclipse.gef.mvc.fx.providers.DefaultAnchorProvider;
import org.eclipse.gef.mvc.fx.viewer.IViewer;

public abstract class AbstractGraphicalEditorModule extends com.quanotec.graphicaleditor.Module {

  protected void bindIViewer() {
    // Any request for IViewer receives a MineTwinInfiniteCanvasViewer.
    binder().bind(IViewer.class).to(MineTwinInfiniteCanvasViewer.class);
  }

  protected void bindSelectionHandlePartFactoryAsContentViewerAdapter(
      MapBinder<AdapterKey<?>, Object> adapterMapBinder) {
    // This registers the factory under the SELECTION_HANDLE_PART_FACTORY role in the adapter map
    // it is given.
    adapterMapBinder
        .addBinding(AdapterKey.role("SELECTION_HANDLE_PART_FACTORY"))
        .to(MineTwinSelectionHandlePartFactory.class);
  }

  @SuppressWarnings("unchecked")
  protected Class<? extends AbstractArcPart<?, ?, ?, ?>>[] getArcPartTypes() {
    // The array is created raw because Java cannot create arrays of a generic class type, hence
    // the unchecked suppression; the two methods that follow work the same way.
    return new Class[] {MineArcPart.class};
  }

  @SuppressWarnings("unchecked")
  protected Class<? extends AbstractNodePart<?, ?>>[] getNodePartTypes() {
    return new Class[] {MineNodePart.class};
  }

  @SuppressWarnings("unchecked")
  protected Class<? extends AbstractContentPart<?>>[] getAbstractPartTypes() {
    return new Class[] {TextLabelPart.class, LayoutPolylinePart.class};
  }

  @Override
  protected void bindAbstractPartAdapters(
      MapBinder<AdapterKey<?>, Object> adapterMapBinder,
      Class<? extends AbstractContentPart<?>> partType) {
    // Text labels get drag relocation, a default anchor provider, zoom and pan, and a transform
    // policy.
    if (partType.equals(TextLabelPart.class)) {
      adapterMapBinder.addBinding(AdapterKey.defaultRole()).to(RelocateOnDragHandler.class);
      adapterMapBinder.addBinding(AdapterKey.defaultRole()).to(DefaultAnchorProvider.class);
      adapterMapBinder.addBinding(AdapterKey.defaultRole()).to(ZoomPanHandler.class);
      adapterMapBinder.addBinding(AdapterKey.defaultRole()).to(TransformPolicy.class);
    } else if (partType.equals(LayoutPolylinePart.class)) {
      adapterMapBinder.addBinding(AdapterKey.defaultRole()).to(RelocateOnDragHandler.class);
      adapterMapBinder.addBinding(AdapterKey.defaultRole()).to(HoverOnHoverHandler.class);
      // One outline provider serves the hover, selection-feedback and selection-handle geometry
      // roles, so all three follow the same polyline outline.
      adapterMapBinder
          .addBinding(AdapterKey.role("HOVER_FEEDBACK_GEOMETRY_PROVIDER"))
          .to(LayoutPolylineOutlineProvider.class);
      adapterMapBinder
          .addBinding(AdapterKey.role("SELECTION_FEEDBACK_GEOMETRY_PROVIDER"))
          .to(LayoutPolylineOutlineProvider.class);
      adapterMapBinder
          .addBinding(AdapterKey.role("SELECTION_HANDLES_GEOMETRY_PROVIDER"))
          .to(LayoutPolylineOutlineProvider.class);
      adapterMapBinder.addBinding(AdapterKey.defaultRole()).to(TransformPolicy.class);
      adapterMapBinder.addBinding(AdapterKey.defaultRole()).to(BendArcPolicy.class);
    } else {
      // Any other content part type falls back to the base module's adapters.
      super.bindAbstractPartAdapters(adapterMapBinder, partType);
    }
  }

  @Override
  protected void bindNodePartAdapters(
      MapBinder<AdapterKey<?>, Object> adapterMapBinder,
      Class<? extends AbstractNodePart<?, ?>> nodePartType) {
    // The base node adapters are bound first, and only MineNodePart additionally gets geometry
    // correction and arc merging.
    super.bindNodePartAdapters(adapterMapBinder, nodePartType);
    if (nodePartType == MineNodePart.class) {
      adapterMapBinder.addBinding(AdapterKey.defaultRole()).to(CorrectGeometryHandler.class);
      adapterMapBinder.addBinding(AdapterKey.defaultRole()).to(MergeArcsHandler.class);
    }
  }

  protected void configureInternal() {
    // Each bind(...).to(...) links a base handler class to its subclass, so an adapter registered
    // under the base class is created as the subclass.
    binder().bind(PaletteNodeClickHandler.class).to(MineTwinPaletteNodeClickHandler.class);
    binder()
        .bind(com.quanotec.graphicaleditor.handlers.BendpointCtrlClickHandler.class)
        .to(BendpointCtrlClickHandler.class);
    binder()
        .bind(com.quanotec.graphicaleditor.handlers.DeleteSelectedOnTypeHandler.class)
        .to(DeleteSelectedOnTypeHandler.class);
    binder().bind(CreateArcClickHandler.class).to(CreateMineArcClickHandler.class);
    binder()
        .bind(com.quanotec.graphicaleditor.handlers.DistanceMeterHandler.class)
        .to(DistanceMeterHandler.class);
    // With this link, the RelocateOnDragHandler adapter bindings above resolve to
    // RelocateDragHandler.
    binder().bind(RelocateOnDragHandler.class).to(RelocateDragHandler.class);
  }

  @Override
  protected void bindArcPartAdapters(
      MapBinder<AdapterKey<?>, Object> adapterMapBinder,
      Class<? extends AbstractArcPart<?, ?, ?, ?>> arcPartType) {
    // MineArcPart gets merge and split handlers on top of the base adapters.
    super.bindArcPartAdapters(adapterMapBinder, arcPartType);
    if (arcPartType == MineArcPart.class) {
      adapterMapBinder.addBinding(AdapterKey.defaultRole()).to(MergeArcsHandler.class);
      adapterMapBinder.addBinding(AdapterKey.defaultRole()).to(SplitArcsHandler.class);
    }
    // This sits outside the if, so every arc part type, not only MineArcPart, gets drag
    // relocation.
    adapterMapBinder.addBinding(AdapterKey.defaultRole()).to(RelocateOnDragHandler.class);
  }
}
