/*
 * Shows play lists read from a JSON feed and the videos of the chosen one, and switches the whole
 * content view between the main screen, a video screen and an about screen. reloadData reads the
 * feed on a worker thread and passes the result to showPlayLists on the UI thread. showPlayLists
 * refills playLists, the list behind the menu adapter, and picks a play list. Menu clicks and
 * searches both fill the video list through showVideos. mainView is kept so goBack can restore the
 * same views, and onBackPressed checks whether it is attached.
 */
package com.elritor.EtqanChannel;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONObject;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.DrateRio.MusicRap.R;
import com.elritor.EtqanChannel.DataModel.PlayListModel;
import com.elritor.EtqanChannel.DataModel.VideoModel;
import com.elritor.EtqanChannel.Listeners.MenuActionsListener;

public class ActMainMenu extends Activity implements MenuActionsListener{
	/**
	 * The menu adapter holds this very list, so it is only changed in place and then notified;
	 * assigning a new list would leave the menu showing the old one.
	 */
	private final ArrayList<PlayListModel> playLists = new ArrayList<PlayListModel>();
	/**
	 * Index of the last chosen play list, starting at 0; it survives reloads and lets an empty
	 * search restore that list.
	 */
	private int playListId;
	private View mainView;
	private ListView menuList;
	private ListView videoList;
	private TextView tvTitle;

	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		// Inflated once and kept, so goBack puts back the same views with their adapters and
		// contents instead of a fresh, empty layout.
		mainView = getLayoutInflater().inflate(R.layout.act_main_menu, null);
		setContentView(mainView);
		tvTitle = findViewById(R.id.tv_title);
		videoList = findViewById(R.id.lv);
		menuList = findViewById(R.id.slidingmenumain);
		menuList.setAdapter(new ArrayAdapter<PlayListModel>(this, android.R.layout.simple_list_item_1, playLists));
		menuList.setOnItemClickListener((parent, view, position, id) -> onSetPlayList(position));
		videoList.setOnItemClickListener((parent, view, position, id) -> onOpenVideo((VideoModel) parent.getItemAtPosition(position)));
		findViewById(R.id.btn_open_menu).setOnClickListener(v -> showMenu());
		findViewById(R.id.btn_open_info).setOnClickListener(v -> openInfo());
		((TextView) findViewById(R.id.searchBox)).setOnEditorActionListener((v, actionId, event) -> {
			// Other editor actions return false so their default handling still runs.
			if(actionId != EditorInfo.IME_ACTION_SEARCH)
				return false;
			searchFor(v.getText().toString());
			return true;
		});
		// Started last, because showPlayLists needs the views and the menu adapter set up above.
		reloadData();
	}

	@Override
	public void onBackPressed(){
		// mainView has no parent while the video or about screen is the content, so back returns
		// to the main screen; otherwise the default closes the Activity.
		if(mainView.getParent() == null)
			goBack();
		else
			super.onBackPressed();
	}

	@Override
	public void onOpenVideo(VideoModel video){
		setContentView(R.layout.ui_video_view_phone);
		((TextView) findViewById(R.id.vv_tv_title)).setText(video.getTitle());
		((TextView) findViewById(R.id.vv_tv_desc)).setText(video.getDescription());
		findViewById(R.id.btnHome).setOnClickListener(v -> goBack());
	}

	@Override
	public void goBack(){
		setContentView(mainView);
	}

	@Override
	public void openInfo(){
		setContentView(R.layout.ac_about_app_phone);
		findViewById(R.id.btnHome).setOnClickListener(v -> goBack());
	}

	@Override
	public void reloadData(){
		final String feedUrl = getString(R.string.FEED_URL);
		new Thread(() -> {
			ArrayList<PlayListModel> lists;
			try{
				lists = readFeed(feedUrl);
			}catch(Exception e){
				lists = null;
			}
			final ArrayList<PlayListModel> result = lists;
			// Views and playLists are touched only on the UI thread; the worker only reads the
			// feed.
			runOnUiThread(() -> showPlayLists(result));
		}).start();
	}

	@Override
	public void showMenu(){
		menuList.setVisibility(menuList.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
	}

	@Override
	public void onSetPlayList(int id){
		// id is an index into playLists; an out-of-range value throws, so callers pass a row
		// position or a checked index.
		PlayListModel playList = playLists.get(id);
		playListId = id;
		tvTitle.setText(playList.getTitle());
		showVideos(playList.getVideos());
		menuList.setVisibility(View.GONE);
	}

	@Override
	public void searchFor(String searchWords){
		// " STREET " becomes "street", which matches "Street Poets" in any play list.
		String words = searchWords.trim().toLowerCase();
		if(words.isEmpty()){
			// An empty search restores the last chosen list; with nothing loaded it changes
			// nothing.
			if(!playLists.isEmpty())
				onSetPlayList(playListId);
			return;
		}
		ArrayList<VideoModel> found = new ArrayList<VideoModel>();
		// A video that appears in two play lists is added once for each.
		for(PlayListModel playList : playLists)
			for(VideoModel video : playList.getVideos())
				if(video.getTitle().toLowerCase().contains(words))
					found.add(video);
		showVideos(found);
		if(found.isEmpty())
			Toast.makeText(this, R.string.no_search_result, Toast.LENGTH_SHORT).show();
	}

	private void showVideos(ArrayList<VideoModel> videos){
		videoList.setAdapter(new ArrayAdapter<VideoModel>(this, android.R.layout.simple_list_item_1, videos));
	}

	/** On the UI thread: the play lists read by reloadData, or null when the feed could not be read. */
	private void showPlayLists(ArrayList<PlayListModel> lists){
		if(lists == null){
			Toast.makeText(this, R.string.connection_error, Toast.LENGTH_SHORT).show();
			return;
		}
		playLists.clear();
		playLists.addAll(lists);
		((ArrayAdapter<?>) menuList.getAdapter()).notifyDataSetChanged();
		if(playLists.isEmpty())
			Toast.makeText(this, R.string.no_play_lists, Toast.LENGTH_SHORT).show();
		else
			onSetPlayList(playListId < playLists.size() ? playListId : 0);
	}

	/** {"playLists":[{"title":…,"videos":[{"title":…,"description":…}]}]} */
	private static ArrayList<PlayListModel> readFeed(String feedUrl) throws Exception{
		HttpURLConnection connection = (HttpURLConnection) new URL(feedUrl).openConnection();
		JSONArray lists;
		try{
			// The "\A" delimiter makes next() return the whole body as one token; an empty body
			// yields "", which JSONObject rejects by throwing.
			Scanner in = new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A");
			lists = new JSONObject(in.hasNext() ? in.next() : "").getJSONArray("playLists");
		}finally{
			connection.disconnect();
		}
		ArrayList<PlayListModel> playLists = new ArrayList<PlayListModel>();
		for(int i = 0; i < lists.length(); i++){
			JSONObject list = lists.getJSONObject(i);
			JSONArray videos = list.getJSONArray("videos");
			ArrayList<VideoModel> videoModels = new ArrayList<VideoModel>();
			for(int j = 0; j < videos.length(); j++){
				JSONObject video = videos.getJSONObject(j);
				// getString throws on a missing key, so one bad video fails the whole feed rather
				// than being skipped.
				videoModels.add(new VideoModel(video.getString("title"), video.getString("description")));
			}
			playLists.add(new PlayListModel(list.getString("title"), videoModels));
		}
		return playLists;
	}
}
