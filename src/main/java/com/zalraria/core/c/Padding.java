package com.zalraria.core.c;

import com.zalraria.core.exception.FieldException;

public interface Padding {

	String pad(String data, int maxLength) throws FieldException;

	String unpad(String data) throws FieldException;
}
