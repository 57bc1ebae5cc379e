/*
 * Declares an empty final class with no fields or methods.
 */
package com.fennevik.android.bdroid;

public final class EmptyHolder {}
