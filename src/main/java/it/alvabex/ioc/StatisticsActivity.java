/*
 * Shows a drill-down table of statistics rows next to a bar chart, with a seek bar that works as a
 * horizontal scrollbar for the chart. loadData is the hub: it fetches the rows for an id, fills
 * the list adapter and header labels from that id's metadata, swaps in a new chart fragment, and
 * switches between the one-group and two-group layouts. Clicking a row descends to its child id,
 * and clicking the header name climbs to the first row's parent. The slider, zoom buttons and
 * thumb-size methods re-read the chart from ChartFragment.getInstance() before use. The size
 * methods store seekbarRange, which later limits how far the user may drag. Export buttons write a
 * CSV or PNG under the app files directory and open it through FileProvider, and the current id
 * survives recreation through the saved instance state.
 */
package it.alvabex.ioc;

import android.content.ActivityNotFoundException;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import it.alvabex.ioc.adapters.StatisticsListAdapter;
import it.alvabex.ioc.db.ParametersDataSource;
import it.alvabex.ioc.db.StatisticsDataSource;
import it.alvabex.ioc.db.StatisticsMetaDataSource;
import it.alvabex.ioc.entities.Statistics;
import it.alvabex.ioc.entities.StatisticsMeta;
import it.alvabex.ioc.events.Event;
import it.alvabex.ioc.fragments.ChartFragment;
import it.alvabex.ioc.interfaces.EventListener;
import it.alvabex.ioc.utils.FileUtils;
import it.alvabex.ioc.utils.FormatterUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;

public class StatisticsActivity extends FragmentActivity implements EventListener {

	/**
	 * Static reference to the chart fragment, refreshed from ChartFragment.getInstance() before
	 * each use and cleared in onDestroy.
	 */
	public static ChartFragment cfragment;
	/**
	 * Progress is read as a percentage of the chart's x extent, with 50 as the centre the drag
	 * limits are measured from.
	 */
	public SeekBar chartSeekBar;

	private TextView statHeaderName;
	/**
	 * First value group labels: previous, current and delta columns by their view ids.
	 */
	private TextView statHeader11;
	private TextView statHeader12;
	private TextView statHeader13;
	/**
	 * Second value group labels, shown only when loadData finds a second group name in the
	 * metadata.
	 */
	private TextView statHeader21;
	private TextView statHeader22;
	private TextView statHeader23;
	
	private TextView zoomText;
	
	private int currentId;
	/**
	 * Id shown before the last loadData call, kept so a request for an id with no rows can roll
	 * currentId back.
	 */
	private int previousId;
	/**
	 * True when the metadata defines a second value group; the left panel is then hidden and row
	 * clicks never highlight the chart.
	 */
	public boolean isTableVenduto;
	/**
	 * Set by loadData from an exact match on the header name text and exposed through hideDelta().
	 */
	public boolean hideDelta;

	/**
	 * -1 means no row selected; replaced by setSelectedView.
	 */
	private int selectedPosition;

	private ListView listView;
	private StatisticsListAdapter listAdapter;
	
	// database statistics
	private StatisticsDataSource statisticsDS;
	private StatisticsMetaDataSource statisticsMetaDS;
	
	private final String CURRENT_STATE = "current_state";
	
	private BarChart chart;
	
	/**
	 * Slider width in pixels, 0 until the layout pass or a later lazy read measures it.
	 */
	private int seekbarWidth;
	/**
	 * Percentage of the slider not covered by the thumb; a drag is kept within 50 ±
	 * seekbarRange/2, e.g. a 300 px thumb on a 1000 px bar gives 70, allowing progress 15 to 85.
	 */
	private int seekbarRange;
	/**
	 * Visible x range at 1x, used as the numerator of the zoom label; until the expand button sets
	 * it, it is 0 and the label clamps to 1x.
	 */
	private int maxVisibleX;
	
	/**
	 * Set when loadData found no rows for the requested id, meaning the clicked row was a leaf.
	 */
	public boolean isLastLevel;
  
