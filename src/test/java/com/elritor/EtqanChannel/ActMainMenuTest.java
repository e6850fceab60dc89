/*
 * Robolectric tests drive ActMainMenu through its views while a local HttpServer serves bytes at
 * the host port and path of the FEED_URL string. serveFeed runs before each test and serves
 * stubs/feed.json. A test may change feed before calling start(), because the handler reads that
 * field on each request. start() builds the Activity and pumps the main looper until the feed
 * result shows. Helpers then read row and label texts back out.
 */
package com.elritor.EtqanChannel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.DrateRio.MusicRap.R;
import com.sun.net.httpserver.HttpServer;

/** The menu's actions through the launcher Activity, against a feed of stubs/feed.json served at FEED_URL. */
@RunWith(RobolectricTestRunner.class)
public class ActMainMenuTest{
	/**
	 * Stopped after each test so the port is free for the next test's server.
	 */
	private HttpServer server;
	/**
	 * Read anew by the handler on every request, so a test can swap it between starts.
	 */
	private byte[] feed;

	@Before
	public void serveFeed() throws Exception{
		feed = Files.readAllBytes(Paths.get("stubs/feed.json"));
		URL feedUrl = new URL(RuntimeEnvironment.getApplication().getString(R.string.FEED_URL));
		// Binds the port named in FEED_URL; a URL with no explicit port gives -1, which
		// InetSocketAddress rejects.
		server = HttpServer.create(new InetSocketAddress("localhost", feedUrl.getPort()), 0);
		server.createContext(feedUrl.getPath(), exchange -> {
			// The content length is declared up front as the exact body length.
			exchange.sendResponseHeaders(200, feed.length);
			exchange.getResponseBody().write(feed);
			exchange.close();
		});
		server.start();
	}

	@After
	public void stopFeed(){
		server.stop(0);
	}

	@Test
	public void startListsTheFirstPlayList() throws Exception{
		ActMainMenu activity = start();
		// The first play list is shown because playListId starts at 0.
		assertEquals("New Rap", text(activity, R.id.tv_title));
		assertEquals(Arrays.asList("City Lights", "Night Drive"), rows(activity, R.id.lv));
	}

