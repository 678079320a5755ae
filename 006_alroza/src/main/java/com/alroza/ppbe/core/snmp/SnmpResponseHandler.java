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
import java.util.Vector;

import org.snmp4j.AbstractTarget;
import org.snmp4j.PDU;
import org.snmp4j.Snmp;
import org.snmp4j.Target;
import org.snmp4j.event.ResponseEvent;
import org.snmp4j.event.ResponseListener;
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
 * Used to concurrently process requests and the response.
 */
public abstract class SnmpResponseHandler {
	private Snmp snmp;
	/**
	 * With assertions disabled, unexpected cases are skipped or reported as parse failures instead
	 * of throwing AssertionError.
	 */
	private static final boolean assertionsOff = !SnmpResponseHandler.class.desiredAssertionStatus();

	/** Shared among all snmp operations. */
	static final Timer scheduler = new Timer();

	/** For outgoing messages */
	protected abstract AbstractTarget createTarget(ConnectionSettings device);

	/** For outgoing messages */
	protected abstract PDU createPdu(ConnectionSettings device);

	public SnmpResponseHandler(Snmp snmp) { this.snmp = snmp; }
 
	/** Examines the response and, if required, queues follow-on request(s). */
	public void handleResponse(SnmpRequestTask task, ResponseEvent response) {
		// A cancelled task ignores late responses and schedules nothing more.
		if (task.timedOut) return;

		List<PDU> pdus = new ArrayList<PDU>();//the next series of requests (aka follow-up requests)

		// process the response.  Build the next series of requests (aka follow-up requests)
		// The first request has no response.
		if (response != null) {
			if ( !processResponse(task, response, pdus) ) {	// if parse failed prematurely
				task.handleError();
				return;
			}
		} else {// no response implies this is the first time through
			buildRequests(task, pdus);

			if ( pdus.size() == 0 ) {	// If we don't have any follow-on requests, we're done.
				task.finish(response);
				return;
			}
			// The pending count covers only the first series; GETNEXT follow-ups from later
			// responses do not add to it.
			task.addPending( pdus.size() );
		}

		// queue the next series of requests
		Address tmp_addr = null;
		// Broadcast replies come from whichever peer answered, so follow-ups go to that peer
		// rather than to the request address.
		if (task.device.isBroadcast() && response != null) {
			tmp_addr = response.getPeerAddress();
		} else {
			tmp_addr = GenericAddress.parse( "udp:" + task.device.getAddress() + "/161" );// standard SNMP port
		}
		// An address that cannot be parsed fails the task before anything is sent.
		if (tmp_addr == null) {
			Logger.println(4, "snmp address parse error");
			task.handleAddressError();
			return;
		}

		AbstractTarget target = createTarget(task.device.getDevice());
		target.setAddress( tmp_addr );

		// Defaults are one retry and a 2000 ms timeout per PDU.
		if ( task.getRetryLimit() == null )
			target.setRetries( 1 );
		else
			target.setRetries( task.getRetryLimit() );

		if ( task.getTransactionId() == null )
			target.setTimeout( 2000L );
		else
			target.setTimeout( task.getTransactionId() );
				
		// Sends are staggered and start one interval in: with the default 500 ms, three PDUs go
		// out at 500, 1000 and 1500 ms.
		long c = 1;
		for (PDU pdu : pdus) {
			DelayedSend s = new DelayedSend(snmp, pdu, target, task);
			if ( task.getPollLimit() == null )
				scheduler.schedule(s, c * 500);
			else
				scheduler.schedule(s, c * task.getPollLimit().intValue());
			c++;
		}
	}

