/*
 * Identifies an SNMP device at one address by querying its description, product OID, name,
 * location and contact, then decides vendor and support from the answers. probe() resets the
 * shared state and submits one DemandQuery for each SNMP version the config asks for: V1, V3, or
 * both for any other setting. It then blocks on a per-call monitor. The V1 and V3 callbacks run
 * applyResponse under the field lock, set version, identified, answered or unsupported, and wake
 * the monitor. Callers read isIdentified, getVersion and getVendor once probe() returns.
 */
package com.alroza.ppbe.core.probe;

import com.alroza.ppbe.core.AppContext;
import com.alroza.ppbe.core.snmp.Callback;
import com.alroza.ppbe.core.snmp.Manufacturer;
import com.alroza.ppbe.core.snmp.OidName;
import com.alroza.ppbe.core.snmp.PmuDetector;
import com.alroza.ppbe.core.snmp.Query;
import com.alroza.ppbe.core.snmp.RequestType;
import com.alroza.ppbe.core.snmp.Response;
import com.alroza.ppbe.core.snmp.SnmpConfig;
import com.alroza.ppbe.core.snmp.SnmpConfig.ProbeVersion;
import com.alroza.ppbe.core.snmp.SnmpConfig.SnmpVersion;
import com.alroza.ppbe.core.snmp.ValueCell;
import com.alroza.utility.Logger;

public class SnmpProbe {

	private String address;
	private SnmpConfig config;
	DemandQuery request;
	private SnmpConfig.ProbeVersion version = null;
	private Manufacturer vendor = null;
	/**
	 * identified means applyResponse accepted the device; unsupported means a callback got an
	 * answer that applyResponse rejected; answered is set only by the V3 callbacks, on success or
	 * on failure.
	 */
	private boolean identified = false;
	private boolean answered = false;
	private boolean unsupported = false;
	/**
	 * Filled by applyResponse from the NAME, LOCATION and CONTACT cells; a null cell or value
	 * leaves the earlier text in place.
	 */
	private String location, name, contact;

	/**
	 * Guards the probe state shared by probe() and the callbacks, which reach this field through
	 * the enclosing instance; the local lock inside probe() is a different object.
	 */
	private Object lock = new Object();

	public SnmpProbe(String address, SnmpConfig config) {
		this.address = address;
		this.config = config;
	}

	public boolean isIdentified() {
		return identified;
	}

	public SnmpConfig.ProbeVersion getVersion() {
		return version;
	}

	public Manufacturer getVendor() {
		return vendor;
	}

	/**
	 * Blocks the caller until the wait loop ends: up to 5 seconds when one version is queried, up
	 * to 10 seconds when both are.
	 */
	public void probe() {
		synchronized (lock) {
			identified = false;
			answered = false;
			version = null;
			vendor = null;
			unsupported = false;
		}

		// Per-call monitor that the callbacks notify; a fresh object for each call keeps wakeups
		// for one probe() call away from another.
		Object lock = new Object();

		int iter = 1;

		if (config.getSnmpVersion() == SnmpVersion.V1) {
			ProbeCallback v1Callback = new V1Callback(this);
			v1Callback.monitor = lock;
			sendQueries(address, SnmpConfig.ProbeVersion.V1, config, v1Callback);
		} else if (config.getSnmpVersion() == SnmpVersion.V3) {
			ProbeCallback v3Callback = new V3Callback(this);

			v3Callback.monitor = lock;
			sendQueries(address, SnmpConfig.ProbeVersion.V3, config, v3Callback);

		} else {
			// Any config version other than V1 or V3 sends both queries and allows two waits, one
			// for each expected callback.
			iter = 2;
			ProbeCallback v1Callback = new V1Callback(this);

			v1Callback.monitor = lock;
			sendQueries(address, SnmpConfig.ProbeVersion.V1, config, v1Callback);

			ProbeCallback v3Callback = new V3Callback(this);
			v3Callback.monitor = lock;
			sendQueries(address, SnmpConfig.ProbeVersion.V3, config, v3Callback);
		}

		// wait for the callbacks, up to 5 seconds per queried version
		for (int i = 0; i < iter; i++) {
			synchronized (lock) {
				try {
					lock.wait(5000);
				} catch (Exception e) {

				}
			}

			// Example with both versions: V1 answers first and sets identified but not answered,
			// so the loop waits again. V3 then succeeds or fails and sets answered, and the loop
			// ends. An unsupported verdict from either version ends the wait at once.
			if (unsupported || (identified && answered)) {
				break;
			}
		}
		
	}

