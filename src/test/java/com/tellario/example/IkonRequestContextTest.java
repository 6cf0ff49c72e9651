/*
 * Tests the request-context library end to end. Tokens are minted with JJWT under the configured
 * ikon.jwt.secret or under another key, sent to /context through MockMvc, and the JSON reply shows
 * what the library stored. Other tests call IkonJwtTokenUtil directly with failing tokens and
 * check the request's attributes after completion. One test binds and resets RequestContextHolder
 * by hand to see how the util behaves outside and inside a request.
 */
package com.tellario.example;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import com.tellario.web.context.IkonWebRequestContextUtil;
import com.tellario.webservice.security.IkonJwtTokenUtil;

import io.jsonwebtoken.Jwts;
import io.jsonwebtoken.security.Keys;

import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.MvcResult;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

@SpringBootTest
@AutoConfigureMockMvc
class IkonRequestContextTest {

	@Autowired
	private MockMvc mockMvc;
	
	@Autowired
	private IkonJwtTokenUtil jwtTokenUtil;
	
	@Value("${ikon.jwt.secret}")
	private String secret;
	
	/**
	 * Signs four fixed claims with HMAC over the UTF-8 bytes of the given secret; a null
	 * expiration adds no exp claim, so such a token never expires.
	 */
	private String token(String secret, Date expiration) {
		return Jwts.builder().claims(Map.of("sessionId", "s1", "userId", "u1", "primaryAccountId", "p1", "activeAccountId", "a1"))
				.expiration(expiration).signWith(Keys.hmacShaKeyFor(secret.getBytes(StandardCharsets.UTF_8))).compact();
	}
	
	@Test
	void validBearerTokenFillsUserData() throws Exception {
		String header = "Bearer " + token(secret, new Date(System.currentTimeMillis() + 60000));
		mockMvc.perform(get("/context").header("Authorization", header))
				.andExpect(jsonPath("$.accessToken").value(header))
				.andExpect(jsonPath("$.userData.sessionId").value("s1"))
				.andExpect(jsonPath("$.userData.userId").value("u1"))
				.andExpect(jsonPath("$.userData.primaryAccountId").value("p1"))
				.andExpect(jsonPath("$.userData.activeAccountId").value("a1"));
	}
	
	@Test
	void failingTokenOrOtherSchemeGivesEmptyUserData() throws Exception {
		// A token signed with another key of at least 32 bytes fails the signature check, and a
		// good token under the Basic scheme is not accepted; both must give an empty map, not
		// null.
		String otherKey = "Bearer " + token("another-secret-of-at-least-32-bytes!", null);
		for(String header : new String[] {otherKey, "Basic " + token(secret, null)}) {
			mockMvc.perform(get("/context").header("Authorization", header))
					.andExpect(jsonPath("$.userData").isMap())
					.andExpect(jsonPath("$.userData").isEmpty());
		}
	}
	
	@Test
	void expiredMalformedOrEmptyTokenIsRejected() {
		// A token that expired a minute ago, a string that is not a JWT, and an empty string must
		// each return null rather than throw.
		assertThat(jwtTokenUtil.verifyAccessTokenLocal(token(secret, new Date(System.currentTimeMillis() - 60000)))).isNull();
		assertThat(jwtTokenUtil.verifyAccessTokenLocal("not.a.jwt")).isNull();
		assertThat(jwtTokenUtil.verifyAccessTokenLocal("")).isNull();
	}
	
	@Test
	void noAuthorizationHeaderLeavesUserDataNull() throws Exception {
		// Without an Authorization header, userData is absent from the JSON (null), unlike the
		// empty map a failing token gives; the fr-FR header comes back as Locale.toString, fr_FR.
		mockMvc.perform(get("/context").header("User-Agent", "curl/8").header("Accept-Language", "fr-FR"))
				.andExpect(jsonPath("$.userData").doesNotExist())
				.andExpect(jsonPath("$.userAgent").value("curl/8"))
				.andExpect(jsonPath("$.locale").value("fr_FR"));
	}
	
	@Test
	void contextIsClearedAfterCompletion() throws Exception {
		// The token x fails, so userData is an empty map; afterwards the four context attributes
		// are gone from the request while the unrelated attribute stays, so clearing removes only
		// the library's own names.
		MvcResult result = mockMvc.perform(get("/context").header("Authorization", "Bearer x").header("User-Agent", "curl/8")
				.requestAttr("other", "kept")).andExpect(jsonPath("$.userData").isMap()).andReturn();
		for(String name : new String[] {"accessToken", "userAgent", "locale", "userData"}) {
			assertThat(result.getRequest().getAttribute(name)).isNull();
		}
		assertThat(result.getRequest().getAttribute("other")).isEqualTo("kept");
	}
	
	@Test
	void utilWorksOnlyInsideARequest() {
		// With no request bound, the setters have no effect and the getters return null, while
		// getLocale falls back to the JVM default.
		RequestContextHolder.resetRequestAttributes();
		IkonWebRequestContextUtil.set("t", "agent", Locale.FRANCE, Map.of("userId", "u1"));
		IkonWebRequestContextUtil.setActivityParameters(new String[] {"a"});
		assertThat(IkonWebRequestContextUtil.getUserAgent()).isNull();
		assertThat(IkonWebRequestContextUtil.getUserData()).isNull();
		assertThat(IkonWebRequestContextUtil.getActivityParameters()).isNull();
		assertThat(IkonWebRequestContextUtil.getLocale()).isEqualTo(Locale.getDefault());
		
		RequestContextHolder.setRequestAttributes(new ServletRequestAttributes(new MockHttpServletRequest()));
		try {
			IkonWebRequestContextUtil.setUserData(Map.of("userId", "u1"));
			IkonWebRequestContextUtil.setActivityParameters(new String[] {"a", "b"});
			assertThat(IkonWebRequestContextUtil.getUserData()).containsEntry("userId", "u1");
			assertThat(IkonWebRequestContextUtil.getActivityParameters()).containsExactly("a", "b");
		}finally {
			RequestContextHolder.resetRequestAttributes();
		}
	}
	
}
