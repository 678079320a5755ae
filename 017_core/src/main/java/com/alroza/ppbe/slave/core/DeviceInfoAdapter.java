package com.alroza.ppbe.slave.core;

import com.alroza.ppbe.core.device.info.DeviceInfo;

/**
 * Reads every field from the preference on each call, so values follow the current preference with
 * nothing cached.
 */
public class DeviceInfoAdapter implements DeviceInfo {
	private final SlavePreference source;
	
	public DeviceInfoAdapter(SlavePreference source) {
		this.source = source;
	}
	
	/**
	 * Mode, level, type and state are converted from stored values through fromValue on every
	 * call.
	 */
	@Override
	public Mode getMode() {
		return Mode.fromValue(source.getSystem().modeValue().value());
	}
	
	@Override
	public String getName() {
		return source.getSystem().nameValue().value();
	}
	
	@Override
	public String getLocation() {
		return source.getSystem().locationValue().value();
	}
	
	@Override
	public String getContact() {
		return source.getSystem().contactValue().value();
	}
	
	@Override
	public Level getLevel() {
		return Level.fromValue(source.getSystem().levelValue().value());
	}
	
	@Override
	public String getDescription() {
		return source.getSystem().descriptionValue().value();
	}
	
	@Override
	public String getModel() {
		return source.getSystem().modelValue().value();
	}
	
	@Override
	public String getVersion() {
		return source.getSystem().versionValue().value();
	}
	
	@Override
	public Type getType() {
		return Type.fromValue(source.getSystem().typeValue().value());
	}
	
	@Override
	public State getState() {
		return State.fromValue(source.getSystem().stateValue().value());
	}
	
}
