package com.alroza.ppbe.agent.core;

public class NetworkAtsSource extends NetworkDevice{

	public NetworkAtsSource(){
		primary.setValue(false);
		usable.setValue(true);
	}

	@Override
	public String getType(){
		return "Network_ATS";
	}

	@Override
	public short getTypeCode(){
		return 4;
	}

	@Override
	public String getSource() {
		String src = source.value(); 
		if (src == null) {
			src = "Source_A";
		}

		return src;
	}
}