	private void sendQueries(String targetAddress, ProbeVersion probeVersion,
			SnmpConfig config, ProbeCallback callback) {

		// The Manufacturer.CPS passed here belongs to the query; the device's vendor is decided
		// later by applyResponse.
		DemandQuery query = new DemandQuery(RequestType.SNMP_QUERY_DEMAND,
				targetAddress, probeVersion, config, Manufacturer.CPS, callback);

		// The callbacks read cells from this query object, not from their reply argument, so it is
		// stored before the query is submitted.
		callback.response = query;

		ValueCell<String> pdu_name = new ValueCell<String>(String.class);

		ValueCell<String> pdu_model = new ValueCell<String>(String.class);

		ValueCell<String> pdu_location = new ValueCell<String>(String.class);

		ValueCell<String> pdu_contact = new ValueCell<String>(String.class);

		ValueCell<String> pdu_desc = new ValueCell<String>(String.class);

		// Each cell is tagged with the OID its value is fetched for; applyResponse and V1Callback
		// look cells up by the same OidName keys.
		pdu_desc.oid = OidName.DESCRIPTION;
		
		pdu_name.oid = OidName.PRODUCT_OID;

		pdu_model.oid = OidName.NAME;

		pdu_location.oid = OidName.LOCATION;

		pdu_contact.oid = OidName.CONTACT;

		pdu_contact.oid = OidName.CONTACT;

		query.addCell(pdu_desc);
		query.addCell(pdu_name);
		query.addCell(pdu_model);
		query.addCell(pdu_location);
		query.addCell(pdu_contact);

		AppContext ctx = AppContext.getInstance();
		ctx.scheduler.submit(query, false);
	}

	/**
	 * Query subclass whose execute only defers to Query.execute; its instance doubles as the
	 * Response the callbacks read.
	 */
	class DemandQuery extends Query {

		public DemandQuery(RequestType request, String address,
				ProbeVersion version, SnmpConfig config, Manufacturer vendor,
				Callback<?> callback) {
			super(request, address, version, config, vendor, callback);
		}

		@Override
		public void execute() {
			super.execute();
		}
	}

	class V1Callback extends ProbeCallback {

		V1Callback(SnmpProbe snmpProbe) {
			super(snmpProbe);
		}

		@Override
		public void onDone(Response reply) {
			Logger.println(2, "done in SnmpProbeV1Advise");
			ValueCell<String> pdu_model = response.getCell(OidName.NAME);

			if (pdu_model != null) {
				if (pdu_model.getValue() != null) {
					Logger.println(2, "device name:" + pdu_model);
				}
			}

			Logger.println(2, "FINAL:  the SNMP device is using V1");

			synchronized (lock) {
				// Only the first successful callback sets the version, so a V1 answer that arrives
				// after V3 has set it is ignored.
				if (version == null) {
					version = ProbeVersion.V1;

					if (applyResponse(response)) {
						identified = true;
					} else {
						unsupported = true;
					}

				}
			}

			// Wakes the probe() loop so it rechecks the flags before its 5-second wait runs out.
			if (monitor != null) {
				synchronized (monitor) {
					try {
						monitor.notifyAll();
					} catch (Exception e) {

					}
				}
			}
		}

		@Override
		public void onFail(Response reply) {
			Logger.println(4,"fail in SnmpProbeV1Advise");

			if (monitor != null) {
				synchronized (monitor) {
					try {
						monitor.notifyAll();
					} catch (Exception e) {

					}
				}
			}

		}

	}

