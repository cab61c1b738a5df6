/*
 * Static helpers that build AlertDialogs: an OK-only alert, an OK alert with a callback, and a
 * yes/no alert that reports the chosen button. Each dialog is non-cancelable, so it closes only
 * through its buttons, and a null activity skips the dialog entirely.
 */
package com.ralderex.clarosports.Utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.Gravity;
import android.widget.TextView;

public class InfoMessageUtils
{

	/**
	 * Message texts shown to users, public so callers can pass them to the alert methods.
	 */
	public static String NO_SUSCRITO = "No está suscrito al servicio. Para suscribirse ingrese a\nwww.deportes.example ";
	public static String PERMISO_GOLES = "No se encuentra suscrito a este servicio.";
	public static String PERMISO_PARTIDO = "No se encuentra suscrito a este servicio.";
	public static String ERROR_LOGIN = "Ocurrió un error al iniciar sesión";
	public static String ERROR_CONEXION = "Ha ocurrido un error de conexión, revise su conectividad a internet";

	/**
	 * Both goal alerts use an empty title and leave the message uncentered.
	 */
	public static void showNoHuboGolesAlert(Activity main) {
		showAlert("", main, "No se marcaron goles en este encuentro", false);
	}
	public static void showGolesAlert(Activity main) {
		showAlert("", main, "Los goles de este encuentro no están disponibles", false);
	}
	//ALERTAS
	public static void showAlert(String title, Activity activity, String message,boolean center)
	{
		if (activity != null)
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setTitle(title);
			// Concatenating with "" turns a null message into the text "null" instead of passing
			// null.
			builder.setMessage(""+message);
			builder.setCancelable(false);
			builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
				public void onClick (DialogInterface dialog, int which)
				{
					dialog.dismiss();
				}

			});
			// show can throw when the activity can no longer host a window; the exception is
			// printed and no dialog appears.
			try
			{
				AlertDialog alert = builder.show();
				if(center) {
					// Centering needs the shown dialog, since the android.R.id.message TextView
					// only exists after show.
					TextView textView = (TextView) alert.findViewById(android.R.id.message);
					textView.setGravity(Gravity.CENTER);
				}
			}catch (Exception e)
			{
				e.printStackTrace();
			}

		}

	}
	/**
	 * The three sign-out prompts differ only in title: empty here, "Atención" in the other two.
	 */
	public static void showCerrarSesionDialog(Activity activity, final OnAlertEventListener onAlertEventListener) {
		showAlertTwoButtons("", activity, "¿Está seguro que desea cerrar la sesión?", onAlertEventListener);
	}

	public static void showCerrarSesionGanaGol(Activity activity, final OnAlertEventListener onAlertEventListener) {
		showAlertTwoButtons("Atención", activity, "¿Está seguro que desea cerrar la sesión?", onAlertEventListener);
	}
	public static void showCerrarSesionCabinaClaro(Activity activity, final OnAlertEventListener onAlertEventListener) {
		showAlertTwoButtons("Atención", activity, "¿Está seguro que desea cerrar la sesión?", onAlertEventListener);
	}

	private static void showAlertTwoButtons(String title, Activity activity, String message,
											final OnAlertEventListener onAlertEventListener)
	{
		if (activity != null)
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setTitle(title);
			builder.setMessage(""+message);
			builder.setCancelable(false);
			builder.setPositiveButton("SÍ", new DialogInterface.OnClickListener() {
				public void onClick (DialogInterface dialog, int which)
				{
					// The dialog is dismissed before the listener runs; a null listener just
					// closes it.
					dialog.dismiss();
					if(onAlertEventListener != null)
						onAlertEventListener.onPositiveButton();
				}
			});

			builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
				public void onClick (DialogInterface dialog, int which)
				{
					dialog.dismiss();
					if(onAlertEventListener != null)
						onAlertEventListener.onNegativeButton();
				}


			});
			try {
				builder.show();
			} catch (Exception e)
			{
				e.printStackTrace();
			}

		}
	}

	public static void showAlertWithListener(String title, Activity activity, String message,
											 boolean center, final OnOkClickedListener onOkClickedListener)
	{
		if (activity != null)
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setTitle(title);
			builder.setMessage(""+message);
			builder.setCancelable(false);
			builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
				public void onClick (DialogInterface dialog, int which)
				{
					// Here the listener runs before dismiss, the reverse of the two-button alert.
					if(onOkClickedListener != null)
						onOkClickedListener.onOkClicked();
					dialog.dismiss();
				}

			});
			try
			{
				AlertDialog alert = builder.show();
				if(center) {
					TextView textView = (TextView) alert.findViewById(android.R.id.message);
					textView.setGravity(Gravity.CENTER);
				}
			}catch (Exception e)
			{
				e.printStackTrace();
			}

		}

	}


	/**
	 * Receives which button closed the yes/no dialog.
	 */
	public interface OnAlertEventListener
	{
		public void onPositiveButton();
		public void onNegativeButton();
	}

	public interface OnOkClickedListener
	{
		public void onOkClicked();
	}
}
