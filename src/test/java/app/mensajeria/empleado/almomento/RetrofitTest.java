/*
 * Checks the Retrofit interfaces at the request level and against the local test backend. Building
 * a Call without executing it exposes the request that would be sent: URL, query, headers and
 * serialized body. Executing the same call against backend.url() then checks that the reply parses
 * into the DTOs.
 */
package app.mensajeria.empleado.almomento;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.mensajeria.empleado.almomento.DTO.RecargaDTO;
import app.mensajeria.empleado.almomento.DTO.ResponsePago;
import app.mensajeria.empleado.almomento.DTO.TransactionDetails;
import app.mensajeria.empleado.almomento.payU.dto.request.RequestRecarga;
import app.mensajeria.empleado.almomento.payU.dto.response.ResposeRecarga;
import app.mensajeria.empleado.almomento.service.network.APIService;
import app.mensajeria.empleado.almomento.service.network.ApiUtils;
import app.mensajeria.empleado.almomento.service.network.RetrofitClient;
import app.mensajeria.empleado.conexion.BUService;
import app.mensajeria.empleado.conexion.BUServiceMP;

import okhttp3.HttpUrl;
import okio.Buffer;

import org.junit.Test;

import retrofit2.Call;
import retrofit2.Response;

public class RetrofitTest extends AppTest {

    @Test
    public void savePostSendsTheStateChangeToMetodos() throws Exception {
        // request() builds the HTTP request without sending it, so the production base URL and
        // path are checked without network access.
        HttpUrl real = ApiUtils.getAPIService().savePost("1098765432", "1", "0", "doze").request().url();
        assertEquals(HttpUrl.get(ApiUtils.BASE_URL).host(), real.host());
        assertEquals("/mensajeria/al_php_empleados/metodos.php", real.encodedPath());

        APIService api = RetrofitClient.getClient(backend.url()).create(APIService.class);
        // The backend answers OK for a known cédula and Error for an unknown one.
        assertEquals("OK", api.savePost("1098765432", "1", "0", "doze").execute().body());
        assertEquals("Error", api.savePost("999", "1", "0", "doze").execute().body());
    }

    @Test
    public void paymentPostsJsonWithTheTokenAndReadsTheReply() throws Exception {
        RecargaDTO recarga = new RecargaDTO();
        recarga.setValor(20000);
        recarga.setDescripcion("Recarga");
        recarga.setMetodoPago("pse");
        TransactionDetails details = new TransactionDetails();
        details.setFinancialInstitution(1007);
        recarga.setTransactionDetails(details);
        Call<ResponsePago> call = RetrofitClient.getClient(backend.url()).create(BUServiceMP.class)
                .realziarRecarga("TOKEN-1", recarga);

        // The token travels as the access_token query parameter, not as a header.
        assertEquals("TOKEN-1", call.request().url().queryParameter("access_token"));
        Buffer sent = new Buffer();
        // writeTo serializes the body into the buffer so the exact JSON can be inspected.
        call.request().body().writeTo(sent);
        assertEquals("json", call.request().body().contentType().subtype());
        // Checks the JSON names the DTO serializes to, with valor 20000 written as
        // transaction_amount, and checks that description follows it directly.
        assertTrue(sent.readUtf8().contains("\"transaction_amount\":20000,\"description\":\"Recarga\""));

        ResponsePago pago = call.execute().body();
        assertEquals(Long.valueOf(700000001L), pago.getId());
        assertNotNull(pago.getTransaccion());
        // The reply carries a transaction object without a financial institution, so that field
        // stays null.
        assertNull(pago.getTransaccion().getFinancialInstitution());
    }

    @Test
    public void rechargePostsToTheBillingService() throws Exception {
        Call<ResposeRecarga> call = RetrofitClient.getClient(backend.url()).create(BUService.class)
                .realziarRecarga(new RequestRecarga());
        // An empty RequestRecarga is enough, because only the headers, the content type and a 200
        // reply are checked.
        assertEquals("application/json", call.request().header("Accept"));
        assertEquals("application/json", call.request().body().contentType().toString());
        Response<ResposeRecarga> reply = call.execute();
        assertEquals(200, reply.code());
        assertNotNull(reply.body());
    }
}
