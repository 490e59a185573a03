/*
 * Writes and scans length-prefixed keyed entries in a Parcel. beginEntry reserves a zero length
 * and writes the key, and the next beginEntry or endEntry seeks back to fill in the real length,
 * so every entry must be closed by one of them. containsKey walks forward from readPosition
 * through the entries between startPosition and endPosition. copy makes a nested writer over the
 * same parcel that shares the caches.
 */
package app.parcel;

import android.os.Parcel;
import android.util.SparseIntArray;

import androidx.collection.ArrayMap;

import java.lang.reflect.Method;

/**
 * Keyed entries in a parcel, each stored as its length, its key and its data.
 */
public class ParcelWriter
  extends ParcelBase
{
  public int currentKey = -1;
  public int currentValue = -1;
  public final int endPosition;
  public final Parcel parcel;
  /**
   * Start offset of each open or finished entry by key; a repeated key overwrites the earlier
   * offset.
   */
  public final SparseIntArray positions = new SparseIntArray();
  public int readPosition = 0;
  public final int startPosition;
  public final String prefix;
  
  public ParcelWriter(Parcel parcel)
  {
    this(parcel, parcel.dataPosition(), parcel.dataSize(), "", new ArrayMap(), new ArrayMap(), new ArrayMap());
  }
  
  public ParcelWriter(Parcel parcel, int startPosition, int endPosition, String prefix, ArrayMap<String, Method> methodCache, ArrayMap<String, Method> constructorCache, ArrayMap<String, Class> signatureCache)
  {
    super(methodCache, constructorCache, signatureCache);
    this.parcel = parcel;
    this.startPosition = startPosition;
    this.endPosition = endPosition;
    readPosition = startPosition;
    this.prefix = prefix;
  }
  
  @Override
  public void beginEntry(int key)
  {
    endEntry();
    currentKey = key;
    positions.put(key, parcel.dataPosition());
    parcel.writeInt(0);
    parcel.writeInt(key);
  }
  
  @Override
  public boolean containsKey(int key)
  {
    while (readPosition < endPosition)
    {
      if (currentValue == key) {
        return true;
      }
      // Keys are compared as decimal text, so the scan stops once the last key read sorts after
      // the wanted one, e.g. a last key of 5 against a wanted 4.
      if (String.valueOf(currentValue).compareTo(String.valueOf(key)) > 0) {
        return false;
      }
      parcel.setDataPosition(readPosition);
      int entryLength = parcel.readInt();
      currentValue = parcel.readInt();
      readPosition += entryLength;
    }
    return currentValue == key;
  }
  
  @Override
  public ParcelBase copy()
  {
    int copyEnd = readPosition;
    if (copyEnd == startPosition) {
      copyEnd = endPosition;
    }
    return new ParcelWriter(parcel, parcel.dataPosition(), copyEnd, prefix + "  ", methodCache, constructorCache, signatureCache);
  }
  
  @Override
  public void endEntry()
  {
    if (currentKey >= 0)
    {
      int entryStart = positions.get(currentKey);
      int entryEnd = parcel.dataPosition();
      parcel.setDataPosition(entryStart);
      // The length counts the length and key ints too: an entry begun at 100 with 8 data bytes
      // ends at 116, so 16 is stored.
      parcel.writeInt(entryEnd - entryStart);
      parcel.setDataPosition(entryEnd);
    }
  }
}
