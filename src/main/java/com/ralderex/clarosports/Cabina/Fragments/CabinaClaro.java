/*
 * Validates a phone number typed by the user, then checks it through the ICabinaNumero Retrofit
 * service while a non-cancelable progress dialog is shown. The reply is stored in the cabina field
 * and handled by postExecutionValidacion. On success, tapping OK saves the number under
 * NUMERO_CABINA and opens ListaCabinaAudioVideoActivity. An unsubscribed number gets a dialog
 * whose OK opens a web page. Null bodies, HTTP errors and network failures get a generic retry
 * alert. The number field links validate to the request, and Dialog must be built in onCreateView
 * before any request starts.
 */
package com.ralderex.clarosports.Cabina.Fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.ralderex.clarosports.Cabina.Activities.ListaCabinaAudioVideoActivity;
import com.ralderex.clarosports.Cabina.Interfaces.ICabinaNumero;
import com.ralderex.clarosports.ClaroSportsApplication;
import com.ralderex.clarosports.R;
import com.ralderex.clarosports.Utils.InfoMessageUtils;
import com.ralderex.clarosports.Utils.PreferencesHelper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CabinaClaro extends Fragment {
    public static final String TAG = "Cabina Claro Numero";
    private EditText edt_num;
    private Button btn_emviar;
    LayoutInflater inflater;
    public ProgressDialog Dialog;
    private String number = "";
    /**
     * Set to true only on a successful check. The local variable of the same name in validate
     * shadows it, so validate never changes this field.
     */
    private Boolean isValidate = false;
    //SERVICE CABINA

    private ICabinaNumero.Cabina cabina;
    /**
     * Holds the latest request; each send replaces it.
     */
    private Call<ICabinaNumero.Cabina> call;

    /**
     * Needs Dialog from onCreateView. Being non-cancelable, it stays up until a callback dismisses
     * it.
     */
    private void showLoadingDialog() {
        if (getActivity() != null) {
            Dialog.setMessage("Espere un Momento..");
            Dialog.setCancelable(false);
            Dialog.show();
        }
    }

    /**
     * Dismisses the progress dialog. The null check covers calls made before onCreateView has
     * built it.
     */
    private void showLayoutDialog() {
        if (getActivity() != null && Dialog != null) {
            Dialog.dismiss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.cabina_claro_numero, container, false);
        this.inflater = inflater;
        isValidate = false;
        edt_num = (EditText) view.findViewById(R.id.edt_num);
        btn_emviar = (Button) view.findViewById(R.id.btn_emviar);
        btn_emviar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The request goes out only after validate has stored the typed text in number.
                if (validate()) {
                    restartLoadingmMediaAudio();
                }
            }
        });
        // The dialog exists before any click can reach showLoadingDialog, because clicks only
        // arrive after the view is returned.
        Dialog = new ProgressDialog(getActivity());
        return view;
    }


    /**
     * Returns false with a toast for empty input or fewer than 9 characters. For example,
     * "12345678" fails and "123456789" passes. No upper length limit or digit check is applied
     * here.
     */
    public Boolean validate() {
        Boolean isValidate = false;
        if (edt_num.getText() == null) {
            return isValidate;
        }
        if (edt_num.getText().toString().length() == 0) {
            Toast toast = Toast.makeText(getActivity(), "Por favor ingrese el número antes de continuar", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.BOTTOM, 50, 50);
            toast.show();
            return isValidate;
        }
        if (edt_num.getText().toString().length() < 9) {
            Toast toast = Toast.makeText(getActivity(), "Por favor complete el número antes de continuar", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.BOTTOM, 50, 50);
            toast.show();
            return isValidate;
        }
        // number is written only here, so a request always uses the last input that passed.
        number = edt_num.getText().toString();
        return true;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getActivity() != null) {
            getActivity().getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
            showContent();
        }
    }

    private void restartLoadingmMediaAudio() {
        // The dialog goes up before the request, and both callbacks dismiss it first.
        showLoadingDialog();
        call = ClaroSportsApplication.getApplication().getRestAdapter().create(ICabinaNumero.class).getCabina(number);
        // enqueue runs the call off the main thread. On Android, Retrofit delivers callbacks on
        // the main thread, which is why these callbacks can touch views and dialogs.
        call.enqueue(new Callback<ICabinaNumero.Cabina>() {
            @Override
            public void onResponse(Call<ICabinaNumero.Cabina> call, Response<ICabinaNumero.Cabina> response) {
                // isSuccessful covers HTTP 2xx only, and the body may still be null.
                // postExecutionValidacion handles that with the generic alert.
                if (response.isSuccessful()) {
                    showLayoutDialog();
                    Log.e(TAG, "Respuesta exitosa");
                    cabina = null;
                    cabina = response.body();
                    postExecutionValidacion();
                } else {
                    showLayoutDialog();
                    Log.e(TAG, "Error en la petición");
                    showAlert("Ha ocurrido un inconveniente, por favor intente nuevamente!");
                }
            }

            @Override
            public void onFailure(Call<ICabinaNumero.Cabina> call, Throwable t) {
                showLayoutDialog();
                Log.e(TAG, "Error en la petición onFailure");
                showAlert("Ha ocurrido un inconveniente, por favor intente nuevamente!");
                t.printStackTrace();
            }
        });
    }

    /**
     * An empty message is replaced with the not-subscribed text. The dialog cannot be cancelled,
     * so only OK closes it.
     */
    private void showAlert(String msg) {
        if (getActivity() != null) {
            if (msg.length() == 0) {
                msg = "Lo sentimos su número no está suscrito";
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle("Atención");
            builder.setMessage("" + msg);
            builder.setCancelable(false);
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.show();
        }
    }

    /**
     * Same fallback text as showAlert, but Cancel just closes the dialog while OK also opens the
     * web page.
     */
    private void showAlertNoSuscrito(String msg) {
        if (getActivity() != null) {
            if (msg.length() == 0) {
                msg = "Lo sentimos su número no está suscrito";
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle("Atención");
            builder.setMessage("" + msg);
            builder.setCancelable(false);
            builder.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    try {
                        // Any app that handles ACTION_VIEW may open the page. With none installed,
                        // ActivityNotFoundException is caught and a toast asks for a browser.
                        Intent browser = new Intent(Intent.ACTION_VIEW, Uri.parse("https://cabina.example/cabina/web/ingresar/cabina"));
                        startActivity(browser);
                    } catch (ActivityNotFoundException exception) {
                        Toast.makeText(getActivity(), "Por favor instale un navegador de internet", Toast.LENGTH_LONG).show();
                        exception.printStackTrace();
                    }
                }
            });
            builder.show();
        }
    }

    public void showContent() {
        if (getActivity() != null) {
            getActivity().findViewById(R.id.loading_layout).setVisibility(View.GONE);
            getActivity().findViewById(R.id.retry_layout).setVisibility(View.GONE);
            getActivity().findViewById(R.id.content).setVisibility(View.VISIBLE);
        }
    }

    public void showLoading() {
        if (getActivity() != null) {
            getActivity().findViewById(R.id.loading_layout).setVisibility(View.VISIBLE);
            getActivity().findViewById(R.id.retry_layout).setVisibility(View.GONE);
            getActivity().findViewById(R.id.content).setVisibility(View.GONE);
        }
    }

    public void showRetry() {
        if (getActivity() != null) {
            getActivity().findViewById(R.id.loading_layout).setVisibility(View.GONE);
            getActivity().findViewById(R.id.retry_layout).setVisibility(View.VISIBLE);
            getActivity().findViewById(R.id.content).setVisibility(View.GONE);
        }
    }

    /**
     * Needs an attached activity, since getActivity is used without a check.
     */
    public void hideKeyboard(View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    @Override
    public void onResume() {
        super.onResume();
        ocultarTeclado();
    }

    /**
     * Shows the activity's loading panel and sends the request with the stored number, which is ""
     * if validate never passed.
     */
    public void loadTracks() {
        showLoading();
        restartLoadingmMediaAudio();
    }

    public void postExecutionValidacion() {
        try {
            // Three outcomes: a success flag gives the confirmation alert, a false flag gives the
            // subscription prompt, and a null body gives the generic retry alert.
            if (cabina != null) {
                if (cabina.isSuccess()) {
                    isValidate = true;
                    if (getActivity() != null) {
                        InfoMessageUtils.showAlertWithListener("Atención", getActivity(), cabina.getMessage(), false, new InfoMessageUtils.OnOkClickedListener() {
                            @Override
                            public void onOkClicked() {
                                // The alert can outlive the fragment's attachment, so OK does
                                // nothing once the activity is gone.
                                if (getActivity() == null) return;
                                PreferencesHelper.savePreference(getActivity(), "NUMERO_CABINA", "" + number);
                                Intent intent = new Intent(getActivity(), ListaCabinaAudioVideoActivity.class);
                                // Started from the activity, so the result with request code 1
                                // goes to the activity's onActivityResult, not the fragment's.
                                getActivity().startActivityForResult(intent, 1);
                            }
                        });
                    }
                } else {
                    // A null server message becomes "", which showAlertNoSuscrito replaces with
                    // its default text.
                    showAlertNoSuscrito(cabina.getMessage() != null ? "" + cabina.getMessage() : "");
                }
            } else {
                showAlert("Ha ocurrido un inconveniente, por favor intente nuevamente!");
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception while handling the reply switches the activity to its retry panel.
            showRetry();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes a dialog still showing from an unfinished request, so it does not outlive the
        // fragment.
        if (Dialog != null && Dialog.isShowing()) {
            Dialog.dismiss();
        }
    }


    /**
     * Hides the keyboard using the focused view's window token, clearing that view's focus first.
     * When nothing has focus, a new View is used in its place. Errors are only printed.
     */
    public void ocultarTeclado() {
        InputMethodManager imm;
        try {
            if (getActivity() != null) {
                imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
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
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
