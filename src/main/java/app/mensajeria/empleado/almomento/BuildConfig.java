package app.mensajeria.empleado.almomento;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  public static final String APPLICATION_ID = "app.mensajeria.empleado.almomento";
  public static final String BUILD_TYPE = "debug";
  public static final int VERSION_CODE = 79;
  public static final String VERSION_NAME = "2.8.69";
}
