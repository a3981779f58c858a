/*
 * Builds a title bar as a vertical LinearLayout whose first child is a RelativeLayout row,
 * mTitleView, sized by the title_bar_height dimension. Optional controls are created in code,
 * either from boolean XML attributes read once in initView or later through public methods such as
 * setTitle, addLeftCity, addRightText and setMessageCount. Each control forwards its clicks to the
 * one TitleBarListener in mListener, mostly reading that field at click time. Controls are found
 * again by string tags through findViewWithTag. Some are positioned against each other through
 * fixed numeric ids given with setId.
 */
package com.obbero.zzhs.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obbero.zzhs.R;
import com.obbero.zzhs.utils.Util;

public class TitleBarView extends LinearLayout {
	/**
	 * Single receiver for every control's events; null means clicks are ignored, since each
	 * handler checks it before calling.
	 */
	private TitleBarListener mListener = null;
	private Context mContext = null;
	private String mTitle = null;
	private RelativeLayout mTitleView = null;
	/**
	 * Read from the tb17ArrowDown attribute in initView; addTitle consults it only when it first
	 * creates the title, so it has no effect on a bar built without attributes.
	 */
	private boolean isAddArrowDown;
	private ImageButton amBackBtn,amSaveBtn;
	/**
	 * Tags used with findViewWithTag to find the shopping cart badge parts again; the lookups run
	 * on the whole bar, not only on mTitleView.
	 */
	private final String TAG_SHOPPING_CART = "TAG_SHOPPING_CART";
	private final String TAG_BUY_AMOUNT = "TAG_BUY_AMOUNT";
	private final String TGA_BUY_AMOUNT_BG = "TAG_BUY_AMOUNT_BG";
	private final String TAG_SHOPPING_CART_FRAMELAYOUT = "TAG_SHOPPING_CART_FRAMELAYOUT";
	private final String TGA_MSG_HINT = "TGA_MSG_HINT";
	
	/**
	 * Badge of the message hint button; addMsgHintButton overwrites it on each call, so with both
	 * hint attributes set it refers to the second badge.
	 */
	private TextView messageCount;

	private android.view.LayoutInflater inflater;

	/**
	 * Callbacks for the bar's controls; only the ones whose control was added are ever called.
	 */
	public interface TitleBarListener {
		void onClickBackButton();

		void onClickArrowDownButton();

		void onClickSlideButton();

		void onClickRightText();

		void onClickRightSreachText();

		void onClickSettingButton();

		void onClickMsgHintButton();

		void onClickSearchButton();

		void onClickMoreButton();

		void onClickCartButton();
		
		void onClickSaveButton();

		void onClickLeftCityButton(View view);

		void onClickRegisterButton();

		void onClickMenuButton();

		void onClickSreachInfo(View view);

		void onClickSreach();
		
		/**
		 * Shared by the three buttons of the type row; the listener can tell them apart by the tag
		 * of the passed view.
		 */
		void onClickType(View v);
		
	}

	/**
	 * Code-created bars get only the gray row; every control must then be added through the public
	 * methods.
	 */
	public TitleBarView(Context context) {
		super(context);
		mContext = context;
		initView(null);
	}

