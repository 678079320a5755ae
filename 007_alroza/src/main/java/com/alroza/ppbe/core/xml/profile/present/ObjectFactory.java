/*
 * JAXB registry for this package. createProfile() returns an empty Profile. createProfile(Profile)
 * wraps a Profile as a global, no-namespace element named "Profile" so it can be marshalled as a
 * document root.
 */
package com.alroza.ppbe.core.xml.profile.present;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

@XmlRegistry
public class ObjectFactory {

	private final static QName _Profile_QNAME = new QName("", "Profile");

	public ObjectFactory() {
	}

	public Profile createProfile() {
		return new Profile();
	}

	@XmlElementDecl(namespace = "", name = "Profile")
	public JAXBElement<Profile> createProfile(Profile value) {
		// A null scope makes JAXBElement treat the declaration as global.
		return new JAXBElement<Profile>(_Profile_QNAME, Profile.class, null, value);
	}

}
