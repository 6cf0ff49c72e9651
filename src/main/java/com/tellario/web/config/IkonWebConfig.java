/*
 * Registers the request-context interceptor with Spring MVC so it runs around handled requests;
 * the interceptor comes in through the constructor because this class is itself a scanned
 * component.
 */
package com.tellario.web.config;

import com.tellario.web.interceptor.IkonRequestContextInterceptor;

import org.springframework.stereotype.Component;
import org.springframework.web.servlet.config.annotation.InterceptorRegistry;
import org.springframework.web.servlet.config.annotation.WebMvcConfigurer;

@Component
public class IkonWebConfig implements WebMvcConfigurer{

	private final IkonRequestContextInterceptor requestContextInterceptor;
	
	public IkonWebConfig(IkonRequestContextInterceptor requestContextInterceptor) {
		this.requestContextInterceptor = requestContextInterceptor;
	}

	@Override
	public void addInterceptors(InterceptorRegistry registry) {	
		// No path patterns are given, so the interceptor applies to all mapped handlers.
		registry.addInterceptor(requestContextInterceptor);		
	}

	
}