	/** Builds the first requests of a query or setup demand. */
	private void buildRequests(SnmpRequestTask task, List<PDU> pdus) {
		// Only query and setup demands build PDUs; any other session yields none, so the task
		// completes at once.
		if (task.device.getSession() == RequestType.SNMP_QUERY_DEMAND) {
			PDU pdu = null;
			PDU pluralPdu = null;

			for (Enumeration<SnmpVariable<?>> e=task.device.variables(); e.hasMoreElements();) {
				SnmpVariable<?> var = e.nextElement();

				// Table columns are walked with GETNEXT on the column OID; scalars use GET with
				// the optional index appended.
				if (var.isPlural()) {
					try {
						String oid = var.oid.getOid( task.device.getManufacturer() );
						pluralPdu = getOrCreatePdu( pluralPdu, PDU.GETNEXT, pdus, task.device.getRetryCount(), task.device.getDevice() );
						pluralPdu.add( new VariableBinding( new OID(oid) ) );
					} catch (OidException ex) {}
				} else {
					try {
						pdu = getOrCreatePdu( pdu, PDU.GET, pdus, task.device.getRetryCount(), task.device.getDevice());
						String oid = buildOid(var, task.device);
						pdu.add( new VariableBinding( new OID(oid) ) );
					} catch (OidException ex) {}
				}
			}
		} else if (task.device.getSession() == RequestType.SNMP_SETUP_DEMAND) {
			PDU pdu = null;

			Enumeration<SnmpVariable<?>> en = task.device.variables();
			int retries = task.device.getRetryCount();
			while (en.hasMoreElements()) {
				SnmpVariable<?> var = en.nextElement();

				if (var.isPlural()) {
					@SuppressWarnings("unchecked")
					Map<Object,Object> map = (Map<Object,Object>) var.getValues();
					try {
						if ( var.valueClass == Boolean.class ) {
							for (Object suffix : map.keySet()) {
								String oid = var.oid.getOid( task.device.getManufacturer() ) + "." + suffix;
								// SNMP has no boolean type, so true and false are sent as 1 and 0.
								Integer32 value;//can't stuff a boolean
								if ((Boolean) map.get(suffix)) {
									value = new Integer32( 1 );
								} else
									value = new Integer32( 0 );
								pdu = addBinding(oid, value, pdu, PDU.SET, pdus, retries, task.device.getDevice());
							}
						} else if ( var.valueClass == Integer.class ) {
							for (Object suffix : map.keySet()) {
								String oid = var.oid.getOid( task.device.getManufacturer() ) + "." + suffix;
								Integer32 value = new Integer32( ((Integer) map.get(suffix)));
								pdu = addBinding(oid, value, pdu, PDU.SET, pdus, retries, task.device.getDevice());
							}
						} else if ( var.valueClass == Long.class) {
							for (Object suffix : map.keySet()) {
								String oid = var.oid.getOid( task.device.getManufacturer() ) + "." + suffix;
								UnsignedInteger32 value = new UnsignedInteger32( ((Long) map.get(suffix)) );
								pdu = addBinding(oid, value, pdu, PDU.SET, pdus, retries, task.device.getDevice());
							}
						} else if ( var.valueClass == String.class) {
							for (Object suffix : map.keySet()) {
								String oid = var.oid.getOid( task.device.getManufacturer() ) + "." + suffix;
								OctetString value = new OctetString( ((String) map.get(suffix)) );
								pdu = addBinding(oid, value, pdu, PDU.SET, pdus, retries, task.device.getDevice());
							}
						} else if (var.valueClass == InetAddress.class) {
							for (Object suffix : map.keySet()) {
								String oid = var.oid.getOid( task.device.getManufacturer() ) + "." + suffix;
								IpAddress value = new IpAddress( ((InetAddress) map.get(suffix)) );
								pdu = addBinding(oid, value, pdu, PDU.SET, pdus, retries, task.device.getDevice());
							}
						} else {
							// An unsupported value class skips this variable when assertions are
							// off.
							if (assertionsOff) continue;
							throw new AssertionError();
						}
					} catch (OidException ex) {}
				} else {
					try {
						if (var.valueClass == Boolean.class) {
							Integer32 value;//can't stuff a boolean
							if ((Boolean) var.getValue()) {
								value = new Integer32( 1 );
							} else
								value = new Integer32( 0 );
							pdu = addBinding(buildOid(var, task.device), value, pdu, PDU.SET, pdus, retries, task.device.getDevice());
						} else if (var.valueClass == Integer.class) {
							pdu = addBinding(buildOid(var, task.device), new Integer32( (Integer) var.getValue() ), pdu, PDU.SET, pdus, retries, task.device.getDevice());							
						} else if (var.valueClass == Long.class) {
							pdu = addBinding(buildOid(var, task.device), new UnsignedInteger32( (Long) var.getValue() ), pdu, PDU.SET, pdus, retries, task.device.getDevice());
						} else if ( var.valueClass == String.class) {
							pdu = addBinding(buildOid(var, task.device), new OctetString( (String) var.getValue() ), pdu, PDU.SET, pdus, retries, task.device.getDevice());
						} else if ( var.valueClass == InetAddress.class) {
							pdu = addBinding(buildOid(var, task.device), new IpAddress( (InetAddress) var.getValue() ), pdu, PDU.SET, pdus, retries, task.device.getDevice());
						} else {
							if (assertionsOff) continue;
							throw new AssertionError();
						} 
					} catch (OidException e) {}
				}
			}
		}
	}

