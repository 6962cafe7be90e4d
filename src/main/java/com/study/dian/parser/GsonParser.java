/*
 * Parser for a plain class target, making a new Gson for each parse call.
 */
package com.study.dian.parser;

import com.google.gson.Gson;

public class GsonParser<T> implements JsonParser<T> {

	private final Class<T> mClass;

	public GsonParser(Class<T> clazz) {
		mClass = clazz;
	}

	@Override
	public T parse(String json) {
		return new Gson().fromJson(json, mClass);
	}
}
