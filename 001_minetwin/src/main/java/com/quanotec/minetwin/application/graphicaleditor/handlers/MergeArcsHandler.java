/*
 * Handles clicks for the arc-merge action: picks a pair of mine nodes, either by two node clicks
 * or from a clicked arc's ends, and replaces at least two segment-free arcs linking them in either
 * direction with one arc that follows their averaged route. The source node of a two-click pick is
 * kept on the shared ActionModel between clicks. The arc routes become 2D polylines, GeometryUtil
 * averages them with a widening radius, nearly straight vertices and those near the end nodes are
 * dropped, and heights are interpolated along the route's length. Removing the old arcs and adding
 * the new one run as a single compound command.
 */
package com.quanotec.minetwin.application.graphicaleditor.handlers;

import com.quanotec.emf.commands.AddCommand;
import com.quanotec.emf.commands.CommandsManager;
import com.quanotec.geometry.GeometryUtil;
import com.quanotec.geometry.Point;
import com.quanotec.geometry.Polyline;
import com.quanotec.geometry.Segment;
import com.quanotec.graphicaleditor.models.ActionModel;
import com.quanotec.graphicaleditor.views.InfiniteCanvasViewer;
import com.quanotec.minetwin.application.graphicaleditor.parts.AbstractScenarioPart;
import com.quanotec.minetwin.application.graphicaleditor.parts.MineArcPart;
import com.quanotec.minetwin.application.graphicaleditor.parts.MineNodePart;
import com.quanotec.minetwin.application.graphicaleditor.utils.Utils;
import com.quanotec.minetwin.application.utils.CommandFactory;
import com.quanotec.minetwin.datamodel.Bendpoint;
import com.quanotec.minetwin.datamodel.DatamodelFactory;
import com.quanotec.minetwin.datamodel.DatamodelPackage;
import com.quanotec.minetwin.datamodel.MineArc;
import com.quanotec.minetwin.datamodel.MineNode;
import com.quanotec.minetwin.datamodel.Scenario;
import com.quanotec.minetwin.localization.MineTwinMessages;
import com.quanotec.utils.Compare;
import com.quanotec.utils.Pair;
import com.quanotec.utils.container.Accumulator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javafx.scene.Node;
import javafx.scene.input.MouseEvent;

import org.eclipse.emf.common.command.CompoundCommand;
import org.eclipse.gef.common.adapt.AdapterKey;
import org.eclipse.gef.mvc.fx.handlers.AbstractHandler;
import org.eclipse.gef.mvc.fx.handlers.IOnClickHandler;
import org.eclipse.gef.mvc.fx.parts.IVisualPart;
import org.eclipse.gef.mvc.fx.viewer.IViewer;

@SuppressWarnings("restriction")
public class MergeArcsHandler extends AbstractHandler implements IOnClickHandler {

