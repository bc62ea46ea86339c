package com.zalraria.core.message;

/**
 * A message as FieldFormatter reads and writes it.
 */
public interface Message2 {
}
