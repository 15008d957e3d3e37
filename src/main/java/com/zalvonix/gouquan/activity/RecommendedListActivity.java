/*
 * Shows a recommendation ranking of 100 generated entries, along with a fixed "my ranking" row
 * with placeholder values. onCreate runs three steps in order: look up views, build the generated
 * list and its adapter, then bind the adapter and fill the own-row texts. The entries are
 * generated so that both counts never rise from one rank to the next.
 */
package com.zalvonix.gouquan.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zalvonix.gouquan.R;
import com.zalvonix.gouquan.adapter.RecomendedAdapter;
import com.zalvonix.gouquan.entity.Recommended;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class RecommendedListActivity extends Activity implements
		View.OnClickListener {
	private ImageView back;
	private TextView num;
	private TextView uname;
	private TextView tuijiannum;
	private TextView sales;
	private TextView Ttuijiannum;
	private TextView Tsales;
	private List<Recommended> recommendeds;
	private PullToRefreshListView recommendedList;
	private RecomendedAdapter adapter;
	private boolean issales = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recommendedlist);
		// The order matters: setviews needs both the views from initviews and the adapter from
		// initvalues.
		initviews();
		initvalues();
		setviews();
	}

	private void initviews() {
		back = (ImageView) findViewById(R.id.back);
		recommendedList = (PullToRefreshListView) findViewById(R.id.recommendedList);
		num = (TextView) findViewById(R.id.recommendlist_item_num_own);
		uname = (TextView) findViewById(R.id.recommendlist_item_uname_own);
		tuijiannum = (TextView) findViewById(R.id.recommendlist_item_tuijiannum_own);
		sales = (TextView) findViewById(R.id.recommendlist_item_sales_own);
		Ttuijiannum = (TextView) findViewById(R.id.recommendlist_title_tuijiannum);
		Tsales = (TextView) findViewById(R.id.recommendlist_title_sales);
	}

	private void initvalues() {
		recommendeds = new ArrayList<Recommended>();
		// The list is filled before the adapter is built, so the adapter starts with all 100
		// entries.
		SimulatedData();
		adapter = new RecomendedAdapter(this, recommendeds);
	}

	private void setviews() {
		back.setOnClickListener(this);
		recommendedList.setAdapter(adapter);
		num.setText("9999+");
		uname.setText("我的排名");
		tuijiannum.setText("0");
		sales.setText("0");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();

			break;

		default:
			break;
		}
	}

	private void SelectRanking() {

	}

	/**
	 * 模拟数据
	 */
	private void SimulatedData() {
		// The name of each generated entry starts with one of these three-digit prefixes.
		int[] nums = { 130, 131, 132, 155, 156, 186, 185, 134, 135, 136, 137,
				138, 139, 150, 151, 152, 157, 158, 159, 182, 183, 188, 187, 133,
				153, 180, 181, 189 };
		int tuijiannum = 5684;
		double sales = 62354.6;
		// Ranks run from 1 to 100. Each step only subtracts from tuijiannum and sales, so the
		// values never rise down the list.
		for (int i = 1; i < 101; i++) {
			int prefixIndex = (int) (Math.random() * (nums.length - 1));
			int decrement = (int) (Math.random() * 100);
			tuijiannum -= decrement;
			// Once the count would go negative, both values drop to 0 and are held at 0 by the
			// clamp below.
			if (tuijiannum < 0) {
				tuijiannum = 0;
				sales = 0.0;
			}
			sales -= Math.random() * 1000;
			// Rounds half-up to one decimal place, so 61890.46 becomes 61890.5.
			sales = new BigDecimal(sales).setScale(1, BigDecimal.ROUND_HALF_UP)
					.doubleValue();
			if (sales < 0) {
				sales = 0.0;
			}
			// Builds a name such as "135****0427": the prefix, four asterisks, then four random
			// digits.
			String uname = nums[prefixIndex] + "****"
					+ (int) (Math.random() * 10) + ""
					+ (int) (Math.random() * 10) + ""
					+ (int) (Math.random() * 10) + ""
					+ (int) (Math.random() * 10) + "";
			Recommended recommended = new Recommended(i + "", uname, tuijiannum
					+ "", sales + "");
			recommendeds.add(recommended);
		}
	}

}
