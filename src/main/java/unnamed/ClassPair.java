/*
 * Pairs a class with either a second class or a value, and carries two mutable flags. Both
 * constructors are private: the class form leaves value null and the value form leaves secondClass
 * null.
 */
package unnamed;

public class ClassPair {

    public boolean secondFlag;

    public boolean isSecondFlag() {
        return secondFlag;
    }

    public boolean isFirstFlag() {
        return firstFlag;
    }

    public boolean firstFlag;

    public Class getFirstClass() {
        return firstClass;
    }

    public Class getSecondClass() {
        return secondClass;
    }

    public final Class firstClass;

    public final Class secondClass;

    public final Object value;

    private ClassPair(Class<?> firstClass, Class<?> secondClass) {
        this.firstClass = firstClass;
        this.secondClass = secondClass;
        this.value = null;
    }

    private ClassPair(Class<?> firstClass, Object value) {
        this.firstClass = firstClass;
        // getSecondClass returns null for pairs built this way.
        this.secondClass = null;
        this.value = value;
    }
}
