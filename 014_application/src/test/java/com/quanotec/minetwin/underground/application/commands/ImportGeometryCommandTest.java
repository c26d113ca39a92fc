package com.quanotec.minetwin.underground.application.commands;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.quanotec.emf.commands.CommandsManager;
import com.quanotec.minetwin.datamodel.Bendpoint;
import com.quanotec.minetwin.datamodel.MineArc;
import com.quanotec.minetwin.datamodel.MineNode;
import com.quanotec.minetwin.underground.datamodel.underground.UndergroundFactory;
import com.quanotec.minetwin.underground.datamodel.underground.UndergroundScenario;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * A geometry CSV is imported as the Import geometry handler does it: the command reads the file,
 * then runs on the shared command stack.
 */
class ImportGeometryCommandTest {

	@TempDir
	Path dir;

	private UndergroundScenario importGeometry(String csv, Charset charset) throws Exception {
		Path file = dir.resolve("geometry.csv");
		Files.writeString(file, csv, charset);
		UndergroundScenario scenario = UndergroundFactory.eINSTANCE.createUndergroundScenario();
		ImportGeometryCommand command = new ImportGeometryCommand(scenario, null);
		command.importGeometry(file.toString());
		CommandsManager.getEditingDomain().getCommandStack().execute(command);
		return scenario;
	}

	/**
	 * Two drifts that both start at x 10 join into one arc from one far end to the other, through
	 * the shared node.
	 */
	@Test
	void aChainWhoseFirstArcPointsAwayJoinsThroughTheSharedNode() throws Exception {
		UndergroundScenario scenario = importGeometry("""
				id;x1;y1;z1;x2;y2;z2;name;type
				a1;10;0;0;0;0;0;drift;ROAD
				a2;10;0;0;20;0;0;drift;ROAD
				""", StandardCharsets.UTF_8);
		assertEquals(1, scenario.getMineArcs().size());
		MineArc arc = scenario.getMineArcs().get(0);
		assertEquals(List.of(0.0, 20.0),
				Stream.of(arc.getSourceNode(), arc.getDestNode()).map(MineNode::getX).sorted().toList());
		assertEquals(List.of(10.0), arc.getBendpoints().stream().map(Bendpoint::getX).toList());
	}

	/** A file saved in windows-1251, as the header detection allows, has its rows read too. */
	@Test
	void aWindows1251FileImportsItsRows() throws Exception {
		UndergroundScenario scenario = importGeometry("""
				Код;X1;Y1;Z1;X2;Y2;Z2;Название;Тип
				a1;0;0;0;10;0;0;Штрек;ROAD
				""", Charset.forName("windows-1251"));
		assertEquals(1, scenario.getMineArcs().size());
	}
}
