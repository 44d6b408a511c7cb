/*
 * Extends the text-input dialog with an insert-position spinner and a collapsible options panel.
 * Each newInstance overload builds the base arguments, adds the item format and insert position
 * under the keys "102" and "101", and attaches them to a fresh instance; each show overload calls
 * the matching newInstance. restoreState reads those keys back. bindViews selects the spinner
 * entry from insertPos, and getExtraBundle reads the spinner again and writes both values out
 * under the same keys. showHistory keeps the arrow angle that decides whether the options panel
 * expands or collapses.
 */
package jp.co.zalsario.shoppinglist.core2;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Spinner;

import java.util.ArrayList;

import jp.co.zalsario.shoppinglist.R;
import jp.co.zalsario.shoppinglist.core2.spinner.InsertPosSpinnerAdapter;
import jp.co.zalsario.shoppinglist.core2.model.StringTable;
import jp.co.zalsario.shoppinglist.core2.dialog.EditTextInputDialogFragment;
import jp.co.zalsario.shoppinglist.core2.viewtool.ViewAnimations;

public class EditPageDialog extends EditTextInputDialogFragment
{
	// for LAYOUT
	private View options_view = null;
	/**
	 * Layout views are assigned in bindViews and stay null until it runs.
	 */
	private View expand_icon = null;
	private View expand_layout = null;
	private Spinner insertPosSpinner = null;
	
	// arguments
	protected int defaultCount;
	/**
	 * defaultCount and defaultFlag are fixed in restoreState rather than read from the arguments;
	 * itemFormat and insertPos come from the argument bundle.
	 */
	protected int defaultFlag;
	protected int itemFormat;
	protected int insertPos;
	
	// for DialogFragment
	/**
	 * @return DialogFragment custom view
	 */
	@Override
	protected View inflateLayout(LayoutInflater inflater) {
		// Inflated with no parent and not attached, so the returned view is detached.
		return inflater.inflate(R.layout.dialog_fragment_edit_page, null, false);
	}

	/**
	 * @return a new instance of this dialog
	 */
	protected EditPageDialog startSpeechRecognition() {
		// Returns a new instance on every call; both newInstance overloads cast its result, so an
		// override must still return an EditPageDialog.
		return new EditPageDialog();
	}
	
