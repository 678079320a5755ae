package com.alroza.ppbe.center.core;

import com.alroza.ppbe.center.core.cache.EventSink;

import javax.xml.bind.annotation.XmlTransient;

public class TypedState {
	protected TypedState(){}
	
	public TypedState(EventSink analysMode){
		mode = analysMode;
	}
	
	/**
	 * Defaults to NOOP, also when built through the no-arg constructor. It is left out of XML
	 * binding.
	 */
	@XmlTransient 
	protected EventSink mode = EventSink.NOOP;

	public void setMode(EventSink mode){
		this.mode = mode;
	}
}
