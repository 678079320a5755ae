/*
 * Holds fixed strings for authentication: two login verification paths, the bearer prefix and
 * header name, claim or map keys, role names and account names. Each is private and final, and
 * callers can only read it through a static getter.
 */
package com.alroza.ppbe.core.auth;

public class AuthConstants {
    private static final String verifyPath = "/rest/v1/login/verify";
    private static final String verifyNoDecryPath = "/rest/v1/login/verifyNoDecry";

    /**
     * The trailing space matters: JwtHelper removes this exact text from the Authorization value,
     * so "Bearer abc" leaves just "abc" to parse.
     */
    private static final String bearerPrefix = "Bearer ";
    private static final String authorizationHeader = "Authorization";

    private static final String accountNameKey = "AccountName";
    private static final String accountAuthorityKey = "AccountAuthority";
    private static final String encryptionKeyName = "encryption_key";

    /**
     * JwtHelper.canManageRole compares these three role names with equals, so their spelling and
     * case must match the token subjects exactly.
     */
    private static final String superAdminRole = "Super Administrator";
    private static final String administratorRole = "Administrator";
    private static final String userRole = "User";

    private static final String enckName = "Enck";

    private static final String adminName = "admin";
    private static final String userName = "user";

    public static String getVerifyPath() {
        return verifyPath;
    }

    public static String getVerifyNoDecryPath() {
        return verifyNoDecryPath;
    }

    public static String getBearerPrefix() {
        return bearerPrefix;
    }

    public static String getAuthorizationHeader() {
        return authorizationHeader;
    }

    public static String getAccountNameKey() {
        return accountNameKey;
    }

    public static String getAccountAuthorityKey() {
        return accountAuthorityKey;
    }

    public static String getEncryptionKeyName() {
        return encryptionKeyName;
    }

    public static String getSuperAdminRole() {
        return superAdminRole;
    }

    public static String getAdministratorRole() {
        return administratorRole;
    }

    public static String getUserRole() {
        return userRole;
    }

    public static String getEnckName() {
        return enckName;
    }

    public static String getAdminName() {
        return adminName;
    }

    public static String getUserName() {
        return userName;
    }
}
