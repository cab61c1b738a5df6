/*
 * Shows a confirmation dialog whose title and message come from the fragment arguments, and
 * forwards accept and cancel clicks to the host activity through ConfirmationCallbacks.
 */
package com.ralderex.clarosports.Utils;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.ralderex.clarosports.R;

/**
 * Interfaz genérica para mostrar mensajes de confirmación con un mensaje personalizado en el cuerpo
 */
public class ConfirmationDialogFragment extends DialogFragment implements View.OnClickListener{

	Button aceptar;
	Button cancelar;
	View v;
	/**
	 * The host activity implements this to receive the clicks; the fragment reaches it only
	 * through getActivity().
	 */
	public interface ConfirmationCallbacks
	{
		void aceptar();
		void cancelar();
	}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The "title" argument set below replaces this title, even when that argument is absent
        // and getString returns null.
        getDialog().setTitle("Atención");
        v = inflater.inflate(R.layout.confirmation_dialog, container, false);
        cancelar = (Button) v.findViewById(R.id.cancelar);
        aceptar = (Button) v.findViewById(R.id.aceptar);
        v.findViewById(R.id.aceptar).setOnClickListener(this);
        v.findViewById(R.id.cancelar).setOnClickListener(this);
        TextView messageView = (TextView) v.findViewById(R.id.text);
        // getArguments must be non-null here, so the fragment needs a Bundle with "title" and
        // "message" before it is shown.
        getDialog().setTitle(this.getArguments().getString("title"));
        messageView.setText(this.getArguments().getString("message"));
        return v;
    }

    @Override
    public void onClick(View view)
    {
        // Clicks are dropped when the host does not implement ConfirmationCallbacks; accept and
        // cancel are told apart by view id.
        if(getActivity() instanceof ConfirmationCallbacks)
        {
            ConfirmationCallbacks activity = (ConfirmationCallbacks) getActivity();
            if (view.getId() == R.id.aceptar)
            {
				activity.aceptar();
            } if (view.getId() == R.id.cancelar)
            {
            	activity.cancelar();

            }

        }
    }
    	/**
    	 * The null check makes this do nothing when called before onCreateView has assigned the
    	 * button.
    	 */
    	public void ocultarBoton(){
        	if (cancelar != null ){
				cancelar.setVisibility(View.GONE);
			}
	}
	/**
	 * aceptar is assigned in onCreateView, so this must be called only after the view has been
	 * created.
	 */
	public void cambiarTexto(String texto){
		aceptar.setText(texto);
	}
}
