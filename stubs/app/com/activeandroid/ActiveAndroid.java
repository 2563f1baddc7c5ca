/*
 * Stand-in for ActiveAndroid (the ORM is not served by any registry): opens the app's SQLite
 * database; Model creates each table the first time its class is used.
 */
package com.activeandroid;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.util.HashSet;
import java.util.Set;

public final class ActiveAndroid
{
	private static SQLiteDatabase database;
	static final Set<Class<?>> createdTables = new HashSet<Class<?>>();

	public static synchronized void initialize(Context context)
	{
		database = context.openOrCreateDatabase("Application.db", Context.MODE_PRIVATE, null);
		createdTables.clear();
	}

	public static SQLiteDatabase getDatabase()
	{
		return database;
	}
}
