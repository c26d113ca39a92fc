/*
 * Shows a layout polyline model object as an arc visual in the graphical editor and converts its
 * stored bendpoints, which are offset by the scenario origin, into viewer points and back. Detail
 * observables on the content's bendpoints, color, width and show-arrow flag, and on the containing
 * layer's editable flag, redraw the visual or update the selection when they change. These
 * listeners are detached before the content is switched and reattached afterwards. Dragging the
 * whole polyline goes through relocate, which previews the shifted points and stores a command for
 * the caller to fetch and clear. Vertex edits go through setContentBendPoints, which builds a
 * single strict compound of set, remove and add commands and reuses each existing Bendpoint that a
 * point's anchorage refers to.
 */
package com.quanotec.minetwin.application.graphicaleditor.parts;

import com.quanotec.desktop.binding.ListContentsChangeManager;
import com.quanotec.emf.commands.CommandsManager;
import com.quanotec.graphicaleditor.models.ActionModel;
import com.quanotec.graphicaleditor.models.SelectionModel;
import com.quanotec.graphicaleditor.parts.AbstractPart;
import com.quanotec.graphicaleditor.parts.ICompoundTransformablePart;
import com.quanotec.graphicaleditor.utils.Utils;
import com.quanotec.graphicaleditor.views.GraphicalEditor;
import com.quanotec.graphicaleditor.visuals.ArcVisual;
import com.quanotec.minetwin.application.graphicaleditor.handlers.LayoutPolylineDrawingSupport;
import com.quanotec.minetwin.application.graphicaleditor.handlers.PolylineMineArcDrawingSupport;
import com.quanotec.minetwin.application.utils.LayoutLayerUtils;
import com.quanotec.minetwin.datamodel.Bendpoint;
import com.quanotec.minetwin.datamodel.DatamodelFactory;
import com.quanotec.minetwin.datamodel.DatamodelPackage;
import com.quanotec.minetwin.datamodel.LayoutLayer;
import com.quanotec.minetwin.datamodel.LayoutPolyline;
import com.quanotec.minetwin.datamodel.Scenario;

import java.util.ArrayList;
import java.util.List;

import javafx.scene.paint.Color;
import javafx.scene.transform.Affine;

import org.eclipse.core.databinding.observable.list.IListChangeListener;
import org.eclipse.core.databinding.observable.list.IObservableList;
import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.core.databinding.observable.value.IValueChangeListener;
import org.eclipse.emf.common.command.CompoundCommand;
import org.eclipse.emf.common.command.StrictCompoundCommand;
import org.eclipse.emf.databinding.EMFProperties;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.edit.command.AddCommand;
import org.eclipse.emf.edit.command.RemoveCommand;
import org.eclipse.emf.edit.command.SetCommand;
import org.eclipse.emf.edit.domain.EditingDomain;
import org.eclipse.gef.geometry.planar.Dimension;
import org.eclipse.gef.geometry.planar.Point;
import org.eclipse.gef.geometry.planar.Polyline;
import org.eclipse.gef.mvc.fx.parts.IBendableContentPart;

/**
 * Polyline on a {@link LayoutLayer}. Geometry is stored in {@link Bendpoint}s, offset by
 * {@link Scenario#getX()}/{@link Scenario#getY()}.
 */
