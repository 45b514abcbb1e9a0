/*
 * Wraps one shared Gson that writes nulls, formats dates as year-month-day hour:minute:second,
 * skips HTML escaping and reads strings through StringConverter. The fromJson and toJson overloads
 * all forward to it. The two Class-based string overloads catch any exception and return null,
 * while the others let Gson's exceptions reach the caller. The list helpers build a List<item>
 * type with ParameterizedTypeImpl so Gson knows the element class, and return an empty list when
 * parsing throws.
 */
package com.fennotix.vpn.tv.http;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;
import com.google.gson.stream.JsonReader;
import com.fennotix.vpn.tv.http.converters.StringConverter;

import java.io.Reader;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class GsonUtils {
    
    public static Gson create() {
        return GsonHolder.gson;
    }
    
    public static <T> T fromJsonOrNull(String json, Class<T> clazz) {
        try {
            return create().fromJson(json, clazz);
        } catch (Exception e) {
            return null;
        }
    }
    
    /**
     * Behaves exactly like fromJsonOrNull: malformed JSON yields null rather than an exception.
     */
    public static <T> T fromJson(String json, Class<T> clazz) {
        try {
            return create().fromJson(json, clazz);
        } catch (Exception e) {
            return null;
        }
    }
    
    public static <T> T fromJson(String json, Type type) {
        return create().fromJson(json, type);
    }
    
    public static <T> T fromJson(JsonReader reader, Type type) throws JsonIOException, JsonSyntaxException {
        return create().fromJson(reader, type);
    }
    
    
    public static <T> T fromJson(Reader json, Class<T> classOfT) throws JsonSyntaxException, JsonIOException {
        return create().fromJson(json, classOfT);
    }
    
    
    public static <T> T fromJson(Reader json, Type typeOfT) throws JsonIOException, JsonSyntaxException {
        return create().fromJson(json, typeOfT);
    }
    
    public static String toJson(Object src) {
        return create().toJson(src);
    }
    
    public static String toJson(Object src, Type typeOfSrc) {
        return create().toJson(src, typeOfSrc);
    }
    
    /**
     * The holder class is initialized on the first access to gson, so the JVM runs the builder
     * once, even with concurrent callers.
     */
    private static class GsonHolder {
        private static Gson gson = new GsonBuilder()
                .serializeNulls()
                .setDateFormat("yyyy-MM-dd HH:mm:ss")
                .disableHtmlEscaping()
                .registerTypeAdapter(String.class, new StringConverter())
                .create();
    }
    
    /**
     * @param strSrc 字符串String
     * @param itemT  泛型
     * @title String 转 List<T>
     **/
    public static <T> List<T> parseString2List(String strSrc, Class itemT) {
        List<T> list = new ArrayList<>();
        try {
            Type categoryType = new ParameterizedTypeImpl(itemT);
            // Gson returns null for null input, so this can still return null despite the empty
            // default; only a thrown exception resets the list to empty.
            list = GsonUtils.create().fromJson(strSrc, categoryType);
        } catch (Exception e) {
            list = new ArrayList<>();
        }
        
        return list;
    }
    
    
    /**
     * @param strSrc 字符串String
     * @param itemT  泛型
     * @title String 转 List<T>
     **/
    public static <T> List<T> parseString2ListForNew(String strSrc, Class itemT) {
        List<T> list = new ArrayList<T>();
        try {
            Type categoryType = new ParameterizedTypeImpl(itemT);
            // Copying into the fresh list means the result is never null: a null parse result and
            // a thrown exception both leave it empty.
            List<T> list_t = GsonUtils.create().fromJson(strSrc, categoryType);
            if (list_t != null && list_t.size() > 0) {
                for (T type : list_t) {
                    list.add(type);
                }
            }
        } catch (Exception e) {
            // 解析失败时返回空列表
        }
        
        return list;
    }
    
    /**
     * Describes List<clazz> with no owner type, so Gson converts each element to clazz instead of
     * its default map form for untyped objects.
     */
    private static class ParameterizedTypeImpl implements ParameterizedType {
        Class clazz;
        
        public ParameterizedTypeImpl(Class clz) {
            clazz = clz;
        }
        
        @Override
        public Type[] getActualTypeArguments() {
            return new Type[]{clazz};
        }
        
        @Override
        public Type getRawType() {
            return List.class;
        }
        
        @Override
        public Type getOwnerType() {
            return null;
        }
    }
    
}
