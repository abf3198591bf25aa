// Stand-in for the com.vincent.filepicker library: lists matching files under external storage,
// lets the user tick up to the "MaxNumber" extra and returns them, in ticking order, under resultKey.
package com.vincent.filepicker.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public abstract class BasePickActivity extends Activity {
    private final String resultKey;
    private final List<String> extensions;
    private final ArrayList<String> paths = new ArrayList<>();
    private final ArrayList<Integer> ticked = new ArrayList<>();

    BasePickActivity(String resultKey, String... extensions) {
        this.resultKey = resultKey;
        this.extensions = Arrays.asList(extensions);
    }

    abstract Parcelable make(String path);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final int max = getIntent().getIntExtra("MaxNumber", 1);
        // Files are found here by walking external storage and matching extensions, whereas the
        // library queries the media store.
        collect(Environment.getExternalStorageDirectory());
        Collections.sort(paths);

        final ListView list = new ListView(this);
        list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, paths));
        list.setOnItemClickListener((parent, view, position, id) -> {
            if (!list.isItemChecked(position)) {
                ticked.remove(Integer.valueOf(position));
            } else if (ticked.size() < max) {
                ticked.add(position);
            } else {
                list.setItemChecked(position, false);
            }
        });

        Button done = new Button(this);
        done.setText("Done");
        done.setOnClickListener(v -> {
            ArrayList<Parcelable> result = new ArrayList<>();
            for (int position : ticked) {
                result.add(make(paths.get(position)));
            }
            setResult(RESULT_OK, new Intent().putParcelableArrayListExtra(resultKey, result));
            finish();
        });

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        layout.addView(done);
        setContentView(layout);
    }

    private void collect(File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            String name = file.getName();
            if (file.isDirectory()) {
                collect(file);
            } else if (extensions.contains(name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT))) {
                paths.add(file.getPath());
            }
        }
    }
}
