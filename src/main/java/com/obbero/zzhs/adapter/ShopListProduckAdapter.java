/*
 * Binds a list of Produck items into rows that show an image, a name, a price, a sold count and a
 * stock count. Tapping a row's layout or its share button opens ProduckInfoActivity_ with that
 * item as the "produck" extra. showHint shows a full-screen popup whose first button starts the
 * share panel through shareUp and whose second opens partner application or login, depending on
 * whether the user has a token. A completed share on a recognised platform goes to sendShare,
 * which stores a source label and the product id in fields that mHttpRunnable then reads on a new
 * thread to send a ShareRequest. The share and popup paths cast the context to ShopActivity_ or
 * Activity, so they need an activity context.
 */
package com.obbero.zzhs.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obbero.zzhs.R;
import com.obbero.zzhs.activity.ApplyPartnerActivity_;
import com.obbero.zzhs.activity.LoginActivity;
import com.obbero.zzhs.activity.ProduckInfoActivity_;
import com.obbero.zzhs.activity.ShopActivity_;
import com.obbero.zzhs.api.DefaultHttpApiClient;
import com.obbero.zzhs.api.HttpApiException;
import com.obbero.zzhs.api.model.Produck;
import com.obbero.zzhs.api.request.ShareRequest;
import com.obbero.zzhs.data.User;
import com.obbero.zzhs.datacontrol.UserDataControl;
import com.obbero.zzhs.globel.ZzhsApplication;
import com.obbero.zzhs.utils.ImageLoader;
import com.obbero.zzhs.utils.Logger;
import com.obbero.zzhs.utils.ShareUtils;
import com.obbero.zzhs.utils.Util;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

import java.util.List;

