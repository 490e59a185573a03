/*
 * Holds an empty nested Callback interface that declares no methods.
 */
package app.media.adapter;

public interface MediaListener {
    interface Callback {
    }
}
