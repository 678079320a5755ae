/*
 * Extends BoolValue for an outlet status whose change is reported not under its own id but for
 * each load of the owning device that sits on this outlet. On a change, it looks up the device by
 * did in the facility store and notifies a NodeListener owner once per matching load id.
 */
package com.alroza.ppbe.center.core.xml.facility.structure;

import com.alroza.ppbe.center.core.CenterContext;
import com.alroza.ppbe.center.core.cache.FacilityStore;
import com.alroza.ppbe.center.core.cache.NodeListener;
import com.alroza.utility.awarer.BoolValue;

import javax.xml.bind.annotation.XmlTransient;

//重写布尔值，增加节点改变通知
public class FacilityOutletStatusBoolValue extends BoolValue {
	/** 所属资产id */
	@XmlTransient
	protected FacilityIntValue id;

	/** 所属设备id，用于查找负载 */
	protected int did = 0;

	@Override
	public synchronized void setValue(boolean value) {
		boolean change = false;
		if (value != this.value) {
			change = true;
		}
		super.setValue(value);

		FacilityStore store = CenterContext.getInstance()
				.getFacilityStructure();

		// 发生改变并且所有者和id和did都存在,通知所有者
		if (change && awarer != null && id != null && did != 0) {

			// 由did查device查到对应通道号的load,获得load的id
			Device device = store.getDevice(did);
			if (device != null) {
				for (Load l : device.getLoads()) {
					// The id value is matched against each load's outlet id, so here it acts as
					// the outlet number; two loads on the same outlet give two notifications.
					if (l.getOutletId() == id.value()) {
						if (awarer instanceof NodeListener) {
							((NodeListener) awarer).onNodeChanged(l.getId());
						}
					}
				}
			}
		}
	}
}
