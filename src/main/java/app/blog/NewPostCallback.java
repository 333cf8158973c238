/*
 * Turns each entry of a freshly fetched feed into a big-picture notification, posted through
 * startForeground with id 1. For an entry with a media$thumbnail, Glide loads the image and
 * ThumbnailTarget posts the notification later; an entry without one uses the no_thumbnail
 * drawable and is posted at once. After each entry, the saved post total is set to the online
 * total and stored.
 */
package app.blog;

import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.fentatia.app.MainActivity;
import com.fentatia.app.R;
import com.fentatia.app.function.BlogServices;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewPostCallback implements BlogApi.FeedCallback {

  /* Referensi Class BlogServices */
  public final BlogServices service;

	public NewPostCallback(BlogServices service) {
	  this.service = service;
  }

  /**
   * BlogRequest calls this before onSuccess or onError, so the next countdown is already running
   * while entries are processed.
   */
  @Override
  public void onFinish() {

    /*
     * Setelah permintaan selesai
     * Jalankan ulang pengecekan data baru
     */
    BlogServices.getRefreshTimer(service).start();

  }

  @Override
  public void onError(String result) {

    Log.e(BlogServices.TAG, result);

  }

  @Override
  public void onSuccess(String result) {

    Log.d(BlogServices.TAG,"Detail data baru didapat");

    try {

      JSONObject json = new JSONObject(result);

      // A missing feed object throws a JSONException, which is only printed. An absent entry list
      // posts nothing and leaves the saved total unchanged.
      if (!json.getJSONObject("feed").isNull("entry")) {

        Log.d(BlogServices.TAG,"Detail data baru valid dan segera diproses");

        final JSONArray j = json.getJSONObject("feed").getJSONArray("entry");

        for(int i=0; i < j.length(); i++) {

          NotificationCompat.BigPictureStyle style = new NotificationCompat.BigPictureStyle();

          // Default image dari drawable
          Bitmap customIcon = BitmapFactory.decodeResource(service.getResources(), R.drawable.no_thumbnail);

          // Buat intent dan pending intent, instance builder notifikasi
          Intent                intent  = new Intent(service, MainActivity.class);
          PendingIntent pendingIntent   = PendingIntent.getActivity(service, 0, intent, 0);
          NotificationCompat.Builder nBuilder = new NotificationCompat.Builder(service, BlogServices.CHANNEL_ID);

          // - Judul notifikasi, judul dan konten expand
          nBuilder.mContentTitle = NotificationCompat.Builder.limitCharSequenceLength(service.getString(R.string.app_name));
          // The entry's title.$t becomes the expanded title, or the app name when it is absent,
          // and summary.$t becomes the expanded text, or the no-preview string; both are
          // length-capped.
          style.mBigContentTitle = NotificationCompat.Builder.limitCharSequenceLength(!j.getJSONObject(i).isNull("title")   ?  j.getJSONObject(i).getJSONObject("title").getString("$t")     : service.getString(R.string.app_name));
          style.mSummaryText = NotificationCompat.Builder.limitCharSequenceLength(!j.getJSONObject(i).isNull("summary") ?  j.getJSONObject(i).getJSONObject("summary").getString("$t")  : service.getString(R.string.str_tidak_ada_pratinjau));

          // - Tampilkan summary dalam expand mode
          style.mSummaryTextSet = true;

          // - Atac custom icon dalam bentuk bitmap
          style.mBigLargeIcon = BitmapFactory.decodeResource(service.getResources(), R.drawable.ic_fentatia);
          style.mBigLargeIconSet = true;

          nBuilder.mNotification.icon = R.drawable.ic_fentatia;
          nBuilder.mContentIntent = pendingIntent;
          nBuilder.mContentText = NotificationCompat.Builder.limitCharSequenceLength("Artikel terbaru dari blogsite.example");

          if (!j.getJSONObject(i).isNull("media$thumbnail")) {

            RequestBuilder<Bitmap> requestBuilder = Glide
                    .with(service.getApplicationContext())
                    .asBitmap();

            // The thumbnail URL is first rewritten to the w500-h400-c size, which changes only
            // URLs containing blogspot.
            requestBuilder.load(BlogApi.replaceThumbnailSize(j.getJSONObject(i).getJSONObject("media$thumbnail").getString("url"), "w500-h400-c"));
            requestBuilder.into(new ThumbnailTarget(NewPostCallback.this, nBuilder, style));

          } else {

            // Gambar default bila tidak ada thumbnail
            style.mPicture = customIcon;

            nBuilder.setStyle(style);

            nBuilder.build();
            // Every entry, and ThumbnailTarget, posts under id 1, so the latest notification
            // posted is the one shown.
            service.startForeground(1, nBuilder.build());

          }

          // Anggap data sekarang telah diupdate dan diambil
          BlogServices.setSavedTotal(service,  BlogServices.getOnlineTotal(service));
          // For example, with saved 10 and online 13 from the count check, the saved total becomes
          // 13 and is written to preferences.
          BlogServices.getBlogApi(service).saveTotalPosts(BlogServices.getSavedTotal(service));

        }

      }

    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

}