	/**
	 * Copies name, location and contact, then classifies the device by product OID and
	 * description. Returns true only when the description equals "Power Management Card", ignoring
	 * case, and the product OID is missing or matched none of the vendor checks. Those vendor
	 * matches set vendor yet return false, so the caller marks the device unsupported.
	 */
	private boolean applyResponse(Response response) {
		ValueCell<String> pdu_name = response
				.getCell(OidName.PRODUCT_OID);
		ValueCell<String> pdu_model = response
				.getCell(OidName.NAME);
		ValueCell<String> pdu_location = response
				.getCell(OidName.LOCATION);
		ValueCell<String> pdu_contact = response
				.getCell(OidName.CONTACT);
		ValueCell<String> pdu_desc = response
				.getCell(OidName.DESCRIPTION);

		if (pdu_model != null) {
			if (pdu_model.getValue() != null) {
				name = pdu_model.getValue();
			}
		}
		if (pdu_location != null) {
			if (pdu_location.getValue() != null) {
				location = pdu_location.getValue();
			}
		}
		if (pdu_contact != null) {
			if (pdu_contact.getValue() != null) {
				contact = pdu_contact.getValue();
			}
		}
		if (pdu_name != null && pdu_name.getValue() != null) {
			Logger.println(2,"pdu name:" + pdu_name.getValue());
			
			// Two exact product OIDs, and any OID that PmuDetector accepts, set Manufacturer.APC;
			// an OID starting with 1.3.6.1.4.1.3808 sets Manufacturer.CPS. All three cases return
			// false.
			if (pdu_name.getValue().equals("1.3.6.1.4.1.318.1.3.4.5")
					|| pdu_name.getValue().equals("1.3.6.1.4.1.318.1.3.4.6")) {
				vendor = Manufacturer.APC;
				Logger.println(2, "product is APC - rPDU/meter PDU");
				return false;
			} 
			if (PmuDetector.isPmu(pdu_name.getValue())) {
				vendor = Manufacturer.APC;
				Logger.println(2, "product is APC - PMU");
				return false;
			}
			if (pdu_name.getValue().startsWith("1.3.6.1.4.1.3808")) {
				vendor = Manufacturer.CPS;
				Logger.println(2, "product is CPS");
				return false;
			}
			
			// Reached only when the OID matched no vendor check; this description is the one case
			// accepted as supported, with vendor CPS.
			if (pdu_desc.getValue() != null && pdu_desc.getValue().equalsIgnoreCase("Power Management Card")) {
				vendor=Manufacturer.CPS;
				return true;
			}
			Logger.println(2, "this product is not supported");
		} else if (pdu_desc.getValue() != null && pdu_desc.getValue().equalsIgnoreCase("Power Management Card")) {
			vendor=Manufacturer.CPS;
			return true;
		}
		else {
			Logger.println(2, "this product is not supported");
		}

		return false;
	}

	class V3Callback extends ProbeCallback {

		V3Callback(SnmpProbe snmpProbe) {
			super(snmpProbe);
		}

		@Override
		public void onDone(Response reply) {
			Logger.println(2, "done in SnmpProbeV3Advise");

			synchronized (lock) {

				// V3 sets the version without the null check V1 makes, so a V3 answer overrides an
				// earlier V1 result.
				version = ProbeVersion.V3;

				if (applyResponse(response)) {

					identified = true;
					answered = true;
				} else {
					unsupported = true;
				}
			}

			if (monitor != null) {
				synchronized (monitor) {
					try {
						monitor.notifyAll();
					} catch (Exception e) {

					}
				}
			}
		}

		@Override
		public void onFail(Response reply) {
			Logger.println(4,"fail in SnmpProbeV3Advise");
			// A V3 failure still counts as answered, so a V1 identification already made ends the
			// wait at the next check.
			answered = true;
			if (monitor != null) {
				synchronized (monitor) {
					try {
						monitor.notifyAll();
					} catch (Exception e) {

					}
				}
			}
		}
	}

	/**
	 * Shared base for both callbacks: response is the query whose cells are read, and monitor is
	 * probe()'s per-call wait object; both are set before submission.
	 */
	abstract class ProbeCallback extends Callback<SnmpProbe> {

		ProbeCallback(SnmpProbe snmpProbe) {
			super(snmpProbe);

		}

		protected Response response;
		protected Object monitor;
	}
}
