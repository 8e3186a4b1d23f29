/*
 * Builds a new Retrofit for the given base URL on every call. The scalars converter comes first,
 * so String and primitive bodies are read as plain text, and other types fall to Gson.
 */
package app.mensajeria.empleado.almomento.service.network;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class RetrofitClient {

    public static Retrofit getClient(String baseUrl) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }
}
