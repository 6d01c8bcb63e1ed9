package unnamed;

/**
 * Modifiers of a callable function declaration.
 */
public interface FunctionModifiers extends ReflectableCallable, Function {
    /**
     * Indicates whether or not the declaration is an infix function.
     */
    boolean isInfix();

    /**
     * indicates whether or not the declaration is external
     */
    boolean isExternal();

    /**
     * Indicates whether or not the declaration is inline.
     */
    boolean isInline();

    /**
     * indicates whether or not the declaration is operator
     */
    boolean isOperator();

    /**
     * Indicates whether or not the declaration is suspending.
     */
    boolean isSuspend();
}
