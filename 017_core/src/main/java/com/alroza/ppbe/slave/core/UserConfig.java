/*
 * Reads the user name and domain from the user XML file under the client directory through
 * PersistHelper. The Persist callback fills the fields from matching child elements, and its store
 * writes nothing.
 */
package com.alroza.ppbe.slave.core;

import com.alroza.utility.Persist;
import com.alroza.utility.PersistHelper;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class UserConfig {
	String name;
	String domain;
	static final String USER_FILE = "etc/client/user.xml";

	Persist userPersist = new Persist() {
		@Override
		public void store(Node node, Document document) {
		}

		@Override
		public void restore(Node node) {
			NodeList children = node.getChildNodes();
			for( int i=0; i<children.getLength(); i++ ) {
				Node child = children.item(i);
				String name = child.getNodeName();
				if( name.equals("name") )
					UserConfig.this.name = child.getTextContent();
				else
				if( name.equals("domain") )
					UserConfig.this.domain = child.getTextContent();
			}
		}
	};
	
	/**
	 * Returns PersistHelper's restore result as is; name and domain stay null if the file does not
	 * supply them.
	 */
	int loadUser() {
		PersistHelper helper = new PersistHelper(USER_FILE, "user");
		return helper.restore(userPersist);
	}
}
