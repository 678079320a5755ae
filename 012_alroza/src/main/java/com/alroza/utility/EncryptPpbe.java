/*
 * Encodes a password as hex: the first byte of the serial id, then the password bytes, then all
 * serial id bytes. With serial id "AB" and password {0x01}, the bytes 41 01 41 42 give "41014142".
 * An empty serial id makes sid[0] throw.
 */
package com.alroza.utility;

public class EncryptPpbe implements Encryption {
	final String serialId;
	
	public EncryptPpbe( String serialId ) {
		this.serialId = serialId;
	}
	

	public String encode(byte[] password) {
		byte[] sid 	  = serialId.getBytes();
		byte[] encode = new byte[password.length+sid.length+1];
		
		encode[0] = sid[0];
		for( int i = 0; i < password.length; i++)
			encode[i+1] = password[i];
		for( int i = 0; i < sid.length; i++)
			encode[i+1+password.length] = sid[i];
		
		return toHexString(encode);
	}
	
	
	private String toHexString(byte[] a) {
        StringBuffer buffer = new StringBuffer();
        for (int i=0; i<a.length; i++) { 
            // Masking with 0xFF keeps negative bytes to two hex digits, so -1 gives "ff".
            String hex = Integer.toHexString(0xFF & a[i]); 
            if (hex.length() < 2) hex = "0" + hex; 
            buffer.append(hex); 
        } 
        return buffer.toString(); 
    }


}
