/*
 * Common base type for the POSP request and response headers.
 */
package com.zalraria.core.b.a.b;

import com.zalraria.core.b.a.BinaryHeader;

public abstract class PospHeader extends BinaryHeader {
}
