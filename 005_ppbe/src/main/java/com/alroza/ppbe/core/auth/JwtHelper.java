/*
 * Validates HMAC-signed JWTs taken from an Authorization value and applies a fixed role hierarchy.
 * Both token methods build the same parser from the shared secret and strip the bearer prefix. One
 * reports the subject and the other reports why parsing failed, and neither keeps any state
 * between calls.
 */
package com.alroza.ppbe.core.auth;

import com.alroza.utility.Logger;

import io.jsonwebtoken.ExpiredJwtException;
import io.jsonwebtoken.Jwts;
import io.jsonwebtoken.MalformedJwtException;
import io.jsonwebtoken.UnsupportedJwtException;
import io.jsonwebtoken.security.Keys;
import io.jsonwebtoken.security.SignatureException;

import java.nio.charset.StandardCharsets;

public class JwtHelper {
    /**
     * Returns the verified subject, or null for any of the five caught failures, which are only
     * logged.
     */
    public static String parseTokenSubject(String authorization, String jwtSecret) {
        String subject = null;
        try {
            subject = Jwts.parser()
                    .verifyWith(Keys.hmacShaKeyFor(jwtSecret.getBytes(StandardCharsets.UTF_8)))
                    .build()
                    .parseSignedClaims(authorization.replace(AuthConstants.getBearerPrefix(), ""))
                    .getPayload()
                    .getSubject();
        } catch (SignatureException ex) {
            Logger.println(4, "Invalid JWT Signature.");
        } catch (MalformedJwtException ex) {
            Logger.println(4, "Invalid JWT token.");
        } catch (ExpiredJwtException ex) {
            Logger.println(4, "Expired JWT token.");
        } catch (UnsupportedJwtException ex) {
            Logger.println(4, "Unsupported JWT exception.");
        } catch (IllegalArgumentException ex) {
            Logger.println(4, "Jwt claims string is empty.");
        }
        return subject;
    }

    /**
     * Runs the same parse but discards the claims. Null means the token passed every check;
     * otherwise the text names the check that failed, matching what parseTokenSubject logs.
     */
    public static String getTokenErrorMessage(String authorization, String jwtSecret) {
        try {
            Jwts.parser()
                    .verifyWith(Keys.hmacShaKeyFor(jwtSecret.getBytes(StandardCharsets.UTF_8)))
                    .build()
                    .parseSignedClaims(authorization.replace(AuthConstants.getBearerPrefix(), ""));
            return null;
        } catch (SignatureException ex) {
            return "Invalid JWT Signature.";
        } catch (MalformedJwtException ex) {
            return "Invalid JWT token.";
        } catch (ExpiredJwtException ex) {
            return "Expired JWT token.";
        } catch (UnsupportedJwtException ex) {
            return "Unsupported JWT exception.";
        } catch (IllegalArgumentException ex) {
            return "Jwt claims string is empty.";
        }
    }

    /**
     * Treats the subject as a role name. A super administrator may manage Administrator and User,
     * and an administrator may manage only User. Every other pairing gives false, including a role
     * managing its own level.
     */
    public static Boolean canManageRole(String subject, String roleName) {
        if (subject.equals(AuthConstants.getSuperAdminRole())) {
            if (roleName.equals(AuthConstants.getAdministratorRole()) || roleName.equals(AuthConstants.getUserRole())) {
                return true;
            }
        } else if (subject.equals(AuthConstants.getAdministratorRole())) {
            if (roleName.equals(AuthConstants.getUserRole())) {
                return true;
            }
        }
        return false;
    }
}
