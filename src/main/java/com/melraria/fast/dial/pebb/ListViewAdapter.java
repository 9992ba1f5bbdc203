/*
 * Adapter over two lists matched by index: the numbers are the items, so getItem gives a number,
 * and shownTexts supplies what each row displays. Both lists must have the same length and order.
 */
package com.melraria.fast.dial.pebb;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Items are the bare phone numbers; each row shows the matching "name - (number)" text.
 */
public class ListViewAdapter extends ArrayAdapter<String> {

	private List<String> shownTexts = null;

	public ListViewAdapter(List<String> shownTexts, List<String> numbers, Context context) {
		super(context, R.layout.list_row, numbers);

		this.shownTexts = shownTexts;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// super inflates or reuses list_row and fills it with the number, which the next line
		// overwrites.
		TextView row = (TextView) super.getView(position, convertView, parent);
		row.setText(shownTexts.get(position));

		return row;
	}
}
