package com.zalraria.protocol.message;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Maps a Java field to an ISO 8583 field number. padding is handed to BigDecimal values as scale.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ISOField {
	int fieldNum();

	MessageDirection fieldType() default MessageDirection.BOTH;

	int padding() default 0;
}
