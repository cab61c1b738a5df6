/*
 * Builds a navigation drawer whose entries come from a menu fetched over the network with
 * Retrofit, and connects the drawer toggle to the hosting activity. onCreateView binds the header
 * views, works out an account identifier and starts the request. A successful response goes
 * through Postexecute to formarListasPrimerNivel, which inflates a row for each visible top-level
 * entry; clicking an expandable row builds its sub-entries with formarListasSegundoNivel. Clicks
 * end in actionEventSlide, which turns an entry's numeric type into a key with getPosition and
 * asks MainActivity to open the matching screen. The host must implement NavigationDrawerCallbacks
 * and call setUp, because the header click handlers and the drawer closing rely on the
 * DrawerLayout that setUp stores.
 */
package com.ralderex.clarosports.menu;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.github.siyamed.shapeimageview.CircularImageView;
import com.ralderex.clarosports.ClaroSportsApplication;
import com.ralderex.clarosports.MainActivity;
import com.ralderex.clarosports.R;
import com.ralderex.clarosports.Utils.ColorTransformation;
import com.ralderex.clarosports.Utils.PreferencesHelper;
import com.ralderex.clarosports.Utils.Utils;
import com.ralderex.clarosports.menu.Entities.rowsMenu;
import com.ralderex.clarosports.menu.Entities.rowsSubMenu;
import com.ralderex.clarosports.menu.Interfaces.IMenu;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NavigationDrawerFragment extends Fragment {

	/**
	 * Bundle key under which the selected position is saved in onSaveInstanceState and read back
	 * in onCreate.
	 */
	private static final String STATE_SELECTED_POSITION = "0";

	/**
	 * Shared-preferences key recording that the drawer has been opened at least once; while it is
	 * false, setUp opens the drawer by itself.
	 */
	private static final String PREF_USER_LEARNED_DRAWER = "navigation_drawer_learned";

	/**
	 * Host activity, cast in onAttach and cleared in onDetach, so each use checks it for null
	 * first.
	 */
	private NavigationDrawerCallbacks mCallbacks;

	private ActionBarDrawerToggle mDrawerToggle;
	private DrawerLayout mDrawerLayout;
	/**
	 * The drawer's own view inside the activity, found by id in setUp; every open, close and
	 * isDrawerOpen call targets this view.
	 */
	private View mFragmentContainerView;

	private int mCurrentSelectedPosition = 0;

	/**
	 * mUserLearnedDrawer is loaded from preferences in onCreate and set when the drawer first
	 * opens; mFromSavedInstanceState becomes true when onCreate receives a saved state, which
	 * stops setUp from opening the drawer automatically.
	 */
	private boolean mUserLearnedDrawer;
	private boolean mFromSavedInstanceState;

	//ListView Menu
	private IMenu.Menu mMenu;

	/**
	 * Holds the first-level rows: formarListasPrimerNivel clears and refills it, and
	 * closeListasSegundoNivel walks its children by index.
	 */
	private LinearLayout containerMenu;
	private LinearLayout logo_to_home;
	private ImageView img_settings;
	/**
	 * Sign-in row that sits outside the list; the menu entry with type 7 or 9 makes it visible and
	 * gives it its click handler.
	 */
	private LinearLayout lyt_inicia_sesion;
	private TextView txt_inicia_sesion;

	ImageView back_button;
	ExpandableListView expListView;

	/**
	 * Account identifier set by FaceORPush: either the stored facebook_Id or the push serial with
	 * an NF_ prefix.
	 */
	String idFaceorPush = "";

	private LinearLayout contenedor;
	private CircularImageView imgFbProfile;

	/**
	 * The request in flight; restartLoadingMenu and restartLoadingMenuAgain each replace it with a
	 * new call.
	 */
	private Call<IMenu.Menu> callMenu;

	private ProgressBar progress;
	/**
	 * Overlay shown while loading or after a failure; showLoading, showRetry and showLayout switch
	 * between its three states.
	 */
	private LinearLayout linear_loading;
	private Button retry;

	private RelativeLayout loading;
	/**
	 * Set to false when the view is built and to true once rows start being rendered;
	 * onDrawerOpened requests the menu again while it is still false.
	 */
	private Boolean FLAG_FEED;
	private boolean flag;

	private ImageView img_saved;
	private LinearLayout ly_cant_guardado;
	private TextView txt_cant_guardado;

	//Tipos de destinos
	String Noticias = "noticias";
	/**
	 * Destination keys returned by getPosition. actionEventSlide matches them with string
	 * literals, so a value changed here must also change in its case labels; keys that have no
	 * case only reset the selection.
	 */
	String Calendario = "calendario";
	String TabladePosiciones = "tabla";
	String CabinaClaro = "cabina";
	String Fotos = "fotos";
	String RedesSociales = "redes";
	String IniciarSession = "inicioSesion";
	String CerrarSession = "salir";
	String OtrosDeportes = "otrosDeportes";
	String GolesdelasFechas = "goles";
	String Alertas = "alertas";
	String Acercade = "acerca";
	String WebRio = "WebRio";
	String NoticiasCompactas = "NoticiasCompactas";
	String Promocionales = "promocionales";
	String GanaGol = "GanaGol";
	private String TAG = "NavigationDrawerFrag";

	/**
	 * Contract the host activity must implement; if it does not, onAttach throws a
	 * ClassCastException.
	 */
	public interface NavigationDrawerCallbacks {
		void onNavigationDrawerItemSelected(int position);

		/**
		 * Called by formarListasPrimerNivel for each type-29 sub-entry of a rendered first-level
		 * row, whatever that sub-entry's state, every time the list is rebuilt and not on a click.
		 */
		void showFutbolClaro();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.e(TAG, "CREATE NAVIGATION...");
		setHasOptionsMenu(true);
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getActivity());
		mUserLearnedDrawer = sp.getBoolean(PREF_USER_LEARNED_DRAWER, false);
		if (savedInstanceState != null) {
			mCurrentSelectedPosition = savedInstanceState.getInt(STATE_SELECTED_POSITION);
			mFromSavedInstanceState = true;
		}
		selectItem(mCurrentSelectedPosition);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setHasOptionsMenu(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		LinearLayout rootView = (LinearLayout) inflater.inflate(
				R.layout.fragment_navigation_drawer, container, false);

		containerMenu = (LinearLayout) rootView.findViewById(R.id.linear_listview_menu);
		logo_to_home = (LinearLayout) rootView.findViewById(R.id.logo_to_home);
		img_saved = (ImageView) rootView.findViewById(R.id.img_saved);
		ly_cant_guardado = (LinearLayout) rootView.findViewById(R.id.ly_cant_guardado);
		txt_cant_guardado = (TextView) rootView.findViewById(R.id.txt_cant_guardado);
		img_settings = (ImageView) rootView.findViewById(R.id.img_settings);
		lyt_inicia_sesion = (LinearLayout) rootView.findViewById(R.id.lyt_inicia_sesion);
		txt_inicia_sesion = (TextView) rootView.findViewById(R.id.txt_inicia_sesion);
		contenedor = (LinearLayout) rootView.findViewById(R.id.layout_container);
		imgFbProfile = (CircularImageView) rootView.findViewById(R.id.imgFbProfile);

		linear_loading = (LinearLayout) rootView.findViewById(R.id.linear_loading);
		progress = (ProgressBar) rootView.findViewById(R.id.progress);
		retry = (Button) rootView.findViewById(R.id.retry);

		// The retry button brings the spinner back and sends the request again.
		retry.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				restartLoading();
			}
		});

		// Header shortcuts open a screen in MainActivity and then close the drawer; they depend on
		// setUp having stored mDrawerLayout and mFragmentContainerView.
		logo_to_home.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((MainActivity) getActivity()).callFragmentHome(false);
				mDrawerLayout.closeDrawer(mFragmentContainerView);
			}
		});

		img_saved.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((MainActivity) getActivity()).callFragmentGuardados();
				mDrawerLayout.closeDrawer(mFragmentContainerView);
			}
		});

		img_settings.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((MainActivity) getActivity()).callFragmentConfiguraciones();
				mDrawerLayout.closeDrawer(mFragmentContainerView);
			}
		});


		FaceORPush();
		// Cleared before loading, so that opening the drawer requests the menu again until a
		// render has started.
		FLAG_FEED = false;

		Log.e(TAG, "CREATE VIEW...");
		restartLoading();

		return rootView;
	}


	//Función para detectar si tiene cuenta con Facebook o con Push
	protected void FaceORPush() {

		// A stored facebook_Id wins. Otherwise the push serial is used with an NF_ prefix, so
		// serial abc gives NF_abc; string concatenation turns a null serial into NF_null.
		String _ID_Facebook = PreferencesHelper.getPreference(getActivity(), "facebook_Id");

		if (_ID_Facebook != null) {
			idFaceorPush = _ID_Facebook;
		} else {
			String _ID_Push = PreferencesHelper.getPreference(getActivity(), "GCM_SERIAL_ID");
			idFaceorPush = "NF_" + _ID_Push;
		}

	}

	/**
	 * Hides the whole loading overlay once rendering begins.
	 */
	private void showLayout() {
		linear_loading.setVisibility(View.GONE);
	}

	private void showLoading() {
		linear_loading.setVisibility(View.VISIBLE);
		progress.setVisibility(View.VISIBLE);
		retry.setVisibility(View.GONE);
	}

	/**
	 * Keeps the overlay visible but swaps the spinner for the retry button; each failure path ends
	 * here.
	 */
	private void showRetry() {
		linear_loading.setVisibility(View.VISIBLE);
		progress.setVisibility(View.GONE);
		retry.setVisibility(View.VISIBLE);
	}


	/**
	 * Entry point for every load: onCreateView, the retry button and onDrawerOpened.
	 */
	private void restartLoading() {
		showLoading();
		restartLoadingMenu();
	}

	private void restartLoadingMenu() {

		// The endpoint depends on sign-in state: getMenu0 when a facebook_Id is stored, getMenu1
		// otherwise.
		IMenu menuClient = ClaroSportsApplication.getApplication()
				.getCFRestAdapter().create(IMenu.class);

		if(PreferencesHelper.getPreference(getActivity(), "facebook_Id") != null){
			callMenu = menuClient.getMenu0();
		}else{
			callMenu = menuClient.getMenu1();
		}

		// Callbacks arrive after the request completes, possibly after the fragment has lost its
		// activity, which is why rendering is guarded by the getActivity check.
		callMenu.enqueue(new Callback<IMenu.Menu>() {
			@Override
			public void onResponse(Call<IMenu.Menu> call, Response<IMenu.Menu> response) {
				if (response.isSuccessful()) {
					Log.e(TAG, "Respuesta exitosa");

					// A successful HTTP status only stores the body; Postexecute still checks the
					// body's own success flag and its data.
					mMenu = null;
					mMenu = response.body();

					if (getActivity() != null){
						Postexecute();
					}

				} else {
					try {
						// On an error status the body text decides the next step. An AccessDenied
						// marker switches to the second adapter through restartLoadingMenuAgain;
						// any other text, or an IOException while reading the body, shows the
						// retry button.
						String errorBody = response.errorBody().string();
						if (errorBody.contains("AccessDenied")) {
							Log.e("error access denied", "Yes");
							restartLoadingMenuAgain();
						} else {
							showRetry();
						}
					} catch (IOException e) {
						e.printStackTrace();
						showRetry();
					}

					Log.e(TAG, "Error en la petición");

				}

			}

			@Override
			public void onFailure(Call<IMenu.Menu> call, Throwable t) {
				showRetry();
				Log.e(TAG, "Error en la petición onFailure");
				t.printStackTrace();
			}
		});

	}

	/**
	 * Same flow as restartLoadingMenu, using the second REST adapter and its Dev5 endpoints. Here
	 * any error status goes straight to retry, so the fallback happens at most once per load.
	 */
	private void restartLoadingMenuAgain() {

		IMenu menuDev = ClaroSportsApplication.getApplication()
				.getRestAdapterDev5().create(IMenu.class);

		if(PreferencesHelper.getPreference(getActivity(), "facebook_Id") != null){
			callMenu = menuDev.getMenu0Dev5();

		}else{
			callMenu = menuDev.getMenu1Dev5();
		}


		callMenu.enqueue(new Callback<IMenu.Menu>() {
			@Override
			public void onResponse(Call<IMenu.Menu> call, Response<IMenu.Menu> response) {
				if (response.isSuccessful()) {
					Log.e(TAG, "Respuesta exitosa");

					mMenu = null;
					mMenu = response.body();

					if (getActivity() != null){
						Postexecute();
					}

				}else{
					showRetry();
					Log.e(TAG, "Error en la petición");
				}

			}

			@Override
			public void onFailure(Call<IMenu.Menu> call, Throwable t) {
				showRetry();
				Log.e(TAG, "Error en la petición onFailure");
				t.printStackTrace();
			}
		});

	}


	/**
	 * Renders only when the body exists, reports success and holds at least one entry; every other
	 * case shows the retry button. An exception while building rows is printed and swallowed, and
	 * by then showLayout has already hidden the overlay.
	 */
	private void Postexecute() {

		if (mMenu != null) {

			if (mMenu.isSuccess()) {

				if (mMenu.getData() != null) {

					if (mMenu.getData().size() > 0) {

						try {
							formarListasPrimerNivel();
						} catch (Exception e) {
							e.printStackTrace();
						}

					} else {
						showRetry();
					}

				} else {
					showRetry();
				}

			} else {
				showRetry();
			}
		} else {
			showRetry();
		}

	}

	/**
	 * Rebuilds the first level from mMenu. Only entries with estado 1 or 3 are shown; types 7 and
	 * 9 configure the sign-in row, and each other type gets an inflated row appended to
	 * containerMenu. Example: entries (estado, tipo) of (1,1), (2,4), (3,7), (3,0) give list rows
	 * for entries 0 and 3, the sign-in row from entry 2, and hide entry 1.
	 */
	public void formarListasPrimerNivel() {
		// Set before building, so a drawer opening during or after the render does not start
		// another request.
		FLAG_FEED = true;
		containerMenu.removeAllViews();
		showLayout();

		for (int i = 0; i < mMenu.getData().size(); i++) {

			if(mMenu.getData().get(i).getEstado() == 1 || mMenu.getData().get(i).getEstado() == 3){
				if (mMenu.getData().get(i).getTipo() != 9 && mMenu.getData().get(i).getTipo() != 7) {

					Boolean[] isTorneosExpanded = new Boolean[]{false};
					Boolean isExpandable = false;
					//Para inflar las listas que se muestran

					LayoutInflater inflater1 = (LayoutInflater) getActivity()
							.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					View promptsView1 = inflater1.inflate(
							R.layout.fragment_navigation_first_level, null);

					LinearLayout contenedorGrupos = (LinearLayout) promptsView1.findViewById(R.id.contenedorGrupos);

					TextView txtRow = (TextView) promptsView1.findViewById(R.id.txtViewRow);
					ImageView flagSetting = (ImageView) promptsView1.findViewById(R.id.flag_setting);
					final ImageView imgGroup = (ImageView) promptsView1.findViewById(R.id.imgGroup);

					final LinearLayout lineaDivisoria = (LinearLayout) promptsView1.findViewById(R.id.divider_line);
					final LinearLayout contenedorCerrado = (LinearLayout) promptsView1.findViewById(R.id.contenedor_close);

					ImageView imgGroupOpen = (ImageView) promptsView1.findViewById(R.id.imgGroup_open);
					TextView txtRowOpen = (TextView) promptsView1.findViewById(R.id.txtViewRow_open);

					final LinearLayout lytSecondLevel = (LinearLayout) promptsView1.findViewById(R.id.lytSecondLevel);

					lytSecondLevel.setVisibility(View.GONE);

					txtRow.setText(mMenu.getData().get(i).getNombre());
					final String txtTitulo = mMenu.getData().get(i).getNombre();
					final String urlImageHeader = mMenu.getData().get(i).getUrlImagen();

					// The icon is fetched with Picasso and tinted with the color_rojo_claro_sports
					// color resource.
					if (mMenu.getData().get(i).getUrlImagen() != null) {
						imgGroup.setVisibility(View.VISIBLE);

						int colorImagen = getContext().getResources().getColor(R.color.color_rojo_claro_sports);

						Picasso.with(getContext())
								.load(mMenu.getData().get(i).getUrlImagen())
								.transform((new ColorTransformation(colorImagen)))
								.into(imgGroup);
					}

					// Only a non-null, non-empty sub-entry list makes the row expandable and shows
					// the down arrow; otherwise a click on the row navigates directly.
					if (mMenu.getData().get(i).getSubnoticias() != null) {
						if (mMenu.getData().get(i).getSubnoticias().size() > 0) {

							// Scans the sub-entries for type 29 while building, which notifies the
							// host during rendering rather than on a click.
							for (rowsSubMenu item : mMenu.getData().get(i).getSubnoticias()) {

								if(item.getTipo() == 29){

									if(mCallbacks != null){
										mCallbacks.showFutbolClaro();
									}

								}

							}

							flagSetting.setVisibility(View.VISIBLE);
							isExpandable = true;

							Picasso.with(getContext())
									.load(R.mipmap.ic_action_down_item)
									.transform(new ColorTransformation(getContext().getResources().getColor(R.color.color_rojo_claro_sports)))
									.into(flagSetting);


						} else {
							isExpandable = false;
							flagSetting.setVisibility(View.GONE);
						}
					} else {
						isExpandable = false;
						flagSetting.setVisibility(View.GONE);
					}

					containerMenu.addView(promptsView1);


					// Copies the values into finals so the listener can capture this row's values.
					// At click time the listener reads mMenu.getData() by this index, so it sees
					// whatever menu is loaded then.
					final Boolean finalIsExpandableFlecha = isExpandable;
					final int position = i;

					contenedorGrupos.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {

							// Expanding first collapses every row's second level, then hides this
							// row's divider and closed header and fills its lytSecondLevel.
							if (finalIsExpandableFlecha) {
								closeListasSegundoNivel(containerMenu);
								lineaDivisoria.setVisibility(View.GONE);
								contenedorCerrado.setVisibility(View.GONE);

								formarListasSegundoNivel(mMenu.getData().get(position).getSubnoticias(), lytSecondLevel,
										lineaDivisoria, contenedorCerrado, urlImageHeader, txtTitulo);
								isTorneosExpanded[0] = true;

							} else {
								// A missing URL is passed on as an empty string.
								String urlNoticia = "";

								if (mMenu.getData().get(position).getUrl() != null) {
									urlNoticia = mMenu.getData().get(position).getUrl();
								}

								actionEventSlide(getPosition(mMenu.getData().get(position).getTipo()),
										mMenu.getData().get(position).getIdCategoriaNoticia(),
										mMenu.getData().get(position).getNombre(), urlNoticia);
							}

						}
					});

				} else {
					// Types 7 and 9 both configure the one shared sign-in row; if several such
					// entries are visible, the last one processed sets its icon and click target.
					lyt_inicia_sesion.setVisibility(View.VISIBLE);

					ImageView imgIniciaSesion = (ImageView) lyt_inicia_sesion.findViewById(R.id.img_inicia_sesion);
					Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/DIN.ttf");
					int colorImagen = getContext().getResources().getColor(R.color.color_rojo_claro_sports);

					Picasso.with(getContext())
							.load(mMenu.getData().get(i).getUrlImagen())
							.transform(new ColorTransformation(colorImagen))
							.into(imgIniciaSesion);

					// The label and picture follow whether a facebook_Id is stored, the same state
					// that loadPic and hidePic set from outside.
					if (PreferencesHelper.getPreference(getActivity(), "facebook_Id") != null) {
						Utils.getImageLoader(getActivity()).displayImage(PreferencesHelper.getPreference(getActivity(), "facebook_PictureUri"), imgFbProfile);
						txt_inicia_sesion.setText("Cerrar Sesión");
					} else {
						txt_inicia_sesion.setText("Iniciar Sesión");
					}

					final int position = i;

					lyt_inicia_sesion.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {

							String urlNoticia = "";

							if (mMenu.getData().get(position).getUrl() != null) {
								urlNoticia = mMenu.getData().get(position).getUrl();
							}

							actionEventSlide(getPosition(mMenu.getData().get(position).getTipo()),
									mMenu.getData().get(position).getIdCategoriaNoticia(),
									mMenu.getData().get(position).getNombre(), urlNoticia);
						}
					});

				}
			}
		}
	}


	/**
	 * Collapses every first-level row by repeating the filter used while building, so contBeisbol
	 * counts only rendered rows and matches their child index in containerMenu. Example: if
	 * entries 0 and 2 pass the filter, they map to children 0 and 1. This depends on mMenu still
	 * matching the rows on screen.
	 */
	private void closeListasSegundoNivel(LinearLayout contenedorPrincipal) {

		int contBeisbol = 0;
		int sizeListaPrincipal = mMenu.getData().size();

		for (int i = 0; i < sizeListaPrincipal; i++) {

			if (mMenu.getData().get(i).getEstado() == 1 || mMenu.getData().get(i).getEstado() == 3) {

				if (mMenu.getData().get(i).getTipo() != 9 && mMenu.getData().get(i).getTipo() != 7) {

					View promtpView = contenedorPrincipal.getChildAt(contBeisbol);

					final LinearLayout lytSecondLevel = (LinearLayout) promtpView.findViewById(R.id.lytSecondLevel);
					lytSecondLevel.removeAllViews();

					final LinearLayout lineaDivisoria = (LinearLayout) promtpView.findViewById(R.id.divider_line);
					final LinearLayout contenedorCerrado = (LinearLayout) promtpView.findViewById(R.id.contenedor_close);

					lineaDivisoria.setVisibility(View.VISIBLE);
					contenedorCerrado.setVisibility(View.VISIBLE);
					lytSecondLevel.setVisibility(View.GONE);
					contBeisbol++;
				}
			}
		}
	}

	/**
	 * Replaces one row's second level with a header showing the parent's image and upper-cased
	 * title, followed by one row per sub-entry with estado 1 or 3. Clicking the header collapses
	 * back to the closed row. Clicking a sub-entry navigates with its type, category id and name,
	 * passing the sub-entry's image URL as the slide URL.
	 */
	public void formarListasSegundoNivel(final List<rowsSubMenu> Subnoticias, final LinearLayout lytSecondLevel,
										 final LinearLayout lineaDivisoria, final LinearLayout contenedorCerrado, String urlImageHeader, String titulo) {

		lytSecondLevel.removeAllViews();
		lytSecondLevel.setVisibility(View.VISIBLE);

		//PRIMERO CREAMOS LA CABERCERA
		LayoutInflater inflaterHeader = (LayoutInflater) getActivity()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View promptsViewHeader = inflaterHeader.inflate(
				R.layout.fragment_navigation_second_level_header, null);

		ImageView imgGroupOpen = (ImageView) promptsViewHeader.findViewById(R.id.imgGroup_open);
		TextView txtRowOpen = (TextView) promptsViewHeader.findViewById(R.id.txtViewRow_open);

		Utils.loadImage(urlImageHeader, imgGroupOpen);

		if (titulo != null && titulo != "") {
			txtRowOpen.setText(titulo.toUpperCase());
		}

		lytSecondLevel.addView(promptsViewHeader);

		promptsViewHeader.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				lineaDivisoria.setVisibility(View.VISIBLE);
				contenedorCerrado.setVisibility(View.VISIBLE);
				lytSecondLevel.setVisibility(View.GONE);
			}
		});

		for (int i = 0; i < Subnoticias.size(); i++) {

			if (Subnoticias.get(i).getEstado() == 1 || Subnoticias.get(i).getEstado() == 3) {

				LayoutInflater inflater2 = (LayoutInflater) getActivity()
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				View promptsView2 = inflater2.inflate(
						R.layout.fragment_navigation_second_level, null);

				LinearLayout contenedorSubmenu = (LinearLayout) promptsView2.findViewById(R.id.contenedorsubmenu);
				TextView txtItem = (TextView) promptsView2.findViewById(R.id.expandedListItem);
				ImageView teamImage = (ImageView) promptsView2.findViewById(R.id.team_image);

				txtItem.setText(Subnoticias.get(i).getNombre());

				if (Subnoticias.get(i).getUrlImagen() != null) {

					teamImage.setVisibility(View.VISIBLE);
					Utils.loadImage(Subnoticias.get(i).getUrlImagen(), teamImage);
				}

				// position indexes the full Subnoticias list, hidden entries included, which is
				// the same list the listener reads from.
				final int position = i;

				contenedorSubmenu.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						actionEventSlide(getPosition(Subnoticias.get(position).getTipo()),
								Subnoticias.get(position).getIdCategoriaNoticia(),
								Subnoticias.get(position).getNombre(), Subnoticias.get(position).getUrlImagen());
					}
				});

				lytSecondLevel.addView(promptsView2);
			}
		}

	}

	/**
	 * Maps an entry type code to a destination key through a fixed table. Codes not listed, such
	 * as 8, return an empty string, which actionEventSlide sends to its default case. Example: 0
	 * gives otrosDeportes and 29 gives futbolClaro.
	 */
	protected String getPosition(int pos) {

		String opcion = "";

		if (pos == 0) {
			opcion = OtrosDeportes;
		} else if (pos == 1) {
			opcion = Noticias;
		} else if (pos == 2) {
			opcion = Calendario;
		} else if (pos == 3) {
			opcion = TabladePosiciones;
		} else if (pos == 4) {
			opcion = CabinaClaro;
		} else if (pos == 5) {
			opcion = Fotos;
		} else if (pos == 6) {
			opcion = RedesSociales;
		} else if (pos == 7) {
			opcion = IniciarSession;
		} else if (pos == 9) {
			opcion = CerrarSession;
		} else if (pos == 10) {
			opcion = GolesdelasFechas;
		} else if (pos == 11) {
			opcion = Alertas;
		} else if (pos == 12) {
			opcion = Acercade;
		} else if (pos == 16) {
			opcion = WebRio;
		} else if (pos == 24) {
			opcion = NoticiasCompactas;
		}else if (pos == 25){
			opcion = Promocionales;
		} else if (pos == 26){
			opcion = GanaGol;
		} else if (pos == 29){
			opcion = "futbolClaro";
		}

		return opcion;
	}

	/**
	 * Sends a destination key to the matching MainActivity screen; salir and inicioSesion both
	 * call callActivityFacebook, and keys without a case do nothing. In every case selectItem(0)
	 * runs afterwards, which closes the drawer and reports position 0.
	 */
	protected void actionEventSlide(String typePosition, int idCategoria, String nombreSlide, String urlSlide) {

		switch (typePosition) {
			case "tabla": {
				((MainActivity) getActivity()).callFragmentTablaPosiciones();
				break;
			}

			case "redes": {
				((MainActivity) getActivity()).callFragmentRedesSociales();
				break;
			}

			case "goles":{
				((MainActivity) getActivity()).callFragmentGolesdelaFecha();
				break;
			}

			case "fotos": {
				((MainActivity) getActivity()).callFragmentGaleria();
				break;
			}
			case "promocionales": {
				((MainActivity) getActivity()).callFragmentPromocionales();
				break;
			}
			case "cabina":{
				((MainActivity) getActivity()).callFragmentCabina();
				break;
			}

			case "calendario": {
				((MainActivity) getActivity()).callFragmentCalendario();
				break;
			}
			case "GanaGol": {
				((MainActivity) getActivity()).callFragmentGanaGol();
				break;
			}
			case "alertas": {
				((MainActivity) getActivity()).callFragmentConfiguraciones();
				break;
			}

			case "otrosDeportes": {
				((MainActivity) getActivity()).callFragmentOtrosDeportes(nombreSlide, "" + idCategoria, urlSlide);
				break;
			}

			case "salir": {
				((MainActivity) getActivity()).callActivityFacebook();
				break;
			}
			case "inicioSesion": {
				((MainActivity) getActivity()).callActivityFacebook();
				break;
			}

			case "futbolClaro": {
				((MainActivity) getActivity()).verifyLoginFutbolClaro();
				break;
			}

			default:
				break;
		}

		selectItem(0);
	}

	public void onStop() {
		super.onStop();
	}

	/**
	 * Public route to selectItem for the host; it also closes the drawer.
	 */
	public void setSelectionPaint(int position) {
		selectItem(position);
	}

	/**
	 * Returns false until setUp has stored the drawer.
	 */
	public boolean isDrawerOpen() {
		return mDrawerLayout != null && mDrawerLayout.isDrawerOpen(mFragmentContainerView);
	}

	/**
	 * The host calls this after the fragment is attached. It stores the drawer, installs the
	 * toggle as the drawer listener, and opens the drawer once for a user who has never opened it,
	 * unless state is being restored.
	 */
	public void setUp(int fragmentId, DrawerLayout drawerLayout, Toolbar toolbar) {
		mFragmentContainerView = getActivity().findViewById(fragmentId);
		mDrawerLayout = drawerLayout;

		mDrawerLayout.setDrawerShadow(R.mipmap.drawer_shadow, GravityCompat.START);

		mDrawerToggle = new ActionBarDrawerToggle(getActivity(),
				mDrawerLayout, toolbar, R.string.navigation_drawer_open,
				R.string.navigation_drawer_close) {

			@Override
			public void onDrawerClosed(View drawerView) {
				super.onDrawerClosed(drawerView);
				if (!isAdded()) {
					return;
				}
				getActivity().invalidateOptionsMenu();
			}

			@Override
			public void onDrawerOpened(View drawerView) {
				super.onDrawerOpened(drawerView);
				// Passing offset 0 keeps the toggle icon drawn in its closed state even while the
				// drawer is open; onDrawerSlide below does the same for every slide step.
				super.onDrawerSlide(drawerView, 0);

				if (!isAdded()) {
					return;
				}

				// The first open is saved to preferences, so later launches stop opening the
				// drawer automatically.
				if (!mUserLearnedDrawer) {
					mUserLearnedDrawer = true;
					SharedPreferences sp = PreferenceManager
							.getDefaultSharedPreferences(getActivity());
					sp.edit().putBoolean(PREF_USER_LEARNED_DRAWER, true)
							.apply();
				}

				getActivity().invalidateOptionsMenu();

				// Opening the drawer repeats the menu request if nothing has been rendered since
				// the view was built.
				if(!FLAG_FEED){
					Log.e(TAG, "*---onDrawerOpened...");
					restartLoading();
				}

			}

			@Override
			public void onDrawerSlide(View drawerView, float slideOffset) {
				super.onDrawerSlide(drawerView, 0);
			}

		};

		if (!mUserLearnedDrawer && !mFromSavedInstanceState) {
			mDrawerLayout.openDrawer(mFragmentContainerView);
		}


		mDrawerToggle.setDrawerIndicatorEnabled(true);


		// syncState is posted so it runs after the layout pass, when the drawer's restored open
		// state is known.
		mDrawerLayout.post(new Runnable() {
			@Override
			public void run() {
				mDrawerToggle.syncState();
			}
		});

		mDrawerLayout.setDrawerListener(mDrawerToggle);
	}

	/**
	 * Records the position for onSaveInstanceState, closes the drawer if setUp has run, and
	 * notifies the host if it is attached.
	 */
	private void selectItem(int position) {
		mCurrentSelectedPosition = position;
		if (mDrawerLayout != null) {
			mDrawerLayout.closeDrawer(mFragmentContainerView);
		}
		if (mCallbacks != null) {
			mCallbacks.onNavigationDrawerItemSelected(position);
		}
	}

	/**
	 * Uses the same null guard as selectItem, so it does nothing before setUp.
	 */
	public void Close() {
		if (mDrawerLayout != null) {
			mDrawerLayout.closeDrawer(mFragmentContainerView);
		}
	}

	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// The cast checks the contract at attach time and rethrows with a clearer message.
			mCallbacks = (NavigationDrawerCallbacks) activity;
		} catch (ClassCastException e) {

			throw new ClassCastException(
					"Activity must implement NavigationDrawerCallbacks.");
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		mCallbacks = null;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt(STATE_SELECTED_POSITION, mCurrentSelectedPosition);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Lets the toggle redraw its indicator for the new configuration; mDrawerToggle exists
		// only after setUp.
		mDrawerToggle.onConfigurationChanged(newConfig);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		if (mDrawerLayout != null && isDrawerOpen()) {

		}
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The toggle takes the indicator press to open or close the drawer; other items go to the
		// default handling.
		if (mDrawerToggle.onOptionsItemSelected(item)) {
			return true;
		}

		return super.onOptionsItemSelected(item);
	}


	private ActionBar getActionBar() {
		return getActivity().getActionBar();
	}

	public void hidePic() {

		// Resets the header to the default profile drawable and the sign-in label, the reverse of
		// loadPic.
		Drawable myDrawable = getResources().getDrawable(R.drawable.perfil_facebook_cs);
		imgFbProfile.setImageDrawable(myDrawable);
		txt_inicia_sesion.setText("Iniciar Sesión");
	}

	public void loadPic() {
		// Loads the stored picture URI into the circular profile image through the shared image
		// loader and shows the sign-out label.
		Utils.getImageLoader(getActivity()).displayImage(PreferencesHelper.getPreference(getActivity(), "facebook_PictureUri"), imgFbProfile);
		txt_inicia_sesion.setText("Cerrar Sesión");
	}

	/**
	 * A count of zero or less shows the empty icon and hides the badge; for example, 3 shows the
	 * filled icon with a badge reading 3.
	 */
	public void updateSaveIcon(int quantity) {
		if (quantity > 0) {
			img_saved.setImageResource(R.drawable.guardado);

			ly_cant_guardado.setVisibility(View.VISIBLE);
			txt_cant_guardado.setText("" + quantity);

		} else {
			img_saved.setImageResource(R.drawable.guardar_red);

			ly_cant_guardado.setVisibility(View.GONE);
			txt_cant_guardado.setText("0");

		}
	}
}