	public TitleBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initView(attrs);
	}

	/**
	 * Adds the row first, so the type row added later by addType always sits below it in this
	 * vertical layout.
	 */
	private void initView(AttributeSet attrs) {
		setOrientation(VERTICAL);
		mTitleView = new RelativeLayout(mContext);
	
			mTitleView.setBackgroundResource(R.drawable.title_bg_gray);
		
		LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, (int) getResources().getDimension(
						R.dimen.title_bar_height));
		// The negative margin shifts the row 5 pixels past the bar's left edge.
		ll.leftMargin = -5;
		mTitleView.setLayoutParams(ll);
		addView(mTitleView);
		// Controls are added in the order of these checks, and RelativeLayout draws later children
		// on top of earlier ones where they overlap.
		if (attrs != null) {
			TypedArray a = mContext.obtainStyledAttributes(attrs,
					R.styleable.TitleBarElement);
			isAddArrowDown = a.getBoolean(R.styleable.TitleBarElement_tb17ArrowDown, false);

			if (a.getBoolean(R.styleable.TitleBarElement_tb01RightSreachText,
					false)) {
				addRightSreachText();
			}
			if (a.getBoolean(R.styleable.TitleBarElement_tb02SreachInfo,
					false)) {
				addSreachInfo();
			}
			if (a.getBoolean(R.styleable.TitleBarElement_tb03Sreach,
					false)) {
				addSreach();
			}
			if (a.getBoolean(R.styleable.TitleBarElement_tb06BackButton,
					false)) {
				addBackButton();
			}
			if (a.getBoolean(R.styleable.TitleBarElement_tb07SaveButton,
					false)) {
				addSaveButton();
			}
			if (a.getBoolean(R.styleable.TitleBarElement_tb11LeftSlideButton,
					false)) {
				addLeftSlideButton();
			}
			if (a.getBoolean(R.styleable.TitleBarElement_tb12RightMenuButton,
					false)) {
				addRightMenuButton();
			}
			if (a.getBoolean(R.styleable.TitleBarElement_tb13RegisterButton,
					false)) {
				addRegisterButton();
			}
			if (a.getBoolean(R.styleable.TitleBarElement_tb14SettingButton,
					false)) {
				addSettingButton();
			}
			if (a.getBoolean(R.styleable.TitleBarElement_tb18MsgHintFirst,
					false)) {
				addMsgHintButton(true);
			}
			if (a.getBoolean(R.styleable.TitleBarElement_tb19MsgHintSecond,
					false)) {
				addMsgHintButton(false);
			}
			if (a.getBoolean(R.styleable.TitleBarElement_tb15SearchButton,
					false)) {
				addSearchButton();
			}
			if (a.getBoolean(R.styleable.TitleBarElement_tb16MoreButton,
					false)) {
				addMoreButton();
			}
			if (a.getBoolean(R.styleable.TitleBarElement_tb00Type,
					false)) {
				addType();
			}

			// Returns the TypedArray to the framework pool; the attributes must all be read before
			// this line.
			a.recycle();
		}

	}
	
	/**
	 * Null until addBackButton has run, through the tb06BackButton attribute or setBackButton.
	 */
	public ImageButton getBackButton(){
		return amBackBtn;
	}
	public ImageButton  getSaveButton(){
		return amSaveBtn;
	}

	/**
	 * Inflates the type_title row and adds it to this vertical layout, not to mTitleView, so it
	 * shows as a second row under the title row.
	 */
	private void addType() {
		View lin = mTitleView.findViewWithTag("tv_type_info");
		if (lin == null) {
			inflater = LayoutInflater.from(mContext);
			View view = inflater.inflate(R.layout.type_title, null);
			view.setTag("tv_type_info");
			view.setId(4250);
			RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(
					LayoutParams.FILL_PARENT,(int) getResources().getDimension(
							R.dimen.title_bar_height));
			rl.addRule(RelativeLayout.CENTER_VERTICAL);
			// Passing -1 as the anchor id makes RelativeLayout treat the rule as absent, and the
			// row is added to a LinearLayout, which does not read these rules.
			rl.addRule(RelativeLayout.ALIGN_BOTTOM,-1);
			view.setLayoutParams(rl);
			Button but = (Button) view.findViewById(R.id.type_btn);
			Button butArea = (Button) view.findViewById(R.id.area_btn);

			Button butOrder = (Button) view.findViewById(R.id.order_btn);
			// Tags let onClickType tell the type, area and order buttons apart, since all three
			// report through the same callback.
			but.setTag("typeChangeButton");
			butArea.setTag("cityChangeButton");
			butOrder.setTag("egChangeButton");
			butArea.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (mListener != null) {
						mListener.onClickType(v);
					} 
				}
			});
			butOrder.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (mListener != null) {
						mListener.onClickType(v);
					} 
				}
			});
			but.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (mListener != null) {
						mListener.onClickType(v);
					} 
				}
			});
			addView(view);
		}
	}

	/**
	 * Placed on the left, centered vertically, with no horizontal rule; each call adds one more
	 * button.
	 */
	private void addBackButton() {
		ImageButton button = new ImageButton(mContext);

		
		RelativeLayout.LayoutParams lpText = new RelativeLayout.LayoutParams(
				 LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lpText.addRule(RelativeLayout.CENTER_VERTICAL);
		lpText.leftMargin = 80;
		button.setImageResource(R.drawable.back);
		button
				.setBackgroundColor(mContext.getResources().getColor(
						android.R.color.transparent));
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp.addRule(RelativeLayout.CENTER_VERTICAL);
		button.setLayoutParams(lp);
		button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mListener != null) {
					mListener.onClickBackButton();
				}
			}
		});
		mTitleView.addView(button);
		// Kept so getBackButton can hand the latest back button to callers.
		amBackBtn = button;
	}
	/**
	 * Right-aligned like the menu, setting, search and more buttons, so two of these in one bar
	 * share the same spot.
	 */
	private void addSaveButton() {
		ImageButton button = new ImageButton(mContext);
		button.setImageResource(R.drawable.btn_save);
		button
				.setBackgroundColor(mContext.getResources().getColor(
						android.R.color.transparent));
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		lp.addRule(RelativeLayout.CENTER_VERTICAL);
		button.setLayoutParams(lp);
		button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mListener != null) {
					mListener.onClickSaveButton();
				}
			}
		});
		mTitleView.addView(button);
		amSaveBtn=button;
	}

	/**
	 * Inflates the search field between the city text (id 5060) and the right menu button (id
	 * 4050); clicking the EditText calls onClickSreach rather than only focusing it.
	 */
	private void addSreach() {

		LinearLayout lin = (LinearLayout) mTitleView
				.findViewWithTag("tv_linear");
		if (lin == null) {
			inflater = LayoutInflater.from(mContext);
			View view = inflater.inflate(R.layout.sreach_item, null);
			view.setTag("lin");
			view.setId(750);
			// Width is half the device width plus a seventh, both with integer division; with 1080
			// that is 540 + 154 = 694 pixels.
			RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(
					Util.getDeviceWidth() / 2 + Util.getDeviceWidth() / 7,
					LayoutParams.WRAP_CONTENT);
			// RelativeLayout resolves these anchors at layout time, so the city text and menu
			// button may be added before or after this view.
			rl.addRule(RelativeLayout.RIGHT_OF,5060);
			rl.addRule(RelativeLayout.LEFT_OF,4050);
			rl.leftMargin = 10;
			rl.rightMargin = 10;
			view.setPadding(20, 0, 0, 0);
			view.setLayoutParams(rl);
			EditText edit = (EditText) view.findViewById(R.id.sreach_edit);
			edit.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (mListener != null) {
						mListener.onClickSreach();
					}
				}
			});
			mTitleView.addView(view);

		}

	}

	/**
	 * Inflates a centered search field with a 100 pixel left margin, using the same 694 pixel
	 * width for a 1080 device as addSreach.
	 */
	private void addSreachInfo() {

		LinearLayout lin = (LinearLayout) mTitleView
				.findViewWithTag("tv_sreach_info");
		if (lin == null) {
			inflater = LayoutInflater.from(mContext);
			View view = inflater.inflate(R.layout.sreach_info_item, null);
			view.setTag("tv_sreach_info");
			view.setId(8250);
			RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(
					Util.getDeviceWidth() / 2 + Util.getDeviceWidth() / 7,
					LayoutParams.WRAP_CONTENT);
			rl.addRule(RelativeLayout.CENTER_IN_PARENT);
			rl.leftMargin = 100;
			rl.rightMargin = 10;
			view.setPadding(20, 0, 0, 0);
			view.setLayoutParams(rl);
			EditText edit = (EditText) view.findViewById(R.id.sreach_edit);
			// Fires on both gaining and losing focus; the listener gets the EditText but not the
			// hasFocus flag.
			edit.setOnFocusChangeListener(new OnFocusChangeListener() {

				@Override
				public void onFocusChange(View v, boolean hasFocus) {

					if (mListener != null) {
						mListener.onClickSreachInfo(v);
					}
				}
			});
			mTitleView.addView(view);

		}

	}

	/**
	 * Creates the centered title text once and on later calls only replaces its text; a null title
	 * changes nothing.
	 */
	private void addTitle(String title) {
		if (null != title) {
			// The lookup searches only mTitleView, where the title was added.
			TextView tv = (TextView) mTitleView.findViewWithTag("tv_title");
			if (tv == null) {
				TextView tvTitle = new TextView(mContext);
				tvTitle.setText(title);
				tvTitle.setTag("tv_title");
				tvTitle.setId(500);
				tvTitle.setTextColor(mContext.getResources().getColor(R.color.text_color));
				tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
				RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				rl.addRule(RelativeLayout.CENTER_IN_PARENT);
				rl.leftMargin = 100;
				rl.rightMargin = 10;
				// The 80 pixel side padding keeps the ellipsized text clear of buttons at the
				// row's edges.
				tvTitle.setPadding(80, 0, 80, 0);
				tvTitle.setLayoutParams(rl);
				tvTitle.setSingleLine(true);
				tvTitle.setEllipsize(TextUtils.TruncateAt.END);
				mTitleView.addView(tvTitle);

				// The arrow is centered and placed below the title by the title's id 500.
				if (isAddArrowDown) {
					ImageButton button = new ImageButton(mContext);
					button.setImageResource(R.drawable.icon_arrowdown);
					button.setBackgroundColor(mContext.getResources().getColor(
							android.R.color.transparent));
					RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
							LayoutParams.WRAP_CONTENT,
							LayoutParams.WRAP_CONTENT);
					lp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
					lp.addRule(RelativeLayout.BELOW, 500);
					button.setLayoutParams(lp);
					// Click handlers for the title and arrow are attached only if a listener
					// exists at creation, so setListener must run before the first setTitle for
					// arrow-down clicks to be reported.
					if (mListener != null) {
						tvTitle.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								if (mListener != null) {
									mListener.onClickArrowDownButton();
								}
							}
						});

						button.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								if (mListener != null) {
									mListener.onClickArrowDownButton();
								}
							}
						});

					}
					mTitleView.addView(button);
				}
			} else {
				// Updating an existing title leaves the arrow button and its handlers as they
				// were.
				tv.setText(title);
			}
		}
	}

	/**
	 * Builds the cart count badge only when a view tagged TAG_SHOPPING_CART exists in the bar; the
	 * badge goes into the view tagged TAG_SHOPPING_CART_FRAMELAYOUT.
	 */
	public void addBuyAmountView() {
		ImageButton shoppingcartButton = (ImageButton) findViewWithTag(TAG_SHOPPING_CART);
		
		if(shoppingcartButton != null) {
			FrameLayout bgFrameLayout = (FrameLayout) findViewWithTag(TAG_SHOPPING_CART_FRAMELAYOUT);
			
			FrameLayout frameLayout = new FrameLayout(mContext);
			FrameLayout.LayoutParams frLayoutParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			// The badge background frame sits in the top right corner of the cart frame, with the
			// red image and count text centered inside it.
			frLayoutParams.gravity = Gravity.RIGHT | Gravity.TOP;
			frameLayout.setLayoutParams(frLayoutParams);
			frameLayout.setTag(TGA_BUY_AMOUNT_BG);
			
			FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			flp.gravity = Gravity.CENTER;
			ImageView imageView = new ImageView(mContext);
			imageView.setImageResource(R.drawable.icon_on_red);
			imageView.setBackgroundColor(getResources().getColor(
					android.R.color.transparent));
			imageView.setLayoutParams(flp);
			frameLayout.addView(imageView);
			
			FrameLayout.LayoutParams tflp = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			tflp.setMargins(5, 5, 5, 5);
			TextView textView = new TextView(mContext);
			tflp.gravity = Gravity.CENTER | Gravity.CENTER;
			textView.setLayoutParams(tflp);
			// setBuyAmount and getBuyAmount find the count text again through this tag.
			textView.setTag(TAG_BUY_AMOUNT);
			frameLayout.addView(textView);
			
			bgFrameLayout.addView(frameLayout);
		}
	}

	/**
	 * Left-aligned, vertically centered image button whose clicks go to onClickSlideButton.
	 */
	private void addLeftSlideButton() {
		ImageButton button = new ImageButton(mContext);
		button.setImageResource(R.drawable.help_icon);
		button.setBackgroundColor(mContext.getResources().getColor(
				android.R.color.transparent));
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp.addRule(RelativeLayout.CENTER_VERTICAL);
		button.setLayoutParams(lp);
		button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mListener != null) {
					mListener.onClickSlideButton();
				}
			}
		});
		mTitleView.addView(button);
	}

	/**
	 * Right-aligned text 20 pixels from the edge, reporting clicks through onClickRightSreachText.
	 */
	private void addRightSreachText() {
		TextView textView = new TextView(mContext);
		textView.setText(R.string.sreach_text);
		textView.setTextColor(getResources().getColor(R.color.text_color));
		textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp.rightMargin = 20;
		lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		lp.addRule(RelativeLayout.CENTER_VERTICAL);
		textView.setLayoutParams(lp);
		textView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mListener != null) {
					mListener.onClickRightSreachText();
				}
			}
		});
		mTitleView.addView(textView);
	}

	/**
	 * Public counterpart of addRightSreachText with caller-given text; each call adds another
	 * TextView at the same right position.
	 */
	public void addRightText(String text) {
		TextView textView = new TextView(mContext);
		textView.setText(text);
		textView.setTextColor(getResources().getColor(R.color.text_color));
		textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);

		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp.rightMargin = 20;
		lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		lp.addRule(RelativeLayout.CENTER_VERTICAL);
		textView.setLayoutParams(lp);
		textView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mListener != null) {
					mListener.onClickRightText();
				}
			}
		});
		mTitleView.addView(textView);
	}

	private void addRightMenuButton() {
		ImageButton button = new ImageButton(mContext);
		// Id 4050 is the right anchor of the search field from addSreach.
		button.setId(4050);
		button.setImageResource(R.drawable.btn_plus_selector);
		button.setBackgroundColor(mContext.getResources().getColor(
				android.R.color.transparent));
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		lp.addRule(RelativeLayout.CENTER_VERTICAL);
		button.setLayoutParams(lp);
		button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mListener != null) {
					mListener.onClickMenuButton();
				}
			}
		});
		mTitleView.addView(button);
	}

	/**
	 * Right-aligned register label, 15 pixels from the edge, reporting clicks through
	 * onClickRegisterButton.
	 */
	private void addRegisterButton() {
		TextView textView = new TextView(mContext);
		textView.setBackgroundColor(mContext.getResources().getColor(
				android.R.color.transparent));
		textView.setText(R.string.title_register);
		textView
				.setTextColor(getResources().getColor(R.color.title_register_color));
		textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp.rightMargin = 15;
		lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		lp.addRule(RelativeLayout.CENTER_VERTICAL);
		textView.setLayoutParams(lp);
		textView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mListener != null) {
					mListener.onClickRegisterButton();
				}
			}
		});
		mTitleView.addView(textView);
	}

	/**
	 * Right-aligned image button whose clicks go to onClickSettingButton.
	 */
	private void addSettingButton() {
		ImageButton button = new ImageButton(mContext);
		button.setImageResource(R.drawable.share);
		button.setBackgroundColor(mContext.getResources().getColor(
				android.R.color.transparent));
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		lp.addRule(RelativeLayout.CENTER_VERTICAL);
		button.setLayoutParams(lp);
		button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mListener != null) {
					mListener.onClickSettingButton();
				}
			}
		});
		mTitleView.addView(button);
	}

	/**
	 * Wraps the message button and its count badge in one frame so the badge can overlap the
	 * button's top right corner.
	 */
	private void addMsgHintButton(boolean isRightFirst) {
        //信息提示按钮背景 
        FrameLayout frameLayout = new FrameLayout(mContext); 
        frameLayout.setTag("TGA_MSG_HINT_FRAME"); 
        //信息提示按钮背景 LayoutParams
        RelativeLayout.LayoutParams rLp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        rLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        // The first slot sits 10 pixels from the right edge; the second is 50 dp in, which leaves
        // room for the first to its right.
        if (isRightFirst) {
        	rLp.rightMargin = 10;
		} else {
			rLp.rightMargin = dip2px(50);
		}
        frameLayout.setLayoutParams(rLp);
        mTitleView.addView(frameLayout);
         
        //信息提示按钮
        ImageButton btnMsgHint = new ImageButton(mContext); 
        btnMsgHint.setTag(TGA_MSG_HINT);
        btnMsgHint.setImageResource(R.drawable.message_icon);
        btnMsgHint.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent)); 
        //信息提示按钮 LayoutParams
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT); 
        lp.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
        //设置信息提示按钮 LayoutParams
        btnMsgHint.setLayoutParams(lp);
        btnMsgHint.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mListener != null) {
					mListener.onClickMsgHintButton();
				}
			}
		});
        //将信息提示按钮添加到TitleBar中去 
        frameLayout.addView(btnMsgHint);
        //信息数量，setMessageCount 设置后显示在按钮右上角
        messageCount = new TextView(mContext);
        // The badge is anchored top right inside the frame, over the button's corner.
        FrameLayout.LayoutParams tlp = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        tlp.gravity = Gravity.RIGHT | Gravity.TOP;
        messageCount.setLayoutParams(tlp);
        messageCount.setGravity(Gravity.CENTER);
        messageCount.setBackgroundResource(R.drawable.icon_on_red);
        // INVISIBLE, not GONE, so the badge keeps its space and showing it later does not resize
        // the frame.
        messageCount.setVisibility(View.INVISIBLE);
        frameLayout.addView(messageCount);
        
	}
	
	/**
	 * Sets the message badge: zero or less hides it, 1 to 9 shows the number at 13sp, 10 to 99 at
	 * 11sp, and 100 or more shows "99+" at 9sp; without a hint button it does nothing.
	 */
	public void setMessageCount(int count) {
		if (messageCount != null) {
			if (count <= 0) {
				messageCount.setVisibility(View.INVISIBLE);
			} else if (count > 0 && count < 10) {
				messageCount.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
				messageCount.setText(String.valueOf(count));
				messageCount.setVisibility(View.VISIBLE);
			} else if (count >= 10 && count < 100) {
				messageCount.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
				messageCount.setText(String.valueOf(count));
				messageCount.setVisibility(View.VISIBLE);
			} else  {
				messageCount.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9);
				messageCount.setText("99+");
				messageCount.setVisibility(View.VISIBLE);
			}
		}

	}
	
	/**
	 * Converts dp to pixels with rounding to nearest for positive input; at density 3.0, 50 dp
	 * gives 150 + 0.5 = 150.5, truncated to 150.
	 */
	private int dip2px(float dipValue){  
        float scale = mContext.getResources().getDisplayMetrics().density;  
        return (int)(dipValue * scale + 0.5f);  
    }  

	private void addSearchButton() {
		ImageButton button = new ImageButton(mContext);
		// Fixed id 888 lets other views in the row refer to this button.
		button.setId(888);
		button.setImageResource(R.drawable.btn_search);
		button
				.setBackgroundColor(mContext.getResources().getColor(
						android.R.color.transparent));
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		lp.addRule(RelativeLayout.CENTER_VERTICAL);
		button.setLayoutParams(lp);
		button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mListener != null) {
					mListener.onClickSearchButton();
				}
			}
		});
		mTitleView.addView(button);
	}

	private void addMoreButton() {
		ImageButton button = new ImageButton(mContext);
		button.setImageResource(R.drawable.btn_more);
		button
				.setBackgroundColor(mContext.getResources().getColor(
						android.R.color.transparent));
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		lp.addRule(RelativeLayout.CENTER_VERTICAL);
		button.setLayoutParams(lp);
		button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mListener != null) {
					mListener.onClickMoreButton();
				}
			}
		});
		mTitleView.addView(button);
	}

	public String getTitle() {
		return mTitle;
	}

	public TextView getTitleView() {
		return (TextView) mTitleView.findViewWithTag("tv_title");
	}

	/**
	 * Stores the text for getTitle and creates or updates the title view.
	 */
	public void setTitle(String title) {
		mTitle = title;
		addTitle(title);
	}

	/**
	 * Creates the city text on the left once and on later calls updates its text and arrow; clicks
	 * pass the TextView to onClickLeftCityButton.
	 */
	@SuppressLint("NewApi")
	public void addLeftCity(String city) {
		TextView tv = (TextView) mTitleView.findViewWithTag("city_title");
		if (tv == null) {
			Drawable praise = getResources().getDrawable(
					R.drawable.btn_arrowdown);
			// setCompoundDrawables uses the drawable's own bounds, so they are set to its minimum
			// size or the arrow would not be drawn.
			praise.setBounds(0, 0, praise.getMinimumWidth(), praise
					.getMinimumHeight()); // 设置边界
			TextView cityText = new TextView(mContext);
			cityText.setTag("city_title");
			// Id 5060 is the left anchor of the search field from addSreach.
			cityText.setId(5060);

			cityText.setCompoundDrawables(null, null, praise, null);

			cityText.setTextColor(mContext.getResources().getColor(
					R.color.text_color));
			cityText.setText(city);
			cityText.setPadding(10, 0, 0, 0);
			cityText.setGravity(Gravity.CENTER);
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			lp.addRule(RelativeLayout.CENTER_VERTICAL);
			cityText.setLayoutParams(lp);
			cityText.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mListener != null) {
						mListener.onClickLeftCityButton(v);

					}
				}
			});
			mTitleView.addView(cityText);
		} else {
			// The arrow drawable is reloaded and re-bounded on each update, just as on creation.
			Drawable praise = getResources().getDrawable(
					R.drawable.btn_arrowdown);
			praise.setBounds(0, 0, praise.getMinimumWidth(), praise
					.getMinimumHeight()); // 设置边界
			tv.setCompoundDrawables(null, null, praise, null);

			tv.setText(city);
		}
	}
	
	/**
	 * Each call adds another back button; getBackButton then returns the latest.
	 */
	public void setBackButton() {
		addBackButton();
	}

	/**
	 * Creates the badge on first use, then shows the amount when it is positive and hides its
	 * background with GONE otherwise.
	 */
	public void setBuyAmount(int amount) {
		TextView textView = (TextView) findViewWithTag(TAG_BUY_AMOUNT);
		if(textView == null) {
			addBuyAmountView();
		}
		
		// Looked up again because addBuyAmountView may have just created the text, or may have
		// done nothing when no cart button exists.
		TextView textView1 = (TextView) findViewWithTag(TAG_BUY_AMOUNT);
		if(textView1 != null) {
			FrameLayout textViewBg = (FrameLayout) findViewWithTag(TGA_BUY_AMOUNT_BG);
			if (amount > 0) {
				textViewBg.setVisibility(View.VISIBLE);
				textView1.setText(String.valueOf(amount));
			} else {
				textViewBg.setVisibility(View.GONE);
			}
		}
	}
	
	public TextView getBuyAmountTextView() {
		return (TextView) findViewWithTag(TAG_BUY_AMOUNT);
	}
	
	/**
	 * Parses the badge text back to an int; a missing badge or empty text gives 0.
	 */
	public int getBuyAmount() {
		int amount = 0;
		TextView textView = (TextView) findViewWithTag(TAG_BUY_AMOUNT);
		if(textView != null && textView.getText() != null && !textView.getText().equals("")) {
			amount = Integer.valueOf(textView.getText().toString());
		}
		return amount;
		
	}
	

	public TitleBarListener getListener() {
		return mListener;
	}

	/**
	 * Handlers read this field when clicked, so the listener may be replaced at any time, except
	 * for the title arrow handlers set up by addTitle.
	 */
	public void setListener(TitleBarListener listener) {
		mListener = listener;
	}
}
