/*
 * Extracts the top-level files of a zip archive into a temporary directory, parses the XML in them
 * into descriptor objects, and deletes the extracted files afterwards. load hands each extracted
 * path to a caller-supplied callback, which may call parsePolylines or parseTasks, while doLoad
 * filters by file name and calls parsePolylines itself. Both parse routines walk the XML event
 * stream and start a descriptor at each dwPolyline object. They delegate vdXProperties and vertex
 * sections to helpers that consume events from the same reader. Results build up in two lists that
 * are never cleared, so repeated loads append.
 */
package com.quanotec.minetwin.dataimport.dcf;

import com.quanotec.geometry.geometry3d.Point3D;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.xml.namespace.QName;
import javax.xml.stream.XMLEventReader;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.events.Attribute;
import javax.xml.stream.events.EndElement;
import javax.xml.stream.events.StartElement;
import javax.xml.stream.events.XMLEvent;

public class DCFParser {
    /**
     * Filled by parsePolylines; each entry holds a raw vertex string until parseStreamedVertexes
     * runs at the end of load or doLoad.
     */
    private List<PolylineDescriptor> polylineDescriptor = new ArrayList<>();
    /**
     * Filled by parseTasks; each descriptor gets its vertices point by point during parsing.
     */
    private List<TaskDescriptor> taskDescriptors = new ArrayList<>();

    /**
     * Matches three comma-separated decimals, each with an optional minus sign and fraction and no
     * spaces or exponent: "12.5,-3,40" gives groups 12.5, -3 and 40.
     */
    private static String regex = "(-?\\d+(?:\\.\\d+)?),(-?\\d+(?:\\.\\d+)?),(-?\\d+(?:\\.\\d+)?)";

    private static Pattern pattern = Pattern.compile(regex);

    public List<PolylineDescriptor> getPolylineDescriptors() {
        return polylineDescriptor;
    }

    public List<TaskDescriptor> getTaskDescriptors() {
        return taskDescriptors;
    }

    /**
     * The callback runs once per extracted file, in Files.walk order, and pending vertex strings
     * of all collected polyline descriptors are decoded only after every callback has returned.
     * The finally block removes the temporary files even when extraction or a callback throws.
     */
    public void load(String path, Consumer<Path> filesCallBack) throws IOException {

        Path tempDir = Files.createTempDirectory("DCF_TMP");
        tempDirectory = tempDir.toString();
        try {
            Files.createDirectories(Path.of(tempDir.toUri()));
            try (ZipInputStream zis = new ZipInputStream(new BufferedInputStream(new FileInputStream(path)))) {
                ZipEntry entry;
                // Loop on the files in the archive
                while((entry = zis.getNextEntry()) != null) {
                    // Entries whose names contain a path separator are skipped, so each extracted
                    // file lands directly in the temporary directory; entries with the same name
                    // overwrite each other.
                    if (entry.isDirectory() || entry.getName().contains("/") || entry.getName().contains(File.separator))
                        continue;
                    String fileName = entry.getName();
                    // Files.copy stops at the end of the current entry because ZipInputStream
                    // reports end of stream at each entry boundary.
                    Files.copy(zis, Path.of(tempDir.toString(), fileName), StandardCopyOption.REPLACE_EXISTING);
                }
            }
            try (Stream<Path> files = Files.walk(tempDir)) {
                files.filter(p -> !Files.isDirectory(p)).forEach(filesCallBack);
            }
            polylineDescriptor.forEach(d -> d.parseStreamedVertexes());
        } finally {
            try (Stream<Path> files = Files.walk(tempDir)) {
                // Reverse path order deletes files before the directory that holds them; the
                // boolean results of File.delete are not checked.
                files.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
            }
        }
    }

    private String tempDirectory;

    /**
     * Uses the same extraction and cleanup as load, but parses only files whose bare name passes
     * the predicate, each with parsePolylines and an empty layer name.
     */
    public void doLoad(String path, Predicate<String> fileNamePredicate) throws IOException {

        Path tempDir = Files.createTempDirectory("DCF_TMP");
        tempDirectory = tempDir.toString();
        try {
            Files.createDirectories(Path.of(tempDir.toUri()));
            try (ZipInputStream zis = new ZipInputStream(new BufferedInputStream(new FileInputStream(path)))) {
                ZipEntry entry;
                // Loop on the files in the archive
                while((entry = zis.getNextEntry()) != null) {
                    if (entry.isDirectory() || entry.getName().contains("/") || entry.getName().contains(File.separator))
                        continue;
                    String fileName = entry.getName();
                    Files.copy(zis, Path.of(tempDir.toString(), fileName), StandardCopyOption.REPLACE_EXISTING);
                }
            }
            try (Stream<Path> files = Files.walk(tempDir)) {
                files.filter(p -> !Files.isDirectory(p)).filter(p -> fileNamePredicate.test(p.getFileName().toString())).forEach(p -> parsePolylines(p, ""));
            }
            polylineDescriptor.forEach(d -> d.parseStreamedVertexes());
        } finally {
            try (Stream<Path> files = Files.walk(tempDir)) {
                files.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
            }
        }
    }

