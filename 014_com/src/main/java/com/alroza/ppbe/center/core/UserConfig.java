/*
 * Reads a user name and domain from etc/center/user.xml. load builds a PersistHelper on that file
 * with the "user" root element and hands it the inner Persist, whose restore copies matching child
 * elements into the two fields.
 */
package com.alroza.ppbe.center.core;

import com.alroza.utility.Persist;
import com.alroza.utility.PersistHelper;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class UserConfig {
    String name;
    String domain;

    static final String USER_FILE = "etc/center/user.xml";
    Persist persist = new Persist() {

        // The store side writes nothing, so data only flows from the file into this object.
        @Override
        public void store(Node root, Document doc) {
        }

        @Override
        public void restore(Node root) {
            NodeList chil = root.getChildNodes();
            for (int i = 0; i < chil.getLength(); ++i) {
                Node node = chil.item(i);
                String name = node.getNodeName();
                // Children with any other name, including text nodes, are skipped, and a repeated
                // element leaves its last value.
                if (name.equals("name")) {
                    UserConfig.this.name = node.getTextContent();
                } else if (name.equals("domain")) {
                    UserConfig.this.domain = node.getTextContent();
                }
            }
        }
    };

    int load() {
        PersistHelper helper = new PersistHelper(USER_FILE, "user");
        // Passes on whatever status code the helper's restore reports.
        return helper.restore(persist);
    }
}
