/*
 * Lists two request priorities, HIGH and IMMEDIATE.
 */
package app.network;

public enum Priority {
    HIGH,
    IMMEDIATE
}
