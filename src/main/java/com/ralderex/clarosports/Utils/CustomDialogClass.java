/*
 * A plain Dialog with a custom layout showing a message and two buttons whose labels and click
 * listeners come from the constructor; the cancel button can be hidden.
 */
package com.ralderex.clarosports.Utils;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.ralderex.clarosports.R;

public class CustomDialogClass extends Dialog {

	public Activity c;
	public Dialog d;
	public Button yes, no;
	public View.OnClickListener yesclick, noclick;
	public String mensaje, btnyes, btnno;
	public TextView txt_dia;
	public View view_div;
	public boolean showCancelar;

	/**
	 * Only stores the arguments, and c holds the activity; the views do not exist until onCreate
	 * applies these values.
	 */
	public CustomDialogClass(Activity a, View.OnClickListener yesclick, View.OnClickListener noclick, String mensaje, String BtnYes, String BtnNo, boolean showCancelar) {
		super(a);
		this.c = a;
		this.yesclick = yesclick;
		this.noclick = noclick;
		this.mensaje = mensaje;
		btnyes = BtnYes;
		btnno = BtnNo;
		this.showCancelar = showCancelar;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, since Android rejects window features requested after
		// the content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.custom_dialog);
		yes = (Button) findViewById(R.id.btn_yes);
		no = (Button) findViewById(R.id.btn_no);
		txt_dia = (TextView) findViewById(R.id.txt_dia);
		view_div = findViewById(R.id.view_div);
		// The dialog adds no dismiss of its own on these clicks, so any closing must happen inside
		// the listeners.
		yes.setOnClickListener(yesclick);
		no.setOnClickListener(noclick);
		yes.setText(btnyes);
		no.setText(btnno);
		txt_dia.setText(mensaje);
		// With showCancelar false only the yes button remains, and view_div is hidden along with
		// the no button.
		if (!showCancelar)
		{
			no.setVisibility(View.GONE);
			view_div.setVisibility(View.GONE);
		}
	}
}
