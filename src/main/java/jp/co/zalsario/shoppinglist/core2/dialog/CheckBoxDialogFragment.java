/*
 * Shows a confirmation dialog with one checkbox, taking its title, message, checkbox label and
 * button labels either from resource ids or from plain strings kept in the arguments bundle.
 * showWithResources and showWithText fill the bundle through newInstance or newInstanceWithText
 * and show the fragment. onAttach picks the listener, and onCreateDialog reads the bundle back and
 * builds the dialog. Each button then reports the item index, item id and checkbox state to that
 * listener.
 */
package jp.co.zalsario.shoppinglist.core2.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;

import jp.co.zalsario.shoppinglist.R;

public class CheckBoxDialogFragment extends DialogFragment {

	/**
	 * Set in onAttach and read by the button click handlers, so it must be assigned before any
	 * button is pressed.
	 */
	CheckBoxDialogListener listener;
	private int itemIndex;
	private long itemId;

	public static CheckBoxDialogFragment newInstance(int itemIndex, long itemId, int title, int message, int checkBoxText, int positiveButtonText, int negativeButtonText) {
		CheckBoxDialogFragment frag = new CheckBoxDialogFragment();
		Bundle args = new Bundle();
		// Keys "0" and "11" are shared by both factories, resource ids use "1" to "5" and strings
		// use "6" to "10". The other set is simply absent, so onCreateDialog reads an int of 0 or
		// a null string for it.
		args.putInt("0", itemIndex);
		args.putLong("11", itemId);

		args.putInt("1", title);
		args.putInt("2", message);
		args.putInt("3", checkBoxText);
		args.putInt("4", positiveButtonText);
		args.putInt("5", negativeButtonText);

		frag.setArguments(args);
		return frag;
	}

	public static CheckBoxDialogFragment newInstanceWithText(int itemIndex, long itemId, String title, String message, String checkBoxText, String positiveButtonText, String negativeButtonText) {
		CheckBoxDialogFragment frag = new CheckBoxDialogFragment();
		Bundle args = new Bundle();
		args.putInt("0", itemIndex);
		args.putLong("11", itemId);

		args.putString("6", title);
		args.putString("7", message);
		args.putString("8", checkBoxText);
		args.putString("9", positiveButtonText);
		args.putString("10", negativeButtonText);

		frag.setArguments(args);
		return frag;
	}

	public static final void showWithResources(FragmentManager mgr, int itemIndex, long itemId, int title, int message, int checkBoxText, int positive, int negative) {
		newInstance(itemIndex, itemId, title, message, checkBoxText, positive, negative).show(mgr, CheckBoxDialogFragment.class.getSimpleName());
	}

	public static final void showWithText(FragmentManager mgr, int itemIndex, long itemId, String title, String message, String checkBoxText, String positiveButtonText, String negativeButtonText) {
		newInstanceWithText(itemIndex, itemId, title, message, checkBoxText, positiveButtonText, negativeButtonText).show(mgr, CheckBoxDialogFragment.class.getSimpleName());
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		try {
			// A parent fragment wins only if it implements the interface. Otherwise the host
			// context is cast, and that cast throws if the context does not implement it either.
			if ((getParentFragment() != null) && (getParentFragment() instanceof CheckBoxDialogListener)) {
				listener = (CheckBoxDialogListener) getParentFragment();
			} else {
				listener = (CheckBoxDialogListener) context;
			}
		} catch (ClassCastException e) {
			throw new ClassCastException(context.toString() + " must implement OnButtonSelectedListener");
		}
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Bundle args = getArguments();
		// Copied into fields because the click handlers created below read them later, when a
		// button is pressed.
		itemIndex = args.getInt("0");
		itemId = args.getLong("11");

		int title = args.getInt("1");
		int message = args.getInt("2");
		int checkBoxText = args.getInt("3");
		int positiveButtonText = args.getInt("4");
		int negativeButtonText = args.getInt("5");

		String title_ = args.getString("6");
		String message_ = args.getString("7");
		String checkBoxText_ = args.getString("8");
		String positiveButtonText_ = args.getString("9");
		String negativeButtonText_ = args.getString("10");


		LayoutInflater inflater = getActivity().getLayoutInflater();
		View view = inflater.inflate(R.layout.dialog_fragment_check, null, false);

		// Final so the anonymous click handlers can read its checked state at click time rather
		// than at build time.
		final CheckBox checkBox = (CheckBox) view.findViewById(R.id.checkBox1);

		android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(getActivity());
		// For title, message and checkbox label, a non-zero resource id wins, then a non-null
		// string, else nothing is set. Example: showWithText with title "A" leaves key "1" unset,
		// so title reads 0 and setTitle("A") runs.
		if (title != 0) {
			builder.setTitle(title);
		} else if (title_ != null) {
			builder.setTitle(title_);
		}
		if (message != 0) {
			builder.setMessage(message);
		} else if (message_ != null) {
			builder.setMessage(message_);
		}
		if (checkBoxText != 0) {
			checkBox.setText(checkBoxText);
		} else if (checkBoxText_ != null) {
			checkBox.setText(checkBoxText_);
		}

		builder.setView(view);

		// Buttons check the string first and the resource second, the reverse of the order above.
		// If neither label is given, no button is added and that callback can never fire.
		if (positiveButtonText_ != null) {
			builder.setPositiveButton(positiveButtonText_, new Dialog.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					listener.onPositive(getActivity(), itemIndex, checkBox.isChecked(), itemId);
				}
			});
		} else if (positiveButtonText != 0) {
			builder.setPositiveButton(positiveButtonText, new Dialog.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					listener.onPositive(getActivity(), itemIndex, checkBox.isChecked(), itemId);
				}
			});
		}
		if (negativeButtonText_ != null) {
			builder.setNegativeButton(negativeButtonText_, new Dialog.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					listener.onNegative(getActivity(), itemIndex, checkBox.isChecked(), itemId);
				}
			});
		} else if (negativeButtonText != 0) {
			builder.setNegativeButton(negativeButtonText, new Dialog.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					listener.onNegative(getActivity(), itemIndex, checkBox.isChecked(), itemId);
				}
			});
		}
		return builder.create();
	}

	/**
	 * Both callbacks receive the current activity, the caller's index and id, and whether the box
	 * was checked when the button was pressed.
	 */
	public interface CheckBoxDialogListener {
		void onPositive(Activity activity, int index, boolean isChecked, long itemId);

		void onNegative(Activity activity, int index, boolean isChecked, long itemId);
	}
}
