/*
 * Holds the login user name and password, encrypting each one with AES under the credential cipher
 * key as it is set, so getters and JSON serialization return hex ciphertext.
 */
package com.alroza.ppbe.core.support;

import com.alroza.ppbe.core.CipherKeys;

public class LoginCredentials {
	private String userName;
	private String password;
	
	public String getUserName() {
		return userName;
	}
	
	public void setUserName(String userName) {
		this.userName = AesUtil.encryptAesToHex(CipherKeys.getCredentialCipherKey(), CipherKeys.getCredentialCipherKey(), userName);
	}
	
	public String getPassword() {
		return password;
	}
	
	public void setPassword(String password) {
		this.password = AesUtil.encryptAesToHex(CipherKeys.getCredentialCipherKey(), CipherKeys.getCredentialCipherKey(), password);
	}
}
