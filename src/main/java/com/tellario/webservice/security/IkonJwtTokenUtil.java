package com.tellario.webservice.security;

import io.jsonwebtoken.JwtException;
import io.jsonwebtoken.JwtParser;
import io.jsonwebtoken.Jwts;
import io.jsonwebtoken.security.Keys;

import java.nio.charset.StandardCharsets;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

/**
 * Verifies access tokens here, calling no auth server: HMAC-SHA signed JWTs whose key is the UTF-8
 * bytes of ikon.jwt.secret (at least 32 bytes).
 */
@Component
public class IkonJwtTokenUtil {

	private final JwtParser parser;
	
	public IkonJwtTokenUtil(@Value("${ikon.jwt.secret}") String secret) {
		this.parser = Jwts.parser().verifyWith(Keys.hmacShaKeyFor(secret.getBytes(StandardCharsets.UTF_8))).build();
	}
	
	/**
	 * Returns null for a token that fails (wrong signature, expired, malformed, empty); never throws.
	 */
	public IkonUserTokenContext verifyAccessTokenLocal(String token) {
		try {
			return new IkonUserTokenContext(parser.parseSignedClaims(token).getPayload());
		}catch (JwtException | IllegalArgumentException e) {
			return null;
		}
	}
	
}
