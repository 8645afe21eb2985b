/*
 * Declares an empty public class with no fields or methods.
 */
package com.z.it;

public class EmptyMarker {
}
