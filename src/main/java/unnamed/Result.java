/*
 * Success-or-failure holder in which a raw value is either the success value itself or a Failure
 * wrapping a Throwable. The static helpers take that raw value, so callers can work with it
 * unwrapped. equals, hashCode and toString on a Result delegate to the same helpers, applied to
 * the stored value.
 */
package unnamed;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.io.Serializable;

public final class Result implements Serializable {
   public static final Result.Companion Companion = new Result.Companion((DefaultConstructorMarker)null);
   public final Object value;

   public static final boolean isFailure(Object result) {
      return result instanceof Result.Failure;
   }

   public static final Throwable exceptionOrNull(Object result) {
      return result instanceof Result.Failure ? ((Result.Failure)result).exception : null;
   }

   private Result(Object value) {
      this.value = value;
   }

   public boolean equals(Object other) {
      return equalsImpl(this.value, other);
   }

   public final Object getValue() {
      return this.value;
   }

   public int hashCode() {
      return hashCodeImpl(this.value);
   }

   public String toString() {
      return toStringImpl(this.value);
   }

   /**
    * Returns the value unchanged: no Result object is created, so success values travel unwrapped.
    */
   public static Object wrap(Object value) {
      return value;
   }

   public static final class Failure implements Serializable {
      public final Throwable exception;

      public Failure(Throwable exception) {
         this.exception = exception;
      }

      public boolean equals(Object other) {
         // Failures compare by their exception through Intrinsics.areEqual.
         return other instanceof Result.Failure && Intrinsics.areEqual(this.exception, ((Result.Failure)other).exception);
      }

      public int hashCode() {
         return this.exception.hashCode();
      }

      public String toString() {
         StringBuilder builder = (new StringBuilder()).append("Failure(");
         Throwable exception = this.exception;
         return builder.append(exception).append(')').toString();
      }
   }

   public static boolean equalsImpl(Object value, Object other) {
      if (!(other instanceof Result)) {
         return false;
      } else {
         // Equal only to another Result whose stored value is equal, so a raw value never equals a
         // Result.
         return Intrinsics.areEqual(value, ((Result)other).getValue());
      }
   }

   public static int hashCodeImpl(Object value) {
      // null hashes to 0.
      return value == null ? 0 : value.hashCode();
   }

   public static String toStringImpl(Object value) {
      // For example, value 5 prints "Success(5)", while a Failure prints "Failure(" followed by
      // its exception.
      return value instanceof Result.Failure ? ((Result.Failure)value).toString() : "Success(" + value + ')';
   }

   public static final class Companion {
      private Companion() {
      }

      public Companion(DefaultConstructorMarker marker) {
         this();
      }
   }
}
