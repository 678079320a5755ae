/*
 * Builds SNMP GET, GETNEXT and SET requests for a poll context's demand, schedules them on a
 * shared timer, and parses each reply back into the demand's varbind cells. sendRequests is the
 * entry point. Called without an event, it builds the first PDUs from the cells and adds their
 * number to the context's pending count. Called with a response event, which SnmpResponseTask
 * passes in, it parses that reply and, for table walks, builds one follow-up GETNEXT PDU. The
 * context is the listener for every send, so replies reach it asynchronously. Subclasses supply
 * the target and PDU objects, and the Snmp session and its USM are shared across calls.
 */
package com.alroza.ppbe.core.snmp;

import com.alroza.utility.Logger;
import com.alroza.utility.Timer;
import com.alroza.utility.TimerTask;

import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import org.snmp4j.AbstractTarget;
import org.snmp4j.PDU;
import org.snmp4j.Snmp;
import org.snmp4j.Target;
import org.snmp4j.event.ResponseEvent;
import org.snmp4j.event.ResponseListener;
import org.snmp4j.mp.MPv3;
import org.snmp4j.security.AuthMD5;
import org.snmp4j.security.AuthSHA;
import org.snmp4j.security.PrivAES128;
import org.snmp4j.security.PrivDES;
import org.snmp4j.security.SecurityModels;
import org.snmp4j.security.SecurityProtocols;
import org.snmp4j.security.USM;
import org.snmp4j.security.UsmUser;
import org.snmp4j.smi.Address;
import org.snmp4j.smi.GenericAddress;
import org.snmp4j.smi.Integer32;
import org.snmp4j.smi.IpAddress;
import org.snmp4j.smi.Null;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.UnsignedInteger32;
import org.snmp4j.smi.Variable;
import org.snmp4j.smi.VariableBinding;

/**
 * the abstract class which has tools to send the refresh requests.
 * 
 */
public abstract class AbstractSnmpRequester {
	/**
	 * Session used for every send; its USM also receives the SNMPv3 user before sending.
	 */
	private Snmp snmp;

	/**
	 * Builds the version-specific target for the demand's settings; sendRequests then sets its
	 * address, one retry and a 2000 ms timeout.
	 */
	protected abstract AbstractTarget createTarget(SnmpSettings secure);
	
	/**
	 * Builds an empty PDU for the settings; callers set its type and add the bindings.
	 */
	protected abstract PDU createPdu(SnmpSettings secure);
	
	/**
	 * Static, so requests from every requester instance are queued on one timer.
	 */
	static final Timer scheduler = new Timer();
	
	public AbstractSnmpRequester(Snmp snmp) {
		this.snmp = snmp;
	}

