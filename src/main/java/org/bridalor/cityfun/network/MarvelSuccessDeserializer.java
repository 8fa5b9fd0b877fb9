/*
 * Treats an integer "success" member equal to 1 as success and then binds the "msg" member to the
 * requested type. Any other value, such as 0 or 2, returns null.
 */
package org.bridalor.cityfun.network;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

import org.bridalor.cityfun.utils.LogUtil;

public class MarvelSuccessDeserializer<T> implements JsonDeserializer<T> {

    @Override
    public T deserialize(JsonElement je, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        LogUtil.d(je.toString());
        Gson gson = new Gson();
        // getAsInt also accepts a numeric string such as "1"; true or a non-numeric string throws
        // NumberFormatException.
        boolean isMarvelSuccess =1 == je.getAsJsonObject().get("success").getAsInt()? true : false;

        if (isMarvelSuccess) {
            je = je.getAsJsonObject().get("msg");
            return gson.fromJson(je, typeOfT);
        }
        else {
            return null;
        }
    }

}
