/*
 * Describes an outlet picture by folder path, file name and HTML element id, all held as XML
 * attributes. The three-argument constructor derives the folder and the id from the file name. The
 * no-argument constructor keeps the field defaults for JAXB. getHtmlElementClassName derives a
 * further name from fileName on each call.
 */
package com.alroza.ppbe.agent.core.xml.power.equip;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "OutletImage")
public class OutletImage {

    public final static String UNKNOWN_IMAGE = "unknown.png";
    @XmlAttribute
    protected String path = "img/outlets/";
    @XmlAttribute
    protected String fileName = UNKNOWN_IMAGE;
    @XmlAttribute
    protected String htmlElementId;

    /**
     * Tracing ("x.png", true, true) gives path img/outlets/temp/ and htmlElementId x. With dynamic
     * false the path stays img/outlets/ and temp is ignored.
     */
    public OutletImage(String filename, boolean dynamic, boolean temp) {
        this.fileName = filename;
        if (dynamic) {
            if (temp)
                this.path += "temp/";
            else
                this.path += "generate/";
        }
        // Takes everything before the first .png. A name without .png makes indexOf return -1, so
        // substring throws StringIndexOutOfBoundsException. A null filename throws
        // NullPointerException.
        this.htmlElementId = this.fileName.substring(0, this.fileName.indexOf(".png"));
    }

    /**
     * Used by JAXB. path and fileName keep their initial values, and htmlElementId stays null.
     */
    public OutletImage() {
    }

    public String getPath() {
        return path;
    }

    public void setPath(String value) {
        this.path = value;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String value) {
        this.fileName = value;
    }

    public String getHtmlElementId() {
        return htmlElementId;
    }

    public void setHtmlElementId(String value) {
        this.htmlElementId = value;
    }

    /**
     * For "x.y.z.png" the split gives four parts: the first cut gives "x.y.z" and the second gives
     * "x.y". "a.png" has only two parts and yields "unknown".
     */
    public String getHtmlElementClassName() {
        String fileName = this.fileName;
        // strip the last two dot-separated parts, e.g. "a.b.png" -> "a"
        if (fileName.split("\\.").length > 2) {
            fileName = fileName.substring(0, fileName.lastIndexOf("."));
            fileName = fileName.substring(0, fileName.lastIndexOf("."));
            return fileName;
        }
        return "unknown";
    }
}
