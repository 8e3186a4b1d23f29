/*
 * Retrofit GET call that reports a state change, old and new, for an identity number.
 */
package app.mensajeria.empleado.almomento.service.network;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface APIService {

    /**
     * The path already fixes myProceso, and the metodo argument adds a separately named myproceso
     * parameter.
     */
    @GET("/mensajeria/al_php_empleados/metodos.php?myProceso=doze")
    Call<String> savePost(@Query("var_cedula") String cedula, @Query("vare_1") String estadoAnterior, @Query("vare_2") String estadoNuevo, @Query("myproceso") String metodo);
}
