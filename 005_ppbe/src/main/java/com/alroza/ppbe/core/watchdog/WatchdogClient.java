/*
 * Sends encrypted heartbeat and software-update requests to a local service on port 2003 and
 * reports whether the reply acknowledges them. Each public send stamps the request with the
 * current time, turns it into JSON, encrypts that JSON with a key and IV read from ./bin/nsr,
 * wraps it in a WatchdogRequest and passes it to sendRequest. Under one static lock, sendRequest
 * opens a socket, writes the request as one JSON line, reads one reply line and closes everything,
 * so no connection lasts beyond a call. The key and IV are static and cached after the first
 * successful load.
 */
package com.alroza.ppbe.core.watchdog;

import com.alroza.ppbe.core.util.CryptoUtil;
import com.alroza.ppbe.core.watchdog.model.PPBHeartbeatRequest;
import com.alroza.ppbe.core.watchdog.model.PPBSoftwareUpdateRequest;
import com.alroza.ppbe.core.watchdog.model.WatchdogRequest;
import com.alroza.ppbe.core.watchdog.model.WatchdogRequestType;
import com.alroza.utility.Logger;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class WatchdogClient {
	private String logPrefix = "[watchdogClient] ";
	/**
	 * A reply counts as acknowledged if it contains this text anywhere in the line; it does not
	 * need to equal it.
	 */
	private static String ackPass = "ACK_PASS";

	private final int serverPort = 2003;
	/**
	 * Socket, writer and reader exist only during one sendRequest call, and closeResources sets
	 * all three back to null.
	 */
	private Socket socket = null;
	private PrintWriter writer = null;
	private BufferedReader reader = null;
	/**
	 * This static lock serializes every exchange, so two threads never use the shared socket
	 * fields at once.
	 */
	private static Object lock = new Object();
	
	/**
	 * Because the field is volatile, the unsynchronized fast path in getInstance sees a fully
	 * constructed instance.
	 */
	private volatile static WatchdogClient instance;
	/**
	 * The class lock is taken only while instance is still null, and the second check inside it
	 * stops two racing threads from each creating an instance.
	 */
	public static WatchdogClient getInstance() {
		if (instance != null) {
			return instance;
		}
		
		synchronized(WatchdogClient.class) {
			if (null == instance) {
				instance = new WatchdogClient();
			}
			return instance;
		}
	}
	
	/**
	 * Returns true only when the reply line contains ackPass. An empty reply, which any connect,
	 * write or read failure produces, gives false. The caller's timestamp on the request is
	 * overwritten.
	 */
	public boolean sendSoftwareUpdate(PPBSoftwareUpdateRequest request) {
		request.setTimestamp(System.currentTimeMillis());		

		WatchdogRequest watchdogRequest = new WatchdogRequest();
		watchdogRequest.setRequestType(WatchdogRequestType.REQUEST_PPB_UPDATE_II);
		
		String encryptedMessage = encrypt(toJson(request));
		watchdogRequest.setRequestString(encryptedMessage);
		
		// Passing true makes sendRequest wait for one reply line.
		String response = sendRequest(watchdogRequest, true);
		if (response.contains(ackPass)) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Follows the same flow as sendSoftwareUpdate; only the request type differs.
	 */
	public boolean sendHeartbeat(PPBHeartbeatRequest request) {
		request.setTimestamp(System.currentTimeMillis());

		WatchdogRequest watchdogRequest = new WatchdogRequest();
		watchdogRequest.setRequestType(WatchdogRequestType.REQUEST_PPB_HEARTBEAT);

		String encryptedMessage = encrypt(toJson(request));
		watchdogRequest.setRequestString(encryptedMessage);
		
		String response = sendRequest(watchdogRequest, true);
		if (response.contains(ackPass)) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Falls back to "" when serialization throws or yields null, so encrypt never receives null.
	 */
	private String toJson(Object object) {
        String json = "";
		try {
			ObjectMapper objectMapper = new ObjectMapper();
            json = objectMapper.writeValueAsString(object);
		} catch (JsonProcessingException e) {
			Logger.println(4, "Failed to translate " + object.getClass().getSimpleName() + " json: " + e.getMessage());
		}

        if (json == null) {
        	json = "";
        }
		
		return json;
	}
	
	/**
	 * Returns the reply line, or "" when connecting, serializing, writing or reading fails, when
	 * no response is needed, or when the peer closes before sending a line; it never returns null.
	 */
	private String sendRequest(WatchdogRequest watchdogRequest, boolean needResponse) {
		String response = null;
		synchronized(lock) {
			// Because closeResources runs at the end of every call, socket is null here each time,
			// so every request opens a fresh connection.
			if (ensureConnected()) {
				String message = null;
				try {
					ObjectMapper objectMapper = new ObjectMapper();
					message = objectMapper.writeValueAsString(watchdogRequest);
					Logger.println(logPrefix + "WatchdogRequest in Json: " + message);
				} catch (JsonProcessingException e) {
					Logger.println(4, logPrefix + "Failed to translate watchdogRequest json: " + e.getMessage());
					closeResources();
					return "";
				}
				
				try {
					// The writer was created with autoflush, so println sends the line
					// immediately.
					writer.println(message);
				} catch (Exception e) {
					Logger.println(4, logPrefix + "Failed to send request: " + e.getMessage());
					closeResources();
					return "";
				}

				if(needResponse == false) {
					response = "";
				}else if (needResponse) {
					try {
						response = reader.readLine();
					} catch (Exception e) {
						Logger.println(4, logPrefix + "Failed to read response: " + e.getMessage());
					}
				}
			}
			// This also runs after a successful read or a failed one, so the connection is closed
			// after every exchange.
			closeResources();
		}
		
		if (response == null) {
			response = "";
		}
		return response;
	}
	
	/**
	 * On any failure it closes whatever was opened and leaves all three fields null, so the next
	 * call starts again from scratch.
	 */
	private boolean connect() {
		try {
			socket = new Socket("localhost", serverPort);
			writer = new PrintWriter(socket.getOutputStream(), true);
			// The reply is decoded with the platform default charset.
			reader = new BufferedReader(new InputStreamReader(socket.getInputStream()));
			return true;
		} catch (Exception e) {
			Logger.println(4, logPrefix + "Failed to init socket: " + e.getMessage());
			closeResources();
			return false;
		} 
	}
	
	/**
	 * Only checks for null; it does not test whether the peer is still connected.
	 */
	private boolean isSocketOpen() {
		if (socket == null) {
			return false;
		}
		
		return true;
	}
	
	private boolean ensureConnected() {
		if (isSocketOpen() == false) {
			if (connect()) {
				return true;
			} else {
				return false;
			}
		}
		return true;
	}
	
	private void closeResources() {
		try {
			if (reader != null) {
				reader.close();
			}
		} catch (Exception e) {
			Logger.println(4, logPrefix + "Failed to close BufferedReader: " + e.getMessage());
		}
		
		try {
			if (writer != null) {
				writer.close();
			}
		} catch (Exception e) {
			Logger.println(4, logPrefix + "Failed to close PrintWriter: " + e.getMessage());
		}

		try {
			if (socket != null) {
				socket.close();
			}
		} catch (Exception e) {
			Logger.println(4, logPrefix + "Failed to close client socket: " + e.getMessage());
		}
		
		reader = null;
		writer = null;
		socket = null;
	}
	
	/**
     * Handshake key and IV, taken from the content of ./bin/nsr
     */
    private static String handshakeKey = null;
    private static String handshakeIv  = null;

    /**
     * Reads the whole file as UTF-8; on an IOException it logs the error and returns "".
     */
    private String readFileContext(String path) {
        Path filePath;
        String readContent = "";// don't return null after catching

        filePath = Paths.get(path);
        try {
            readContent = new String (Files.readAllBytes(filePath), StandardCharsets.UTF_8);
        } catch (IOException e) {
            Logger.println("readFileContext(" + filePath.toString() + ") failed: " + e.getMessage());
        }
        return readContent;
    }

    /**
     * Returns true at once if both values are already cached; otherwise it derives them and stores
     * them in static fields shared by all instances.
     */
    private boolean loadHandshakeKeys() {
		String myTag = "[getHandshakeKeyIv] ";
    	
    	if (handshakeKey != null && handshakeIv != null) {
    		return true;
    	}
    	
        String nsrContent = "";
        String nsrContentFirstCharacter = "";
        String nsrContentSecondCharacter = "";

        nsrContent = readFileContext("./bin/nsr");

        if (nsrContent == null || nsrContent.isEmpty()){
            Logger.println(4, myTag + "failed: nsrContent null or isEmpty");
            return false;
        }

        // One hex digit gives at most offset 15, and 15 + 24 = 39, so 40 characters keep both
        // substrings in range.
        if (nsrContent.length() < 40) {
            Logger.println(4, myTag + "failed: nsrContent length < 40");
            return false;
        }

        int decimalIV;
        int decimalKEY;

        // the first two hex digits give the offsets of the key and the IV
        nsrContentFirstCharacter = nsrContent.substring(0, 1);
        nsrContentSecondCharacter = nsrContent.substring(1, 2);

        try {
            // For example, content starting "a3" gives key offset 10 and IV offset 3, so the key
            // is characters 10 to 33 and the IV characters 3 to 10. A non-hex digit makes the load
            // fail.
            decimalKEY = Integer.parseInt(nsrContentFirstCharacter, 16);
        } catch (NumberFormatException nfe){
            Logger.println(4, myTag + "parse nsrContentFirstCharacter Hex2Decimal failed: " + nfe.getMessage());
            return false;
        }
        try {
            decimalIV = Integer.parseInt(nsrContentSecondCharacter,16);
        } catch (NumberFormatException nfe){
            Logger.println(4, myTag + "parse nsrContentSecondCharacter Hex2Decimal failed: " + nfe.getMessage());
            return false;
        }

        // The key is always 24 characters and the IV 8, and the two ranges may overlap.
        handshakeKey = nsrContent.substring(decimalKEY, decimalKEY + 24);
        handshakeIv = nsrContent.substring(decimalIV, decimalIV + 8);    	
        return true;
    }

    /**
     * Returns null when the key and IV cannot be loaded; otherwise it returns the result of
     * CryptoUtil.desEncrypt.
     */
    private String encrypt(String plainText) {
    	if (loadHandshakeKeys()) {
            return CryptoUtil.desEncrypt(handshakeKey, handshakeIv, plainText);
    	} else {
    		return null;
    	}
    }

    /**
     * Reverses encrypt with the same cached key and IV, and returns null when loading them fails.
     */
    public String decrypt(String encryptText) {
    	if (loadHandshakeKeys()) {
            return CryptoUtil.desDecrypt(handshakeKey, handshakeIv, encryptText);
    	} else {
    		return null;
    	}
    }
}
