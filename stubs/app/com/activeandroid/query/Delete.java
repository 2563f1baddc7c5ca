/*
 * Stand-in for ActiveAndroid's Delete (the ORM is not served by any registry): empties a model's
 * table.
 */
package com.activeandroid.query;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Model;

public class Delete
{
	private Class<? extends Model> type;

	public Delete from(Class<? extends Model> type)
	{
		this.type = type;
		return this;
	}

	public void execute()
	{
		ActiveAndroid.getDatabase().delete(Model.tableOf(type), null, null);
	}
}
