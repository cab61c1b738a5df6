/*
 * Shows a phone-number form, checks the number's subscription through NetworkUtils and reports the
 * outcome to the host. The entry button is enabled only while the field holds a full-length
 * number. A tap prefixes "593", disables the button and starts the check. Each callback re-enables
 * the button, then either tells the host listener to continue or shows an alert. Views are bound
 * in onViewCreated and wired in onActivityCreated, which relies on that order.
 */
package com.ralderex.clarosports.streaming;

import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.ralderex.clarosports.R;
import com.ralderex.clarosports.Utils.InfoMessageUtils;
import com.ralderex.clarosports.Utils.NetworkUtils;
import com.ralderex.clarosports.Utils.Utils;
import com.ralderex.clarosports.streaming.entities.ResponseLoginFutbolClaro;

import retrofit2.Call;

public class LoginFutbolClaroFragment extends Fragment {

    private static final String TAG = "LoginFutbolClaro";
    /**
     * The host sets this through setOnLoginFutbolClaroEventListener; while it is null, terms taps
     * and successful logins reach nobody.
     */
    private OnLoginFutbolClaroEventListener onLoginFutbolClaroEventListener;
    private EditText etxtNumero;
    private CardView crdIngresar;
    private TextView txtIngresar;
    private TextView txtTerminos;
    private String msisdn;
    private Call<ResponseLoginFutbolClaro> callLoginFutbolClaro;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_login_futbolclaro, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        /** referenciar elementos **/
        etxtNumero = view.findViewById(R.id.etxt_numero);
        crdIngresar = view.findViewById(R.id.crd_ingresar);
        txtTerminos = view.findViewById(R.id.txt_terminos);
        txtIngresar = view.findViewById(R.id.txt_ingresar);
        TextView txtPlaceholderNumero = view.findViewById(R.id.txt_placeholder_numero);

        Utils.setPlaceholderBehavior(etxtNumero, txtPlaceholderNumero);

        // The button starts disabled, and only the text watcher below turns it on once the number
        // is long enough.
        disableIngresarButton();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Listeners are attached only while an activity is present; otherwise the form stays
        // inert.
        if (getActivity() == null) {
            return;
        }

        txtTerminos.setText(Html.fromHtml("<u>Términos y condiciones</u>"));

        txtTerminos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onLoginFutbolClaroEventListener != null) {
                    onLoginFutbolClaroEventListener.onTerminosClicked();
                }
            }
        });

        crdIngresar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The typed digits are appended to "593", so entering 123456789 sends
                // 593123456789.
                msisdn = "593" + Utils.getEditTextText(etxtNumero);
                verifyLogin(msisdn);
            }
        });

        // The watcher below enables the button at 9 or more characters, the same count passed here
        // as the field's limit.
        Utils.setMaxCaracteres(etxtNumero, 9);

        etxtNumero.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String number = editable.toString();
                // A length of 8 or less disables the button, so deleting one digit from a 9-digit
                // entry turns it off again.
                if (number.length() > 8) {
                    enableIngresarButton();
                } else {
                    disableIngresarButton();
                }
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        if (getActivity() == null) {
            return;
        }
        try {
            // Reports this screen to Firebase Analytics on every resume; any exception is printed
            // and ignored, so a failure here cannot stop the screen from resuming.
            FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
            mFirebaseAnalytics.setCurrentScreen(getActivity(), "LoginFutbolClaro", getClass().getSimpleName());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Habilita el boton ingresar
     **/
    private void enableIngresarButton() {
        if (getActivity() == null) {
            return;
        }
        // The active color and the enabled state change together, so the card's click listener can
        // fire only while the label shows as active.
        txtIngresar.setBackgroundResource(R.color.red_background);
        crdIngresar.setEnabled(true);
    }

    /**
     * Deshabilita el boton ingresar
     **/
    private void disableIngresarButton() {
        if (getActivity() == null) {
            return;
        }
        txtIngresar.setBackgroundResource(R.color.login_futbol_claro_button);
        crdIngresar.setEnabled(false);
    }

    private void verifyLogin(final String msisdn) {
        if (getActivity() == null) {
            return;
        }
        // The button stays disabled while the request is pending, because disabled views ignore
        // taps; this means no second check can start, and every callback below turns it back on.
        disableIngresarButton();
        NetworkUtils.verifyLoginFutbolClaro(getActivity(), msisdn, new NetworkUtils.OnVerifyLoginEventListener() {
            @Override
            public void onError() {
                enableIngresarButton();
                InfoMessageUtils.showAlert("", getActivity(), InfoMessageUtils.ERROR_LOGIN, false);
            }

            @Override
            public void onErrorWithCode(int errorCode, String mensaje) {
                // The error code and message are not shown; the user gets the same not-subscribed
                // alert as an unsubscribed success.
                enableIngresarButton();
                InfoMessageUtils.showAlert("", getActivity(), InfoMessageUtils.NO_SUSCRITO, true);
            }

            @Override
            public void onSuccess(boolean isSuscrito) {
                // The response can arrive after the fragment has left its activity, and in that
                // case the result is dropped.
                if (getActivity() == null) {
                    return;
                }
                enableIngresarButton();
                if (isSuscrito) {
                    if (onLoginFutbolClaroEventListener != null) {
                        onLoginFutbolClaroEventListener.onIngresar();
                    }
                } else {
                    InfoMessageUtils.showAlert("", getActivity(), InfoMessageUtils.NO_SUSCRITO, true);
                }
            }
        });
    }

    @Override
    public void onDetach() {
        // NetworkUtils.cancellLoginFutbolCall runs before the fragment detaches, because the
        // callbacks above still refer to this fragment.
        NetworkUtils.cancellLoginFutbolCall();
        super.onDetach();
    }

    public void setOnLoginFutbolClaroEventListener(OnLoginFutbolClaroEventListener onLoginFutbolClaroEventListener) {
        this.onLoginFutbolClaroEventListener = onLoginFutbolClaroEventListener;
    }

    /**
     * The host implements this: onIngresar runs after the number is confirmed as subscribed, and
     * onTerminosClicked runs when the underlined terms text is tapped.
     */
    public interface OnLoginFutbolClaroEventListener {
        void onIngresar();

        void onTerminosClicked();
    }
}
