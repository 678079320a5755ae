/*
 * Records which OIDs came back from an SNMP request with no value, adding each such key once to a
 * list the caller supplies. The caller can read the list after one or more requests complete, and
 * errors record nothing.
 */
package com.alroza.ppbe.center.core.actions;

import com.alroza.ppbe.core.snmp.OidKey;
import com.alroza.ppbe.core.snmp.EnterpriseType;
import com.alroza.ppbe.core.snmp.AbstractSnmpRequest;
import com.alroza.ppbe.core.snmp.ConnectionSettings;
import com.alroza.ppbe.core.snmp.ConnectionSettings.SnmpVersion;
import com.alroza.ppbe.core.snmp.RequestType;
import com.alroza.ppbe.core.snmp.SnmpVariable;

import java.util.Enumeration;
import java.util.Vector;
import java.util.concurrent.CopyOnWriteArrayList;

public class NullValueCollector extends AbstractSnmpRequest {

	/**
	 * Shared with the caller and possibly with other collectors; null disables collection.
	 */
	private CopyOnWriteArrayList<OidKey> missingOids;

	public NullValueCollector(RequestType type, String address,
			SnmpVersion query, ConnectionSettings device, EnterpriseType vendor,
			CopyOnWriteArrayList<OidKey> missingOids) {
		super(type, address, query, device, vendor);
		this.missingOids = missingOids;

	}

	@Override
	public void broadcast(String address, Vector<SnmpVariable<?>> rejected) {
		assert false : "should use BroadcastSnmpDemand instead";
	}

	@Override
	public void done() {
		// collect the keys of cells that came back without a value
		for (Enumeration<SnmpVariable<?>> enumeration = variables(); enumeration
				.hasMoreElements();) {

			SnmpVariable<?> current = (SnmpVariable<?>) enumeration
					.nextElement();
			// Null entries in the response are skipped.
			if (current == null)
				continue;
			// The contains check keeps each OID in the list at most once across all requests that
			// share it.
			if ((current.getValue() == null)&&(missingOids != null) && !missingOids.contains(current.oid)) {

				
				missingOids.add(current.oid);
				
			}
		}

	}

	@Override
	public void onError() {
	}

}
