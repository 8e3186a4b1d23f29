/*
 * Gson model for the transaction_details object used by both the request and the response bodies.
 * It carries only financial_institution, which stays null when the JSON lacks it.
 */
package app.mensajeria.empleado.almomento.DTO;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TransactionDetails {
    @Expose
    @SerializedName("financial_institution")
    private Integer financialInstitution;

    public Integer getFinancialInstitution() {
        return financialInstitution;
    }

    public void setFinancialInstitution(Integer financialInstitution) {
        this.financialInstitution = financialInstitution;
    }
}
