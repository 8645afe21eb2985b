/*
 * Empty class with no fields or methods.
 */
package app.cache.meta;

public class CacheMarker {
}