	/** returns false if an parsing or correspondence abort is required */
	private boolean processResponse(SnmpRequestTask task, ResponseEvent response, List<PDU> pdus) {
		ArrayList<String> plurals = new ArrayList<String>(); //is used to keep the oids for a follow-up request

		if (!parseResponse(task, response, plurals)) return false;//failed
		if (plurals.isEmpty()) {
			task.finish(response);
			return true;//not really failure
		}

		// One GETNEXT carries every OID just returned, so each round advances the walk by one row
		// per column.
		PDU pdu = createPdu(task.device.getDevice());
		pdu.setType(PDU.GETNEXT);
		pdus.add( pdu );
		for (String oidStr : plurals) {
			pdu.add( new VariableBinding( new OID(oidStr) ) );
		}

		return true;
	}

	/**
	 * Update SnmpVariables and build the follow-up request.
	 * returns false if an parsing or correspondence abort is required
	 */
	private boolean parseResponse(SnmpRequestTask task, ResponseEvent response, ArrayList<String> plurals) {
		int count = 0;
		if (response.getError() != null) {
			Logger.println(4, "event.getError() == null");
			if (assertionsOff) return false;
			throw new AssertionError();
		} else if (response.getResponse() == null) {
			Logger.println(4, "event.getResponse() == null");
			return false;
		}
					
		PDU respPdu = response.getResponse();
		boolean allow_error = false;
		// On GETNEXT, noSuchName signals the end of the walk, so it is not treated as an error.
		if (response.getRequest().getType() == PDU.GETNEXT &&
			respPdu.getErrorStatus() == PDU.noSuchName) {//this is 'normal'
			allow_error = true;
		}
		
		// Only broadcast and bulk requests abort on an error status; others go on to parse the
		// bindings.
		if ( (task.device.isBroadcast() || task.device.isBulk()) && respPdu.getErrorStatus() != PDU.noError && !allow_error) {
			Logger.println(4, "SNMP response has error");
			return false;
		}

		List<?> valuesList = respPdu.getVariableBindings();

		// code that handles the response, and queues the next request in the case of PLURAL dataItems
		try {
			String suffix = null;
			Vector<SnmpVariable<?>> matches = new Vector<SnmpVariable<?>>();
			for (Object obj : valuesList) {
				VariableBinding valueBind = (VariableBinding) obj;
				Variable value = valueBind.getVariable();
	
				if ( value.equals( Null.instance ) )
					continue;// This one was not found in the snmp device.

				String cellOid = valueBind.getOid().toString();// in valueList, the cellOid is the row/col found message OID.
				
				// The request binding at the same position is the one that asked for this value;
				// indexOf returns the first equal binding.
				int ix = valuesList.indexOf(valueBind);
				String rquOid;//in valueList, the request is at the same index
				try {
					rquOid = response.getRequest().get(ix).getOid().toString();// this series is matched with cellOid;
				} catch (ArrayIndexOutOfBoundsException e) {
					continue;
				}

				String fieldOid = null;
				SnmpVariable<?> cell = null;
				if (response.getRequest().getType() == PDU.GET || response.getRequest().getType() == PDU.SET) {
					// harvest everything through the last dot in the OID and key off that, the last attribute
					fieldOid = rquOid.substring(0, rquOid.lastIndexOf("."));

					cell = task.device.findVariableByOid(fieldOid);
					if ( cell == null ) {
						// Fallback match by OID arcs; the field OID is then reset to the matched
						// variable's own OID so the suffix below is cut from it.
						cell = findField( cellOid, task.device.variables(), task.device.getManufacturer());
						if (cell == null) {
							if (assertionsOff) continue;
							throw new AssertionError("cell can't be null");
						}
						fieldOid = cell.oid.getOid(task.device.getManufacturer());
					}

					// Get the index key in case of PLURAL
					if ( cell.isPlural() || cell.index != null ) {
						// Suffix is what follows the field OID and its dot: field "1.2.3" with
						// request "1.2.3.7.1" gives "7.1".
						suffix = rquOid.substring(fieldOid.length()+1, rquOid.length());
					}
				} else if (response.getRequest().getType() == PDU.GETNEXT) {
					// The returned OID is still under the requested column; its remainder is the
					// row index, and it becomes the next GETNEXT starting point.
					if (cellOid.startsWith( rquOid + "." ) && (cell = task.device.findVariableByOid(rquOid)) != null) {//ok this could be a PLURAL
						fieldOid = rquOid;
						suffix = cellOid.substring(fieldOid.length()+1, cellOid.length());
						plurals.add( cellOid );//the next request will have this
					} else {
						// In a continuation round, the request OID is a row, so its nearest parent
						// that is a field is the column. Once the walk leaves the column, the
						// binding is dropped and nothing is queued, which ends the walk.
						fieldOid = rquOid;
						do {
							fieldOid = fieldOid.substring(0, fieldOid.lastIndexOf("."));
							cell = task.device.findVariableByOid(fieldOid);
						} while (cell == null && fieldOid.indexOf(".") > 0);
						if ( cell == null || !cellOid.startsWith( fieldOid + "." ) ) continue;
						suffix = cellOid.substring(fieldOid.length()+1, cellOid.length());
						plurals.add( cellOid );//the next request will have this
					}
				}
				if (cell == null) {
					cell = task.device.findVariableByOid(fieldOid);
				}
				if (cell == null) {
					continue; // the field was not found at this device
				}

				Object suffix2 = null;
				if ( cell.isPlural() ) {
					@SuppressWarnings("unchecked")
					Map<Object,Object> map = (Map<Object,Object>) cell.getValues();
					// The value map is created on first use so storeValue can put into it.
					if (map == null) {
						((SnmpVariable) cell).setValues(map = new HashMap<Object,Object>());
					}
					if ( cell.mapClass == Integer.class ) {
						// Integer-keyed tables need a single-arc suffix for parseInt.
						suffix2 = Integer.parseInt(suffix);
					} else if ( cell.mapClass == String.class ) {
						suffix2 = suffix;
					} else if (!assertionsOff) {
						throw new AssertionError("invalid index class");
					}
				}

				// This is a broadcast, accept whatever comes our way.
				if ( task.device.isBroadcast() || task.device.isBulk() ) {// Get a copy of the cell
					// Each reply is written into a fresh copy so answers from different peers do
					// not overwrite the request's own variables.
					SnmpVariable<?> tmp_cell = copyField(cell);
					// Now add this field to the incoming responses.
					matches.add( tmp_cell );
					cell = tmp_cell;
				}

				count = setVariable(cell, valueBind, suffix2, count);
			}
			
			// Hand the collected copies over to the request.
			if ( !matches.isEmpty() ) {
				// Copies are grouped under the responding peer's address.
				task.device.addResponses( response.getPeerAddress().toString(), matches );
			}

		} catch(OidException e) {
			if (assertionsOff) {
				Logger.println(e);
			} else {
				throw new AssertionError(e.getMessage());
			}
		}

		if (count != respPdu.getVariableBindings().size()) {
			// Bindings that could not be stored are tolerated.
		}
		
		return true;
	}

