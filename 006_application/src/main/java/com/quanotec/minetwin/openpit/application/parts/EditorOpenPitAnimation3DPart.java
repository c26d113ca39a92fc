/*
 * Extends the shared 3D editor part with open-pit content. Dump areas of the observed scenario are
 * watched through an EMF detail list whose changes feed the base change listener, and the
 * add-model hook builds edit parts for dump areas and 3D object records. Selecting exactly one
 * block also selects the mine arcs of that block's mine segment.
 */
package com.quanotec.minetwin.openpit.application.parts;

import com.quanotec.animation.shapes.shapes3d.Object3DShape;
import com.quanotec.minetwin.application.parts.Editor3DPart;
import com.quanotec.minetwin.application.parts.tree.TreeElementType;
import com.quanotec.minetwin.application.visualization.editor3d.IEditPart;
import com.quanotec.minetwin.application.visualization.editor3d.Object3DRecordEditPart;
import com.quanotec.minetwin.application.visualization.editor3d.OreFlowNodeEditPart;
import com.quanotec.minetwin.datamodel.Object3DRecord;
import com.quanotec.minetwin.openpit.application.parts.tree.OpenPitTreeElementType;
import com.quanotec.minetwin.openpit.datamodel.openpit.Block;
import com.quanotec.minetwin.openpit.datamodel.openpit.DumpArea;
import com.quanotec.minetwin.openpit.datamodel.openpit.OpenpitPackage;

import java.awt.Color;
import java.util.List;

import org.eclipse.core.databinding.observable.list.IObservableList;
import org.eclipse.emf.databinding.EMFProperties;
import org.osgi.framework.FrameworkUtil;

public class EditorOpenPitAnimation3DPart extends Editor3DPart {

    /**
     * Detail list tied to scenarioObservable, so it follows whichever scenario that observable
     * currently holds and lists that scenario's dump areas.
     */
    private IObservableList<DumpArea> dumpAreaObservable = EMFProperties.list(OpenpitPackage.Literals.OPENPIT_SCENARIO__DUMP_AREAS)
            .observeDetail(scenarioObservable);

    @Override
    protected void additionalSubscribes() {
        createChangeListener(dumpAreaObservable);
    }

    @Override
    protected IEditPart additionalAddModels(Object o) {
        IEditPart editPart = null;
        if (o instanceof DumpArea) {
            DumpArea da = (DumpArea) o;
            Object3DShape object3dShape = Object3DShape.StandardShapes.CONE.get();
            // Dump areas appear as magenta cones of size 50, drawn with the shared figures and the
            // common click handler; types other than DumpArea and Object3DRecord get null from
            // this method.
            editPart = new OreFlowNodeEditPart<>(da,object3dShape, 50f, view, Color.MAGENTA, p->createClickHandler(p), figures);
        } else if (o instanceof Object3DRecord) {
            editPart = new Object3DRecordEditPart((Object3DRecord) o, view, p->createClickHandler(p),
                    geoDataProvider, FrameworkUtil.getBundle(EditorOpenPitAnimation3DPart.class));
        }
        return editPart;
    }

    @Override
    protected void doSelectObject(List<?> object) {
        super.doSelectObject(object);
        if (object.size() == 1) {
            Object o = object.get(0);
            if (o instanceof Block) {
                Block block = (Block) o;
                // Re-enters this override with the segment's arcs, so the base selection runs a
                // second time on them; it recurses further only if that list holds exactly one
                // Block.
                doSelectObject(block.getMineSegment().getMineArcs());
            }
        }
    }

    @Override
    protected TreeElementType getTreeElementType(Object object) {
        return OpenPitTreeElementType.getTreeElementType(object);
    }



}
