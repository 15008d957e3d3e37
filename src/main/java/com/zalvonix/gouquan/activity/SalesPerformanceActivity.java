/*
 * Shows a sales-performance screen filled with randomly generated referral rows rather than loaded
 * data. onCreate runs initviews, initvalues and setviews in that order. initvalues builds the list
 * and the team totals, and setviews then writes them into the header views and the list adapter.
 */
package com.zalvonix.gouquan.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zalvonix.gouquan.R;
import com.zalvonix.gouquan.adapter.SalesPerformanceAdapter;
import com.zalvonix.gouquan.entity.Recommended;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class SalesPerformanceActivity extends Activity implements View.OnClickListener {
	
	private ImageView back;
	private PullToRefreshListView salesperformanceList;
	private SalesPerformanceAdapter adapter;
	private List<Recommended> recommendeds;
	private TextView uname, tuijiannum,sales;
	/**
	 * Sum of the referral counts of every generated row, set by SimulatedData.
	 */
	private int btnum=0;	// 经销商团队推荐人数
	/**
	 * Running total of team sales, re-rounded to one decimal after each row.
	 */
	private Double dbsales = 0.0;	// 经销商团队销售额
	private TextView btuijiannum, bsales;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_salesperformance);
		
		initviews();
		initvalues();
		setviews();
	}
	
	
	
	private void initviews() {
		back = (ImageView)findViewById(R.id.back);
		salesperformanceList = (PullToRefreshListView)findViewById(R.id.salesperformanceList);
		
		uname = (TextView)findViewById(R.id.salesperformance_item_uname_own);
		tuijiannum = (TextView)findViewById(R.id.salesperformance_item_tuijiannum_own);
		sales = (TextView)findViewById(R.id.salesperformance_item_sales_own);
		
		btuijiannum = (TextView)findViewById(R.id.salesperformance_btuijiannum);
		bsales = (TextView)findViewById(R.id.salesperformance_bsales);
		
		}
	
	private void initvalues() {
		recommendeds = new ArrayList<>();
		SimulatedData(); 
		adapter = new SalesPerformanceAdapter(this,recommendeds);
		
	}
	
	private void setviews() {
		back.setOnClickListener(this);
		salesperformanceList.setAdapter(adapter);
		uname.setText("我的业绩");
		// Direct referrals are the row count, 26 after SimulatedData; the personal sales figure on
		// the next line is a fixed literal.
		tuijiannum.setText(recommendeds.size()+"");	// 直接推荐人数
		sales.setText("2645.3");
		btuijiannum.setText(""+btnum);
		bsales.setText("￥"+dbsales);

	}

	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			// Closes this screen with finish() and does not go through ManageActivity.
			finish();
			break;
		
		default:
			break;
		}
	}
	
	//模拟数据
	private void SimulatedData() {
		int telnum[]={130,131,132,155,156,186,185,134,135,136,137,138,139,150,
				151,152,157,158,159,182,183,188,187,133,153,180,181,189};
		int tuijiannum=0;
		double sales = 0.0;
		// i runs from 1 to 26, giving 26 rows whose IDs are 1 to 26.
		for (int i = 1; i < 27; i++) {
			// Index into telnum, from 0 to telnum.length - 2.
			int prefixIndex = (int) (Math.random()*(telnum.length-1));
			tuijiannum=(int) (Math.random()*100);
			sales = Math.random()*1000; 
			// 保留一位小数
			BigDecimal sb = new BigDecimal(sales);
			// Rounds HALF_UP to one decimal, so 456.78 becomes 456.8.
			sales=sb.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
			
			if(sales<0){
				sales=0.0;
			}
			
			if(tuijiannum<0){
				tuijiannum=0;
				sales=0.0;
			}
			
			// Builds a masked number such as 186****0427: a prefix, four asterisks and four random
			// digits.
			String uname = telnum[prefixIndex]+"****"+(int)(Math.random()*10)+(int)(Math.random()*10)+(int)(Math.random()*10)+(int)(Math.random()*10)+"";
			Recommended recommended = new Recommended(i+"",uname,tuijiannum+"",sales+"");
			
			btnum+=tuijiannum;
			dbsales+=sales;
			
			// 保留一位小数
			sb = new BigDecimal(dbsales);
			// Re-rounding the running sum keeps it at one decimal; for example, 0.1 + 0.2 would
			// otherwise show as 0.30000000000000004.
			dbsales=sb.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
			
			recommendeds.add(recommended);
		}
	}
}
