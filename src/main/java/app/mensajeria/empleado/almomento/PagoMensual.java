/*
 * Looks up the driver's monthly payment status and shows the paid-until date and the amount.
 * onCreate stores the saved cedula in Global.mVarCC and starts ConsultarSaldo2 with a URL built
 * from it. The task fetches the body off the main thread through downloadUrl and readIt.
 * onPostExecute parses the result as a JSON array on the main thread and writes the two TextViews.
 */
package app.mensajeria.empleado.almomento;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.RequestQueue;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONException;

public class PagoMensual extends AppCompatActivity {
    TextView SaldoM,Valor;
    RequestQueue requestQueve;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pago_mensual);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);


        SaldoM = (TextView)findViewById(R.id.Saldo);
        Valor = (TextView)findViewById(R.id.Valor);

        SharedPreferences preferencias=getSharedPreferences("PreferenciasUsuario", Context.MODE_PRIVATE);
        String dato1=preferencias.getString("cedula","" );
        // The cedula is copied into a global so other screens can read it as well as this request.
        Global.mVarCC = dato1;

        ConsultarSaldo2 GP3 = new ConsultarSaldo2();
        GP3.execute(Conexion.host + "consultarmensual.php?cedula="+Global.mVarCC);
    }


    /**
     * Performs a blocking GET, so it must run off the main thread, as it does inside
     * doInBackground. Spaces in the URL are escaped as %20; other characters are passed through
     * unchanged.
     */
    private String downloadUrl(String myurl) throws IOException {
        InputStream is = null;
        Log.i("URL", ""+myurl);
        myurl = myurl.replace(" ", "%20");
        try {
            URL url = new URL(myurl);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setReadTimeout(10000 /* milliseconds */);
            conn.setConnectTimeout(15000 /* milliseconds */);
            conn.setRequestMethod("GET");
            conn.setDoInput(true);
            conn.connect();
            // The response code is only logged. getInputStream throws IOException for error
            // statuses, which doInBackground then catches.
            int response = conn.getResponseCode();
            Log.d("respuesta" , "The response is: " + response);
            is = conn.getInputStream();

            // Convert the InputStream into a string
            String contentAsString = readIt(is);
            return contentAsString;

        } finally {
            if (is != null) {
                is.close();
            }
        }
    }

    // Reads an InputStream and converts it to a String.

    public String readIt(InputStream stream) throws IOException, UnsupportedEncodingException {
        // InputStreamReader uses the platform default charset. Each line gets a '\n' appended,
        // including the last one.
        BufferedReader r = new BufferedReader(new InputStreamReader(stream));
        StringBuilder total = new StringBuilder();
        String line;
        while ((line = r.readLine()) != null) {
            total.append(line).append('\n');
        }
        Log.d("readIt", "readIt : " + total.toString());
        return total.toString();
    }




    private class ConsultarSaldo2 extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... urls) {
            // For storing data from web service
            String data = "";
            try {
                // Fetching the data from web service
                Log.d("MapsActivity", "urls : " + urls[0]);
                data = downloadUrl(urls[0]);
            } catch (IOException e) {
                Log.d("MapsActivity", "Unable to retrieve web page. URL may be invalid");
                // On failure a plain sentence is returned instead of JSON. The JSONArray
                // constructor in onPostExecute then throws, the exception is caught, and both
                // views keep their layout text.
                data= "Unable to retrieve web page. URL may be invalid.";
            }
            return data;
        }

        @Override
        protected void onPostExecute(String result) {
            Log.d("MapsActivity", "onPostExecute");
            Log.d("MapsActivity", "result" + result);
            JSONArray ja = null;
            try {
                ja = new JSONArray(result);
                Log.d("MapsActivity", "ja.length" + ja.length());
                if(ja.length() > 0) {
                    SaldoM.setText(ja.getJSONObject(0).getString("fecha_hasta"));
                }
                // This read is outside the length check, so an empty array throws JSONException
                // here and Valor stays unchanged.
                Double valour = Double.parseDouble(ja.getJSONObject(0).getString("valor"));
                // Formats with grouping and no decimals in the default locale. For example,
                // 25000.0 becomes "$ 25,000" in an English locale, and 1234.6 rounds to "$ 1,235".
                Valor.setText("$ "+(String.format("%,.0f", valour)));

            } catch (JSONException | NumberFormatException e) {
                e.printStackTrace();
            }
        }
    }
}