    @Override
    public void click(MouseEvent e) {
        // only allow primary button
        if (! e.isPrimaryButtonDown()) return;

        // Если Алтас представлен в режиме только на чтение, то не разрешаем создание/редактирование объектов моделирования
        if (getContentViewer() instanceof InfiniteCanvasViewer) {
            InfiniteCanvasViewer viewer = (InfiniteCanvasViewer) getContentViewer();
            if (viewer.isEditingRestricted()){return;}
        }

        IViewer viewer = getHost().getRoot().getViewer();
        ActionModel actionModel = viewer.getAdapter(ActionModel.class);
        // Nothing happens unless the host viewer's active action is an ACTION with the merge
        // descriptor.
        if (actionModel.getType() != ActionModel.Type.ACTION) return;
        if (!Utils.ACTION_ACRS_MERGER.equals(actionModel.getActionDescriptor()))
            return;


        MineNode sourceNode = null, targetNode = null;

        // get source and target points for creation, fail if any missing
        if (getHost() instanceof MineNodePart) {
        	MineNodePart clickedNode = (MineNodePart) getHost();
            // The first node click only records that node as the source; the second node click
            // supplies the target.
            if (actionModel.getSelectedSourceNode() == null)
            	actionModel.setSelectedSourceNode(clickedNode);
            else {
                sourceNode = (MineNode) actionModel.getSelectedSourceNode().getContent();
                targetNode = clickedNode.getContent();
            }
        }
        else
		if (getHost() instanceof MineArcPart) {
			// Clicking an arc uses its own two end nodes, so a single click is enough.
			MineArcPart mineArcPart = (MineArcPart) getHost();
			MineArc mineArc = mineArcPart.getContent();
			sourceNode = mineArc.getSourceNode();
			targetNode = mineArc.getDestNode();
		}

        // Clicking the same node twice fails this check, and because the reset below sits inside
        // it, the first node stays selected.
        if (sourceNode != null && targetNode != null && sourceNode != targetNode) {
        	Pair<MineNode, MineNode> sourceTargetPair = new Pair<MineNode, MineNode>(sourceNode, targetNode);
        	@SuppressWarnings("unchecked")
			IVisualPart<? extends Node> part = (IVisualPart<? extends Node>) getHost().getRoot().getChildrenUnmodifiable().get(0);
            // The scenario is taken from the first child of the host's root part.
            if(part instanceof AbstractScenarioPart<?>) {
                @SuppressWarnings("unchecked")
				AbstractScenarioPart<Scenario> scenarioPart = (AbstractScenarioPart<Scenario>) part;
    	        Scenario scenario = scenarioPart.getContent();
    	        List<MineArc> affectedMineArcs = new ArrayList<>();
    	        List<Polyline> polylines = new ArrayList<>();
    	        Accumulator<Polyline> lengths = new Accumulator<>();
    	        // Only arcs between the two nodes that have no mine segments are merged; each
    	        // route is turned into a polyline and its length accumulated.
    	        scenario.getMineArcs().stream()
    	        	.filter(ms -> isMineArcBetweenNodes(ms, sourceTargetPair.first, sourceTargetPair.second))
    	        	.filter(ms -> ms.getMineSegments().isEmpty())
    	        	.forEach(ms -> {
						affectedMineArcs.add(ms);
						Polyline p = createPolyline(ms);
						polylines.add(p);
						lengths.add(p, p.getLength());
    	        	});
    	        // Merging needs at least two such arcs; with one or none, nothing changes.
    	        if (affectedMineArcs.size() > 1) {
	    	        double averageSegmentLengts = com.quanotec.utils.Utils.zidz(lengths.getSum(), polylines.size());
	    	        Point beginPoint = new Point(sourceNode.getX(), sourceNode.getY());
                    Point endPoint = new Point(targetNode.getX(), targetNode.getY());
                    double distance = beginPoint.distanceTo(endPoint);
                    // The mean route length comes from zidz of the summed lengths and the count.
                    // The radius starts at one thirtieth of it and grows by that step while it
                    // stays below the node distance and no average has been found. Example: mean
                    // 300 and distance 250 give radii 10, 20 … 240, so at most 24 tries.
                    double averagingRadius = averageSegmentLengts/30;
                    Polyline result = null;
                    while (averagingRadius < distance && result == null) {
	                    result = GeometryUtil.getAveragePolyline(beginPoint, endPoint, polylines, averagingRadius);
	                    if (result == null) averagingRadius += averageSegmentLengts/30;
                    }
                    // A null result after the loop, or a result with only two points, produces no
                    // merge.
                    if (result != null && result.getPoints().size() > 2) {
                    	List<Point> points = new ArrayList<>(result.getPoints());
                    	// A middle vertex is dropped when it lies within 0.1 of the segment
                    	// joining its neighbours; i is stepped back so the new triple around the
                    	// same index is checked.
                    	for (int i = 2; i < points.size(); i++) {
                    		Point previousPoint = points.get(i-2);
                    		Point currentPoint = points.get(i-1);
                    		Point nextPoint = points.get(i);
                    		Segment segment = new Segment(previousPoint, nextPoint);
                    		if (segment.distanceToPoint(currentPoint) < .1d) {
                    			points.remove(currentPoint);
                    			i--;
                    		}
                    	}
                    	Map<Point, Double> zCoordinatesMap = new HashMap<Point, Double>();
                    	double beginZ = sourceNode.getZ();
                    	double endZ = targetNode.getZ();
                    	double length = (new Polyline(points)).getLength();
                    	double passedLength = 0;
                    	// Each vertex after the first gets a height interpolated by the fraction
                    	// of route length reached: with length 100, beginZ 10 and endZ 20, a
                    	// vertex 40 along gets 14. The first vertex gets no entry.
                    	for (int i = 1; i < points.size(); i++) {
                    		Point previousPoint = points.get(i - 1);
                    		Point currentPoint = points.get(i);
                    		Segment segment = new Segment(previousPoint, currentPoint);
                    		passedLength += segment.getLength();
                    		zCoordinatesMap.put(currentPoint, beginZ + com.quanotec.utils.Utils.zidz(passedLength, length) * (endZ - beginZ));
                    	}
                    	// Vertices within the final averaging radius of either end node are
                    	// removed, which also drops any vertex lying on a node; the rest become
                    	// bendpoints.
                    	for (int i = 0; i < points.size(); i++) {
    	        			Point point = points.get(i);
    	        			if (Compare.lessEqualThan(point.distanceTo(beginPoint),averagingRadius) || 
                    			Compare.lessEqualThan(point.distanceTo(endPoint), averagingRadius)) {
                    			points.remove(i);
                    			i--;
                    		}
                    	}	
                    	// create command
			    		CompoundCommand cc = new CompoundCommand();
			    		// Removing every merged arc and creating the new one are appended to one
			    		// compound command, so they execute together.
			    		affectedMineArcs.forEach(mineArc -> cc.append(CommandFactory.remove(mineArc, false)));
				        AddCommand<MineArc> commandMineArc = CommandFactory.create(scenario,
				                MineTwinMessages.messages().OBJECT_MINE_ARC, DatamodelFactory.eINSTANCE::createMineArc);
				        // set action before
				        commandMineArc.setActionBefore(()->{
			                // Endpoints and bendpoints are set in the action run before the add,
			                // once the new arc object exists; bendpoint heights are looked up by
			                // the same point objects used as map keys.
			                commandMineArc.set(DatamodelPackage.Literals.MINE_ARC__SOURCE_NODE, sourceTargetPair.first);
			                commandMineArc.set(DatamodelPackage.Literals.MINE_ARC__DEST_NODE, sourceTargetPair.second);
			        		points.stream().forEach(p -> {
			        			Bendpoint bp = DatamodelFactory.eINSTANCE.createBendpoint();
			        			bp.setX(p.getX());
			        			bp.setY(p.getY());
			        			bp.setZ(zCoordinatesMap.get(p));
			        			commandMineArc.getObject().getBendpoints().add(bp);
			        		});
				        });
			    		cc.append(commandMineArc);
	                    CommandsManager.getEditingDomain().getCommandStack().execute(cc);
                    }
                }                
            }
		    // Resets the two-click pick after any attempt with two distinct nodes, whether or not
		    // a merge happened.
		    actionModel.setSelectedSourceNode(null);
        }
    }

