package kr.welvilin.karaoke.kpop.content;

import android.content.SearchRecentSuggestionsProvider;

public class SearchRecentProvider extends SearchRecentSuggestionsProvider {

	public SearchRecentProvider() {
		// Any SearchRecentSuggestions writer must pass this same authority and mode to reach this
		// store.
		setupSuggestions("kr.welvilin.karaoke.kpop.data.SearchRecentProvider", DATABASE_MODE_QUERIES);
	}

}
