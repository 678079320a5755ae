/*
 * Exposes one fixed string constant through a static getter that returns it unchanged.
 */
package com.alroza.ppbe.core;

public class EncryptedConstants {
    private static final String ENCRYPTED_VALUE = "yOWE/cDwvIoNQV/MKZNXu2VwFmtCt+P3wwAswm6aSe99AptyKSX6Xs7Ry7zS3IrwVgz+04pJtoJQT/DHESLmrA==";
    public static String getEncryptedValue() {
        return ENCRYPTED_VALUE;
    }
}