	/**
	 * send requests until nothing to request. if event is not null, this
	 * invocation is a continuation of current request.
	 * 
	 * @param context
	 * @param event
	 * @param requestDelayTime
	 *            delay step between scheduled requests in ms, 500 if null.
	 */
	public void sendRequests(SnmpPollContext context, ResponseEvent event, Integer requestDelayTime) {
		// A context that has already timed out gets no further requests, including follow-ups for
		// late replies.
		if (context.timedOut) {
			return;
		}
		List<PDU> pduList = new ArrayList<PDU>();
		// A response event means a continuation: only its follow-up GETNEXT PDU is sent, and the
		// pending count is not raised again.
		if (event != null) {
			if (collectResponseOids(context, event, pduList)) {
			} else {
				// An error event, a missing response or an enforced error status ends this
				// attempt; the context decides whether to retry with another version.
				context.retryOtherVersion();

				return;
			}
		} else {
			addRequestPdus(context, pduList);
			// Nothing could be built, for example when no cell OID resolves for the manufacturer,
			// so the transaction completes at once with a null event.
			if (pduList.size() == 0) {
				context.completeTransaction(event);

				return;
			}
			// Counts every initial PDU, so the context can tell when all of their replies have
			// arrived.
			context.addPendingCount(pduList.size());
		}

		// Construct a Target
		Address addr;
		// For an open demand a continuation goes to the agent that actually answered rather than
		// the configured address; otherwise the configured address is used on UDP port 161.
		if (context.demand.isOpen() && event!=null) {
			addr = event.getPeerAddress();
		} else {
			addr = GenericAddress.parse("udp:" + context.demand.getAddress()
					+ "/161");
		}
		// GenericAddress.parse returns null for text it cannot parse, such as a malformed
		// configured address.
		if (addr == null) {
			Logger.println(4, "snmp address parse error");
			context.onAddressError();

			return;
		}
		AbstractTarget target = createTarget(context.demand.getConfig());
		target.setAddress(addr);
		target.setRetries(1);
		target.setTimeout(2000L);
		
		// SNMPv3 needs the user registered in the session's USM before sending; any security level
		// other than the two handled below leaves all four values null, so the user has neither
		// authentication nor privacy.
		if (context.demand.getVersion() == SnmpSettings.SnmpVersion.V3) {
			OID authProtocol = null;
			OctetString authKey = null; 
			OID privProtocol = null;
			OctetString privKey = null;
			SnmpSettings secure = context.demand.getConfig();
			// get auth protocol
			if (secure.getSecurityLevel() == SnmpSettings.SecurityLevel.AUTH_NOPRIV) {
				if (secure.getAuthProtocol() == SnmpSettings.AuthProtocol.MD5) {
					authProtocol = AuthMD5.ID;
					authKey = new OctetString(secure.getAuthPassword());
				} else if (secure.getAuthProtocol() == SnmpSettings.AuthProtocol.SHA) {
					authProtocol = AuthSHA.ID;
					authKey = new OctetString(secure.getAuthPassword());
				}
			} else if (secure.getSecurityLevel() == SnmpSettings.SecurityLevel.AUTH_PRIV) {
				if (secure.getAuthProtocol() == SnmpSettings.AuthProtocol.MD5) {
					authProtocol = AuthMD5.ID;
					authKey = new OctetString(secure.getAuthPassword());
				} else if (secure.getAuthProtocol() == SnmpSettings.AuthProtocol.SHA) {
					authProtocol = AuthSHA.ID;
					authKey = new OctetString(secure.getAuthPassword());
				}
				// get privacy protocol
				if (secure.getPrivacyProtocol() == SnmpSettings.PrivacyProtocol.AES) {
					privProtocol = PrivAES128.ID;
					privKey = new OctetString(secure.getPrivacyKey());
				} else if (secure.getPrivacyProtocol() == SnmpSettings.PrivacyProtocol.DES) {
					privProtocol = PrivDES.ID;
					privKey = new OctetString(secure.getPrivacyKey());
				}
			}

			OctetString userName = new OctetString(secure.getUserName());
			System.out.println("secure.getUserName(): " + secure.getUserName());
			System.out.println("authProtocol: " + authProtocol);
			System.out.println("authKey:" + (authKey == null ? null : "******"));
			System.out.println("privProtocol:" + privProtocol);
			System.out.println("privKey:" + (privKey == null ? null : "******"));
			UsmUser user = new UsmUser(new OctetString(secure.getUserName()), authProtocol, authKey, privProtocol, privKey);
			// With no USM on the session, a new one with a freshly created local engine ID is
			// registered in the global SecurityModels singleton before the user is added.
			if (snmp.getUSM() == null) {
				OctetString engineID = new OctetString(
						MPv3.createLocalEngineID());
				USM usm = new USM(SecurityProtocols.getInstance(), engineID, 0);
				SecurityModels.getInstance().addSecurityModel(usm);
			}
			//Add the configured user to the USM, replacing only earlier entries of this user name
			snmp.getUSM().removeAllUsers(userName);
			
			snmp.getUSM().addUser(new OctetString(secure.getUserName()), user);
		}
		// Multiplier for staggering: the n-th PDU is scheduled n steps out, so three PDUs with the
		// default step go out at 500, 1000 and 1500 ms.
		long delayTime = 1;
		for (PDU pdu : pduList) {
			// The context is passed as the response listener, so each reply or timeout is
			// delivered to it.
			SnmpSendTask requestTask = new SnmpSendTask(snmp, pdu, target, context);
			if(requestDelayTime == null) {
				scheduler.schedule(requestTask, 500*delayTime);
			} else {
				scheduler.schedule(requestTask, requestDelayTime * delayTime);
			}
			delayTime++;
		}
	}

