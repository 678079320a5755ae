/*
 * Reads and writes whole files as bytes or strings, optionally passing the text through CryptoUtil
 * DES with a caller's key and iv. It also computes a file's SHA-512 digest as Base64. Failures
 * come back as false or null rather than as exceptions.
 */
package com.alroza.ppbe.core.support;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;

public class FileIo {
	/**
	 * Creates or truncates the file, and returns false on any IOException.
	 */
	public static boolean writeFile(String file, byte[] contents) {
		try (FileOutputStream output = new FileOutputStream(file);) {
			output.write(contents);
		} catch (IOException ex) {
			return false;
		}
		return true;
	}
	
	public static boolean encryptAndWriteFile(String file, String contents, String key, String iv) {
		String temp = CryptoUtil.desEncrypt(key, iv, contents);
		return writeFile(file, temp.getBytes());
	}

	/**
	 * Returns null when the file cannot be read, but an empty string for an empty file; bytes are
	 * decoded with the platform charset.
	 */
	public static String readFile(String file) {
		ByteArrayOutputStream contents = new ByteArrayOutputStream();
		try (FileInputStream input = new FileInputStream(file);) {
			int read;
			byte[] in = new byte[1024];
			while ((read = input.read(in)) != -1) {
				contents.write(in, 0, read);
			}
		} catch (IOException ex) {
			return null;
		}
		return contents.toString();
	}
	
	public static String readDecryptedFile(String file, String key, String iv) {
		StringBuilder contents = new StringBuilder();
		try (FileInputStream input = new FileInputStream(file);) {
			int read;
			byte[] in = new byte[1024];
			while ((read = input.read(in)) != -1) {
				contents.append(new String(in, 0, read));
			}
		} catch (IOException ex) {
			return null;
		}
		// The whole file text is decrypted at once, undoing encryptAndWriteFile.
		return CryptoUtil.desDecrypt(key, iv, contents.toString());
	}
	
	public static String hashFileSha512(File file) {
		
		try (InputStream is = new FileInputStream(file)) {
			
			MessageDigest fHash = MessageDigest.getInstance("SHA-512");
			byte[] buffer = new byte[4096];
			int nread;
			while ((nread = is.read(buffer)) > 0) {
				fHash.update(buffer, 0, nread);
			}
			
			byte[] digest = fHash.digest();
			// Any exception, such as a missing file, falls through to return null.
			return CryptoUtil.encodeBase64(digest);
		} catch (Exception e) {
			
		}
		return null;
	}
}
