/*
 * Extends LongValue to notify a NodeListener owner with the asset id when a newly set long differs
 * from the stored one.
 */
package com.alroza.ppbe.center.core.xml.facility.structure;

import com.alroza.ppbe.center.core.cache.NodeListener;
import com.alroza.utility.awarer.IntValue;
import com.alroza.utility.awarer.LongValue;

import javax.xml.bind.annotation.XmlTransient;

//重写长整数的节点值，增加节点改变通知
public class FacilityLongValue extends LongValue {
	/** 资产id */
	@XmlTransient
	public IntValue id;

	@Override
	public synchronized void setValue(long value) {
		boolean change = false;
		// The old value has to be compared before super.setValue replaces it; setting 7 over 7
		// sends nothing, while 7 over 6 notifies.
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
