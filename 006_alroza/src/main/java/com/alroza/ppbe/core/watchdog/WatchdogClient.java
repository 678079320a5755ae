/*
 * Lazily created singleton that talks to a local process on TCP port 2003, one line of JSON per
 * request. sendHeartbeat wraps a heartbeat in a WatchdogRequest. sendRequest then serializes it,
 * opens a socket, writes the line and, when sync is true, reads one reply line. It always
 * disconnects afterwards. A static lock lets only one exchange run at a time across all callers. A
 * heartbeat counts as acknowledged when the reply contains ACK_PASS.
 */
package com.alroza.ppbe.core.watchdog;

import com.alroza.ppbe.core.watchdog.model.PPBHeartbeatRequest;
import com.alroza.ppbe.core.watchdog.model.PPBSoftwareUpdateRequest;
import com.alroza.ppbe.core.watchdog.model.WatchdogRequest;
import com.alroza.ppbe.core.watchdog.model.WatchdogRequestType;
import com.alroza.utility.Logger;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.Socket;

public class WatchdogClient {
	private String title = "[watchdogClient] ";	
    private static String ackPass = "ACK_PASS";
    
    private final int port = 2003;
    private Socket clientSocket = null;
    private PrintWriter out = null;
    private BufferedReader reader = null;
    private static Object lock = new Object();
	
	/**
	 * volatile lets the unsynchronized first read in getInstance see a fully constructed instance
	 * published inside the synchronized block.
	 */
	private static volatile WatchdogClient instance = null;
	public static WatchdogClient getInstance(){
		if(instance != null)
			return instance;
		
		synchronized(WatchdogClient.class){
			if(instance == null)
				instance = new WatchdogClient();
			
			return instance;
		}
	}
	
	public boolean requestUpdate(PPBSoftwareUpdateRequest request){	
		return false;
	}
	
	public boolean requestDowngrade(PPBSoftwareUpdateRequest request){	
		return false;
	}
	
	public boolean sendHeartbeat(PPBHeartbeatRequest request){		
		WatchdogRequest watchdogRequest = new WatchdogRequest();
		watchdogRequest.setRequestType(WatchdogRequestType.REQUEST_PPB_HEARTBEAT);
		watchdogRequest.setRequestString(toJson(request));
		
		// sendRequest maps null to an empty string, so a failed connect, send or read arrives here
		// as an empty reply and yields false.
		if(sendRequest(watchdogRequest, true).contains(WatchdogClient.ackPass))
			return true;
		else
			return false;
	}
	
	/**
	 * Returns an empty string when serialization throws, so the heartbeat is still sent, with an
	 * empty requestString.
	 */
	private String toJson(Object t){
		String json = "";
		
		try{
			json = new ObjectMapper().writeValueAsString(t);
		}catch(JsonProcessingException e){
			Logger.println(4, "Failed to translate " + t.getClass().getSimpleName() + " json");
		}
		
		return (json != null) ? json : "";
	}
	
	/**
	 * With sync false the reply is never read and an empty string is returned, which is also the
	 * result of any connect, serialize or read failure.
	 */
	private String sendRequest(WatchdogRequest watchdogRequest, boolean sync){	
		String requestJson = "";	
		String response = null;
		
		synchronized(lock){
			// a fresh connection is opened for each request and closed afterwards
			send: if(ensureConnected()){
		        try {
		            ObjectMapper mapper = new ObjectMapper();
		            requestJson = mapper.writeValueAsString(watchdogRequest);		        	
		        }
		        catch(JsonProcessingException e){
		            Logger.println(4, this.title + "Failed to translate watchdogRequest json: " + e);
		            // The labeled break leaves only the send block, so disconnect below still runs
		            // and the socket opened by ensureConnected is closed on every path.
		            break send;
		        }
	    	
	    		try{
	    			out.println(requestJson);
	    		}
	    		catch(Exception e){
	    			Logger.println(4, this.title + "Failed to send request: " + e);
	    			break send;
	    		}
		        
	    		if(!sync)
	    			response = "";
	    		else if(sync){
	    			try{
	    				// Blocks until a newline-terminated line arrives or the peer closes; a
	    				// close before any line gives null, which becomes an empty string below.
	    				response = reader.readLine();		        			
	    			}
	    	    	catch (Exception e){
	    	    		Logger.println(4, this.title + "Failed to read response: " + e);
	    	    	}
	    		}
			}
	    	
	    	disconnect();
		}
		
		if(response == null)
			response = "";
    	
		return response;
	}
	
	private boolean connect(){						
        try {  
            clientSocket = new Socket("localhost", this.port);  
            // Autoflush true makes each println push the request onto the socket at once, before
            // readLine starts waiting.
            out = new PrintWriter(clientSocket.getOutputStream(), true);
            reader = new BufferedReader(new InputStreamReader(clientSocket.getInputStream()));
            return true;
        } 
        catch (Exception e) { 
            Logger.println(4, this.title + "Failed to init socket: " + e);        
            // Clears any half-created socket or stream so isConnected reports false on the next
            // attempt.
            disconnect();
            return false;
        }
	}
	
    /**
     * Tests only that a socket object exists, not that it is open; disconnect nulling the field is
     * what keeps this accurate.
     */
    private boolean isConnected(){
        if(clientSocket == null)
            return false;
        else
            return true;
    }    
    
    private boolean ensureConnected(){
        if(!isConnected()){
            if(connect())
                return true;
            else
                return false;
        }
        
        return true;
    }
    
    /**
     * Each close has its own try so one failure does not skip the rest, and all three fields are
     * nulled regardless.
     */
    private void disconnect(){
    	try{
    		if(reader != null)
    			reader.close();
    	}catch(Exception e){
    		Logger.println(4, this.title + "Failed to close BufferedReader: " + e);
    	}
    	
    	try{
    		if(out != null)
    			out.close();        	        		
    	}catch(Exception e){
    		Logger.println(4, this.title + "Failed to close PrintWriter: " + e);
    	}
    	
    	try{
    		if(clientSocket != null)
    			clientSocket.close();
    	}catch(Exception e){
    		Logger.println(4, this.title + "Failed to close client socket: " + e);
    	}
    		
        reader = null;
        out = null;
        clientSocket = null;
    }
}
