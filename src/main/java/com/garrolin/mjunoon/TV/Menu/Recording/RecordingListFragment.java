/*
 * Lists the video files saved under the Movies/MJunoon-tv folder of public external storage and
 * lets the user play, share or delete them. After the views are found, getData scans the folder,
 * hands the files to a RecordingsAdapter and wires its two callbacks. A row tap opens
 * PlayRecordedVideo with the chosen File, and the options icon opens a popup whose items either
 * share the file through a FileProvider URI or ask for delete confirmation. A confirmed delete
 * calls getData again, which rebuilds the list and adapter from disk.
 */
package com.garrolin.mjunoon.TV.Menu.Recording;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garrolin.mjunoon.TV.Helpers.DebouncedOnClickListener;
import com.garrolin.mjunoon.TV.MainActivity;
import com.garrolin.mjunoon.TV.Menu.PlayRecordedVideo;
import com.garrolin.mjunoon.TV.Menu.Recording.Adapter.RecordingsAdapter;
import com.garrolin.mjunoon.TV.R;
import com.garrolin.mjunoon.TV.utils.CustomEventsHelper;
import com.onesignal.OneSignal;

import customfont.views.CustomFontTextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public class RecordingListFragment extends Fragment {
    private ImageView ivBack;
    private RecyclerView rvRecordings;
    private LinearLayoutManager mLMRecordings;
    private RecordingsAdapter adapterRecordings;
    private ArrayList<File> filesList;
    private LinearLayout lyNoData;
    private CustomFontTextView tvNoData;
private final int FACE_BOOK = 1;
private final int WHATS_APP = 2;
private final int INSTAGRAM = 3;
    private CustomFontTextView tvRemove;
    boolean searchIsOpen = false;

    public RecordingListFragment() {
        // Required empty public constructor
    }

    public static RecordingListFragment newInstance() {
        return new RecordingListFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Tags the active screen with OneSignal and logs an analytics event each time the fragment
        // is created, not on every resume.
        OneSignal.sendTag("active_screen", "Recording Screen");
        CustomEventsHelper helper = new CustomEventsHelper(getActivity());
        helper.addAnalytics("Recording", "Recording", "Recording Screen", "");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Locks the hosting activity to portrait, and the lock remains on that activity after this
        // view is gone unless something else changes it.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        return inflater.inflate(R.layout.recording_fragment_new, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initViews must come first, because getData writes to rvRecordings and lyNoData.
        initViews(view);
        getData();
        // The back arrow delegates to MainActivity's back handling, so the fragment must be hosted
        // by MainActivity or the cast fails.
        ivBack.setOnClickListener(new DebouncedOnClickListener(500) {
            @Override
            public void onDebouncedClick(View v) {
                ((MainActivity) getActivity()).onBackPressed();

            }
        });
    }

    private void initViews(View view) {
        rvRecordings = view.findViewById(R.id.recyclerView);
        lyNoData = view.findViewById(R.id.ly_no_channel_found);
        ivBack = view.findViewById(R.id.back);
    }

    /**
     * Rebuilds state from disk on every call: a fresh file list, layout manager and adapter
     * replace the previous ones, which is how a deletion becomes visible.
     */
    private void getData() {

        File[] listFile;
        File file = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_MOVIES) + "/MJunoon-tv");
        // listFiles returns null when the folder does not exist or cannot be read, which leaves
        // filesList empty.
        listFile = file.listFiles();

        filesList = new ArrayList<>();
        if (listFile != null) {
            for (int i = 0; i < listFile.length; i++) {
                filesList.add(listFile[i]);
                Log.e("Time", "" + listFile[i].lastModified());
                Log.e("File Title", "" + listFile[i].getName());
                Log.e("Path", "" + listFile[i].getAbsolutePath());
            }
            // Reverses whatever order listFiles produced. No sort by date or name is applied, so
            // the display order depends on the file system.
            Collections.reverse(filesList);
        }

        // Only the empty case changes visibility, and a non-empty result leaves both views as they
        // were. filesList is never null here because it was just created.
        if (filesList.size() == 0 || filesList == null) {
            lyNoData.setVisibility(View.VISIBLE);
            rvRecordings.setVisibility(View.GONE);
        }

        mLMRecordings = new LinearLayoutManager(getActivity());
        rvRecordings.setLayoutManager(mLMRecordings);
        rvRecordings.setItemAnimator(new DefaultItemAnimator());
        rvRecordings.setFocusable(false);
        adapterRecordings = new RecordingsAdapter(getActivity(), filesList);
        rvRecordings.setAdapter(adapterRecordings);
        adapterRecordings.setOnItemClick(new RecordingsAdapter.onItemClick() {
            @Override
            public void onItemClicked(int position, ArrayList<File> filesList) {
                // The callback's list is the adapter's list, so position indexes the same File the
                // row showed. Both the position and the File, which is Serializable, go to the
                // player.
                Intent videoPlayer = new Intent(getActivity(), PlayRecordedVideo.class);
                Bundle bundle = new Bundle();
                bundle.putInt("position", position);
                bundle.putSerializable("file", filesList.get(position));
                videoPlayer.putExtras(bundle);
                startActivity(videoPlayer);
            }
        });

        adapterRecordings.setOnOptionClick(new RecordingsAdapter.onOptionClick() {
            @Override
            public void onOptionClicked(int position, ArrayList<File> filesList, View view) {
                menuOptionClicked(filesList, position, view);
            }
        });

    }

    /**
     * menu1 shares the file and menu2 asks for delete confirmation. Returning false for any other
     * id leaves the click unhandled by this listener.
     */
    public void menuOptionClicked(ArrayList<File> arrayList, final int position, View view) {
        PopupMenu popup = new PopupMenu(getActivity(), view);
        popup.setOnMenuItemClickListener(
                new PopupMenu.OnMenuItemClickListener() {
                    public boolean onMenuItemClick(MenuItem item) {
                        switch (item.getItemId()) {
                            case R.id.menu1:
                                shareFile(arrayList.get(position));
                                return true;
                            case R.id.menu2:
                                showCustomGpsSettingsAlert(getActivity(), "Are you sure, you want to delete file?", "Alert", arrayList.get(position).getAbsolutePath());
                                return true;
                            default:
                                return false;
                        }
                    }
                });
        popup.inflate(R.menu.options_menu_recording);
        popup.setGravity(21);
        popup.show();
    }

    void shareFile(File file) {
        try {
            // The authority is the package name plus .provider, which must match a FileProvider
            // declared in the manifest with a path covering the Movies folder. Any failure,
            // including that mismatch, is swallowed and nothing is shown.
            Uri uri = FileProvider.getUriForFile(getActivity(), getActivity().getApplicationContext().getPackageName() + ".provider", file);
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            // The MIME type is fixed as video/mp4 whatever the file's real format.
            shareIntent.setType("video/mp4");
            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
            startActivityForResult(Intent.createChooser(shareIntent, "Share via"), 999);
        } catch (Exception e) {
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        ((MainActivity) getActivity()).currentFragment(this);
        ((MainActivity) getActivity()).activeMenu();
    }

    /**
     * Shows a non-cancelable confirmation dialog, so back presses and outside taps do nothing and
     * only the two buttons close it. The heading goes into the first text view and the body into
     * the second, and filePath names the file removed on Yes.
     */
    public void showCustomGpsSettingsAlert(final Activity context, String bodytext, String heading, final String filePath) {
        final Dialog dialog_twitter_error = new Dialog(context, android.R.style.Theme_Light_NoTitleBar);
        dialog_twitter_error.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog_twitter_error.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
        dialog_twitter_error.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog_twitter_error.setCancelable(false);
        dialog_twitter_error.setContentView(R.layout.alert_dialog_layout);


        TextView dialog_required_signin_text = (TextView) dialog_twitter_error.findViewById(R.id.dialog_required_signin_text);
        TextView dialog_required_signin_send = (TextView) dialog_twitter_error.findViewById(R.id.dialog_required_signin_send);
        TextView dialog_tasbeeh_continue = (TextView) dialog_twitter_error.findViewById(R.id.dialog_tasbeeh_continue);
        TextView dialog_cancel = (TextView) dialog_twitter_error.findViewById(R.id.dialog_cancel);

        dialog_required_signin_text.setText(heading);
        dialog_required_signin_send.setText(bodytext);


        dialog_tasbeeh_continue.setText("Yes");
        dialog_twitter_error.show();

        dialog_cancel.setOnClickListener(new DebouncedOnClickListener(500) {
            @Override
            public void onDebouncedClick(View v) {
                dialog_twitter_error.dismiss();
            }
        });

        dialog_tasbeeh_continue.setOnClickListener(new DebouncedOnClickListener(500) {
            @Override
            public void onDebouncedClick(View v) {
                File file = new File(filePath);
                // The delete result is only printed, and the list is reloaded either way.
                if (file.delete()) {
                    System.out.println(file.getName() + " is deleted!");
                } else {
                    System.out.println("Delete operation is failed.");
                }
                // Reloads before dismissing, so the list behind the dialog already reflects the
                // deletion.
                getData();
                dialog_twitter_error.dismiss();

            }
        });
    }
}