	/**
	 * add request pdus according to varbind cells and their values in poll
	 * context.
	 * 
	 * @param context
	 * @param pduList
	 *            the list to contain requesting pdus.
	 */
	private void addRequestPdus(SnmpPollContext context, List<PDU> pduList) {
		// A query demand reads. Plural cells become GETNEXT bindings on their column OID to start
		// a walk, and other cells become GET bindings on their full OID.
		if (context.demand.getDevice() == DemandType.SNMP_QUERY_DEMAND) {
			PDU normalPdu = null;
			PDU pluralPdu = null;
			Varbind<?> cell;
			Enumeration<Varbind<?>> cellList = context.demand.getVarbinds();
			while (cellList.hasMoreElements()) {
				cell = cellList.nextElement();
				if (cell.isPlural()) {
					try {
                        // A cell whose OID has no mapping for this manufacturer is skipped.
                        String oid = cell.oidEnum.getOid(context.demand.getManufacturer());
						pluralPdu = nextPdu(pluralPdu, PDU.GETNEXT, pduList, context.demand.getRetries(), context.demand.getConfig());
						pluralPdu.add(new VariableBinding(new OID(oid)));
					} catch (OidNotFoundException ex) {
						continue;
					}
				} else {
					try {
						normalPdu = nextPdu(normalPdu, PDU.GET, pduList, context.demand.getRetries(), context.demand.getConfig());
                        String oid = buildOid(cell, context.demand);
						normalPdu.add(new VariableBinding(new OID(oid)));
					} catch (OidNotFoundException ex) {
						continue;
					}
				}
			}
		} else if (context.demand.getDevice() == DemandType.SNMP_SETUP_DEMAND) {
			PDU pdu = null;
			Varbind<?> cell;
			Enumeration<Varbind<?>> cellList = context.demand.getVarbinds();
			Set<Integer> keySet;
			Map<Integer, ?> intIndexedValues;
			Integer32 intValue32;
			Object objValue;
			UnsignedInteger32 unsignedInt32Value;
			String stringOidSection;
			IpAddress ipValue;
			int retries = context.demand.getRetries();
			while (cellList.hasMoreElements()) {
				cell = cellList.nextElement();
				// A plural cell yields one binding per map entry, with the column OID plus "."
				// plus the integer key, so column 1.2.3 and key 4 give 1.2.3.4.
				if (cell.isPlural()) {
					intIndexedValues = cell.getValues();
					try {
						// Booleans are sent as Integer32 1 for true and 0 for false.
						if (cell.valueClass == Boolean.class) {
							keySet = intIndexedValues.keySet();
							for (Integer key : keySet) {
                                stringOidSection = cell.oidEnum.getOid(context.demand.getManufacturer()) + "." + key;
								if ((Boolean) intIndexedValues.get(key)) {
									objValue = new Integer32(1);
								} else {
									objValue = new Integer32(0);
								}
								pdu = addBinding(stringOidSection, (Variable)objValue, pdu, PDU.SET, pduList, 
										retries, context.demand.getConfig());							
							}
						} else if (cell.valueClass == Integer.class) {
							keySet = intIndexedValues.keySet();
							for (Integer key : keySet) {
                                stringOidSection = cell.oidEnum.getOid(context.demand.getManufacturer()) + "." + key;
								objValue = intIndexedValues.get(key);
								intValue32 = new Integer32((Integer) objValue);
								pdu = addBinding(stringOidSection, intValue32, pdu, PDU.SET, pduList, 
												retries, context.demand.getConfig());
							}
						} else if (cell.valueClass == Long.class) {
							keySet = intIndexedValues.keySet();
							for (Integer key : keySet) {
                                stringOidSection = cell.oidEnum.getOid(context.demand.getManufacturer()) + "." + key;
								objValue = intIndexedValues.get(key);
								unsignedInt32Value = new UnsignedInteger32(
										(Long) objValue);
								pdu = addBinding(stringOidSection, unsignedInt32Value, pdu, PDU.SET, pduList, 
										retries, context.demand.getConfig());
							}
						} else if (cell.valueClass == String.class) {
							keySet = intIndexedValues.keySet();
							for (Integer key : keySet) {
								stringOidSection = cell.oidEnum.getOid(context.demand.getManufacturer()) + "." + key;
								objValue = intIndexedValues.get(key);
								Variable ovalue = new OctetString((String) objValue);
								pdu = addBinding(stringOidSection, ovalue, pdu, PDU.SET, pduList, 
										retries, context.demand.getConfig());
							}
						} else if (cell.valueClass == InetAddress.class) {
							keySet = intIndexedValues.keySet();
							for (Integer key : keySet) {
								stringOidSection = cell.oidEnum.getOid(context.demand.getManufacturer()) + "." + key;
								objValue = intIndexedValues.get(key);
								ipValue = new IpAddress((InetAddress) objValue);
								pdu = addBinding(stringOidSection, ipValue, pdu, PDU.SET, pduList, 
										retries, context.demand.getConfig());
							}
						} else {
							assert false;
						}
					} catch (OidNotFoundException ex) {
						continue;
					}
				} else {
					try {
					// Scalar cells use buildOid, which appends the cell's fixed index when one is
					// set.
					if (cell.valueClass == Boolean.class) {
						Variable ovalue;
						if ((Boolean) cell.getValue()) {
							ovalue = new Integer32(1);
						} else {
							ovalue = new Integer32(0);
						}
						pdu = addBinding(buildOid(cell, context.demand), ovalue, pdu, PDU.SET, pduList, 
								retries, context.demand.getConfig());
					} else if (cell.valueClass == Integer.class) {
						Variable ovalue = new Integer32((Integer) cell.getValue());							
						pdu = addBinding(buildOid(cell, context.demand), ovalue, pdu, PDU.SET, pduList, 
								retries, context.demand.getConfig());
					} else if (cell.valueClass == Long.class) {
						unsignedInt32Value = new UnsignedInteger32(
								(Long) cell.getValue());
						pdu = addBinding(buildOid(cell, context.demand), unsignedInt32Value, pdu, PDU.SET, pduList, 
								retries, context.demand.getConfig());
					} else if (cell.valueClass == String.class) {
						Variable ovalue = new OctetString((String) cell.getValue());
						pdu = addBinding(buildOid(cell, context.demand), ovalue, pdu, PDU.SET, pduList, 
								retries, context.demand.getConfig());
					} else if (cell.valueClass == InetAddress.class) {
						Variable ovalue = new IpAddress((InetAddress) cell.getValue()); 
						pdu = addBinding(buildOid(cell, context.demand), ovalue, pdu, PDU.SET, pduList, 
								retries, context.demand.getConfig());
					} else {
						assert false;
					}
					} catch (OidNotFoundException ex) {}
				}
			}
		}
	}

