/*
 * Fills each comment row with its text, a relative posting time and the author's first name and
 * avatar. onBindViewHolder sets the text itself and passes the time to setDateTime. It passes the
 * author to settingImageNName, which looks the user code up under the Firebase users node. That
 * lookup finishes after binding, so the name view's tag carries the user code from the request to
 * its callback. The list given to the constructor or to setList is the only data source, and
 * positions index straight into it.
 */
package com.garrolin.mjunoon.TV.Comments.Adapter;

import android.app.Activity;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garrolin.mjunoon.TV.Comments.Model.CommentModelClass;
import com.garrolin.mjunoon.TV.Helpers.ImageUtils;
import com.garrolin.mjunoon.TV.Home_mvvm.Models.Channel;
import com.garrolin.mjunoon.TV.R;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import customfont.views.CustomFontTextView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

public class CommentsAdapter extends RecyclerView.Adapter<CommentsAdapter.ChannelViewHolder> {
    /**
     * Backs every row. RecyclerView positions index straight into it, so it must not change size
     * without a notify call.
     */
    List<CommentModelClass> ListComments;
    Activity activity;
    clickListener clickListener;

    public interface clickListener {
        void onClickListener(int pos, ArrayList<Channel> moviesList);
    }

    public class ChannelViewHolder extends RecyclerView.ViewHolder {
        private final RelativeLayout item;
        private final CircleImageView ivProfile;
        private final CustomFontTextView tvName;
        private final CustomFontTextView tvComment;
        private final CustomFontTextView tvDateTime;

        public ChannelViewHolder(@NonNull View itemView) {
            super(itemView);
            item = itemView.findViewById(R.id.main_ly);
            ivProfile = itemView.findViewById(R.id.profile_image);
            tvName = itemView.findViewById(R.id.tv_name);
            tvComment = itemView.findViewById(R.id.tv_comment);
            tvDateTime = itemView.findViewById(R.id.tv_date_time);

        }
    }

    public CommentsAdapter(Activity activity, List<CommentModelClass> ListComments) {
        this.activity = activity;
        this.ListComments = ListComments;
    }

    @NonNull
    @Override
    public ChannelViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(activity).inflate(R.layout.comment_item, parent, false);
        return new ChannelViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull ChannelViewHolder holder, int position) {
        setDateTime(holder.tvDateTime, position);
        holder.tvComment.setText(ListComments.get(position).getComment());
        settingImageNName(holder.tvName, holder.ivProfile, position);
    }

    void settingImageNName(CustomFontTextView tvName, CircleImageView proPic, int position) {
        // This listener fires once with the current user record. It writes into the views passed
        // in for this position only if they are still bound to the same user code.
        final String userCode = ListComments.get(position).getUserCode();
        // The tag is set before the request starts. If the row is rebound to another comment, that
        // binding overwrites the tag, and the older callback then sees a mismatch.
        tvName.setTag(userCode);
        FirebaseDatabase.getInstance().getReference("users").child(userCode).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                if (!userCode.equals(tvName.getTag())) {
                    return;
                }
                if (dataSnapshot.exists()) {
                    // Concatenating with an empty string turns whatever value the node holds into
                    // text for both the name and the image address.
                    tvName.setText("" + dataSnapshot.child("first_name").getValue());
                    ImageUtils.loadImage("" + dataSnapshot.child("image_url").getValue(),
                           proPic, R.mipmap.ic_avatar_profile);
                }else{
                    // Without a record only the avatar is reset, and the name view keeps whatever
                    // text it already had.
                    proPic.setImageDrawable(activity.getResources().getDrawable(R.mipmap.ic_avatar_profile));
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });
    }

    void setDateTime(CustomFontTextView textView, int position) {
        // Stays empty if the stored value is not a number, so such a row shows a blank time.
        CharSequence dateTime = "";
        try {
            // Timestamp in seconds
            String NOW_DATE_STRING = ListComments.get(position).getDateTime();
            long time = Long.parseLong(NOW_DATE_STRING);
            TimeZone tz = Calendar.getInstance().getTimeZone();
            Log.d("Time zone: ", tz.getDisplayName());
            Log.d("System timeModel: ", System.currentTimeMillis() + "");
            // Seconds become milliseconds here, and minute resolution counts whole minutes. A
            // timestamp 150 seconds old gives 2 minutes, and one 40 seconds old gives 0.
            dateTime = DateUtils.getRelativeTimeSpanString(time * 1000L, System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS);
        } catch (Exception ex) {
        }
        // The zero-minute phrase is matched as English text, so it becomes "Just now" only when
        // the device produces that exact wording.
        if (dateTime.toString().equalsIgnoreCase("0 minutes ago")) {
            textView.setText("Just now");
        } else {
            textView.setText(dateTime);
        }
    }

    @Override
    public int getItemCount() {
        return ListComments.size();
    }

    public void setList(List<CommentModelClass> ListComments) {
        // The caller's list is kept by reference, and every row is rebound because no item-level
        // change is reported.
        this.ListComments = ListComments;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(clickListener clickListener) {
        this.clickListener = clickListener;
    }
}
