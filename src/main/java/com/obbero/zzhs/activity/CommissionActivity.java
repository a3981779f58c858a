/*
 * Shows the current user's commission records in a paged list with pull-to-refresh. init wires the
 * list's refresh and load-more callbacks. Each callback waits one second on the main-thread
 * handler, then runs the shared commissionRunnable on a new worker thread. The runnable builds a
 * page request from pageNum and the stored user, calls the HTTP client, and posts a COMMISSION,
 * NO_REFESH or MSG_ERROR message to mHandler. mHandler merges the rows into commissionList, builds
 * the adapter on the first success, and ends the list's animations or shows the empty hint.
 */
package com.obbero.zzhs.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.obbero.zzhs.R;
import com.obbero.zzhs.adapter.CommissionAdapter;
import com.obbero.zzhs.api.DefaultHttpApiClient;
import com.obbero.zzhs.api.HttpApiException;
import com.obbero.zzhs.api.model.Commission;
import com.obbero.zzhs.api.request.CommissionRequest;
import com.obbero.zzhs.api.response.CommissionResponse;
import com.obbero.zzhs.data.User;
import com.obbero.zzhs.datacontrol.UserDataControl;
import com.obbero.zzhs.globel.Constants;
import com.obbero.zzhs.globel.ZzhsApplication;
import com.obbero.zzhs.utils.Logger;
import com.obbero.zzhs.utils.Util;
import com.obbero.zzhs.view.TitleBarView;

import java.util.ArrayList;

import zrc.widget.SimpleFooter;
import zrc.widget.SimpleHeader;
import zrc.widget.ZrcAbsListView;
import zrc.widget.ZrcListView;

/**
 * 我的佣金
 */
public class CommissionActivity extends TitleActivity {
    /** 头部标题 */
    private TitleBarView mTitleBar;
    /**
     * Message codes that commissionRunnable posts to mHandler; the switch in handleMessage picks
     * the UI outcome by these values.
     */
    private static final int MSG_ERROR = 5;
    private static final int COMMISSION = 6;//佣金明细
    private static final int NO_REFESH = 7;
    /**
     * Created in init on the main thread, so the delayed runnables run there; they only start
     * worker threads and do no network work themselves.
     */
    private Handler handler;
    private Button btn;
    /**
     * Written by the scroll callback and compared with the adapter's last position in the
     * scroll-state listener to decide when to fetch the next page.
     */
    private int lastVisibleIndex;//当前显示的最后一项
    /** 定义集合保存佣金信息 */
    private ArrayList<Commission> commissionList = new ArrayList<>();
    /** 定义变量接收佣金信息 */
    private CommissionResponse commissionResponse = null;
    /**
     * Stays null until the first successful page arrives, which keeps the scroll-state listener
     * from starting a load-more before then.
     */
    private CommissionAdapter adapter;
    private ZrcListView listView;
    private View moreView;
    /** 当前请求的页码 */
    private int pageNum = 0;
    private ZzhsApplication application;
    private UserDataControl udc; // 读取当前用户信息控制类
    private User userInfo;// 获得当前登陆的用户的信息
    private TextView textNoMore;
    /**
     * Set true by each successful page and false by each failed fetch; together with an empty list
     * it decides whether the empty hint replaces the list.
     */
    private boolean isLoad = false;

    private int MaxDateNum;