	/**
	 * collect the response param from response event, if response event is not
	 * last response event, then keep collecting otherwise, complete the context.
	 * 
	 * @param context
	 * @param event
	 * @param pduList
	 * @return false if the response could not be parsed.
	 */
	private boolean collectResponseOids(SnmpPollContext context,
			ResponseEvent event, List<PDU> pduList) {
		// Receives the reply OIDs of strict GETNEXT matches; each one is the starting point of the
		// next step of its column walk.
		ArrayList<String> nextOids = new ArrayList<String>();
		
		if (!parseResponse(context, event, nextOids)) {
			return false;
		}
		// No binding advanced a walk, because every column is finished or this was a GET or SET
		// reply, so the transaction completes with this event.
		if (nextOids.isEmpty()) {
			context.completeTransaction(event);
			return true;
		}
		PDU pdu = createPdu(context.demand.getConfig());
		PDU pdu1 = pdu;
		pdu1.setType(PDU.GETNEXT);

		pduList.add(pdu);
		for (String oid : nextOids) {
			pdu1.add(new VariableBinding(new OID(oid)));
		}

		return true;
	}

	/**
	 * parse the response and fill the parsed values into varbind of varbind
	 * cell. and the next oids will be filled in the nextOids, so that next
	 * requests can be composed.
	 * 
	 * @param context
	 * @param event
	 * @param nextOids
	 *            fill with oids for next PDU.
	 * @return return true if everything goes well, no error.
	 */
	private boolean parseResponse(SnmpPollContext context, ResponseEvent event, ArrayList<String> nextOids) {
		// An event error means the reply cannot be used at all.
		if (event.getError() != null) {
			Logger.println(4, "event.getError() == null");
			assert false;

			return false;
		}
		if (event.getResponse() == null) {
			Logger.println(4, "event.getResponse() == null");

			return false;
		}
		PDU response = event.getResponse();
		boolean lastOid = false;
		// A noSuchName status on a GETNEXT means the walk went past the end of the agent's MIB, so
		// that status is tolerated instead of failing the reply.
		if ((event.getRequest().getType() == PDU.GETNEXT)
				&& response.getErrorStatus() == PDU.noSuchName) {
			lastOid = true;// for NoSuchName error, when the requested oid is
							// the last oid inside MIB.
		}
		// 1 check error
		boolean checkErrorState = context.demand.isOpen();
		if (context.demand.isOpen() == false) {
			checkErrorState = context.demand.isReady();
		}
		if (checkErrorState && (response.getErrorStatus() != 0)
				&& (lastOid == false)) {
			Logger.println(4, "SNMP response has error");

			return false;
		} else {
			// 2 iterate result. and store into varbind cell.
			List<? extends VariableBinding> params = response
					.getVariableBindings();
			String requestOid, cellOid, index = null;
			int paramIndex, successCount = 0;
			Varbind<?> cell;
			Object key;
			try {
				// Cells cloned for this reply, which are stored afterwards under the peer
				// address's text.
				Vector<Varbind<?>> valueFilledPluralVarbinds = new Vector<Varbind<?>>();
				for (VariableBinding param : params) {
					// Null-valued bindings are skipped and are not counted as stored.
					if (!param.getVariable().equals(Null.instance)) {
						String paramOid = param.getOid().toString();
						// The request binding at the same position supplies the requested OID; a
						// position that the request lacks is skipped.
						paramIndex = params.indexOf(param);
						try {
							requestOid = event.getRequest().get(paramIndex)
									.getOid().toString();
						} catch (ArrayIndexOutOfBoundsException ex) {
							continue;
						}
						cellOid = null;
						cell = null;
						if ((event.getRequest().getType() == PDU.GET)
								|| (event.getRequest().getType() == PDU.SET)) {
							cellOid = requestOid.substring(0,
									requestOid.lastIndexOf("."));
							cell = context.demand.getVarbindByOid(cellOid);
							if (cell == null) {
								cell = findCell(paramOid,
										context.demand.getVarbinds(),
										context.demand.getManufacturer());
								if (cell == null) {
									assert false : "cell can't be null";
									continue;
								} else {
                                    cellOid = cell.oidEnum.getOid(context.demand.getManufacturer());
								}
							}
							if (cell.isPlural() || (cell.index != null)) {
								index = requestOid.substring(cellOid.length() + 1,
										requestOid.length());
							}
						} else if (event.getRequest().getType() == PDU.GETNEXT) {
							if (paramOid.startsWith(requestOid + ".")
									&& context.demand.getVarbindByOid(requestOid) != null) {// for strict
																	// getnext
								assert !paramOid.equals(requestOid);
								cellOid = requestOid;
								cell = context.demand.getVarbindByOid(cellOid);
								if (cell == null) {
									continue;
								}
								index = paramOid.substring(cellOid.length() + 1,
										paramOid.length());
								nextOids.add(paramOid);
							} else {
								// Continuation requests carry a full row OID, so the column is
								// found by trimming arcs; a reply outside that column means the
								// walk has left it and is not followed further.
								cellOid = findColumnOid(context.demand, requestOid);
								if (cellOid != null && paramOid.startsWith(cellOid + ".")) {
									cell = context.demand.getVarbindByOid(cellOid);
									if (cell == null) {
										continue;
									} else {
										index = paramOid.substring(cellOid.length() + 1,
												paramOid.length());
										nextOids.add(paramOid);
									}
								} else {
									continue;
								}
							}
						} // end oid calculation.
						if (cell == null) {
							cell = context.demand.getVarbindByOid(cellOid);
						}
						if (cell == null) {
							continue;
						}
						// get key object, valueFilledPluralCell.
						key = null;
						// A plural cell gets its map created when missing, and the index text
						// becomes the key as an Integer or stays a String, according to the cell's
						// key class.
						if (cell.isPlural()) {
							if (((Map<?, ?>) cell.getValues()) == null) {
								((Varbind<Object>) cell).setValues(new HashMap<Object,Object>());
							}
							if (cell.keyClass == Integer.class) {
								key = Integer.parseInt(index);
							} else if (cell.keyClass == String.class) {
								key = index;
							} else {
								assert false : "invalid index class";
							}
						}
						// For open or ready demands each reply fills a fresh copy, which leaves
						// the shared cell definitions without values.
						if (context.demand.isOpen() || context.demand.isReady()) { // keep
																					// different
																					// cell
																					// for
																					// each
																					// single
																					// request.
							Varbind<?> newCell = cloneCell(cell);
							//put newCell to a new varbind list, which will be
							//stored by peer address.
							valueFilledPluralVarbinds.add(newCell);
							cell = newCell;
						} 
						successCount = storeBinding(cell, param, key, successCount);
					}
				} // end filling result cell.
				if(!valueFilledPluralVarbinds.isEmpty()) {
					context.demand.storeValues(event.getPeerAddress().toString(), valueFilledPluralVarbinds);
				}
			} catch (OidNotFoundException ex) {
				// be impossible.
				assert false : ex.getMessage();
				Logger.println(ex);
			}
			if (successCount != response.getVariableBindings().size()) {
			} else {
				return true;
			}
		} // end if no error.

		// Any reply that passed the error checks returns true, even if some of its bindings could
		// not be stored.
		return true;
	}