	@Override
  protected void onCreate(Bundle savedInstanceState) {
		
		selectedPosition = -1;
	  
    super.onCreate(savedInstanceState);

    // Must run before setContentView, otherwise Android throws when the window feature is
    // requested.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.statistics_layout);
    
    // slider control
    chartSeekBar = (SeekBar) findViewById(R.id.chart_seekbar);
    // The width is only known after the first layout, so it is read there and the listener removes
    // itself to run once.
    chartSeekBar.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
      @Override
      public void onGlobalLayout() {
        chartSeekBar.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        seekbarWidth = chartSeekBar.getMeasuredWidth();
        if (seekbarWidth > 0) {
          updateSliderThumbSize(false);
        }
      }
    });
	    
    chartSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
      @Override
      public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags move the chart; the setProgress calls made by the position methods
        // arrive with fromUser false, so they do not feed back into the chart.
        if (fromUser) {
          
          // check position limits
		  		if (50 - progress > (seekbarRange/2)) {
		  			// Clamps the thumb inside the track, e.g. seekbarRange 70 and progress 10
		  			// gives 50-10=40 > 35, so progress becomes 15.
		  			chartSeekBar.setProgress(50 - (seekbarRange/2));
		  		}	else if (progress - 50 > (seekbarRange/2)) {
		  			chartSeekBar.setProgress(50 + (seekbarRange/2));
		  		}
		  		
          // move chart view
		  		cfragment = ChartFragment.getInstance();
		      chart = cfragment.getChart();
		      
		      chart.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), 
		      		SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 0, 0, 0));
		      // Centres the visible window on progress percent of xChartMax, e.g. xChartMax 24,
		      // visible range 6, progress 50 gives 12-3=9, so the window spans 9 to 15.
		      chart.moveViewToX((progress * (chart.getXChartMax()/100)) 
		      		- (chart.getVisibleXRange()/2));
        }
      }
      @Override
      public void onStartTrackingTouch(SeekBar seekBar) { 
      	// empty
      }
      @Override
      public void onStopTrackingTouch(SeekBar seekBar) {
      	// empty
      }
    });
      	
    // close button
    View closeButton = findViewById(R.id.close_button);
    closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
      public void onClick(View v) {
        finish();
      }
    });
    
    // csv
		View csvButton = findViewById(R.id.chart_csv);
		csvButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				generateStatCsvReportAndSaveToFile();
			}
    });
		
		// image
	  	View imgButton = findViewById(R.id.chart_pdf);
	  	imgButton.setOnClickListener(new View.OnClickListener() {

	  		@Override
	  		public void onClick(View v) {				
	  			cfragment = ChartFragment.getInstance();
		      chart = cfragment.getChart();
		      
		      // Written to a fixed file name, which showScreenshot then reads back from the same
		      // path.
		      Bitmap bitmap = chart.getChartBitmap();
	  			saveToInternalStorage(bitmap);
	  			showScreenshot();
	  		}
	  	});
	  	
    // expand button
    final View expandButton = findViewById(R.id.chart_expand);
    expandButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
      	
      	cfragment = ChartFragment.getInstance();
        chart = cfragment.getChart();        
        chart.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), 
        		SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 0, 0, 0));
        
        // The button's selected state records whether the chart is zoomed out, so each click
        // alternates zoom out and reset.
        if (!v.isSelected()) {
        	chartZoomOut();
        	v.setSelected(true);
        } else {
        	chartZoomReset();
        	v.setSelected(false);
        }
        
        // compute integer part of max visible range for zoom (1x)
      	setMaxVisibleX(Math.round(chart.getVisibleXRange()));
      	
      	// update slider thumb size
        updateSliderThumbSize(false);
      }
    });
    
    // reset button
    View resetButton = findViewById(R.id.chart_reset);
    resetButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
       	
        cfragment = ChartFragment.getInstance();
        chart = cfragment.getChart();        
        chart.dispatchTouchEvent(
        		MotionEvent.obtain(SystemClock.uptimeMillis(), 
        		SystemClock.uptimeMillis(), 
        		MotionEvent.ACTION_DOWN, 0, 0, 0));
        
        // chart position and zoom
      	chartZoomReset();
        
      	// update slider thumb size
        updateSliderThumbSize(false);
        
        // reset expand button
        if (expandButton.isSelected()) {
         	// Keeps the expand toggle in step with the reset, so its next click zooms out again.
         	expandButton.setSelected(false);
        }
      }
    });
    
  	zoomText = (TextView) findViewById(R.id.chart_zoom);

    // list-header
  	statHeaderName = (TextView) findViewById(R.id.stat_header_name);
  	// The header name acts as a back control: it reloads the parent of the first row in the list.
  	statHeaderName.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listView.clearChoices();
			  Statistics stats = (Statistics) listView.getItemAtPosition(0);
			  loadData(stats.getParentId());
			}
		});
    statHeader11 = (TextView) findViewById(R.id.stat_header_previous);
    statHeader12 = (TextView) findViewById(R.id.stat_header_current);
    statHeader13 = (TextView) findViewById(R.id.stat_header_delta);
    statHeader21 = (TextView) findViewById(R.id.stat_header_previous2);
    statHeader22 = (TextView) findViewById(R.id.stat_header_current2);
    statHeader23 = (TextView) findViewById(R.id.stat_header_delta2);

		listView = (ListView) findViewById(R.id.listView);	
		statisticsDS = new StatisticsDataSource(this);
		statisticsMetaDS = new StatisticsMetaDataSource(this);
		listAdapter = new StatisticsListAdapter(this, new ArrayList<Statistics>());
		listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		listView.setAdapter(listAdapter);
		// Hides the selector highlight; the single choice mode is still used by setSelectedView to
		// check the chosen row.
		listView.getSelector().setAlpha(0); // no list selection at start
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        listView.clearChoices();
        
        Statistics stats = (Statistics) listView.getItemAtPosition(position);
        // Descends to the child level; if the child has no rows, loadData leaves the list as it
        // was and sets isLastLevel for the check below.
        loadData(stats.getChildId());
        
        view.setPressed(false);
        
        // For a leaf row in a one-group table, highlights the bar at the same index in data set 1
        // and forwards it to the fragment as if the bar had been tapped; the index is
        // bounds-checked against data set 0.
        if (!isTableVenduto && isLastLevel) {
	        // generate event
	        cfragment = ChartFragment.getInstance();
	        chart = cfragment.getChart();
	        
	      	IBarDataSet dfset = (IBarDataSet) chart.getBarData().getDataSets().get(0);
	      	if (position < dfset.getEntryCount()) {
	      	
	          // aggangiamo l'evento:
	          IBarDataSet set = (IBarDataSet) chart.getBarData().getDataSets().get(1);
	          BarEntry entry = set.getEntryForIndex(position);
	          float xval = entry.getX();
	          // The data set index 1 matches the set the entry was read from; the y value passed
	          // is a small fixed number.
	          Highlight highl = new Highlight(xval, (float) 0.001, 1); // data set index 1
	          chart.highlightValue(highl);
	          cfragment.onValueSelected(entry, highl);
	      	}
        }
        
      }
    });

		// load the root level, or the level restored from the saved state
		int rootId = Integer.valueOf(
				ParametersDataSource.getInstance(this).getValue("STATISTICS_ROOT"));
		
		int currId = rootId;
		// A saved id takes priority over the STATISTICS_ROOT parameter, so recreation reopens the
		// level that was showing.
		if (savedInstanceState != null && savedInstanceState.containsKey(CURRENT_STATE))
			currId = savedInstanceState.getInt(CURRENT_STATE);
		
  	loadData(currId);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Clears the static field so it does not keep the fragment after this activity ends.
    cfragment = null;
  }
    	  
  /**
   * Loads level id when it has rows; otherwise it only marks a leaf and restores the previous
   * current id.
   */
  protected void loadData(long id) {
  	
  	// Captured before overwriting so the empty-result branch can restore it.
  	previousId = currentId;
  	currentId = (int) id;
  	
		if (statisticsDS.getList(id).size() > 0) {
			
			isLastLevel = false;
			
			// lista
			listAdapter.setData(statisticsDS.getList(id));			
				
			// setup header
			StatisticsMeta stm = statisticsMetaDS.getById(id); 
			String name = stm.getEntityName();
			statHeaderName.setText(name);
			// The left arrow icon appears only for a named level, hinting that tapping the name
			// goes back.
			if (name != null) {
      	statHeaderName.setCompoundDrawablesWithIntrinsicBounds(R.drawable.arrow_left, 0, 0, 0);
      	statHeaderName.setCompoundDrawablePadding(10);
			} else {
      	statHeaderName.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			}
			statHeader11.setText(stm.getValue11Name());
			statHeader12.setText(stm.getValue12Name());
			statHeader13.setText(stm.getValue13Name());
			statHeader21.setText(stm.getValue21Name());
			statHeader22.setText(stm.getValue22Name());
			statHeader23.setText(stm.getValue23Name());
			
			// Delta columns are hidden only for the level whose header text equals this exact
			// string.
			if (((TextView) statHeaderName).getText().equals("Venduto articolo")) {
				hideDelta = true;
			} else {
				hideDelta=false;
			}
			
			listAdapter.notifyDataSetChanged();
      
      // grafico
      Fragment chartFragment = new ChartFragment();
      if (!stm.getChartType().equals("NONE")) {
	      Bundle chartArgs = new Bundle();
	      chartArgs.putLong("arg", id);
	      chartFragment.setArguments(chartArgs);
      }
      getSupportFragmentManager().beginTransaction().replace(R.id.chart_panel, chartFragment).commit();
			
			LinearLayout llayout = (LinearLayout) findViewById(R.id.left_panel);
			
			// A non-empty second group name switches to the two-group table, hiding the left panel
			// and showing the extra headers.
			if (stm.getValue21Name() != null && !stm.getValue21Name().equals("")) {
				
				isTableVenduto = true;
				
				// layout
				llayout.setVisibility(View.GONE);
				
				// header
        statHeader21.setVisibility(View.VISIBLE);
        statHeader22.setVisibility(View.VISIBLE);
        statHeader23.setVisibility(View.VISIBLE);
			
			} else {
				
				isTableVenduto = false;
				
        // layout
			  llayout.setVisibility(View.VISIBLE);
			  
        // header
        statHeader21.setVisibility(View.GONE);
        statHeader22.setVisibility(View.GONE);
        statHeader23.setVisibility(View.GONE);
			}
		} else {
			// Nothing was displayed for the requested id, so currentId goes back to the level
			// still on screen, keeping the saved state and header navigation consistent.
			currentId = previousId;
			
			isLastLevel = true;
		}
  }
  
  @Override
  protected void onSaveInstanceState(Bundle savedInstanceState) {
      // Only the current level id is persisted; the list and chart are rebuilt from it in
      // onCreate.
      savedInstanceState.putInt(CURRENT_STATE, currentId);
      super.onSaveInstanceState(savedInstanceState);
  }  

  @Override
  public void onEventDispatch(Event e) {	  
  	// Only this exact event name is handled, and its attachment must be an Integer list position.
  	if (e.getEventName().equals("chart_selectes_event")) {
  		listView.setSelection((Integer) e.getAttach());
  	}
  }
  
  public boolean isTableVenduto() {
	  return isTableVenduto;
  }
  
  public boolean hideDelta() {
	  return hideDelta;
  }
  
  public int getSelectedPosition() {
  	return selectedPosition;
  }
  
  /**
   * Scrolls the row to 100 px from the top over 250 ms, checks it and redraws so the adapter can
   * read the new selectedPosition.
   */
  public void setSelectedView(int position) {
  	selectedPosition = position;
  	listView.smoothScrollToPositionFromTop(position, 100, 250);
  	listView.setItemChecked(position, true);
  	listAdapter.notifyDataSetChanged();	
  }
  
  /**
   * Sets progress to the midpoint of the visible window as a percent of xChartMax, e.g. visible 6
   * to 12 with xChartMax 24 gives 9/24*100 = 37.5, rounded to 38; the start is floored at 0 and an
   * end of 1 or less becomes 1.
   */
  public void updateSliderThumbPosition(boolean isExpanded) {
  	
  	double startVisXVal;
  	double endVisXVal;
  	      
    cfragment = ChartFragment.getInstance();
    chart = cfragment.getChart();
    if (chart != null) {
	    if (isExpanded) {    	
	    	// In the expanded case the end is taken as the visible width plus 0.5 rather than the
	    	// highest visible x.
	    	endVisXVal = (chart.getHighestVisibleX() > 1) ? (chart.getVisibleXRange()+0.5) : 1.00;
	    	startVisXVal = (chart.getLowestVisibleX() > 0) ? chart.getLowestVisibleX() : 0.00;
		  } else {
	    	endVisXVal = (chart.getHighestVisibleX() > 1) ? chart.getHighestVisibleX() : 1.00;
	    	startVisXVal = (chart.getLowestVisibleX() > 0) ? chart.getLowestVisibleX() : 0.00;
		  }
			chartSeekBar.setProgress((int) Math.round((startVisXVal + endVisXVal) / 2.0 / chart.getXChartMax() * 100));
    }
  }

  /**
   * Page-change variant of the position update that always uses the visible width plus 0.5 as the
   * end value.
   */
  public void updateSliderThumbPositionOnPageChange() {
  	
  	double startVisXVal;
  	double endVisXVal;
  	      
    cfragment = ChartFragment.getInstance();
    chart = cfragment.getChart();
    if (chart != null) {
    
    	endVisXVal = (chart.getHighestVisibleX() > 1) ? (chart.getVisibleXRange()+0.5) : 1.00;
    	if (Math.abs(endVisXVal - 11.5) < 0.001) endVisXVal += 0.5; // endVis can't be 11.5
    	startVisXVal = (chart.getLowestVisibleX() > 0) ? chart.getLowestVisibleX() : 0.00;

    	// set progress
			double progress = Math.round((startVisXVal + endVisXVal) / 2.0 / chart.getXChartMax() * 100);
			chartSeekBar.setProgress((int) progress);
    }
  }
  
  /**
   * Sizes the thumb to the visible share of the x range plus 30 px, capped at the bar width, then
   * updates seekbarRange and the zoom label, e.g. range 6 of xRange 24 on 1000 px gives 280 px and
   * seekbarRange 72.
   */
  public void updateSliderThumbSize(boolean isExpanded) {
  	
  	int thumbWidth;
  	double range;
  	
  	// Falls back to measuring here if the layout listener has not yet recorded a width.
  	if (seekbarWidth == 0) {
  		seekbarWidth = chartSeekBar.getMeasuredWidth();
  	}
  	  	
    cfragment = ChartFragment.getInstance();
    chart = cfragment.getChart();
    
    // With no measured width or no chart, nothing changes, leaving the previous thumb and
    // seekbarRange in place.
    if (seekbarWidth > 0 && chart != null) {
    	
    	// update slider thumb position
    	updateSliderThumbPosition(isExpanded);
	   
	    // set shape width (plus 30px fixed)
	    if (isExpanded) {
	    	range = (chart.getVisibleXRange() > 1) ? chart.getVisibleXRange()+0.5 : 1.00;
	    } else {
	    	range = (chart.getVisibleXRange() > 1) ? chart.getVisibleXRange() : 1.00;
	    }
	  	thumbWidth = (int) (Math.round(range / chart.getXRange() * seekbarWidth) + 30);
	    
	    // limit to max seekbar size
	    thumbWidth = (int) ((thumbWidth > seekbarWidth) ? seekbarWidth : thumbWidth);
	    
	    // remember
	    seekbarRange = (int) ((1 - ((float) thumbWidth / (float) seekbarWidth)) * 100);
	    
	    // Thumb height is fixed at 30 px, matching the corner radius in getResizedThumb.
	    Drawable resizedThumb = getResizedThumb(getResources().getColor(R.color.thumb_color), thumbWidth, 30);
	    chartSeekBar.setThumb(resizedThumb);
	    
	    // zoom
	    if (range > 0) {
	    	// With maxVisibleX 12 and range 6 the label shows 2x; values under 1 are shown as 1x.
	    	double zoom = (double) maxVisibleX / range;
	    	zoom = (zoom < 1.0) ? 1.0 : zoom;
	    	zoomText.setText(FormatterUtils.formatZoomRate(zoom) + "x");
	    }
    }
  }

  /**
   * Same sizing as updateSliderThumbSize without the expanded +0.5, paired with the page-change
   * position update.
   */
  public void updateSliderThumbSizeOnPageChange() {
  	
  	int thumbWidth;
  	double range;
  	
  	if (seekbarWidth == 0) {
  		seekbarWidth = chartSeekBar.getMeasuredWidth();
  	}
  	  	
    cfragment = ChartFragment.getInstance();
    chart = cfragment.getChart();
    
    if (seekbarWidth > 0 && chart != null) {
    	
    	// update slider thumb position
    	updateSliderThumbPositionOnPageChange();
	    	
	    // set shape width (plus 30px fixed)
      range = (chart.getVisibleXRange() > 1) ? chart.getVisibleXRange() : 1.00;
	  	thumbWidth = (int) (Math.round(range / chart.getXRange() * seekbarWidth) + 30);
	    
	    // limit to max seekbar size
	    thumbWidth = (int) ((thumbWidth > seekbarWidth) ? seekbarWidth : thumbWidth);
	    
	    // remember
	    seekbarRange = (int) ((1 - ((float) thumbWidth / (float) seekbarWidth)) * 100);
	    
	    Drawable resizedThumb = getResizedThumb(getResources().getColor(R.color.thumb_color), thumbWidth, 30);
	    chartSeekBar.setThumb(resizedThumb);
	    
	    // zoom
	    if (range > 0) {
	    	double zoom = (double) maxVisibleX / range;
	    	zoom = (zoom < 1.0) ? 1.0 : zoom;
	    	zoomText.setText(FormatterUtils.formatZoomRate(zoom) + "x");
	    }
    }
  }
  
  /**
   * Scrolls the chart last stored in the field, skipping the scroll when none is stored, then
   * delegates the zoom to the fragment.
   */
  public void chartZoomOut() {
  	
    cfragment = ChartFragment.getInstance();
	  if (chart != null) {
	    chart.scrollTo(0, 0);    
	  }
    cfragment.zoomOutTest();
  }
  
  public void chartZoomReset() {

	  // Refreshes both fields before use, unlike chartZoomOut, then clears the scroll offset and
	  // viewport zoom before the fragment resets its own zoom state.
	  chart = (cfragment = ChartFragment.getInstance()).getChart();   
    chart.scrollTo(0, 0);
    chart.fitScreen();
    cfragment.chartResetZoom();
  }
  
	/**
	 * Opens doc/Test.csv in an external viewer through a FileProvider URI with read permission
	 * granted; if no file exists nothing happens, and if no app can open it a toast is shown.
	 */
	protected void showDocument() {
	
		File file = new File(getApplicationContext().getFilesDir()+"/doc/Test.csv");
		if (file.exists()) {
			 Intent intent = new Intent(Intent.ACTION_VIEW);
			 Uri uri = FileProvider.getUriForFile(this, FileUtils.getAuthority(this), file);
			 intent.setDataAndType(uri, "application/vnd.ms-excel");

			 // Grant temporary read permission to the content URI
			 intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			 try {
				 startActivity(intent);
			 } catch (ActivityNotFoundException e) { 
				 Toast.makeText(this, R.string.no_viewer_msg, Toast.LENGTH_SHORT).show(); 
			 }
		}
	}

	/**
	 * Writes the bitmap as PNG to img/ under the files directory; the img directory must already
	 * exist, otherwise the exception is printed and no file is written. Returns the directory
	 * path, not the file path.
	 */
	private String saveToInternalStorage(Bitmap bitmapImage){

		 ContextWrapper cw = new ContextWrapper(this);
		 File directory = cw.getFilesDir();
     File imageFile = new File(directory,"/img/iCM_Verga_statistics.png");
		 
     FileOutputStream fos = null;
		 
		 try {           
       fos = new FileOutputStream(imageFile);
       bitmapImage.compress(Bitmap.CompressFormat.PNG, 100, fos);
		 } 
		 catch (Exception e) {
       e.printStackTrace();
     } 
		 finally {
       try {
         if (fos != null) {
           fos.close();
         }
       } catch (IOException e) {
         e.printStackTrace();
       }
		 }
		 return directory.getAbsolutePath();
	 }
	
	/**
	 * Shares the saved chart image through a chooser, taking the MIME type from the content
	 * resolver for the FileProvider URI.
	 */
	protected void showScreenshot() {

		File file = new File(getFilesDir()+"/img/iCM_Verga_statistics.png");
		if (file.exists()) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
      Uri uri = FileProvider.getUriForFile(this, FileUtils.getAuthority(this), file);
 			intent.setDataAndType(uri, getContentResolver().getType(uri));
			intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			Intent chooser = Intent.createChooser(intent, "");
			try { 
				startActivity(chooser); 
			} catch (ActivityNotFoundException e) { 
				Toast.makeText(this, R.string.no_viewer_msg, Toast.LENGTH_SHORT).show(); 
			}
		}
	}
	
	/**
	 * Exports the first value group as semicolon-separated lines ending in CRLF, the header first
	 * and then one line per adapter row with no break after the last row; the doc directory must
	 * exist, and on IOException the stack trace is printed and nothing is opened.
	 */
	public void generateStatCsvReportAndSaveToFile() {

		String headerLine = statHeaderName.getText() + ";" +statHeader11.getText() + ";" + statHeader12.getText() + ";" + statHeader13.getText() + "\r\n";
		File csvFile = new File(getApplicationContext().getFilesDir()+"/doc", "Test.csv");

		try {
			
			csvFile.createNewFile();
			
			FileWriter writer =new FileWriter(csvFile);

			writer.append(headerLine);
			for (int i = 0; i<listAdapter.getCount();i++){
				writer.append(listAdapter.getHeader((Statistics)listAdapter.getItem(i)));
				writer.append(";");
				writer.append(FormatterUtils.formatAmountsForStats(listAdapter.getValue11((Statistics)listAdapter.getItem(i))));
				writer.append(";");
				writer.append(FormatterUtils.formatAmountsForStats(listAdapter.getValue12((Statistics)listAdapter.getItem(i))));
				writer.append(";");
				writer.append(FormatterUtils.formatPercentageWithSign(listAdapter.getValue13((Statistics)listAdapter.getItem(i))));
				if ( i!= listAdapter.getCount()-1){
					writer.append("\r\n");
				}
			}
			writer.close();
			System.out.print("finito");
			// Runs only after the writer is closed, so the viewer sees the complete file.
			showDocument();
		} catch (IOException e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Builds a rounded rectangle thumb of the given color and size.
	 */
	public static Drawable getResizedThumb(int color, int w, int h) {
	    // A corner radius of 15 equals half the 30 px height callers pass, so the thumb has
	    // rounded ends.
	    GradientDrawable gd = new GradientDrawable();
	    gd.setShape(GradientDrawable.RECTANGLE);
	    gd.setColor(color);
	    gd.setSize(w, h);
	    gd.setCornerRadius(15);
	    return gd;
	}

  /**
   * Only the expand button sets this, from the rounded visible range after its zoom change.
   */
  public void setMaxVisibleX(int maxVisibleX) {
  	this.maxVisibleX = maxVisibleX;
  }
}
