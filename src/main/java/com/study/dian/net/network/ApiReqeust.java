/*
 * Factory that builds a request object from the parser that will read its response and two untyped
 * extra arguments.
 */
package com.study.dian.net.network;

import com.study.dian.parser.JsonParser;

public interface ApiReqeust<T> {

	AbstractHttpRequestProcess<T> obtainRequest(JsonParser<T> parser, Object x, Object y);
}
