/*
 * Wraps a method reference as an Invocable: invoking it simply returns get(), and its descriptor
 * is rendered by LambdaRenderer.
 */
package unnamed;

public abstract class DeferredInvocable extends MethodReference implements Invocable
{
    public DeferredInvocable(Object receiver, Class method, String interfaceName, String methodName, int numCaptured) {
        super(receiver, method, interfaceName, methodName, numCaptured);
    }

    @Override public ReflectableCallable toDescriptor() {
        return LambdaRenderer.render(this);
    }

    /**
     * No extra work happens here; the call result is whatever the superclass get() yields.
     */
    @Override public Object invoke() {
        return get();
    }
}
