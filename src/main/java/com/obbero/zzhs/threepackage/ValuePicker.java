/*
 * Builds its layout in code: two equal-width single-choice lists side by side above a confirm
 * button, with click listeners that keep leftIndex and rightIndex current. initialize loads the
 * data and sets the mode; each left click reloads the right column from details and clears the
 * right choice. The host reads the chosen positions through the getters.
 */
package com.obbero.zzhs.threepackage;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.Map;

/**
 * Two-column picker: the left column lists the items, the right one the sub-items of the chosen
 * left item (only in the two-level form), and a confirm button below. The getters answer the
 * chosen indexes as decimal strings.
 */
public class ValuePicker extends LinearLayout {

	private ListView leftList;
	private ListView rightList;
	private Button button;

	/**
	 * Empty rather than null, so the bounds check in showRight works before initialize.
	 */
	private String[] leftItems = new String[0];
	/**
	 * Keyed by the left item's text, not its index, and read only when twoLevel is true.
	 */
	private Map<String, String[]> details;
	private boolean twoLevel;
	private int leftIndex;
	/**
	 * -1 means no right choice, while leftIndex always has a value.
	 */
	private int rightIndex = -1;

	public ValuePicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);

		LinearLayout columns = new LinearLayout(context);
		columns.setOrientation(HORIZONTAL);
		leftList = new ListView(context);
		leftList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		rightList = new ListView(context);
		rightList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		columns.addView(leftList, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
		columns.addView(rightList, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
		// Height 0 with weight 1 gives the lists all the space the button leaves.
		addView(columns, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));

		button = new Button(context);
		button.setText("确定");
		addView(button, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		leftList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				leftIndex = position;
				showRight();
			}
		});
		rightList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				rightIndex = position;
			}
		});
	}

	/**
	 * Fills the left column with leftItems, the first one chosen. With twoLevel the right column
	 * shows details.get(chosen left item); otherwise it is hidden.
	 */
	public void initialize(String[] leftItems, Map<String, String[]> details, boolean twoLevel) {
		this.leftItems = leftItems;
		this.details = details;
		this.twoLevel = twoLevel;
		// leftItems must not be null; for an empty array nothing is checked, yet getLeftVaue still
		// answers "0".
		leftList.setAdapter(new ArrayAdapter<String>(getContext(),
				android.R.layout.simple_list_item_single_choice, leftItems));
		leftIndex = 0;
		leftList.setItemChecked(0, true);
		rightList.setVisibility(twoLevel ? VISIBLE : GONE);
		showRight();
	}

	/** A new left choice clears the right one. */
	private void showRight() {
		rightIndex = -1;
		String[] items = null;
		// details must be non-null in two-level mode; a left item without an entry gets an empty
		// column, e.g. clicking "B" shows details.get("B") or nothing.
		if (twoLevel && leftIndex < leftItems.length) {
			items = details.get(leftItems[leftIndex]);
		}
		rightList.clearChoices();
		rightList.setAdapter(new ArrayAdapter<String>(getContext(),
				android.R.layout.simple_list_item_single_choice, items == null ? new String[0] : items));
	}

	public void setButtonOnClickListener(View.OnClickListener listener) {
		button.setOnClickListener(listener);
	}

	/** Index of the chosen left item, "0" for the first. */
	public String getLeftVaue() {
		return String.valueOf(leftIndex);
	}

	/** Index of the chosen right item, or null when nothing on the right is chosen. */
	public String getRightValue() {
		// Always null in one-level mode, since the right column is empty there.
		return rightIndex < 0 ? null : String.valueOf(rightIndex);
	}
}