	@Test
	public void reloadWarnsWhenTheFeedIsUnreadableEmptyOrDown() throws Exception{
		// A non-JSON body makes the feed read throw, which shows as a connection error.
		feed = "not a feed".getBytes();
		start();
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.connection_error), ShadowToast.getTextOfLatestToast());
		feed = "{\"playLists\":[]}".getBytes();
		ActMainMenu activity = start();
		assertEquals(activity.getString(R.string.no_play_lists), ShadowToast.getTextOfLatestToast());
		// An empty feed leaves the menu with no rows and sets no play list.
		assertEquals(Arrays.asList(), rows(activity, R.id.slidingmenumain));
		// With the server stopped the connection fails, giving the connection error again.
		server.stop(0);
		start();
		assertEquals(activity.getString(R.string.connection_error), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void menuListsThePlayListsAndSetsTheChosenOne() throws Exception{
		ActMainMenu activity = start();
		ListView menu = activity.findViewById(R.id.slidingmenumain);
		View menuButton = activity.findViewById(R.id.btn_open_menu);
		menuButton.performClick();
		assertEquals(View.VISIBLE, menu.getVisibility());
		assertEquals(Arrays.asList("New Rap", "Classics", "Live Shows"), rows(activity, R.id.slidingmenumain));
		// Position 1 selects the second play list through the menu's click listener.
		menu.performItemClick(null, 1, 1);
		assertEquals(View.GONE, menu.getVisibility());
		assertEquals("Classics", text(activity, R.id.tv_title));
		assertEquals(Arrays.asList("Old School Beats", "Street Poets"), rows(activity, R.id.lv));
		// After the item click hid the menu, two toggles leave it hidden again.
		menuButton.performClick();
		menuButton.performClick();
		assertEquals(View.GONE, menu.getVisibility());
	}

	@Test
	public void searchListsMatchesOfAllPlayLists() throws Exception{
		ActMainMenu activity = start();
		// Case and padding are ignored, and the match comes from the second play list while the
		// first is shown, so search covers every list.
		search(activity, " STREET ");
		assertEquals(Arrays.asList("Street Poets"), rows(activity, R.id.lv));
		search(activity, "no such video");
		assertEquals(Arrays.asList(), rows(activity, R.id.lv));
		assertEquals(activity.getString(R.string.no_search_result), ShadowToast.getTextOfLatestToast());
		// An empty search restores the current play list.
		search(activity, "");
		assertEquals(Arrays.asList("City Lights", "Night Drive"), rows(activity, R.id.lv));
	}

	@Test
	public void openVideoThenHomeShowsTheSameList() throws Exception{
		ActMainMenu activity = start();
		ListView videos = activity.findViewById(R.id.lv);
		videos.performItemClick(null, 1, 1);
		assertEquals("Night Drive", text(activity, R.id.vv_tv_title));
		assertEquals("A slow track for the road home.", text(activity, R.id.vv_tv_desc));
		activity.findViewById(R.id.btnHome).performClick();
		// The same ListView instance proves goBack restored the kept views rather than a new
		// inflate.
		assertSame(videos, activity.findViewById(R.id.lv));
		assertEquals("New Rap", text(activity, R.id.tv_title));
	}

	@Test
	public void infoScreenThenBackKeyShowsTheMainScreenAndThenCloses() throws Exception{
		ActMainMenu activity = start();
		activity.findViewById(R.id.btn_open_info).performClick();
		ArrayList<View> about = new ArrayList<View>();
		activity.getWindow().getDecorView().findViewsWithText(about, activity.getString(R.string.str_aa_about), View.FIND_VIEWS_WITH_TEXT);
		assertEquals(1, about.size());
		// The list is absent while the about layout is the content, which means mainView is
		// detached.
		assertNull(activity.findViewById(R.id.lv));
		// The first back returns to the main screen; the second reaches the default handler and
		// finishes the Activity.
		pressBack(activity);
		assertEquals("New Rap", text(activity, R.id.tv_title));
		assertFalse(activity.isFinishing());
		pressBack(activity);
		assertTrue(activity.isFinishing());
	}

	/** Starts the Activity as Android does and waits for the feed's play lists or a toast. */
	private static ActMainMenu start() throws Exception{
		// Counting toasts beforehand means only a new toast ends the wait.
		int toasts = ShadowToast.shownToastCount();
		ActMainMenu activity = Robolectric.buildActivity(ActMainMenu.class).setup().get();
		ListView videos = activity.findViewById(R.id.lv);
		// Polls up to 200 times at 25 ms, about five seconds, until the video list has an adapter
		// or a new toast appears. Each idle runs the work posted by the feed thread.
		for(int i = 0; i < 200 && videos.getAdapter() == null && ShadowToast.shownToastCount() == toasts; i++){
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return activity;
	}

	private static void search(ActMainMenu activity, String words){
		EditText searchBox = activity.findViewById(R.id.searchBox);
		searchBox.setText(words);
		// Fires the search action on the listener that onCreate installed.
		searchBox.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
	}

	private static void pressBack(ActMainMenu activity){
		// Sends a full press, down then up.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	private static String text(ActMainMenu activity, int id){
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** The rows' texts, as simple_list_item_1 shows them. */
	private static List<String> rows(ActMainMenu activity, int id){
		ListView list = activity.findViewById(id);
		List<String> rows = new ArrayList<String>();
		// Each row is built new with no view to reuse, so its text reflects only that item.
		for(int i = 0; i < list.getAdapter().getCount(); i++)
			rows.add(((TextView) list.getAdapter().getView(i, null, list)).getText().toString());
		return rows;
	}
}
