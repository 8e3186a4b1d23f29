/*
 * Models a payment JSON body serialized with Gson under the snake_case keys in its annotations:
 * amount, description, method id, payer, transaction details, additional info and callback URL.
 * Callers fill it through the setters before serializing. @Expose matters only when the Gson
 * instance is built to exclude unannotated fields.
 */
package app.mensajeria.empleado.almomento.DTO;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RecargaDTO {
    /**
     * The amount is an Integer, so it holds whole units only. Like any field left null, it is
     * omitted from the JSON under Gson's default settings.
     */
    @Expose
    @SerializedName("transaction_amount")
    private Integer valor;
    @Expose
    @SerializedName("description")
    private String descripcion;
    @Expose
    @SerializedName("payment_method_id")
    private String metodoPago;
    @Expose
    @SerializedName("payer")
    private PayeDTO usuario;
    @Expose
    @SerializedName("transaction_details")
    private TransactionDetails transactionDetails;
    @Expose
    @SerializedName("additional_info")
    private AdditionalInfo additionalInfo;
    @Expose
    @SerializedName("callback_url")
    private String callbackUrl;

    public Integer getValor() {
        return valor;
    }

    public void setValor(Integer valor) {
        this.valor = valor;
    }

    public String getDescripcion() {
        return descripcion;
    }

    public void setDescripcion(String descripcion) {
        this.descripcion = descripcion;
    }

    public String getMetodoPago() {
        return metodoPago;
    }

    public void setMetodoPago(String metodoPago) {
        this.metodoPago = metodoPago;
    }

    public PayeDTO getUsuario() {
        return usuario;
    }

    public void setUsuario(PayeDTO usuario) {
        this.usuario = usuario;
    }

    public TransactionDetails getTransactionDetails() {
        return transactionDetails;
    }

    public void setTransactionDetails(TransactionDetails transactionDetails) {
        this.transactionDetails = transactionDetails;
    }

    public AdditionalInfo getAdditionalInfo() {
        return additionalInfo;
    }

    public void setAdditionalInfo(AdditionalInfo additionalInfo) {
        this.additionalInfo = additionalInfo;
    }

    public String getCallbackUrl() {
        return callbackUrl;
    }

    public void setCallbackUrl(String callbackUrl) {
        this.callbackUrl = callbackUrl;
    }
}
