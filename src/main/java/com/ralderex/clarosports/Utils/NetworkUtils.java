/*
 * Starts Retrofit requests in the background and turns each reply into calls on a listener
 * interface of the caller's choice, usually onSuccess, onError and an empty-result variant. Each
 * request keeps its in-flight Call in a static field, so the matching cancel method can stop it
 * and clear it. In all onFailure handlers but the one in fetchMatches, a cancelled call returns
 * without telling the listener. The header-matches flow chains two requests: a calendar request
 * picks a date_id or round_id through the getFechaActual helpers, then fetchMatches loads that
 * fixture as MatchHome objects. The login check writes the msisdn and permission flags to
 * preferences before it reports.
 */
package com.ralderex.clarosports.Utils;

import android.content.Context;
import android.util.Log;

import com.ralderex.clarosports.Calendario.Entities.rowsCalendaryData;
import com.ralderex.clarosports.Calendario.Entities.rowsCalendaryDataRounds;
import com.ralderex.clarosports.Calendario.Entities.rowsCalendaryDataRoundsDates;
import com.ralderex.clarosports.Calendario.Entities.rowsCalendaryMatches;
import com.ralderex.clarosports.Calendario.Interfaces.ICalendary;
import com.ralderex.clarosports.Calendario.Interfaces.ICalendaryMatches;
import com.ralderex.clarosports.ClaroSportsApplication;
import com.ralderex.clarosports.DetalleMatch.Entities.infoHeaderMatchDetail;
import com.ralderex.clarosports.DetalleMatch.Interfaces.IDataFactory;
import com.ralderex.clarosports.DetalleMatch.MinutoAMinuto.Entities.DataMinutoAMinuto;
import com.ralderex.clarosports.DetalleMatch.MinutoAMinuto.Interfaces.IMinutoAMinuto;
import com.ralderex.clarosports.Home.Entities.MatchHome;
import com.ralderex.clarosports.Utils.Entities.RequestLoginBody;
import com.ralderex.clarosports.streaming.constants.Constants;
import com.ralderex.clarosports.streaming.entities.InfoLoginFutbolClaro;
import com.ralderex.clarosports.streaming.entities.ItemGoles;
import com.ralderex.clarosports.streaming.entities.ResponseLoginFutbolClaro;
import com.ralderex.clarosports.streaming.interfacesRetrofit.IGoles;
import com.ralderex.clarosports.streaming.interfacesRetrofit.ILoginFutbolClaro;
import com.ralderex.clarosports.streaming.interfacesRetrofit.IUpcoming;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Every member is static and the constructor does nothing. The only state is the static Call
 * fields, one per request kind. Starting the same request twice overwrites its field, so a cancel
 * method reaches only the most recent call of that kind.
 */
public class NetworkUtils {

    /**
     * A shared tag for every Log.e in this class, including the ones that are not errors, such as
     * the login and current-date traces.
     */
    private final static String TAG = "NetworkUtils";
    /**
     * Set by verifyLoginFutbolClaro and cleared by cancellLoginFutbolCall. The other Call fields
     * below follow the same pattern, each paired with its own start and cancel method.
     */
    private static Call<ResponseLoginFutbolClaro> callLoginFutbolClaro;
    private static Call<List<ItemGoles>> callGolesByMatch;
    private static Call<List<ItemGoles>> callResumen;
    private static Call<IMinutoAMinuto.MinutoAMinutoMatch> callMinutoAMinuto;
    private static Call<IDataFactory.DataFactory> callDataFactory;
    private static Call<List<MatchHome>> callUpcoming;

    /**
     * The two stages of the header-matches chain. Only one is normally in flight at a time: the
     * calendar call first, then the matches call started from its callback.
     */
    private static Call<ICalendary.Calendary> callRoundsPhases;
    private static Call<ICalendaryMatches.CalendaryMatches> callRoundDateMatches;

    public NetworkUtils() {

    }

