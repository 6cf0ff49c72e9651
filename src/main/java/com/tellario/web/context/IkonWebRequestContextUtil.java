/*
 * Stores and reads per-request values (token header, user agent, locale, user data, activity
 * parameters) as attributes on the servlet request bound to the current thread. The interceptor
 * calls clear and then set before each handler, and clear again after completion, so the values
 * live only for one request. Every method first looks up the thread's request attributes; when
 * none are bound, setters do nothing and most getters return null.
 */
package com.tellario.web.context;

import java.util.Locale;
import java.util.Map;

import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

public class IkonWebRequestContextUtil {

	public static void set(String ticket, String userAgent, Locale locale, Map<String, Object> userData) {		
		ServletRequestAttributes attr = (ServletRequestAttributes) RequestContextHolder.getRequestAttributes();
		if(attr != null) {
			// The accessToken attribute holds the raw header value, including any scheme prefix.
			String accessToken = attr.getRequest().getHeader("Authorization");
			attr.getRequest().setAttribute("accessToken", accessToken);
			attr.getRequest().setAttribute("userAgent", userAgent);
			// A null locale falls back to the JVM default, so getLocale has a value whenever set
			// has run.
			attr.getRequest().setAttribute("locale", locale != null ? locale : Locale.getDefault());
			attr.getRequest().setAttribute("userData", userData);			
		}
	}
	
	public static String getAccessToken() {
		ServletRequestAttributes attr = (ServletRequestAttributes) RequestContextHolder.getRequestAttributes();
		if(attr != null) {
			// Reads the header directly rather than the stored attribute, so it returns a value
			// even before set runs.
			return attr.getRequest().getHeader("Authorization");
		}
		return null;
	}
	
	public static String getUserAgent() {
		ServletRequestAttributes attr = (ServletRequestAttributes) RequestContextHolder.getRequestAttributes();
		if(attr != null) {
			return (String)attr.getRequest().getAttribute("userAgent");
		}
		return null;
	}
	
	public static Map<String, Object> getUserData() {
		ServletRequestAttributes attr = (ServletRequestAttributes) RequestContextHolder.getRequestAttributes();
		if(attr != null) {
			return (Map<String, Object>)attr.getRequest().getAttribute("userData");
		}
		return null;
	}
	
	public static Locale getLocale() {
		ServletRequestAttributes attr = (ServletRequestAttributes) RequestContextHolder.getRequestAttributes();
		if(attr != null) {
			// Inside a request where set was never called this returns null; the JVM default is
			// used only when no request is bound to the thread.
			return (Locale)attr.getRequest().getAttribute("locale");
		}
		return Locale.getDefault();
	}
	
	public static void setUserData(Map<String, Object> userData) {
		ServletRequestAttributes attr = (ServletRequestAttributes) RequestContextHolder.getRequestAttributes();
		if(attr != null) {
			attr.getRequest().setAttribute("userData", userData);
		}
	}
	
	public static void setActivityParameters(String[] parameters) {
		ServletRequestAttributes attr = (ServletRequestAttributes) RequestContextHolder.getRequestAttributes();
		if(attr != null) {
			attr.getRequest().setAttribute("activityParameters", parameters);
		}
	}
	
	public static String[] getActivityParameters() {
		ServletRequestAttributes attr = (ServletRequestAttributes) RequestContextHolder.getRequestAttributes();
		if(attr != null) {
			return (String[])attr.getRequest().getAttribute("activityParameters");
		}
		return null;
	}
	
	/**
	 * Removes every key that set, setUserData and setActivityParameters write, so nothing stored
	 * here remains on the request afterwards.
	 */
	public static void clear() {
		ServletRequestAttributes attr = (ServletRequestAttributes) RequestContextHolder.getRequestAttributes();
		if(attr != null) {
			attr.getRequest().removeAttribute("accessToken");
			attr.getRequest().removeAttribute("userAgent");
			attr.getRequest().removeAttribute("locale");
			attr.getRequest().removeAttribute("userData");
			attr.getRequest().removeAttribute("activityParameters");
		}
	}
	
}