	/**
	 * Makes an empty cell with the same key and value classes and copies the index, syntax and OID
	 * enum but no values; a plural copy starts with an empty map, and class combinations not
	 * listed give null.
	 */
	private Varbind<?> cloneCell(Varbind<?> oldCell) {
		Varbind<?> newCell = null;
		if (oldCell.isPlural()) {
			if (oldCell.keyClass == Integer.class) {
				if(oldCell.valueClass == Integer.class) {
					newCell = new PluralVarbind<Integer, Integer>(Integer.class);
				} else if(oldCell.valueClass == Boolean.class) {
					newCell = new PluralVarbind<Integer, Boolean>(Boolean.class);
				} else if(oldCell.valueClass == Long.class) {
					newCell = new PluralVarbind<Integer, Long>(Long.class);
				} else if(oldCell.valueClass == String.class) {
					newCell = new PluralVarbind<Integer, String>(String.class);
				} else if(oldCell.valueClass == InetAddress.class) {
					newCell = new PluralVarbind<Integer, InetAddress>(InetAddress.class);
				}
			} else if (oldCell.keyClass == String.class) {
				if(oldCell.valueClass == Integer.class) {
					newCell = new PluralVarbind<String, Integer>(Integer.class, String.class);
				} else if(oldCell.valueClass == Boolean.class) {
					newCell = new PluralVarbind<String, Boolean>(Boolean.class, String.class);
				} else if(oldCell.valueClass == Long.class) {
					newCell = new PluralVarbind<String, Long>(Long.class, String.class);
				} else if(oldCell.valueClass == String.class) {
					newCell = new PluralVarbind<String, String>(String.class, String.class);
				} else if(oldCell.valueClass == InetAddress.class) {
					newCell = new PluralVarbind<String, InetAddress>(InetAddress.class, String.class);
				}
			}
			if(newCell != null && (((Map<?, ?>) newCell.getValues()) == null)) {
				((Varbind<Object>) newCell).setValues(new HashMap<Object,Object>());
			}
		} else {
			if(oldCell.valueClass == Integer.class) {
				newCell = new Varbind<Integer>(Integer.class);
			} else if(oldCell.valueClass == Boolean.class) {
				newCell = new Varbind<Boolean>(Boolean.class);
			} else if(oldCell.valueClass == Long.class) {
				newCell = new Varbind<Long>(Long.class);
			} else if(oldCell.valueClass == String.class) {
				newCell = new Varbind<String>(String.class);
			} else if(oldCell.valueClass == InetAddress.class) {
				newCell = new Varbind<InetAddress>(InetAddress.class);
			}
		}
		
		if(newCell != null) {
			newCell.index = oldCell.index;
			newCell.syntax = oldCell.syntax;
			newCell.oidEnum = oldCell.oidEnum;
		}
		
		return newCell;
	}