	/** Returns a copy of the field */
	private SnmpVariable<?> copyField(SnmpVariable<?> cell) {
		// The copy keeps class, index, format and OID but no values; plural copies start with an
		// empty map. Unsupported class pairs return null.
		SnmpVariable<?> tmp_cell = null;
		if ( cell.isPlural() ) {
			if ( cell.mapClass == Integer.class ) {
				if ( cell.valueClass == Integer.class ) {
					tmp_cell = new IndexedSnmpField<Integer>( Integer.class );
				} else if ( cell.valueClass == Boolean.class) {
					tmp_cell = new IndexedSnmpField<Boolean>( Boolean.class );
				} else if ( cell.valueClass == Long.class) {
					tmp_cell = new IndexedSnmpField<Long>( Long.class );
				} else if ( cell.valueClass == String.class) {
					tmp_cell = new IndexedSnmpField<String>( String.class );
				} else if (cell.valueClass == InetAddress.class) {
					tmp_cell = new IndexedSnmpField<InetAddress>( InetAddress.class );
				}
			} else if ( cell.mapClass == String.class ) {
				if ( cell.valueClass == Integer.class ) {
					tmp_cell = new IndexedSnmpField<Integer>( Integer.class, String.class );
				} else if ( cell.valueClass == Boolean.class) {
					tmp_cell = new IndexedSnmpField<Boolean>( Boolean.class, String.class );
				} else if ( cell.valueClass == Long.class) {
					tmp_cell = new IndexedSnmpField<Long>( Long.class, String.class );
				} else if ( cell.valueClass == String.class) {
					tmp_cell = new IndexedSnmpField<String>( String.class, String.class );
				} else if (cell.valueClass == InetAddress.class) {
					tmp_cell = new IndexedSnmpField<InetAddress>( InetAddress.class, String.class );
				}
			}
			if (tmp_cell !=  null && ((Map) tmp_cell.getValues()) == null) ((SnmpVariable) tmp_cell).setValues(new HashMap<Object, Object>());
		} else {
			if ( cell.valueClass == Integer.class ) {
				tmp_cell = new SnmpVariable<Integer>( Integer.class );
			} else if ( cell.valueClass == Boolean.class) {
				tmp_cell = new SnmpVariable<Boolean>( Boolean.class );
			} else if ( cell.valueClass == Long.class) {
				tmp_cell = new SnmpVariable<Long>( Long.class );
			} else if ( cell.valueClass == String.class) {
				tmp_cell = new SnmpVariable<String>( String.class );
			} else if (cell.valueClass == InetAddress.class) {
				tmp_cell = new SnmpVariable<InetAddress>( InetAddress.class );
			}
		}
		if (tmp_cell != null) {
			tmp_cell.index = cell.index;
			tmp_cell.format = cell.format;
			tmp_cell.oid = cell.oid;
		}
		return tmp_cell;
	}

