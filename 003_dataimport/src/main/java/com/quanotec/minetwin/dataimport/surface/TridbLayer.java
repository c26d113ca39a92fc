/*
 * Decodes a named binary layer into a Mesh. The data is read as little-endian records, each a
 * 64-bit byte count and a 64-bit type followed by its payload. Types 1 to 3 hold the X, Y and Z
 * double arrays, type 4 holds int vertex indices, and other types are skipped. Afterwards the
 * coordinate arrays are zipped into points, and the indices are added twice.
 */
package com.quanotec.minetwin.dataimport.surface;

import com.quanotec.minetwin.dataimport.PointData;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TridbLayer {
    private String name;
    private byte[] data;

    public TridbLayer(String name, byte[] data) {
        this.name = name;
        this.data = data;
    }

    public Mesh parseTriangularModel() {
        Mesh result = new Mesh();
        var buffer = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
        // The first 8 bytes are skipped before the first record.
        var i = 8;
        double[][] xyz = new double[3][];
        List<Integer> triangles = new ArrayList<>();
        while (i < data.length) {
            var bytesCount = buffer.getLong(i);
            i += Long.BYTES;
            var number = (int) buffer.getLong(i);
            i += Long.BYTES;
            // After the 16-byte header, a negative length or one running past the end of the data
            // is rejected.
            if (bytesCount < 0 || bytesCount > data.length - i)
                throw new IllegalStateException("Invalid bytes count " + bytesCount);

            if (number < 4) {
                if (bytesCount % Double.BYTES != 0)
                    throw new IllegalStateException("Invalid bytes count " + bytesCount);
                var arraySize = (int) (bytesCount / Double.BYTES);
                var array = new double[arraySize];
                for (int idx = 0; idx < arraySize; idx++, i += Double.BYTES) {
                    array[idx] = buffer.getDouble(i);
                }
                xyz[number - 1] = array;

            } else if (number == 4) {
                if (bytesCount % Integer.BYTES != 0)
                    throw new IllegalStateException("Invalid bytes count " + bytesCount);
                var arraySize = (int) (bytesCount / Integer.BYTES);

                for (int idx = 0; idx < arraySize; idx++, i += Integer.BYTES) {
                    triangles.add(buffer.getInt(i));
                }
            } else {
                i += (int) bytesCount;
            }
        }

        // The point count comes from the first array. The position becomes the point id, which is
        // what the type-4 indices refer to.
        for (int index = 0; index < xyz[0].length; index++) {
            PointData p = new PointData(xyz[0][index], xyz[1][index], xyz[2][index], index);
            result.addPoint(p);
        }
        // The indices go in once as read and once fully reversed, so [0,1,2,3,4,5] also adds
        // [5,4,3,2,1,0] and each triangle appears with both windings. The reverse doesn't alter
        // the first copy, because addAll already copied the elements.
        result.addIndicies(triangles);
        Collections.reverse(triangles);
        result.addIndicies(triangles);
        return result;
    }
}
