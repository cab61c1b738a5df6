package com.ralderex.clarosports.Utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;

import androidx.core.app.TaskStackBuilder;

import com.ralderex.clarosports.MainActivity;
import com.ralderex.clarosports.R;
import com.ralderex.clarosports.Utils.Entities.Notificacion;
import com.ralderex.clarosports.Utils.Interfaces.INotifications;

import java.util.List;

/**
 * Builds and posts one notification whose channel and sound depend on the section code, and
 * records it through Notificacion before posting.
 */
public class NotificationsHelper {

    private static List<INotifications> rowsNotificationsID;

    public static void showNotification(Context context, String title, String body, String seccion, String idPartidoNoticia) {

        // Id del recurso raw de sonido por defecto
        int mipmap = 2131689478;
        String channelID = "ralderex.com.clarosports.default";
        // Sections "1" to "5" get their own channel; null, "6" or any other value keep the default
        // channel. Only "2" to "5" change the sound.
        if (seccion != null) {
            if (seccion.equals("1")) {
                channelID = "ralderex.com.clarosports.tipo1";

            } else if (seccion.equals("2")) {
                channelID = "ralderex.com.clarosports.tipo2";
                mipmap = 2131689481;

            } else if (seccion.equals("3")) {
                channelID = "ralderex.com.clarosports.tipo3";
                mipmap = 2131689479;

            } else if (seccion.equals("4")) {
                channelID = "ralderex.com.clarosports.tipo4";
                mipmap = 2131689480;

            } else if (seccion.equals("5")) {
                channelID = "ralderex.com.clarosports.tipo5";
                mipmap = 2131689482;

            } else if (seccion.equals("6")) {
                // sin cambios: canal y sonido por defecto
            }
        }

        Uri sonidoSistema = Uri.parse("android.resource://" + context.getPackageName() + "/" + mipmap);


        // Sonidos desde el sistema
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);

        // When this preference is on, "opcion3" holds a raw resource name that is resolved to an
        // id at runtime; an empty value keeps the section sound.
        boolean sistemaSonidos = settings.getBoolean("ringtone_clarosports", false);

        // Si activo sonido desde el sistema..

        if (sistemaSonidos) {
            String RingtonePref = settings.getString("opcion3", "");
            if (!RingtonePref.equals("")) {
                String sound = settings.getString("opcion3", "");
                int acuse = context.getResources().getIdentifier(sound, "raw", context.getPackageName());

                sonidoSistema = Uri.parse("android.resource://" + context.getPackageName() + "/" + acuse);
            }
        }

        // Recorded before the manager is looked up, so it is stored even if nothing can be shown.
        Notificacion.createUser(seccion, title, body, idPartidoNoticia);

        /////////////////////////////////////////////
        ///////Creamos la notificación///////
        ///////////////////////////////////////////
        //Número random ID NOTIFICACION

        double random = Math.random() * 1024;
        // Truncating a value in [0, 1024) gives ids 0 to 1023. The same id is reused as the
        // PendingIntent request code.
        int nID = Double.valueOf(random).intValue();

        Notification.Builder builder;

        // From Android O the sound comes from the channel, so setSound is applied only on older
        // versions.
        if(Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O){
            builder= new Notification.Builder(context,channelID);
        }else{
            builder= new Notification.Builder(context);
            builder.setSound(sonidoSistema);
        }

        builder.setSmallIcon(R.mipmap.ic_notification)
                .setContentTitle(title)
                .setContentText(body)
                .setStyle(new Notification.BigTextStyle().bigText(body));


        builder.setAutoCancel(true);

        // CREAMOS INTENT Y SI LE PASAMOS SECCION, LA EXTRAEMOS
        Intent intent = new Intent(context, MainActivity.class);
        // idPartidoNoticia is passed along only when a section is present; a section without one
        // (8) gets "", as MainActivity redirects only when both extras are present.
        if (seccion != null) {
            intent.putExtra("seccion", seccion);
            intent.putExtra("idPartidoNoticia", Utils.emptyIfNull(idPartidoNoticia));
        }

        // Null and section "7" get no content intent, so tapping the notification opens nothing.
        if (seccion != null && !seccion.equals("7")) {
            // The stack builder object will contain an artificial back stack for the started Activity.
            // This ensures that navigating backward from the Activity leads out your application to the Home screen.
            TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
            // Adds the back stack for the Intent (but not the Intent itself)
            stackBuilder.addParentStack(MainActivity.class);
            // Adds the Intent that starts the Activity to the top of the stack
            stackBuilder.addNextIntent(intent);
            // A distinct request code per notification keeps these PendingIntents apart, since
            // intents that differ only in extras would otherwise match.
            builder.setContentIntent(stackBuilder.getPendingIntent(nID, 0));
        }

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            notificationManager.notify(nID, builder.build());
        }
    }

}
