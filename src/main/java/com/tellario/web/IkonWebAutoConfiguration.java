package com.tellario.web;

import com.tellario.webservice.security.IkonJwtTokenUtil;

import org.springframework.boot.autoconfigure.AutoConfiguration;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Import;

/**
 * Scans com.tellario.web so the interceptor and its MVC config become beans, and imports the
 * token util that the interceptor takes.
 */
@AutoConfiguration
@ComponentScan(basePackages = "com.tellario.web")
@Import(IkonJwtTokenUtil.class)
public class IkonWebAutoConfiguration {

}
