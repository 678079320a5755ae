package com.alroza.ppbe.core.util;

import javax.crypto.spec.SecretKeySpec;

public class AesCipher {

  /**
   * Decrypted with a fixed bit IV(Initialization Vector)
   * @param key Same key of aesEncrypt
   * @param iv  Same IV of aesEncrypt
   * @param encryptedStr Return from aesEncrypt(String, String, String)
   * @return Return a plaintext
   */
  static public String aesDecrypt(String key, String iv, String encryptedStr) {
    String subKey = key;
    String subIv = iv;
    if (key.length() > 16) {
      subKey = key.substring(0, 16);
    }
    if (iv.length() > 16) {
      subIv = iv.substring(0, 16);
    }

    SecretKeySpec aesKey = new SecretKeySpec(subKey.getBytes(), "AES");
    byte[] encrypted = CryptoUtil.hexToBytes(encryptedStr);
    return CryptoUtil.aesDecrypt(aesKey, subIv.getBytes(), encrypted);
  }

  /**
   * Encrypted with a fixed bit IV(Initialization Vector)
   * @param key Same key of aesDecrypt
   * @param iv Same IV of aesDecrypt
   * @param str A plaintext
   * @return A hex string of the AES-encrypted text
   */
  static public String aesEncrypt(String key, String iv, String str) {
    String subKey = key;
    String subIv = iv;
    if (key.length() > 16) {
      subKey = key.substring(0, 16);
    }
    if (iv.length() > 16) {
      subIv = iv.substring(0, 16);
    }
    SecretKeySpec aesKey = new SecretKeySpec(subKey.getBytes(), "AES");
    byte[] encrypted = CryptoUtil.aesEncrypt(aesKey, subIv.getBytes(), str);
    return CryptoUtil.toHex(encrypted);
  }
}
