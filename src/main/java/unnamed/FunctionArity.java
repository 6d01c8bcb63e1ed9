package unnamed;

public interface FunctionArity extends Function {

    /**
     * Number of arguments the function takes.
     */
    int getArity();
}
