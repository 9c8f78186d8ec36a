/*
 * Builds a full-window share sheet for one image. The given bitmap is written to the app's
 * external cache and turned into a FileProvider content uri, which is attached to an ACTION_SEND
 * intent. That intent is resolved against the installed activities, and only a fixed set of labels
 * from a few social app packages is kept, each with a fixed icon and some with shortened names,
 * plus a Gallery entry placed first. AppsAdapter shows the entries in a horizontal list. Tapping
 * Gallery saves the bitmap as a PNG in the shared Pictures folder, and tapping any other entry
 * starts the intent pinned to that entry's package.
 */
package com.garrolin.mjunoon.TV.Helpers.Dialog.CustomShare;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garrolin.mjunoon.TV.Helpers.DebouncedOnClickListener;
import com.garrolin.mjunoon.TV.Helpers.FrontEngine;
import com.garrolin.mjunoon.TV.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class CustomSharingDialog extends Dialog {

    private RecyclerView rvApps;
    private AppsAdapter adapter;
    /**
     * activities holds everything the package manager resolved, and appNames holds the filtered,
     * ordered list that the adapter shows.
     */
    List<ResolveInfo> activities;
    List<ShareAppsModel> appNames;

    private Intent intent;
    ContentResolver resolver;
    ContentValues contentValues;
    /**
     * Playback position in milliseconds, saved by onPauseVideoView and restored by
     * onResumeVideoView.
     */
    int stopPosition;
    private VideoView vdPreView;
    private ImageView ivPreview;
    private ImageView ivPlayPause, ivClose, ivCloseLand;
    Context context;
    boolean isFullScreen;
    private final String URI;
    private final Bitmap bitmap;
    boolean isImage = false;
    /**
     * Starts as the parse of the constructor string and is replaced by the FileProvider uri once a
     * bitmap is saved. Whichever value is current in onCreate becomes EXTRA_STREAM.
     */
    private Uri uri = null;
    /**
     * Optional. Only the landscape close button uses it, and that button does nothing while it is
     * null.
     */
    closeListener closeListener;

    /**
     * The bitmap may be null. In that case the URI string is parsed and shared as given, and the
     * Gallery entry saves nothing.
     */
    public CustomSharingDialog(Context context, boolean isFullScreen, String URI, boolean isImage, Bitmap bitmap) {
        super(context, R.style.internetdialog_FadeIn);
        this.context = context;
        this.isFullScreen = isFullScreen;
        this.URI = URI;
        this.isImage = isImage;
        this.bitmap = bitmap;
        new File(URI);
        uri = Uri.parse(URI);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window gravity and size are set first, then the layout is inflated. initViews looks up
        // views in that layout, so it has to follow setContentView.
        fullScreenCode();
        setContentView(R.layout.custom_share_dialog);
        initViews();
        // Back presses and outside touches do not close the dialog; only the close buttons do.
        setCancelable(false);
        intent = new Intent(Intent.ACTION_SEND);
        // The bitmap must be saved before EXTRA_STREAM is put, because saveBitmap replaces uri
        // with the FileProvider uri that the extra then carries.
        if (bitmap != null)
            saveBitmap(bitmap);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_TEXT, "Check out my app.");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        // Lists every activity that can handle this send intent; the loop below keeps only a few
        // of them.
        activities = context.getPackageManager().queryIntentActivities(intent, 0);
        appNames = new ArrayList<>();
        context.getPackageManager().getInstalledPackages(0);
        // An entry is kept only if its package contains one of the fixed substrings and its label
        // matches one of the listed names, ignoring case; anything else is dropped. For example, a
        // whatsapp package labelled "WhatsApp Business" becomes an entry named "Business", while a
        // label that is not listed is skipped.
        for (ResolveInfo ai : activities) {
            // The com.facebook.katana and com.facebook.orca substrings do not overlap, so each
            // package falls into only one branch.
            if (ai.activityInfo.packageName.contains("com.facebook.katana")) {
                if (!ai.loadLabel(context.getPackageManager()).toString().equalsIgnoreCase("Set As profile picture")) {
                    if (ai.loadLabel(context.getPackageManager()).toString().equalsIgnoreCase("News Feed")) {
                        appNames.add(new ShareAppsModel("Feed", getContext().getResources().getDrawable(R.drawable.ic_facebook), ai.activityInfo.packageName));
                    } else if (ai.loadLabel(context.getPackageManager()).toString().equalsIgnoreCase("Your Story")) {
                        appNames.add(new ShareAppsModel("Story", getContext().getResources().getDrawable(R.drawable.ic_facebookstory), ai.activityInfo.packageName));
                    }
                }
            } else if (ai.activityInfo.packageName.contains("instagram")) {
                if (ai.loadLabel(context.getPackageManager()).toString().equalsIgnoreCase("Chats")) {
                    appNames.add(new ShareAppsModel(ai.loadLabel(context.getPackageManager()).toString(), getContext().getResources().getDrawable(R.drawable.ic_instagramdirect), ai.activityInfo.packageName));
                } else if (ai.loadLabel(context.getPackageManager()).toString().equalsIgnoreCase("Feed")) {
                    appNames.add(new ShareAppsModel(ai.loadLabel(context.getPackageManager()).toString(), getContext().getResources().getDrawable(R.drawable.ic_instagram), ai.activityInfo.packageName));
                } else if (ai.loadLabel(context.getPackageManager()).toString().equalsIgnoreCase("Stories")) {
                    appNames.add(new ShareAppsModel(ai.loadLabel(context.getPackageManager()).toString(), getContext().getResources().getDrawable(R.drawable.ic_instagramstory), ai.activityInfo.packageName));
                }
            } else if (ai.activityInfo.packageName.contains("whatsapp")) {
                if (ai.loadLabel(context.getPackageManager()).toString().equalsIgnoreCase("whatsapp")) {
                    appNames.add(new ShareAppsModel(ai.loadLabel(context.getPackageManager()).toString(), getContext().getResources().getDrawable(R.drawable.ic_whatsapp), ai.activityInfo.packageName));
                } else if (ai.loadLabel(context.getPackageManager()).toString().equalsIgnoreCase("whatsapp business")) {
                    appNames.add(new ShareAppsModel("Business", getContext().getResources().getDrawable(R.drawable.ic_whatsappforbusiness), ai.activityInfo.packageName));
                }
            } else if (ai.activityInfo.packageName.contains("twitter")) {
                if (ai.loadLabel(context.getPackageManager()).toString().equalsIgnoreCase("Tweet")) {
                    appNames.add(new ShareAppsModel(ai.loadLabel(context.getPackageManager()).toString(), getContext().getResources().getDrawable(R.drawable.ic_twitter), ai.activityInfo.packageName));
                } else if (ai.loadLabel(context.getPackageManager()).toString().equalsIgnoreCase("Direct Message")) {
                    appNames.add(new ShareAppsModel("Message", getContext().getResources().getDrawable(R.drawable.ic_twitterchat), ai.activityInfo.packageName));
                } else if (ai.loadLabel(context.getPackageManager()).toString().equalsIgnoreCase("Fleet")) {
                    appNames.add(new ShareAppsModel(ai.loadLabel(context.getPackageManager()).toString(), getContext().getResources().getDrawable(R.drawable.ic_twitterfleet), ai.activityInfo.packageName));
                }
            } else if (ai.activityInfo.packageName.contains("com.facebook.orca")) {
                if (!ai.loadLabel(context.getPackageManager()).toString().equalsIgnoreCase("Set As profile picture")) {
                    if (ai.loadLabel(context.getPackageManager()).toString().equalsIgnoreCase("Your Story")) {
                        appNames.add(new ShareAppsModel("Story", getContext().getResources().getDrawable(R.drawable.ic_messangerstory), ai.activityInfo.packageName));
                    } else if (ai.loadLabel(context.getPackageManager()).toString().equalsIgnoreCase("Chats")) {
                        appNames.add(new ShareAppsModel("Chats", getContext().getResources().getDrawable(R.drawable.ic_messanger), ai.activityInfo.packageName));
                    }
                }
            }

        }
        // Added after the loop at index 0, so Gallery is always the first item. Its empty package
        // name is never used, because taps on it are recognised by its name.
        appNames.add(0, new ShareAppsModel("Gallery", context.getResources().getDrawable(R.drawable.ic_gallery), ""));
        adapter = new AppsAdapter(context, appNames);
        rvApps.setAdapter(adapter);
        adapter.setOnItemClick(new AppsAdapter.listener() {
            @Override
            public void onItemClick(ShareAppsModel item, int pos) {
                // Gallery is matched by label, ignoring case, and none of the entries kept by the
                // loop carries that label.
                if (item.app.equalsIgnoreCase("Gallery")) {
                    if (bitmap != null)
                        saveMediaToStorage(bitmap, System.currentTimeMillis() + ".png");
                } else {
                    // One intent is reused for every tap. setPackage overwrites the previous
                    // target and limits delivery to the tapped entry's package.
                    intent.setPackage(item.packageName);
                    context.startActivity(intent);
                }
                Log.i("ShareApps", "Hi..hello. Intent is selected");
            }
        });
    }

    /**
     * Centres the window, clears the blur-behind flag and stretches the window to match its parent
     * in both directions.
     */
    protected void fullScreenCode() {
        Window window = getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();

        wlp.gravity = Gravity.CENTER;
        wlp.flags &= ~WindowManager.LayoutParams.FLAG_BLUR_BEHIND;
        window.setAttributes(wlp);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
    }


    private void initViews() {
        rvApps = findViewById(R.id.rv_apps);
        rvApps.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        vdPreView = findViewById(R.id.vd_preview);
        ivPreview = findViewById(R.id.iv_preview);
        ivPlayPause = findViewById(R.id.play_pause);
        ivClose = findViewById(R.id.iv_close);
        ivCloseLand = findViewById(R.id.iv_close_land);
        // The FrontEngine flag picks which close button shows. When it is set, the landscape
        // button is shown, and it hands control to closeListener instead of dismissing.
        if (FrontEngine.getInstance().isIsFullScreenPress) {
            ivClose.setVisibility(View.GONE);
            ivCloseLand.setVisibility(View.VISIBLE);
        } else {
            ivClose.setVisibility(View.VISIBLE);
            ivCloseLand.setVisibility(View.GONE);
        }
        ivClose.setOnClickListener(new DebouncedOnClickListener(800) {
            @Override
            public void onDebouncedClick(View v) {
                dismiss();
            }
        });
        ivCloseLand.setOnClickListener(new DebouncedOnClickListener(800) {
            @Override
            public void onDebouncedClick(View v) {
                // The caller decides what closing means here, and the dialog passes itself so the
                // listener can dismiss it.
                if (closeListener != null)
                    closeListener.onClick(CustomSharingDialog.this);
            }
        });

        // Only the still preview is shown. It displays the bitmap, or nothing when the bitmap is
        // null.
        vdPreView.setVisibility(View.GONE);
        ivPlayPause.setVisibility(View.GONE);
        ivPreview.setVisibility(View.VISIBLE);
        ivPreview.setImageBitmap(bitmap);

    }

    private void onPauseVideoView() {
        // The position is read before pausing so that onResumeVideoView can seek back to it.
        stopPosition = vdPreView.getCurrentPosition(); //stopPosition is an int
        vdPreView.pause();
    }

    private void onResumeVideoView() {
        // Seeking before start makes playback resume where onPauseVideoView stopped instead of
        // from the beginning.
        vdPreView.seekTo(stopPosition);
        vdPreView.start();
    }

    /**
     * Writes the bitmap as a full-quality JPEG to my_images/Image_123.jpg under the external
     * cache, replacing the previous file, then points uri at it through FileProvider.
     */
    private void saveBitmap(Bitmap bitmap) {
        FileOutputStream fileOutputStream = null;
        File file = new File(context.getExternalCacheDir(), "my_images/");
        // mkdirs creates the folder the first time and does nothing when it already exists.
        file.mkdirs();
        File file2 = new File(file, "Image_123" + ".jpg");

        try {
            fileOutputStream = new FileOutputStream(file2);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
            fileOutputStream.flush();
            fileOutputStream.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The authority is the app's package name plus .provider. getUriForFile succeeds only if a
        // provider is declared with that exact authority.
        uri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file2);
    }

    /**
     * Saves the bitmap as a lossless PNG in the shared Pictures folder and picks the storage route
     * by Android version. The success toast appears only when an output stream was opened.
     */
    private void saveMediaToStorage(Bitmap bitmap, String filename) {
        //Output stream
        OutputStream fos = null;

        //For devices running android >= Q
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            //getting the contentResolver
            resolver = context.getContentResolver();

            //Content resolver will process the contentvalues
            ContentValues values = new ContentValues();

            //putting file information in content values
            values.put(MediaStore.MediaColumns.DISPLAY_NAME, filename);
            values.put(MediaStore.MediaColumns.MIME_TYPE, "image/png");
            // RELATIVE_PATH places the entry under Pictures. This column exists only from Android
            // Q onward, which is why it sits in this branch.
            values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);

            //Inserting the contentValues to contentResolver and getting the Uri
            Uri imageUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

            //Opening an outputstream with the Uri that we got
            if (imageUri != null) {
                // Reached only when insert returned a uri. If insert fails, fos stays null and the
                // method ends without writing anything or showing a toast.
                try {
                    fos = resolver.openOutputStream(imageUri);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            }
        } else {
            //These for devices running on android < Q
            String imagesDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toString();
            // Older versions write directly to a file path inside the public Pictures folder.
            File image = new File(imagesDir, filename);
            try {
                fos = new FileOutputStream(image);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }

        // fos is null whenever neither branch could open a stream, and then nothing is written and
        // no toast shows.
        if (fos!= null) {
            //Finally writing the bitmap to the output stream that we opened
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            try {
                fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            Toast.makeText(context, "Saved to Photos", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Register this before the landscape close button can be tapped; setting a new listener
     * replaces the earlier one.
     */
    public void setCloseListener(CustomSharingDialog.closeListener closeListener) {
        this.closeListener = closeListener;
    }

    /**
     * Callback for the landscape close button. It receives this dialog so the caller can dismiss
     * it or keep it open.
     */
    public interface closeListener {
        void onClick(Dialog dialog);
    }
}
