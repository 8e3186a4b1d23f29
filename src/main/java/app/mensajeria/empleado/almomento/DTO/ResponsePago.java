/*
 * Maps a payment response read with Gson: the numeric id and the transaction_details object as
 * TransactionDetails. The fields are package-private, so classes in this package can set them
 * without the setters.
 */
package app.mensajeria.empleado.almomento.DTO;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ResponsePago {

    @SerializedName("id")
    @Expose
    Long id;

    @SerializedName("transaction_details")
    @Expose
    TransactionDetails transaccion;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public TransactionDetails getTransaccion() {
        return transaccion;
    }

    public void setTransaccion(TransactionDetails transaccion) {
        this.transaccion = transaccion;
    }
}
