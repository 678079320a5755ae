/*
 * JAXB root element fileLog, bound through its fields, that holds two lists of FileEntry.
 * createdFiles and createdDirs are each wrapped in an element of that name, and every item is
 * written as an entry element, for example <createdFiles><entry name="x"/></createdFiles>.
 */
package com.alroza.ppbe.watchdog.files.model;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "fileLog")
@XmlAccessorType(XmlAccessType.FIELD)
public class FileLog {

    @XmlElement(name = "entry")
    @XmlElementWrapper(name = "createdFiles")
    private List<FileEntry> createdFiles;

    @XmlElement(name = "entry")
    @XmlElementWrapper(name = "createdDirs")
    private List<FileEntry> createdDirs;

    public List<FileEntry> getCreatedFiles() {

        return createdFiles;
    }

    public void setCreatedFiles(List<FileEntry> createdFiles) {

        this.createdFiles = createdFiles;
    }

    public List<FileEntry> getCreatedDirs() {

        return createdDirs;
    }

    public void setCreatedDirs(List<FileEntry> createdDirs) {

        this.createdDirs = createdDirs;
    }

}
