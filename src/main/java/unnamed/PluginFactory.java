/*
 * Declares a named, ordered factory whose createInstance builds a da0 from an argument list and
 * may throw reflection exceptions.
 */
package unnamed;

import java.lang.reflect.InvocationTargetException;
import java.util.List;

public interface PluginFactory {
    String getName();
    int getOrder();
    da0 createInstance(List arguments)
            throws IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException;
}
