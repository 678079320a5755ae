/*
 * Static helpers that write and read whole files, optionally passing the text through CryptoUtil
 * DES encryption, and compute a file's SHA-512 digest. Failures are reported by return value:
 * false from writeBytes, and null from the readers and the hash.
 */
package com.alroza.ppbe.core.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;

public class FileUtil {

	public static boolean writeBytes(String path, byte[] bytes) {
		boolean success = true;
		try (FileOutputStream result = new FileOutputStream(path);) {
			result.write(bytes);
		} catch (IOException e) {
			// The file may already have been created or truncated when false is returned.
			success = false;
		}
		return success;
	}

	public static boolean writeEncrypted(String path, String in, String key, String iv) {
		return writeBytes(path, CryptoUtil.desEncrypt(key, iv, in).getBytes());
	}

	public static String readFile(String path) {
		ByteArrayOutputStream data = new ByteArrayOutputStream();
		try (FileInputStream file = new FileInputStream(path)) {
			int bytesRead;
			byte[] buffer = new byte[1024];
			while ((bytesRead = file.read(buffer)) != -1) {
				data.write(buffer, 0, bytesRead);
			}
		} catch (IOException e) {
			return null;
		}
		// Bytes are decoded with the platform default charset.
		return data.toString();
	}

	public static String readDecrypted(String path, String key, String iv) {
		StringBuilder data = new StringBuilder();
		try (FileInputStream file = new FileInputStream(path)) {
			int bytesRead;
			byte[] buffer = new byte[1024];
			while ((bytesRead = file.read(buffer)) != -1) {
				// Each chunk is decoded with the platform default charset, and the whole text then
				// goes to desDecrypt, whose result is returned.
				data.append(new String(buffer, 0, bytesRead));
			}
		} catch (IOException e) {
			return null;
		}
		return CryptoUtil.desDecrypt(key, iv, data.toString());
	}

	public static String hashSha512(File file) {
		try (InputStream fis = new FileInputStream(file)) {
			MessageDigest md = MessageDigest.getInstance("SHA-512");
			int buffSize = 4096;
			byte[] buffer = new byte[buffSize];
			int bytesRead;
			while ((bytesRead = fis.read(buffer)) > 0)
				md.update(buffer, 0, bytesRead);
			byte[] hash = md.digest();
			// The 64-byte digest is returned Base64-encoded; any failure, including a missing
			// file, gives null.
			return CryptoUtil.base64Encode(hash);
		} catch (Exception e) {
			return null;
		}
	}
}
