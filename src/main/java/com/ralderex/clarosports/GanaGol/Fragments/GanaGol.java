/*
 * Collects a number typed by the user, checks its length, and sends it with device details to a
 * remote entry endpoint through Retrofit, swapping the submit button for a progress bar while the
 * request runs. validate() gates fetchdata(). The asynchronous callback then either shows a
 * confirmation whose OK handler stores the number in preferences and opens MainGanaGol with it, or
 * restores the button and shows an alert. When the server reports failure, that alert also offers
 * to open a web page in a browser. Several callback branches check getActivity() before touching
 * views, because the fragment may be detached by the time the response arrives.
 */
package com.ralderex.clarosports.GanaGol.Fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.ralderex.clarosports.ClaroSportsApplication;
import com.ralderex.clarosports.GanaGol.Activities.MainGanaGol;
import com.ralderex.clarosports.GanaGol.Interfaces.IGanaGol;
import com.ralderex.clarosports.R;
import com.ralderex.clarosports.Utils.InfoMessageUtils;
import com.ralderex.clarosports.Utils.PreferencesHelper;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GanaGol extends Fragment{
    private EditText edt_txt;
    private Button btn_Ingresar;
    private ProgressBar progress_inicio;
    /**
     * Filled from the text field by validate() and again by fetchdata(), then passed as the first
     * argument to entrarGanaGol.
     */
    private String numeroGanaGol;

    private View v;
    private Call<IGanaGol.entrarGanaGol> call;

    /**
     * Last parsed response body; it is only read inside the request callback.
     */
    private IGanaGol.entrarGanaGol mDataEntrar;
    private String TAG="EntrarGanaGol";

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        v = inflater.inflate(R.layout.gana_gol_numero, container, false);

        edt_txt=(EditText)v.findViewById(R.id.edt_num_gana);
        btn_Ingresar=(Button)v.findViewById(R.id.btn_enviar_gana);
        progress_inicio=(ProgressBar)v.findViewById(R.id.progress_inicio);

        btn_Ingresar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // validate() shows its own toast when it rejects the input, so nothing else is
                // done here on failure.
                if(validate()){
                    fetchdata();
                }
            }
        });

        // When the field loses focus, its window token is used to close the soft keyboard.
        edt_txt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if(!b){
                    hideKeyboard(view);
                }
            }
        });
        return v;
    }

    private void fetchdata(){
        // Hiding the button while the progress bar shows stops a second tap from enqueuing another
        // request while one is pending.
        btn_Ingresar.setVisibility(View.GONE);
        progress_inicio.setVisibility(View.VISIBLE);


        numeroGanaGol=edt_txt.getText().toString();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("sistema", "Android");
        // Concatenating with "" turns a missing preference into the literal string "null" rather
        // than a null map value.
        params.put("push", PreferencesHelper.getPreference(getActivity(), "GCM_SERIAL_ID")+"");
        params.put("notificacionVersion",getResources().getString(com.ralderex.clarosports.R.string.Firebase_version_app));

        call= ClaroSportsApplication.getApplication().getRestAdapterGanaGol().create(IGanaGol.class).entrarGanaGol(numeroGanaGol,params);
        call.enqueue(new Callback<IGanaGol.entrarGanaGol>() {
            @Override
            public void onResponse(Call<IGanaGol.entrarGanaGol> call, Response<IGanaGol.entrarGanaGol> response) {

                // isSuccessful() only covers the HTTP status (2xx); the body's own success flag is
                // checked separately below.
                if(response.isSuccessful()){
                    Log.e(TAG,"Respuesta exitosa");
                    mDataEntrar=null;
                    mDataEntrar=response.body();
                    if(mDataEntrar!=null){
                        // On this branch the button stays hidden and the progress bar stays
                        // visible; the next step happens only when the user taps OK in the dialog.
                        if(mDataEntrar.isSuccess()){
                            InfoMessageUtils.showAlertWithListener("Atención", getActivity(), mDataEntrar.getMessage(), false, new InfoMessageUtils.OnOkClickedListener() {
                                @Override
                                public void onOkClicked() {
                                    // The number is saved first because comprobarNumero reads it
                                    // back from preferences and does nothing if it is absent.
                                    savenumero();
                                    comprobarNumero();
                                }
                            });
                        }else{
                            if(getActivity()!=null){
                                btn_Ingresar.setVisibility(View.VISIBLE);
                                progress_inicio.setVisibility(View.GONE);

                                // Falls back to a fixed text when the server sends no message.
                                String msg="";
                                if(mDataEntrar.getMessage()!=null){
                                    msg=mDataEntrar.getMessage();
                                }else{
                                    msg="Lo sentimos su número no está suscrito";
                                }
                                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
                                dialogBuilder.setTitle("Atención");
                                dialogBuilder.setMessage(msg + "");
                                // Not cancelable, so the dialog closes only through one of its two
                                // buttons.
                                dialogBuilder.setCancelable(false);
                                dialogBuilder.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialogBox, int id) {
                                        dialogBox.dismiss();
                                    }
                                });
                                // OK opens a fixed web page with ACTION_VIEW. If no installed app
                                // can handle it, ActivityNotFoundException is caught and a toast
                                // asks the user to install a browser.
                                dialogBuilder.setPositiveButton("OK",
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialogBox, int id) {
                                                dialogBox.dismiss();
                                                try{
                                                    Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://pronosticos.example/claropronostico/web/ingresar/ganagol"));
                                                    startActivity(myIntent);
                                                }catch(ActivityNotFoundException e){
                                                    Toast.makeText(getActivity(), "Por favor instale un navegador de internet", Toast.LENGTH_LONG).show();
                                                    e.printStackTrace();
                                                }
                                            }
                                        });
                                AlertDialog b = dialogBuilder.create();
                                b.show();
                            }

                        }
                    }else{
                        // HTTP success but an empty or unparseable body takes this path.
                        if(getActivity()!=null){
                            btn_Ingresar.setVisibility(View.VISIBLE);
                            progress_inicio.setVisibility(View.GONE);
                        }
                        // showAlert does its own getActivity() check, so it can sit outside the
                        // guard.
                        showAlert("Ha ocurrido un inconveniente, por favor intente nuevamente!");
                    }
                }else{
                    if(getActivity()!=null){
                        btn_Ingresar.setVisibility(View.VISIBLE);
                        progress_inicio.setVisibility(View.GONE);
                        showAlert("Ha ocurrido un inconveniente, por favor intente nuevamente!");
                    }
                    Log.e(TAG,"Error en la petición");
                }
            }

            @Override
            public void onFailure(Call<IGanaGol.entrarGanaGol> call, Throwable t) {
                // Retrofit calls this for network errors and for failures building the request or
                // converting the response. The UI is restored the same way as for an HTTP error.
                if(getActivity()!=null){
                    btn_Ingresar.setVisibility(View.VISIBLE);
                    progress_inicio.setVisibility(View.GONE);
                    showAlert("Ha ocurrido un inconveniente, por favor intente nuevamente!");
                }
                Log.e(TAG,"Error en la petición onFailure ");
                t.printStackTrace();
            }
        });
    }

    /**
     * Shows a one-button, non-cancelable dialog. msg must not be null, because length() is called
     * on it. An empty msg is replaced by the default not-subscribed text.
     */
    private void  showAlert(String msg){
        if(getActivity()!=null){
            if(msg.length()==0){
                msg="Lo sentimos su número no está suscrito";
            }
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
            dialogBuilder.setTitle("Atención");
            dialogBuilder.setMessage(msg + "");
            dialogBuilder.setCancelable(false);
            dialogBuilder.setPositiveButton("OK",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialogBox, int id) {
                            dialogBox.dismiss();
                        }
                    });
            AlertDialog b = dialogBuilder.create();
            b.show();
        }

    }

    /**
     * Returns false, with a toast, for an empty field or fewer than 9 characters. For example,
     * "12345678" is rejected and "123456789" passes. Only the character count is checked. A null
     * Editable returns false with no message.
     */
    public Boolean validate(){
       if(edt_txt.getText()==null){
            return false;
        }

        if(edt_txt.getText().toString().length()==0){
            Toast msg = Toast.makeText(getActivity(), "Por favor ingrese el número antes de continuar", Toast.LENGTH_SHORT);
            // Toast offsets are 50 pixels in x and y from the bottom gravity.
            msg.setGravity(Gravity.BOTTOM, 50, 50);
            msg.show();

            return false;
        }
        if(edt_txt.getText().toString().length()<9){
            Toast msg = Toast.makeText(getActivity(), "Por favor complete el número antes de continuar", Toast.LENGTH_SHORT);
            msg.setGravity(Gravity.BOTTOM, 50, 50);
            msg.show();
            return false;
        }

       // Stored only once every check has passed.
       numeroGanaGol=edt_txt.getText().toString();
       return true;
    }

    public void hideKeyboard(View v) {
        if(getActivity()!=null){
            InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
            if(inputMethodManager != null){
                inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
        }

    }

    /**
     * Reads the field again rather than numeroGanaGol, so the stored value is whatever the field
     * holds when OK is tapped.
     */
    private void savenumero(){
        if(getActivity()!=null){
            PreferencesHelper.savePreference(getActivity(), "NUMERO_GANA_GOL",edt_txt.getText().toString());
        }
    }

    /**
     * Uses the activity's startActivityForResult with request code 1, so the result is delivered
     * to the host activity's onActivityResult, not to this fragment.
     */
    private void comprobarNumero(){
        if(getActivity()!=null){
            if(PreferencesHelper.getPreference(getActivity(),"NUMERO_GANA_GOL")!=null){
                Intent intent = new Intent(getActivity(), MainGanaGol.class);
                intent.putExtra("numeroGanaGol",PreferencesHelper.getPreference(getActivity(),"NUMERO_GANA_GOL"));
                getActivity().startActivityForResult(intent, 1);
            }
        }
    }





    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The item id is not used; every item goes to the default handling.
        item.getItemId();

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Closes any keyboard left open each time the fragment comes back to the foreground.
        ocultarTeclado();
    }

    /**
     * If nothing has focus, a new unattached View supplies a view to pass to
     * hideSoftInputFromWindow. Otherwise the focused view loses focus first. Any exception is
     * printed and swallowed.
     */
    public void ocultarTeclado(){
        try {
            if (getActivity()!=null) {
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
                View view = getActivity().getCurrentFocus();
                if (view == null) {
                    view = new View(getActivity());
                } else {
                    view.clearFocus();
                }
                if (imm != null) {
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

}
