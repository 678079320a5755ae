/*
 * Wraps one IntValue that starts at -1 and moves it in and out of an id child element. writeXml
 * appends the element and lets IntValue store into it, and readXml passes matching children to
 * IntValue.restore.
 */
package com.alroza.ppbe.slave.core.powersupply;

import com.alroza.utility.awarer.IntValue;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class IdSetting {

	
	final IntValue idValue = new IntValue();

	
	public IdSetting() {

		this.idValue.setValue(-1);
	}
	
	
	public IntValue getIdValue(){
		return idValue;
	}
	
	public void writeXml(Node parent, Document doc){

		try {
			
			Element id = doc.createElement("id");
			parent.appendChild(id);
			
			idValue.store(id, doc);
			
		} catch (DOMException e) {
		}		
	}
	
	/**
	 * Each child named id goes to restore in document order, and other children are ignored. With
	 * no id child, the value is left as it was.
	 */
	public void readXml(Node parent){
		NodeList voltageList = parent.getChildNodes();
		
		for (int j = 0; j < voltageList.getLength(); j++) {
			
			Node node = voltageList.item(j);
			String nodeName = node.getNodeName();

			if (nodeName.equals("id")) {
				this.idValue.restore(node);
			}
		}
	}

}
