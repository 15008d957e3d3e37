/*
 * Shows a paged, filterable list of products near the device for a category passed in the
 * launching intent. onCreate reads the stored location into locLat/locLon, wires the views, then
 * starts two background requests: one for every product category and one for the first page of
 * products. Each worker thread posts its raw JSON to the handler hd, which parses it on the UI
 * thread into typeList or appends it to proItemList behind the adapter. Three header labels open
 * popup filters for sub-category, distance and sort order. Each choice updates type_Id, km or
 * searchType, clears the list, sets pageCount to 1 and requests page 1 again, while pull-down
 * restarts at page 1 and pull-up fetches pageCount.
 */
package com.zalvonix.gouquan.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zalvonix.gouquan.R;
import com.zalvonix.gouquan.adapter.CategoryListAdapter;
import com.zalvonix.gouquan.adapter.ProListAdapter;
import com.zalvonix.gouquan.common.HttpUtil;
import com.zalvonix.gouquan.common.ManageActivity;
import com.zalvonix.gouquan.common.MsgWhat;
import com.zalvonix.gouquan.common.MyApplication;
import com.zalvonix.gouquan.common.SysMessage;
import com.zalvonix.gouquan.util.ListStringUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The type Near pro activity.
 */
public class NearProActivity extends Activity implements OnClickListener {

    /**
     * Both popup lists are looked up again from a freshly inflated layout on every showPopupWindow
     * call.
     */
    private ListView childList;
    private ListView rootList;
    private LinearLayout public_menu;
    /**
     * Replaced by a new window each time a filter label is tapped.
     */
    private PopupWindow mPopWin;
    private FrameLayout flChild;
    private LinearLayout layout;
    private LinearLayout linLayout;
    private TextView text1;
    private TextView text2;
    private TextView text3;
    private PullToRefreshListView proList;
    /**
     * Passed to ProListAdapter in init and afterwards only cleared and appended, never reassigned,
     * so each notifyDataSetChanged call refers to this same list.
     */
    private ArrayList<HashMap<String, Object>> proItemList;
    /**
     * Stays null until the category response arrives; onClick checks for null before opening the
     * category popup.
     */
    private ArrayList<HashMap<String, Object>> typeList;
    private ImageView search;
    private ImageView back;
    private MyApplication myApp;
    private ProListAdapter proAdapter;
    private int lastItem;
    /**
     * Next page number to request: starts at 1 and rises by one after each non-empty page; 0 marks
     * that the last page was reached, which stops pull-up requests.
     */
    private int pageCount = 1;
    private Intent intent;
    private Dialog dialog;
    /**
     * typeID keeps the category from the intent and is used as the root parent in the category
     * popup, while type_Id starts equal to it, changes when a leaf category is picked, and is what
     * gets sent to the server.
     */
    private String typeID;
    private String typeName;
    private String type_Id;
    /**
     * Default distance, matching the "3km" label set in initPopupWindow.
     */
    private String km = "3";
    /**
     * Default sort order, matching the "默认" label set in initPopupWindow.
     */
    private String searchType = "0";
    // 定位数据
    private String locLat = "";
    /**
     * Both coordinates stay empty strings if getLocation cannot parse the stored location, and
     * requests are then sent with those empty values.
     */
    private String locLon = "";

