/*
 * Gson helpers that log the raw JSON and map it to a typed object. On malformed JSON, fromJson
 * falls back to an error entity and parseMessage returns null.
 */
package com.jallelor.express.net;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.jallelor.express.entity.BaseEntity;

public class ParseJson {
	public static <T extends BaseEntity> T fromJson(String json,
			Class<T> baseEntity) {
		T mbaseEntity;
		Gson mGson = new Gson();
		Log.w("返回的数据", json);
		try {
			mbaseEntity = mGson.fromJson(json, baseEntity);
		} catch (JsonSyntaxException e) {
			// The fallback BaseEntity is serialised and parsed again as the requested subclass.
			// This way callers still receive a T that carries the failure flag and message.
			e.printStackTrace();
			// 返回所请求的类型，带失败标志和提示
			mbaseEntity = mGson.fromJson(mGson.toJson(new BaseEntity(false, "服务器数据错误")),
					baseEntity);
		}
		return mbaseEntity;
	}

	public static <T> T parseMessage(String json, Class<T> tClass) {
		T t;
		Gson mGson = new Gson();
		Log.w("返回的数据", json);
		try {
			t = mGson.fromJson(json, tClass);
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
			t = null;
		}
		return t;
	}
}