    /** 重写onCreate方法 */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_commission);
        // 添加Activity到堆栈
        ZzhsApplication.getInstance().addActivity(CommissionActivity.this);
        application = (ZzhsApplication) getApplicationContext();
        // Must follow setContentView, because init looks up its views in that layout.
        init();
    }

    /**
     * 初始化相关数据
     */
    void init() {
        // 头部标题
        mTitleBar = (TitleBarView) findViewById(R.id.title_bar);
        mTitleBar.setListener(this);
        mTitleBar.setTitle(getResources().getString(R.string.am_my_money));

        listView = (ZrcListView) findViewById(R.id.zListView);
        textNoMore = (TextView) findViewById(R.id.text);
        moreView = getLayoutInflater().inflate(R.layout.like_more_data, null);
        udc = new UserDataControl(this);
        // Read once here; commissionRunnable reads this user's member id and token on every
        // request, including later pages.
        userInfo = udc.getCurrentUser();
        btn = (Button) moreView.findViewById(R.id.bt_load);

        handler = new Handler();


        // Converts 50 dp to pixels for the top offset; for example, a density of 2.0 gives 100 px.
        final float scale = getResources().getDisplayMetrics().density;
        /** 设置列表顶部偏移 */
        listView.setFirstTopOffset((int) (50 * scale));

        /** 设置下拉刷新的样式 */
        SimpleHeader header = new SimpleHeader(this);
        // Colours are ARGB ints with full alpha.
        header.setTextColor(0xff0066aa);
        header.setCircleColor(0xff33bbee);
        listView.setHeadable(header);

        /** 设置加载更多的样式 */
        SimpleFooter footer = new SimpleFooter(this);
        footer.setCircleColor(0xff33bbee);
        listView.setFootable(footer);

        /** 设置列表项出现动画 */
        listView.setItemAnimForTopIn(R.anim.topitem_in);
        listView.setItemAnimForBottomIn(R.anim.bottomitem_in);



        /** 下拉刷新事件回调 */
        listView.setOnRefreshStartListener(new ZrcListView.OnStartListener() {
            @Override
            public void onStart() {

                refresh();
            }
        });

        /** 设置加载更多事件回调 */
        listView.setOnLoadMoreStartListener(new ZrcListView.OnStartListener() {
            @Override
            public void onStart() {

                loadMore();
            }
        });

        // Starts a refresh from code, so the refresh listener above issues the first request
        // without the user pulling.
        listView.refresh(); // 主动下拉刷新
        listView.setOnItemClickListener(new ZrcListView.OnItemClickListener() {
            @Override
            public void onItemClick(ZrcListView parent, View view, int position, long id) {
                Logger.v("tag","position:" + position);
            }
        });
        listView.setOnScrollListener(new ZrcListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(ZrcAbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(ZrcAbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Position of the last visible row; for example, first visible 3 with 5 visible
                // gives 7.
                lastVisibleIndex = firstVisibleItem + visibleItemCount - 1;
            }
        });

        listView.setOnScrollStateListener(new ZrcListView.OnScrollStateListener() {
            @Override
            public void onChange(int state) {
                Logger.v("tag", "状态:" + state);
                boolean canScroll = listView.canScrollList(state);
                Logger.v("tag","canScrollList:" + canScroll);
                // 滚动到最后一项时加载下一页
                if ( adapter != null && state == 1 && lastVisibleIndex == adapter.getCount() - 1) {
                    Logger.v("tag", "加载更多");
                    listView.startLoadMore();
                }
            }
        });
    }

    @Override
    public void onClickBackButton() {
        super.onClickBackButton();
        // Ends the activity after the title bar's own back handling.
        finish();
    }

    private void refresh() {
        // 延迟请求数据
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                Logger.v("tag", "refresh");
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Set back under the fetch's lock, so a load-more still running cannot take
                        // the page below it afterwards.
                        synchronized (commissionRunnable) {
                            pageNum = 0;
                            commissionRunnable.run();
                        }
                    }
                }).start();
            }
        }, 1000);
    }

    private void loadMore() {
        // 延迟加载下一页数据
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                Logger.v("tag", "loadMore");
                // Runs without resetting pageNum, so the request is for the page after the last
                // one kept. Because run is synchronized on the same object that refresh locks,
                // this fetch waits for any running refresh.
                new Thread(commissionRunnable).start();

            }
        }, 1000);
    }


    Runnable commissionRunnable = new Runnable() {

        // Synchronized, so a refresh and a load-more never overlap on pageNum and commissionResponse.
        @Override
        public synchronized void run() {
            // 准备请求参数
            CommissionRequest request = new CommissionRequest();
            // Page size sent as a string, as the request's setters take strings.
            request.setPageCount(Constants.PAGE_COUNT + "");
            // Pre-increments the shared page counter, so the first request asks for page 1 and
            // each later one asks for the page after the last one kept. Refresh sets it back to 0
            // first, so it asks for page 1 again.
            request.setPageNum(++pageNum + "");
            request.setMemberId(userInfo.getMemberId() + "");
            request.setToken(userInfo.getToken());

            try {
                commissionResponse = DefaultHttpApiClient
                        .getDefaulHttpApiClient().executeNew(request);

            } catch (HttpApiException e) {
                // Rolls back the pre-increment so the next load-more asks for the same page again.
                // For example, pageNum 2 becomes 3 for the request, and a failure returns it to 2.
                e.printStackTrace();
                pageNum--;
                isLoad = false;
                mHandler.sendEmptyMessage(MSG_ERROR);
                return;
            }

            Message msg = new Message();
            Bundle bundle = new Bundle();
            // Counts as success only when the response has code 0 and its result list is present.
            // Anything else goes to NO_REFESH and rolls the page back.
            if (commissionResponse != null && commissionResponse.getCode() == 0 && commissionResponse.getResult() != null) {
                bundle.putInt("code", commissionResponse.getCode());
                bundle.putString("msg", commissionResponse.getMsg());
                msg.setData(bundle);
                msg.obj = commissionResponse.getResult();
                // Carries the page number just requested, so the handler can tell page 1 from
                // later pages.
                msg.arg1 = pageNum;
                msg.what = COMMISSION;
                mHandler.sendMessage(msg);
            } else {
                pageNum--;
                isLoad = false;
                // obj may be null when the call returned nothing, or a response with a non-zero
                // code or no result.
                msg.obj = commissionResponse;
                msg.what = NO_REFESH;
                mHandler.sendMessage(msg);
            }
        }
    };

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case COMMISSION:
                    Bundle bundle = msg.getData();
                    // Page 1 (a refresh) replaces the kept list; a later page is appended to it.
                    // The adapter is built once over that same list, so earlier pages stay visible.
                    if (msg.arg1 == 1) {
                        commissionList.clear();
                    }
                    // The cast relies on the runnable having put getResult() in msg.obj for this
                    // message code.
                    commissionList.addAll((ArrayList<Commission>) msg.obj);
                    isLoad = true;
                    if (adapter == null) {
                        adapter = new CommissionAdapter(CommissionActivity.this,
                                R.layout.activity_commission_item, commissionList);
                        listView.setAdapter(adapter);
                    }
                    // Replaces the logging click listener set in init with one that does nothing
                    // on each successful page.
                    listView.setOnItemClickListener(new ZrcListView.OnItemClickListener() {
                        @Override
                        public void onItemClick(ZrcListView parent, View view, int position, long id) {
                        }
                    });
                    adapter.notifyDataSetChanged();
                    // Both calls run whichever action started the fetch, so either the refresh
                    // header or the load-more footer stops animating.
                    listView.setRefreshSuccess();
                    listView.stopLoadMore();
                    // isLoad was set just above, so this always shows the list and hides the hint.
                    if (isLoad) {
                        listView.setVisibility(View.VISIBLE);
                        textNoMore.setVisibility(View.GONE);
                    }
                    Logger.v("tag", "收到多少:" + commissionList.size());
                    break;
                case MSG_ERROR:
                    // Shows the error text in the refresh header and stops the footer as well.
                    listView.setRefreshFail(getResources().getString(R.string.shop_error));
                    listView.stopLoadMore();
                    // The hint appears only when no rows are kept, so rows from earlier pages stay
                    // visible after a failed load-more.
                    if (!isLoad && commissionList.size() == 0) {
                        listView.setVisibility(View.GONE);
                        textNoMore.setVisibility(View.VISIBLE);
                        textNoMore.setText("暂时没有佣金信息哦,请先看看其他的吧");
                    }
                    Util.toastMessage(CommissionActivity.this.getApplicationContext(),
                            getResources().getString(R.string.shop_error), Toast.LENGTH_SHORT);
                    break;
                case NO_REFESH:
                    bundle = msg.getData();
                    // msg.obj is null if the call returned nothing, so the generic network hint is
                    // used instead of the server message.
                    CommissionResponse response = (CommissionResponse) msg.obj;
                    // The header gets the server message after translateErrorToCn, while the toast
                    // below shows the message as returned.
                    listView.setRefreshFail(response != null ? response.translateErrorToCn(response.getMsg()) : "请检查网络");
                    listView.stopLoadMore();
                    if (!isLoad && commissionList.size() == 0) {
                        listView.setVisibility(View.GONE);
                        textNoMore.setVisibility(View.VISIBLE);
                        textNoMore.setText("暂时没有佣金信息哦,请先看看其他的吧");
                    }
                    Util.toastMessage(CommissionActivity.this.getApplicationContext(),
                            response != null ? response.getMsg() : "请检查网络", Toast.LENGTH_SHORT);
                    break;
                default:
                    break;
            }
        }
    };

    /*跳转到网页*/
    void MoveWebBrowser(String MoveKey, String url) {
        // Opens WebActivity with the URL under "KEY_URL" and the page title under "title".
        Intent intent = new Intent();
        intent.setClass(CommissionActivity.this, WebActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("KEY_URL", url);
        bundle.putString("title", MoveKey);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        // The lifecycle overrides here only log after calling through to the superclass.
        super.onDestroy();
        Logger.v("tag", "onDestroy");
    }

    /** 按下返回键监听事件 */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the key-down of the back key is handled; it finishes the activity and returns true,
        // so the superclass never sees it. Other keys go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            finish();
            return true;
        } else
            return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Logger.v("tag", "onPause");
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Logger.v("tag", "onRestart");
    }

    @Override
    protected void onStart() {
        super.onStart();
        Logger.v("tag", "onStart");
    }

    @Override
    protected void onStop() {
        super.onStop();
        Logger.v("tag", "onStop");
    }
}
