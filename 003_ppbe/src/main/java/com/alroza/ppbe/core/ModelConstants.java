/*
 * Holds the product code string shared by the core package.
 */
package com.alroza.ppbe.core;

public class ModelConstants {
  public static final String PRODUCT_CODE                = "ODM";
}
