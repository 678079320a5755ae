package com.alroza.ppbe.center.core.actions;

import com.alroza.ppbe.core.device.snmp.CellKey;
import com.alroza.ppbe.core.device.snmp.CompletionListener;
import com.alroza.ppbe.core.device.snmp.CoreTask;
import com.alroza.ppbe.core.snmp.ConnectionSettings;
import com.alroza.ppbe.core.snmp.ConnectionSettings.SnmpVersion;
import com.alroza.ppbe.core.device.snmp.QueryType;
import com.alroza.ppbe.core.device.snmp.SnmpCell;

import java.util.Enumeration;
import java.util.Vector;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * After a query, records the key of every returned cell that has no value into a list the caller
 * supplies.
 */
public class NullValueCollector extends CoreTask {

	/**
	 * May be null, in which case nothing is recorded. The list is shared with the caller and can
	 * be read while this task adds to it.
	 */
	private CopyOnWriteArrayList<CellKey> missingOids;

	public NullValueCollector(QueryType type, String address,
			SnmpVersion query, ConnectionSettings device, CompletionListener vendor,
			CopyOnWriteArrayList<CellKey> missingOids) {
		super(type, address, query, device, vendor);
		this.missingOids = missingOids;

	}

	@Override
	public void rejectBroadcast(String address, Vector<SnmpCell<?>> rejected) {
		assert false : "should use BroadcastSnmpDemand instead";
	}

	@Override
	public void done() {
		// collect the keys of cells that came back without a value
		for (Enumeration<SnmpCell<?>> enumeration = getCells(); enumeration
				.hasMoreElements();) {

			SnmpCell<?> current = (SnmpCell<?>) enumeration
					.nextElement();
			if (current == null)
				continue;
			// The contains check keeps each key in the list only once.
			if ((current.getValue() == null)&&(missingOids != null) && !missingOids.contains(current.cellKey)) {

				
				missingOids.add(current.cellKey);
				
			}
		}

	}

	@Override
	public void onFailure() {
	}

}
