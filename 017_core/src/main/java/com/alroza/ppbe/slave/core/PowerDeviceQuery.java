/*
 * Identifies the device at a host and fills the shared Result with its model, type, firmware,
 * switchability and outlet list. queryDevice hands a set of probes to
 * Service.getInstance().execute (an agent spec request, SNMP model queries for CPS and APC in V1
 * and/or V3, and HTTP reads of basicinfo.xml and loadlist.xml on port 3052) and then waits on one
 * shared CompletionFlag. Each probe waits on its own flags and then reports done and, for some
 * probes, success to that shared flag. Outlet lists come from the OutletModel layout for the
 * detected model, with load-list or trap-receiver addresses and vertical offsets that avoid
 * overlapping outlets. All probes write into the same queryResult and outletLayout, so a field set
 * by one probe can be overwritten by another.
 */
package com.alroza.ppbe.slave.core;

import com.alroza.ppbe.core.CoreServices;
import com.alroza.ppbe.core.demand.async.AbstractDemand;
import com.alroza.ppbe.core.snmp.ConnectionSettings;
import com.alroza.ppbe.core.snmp.ConnectionSettings.SnmpVersion;
import com.alroza.ppbe.core.snmp.DeviceOid;
import com.alroza.ppbe.core.snmp.EnterpriseType;
import com.alroza.ppbe.core.snmp.IndexedSnmpField;
import com.alroza.ppbe.core.snmp.RequestType;
import com.alroza.ppbe.core.snmp.SnmpDemand;
import com.alroza.ppbe.core.snmp.SnmpSettings.ProtocolMode;
import com.alroza.ppbe.core.snmp.SnmpVariable;
import com.alroza.ppbe.core.snmp.TrapOid;
import com.alroza.ppbe.core.snmp.UpsOid;
import com.alroza.ppbe.core.outletlayout.OutletModel;
import com.alroza.ppbe.core.net.ResponseHandler;
import com.alroza.ppbe.core.xml.facility.basic.info.Information;
import com.alroza.ppbe.core.xml.facility.load.list.ParsedLoad;
import com.alroza.ppbe.core.xml.facility.load.list.LoadList;
import com.alroza.ppbe.core.json.outlet.Layout;
import com.alroza.ppbe.slave.core.load.LoadListFetcher;
import com.alroza.ppbe.slave.core.json.power.device.query.BankType;
import com.alroza.ppbe.slave.core.json.power.device.query.Outlet;
import com.alroza.ppbe.slave.core.json.power.device.query.Outlets;
import com.alroza.ppbe.slave.core.json.power.device.query.PDU;
import com.alroza.ppbe.slave.core.json.power.device.query.Result;
import com.alroza.ppbe.slave.core.json.power.device.query.Type;
import com.alroza.ppbe.slave.core.xml.facility.ups.spec.Spec;
import com.alroza.ppbe.slave.database.service.DbSystemPreferenceService;
import com.alroza.ppbe.slave.web.util.SpringUtilClient;
import com.alroza.utility.JaxbUtils;
import com.alroza.utility.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

public class PowerDeviceQuery {
	/**
	 * Serves as both a monitor and a status holder: waiters call wait on it, and reporters set
	 * done and success and call notifyAll while holding its lock. done means a step delivered
	 * data; success is set only by some probes and is what ends queryDevice early.
	 */
	public class CompletionFlag {
		public boolean done = false;
		public boolean success = false;
	};
	
	/**
	 * Result of an overlap search: found stays false and offset stays 0 unless a matching outlet
	 * is seen.
	 */
	public class OverlapResult {
		boolean found;
		int offset;
		
		boolean getFound() {
			return found;
		}
		
		int getOffset() {
			return offset;
		}
		
		void setFound(boolean found) {
			this.found = found;
		}
		
		void setOffset(int offset) {
			this.offset = offset;
		}
	};
	
	/**
	 * Read only for the SNMP version mode. The local ConnectionSettings variables named config in the
	 * query methods shadow it.
	 */
	private final DbSystemPreferenceService config = SpringUtilClient.getBean(DbSystemPreferenceService.class);
	/**
	 * Shared by every probe. Each sequence that sets the model name, refreshes it and reads its
	 * layout runs inside synchronized(outletLayout), so one probe's refresh cannot change the
	 * layout another probe is still reading.
	 */
	private final OutletModel outletLayout;
	/**
	 * Probe codes for queryDevice; addQueryType keeps each code at most once, and the list order
	 * is the order in which probes are started.
	 */
	private final ArrayList<Short> outletQueryTypes;
	/**
	 * Set through setPdu and read only by query code 6, which builds a layout from its model name
	 * and outlet size.
	 */
	private PDU pdu;
	/**
	 * Filled in place by every probe and callback; setOutlets calls are made while holding its
	 * lock, the other setters are not.
	 */
	private Result queryResult;

	public PowerDeviceQuery(Result queryResult, OutletModel outletLayout) {
		this.queryResult = queryResult;
		this.outletLayout = outletLayout;
		outletQueryTypes = new ArrayList<Short>();
	}

	/**
	 * Ignores a code already in the list, so adding 3 twice still starts only one PDU SNMP probe.
	 */
	public void addQueryType(short type) {
		if (outletQueryTypes.contains(type))
			return;
		outletQueryTypes.add(type);
	}

