/*
 * A named, reversible string transformation; EncryptedPassword looks implementations up by getName
 * and stores that name in its prefix.
 */
package com.zalraria.core.crypto;

interface PasswordStrategy {

	String getName();

	String encrypt(String plain);
	
	String decrypt(String cipher);
}