    /**
     * Nulling the field after cancelling makes a repeated cancel a no-op, because cancellCall
     * ignores null.
     */
    public static void cancellLoginFutbolCall() {
        cancellCall(callLoginFutbolClaro);
        callLoginFutbolClaro = null;
    }

    /**
     * Builds a request body from an event constant and the given msisdn and posts it to a fixed
     * URL through the futbol adapter. An HTTP error, a null body, or a null or empty info list
     * gives onError. A non-zero errorCode gives onErrorWithCode, passing the body's status
     * message. Otherwise onSuccess reports whether any info entry had status "1".
     */
    public static void verifyLoginFutbolClaro(final Context context, String msisdn, final OnVerifyLoginEventListener onVerifyLoginEventListener) {

        ILoginFutbolClaro iLoginFutbolClaro = ClaroSportsApplication.getApplication().getRestAdapterFutbol().create(ILoginFutbolClaro.class);
        RequestLoginBody requestLoginBody = new RequestLoginBody();
        requestLoginBody.setEvent(Constants.eventLoginFutbolClaro);
        requestLoginBody.setMsisdn(msisdn);
        // The call is stored before enqueue so that cancellLoginFutbolCall can reach it while the
        // request runs.
        callLoginFutbolClaro = iLoginFutbolClaro.logInFutbolClaro(Constants.urlLoginFutbolClaro, requestLoginBody);
        callLoginFutbolClaro.enqueue(new Callback<ResponseLoginFutbolClaro>() {
            @Override
            public void onResponse(Call<ResponseLoginFutbolClaro> call, Response<ResponseLoginFutbolClaro> response) {
                if(response.isSuccessful()) {
                    ResponseLoginFutbolClaro responseLogin = response.body();
                    if(responseLogin != null) {
                        int errorCode = responseLogin.getErrorCode();
                        // Zero is the only errorCode treated as success. Any other value, negative
                        // ones included, goes to onErrorWithCode.
                        if(errorCode == 0) {
                            List<InfoLoginFutbolClaro> infoLogin = responseLogin.getInfo();
                            if(infoLogin != null) {
                                if(!infoLogin.isEmpty()) {
                                    // Starts false and is only ever set to true. For example,
                                    // entries with statuses "0", "1", "0" give true, and a list
                                    // where every status is "0" gives onSuccess(false) rather than
                                    // onError.
                                    boolean valueToReturn = false;
                                    // The loop does not stop at the first granted entry. Each
                                    // entry with status "1" saves its msisdn, so the last such
                                    // entry's msisdn is the one left in preferences, and
                                    // permission grants add up across entries.
                                    for(InfoLoginFutbolClaro info : infoLogin) {
                                        Log.e(TAG, "hay respuesta: " + info.getAccess() + " status:" + info.getStatus());
                                        // getStatus must not be null here, because equals is
                                        // called on it directly.
                                        if(info.getStatus().equals("1")) {
                                            PreferencesHelper.saveMsisdnFutbolOnPreferences(context, info.getMsisdn());
                                            // "PG" grants both partidos and goles, "P" grants
                                            // partidos only, and "G" grants goles only. Any other
                                            // access string grants nothing but still counts toward
                                            // hasAccess. Flags are only ever set true here, so a
                                            // flag already stored from an earlier login stays set.
                                            // Switching on a null access string would throw.
                                            switch (info.getAccess()) {
                                                case "PG":
                                                    PreferencesHelper.savePartidosPermission(context, true);
                                                    PreferencesHelper.saveGolesPermission(context, true);
                                                    break;
                                                case "P":
                                                    PreferencesHelper.savePartidosPermission(context, true);
                                                    break;
                                                case "G":
                                                    PreferencesHelper.saveGolesPermission(context, true);
                                                    break;
                                            }
                                            valueToReturn = true;
                                        }
                                    }
                                    if(onVerifyLoginEventListener != null) {
                                        onVerifyLoginEventListener.onSuccess(valueToReturn);
                                    }
                                } else {
                                    Log.e(TAG, "infoLogin is empty");
                                    if(onVerifyLoginEventListener != null) {
                                        onVerifyLoginEventListener.onError();
                                    }
                                }
                            } else {
                                Log.e(TAG, "infoLogin is null");
                                if(onVerifyLoginEventListener != null) {
                                    onVerifyLoginEventListener.onError();
                                }
                            }
                        } else {
                            String statusMessage = responseLogin.getStatusMessage();
                            Log.e(TAG, errorCode + ", " + statusMessage);
                            if(onVerifyLoginEventListener != null) {
                                onVerifyLoginEventListener.onErrorWithCode(errorCode, statusMessage);
                            }
                        }
                    } else {
                        Log.e(TAG, "responseLogin is null");
                        if(onVerifyLoginEventListener != null) {
                            onVerifyLoginEventListener.onError();
                        }
                    }
                } else {
                    Log.e(TAG, "response not successful");
                    // Reading the error body can throw, so it is wrapped in a try block. The
                    // listener still gets onError whatever happens while logging.
                    try {
                        Log.e(TAG, "error: " + response.errorBody().string());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if(onVerifyLoginEventListener != null) {
                        onVerifyLoginEventListener.onError();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseLoginFutbolClaro> call, Throwable t) {
                t.printStackTrace();
                // The stack trace is printed even for a cancelled call. After that, a cancelled
                // call returns here, so the listener hears nothing once cancellLoginFutbolCall has
                // run.
                if(call.isCanceled()){
                    return;
                }
                if(onVerifyLoginEventListener != null) {
                    onVerifyLoginEventListener.onError();
                }
            }
        });
    }



    /**
     * Cancels both stages because the caller cannot know whether the chain is still on the
     * calendar request or already on the matches request.
     */
    public static void cancelFetchMatchesCall() {
        cancellCall(callRoundsPhases);
        cancellCall(callRoundDateMatches);
        callRoundsPhases = null;
        callRoundDateMatches = null;
    }

    /**
     * The public entry point to the two-request chain. The same listener is handed through to
     * fetchMatches, so it receives exactly the callbacks from whichever stage ends the chain.
     */
    public static void fetchHeaderMatches(OnFetchHeaderMatchesListener listener) {
        NetworkUtils.fetchPhasesRoundsCalendario(listener);
    }

    /**
     * Cancels the upcoming-events call and clears its field. A second cancel is then a no-op.
     */
    public static void cancelUpcomingCall(){
        cancellCall(callUpcoming);
        callUpcoming = null;
    }

    /**
     * Uses the main rest adapter with the upcoming URL and API key constants. A non-empty list
     * gives onSuccess, an empty list gives onUpcomingEmpty, and a null body, an HTTP error or an
     * uncancelled failure gives onError.
     */
    public static void getUpcomingEvents(final NetworkUtils.OnUpcomingEventsListener upcomingEventsListener) {
        IUpcoming iUpcoming = ClaroSportsApplication.getApplication().getRestAdapter().create(IUpcoming.class);
        callUpcoming = iUpcoming.getUpcomingEvents(Constants.URL_UPCOMING, Constants.API_KEY);
        callUpcoming.enqueue(new Callback<List<MatchHome>>() {
            @Override
            public void onResponse(Call<List<MatchHome>> call, Response<List<MatchHome>> response) {
                if(response.isSuccessful()) {
                    List<MatchHome> upcom = response.body();
                    if(upcom != null) {
                        if (!upcom.isEmpty()) {
                            if (upcomingEventsListener != null) {
                                upcomingEventsListener.onSuccess(upcom);
                            }
                        } else {
                            Log.e(TAG, "upcom is empty");
                            if (upcomingEventsListener != null) {
                                upcomingEventsListener.onUpcomingEmpty();
                            }
                        }
                    } else {
                        Log.e(TAG, "upcom is null");
                        if(upcomingEventsListener != null) {
                            upcomingEventsListener.onError();
                        }
                    }
                } else {
                    Log.e(TAG, "responseup is null");
                    if(upcomingEventsListener != null) {
                        upcomingEventsListener.onError();
                    }
                }
            }

            @Override
            public void onFailure(Call<List<MatchHome>> call, Throwable t) {
                t.printStackTrace();
                if (call.isCanceled()) {
                    return;
                }
                if(upcomingEventsListener != null) {
                    upcomingEventsListener.onError();
                }
            }
        });
    }
    /**
     * Cancels the resumen call and clears its field. A second cancel is then a no-op.
     */
    public static void cancelResumenCall(){
        cancellCall(callResumen);
        callResumen = null;
    }

    /**
     * Uses the same IGoles interface as getGolesByMatch, but on the main adapter, with the resumen
     * URL and API key. The list is passed through unchanged. An empty list is reported as
     * onResumenEmpty instead of an error.
     */
    public static void fetchResumen(final NetworkUtils.OnResumenEventsListener listener) {
        IGoles iGoles = ClaroSportsApplication.getApplication().getRestAdapter().create(IGoles.class);
        callResumen = iGoles.getInfoGoles(Constants.URL_RESUMEN_FECHA, Constants.API_KEY);
        callResumen.enqueue(new Callback<List<ItemGoles>>() {
            @Override
            public void onResponse(Call<List<ItemGoles>> call, Response<List<ItemGoles>> response) {
                if (response.isSuccessful()) {
                    List<ItemGoles> resumen = response.body();
                    if (resumen != null) {
                        if(resumen.isEmpty()==false){
                        if (listener != null) {
                            listener.onSuccess(resumen);
                        }
                        }else {
                            Log.e(TAG, "resumen is empty");
                            if(listener != null){
                                listener.onResumenEmpty();
                            }
                        }

                    } else {
                        Log.e(TAG, "resumen es null");
                        if (listener != null) {
                            listener.onError();
                        }
                    }
                } else {
                    Log.e(TAG, "response resumen not successful");
                    if (listener != null) {
                        listener.onError();
                    }
                }
            }

            @Override
            public void onFailure(Call<List<ItemGoles>> call, Throwable t) {
                t.printStackTrace();
                if (call.isCanceled()) {
                    return;
                }
                if (listener != null) {
                    listener.onError();
                }
            }
        });

    }

    /**
     * Cancels the minute-by-minute call and clears its field. A second cancel is then a no-op.
     */
    public static void cancelMinutoAMinutoCall(){
        cancellCall(callMinutoAMinuto);
        callMinutoAMinuto = null;
    }

    /**
     * Requests one match's minute-by-minute feed through the CF adapter, using only the match id.
     * Only the inner data object reaches the listener. A null wrapper or null data gives onError,
     * as do HTTP errors.
     */
    public static void getMatchRealTimeInfo(String matchId, final NetworkUtils.OnMinutoEventListener onMinutoEventListener) {
        IMinutoAMinuto iMinutoaminuto = ClaroSportsApplication.getApplication().getCFRestAdapter().create(IMinutoAMinuto.class);
        callMinutoAMinuto = iMinutoaminuto.getMinutoAMinutoMatch(matchId);
        callMinutoAMinuto.enqueue(new Callback<IMinutoAMinuto.MinutoAMinutoMatch>() {
            @Override
            public void onResponse(Call<IMinutoAMinuto.MinutoAMinutoMatch> call, Response<IMinutoAMinuto.MinutoAMinutoMatch> response) {
                if (response.isSuccessful()) {
                    IMinutoAMinuto.MinutoAMinutoMatch matchs = response.body();
                    if (matchs != null) {
                        DataMinutoAMinuto datamintoamin = matchs.getData();
                        if (datamintoamin != null) {
                            if (onMinutoEventListener != null) {
                                onMinutoEventListener.onSuccess(datamintoamin);
                            }
                        } else {
                            Log.e(TAG, "datamintomin is null");
                            if (onMinutoEventListener != null) {
                                onMinutoEventListener.onError();
                            }
                        }
                    } else {
                        Log.e(TAG, "mintomin is null");
                        if (onMinutoEventListener != null) {
                            onMinutoEventListener.onError();
                        }
                    }
                } else {
                    Log.e(TAG, "response min not successful");
                    if (onMinutoEventListener != null) {
                        onMinutoEventListener.onError();
                    }
                }
            }

            @Override
            public void onFailure(Call<IMinutoAMinuto.MinutoAMinutoMatch> call, Throwable t) {
                t.printStackTrace();

                if (call.isCanceled()) {
                    return;
                }
                if (onMinutoEventListener != null) {
                    onMinutoEventListener.onError();
                }
            }
        });
    }

    /**
     * Cancels the data-factory call and clears its field. A second cancel is then a no-op.
     */
    public static void cancelRealTimeCall() {

        cancellCall(callDataFactory);
        callDataFactory = null;
    }

    /**
     * Fetches one match's data-factory record through the CF adapter and passes on only its info
     * header.
     */
    public static void fetchRealTimeInfo(String idMatch, final NetworkUtils.OnRealTimeEventListener realTimeEventListener) {
        IDataFactory iDataFActory = ClaroSportsApplication.getApplication().getCFRestAdapter().create(IDataFactory.class);
        callDataFactory = iDataFActory.getCFDataFactory(idMatch);
        callDataFactory.enqueue(new Callback<IDataFactory.DataFactory>() {
            @Override
            public void onResponse(Call<IDataFactory.DataFactory> call, Response<IDataFactory.DataFactory> response) {
                if (response.isSuccessful()) {
                    IDataFactory.DataFactory realtime = response.body();
                    if (realtime != null) {
                        // The header is not null-checked, so onSuccess can receive null when the
                        // body has no info.
                        infoHeaderMatchDetail header = realtime.getInfo();
                        if (realTimeEventListener != null) {
                            realTimeEventListener.onSuccess(header);
                        }
                    } else {
                        Log.e(TAG, "datafactory is null");
                        if (realTimeEventListener != null) {
                            realTimeEventListener.onError();
                        }
                    }
                } else {
                    Log.e(TAG, "response realtime not successful");
                    if (realTimeEventListener != null) {
                        realTimeEventListener.onError();
                    }
                }
            }

            @Override
            public void onFailure(Call<IDataFactory.DataFactory> call, Throwable t) {
                t.printStackTrace();

                if (call.isCanceled()) {
                    return;
                }
                if (realTimeEventListener != null) {
                    realTimeEventListener.onError();
                }
            }
        });
    }

    /**
     * Cancels the goals call and clears its field. A second cancel is then a no-op.
     */
    public static void cancelGolesCall() {
        cancellCall(callGolesByMatch);
        callGolesByMatch = null;
    }

    /**
     * Fetches the goals for one match through the adapter returned by getRestAdapterFutbolClaro,
     * passing the API key constant. An empty list gives onGolesEmpty.
     */
    public static void getGolesByMatch(String matchId, final NetworkUtils.OnGolesByMatchListener onGolesByMatchListener) {
        IGoles iGoles = ClaroSportsApplication.getApplication().getRestAdapterFutbolClaro().create(IGoles.class);
        callGolesByMatch = iGoles.getGolesByMatchId(matchId, Constants.API_KEY);
        callGolesByMatch.enqueue(new Callback<List<ItemGoles>>() {
            @Override
            public void onResponse(Call<List<ItemGoles>> call, Response<List<ItemGoles>> response) {
                if (response.isSuccessful()) {
                    List<ItemGoles> goles = response.body();
                    if (goles != null) {
                        if (!goles.isEmpty()) {
                            if (onGolesByMatchListener != null) {
                                onGolesByMatchListener.onSuccess(goles);
                            }
                        } else {
                            Log.e(TAG, "goles is empty");
                            if (onGolesByMatchListener != null) {
                                onGolesByMatchListener.onGolesEmpty();
                            }
                        }
                    } else {
                        Log.e(TAG, "goles is null");
                        if (onGolesByMatchListener != null) {
                            onGolesByMatchListener.onError();
                        }
                    }
                } else {
                    Log.e(TAG, "response goles not successful");
                    if (onGolesByMatchListener != null) {
                        onGolesByMatchListener.onError();
                    }
                }
            }

            @Override
            public void onFailure(Call<List<ItemGoles>> call, Throwable t) {
                t.printStackTrace();

                if (call.isCanceled()) {
                    return;
                }
                if(onGolesByMatchListener != null) {
                    onGolesByMatchListener.onError();
                }
            }
        });
    }

    /**
     * First stage of the header chain. The calendar body must report success and hold a non-empty
     * data list. getFechaActual then chooses the id, and fetchMatches starts the second request.
     */
    private static void fetchPhasesRoundsCalendario(OnFetchHeaderMatchesListener listener) {
        callRoundsPhases = ClaroSportsApplication.getApplication().getCFRestAdapter().create(ICalendary.class).getCFCalendary();
        callRoundsPhases.enqueue(new Callback<ICalendary.Calendary>() {
            @Override
            public void onResponse(Call<ICalendary.Calendary> call, Response<ICalendary.Calendary> response) {
                if (response.isSuccessful()) {
                    ICalendary.Calendary cal = response.body();
                    if (cal != null) {
                        if (cal.isSuccess()) {
                            List<rowsCalendaryData> data = cal.getData();
                            if (data != null) {
                                if (data.isEmpty() == false) {
                                    // For example, if the current round has a date 33 in state
                                    // "A", the map holds date_id 33 and the matches request is
                                    // keyed "date_id" with "33". If no usable key comes back, the
                                    // map holds only the "" entry and the listener gets onError.
                                    HashMap<String, Integer> dto = getFechaActual(data);
                                    // date_id is checked before round_id because the map can hold
                                    // both. That happens when an earlier active round had no
                                    // dates and a later one had dates.
                                    if (dto.containsKey("date_id")) {
                                        Integer dtcId = dto.get("date_id");
                                        // A found key always maps to a non-null Integer here, so
                                        // this check never skips. If it did skip, neither the
                                        // second request nor any listener callback would follow.
                                        if (dtcId != null) {
                                            fetchMatches("date_id", dtcId, listener);
                                        }
                                    } else if (dto.containsKey("round_id")) {
                                        Integer round_id = dto.get("round_id");
                                        if (round_id != null) {
                                            fetchMatches("round_id", round_id, listener);
                                        }
                                    } else {
                                        Log.e(TAG, "cal data no key");
                                        if (listener != null) {
                                            listener.onError();
                                        }
                                    }
                                } else {
                                    Log.e(TAG, "cal data is empty");
                                    if (listener != null) {
                                        listener.onError();
                                    }
                                }
                            } else {
                                Log.e(TAG, "cal data is null");
                                if (listener != null) {
                                    listener.onError();
                                }
                            }
                        } else {
                            Log.e(TAG, "calendary not success");
                            if (listener != null) {
                                listener.onError();
                            }
                        }
                    } else {
                        Log.e(TAG, "calendary is null");
                        if (listener != null) {
                            listener.onError();
                        }
                    }
                } else {
                    Log.e(TAG, "response phases not successful");
                    if (listener != null) {
                        listener.onError();
                    }
                }
            }

            @Override
            public void onFailure(Call<ICalendary.Calendary> call, Throwable t) {
                t.printStackTrace();

                if (call.isCanceled()) {
                    return;
                }
                if (listener != null) {
                    listener.onError();
                }
            }
        });
    }

    /**
     * Second stage. The key string ("date_id" or "round_id") and the id are passed to the matches
     * endpoint. A successful non-empty list is turned into MatchHome objects, and an empty list
     * gives onEmptyMatchesList.
     */
    private static void fetchMatches(String key, int id, OnFetchHeaderMatchesListener listener) {
        // Concatenating with an empty string turns the int into its decimal text, so 57 becomes
        // "57".
        String strId = "" + id;
        callRoundDateMatches = ClaroSportsApplication.getApplication().getCFRestAdapter().create(ICalendaryMatches.class).getCFCalendaryMatches(key, strId);
        callRoundDateMatches.enqueue(new Callback<ICalendaryMatches.CalendaryMatches>() {
            @Override
            public void onResponse(Call<ICalendaryMatches.CalendaryMatches> call, Response<ICalendaryMatches.CalendaryMatches> response) {
                if(response.isSuccessful()){
                    ICalendaryMatches.CalendaryMatches calMatches = response.body();
                    if (calMatches != null) {
                        if (calMatches.isSuccess()) {
                            List<rowsCalendaryMatches> list = calMatches.getMatches();
                            if (list != null) {
                                if (list.isEmpty() == false) {
                                    // A new list that keeps the rows in the order the response
                                    // gave them, one MatchHome per row.
                                    List<MatchHome> fixture = new ArrayList<>();
                                    for (rowsCalendaryMatches match : list) {
                                        fixture.add(new MatchHome(match));
                                    }
                                    if(listener != null){
                                        listener.onSuccess(fixture);
                                    }
                                } else {
                                    Log.e(TAG, "matches is empty");
                                    if(listener != null){
                                        listener.onEmptyMatchesList();
                                    }
                                }
                            } else {
                                Log.e(TAG, "matches is null");
                                if(listener != null){
                                    listener.onError();
                                }
                            }
                        } else {
                            Log.e(TAG, "calMatches not success");
                            if(listener != null){
                                listener.onError();
                            }
                        }
                    } else {
                        Log.e(TAG, "calendaryMatches is null");
                        if(listener != null){
                            listener.onError();
                        }
                    }
                } else {
                    Log.e(TAG, "response rounddates matches not successful");
                    if(listener != null){
                        listener.onError();
                    }
                }
            }
            @Override
            public void onFailure(Call<ICalendaryMatches.CalendaryMatches> call, Throwable t) {
                // This handler has no cancellation check, so cancelFetchMatchesCall during this
                // stage still leads to onError.
                t.printStackTrace();
                if(listener != null){
                    listener.onError();
                }
            }
        });
    }

    /**
     * Only data entries with competition_id 1 are looked at. The first such entry with a non-empty
     * rounds list decides the result. Entries with id 1 but null or empty rounds are logged and
     * skipped, and the loop moves on to later entries.
     */
    private static HashMap<String, Integer> getFechaActual(List<rowsCalendaryData> data) {
        HashMap<String, Integer> dtc = new HashMap<>();
        for (rowsCalendaryData round : data) {
            if (round.getCompetition_id() == 1) {
                List<rowsCalendaryDataRounds> rounds = round.getRounds();
                if (rounds != null) {
                    if (rounds.isEmpty() == false) {
                        return getFechaActualFromRounds(rounds);
                    } else {
                        Log.e(TAG, "rounds empty");
                    }
                } else {
                    Log.e(TAG, "rounds null");
                }
            }
        }
        // Reached only when no competition 1 entry had rounds. The map then holds just this ""
        // key, which the caller does not recognise, so it reports onError.
        dtc.put("", -1);
        return dtc;
    }

    // An active round without dates falls back to its round id
    private static HashMap<String, Integer> getFechaActualFromRounds(List<rowsCalendaryDataRounds> rounds) {
        // Only rounds whose state name is "Activo" count, and each state name must be non-null for
        // equals. The first active round with a non-empty dates list returns at once. An active
        // round with null or empty dates records its round_id and the loop goes on, so a later
        // round of that kind overwrites it. The -1 entry at the end is added whether or not a
        // round_id was recorded.
        HashMap<String, Integer> dtc = new HashMap<>();
        for (rowsCalendaryDataRounds strRound : rounds) {
            if (strRound.getRound_state_name().equals("Activo")) {
                List<rowsCalendaryDataRoundsDates> dates = strRound.getDates();
                if (dates != null) {
                    if (dates.isEmpty() == false) {
                        // A round_id recorded by an earlier active round stays in this map. The
                        // caller reads date_id first, so round_id is ignored here unless no date
                        // has initial state "A".
                        int dateId = getFechaActualFromDates(dates);
                        // For example, an active round 10 with no dates followed by an active
                        // round 11 whose dates include date 33 in state "A" gives {round_id=10,
                        // date_id=33}, and the caller fetches date 33. If round 11's dates had no
                        // "A", the result would be {round_id=10}.
                        if (dateId != -1) {
                            dtc.put("date_id", dateId);
                        }
                        return dtc;
                    } else {
                        Log.e(TAG, "dates are empty");
                    }
                } else {
                    Log.e(TAG, "dates are null");
                }
                // Runs only for active rounds whose dates were null or empty. Rounds that reached
                // the dates branch have already returned.
                dtc.put("round_id", strRound.getRound_id());
            }
        }
        // The "" key is never read by the caller. It only sits alongside any round_id recorded by
        // the loop.
        dtc.put("", -1);
        return dtc;
    }

    /**
     * Returns the date_id of the first date whose initial state is "A", for example 33. It returns
     * -1 when none has that state, so a real date_id of -1 would look the same as no match.
     * getState_initial must not be null for equals.
     */
    private static int getFechaActualFromDates(List<rowsCalendaryDataRoundsDates> dates) {
        for (rowsCalendaryDataRoundsDates date : dates) {
            if (date.getState_initial().equals("A")) {
                Log.e(TAG, "fechaActual: " + date.getDescription());
                return date.getDate_id();
            }
        }
        return -1;
    }

    /**
     * Takes a raw Call so that any of the typed fields can be passed. Null calls and calls already
     * cancelled are left alone.
     */
    public static void cancellCall(Call call) {
        if (call != null) {
            if(call.isCanceled()==false) {
                call.cancel();
            }
        }
    }

    /**
     * Callbacks for verifyLoginFutbolClaro. Each completed request that is not cancelled calls
     * exactly one of them, if a listener was given.
     */
    public interface OnVerifyLoginEventListener {
        /**
         * true when at least one info entry had status "1", even if its access string granted no
         * permission.
         */
        void onSuccess(boolean hasAccess);

        void onError();

        /**
         * Receives the non-zero errorCode and the status message from the response body. The
         * message may be null.
         */
        void onErrorWithCode(int errorCode, String message);
    }

    /**
     * Callbacks for fetchHeaderMatches. onEmptyMatchesList fires only when the matches request
     * succeeds with an empty list. Every other failure, in either stage, gives onError.
     */
    public interface OnFetchHeaderMatchesListener {
        void onSuccess(List<MatchHome> matches);
        void onError();
        void onEmptyMatchesList();
    }

    /**
     * Callbacks for getUpcomingEvents. An empty list and a failed request are reported through
     * different methods.
     */
    public interface OnUpcomingEventsListener {
        void onSuccess(List<MatchHome> listUpcoming);

        void onError();

        void onUpcomingEmpty();
    }

    /**
     * Callbacks for fetchResumen. The list given to onSuccess is the response list unchanged and
     * never empty.
     */
    public interface OnResumenEventsListener {
        void onSuccess(List<ItemGoles> listResumen);
        void onError();
        void onResumenEmpty();

    }

    /**
     * Callbacks for getMatchRealTimeInfo. There is no empty case, and the argument to onSuccess is
     * never null.
     */
    public interface OnMinutoEventListener {
        void onSuccess(DataMinutoAMinuto listMinutoAMinuto);

        void onError();
    }

    /**
     * Callbacks for fetchRealTimeInfo. The header given to onSuccess may be null.
     */
    public interface OnRealTimeEventListener {
        void onSuccess(infoHeaderMatchDetail headerdetail);

        void onError();
    }

    /**
     * Callbacks for getGolesByMatch. onSuccess always receives a non-empty list.
     */
    public interface OnGolesByMatchListener {
        void onSuccess(List<ItemGoles> listGoles);

        void onError();

        void onGolesEmpty();
    }
}
