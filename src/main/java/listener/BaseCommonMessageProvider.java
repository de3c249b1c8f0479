/*
 * Delivers one page of the user's dynamics. hasMore tells whether another page can be asked for.
 */
package listener;

import com.jaltavel.baselibrary.bean.PersonaDynamicRespond;

import java.util.List;

/**
 * Receives the signed-in user's own dynamics page by page.
 */
public interface BaseCommonMessageProvider {
    void onDataReady(List<PersonaDynamicRespond> data, boolean hasMore);
}
