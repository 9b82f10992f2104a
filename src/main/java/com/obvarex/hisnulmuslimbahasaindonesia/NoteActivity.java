/*
 * Edits one note stored as a UTF-8 file in the notes folder, with the title on the first line and
 * the content after it. read and folder are static, so the list screen uses the same format and
 * location. A note opened by file name is loaded into the two fields. Save writes back to that
 * file, or to a new file named by the current time. Delete removes the file if there is one.
 */
package com.obvarex.hisnulmuslimbahasaindonesia;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * Writes one note, a title and a content. A note is a file in the app's private storage: the
 * title on its first line, the content after it. Save, delete and share are in the menu.
 */
public class NoteActivity extends AppCompatActivity {
    /**
     * The extra carries the note's file name only, not a path.
     */
    static final String EXTRA_FILE = "note";
    private EditText noteTitle;
    private EditText noteContent;
    /**
     * Null for a new note until its first save, which then reuses this file.
     */
    private File file;

    /**
     * Creates the folder if needed and returns it, whether it already existed or not.
     */
    static File folder(Context context) {
        File folder = new File(context.getFilesDir(), "notes");
        folder.mkdirs();
        return folder;
    }

    /** The note's title and content. */
    static String[] read(File file) throws IOException {
        // The file is read whole into an array sized by its length.
        byte[] bytes = new byte[(int) file.length()];
        try (FileInputStream in = new FileInputStream(file)) {
            // read can return fewer bytes than asked, so the loop continues until the array is
            // full.
            for (int n = 0; n < bytes.length; ) n += in.read(bytes, n, bytes.length - n);
        }
        // The limit of 2 splits only at the first newline. "T\nline1\nline2" gives the title "T"
        // and the content "line1\nline2". Text with no newline becomes the title, and the content
        // is empty.
        String[] note = new String(bytes, StandardCharsets.UTF_8).split("\n", 2);
        return new String[]{note[0], note.length > 1 ? note[1] : ""};
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_note);
        setTitle(R.string.note_name);
        noteTitle = findViewById(R.id.note_title);
        noteContent = findViewById(R.id.note_content);

        // Without the extra, the editor opens blank as a new note.
        String name = getIntent().getStringExtra(EXTRA_FILE);
        if (name != null) {
            file = new File(folder(this), name);
            try {
                String[] note = read(file);
                noteTitle.setText(note[0]);
                noteContent.setText(note[1]);
            } catch (IOException e) {
                Toast.makeText(this, "Catatan tidak bisa dibuka", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_note_new, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Newlines in the title become spaces, so it stays on the first line, where read expects
        // it.
        String title = noteTitle.getText().toString().replace('\n', ' ');
        String content = noteContent.getText().toString();
        int id = item.getItemId();

        if (id == R.id.action_note_save) {
            // A new note is named by the current time in milliseconds plus ".txt".
            if (file == null) file = new File(folder(this), System.currentTimeMillis() + ".txt");
            // FileOutputStream replaces the file's old content.
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write((title + "\n" + content).getBytes(StandardCharsets.UTF_8));
                Toast.makeText(this, "Catatan disimpan", Toast.LENGTH_SHORT).show();
                // The activity closes only after a successful write; on failure the editor stays
                // open.
                finish();
            } catch (IOException e) {
                Toast.makeText(this, "Catatan tidak bisa disimpan", Toast.LENGTH_SHORT).show();
            }
            return true;
        }

        if (id == R.id.action_note_delete) {
            // A new note that was never saved has no file; the toast is shown and the activity
            // closes either way.
            if (file != null) file.delete();
            Toast.makeText(this, "Catatan dihapus", Toast.LENGTH_SHORT).show();
            finish();
            return true;
        }

        if (id == R.id.share_note) {
            Intent sendIntent = new Intent(Intent.ACTION_SEND);
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, title);
            // Shares the same title-then-content text that a save would write.
            sendIntent.putExtra(Intent.EXTRA_TEXT, title + "\n" + content);
            sendIntent.setType("text/plain");
            startActivity(Intent.createChooser(sendIntent, "Bagikan catatan"));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
