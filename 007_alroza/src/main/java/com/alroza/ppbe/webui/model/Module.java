/*
 * Holds one module's name, class name, active flag and parameter list, filled by restore from the
 * child elements of an XML node; getName exposes the name.
 */
package com.alroza.ppbe.webui.model;

import com.alroza.utility.Bootstrap;

import java.util.Vector;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Class representing different running modes. i.e., BE can run on agent mode or slave mode, or both.
 */
public class Module {
	String name = "";
	boolean active;
	String className = "";
	Vector<String> parameters = new Vector<String>();
	
	/**
	 * BootStrap associated with the module.
	 */
	Bootstrap bootstrap;
	
	/**
	 * Walks only the direct children of the node and dispatches on each child's node name;
	 * children with other names, such as whitespace text nodes, are skipped.
	 */
	void restore(Node o) {
		NodeList l = o.getChildNodes();
		
		for (int i = 0; i < l.getLength(); i++) {
			Node n = l.item(i);
			String s = n.getNodeName();
			if (s.equals("name")) {
				name = n.getTextContent();
			} else if (s.equals("className")) {
				className = n.getTextContent();
			} else if (s.equals("active")) {
				// Boolean.valueOf yields true only for the text "true" in any letter case;
				// anything else, including empty text, gives false.
				active = Boolean.valueOf(n.getTextContent());
			} else if (s.equals("parameters")) {
				NodeList ln = n.getChildNodes();
				for (int j = 0; j < ln.getLength(); j++) {
					Node nn = ln.item(j);
					s = nn.getNodeName();
					// Only children named paramter are taken. Non-empty texts are appended in
					// document order and duplicates are kept, so calling restore twice adds to the
					// vector while the other fields are overwritten.
					if (s.equals("paramter")) {
						String parameter = nn.getTextContent();
						if (parameter != null && parameter.length() != 0) {
							parameters.add(parameter);
						}
					}
				}
			}
		}
	}

	public String getName() {
		return this.name;
	}
}
