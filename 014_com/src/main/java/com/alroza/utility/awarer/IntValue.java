/*
 * Holds an int that notifies its inherited awarer around each real change and is stored as a DOM
 * node's text.
 */
package com.alroza.utility.awarer;

import com.alroza.utility.Logger;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Node;

public class IntValue extends Notice{
	protected int value;
	
	public synchronized int value(){
		return value;
	}
	
	public synchronized void setValue(int v){
		if(v!=value){
			if(awarer!=null)
				try{awarer.onChanged(value,v);}catch(Exception e){}
			value=v;
			if(awarer!=null)
				awarer.done();
		}
	}
	
	/**
	 * Assigns without notification, as IntXmlAdapter does.
	 */
	public synchronized void setUnwareValue(int v){value=v;}
	
	public void store(Node n,Document doc){
		try{
			n.setTextContent(String.valueOf(value));
		}catch(DOMException e){}
	}
	
	public void restore(Node n){
		// Unparsable text is logged and the previous value stays.
		try{
			value=Integer.valueOf(n.getTextContent());
		}catch(NumberFormatException e){
			Logger.println(e);
		}
	}
	
	public class ReadOnly extends IntValue{
		public void setValue(int v){}
	}
}
