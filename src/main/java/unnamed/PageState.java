/*
 * Tracks a one-based page number and a page size (default 10) for a list, along with its loaded
 * items and search filter.
 */
package unnamed;

public class PageState {


    public int pageSize = 10;

    public int currentPage = 1;


    public PageState() {
        items = new PageData();
    }

    /**
     * This constructor leaves items null. Only the no-argument constructor creates a PageData.
     */
    public PageState(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public int getPageSize() {
        return pageSize;
    }

    public boolean isFirstPage() {
        return currentPage == 1;
    }

    public void nextPage() {
        this.currentPage++;
    }

    public void resetPage() {
        this.currentPage = 1;
    }

    public PageData items;

    /**
     * The search of the listing (search key, attribute filters, invoker tags).
     */
    public SearchFilter query = new SearchFilter();
}
