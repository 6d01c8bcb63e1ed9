/*
 * Abstract subtype of BaseTask2 that adds no members of its own.
 */
package unnamed;

public abstract class BaseTask extends BaseTask2
{
}
