package com.fennotix.vpn.tv.http.converters;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

/**
 * Gson adapter for String (registered by GsonUtils): a string is written as a JSON string, and a
 * JSON string, number or boolean is read as its text. A JSON object or array where a String is
 * expected fails the parse. JSON null never reaches it: Gson keeps nulls as null.
 */
public class StringConverter implements JsonSerializer<String>, JsonDeserializer<String> {
    
    @Override
    public JsonElement serialize(String src, Type typeOfSrc, JsonSerializationContext context) {
        // src is never null here: Gson writes null values itself without calling serializers.
        return new JsonPrimitive(src);
    }
    
    @Override
    public String deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        if (!json.isJsonPrimitive()) {
            throw new JsonParseException("Expected a string but was " + json);
        }
        // Numbers and booleans come back as their text: 5 gives "5", true gives "true".
        return json.getAsString();
    }
    
}
