/*
 * Runs Facebook login and logout, then registers the user with the backend and looks up any
 * favorite team already saved for them. The login button's callback starts a Graph request for
 * email and gender, and the profile tracker then hands the new profile to goMainScreen.
 * goMainScreen copies the profile into facebook_* preferences and calls restarLoadingSaveUser. Its
 * success leads through postExecutionSaveUser and FavoriteTeam to restartLoadingFavoriteTeam,
 * whose result either asks whether to keep the stored team or opens the team chooser. A null
 * profile means logout, which clears those preferences and the local team table. The preferences
 * carry data between steps, and one ProgressDialog is shared by every loading step.
 */
package com.ralderex.clarosports.Facebook;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.AccessToken;
import com.facebook.AccessTokenTracker;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.Profile;
import com.facebook.ProfileTracker;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.github.siyamed.shapeimageview.CircularImageView;
import com.ralderex.clarosports.ClaroSportsApplication;
import com.ralderex.clarosports.ConfiguracionInicial.EquipoFavorito.Activities.EquipoFavoritoActivity;
import com.ralderex.clarosports.ConfiguracionInicial.EquipoFavorito.Entities.rowsTeam;
import com.ralderex.clarosports.ConfiguracionInicial.TerminosLegales.Entities.rowsFavoriteTeam;
import com.ralderex.clarosports.ConfiguracionInicial.TerminosLegales.Interfaces.IFavoriteTeam;
import com.ralderex.clarosports.ConfiguracionInicial.TerminosLegales.Interfaces.ISaveUser;
import com.ralderex.clarosports.MainActivity;
import com.ralderex.clarosports.R;
import com.ralderex.clarosports.Utils.PreferencesHelper;
import com.ralderex.clarosports.Utils.Utils;

