/*
 * Builds an APIService against a fixed base URL through RetrofitClient.
 */
package app.mensajeria.empleado.almomento.service.network;

public class ApiUtils {

    public static final String BASE_URL = "https://www.courier-service.example/";

    /**
     * The private constructor blocks instantiation, so access is only through static members.
     */
    private ApiUtils() {}

    public static APIService getAPIService() {
        return RetrofitClient.getClient(BASE_URL).create(APIService.class);
    }

}
