/*
 * Holds a String that notifies its inherited awarer around each real change and is stored as a DOM
 * node's text, optionally passed through StringUtils.encryptAdv and decryptAdv.
 */
package com.alroza.utility.awarer;

import com.alroza.utility.StringUtils;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Node;

public class StringValue extends Notice{
	protected String value;
	
	public synchronized String value(){
		return value;
	}
	
	public synchronized void setValue(String v){
		// Null is ignored, so only setUnwareValue or restore can clear the value.
		if(v==null)
			return;
		
		if(!v.equals(value)){
			if(awarer!=null)
				try{awarer.onChanged(value,v);}catch(Exception e){}
			value=v;
			if(awarer!=null)
				awarer.done();
		}
	}
	
	public synchronized void setUnwareValue(String v){value=v;}
	
	public void store(Node n, Document doc){
		try{
			n.setTextContent(value);
		}catch(DOMException e){}
	}
	
	public void store(Node n,Document doc, boolean encrypt){
		try{
			if(encrypt){
				// Replaces a null field with an empty string before encoding.
				if(value==null)
					value="";
				n.setTextContent(StringUtils.encryptAdv(value));
			}else{
				n.setTextContent(value);
			}
		}catch(DOMException e){}
	}
	
	public void restore(Node n){
		value=n.getTextContent();
	}
	
	public void restore(Node n,boolean encrypted){
		// The flag must match how the node was stored.
		if(encrypted){
			value=StringUtils.decryptAdv(n.getTextContent());
		}else{
			value=n.getTextContent();
		}
	}
	
	public class ReadOnly extends StringValue{
		public void setValue(String v){}
	}
}
