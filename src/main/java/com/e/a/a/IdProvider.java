package com.e.a.a;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * One id for this installation: made once at random and kept in the app's preferences, so every
 * later run reports the same id.
 */
public class IdProvider {
	private static IdProvider instance;

	private final String id;

	private IdProvider(Context context) {
		SharedPreferences prefs = context.getSharedPreferences("id_provider", Context.MODE_PRIVATE);
		String stored = prefs.getString("id", null);
		if (stored == null) {
			stored = UUID.randomUUID().toString();
			prefs.edit().putString("id", stored).commit();
		}
		id = stored;
	}

	public static synchronized IdProvider getInstance(Context context) {
		if (instance == null)
			instance = new IdProvider(context.getApplicationContext());
		return instance;
	}

	public String getId() {
		return id;
	}
}
