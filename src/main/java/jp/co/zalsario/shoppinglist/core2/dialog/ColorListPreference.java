/*
 * A list preference whose dialog shows each entry beside a colour swatch from
 * SettingsActivity.getPrimaryColorRes for that position, and marks the current choice.
 * onPrepareDialogBuilder records the stored value's index and installs ThemeAdapter as
 * single-choice items. Tapping a row saves the index and closes the dialog as a positive result.
 * onDialogClosed then writes the matching entry value if the change listener accepts it.
 */
package jp.co.zalsario.shoppinglist.core2.dialog;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.LightingColorFilter;
import android.os.Build;
import android.preference.ListPreference;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import jp.co.zalsario.shoppinglist.R;
import jp.co.zalsario.shoppinglist.core2.SettingsActivity;

public class ColorListPreference extends ListPreference {
	
	public ColorListPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@TargetApi(21)
	public ColorListPreference(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@TargetApi(21)
	public ColorListPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}
	
	public ColorListPreference(Context context) {
		super(context);
	}

	/**
	 * Set from findIndexOfValue, so it is -1 when the stored value is not among the entry values.
	 * Both the adapter's highlight and onDialogClosed read it.
	 */
	private int selectedIndex;

	@Override
	protected void onDialogClosed(boolean positiveResult) {
		super.onDialogClosed(positiveResult);
		// Nothing is saved on a negative close or while no index is selected.
		if (positiveResult && selectedIndex >= 0 && getEntries() != null) {
			String clickedValue = getEntryValues()[selectedIndex].toString();
			// The change listener may reject the value; only if it accepts does setValue store it.
			if (callChangeListener(clickedValue)) {
				setValue(clickedValue);
			}
		}
	}

	@Override
	protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {
		super.onPrepareDialogBuilder(builder);
		selectedIndex = findIndexOfValue(getValue());

		List<String> entries = new ArrayList<String>();
		// getEntries must be non-null here; each entry is copied to a String for the adapter.
		for (CharSequence item : getEntries()) {
			entries.add(item.toString());
		}
		
		builder.setSingleChoiceItems(new ThemeAdapter(getContext(), R.layout.preference_list_theme, R.id.themeName_textView, entries), selectedIndex,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						selectedIndex = which;
						// Reporting BUTTON_POSITIVE makes the base class treat the close as
						// positive. Example: tapping row 2 sets selectedIndex to 2, dismiss leads
						// to onDialogClosed(true), which stores getEntryValues()[2].
						ColorListPreference.this.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
						dialog.dismiss();

					}
				});
		
		builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				selectedIndex = which;
				ColorListPreference.this.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
				dialog.dismiss();

			}
		});
		// Replaces the OK button set just above with no text and no handler, so the dialog shows
		// no OK button and a choice is made only by tapping a row.
		builder.setPositiveButton(null, null);
	}
	
	private class ThemeAdapter extends ArrayAdapter<String>{
		
		public ThemeAdapter(Context context,
				int resource, int textViewResourceId, List<String> objects) {
			super(context, resource, textViewResourceId, objects);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = super.getView(position, convertView, parent);
			// A holder is built only when the view is new; a recycled convertView already carries
			// one in its tag.
			if(view != convertView && view != null){
				ViewHolder holder = new ViewHolder();
				holder.themeImage = (ImageView)view.findViewById(R.id.theme_Name_imageView);
				holder.themeCenterImage = (ImageView)view.findViewById(R.id.theme_Name_center_imageView);
				holder.themeName = (TextView)view.findViewById(R.id.themeName_textView);
				view.setTag(holder);
			}
			ViewHolder holder = (ViewHolder)view.getTag();
			holder.themeName.setText(getItem(position));
			int color;
			// Before API 23 the theme-less getColor is used; from 23 on, the colour is resolved
			// against the context's theme.
			if (Build.VERSION.SDK_INT < 23) {
				// noinspection deprecation
				color = getContext().getResources()
						.getColor(SettingsActivity.getPrimaryColorRes(position));
			} else {
				color = getContext().getResources().getColor(SettingsActivity.getPrimaryColorRes(position), getContext().getTheme());
			}
			// LightingColorFilter multiplies by the colour and adds it, which tints both swatch
			// images with the row's theme colour.
			holder.themeImage.setColorFilter(new LightingColorFilter(color, color));
			holder.themeCenterImage.setColorFilter(new LightingColorFilter(color, color));
			
			// The selected row shows themeImage and hides the centre image; every other row does
			// the opposite.
			if(position == selectedIndex){
				holder.themeCenterImage.setVisibility(View.GONE);
				holder.themeImage.setVisibility(View.VISIBLE);
			}else{
				holder.themeCenterImage.setVisibility(View.VISIBLE);
				holder.themeImage.setVisibility(View.GONE);
			}
			return view;
		}

		private class ViewHolder{
			public ImageView themeImage;
			public ImageView themeCenterImage;
			public TextView themeName;
		}
	}

}
