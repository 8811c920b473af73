/*
 * Builds JVM-style type descriptors from reflection types and uses them to find a declared method
 * whose name-and-descriptor string matches. appendDescriptor writes one type, and methodSignature
 * puts a method's name first, then joins its parameter and return descriptors. findGenericMethod
 * compares that string against the requested signature.
 */
package unnamed;

import java.io.IOException;
import java.lang.reflect.GenericDeclaration;
import java.lang.reflect.Method;

public abstract class TypeSignatures {
   public static final void appendDescriptor(Appendable appendable, Class type) throws IOException {
      Class current = type;

      // Each array dimension adds one '[' before the element letter, so int[][] gives "[[I".
      while(current.isArray()) {
         appendable.append("[");
         current = current.getComponentType();
      }

      if (Intrinsics.areEqual(current, Void.TYPE)) {
         appendable.append("V");
      } else if (Intrinsics.areEqual(current, Integer.TYPE)) {
         appendable.append("I");
      } else if (Intrinsics.areEqual(current, Long.TYPE)) {
         appendable.append("J");
      } else if (Intrinsics.areEqual(current, Short.TYPE)) {
         appendable.append("S");
      } else if (Intrinsics.areEqual(current, Byte.TYPE)) {
         appendable.append("B");
      } else if (Intrinsics.areEqual(current, Boolean.TYPE)) {
         appendable.append("Z");
      } else if (Intrinsics.areEqual(current, Character.TYPE)) {
         appendable.append("C");
      } else if (Intrinsics.areEqual(current, Float.TYPE)) {
         appendable.append("F");
      } else if (Intrinsics.areEqual(current, Double.TYPE)) {
         appendable.append("D");
      } else {
         // Any reference type: dots become slashes, so java.lang.String gives
         // "Ljava/lang/String;". getName keeps '$' in nested names, as in "Ljava/util/Map$Entry;".
         appendable.append("L");
         String name = current.getName();
         String internalName = StringsKt.replace$default(name, '.', '/', false, 4, null);
         appendable.append(internalName);
         appendable.append(";");
      }

   }

   public static final String methodSignature(Method method) throws IOException {
      StringBuilder builder = new StringBuilder();
      builder.append(method.getName());
      builder.append("(");
      Class[] parameterTypes = method.getParameterTypes();

      for(Class parameterType : parameterTypes) {
         appendDescriptor(builder, parameterType);
      }

      builder.append(")");
      Class returnType = method.getReturnType();
      appendDescriptor(builder, returnType);
      // For example, String.substring(int, int) yields "substring(II)Ljava/lang/String;".
      return builder.toString();
   }

   public static final GenericDeclaration findGenericMethod(TypeRef container, String signature) throws IOException {
      if (container instanceof ClassTypeRef) {
         // The name is the text before '('; a signature with no '(' is used whole as the name.
         String name = kotlin.text.StringsKt.substringBefore(signature, '(', signature);
         if (Intrinsics.areEqual(name, "<init>")) {
            throw new UnsupportedOperationException("Generic Java constructors are not supported: " + container + "/" + signature);
         } else {
            // getDeclaredMethods leaves out inherited methods, so a match must be declared on the
            // raw class itself. The cheap name check runs before each signature is built, and the
            // first match wins.
            Method[] methods = ((ClassTypeRef)container).getRawClass().getDeclaredMethods();

            for(Method method : methods) {
               if (Intrinsics.areEqual(method.getName(), name) && Intrinsics.areEqual(methodSignature(method), signature)) {
                  return method;
               }
            }

            return null;
         }
      } else {
         return null;
      }
   }
}