	private Varbind<?> findCell(String oid, Enumeration<Varbind<?>> cells,
			Manufacturer manufacturer) throws OidNotFoundException {
		String[] numbers = oid.split("\\.");
		int maxCount = 0, count;
		Varbind<?> oldCell, selected = null;
		final String splitter = "\\.";
		String[] cellNumbers;
		while (cells.hasMoreElements()) {
			oldCell = cells.nextElement();
			try {
				cellNumbers = oldCell.oidEnum.getOid(manufacturer).split(splitter);
			} catch (OidNotFoundException e) {
				continue;
			}
			if (numbers.length >= cellNumbers.length
					&& cellNumbers.length >= maxCount) {
				count = 0;
				for (int i = 0; i < cellNumbers.length; i++) {
					if (cellNumbers[i].equals(numbers[i])) {
						count++;
					}
				}
				if (count > maxCount) {
					maxCount = count;
					selected = oldCell;
				}
			}
		}
		return selected;
	}

	/**
	 * store the response value of varbind into corresponding cell value
	 * 
	 * @param cell
	 * @param param
	 * @param key
	 *            if isPlural == true, then key will be the key object,
	 *            otherwise, key will be null.
	 * @param successCount
	 * @return the success count, increased when the value was stored.
	 */
	private int storeBinding(Varbind<?> cell, VariableBinding param, Object key,
			int successCount) {
		// Converts the reply variable to the cell's value class and stores it; a variable that
		// cannot be converted sets the cell's syntax to the matching error code and is not
		// counted.
		if (cell.valueClass == Boolean.class) {
			try {
				// Any nonzero integer becomes true.
				storeValue(
						cell,
						key,
						Boolean.valueOf(Integer.valueOf(
								param.getVariable().toInt()).intValue() != 0));
				successCount++;
			} catch (UnsupportedOperationException ex) {
				Logger.println(4, ex.getMessage());
				cell.syntax = ErrorCode.ERR_NOT_BOOLEAN;
			}
		} else if (cell.valueClass == Integer.class) {
			try {
				storeValue(cell, key, Integer.valueOf(param.getVariable()
						.toInt()));
				successCount++;
			} catch (UnsupportedOperationException ex) {
				Logger.println(4, ex.getMessage());
				cell.syntax = ErrorCode.ERR_NOT_INTEGER;
			}
		} else if (cell.valueClass == Long.class) {
			try {
				storeValue(cell, key, Long.valueOf(param.getVariable()
						.toLong()));
				successCount++;
			} catch (UnsupportedOperationException ex) {
				Logger.println(4, ex.getMessage());
				cell.syntax = ErrorCode.ERR_NOT_LONG;
			}
		} else if (cell.valueClass == String.class) {
			try {
				String tempString = param.getVariable().toString();
				try {
					// The text form of a non-printable OctetString is colon-separated hex pairs,
					// so "41:42" is decoded as UTF-8 to "AB"; under the OID prefix tested next the
					// pairs are kept, with colons turned into dashes.
					if(!((OctetString)param.getVariable()).isPrintable()) {
						if(!param.getOid().toString().contains("1.3.6.1.2.1.2.2.1.6")) {
							//non-printable values come as hex pairs, decode them as UTF-8 text.
							String[] hex = tempString.split(":");
							byte[] bytes = new byte[hex.length];
							for(int i = 0; i < hex.length; i++) {
								bytes[i] = (byte)Integer.parseInt(hex[i], 16);
							}
							tempString = new String(bytes, "UTF-8");						
						} else {
							tempString = tempString.replaceAll(":", "-");//replace ":" with "-".
						}
					}
				} catch(Exception e) {/*Just in case*/}
				
				storeValue(cell, key, tempString); 
				successCount++;
			} catch (UnsupportedOperationException ex) {
				Logger.println(4, ex.getMessage());
				cell.syntax = ErrorCode.ERR_NOT_STRING;
			}
		} else if (cell.valueClass == InetAddress.class) {
			try {
				// The variable's text is resolved with getByName; an UnknownHostException is only
				// logged, so the value is neither stored nor counted.
				storeValue(
						cell,
						key,
						InetAddress.getByName(param.getVariable().toString()));
				successCount++;
			} catch (UnsupportedOperationException ex) {
				Logger.println(4, ex.getMessage());
				cell.syntax = ErrorCode.ERR_NOT_IP;
			} catch (UnknownHostException e) {
				Logger.println(e);
			}
		} else {
			assert false : "The response value is not standard class type.";
		}
		
		return successCount;
	}

