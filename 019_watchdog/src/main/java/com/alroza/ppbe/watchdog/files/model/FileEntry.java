/*
 * JAXB-mapped record of one file's name, digest and size, bound through the fields and written as
 * the XML attributes name, aL and aM. Renaming an attribute changes the XML format, so documents
 * that use the old names would no longer bind those values.
 */
package com.alroza.ppbe.watchdog.files.model;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;

@XmlAccessorType(XmlAccessType.FIELD)
public class FileEntry {

    @XmlAttribute(name = "name")
    private String name;

    @XmlAttribute(name = "aL")
    private String digest;

    @XmlAttribute(name = "aM")
    private int size;

    public String getName() {

        return name;
    }

    public void setName(String name) {

        this.name = name;
    }

    public String getDigest() {

        return digest;
    }

    public void setDigest(String digest) {

        this.digest = digest;
    }

    public int getSize() {

        return size;
    }

    public void setSize(int size) {

        this.size = size;
    }

}
