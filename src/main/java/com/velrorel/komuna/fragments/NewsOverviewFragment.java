package com.velrorel.komuna.fragments;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.velrorel.komuna.MainActivity;
import com.velrorel.komuna.activities.FragmentPanel;
import com.velrorel.komuna.data.NewsObject;
import com.velrorel.komuna.util.NewsListAdapter;
import com.velrorel.komuna.worker.NewsUpdater;

import de.komuna.witzelbrunn.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Fragment displaying all news
 *
 */
public class NewsOverviewFragment extends BaseFragment implements AdapterView.OnItemClickListener{
	
	//Adapter for the list of news
	private NewsListAdapter newsListAdapter = null;
	//First touch on display
	private float firstTouch = 0;
	//Is the scrolling at the top of the list
	private boolean isTop = true;
	//Was the last update executed at this down touch
	private boolean updated = false;
	//Corresponding category of the news
	private int id;
	//Is a RSS feed
	private boolean rss;
	
	/**
	 * The fragment's constructor
	 */
	public NewsOverviewFragment() {
		
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// id selects the entry in newsMap and is also passed to NewsUpdater on refresh. rss only
		// changes how the adapter presents items.
		id = getArguments().getInt("news_id");
		rss = getArguments().getBoolean("rss");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		//Inflate the view
		View view = inflater.inflate(R.layout.news_overview_layout, container, false);
	     
		//Set the list and its adapter
		ListView lv = (ListView) view.findViewById(R.id.news_overview_list);		
		// newsMap must contain an entry for id. The adapter is built on that entry's newsObjects
		// list.
		newsListAdapter = new NewsListAdapter(this.getActivity(), MainActivity.getDataOrganizer().newsMap.get(id).newsObjects, rss);
		lv.setAdapter(newsListAdapter);
		lv.setOnItemClickListener(this);
		
		//Pull to refresh
		lv.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Pull to refresh works in three steps. A press while the list is at the top
				// records its y position. A drag more than 400 px further down then starts one
				// update; for example, a press at 300 and a move to 701 starts it. Lifting the
				// finger resets both fields so the next pull can refresh again.
				switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						if (isTop) {
							firstTouch = event.getY(0);
						}
						break;
					case MotionEvent.ACTION_MOVE:
						float maxDifference = -400; 
						// A firstTouch of 0 means no recorded press, so a press exactly at y = 0
						// never triggers a refresh.
						if (firstTouch != 0 && isTop) {
							if (!updated && ((firstTouch - event.getY(0)) < maxDifference)) {
								//Execute update news thread
								new UpdateTask(newsListAdapter).execute();
								//This was updated this touch
								updated = true;
							}
						}
						break;
					case MotionEvent.ACTION_UP:
						firstTouch = 0;
						updated = false;
						break;
					default:
						break;
				}
				// Returns false so the ListView still handles scrolling and item clicks itself.
				return false;
			}
		});
		
		//Set scroll listener to enable pull to refresh
		lv.setOnScrollListener(new AbsListView.OnScrollListener() {
            public void onScrollStateChanged(AbsListView view, int scrollState) {}
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
               	// isTop is true whenever item 0 is visible at all, even partly scrolled.
               	if (firstVisibleItem == 0) {
               		isTop = true;
               	}
               	else {
               		isTop = false;
               	}
            }
        });
		return view;
	}

	/**
	 * position indexes the adapter's content list. An item with a url opens in a WebViewFragment;
	 * otherwise it opens in a NewsDetailFragment.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		//Gets the selected object
		NewsObject newsObject = newsListAdapter.getContentList().get(position);
		//Decides what has to be displayed for this object
		if(newsObject.url != null){
			//Create fragment
			Fragment fragment = new WebViewFragment();
			//Set the page URL
			Bundle args = new Bundle();
			args.putString("url", newsObject.url);
			fragment.setArguments(args);
			//Adds fragment to the stack
			FragmentPanel.fragmentList.add(fragment);
			//Creates a fragment transaction
			FragmentManager fragmentManager = getFragmentManager();
			//Pops every fragment which is not needed
			fragmentManager.popBackStack(null , FragmentManager.POP_BACK_STACK_INCLUSIVE);
			//Initialize fragment transaction
			fragmentManager.beginTransaction()
                  .replace(R.id.frame_container, fragment)
                  .commit();
		}
		else {
			//Create fragment
			Fragment fragment = new NewsDetailFragment();
			//Start new fragment with corresponding parameters
			Bundle args = new Bundle();
			args.putParcelable("news", newsObject);
			fragment.setArguments(args);
			//Adds fragment to the stack
			FragmentPanel.fragmentList.add(fragment);
			//Creates a fragment transaction
			FragmentManager fragmentManager = getFragmentManager();
			//Pops every fragment which is not needed
			fragmentManager.popBackStack(null , FragmentManager.POP_BACK_STACK_INCLUSIVE);
			//Initialize fragment transaction
			fragmentManager.beginTransaction()
	              .replace(R.id.frame_container, fragment)
	              .commit();
		}
	}
	
	//Async task for updating all news for this category
	private class UpdateTask extends AsyncTask<Void, Void, ArrayList<NewsObject>> {

		/**
		 * Held weakly so a pending task does not keep the adapter alive after the fragment is
		 * gone.
		 */
		private WeakReference<NewsListAdapter> adapterReference = null;
		private ProgressDialog dialog = null;
		
		public UpdateTask(NewsListAdapter newsListAdapter) {
			adapterReference = new WeakReference<NewsListAdapter>(newsListAdapter);
		}
		
		/**
		 * Runs on the UI thread before the background work. The dialog is indeterminate and has an
		 * empty title.
		 */
		@Override
		protected void onPreExecute() {
			//Set a progressDialog
			dialog =ProgressDialog.show(getActivity(), "", getString(R.string.news_refresh), true);
		}

		@Override
		protected ArrayList<NewsObject> doInBackground(Void... arg0) {
			//Calls Updater
			NewsUpdater updater = new NewsUpdater(FragmentPanel.context, id);
			// Runs on a background thread, using the category id of the enclosing fragment.
			return updater.updateNews();			
		}
		
		@Override
		protected void onPostExecute(ArrayList<NewsObject> result) {
			//Updates the listadapter
			if(result != null){
			// A null result leaves the list unchanged. The progress dialog is dismissed in either
			// case.
			NewsListAdapter adapter = adapterReference.get();
				if (adapter != null){
					adapter.updateAdapter(result);
				}
			}
			//Remove progessDialog
			if (dialog.isShowing()) {
				dialog.dismiss();
		    }
		}
	}
}
