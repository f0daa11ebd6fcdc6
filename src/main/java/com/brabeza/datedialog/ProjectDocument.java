/*
 * Pairs a schedule read by MPXJ's universal reader with the path it came from. read is the only
 * way to build one, and save writes the schedule out as MSPDI XML whatever format it was read
 * from.
 */
package com.brabeza.datedialog;

import java.io.IOException;

import org.mpxj.MPXJException;
import org.mpxj.ProjectFile;
import org.mpxj.mspdi.MSPDIWriter;
import org.mpxj.reader.UniversalProjectReader;

import com.brabeza.SaveException;

/**
 * An open project schedule.
 */
public class ProjectDocument {
    private final ProjectFile project;
    private final String path;

    private ProjectDocument(ProjectFile project, String path) {
        this.project = project;
        this.path = path;
    }

    /**
     * @param path The file to read
     * @return The schedule in it
     * @throws MPXJException When the file is not a schedule the reader knows
     */
    public static ProjectDocument read(String path) throws MPXJException {
        ProjectFile project = new UniversalProjectReader().read(path);
        // A null result is turned into an MPXJException with the path as its message, so every
        // document holds a project.
        if (project == null) {
            throw new MPXJException(path);
        }
        return new ProjectDocument(project, path);
    }

    /**
     * @return The schedule
     */
    public ProjectFile getProject() {
        return project;
    }

    /**
     * @return The file it was read from
     */
    public String getPath() {
        return path;
    }

    /**
     * Writes the schedule as MSPDI XML.
     *
     * @param fileName The file to write
     * @throws SaveException When it cannot be written
     */
    public void save(String fileName) throws SaveException {
        try {
            // Saving does not change path, so the document still names the file it was read from.
            new MSPDIWriter().write(project, fileName);
        } catch (IOException e) {
            throw new SaveException(fileName, e);
        }
    }
}
