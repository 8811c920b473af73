/*
 * Builds CheckedWrapper values from a BaseValue using the shared identity mapper and equals
 * checker by default.
 */
package unnamed;

public abstract class WrapperUtilsKt {
   public static final BooleanCallback identityMapper = IdentityFunction.INSTANCE;
   public static final Function2 equalsChecker = EqualsFunction.INSTANCE;

   public static final BaseValue wrapIfNeeded(BaseValue container) {
      // A ResolvedValue is returned as it is. Anything else is wrapped with the default mapper and
      // checker.
      if (container instanceof ResolvedValue) {
         return container;
      } else {
         return wrapWith(container, identityMapper, equalsChecker);
      }
   }

   public static final BaseValue wrapWithCheck(BaseValue container, Function2 checker) {
      BooleanCallback mapper = identityMapper;
      // Uses the default mapper with the caller's checker, first passing the checker through
      // TypeIntrinsics' two-argument cast check.
      return wrapWith(container, mapper, (Function2)TypeIntrinsics.beforeCheckcastToFunctionOfArity(checker, 2));
   }

   // Reuses the container when it is already wrapped with the same mapper and checker.
   public static final BaseValue wrapWith(BaseValue container, BooleanCallback mapper, Function2 checker) {
      if (container instanceof CheckedWrapper) {
         CheckedWrapper wrapper = (CheckedWrapper)container;
         // Reuse needs the same mapper and checker instances, since they are compared by
         // reference. A checker that is equal but a different object gets a new wrapper.
         if (wrapper.mapper == mapper && wrapper.checker == checker) {
            return container;
         }
      }

      return new CheckedWrapper(container, mapper, checker);
   }
}
