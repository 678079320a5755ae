/*
 * Holds an int that reports each real change to the awarer observer inherited from Notice, and
 * saves or loads it as the text of a DOM node. The getter and both setters lock the instance,
 * while store and restore touch the field without that lock.
 */
package com.alroza.utility.awarer;

import com.alroza.utility.Logger;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Node;

public class IntValue extends Notice {
    protected int value;
    synchronized public int value() {
        return value;
    }
    /**
     * Equal values return at once; otherwise onChanged gets the old value and then the new one
     * before the assignment, any exception it throws is swallowed, and done() follows the
     * assignment.
     */
    synchronized public void setValue(int value) {
        if (value != this.value) {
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
    synchronized public void setUnwareValue(int value) {
        this.value = value;
    }

    public void store(Node node, Document doc) {
        try {
            node.setTextContent(String.valueOf(value));
        } catch (DOMException e) {}
    }

    public void restore(Node node) {
        try {
            // Text such as "12" sets 12, while text that fails to parse is logged and leaves value
            // unchanged.
            value = Integer.valueOf(node.getTextContent());
        } catch (NumberFormatException e) {
            Logger.println(e);
        }
    }

    public class ReadOnly extends IntValue {
        @Override
        public void setValue(int value) {
        }
    }
}
