/*
 * Drives the bookmark, saved-place and note screens under Robolectric and checks what each one
 * lists and opens. A click in MainActivity or in another screen starts each screen, and open()
 * rebuilds that screen from the intent the click left behind. The tests first create data: they
 * bookmark pages, write saved places into the "bookmarks" preferences, or write notes through the
 * note screens. They then check the row count, the row order and what a tap on a row opens. Each
 * test calls TestSupport.start, so the reader's start-up work has finished before any menu or
 * drawer click.
 */
package com.obvarex.hisnulmuslimbahasaindonesia;

import static com.obvarex.hisnulmuslimbahasaindonesia.TestSupport.HOME;
import static com.obvarex.hisnulmuslimbahasaindonesia.TestSupport.drawerItem;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Map;

/** The bookmark, saved-place and note screens, opened from MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    private static final String PAGE = "file:///android_asset/web/masuk-rumah.html";
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Takes the last intent started from `from` and asserts that it targets `screen` before
     * building that screen from it. Idling the main looper lets work posted during setup run
     * before the caller looks at the views.
     */
    private static <T extends Activity> T open(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }


    /**
     * Passes position as both the position and the id, so the list's item-click listener sees one
     * index, as with a real tap.
     */
    private static void tap(ListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void bookmarksScreenListsTheBookmarkedPagesAndOpensOne() throws Exception {
        // A fresh BookmarksActivity, built before anything is bookmarked, must show no rows. Its
        // emptyList view, a sibling found through the list's parent, must be visible.
        ListView empty = Robolectric.buildActivity(BookmarksActivity.class).setup().get().findViewById(R.id.bookmarksList);
        assertEquals(0, empty.getCount());
        assertEquals(View.VISIBLE, ((View) empty.getParent()).findViewById(R.id.emptyList).getVisibility());

        MainActivity reader = TestSupport.start();
        // The first bookmark click happens on the start page. PAGE is then loaded and bookmarked
        // too, which gives the two rows checked below.
        shadowOf(reader).clickMenuItem(R.id.action_bookmark);
        shadowOf(reader.webView).performSuccessfulPageLoadClientCallbacks();
        reader.webView.loadUrl(PAGE);
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(reader).clickMenuItem(R.id.action_bookmark);

        drawerItem(reader, R.id.menufavorites);
        BookmarksActivity bookmarks = open(reader, BookmarksActivity.class);
        ListView list = bookmarks.findViewById(R.id.bookmarksList);
        // The entry bookmarked second, PAGE, sits at position 1. Tapping it must reopen the reader
        // on that URL.
        assertEquals(2, list.getCount());
        assertEquals(PAGE, list.getItemAtPosition(1));
        tap(list, 1);
        assertEquals(PAGE, open(bookmarks, MainActivity.class).webView.getUrl());
    }

    @Test
    public void savedPlacesScreenListsTheNamesAndOpensThePlaceAtItsOffset() throws Exception {
        // Each saved place is stored as name → "url,offset". Example: "Sore" → PAGE + ",40" should
        // reopen PAGE scrolled to y = 40. commit writes the values before the screen reads them.
        context.getSharedPreferences("bookmarks", Context.MODE_PRIVATE).edit()
                .putString("Pagi", HOME + ",120").putString("Sore", PAGE + ",40").commit();
        MainActivity reader = TestSupport.start();
        drawerItem(reader, R.id.nav_bookmark);
        BookmarkActivity places = open(reader, BookmarkActivity.class);
        ListView list = places.findViewById(R.id.listView);
        assertEquals(2, list.getCount());
        assertEquals("Sore", list.getItemAtPosition(1));

        tap(list, 1);
        MainActivity opened = open(places, MainActivity.class);
        assertEquals(PAGE, opened.webView.getUrl());
        // Robolectric's WebView loads nothing, so onPageFinished is called by hand. idleFor then
        // moves the clock ahead one second, which runs any delayed work that applies the offset.
        shadowOf(opened.webView).getWebViewClient().onPageFinished(opened.webView, PAGE);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(40, opened.webView.getScrollY());
    }

    /**
     * Opens a new note from the list's menu, fills it in and saves it. Saving must finish the note
     * screen.
     */
    private static void writeNote(MainNoteActivity list, String title, String content) {
        shadowOf(list).clickMenuItem(R.id.action_main_new);
        NoteActivity note = open(list, NoteActivity.class);
        ((EditText) note.findViewById(R.id.note_title)).setText(title);
        ((EditText) note.findViewById(R.id.note_content)).setText(content);
        shadowOf(note).clickMenuItem(R.id.action_note_save);
        assertTrue(note.isFinishing());
    }

    @Test
    public void notesAreWrittenListedEditedSharedDeletedAndKept() throws Exception {
        MainActivity reader = TestSupport.start();
        drawerItem(reader, R.id.savetonote);
        // The controller is kept so the list screen can be paused and resumed later, as when the
        // user comes back from a note.
        var controller = Robolectric.buildActivity(MainNoteActivity.class, shadowOf(reader).getNextStartedActivity()).setup();
        MainNoteActivity notes = controller.get();
        writeNote(notes, "Pagi", "Dzikir pagi");
        // The pause makes the second note's time later than the first's, so "Sore" must be the
        // newest row, at position 0.
        Thread.sleep(5);
        writeNote(notes, "Sore", "Dzikir sore");
        controller.pause().resume();

        ListView list = notes.findViewById(R.id.notes);
        assertEquals(2, list.getCount());
        View newest = list.getAdapter().getView(0, null, list);
        assertEquals("Sore", text(newest, R.id.list_note_title));
        assertEquals("Dzikir sore", text(newest, R.id.list_note_content));
        // Checks only the shape of the date: two digits, two digits and four digits separated by
        // slashes, then hh:mm.
        assertTrue(text(newest, R.id.list_note_date).matches("\\d\\d/\\d\\d/\\d{4} \\d\\d:\\d\\d"));

        tap(list, 1);
        NoteActivity pagi = open(notes, NoteActivity.class);
        assertEquals("Dzikir pagi", ((EditText) pagi.findViewById(R.id.note_content)).getText().toString());
        ((EditText) pagi.findViewById(R.id.note_content)).setText("Dzikir pagi dan petang");
        // Sharing starts a chooser, and the send intent sits in its EXTRA_INTENT. The text is the
        // title, a newline, then the content, and it already includes the unsaved edit.
        shadowOf(pagi).clickMenuItem(R.id.share_note);
        Intent share = shadowOf(pagi).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Pagi\nDzikir pagi dan petang", share.getStringExtra(Intent.EXTRA_TEXT));
        shadowOf(pagi).clickMenuItem(R.id.action_note_save);

        controller.pause().resume();
        tap(list, 1);
        // The one note left is the edited "Pagi", so the row deleted here is "Sore". Saving the
        // edit moved "Pagi" to position 0.
        shadowOf(open(notes, NoteActivity.class)).clickMenuItem(R.id.action_note_delete);

        // A new list screen, built with no intent, must show only what was stored: one note, with
        // the edited content under the "content" key.
        MainNoteActivity rebuilt = Robolectric.buildActivity(MainNoteActivity.class).setup().get();
        ListView kept = rebuilt.findViewById(R.id.notes);
        assertEquals(1, kept.getCount());
        assertEquals("Dzikir pagi dan petang", ((Map<?, ?>) kept.getItemAtPosition(0)).get("content"));
    }
}
