package cgdp.recog.search;

import java.util.List;

/**
 * A window showing search results whose checked results can be registered as a set.
 */
public interface SearchResultHolder {

    /**
     * @return the checked results (KeywordSearchResult)
     */
    List getSelectedSearchResultList();
}
