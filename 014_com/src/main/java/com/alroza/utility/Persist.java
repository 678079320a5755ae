package com.alroza.utility;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * How an object is stored to and restored from an XML file by PersistHelper:
 * store writes the object's fields as children of the root node, restore reads them back.
 */
public abstract class Persist {

	public abstract void store(Node parent, Document document);

	public abstract void restore(Node parent);
}