	/**
	 * A null key means a scalar cell; otherwise the value goes into the plural cell's map under
	 * that key, so the map must already exist.
	 */
	private void storeValue(Varbind<?> cell, Object key, Object value) {
		if (key == null) {
			cell.setValue(value);
		} else {
			((Varbind<Object>) cell).<Object>getValues().put(key, value);
		}
	}

	/**
	 * Reuses the current PDU until it holds as many bindings as the retries value, then starts a
	 * new PDU of the given type and appends it to the list. A cap of 2 with five bindings gives
	 * PDUs of 2, 2 and 1, and a cap of 0 or less starts a new PDU for every binding.
	 */
	private PDU nextPdu(PDU pdu, int type, List<PDU> pduList, int retries, SnmpSettings settings) {
		if ((pdu == null) || (pdu.size() >= retries)) {
			// start to get a new pdu
			pdu = createPdu(settings);
			pdu.setType(type);
			pduList.add(pdu);
		}
		return pdu;
	}

	private String buildOid(Varbind<?> cell, SnmpPoller poller)
			throws OidNotFoundException {
        String oid;
		if (cell.index == null) {
            oid = cell.oidEnum.getOid(poller.getManufacturer());
		} else {
            oid = cell.oidEnum.getOid(poller.getManufacturer()) + "."
					+ cell.index;
		}
		return oid;
	}

