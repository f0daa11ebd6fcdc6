/*
 * Reads and writes the shared annotation list as XML in a file named after the document plus
 * ".shadow". load must run first: it sets the path that save writes to, and it replaces the list
 * only once the whole file has parsed. save writes every annotation as an element with task, type
 * and time attributes and the text as its content.
 */
package com.brabeza.spv.data.shadowData;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

/**
 * Keeps the annotations of the open document in its shadow data file, an
 * XML file beside the document.
 */
public class ShadowDataFileManager {
    private static final ShadowDataFileManager instance = new ShadowDataFileManager();
    private static final String SUFFIX = ".shadow";
    private static final String ROOT = "shadowData";
    private static final String ANNOTATION = "annotation";
    private static final String TASK = "task";
    private static final String TYPE = "type";
    private static final String TIME = "time";

    /**
     * Null until the first load; save relies on load having set it.
     */
    private String filePath = null;

    /**
     * @return The one manager of the program
     */
    public static ShadowDataFileManager getInstance() {
        return instance;
    }

    /**
     * Reads the annotations of a document that opens from its shadow data file, if it has one.
     *
     * @param documentPath The document's path
     * @throws ShadowDataFileException When the file is there but cannot be read
     */
    public void load(String documentPath) throws ShadowDataFileException {
        String path = documentPath + SUFFIX;
        List<Annotation> read = new ArrayList<Annotation>();
        File file = new File(path);
        // A missing file is not an error: the document opens with no annotations and the path is
        // still kept, so the first save creates the file.
        if (file.exists()) {
            try {
                Document doc = new SAXBuilder().build(file);
                // getChildren gives a raw list, hence the cast; each element needs task and time
                // attributes holding whole numbers.
                for (Object child : doc.getRootElement().getChildren(ANNOTATION)) {
                    Element e = (Element) child;
                    read.add(new Annotation(Integer.parseInt(e.getAttributeValue(TASK)), e.getAttributeValue(TYPE),
                            e.getText(), Long.parseLong(e.getAttributeValue(TIME))));
                }
            } catch (JDOMException | IOException | RuntimeException e) {
                throw new ShadowDataFileException(path, e);
            }
        }
        // Reached only after parsing succeeded, so a bad file leaves the old path and annotations
        // as they were.
        filePath = path;
        AnnotationsUtils.getAll().clear();
        AnnotationsUtils.getAll().addAll(read);
    }

    /**
     * Writes the annotations of the open document to its shadow data file.
     *
     * @throws ShadowDataFileException When the file cannot be written
     */
    public void save() throws ShadowDataFileException {
        Element root = new Element(ROOT);
        for (Annotation a : AnnotationsUtils.getAll()) {
            Element e = new Element(ANNOTATION);
            e.setAttribute(TASK, Integer.toString(a.getTaskId()));
            e.setAttribute(TYPE, a.getType());
            e.setAttribute(TIME, Long.toString(a.getTimestamp()));
            e.setText(a.getText());
            root.addContent(e);
        }
        // Try-with-resources closes the stream even when output fails; a path that cannot be
        // opened for writing, such as a directory, lands in the IOException branch.
        try (OutputStream out = new FileOutputStream(filePath)) {
            new XMLOutputter(Format.getPrettyFormat()).output(new Document(root), out);
        } catch (IOException e) {
            throw new ShadowDataFileException(filePath, e);
        }
    }
}
