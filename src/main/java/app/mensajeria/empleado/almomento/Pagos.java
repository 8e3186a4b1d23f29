/*
 * Payment help screen. One button opens a store page in whatever app handles ACTION_VIEW, another
 * copies the number shown in Numero to the clipboard, and the image opens a dialog that starts a
 * WhatsApp conversation. Everything is wired in onCreate.
 */
package app.mensajeria.empleado.almomento;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.PhoneNumberUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import cn.pedant.SweetAlert.SweetAlertDialog;

public class Pagos extends AppCompatActivity {
    TextView Numero;
    Button Copiar,Irnequi;
    ImageView WASSP;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pagos);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
         Numero=(TextView)findViewById(R.id.editText1);
        Irnequi=(Button)findViewById(R.id.Nequi);
        Irnequi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The store listing of the payment app, opened through an implicit ACTION_VIEW
                // intent.
                String urlca = "https://play.google.com/store/apps/details?id=com.todo1.mobile";
                Intent ii = new Intent(Intent.ACTION_VIEW);
                ii.setData(Uri.parse(urlca));
                startActivity(ii);
            }
        });

        Copiar=(Button)findViewById(R.id.Copi);
        Copiar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty Numero is ignored, so nothing is copied and no toast appears.
                if (!Numero.getText().toString().equals("")){
                    String text = Numero.getText().toString();
                    android.content.ClipboardManager clipboard = (android.content.ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);
                    // The clip label is empty; only the number text matters to the apps that paste
                    // it.
                    android.content.ClipData clip = android.content.ClipData.newPlainText("",text);
                    clipboard.setPrimaryClip(clip);
                    Toast.makeText(getApplicationContext(),"Numero copiada al portapapeles",Toast.LENGTH_SHORT).show();
                }
            }
        });

        WASSP=(ImageView)findViewById(R.id.IBM_WASSAPP);
        WASSP.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final SweetAlertDialog alertDialog = new SweetAlertDialog(Pagos.this, SweetAlertDialog.WARNING_TYPE);
                alertDialog.setTitle("Buscamos tu ubicación");
                alertDialog.setContentText("Contáctenos y nos pondremos en contacto con Ud. lo más pronto posible");
                alertDialog.setCancelable(false);

                alertDialog.setConfirmButton("Whatsap", new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {

                        // The chat is opened only when the whatsapp helper reports the
                        // "com.whatsapp" package as installed. Otherwise the helper's message is
                        // shown instead.
                        if (whatsapp.estaInstaladaAplicacion("com.whatsapp", Pagos.this)) {

                            Intent _intencion = new Intent(Intent.ACTION_MAIN);
                            // Targets the Conversation activity directly, and the "jid" extra
                            // selects the chat. stripSeparators removes any formatting characters
                            // before "@s.whatsapp.net" is appended.
                            _intencion.setComponent(new ComponentName("com.whatsapp", "com.whatsapp.Conversation"));
                            // Enviando mensaje a un numero especifico
                            _intencion.putExtra("jid", PhoneNumberUtils.stripSeparators("570000000000") + "@s.whatsapp.net");

                            startActivity(_intencion);
                            alertDialog.dismiss();

                        } else {
                            whatsapp.mensaje("La aplicación no está instalada , descarguela y vuelva a intentar", Pagos.this);
                            alertDialog.dismiss();

                        }

                    }
                });

                alertDialog.setCancelButton("Cancelar", new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        alertDialog.dismiss();
                    }
                });
                alertDialog.show();

                // The button restyling must come after show(), because findViewById on the dialog
                // finds the confirm and cancel views only once its content has been created.
                Button btn_ok = (Button) alertDialog.findViewById(R.id.confirm_button);
                btn_ok.setBackgroundColor(Color.parseColor("#000028"));
                Button btn = (Button) alertDialog.findViewById(R.id.cancel_button);
                btn.setTextColor(Color.parseColor("#000000"));
                btn.setBackgroundColor(Color.parseColor("#E6E6E6"));

            }
        });


    }
}
