/*
 * Abstract base for keyed entries that holds three lookup caches and leaves entry start, entry
 * end, the key check and copying to subclasses.
 */
package app.parcel;

import androidx.collection.ArrayMap;

import java.lang.reflect.Method;

/**
 * Base of the keyed parcel entries: keeps the three caches that copies share.
 */
public abstract class ParcelBase
{
  public final ArrayMap<String, Method> methodCache;
  public final ArrayMap<String, Method> constructorCache;
  public final ArrayMap<String, Class> signatureCache;

  public ParcelBase(ArrayMap<String, Method> methodCache, ArrayMap<String, Method> constructorCache, ArrayMap<String, Class> signatureCache)
  {
    // The maps are stored as passed, not copied, so instances built with the same maps share one
    // cache.
    this.methodCache = methodCache;
    this.constructorCache = constructorCache;
    this.signatureCache = signatureCache;
  }

  public abstract void beginEntry(int key);

  public abstract boolean containsKey(int key);

  public abstract ParcelBase copy();

  public abstract void endEntry();
}