    /**
     * Reads a vdXProperties section from a reader positioned just after its start tag. Each
     * vdXProperty must be followed directly by a name tag, its end and a value tag, because
     * nextEvent also returns whitespace text as events. Depth falls below zero at the closing O of
     * the section, which is consumed before returning. Any exception is printed and swallowed,
     * leaving the reader wherever it stopped.
     */
    public void parseAttributes(XMLEventReader xmlEventReader, DeswikDescriptor descriptor)
    {
        try {
            int dpth = 0;
            int line = 0;
            while (xmlEventReader.hasNext()) {
                line++;
                XMLEvent event = xmlEventReader.nextEvent();
                if (event.isStartElement()) {
                    StartElement startElement = event.asStartElement();
                    String localPart = startElement.getName().getLocalPart();
                    switch (localPart) {
                        case "O":
                            // It's an object element. Read the attributes
                            Attribute fIndexAttr = startElement.getAttributeByName(new QName("F"));
                            Attribute typeAttr = startElement
                                    .getAttributeByName(new QName("T"));
                            if(typeAttr.getValue().equals("vdXProperty"))
                            {
                                StartElement tag1S = xmlEventReader.nextEvent().asStartElement();
                                Attribute tag1V = tag1S.getAttributeByName(new QName("V"));
                                xmlEventReader.nextEvent();
                                StartElement tag2S = xmlEventReader.nextEvent().asStartElement();
                                Attribute tag2V = tag2S.getAttributeByName(new QName("V"));
                                // Names not in the descriptor's list are read but dropped; with
                                // only ID listed, a ZONE property is skipped.
                                if(descriptor.getAttrinutes().contains(tag1V.getValue()))
                                    descriptor.setValue(tag1V.getValue(), tag2V.getValue());
                                dpth++;
                            }
                            break;

                        default:
                            break;
                    }
                }
                if (event.isEndElement()) {
                    EndElement endElement = event.asEndElement();
                    String localPart = endElement.getName().getLocalPart();
                    if (localPart.equals("O")) {
                        // check depth
                        dpth--;
                        if (dpth < 0)
                            return;
                    }
                }
            }
        } catch (Exception ex) {
            // Handle the error
            ex.printStackTrace();
        }
    }