    /**
     * Created on the main thread, so results posted from the worker threads are handled on the UI
     * thread. MsgWhat.VIEW_PRO_TYPE carries the category list and MsgWhat.VIEW_NEAR_PRO a product page.
     */
    private Handler hd = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle b = msg.getData();
            // If the request gave no usable body, building the JSONObject throws, and the catch
            // below shows the generic error toast.
            String jsonStr = b.getString("jsonMsg");
            switch (msg.what) {
                case MsgWhat.VIEW_PRO_TYPE:
                    try {
                        // A fresh list is assigned before parsing, so after any category response
                        // typeList is non-null, even if it ends up empty because the server
                        // reported failure.
                        typeList = new ArrayList<HashMap<String, Object>>();
                        JSONObject jsonObject = new JSONObject(jsonStr);
                        // The flag goes through toString and parseBoolean, so both a boolean true
                        // and the string "true" count as success; a missing key throws into the
                        // catch.
                        boolean requestStatus = Boolean.parseBoolean(jsonObject.get("success").toString());
                        if (requestStatus) {
                            JSONArray types = jsonObject.getJSONArray("proTypeList");
                            for (int i = 0; i < types.length(); i++) {
                                HashMap<String, Object> hm = new HashMap<String, Object>();
                                JSONObject type = (JSONObject) types.get(i);
                                hm.put("typeID", type.optString("typeID"));//当前的类别id，方便再次筛选该类别下的团购商品
                                hm.put("typeName", type.optString("typeName"));

                                // parentTypeID links each category to its parent; showPopupWindow
                                // uses it to build the root and child levels.
                                hm.put("parentTypeID", type.optString("parentTypeID"));
                                typeList.add(hm);
                            }
                        } else {//接口请求返回失败
                            myApp.showLongToast("错误");
                        }
                    } catch (Exception e) {
                        myApp.showLongToast(getResources().getString(R.string.error_msg));
                    }
                    break;
                case MsgWhat.VIEW_NEAR_PRO:
                    // dialog is the loading dialog from the latest viewNearPro call; it is closed
                    // before parsing so it disappears even when parsing fails.
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    try {
                        // 1 comes from onCreate and the filter popups, 2 from the pull-down and
                        // pull-up listeners.
                        int type = b.getInt("type");
                        // 解析返回得到数据
                        JSONObject jsonObject = new JSONObject(jsonStr);
                        boolean requestStatus = Boolean.parseBoolean(jsonObject.get("success").toString());
                        if (requestStatus) {
                            JSONArray proItems = jsonObject.getJSONArray("products");
                            for (int i = 0; i < proItems.length(); i++) {
                                JSONObject proItem = proItems.getJSONObject(i);
                                HashMap<String, Object> items = new HashMap<String, Object>();
                                // Every field is read with get, so a product missing any of these
                                // keys throws; items of this page added before it stay in the
                                // list.
                                items.put("proName", proItem.get("proName").toString());
                                items.put("proID", proItem.get("proID").toString());
                                items.put("proContent", proItem.get("proContent").toString());
                                items.put("proPrice", proItem.get("proPrice").toString());
                                items.put("proImage", proItem.get("proImage").toString());
                                items.put("km", proItem.get("km").toString());
                                items.put("salesCount", proItem.get("salesCount").toString());
                                // For type 1 and pull-down the callers have already cleared the
                                // list, so these rows replace the old ones; for pull-up they are
                                // appended after the earlier pages.
                                proItemList.add(items);
                            }
                            //首次加载或重新筛选
                            if (type == 1) {
                                if (proItems.length() > 0) {
                                    proList.setVisibility(View.VISIBLE);
                                    // Example: page 1 returns rows, pageCount becomes 2, and the
                                    // next pull-up asks for page 2.
                                    pageCount++;
                                    proAdapter.notifyDataSetChanged();
                                } else {
                                    // An empty first page hides the list and sets pageCount to 0,
                                    // so a later pull-up shows the last-page toast without sending
                                    // a request.
                                    proList.setVisibility(View.GONE);
                                    proItemList.clear();
                                    proAdapter.notifyDataSetChanged();
                                    pageCount = 0;

                                }
                            } else {//下拉刷新或上拉加载
                                if (proItems.length() > 0) {
                                    pageCount++;
                                    proAdapter.notifyDataSetChanged();
                                } else {
                                    // An empty follow-up page ends paging; only pull-down or a new
                                    // filter sets pageCount back to 1.
                                    pageCount = 0;
                                    myApp.showShortToast("已经是最后一页了~");
                                }
                            }
                        } else {
                            myApp.showLongToast("错误");
                        }
                        // Queued on the list view rather than called directly, so the refresh
                        // indicator is reset after this message has been handled; it also runs for
                        // type 1 loads.
                        proList.post(new Runnable() {
                            @Override
                            public void run() {
                                proList.onRefreshComplete();
                            }
                        });
                    } catch (Exception e) {
                        myApp.showLongToast(getResources().getString(R.string.error_msg));
                        // Here the refresh is completed directly so the indicator does not stay
                        // stuck after a parse error.
                        proList.onRefreshComplete();
                    }
                    break;
            }

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Has to run before setContentView below to take effect.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Registers the activity so the back button and back key can remove it through
        // ManageActivity.pop.
        ManageActivity.push(this);
        myApp = MyApplication.getInstance();
        intent = getIntent();
        //typeID、typeName 接收上一级页面传递的类别
        typeID = intent.getStringExtra("typeID");
        type_Id = intent.getStringExtra("typeID");
        typeName = intent.getStringExtra("typeName");

