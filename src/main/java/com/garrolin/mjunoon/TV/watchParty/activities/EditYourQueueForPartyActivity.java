/*
 * Shows an editable queue. onCreate inflates and binds the views and fills a list with nine sample
 * items named a through i. It hands that list to an EditYourQueueAdapters and attaches drag and
 * swipe gestures to the RecyclerView. The same list object serves as the adapter's initial data
 * and is used by the delete callback, which removes the tapped item and resubmits the list.
 */
package com.garrolin.mjunoon.TV.watchParty.activities;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garrolin.mjunoon.TV.R;
import com.garrolin.mjunoon.TV.watchParty.EditYourQueueModel;
import com.garrolin.mjunoon.TV.watchParty.adapters.EditYourQueueAdapters;
import com.thesurix.gesturerecycler.GestureManager;

import customfont.views.CustomFontTextView;

import java.util.ArrayList;

public class EditYourQueueForPartyActivity extends AppCompatActivity {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.tvTotalVideos)
    CustomFontTextView tvTotalVideos;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(this).inflate(R.layout.activity_edit_your_queue_for_party, null);
        setContentView(view);
        // Binding against the inflated root fills recyclerView and tvTotalVideos, which the
        // following lines use.
        ButterKnife.bind(this, view);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);

        EditYourQueueAdapters adapter = new EditYourQueueAdapters(this);
        ArrayList<EditYourQueueModel> arrayList = new ArrayList<>();
        arrayList.add(new EditYourQueueModel("a"));
        arrayList.add(new EditYourQueueModel("b"));
        arrayList.add(new EditYourQueueModel("c"));
        arrayList.add(new EditYourQueueModel("d"));
        arrayList.add(new EditYourQueueModel("e"));
        arrayList.add(new EditYourQueueModel("f"));
        arrayList.add(new EditYourQueueModel("g"));
        arrayList.add(new EditYourQueueModel("h"));
        arrayList.add(new EditYourQueueModel("i"));
        adapter.setData(arrayList);

        recyclerView.setAdapter(adapter);

        // Gestures are attached after setAdapter. Vertical drag flags allow rows to be reordered
        // and horizontal swipe flags are set, while each holder of this adapter reports canSwipe
        // as false.
        new GestureManager.Builder(recyclerView)
                .setSwipeEnabled(true)
                .setLongPressDragEnabled(true)
                .setManualDragEnabled(true)
                .setSwipeFlags(ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT)
                .setDragFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN)
                .build();


        // Computed once from the starting list, giving "Add Videos (9)".
        tvTotalVideos.setText("Add Videos ("+arrayList.size()+")");

        adapter.setDeleteListener(new EditYourQueueAdapters.deleteListener() {
            @Override
            public void onDeleteListener(EditYourQueueModel item) {
                Toast.makeText(EditYourQueueForPartyActivity.this, "Deleting Your Video" + item.getName(), Toast.LENGTH_LONG).show();
                // remove matches by reference, because EditYourQueueModel does not override
                // equals, so only the exact item bound to the tapped row is removed.
                arrayList.remove(item);
                // The same list is passed back, and a full refresh redraws every row.
                adapter.setData(arrayList);
                adapter.notifyDataSetChanged();
            }
        });


    }
}
