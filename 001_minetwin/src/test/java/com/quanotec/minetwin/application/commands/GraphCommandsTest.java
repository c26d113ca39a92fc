package com.quanotec.minetwin.application.commands;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.quanotec.dxfparser.DXFConverter;
import com.quanotec.emf.commands.CommandsManager;
import com.quanotec.minetwin.application.utils.CommandFactory;
import com.quanotec.minetwin.application.utils.DXFLayer;
import com.quanotec.minetwin.datamodel.ArcType;
import com.quanotec.minetwin.datamodel.Bendpoint;
import com.quanotec.minetwin.datamodel.DatamodelFactory;
import com.quanotec.minetwin.datamodel.MineArc;
import com.quanotec.minetwin.datamodel.MineNode;
import com.quanotec.minetwin.datamodel.Scenario;
import com.quanotec.minetwin.openpit.datamodel.openpit.OpenpitFactory;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class GraphCommandsTest {

	private final Scenario scenario = OpenpitFactory.eINSTANCE.createOpenpitScenario();

	private MineNode node(String id, double x, double y) {
		MineNode node = DatamodelFactory.eINSTANCE.createMineNode();
		node.setIdentifier(id);
		node.setX(x);
		node.setY(y);
		scenario.getMineNodes().add(node);
		return node;
	}

	private MineArc arc(String id, MineNode source, MineNode dest, double... bendpointsXY) {
		MineArc arc = DatamodelFactory.eINSTANCE.createMineArc();
		arc.setIdentifier(id);
		arc.setType(ArcType.ROAD);
		arc.setSourceNode(source);
		arc.setDestNode(dest);
		for (int i = 0; i < bendpointsXY.length; i += 2) {
			Bendpoint bendpoint = DatamodelFactory.eINSTANCE.createBendpoint();
			bendpoint.setX(bendpointsXY[i]);
			bendpoint.setY(bendpointsXY[i + 1]);
			arc.getBendpoints().add(bendpoint);
		}
		scenario.getMineArcs().add(arc);
		return arc;
	}

	/**
	 * Two roads that cross get a node at the crossing that all four pieces meet at; undo restores
	 * the graph in one step.
	 */
	@Test
	void connectingTheGraphJoinsCrossingRoadsAtANewNode() {
		arc("A", node("N1", 0, 0), node("N2", 20, 0));
		arc("B", node("N3", 10, -10), node("N4", 10, 10));

		ConnectGraphCommand command = new ConnectGraphCommand(scenario);
		command.connectGraph();
		CommandsManager.getEditingDomain().getCommandStack().execute(command);

		assertEquals(1, command.getNewIntersectionsCount());
		assertEquals(5, scenario.getMineNodes().size());
		MineNode crossing = scenario.getMineNodes().get(4);
		assertEquals(List.of(10.0, 0.0), List.of(crossing.getX(), crossing.getY()));
		assertEquals(4, scenario.getMineArcs().size());
		assertTrue(scenario.getMineArcs().stream()
				.allMatch(a -> a.getSourceNode() == crossing || a.getDestNode() == crossing));

		CommandsManager.getEditingDomain().getCommandStack().undo();
		assertEquals(List.of(4, 2), List.of(scenario.getMineNodes().size(), scenario.getMineArcs().size()));
	}

	/**
	 * A straight road crossing the middle segment of a road with two bendpoints splits it into two
	 * pieces that together keep its course: each keeps the bendpoint on its side of the crossing.
	 */
	@Test
	void connectingTheGraphSplitsARoadWithBendpointsAtTheCrossingSegment() {
		MineArc bent = arc("A", node("N1", 0, 0), node("N2", 100, 0), 0, 100, 100, 100);
		arc("B", node("N3", 50, 50), node("N4", 50, 150));
		double length = bent.getLength();

		ConnectGraphCommand command = new ConnectGraphCommand(scenario);
		command.connectGraph();
		CommandsManager.getEditingDomain().getCommandStack().execute(command);

		MineArc rest = scenario.getMineArcs().stream()
				.filter(a -> a != bent && a.getDestNode() == scenario.getMineNodes().get(1)).findFirst().orElseThrow();
		assertEquals(List.of(50.0, 100.0), List.of(bent.getDestNode().getX(), bent.getDestNode().getY()));
		assertSame(bent.getDestNode(), rest.getSourceNode());
		assertEquals(List.of(0.0, 100.0), bent.getBendpoints().stream().flatMap(b -> List.of(b.getX(), b.getY()).stream()).toList());
		assertEquals(List.of(100.0, 100.0), rest.getBendpoints().stream().flatMap(b -> List.of(b.getX(), b.getY()).stream()).toList());
		assertEquals(length, bent.getLength() + rest.getLength(), 1e-9);
	}

	/**
	 * A road that ends beside the end of a straight road is joined to that road's end node by one
	 * new arc, and the straight road is not split next to its end.
	 */
	@Test
	void connectingTheGraphJoinsARoadEndingBesideAnotherRoadsEndToThatEnd() {
		MineNode end = node("N2", 20, 0);
		MineArc straight = arc("A", node("N1", 0, 0), end);
		arc("B", node("N3", 19, 1), node("N4", 19, 30));

		ConnectGraphCommand command = new ConnectGraphCommand(scenario);
		command.connectGraph();
		CommandsManager.getEditingDomain().getCommandStack().execute(command);

		assertSame(end, straight.getDestNode());
		assertEquals(List.of(0, 1), List.of(command.getArcSplitsCount(), command.getNewArcConnectionsCount()));
		assertEquals(List.of("N3 N2"), scenario.getMineArcs().stream().skip(2)
				.map(a -> a.getSourceNode().getIdentifier() + " " + a.getDestNode().getIdentifier()).toList());
	}

	/**
	 * A road's end that is merged into a node beside it is removed and splits no other road: every
	 * arc afterwards runs between nodes of the scenario.
	 */
	@Test
	void connectingTheGraphSplitsNoRoadAtAMergedNode() {
		MineNode merged = node("M", 10, 0.05);
		arc("Y", node("Y1", 0, 0), node("Y2", 20, 0));
		arc("X", node("S", 10, 0), node("X1", 10, 30));
		// As the program opens a scenario: merging moves the references through this adapter.
		scenario.eAdapters().add(CommandFactory.crossReferenceAdapter);

		ConnectGraphCommand command = new ConnectGraphCommand(scenario);
		command.connectGraph();
		CommandsManager.getEditingDomain().getCommandStack().execute(command);

		assertEquals(List.of(1, 1), List.of(command.getArcReconnectionsCount(), command.getArcSplitsCount()));
		assertTrue(scenario.getMineArcs().stream().allMatch(a -> scenario.getMineNodes().contains(a.getSourceNode())
				&& scenario.getMineNodes().contains(a.getDestNode())));
		assertSame(merged, scenario.getMineArcs().get(1).getSourceNode());
	}

	/**
	 * Splitting at a bendpoint ends the arc at a new node there and continues it with a copy that
	 * keeps the bendpoints after it.
	 */
	@Test
	void splittingAnArcAtABendpointMakesTwoArcsThroughANewNode() {
		MineNode start = node("N1", 0, 0);
		MineNode end = node("N2", 20, 0);
		MineArc arc = arc("A", start, end, 5, 0, 10, 0, 15, 0);

		SplitMineArcCommand command = new SplitMineArcCommand(scenario);
		command.splitMineArc(arc, arc.getBendpoints().get(1));
		CommandsManager.getEditingDomain().getCommandStack().execute(command);

		assertEquals(2, scenario.getMineArcs().size());
		MineArc copy = scenario.getMineArcs().get(1);
		MineNode middle = arc.getDestNode();
		assertEquals(List.of("N1 [1]", 10.0, 0.0), List.of(middle.getIdentifier(), middle.getX(), middle.getY()));
		assertSame(middle, copy.getSourceNode());
		assertSame(end, copy.getDestNode());
		assertEquals(List.of(5.0, 15.0), List.of(arc.getBendpoints().get(0).getX(), copy.getBendpoints().get(0).getX()));
		assertEquals(List.of(1, 1), List.of(arc.getBendpoints().size(), copy.getBendpoints().size()));
		assertEquals(List.of("A [1]", "A [2]"), List.of(arc.getIdentifier(), copy.getIdentifier()));
	}

	/**
	 * A DXF file's polyline becomes a road from a node at its first point to a node at its last,
	 * through its inner points as bendpoints, numbered after the scenario's roads.
	 */
	@Test
	void importingADxfPolylineAddsARoadWithItsBendpoints(@TempDir Path directory) throws Exception {
		arc("ROAD-4", node("N1", 0, 0), node("N2", 20, 0));
		Path file = directory.resolve("roads.dxf");
		Files.writeString(file, String.join("\n", "0", "SECTION", "2", "ENTITIES", "0", "LWPOLYLINE", "8", "Roads", "90", "3",
				"10", "100", "20", "0", "10", "150", "20", "50", "10", "200", "20", "50", "0", "ENDSEC", "0", "EOF", ""));

		ImportDXFCommand command = new ImportDXFCommand(scenario, null, false, 1);
		assertTrue(command.importDXF(file.toString(), ArcType.ROAD));
		CommandsManager.getEditingDomain().getCommandStack().execute(command);

		MineArc road = scenario.getMineArcs().get(1);
		assertEquals(List.of("ROAD-5", 100.0, 200.0, 50.0), List.of(road.getIdentifier(), road.getSourceNode().getX(),
				road.getDestNode().getX(), road.getDestNode().getY()));
		assertEquals(List.of(150.0), road.getBendpoints().stream().map(Bendpoint::getX).toList());
	}

	/**
	 * As the import dialog hands them on: every layer keeps the arc type chosen for it, and the
	 * unit multiplier scales the layout polylines as it scales the arcs.
	 */
	@Test
	void importingDxfLayersKeepsEachLayersTypeAndScalesLayouts(@TempDir Path directory) throws Exception {
		Path file = directory.resolve("plan-mm.dxf");
		Files.writeString(file, String.join("\n", "0", "SECTION", "2", "ENTITIES",
				"0", "LINE", "8", "Roads", "10", "0", "20", "0", "11", "100000", "21", "0",
				"0", "LINE", "8", "Rails", "10", "0", "20", "5000", "11", "100000", "21", "5000",
				"0", "LINE", "8", "Plan", "10", "0", "20", "450000", "11", "800000", "21", "650000", "0", "ENDSEC", "0", "EOF", ""));
		DXFConverter convertor = new DXFConverter(file.toString(), 2);
		convertor.parse();
		DXFLayer plan = new DXFLayer("Plan", ArcType.LAYOUT, 1);
		List<DXFLayer.DXFPolyline> polylines = new ArrayList<>();
		convertor.readPrimitivesWithColor("Plan", p -> polylines.add(new DXFLayer.DXFPolyline("LayoutPolyline-1", p.points(), p.color())));
		plan.init(polylines);

		ImportDXFCommand command = new ImportDXFCommand(scenario, null, false, 0.001);
		assertTrue(command.importData(convertor, ArcType.ROAD, List.of(new DXFLayer("Roads", ArcType.ROAD, 1), new DXFLayer("Rails", ArcType.RAIL, 1), plan)));
		CommandsManager.getEditingDomain().getCommandStack().execute(command);

		assertEquals(List.of("ROAD-1 ROAD 100.0", "RAIL-2 RAIL 100.0"), scenario.getMineArcs().stream()
				.map(a -> a.getIdentifier() + " " + a.getType() + " " + a.getDestNode().getX()).toList());
		assertEquals(List.of(0.0, 450.0, 800.0, 650.0), scenario.getLayoutLayers().getFirst().getLayoutPolylines().getFirst()
				.getBendpoints().stream().flatMap(b -> Stream.of(b.getX(), b.getY())).toList());
	}
}
