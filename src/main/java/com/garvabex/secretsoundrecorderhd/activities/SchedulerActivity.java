/*
 * Shows the stored recording schedules in a vertical list, shows an empty-state view when there
 * are none, and starts AddSchedulerActivity to create new ones. reloadSchedules reads the whole
 * list from SchedulerDatabase and attaches a fresh ScheduleAdapter each time. It runs on create,
 * on every resume and after a successful add result with request code 100, which also shows a
 * confirmation toast.
 */
package com.garvabex.secretsoundrecorderhd.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garvabex.easyvoicerecorder.R;
import com.garvabex.secretsoundrecorderhd.view.WrapContentLinearLayoutManager;

import java.util.ArrayList;

import unnamed.RecordingSchedule;
import unnamed.SchedulerDatabase;
import unnamed.AppUtils;
import unnamed.ScheduleAdapter;

public class SchedulerActivity extends AppCompatActivity {
    public RecyclerView scheduleList;
    public SchedulerDatabase scheduleStore;

    public ArrayList<RecordingSchedule> schedules;
    public View emptyContainer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (AppUtils.isDarkModeEnabled(this)) {
            setTheme(R.style.DarkTheme);
            getWindow().setBackgroundDrawableResource(R.drawable.black_bg);
        }
        else {
            getWindow().setBackgroundDrawableResource(R.drawable.white_bg);
        }

        setContentView(R.layout.activity_scheduler);

        scheduleList = findViewById(R.id.scheduler_view);
        // Fixed size tells RecyclerView that changes to the items do not resize the list view
        // itself.
        scheduleList.setHasFixedSize(true);

        LinearLayoutManager managerMain = new WrapContentLinearLayoutManager(getApplicationContext());
        managerMain.setOrientation(RecyclerView.VERTICAL);

        //So that bottom items always show up at top for new items.
        managerMain.setReverseLayout(true);
        // With reverseLayout, index 0 is laid out at the bottom, so the last element of the loaded
        // list is drawn at the top.
        managerMain.setStackFromEnd(true);
        scheduleList.setLayoutManager(managerMain);
        scheduleList.setItemAnimator(new DefaultItemAnimator());

        // emptyContainer must be assigned before the first reloadSchedules, which sets its
        // visibility.
        emptyContainer = findViewById(R.id.emptyContainer);
        scheduleStore = new SchedulerDatabase(getApplicationContext());
        reloadSchedules();

        Button scheduleButton = findViewById(R.id.scheduleButton);
        scheduleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SchedulerActivity.this, AddSchedulerActivity.class);
                intent.putExtra("schedule_intent", "schedule_intent_add");
                // Request code 100 is the one onActivityResult checks.
                startActivityForResult(intent, 100);
            }
        });

        findViewById(R.id.backButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SchedulerActivity.this.finish();
            }
        });
    }

    public void reloadSchedules() {
        schedules = scheduleStore.loadSchedules();
        // An empty list shows the placeholder; any schedule hides it.
        if (schedules.size() > 0) {
            emptyContainer.setVisibility(View.GONE);
        } else {
            emptyContainer.setVisibility(View.VISIBLE);
        }
        // A new adapter on each reload replaces the old one instead of notifying it of changes.
        ScheduleAdapter adapter = new ScheduleAdapter(this, schedules);
        scheduleList.setAdapter(adapter);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reloading here also covers returns from screens other than the add flow.
        reloadSchedules();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // This result arrives before onResume, which reloads again; only a confirmed add shows the
        // toast.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            //reload schedules
            reloadSchedules();

            Toast.makeText(getApplicationContext(), R.string.schedule_created, Toast.LENGTH_SHORT).show();
        }
    }
}
