/*
 * Computes a value on the first getValue call and caches it, using UninitializedValue.INSTANCE as
 * the not-yet-computed marker, without any locking. Serialization writes a SerializedLazyValue
 * that holds the computed value, and deserializing this class directly is refused.
 */
package unnamed;

import java.io.InvalidObjectException;
import java.io.ObjectInputStream;
import java.io.Serializable;

public final class UnsynchronizedLazyValue implements LazyValue, Serializable {
   public VoidAction initializer;
   public Object value;

   private Object writeReplace() {
      // Serializing forces evaluation, so the initializer runs here if getValue has not yet been
      // called.
      return new SerializedLazyValue(this.getValue());
   }

   private void readObject(ObjectInputStream inputStream) throws InvalidObjectException {
      throw new InvalidObjectException("Deserialization is supported via proxy only");
   }

   public UnsynchronizedLazyValue(VoidAction initializer) {
      // getClass() acts as a null check and throws NullPointerException for a null initializer.
      initializer.getClass();

      this.initializer = initializer;
      this.value = UninitializedValue.INSTANCE;
   }

   public Object getValue() {
      Object current = this.value;
      Object object;
      if (current == UninitializedValue.INSTANCE) {
         VoidAction initializer = this.initializer;
         initializer.getClass();

         // If invoke throws, value stays the marker and the initializer is kept, so the next
         // getValue call tries again.
         object = initializer.invoke();
         this.value = object;
         // The initializer is dropped once value holds the result, and later calls never read it
         // because value is no longer the marker.
         this.initializer = null;
      } else {
         object = current;
      }

      return object;
   }

   public boolean isInitialized() {
      return this.value != UninitializedValue.INSTANCE;
   }

   public String toString() {
      // Checks isInitialized first, so toString never triggers the initializer.
      return this.isInitialized() ? String.valueOf(this.getValue()) : "Lazy value not initialized yet.";
   }
}
