/*
 * Declares an empty public class with no fields or methods.
 */
package com.alroza.ppbe.core;

public class UnusedPlaceholder {
}
