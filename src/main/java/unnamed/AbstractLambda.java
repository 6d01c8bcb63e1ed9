/*
 * Base for function objects that keep a fixed parameter count, report it through getArity, and
 * render themselves as text through LambdaRenderer.
 */
package unnamed;

import java.io.Serializable;

public abstract class AbstractLambda implements FunctionArity, Serializable {
    public final int arity;

    public AbstractLambda(int i) {
        this.arity = i;
    }

    @Override
    public int getArity() {
        return this.arity;
    }

    @Override
    public String toString() {
        String rendered = LambdaRenderer.renderLambdaToString(this);
        Intrinsics.OooO0o0(rendered, "renderLambdaToString(...)");
        return rendered;
    }
}