    /**
     * Builds a TaskDescriptor named after the file for each dwPolyline object and adds it to
     * taskDescriptors when that object's O closes. Only O elements without a T attribute raise
     * dpth here. The helpers consume the closing tags of vdXProperties and Vertexes sections, so
     * this loop never sees those ends. Errors are printed and end the file, keeping descriptors
     * already added.
     */
    public void parseTasks(Path subPath) {
        // First, create a new XMLInputFactory
        XMLInputFactory inputFactory = XMLInputFactory.newInstance();
        inputFactory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
        inputFactory.setProperty(XMLInputFactory.SUPPORT_DTD, false);
        try (FileInputStream fis = new FileInputStream(subPath.toFile())) {
            XMLEventReader xmlEventReader =  inputFactory.createXMLEventReader(fis);
            int dpth = 0;
            TaskDescriptor descriptor = null;
            while(xmlEventReader.hasNext())
            {
                XMLEvent event = xmlEventReader.nextEvent();
                if(event.isStartElement())
                {
                    StartElement startElement = event.asStartElement();
                    String localPart = startElement.getName().getLocalPart();
                    switch(localPart)
                    {
                        case "O":
                            // It's an object element. Read the attributes
                            Attribute fIndexAttr = startElement.getAttributeByName(new QName("F"));
                            Attribute typeAttr = startElement
                                    .getAttributeByName(new QName("T"));
                            if(typeAttr!=null)
                            {
                                if(typeAttr.getValue().equals("dwPolyline"))
                                {
                                    // A new dwPolyline replaces any descriptor still open, and
                                    // that one is dropped without being added.
                                    descriptor = new TaskDescriptor(subPath.getFileName().toString());
                                    dpth = 0;
                                }
                                else if(typeAttr.getValue().equals("vdXProperties"))
                                {
                                    if(descriptor!=null) {
                                        parseAttributes(xmlEventReader, descriptor);
                                    }
                                }
                                else if(typeAttr.getValue().equals("Vertexes"))
                                {
                                    if(descriptor!=null) {
                                        parseVertexes(xmlEventReader, descriptor);
                                    }
                                }
                            }
                            else
                                dpth++;
                            break;

                        default:
                            break;
                    }
                }
                if(event.isEndElement())
                {
                    EndElement el = event.asEndElement();
                    String localPart = el.getName().getLocalPart();
                    if(localPart.equals("O"))
                    {
                        //check depth
                        if(dpth>0)
                            dpth--;
                        else
                        {
                            if(descriptor!=null)
                                taskDescriptors.add(descriptor);
                            descriptor = null;
                        }
                    }
                }
            }
            xmlEventReader.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads P elements with T="Vertex" until the first O end tag, which it consumes. It adds the
     * first coordinate triple found in each V, so a value the pattern does not match adds nothing.
     * A P without T throws, which is printed and ends the vertex scan.
     */
    private void parseVertexes(XMLEventReader xmlEventReader, TaskDescriptor descriptor)
    {
        try {
            while (xmlEventReader.hasNext()) {
                XMLEvent event = xmlEventReader.nextEvent();
                if (event.isStartElement()) {
                    StartElement startElement = event.asStartElement();
                    String localPart = startElement.getName().getLocalPart();
                    switch (localPart) {
                        case "P":
                            // It's a property element. Read the vertex value
                            Attribute typeAttr = startElement
                                    .getAttributeByName(new QName("T"));
                            if (typeAttr.getValue().equals("Vertex")) {
                                Attribute valueAttr = startElement.getAttributeByName(new QName("V"));
                                Matcher matcher = pattern.matcher(valueAttr.getValue());
                                if (matcher.find()) {
                                    descriptor.addPoint(new Point3D(Double.parseDouble(matcher.group(1)), Double.parseDouble(matcher.group(2)), Double.parseDouble(matcher.group(3))));
                                }
                            }
                            break;

                        default:
                            break;
                    }
                }
                if (event.isEndElement()) {
                    EndElement endElement = event.asEndElement();
                    String localPart = endElement.getName().getLocalPart();
                    if (localPart.equals("O"))
                        return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Works like parseTasks but builds PolylineDescriptors, and each finished descriptor gets
     * layerName as its mine area. The encoded V of the first child in a Vertexes section is stored
     * as is for later decoding. Untyped O elements, Vertexes sections and unrecognised types all
     * raise dpth, so their end tags are not taken as the end of the polyline.
     */
    public void parsePolylines(Path subPath, String layerName) {
        // First, create a new XMLInputFactory
        XMLInputFactory inputFactory = XMLInputFactory.newInstance();
        inputFactory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
        inputFactory.setProperty(XMLInputFactory.SUPPORT_DTD, false);
        try (FileInputStream fis = new FileInputStream(subPath.toFile())) {
            XMLEventReader xmlEventReader =  inputFactory.createXMLEventReader(fis);
            int dpth = 0;
            PolylineDescriptor descriptor = null;
            while(xmlEventReader.hasNext())
            {
                XMLEvent event = xmlEventReader.nextEvent();
                if(event.isStartElement())
                {
                    StartElement startElement = event.asStartElement();
                    String localPart = startElement.getName().getLocalPart();
                    switch(localPart)
                    {
                        case "O":
                            // It's an object element. Read the attributes
                            Attribute fIndexAttr = startElement.getAttributeByName(new QName("F"));
                            Attribute typeAttr = startElement
                                    .getAttributeByName(new QName("T"));
                            if(typeAttr == null)
                                dpth++;
                            else if(typeAttr.getValue().equals("dwPolyline"))
                            {
                                descriptor = new PolylineDescriptor(subPath.getFileName().toString());
                                dpth = 0;
                            }
                            else if(typeAttr.getValue().equals("Vertexes"))
                            {
                                if(descriptor!=null) {
                                    // nextEvent does not skip whitespace, so the value element
                                    // must follow the Vertexes start tag directly.
                                    event = xmlEventReader.nextEvent();
                                    StartElement valueElement = event.asStartElement();
                                    Attribute valueAttr = valueElement.getAttributeByName(new QName("V"));
                                    descriptor.setValue(valueAttr.getValue());
                                }
                                dpth++;
                            }
                            else if(typeAttr.getValue().equals("vdXProperties"))
                            {
                                if(descriptor!=null) {
                                    // parseAttributes consumes the closing O of the section, so
                                    // dpth is not raised for vdXProperties.
                                    parseAttributes(xmlEventReader, descriptor);
                                }
                            }
                            else
                                dpth++;
                            break;

                        default:
                            break;
                    }
                }
                if(event.isEndElement())
                {
                    EndElement el = event.asEndElement();
                    String localPart = el.getName().getLocalPart();
                    if(localPart.equals("O"))
                    {
                        //check depth
                        if(dpth>0)
                            dpth--;
                        else
                        {
                            // Reached at the closing O of the dwPolyline itself; an O ending while
                            // no polyline is open leaves descriptor null and adds nothing.
                            if(descriptor!=null) {
                                polylineDescriptor.add(descriptor);
                                descriptor.setMineArea(layerName);
                            }
                            descriptor = null;
                        }
                    }
                }
            }
            xmlEventReader.close();
        } catch (Exception e) {
            // Exceptions are printed rather than rethrown, so load and doLoad go on to the next
            // file.
            e.printStackTrace();
        }
    }
}
