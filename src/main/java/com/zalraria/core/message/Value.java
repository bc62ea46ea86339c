package com.zalraria.core.message;

/**
 * A field value as Field2 decodes and encodes it.
 */
public interface Value<T> {
}
