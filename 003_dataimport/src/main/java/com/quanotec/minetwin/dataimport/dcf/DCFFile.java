/*
 * Reads a zip archive whose top-level files are XML documents and turns each such file into a
 * Layer holding the polylines and points found in it. The first call to layers() runs read(),
 * which passes every qualifying entry through readLayer and caches the resulting list. readLayer
 * walks the XML event stream and counts object nesting so that nested objects do not end the
 * object being built. It hands binary vertex data to readVertices, text coordinates to readPoint
 * and property lists to readAttributes. Any I/O or parse failure reaches the caller of layers() as
 * an unchecked exception.
 */
package com.quanotec.minetwin.dataimport.dcf;

import com.quanotec.geometry.geometry3d.Point3D;
import com.quanotec.geometry.geometry3d.PolylineWithZProfile;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.xml.namespace.QName;
import javax.xml.stream.XMLEventReader;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.events.Attribute;
import javax.xml.stream.events.StartElement;
import javax.xml.stream.events.XMLEvent;

public class DCFFile {
    public record Polyline(List<Point3D> points, Map<String, String> attributes) {
        /**
         * Builds a new PolylineWithZProfile from points on every call rather than keeping one.
         */
        public PolylineWithZProfile polyline() {
            return new PolylineWithZProfile(points);
        }
    }

    public record Point(Point3D point, Map<String, String> attributes) {

    }

    public record Layer(String name, List<Polyline> polylines, List<Point> points) {

        /**
         * Splits on the literal separator "^^", so "Pit^^North" gives [Pit, North] and a name
         * without the separator gives a one-element list.
         */
        public List<String> hierarchy() {
            return List.of(name.split("\\^\\^"));
        }

    }

    private String path;

    /**
     * Null until the first layers() call succeeds, then the unmodifiable list returned by
     * toList().
     */
    private List<Layer> layers;

    public DCFFile(String path) {
        this.path = path;
    }

