/*
 * Bean whose setters store the user name and password as the hex string AesCipher.aesEncrypt
 * returns, with RandomIdPool.getId16() as key and IV, so the getters return ciphertext, or null
 * before a setter runs.
 */
package com.alroza.ppbe.core.util;

import com.alroza.ppbe.core.RandomIdPool;

public class Credentials {

  private String userName;
  private String password;

  public String getUserName() {
    return userName;
  }
  public void setUserName(String userName) {
    this.userName = AesCipher.aesEncrypt(RandomIdPool.getId16(), RandomIdPool.getId16(), userName);
  }

  public String getPassword() {
    return password;
  }
  public void setPassword(String password) {
    this.password = AesCipher.aesEncrypt(RandomIdPool.getId16(), RandomIdPool.getId16(), password);
  }
}
