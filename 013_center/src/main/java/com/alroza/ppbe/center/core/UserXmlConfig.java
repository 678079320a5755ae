/*
 * Reads a user's name and domain from etc/center/user.xml through PersistHelper. restoreUser hands
 * the anonymous Persist to the helper under the root tag "user" and returns the helper's int
 * result. restore walks the node's direct children and copies the text of the name and domain tags
 * into package fields, which stay null when a tag is missing; store writes nothing.
 */
package com.alroza.ppbe.center.core;

import com.alroza.utility.Persist;
import com.alroza.utility.PersistHelper;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class UserXmlConfig {
	String name;
	String domain;

	static final String USER_FILE = "etc/center/user.xml";

	int restoreUser() {
		return new PersistHelper(USER_FILE, "user").restore(persist);
	}

	Persist persist = new Persist() {
		public void store(Node node, Document document) {

		}

		public void restore(Node node) {
			NodeList children = node.getChildNodes();
			// Only direct children are scanned; if a tag appears twice, the later one wins.
			for (int i = 0; i < children.getLength(); i++) {
				Node child = children.item(i);
				String tag = child.getNodeName();
				if (tag.equals("name")) {
					name = child.getTextContent();
				} else if (tag.equals("domain")) {
					domain = child.getTextContent();
				}
			}
		}
	};
}
