package io.openim.android.ouicore.net.bage;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.List;

import io.openim.android.ouicore.utils.XLog;

/**
 * Gson 工具：对象与 JSON 互转，以及按 {@link Base} 信封解析接口返回。
 */
public class GsonHel {
    public static Gson gson = new GsonBuilder().disableHtmlEscaping().create();

    public static Gson getGson() {
        return gson;
    }

    public static String toJson(Object object) {
        try {
            return gson.toJson(object);
        } catch (Exception e) {
            XLog.INSTANCE.e(e);
            return null;
        }
    }

    public static <T> T fromJson(String json, Class<T> clazz) {
        try {
            return gson.fromJson(json, clazz);
        } catch (Exception e) {
            XLog.INSTANCE.e(e);
            return null;
        }
    }

    /** 解析 {errCode, errMsg, data:{...}} */
    public static <T> Base<T> dataObject(String json, Class<T> clazz) {
        return gson.fromJson(json, new ParameterizedTypeImpl(Base.class, new Type[]{clazz}));
    }

    /** 解析 {errCode, errMsg, data:[...]} */
    public static <T> Base<List<T>> dataArray(String json, Class<T> clazz) {
        Type listType = new ParameterizedTypeImpl(List.class, new Type[]{clazz});
        return gson.fromJson(json, new ParameterizedTypeImpl(Base.class, new Type[]{listType}));
    }

    public static class ParameterizedTypeImpl implements ParameterizedType {
        private final Class<?> raw;
        private final Type[] args;

        public ParameterizedTypeImpl(Class<?> raw, Type[] args) {
            this.raw = raw;
            this.args = args != null ? args : new Type[0];
        }

        @Override
        public Type[] getActualTypeArguments() {
            return args;
        }

        @Override
        public Type getRawType() {
            return raw;
        }

        @Override
        public Type getOwnerType() {
            return null;
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof ParameterizedType && raw.equals(((ParameterizedType) o).getRawType())
                && Arrays.equals(args, ((ParameterizedType) o).getActualTypeArguments());
        }

        @Override
        public int hashCode() {
            return Arrays.hashCode(args) ^ raw.hashCode();
        }
    }
}
