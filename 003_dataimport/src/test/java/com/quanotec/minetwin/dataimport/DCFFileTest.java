/*
 * Builds a zip with one layer entry of XML objects and checks what the DCF reader makes of it. The
 * layer path comes from the entry name. The polyline's vertices are decoded from Base64, and its
 * named properties are read as attributes. The point's insertion point is parsed from
 * comma-separated text.
 */
package com.quanotec.minetwin.dataimport;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.quanotec.geometry.geometry3d.Point3D;
import com.quanotec.minetwin.dataimport.dcf.DCFFile;

import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DCFFileTest {

	@TempDir
	Path dir;

	private static List<Double> xyz(Point3D p) {
		return List.of(p.getX(), p.getY(), p.getZ());
	}

	@Test
	void readsPolylinesAndPointsOfEachLayer() throws Exception {
		// Vertex block: a count, then x, y, z and one more value per vertex.
		ByteBuffer vertices = ByteBuffer.allocate(4 + 2 * 32).order(ByteOrder.LITTLE_ENDIAN).putInt(2);
		// A 4-byte count plus 2 vertices of 4 doubles (32 bytes each) make 68 bytes; the fourth
		// value of each vertex is 0.
		for (double value : new double[] { 1, 2, 3, 0, 4, 5, 6, 0 })
			vertices.putDouble(value);
		String layer = """
				<Layer>
				<O T="dwPolyline">
				<O T="Vertexes"><P V="%s"/></O>
				<O T="vdXProperties"><O T="vdXProperty"><P V="NAME"/><P V="Drive 1"/></O></O>
				</O>
				<O T="dwPoint"><P F="InsertionPoint" V="7.5, 8.5, 9.5"/></O>
				</Layer>
				""".formatted(Base64.getEncoder().encodeToString(vertices.array()));
		Path file = dir.resolve("plan.dcf");
		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file.toFile()))) {
			// The entry name's parts, split at ^^, become the layer's hierarchy: Mine, then Level
			// 1.
			zip.putNextEntry(new ZipEntry("Mine^^Level 1"));
			zip.write(layer.getBytes(StandardCharsets.UTF_8));
			zip.closeEntry();
		}

		List<DCFFile.Layer> layers = new DCFFile(file.toString()).layers();

		assertEquals(1, layers.size());
		assertEquals(List.of("Mine", "Level 1"), layers.getFirst().hierarchy());
		DCFFile.Polyline polyline = layers.getFirst().polylines().getFirst();
		// Only x, y and z of each vertex are compared, through xyz.
		assertEquals(List.of(List.of(1.0, 2.0, 3.0), List.of(4.0, 5.0, 6.0)), polyline.points().stream().map(DCFFileTest::xyz).toList());
		assertEquals(Map.of("NAME", "Drive 1"), polyline.attributes());
		assertEquals(List.of(7.5, 8.5, 9.5), xyz(layers.getFirst().points().getFirst().point()));
	}
}
