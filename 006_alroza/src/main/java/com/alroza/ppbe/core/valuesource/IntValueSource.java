/*
 * Lets an object expose an IntValue through a single accessor.
 */
package com.alroza.ppbe.core.valuesource;

import com.alroza.utility.awarer.IntValue;

public interface IntValueSource {
    IntValue getIntValue();
}
