/*
 * One page of results per call; hasMore tells whether another page can be requested.
 */
package callback;

import com.jaltavel.baselibrary.bean.PersonaDynamicRespond;

import java.util.List;

/**
 * Receives another user's dynamics page by page.
 */
public interface BaseCommonMessageProvider {
    void onResult(List<PersonaDynamicRespond> data, boolean hasMore);
}