	/**
	 * Resource-id variant: title, speech, result, progress and error texts are passed as resource
	 * ids.
	 */
	protected EditPageDialog newInstance(int dialog_id,
										 String pref_key, int title_id, int speech_id, int result_id,
										 String default_text, int dialog_icon_id, boolean indeterminate,
										 int progress_msg, int progress_title, int error_msg,
										 boolean persist, int max_entries,
										 ArrayList<String> list, int item_fmt, int insert_pos, int sort_flag) {
		Bundle args = buildArguments(dialog_id, pref_key, title_id, speech_id, result_id, default_text,
									 dialog_icon_id, indeterminate, progress_msg,
									 progress_title, error_msg,
									 persist, max_entries, list, item_fmt, insert_pos, sort_flag);
		// Arguments must be set before the fragment is added, because Fragment.setArguments
		// rejects a fragment whose state is already saved.
		EditPageDialog fragment = (EditPageDialog)startSpeechRecognition();
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * Text variant: the same fields are passed as strings and the arguments are built by
	 * buildNamedArguments.
	 */
	protected EditPageDialog newInstance(int dialog_id,
										 String pref_key, String title, String speech, String result,
										 String default_text, String dialog_icon_uri, boolean indeterminate,
										 int progress_msg, String progress_title, String error_msg,
										 boolean persist, String max_entries,
										 ArrayList<String> list, int item_fmt, int insert_pos, String sort_flag) {
		Bundle args = buildNamedArguments(dialog_id, pref_key, title, speech, result, default_text,
										  dialog_icon_uri, indeterminate,
										  progress_msg, progress_title, error_msg,
										  persist, max_entries, list, item_fmt, insert_pos, sort_flag);
		EditPageDialog fragment = (EditPageDialog)startSpeechRecognition();
		fragment.setArguments(args);
		return fragment;
	}
	
	/**
	 * restores the dialog arguments
	 */
	@Override
	protected void restoreState(Bundle args) {
		super.restoreState(args);
		defaultCount = 8;
		defaultFlag = 0;
		// A missing "102" falls back to StringTable.getVersion(), and a missing "101" gives insert
		// position 0.
		itemFormat = args.getInt("102", StringTable.getVersion());
		insertPos = args.getInt("101", 0);
	}
	
	/**
	 * Shows the new dialog built by newInstance, not this instance, which only acts as the factory
	 * and supplies the tag from getDialogTag.
	 */
	public final void show(android.support.v4.app.FragmentManager manager, int dialog_id,
						   String pref_key, int title_id, int speech_id, int result_id,
						   String default_text, int dialog_icon_id, boolean indeterminate,
						   int progress_msg, int progress_title, int error_msg,
						   boolean persist, int max_entries,
						   ArrayList<String> list, int item_fmt, int insert_pos, int sort_flag) {
		EditPageDialog dlg = newInstance(dialog_id, pref_key, title_id, speech_id, result_id,
										 default_text, dialog_icon_id, indeterminate,
										 progress_msg, progress_title, error_msg,
										 persist, max_entries, list, item_fmt, insert_pos, sort_flag);
		dlg.show(manager, getDialogTag());
	}
	
	public final void show(android.support.v4.app.FragmentManager manager, int dialog_id,
						   String pref_key, String title, String speech, String result,
						   String default_text, String dialog_icon_uri, boolean indeterminate,
						   int progress_msg, String progress_title, String error_msg,
						   boolean persist, String max_entries,
						   ArrayList<String> list, int item_fmt, int insert_pos, String sort_flag) {
		EditPageDialog dlg = newInstance(dialog_id, pref_key, title, speech, result,
										 default_text, dialog_icon_uri, indeterminate,
										 progress_msg, progress_title, error_msg,
										 persist, max_entries, list, item_fmt, insert_pos, sort_flag);
		dlg.show(manager, getDialogTag());
	}
	
	// for LAYOUT
	/**
	 * bind views in the layout
	 * @param rootView root view
	 */
	@Override
	protected void bindViews(View rootView) {
		super.bindViews(rootView);
		// Resets the angle for a freshly built view, so the first tap on the icon or on the
		// options row returns 180 from showHistory and expands the panel.
		arrowRotation = 0;
		options_view = rootView.findViewById(R.id.options_view);
		expand_icon = rootView.findViewById(R.id.ic_expand_more);
		expand_layout = rootView.findViewById(R.id.expand_layout);
        InsertPosSpinnerAdapter adapter = new InsertPosSpinnerAdapter(getContext(),
                InsertPosSpinnerAdapter.loadInsertPositions(getContext())
        );
		insertPosSpinner = (Spinner)rootView.findViewById(R.id.spinner_item_insert_pos);
		insertPosSpinner.setAdapter(adapter);
		// toInsertPosition maps the stored insert position to a spinner index; getExtraBundle uses
		// toInsertPositionAlt for the reverse mapping.
		int pos = InsertPosSpinnerAdapter.toInsertPosition(insertPos);
		insertPosSpinner.setSelection(pos);
		// The options row and the arrow icon share the same toggle, so a tap on either flips the
		// arrow and the panel together.
		options_view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				int rot = showHistory();
				if(rot != 0) {
					ViewAnimations.expand(expand_layout);
				} else {
					ViewAnimations.collapse(expand_layout);
				}
			}
		});
		expand_icon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				int rot = showHistory();
				if(rot != 0) {
					ViewAnimations.expand(expand_layout);
				} else {
					ViewAnimations.collapse(expand_layout);
				}
			}
		});
	}
	
	@Override
	public Bundle getExtraBundle() {
		// Read from the spinner on every call, so the bundle holds the current selection rather
		// than the value first passed in the arguments.
		insertPos = InsertPosSpinnerAdapter.toInsertPositionAlt(insertPosSpinner.getSelectedItemPosition());
		Bundle args = super.getExtraBundle();
		// The base class may return null, in which case a new bundle holds only the two extra
		// values.
		if(args == null) args = new Bundle();
		args.putInt("102", itemFormat);
		args.putInt("101", insertPos);
		return args;
	}
	
	// for DATA
	protected Bundle buildArguments(int dialog_id,
									String pref_key, int title_id, int speech_id, int result_id,
									String default_text, int dialog_icon_id, boolean indeterminate,
									int progress_msg, int progress_title, int error_msg,
									boolean persist, int max_entries,
									ArrayList<String> list, int item_fmt, int insert_pos, int sort_flag)
	{
		// Builds the base bundle, then adds item format and insert position under the same keys
		// that restoreState reads.
		Bundle args = super.createArguments(dialog_id, pref_key, title_id, speech_id, result_id, default_text,
											dialog_icon_id, indeterminate, progress_msg,
											progress_title, error_msg,
											persist, max_entries, list, sort_flag);
		args.putInt("102", item_fmt);
		args.putInt("101", insert_pos);
		return args;
	}
	
	protected Bundle buildNamedArguments(int dialog_id,
										 String pref_key, String title, String speech, String result,
										 String default_text, String dialog_icon_id, boolean indeterminate,
										 int progress_msg, String progress_title, String error_msg,
										 boolean persist, String max_entries,
										 ArrayList<String> list, int item_fmt, int insert_pos, String sort_flag)
	{
		// Same as buildArguments, but through the base class's text-based builder.
		Bundle args = super.createArgumentsWithText(dialog_id, pref_key, title, speech, result, default_text,
													dialog_icon_id, indeterminate, progress_msg,
													progress_title, error_msg,
													persist, max_entries, list, sort_flag);
		args.putInt("102", item_fmt);
		args.putInt("101", insert_pos);
		return args;
	}

	private int arrowRotation = 0;
	// rotates the expand arrow by half a turn and returns its new angle
	public int showHistory() {
		// The stored angle toggles between 0 and 180 and always equals the animator's end value:
		// at 0 it animates 0 to 180 and stores 180; at 180 it animates 180 to 0, then (180 + 180)
		// % 360 stores 0.
		int dir = arrowRotation == 0 ? 180 : -180;
		ObjectAnimator animator = ObjectAnimator.ofFloat(expand_icon, "rotation", arrowRotation, arrowRotation + dir);
		animator.setDuration(300);
		animator.start();
		arrowRotation += 180;
		arrowRotation %= 360;
		return arrowRotation;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Only delegates to the base class.
		return super.onCreateDialog(savedInstanceState);
	}
}
