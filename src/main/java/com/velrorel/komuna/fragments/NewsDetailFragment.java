package com.velrorel.komuna.fragments;

import android.app.DialogFragment;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrorel.komuna.activities.FragmentPanel;
import com.velrorel.komuna.data.NewsObject;
import com.velrorel.komuna.util.ImageLoaderTask;
import com.velrorel.komuna.util.ShareDialog;
import com.velrorel.komuna.util.Utilities;

import de.komuna.witzelbrunn.R;

/**
 * Fragment displaying view for one
 * selected news item
 *
 */
public class NewsDetailFragment extends BaseFragment {
	
	//News Object
	private NewsObject news = null;
	
	/**
	 * The fragment's constructor
	 */
	public NewsDetailFragment() {
		
	}

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The arguments must hold a NewsObject under "news". onCreateView reads its fields without
		// a null check.
		news = getArguments().getParcelable("news");
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		//Inflate the view
		View view = inflater.inflate(R.layout.news_detail_layout, container, false);
		
		//Set the date of the TextView
		TextView textView = (TextView) view.findViewById(R.id.news_detail_date);
		textView.setText(Utilities.getDateAsString(news.date));
		
		//Set the title of the TextView
		textView = (TextView) view.findViewById(R.id.news_detail_title);
	    textView.setText(news.headline);
		
		//Get Imageview for downloaded image
		ImageView imageView = (ImageView)view.findViewById(R.id.news_detail_image);
		
		//Load and set the image to the view
		if (news.imageUrl != null && news.imageUrl.length() > 0) {
			//Execute the image load Task
		    new ImageLoaderTask(imageView).execute(news.imageUrl);
		}
		else {
			// Reached when imageUrl is null or empty. The view is set to GONE, so it takes no
			// space in the layout. Otherwise the image loads asynchronously and fills the view
			// later.
			imageView.setVisibility(View.GONE);
		}
		//Set the HTML content of the news in a TextView
		textView = (TextView) view.findViewById(R.id.news_detail_content);
		// Content is rendered as HTML, so markup is formatted rather than shown as text.
		textView.setText(Html.fromHtml(news.content));
				    
		//Create Bitmap
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.button_share);
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        float newWidth = dpToPx(60);
        float newHeight = dpToPx(60);

        // calculate the scale/height
        float scaleWidth = newWidth / width;
        float scaleHeight = newHeight / height;
        float scale = scaleWidth;
        // The smaller ratio fits the share icon inside a 60 dp square and keeps its aspect ratio.
        // For example, a 100x100 px icon at density 3 gives 180 px per side and scale 1.8.
        if (scaleWidth > scaleHeight) {
        	scale = scaleHeight;
        }

        // createa matrix for the manipulation
        Matrix matrix = new Matrix();

        // resize the bit map
        matrix.postScale(scale, scale);

        // recreate the new Bitmap
        Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);

		//Create Floating Action Button
	    ImageButton button = (ImageButton)view.findViewById(R.id.fabbutton);
	    button.setOnClickListener(new View.OnClickListener() {
	    	@Override
	    	public void onClick(View v) {
	    		DialogFragment dialog = new ShareDialog();
	    		Bundle args = new Bundle();
	    		// ShareDialog receives the news id and the type "news" under these two keys.
	    		args.putInt("EXTRA_OBJECT_ID", news.news_object_id);
	    		args.putString("EXTRA_OBJECT_TYPE", "news");
				dialog.setArguments(args);
	    	  	dialog.show(getFragmentManager(), null);   	
	    	}
	    });
	        
		button.setImageBitmap(resizedBitmap);
		
		//Return the inflated View
		return view;
	}
	//Transforms dp to px size
	private int dpToPx(int dp) {
		float density = FragmentPanel.context.getResources().getDisplayMetrics().density;
		// Rounds to the nearest pixel: 60 dp is 180 px at density 3.0.
		return Math.round(dp * density);
	}
}