	/** Returns the SNMPDataItem that best matches the OID. */
	private SnmpVariable<?> findField(String listOidOrig, Enumeration<SnmpVariable<?>> vars, EnterpriseType reference) throws OidException {
		SnmpVariable<?> tmpCell = null;
		String listOid = listOidOrig;
		String[] query = listOid.split("\\.");
		int maxmatch = 0;

		for (; vars.hasMoreElements(); ) {
			SnmpVariable<?> tmpTmp = vars.nextElement();
			String[] candidate = tmpTmp.oid.getOid(reference).split("\\.");
			if ((query.length < candidate.length) || (candidate.length < maxmatch)) continue;

			int count = 0;
			for (int ix2=0; ix2 < candidate.length; ix2++)
				if ( candidate[ix2].equals(query[ix2]) )
					++count;
			if (count > maxmatch) {
				tmpCell = tmpTmp;
				maxmatch = count;
			}
		}
		
		return tmpCell;// if null, this means the field not found!
	}

	/** Return number of valid value binding */
	private int setVariable(SnmpVariable<?> cell, VariableBinding valueBind, Object suffix, int ix) {
		// Returns ix plus one when the binding was stored. A type mismatch sets an error status in
		// cell.format and leaves the count unchanged. SNMP exception values are stored as null.
		if ( cell.valueClass == Boolean.class ) {
			try {//toInt() will throw exception if not an integer
				Boolean value = (valueBind.getVariable().toInt() != 0);
				if ( valueBind.getVariable().isException() ) {
					storeValue(cell, suffix, null); 
				} else {
					storeValue(cell, suffix, value);
				}
				++ix;
			} catch (UnsupportedOperationException e) {
				Logger.println(4, e.getMessage());
				cell.format = ValueError.ERR_NOT_BOOLEAN;
			}
		} else if ( cell.valueClass == Integer.class ) {
			try {//toInt() will throw exception if not an integer
				if ( valueBind.getVariable().isException() ) {
					storeValue(cell, suffix, null); 
				} else {
					storeValue(cell, suffix, valueBind.getVariable().toInt());
				}
				++ix;
			} catch (UnsupportedOperationException e) {
				Logger.println(4, e.getMessage());
				cell.format = ValueError.ERR_NOT_INTEGER;
			}
		} else if ( cell.valueClass == Long.class ) {
			try {//toLong() will throw exception if not an integer
				if (valueBind.getVariable().isException()) {
					storeValue(cell, suffix, null); 
				} else {
					storeValue(cell, suffix, valueBind.getVariable().toLong());
				}
				++ix;
			} catch (UnsupportedOperationException e) {
				Logger.println(4, e.getMessage());
				cell.format = ValueError.ERR_NOT_LONG;
			}
		} else if ( cell.valueClass == String.class ) {
			try {
				String str = valueBind.getVariable().toString();
				// Non-printable octet strings print as colon-separated hex; they are turned back
				// into bytes and read as UTF-8, e.g. "41:42" becomes "AB". Any failure keeps the
				// raw text.
				try {// decode non-printable octet strings from their hex form
					if (!((OctetString) valueBind.getVariable()).isPrintable()) {
						if (!valueBind.getOid().toString().contains( "1.3.6.1.2.1.2.2.1.6" )) {// don't fix the MAC address
							String[] temp = str.split(":");
							
							byte[] newStr = new byte[ temp.length ];
							for ( int ix2=0; ix2 < temp.length; ix2++ ) { 
								newStr[ix2] = (byte) Integer.parseInt( temp[ix2], 16 );
							}
							
							str = new String( newStr, "UTF-8" );
						} else {
							// the MAC address is shown with '-' separators
							str = str.replaceAll( ":", "-" );
						}
					}
				} catch (Exception e) {
					// do nothing
				}
				if ( valueBind.getVariable().isException() ) {
					storeValue(cell, suffix, null); 
				} else {
					storeValue(cell, suffix, str);
				}
				++ix;
			} catch (UnsupportedOperationException e) {
				Logger.println(4, e.getMessage());
				cell.format = ValueError.ERR_NOT_STRING;
			}
		} else if ( cell.valueClass == InetAddress.class ) {
			try {
				if (valueBind.getVariable().isException()) {
					storeValue(cell, suffix, null); 
				} else {
					// A name that cannot be resolved is logged, and the binding is not counted.
					storeValue(cell, suffix, InetAddress.getByName( valueBind.getVariable().toString() ));
				}
				++ix;
			} catch (UnsupportedOperationException e) {
				Logger.println(4, e.getMessage());
				cell.format = ValueError.ERR_NOT_IP;
			} catch (UnknownHostException e) {
				Logger.println(e);
			}
		} else {
			if (!assertionsOff) throw new AssertionError("The response value is not standard class type.");
		}
		
		return ix;
	}

