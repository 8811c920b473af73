/*
 * Mutable holder for a method name, its argument values and parameter types. Setters store the
 * arrays as given and getters return those same arrays, so a change made through either side is
 * shared.
 */
package unnamed;

public final class MethodInvocation {
    public String methodName;
    public Object[] args;
    public Class[] parameterTypes;

    public Object[] getArgs() {
        return this.args;
    }

    public String getMethodName() {
        return this.methodName;
    }

    public Class[] getParameterTypes() {
        return this.parameterTypes;
    }

    public void setArgs(Object[] args) {
        this.args = args;
    }

    public void setMethodName(String methodName) {
        this.methodName = methodName;
    }

    public void setParameterTypes(Class[] parameterTypes) {
        this.parameterTypes = parameterTypes;
    }
}
