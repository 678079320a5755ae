/*
 * Three account markers, with UNKNOWN first, so its ordinal is 0.
 */
package com.alroza.ppbe.core.notification;

public enum AccountVersion {
  UNKNOWN,
  ACCOUNT_BEFORE_201611,
  ACCOUNT_AFTER_201611;
}
