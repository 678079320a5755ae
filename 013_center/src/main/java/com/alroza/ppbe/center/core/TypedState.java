package com.alroza.ppbe.center.core;

import com.alroza.ppbe.center.core.analysis.AnalysisMode;

import javax.xml.bind.annotation.XmlTransient;

public class TypedState {
	protected TypedState(){}
	
	public TypedState(AnalysisMode analysMode){
		mode = analysMode;
	}
	
	/**
	 * Defaults to NM, also when built through the no-arg constructor. It is left out of XML
	 * binding.
	 */
	@XmlTransient 
	protected AnalysisMode mode = AnalysisMode.NM;

	public void setMode(AnalysisMode mode){
		this.mode = mode;
	}
}
