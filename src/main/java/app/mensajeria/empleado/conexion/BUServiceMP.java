/*
 * Retrofit interface that POSTs a RecargaDTO body to v1/payments and parses the reply into
 * ResponsePago.
 */
package app.mensajeria.empleado.conexion;

import app.mensajeria.empleado.almomento.DTO.RecargaDTO;
import app.mensajeria.empleado.almomento.DTO.ResponsePago;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface BUServiceMP {
    /**
     * The access token is sent as a URL query parameter, not as a header.
     */
    @POST("v1/payments")
    Call<ResponsePago> realziarRecarga( @Query("access_token") String token ,@Body RecargaDTO recargaDTO);
}
