/*
 * Builds the per-request context before each MVC handler runs and removes it afterwards. preHandle
 * reads the Authorization header, strips a Bearer prefix, verifies the token locally through the
 * injected token util and copies session, user and account ids into a map that the context utility
 * stores on the request. afterCompletion clears those values again. It never blocks a request,
 * because preHandle returns true whatever the token check yields.
 */
package com.tellario.web.interceptor;

import com.tellario.web.context.IkonWebRequestContextUtil;
import com.tellario.webservice.security.IkonJwtTokenUtil;
import com.tellario.webservice.security.IkonUserTokenContext;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.springframework.stereotype.Component;
import org.springframework.web.servlet.HandlerInterceptor;

@Component
public class IkonRequestContextInterceptor implements HandlerInterceptor {

	private static final String AUTH_PREFIX = "Bearer ";

	private final IkonJwtTokenUtil jwtTokenUtil;
	
	public IkonRequestContextInterceptor(IkonJwtTokenUtil jwtTokenUtil) {
		this.jwtTokenUtil = jwtTokenUtil;
	}
	
	@Override
	public boolean preHandle(HttpServletRequest request, HttpServletResponse response, Object handler)
			throws Exception {
		// Clearing first means values left on this request by an earlier pass cannot carry over
		// into this one.
		IkonWebRequestContextUtil.clear();
		
		String authToken = request.getHeader("Authorization");
		// For "Bearer abc" the seven-character prefix is cut, leaving "abc"; a header without the
		// prefix is passed on unchanged.
		if(authToken != null && authToken.startsWith(AUTH_PREFIX)) {
			authToken = authToken.substring(AUTH_PREFIX.length());
		}
		String userAgent = request.getHeader("User-Agent");
		Locale locale = request.getLocale();
		
		if(authToken != null) {			
			IkonUserTokenContext userCtx = jwtTokenUtil.verifyAccessTokenLocal(authToken);
			Map<String, Object> userData = new HashMap<>();
			// A failed check (null context) still yields an empty map, while a missing header
			// gives null user data, so callers can tell the two cases apart.
			if(userCtx != null) {
				userData.put("sessionId", userCtx.getSessionId());
				userData.put("userId", userCtx.getUserId());
				userData.put("primaryAccountId", userCtx.getPrimaryAccountId());
				userData.put("activeAccountId", userCtx.getActiveAccountId());
			}
			System.out.println("################################## Setting Context Data ##################################");
			System.out.println("UserData: " + userData.keySet());
			
			IkonWebRequestContextUtil.set(authToken, userAgent, locale, userData);		
		}else {
			IkonWebRequestContextUtil.set(authToken, userAgent, locale, null);
		}
		return true;
	}

	@Override
	public void afterCompletion(HttpServletRequest request, HttpServletResponse response, Object handler, Exception ex)
			throws Exception {
		System.out.println("################################## Clearing Context Data ##################################");
		IkonWebRequestContextUtil.clear();
		HandlerInterceptor.super.afterCompletion(request, response, handler, ex);
	}

	
	
}
