/*
 * Declares an empty interface with no methods to implement.
 */
package app.download.manager;

public interface Marker {
}
