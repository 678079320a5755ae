/*
 * Checks bearer JWTs against a signing secret and compares authority levels. Both token methods
 * remove the "Bearer " prefix and parse with the secret. parseUserName gives the subject or null,
 * while validateToken gives null or a failure message.
 */
package com.alroza.ppbe.web.security;

import com.alroza.utility.Logger;

import io.jsonwebtoken.Claims;
import io.jsonwebtoken.ExpiredJwtException;
import io.jsonwebtoken.Jws;
import io.jsonwebtoken.Jwts;
import io.jsonwebtoken.MalformedJwtException;
import io.jsonwebtoken.SignatureException;
import io.jsonwebtoken.UnsupportedJwtException;

public class WebSecurityUtil
{
	public static String parseUserName(String authToken, String secret)
	{
		String		userName = null;
		
		try
		{
			Jws<Claims>		claimsJws;
			Claims			claims;
			
			// Every occurrence of the prefix is removed, not only a leading one. authToken must be
			// non-null because replace is called on it directly.
			claimsJws = Jwts.parser()
					.setSigningKey(secret)
					.parseClaimsJws(authToken.replace(WebSecurityProperties.AUTH_TOKEN_PREFIX, ""));

			claims = claimsJws.getBody();
			// Each caught failure only logs a message and leaves userName null, so the caller sees
			// null whatever the cause.
			userName = claims.getSubject();				
        }
		catch (SignatureException ex)
        {
			Logger.println(4, "Invalid JWT Signature.");
		}
		catch (MalformedJwtException ex)
		{
			Logger.println(4, "Invalid JWT token.");
        }
		catch (ExpiredJwtException ex)
		{
			Logger.println(4, "Expired JWT token.");
        }
		catch (UnsupportedJwtException ex)
		{
			Logger.println(4, "Unsupported JWT exception.");
        }
		catch (IllegalArgumentException ex)
		{
			Logger.println(4, "Jwt claims string is empty.");
        }
		
		return userName;
	}
	
	//
	// ------------------------------------------------------------------------
	//
	
	public static String validateToken(String authToken, String secret)
	{
		// Uses the same parse as parseUserName, but here a null return means the token is valid
		// and a string names the rejection reason.
		try
		{
			Jwts.parser()
					.setSigningKey(secret)
					.parseClaimsJws(authToken.replace(WebSecurityProperties.AUTH_TOKEN_PREFIX, ""));

			return null;
        }
		catch (SignatureException ex)
        {
			return "Invalid JWT Signature.";
        }
		catch (MalformedJwtException ex)
		{
			return "Invalid JWT token.";
        }
		catch (ExpiredJwtException ex)
		{
			return "Expired JWT token.";
        }
		catch (UnsupportedJwtException ex)
		{
			return "Unsupported JWT exception.";
        }
		catch (IllegalArgumentException ex)
		{
			return "Jwt claims string is empty.";
        }
	}
	
	//
	// ------------------------------------------------------------------------
	//
	
	public static Boolean isAuthorityRequestPermit(String accessAuth, String targetAuth)
	{
		// Starts from deny. Super Administrator may target Administrator or User, and
		// Administrator only User. For example, Administrator targeting Administrator, or any
		// other accessAuth, gives false.
		Boolean		permit = Boolean.valueOf(false);
		
		if (accessAuth.equals(WebSecurityProperties.AUTHORITY_SUPER_ADMIN))
		{
			permit = targetAuth.equals(WebSecurityProperties.AUTHORITY_ADMIN) || targetAuth.equals(WebSecurityProperties.AUTHORITY_USER);
		}
		else if (accessAuth.equals(WebSecurityProperties.AUTHORITY_ADMIN))
		{
			permit = targetAuth.equals(WebSecurityProperties.AUTHORITY_USER);
		}
		
		return permit;
	}
}
