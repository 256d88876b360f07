/*
 * Posts a simple local notification, and writes a small text file into the app's internal files
 * directory. sendLocalNotification posts on a channel whose id comes from string resources, so
 * that channel must exist for the notification to show on Android 8 and later. writeTestFileToSD
 * logs and swallows I/O errors.
 */
package it.alvabex.ioc.utils;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import it.alvabex.ioc.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

public class LocalNotificationUtils {

  /**
   * Send a local notification
   * @param context
   * @param title
   * @param message
   */
  public static void sendLocalNotification(Context context, String title, String message) {

    Intent intent = new Intent(Intent.ACTION_VIEW);

    // FLAG_IMMUTABLE satisfies the mutability flag that Android 12 requires on every
    // PendingIntent.
    PendingIntent pendingIntent = PendingIntent.getActivity(context,
        0,
        intent,
        PendingIntent.FLAG_IMMUTABLE);

    // the final builder
    final NotificationCompat.Builder builder = new NotificationCompat.Builder(context, context.getString(R.string.local_notifications_channel_id))
        .setSmallIcon(R.drawable.client_logo)
        .setAutoCancel(true)
        .setColor(ContextCompat.getColor(context, R.color.primary))
        .setContentTitle(title)
        .setContentText(message)
        .setPriority(0)
        .setDefaults(NotificationCompat.DEFAULT_ALL)
        .setContentIntent(pendingIntent);

    final NotificationManagerCompat manager = NotificationManagerCompat.from(context);
    // The id is the current time in whole seconds, cast to int. Two notifications sent in the same
    // second share an id, and the second replaces the first.
    final int time = Long.valueOf(System.currentTimeMillis()/1000).intValue();
    manager.notify(time, builder.build());
  }

  
  /**
   * Write a test file
   * @param context
   * @param fileName
   * @param dateTime
   */
  public static void writeTestFileToSD(Context context, String fileName, String dateTime){
    File path =  context.getFilesDir();

    if (dateTime == null){
      // The default stamp ends in an underscore, so names take the shape
      // fileName_dd-MM-yyyy_HH-mm-ss_.txt.
      SimpleDateFormat date_format = new SimpleDateFormat("dd-MM-yyyy_HH-mm-ss_");
      dateTime = date_format.format(new Date());
    }

    File dir = new File(path.getAbsolutePath());
    // The files directory normally exists already, making this a no-op; its result is not checked.
    dir.mkdirs();
    File file = new File(dir, fileName + "_" + dateTime + ".txt");
    FileOutputStream f;
    try {
      f = new FileOutputStream(file);
      PrintWriter pw = new PrintWriter(f);
      pw.println("Hi , How are you");
      pw.println("Hello");
      pw.flush();
      pw.close();
      f.close();

    } catch (FileNotFoundException e) {
      e.printStackTrace();
      AppLog.i("", "******* File not found. Did you" +
          " add a WRITE_EXTERNAL_STORAGE permission to the   manifest?");
    } catch (IOException e) {
      e.printStackTrace();
    }
  }
}
