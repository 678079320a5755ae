package com.alroza.ppbe.center.core.xml.help;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/**
 * This object contains factory methods for each Java content interface and Java element interface generated in the com.alroza.ppbe.center.core.xml.help package.
 * <p>
 * An ObjectFactory allows you to programatically construct new instances of the Java representation for XML content. The Java representation of XML content can consist of schema derived interfaces and classes representing the binding of schema type definitions,
 * element declarations and model groups. Factory methods for each of these are provided in this class.
 * 
 */
@XmlRegistry
public class ObjectFactory {

	/**
	 * The empty namespace makes buildInfo an unqualified element. The name must match BuildInfo's
	 * XmlRootElement so both routes write the same tag.
	 */
	private final static QName _BuildInfo_QNAME = new QName("", "buildInfo");

	/**
	 * Create a new ObjectFactory that can be used to create new instances of schema derived classes for package: com.alroza.ppbe.center.core.xml.help
	 * 
	 */
	public ObjectFactory() {
	}

	/**
	 * Create an instance of {@link BuildInfo }
	 * 
	 */
	public BuildInfo createBuildInfo() {
		return new BuildInfo();
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link BuildInfo }{@code >}}
	 * 
	 */
	@XmlElementDecl(namespace = "", name = "buildInfo")
	public JAXBElement<BuildInfo> createBuildInfo(BuildInfo value) {
		// A null scope declares a global element, so the wrapped value can be marshalled as a
		// document root.
		return new JAXBElement<BuildInfo>(_BuildInfo_QNAME, BuildInfo.class, null, value);
	}

}
