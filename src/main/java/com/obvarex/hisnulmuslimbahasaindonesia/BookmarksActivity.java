/*
 * Reads two JSON string lists from MainActivity's preferences, links and titles. It shows the
 * titles, and on a tap it opens MainActivity at the link with the same index, so the two lists
 * must stay in step.
 */
package com.obvarex.hisnulmuslimbahasaindonesia;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * Lists the pages bookmarked with the reader's bookmark button, by title: the two parallel JSON
 * lists that MainActivity keeps in PREFERENCES. A tap opens that page in the reader.
 */
public class BookmarksActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bookmarks);

        SharedPreferences sharedpreferences = getSharedPreferences(MainActivity.PREFERENCES, Context.MODE_PRIVATE);
        // Index i of links belongs to index i of titles; the adapter shows titles, and a click
        // looks up links by the same position.
        final ArrayList<String> links = readList(sharedpreferences.getString(MainActivity.WEB_LINKS, null));
        ArrayList<String> titles = readList(sharedpreferences.getString(MainActivity.WEB_TITLE, null));

        ListView bookmarksList = findViewById(R.id.bookmarksList);
        // The empty view is shown while the adapter has no rows, as when nothing has been saved
        // yet.
        bookmarksList.setEmptyView(findViewById(R.id.emptyList));
        bookmarksList.setAdapter(new ArrayAdapter<>(this, R.layout.bookmark_list_row, titles));
        bookmarksList.setOnItemClickListener((parent, view, position, id) -> {
            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra("url", links.get(position));
            intent.putExtra("catFile", links.get(position));
            startActivity(intent);
        });
    }

    /**
     * A missing key gives null, which becomes a new empty list; otherwise Gson parses the JSON
     * array of strings.
     */
    private static ArrayList<String> readList(String json) {
        if (json == null) return new ArrayList<>();
        return new Gson().fromJson(json, new TypeToken<ArrayList<String>>() {}.getType());
    }
}
