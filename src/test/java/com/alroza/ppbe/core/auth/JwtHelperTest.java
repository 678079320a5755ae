package com.alroza.ppbe.core.auth;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Base64;
import java.util.Date;

import org.junit.jupiter.api.Test;

import io.jsonwebtoken.Jwts;
import io.jsonwebtoken.SignatureAlgorithm;

class JwtHelperTest {

    private static final String KEY = Base64.getEncoder().encodeToString(new byte[64]);
    private static final String OTHER_KEY = Base64.getEncoder().encodeToString("x".repeat(64).getBytes());

    private static String token(String key, long expiresInMillis) {
        return Jwts.builder().setSubject("admin")
                .setExpiration(new Date(System.currentTimeMillis() + expiresInMillis))
                .signWith(SignatureAlgorithm.HS512, key).compact();
    }

    @Test
    void bearerTokenYieldsSubjectOnlyWithItsKeyAndBeforeExpiry() {
        String token = token(KEY, 60_000);
        assertEquals("admin", JwtHelper.parseSubject(AuthConstants.getBearerPrefix() + token, KEY));
        assertNull(JwtHelper.validateToken(token, KEY));

        assertNull(JwtHelper.parseSubject(token, OTHER_KEY));
        assertEquals("Invalid JWT Signature.", JwtHelper.validateToken(token, OTHER_KEY));
        assertEquals("Expired JWT token.", JwtHelper.validateToken(token(KEY, -60_000), KEY));
        assertEquals("Invalid JWT token.", JwtHelper.validateToken("Bearer not-a-token", KEY));
        assertEquals("Jwt claims string is empty.", JwtHelper.validateToken("Bearer ", KEY));
    }

    @Test
    void rolesAreAssignableOnlyDownward() {
        String superAdmin = AuthConstants.getSuperAdministratorRole();
        String admin = AuthConstants.getAdministratorRole();
        String user = AuthConstants.getUserRole();
        assertTrue(JwtHelper.isAssignableRole(superAdmin, admin));
        assertTrue(JwtHelper.isAssignableRole(superAdmin, user));
        assertFalse(JwtHelper.isAssignableRole(superAdmin, superAdmin));
        assertTrue(JwtHelper.isAssignableRole(admin, user));
        assertFalse(JwtHelper.isAssignableRole(admin, admin));
        assertFalse(JwtHelper.isAssignableRole(user, user));
        assertFalse(JwtHelper.isAssignableRole("administrator", user));
    }
}
