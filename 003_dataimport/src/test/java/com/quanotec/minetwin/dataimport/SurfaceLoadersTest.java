/*
 * Writes one small surface in each of three formats, DXF, OBJ and an SQLite wireframe file, into a
 * temporary folder and loads it back. Each holds the triangle (0, 0, 0), (10, 0, 10), (0, 10, 0).
 * That triangle lies in the plane Z = X, so the height looked up at (4, 2) is 4 in every case. The
 * tests also check which entities are skipped and which point indexes are kept. A file with no
 * faces, or no file at all, loads as null.
 */
package com.quanotec.minetwin.dataimport;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.quanotec.geometry.Point;
import com.quanotec.minetwin.dataimport.surface.Surface;
import com.quanotec.minetwin.dataimport.surface.Triangle;
import com.quanotec.minetwin.dataimport.surfaceloaders.DXFSurfaceLoader;
import com.quanotec.minetwin.dataimport.surfaceloaders.MicromineSurfaceLoader;
import com.quanotec.minetwin.dataimport.surfaceloaders.OBJLoader;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.List;

import org.sqlite.SQLiteDataSource;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SurfaceLoadersTest {

	@TempDir
	Path dir;

	@Test
	void dxfFacesBecomeTrianglesAndPolylinesAreLeftOut() throws Exception {
		Path file = dir.resolve("pit.dxf");
		// Group code 0 opens each entity; in the 3DFACE, codes 10, 20 and 30 hold X, Y and Z of
		// the first corner, and 11 to 13 with their 2x and 3x partners hold the other three; the
		// LWPOLYLINE on layer ROADS is the polyline left out.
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
		// OBJ vertices are numbered from 1, so face 1 2 3 gives indexes 0, 1, 2; the four-corner
		// face with slash-separated references is skipped, yet all four vertices are still kept as
		// points.
		Files.writeString(file, String.join("\n", "# surface", "v 0 0 0", "v 10 0 10", "v 0 10 0", "v 10 10 10",
				"o pit", "f 1 2 3", "f 1/1 2/2 4/4 3/3", ""));

		Surface surface = new OBJLoader().load(List.of(file.toString()));

		assertEquals(4, surface.getPointsData().size());
		assertEquals(1, surface.getTriangles().size());
		assertEquals(List.of(0, 1, 2), surface.getIndicies());
		assertEquals(4, surface.getZByPoint(new Point(4, 2)), 1e-9);
	}

	@Test
	void tridbWireframeLayersAreMergedIntoOneSurface() throws Exception {
		// After an 8-byte header: records of length, tag and values; tags 1 to 3 hold X, Y and Z,
		// tag 4 the point indexes of the triangles.
		ByteBuffer wireframe = ByteBuffer.allocate(8 + 3 * (16 + 24) + 16 + 12).order(ByteOrder.LITTLE_ENDIAN);
		// The 156 bytes are an 8-byte header, three records of 16 bytes of length and tag plus 24
		// of doubles, and one of 16 plus 12 of ints.
		wireframe.putLong(0);
		// The rows are X, Y and Z of the three points, which gives (0, 0, 0), (10, 0, 10) and (0,
		// 10, 0).
		double[][] xyz = { { 0, 10, 0 }, { 0, 0, 10 }, { 0, 10, 0 } };
		for (int tag = 1; tag <= 3; tag++) {
			wireframe.putLong(24).putLong(tag);
			for (double value : xyz[tag - 1])
				wireframe.putDouble(value);
		}
		wireframe.putLong(12).putLong(4).putInt(0).putInt(1).putInt(2);
		Path file = dir.resolve("pit.tridb");
		SQLiteDataSource dataSource = new SQLiteDataSource();
		dataSource.setUrl("jdbc:sqlite:" + file);
		try (Connection connection = dataSource.getConnection()) {
			// TridbFile reads every table, so any name works; each row's first text becomes the
			// layer name and its first blob the wireframe.
			connection.createStatement().execute("CREATE TABLE Wireframes (Name TEXT, Data BLOB)");
			PreparedStatement insert = connection.prepareStatement("INSERT INTO Wireframes VALUES (?, ?)");
			insert.setString(1, "pit");
			insert.setBytes(2, wireframe.array());
			insert.execute();
		}

		Surface surface = new MicromineSurfaceLoader().load(List.of(file.toString()));

		// Each triangle is kept in both windings.
		assertEquals(List.of(0, 1, 2, 2, 1, 0), surface.getIndicies());
		assertEquals(4, surface.getZByPoint(new Point(4, 2)), 1e-9);
	}

	@Test
	void missingOrEmptySurfaceFilesGiveNoSurface() throws Exception {
		Path empty = dir.resolve("empty.obj");
		// One vertex and no face give no triangles, and the loader returns null for that file just
		// as for a missing one.
		Files.writeString(empty, "v 0 0 0\n");

		assertNull(new OBJLoader().load(List.of(empty.toString())));
		assertNull(new OBJLoader().load(List.of(dir.resolve("missing.obj").toString())));
	}
}
