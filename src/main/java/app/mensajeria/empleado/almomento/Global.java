/*
 * Holds state shared across the app as public static fields that any class can read and write
 * directly, with no accessors or locking. Values last as long as the process, and nothing here
 * resets them. Strings start null, ints start 0 and booleans start false, whether set explicitly
 * or by default, so code reading a field must handle one that was never assigned.
 */
package app.mensajeria.empleado.almomento;

public class Global {

    public static String VAR_CEDULA_GLOBAL;
    public static String URL_GOOGLE;
    public static String URL_MENSAJEAPLICACIONES;
    public static String URL_TITULO;
    public static String MENSAJE_1;
    public static String MENSAJE_2;
    public static String MENSAJE_3;
    public static String Var_Videos;
    public static String myVarCC_Saldo;
    public static String VAR_MENSAJE_FILA1;
    public static String Movil;
    public static String Var_Forma;
    /**
     * Both counters start at zero and change only where other classes assign them.
     */
    public static int myCONTADOR = 0;
    public static int myCONTADOR2 = 0;
    public static String VAR_BONO;
    public static String VAR_MENSAJE_BONO;
    public static String Var_ConvTitulo;
    public static String Var_ConvSubtitulo;
    public static String Var_ConvSubtitulo2;
    public static String Var_ConvSubtitulo3;
    public static String Var_ConvPiedepagina;
    public static String ID_VIAJE;
    public static String Var_ConvDes;
    public static String Var_ConvMov;
    public static String Var_ConvNom;
    public static String Var_ConvDireccion;
    public static String Id_Convenio;
    public static String VAR_VALOR_BONO;
    public static String TITULO_BONO;

    /**
     * The explicit zero matches the int default.
     */
    public static int VAR_LIBRE_OCUPADO = 0;
    public static String MEN_LIBRE_OCUPADO;
    public static boolean myVarActuDatos;
    /**
     * These four flags start false until another class sets them.
     */
    public static boolean Servi_Cancelado = false;
    public static boolean Servi_Activo = false;
    public static boolean Servi_Otros = false;
    public static boolean Dialog_Otros = false;
    public static String myVariaVarMinutos;
    public static String myVariaVarKilometo;
    public static String myVarConvenioPy;
    public static String myVarReferenciaPy;

    public static String MyVarAcepto;

    public static String myDestinoRuta;
    public static String myOrigenRuta;
    public static String myVarReferencia_Pago;


    public static String myVarTipoPago;
    public static String myVarCorreo;
    public static String VAR_SERIAL;
    public static String myVarEmail_Conductor;
    public static String myVarNombreConductor;
    public static String VAR_TITULO_BANER;
    public static String VAR_VISTO;
    public static String mVarCC;

    public static String VARLOR_BONO;
    public static String VAR_TITULO_BONO;

    /**
     * The flag starts false and the four ints that follow start at 0.
     */
    public static boolean PONERO_ALIADO = false;
    public static int VAR_PAGO = 0;
    public static int ABRIR_APP = 0;
    public static int ABRIR_CON_PIONERO = 0;
    public static int ABRIR_CON_ALIADO = 0;

    public static String myRutaDestino;
    public static String myRutaDestinoMapa;
    public static String myRutaOrigen;
    public static boolean myVariableEtValor = false;
    public static String myForma;
    public static String myVariLAT;
    public static String myVariLON;
    public static String myVariableCorreoLlegada;
    public static String myVariableCedula;
    public static String myVariable;
    public static String myVariableValor;
    public static String ID;
    public static String myVariableVisto;
    public static String myVariableAceptar;
    public static String myVariableCancelar;
    public static String myVariableOmitir;
    public static String myVariableFinalizar;
    public static String myVarMePionero;
    public static String myVarPionero;
    public static String myVarTiPionero;
    public static String myButonNoti;
    public static String ID_FACTURA;
    public static String MO_MARKER;
    public static String Var_Municipio;
    public static String Var_Ciudad;

    public static String MDELAC;
    public static String MDELON;
    public static String VAR_MOVIL_SOPORTE;
    /**
     * Each name in these multi-name declarations is a separate static String that starts null.
     */
    public static String VAR_MENSAJE_SOPORTE,VAR_ID_MOVIL,VAR_ID_SINOCON;
    public static String VAR_MENSAJE_EMPLEADO,VAR_DESTINO,VAR_MENSAJE_PERMISO;


    public static String myNombreRegistro;
    public static String myCorreoRegistro;
    public static String myMovilRegistro;
    public static String myPlacaRegistro;
    public static String myCedulaRegistro;
    public static String myVarCedula;
    public static String myVarCedulaActu;
    public static String myVarNomReg;
    public static String myVarNomA;
    public static String myVarMovA;
    public static String myVarCorrA;
    public static String myVarDocuA;
    public static String myVariVarTipoTarifa;
    public static String myVariVarBase;
    public static String myVariVarAdiccional;
    public static String myVariVarMinina;
    public static String myVariVarBasico;
    public static boolean Cargar_Mak_Servicios = false;
    public static String myRC_DIRECCION;
}
