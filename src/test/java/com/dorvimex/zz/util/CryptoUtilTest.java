/*
 * Pins CryptoUtil.encrypt as deterministic and fixes its exact hex output for one input, so any
 * change to the hashing makes this test fail.
 */
package com.dorvimex.zz.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * Registration (SetNewUserInfoView) and login (PhoneLoginView) both hash the password with
 * CryptoUtil.encrypt, so the server sees the same value for the same password.
 */
public class CryptoUtilTest {

	@Test
	public void samePasswordGivesTheSameMd5Hex() {
		String atRegistration = CryptoUtil.encrypt("secret");
		String atLogin = CryptoUtil.encrypt("secret");

		assertEquals(atRegistration, atLogin);
		assertEquals("5ebe2294ecd0e0f08eab7690d2a6ee69", atLogin);
	}
}
