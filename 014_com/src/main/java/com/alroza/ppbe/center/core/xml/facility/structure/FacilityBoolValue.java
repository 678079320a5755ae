/*
 * Extends BoolValue so that a real change of value notifies the owner, when it is a NodeListener,
 * with this node's asset id.
 */
package com.alroza.ppbe.center.core.xml.facility.structure;

import com.alroza.ppbe.center.core.cache.NodeListener;
import com.alroza.utility.awarer.BoolValue;
import com.alroza.utility.awarer.IntValue;

import javax.xml.bind.annotation.XmlTransient;

/**
 * 重写设备节点的布尔值，增加节点改变通知
 * 
 */
public class FacilityBoolValue extends BoolValue {
	/** 资产id */
	@XmlTransient
	public IntValue id;

	@Override
	public synchronized void setValue(boolean value) {
		boolean change = false;
		// The comparison must come before super.setValue overwrites the old value; setting the
		// same value notifies nobody.
		if (value != this.value) {
			change = true;
		}
		super.setValue(value);

		// 发生改变并且所有者和id都存在,通知所有者
		if (change && awarer != null && id != null
				&& awarer instanceof NodeListener) {
			((NodeListener) awarer).onNodeChanged(id.value());
		}
	}

}
