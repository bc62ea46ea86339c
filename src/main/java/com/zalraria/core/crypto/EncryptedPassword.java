/*
 * Keeps a password as encrypted text tagged with a strategy name and renders it as {NAME}cipher.
 * Input already in that form is kept as is once its name is found in the registry. Other input is
 * treated as plain text and encrypted with the first registered strategy. equals and hashCode
 * compare the rendering, so matchesPassword encrypts the candidate with the same strategy and
 * compares cipher texts; this works only while equal input encrypts to equal output.
 */
package com.zalraria.core.crypto;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EncryptedPassword {
	private static List<PasswordStrategy> STRATEGIES;
	private static List<String> strategyNames;
	static{
		STRATEGIES = new ArrayList<PasswordStrategy>();
		strategyNames = new ArrayList<String>();
		DesPasswordCipher des = new DesPasswordCipher();
		STRATEGIES.add(des);
		strategyNames.add(des.getName());
	}
	
	private String password;
	private boolean encrypted;
	private final boolean prefixed;
	private final String strategyName;
	
	/**
	 * lookingAt anchors at the start only. "{DES}0A1B" gives name DES and text 0A1B, while "{DES}"
	 * fails because at least one character must follow the braces, so it is encrypted as plain
	 * text.
	 */
	private Pattern PATTERN = Pattern.compile("\\{(\\w+?)\\}(.+)");
	
	public EncryptedPassword(String password) {
		Matcher m = PATTERN.matcher(password);
		if (m.lookingAt()) {
			String strategyName = m.group(1);
			if(!strategyNames.contains(strategyName)){
				throw new RuntimeException("unsupported password strategyName:" + strategyName);
			}
			this.strategyName = m.group(1);
			this.password = m.group(2);
			this.encrypted = true;
			this.prefixed = true;
		} else {
			this.password = password;
			this.encrypted = false;
			this.prefixed = false;
			this.strategyName = STRATEGIES.get(0).getName();
		}
		// Does nothing for prefixed input, which is already marked encrypted.
		encryptIfNeeded();
	}
	
	private EncryptedPassword(String plainPassword,String suggestStrategyName){
		this.password = plainPassword;
		this.strategyName = suggestStrategyName;
		this.encrypted = false;
		this.prefixed = false;
		encryptIfNeeded();
	}
	
	private void encryptIfNeeded() {
		if (encrypted) {
			return;
		}
		for (PasswordStrategy curr : STRATEGIES) {
			if (curr.getName().equals(this.strategyName)) {
				this.password = curr.encrypt(this.password);
				this.encrypted = true;
			}
		}	
	}

	public String decrypt() {
		if (encrypted) {
			for (PasswordStrategy curr : STRATEGIES) {
				if (curr.getName().equals(this.strategyName)) {
					return curr.decrypt(this.password);
				}
			}
			// The stored text comes back unchanged if no registered strategy has this name.
			return password;
		} else {
			return password;
		}
	}
	
	public boolean matchesPassword(String plainPassword){
		return this.equals(new EncryptedPassword(plainPassword, this.strategyName));
	}
	
	public boolean isPrefixed(){
		return this.prefixed;
	}

	@Override
	public boolean equals(Object that) {
		if (this == that)
			return true;
		if (that == null)
			return false;

		return this.toString().equals(that.toString());
	}

	@Override
	public int hashCode() {
		return toString().hashCode();
	}

	@Override
	public String toString() {
		return "{" + this.strategyName + "}" + this.password;
	}
}
