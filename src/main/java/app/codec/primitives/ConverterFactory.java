/*
 * A Retrofit converter factory for String and for each primitive type and its boxed form. Request
 * bodies of those types are delegated to the scalars converter factory. Response bodies map to
 * this package's converters, one singleton per type. For any other type both methods return null,
 * which lets Retrofit ask the next factory it was given.
 */
package app.codec.primitives;

import okhttp3.ResponseBody;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import retrofit2.Retrofit;
import retrofit2.Converter;

public final class ConverterFactory extends Converter.Factory {
    @Override public Converter requestBodyConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        // Types are compared by identity, so a parameterized or wildcard type never matches and
        // gets null.
        if (type == String.class
                || type == boolean.class || type == Boolean.class
                || type == byte.class || type == Byte.class
                || type == char.class || type == Character.class
                || type == double.class || type == Double.class
                || type == float.class || type == Float.class
                || type == int.class || type == Integer.class
                || type == long.class || type == Long.class
                || type == short.class || type == Short.class) {
            // A new scalars factory is created on every call.
            return retrofit2.converter.scalars.ScalarsConverterFactory.create().requestBodyConverter(type, parameterAnnotations, methodAnnotations, retrofit);
        }
        return null;
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations,
                         Retrofit retrofit) {
        // The primitive and boxed forms share one converter, so int and Integer both parse with
        // Integer.parseInt.
        if (type == String.class) {
            return StringConverter.INSTANCE;
        }
        if (type == Boolean.class || type == boolean.class) {
            return BooleanConverter.INSTANCE;
        }
        if (type == Byte.class || type == byte.class) {
            return ByteConverter.INSTANCE;
        }
        if (type == Character.class || type == char.class) {
            return CharacterConverter.INSTANCE;
        }
        if (type == Double.class || type == double.class) {
            return DoubleConverter.INSTANCE;
        }
        if (type == Float.class || type == float.class) {
            return FloatConverter.INSTANCE;
        }
        if (type == Integer.class || type == int.class) {
            return IntegerConverter.INSTANCE;
        }
        if (type == Long.class || type == long.class) {
            return LongConverter.INSTANCE;
        }
        if (type == Short.class || type == short.class) {
            return ShortConverter.INSTANCE;
        }
        return null;
    }
}
