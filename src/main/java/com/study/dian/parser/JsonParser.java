package com.study.dian.parser;

/**
 * 把服务器返回的 JSON 文本转成对象
 */
public interface JsonParser<T> {

	T parse(String json);
}