	/**
	 * Blocks the caller until one probe reports done and success, or until one wake-up or
	 * 10-second timeout has been counted for each started probe. Probe codes: 1 agent, 2 UPS SNMP,
	 * 3 PDU SNMP, 4 UPS basic, 5 PDU basic, 7 ATS basic, 6 layout from the PDU set through setPdu.
	 */
	public void queryDevice(final String host) {
		CompletionFlag flag = new CompletionFlag();
		// The monitor is held while the probes are started; a probe that reaches
		// synchronized(flag) blocks until flag.wait below releases it, so no notifyAll can be lost
		// before the first wait.
		synchronized (flag) {
			int queryCount = 0;
			// With no codes added, all six network probes are started and six wait slots are
			// counted.
			if (outletQueryTypes.size() == 0) {
				queryCount = 6;
				probeAgent(host, flag);
				probeUpsBasic(host, flag);
				probePduBasic(host, flag);
				probePduSnmp(host, flag);
				probeUpsSnmp(host, flag);
				probeAtsBasic(host, flag);
			} else {
				for (Short type : outletQueryTypes) {
					// The count is raised before the switch, so a code the switch ignores still
					// adds a wait slot that only a timeout or an unrelated notify will use up.
					queryCount++;
					switch (type) {
					case 1:
						probeAgent(host, flag);
						break;

					case 2:
						probeUpsSnmp(host, flag);
						break;

					case 3:
						probePduSnmp(host, flag);
						break;

					case 4:
						probeUpsBasic(host, flag);
						break;

					case 5:
						probePduBasic(host, flag);
						break;

					case 7:
						probeAtsBasic(host, flag);
						break;

					// When no PDU was set, the break comes before the decrement, so this code
					// keeps its wait slot.
					case 6:
						if (pdu == null)
							break;
						// applied in this thread, so there is nothing to wait for
						applyModelLayout(pdu.getModelName(), pdu.getOutletSize(), flag);
						queryCount--;
						break;

					default:
						break;
					}
				}
			}
			// wait for the probes until one of them delivers a complete result
			while (queryCount != 0) {
				try {
					// Each return from wait, whether from any probe's notifyAll or from the
					// 10-second timeout, uses up one slot. With six probes and no success the
					// caller can wait up to about 60 seconds.
					flag.wait(10000L);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				queryCount--;
				if (flag.done && flag.success)
					break;
			}
		}
	}

	/**
	 * Runs fetchAgentSpec with the shared flag, so a completed agent spec and load list sets done
	 * and success directly.
	 */
	private void probeAgent(final String host, final CompletionFlag flag) {
		Service.getInstance().execute(new Runnable() {
			public void run() {
				fetchAgentSpec(host, flag);
			}
		});
	}

	/**
	 * Combines an SNMP basic query and an HTTP basicinfo.xml read on one private flag, then
	 * reports to the shared flag. Any completion of the private flag, including the SNMP one that
	 * sets success to false, is reported as done and success.
	 */
	private void probeUpsBasic(final String host, final CompletionFlag flag) {
		Service.getInstance().execute(new Runnable() {

			public void run() {
				int waitTimes = 2;
				CompletionFlag currentFlag = new CompletionFlag();
				// querySnmpUpsBasic blocks this task for up to 5 seconds before the HTTP request
				// is sent; its notifyAll comes before the wait loop below starts, so the loop
				// depends on the flag fields and on the HTTP callback.
				querySnmpUpsBasic(host, SnmpVersion.V1, EnterpriseType.CPS, currentFlag);
				fetchUpsBasicInfo(host, currentFlag);
				// Two waits of 5 seconds; only a done and successful private flag (set by the HTTP
				// path) ends the loop early.
				while (waitTimes != 0) {
					synchronized (currentFlag) {
						try {
							currentFlag.wait(5000L);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
					waitTimes--;
					if (currentFlag.done && currentFlag.success)
						break;
				}
				// notifyAll is sent even on failure, so queryDevice uses up one wait slot for this
				// probe either way.
				synchronized (flag) {
					if (currentFlag.done) {
						flag.done = true;
						flag.success = true;
					}
					flag.notifyAll();
				}
			}
		});
	}

	/**
	 * Same sequence as probeUpsBasic, using the PDU SNMP basic query and the PDU basicinfo.xml
	 * check.
	 */
	private void probePduBasic(final String host, final CompletionFlag flag) {
		Service.getInstance().execute(new Runnable() {

			public void run() {
				int waitTimes = 2;
				CompletionFlag currentFlag = new CompletionFlag();
				querySnmpPduBasic(host, SnmpVersion.V1, EnterpriseType.CPS, currentFlag);
				fetchPduBasicInfo(host, currentFlag);
				while (waitTimes != 0) {
					synchronized (currentFlag) {
						try {
							currentFlag.wait(5000L);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
					waitTimes--;
					if (currentFlag.done && currentFlag.success)
						break;
				}
				synchronized (flag) {
					if (currentFlag.done) {
						flag.done = true;
						flag.success = true;
					}
					flag.notifyAll();
				}
			}
		});
	}

	/**
	 * Tries PDU model queries for both vendors in the SNMP protocol mode stored in the system
	 * preferences. Each querySnmpPduModel call blocks for up to 10 seconds, so the calls run one
	 * after another in this task.
	 */
	private void probePduSnmp(final String host, final CompletionFlag flag) {
		Service.getInstance().execute(new Runnable() {
			public void run() {
				int waitTimes;
				CompletionFlag currentFlag = new CompletionFlag();
				ProtocolMode sp = config.getDbSystemPreference().getSnmpUseProtocol();
				if (sp == ProtocolMode.V1) {
					waitTimes = 2;
					querySnmpPduModel(host, SnmpVersion.V1, EnterpriseType.CPS,
							currentFlag);
					querySnmpPduModel(host, SnmpVersion.V1, EnterpriseType.APC,
							currentFlag);
				} else if (sp == ProtocolMode.V3) {
					waitTimes = 2;
					querySnmpPduModel(host, SnmpVersion.V3, EnterpriseType.CPS,
							currentFlag);
					querySnmpPduModel(host, SnmpVersion.V3, EnterpriseType.APC,
							currentFlag);
				} else {
					// Any mode other than V1 or V3 tries all four version and vendor pairs, in the
					// order V1 CPS, V3 CPS, V1 APC, V3 APC, with one wait per query.
					waitTimes = 4;
					querySnmpPduModel(host, SnmpVersion.V1, EnterpriseType.CPS,
							currentFlag);
					querySnmpPduModel(host, SnmpVersion.V3, EnterpriseType.CPS,
							currentFlag);
					querySnmpPduModel(host, SnmpVersion.V1, EnterpriseType.APC,
							currentFlag);
					querySnmpPduModel(host, SnmpVersion.V3, EnterpriseType.APC,
							currentFlag);
				}
				// Unlike the basic probes, done alone ends the loop, since the model demands never
				// set success.
				while (waitTimes != 0) {
					synchronized (currentFlag) {
						try {
							currentFlag.wait(5000L);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
					waitTimes--;
					if (currentFlag.done)
						break;
				}
				// Only done is passed on; success on the shared flag stays as other probes left
				// it, so this probe never ends queryDevice early by itself.
				synchronized (flag) {
					if (currentFlag.done) {
						flag.done = true;
					}
					flag.notifyAll();
				}
			}
		});
	}

	/**
	 * Same as probePduSnmp but with UPS OIDs; in the combined mode the order is V1 CPS, V1 APC, V3
	 * CPS, V3 APC.
	 */
	private void probeUpsSnmp(final String host, final CompletionFlag flag) {
		Service.getInstance().execute(new Runnable() {
			public void run() {
				int waitTimes;
				CompletionFlag currentFlag = new CompletionFlag();
				ProtocolMode sp = config.getDbSystemPreference().getSnmpUseProtocol();
				if (sp == ProtocolMode.V1) {
					waitTimes = 2;
					querySnmpUpsModel(host, SnmpVersion.V1, EnterpriseType.CPS,
							currentFlag);
					querySnmpUpsModel(host, SnmpVersion.V1, EnterpriseType.APC,
							currentFlag);
				} else if (sp == ProtocolMode.V3) {
					waitTimes = 2;
					querySnmpUpsModel(host, SnmpVersion.V3, EnterpriseType.CPS,
							currentFlag);
					querySnmpUpsModel(host, SnmpVersion.V3, EnterpriseType.APC,
							currentFlag);
				} else {
					waitTimes = 4;
					querySnmpUpsModel(host, SnmpVersion.V1, EnterpriseType.CPS,
							currentFlag);
					querySnmpUpsModel(host, SnmpVersion.V1, EnterpriseType.APC,
							currentFlag);
					querySnmpUpsModel(host, SnmpVersion.V3, EnterpriseType.CPS,
							currentFlag);
					querySnmpUpsModel(host, SnmpVersion.V3, EnterpriseType.APC,
							currentFlag);
				}
				while (waitTimes != 0) {
					synchronized (currentFlag) {
						try {
							currentFlag.wait(5000L);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
					waitTimes--;
					if (currentFlag.done)
						break;
				}
				synchronized (flag) {
					if (currentFlag.done) {
						flag.done = true;
					}
					flag.notifyAll();
				}
			}
		});
	}

	/**
	 * fetchAtsBasicInfo only sends an HTTP request and returns; its callback reports to the shared
	 * flag directly.
	 */
	private void probeAtsBasic(final String host, final CompletionFlag flag) {
		Service.getInstance()
				.execute(new Runnable() {

					public void run() {
						fetchAtsBasicInfo(host, flag);
					}
				});
	}

	/**
	 * Sends a model and firmware query and waits up to 5 seconds. UpsSnmpDemand.done itself waits
	 * up to 5 seconds for the load list before it marks waitFlag, so a reply can arrive after this
	 * wait has ended. Returns false at once on interruption, without notifying flag.
	 */
	private boolean querySnmpUpsBasic(String ip, SnmpVersion version, EnterpriseType vendor,
			CompletionFlag flag) {
		boolean complete = false;
		final CompletionFlag waitFlag = new CompletionFlag();
		final ConnectionSettings config = SlaveCoreService.getInstance().getSnmpSession();
		
		UpsSnmpDemand demand = new UpsSnmpDemand(RequestType.SNMP_QUERY_DEMAND,
				ip, version, config, vendor, waitFlag);
		SnmpVariable ctl1 = new SnmpVariable(String.class);
		SnmpVariable ctl2 = new SnmpVariable(String.class);
		ctl1.oid = UpsOid.MODEL_NAME;
		ctl2.oid = UpsOid.FIRMWARE_VERSION;
		demand.addVariable(ctl1);
		demand.addVariable(ctl2);
		// Holding waitFlag while sending means a callback on another thread cannot notify before
		// wait has released the monitor.
		synchronized (waitFlag) {
			CoreServices.getInstance().deviceStore.send(demand, true);
			try {
				waitFlag.wait(5000);
			} catch (InterruptedException e) {
				e.printStackTrace();
				return false;
			}
		}
		// Marks flag done but not successful, so a caller that needs success keeps waiting for
		// another source.
		synchronized (flag) {
			if (waitFlag.done) {
				flag.done = true;
				flag.success = false;
			}
			flag.notifyAll();
		}
		complete = waitFlag.done;
		return complete;
	}

	/**
	 * Reads basicinfo.xml from port 3052 and, when it describes a UPS, records it and then fetches
	 * the banked load list. All callback outcomes notify flag; only a load list that finishes
	 * within 5 seconds sets done and success.
	 */
	private void fetchUpsBasicInfo(String ip, CompletionFlag flag) {
		String url = "http://" + ip + ":"
				+ "3052" + "/"
				+ "basicinfo.xml";
		ResponseHandler iHttpRequestListener = new ResponseHandler() {
			// A field of the handler, so it is shared by every onResponse call of this handler
			// instance.
			final CompletionFlag localFlag = new CompletionFlag();
			
			public void onResponse(String content, String url) {
				if (content != null) {
					Information info = (Information) new JaxbUtils().extract(Information.class,
							content);
					// A response for another device type, or one that fails to parse, falls
					// through to a plain notify.
					if (info != null && info.getSystem() != null
							&& info.getSystem().getDevice() == com.alroza.ppbe.core.xml.facility.basic.info.System.TYPE_UPS) {
						String modelName = info.getSystem().getModel();
						String firmwareVersion = info.getSystem().getFirmware();
						// Passed on as the outlet count used when no layout is known for the
						// model.
						int outletSize = info.getSystem().getOutlet();
						int watt = info.getSystem().getWatt();
						
						if (modelName != null) {
							queryResult.setAvailable(true);
							queryResult.setModelName(modelName);
							queryResult.setType(Type.UPS);
							queryResult.setPsType((short) 2);
							queryResult.setWatt(watt);
						}
						if (firmwareVersion != null)
							queryResult.setFirmwareVersion(firmwareVersion);
						// The load-list request is sent before localFlag is locked, so a fast
						// reply may notify before the wait starts; the done field is still checked
						// after the wait returns or times out.
						fetchBankedLoadList(ip, localFlag, outletSize);
						synchronized (localFlag) {
							try {
								localFlag.wait(5000);
							} catch (Exception e) {}
						}
						// done and success are set only when the load list was applied; otherwise
						// a bare notify only uses up a wait slot.
						synchronized (flag) {
							if (localFlag.done) {
								flag.done = true;
								flag.success = true;
							}
							flag.notifyAll();
						}
						return;
					}
				}
				synchronized (flag) {
					flag.notifyAll();
				}
			}

			// Errors only wake the waiter; done and success keep their values.
			public void onError(Exception e) {
				synchronized (flag) {
					flag.notifyAll();
				}
			}
		};
		
		CoreServices.getInstance().requestProcessor
				.executeGetRequest(ip, url, iHttpRequestListener);
	}

	/**
	 * Submits an agent spec request through getOutletPrinter and waits up to 10 seconds. waitFlag
	 * becomes done only after UpsSpecRequest has chained a LoadListRequest and that request has
	 * applied a load list.
	 */
	private boolean fetchAgentSpec(String ip, CompletionFlag flag) {
		boolean complete = false;
		final CompletionFlag waitFlag = new CompletionFlag();
		UpsSpecRequest specReq = new UpsSpecRequest(ip,
				"facility.ups.spec", null, Spec.class,
				waitFlag);
		
		// Both requests in this chain use context path local and the key from AuthKey.getAuthKey.
		specReq.setContextPath("local");
		specReq.setEncryptionKey(AuthKey.getAuthKey());
		
		synchronized (waitFlag) {
			CoreServices.getInstance().getOutletPrinter().submit(specReq);
			try {
				waitFlag.wait(10000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		
		synchronized (flag) {
			if (waitFlag.done) {
				flag.done = true;
				flag.success = true;
			}
			flag.notifyAll();
		}
		
		complete = waitFlag.done;
		
		return complete;
	}

	/**
	 * UPS variant of the model query: model name, firmware and the trap receiver address table,
	 * with the demand's broadcast field set to true. Waits up to 10 seconds and passes done, never
	 * success, to flag.
	 */
	private boolean querySnmpUpsModel(String ip, SnmpVersion version, EnterpriseType vendor,
			CompletionFlag flag) {
		boolean complete = false;
		final CompletionFlag waitFlag = new CompletionFlag();
		final ConnectionSettings config = SlaveCoreService.getInstance().getSnmpSession();
		ModelQueryDemand demand = new ModelQueryDemand(RequestType.SNMP_QUERY_DEMAND,
				ip, version, config, vendor, waitFlag, true);
		SnmpVariable ctl1 = new SnmpVariable(String.class);
		SnmpVariable ctl2 = new SnmpVariable(String.class);
		IndexedSnmpField ctl3 = new IndexedSnmpField(String.class);
		ctl1.oid = UpsOid.MODEL_NAME;
		ctl2.oid = UpsOid.FIRMWARE_VERSION;
		ctl3.oid = TrapOid.TRAP_RECEIVER_ADDR;
		demand.addVariable(ctl1);
		demand.addVariable(ctl2);
		// IndexedSnmpField is added through the SnmpVariable parameter type; ModelQueryDemand.done
		// casts it back to read its indexed values.
		demand.addVariable((SnmpVariable) ctl3);
		synchronized (waitFlag) {
			CoreServices.getInstance().deviceStore.send(demand, false);
			try {
				waitFlag.wait(10000);
			} catch (InterruptedException e) {
				e.printStackTrace();
				return false;
			}
		}
		synchronized (flag) {
			if (waitFlag.done) {
				flag.done = true;
			}
			flag.notifyAll();
		}
		complete = waitFlag.done;
		return complete;
	}

	/**
	 * Asks for model name, firmware, outlet count and metered outlet count; PduSnmpDemand.done
	 * uses the outlet count for the load list and the metered count for switchability. Waits up to
	 * 10 seconds and passes done only.
	 */
	private boolean querySnmpPduBasic(String ip, SnmpVersion version, EnterpriseType vendor,
			CompletionFlag flag) {
		boolean complete = false;
		final CompletionFlag waitFlag = new CompletionFlag();
		final ConnectionSettings config = SlaveCoreService.getInstance().getSnmpSession();
		SnmpVariable ctl = new SnmpVariable(
				String.class);
		PduSnmpDemand demand = new PduSnmpDemand(RequestType.SNMP_QUERY_DEMAND, ip,
				version, config, vendor, waitFlag);
		SnmpVariable ctl1 = new SnmpVariable(String.class);
		SnmpVariable ctl2 = new SnmpVariable(Integer.class);
		SnmpVariable ctl3 = new SnmpVariable(Integer.class);
		ctl.oid = DeviceOid.MODEL_NAME;
		ctl1.oid = DeviceOid.FIRMWARE_VERSION;
		ctl2.oid = DeviceOid.OUTLET_AMOUNT;
		ctl3.oid = DeviceOid.METER_OUTLET_AMOUNT;
		demand.addVariable(ctl);
		demand.addVariable(ctl1);
		demand.addVariable(ctl2);
		demand.addVariable(ctl3);
		synchronized (waitFlag) {
			CoreServices.getInstance().deviceStore.send(demand, true);
			try {
				waitFlag.wait(10000);
			} catch (InterruptedException e) {
				e.printStackTrace();
				return false;
			}
		}
		synchronized (flag) {
			if (waitFlag.done) {
				flag.done = true;
			}
			flag.notifyAll();
		}
		complete = waitFlag.done;
		return complete;
	}

	/**
	 * PDU counterpart of fetchUpsBasicInfo: requires TYPE_PDU, records psType 3, derives
	 * switchability and fetches the load list without banks.
	 */
	private void fetchPduBasicInfo(String ip, CompletionFlag flag) {
		String url = "http://" + ip + ":"
				+ "3052" + "/"
				+ "basicinfo.xml";
		ResponseHandler iHttpRequestListener = new ResponseHandler() {
			final CompletionFlag localFlag = new CompletionFlag();
			
			public void onResponse(String content, String url) {
				if (content != null) {
					Information info = (Information) new JaxbUtils().extract(Information.class,
							content);
					if (info != null && info.getSystem() != null
							&& info.getSystem().getDevice() == com.alroza.ppbe.core.xml.facility.basic.info.System.TYPE_PDU) {
						String modelName = info.getSystem().getModel();
						String firmwareVersion = info.getSystem().getFirmware();
						int outletSize = info.getSystem().getOutlet();
						int context = info.getSystem().getType();
						
						if (modelName != null) {
							queryResult.setAvailable(true);
							queryResult.setModelName(modelName);
							queryResult.setType(Type.PDU);
							queryResult.setPsType((short) 3);
						}
						// Only the PDU_MONITOR type makes the device non-switchable; any other
						// type value sets switchable to true.
						if (context == com.alroza.ppbe.core.xml.facility.basic.info.System.PDU_MONITOR)
							queryResult.setSwitchable(false);
						else
							queryResult.setSwitchable(true);
						if (firmwareVersion != null)
							queryResult.setFirmwareVersion(firmwareVersion);
						fetchLoadList(ip, localFlag, outletSize);
						synchronized (localFlag) {
							try {
								localFlag.wait(5000);
							} catch (Exception e) {}
						}
						synchronized (flag) {
							if (localFlag.done) {
								flag.done = true;
								flag.success = true;
							}
							flag.notifyAll();	
						}
						return;
					}
				}
				synchronized (flag) {
					flag.notifyAll();
				}
			}

			public void onError(Exception e) {
				synchronized (flag) {
					flag.notifyAll();
				}
			}
		};
		
		CoreServices.getInstance().requestProcessor
				.executeGetRequest(ip, url, iHttpRequestListener);
	}

	/**
	 * PDU variant of the model query with the trap receiver table and both outlet counts; the
	 * false argument makes done read the device OIDs and skip bank assignment.
	 */
	private boolean querySnmpPduModel(String ip, SnmpVersion version, EnterpriseType vendor,
			CompletionFlag flag) {
		boolean complete = false;
		final CompletionFlag waitFlag = new CompletionFlag();
		final ConnectionSettings config = SlaveCoreService.getInstance().getSnmpSession();
		ModelQueryDemand demand = new ModelQueryDemand(RequestType.SNMP_QUERY_DEMAND,
				ip, version, config, vendor, waitFlag, false);
		SnmpVariable ctl = new SnmpVariable(
				String.class);
		SnmpVariable ctl1 = new SnmpVariable(String.class);
		IndexedSnmpField ctl2 = new IndexedSnmpField(String.class);
		SnmpVariable ctl3 = new SnmpVariable(Integer.class);
		SnmpVariable ctl4 = new SnmpVariable(Integer.class);
		ctl.oid = DeviceOid.MODEL_NAME;
		ctl1.oid = DeviceOid.FIRMWARE_VERSION;
		ctl2.oid = TrapOid.TRAP_RECEIVER_ADDR;
		ctl3.oid = DeviceOid.OUTLET_AMOUNT;
		ctl4.oid = DeviceOid.METER_OUTLET_AMOUNT;
		demand.addVariable(ctl);
		demand.addVariable(ctl1);
		demand.addVariable((SnmpVariable) ctl2);
		demand.addVariable(ctl3);
		demand.addVariable(ctl4);
		synchronized (waitFlag) {
			CoreServices.getInstance().deviceStore.send(demand, false);
			try {
				waitFlag.wait(10000);
			} catch (InterruptedException e) {
				e.printStackTrace();
				return false;
			}
		}
		synchronized (flag) {
			if (waitFlag.done) {
				flag.done = true;
			}
			flag.notifyAll();
		}
		complete = waitFlag.done;
		return complete;
	}

	/**
	 * ATS counterpart of fetchPduBasicInfo. It receives the shared flag from queryDevice, so a
	 * completed load list here ends queryDevice's wait directly.
	 */
	private void fetchAtsBasicInfo(String ip, CompletionFlag flag) {
		String url = "http://" + ip + ":"
				+ "3052" + "/"
				+ "basicinfo.xml";
		ResponseHandler iHttpRequestListener = new ResponseHandler() {
			final CompletionFlag localFlag = new CompletionFlag();
			
			@Override
			public void onResponse(String content, String url) {
				if (content != null) {
					Information info = (Information) new JaxbUtils().extract(Information.class,
							content);
					if (info != null && info.getSystem() != null
							&& info.getSystem().getDevice() == com.alroza.ppbe.core.xml.facility.basic.info.System.TYPE_ATS) {
						String modelName = info.getSystem().getModel();
						String firmwareVersion = info.getSystem().getFirmware();
						int outletSize = info.getSystem().getOutlet();
						int context = info.getSystem().getType();
						
						if (modelName != null) {
							queryResult.setAvailable(true);
							queryResult.setModelName(modelName);
							queryResult.setType(Type.ATS);
							// ATS devices get the same psType as PDUs; only the Type value tells
							// them apart.
							queryResult.setPsType((short) 3);
						}
						if (context == com.alroza.ppbe.core.xml.facility.basic.info.System.PDU_MONITOR)
							queryResult.setSwitchable(false);
						else
							queryResult.setSwitchable(true);
						if (firmwareVersion != null)
							queryResult.setFirmwareVersion(firmwareVersion);
						fetchLoadList(ip, localFlag, outletSize);
						synchronized (localFlag) {
							try {
								localFlag.wait(5000);
							} catch (Exception e) {}
						}
						synchronized (flag) {
							if (localFlag.done) {
								flag.done = true;
								flag.success = true;
							}
							flag.notifyAll();
						}
						return;
					}
				}
				synchronized (flag) {
					flag.notifyAll();
				}
			}

			@Override
			public void onError(Exception e) {
				synchronized (flag) {
					flag.notifyAll();
				}
			}
		};
		
		CoreServices.getInstance().requestProcessor
				.executeGetRequest(ip, url, iHttpRequestListener);
	}

	/**
	 * Reads loadlist.xml from port 3052 and replaces the result's outlets with a list that
	 * includes bank types. Sets flag.done only when the XML parses; callers decide whether that
	 * counts as success.
	 */
	private void fetchBankedLoadList(String ip, CompletionFlag flag, int outletCount) {
		String url = "http://" + ip + ":"
				+ "3052" + "/"
				+ "loadlist.xml";
		ResponseHandler iHttpRequestListener = new ResponseHandler() {
			public void onResponse(String content, String url) {
				if (content != null) {
					LoadList loadList = (LoadList) new JaxbUtils().extract(LoadList.class,
							content);
					if (loadList != null) {
						Outlets layout = new Outlets();
						
						synchronized (outletLayout) {
							// The model name, firmware and watt stored in queryResult by the
							// caller decide which layout refreshLayout loads.
							outletLayout.setModelName(queryResult.getModelName());
						
							if (queryResult.getFirmwareVersion() != null) {
								outletLayout.setFirmwareVersion(queryResult.getFirmwareVersion());
							}
							outletLayout.setWatt(queryResult.getWatt());
							outletLayout.refreshLayout();
							// A missing layout, a missing image or the image unknown.png leaves
							// the unknown marker as it was; any other image clears it.
							if (outletLayout.getLayout() == null
									|| outletLayout.getLayout().getOutletImage() == null
									|| outletLayout.getLayout().getOutletImage().equals("unknown.png"))
							{
								;
							} else {
								queryResult.setUnknown(false);
							}
							// Called while still holding outletLayout, because fillOutletDetails
							// reads the layout and outlet images refreshed just above.
							fillOutletDetails(layout, loadList, true, outletCount);
						}
						synchronized (queryResult) {
							// Replaces any outlets set earlier, including ones set by a
							// ModelQueryDemand.
							queryResult.setOutlets(layout);
						}
						synchronized (flag) {
							flag.done = true;
							flag.notifyAll();
						}
						return;
					}
				}
				synchronized (flag) {
					flag.notifyAll();
				}
			}

			public void onError(Exception e) {
				synchronized (flag) {
					flag.notifyAll();
				}
			}
		};
		
		CoreServices.getInstance().requestProcessor
				.executeGetRequest(ip, url, iHttpRequestListener);
	}

	/**
	 * Same as fetchBankedLoadList except that outlets get no bank type and, without a layout,
	 * outletCount or eight is used.
	 */
	private void fetchLoadList(String ip, CompletionFlag flag, int outletCount) {
		String url = "http://" + ip + ":"
				+ "3052" + "/"
				+ "loadlist.xml";
		ResponseHandler iHttpRequestListener = new ResponseHandler() {
			public void onResponse(String content, String url) {
				if (content != null) {
					LoadList loadList = (LoadList) new JaxbUtils().extract(LoadList.class,
							content);
					if (loadList != null) {
						Outlets layout = new Outlets();
						
						synchronized (outletLayout) {
							outletLayout.setModelName(queryResult.getModelName());
						
							if (queryResult.getFirmwareVersion() != null) {
								outletLayout.setFirmwareVersion(queryResult.getFirmwareVersion());
							}
							outletLayout.setWatt(queryResult.getWatt());
							outletLayout.refreshLayout();
							if (outletLayout.getLayout() == null
									|| outletLayout.getLayout().getOutletImage() == null
									|| outletLayout.getLayout().getOutletImage().equals("unknown.png"))
							{
								;
							} else {
								queryResult.setUnknown(false);
							}
							fillOutletDetails(layout, loadList, false, outletCount);
						}
						synchronized (queryResult) {
							queryResult.setOutlets(layout);
						}
						synchronized (flag) {
							flag.done = true;
							flag.notifyAll();
						}
						return;
					}
				}
				synchronized (flag) {
					flag.notifyAll();
				}
			}

			public void onError(Exception e) {
				synchronized (flag) {
					flag.notifyAll();
				}
			}
		};
		
		CoreServices.getInstance().requestProcessor
				.executeGetRequest(ip, url, iHttpRequestListener);
	}

	/**
	 * Fallback when neither a layout nor a positive outlet count is known: outlets 1 to 8, all of
	 * bank CL.
	 */
	public Outlets createDefaultOutlets() {
		Outlets layout = new Outlets();
		for (int i = 1; i <= 8; i++) {
			Outlet outlet = new Outlet();
			outlet.setId(i);
			outlet.setBank(BankType.CL);
			layout.getOutlet().add(outlet);
		}
		return layout;
	}

	/**
	 * Fills with bank types and no outlet count, so without a layout the eight default outlets are
	 * used.
	 */
	protected void fillOutlets(Outlets outletsLayout,
			LoadList loadList) {
		fillOutletDetails(outletsLayout, loadList, true, 0);
	}

	/**
	 * Builds the outlet list from the current layout if there is one, otherwise from outletAmount
	 * (eight when it is zero or negative), then attaches load addresses. The caller must hold the
	 * outletLayout lock, since the layout and outlet images are read several times.
	 */
	protected void fillOutletDetails(Outlets outletsLayout, LoadList loadList, boolean includeBank, int outletAmount) {
		// Holds the ids of outlets that are not surge-only, stored as both key and value.
		ConcurrentHashMap<Integer, Integer> mars = new ConcurrentHashMap<Integer, Integer>();
		int surgeCount = 0;
		Layout layout = outletLayout.getLayout();
		if (layout != null) {
			for(com.alroza.ppbe.core.json.outlet.Outlet outlet : layout.getOutlet()) {
				Outlet outletUI = new Outlet();
				
				int id = outlet.getId();
				outletUI.setId(id);
				if (includeBank) {
					outletUI.setBank(bankOf(outlet));
				}
				
				// The search runs only when the image height is non-zero and matches by id, so it
				// finds the first layout entry with this outlet's id.
				com.alroza.ppbe.core.json.outlet.Outlet outletDef = null;
				if (outletLayout.getLayout() != null
						&& outletLayout.getLayout().getOutletImageHeight() != 0
						&& outletLayout.getLayout().getOutlet() != null) {
					for (com.alroza.ppbe.core.json.outlet.Outlet outlet1 : outletLayout
							.getLayout().getOutlet()) {
						if (outlet1.getId() == outletUI.getId()) {
							outletDef = outlet1;
							break;
						}
					}
				}
				if (outletDef != null) {
					outletUI.setYAxisOffset(computeYOffset(outletLayout
							.getLayout()
							.getOutletImageHeight(),
							outletDef.getY(),
							outletLayout.getLayout()
									.getOutlet()));
				}
				// Outlets without an image entry get whatever the map returns for a missing id.
				outletUI.setImagePath(outletLayout.getOutletImages().get(outletUI.getId()));
				outletsLayout.getOutlet().add(outletUI);
				if (includeBank) {
					// Counted only when banks are wanted, so the battery rule below applies only
					// to banked lists.
					if (outlet.isSurgeOnly())
						surgeCount++;
					else {
						mars.put(id, id);
					}
				}
			}

			// with surge-only outlets present, all other outlets are battery backed
			if (includeBank && surgeCount > 0) {
				// Example: outlets 1 to 4 with 3 and 4 surge-only give 1 and 2 BATTERY and 3 and 4
				// SURGE; an NCL outlet that is not surge-only is changed to BATTERY as well.
				for (Outlet outletUI : outletsLayout.getOutlet()) {
					if (mars.containsValue(outletUI.getId())) {
						outletUI.setBank(BankType.BATTERY);
					}
				}
			}
		} else if (includeBank) {
			if (outletAmount <= 0) {
				outletsLayout.getOutlet().addAll(
						createDefaultOutlets().getOutlet());			
			} else {
				for(int i = 1; i <= outletAmount; i++) {
					Outlet outlet = new Outlet();
					outlet.setId(i);
					outlet.setBank(BankType.CL);
					outletsLayout.getOutlet().add(outlet);
				}
			}
		} else if (outletAmount <= 0) {
			for (int i = 1; i <= 8; i++) {
				Outlet outlet = new Outlet();
				outlet.setId(i);
				outletsLayout.getOutlet().add(outlet);
			}
		} else {
			for(int i = 1; i <= outletAmount; i++) {
				Outlet outlet = new Outlet();
				outlet.setId(i);
				outletsLayout.getOutlet().add(outlet);
			}
		}
		
		// Each parsed load is matched to the first outlet whose id equals its oid; loads with no
		// such outlet or a null ip are dropped.
		if (!loadList.getLoad().isEmpty()) {
			for (Object item : LoadListFetcher.parseLoads(loadList.getLoad())) {
				ParsedLoad load = (ParsedLoad) item;
				for (Outlet outlet : outletsLayout.getOutlet()) {
					if (outlet.getId() == load.getOid().intValue()
							&& load.getIp() != null) {
						String ip = load.getIp();
						// An empty ip becomes one space, so the join still adds its slot: ips a,
						// empty and b on one outlet give the address "a   b".
						if (ip.isEmpty()) {
							ip = " ";
						}
						if (outlet.getAddress() == null) {
							outlet.setAddress(ip);
						} else {
							outlet.setAddress(outlet.getAddress() + " " + ip);
						}
						break;
					}
				}
			}
		}
	}

	/**
	 * Builds a layout-only outlet list for a model name without contacting the device, used by
	 * query code 6. No bank types or load addresses are set, and the result is marked as an
	 * available PDU with psType 0.
	 */
	private void applyModelLayout(String modelName, int outletAmount,
			CompletionFlag flag) {
		Outlets outletsLayout = new Outlets();
		synchronized (outletLayout) {
			outletLayout.setModelName(modelName);
			// Only the model name is set before the refresh; firmware and watt keep whatever an
			// earlier probe stored.
			outletLayout.refreshLayout();
			Layout layout = outletLayout.getLayout();
			if (layout != null) {
				if (layout.getOutletImage() != null
						&& !layout.getOutletImage().equals("unknown.png")) {
					queryResult.setUnknown(false);
				}
				for (com.alroza.ppbe.core.json.outlet.Outlet outlet : layout.getOutlet()) {
					Outlet outletUI = new Outlet();
					outletUI.setId(outlet.getId());
				
					com.alroza.ppbe.core.json.outlet.Outlet outletDef = null;
					if (outletLayout.getLayout() != null
							&& outletLayout.getLayout().getOutletImageHeight() != 0
							&& outletLayout.getLayout().getOutlet() != null) {
						for (com.alroza.ppbe.core.json.outlet.Outlet outlet1 : outletLayout
								.getLayout().getOutlet()) {
							if (outlet1.getId() == outletUI.getId()) {
								outletDef = outlet1;
								break;
							}
						}
					}
					if (outletDef != null) {
						outletUI.setYAxisOffset(computeYOffset(outletLayout
								.getLayout()
								.getOutletImageHeight(),
								outletDef.getY(),
								outletLayout.getLayout()
										.getOutlet()));
					}
					outletUI.setImagePath(outletLayout.getOutletImages().get(outletUI.getId()));
					outletsLayout.getOutlet().add(outletUI);
				}
			} else if (outletAmount <= 0) {
				for (int i = 1; i <= 8; i++) {
					Outlet outlet = new Outlet();
					outlet.setId(i);
					outletsLayout.getOutlet().add(outlet);
				}
			} else {
				for(int i = 1; i <= outletAmount; i++) {
					Outlet outlet = new Outlet();
					outlet.setId(i);
					outletsLayout.getOutlet().add(outlet);
				}
			}
		}
		
		synchronized (queryResult) {
			queryResult.setAvailable(true);
			queryResult.setModelName(modelName);
			queryResult.setType(Type.PDU);
			queryResult.setPsType((short) 0);
			queryResult.setOutlets(outletsLayout);
		}
		
		// Sets done without success, so this alone does not end queryDevice's wait.
		synchronized (flag) {
			flag.done = true;
			flag.notifyAll();
		}
	}

	/**
	 * NCL takes precedence over surge-only; any other outlet is CL.
	 */
	private BankType bankOf(com.alroza.ppbe.core.json.outlet.Outlet outlet) {
		if (outlet.isNcl())
			return BankType.NCL;
		else if (outlet.isSurgeOnly())
			return BankType.SURGE;
		else
			return BankType.CL;
	}

	/**
	 * Returns the vertical offset for an outlet image window 150 pixels tall so that it is centred
	 * near the outlet's y and its top and bottom edges avoid other outlets' y values. Outlets near
	 * the top of the image, or images no taller than the window, get 0.
	 */
	private int computeYOffset(int outletImageHeight, int outletY, List<com.alroza.ppbe.core.json.outlet.Outlet> outletLayoutList) {
		int offset = 0;
		int outletHeight = 150;
		int alignOffset = 2;
		int defOffset = 7;
		int outletHalfHeight = outletHeight / 2;
		// 150 * 3 / 4 is 112 in integer arithmetic, so any y up to 112 gives offset 0.
		int criticalY = outletHeight * 3 / 4;

		if (outletImageHeight <= outletHeight || outletY <= criticalY) {
			offset = 0;
		} else {
			// Example: image height 600 and y 300 give 300 - 75 = 225; y 560 would pass the image
			// bottom, so the offset becomes 600 - 150 = 450.
			if (outletY + outletHalfHeight >= outletImageHeight)
				offset = outletImageHeight - outletHeight;
			else
				offset = outletY - outletHalfHeight;

			// First moves the top edge away from nearby outlets; only when the top is clear is the
			// bottom edge checked.
			OverlapResult result = findOverlap(offset, defOffset,
					outletLayoutList, alignOffset);
			if (result.getFound()) {
				offset = result.getOffset();
			} else {
				OverlapResult result2 = findOverlapBelow(outletHeight, offset, defOffset,
						outletLayoutList);
				// The bottom-edge correction is kept only if it does not put the top edge within 7
				// pixels of an outlet.
				if (result2.getFound()) {
					int offset2 = result2.getOffset();
					result = findOverlap(offset2, defOffset, outletLayoutList,
							alignOffset);
					if (!result.getFound())
						offset = offset2;
				}
			}
		}
		return offset;
	}

	/**
	 * Finds the first outlet whose y lies within 7 pixels of offset and returns a new offset 9
	 * pixels away from it. Example: offset 225 and an outlet at 230 give 221; an outlet at 220
	 * gives 229.
	 */
	private OverlapResult findOverlap(int offset, int defOffset, 
			List<com.alroza.ppbe.core.json.outlet.Outlet> outletLayoutList, int alignOffset) {
		OverlapResult result = new OverlapResult();
		
		for (com.alroza.ppbe.core.json.outlet.Outlet outlet1 : outletLayoutList) {
			if (outlet1.getY() > offset) {
				if (outlet1.getY() - defOffset < offset) {
					result.setFound(true);
					result.setOffset(outlet1.getY() - defOffset - alignOffset);
					break;
				}
			} else if (outlet1.getY() + defOffset > offset) {
				result.setFound(true);
				result.setOffset(outlet1.getY() + defOffset + alignOffset);
				break;
			}
		}
		return result;
	}

	/**
	 * Checks the bottom edge at offset + outletHeight and, for an outlet within 7 pixels of it,
	 * returns the offset that puts the bottom edge 7 pixels above that outlet's y. Example: offset
	 * 225 and an outlet at 380 give 380 - 7 - 150 = 223.
	 */
	private OverlapResult findOverlapBelow(int outletHeight, int offset, 
			int defOffset, List<com.alroza.ppbe.core.json.outlet.Outlet> outletLayoutList) {
		OverlapResult result = new OverlapResult();
		
		// There is no break, so when several outlets are near the bottom edge the last one in list
		// order decides.
		for (com.alroza.ppbe.core.json.outlet.Outlet outlet : outletLayoutList) {
			if (outlet.getY() > offset + outletHeight) {
				if (outlet.getY() - defOffset < offset + outletHeight) {
					result.setFound(true);
					result.setOffset(outlet.getY() - defOffset - outletHeight);
				}
			} else if (outlet.getY() + defOffset > offset + outletHeight) {
				result.setFound(true);
				result.setOffset(outlet.getY() - defOffset - outletHeight);
			}
		}
		return result;
	}

	/**
	 * Must be called before queryDevice for code 6 to have any effect.
	 */
	public void setPdu(PDU pdu) {
		this.pdu = pdu;
	}

	/**
	 * Handles the PDU basic SNMP reply: records model, type, switchability and firmware, then
	 * fetches the load list and passes its completion on to lock.
	 */
	private class PduSnmpDemand extends SnmpDemand {
		/**
		 * A field, so a second done call on the same demand sees the done value left by the first.
		 */
		private final CompletionFlag waiter = new CompletionFlag();
		private CompletionFlag lock;

		public PduSnmpDemand(RequestType demand, String uri, SnmpVersion protocolVersion,
				ConnectionSettings snmpConfig, EnterpriseType vendorAdapter, CompletionFlag rt) {
			super(demand, uri, protocolVersion, snmpConfig, vendorAdapter, null);
			lock = rt;
		}

		@Override
		public void done() {
			SnmpVariable<String> modelControl = (SnmpVariable<String>) findVariable(DeviceOid.MODEL_NAME);
			SnmpVariable<String> firmwareControl = (SnmpVariable<String>) findVariable(DeviceOid.FIRMWARE_VERSION);
			SnmpVariable<Integer> outletControl = (SnmpVariable<Integer>) findVariable(DeviceOid.OUTLET_AMOUNT);
			SnmpVariable<Integer> readerControl = (SnmpVariable<Integer>) findVariable(DeviceOid.METER_OUTLET_AMOUNT);
			// A missing model variable means the device gave no usable answer; lock is woken with
			// done false and no load list is fetched.
			if (modelControl == null) {
				synchronized (lock) {
					lock.done = false;
					lock.notifyAll();
				}
				return;
			}
			if (modelControl.getValue() != null) {
				queryResult.setAvailable(true);
				queryResult.setModelName(modelControl.getValue());
				queryResult.setType(Type.PDU); 
				queryResult.setPsType((short) 3); 
			}
			if (readerControl != null && readerControl.getValue() != null) {
				// A metered outlet count of 0 marks the PDU switchable; any other value marks it
				// not switchable.
				if (readerControl.getValue().intValue() == 0) {
					queryResult.setSwitchable(true); 
				} else {
					queryResult.setSwitchable(false); 
				}
			}
			if (firmwareControl != null && firmwareControl.getValue() != null) {
				queryResult.setFirmwareVersion(firmwareControl.getValue()); 
			}
			if (outletControl != null && outletControl.getValue() != null) {
				// The outlet count is only used when no layout is found for the model; a missing
				// count falls back to eight outlets.
				fetchLoadList(getAddress(), waiter, outletControl.getValue()
						.intValue());
			} else {
				fetchLoadList(getAddress(), waiter, 0); 
			}
			synchronized (waiter) {
				try {
					waiter.wait(5000);
				} catch (Exception e) {
				}
			}
			// lock becomes done only if the load list was applied within 5 seconds.
			synchronized (lock) {
				if (waiter.done) {
					lock.done = true; 
				}
				lock.notifyAll();
			}
		}

		@Override
		public void broadcast(String ip, Vector<SnmpVariable<?>> requests) {
			assert false : "should use BroadcastSnmpDemand instead"; 
		}

		/**
		 * Wakes the waiter without touching done, so querySnmpPduBasic returns whatever done
		 * already held.
		 */
		@Override
		public void onError() {
			synchronized (lock) {
				lock.notifyAll();
			}
		}
	}

	/**
	 * Handles the SNMP model query for either a UPS (broadcast true) or a PDU (broadcast false).
	 * It records model, type and firmware and, when a trap receiver table was returned, builds
	 * outlets whose addresses come from that table.
	 */
	private class ModelQueryDemand extends SnmpDemand {
		public ModelQueryDemand(RequestType command, String ip, SnmpVersion version, ConnectionSettings serviceOption, EnterpriseType vendorAdapter, CompletionFlag rt, boolean forUps) {
			super(command, ip, version, serviceOption, vendorAdapter, null);

			// Field initializers run after the super call and before this body, so this assignment
			// overrides the false default declared below.
			lock = rt;
			broadcast = forUps;
		}

		boolean broadcast = false;
		@SuppressWarnings("unchecked")
		@Override
		public void done() {
			SnmpVariable<String> modelControl = null;
			SnmpVariable<String> firmwareControl = null;
			// The flag selects the UPS or the device OIDs; the query methods add only the matching
			// set, so the other lookup would return null.
			if (broadcast) {
				modelControl = (SnmpVariable<String>) findVariable(
						UpsOid.MODEL_NAME);
				firmwareControl = (SnmpVariable<String>) findVariable(UpsOid.FIRMWARE_VERSION);
			} else {
				modelControl = (SnmpVariable<String>) findVariable(
						DeviceOid.MODEL_NAME);
				firmwareControl = (SnmpVariable<String>) findVariable(DeviceOid.FIRMWARE_VERSION);
			}
			if (modelControl == null) {
				synchronized (lock) {
					lock.done = false;
					lock.notifyAll();
				}
				return;
			}

			if (modelControl.getValue() != null) {
				queryResult.setAvailable(true);
				queryResult.setModelName(modelControl.getValue());
				queryResult.setType(broadcast ? Type.UPS
						: Type.PDU); 
				queryResult
						.setPsType(broadcast ? (short) 2
								: (short) 3); 
			}
			if (firmwareControl != null && firmwareControl.getValue() != null) {
				queryResult.setFirmwareVersion(firmwareControl
						.getValue()); 
			}

			// outlets are located by the trap receiver addresses
			IndexedSnmpField trapControl = (IndexedSnmpField) findVariable(TrapOid.TRAP_RECEIVER_ADDR);
			// The table maps outlet index to address and is looked up by outlet id; without it no
			// outlets are built, but lock is still marked done below.
			if (trapControl != null && trapControl.getValues() != null) {
				Map<Integer, String> ingredient = trapControl.getValues();
				Outlets layout = new Outlets();
				
				synchronized (outletLayout) {
					outletLayout.setModelName(queryResult.getModelName());
				
					outletLayout.refreshLayout();
					Layout outletLayoutDef = outletLayout.getLayout();
					if (outletLayoutDef != null) {
						if (outletLayoutDef.getOutletImage() == null
								|| outletLayoutDef.getOutletImage().equals(
										"unknown.png")) {
							;
						} else {
							queryResult.setUnknown(false);
						}

						for (com.alroza.ppbe.core.json.outlet.Outlet outlet : outletLayoutDef.getOutlet()) {
							Outlet outletUI = new Outlet();
						
							outletUI.setId(outlet.getId());
							if (broadcast) {
								outletUI.setBank(bankOf(outlet));
							}

							String address = ingredient.get(outletUI.getId());
							if (address != null && !address.equals("0.0.0.0")) {
								outletUI.setAddress(address);
							}


							com.alroza.ppbe.core.json.outlet.Outlet outletDef = null;
							if (outletLayout.getLayout() != null 
									&& outletLayout.getLayout()
											.getOutletImageHeight() != 0
									&& outletLayout.getLayout().getOutlet() != null) {
								for (com.alroza.ppbe.core.json.outlet.Outlet outlet1 : outletLayout.getLayout()
										.getOutlet()) {
									if (outlet1.getId() == outletUI.getId()) {
										outletDef = outlet1;
										break;
									}
								}
							}
							if (outletDef != null) {
								outletUI.setYAxisOffset(computeYOffset(outletLayout.getLayout()
										.getOutletImageHeight(),
										outletDef.getY(),
										outletLayout.getLayout().getOutlet()));
							}
							outletUI.setImagePath(outletLayout.getOutletImages().get(outletUI.getId()));
							layout.getOutlet().add(outletUI);
						}
					} else if (!broadcast) {
						SnmpVariable<Integer> outletControl = (SnmpVariable<Integer>) findVariable(DeviceOid.OUTLET_AMOUNT);
						if (outletControl != null && outletControl.getValue() != null) {
							for (int i = 1; i <= outletControl.getValue().intValue(); i++) {
								Outlet outletUI = new Outlet();
								outletUI.setId(i);
								String address = ingredient.get(outletUI.getId());
								if (address != null && !address.equals("0.0.0.0")) {
									outletUI.setAddress(address);
								}
								layout.getOutlet().add(outletUI);
							}
						}
					}
				}
				if (!broadcast) {
					SnmpVariable<Integer> meterControl = (SnmpVariable<Integer>) findVariable(DeviceOid.METER_OUTLET_AMOUNT);
					if (meterControl != null && meterControl.getValue() != null) {
						if (meterControl.getValue().intValue() == 0) {
							queryResult.setSwitchable(true); 
						} else {
							queryResult.setSwitchable(false); 
						}
					}
				}
				// Outlets already set by a load-list path are kept; this list is used only when
				// none or an empty list is present.
				synchronized (queryResult) {
					if (queryResult.getOutlets() == null
							|| queryResult.getOutlets().getOutlet().size() == 0) {
						queryResult.setOutlets(layout);
					}
				}
			}
			// done is set whenever a model variable was found, even without a trap table or model
			// value.
			synchronized (lock) {
				lock.done = true;
				lock.notifyAll();
			}
		}

		CompletionFlag lock;

		@Override
		public void broadcast(String ip, Vector<SnmpVariable<?>> requests) {
			assert false : "should use BroadcastSnmpDemand instead"; 
		}

		/**
		 * Unlike the other demands, an error also resets done to false.
		 */
		@Override
		public void onError() {
			synchronized (lock) {
				lock.done = false;
				lock.notifyAll();
			}
		}

	}

	/**
	 * Handles the UPS basic SNMP reply: records model, type and firmware, then waits up to 5
	 * seconds for the banked load list before reporting to lock.
	 */
	private class UpsSnmpDemand extends SnmpDemand {

		public UpsSnmpDemand(RequestType demand, String uri, SnmpVersion protocolVersion,
				ConnectionSettings snmpConfig, EnterpriseType vendorAdapter, CompletionFlag rt) {
			super(demand, uri, protocolVersion, snmpConfig, vendorAdapter, null);
			lock = rt;
		}

		@Override
		public void done() {
			SnmpVariable<String> modelControl = (SnmpVariable<String>) findVariable(UpsOid.MODEL_NAME);
			SnmpVariable<String> firmwareControl = (SnmpVariable<String>) findVariable(UpsOid.FIRMWARE_VERSION);
			if (modelControl == null) {
				synchronized (lock) {
					lock.done = false;
					lock.notifyAll();
				}
				return;
			}
			if (modelControl.getValue() != null) {
				queryResult.setAvailable(true);
				queryResult.setModelName(modelControl.getValue());
				queryResult.setType(Type.UPS); 
				queryResult.setPsType((short) 2); 
			}
			if (firmwareControl != null && firmwareControl.getValue() != null) {
				queryResult.setFirmwareVersion(firmwareControl.getValue()); 
			}
			// No outlet count is passed, so without a layout the eight default CL outlets are
			// used.
			fetchBankedLoadList(getAddress(), waiter, 0);
			synchronized (waiter) {
				try {
					waiter.wait(5000);
				} catch (Exception e) {
				}
			}
			synchronized (lock) {
				if (waiter.done) {
					lock.done = true; 
				}
				lock.notifyAll();
			}
		}

		private CompletionFlag lock;
		private final CompletionFlag waiter = new CompletionFlag();

		@Override
		public void broadcast(String ip, Vector<SnmpVariable<?>> requests) {
			assert false : "should use BroadcastSnmpDemand instead"; 
		}

		/**
		 * Wakes the waiter without changing done.
		 */
		@Override
		public void onError() {
			synchronized (lock) {
				lock.notifyAll();
			}
		}

	}

	/**
	 * Reads the agent spec, records the agent as a UPS with psType 1 along with the PDUs it lists,
	 * then chains a LoadListRequest that reports on the same lock. This class never sets lock.done
	 * to true itself.
	 */
	private class UpsSpecRequest extends AbstractDemand<Object, Spec> {

		public UpsSpecRequest(String ip, String urlPath,
				Object object, Class<Spec> clazz, CompletionFlag rt) {
			super(ip, urlPath, object, clazz);
			lock = rt;
		}

		@Override
		public void done() {
			Logger.println(2, "Quering Agent model...."); 
			if (reply != null) {
				queryResult.setAvailable(true);
				queryResult.setModelName(reply.getFigure()
						.getModelName());
				// The result's firmware version is filled from the figure's hardware version.
				queryResult.setFirmwareVersion(reply.getFigure()
						.getHardwareVersion());
				queryResult.setType(Type.UPS); 
				queryResult.setPsType((short) 1); 
				if (reply.getPdus() != null) {
					ArrayList<PDU> pduList = new ArrayList<PDU>();
					for (com.alroza.ppbe.slave.core.xml.facility.ups.spec.PDU pdu : reply.getPdus()) {
						PDU pduResultBean = new PDU();
						pduResultBean.setId(pdu.getId());
						pduResultBean.setAddress(pdu.getAddress());
						pduResultBean.setModelName(pdu.getModelName());
						pduResultBean.setName(pdu.getName());
						pduResultBean.setMac(pdu.getMac());
						pduResultBean.setOutlet(pdu.getOutletConnect());
						pduResultBean.setOutletSize(pdu.getOutletSize());
						pduResultBean.setNetworkSupport(pdu.isNetworkSupport());
						pduResultBean.setLocation(pdu.getLocation());
						pduResultBean.setContact(pdu.getContact());
						pduList.add(pduResultBean);
					}
					// An empty PDU list leaves the result's PDUs as they were.
					if (pduList.size() != 0) {
						queryResult.setPdus(pduList);
					}
				}
				Logger.println(2, "Has got Agent's device model. :" + queryResult.getModelName()); 
			}

			// The load-list request is sent even when reply is null, so lock is settled by that
			// request.
			LoadListRequest req = new LoadListRequest(
					address, "facility.load.list", null, LoadList.class, lock); 
			req.setContextPath("local");
			req.setEncryptionKey(AuthKey.getAuthKey());
			CoreServices.getInstance().getOutletPrinter().submit(req);
		}

		CompletionFlag lock;

		/**
		 * A failed spec request wakes the waiter with done false and sends no load-list request.
		 */
		@Override
		public void fail() {
			synchronized (lock) {
				lock.done = false;
				lock.notifyAll();
			}
		}

	}

	/**
	 * Applies the agent's load list with bank types through fillOutlets, replaces the result's
	 * outlets and sets lock.done to true; a null reply or a failure sets done to false.
	 */
	private class LoadListRequest extends AbstractDemand<Object, LoadList> {

		public LoadListRequest(String ip, String urlPath, Object object,
				Class<LoadList> clazz, CompletionFlag rt) {
			super(ip, urlPath, object, clazz);
			lock = rt;
		}

		@Override
		public void done() {
			Logger.println(2, "Got agent model. Start to query load list..."); 
			if (reply != null) {
				Outlets layout = new Outlets();
				
				synchronized (outletLayout) {
					outletLayout.setModelName(queryResult.getModelName());
				
					if (queryResult.getFirmwareVersion() != null) {
						outletLayout.setFirmwareVersion(queryResult.getFirmwareVersion());
					}
					outletLayout.setWatt(queryResult.getWatt());
					outletLayout.refreshLayout();
					if (outletLayout.getLayout() == null
							|| outletLayout.getLayout().getOutletImage() == null
							|| outletLayout.getLayout().getOutletImage().equals("unknown.png"))
					{
						;
					} else {
						queryResult.setUnknown(false);
					}
					// Runs while holding outletLayout, because fillOutlets reads the layout just
					// refreshed above.
					fillOutlets(layout, reply);
				}
				synchronized (queryResult) {
					queryResult.setOutlets(layout);
				}
				Logger.println(2, "Got agent load list!!"); 
				synchronized (lock) {
					lock.done = true;
					lock.notifyAll();
				}
			} else {
				synchronized (lock) {
					lock.done = false;
					lock.notifyAll();
				}
			}
		}

		@Override
		public void fail() {
			// Logs the fault at level 3 before waking the waiter with done false.
			Logger.println(3, fault.getDescription());
			synchronized (lock) {
				lock.done = false;
				lock.notifyAll();
			}
		}

		CompletionFlag lock;

	}
}
