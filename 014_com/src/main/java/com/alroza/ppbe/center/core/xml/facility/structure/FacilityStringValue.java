/*
 * Extends StringValue to notify a NodeListener owner with the asset id when the stored string
 * changes.
 */
package com.alroza.ppbe.center.core.xml.facility.structure;

import com.alroza.ppbe.center.core.cache.NodeListener;
import com.alroza.utility.awarer.IntValue;
import com.alroza.utility.awarer.StringValue;

import javax.xml.bind.annotation.XmlTransient;

//重写字符串值，增加节点改变通知
public class FacilityStringValue extends StringValue {

	/** 资产id */
	@XmlTransient
	public IntValue id;

	@Override
	public synchronized void setValue(String value) {
		boolean change = false;
		// Only a non-null new value can count as a change: setting null over "a" stores null
		// silently, while setting "a" over null notifies.
		if (value != null) {
			if (!value.equals(this.value))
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
