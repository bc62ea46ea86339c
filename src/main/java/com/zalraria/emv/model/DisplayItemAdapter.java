/*
 * Supplies list entries as TextViews, showing highlighted DisplayItems as bold green HTML text and
 * the rest as plain text.
 */
package com.zalraria.emv.model;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

public class DisplayItemAdapter extends ArrayAdapter<DisplayItem>{ 

	public DisplayItemAdapter(Context context, int resource) {
		super(context, resource);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DisplayItem item = this.getItem(position);
		// The superclass view is cast to TextView, so the layout resource must be a single
		// TextView; its text is then replaced.
		View v = super.getView(position, convertView, parent);
		TextView spinTv = (TextView) v;
		if(item.isHighlighted()){
			spinTv.setText(Html.fromHtml("<font color='green'><b>"+item.getText()+"</b><font>"));
		}else{
			spinTv.setText(item.getText());
		}
		return spinTv;
	};

}
