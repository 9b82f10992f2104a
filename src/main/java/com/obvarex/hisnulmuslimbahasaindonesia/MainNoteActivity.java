/*
 * Rebuilds the note list on each onResume from the files in NoteActivity's folder, newest
 * modification first, reading each note with NoteActivity.read. A tap passes the tapped row's file
 * name to NoteActivity, and the menu starts NoteActivity with no file for a new note. The rows
 * list is what binds a tapped position to its file, so it must stay in display order.
 */
package com.obvarex.hisnulmuslimbahasaindonesia;

import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Lists the saved notes, newest first, each with its title, the date it was saved and its
 * content. The menu opens a new note; a tapped note opens for editing.
 */
public class MainNoteActivity extends AppCompatActivity {
    private ListView notes;
    /**
     * Backs the adapter; a tapped position indexes it directly.
     */
    private final List<Map<String, String>> rows = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.note_activity_main);
        setTitle(R.string.note_name);
        notes = findViewById(R.id.notes);
        // Only the file name is passed; NoteActivity resolves it inside its notes folder.
        notes.setOnItemClickListener((parent, view, position, id) -> startActivity(
                new Intent(this, NoteActivity.class).putExtra(NoteActivity.EXTRA_FILE, rows.get(position).get("file"))));
    }

    /** Lists the notes again when coming back from one. */
    @Override
    protected void onResume() {
        super.onResume();
        File[] files = NoteActivity.folder(this).listFiles();
        // Sorts by modification time, descending, so the most recently saved note comes first.
        Arrays.sort(files, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
        // Cleared before refilling, so coming back does not list notes twice.
        rows.clear();
        for (File file : files) {
            try {
                String[] note = NoteActivity.read(file);
                Map<String, String> row = new HashMap<>();
                row.put("file", file.getName());
                row.put("title", note[0]);
                // The shown date is the file's modification time, so saving a note again updates
                // its date.
                row.put("date", DateFormat.format("dd/MM/yyyy HH:mm", file.lastModified()).toString());
                row.put("content", note[1]);
                rows.add(row);
            } catch (IOException e) {
                // an unreadable note isn't listed
            }
        }
        // A new adapter is made on each resume. The keys and view ids pair by position: title,
        // then date, then content.
        notes.setAdapter(new SimpleAdapter(this, rows, R.layout.note, new String[]{"title", "date", "content"},
                new int[]{R.id.list_note_title, R.id.list_note_date, R.id.list_note_content}));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_main_new) {
            startActivity(new Intent(this, NoteActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
