/*
 * Creates the reflected callable lazily through the subclass's createReflection() and forwards
 * each call, callBy and descriptor query to it. compute() caches the result in a transient field,
 * so a deserialized instance rebuilds it on first use. getReflected() guards against a reflection
 * that is this same object. getOwner() picks a package container or a class container depending on
 * isTopLevel.
 */
package unnamed;

import java.io.ObjectStreamException;
import java.io.Serializable;
import java.lang.annotation.Annotation;
import java.util.List;
import java.util.Map;

/**
 * Base class for callable references; the reflected callable is created lazily by {@link #compute()}.
 */
public abstract class CallableReference implements ReflectableCallable, Serializable {
    /**
     * Shared placeholder for an absent bound receiver. Compare against it by identity, since only
     * one NoReceiver instance is kept.
     */
    public static final Object NO_RECEIVER = NoReceiver.getInstance();

    public static class NoReceiver implements Serializable {
        public static final NoReceiver INSTANCE = new NoReceiver();

        public static NoReceiver getInstance() {
            return INSTANCE;
        }

        // Keeps the single instance after deserialization
        private Object readResolve() throws ObjectStreamException {
            return INSTANCE;
        }
    }

    public final Object boundReceiver;

    public final Class owner;
    public final String name;
    public final String signature;
    public final boolean isTopLevel;

    /**
     * Not serialized. compute() treats null as not yet created and fills it on demand.
     */
    public transient ReflectableCallable reflected;

    /**
     * @param boundReceiver the receiver used for calls on this callable
     */
    public CallableReference(Object boundReceiver, Class owner, String name, String signature, boolean isTopLevel) {
        this.boundReceiver = boundReceiver;
        this.owner = owner;
        this.name = name;
        this.signature = signature;
        this.isTopLevel = isTopLevel;
    }

    public abstract ReflectableCallable createReflection();

    public ReflectableCallable getReflected() {
        ReflectableCallable reflected = this.compute();
        // A createReflection() that returns this object would make every forwarding method call
        // itself again, so that case throws ReflectionRequiredException instead.
        if (reflected == this) {
            throw new ReflectionRequiredException();
        }
        return reflected;
    }

    @Override
    public Object call(Object... args) {
        return getReflected().call(args);
    }

    @Override
    public Object callBy(Map args) {
        return getReflected().callBy(args);
    }

    public ReflectableCallable compute() {
        // Reads the field once into a local and writes the created value back, so
        // createReflection() runs only on a call that finds the field null.
        ReflectableCallable result = reflected;
        if (result == null) {
            result = this.createReflection();
            reflected = result;
        }
        return result;
    }

    @Override
    public List<Annotation> getAnnotations() {
        return getReflected().getAnnotations();
    }

    public Object getBoundReceiver() {
        return boundReceiver;
    }

    public String getName() {
        return name;
    }

    public DeclarationContainer getOwner() {
        // With no owner class there is no container to return.
        if (owner == null) return null;
        // Top-level callables belong to a package container and others to a class container;
        // LambdaRenderer supplies both, keyed by the owner class.
        if (isTopLevel) {
            return LambdaRenderer.getOrCreatePackage(owner);
        }
        else {
            return LambdaRenderer.getOrCreateClass(owner);
        }
    }

    @Override
    public List<Object> getParameters() {
        return getReflected().getParameters();
    }

    @Override
    public TypeInfo getReturnType() {
        return getReflected().getReturnType();
    }

    public String getSignature() {
        return signature;
    }

    @Override
    public List<Object> getTypeParameters() {
        return getReflected().getTypeParameters();
    }

    @Override
    public VisibilityLevel getVisibility() {
        return getReflected().getVisibility();
    }

    @Override
    public boolean isAbstract() {
        return getReflected().isAbstract();
    }

    @Override
    public boolean isFinal() {
        return getReflected().isFinal();
    }

    @Override
    public boolean isOpen() {
        return getReflected().isOpen();
    }
}
