/*
 * Shows the videos of the product passed in the fragment arguments, grouped by video collection,
 * each group led by a synthetic header row. onCreate reads the product, onCreateView keeps the
 * list container, and onViewCreated fills the list only when a product was found, so fillData can
 * rely on both. Tapping a real video opens private ones in VideoActivity and hands the rest to an
 * external viewer through a FileProvider URI.
 */
package it.alvabex.ioc.fragments;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import it.alvabex.ioc.R;
import it.alvabex.ioc.VideoActivity;
import it.alvabex.ioc.adapters.VideoListAdapter;
import it.alvabex.ioc.db.CollectionDataSource;
import it.alvabex.ioc.db.VideosDataSource;
import it.alvabex.ioc.entities.Collection;
import it.alvabex.ioc.entities.Product;
import it.alvabex.ioc.entities.Video;
import it.alvabex.ioc.utils.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class TabVideoFragment extends Fragment{
	private Product product;
	private List<Video> data;
	private LinearLayout listContainer;

	private static final String VIDEOS_COLLECTIONS_NAME = "videos_collections";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		if(getArguments() != null) {
			if(getArguments().containsKey("Argument_")) {
				// If the key is absent, product stays null and the tab is left empty.
				this.product = (Product) getArguments().getSerializable("Argument_");
			}
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.tab_layout_fragment, container, false);
		this.listContainer = (LinearLayout) rootView.findViewById(R.id.list_container);
		return rootView;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		if(this.product != null) {
			this.fillData();
		}
	}
	
	private void fillData() {
		// Rebuilt on every fill; the adapter is given this same list, so headers and videos appear
		// in insertion order.
		this.data = new ArrayList<Video>();

		List<Collection> collections = new CollectionDataSource(getActivity()).getList(VIDEOS_COLLECTIONS_NAME);

		for(int index = 0; index < collections.size(); index++) {
			this.fillDataFromCollection(collections.get(index));
		}

		ListView listView = new ListView(getActivity());
		listView.setSelector(R.drawable.grid_selector);
		// The ListView is added to the container captured in onCreateView, which holds a fresh
		// view each time the view is created.
		this.listContainer.addView(listView);
		
		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if(getActivity() != null) {
					Video video = (Video) parent.getItemAtPosition(position);
					// Header rows carry type "H" and ignore taps.
					if( ! video.getType().equals("H")) {
						showVideo(video);
					}
				}
			}
		});
		
		listView.setAdapter(new VideoListAdapter(getActivity(), this.data, R.layout.video_row));
	}
	
	private void fillDataFromCollection(Collection collection) {
		List<Video> list = new VideosDataSource(getActivity()).getVideosList(collection.getId(), this.product.getId());
		
		// Empty collections add no header. For example, A with 2 videos, B with 0 and C with 1
		// give [header A, a1, a2, header C, c1].
		if(list.size() > 0) {
			// Intestazione
			Video title = new Video(); 
			title.setType("H");
			title.setName(collection.getName());
			this.data.add(title);
			
			// Videos
			this.data.addAll(list);
		}
	}
	
	private void showVideo(Video video) {
		if(getActivity() != null) {
			String filename = video.getFileName();
			// Videos are looked up in the "vid" folder of the app's internal files dir; if the
			// file is missing, the tap does nothing.
			File file = new File(getActivity().getFilesDir() + "/vid/" + filename);
			
			if(file.exists()) {
				// Private videos stay in-app: the whole Video is serialized under "Video_Args" for
				// VideoActivity.
				if(video.isPrivate()) {
					Bundle extras = new Bundle();
					extras.putSerializable("Video_Args", video);
					
					Intent intent = new Intent();
					intent.setClass(getActivity(), VideoActivity.class);
		        	intent.putExtras(extras);
		        	
		        	startActivity(intent);
		        }
		        else {
		        	Intent i = new Intent(Intent.ACTION_VIEW);
					
					// A content URI plus the read-grant flag lets the receiving app open a file in
					// private storage.
					Uri contentUri = FileProvider.getUriForFile(getActivity(), FileUtils.getAuthority(getActivity()), file);
					i.setData(contentUri);
					
					i.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
					
					try {
						startActivity(i);
					}
					catch(ActivityNotFoundException e) {
						Toast.makeText(getActivity(), R.string.no_viewer_msg, Toast.LENGTH_SHORT).show();
					}
		        }
			}
		}
	}
}
