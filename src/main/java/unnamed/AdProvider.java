/*
 * Declares one factory method that turns a ModelLoaderRegistry into a DataFetcherFactory.
 */
package unnamed;

public interface AdProvider {
    public DataFetcherFactory createAd(ModelLoaderRegistry model);
}
