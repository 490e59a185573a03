/*
 * Names how a response body is parsed; JSON_OBJECT is its one value.
 */
package app.network;

public enum ResponseType {
    JSON_OBJECT
}
