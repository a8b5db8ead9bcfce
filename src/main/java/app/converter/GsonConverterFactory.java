package app.converter;

import okhttp3.ResponseBody;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import retrofit2.Retrofit;
import retrofit2.Converter;

/**
 * A converter factory which uses Gson for JSON. It hands out a converter for every type.
 */
public final class GsonConverterFactory extends Converter.Factory {
  /** Create an instance using a default {@link Gson} instance for conversion. */
  public static GsonConverterFactory create() {
    return create(new Gson());
  }

  /**
   * Create an instance using {@code gson} for conversion.
   */
  public static GsonConverterFactory create(Gson gson) {
    // Null is rejected here, so a missing Gson fails when the factory is created rather than at
    // the first conversion.
    if (gson == null) throw new NullPointerException("gson == null");
    return new GsonConverterFactory(gson);
  }

  public final Gson gson;

  public GsonConverterFactory(Gson gson) {
    this.gson = gson;
  }

  @Override
  public final Converter<ResponseBody, ?> responseBodyConverter(Type type,
      Annotation[] annotations, Retrofit retrofit) {
    // TypeToken.get keeps generic parameters, so List<Foo> gets an adapter that reads Foo
    // elements, not a raw list.
    TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
    return retrofit2.converter.gson.GsonConverterFactory.create(gson).responseBodyConverter(type, annotations, retrofit);
  }

  @Override public final Converter requestBodyConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
    TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
    return new GsonRequestBodyConverter<>(gson, adapter);
  }
}
