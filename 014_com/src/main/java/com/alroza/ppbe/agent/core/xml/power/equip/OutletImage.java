package com.alroza.ppbe.agent.core.xml.power.equip;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "OutletImage")
public class OutletImage {

	/**
	 * Used when no file name is given and as the no-arg default.
	 */
	public final static String UNKNOWN_IMAGE = "unknown.png";

	@XmlAttribute
	protected String path = "img/outlets/";
	@XmlAttribute
	protected String fileName = OutletImage.UNKNOWN_IMAGE;
	@XmlAttribute
	protected String htmlElementId;

	/**
	 * fileName must contain ".png": otherwise indexOf returns -1 and substring throws, and a null
	 * name throws NullPointerException. Example: "a.png" with withFolder and temp gives path
	 * "img/outlets/temp/" and htmlElementId "a".
	 */
	public OutletImage(String fileName, boolean withFolder, boolean temp) {
		this.fileName = fileName;
		if (withFolder) {
			if (temp) {
				// Appends to the default path, so the folders always sit under "img/outlets/".
				this.setPath(this.path + "temp/");
			} else {
				this.setPath(this.path + "generate/");
			}
		}
		this.setHtmlElementId(this.fileName.substring(0, this.fileName.indexOf(".png")));
	}

	/**
	 * JAXB needs a no-arg constructor to unmarshal; the field defaults apply.
	 */
	public OutletImage() {
	}

	/**
	 * Gets the value of the path property.
	 *
	 * @return possible object is {@link String }
	 *
	 */
	public String getPath() {
		return path;
	}

	/**
	 * Sets the value of the path property.
	 *
	 * @param value
	 *            allowed object is {@link String }
	 *
	 */
	public void setPath(String value) {
		this.path = value;
	}

	/**
	 * Gets the value of the fileName property.
	 *
	 * @return possible object is {@link String }
	 *
	 */
	public String getFileName() {
		return fileName;
	}

	/**
	 * Sets the value of the fileName property.
	 *
	 * @param value
	 *            allowed object is {@link String }
	 *
	 */
	public void setFileName(String value) {
		this.fileName = value;
	}

	/**
	 * Gets the value of the htmlElementId property.
	 *
	 * @return possible object is {@link String }
	 *
	 */
	public String getHtmlElementId() {
		return htmlElementId;
	}

	/**
	 * Sets the value of the htmlElementId property.
	 *
	 * @param value
	 *            allowed object is {@link String }
	 *
	 */
	public void setHtmlElementId(String value) {
		this.htmlElementId = value;
	}

	/**
	 * Strips the last two extensions: "bank.ncl.png" gives "bank". Names with fewer than two dots
	 * give "unknown".
	 */
	public String getHtmlElementClassName() {
		String[] nameSection = this.fileName.split("\\.");
		String name = "unknown";
		if (nameSection.length > 2) {
			name = this.fileName.substring(0, this.fileName.lastIndexOf("."));
			name = name.substring(0, name.lastIndexOf("."));
		}
		return name;
	}
}
