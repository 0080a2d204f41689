package kr.welvilin.karaoke.kpop.content;

import android.content.SearchRecentSuggestionsProvider;

public class SearchRecentProvider extends SearchRecentSuggestionsProvider {
	/**
	 * The store's authority, as the manifest and the searchable configuration name it.
	 */
	public static final String AUTHORITY = "kr.welvilin.karaoke.kpop.data.SearchRecentProvider";

	public SearchRecentProvider() {
		// Any SearchRecentSuggestions writer must pass this same authority and mode to reach this
		// store.
		setupSuggestions(AUTHORITY, DATABASE_MODE_QUERIES);
	}

}
