package com.tellario.webservice.security;

import io.jsonwebtoken.JwtException;
import io.jsonwebtoken.Jwts;
import io.jsonwebtoken.security.Keys;

import java.nio.charset.StandardCharsets;

import javax.crypto.SecretKey;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

/**
 * Verifies access tokens here, calling no auth server: HMAC-SHA signed JWTs whose key is the UTF-8
 * bytes of ikon.jwt.secret (at least 32 bytes).
 */
@Component
public class IkonJwtTokenUtil {

	private final SecretKey key;
	
	public IkonJwtTokenUtil(@Value("${ikon.jwt.secret}") String secret) {
		this.key = Keys.hmacShaKeyFor(secret.getBytes(StandardCharsets.UTF_8));
	}
	
	/**
	 * Returns null for a token that fails (wrong signature, expired, malformed, empty); never throws.
	 */
	public IkonUserTokenContext verifyAccessTokenLocal(String token) {
		try {
			return new IkonUserTokenContext(Jwts.parser().verifyWith(key).build().parseSignedClaims(token).getPayload());
		}catch (JwtException | IllegalArgumentException e) {
			return null;
		}
	}
	
}
