/*
 * Holds a nullable Float that notifies its inherited awarer around each real change and is stored
 * as a DOM node's text.
 */
package com.alroza.utility.awarer;

import com.alroza.utility.Logger;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Node;

public class FloatValue extends Notice{
	protected Float value;
	
	public synchronized Float value(){
		return value;
	}
	
	public synchronized void setValue(Float v){
		// Null to null is no change; Float.equals treats two NaN values as equal.
		if(v==null?value!=null:!v.equals(value)){
			if(awarer!=null)
				try{awarer.onChanged(value,v);}catch(Exception e){}
			value=v;
			if(awarer!=null)
				awarer.done();
		}
	}
	/**
	 * Assigns without notifying the awarer.
	 */
	public synchronized void setUnwareValue(Float v){
		value=v;
	}
	
	public void store(Node n,Document doc){
		try{
			n.setTextContent(String.valueOf(value));
		}catch(DOMException e){}
	}
	
	public void restore(Node n){
		// Unparsable text is logged and the old value kept.
		try{
			value=Float.valueOf(n.getTextContent());
		}catch(NumberFormatException ne){
			Logger.println(ne);
		}
	}
	
	public class ReadOnly extends FloatValue{
		public void setValue(Float v){}
	}
}