        setContentView(R.layout.near_pro_list);
        // 解析位置数据
        getLocation(MyApplication.locationJson);
        // init must come before viewNearPro, since the handler uses proList, proAdapter and
        // proItemList when the response arrives.
        init();
        viewProType();
        // The first page is requested as type 1, so an empty result hides the list.
        viewNearPro(type_Id, locLat, locLon, searchType, km, pageCount, 1);
    }

    /**
     * init
     */
    private void init() {
        // Created before the adapter that is given it.
        proItemList = new ArrayList<HashMap<String, Object>>();
        initPopupWindow();
        back = (ImageView) findViewById(R.id.back);
        search = (ImageView) findViewById(R.id.search);
        proList = (PullToRefreshListView) findViewById(R.id.proList);
        // BOTH enables pull-down to refresh and pull-up to load the next page.
        proList.setMode(Mode.BOTH);
        proAdapter = new ProListAdapter(this, proItemList);
        proList.setAdapter(proAdapter);
        back.setOnClickListener(this);
        search.setOnClickListener(this);
        proList.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The product id is read from the row's proID text view rather than from the
                // position, so it depends on the adapter filling that view.
                TextView proID = (TextView) view.findViewById(R.id.proID);
                Intent intent = new Intent(NearProActivity.this, ProDetailActivity.class);//跳转到商品详情
                Bundle data = new Bundle();
                data.putString("proID", proID.getText().toString());
                intent.putExtras(data);
                startActivity(intent);
            }

        });
        proList.setOnRefreshListener(new OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down always starts over: page 1, empty list, then a type 2 request.
                pageCount = 1;
                proItemList.clear();// 需要重新传入页数，所以先清空列表，再重新添加
                proAdapter.notifyDataSetChanged();
                proList.requestLayout();
                // While a loading dialog is still showing, no second request is started.
                if (!dialog.isShowing()) {
                    viewNearPro(type_Id, locLat, locLon, searchType, km, pageCount, 2);
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // pageCount 0 means an empty page was seen, so the pull only shows the toast and
                // completes the refresh.
                if (pageCount != 0) {
                    if (!dialog.isShowing()) {
                        viewNearPro(type_Id, locLat, locLon, searchType, km, pageCount, 2);
                    }
                } else {
                    myApp.showShortToast("已经是最后一页了~");
                    proList.post(new Runnable() {
                        @Override
                        public void run() {
                            proList.onRefreshComplete();
                        }
                    });
                }

            }
        });
    }

    /**
     * Init popup window.
     */
    @SuppressLint("CutPasteId")
    private void initPopupWindow() {
        // The three labels live in public_menu; linLayout is used only for its width and height
        // when sizing the popups.
        public_menu = (LinearLayout) findViewById(R.id.public_menu);
        text1 = (TextView) public_menu.findViewById(R.id.text1);
        text2 = (TextView) public_menu.findViewById(R.id.text2);
        text3 = (TextView) public_menu.findViewById(R.id.text3);
        linLayout = (LinearLayout) findViewById(R.id.near);
        // Initial labels: the category name from the intent, the default distance and the default
        // sort.
        text1.setText(typeName);
        text2.setText("3km");
        text3.setText("默认");
        text1.setOnClickListener(this);
        text2.setOnClickListener(this);
        text3.setOnClickListener(this);
    }

    /**
     * Gets location.
     *
     * @param jsonStr the json str
     */
    private void getLocation(StringBuffer jsonStr) {
        try {
            // The location comes from MyApplication.locationJson; on JSONException locLat and
            // locLon keep their empty defaults.
            JSONObject jsonObject = new JSONObject(jsonStr.toString());
            locLat = (String) jsonObject.get("lat");
            locLon = (String) jsonObject.get("lon");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Show popup window.
     *
     * @param width  the width
     * @param height the height
     * @param t      the t
     * @param type   the type
     * @param list   the list
     */
    @SuppressLint("InflateParams")
    private void showPopupWindow(int width, int height, TextView t, int type, final ArrayList<HashMap<String, Object>> list) {
        // A new layout is inflated for every popup, and the layout field then points at it so the
        // item handlers can hide it.
        layout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.popup_category, null);
        rootList = (ListView) layout.findViewById(R.id.rootcategory);
        // Type 1 is the two-level category picker, type 2 the distance list, type 3 the sort list.
        if (type == 1) {
            final ArrayList<HashMap<String, Object>> rootTypeLists = new ArrayList<HashMap<String, Object>>();
            for (int i = 0; i < list.size(); i++) {
                // Root rows are the categories whose parent is the intent's typeID; each row
                // carries its own typeID under "count". Example: with typeID "5", every entry with
                // parentTypeID "5" becomes a root row.
                if (list.get(i).get("parentTypeID").equals(typeID)) {
                    HashMap<String, Object> hm = new HashMap<String, Object>();
                    hm.put("name", list.get(i).get("typeName"));
                    hm.put("count", list.get(i).get("typeID"));
                    rootTypeLists.add(hm);
                }
            }
            CategoryListAdapter rootCla = new CategoryListAdapter(this, rootTypeLists);
            rootList.setAdapter(rootCla);
            flChild = (FrameLayout) layout.findViewById(R.id.child_lay);
            childList = (ListView) layout.findViewById(R.id.childcategory);
            // INVISIBLE rather than GONE keeps the child pane's space reserved until a root row is
            // chosen.
            flChild.setVisibility(View.INVISIBLE);
            // Focusable window sized against linLayout: 90% of its width and half its height, so a
            // width of 720 gives 648.
            mPopWin = new PopupWindow(layout, width * 9 / 10, height / 2, true);
            // With a background drawable set, the focusable popup can be closed by touching
            // outside it.
            mPopWin.setBackgroundDrawable(new BitmapDrawable());
            mPopWin.showAsDropDown(t, 5, 1);
            mPopWin.update();
            rootList.setOnItemClickListener(new OnItemClickListener() {
                @SuppressWarnings("unchecked")
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    TextView count = (TextView) view.findViewById(R.id.count);
                    // The chosen root's typeID is read back from the row's count view and used as
                    // the parent for the child rows.
                    final String flTypeID = count.getText().toString();
                    final ArrayList<HashMap<String, Object>> flTypeLists = new ArrayList<HashMap<String, Object>>();
                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i).get("parentTypeID").equals(flTypeID)) {
                            HashMap<String, Object> hm = new HashMap<String, Object>();
                            hm.put("name", list.get(i).get("typeName"));
                            hm.put("count", list.get(i).get("typeID"));
                            flTypeLists.add(hm);
                        }
                    }
                    // When the chosen root has no sub-categories the popup content is hidden and
                    // no product request is made.
                    if (flTypeLists.isEmpty()) {
                        layout.setVisibility(View.GONE);
                    }
                    CategoryListAdapter flCla = new CategoryListAdapter(NearProActivity.this, flTypeLists);
                    childList.setAdapter(flCla);
                    flChild.setVisibility(View.VISIBLE);
                    childList.setOnItemClickListener(new OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            TextView count = (TextView) view.findViewById(R.id.count);
                            // Only a leaf pick changes type_Id; typeID stays the same, so the next
                            // category popup starts from the same roots.
                            type_Id = count.getText().toString();
                            proItemList.clear();// 需要重新传入页数，所以先清空列表，再重新添加
                            proAdapter.notifyDataSetChanged();
                            pageCount = 1;
                            // Sent as type 1, so an empty result hides the product list.
                            viewNearPro(type_Id, locLat, locLon, searchType, km, pageCount, 1);
                            layout.setVisibility(View.GONE);
                        }
                    });
                }
            });
            /************************************公里数***************************************/
        } else if (type == 2) {
            // Distance rows come from ListStringUtil.kmTitle: the count view holds the value
            // stored in km and the name view holds the label.
            CategoryListAdapter cla = new CategoryListAdapter(this, list);
            rootList.setAdapter(cla);
            flChild = (FrameLayout) layout.findViewById(R.id.child_lay);
            flChild.setVisibility(View.GONE);
            // Anchored to text2 at 30% of the width and a quarter of the height of linLayout.
            mPopWin = new PopupWindow(layout, width * 3 / 10, height / 4, true);
            mPopWin.setBackgroundDrawable(new BitmapDrawable());
            mPopWin.showAsDropDown(text2, 5, 1);
            mPopWin.update();
            rootList.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    TextView count = (TextView) view.findViewById(R.id.count);
                    TextView name = (TextView) view.findViewById(R.id.name);
                    // The new distance is read from the count view, and the header label is
                    // updated from the name view after the request is started.
                    km = count.getText().toString();
                    proItemList.clear();// 需要重新传入页数，所以先清空列表，再重新添加
                    proAdapter.notifyDataSetChanged();
                    pageCount = 1;
                    viewNearPro(type_Id, locLat, locLon, searchType, km, pageCount, 1);
                    layout.setVisibility(View.GONE);
                    text2.setText(name.getText().toString());
                }
            });
            /*********************************排序**************************************/
        } else if (type == 3) {
            CategoryListAdapter cla = new CategoryListAdapter(this, list);
            rootList.setAdapter(cla);
            flChild = (FrameLayout) layout.findViewById(R.id.child_lay);
            flChild.setVisibility(View.GONE);
            // Anchored to text3 at 30% of the width and a third of the height of linLayout.
            mPopWin = new PopupWindow(layout, width * 3 / 10, height / 3, true);
            mPopWin.setBackgroundDrawable(new BitmapDrawable());
            mPopWin.showAsDropDown(text3, 5, 1);
            mPopWin.update();
            rootList.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    TextView count = (TextView) view.findViewById(R.id.count);
                    TextView name = (TextView) view.findViewById(R.id.name);
                    // The sort value comes from the chosen row's count view and replaces
                    // searchType for this and all later requests.
                    searchType = count.getText().toString();
                    proItemList.clear();// 需要重新传入页数，所以先清空列表，再重新添加
                    proAdapter.notifyDataSetChanged();
                    pageCount = 1;
                    viewNearPro(type_Id, locLat, locLon, searchType, km, pageCount, 1);
                    layout.setVisibility(View.GONE);
                    text3.setText(name.getText().toString());
                }
            });
        }
    }

    /**
     * view all ProTypes
     */
    private void viewProType() {
        // The request runs off the main thread, and the result is handed to hd as MsgWhat.VIEW_PRO_TYPE.
        new Thread() {
            @Override
            public void run() {
                // The whole category list is fetched once per activity instance; both popup levels
                // are built from it locally.
                String jsonStr = HttpUtil.httpUtilGet("http://203.0.113.10:8080/sio_gouquan_web/viewAllProType.do");
                Bundle b = new Bundle();
                b.putString("jsonMsg", jsonStr);
                Message message = new Message();
                message.setData(b);
                message.what = MsgWhat.VIEW_PRO_TYPE;
                hd.sendMessage(message);
            }
        }.start();
    }

    /**
     * view near product
     *
     * @param proType    the pro type
     * @param latitude   the latitude
     * @param longitude  the longitude
     * @param searchType the search type
     * @param km         the km
     * @param pageNO     the page number
     * @param type       the type
     */
    private void viewNearPro(String proType, String latitude, String longitude, String searchType,
                             String km, final int pageNO, final int type) {
        // 显示进度条
        dialog = new SysMessage(this).showLoading("正在查询,请稍后...");
        // The dialog field is overwritten on each call, and the handler dismisses whichever dialog
        // is current when a product response arrives.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("laittude", latitude);
            jsonObject.put("longitude", longitude);
            jsonObject.put("searchType", searchType);
            jsonObject.put("typeID", proType);
            jsonObject.put("km", km);
            jsonObject.put("pageNO", pageNO);
        } catch (JSONException e) {
            // On JSONException only a toast is shown; the request below is still sent with
            // whatever keys were already put.
            myApp.showLongToast("请求超时！");
        }
        // Final copy so the worker thread can read the request body.
        final JSONObject json = jsonObject;
        new Thread() {
            @Override
            public void run() {
                String jsonStr = HttpUtil.httpUtilPost("http://203.0.113.10:8080/sio_gouquan_web/SearchPros.do", json);
                Bundle b = new Bundle();
                b.putString("jsonMsg", jsonStr);
                // type is carried through the bundle so the handler knows whether the result came
                // from a filter load or a pull.
                b.putInt("type", type);
                Message message = new Message();
                message.setData(b);
                message.what = MsgWhat.VIEW_NEAR_PRO;
                hd.sendMessage(message);
            }
        }.start();
    }

    @Override
    public void onClick(View v) {
        // This local intent hides the intent field, which keeps the launch intent.
        Intent intent;
        switch (v.getId()) {
            case R.id.back:
                // Removes this activity through ManageActivity, looked up by its class.
                ManageActivity.pop(this.getClass());
                break;
            case R.id.text1:
                // 类别列表尚未返回时不弹出
                if (typeList != null)
                    showPopupWindow(linLayout.getWidth(), linLayout.getHeight(), text1, 1, typeList);
                break;
            case R.id.search:// 点击了搜索，跳转到搜索页面
                intent = new Intent(NearProActivity.this, SearchActivity.class);
                startActivity(intent);
                break;
            case R.id.text2:
                // Distance options come from ListStringUtil.kmTitle and sort options from
                // ListStringUtil.otherTitle.
                showPopupWindow(linLayout.getWidth(), linLayout.getHeight(), text2, 2, ListStringUtil.kmTitle());
                break;
            case R.id.text3:
                showPopupWindow(linLayout.getWidth(), linLayout.getHeight(), text3, 3, ListStringUtil.otherTitle());
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            ManageActivity.pop(this.getClass());
        }
        // Returning false for every key lets the default key handling run too, including after the
        // back key has popped the activity.
        return false;
    }

}