public class LayoutPolylinePart extends AbstractPart<ArcVisual, LayoutPolyline, LayoutLayer>
        implements IBendableContentPart<ArcVisual>, ICompoundTransformablePart {

    /**
     * Points last handed to the visual. Each set replaces this with a fresh copy, so it is never
     * null, and getVisualBendPoints returns this same list.
     */
    private List<BendPoint> visualBendpoints = new ArrayList<>();
    /**
     * Move command built by relocate. It is null when no move is pending, and also when relocate
     * could not build one (no content, a non-editable layer, or a point count that differs from
     * the model).
     */
    private CompoundCommand contentTransformRequest;

    @Override
    public boolean isPartSelectable(ActionModel actionModel) {
        ActionModel.Type type = actionModel.getType();
        // Selection is refused while arc creation or either polyline drawing mode is active.
        // Otherwise the editable flag of the containing layer decides.
        if (type == ActionModel.Type.ARC_CREATION
                || PolylineMineArcDrawingSupport.isPolylineArcCreation(actionModel)
                || LayoutPolylineDrawingSupport.isDrawingMode(actionModel)) {
            return false;
        }
        return isEffectiveLayerEditable();
    }

    /** Whether the containing {@link LayoutLayer} allows editing this polyline. */
    private boolean isEffectiveLayerEditable() {
        return LayoutLayerUtils.isEditableFor(getContent());
    }

    @Override
    public void onPartSelectionChange(boolean selected) {
        super.onPartSelectionChange(selected);
        // Keeps the visual's selected look in step with the part's selection state.
        getVisual().setSelected(selected);
    }

    @Override
    public List<BendPoint> getVisualBendPoints() {
        return visualBendpoints;
    }

    @Override
    public void setVisualBendPoints(List<BendPoint> bendPoints) {
        // Copies the list so that later changes to the caller's list do not alter the stored
        // preview. A null list becomes an empty one.
        visualBendpoints = bendPoints == null ? new ArrayList<>() : new ArrayList<>(bendPoints);
        LayoutPolyline content = getContent();
        boolean showArrow = (content != null && content.isShowArrow());
        // The arrow size is only set when the arrow is shown. The begin decoration is always
        // hidden, so an arrow, if any, appears only at the end.
        if (showArrow) {
            getVisual().setArrowSize(7);
        }
        getVisual().setBeginDecorationVisible(false);
        getVisual().setEndDecorationVisible(showArrow);
        getVisual().invalidateArc(visualBendpoints, 0, 0);
    }

    @Override
    public void setVisualTransform(Affine totalTransform) {
        // The transform is not applied; preview is set via setVisualBendPoints in relocate().
    }

    @Override
    protected void doRefreshVisual(ArcVisual visual) {
        LayoutPolyline content = getContent();
        if (content == null) {
            return;
        }
        refreshPolylineVisual();
        updateOpacity(isTransparent());
        // Clearing transforms keeps the visual in content coordinates, which matches the identity
        // returned by getContentTransform.
        visual.getTransforms().clear();
    }

    @Override
    public EStructuralFeature getContainerStructuralFeature() {
        return DatamodelPackage.Literals.LAYOUT_POLYLINE__LAYOUT_LAYER;
    }

    @Override
    protected ArcVisual doCreateVisual() {
        ArcVisual visual = new ArcVisual();
        visual.setBeginDecorationVisible(false);
        visual.setEndDecorationVisible(false);
        return visual;
    }

    /**
     * Outline cached by the most recent refreshPolylineVisual. It is null until the first refresh,
     * and getContentSize then reports an empty dimension.
     */
    private Polyline bounds;

    /**
     * Detail observables follow whichever object contentObservable currently holds, so they
     * survive content changes. The layer flag follows containerObservable instead.
     */
    private final IObservableList<Bendpoint> bendpointsObservable =
            EMFProperties.list(DatamodelPackage.Literals.LAYOUT_POLYLINE__BENDPOINTS)
                    .observeDetail(contentObservable);
    private final IObservableValue<Color> colorObservable =
            EMFProperties.value(DatamodelPackage.Literals.LAYOUT_POLYLINE__COLOR)
                    .observeDetail(contentObservable);
    private final IObservableValue<Double> widthObservable =
            EMFProperties.value(DatamodelPackage.Literals.LAYOUT_POLYLINE__WIDTH)
                    .observeDetail(contentObservable);
    private final IObservableValue<Boolean> showArrowObservable =
            EMFProperties.value(DatamodelPackage.Literals.LAYOUT_POLYLINE__SHOW_ARROW)
                    .observeDetail(contentObservable);
    private final IObservableValue<Boolean> layerEditableObservable =
            EMFProperties.value(DatamodelPackage.Literals.LAYOUT_LAYER__EDITABLE)
                    .observeDetail(containerObservable);

    /**
     * Listeners are kept as fields so that disableListeners can remove the same instances that
     * enableListeners added.
     */
    private final IValueChangeListener<Object> refreshListener = event -> refreshPolylineVisual();
    private final IListChangeListener<Object> bendpointsListChangeListener = event -> refreshPolylineVisual();
    private final IValueChangeListener<Object> layerEditableChangeListener =
            event -> refreshSelectionHandlesIfNeeded();

    /**
     * Watches the x and y of every bendpoint in the list, so moving one vertex in the model
     * redraws the polyline, not only adding or removing one. The manager is initialised here and
     * is paused or resumed together with the other listeners.
     */
    private final ListContentsChangeManager<Bendpoint> bendpointsChangeManager = new ListContentsChangeManager<>(bendpointsObservable)
            .addStructuralFeature(DatamodelPackage.Literals.BENDPOINT__X)
            .addStructuralFeature(DatamodelPackage.Literals.BENDPOINT__Y)
            .addListContentsChangeListener(event -> refreshPolylineVisual())
            .addListContentStateChangeListener(event -> refreshPolylineVisual())
            .initialize();

    @Override
    protected void onSetContentInternal(Object model) {
        // Listeners are detached before the switch so the switch itself triggers no refreshes.
        // They are reattached only for a non-null model, so a part whose content is cleared stays
        // silent.
        disableListeners();
        super.onSetContentInternal(model);
        if (model != null) {
            enableListeners();
            refreshPolylineVisual();
        }
    }

    private void disableListeners() {
        bendpointsObservable.removeListChangeListener(bendpointsListChangeListener);
        colorObservable.removeValueChangeListener(refreshListener);
        widthObservable.removeValueChangeListener(refreshListener);
        showArrowObservable.removeValueChangeListener(refreshListener);
        layerEditableObservable.removeValueChangeListener(layerEditableChangeListener);
        // The manager is paused rather than disposed so that enableListeners can resume it.
        bendpointsChangeManager.setPaused(true);
    }

    private void enableListeners() {
        bendpointsChangeManager.setPaused(false);
        bendpointsObservable.addListChangeListener(bendpointsListChangeListener);
        colorObservable.addValueChangeListener(refreshListener);
        widthObservable.addValueChangeListener(refreshListener);
        showArrowObservable.addValueChangeListener(refreshListener);
        layerEditableObservable.addValueChangeListener(layerEditableChangeListener);
    }

    @Override
    public void dispose() {
        // The manager is disposed before the bendpoints observable it wraps.
        bendpointsChangeManager.dispose();
        layerEditableObservable.dispose();
        bendpointsObservable.dispose();
        colorObservable.dispose();
        widthObservable.dispose();
        showArrowObservable.dispose();
        super.dispose();
    }

    /**
     * When the layer becomes non-editable, drop this part from the selection. When it becomes editable
     * again and the part is selected, re-append it to the {@link SelectionModel} so handles appear
     * without another click.
     */
    private void refreshSelectionHandlesIfNeeded() {
        // Without a viewer there is no selection model to update.
        if (viewer == null) {
            return;
        }
        LayoutPolyline lp = getContent();
        if (lp == null) {
            return;
        }
        LayoutLayer layer = LayoutLayerUtils.resolveContainingLayoutLayer(lp);
        if (layer == null) {
            return;
        }
        if (!layer.isEditable()) {
            // A selected part on a layer that has become locked is deselected so its handles
            // disappear; isPartSelectable also refuses it from now on.
            if (isPartSelected()) {
                SelectionModel sm = viewer.getAdapter(SelectionModel.class);
                if (sm != null) {
                    sm.removeFromSelection(this);
                }
            }
            return;
        }
        if (!isPartSelected()) {
            return;
        }
        SelectionModel sm = viewer.getAdapter(SelectionModel.class);
        if (sm != null) {
            sm.removeFromSelection(this);
            sm.appendToSelection(List.of(this));
        }
    }

    private void refreshPolylineVisual() {
        LayoutPolyline content = getContent();
        if (content == null) {
            return;
        }
        // Content bendpoints are converted to viewer points and pushed to the visual first, so the
        // outline read next already reflects the current geometry.
        List<BendPoint> bps = getContentBendPoints();
        setVisualBendPoints(bps);
        Polyline outline = getVisual().getHandledOutline();
        bounds = outline;

        Color javafxColor;
        java.awt.Color awt = content.getColor();
        if (awt != null) {
            // Converts AWT channels from 0–255 to JavaFX's 0–1 range with alpha fixed at 1. For
            // example, (255, 128, 0) becomes (1.0, about 0.502, 0.0). A null model color leaves
            // the current visual color unchanged.
            javafxColor = new Color(
                    awt.getRed() / 255.,
                    awt.getGreen() / 255.,
                    awt.getBlue() / 255.,
                    1.);
            getVisual().setColor(javafxColor);
        }
        getVisual().setSimpleStrokeWidth(content.getWidth());
        // Repaints after both color and width are set, so the stroke picks up both.
        getVisual().repaintStroke();
    }

    @Override
    public void onHighlight(Color highlightColor) {
        getVisual().highlight(highlightColor);
    }

    @Override
    public void onUnhighlight() {
        getVisual().unhighlight();
    }

    @Override
    public void updateOpacity(boolean transparent) {
        getVisual().setOpacity(transparent ? Utils.transparentOpacity : 1);
    }

    // --- Geometry and content transform (bounds for selection) ---

    @Override
    public Dimension getContentSize() {
        // Only the size of the outline's bounds is reported, not its position.
        return bounds == null ? new Dimension() : bounds.getBounds().getSize();
    }

    @Override
    public Affine getContentTransform() {
        // Polyline geometry lives in content coordinates; visual coordinate space is the same.
        return new Affine();
    }

    @Override
    public void setContentSize(Dimension size) {
        // Bounds and visual sizes follow from stored bendpoints.
    }

    @Override
    public void setContentTransform(Affine totalTransform) {
        // Geometry is not applied via GEF content transforms; see relocate / setContentBendPoints.
    }

    // --- ICompoundTransformablePart: drag moves polyline ---

    @Override
    public CompoundCommand getContentTransformRequest() {
        return contentTransformRequest;
    }

    @Override
    public void clearContentTransformRequest() {
        contentTransformRequest = null;
    }

    @Override
    public void relocate(Point delta) {
        List<BendPoint> shifted = new ArrayList<>();
        for (BendPoint bendPoint : getContentBendPoints()) {
            // Shifts each point by the drag delta; for example, (100, 50) with delta (5, -3)
            // becomes (105, 47). The anchorage is kept so the shifted point still refers to its
            // model Bendpoint.
            Point shiftedPosition = bendPoint.getPosition().getTranslated(delta.x, delta.y);
            shifted.add(bendPoint.getContentAnchorage() == null
                    ? new BendPoint(shiftedPosition)
                    : new BendPoint(bendPoint.getContentAnchorage(), shiftedPosition));
        }
        setVisualBendPoints(shifted);
        // The command is only built here, not executed. It may be null, and the code that reads
        // getContentTransformRequest decides whether to run it.
        contentTransformRequest = createRelocateCommand(shifted);
    }

    @Override
    public void abortRelocate() {
        contentTransformRequest = null;
        // Drops the pending move and redraws from the model's unchanged bendpoints.
        setVisualBendPoints(getContentBendPoints());
    }

    private CompoundCommand createRelocateCommand(List<BendPoint> visualBendPoints) {
        if (getContent() == null) {
            return null;
        }
        if (!isEffectiveLayerEditable()) {
            return null;
        }
        // Commands pair preview points with model bendpoints by index. A count mismatch, such as a
        // model change during the drag, therefore produces no command.
        if (visualBendPoints == null
                || visualBendPoints.size() != getContent().getBendpoints().size()) {
            return null;
        }
        CompoundCommand cc = new CompoundCommand();
        for (int i = 0; i < visualBendPoints.size(); i++) {
            Bendpoint bendpoint = getContent().getBendpoints().get(i);
            Point position = visualBendPoints.get(i).getPosition();
            // Reverses getContentBendPoints: the viewer point is first shifted back to a logical
            // position relative to the scenario origin, then converted to model units.
            double modelX = convertXToModel(GraphicalEditor.getShiftedLogicalX(position.x, getContainerX()));
            double modelY = convertYToModel(GraphicalEditor.getShiftedLogicalY(position.y, getContainerY()));
            // Both X and Y are set for every vertex, even when a value did not change.
            cc.append(SetCommand.create(CommandsManager.getEditingDomain(), bendpoint,
                    DatamodelPackage.Literals.BENDPOINT__X, modelX));
            cc.append(SetCommand.create(CommandsManager.getEditingDomain(), bendpoint,
                    DatamodelPackage.Literals.BENDPOINT__Y, modelY));
        }
        // The compound is empty only when the polyline has no bendpoints, and that case yields
        // null.
        return cc.isEmpty() ? null : cc;
    }

    // --- IBendableContentPart: GEF ↔ model; dragging an existing vertex keeps its Bendpoint object. ---

    @Override
    public double getContainerX() {
        Scenario scenario = getScenario();
        // A missing scenario gives an origin of 0, so the points are used unshifted.
        return scenario == null ? 0d : scenario.getX();
    }

    @Override
    public double getContainerY() {
        Scenario scenario = getScenario();
        return scenario == null ? 0d : scenario.getY();
    }

    private Scenario getScenario() {
        // The scenario is resolved again through the containing layer on every call, so a change
        // of container is picked up without caching.
        return LayoutLayerUtils.resolveScenario(
                LayoutLayerUtils.resolveContainingLayoutLayer(getContent()));
    }

    @Override
    public List<BendPoint> getContentBendPoints() {
        LayoutPolyline content = getContent();
        if (content == null) {
            return new ArrayList<>();
        }
        final double xShift = getContainerX();
        final double yShift = getContainerY();
        List<Bendpoint> bps = content.getBendpoints();
        List<BendPoint> result = new ArrayList<>(bps.size());
        for (Bendpoint bp : bps) {
            // Applies the scenario shift in map space and then converts to target coordinates,
            // which is the reverse of the order used when writing back to the model.
            double x = GraphicalEditor.getShiftedMapX(bp.getX(), xShift);
            double y = GraphicalEditor.getShiftedMapY(bp.getY(), yShift);
            Point p = new Point(convertXToTarget(x), convertYToTarget(y));
            // Storing the model Bendpoint as the anchorage lets setContentBendPoints and relocate
            // recognise this vertex as an existing one.
            result.add(new BendPoint(bp, p));
        }
        return result;
    }

    @Override
    public void setContentBendPoints(List<BendPoint> contentBendPoints) {
        LayoutPolyline polyline = getContent();
        if (polyline == null) {
            return;
        }
        LayoutLayer layer = LayoutLayerUtils.resolveContainingLayoutLayer(polyline);
        // Only a layer that is explicitly non-editable blocks the edit; a polyline with no
        // resolvable layer can still be edited.
        if (layer != null && !layer.isEditable()) {
            return;
        }
        DatamodelPackage pkg = (DatamodelPackage) polyline.eClass().getEPackage();
        DatamodelFactory factory = (DatamodelFactory) pkg.getEFactoryInstance();
        // Snapshot taken before any command runs, used to tell which bendpoints are new and which
        // have been dropped.
        List<Bendpoint> oldBendpoints = new ArrayList<>(polyline.getBendpoints());
        List<Bendpoint> newBendpoints = new ArrayList<>(contentBendPoints.size());
        EditingDomain domain = CommandsManager.getEditingDomain();
        // A strict compound checks each appended command against the state left by the commands
        // before it. The add indices below therefore see the list after the removals.
        CompoundCommand cc = new StrictCompoundCommand();

        final double xShift = getContainerX();
        final double yShift = getContainerY();
        for (int i = 0; i < contentBendPoints.size(); i++) {
            BendPoint vp = contentBendPoints.get(i);
            double x = GraphicalEditor.getShiftedLogicalX(vp.getPosition().x, xShift);
            double y = GraphicalEditor.getShiftedLogicalY(vp.getPosition().y, yShift);
            double modelX = convertXToModel(x);
            double modelY = convertYToModel(y);
            Bendpoint bp;
            // An existing vertex gets set commands only for the coordinates that changed. A new
            // Bendpoint is filled in directly without commands because it is not yet part of the
            // model.
            if (vp.getContentAnchorage() instanceof Bendpoint existing) {
                bp = existing;
                if (bp.getX() != modelX) {
                    cc.append(SetCommand.create(domain, bp, pkg.getBendpoint_X(), modelX));
                }
                if (bp.getY() != modelY) {
                    cc.append(SetCommand.create(domain, bp, pkg.getBendpoint_Y(), modelY));
                }
            } else {
                bp = factory.createBendpoint();
                bp.setX(modelX);
                bp.setY(modelY);
                // Z is taken from the neighbouring bendpoints.
                bp.setZ(preferredZForNewBendpoint(i, contentBendPoints, oldBendpoints));
            }
            newBendpoints.add(bp);
        }

        // Removals are queued before adds so that each add index is a position in the final list.
        // For example, old [A, B, C] and new [A, N, C]: removing B leaves [A, C], then adding N at
        // index 1 gives [A, N, C].
        for (Bendpoint bp : oldBendpoints) {
            if (!newBendpoints.contains(bp)) {
                cc.append(RemoveCommand.create(domain, polyline, pkg.getLayoutPolyline_Bendpoints(), bp));
            }
        }
        for (int i = 0; i < newBendpoints.size(); i++) {
            final Bendpoint bp = newBendpoints.get(i);
            if (!oldBendpoints.contains(bp)) {
                cc.append(AddCommand.create(domain, polyline, pkg.getLayoutPolyline_Bendpoints(), bp, i));
            }
        }

        // Executes only if something changed and the compound can run. The visual is refreshed
        // either way, so a rejected edit redraws from the model.
        if (!cc.isEmpty() && cc.canExecute()) {
            domain.getCommandStack().execute(cc);
        }
        refreshPolylineVisual();
    }

    /**
     * Z for a new {@link Bendpoint}: the average of both neighbours in GEF order if both are existing
     * bendpoints, otherwise the Z of the one existing neighbour; 0 for an empty polyline; otherwise the Z
     * of the old bendpoint at the nearest index.
     */
    private static double preferredZForNewBendpoint(int index, List<BendPoint> bendPoints, List<Bendpoint> oldBendpoints) {
        if (oldBendpoints.isEmpty()) {
            return 0d;
        }
        if (index > 0 && bendPoints.get(index - 1).getContentAnchorage() instanceof Bendpoint previous) {
            if (index + 1 < bendPoints.size()
                    && bendPoints.get(index + 1).getContentAnchorage() instanceof Bendpoint next) {
                // Example: a previous neighbour with Z 10 and a next neighbour with Z 20 give a
                // new Z of 15.
                return (previous.getZ() + next.getZ()) / 2d;
            }
            return previous.getZ();
        }
        if (index + 1 < bendPoints.size()
                && bendPoints.get(index + 1).getContentAnchorage() instanceof Bendpoint next) {
            return next.getZ();
        }
        // Neither neighbour is an existing bendpoint, so the index is clamped to the old list. For
        // example, index 5 with three old bendpoints takes the Z of old index 2.
        return oldBendpoints.get(Math.min(index, oldBendpoints.size() - 1)).getZ();
    }
}
