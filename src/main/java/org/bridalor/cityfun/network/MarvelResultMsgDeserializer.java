/*
 * Checks the boolean "result" member of a response object and, when it is true, binds the "msg"
 * member to the requested type. When it is false it returns null, so {"result":false,"msg":"x"}
 * yields null even though msg is set.
 */
package org.bridalor.cityfun.network;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

import org.bridalor.cityfun.utils.LogUtil;

public class MarvelResultMsgDeserializer<T> implements JsonDeserializer<T> {

    @Override
    public T deserialize(JsonElement je, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        LogUtil.d("TAG", je.toString());
        Gson gson = new Gson();
        // A body without a "result" member throws NullPointerException here.
        boolean isMarvelResult = je.getAsJsonObject().get("result").getAsBoolean();
        if (isMarvelResult) {
            je = je.getAsJsonObject().get("msg");
            return gson.fromJson(je, typeOfT);
        } else {
            return null;
        }
    }

}
