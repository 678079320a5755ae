/*
 * Extends FloatValue to notify a NodeListener owner with the asset id whenever the stored Float
 * changes, treating null as a distinct value.
 */
package com.alroza.ppbe.center.core.xml.facility.structure;

import com.alroza.ppbe.center.core.cache.NodeListener;
import com.alroza.utility.awarer.FloatValue;
import com.alroza.utility.awarer.IntValue;

import javax.xml.bind.annotation.XmlTransient;

//重写浮点型值，增加节点改变通知
public class FacilityFloatValue extends FloatValue {
	/** 资产id */
	@XmlTransient
	protected IntValue id;

	@Override
	public synchronized void setValue(Float value) {
		boolean change = false;
		// Null to a value and a value to null both count as changes, and two nulls do not; between
		// non-null values compareTo decides, so 1.0 to 1.0 sends nothing while 1.0 to 1.5
		// notifies.
		if (value == null && this.value != null) {
			change = true;
		} else if (value != null && this.value == null) {
			change = true;
		} else if (value != null && value.compareTo(this.value)!=0){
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
