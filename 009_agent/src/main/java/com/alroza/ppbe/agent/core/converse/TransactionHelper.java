/*
 * Turns a DeviceSession into line-based text, sends it through the native driver and parses the
 * reply back into DeviceMessage objects. The request text is the device id on one line, then one
 * line per message: its id followed by space-separated params. Each reply line is
 * "request;response": the first gives device id and state, and each later one gives a message id
 * and params, then an error code and response values. exchangeInto fills a separate session, while
 * exchange writes results into the request's own messages. The closed flag, guarded by the
 * instance monitor, makes both return false after stop.
 */
package com.alroza.ppbe.agent.core.converse;

import com.alroza.utility.Logger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.Iterator;
import java.util.Vector;

public class TransactionHelper {
	private DriverTransaction driver;
	/**
	 * Read and written only under synchronized(this); once stop sets it, it is never cleared.
	 */
	Boolean closed;

	public TransactionHelper() {
		driver = new DriverTransaction();
		closed = new Boolean(false);
	}

	public void start(String location) {
		driver.start(location);
	}

	public void stop() {
		synchronized(this) {
			// A repeated stop returns here, so driver.stop runs at most once.
			if (closed)
				return;
			driver.stop();
			closed = true;
		}
	}

	/**
	 * Sends the request to the driver and adds every answered message to the response.
	 * The reply lines have the form "request;response"; the first one carries the device id and state.
	 * @param request
	 * @param response
	 * @return false if the helper is stopped or the driver request fails, otherwise true
	 */
	public boolean exchangeInto(DeviceSession request, DeviceSession response) {
		synchronized(this) {
			if (closed)
				return (false);
		}
		
		// For device 5 with messages 10 [1,2] and 11 [] the text is "5\n10 1 2\n11\n".
		StringWriter out1 = new StringWriter();
		PrintWriter pw = new PrintWriter(out1);
		
		int requestDeviceId = request.getDeviceId();
		pw.print(requestDeviceId);
		pw.print('\n');

		for (Iterator iterator = request.getMessages().iterator(); iterator.hasNext();) {
			DeviceMessage message = (DeviceMessage) iterator.next();
			int requestCommandId = message.getId();
			pw.print(requestCommandId);
			if (message.hasParams() && !message.getParams().isEmpty()) {
				for (Iterator iter = message.getParams().iterator(); iter.hasNext();) {
					Integer requestParam = (Integer) iter.next();
					pw.print(' ');
					pw.print(requestParam.intValue());
				}
			}
			pw.print('\n');
		}
		StringBuffer out2 = new StringBuffer();
		// Checked again because stop may have run while the text was built; holding the lock
		// during the driver call also makes stop wait until the request returns.
		synchronized(this) {
			if (closed)
				return (false);
			if (!driver.request(out1.toString(), out2))
				return (false);
		}
		StringReader in1 = new StringReader(out2.toString());
		BufferedReader in2 = new BufferedReader(in1);
		int i = 0;
			// Parsing ends at the end of the reply or at the first line without ';'. A non-numeric
			// field throws NumberFormatException, which is not caught here.
			while (true) {
				try {
				
					String line = in2.readLine();
					if (line == null) {
						break;
					}
					
					int pos = line.indexOf(';');
					if (pos == -1) {
						break;
					}
					
					String requestPart = line.substring(0, pos);
					String responsePart = line.substring(pos + 1);
					
					// A header line "5;2" sets device id 5 and state 2.
					if (i == 0) {
						response.setDeviceId(Integer.valueOf(requestPart).intValue());
						response.setState(Integer.valueOf(responsePart).intValue());
					} else {
						Object object = null;
						// A line "10 1 2;0 7 8" yields message 10 with params [1,2], error code 0
						// and response values "7" and "8", kept as strings.
						String[] requestParts = requestPart.split(" ");
						int newId = Integer.valueOf(requestParts[0]).intValue();
						DeviceMessage deviceMessage = new DeviceMessage(newId);
						
						for(int j=1; j<requestParts.length; j++){
							deviceMessage.getParams().add(Integer.valueOf(requestParts[j]));
						}
							
						if (deviceMessage != null) {
							String[] responseParts = responsePart.split(" ");
							deviceMessage.setErrCode(Integer.valueOf(responseParts[0]));
							for(int j=1; j<responseParts.length; j++){
								deviceMessage.getResponseParams().add(responseParts[j]);									
							}
							response.addMessage(deviceMessage);
						}
					}
				} catch (IOException e) {
					Logger.println(4, e.getMessage() + " at class:TransactionHelper");
					return true;
				}
				i++;
			}
		return true;
	}

	
	public boolean exchange(DeviceSession request) {
		synchronized(this) {
			if (closed)
				return (false);
		}
		StringWriter out1 = new StringWriter();
		PrintWriter pw = new PrintWriter(out1);
		
		int requestDeviceId = request.getDeviceId();
		pw.print(requestDeviceId);
		pw.print('\n');

		for (Iterator iterator = request.getMessages().iterator(); iterator.hasNext();) {
			DeviceMessage message = (DeviceMessage) iterator.next();
			int requestMessageId = message.getId();
			pw.print(requestMessageId);
			if (message.hasParams() && !message.getParams().isEmpty()) {
				for (Iterator iter = message.getParams().iterator(); iter.hasNext();) {
					Integer requestParam = (Integer) iter.next();
					pw.print(' ');
					pw.print(requestParam.intValue());
				}
			}
			pw.print('\n');
		}
		StringBuffer out2 = new StringBuffer();
		synchronized(this) {
			if (closed)
				return (false);
			if (!driver.request(out1.toString(), out2))
				return (false);
		}
		StringReader in1 = new StringReader(out2.toString());
		BufferedReader in2 = new BufferedReader(in1);
		
		// request messages not yet matched by a reply line
		Vector deviceMessages = new Vector(request.getMessages());		
										
		int i = 0;
			while (true) {
				try {
					String line = in2.readLine();
					if (line == null) {
						break;
					}
					int pos = line.indexOf(';');
					if (pos == -1) {
						break;
					}
					String requestPart = line.substring(0, pos);
					String responsePart = line.substring(pos + 1);
					// Here the header overwrites the request session's own device id and state.
					if (i == 0) {
						request.setDeviceId(Integer.valueOf(requestPart).intValue());
						request.setState(Integer.valueOf(responsePart).intValue());
					} else {
						String[] requestParts = requestPart.split(" ");
						DeviceMessage deviceMessage = new DeviceMessage();
						deviceMessage.setId(Integer.valueOf(requestParts[0]));
						
						for(int j=1; j<requestParts.length; j++){
							deviceMessage.getParams().add(Integer.valueOf(requestParts[j]));
						}
						
						// reuse the matching request message; an unmatched reply is added as a new message
						boolean deviceExists = false;
							for (Iterator iterator = deviceMessages.iterator(); iterator.hasNext();) {
								DeviceMessage m = (DeviceMessage) iterator.next();
								// equals compares only id and params, so a reply matches the first
								// unmatched request message with the same id and params; removing
								// it lets a repeated line match the next identical one.
								if(m.equals(deviceMessage)){
									deviceExists = true;
									deviceMessage = m;
									deviceMessages.removeElement(m);
									break;					
								}
							}
							
							if(!deviceExists){
								request.getMessages().add(deviceMessage);
							}
							
						String[] responseParts = responsePart.split(" ");
						// The error code is overwritten, but response values are appended after
						// any that the reused message already holds.
						deviceMessage.setErrCode(Integer.valueOf(responseParts[0]));
						for(int j=1; j<responseParts.length; j++){
							deviceMessage.getResponseParams().add(responseParts[j]);
		
						}
					}
				} catch (IOException e) {
					Logger.println(4, e.getMessage() + " at class:TransactionHelper");
					return true;
				}
				i++;
			}
		
		return true;
	}
	

}
