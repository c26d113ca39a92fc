package com.quanotec.minetwin.dataimport;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.quanotec.geometry.Point;
import com.quanotec.minetwin.dataimport.surface.Surface;
import com.quanotec.minetwin.dataimport.surface.Triangle;
import com.quanotec.minetwin.dataimport.surfaceloaders.DXFSurfaceLoader;
import com.quanotec.minetwin.dataimport.surfaceloaders.OBJLoader;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SurfaceLoadersTest {

	@TempDir
	Path dir;

	@Test
	void dxfFacesBecomeTrianglesAndPolylinesAreLeftOut() throws Exception {
		Path file = dir.resolve("pit.dxf");
		Files.writeString(file, String.join("\n", "0", "SECTION", "2", "ENTITIES",
				"0", "LWPOLYLINE", "8", "ROADS", "90", "2", "70", "0", "10", "0", "20", "0", "10", "50", "20", "50",
				"0", "3DFACE", "8", "PIT", "10", "0", "20", "0", "30", "0", "11", "10", "21", "0", "31", "10",
				"12", "0", "22", "10", "32", "0", "13", "0", "23", "10", "33", "0",
				"0", "ENDSEC", "0", "EOF", ""));

		Surface surface = new DXFSurfaceLoader().load(List.of(file.toString()));

		// The fourth corner repeats the third, so the face gives one triangle of three points.
		assertEquals(3, surface.getPointsData().size());
		assertEquals(List.of(0, 1, 2), surface.getIndicies());
		Triangle triangle = surface.getTriangles().getFirst();
		assertEquals(new PointData(10, 0, 10, 1), triangle.getP2());
		assertEquals(4, surface.getZByPoint(new Point(4, 2)), 1e-9);
	}

	@Test
	void objTrianglesAreReadAndOtherFacesSkipped() throws Exception {
		Path file = dir.resolve("pit.obj");
		Files.writeString(file, String.join("\n", "# surface", "v 0 0 0", "v 10 0 10", "v 0 10 0", "v 10 10 10",
				"o pit", "f 1 2 3", "f 1/1 2/2 4/4 3/3", ""));

		Surface surface = new OBJLoader().load(List.of(file.toString()));

		assertEquals(4, surface.getPointsData().size());
		assertEquals(1, surface.getTriangles().size());
		assertEquals(List.of(0, 1, 2), surface.getIndicies());
		assertEquals(4, surface.getZByPoint(new Point(4, 2)), 1e-9);
	}

	@Test
	void missingOrEmptySurfaceFilesGiveNoSurface() throws Exception {
		Path empty = dir.resolve("empty.obj");
		Files.writeString(empty, "v 0 0 0\n");

		assertNull(new OBJLoader().load(List.of(empty.toString())));
		assertNull(new OBJLoader().load(List.of(dir.resolve("missing.obj").toString())));
	}
}
