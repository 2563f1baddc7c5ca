/*
 * Stand-in for ActiveAndroid's Model (the ORM is not served by any registry): a row, with the id
 * "Id", of the @Table's table, whose @Column fields (int, String, byte[], java.sql.Date) are
 * written and read back through reflection, values bound as parameters.
 */
package com.activeandroid;

import android.content.ContentValues;
import android.database.Cursor;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public abstract class Model
{
	private Long id;

	public final Long getId()
	{
		return id;
	}

	/**
	 * Returns nothing here, unlike ActiveAndroid's save, which returns the row id.
	 */
	public final void save()
	{
		ContentValues values = new ContentValues();
		try
		{
			for(Field field : columns(getClass()))
			{
				String name = field.getAnnotation(Column.class).name();
				Object value = field.get(this);
				if(value == null)
					values.putNull(name);
				else if(value instanceof Integer)
					values.put(name, (Integer) value);
				else if(value instanceof byte[])
					values.put(name, (byte[]) value);
				else if(value instanceof java.util.Date)
					values.put(name, ((java.util.Date) value).getTime());
				else
					values.put(name, value.toString());
			}
		}
		catch(IllegalAccessException e)
		{
			throw new IllegalStateException(e);
		}
		if(id == null)
			id = ActiveAndroid.getDatabase().insertOrThrow(tableOf(getClass()), null, values);
		else
			ActiveAndroid.getDatabase().update(tableOf(getClass()), values, "Id=?", new String[] { id.toString() });
	}

	public final void delete()
	{
		ActiveAndroid.getDatabase().delete(tableOf(getClass()), "Id=?", new String[] { id.toString() });
	}

	/**
	 * The table of a model class, created with its indexes when the class is first used.
	 */
	public static String tableOf(Class<? extends Model> type)
	{
		String table = type.getAnnotation(Table.class).name();
		synchronized(ActiveAndroid.class)
		{
			// Tables are made on a class's first use here, unlike ActiveAndroid, which creates
			// them from its model classes when it opens the database.
			if(ActiveAndroid.createdTables.add(type))
			{
				String sql = "CREATE TABLE IF NOT EXISTS " + table + " (Id INTEGER PRIMARY KEY AUTOINCREMENT";
				for(Field field : columns(type))
					sql += ", " + field.getAnnotation(Column.class).name() + (field.getType() == String.class ? " TEXT" : field.getType() == byte[].class ? " BLOB" : " INTEGER");
				ActiveAndroid.getDatabase().execSQL(sql + ")");
				for(Field field : columns(type))
				{
					String column = field.getAnnotation(Column.class).name();
					if(field.getAnnotation(Column.class).index())
						ActiveAndroid.getDatabase().execSQL("CREATE INDEX IF NOT EXISTS index_" + table + "_" + column + " ON " + table + " (" + column + ")");
				}
			}
		}
		return table;
	}

	/**
	 * Runs a query on a model's table, one instance a row.
	 */
	public static <T extends Model> List<T> query(Class<T> type, String sql, String[] args)
	{
		List<T> models = new ArrayList<T>();
		try(Cursor cursor = ActiveAndroid.getDatabase().rawQuery(sql, args))
		{
			while(cursor.moveToNext())
			{
				// Each row gives a new instance here, unlike ActiveAndroid, which hands back its
				// cached instance for an id it already holds.
				T model = type.getDeclaredConstructor().newInstance();
				((Model) model).id = cursor.getLong(cursor.getColumnIndexOrThrow("Id"));
				for(Field field : columns(type))
				{
					int index = cursor.getColumnIndexOrThrow(field.getAnnotation(Column.class).name());
					if(cursor.isNull(index))
						continue;
					if(field.getType() == int.class)
						field.setInt(model, cursor.getInt(index));
					else if(field.getType() == byte[].class)
						field.set(model, cursor.getBlob(index));
					else if(field.getType() == java.sql.Date.class)
						field.set(model, new java.sql.Date(cursor.getLong(index)));
					else
						field.set(model, cursor.getString(index));
				}
				models.add(model);
			}
		}
		catch(ReflectiveOperationException e)
		{
			throw new IllegalStateException(e);
		}
		return models;
	}

	private static List<Field> columns(Class<?> type)
	{
		List<Field> fields = new ArrayList<Field>();
		for(Field field : type.getDeclaredFields())
		{
			if(field.isAnnotationPresent(Column.class))
			{
				field.setAccessible(true);
				fields.add(field);
			}
		}
		return fields;
	}
}
