/*
 * Stores recent search queries with a second line; the authority given here must match the
 * provider's declared authority.
 */
package apk.sharit.anyshare.fileshare.transfer.provider;

import android.content.SearchRecentSuggestionsProvider;

public class MySuggestionProvider extends SearchRecentSuggestionsProvider {

    public MySuggestionProvider() {
        setupSuggestions("apk.sharit.anyshare.fileshare.transfer.MySuggestionProvider",
                DATABASE_MODE_QUERIES | DATABASE_MODE_2LINES);
    }
}
