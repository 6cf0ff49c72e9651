package com.tellario.web;

import org.springframework.boot.autoconfigure.AutoConfiguration;
import org.springframework.context.annotation.ComponentScan;

/**
 * Scans com.tellario.web so the interceptor and its MVC config become beans.
 */
@AutoConfiguration
@ComponentScan(basePackages = "com.tellario.web")
public class IkonWebAutoConfiguration {

}
