package com.alroza.ppbe.center.core.xml.facility.config.control.nodelist;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for Immediate complex type. The immediate-control checkbox of a candidate: whether it
 * is checked and whether it may be changed.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Immediate", propOrder = {"checked", "enabled"})
public class Immediate {

	protected boolean checked;
	protected boolean enabled;

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean value) {
		this.checked = value;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean value) {
		this.enabled = value;
	}
}
