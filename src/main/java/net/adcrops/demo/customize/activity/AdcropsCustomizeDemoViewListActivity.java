/*
 * onCreate builds the screen once. It adds the header and footer, wires the buttons and the row
 * click, installs the adapter and calls loadAdData, which the reload button calls again.
 * loadAdData uses the adapter and footer kept in fields: it refills the adapter from
 * AdcController's list in one synchronous pass, then chooses the footer text by whether any offers
 * arrived. The header is itself a list entry, so the first offer sits at ListView position 1.
 */
package net.adcrops.demo.customize.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.supp.shinrun.AdcropsCustomizeDemoViewHolder;
import com.app.supp.shinrun.R;

import net.adcrops.sdk.AdcAdData;
import net.adcrops.sdk.AdcController;

/**
 * Offer list: a header with back and reload, one row per adcrops offer, and a footer that shows
 * progress while loading, then its text or the no-data text. Tapping a row opens the offer's link.
 */
public class AdcropsCustomizeDemoViewListActivity extends Activity {
	/**
	 * Created in onCreate before the first loadAdData, which needs it non-null; reload refills
	 * this same instance rather than replacing it.
	 */
	private ArrayAdapter<AdcAdData> adapter;
	private View footer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.adcrops_view_list);

		ListView listView = (ListView) findViewById(R.id.adcrops_list_view);
		View header = getLayoutInflater().inflate(R.layout.adcrops_view_header, listView, false);
		footer = getLayoutInflater().inflate(R.layout.adcrops_view_footer, listView, false);
		// Passing false for isSelectable keeps the header and footer from acting as selectable
		// rows. They are added before setAdapter, which older Android versions require.
		listView.addHeaderView(header, null, false);
		listView.addFooterView(footer, null, false);

		header.findViewById(R.id.backBtn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		header.findViewById(R.id.reloadBtn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadAdData();
			}
		});

		// Resource id 0 is never inflated, because getView is overridden and builds each row
		// itself.
		adapter = new ArrayAdapter<AdcAdData>(this, 0) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				AdcropsCustomizeDemoViewHolder holder;
				// A recycled row already carries its holder in the tag, so the findViewById
				// lookups run only once per inflated row.
				if (convertView == null) {
					convertView = getLayoutInflater().inflate(R.layout.main, parent, false);
					holder = new AdcropsCustomizeDemoViewHolder();
					holder.appIcon = (ImageView) convertView.findViewById(R.id.adcrops_list_view_appIcon);
					holder.appName = (TextView) convertView.findViewById(R.id.adcrops_list_view_appName);
					holder.description = (TextView) convertView.findViewById(R.id.adcrops_list_view_description);
					convertView.setTag(holder);
				} else {
					holder = (AdcropsCustomizeDemoViewHolder) convertView.getTag();
				}
				AdcAdData data = getItem(position);
				// The stand-in SDK serves no images, so every row shows the blank icon.
				holder.appIcon.setImageResource(R.drawable.adcrops_blank_icon);
				holder.appName.setText(data.getAppName());
				holder.description.setText(data.getDescription());
				return convertView;
			}
		};
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// getItemAtPosition takes the header into account, so position 1 gives the first
				// offer.
				AdcAdData data = (AdcAdData) parent.getItemAtPosition(position);
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(data.getLinkUrl())));
			}
		});

		loadAdData();
	}

	private void loadAdData() {
		View progress = footer.findViewById(R.id.adcrops_list_view_footer_progressbar);
		TextView footerText = (TextView) footer.findViewById(R.id.adcrops_list_view_FooterTextView);
		progress.setVisibility(View.VISIBLE);
		footerText.setVisibility(View.GONE);

		// Clearing first makes a reload replace the rows; without it each reload would append a
		// second copy of every offer.
		adapter.clear();
		adapter.addAll(AdcController.getAdDataList());

		progress.setVisibility(View.GONE);
		// Chosen after the fill: with zero offers the footer shows the no-data text, otherwise the
		// normal footer text.
		footerText.setText(adapter.isEmpty()
				? R.string.adcrops_list_view_footer_text_view_no_data : R.string.adcrops_list_view_footer_text_view);
		footerText.setVisibility(View.VISIBLE);
	}
}