	/**
	 * A null suffix means a scalar. Otherwise the value map must already exist; parseResponse and
	 * copyField create it.
	 */
	private void storeValue(SnmpVariable<?> cell, Object suffix, Object value) {
		if (suffix == null) {
			cell.setValue(value);
		} else {
			Map<Object,Object> map = (Map<Object,Object>) cell.getValues();
			map.put(suffix, value);
		}
	}

	/**
	 * The request's retry count doubles as the binding limit per PDU: with 3, seven variables fill
	 * PDUs of 3, 3 and 1. With 0 or less, every binding gets its own PDU.
	 */
	private PDU getOrCreatePdu(PDU pdu, int type, List<PDU> pdus, int retries, ConnectionSettings device) {
		if (pdu == null || pdu.size() >= retries) {
			pdu = createPdu(device);
			pdu.setType(type);
			pdus.add( pdu );
		}
		return pdu;
	}

	/** if there is an index, append it to the variable's OID */
	private String buildOid(SnmpVariable<?> var, SnmpRequest request) throws OidException {
		String oid;
		if (var.index == null) {
			oid = var.oid.getOid( request.getManufacturer() );
		} else {
			oid = var.oid.getOid( request.getManufacturer() )
					+ "." + var.index;
		}
		return oid;
	}

	/**
	 * Callers must keep the returned PDU, which may be new, to keep filling it.
	 */
	private PDU addBinding(String oid, Variable value, PDU pdu, int type, List<PDU> pdus, int retries, ConnectionSettings device) {
		pdu = getOrCreatePdu(pdu, type, pdus, retries, device);
		pdu.add( new VariableBinding( new OID(oid), value ) );
		return pdu;
	}

	/** Sends one PDU when the timer fires. */
	class DelayedSend extends TimerTask {
		private Target target;
		private ResponseListener task;
		private Snmp snmp;
		private PDU pdu;
		
		public DelayedSend(Snmp snmp, PDU pdu, Target target, ResponseListener task) {
			this.snmp = snmp;
			this.pdu = pdu;
			this.target = target;
			this.task = task;
		}
		
		@Override
		public void run() {
			try {
				// The reply arrives asynchronously at the task's listener; a send error is only
				// logged.
				snmp.send(pdu, target, null, task);
			} catch (IOException e) {
				Logger.println(4, 
						"DelaySnmpSend(" + target.getAddress() + "): "
						+ "snmp version(" +  target.getVersion() + ") / "
						+ "snmp SecurityName(" + target.getSecurityName() + ") / "
						+ "snmp SecurityLevel(" + target.getSecurityLevel() + ") / "
						+ e.getLocalizedMessage());				
			}
		}
	}

}
