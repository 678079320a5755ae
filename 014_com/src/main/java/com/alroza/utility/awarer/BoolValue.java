/*
 * Holds a boolean that notifies its inherited awarer around each real change and is stored as a
 * DOM node's text.
 */
package com.alroza.utility.awarer;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Node;

public class BoolValue extends Notice{
	protected boolean value;
	
	public synchronized boolean value(){
		return value;
	}
	
	public synchronized void setValue(boolean v){
		// onChanged sees the old value and its exceptions are ignored, so the change always
		// proceeds; done runs after assignment.
		if(v!=value){
			if(awarer!=null)
				try{awarer.onChanged(value,v);}catch(Exception e){}
			value=v;
			if(awarer!=null)
				awarer.done();
		}
	}
	
	public void store(Node n,Document doc){
		try{
			n.setTextContent(String.valueOf(value));
		}catch(DOMException e){}
	}
	
	public void restore(Node n){
		// Only "true" in any case gives true; no notification.
		value=Boolean.valueOf(n.getTextContent());
	}
	
	public class ReadOnly extends BoolValue{
		public void setValue(boolean v){}
	}
}
