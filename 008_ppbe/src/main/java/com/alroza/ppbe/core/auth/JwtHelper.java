/*
 * Reads and checks signed JWTs and decides which roles a caller may grant. parseSubject and
 * validateToken run the same parse: strip the bearer prefix, verify the signature with the given
 * key, and read the claims. The first returns the subject and only logs a failure, while the
 * second returns the failure text. Exceptions other than the five caught types propagate to the
 * caller. isAssignableRole compares role names from AuthConstants as a strict hierarchy.
 */
package com.alroza.ppbe.core.auth;

import com.alroza.utility.Logger;

import io.jsonwebtoken.Claims;
import io.jsonwebtoken.ExpiredJwtException;
import io.jsonwebtoken.Jwts;
import io.jsonwebtoken.MalformedJwtException;
import io.jsonwebtoken.SignatureException;
import io.jsonwebtoken.UnsupportedJwtException;

public class JwtHelper {

    // returns the subject of the given jwt token, or null if the token cannot be parsed
    public static String parseSubject(String jwt, String jwtAuthKey){
        String jwtSubject = null;
        try {
            // replace removes every occurrence of the prefix, not only a leading one, and a token
            // sent without the prefix is parsed unchanged.
            final Claims jwtClaims =  Jwts.parser().setSigningKey(jwtAuthKey).parseClaimsJws(jwt.replace(AuthConstants.getBearerPrefix(), "")).getBody();
            jwtSubject = jwtClaims.getSubject();
        } catch (SignatureException sigException) {
            Logger.println(4,"Invalid JWT Signature.");
        } catch (MalformedJwtException malEx) {
            Logger.println(4,"Invalid JWT token.");
        } catch (ExpiredJwtException expEx) {
            Logger.println(4,"Expired JWT token.");
        } catch (UnsupportedJwtException unsEx) {
            Logger.println(4,"Unsupported JWT exception.");
        } catch (IllegalArgumentException ilEx) {
            Logger.println(4,"Jwt claims string is empty.");
        }
        return jwtSubject;
    }

    // parses the jwt provided, just like the parseSubject does, but helps to validate the Token's
    // correctness and validity. Returns a string base description of the represented error,
    // or null if the token is valid.
    public static String validateToken(String jwt, String jwtAuthKey){
        try {
            Jwts.parser().setSigningKey(jwtAuthKey).parseClaimsJws(jwt.replace(AuthConstants.getBearerPrefix(), ""));
        } catch (SignatureException sigException) {
            return "Invalid JWT Signature.";
        } catch (MalformedJwtException malEx) {
            return "Invalid JWT token.";
        } catch (ExpiredJwtException expEx) {
            return "Expired JWT token.";
        } catch (UnsupportedJwtException unsEx) {
            return "Unsupported JWT exception.";
        } catch (IllegalArgumentException ilEx) {
            return "Jwt claims string is empty.";
        }
        return null;
    }

    /**
     * Grants only downward: Super Administrator may assign Administrator or User, Administrator
     * may assign only User, and any other caller nothing. For example, callerRole "Administrator"
     * with role "Administrator" returns false. callerRole must be non-null, since equals is called
     * on it.
     */
    public static Boolean isAssignableRole(String callerRole, String role){
        if(callerRole.equals(AuthConstants.getSuperAdministratorRole())) {
            if(role.equals(AuthConstants.getAdministratorRole()) || role.equals(AuthConstants.getUserRole())) {
                return true;
            }
        } else if(callerRole.equals(AuthConstants.getAdministratorRole())) {
            if(role.equals(AuthConstants.getUserRole())) {
                return true;
            }
        }
        return false;
    }
}
