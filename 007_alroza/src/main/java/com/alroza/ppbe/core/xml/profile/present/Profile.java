package com.alroza.ppbe.core.xml.profile.present;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * The global element Profile that ObjectFactory maps. No source names any of its content, so it
 * holds none.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Profile")
public class Profile {
}
