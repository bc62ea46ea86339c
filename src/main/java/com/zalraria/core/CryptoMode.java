/*
 * Lists three mode constants: ECB, X919 and X919Block.
 */
package com.zalraria.core;

public enum CryptoMode {
	ECB, // 电子密码本
	X919,
	X919Block
}