public class ShopListProduckAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Context context;
    private List<Produck> list;
    /**
     * Layout resource id inflated for each new row in getView.
     */
    private int item;
    private ImageLoader mImageLoader;
    /**
     * Read once in the constructor; the popup's second button and the share request both use this
     * same object for the token and member id.
     */
    private User userInfo;
    private UserDataControl udc;
    private PopupWindow popupWindowImage;
    private View shouView;
    private ZzhsApplication application;
    private ShareUtils share;
    /**
     * shareName and shareId are written by sendShare and read later by mHttpRunnable on its own
     * thread, so they carry the values of the latest call.
     */
    private String shareName;
    private int shareId;
    /**
     * One listener shared by every row; it tells the row apart by the Integer position that
     * getView puts in the clicked view's tag.
     */
    private View.OnClickListener click = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int position = (Integer) v.getTag();
            switch (v.getId()) {
                case R.id.shop_item_layout:
                    Logger.v("tag", "进入商品-" + position);
                    Intent intent = new Intent();
                    intent.putExtra("produck", list.get(position));
                    intent.setClass(context, ProduckInfoActivity_.class);
                    context.startActivity(intent);
                    break;
                // The share button does the same as a row tap: it opens the detail screen rather
                // than the share panel.
                case R.id.share_btn:
                    Intent intentBtn = new Intent();
                    intentBtn.putExtra("produck", list.get(position));
                    intentBtn.setClass(context, ProduckInfoActivity_.class);
                    context.startActivity(intentBtn);

                    break;
                default:
                    break;
            }

        }
    };


    /**
     * The application context is cast to ZzhsApplication, so construction fails with a
     * ClassCastException if the app uses another Application class.
     */
    public ShopListProduckAdapter(final Context context, int item, List<Produck> list) {
        this.context = context;
        this.list = list;
        this.item = item;
        inflater = LayoutInflater.from(context);
        mImageLoader = new ImageLoader(context);
        application = (ZzhsApplication) context.getApplicationContext();
        share = new ShareUtils();
        udc = new UserDataControl(context);
        userInfo = udc.getCurrentUser();
    }


    @Override
    public int getCount() {
        // A null list is shown as an empty list instead of failing.
        return list != null ? list.size() : 0;

    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // A null convertView means no recycled row is available, so a new one is inflated and its
        // child views are cached in a ViewHolder; recycled rows reuse that holder.
        if (convertView == null) {
            // With a null parent, the root's layout_* attributes are not applied, and the ListView
            // supplies default layout params.
            convertView = inflater.inflate(item, null);
            viewHolder = new ViewHolder();
            viewHolder.img = (ImageView) convertView.findViewById(R.id.message_image);
            viewHolder.name = (TextView) convertView.findViewById(R.id.message_info);
            viewHolder.money = (TextView) convertView.findViewById(R.id.message_money);
            viewHolder.count = (TextView) convertView.findViewById(R.id.sold_count);
            viewHolder.produckCount = (TextView) convertView.findViewById(R.id.produck_count);
            viewHolder.shareBtn = (ImageButton) convertView.findViewById(R.id.share_btn);
            viewHolder.shopLayout = (RelativeLayout) convertView.findViewById(R.id.shop_item_layout);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        mImageLoader.DisplayImage(list.get(position).getImage(), viewHolder.img, false);
        viewHolder.name.setText(list.get(position).getProduckName());
        viewHolder.money.setText("￥ " + list.get(position).getActualPrice());
        viewHolder.count.setText(list.get(position).getProduckSoldCount());
        viewHolder.produckCount.setText(list.get(position).getProduckCount());
        // Tags are reset on every bind because a recycled row still holds the position it was last
        // bound to; without this, a click would open the wrong product.
        viewHolder.shopLayout.setTag(position);
        viewHolder.shareBtn.setTag(position);
        viewHolder.shareBtn.setOnClickListener(click);
        viewHolder.shopLayout.setOnClickListener(click);
        return convertView;
    }

    class ViewHolder {
        private ImageView img;
        private TextView name;
        private TextView money;
        private TextView count;
        private TextView produckCount;
        private ImageButton shareBtn;
        private RelativeLayout shopLayout;
    }

    /**
     * Builds a new popup and content view on each call; the view is inflated for the alert_iamge
     * layout and fills the screen.
     */
    @SuppressLint("NewApi")
    public void showHint(final int position) {
        shouView = LayoutInflater.from(context).inflate(R.layout.alert_iamge,
                null);
        popupWindowImage = new PopupWindow(context);
        popupWindowImage
                .setBackgroundDrawable(null);
        // The popup is sized to the whole device screen, so it acts as a modal overlay.
        popupWindowImage.setWidth(Util.getDeviceWidth());
        popupWindowImage.setHeight(Util.getDeviceHeight());
        popupWindowImage.setOutsideTouchable(false);
        popupWindowImage.setFocusable(true);
        popupWindowImage.setSoftInputMode(LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        RelativeLayout layout = (RelativeLayout) shouView.findViewById(R.id.alert_imag_layout);
        // Closes the popup when Back is pressed down; returning false lets the event keep
        // propagating.
        layout.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN
                        && keyCode == KeyEvent.KEYCODE_BACK) {

                    popupWindowImage.dismiss();
                }
                return false;
            }
        });
        // An alpha of 120 out of 255 makes the overlay background partly see-through.
        shouView.getBackground().setAlpha(120);
        Button btn_1 = (Button) shouView.findViewById(R.id.btn_1);
        Button btn_2 = (Button) shouView.findViewById(R.id.btn_2);

        btn_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindowImage.dismiss();
                shareUp(position);
            }
        });
        btn_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindowImage.dismiss();
                // A non-null token is taken to mean the user is logged in; otherwise the login
                // screen opens and a toast asks the user to log in.
                if (userInfo.getToken() != null) {
                    moveToNoFinish(ApplyPartnerActivity_.class);
                } else {
                    moveToNoFinish(LoginActivity.class);
                    Util.toastMessage(context, context.getString(R.string.please_login), Toast.LENGTH_SHORT);
                }

            }
        });
        popupWindowImage.setContentView(shouView);
        // Anchored to the activity's decor view so it covers the whole window.
        popupWindowImage.showAsDropDown(((Activity) context).getWindow().getDecorView());
    }

    /**
     * Starts the target screen and leaves the current activity on the back stack.
     */
    private void moveToNoFinish(Class<? extends Activity> cls) {
        Intent intent = new Intent();
        intent.setClass((ShopActivity_) context, cls);
        context.startActivity(intent);
    }

    /**
     * The listener maps the platform that finished sharing to a label; a platform other than the
     * seven named here sends no report.
     */
    void shareUp(final int position) {
        share.mController.openShare((ShopActivity_) context, new SocializeListeners.SnsPostListener() {
            @Override
            public void onStart() {
                Logger.v("tag", "分享-onStart");
            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {

                // Platforms are compared by enum name; for example, a WEIXIN_CIRCLE completion
                // sends the second label along with this row's position.
                if (SHARE_MEDIA.WEIXIN.name().equals(platform.name())) {
                    sendShare("微信好友分享", position);
                } else if (SHARE_MEDIA.WEIXIN_CIRCLE.name().equals(platform.name())) {
                    sendShare("微信朋友圈分享", position);
                } else if (SHARE_MEDIA.QZONE.name().equals(platform.name())) {
                    sendShare("QQ空间分享", position);
                } else if (SHARE_MEDIA.QQ.name().equals(platform.name())) {
                    sendShare("腾讯QQ分享", position);
                } else if (SHARE_MEDIA.TENCENT.name().equals(platform.name())) {
                    sendShare("腾讯微博分享", position);
                } else if (SHARE_MEDIA.EMAIL.name().equals(platform.name())) {
                    sendShare("电子邮件分享", position);
                } else if (SHARE_MEDIA.SMS.name().equals(platform.name())) {
                    sendShare("短信分享", position);
                }

            }
        });

    }

    /**
     * The values are stored in fields before the thread starts, because the Runnable takes no
     * arguments and reads them from the adapter.
     */
    void sendShare(String name, int position) {
        shareName = name;
        shareId = list.get(position).getProduckId();
        new Thread(mHttpRunnable).start();

    }

    /**
     * 线程处理
     */
    Runnable mHttpRunnable = new Runnable() {
        // Runs on the thread started by sendShare, which keeps the HTTP call off the UI thread;
        // the numeric member id and product id are sent as strings.
        public void run() {
            // 分享
            ShareRequest request = new ShareRequest();
            request.setMemberId(userInfo.getMemberId() + "");
            request.setToken(userInfo.getToken());
            Logger.e("tag", "1111产品ID" + shareId + "--shareName--" + shareName);
            request.setProduckId(shareId + "");
            request.setShareSouse(shareName);
            try {
                DefaultHttpApiClient.getDefaulHttpApiClient().executeNew(request);
            } catch (HttpApiException e) {
                // A failed request is only printed, and nothing is shown to the user.
                e.printStackTrace();
            }
        }
    };

}
