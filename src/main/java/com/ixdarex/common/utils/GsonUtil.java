package com.ixdarex.common.utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Gson helpers for beans, lists and maps (the plain cases go through JsonUtils); parsing failures
 * give null (or an empty list).
 */
public final class GsonUtil {

    private static final Gson GSON = new Gson();

    private GsonUtil() {
    }

    public static <T> T parseJsonWithGson(String json, Class<T> clazz) {
        return JsonUtils.fromJson(json, clazz);
    }

    /**
     * As parseJsonWithGson(String, Class) for a type chosen at run time (e.g. by message kind).
     */
    public static <T> T parseJsonWithGson(String json, Type type) {
        if (json == null || json.isEmpty()) {
            return null;
        }
        try {
            return GSON.fromJson(json, type);
        } catch (Exception e) {
            LogUtils.e("parseJsonWithGson", e.getMessage());
            return null;
        }
    }

    public static <T> List<T> parseString2List(String json, Class<T> clazz) {
        return JsonUtils.jsonToArrayList(json, clazz);
    }

    public static String beanToJson(Object bean) {
        return JsonUtils.toJson(bean);
    }

    public static String transMapToString(Map<String, ?> map) {
        return JsonUtils.toJson(map);
    }

    /**
     * A JSON object as a map (numbers come back as Double); an empty map for bad text.
     */
    public static Map<String, Object> transStringToMap(String json) {
        try {
            Map<String, Object> map = GSON.fromJson(json, new TypeToken<Map<String, Object>>() {
            }.getType());
            return map == null ? new HashMap<String, Object>() : map;
        } catch (Exception e) {
            LogUtils.e("transStringToMap", e.getMessage());
            return new HashMap<>();
        }
    }

    public static String transObjToString(Object object) {
        return JsonUtils.toJson(object);
    }

    /**
     * The IM message body as JSON.
     */
    public static String parseMsgToJson(Object msgBean) {
        return JsonUtils.toJson(msgBean);
    }

    /**
     * The IM envelope as JSON, as sent over the socket.
     */
    public static String parseIMToJson(Object imBean) {
        return JsonUtils.toJson(imBean);
    }
}