    private void read() {
        try (var zipFile = new ZipFile(path)) {
            // toList() is terminal, so every entry is parsed while the ZipFile is still open
            // inside the try block. Only files at the archive root are taken, giving one Layer per
            // entry in archive order.
            layers = zipFile.stream()
                    .filter(entry -> !entry.isDirectory())
                    .filter(entry -> !entry.getName().contains("/"))
                    .map(entry -> readLayer(zipFile, entry))
                    .toList();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Works as a flat state machine: readPolyline or readPoint marks an open dwPolyline or point
     * object, and sublayer counts O elements opened inside it. Only an O end at sublayer 0 closes
     * that object and emits it.
     */
    private Layer readLayer(ZipFile zipFile, ZipEntry zipEntry) {
        try (var is = zipFile.getInputStream(zipEntry)) {
            var polylines = new ArrayList<Polyline>();
            var points = new ArrayList<Point>();
            var factory = XMLInputFactory.newInstance();
            factory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
            factory.setProperty(XMLInputFactory.SUPPORT_DTD, false);
            var reader = factory.createXMLEventReader(is);
            var sublayer = 0;
            var readPolyline = false;
            var readPoint = false;
            Point3D pointPosition = null;
            List<Point3D> vertexes = new ArrayList<>();
            Map<String, String> properties = new LinkedHashMap<>();
            while (reader.hasNext()) {
                var event = reader.nextEvent();
                if (event.isStartElement()) {
                    var startElement = event.asStartElement();
                    var name = startElement.getName();
                    var localName = name.getLocalPart();
                    if (localName.equals("O")) {
                        var type = startElement.getAttributeByName(new QName("T"));
                        if (type != null && type.getValue().equals("dwPolyline")) {
                            readPolyline = true;
                            sublayer = 0;
                        } else if (type != null && (type.getValue().equals("vdPoint") || type.getValue().equals("dwPoint"))) {
                            readPoint = true;
                            pointPosition = null;
                            // A point that never gets an InsertionPoint field is emitted with a
                            // null position.
                            sublayer = 0;
                        } else if (type != null && type.getValue().equals("Vertexes")) {
                            if (readPolyline) {
                                // The encoded vertices sit in the V attribute of the first child
                                // element; nextTag skips whitespace to reach it and throws if the
                                // next non-whitespace event is not a tag. The Vertexes object
                                // still counts as a nested level, so sublayer rises whether or not
                                // a polyline is open.
                                event = reader.nextTag();
                                var startEvent = event.asStartElement();
                                var encodedVertices = startEvent.getAttributeByName(new QName("V")).getValue();
                                vertexes = readVertices(encodedVertices);
                            }
                            sublayer++;
                        } else if (type != null && type.getValue().equals("vdXProperties") && (readPolyline || readPoint)) {
                            // readAttributes consumes events up to and including the closing tag
                            // of vdXProperties, which is why sublayer is not raised here.
                            properties = readAttributes(reader);
                        } else {
                            sublayer++;
                        }
                    } else if (readPoint && sublayer == 0 && localName.equals("P")) {
                        var fieldName = startElement.getAttributeByName(new QName("F"));
                        if (fieldName != null && fieldName.getValue().equals("InsertionPoint"))
                            pointPosition = readPoint(startElement.getAttributeByName(new QName("V")).getValue());
                    }
                } else if (event.isEndElement()) {
                    var endElement = event.asEndElement();
                    if (endElement.getName().getLocalPart().equals("O")) {
                        if (sublayer > 0)
                            sublayer--;
                        else {
                            if (readPolyline) {
                                // New collections are created after each emit because the records
                                // keep the very list and map instances they were given.
                                polylines.add(new Polyline(vertexes, properties));
                                vertexes = new ArrayList<>();
                                properties = new LinkedHashMap<>();
                            }
                            if (readPoint) {
                                points.add(new Point(pointPosition, properties));
                                properties = new LinkedHashMap<>();
                            }
                            readPolyline = false;
                            readPoint = false;
                        }
                    }
                }
            }
            reader.close();
            return new Layer(zipEntry.getName(), polylines, points);
        } catch (Exception e) {
            // Checked XML and I/O errors are wrapped so they can leave the stream lambda in
            // read().
            throw new RuntimeException(e);
        }
    }

    /**
     * Must be called just after the vdXProperties start element has been consumed. Each
     * vdXProperty object is read as three tags: a start tag whose V is the name, its end tag, then
     * a start tag whose V is the value, so V="ZONE" then V="North" stores ZONE=North. dpth rises
     * for each property and falls at each O end, so it drops below zero at the closing tag of
     * vdXProperties, which is consumed before returning. A later duplicate name overwrites the
     * earlier value.
     */
    public Map<String, String> readAttributes(XMLEventReader xmlEventReader) throws XMLStreamException {
        var result = new LinkedHashMap<String, String>();
        var dpth = 0;
        while (xmlEventReader.hasNext()) {
            var event = xmlEventReader.nextEvent();
            if (event.isStartElement()) {
                var startElement = event.asStartElement();
                var localPart = startElement.getName().getLocalPart();
                if (localPart.equals("O")) {
                    var recordType = startElement.getAttributeByName(new QName("T"));
                    if (recordType.getValue().equals("vdXProperty")) {
                        var firstTag = xmlEventReader.nextTag().asStartElement();
                        xmlEventReader.nextTag();
                        var secondField = xmlEventReader.nextTag().asStartElement();
                        result.put(firstTag.getAttributeByName(new QName("V")).getValue(), secondField.getAttributeByName(new QName("V")).getValue());
                        dpth++;
                    }
                }
            } else if (event.isEndElement()) {
                var endElement = event.asEndElement();
                var localPart = endElement.getName().getLocalPart();
                if (localPart.equals("O")) {
                    dpth--;
                    if (dpth < 0)
                        break;
                }
            }
        }
        return result;
    }

    /**
     * Expects text like "10.5, -3, 200": the limit -1 keeps empty fields, trim removes the spaces,
     * and fewer than three parts or a non-number throws.
     */
    private Point3D readPoint(String encodedPoint) {
        var coordinates = encodedPoint.split(",", -1);
        return new Point3D(Double.parseDouble(coordinates[0].trim()), Double.parseDouble(coordinates[1].trim()), Double.parseDouble(coordinates[2].trim()));
    }

    /**
     * Scratch buffers shared by readVertices and readDouble; each use ends with clear() so the
     * next put starts at position 0.
     */
    private ByteBuffer intBuffer = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN);
    private ByteBuffer doubleBuffer = ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN);

    /**
     * Decoded layout: a little-endian int count, then for each vertex three little-endian doubles
     * passed to Point3D in order, followed by 8 more bytes that are skipped. That makes 32 bytes
     * per vertex, so vertex i starts at 4 + 32*i and a count of 2 needs 68 bytes; a shorter array
     * throws.
     */
    private List<Point3D> readVertices(String vEnc) {
        var pointList = new ArrayList<Point3D>();
        var index = new AtomicInteger(4);
        var vBytes = Base64.getDecoder().decode(vEnc);
        var vNumber = intBuffer.put(vBytes, 0, 4).flip().getInt();
        intBuffer.clear();
        for (int i = 0; i < vNumber; i++) {
            Point3D point = new Point3D(readDouble(vBytes, index), readDouble(vBytes, index),
                    readDouble(vBytes, index));
            index.addAndGet(8);
            pointList.add(point);
        }
        return pointList;
    }

    /**
     * Reads 8 bytes at the current offset as a little-endian double and advances the offset by 8;
     * the AtomicInteger serves only as a counter that the caller also sees.
     */
    private double readDouble(byte[] vBytes, AtomicInteger index) {
        double result = doubleBuffer.put(vBytes, index.get(), 8).flip().getDouble();
        doubleBuffer.clear();
        index.addAndGet(8);
        return result;
    }

    /**
     * If parsing throws, layers stays null and the next call parses again.
     */
    public List<Layer> layers() {
        if (layers == null) {
            read();
        }
        return layers;
    }
}