	/**
	 * Returns the longest proper arc prefix of the given OID that is a cell OID, or null.
	 */
	private String findColumnOid(SnmpPoller poller, String oid) {
		int dot = oid.lastIndexOf('.');
		while (dot > 0) {
			oid = oid.substring(0, dot);
			if (poller.getVarbindByOid(oid) != null) {
				return oid;
			}
			dot = oid.lastIndexOf('.');
		}
		return null;
	}

	/**
	 * Returns the PDU that received the binding, so that callers keep filling it.
	 */
	private PDU addBinding(String oidStr, Variable obj, PDU pdu, int type,
			List<PDU> pduList, int retries, SnmpSettings settings) {
		pdu = nextPdu(pdu, type, pduList, retries, settings);
		pdu.add(new VariableBinding(new OID(oidStr), obj));

		return pdu;
	}

	/**
	 * Timer task that sends one PDU asynchronously with the listener attached; an IOException from
	 * the send is only logged.
	 */
	class SnmpSendTask extends TimerTask {

		private Snmp snmp;
		private PDU pdu;
		private Target target;
		private ResponseListener listener;
		
		public SnmpSendTask(Snmp snmp, PDU pdu, Target target, ResponseListener listener) {
			this.snmp = snmp;
			this.pdu = pdu;
			this.target = target;
			this.listener = listener;
		}
		
		@Override
		public void run() {
				try {
					this.snmp.send(this.pdu, this.target, null, this.listener);
				} catch (IOException e) {
					Logger.println(4, e.getLocalizedMessage());
				}
		}
		
	}
	
}
