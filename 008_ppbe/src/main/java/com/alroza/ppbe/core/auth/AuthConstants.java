/*
 * Central string constants for authentication: the bearer token prefix, request header names,
 * login verification paths, three role names with two aliases, and encryption-key identifiers.
 * Each value is a private static final field read through a static getter, so creating an instance
 * gives nothing extra. JwtHelper strips the bearer prefix from tokens and compares caller roles
 * against these role names.
 */
package com.alroza.ppbe.core.auth;

public class AuthConstants {

    /**
     * Includes the trailing space, so removing it from "Bearer abc" leaves just "abc" for the JWT
     * parser.
     */
    private static final String bearerPrefix = "Bearer ";
    private static final String authenticationHeader = "Authorization";
    private static final String accountNameHeader = "AccountName";
    private static final String accountAuthorityHeader = "AccountAuthority";
    private static final String loginVerifyEndpoint = "/rest/v1/login/verify";
    private static final String loginVerifyNoDecryptEndpoint = "/rest/v1/login/verifyNoDecry";
    private static final String enckTag = "Enck";
    private static final String encryptionKeyName = "encryption_key";
    /**
     * Role names are compared with equals elsewhere, so case and spacing must match these strings
     * exactly.
     */
    private static final String superAdministratorRole = "Super Administrator";
    private static final String administratorRole = "Administrator";
    private static final String userRole = "User";
    private static final String adminAlias = "admin";
    private static final String userAlias = "user";

    public AuthConstants(){
        ;
    }

    public static String getBearerPrefix() {
        return bearerPrefix;
    }

    public static String getAuthorizationHeader() {
        return authenticationHeader;
    }

    public static String getAccountNameHeader() {
        return accountNameHeader;
    }

    public static String getAccountAuthorityHeader() {
        return accountAuthorityHeader;
    }

    public static String getLoginVerifyPath() {
        return loginVerifyEndpoint;
    }

    public static String getLoginVerifyNoDecryptPath(){
        return loginVerifyNoDecryptEndpoint;
    }

    public static String getEnckTag() {
        return enckTag;
    }

    public static String getEncryptionKeyName() {
        return encryptionKeyName;
    }

    public static String getSuperAdministratorRole() {
        return superAdministratorRole;
    }

    public static String getAdministratorRole() {
        return administratorRole;
    }

    public static String getUserRole() {
        return userRole;
    }

    public static String getAdminAlias(){
        return adminAlias;
    }

    public static String getUserAlias(){
        return userAlias;
    }
}
