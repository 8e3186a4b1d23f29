/*
 * Retrofit interface that POSTs a top-up request to service.cgi and parses the reply into
 * ResposeRecarga.
 */
package app.mensajeria.empleado.conexion;

import app.mensajeria.empleado.almomento.payU.dto.request.RequestRecarga;
import app.mensajeria.empleado.almomento.payU.dto.response.ResposeRecarga;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface BUService {
    /**
     * These headers declare JSON both ways, but the configured converter still decides how the
     * body is encoded.
     */
    @Headers({
            "Accept: application/json",
            "Content-Type: application/json"
    })
    @POST("service.cgi")
    Call<ResposeRecarga> realziarRecarga(@Body RequestRecarga requestRecarga);
}
