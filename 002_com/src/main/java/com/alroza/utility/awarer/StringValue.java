/*
 * Holds a String with the same change reporting as the int holder, and saves or loads it as DOM
 * node text. On store it can pass the text through StringUtils.encryptAdv, and on restore through
 * decryptAdv, so the flags given to a store and to the later restore of the same node must agree.
 */
package com.alroza.utility.awarer;

import com.alroza.utility.StringUtils;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Node;

public class StringValue extends Notice {
    protected String value;
    synchronized public String value() {
        return value;
    }
    synchronized public void setValue(String value) {
        // The argument must not be null, because equals is called on it; the current value may be
        // null.
        if (!value.equals(this.value)) {
            if (null != awarer) {
                try {
                    awarer.onChanged(this.value, value);
                } catch (Exception e) {
                }
            }
            this.value = value;
            if (null != awarer) awarer.done();
        }
    }
    synchronized public void setUnwareValue(String value) {
        this.value = value;
    }

    public void store(Node node, Document doc) {
        try {
            node.setTextContent(value);
        } catch (DOMException e) {}
    }

    public void store(Node node, Document doc, boolean encrypt) {
        try {
            if (encrypt) {
                // The null is replaced in the field itself, so the change persists after this
                // write, before the text is encrypted.
                if (null == value)
                    value = "";
                node.setTextContent(StringUtils.encryptAdv(value));
            } else
                node.setTextContent(value);
        } catch (DOMException e) {}
    }
    
    public void restore(Node node) {
        value = node.getTextContent();
    }

    public void restore(Node node, boolean decrypt) {
        if (decrypt)
            value = StringUtils.decryptAdv(node.getTextContent());
        else
            value = node.getTextContent();
    }
    
    /**
     * Only setValue is ignored; setUnwareValue and restore still change the value.
     */
    public class ReadOnly extends StringValue {
        @Override
        public void setValue(String value) {
        }
    }
}
