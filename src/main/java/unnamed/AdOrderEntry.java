/*
 * Holds an ad name paired with its integer order value.
 */
package unnamed;

public class AdOrderEntry
{
    public String name;
    public int order;

    public AdOrderEntry(String name, int order)
    {
        this.name = name;
        this.order = order;
    }
}