	private Polyline createPolyline(MineArc mineArc) {
		List<Point> points = new ArrayList<>();
		points.add(new Point(mineArc.getSourceNode().getX(), mineArc.getSourceNode().getY()));
		mineArc.getBendpoints().forEach(bp -> points.add(new Point(bp.getX(), bp.getY())));
		points.add(new Point(mineArc.getDestNode().getX(), mineArc.getDestNode().getY()));
		return new Polyline(points);
	}
    
	/**
	 * Accepts arcs in either direction but rejects loops whose two ends are the same node.
	 */
	private boolean isMineArcBetweenNodes(MineArc mineArc, MineNode sourceNode, MineNode targetNode) {
		if (mineArc.getSourceNode() != mineArc.getDestNode()
				&& (mineArc.getSourceNode() == sourceNode || mineArc.getSourceNode() == targetNode)
				&& (mineArc.getDestNode() == sourceNode || mineArc.getDestNode() == targetNode))
			return true;
		else
			return false;
	}

	@SuppressWarnings("restriction")
	protected IViewer getContentViewer() {
        // Looks up the viewer registered on the domain under the contentViewer role; click uses it
        // only to check whether editing is restricted.
        return getHost().getRoot().getViewer().getDomain().getAdapter(AdapterKey.get(IViewer.class, "contentViewer")); //$NON-NLS-1$
    }

}
