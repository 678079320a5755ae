/*
 * Empty type with no root annotation; it binds as the startup child of windowsMessage or through
 * the factory declaration.
 */
package com.alroza.ppbe.core.xml.action.notification.wm;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Startup")
public class Startup {
}
