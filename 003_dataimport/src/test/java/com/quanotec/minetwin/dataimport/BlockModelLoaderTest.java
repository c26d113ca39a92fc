/*
 * Writes small block model and point files into a temporary folder and reads them back through the
 * loaders. One test builds a binary data file with a header, six double columns and two rows. It
 * then checks the block count, the total volume and which block holds a given point. Another reads
 * a text file whose columns are declared in an order different from the record's. A third shows
 * that a file without the header gives null.
 */
package com.quanotec.minetwin.dataimport;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.quanotec.geometry.geometry3d.Point3D;
import com.quanotec.minetwin.dataimport.blockmodel.Block;
import com.quanotec.minetwin.dataimport.blockmodel.BlockModel;
import com.quanotec.minetwin.dataimport.blockmodel.BlockModelFileConstants;
import com.quanotec.minetwin.dataimport.blockmodelloaders.MicromineBlockModelLoader;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class BlockModelLoaderTest {

	@TempDir
	Path dir;

	/** A Micromine data file with the columns EAST, NORTH, RL, _EAST, _NORTH, _RL as doubles. */
	private Path writeBlockModel(double[]... rows) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(BlockModelFileConstants.BYTE_HEADER);
		out.write("   6VARIABLES\r\n".getBytes(StandardCharsets.US_ASCII));
		for (String name : new String[] { "EAST", "NORTH", "RL", "_EAST", "_NORTH", "_RL" })
			out.write(String.format("%-10sR  8  3\r\n", name).getBytes(StandardCharsets.US_ASCII));
		for (double[] row : rows) {
			ByteBuffer buffer = ByteBuffer.allocate(8 * row.length).order(ByteOrder.LITTLE_ENDIAN);
			for (double value : row)
				buffer.putDouble(value);
			out.write(buffer.array());
			out.write(BlockModelFileConstants.BYTE_CRLF);
		}
		Path file = dir.resolve("model.dat");
		Files.write(file, out.toByteArray());
		return file;
	}

	@Test
	void readsBlocksOfAMicromineFile() throws Exception {
		// Two blocks of 10 × 10 × 5, centred at X 105 and 115 with Y 205 and Z 12.5, meet along X
		// = 110; each holds 500, together 1000.
		Path file = writeBlockModel(new double[] { 105, 205, 12.5, 10, 10, 5 },
				new double[] { 115, 205, 12.5, 10, 10, 5 });

		BlockModel model = new MicromineBlockModelLoader().load(file.toString());

		assertEquals(2, model.getBlocks().size());
		assertEquals(1000, model.getVolume(), 1e-9);
		// The point (118, 201, 11) lies within X 110–120, Y 200–210 and Z 10–15, so it is in the
		// second block; at Z 20 it is above both blocks.
		Block block = model.getBlockByPoint(new Point3D(118, 201, 11));
		assertEquals(115, block.getCX());
		assertEquals(10, block.getDY());
		assertNull(model.getBlockByPoint(new Point3D(118, 201, 20)));
	}

	@Test
	void micromineTextDataFillsRecordComponentsByName() throws Exception {
		Path file = dir.resolve("points.txt");
		// Columns are declared as YP, XP, PID, ZP, so the row 2.0 1.0 7 3.0 gives X 1, Y 2, Z 3
		// and PID 7 once the values are matched by name.
		Files.writeString(file, "4  VARIABLES\nYP N 10 3\nXP N 10 3\nPID N 10 0\nZP N 10 3\n2.0 1.0 7 3.0\n");

		List<PointData> points = new MicromineData().readData(file.toString(), PointData.class,
				List.of("XP", "YP", "ZP", "PID"));

		assertEquals(List.of(new PointData(1, 2, 3, 7)), points);
	}

	@Test
	void fileWithoutTheHeaderGivesNoModel() throws Exception {
		Path file = dir.resolve("other.dat");
		Files.writeString(file, "EAST,NORTH,RL\r\n1,2,3\r\n");

		assertNull(new MicromineBlockModelLoader().load(file.toString()));
	}
}
