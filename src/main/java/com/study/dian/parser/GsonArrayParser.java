/*
 * Parser for generic targets: the TypeToken keeps the full type, such as ArrayList<FriendObj>,
 * which a Class object would lose to erasure. Each parse makes a new Gson.
 */
package com.study.dian.parser;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

public class GsonArrayParser<T> implements JsonParser<T> {

	private final TypeToken<T> mType;

	public GsonArrayParser(TypeToken<T> type) {
		mType = type;
	}

	@Override
	public T parse(String json) {
		return new Gson().fromJson(json, mType.getType());
	}
}
