/*
 * Reads every name in the "bookmarks" preferences and shows them sorted in a list. On a tap, it
 * splits the stored value at its last comma into a location and a scroll offset, then opens
 * MainActivity with them as extras.
 */
package com.obvarex.hisnulmuslimbahasaindonesia;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Lists the places saved by name in the reader (the "bookmarks" preferences, name to
 * "url,scrollY"). A tap opens the reader at that page and scroll offset.
 */
public class BookmarkActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bookmark);

        final SharedPreferences bookmarks = getSharedPreferences("bookmarks", MODE_PRIVATE);
        // A sorted snapshot; a list position indexes this same list to find the tapped name.
        final ArrayList<String> names = new ArrayList<>(bookmarks.getAll().keySet());
        Collections.sort(names);

        ListView listView = findViewById(R.id.listView);
        listView.setAdapter(new ArrayAdapter<>(this, R.layout.bookmark_item, R.id.txtBookmark, names));
        listView.setOnItemClickListener((parent, view, position, id) -> {
            String place = bookmarks.getString(names.get(position), "");
            // lastIndexOf keeps commas inside the location. "a,b.html,120" gives the location
            // "a,b.html" and a scrollY of 120.
            int comma = place.lastIndexOf(',');
            Intent intent = new Intent(this, MainActivity.class);
            // The same location goes in both the url and catFile extras.
            intent.putExtra("url", place.substring(0, comma));
            intent.putExtra("catFile", place.substring(0, comma));
            intent.putExtra("scrollY", Integer.parseInt(place.substring(comma + 1)));
            startActivity(intent);
        });
    }
}