import java.sql.SQLException;
import java.util.Arrays;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FacebookLoginActivity extends AppCompatActivity {
	public static final String LOADING_FRAGMENT_TAG = "LOADING_FMT";
	TextView fb_message,nombre_user_fb;
	CircularImageView img_user_fb;
	LinearLayout user_fb_ly;
	Activity act;
	private String TAG = "facebookactivity";
	/**
	 * Screen codes accepted by irAPantallaSiguiente; any other value does nothing.
	 */
	public static final int PANTALLA_EQUIPOS = 1;
	public static final int PANTALLA_PRINCIPAL = 2;
	private CallbackManager callbackManager;
	private AccessTokenTracker maccessTokenTracker = null;
	private ProfileTracker mprofileTracker = null;
	/**
	 * The one progress dialog: shown by showLoadingDialog and dismissed by showLayoutDialog.
	 */
	public ProgressDialog Dialog;
	//Call retrofit2
	private Call<ISaveUser.LogoutUser> call_0;
	private Call<ISaveUser.SaveUser> call_1;
	private Call<IFavoriteTeam.FavoriteTeam> call_2;
	/**
	 * Both maps are rebuilt on each request, so no entries carry over from an earlier call.
	 */
	public HashMap<String, String> parametrosLogout;
	public HashMap<String, String> parametros;


	/**
	 * Filled by the Graph callback. They stay empty if the request fails or omits them, and
	 * goMainScreen then saves the empty strings.
	 */
	String email = "";
	String gender = "";
	// Set while the Graph request for email and gender is out; a profile that arrives meanwhile
	// waits in pendingProfile.
	boolean graphPending = false;
	Profile pendingProfile = null;
	/**
	 * Row written to the local team table by guardarEquipoFav.
	 */
	rowsTeam dataSave;
	/**
	 * Team name taken from the favorite-team response and shown in the confirmation dialog.
	 */
	String nombre = "";

	//variables para respuesta
	private ISaveUser.SaveUser mSaveUser;
	private ISaveUser.LogoutUser mLogoutUser;
	private IFavoriteTeam.FavoriteTeam mFavoriteTeam;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.facebook_login);
		Utils.stylizeActionBarBack(this);
		act = this;
		Dialog = new ProgressDialog(this);
		initialize();
		// A stored Facebook id means an earlier login, so its saved name and picture are shown at
		// once.
		if(PreferencesHelper.getPreference(getApplicationContext().getApplicationContext(), "facebook_Id") != null) {
			showLoadInfo();
		}

		// Must be created before the button registers its callback; onActivityResult passes login
		// results through it.
		callbackManager = CallbackManager.Factory.create();
		LoginButton loginButton = (LoginButton) findViewById(R.id.login_button);

		loginButton.setReadPermissions(Arrays.asList("email","public_profile"));
		loginButton.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
			@Override
			public void onSuccess(LoginResult loginResult) {
				Profile profile = Profile.getCurrentProfile();
				GraphRequest request = GraphRequest.newMeRequest(
						loginResult.getAccessToken(),
						new GraphRequest.GraphJSONObjectCallback() {
							@Override
							public void onCompleted(JSONObject object, GraphResponse response) {
								// On a Graph error, email and gender keep their earlier values.
								if(response.getError()==null) {
									if(object.has("email")) {
										email = object.optString("email");
									}
									if(object.has("gender")) {
										try {
											gender = object.getString("gender");
										} catch (JSONException e) {
											e.printStackTrace();
										}
									}
								}
								// The flag is cleared before the parked profile is replayed, so
								// goMainScreen now reads the Graph email and gender. Example: the
								// tracker fires first, the profile waits, and it is processed
								// here.
								graphPending = false;
								if (pendingProfile != null) {
									goMainScreen(pendingProfile);
									pendingProfile = null;
								}
							}
						});
				Bundle parameters = new Bundle();
				parameters.putString("fields", "id,email,name,gender");
				request.setParameters(parameters);
				// Set before executeAsync so a profile change arriving during the request is
				// parked, not processed with empty email and gender.
				graphPending = true;
				request.executeAsync();
			}

			@Override
			public void onCancel() {
				// Cancel and error both close the screen without saving anything.
				Toast.makeText(getApplicationContext(),"Se cancelo el inicio sesión con Facebook",Toast.LENGTH_SHORT).show();
				finishLogin();
			}
			@Override
			public void onError(final FacebookException exception) {
				Toast.makeText(getApplicationContext(),"Error de login en Facebook",Toast.LENGTH_SHORT).show();
				finishLogin();
			}
		});

		maccessTokenTracker = new AccessTokenTracker() {
			@Override
			protected void onCurrentAccessTokenChanged(AccessToken accessToken, AccessToken accessToken1) {

			}
		};
		// The profile tracker drives the flow. A non-null new profile is saved and the user is
		// registered, once the login's email and gender have arrived. A null profile runs
		// logoutFacebook.
		mprofileTracker = new ProfileTracker() {
			@Override
			protected void onCurrentProfileChanged(Profile profile, Profile profile1) {
				// Only a non-null profile waits for the Graph result; a null one (logout) goes to
				// goMainScreen at once.
				if (graphPending && profile1 != null)
					pendingProfile = profile1;
				else
					goMainScreen(profile1);

			}
		};
		// Both trackers stay active until onDestroy stops them.
		maccessTokenTracker.startTracking();
		mprofileTracker.startTracking();

	}

	/**
	 * Binds the views that showLoadInfo and hideLoadInfo use, so it must run before either.
	 */
	public void initialize(){
		user_fb_ly = (LinearLayout)findViewById(R.id.user_fb_ly);
		img_user_fb = (CircularImageView)findViewById(R.id.img_user_fb);
		nombre_user_fb = (TextView)findViewById(R.id.nombre_user_fb);
		fb_message = (TextView)findViewById(R.id.fb_message);
	}
	/**
	 * Fills the user card from saved preferences and, when MainActivity's static instance exists,
	 * tells it to show the picture.
	 */
	public void showLoadInfo(){
		String PictureUri = PreferencesHelper.getPreference(getApplicationContext(), "facebook_PictureUri");
		String Name  = PreferencesHelper.getPreference(getApplicationContext(), "facebook_Name");
		Utils.loadImage(PictureUri, img_user_fb);
		nombre_user_fb.setText(Name);
		user_fb_ly.setVisibility(View.VISIBLE);
		fb_message.setVisibility(View.GONE);
		if(MainActivity.getMain()!=null){
			MainActivity.getMain().ShowPic(true);
		}
	}
	/**
	 * Reverses showLoadInfo: hides the card, shows the message and tells MainActivity to hide the
	 * picture.
	 */
	public void hideLoadInfo(){

		user_fb_ly.setVisibility(View.GONE);
		fb_message.setVisibility(View.VISIBLE);

		if(MainActivity.getMain()!=null){

			MainActivity.getMain().ShowPic(false);

		}

	}

	/**
	 * Without this forwarding, the login button's onSuccess, onCancel and onError would never run.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		callbackManager.onActivityResult(requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onDestroy() {
		// Dismisses the progress dialog before destruction, then stops both trackers so their
		// callbacks no longer reach this activity.
		showLayoutDialog();
		super.onDestroy();
		maccessTokenTracker.stopTracking();
		mprofileTracker.stopTracking();
	}

	public boolean isLoggedIn() {
		AccessToken accessToken = AccessToken.getCurrentAccessToken();
		return accessToken != null;
	}

	/**
	 * Entry point for each profile change. A non-null profile is saved and registration starts; a
	 * null one runs logout. Any exception, such as from a missing picture URI, is logged and the
	 * flow stops.
	 */
	private void goMainScreen(Profile profile) {
		Log.e(TAG, "goMainScreen");
		try {
		if (profile != null) {
			Log.e(TAG, "Profile != null");
			// Picture URI is requested at 400 by 400 pixels.
			String PictureUri = profile.getProfilePictureUri(400, 400).toString();
			String Id  = profile.getId();
			String Name = profile.getName();
			String FirstName = profile.getFirstName();
			String LastName  = profile.getLastName();

			PreferencesHelper.savePreference(getApplicationContext(), "facebook_PictureUri", PictureUri);
			PreferencesHelper.savePreference(getApplicationContext(), "facebook_Id", Id);
			PreferencesHelper.savePreference(getApplicationContext(), "facebook_Name", Name);
			PreferencesHelper.savePreference(getApplicationContext(), "facebook_FirstName", FirstName);
			PreferencesHelper.savePreference(getApplicationContext(), "facebook_LastName", LastName);
			PreferencesHelper.savePreference(getApplicationContext(), "facebook_Email", email);
			PreferencesHelper.savePreference(getApplicationContext(), "facebook_Gender", gender);

			PreferencesHelper.savePreference(this,"FACEBOOK_ACCESS", "true");

			// Registration reads everything back from the preferences just written, so these saves
			// must come first.
			restarLoadingSaveUser();
		} else {
			logoutFacebook();
		}
		}catch(Exception e)
		{
			e.printStackTrace();

		}
	}


	public void finishLogin() {
		finish();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		finish();
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Builds the registration form from saved preferences, so goMainScreen must have run first. An
	 * email or gender that is null or empty gets a fixed fallback value. The birth date and phone
	 * are fixed strings, not read from the profile.
	 */
	public void restarLoadingSaveUser(){
		Log.e("**", "--ingreso restarLoadingSaveUser");
		parametros = new HashMap<>();
		parametros.put("idFacebook", PreferencesHelper.getPreference(this, "facebook_Id"));
		parametros.put("fechaNacimiento", "00000000");
		if(PreferencesHelper.getPreference(this, "facebook_Email") != null && !PreferencesHelper.getPreference(this, "facebook_Email").equals("")) {
			parametros.put("email", Utils.emptyIfNull(PreferencesHelper.getPreference(this, "facebook_Email")));
		} else {
			parametros.put("email", "noemail@noemail.com");
		}
		parametros.put("nombre", PreferencesHelper.getPreference(this, "facebook_FirstName"));
		parametros.put("apellido", PreferencesHelper.getPreference(this, "facebook_LastName"));
		parametros.put("telefono", "000000000");

		if(PreferencesHelper.getPreference(this, "facebook_Gender") != null && !PreferencesHelper.getPreference(this, "facebook_Gender").equals("")) {
			parametros.put("genero", Utils.emptyIfNull(PreferencesHelper.getPreference(this, "facebook_Gender")));
		} else {
			parametros.put("genero", "nogenero");
		}
		// Push token from the GCM_SERIAL_ID preference; it is sent as stored, even when absent.
		parametros.put("push", PreferencesHelper.getPreference(this, "GCM_SERIAL_ID"));
		parametros.put("marca", PreferencesHelper.OS_manufacturer+" " + PreferencesHelper.OS_marca);
		parametros.put("modelo", PreferencesHelper.OS_model+"");
		parametros.put("version", PreferencesHelper.OS_version+"");

		//BEGINS configuraciones para las notificaciones personalizadas //
		parametros.put("notificacionVersion", getResources().getString(R.string.Firebase_version_app));
		parametros.put("pushAnterior", "");
		//ENDS configuraciones para las notificaciones personalizadas //

		if(PreferencesHelper.getPreference(this, "facebook_Email") != null && !PreferencesHelper.getPreference(this, "facebook_Email").equals("")) {

		}

		if(PreferencesHelper.getPreference(this, "facebook_Gender") != null && !PreferencesHelper.getPreference(this, "facebook_Gender").equals("")) {

		}
		// Asynchronous call. A successful HTTP response continues in postExecutionSaveUser, while
		// an HTTP error or network failure shows an alert and ends the flow.
		call_1 = ClaroSportsApplication.getApplication().getRestAdapter().create(ISaveUser.class).setSaveUser(parametros);
		call_1.enqueue(new Callback<ISaveUser.SaveUser>() {
			@Override
			public void onResponse(Call<ISaveUser.SaveUser> call, Response<ISaveUser.SaveUser> response) {
				if (response.isSuccessful()) {
					Log.e(TAG, "Respuesta exitosa");
					mSaveUser = null;
					mSaveUser = response.body();
					postExecutionSaveUser();
				} else {
					Utils.generarAlerta(act,getResources().getString(R.string.txt_atencion), getResources().getString(R.string.network_error));
					Log.e(TAG, "Error en la petición");
				}
			}
			@Override
			public void onFailure(Call<ISaveUser.SaveUser> call, Throwable t) {
				Utils.generarAlerta(act,getResources().getString(R.string.txt_atencion), getResources().getString(R.string.network_error));
				t.printStackTrace();
			}
		});
	}

	/**
	 * Continues only when a body arrived and its success flag is true. It then records SaveUser as
	 * "true" and looks up the favorite team. Any other outcome or exception shows the same network
	 * alert.
	 */
	public void postExecutionSaveUser(){
			try{
			if(mSaveUser != null){
			if(mSaveUser.isSuccess()){
				PreferencesHelper.savePreference(this, "SaveUser", "true");
				FavoriteTeam();
			} else {
				Log.e(TAG, "--mSaveUser.isSuccess == false");
				Utils.generarAlerta(this, getResources().getString(R.string.txt_atencion), getResources().getString(R.string.network_error));
			}
			}
			else {
				Utils.generarAlerta(this, getResources().getString(R.string.txt_atencion), getResources().getString(R.string.network_error));
				Log.e(TAG, "--mSaveUser == null");
			}
			}catch(Exception e)
			{
				Utils.generarAlerta(this, getResources().getString(R.string.txt_atencion), getResources().getString(R.string.network_error));
				Log.e(TAG, "--mSaveUser == null");
			}

	}


	/**
	 * Refreshes the user card, then shows the progress dialog, which stays up until the
	 * favorite-team request ends.
	 */
	public void FavoriteTeam(){
		Log.e("**", "--ingreso equipo favorito");
		if(PreferencesHelper.getPreference(getApplicationContext().getApplicationContext(), "facebook_Id") != null) {
			showLoadInfo();
		}
		showLoadingDialog();
		restartLoadingFavoriteTeam();
	}

	private void restartLoadingFavoriteTeam(){
		String idFacebook = PreferencesHelper.getPreference(this, "facebook_Id");
		// A missing id becomes an empty string so the request can still be built.
		if(idFacebook == null)
			idFacebook = "";
		call_2 = ClaroSportsApplication.getApplication().getRestAdapter().create(IFavoriteTeam.class).getFavoriteTeamFrom(idFacebook);
		call_2.enqueue(new Callback<IFavoriteTeam.FavoriteTeam>() {
			@Override
			public void onResponse(Call<IFavoriteTeam.FavoriteTeam> call, Response<IFavoriteTeam.FavoriteTeam> response) {
				if (response.isSuccessful()) {
					Log.e(TAG, "Respuesta exitosa");
					mFavoriteTeam = null;
					mFavoriteTeam = response.body();
					postExecutionFavoriteTeam();
				} else {
					// Error paths dismiss the dialog here, since postExecutionFavoriteTeam, which
					// normally does it, is skipped.
					showLayoutDialog();
					Utils.generarAlerta(act,getResources().getString(R.string.txt_atencion), getResources().getString(R.string.network_error));
					Log.e(TAG, "Error en la petición");
				}
			}
			@Override
			public void onFailure(Call<IFavoriteTeam.FavoriteTeam> call, Throwable t) {
				showLayoutDialog();
				Utils.generarAlerta(act,getResources().getString(R.string.txt_atencion), getResources().getString(R.string.network_error));
				t.printStackTrace();
			}
		});
	}

	/**
	 * OK opens the team chooser in change mode; Cancel goes to the main screen. If showing the
	 * dialog fails, the error is only logged and no screen change follows.
	 */
	public void mostrarMensaje(String nombre){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		// Set dialog message, title and buttons
		builder.setMessage("Usted ya tiene configurado "+nombre+" como su equipo favorito. Desea modificarlo?")
				.setTitle("Bichito")
				.setPositiveButton(android.R.string.ok,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								irAPantallaSiguiente(PANTALLA_EQUIPOS);
							}
						})
				.setNegativeButton(android.R.string.cancel,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								irAPantallaSiguiente(PANTALLA_PRINCIPAL);
							}
						});
		try{
			builder.show();
		}catch(Exception e)
		{
			e.printStackTrace();
		}

	}


	/**
	 * Dismisses the dialog first, then picks one of four outcomes. A null body or a success
	 * without data shows an alert. Success with data saves the team and asks whether to change it.
	 * An unsuccessful response opens the team chooser.
	 */
	public void postExecutionFavoriteTeam(){
		showLayoutDialog();
		if(mFavoriteTeam != null){
			if(mFavoriteTeam.getSuccess()){
				if(mFavoriteTeam.getData()!= null){
					nombre = mFavoriteTeam.getData().getName();
					guardarEquipoFav();
					mostrarMensaje(nombre);
				} else {
					Utils.generarAlerta(this, getResources().getString(R.string.txt_atencion), getResources().getString(R.string.network_error));
				}
			} else if(!mFavoriteTeam.getSuccess()){
				irAPantallaSiguiente(PANTALLA_EQUIPOS);
			} else {
				Utils.generarAlerta(this, getResources().getString(R.string.txt_atencion), getResources().getString(R.string.network_error));
			}
		} else {
			Utils.generarAlerta(this, getResources().getString(R.string.txt_atencion), getResources().getString(R.string.network_error));
		}
	}

	/**
	 * Deletes the stored team rows before inserting, so the local table holds only the fetched
	 * team. The string id is parsed to an int for the row.
	 */
	private void guardarEquipoFav(){
		try {
			ClaroSportsApplication.getApplication().DeleteTeamItemsDao();
			dataSave = new rowsTeam();
			rowsFavoriteTeam data = mFavoriteTeam.getData();
			dataSave.setTeam_id(Integer.parseInt(data.getId()));
			dataSave.setTeam_name(data.getName());
			dataSave.setTeam_short_name(data.getShortName());
			dataSave.setTeam_escudo(data.getImg());
			Utils.DbsaveTeamItems(dataSave, (ClaroSportsApplication.getApplication().getTeamItemsDao()));
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Both known screens finish this activity after starting the next one.
	 */
	public void irAPantallaSiguiente(int pantalla){
		Intent i;
		switch(pantalla) {
			case PANTALLA_EQUIPOS:
				i = new Intent();
				i = new Intent(getApplicationContext(), EquipoFavoritoActivity.class);
				// Extras open the chooser with alerts off, buttons hidden and change mode on.
				i.putExtra("alertas", "N");
				i.putExtra("goneButtons", "S");
				i.putExtra("cambiarEquipo", true); //quiere cambiar el equipo favorito
				startActivity(i);
				finish();
				break;
			case PANTALLA_PRINCIPAL:
				i = new Intent();
				i = new Intent(getApplicationContext(), MainActivity.class);
				// Clears the task so MainActivity becomes its root, which leaves no way back to
				// this screen.
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
				finish();
				break;
			default:
				break;
		}
	}


	/**
	 * Takes a View so it can act as a click handler. Unlike PANTALLA_PRINCIPAL, it starts
	 * MainActivity without clearing the task.
	 */
	public void onSaltarAMainActivity(View view) {
		Intent i = new Intent();

		i = new Intent(getApplicationContext(), MainActivity.class);
		startActivity(i);
		finish();
	}

	/**
	 * Not cancelable, so the user cannot dismiss it while a request runs. A failure to show is
	 * only logged.
	 */
	private void showLoadingDialog(){
		Dialog.setMessage("Espere un Momento..");
		Dialog.setCancelable(false);
		try{
			Dialog.show();
		}catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Called from every exit path, including onDestroy, and any error from dismiss is only logged.
	 */
	private void showLayoutDialog(){
		try {
			if( Dialog != null ) {
				Dialog.dismiss();
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Order matters. saveLogoutFacebook reads facebook_Id and the push token into its map before
	 * eliminarPreferenciasFacebook sets them to null, so reversing the two would send a null id.
	 * Navigation does not wait for the logout request.
	 */
	public void logoutFacebook(){
		showLoadingDialog();
		saveLogoutFacebook();
		eliminarPreferenciasFacebook();
		eliminarPreferenciasEquipo();
		hideLoadInfo();
		irAPantallaSiguiente(PANTALLA_PRINCIPAL);
	}

	private void saveLogoutFacebook(){
		String idFacebook = PreferencesHelper.getPreference(this, "facebook_Id");
		String push = PreferencesHelper.getPreference(this, "GCM_SERIAL_ID");
		parametrosLogout = new HashMap<>();
		parametrosLogout.put("idFacebook", idFacebook);
		parametrosLogout.put("push", push);
		// The response is only stored in mLogoutUser; errors show an alert, but the user has
		// already been sent to the main screen.
		call_0 = ClaroSportsApplication.getApplication().getRestAdapter().create(ISaveUser.class).setLogoutUser(parametrosLogout);
		call_0.enqueue(new Callback<ISaveUser.LogoutUser>() {
			@Override
			public void onResponse(Call<ISaveUser.LogoutUser> call, Response<ISaveUser.LogoutUser> response) {
				if (response.isSuccessful()) {
					Log.e(TAG, "Respuesta exitosa");
					mLogoutUser = null;
					mLogoutUser = response.body();
				} else {
					Utils.generarAlerta(act,getResources().getString(R.string.txt_atencion), getResources().getString(R.string.network_error));
					Log.e(TAG, "Error en la petición");
				}
			}
			@Override
			public void onFailure(Call<ISaveUser.LogoutUser> call, Throwable t) {
				Utils.generarAlerta(act,getResources().getString(R.string.txt_atencion), getResources().getString(R.string.network_error));
				t.printStackTrace();
			}
		});
	}

	/**
	 * Sets to null the same seven keys that goMainScreen writes.
	 */
	public void eliminarPreferenciasFacebook(){
		PreferencesHelper.savePreference(this,"facebook_Id", null);
		PreferencesHelper.savePreference(this,"facebook_PictureUri", null);
		PreferencesHelper.savePreference(this,"facebook_Name", null);
		PreferencesHelper.savePreference(this,"facebook_FirstName", null);
		PreferencesHelper.savePreference(this,"facebook_LastName", null);
		PreferencesHelper.savePreference(this,"facebook_Email", null);
		PreferencesHelper.savePreference(this,"facebook_Gender", null);
	}

	/**
	 * Clears the saved team name, image and short name plus the local team table, then dismisses
	 * the dialog that logoutFacebook showed.
	 */
	public void eliminarPreferenciasEquipo(){
		PreferencesHelper.savePreference(this,"Nombre_EF", null);
		PreferencesHelper.savePreference(this,"Imagen_EF", null);
		PreferencesHelper.savePreference(this,"SN_EF", null);
		try {
			ClaroSportsApplication.getApplication().DeleteTeamItemsDao();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		showLayoutDialog();
	}

}
