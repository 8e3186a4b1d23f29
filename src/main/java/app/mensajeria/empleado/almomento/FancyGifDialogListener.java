/*
 * Single-method callback whose implementers supply a no-argument OnClick action.
 */
package app.mensajeria.empleado.almomento;

public interface FancyGifDialogListener {
    void OnClick();


}
