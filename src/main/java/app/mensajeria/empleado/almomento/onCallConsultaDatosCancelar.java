package app.mensajeria.empleado.almomento;

/**
 * Interfaz utilizada para capturar el resultado de la consulta Cancelar
 * 
 * 
 */
public interface onCallConsultaDatosCancelar {

	// Metodo para las acciones cuando termina la consulta
	void terminoConsultaCancelar(String response);

}
