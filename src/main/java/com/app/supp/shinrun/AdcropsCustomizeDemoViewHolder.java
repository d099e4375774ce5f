/*
 * Plain holder for one list row's views (icon, name, price, image, description and the two arrow
 * icons), with no behaviour of its own.
 */
package com.app.supp.shinrun;

import android.widget.ImageView;
import android.widget.TextView;

final public class AdcropsCustomizeDemoViewHolder {
	public ImageView appIcon;
	public TextView appName;
	public TextView price;
	public ImageView imageView;
	public TextView description;
	public ImageView arrowDownIcon;
	public ImageView arrowUpIcon;
}
