/*
 * Stand-in for ActiveAndroid's Select (the ORM is not served by any registry): SELECT * from a
 * model's table, with a where clause whose values are bound as parameters, and a limit.
 */
package com.activeandroid.query;

import com.activeandroid.Model;

import java.util.List;

public class Select
{
	private Class<? extends Model> type;
	private String where = "";
	private String[] args;
	private String limit = "";

	public Select from(Class<? extends Model> type)
	{
		this.type = type;
		return this;
	}

	public Select where(String clause, Object... values)
	{
		where = " WHERE " + clause;
		args = new String[values.length];
		for(int i = 0; i < values.length; i++)
			args[i] = String.valueOf(values[i]);
		return this;
	}

	public Select limit(int count)
	{
		limit = " LIMIT " + count;
		return this;
	}

	@SuppressWarnings("unchecked")
	public <T extends Model> List<T> execute()
	{
		return (List<T>) Model.query(type, "SELECT * FROM " + Model.tableOf(type) + where + limit, args);
	}

	public <T extends Model> T executeSingle()
	{
		limit(1);
		List<T> rows = execute();
		return rows.isEmpty() ? null : rows.get(0);
	}
}
