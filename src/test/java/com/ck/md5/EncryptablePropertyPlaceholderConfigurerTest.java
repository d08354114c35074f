/*
 * Checks that EncryptablePropertyPlaceholderConfigurer decrypts ${db.password.datasource} only
 * when is_security is set, uses either the built-in key or security_key, and fails on malformed
 * ciphertext. Each test builds a fresh factory through load.
 */
package com.ck.md5;

import static org.junit.Assert.assertEquals;

import java.util.Properties;

import org.junit.Test;
import org.springframework.beans.factory.BeanInitializationException;
import org.springframework.beans.factory.support.DefaultListableBeanFactory;
import org.springframework.beans.factory.support.RootBeanDefinition;

public class EncryptablePropertyPlaceholderConfigurerTest {

	/**
	 * Takes alternating key and value arguments, so an odd count fails at the last key.
	 */
	private String load(String... pairs) {
		Properties props = new Properties();
		for (int i = 0; i < pairs.length; i += 2) {
			props.setProperty(pairs[i], pairs[i + 1]);
		}
		DefaultListableBeanFactory factory = new DefaultListableBeanFactory();
		// The bean is a StringBuilder built from the placeholder, so toString returns the resolved
		// text.
		RootBeanDefinition bean = new RootBeanDefinition(StringBuilder.class);
		bean.getConstructorArgumentValues().addGenericArgumentValue("${db.password.datasource}");
		factory.registerBeanDefinition("bean", bean);
		EncryptablePropertyPlaceholderConfigurer configurer = new EncryptablePropertyPlaceholderConfigurer();
		configurer.setProperties(props);
		configurer.postProcessBeanFactory(factory);
		return factory.getBean("bean").toString();
	}

	@Test
	public void decryptsWithBuiltInKey() {
		assertEquals("secret", load("is_security", "true", "db.password.datasource", "7b92e23fe84ca6be"));
		assertEquals("secret", EncryptablePropertyPlaceholderConfigurer.decryptDataMap.get("db.password.datasource"));
	}

	@Test
	public void decryptsWithSecurityKey() {
		assertEquals("secret", load("is_security", "true", "security_key", "0123456789abcdef", "db.password.datasource", "2846d769343a1f94"));
		// A later load without security_key still decrypts with the built-in key.
		assertEquals("secret", load("is_security", "true", "db.password.datasource", "7b92e23fe84ca6be"));
	}

	@Test
	public void leavesValueWithoutIsSecurity() {
		assertEquals("7b92e23fe84ca6be", load("db.password.datasource", "7b92e23fe84ca6be"));
	}

	@Test(expected = BeanInitializationException.class)
	public void failsOnBadCiphertext() {
		// Four hex digits decode to only two bytes, which is less than one 8-byte DES block.
		load("is_security", "true", "db.password.datasource", "7b62");
	}
}
