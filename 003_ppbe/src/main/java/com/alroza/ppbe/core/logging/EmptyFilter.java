/*
 * Declares an empty class with no members or behavior.
 */
package com.alroza.ppbe.core.logging;

public class EmptyFilter {
};
