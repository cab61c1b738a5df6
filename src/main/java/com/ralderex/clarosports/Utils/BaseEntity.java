/*
 * Base class for entities filled from org.json data by reflection: each JSON key is written into
 * the subclass field of the same name, and the static helper builds one entity per array element.
 */
package com.ralderex.clarosports.Utils;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class BaseEntity implements Serializable
{

	public void fillEntityFromJson (JSONObject jsonObject)
	{
		// Asigna cada clave del JSON al campo declarado con el mismo nombre
		if (jsonObject == null)
		{
			return;
		}
		Iterator keys = jsonObject.keys();
		while (keys.hasNext())
		{
			String keyString = keys.next().toString();
			try
			{
				// getDeclaredField sees only fields declared on the runtime class itself, not
				// inherited ones; a key without such a field is printed and the loop moves on.
				Field field = this.getClass().getDeclaredField(keyString);
				field.setAccessible(true);
				// The raw JSON value is stored as is, so the field type must accept it; a mismatch
				// raises IllegalArgumentException and leaves that field at its default.
				field.set(this,jsonObject.opt(keyString));
			}catch (NoSuchFieldException e)
			{
				e.printStackTrace();
			}catch (IllegalArgumentException e)
			{
				e.printStackTrace();
			}catch (IllegalAccessException e)
			{
				e.printStackTrace();
			}
		}
	}

	public static ArrayList<BaseEntity> fillEntitiesFromJson (JSONArray jsonArray, Class entityClass) throws InstantiationException, IllegalAccessException
	{
		// Crea una entidad por cada objeto del arreglo; devuelve null si no hay ninguno
		ArrayList<BaseEntity> list=new ArrayList<BaseEntity>();
		for (int i = 0; i < jsonArray.length(); i++)
		{
			// entityClass needs an accessible no-argument constructor, otherwise the exception
			// leaves this method; a non-object element gives null from optJSONObject, so its
			// entity keeps default values.
			BaseEntity entity=(BaseEntity)entityClass.newInstance();
			entity.fillEntityFromJson(jsonArray.optJSONObject(i));
			list.add(entity);
		}
		return list.size() == 0 ? null : list;
	}


}
