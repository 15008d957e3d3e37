/*
 * Shows a search popup where the user types a keyword and picks, with a spinner, whether to search
 * products or shops, then passes both to SearchItemActivity. The spinner listener keeps
 * searchTypeID current, so the search button reads the latest choice when clicked. Touching the
 * popup's outer layout or pressing back closes it through ManageActivity.
 */
package com.zalvonix.gouquan.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import com.zalvonix.gouquan.R;
import com.zalvonix.gouquan.common.ManageActivity;
import com.zalvonix.gouquan.common.MyApplication;

public class SearchActivity extends Activity implements View.OnClickListener,  AdapterView.OnItemSelectedListener {
	
	private RelativeLayout search;
   	private Spinner searchType;
   	private EditText searchText;
   	private Button buttonSearch;
   	
   	private MyApplication myApp;
   	
   	/**
   	 * Search type sent on: 1 for the spinner's first entry and 2 for any other. It starts at 1 to
   	 * match the initial selection.
   	 */
   	private int searchTypeID = 1;

	@Override
    protected void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        ManageActivity.push(this);
        // Android requires window features to be requested before setContentView, so this must
        // come first.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        myApp = MyApplication.getInstance();
        
        setContentView(R.layout.search_ps_popup_layout);
        
        init();
    }
	private void init(){
		search = (RelativeLayout)findViewById(R.id.search);
		searchType= (Spinner)findViewById(R.id.searchType);
		searchText = (EditText)findViewById(R.id.searchText);
		buttonSearch = (Button)findViewById(R.id.buttonSearch);
		searchType.setSelection(0);
		//添加监听器
		buttonSearch.setOnClickListener(this);
		searchType.setOnItemSelectedListener(this);
		// Closes the popup when a finger lifts anywhere on the outer layout; returning true
		// consumes every touch so nothing beneath reacts.
		search.setOnTouchListener(new View.OnTouchListener(){
	        public boolean onTouch(View v, MotionEvent event) {
	                if (event.getAction() == MotionEvent.ACTION_UP) {
	                 ManageActivity.pop(SearchActivity.this.getClass());
	                }
	                return true;
	        }
		});
	}
	public boolean onKeyDown(int keyCode, KeyEvent msg) {
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			ManageActivity.pop(getClass());
	    }
		// Returns false for every key, back included, so no key is reported as handled here.
		return false;
  }

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.buttonSearch:
			// The keyword goes as typed, possibly empty; SearchItemActivity reads both extras by
			// these keys.
			Intent intent = new Intent(SearchActivity.this, SearchItemActivity.class);
	    	intent.putExtra("searchKeyWord", searchText.getText().toString());
	    	intent.putExtra("searchType", searchTypeID);
	    	startActivity(intent);
			break;
		}
		
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id){
		// Position 0 maps to 1 and every other position to 2, e.g. picking the second entry sends
		// 2.
		if(position == 0){
			searchTypeID = 1;
		}else{
			searchTypeID = 2;
		}
	}
	
	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		
	}

	
}
