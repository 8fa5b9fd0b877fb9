/*
 * Gson deserializer that logs the raw element and then binds it unchanged to the requested type,
 * with no unwrapping or checks.
 */
package org.bridalor.cityfun.network;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

import org.bridalor.cityfun.utils.LogUtil;

public class MarvelBooleanDeserializer<T> implements JsonDeserializer<T> {

    @Override
    public T deserialize(JsonElement je, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        LogUtil.d(je.toString());
        // A fresh Gson carries no custom adapters, so this call does not re-enter this
        // deserializer.
        Gson gson = new Gson();

        return gson.fromJson(je, typeOfT);
    }

}
