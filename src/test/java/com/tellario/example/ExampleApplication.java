/*
 * Boots a Spring Boot app with one endpoint, GET /context, which returns as JSON what
 * IkonWebRequestContextUtil holds for the current request: the access token, user agent, locale
 * and user data. The tests drive this endpoint through MockMvc to see what the library filled in.
 */
package com.tellario.example;

import com.tellario.web.context.IkonWebRequestContextUtil;

import java.util.HashMap;
import java.util.Map;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * Example host application: the library reaches it only through its auto-configuration.
 */
@SpringBootApplication
@RestController
public class ExampleApplication {

	public static void main(String[] args) {
		SpringApplication.run(ExampleApplication.class, args);
	}
	
	@GetMapping("/context")
	public Map<String, Object> context() {
		// A HashMap is used because Map.of rejects null values, and any of these four may be null,
		// such as userData when no Authorization header is sent.
		Map<String, Object> context = new HashMap<>();
		context.put("accessToken", IkonWebRequestContextUtil.getAccessToken());
		context.put("userAgent", IkonWebRequestContextUtil.getUserAgent());
		context.put("locale", IkonWebRequestContextUtil.getLocale());
		context.put("userData", IkonWebRequestContextUtil.getUserData());
		return context;
	}
	
}
