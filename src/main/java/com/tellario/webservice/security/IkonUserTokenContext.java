package com.tellario.webservice.security;

import io.jsonwebtoken.Claims;

/**
 * What a verified access token says of its user, read from the claims of the same names.
 */
public class IkonUserTokenContext {

	private final String sessionId;
	private final String userId;
	private final String primaryAccountId;
	private final String activeAccountId;
	
	public IkonUserTokenContext(Claims claims) {
		this.sessionId = claims.get("sessionId", String.class);
		this.userId = claims.get("userId", String.class);
		this.primaryAccountId = claims.get("primaryAccountId", String.class);
		this.activeAccountId = claims.get("activeAccountId", String.class);
	}

	public String getSessionId() {
		return sessionId;
	}

	public String getUserId() {
		return userId;
	}

	public String getPrimaryAccountId() {
		return primaryAccountId;
	}

	public String getActiveAccountId() {
		return activeAccountId;
	}
	
}
