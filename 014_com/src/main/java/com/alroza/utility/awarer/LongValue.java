/*
 * Holds a long that notifies its inherited awarer around each real change and is stored as a DOM
 * node's text.
 */
package com.alroza.utility.awarer;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Node;

public class LongValue extends Notice{
	protected long value;
	
	public synchronized long value(){
		return value;
	}
	
	public synchronized void setValue(long v){
		if(v!=value){
			if(awarer!=null)
				try{awarer.onChanged(value,v);}catch(Exception e){}
			value=v;
			if(awarer!=null)
				awarer.done();
		}
	}
	
	public synchronized void setUnwareValue(long v){
		value=v;
	}
	
	public void store(Node n,Document doc){
		try{
			n.setTextContent(String.valueOf(value));
		}catch(DOMException e){}
	}
	
	public void restore(Node n){
		// Unlike IntValue, a NumberFormatException from unparsable text reaches the caller; no
		// notification.
		value=Long.valueOf(n.getTextContent());
	}
	
	public class ReadOnly extends LongValue{
		public void setValue(long v){}
	}
}
