/*
 * Shows a one-line text input dialog whose settings travel in the fragment arguments. Those
 * arguments are written by createArguments (resource ids) or createArgumentsWithText (plain
 * strings) and read back by restoreState at the start of onCreateDialog. onCreateDialog then
 * inflates the layout, binds the field and the optional voice and history buttons, and sets the
 * title, message and buttons. Once the dialog is shown, it swaps the positive button's click
 * handler so the dialog closes only when the listener agrees. Voice input goes through a speech
 * recognizer activity; its results return in onActivityResult, are expanded into case variants and
 * offered in a list dialog. Choices from that list and from the history list come back through
 * handleResultUri, while the listener found in onAttach receives the text and getExtraBundle on
 * confirm and on cancel.
 */
package jp.co.zalsario.shoppinglist.core2.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.DialogFragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

import jp.co.zalsario.shoppinglist.R;

/**
 * テキスト入力ダイアログです。
 */
public class EditTextInputDialogFragment extends DialogFragment {

    /**
     * Bundle keys shared by both argument builders, restoreState and the saved state. Every value
     * is distinct, since two keys with the same string would overwrite each other in one Bundle.
     * ARG_STRING_DIALOG_TAG carries the positive button's text string.
     */
    private static final String ARG_STRING_DIALOG_TAG = "19";
    private static final String ARG_INT_POSITIVE_BUTTON_TEXT = "18";
    private static final String ARG_STRING_HISTORY_BUTTON_TEXT = "22";
    private static final String ARG_INT_HISTORY_BUTTON_TEXT = "21";
    private static final String ARG_ARRAYLIST_HISTORY = "23";
    private static final String ARG_BOOLEAN_HISTORY_ENABLED = "20";
    private static final String ARG_STRING_GBUTTON_TEXT = "14";
    private static final String ARG_INT_GBUTTON_TEXT = "13";
    private static final String ARG_ARRAYLIST_SPEECH_RESULTS = "15";
    private static final String ARG_STRING_SPEECH_PROMPT_TEXT = "12";
    private static final String ARG_INT_SPEECH_PROMPT_TEXT = "11";
    private static final String ARG_INT_SPEECH_REQUEST_CODE = "10";
    private static final String ARG_BOOLEAN_SPEECH_ENABLED = "9";
    private static final String ARG_STRING_INITIAL_TEXT = "8";
    private static final String ARG_STRING_HINT_TEXT = "7";
    private static final String ARG_STRING_MESSAGE_TEXT = "6";
    private static final String ARG_STRING_TITLE_TEXT = "5";
    private static final String ARG_INT_HINT_TEXT = "4";
    private static final String ARG_INT_MESSAGE_TEXT = "3";
    private static final String ARG_INT_TITLE_TEXT = "2";
    private static final String ARG_INT_TAG = "1";
    private static final String ARG_INT_DIALOG_TAG = "0";
    private static final String ARG_INT_NEW_PAGE_MODE = "16";
    private static final String ARG_STRING_INVALID_INPUT_ERROR = "17";
    // 選択リストダイアログの結果を識別するリクエストコード
    private static final int REQUEST_RESULT_TAG_VOICE = 1000;
    /**
     * Request code given to the history list dialog and matched in handleResultUri, next to the
     * voice code above.
     */
    private static final int REQUEST_RESULT_TAG_HISTORY = 1001;
    /**
     * Filled by restoreState. For each title, message, hint, prompt and button pair, a non-zero
     * resource id wins over the string.
     */
    int dialogId;
    String eventTag;
    int titleId;
    int messageId;
    int hintId;
    String title;
    String message;
    String hint;
    String initialText;
    boolean voiceEnabled;
    int speechRequestCode;
    int speechPromptId;
    String speechPrompt;
    int resultTitleId;
    String resultTitle;
    boolean historyEnabled;
    int historyTitleId;
    String historyTitle;
    int positiveButtonId;
    String positiveButtonText;
    ArrayList<String> speechResults;
    ArrayList<String> history;
    // 新規ページ作成の入力ダイアログとして使用する場合のみ。0であれば通常の入力ダイアログとして使用
    /* package */ int newPageMode;
    /* package */ String errorMessage;
    /* package */ OnButtonSelectedListener listener;
    /**
     * Set by bindViews while onCreateDialog runs; the button handlers and result handlers all read
     * them, so they are null until the dialog has been built.
     */
    protected TextInputLayout inputLayout;
    protected EditText editText;

    /**
     * Dialog overrideメソッド
     *
     * @param context Activityのコンテキスト
     * @see android.support.v4.app.DialogFragment
     */
    @Override
    public void onAttach(Context context) {
        // A parent fragment that implements the listener takes precedence. Otherwise the hosting
        // context must implement it, and a failed cast is rethrown with a message naming the
        // context.
        super.onAttach(context);
        try {
            if (getParentFragment() != null &&
                    getParentFragment() instanceof OnButtonSelectedListener) {
                listener = (OnButtonSelectedListener) getParentFragment();
            } else {
                listener = (OnButtonSelectedListener) context;
            }
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement EditTextInputDialogFragment.OnButtonSelectedListener");
        }
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Restores the three values onSaveInstanceState writes. Neither argument builder stores
        // speech results, so the saved state is the only place they survive recreation.
        if (null != savedInstanceState) {
            speechResults = savedInstanceState.getStringArrayList(ARG_ARRAYLIST_SPEECH_RESULTS);
            history = savedInstanceState.getStringArrayList(ARG_ARRAYLIST_HISTORY);
            errorMessage = savedInstanceState.getString(ARG_STRING_INVALID_INPUT_ERROR);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the speech candidates, history and current error so they survive recreation of the
        // fragment.
        outState.putStringArrayList(ARG_ARRAYLIST_SPEECH_RESULTS, speechResults);
        outState.putStringArrayList(ARG_ARRAYLIST_HISTORY, history);
        outState.putString(ARG_STRING_INVALID_INPUT_ERROR, errorMessage);
    }

    /**
     * Returns the simple class name, "EditTextInputDialogFragment", for callers to use as the
     * fragment tag.
     */
    public static String getDialogTag() {
        return EditTextInputDialogFragment.class.getSimpleName();
    }

    /**
     * コントロール表示をカスタマイズする場合はこのメソッドをオーバーライドします。
     *
     * @param inflater LayoutInflater
     * @return 作成したコントロールのビュー
     */
    protected View inflateLayout(LayoutInflater inflater) {
        // Inflated without a parent because AlertDialog.Builder.setView takes the view. An
        // override must keep the ids that bindViews looks up.
        return inflater.inflate(R.layout.dialog_fragment_1_line_text_input, null, false);
    }

    /**
     * ダイアログの設定を編集します。
     *
     * @param builder AlertDialogビルダー
     */
    protected void configureDialog(AlertDialog.Builder builder) {
        // A non-zero resource id wins over the string; with neither, the dialog has no title or
        // message.
        if (titleId != 0) {
            builder.setTitle(titleId);
        } else if (title != null) {
            builder.setTitle(title);
        }
        if (messageId != 0) {
            builder.setMessage(messageId);
        } else if (message != null) {
            builder.setMessage(message);
        }
        // The lists become empty rather than null here, so handleSpeechResults can clear and
        // refill speechResults and the list dialogs always receive a list.
        if(speechResults==null) {
            speechResults = new ArrayList<>();
        }
        if(history==null) {
            history = new ArrayList<>();
        }
        // In new-page mode, a rejected confirm shows a fixed resource message, replacing any error
        // that came from the arguments.
        if(newPageMode!=0) {
            errorMessage = getResources().getString(R.string.create_new_page_message_nopagename);
        }
        // Cancel reports the current text to the listener, and AlertDialog then closes itself.
        builder.setNegativeButton(R.string.alert_dialog_cancel,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        listener.onInputCancelled(getActivity(), dialogId,
                                editText.getText().toString(), getExtraBundle());
                    }
                }
        );
        // The positive button gets a null listener here; attachSubmitListener installs the real
        // handler after show so a rejected input can keep the dialog open. The label comes from
        // the resource id, then the string, then the default OK string.
        if(positiveButtonId !=0) {
            builder.setPositiveButton(positiveButtonId, null);
        } else if(positiveButtonText != null) {
            builder.setPositiveButton(positiveButtonText, null);
        } else {
            builder.setPositiveButton(R.string.alert_dialog_ok, null);
        }
    }

    protected Bundle createArguments(int dialogId,
            String eventTag, int titleId, int messageId, int hintId, String initialText,
            int newPageMode, boolean voiceEnabled, int speechRequestCode, int speechPromptId,
            int resultTitleId, boolean hasHistoryButton, int htitle, ArrayList<String> history, int positiveButtonId) {
        // Resource-id variant. Every string slot is stored as null and no error message is stored,
        // so labels come only from the ids. newPageMode is stored only by this variant.
        Bundle args = new Bundle();

        args.putInt(ARG_INT_DIALOG_TAG, dialogId);
        args.putString(ARG_INT_TAG, eventTag);
        args.putInt(ARG_INT_TITLE_TEXT, titleId);
        args.putInt(ARG_INT_MESSAGE_TEXT, messageId);
        args.putInt(ARG_INT_HINT_TEXT, hintId);
        args.putString(ARG_STRING_INITIAL_TEXT, initialText);
        args.putInt(ARG_INT_NEW_PAGE_MODE, newPageMode);
        args.putBoolean(ARG_BOOLEAN_SPEECH_ENABLED, voiceEnabled);
        args.putInt(ARG_INT_SPEECH_REQUEST_CODE, speechRequestCode);
        args.putInt(ARG_INT_SPEECH_PROMPT_TEXT, speechPromptId);
        args.putString(ARG_STRING_SPEECH_PROMPT_TEXT, null);
        args.putInt(ARG_INT_GBUTTON_TEXT, resultTitleId);
        args.putString(ARG_STRING_GBUTTON_TEXT, null);
        args.putBoolean(ARG_BOOLEAN_HISTORY_ENABLED, hasHistoryButton);
        args.putInt(ARG_INT_HISTORY_BUTTON_TEXT, htitle);
        args.putString(ARG_STRING_HISTORY_BUTTON_TEXT, null);
        args.putStringArrayList(ARG_ARRAYLIST_HISTORY, history);
        args.putInt(ARG_INT_POSITIVE_BUTTON_TEXT, positiveButtonId);
        args.putString(ARG_STRING_DIALOG_TAG, null);
        return args;
    }

    protected Bundle createArgumentsWithText(int dialogId, String eventTag, String title,
             String message, String hint, String initialText,
             String error, boolean hasVoiceButton, int speechRequestCode,
             String speechPrompt, String speechResultTitle, boolean hasHistoryButton, String htitle,
             ArrayList<String>history, String positiveButtonText) {
        Bundle args = new Bundle();

        // String variant. Every id slot is stored as 0, so configureDialog and bindViews fall
        // through to the strings. newPageMode is not stored and Bundle.getInt then returns 0, so
        // this variant always builds a normal input dialog.
        args.putInt(ARG_INT_DIALOG_TAG, dialogId);
        args.putString(ARG_INT_TAG, eventTag);
        args.putString(ARG_STRING_TITLE_TEXT, title);
        args.putString(ARG_STRING_MESSAGE_TEXT, message);
        args.putString(ARG_STRING_HINT_TEXT, hint);
        args.putString(ARG_STRING_INITIAL_TEXT, initialText);
        args.putString(ARG_STRING_INVALID_INPUT_ERROR, error);
        args.putBoolean(ARG_BOOLEAN_SPEECH_ENABLED, hasVoiceButton);
        args.putInt(ARG_INT_SPEECH_REQUEST_CODE, speechRequestCode);
        args.putInt(ARG_INT_SPEECH_PROMPT_TEXT, 0);
        args.putString(ARG_STRING_SPEECH_PROMPT_TEXT, speechPrompt);
        args.putInt(ARG_INT_GBUTTON_TEXT, 0);
        args.putString(ARG_STRING_GBUTTON_TEXT, speechResultTitle);
        args.putBoolean(ARG_BOOLEAN_HISTORY_ENABLED, hasHistoryButton);
        args.putInt(ARG_INT_HISTORY_BUTTON_TEXT, 0);
        args.putString(ARG_STRING_HISTORY_BUTTON_TEXT, htitle);
        args.putStringArrayList(ARG_ARRAYLIST_HISTORY, history);
        args.putInt(ARG_INT_POSITIVE_BUTTON_TEXT, 0);
        args.putString(ARG_STRING_DIALOG_TAG, positiveButtonText);
        return args;
    }

    protected void restoreState(Bundle bundle) {
        // Missing ints read as 0 and missing strings and lists as null. The id-before-string
        // checks and the null checks in configureDialog rely on those defaults.
        dialogId = bundle.getInt(ARG_INT_DIALOG_TAG);
        eventTag = bundle.getString(ARG_INT_TAG);
        titleId = bundle.getInt(ARG_INT_TITLE_TEXT);
        messageId = bundle.getInt(ARG_INT_MESSAGE_TEXT);
        hintId = bundle.getInt(ARG_INT_HINT_TEXT);
        newPageMode = bundle.getInt(ARG_INT_NEW_PAGE_MODE);
        title = bundle.getString(ARG_STRING_TITLE_TEXT);
        message = bundle.getString(ARG_STRING_MESSAGE_TEXT);
        hint = bundle.getString(ARG_STRING_HINT_TEXT);
        initialText = bundle.getString(ARG_STRING_INITIAL_TEXT);
        errorMessage = bundle.getString(ARG_STRING_INVALID_INPUT_ERROR);
        voiceEnabled = bundle.getBoolean(ARG_BOOLEAN_SPEECH_ENABLED);
        speechRequestCode = bundle.getInt(ARG_INT_SPEECH_REQUEST_CODE);
        speechPromptId = bundle.getInt(ARG_INT_SPEECH_PROMPT_TEXT);
        speechPrompt = bundle.getString(ARG_STRING_SPEECH_PROMPT_TEXT);
        resultTitleId = bundle.getInt(ARG_INT_GBUTTON_TEXT);
        resultTitle = bundle.getString(ARG_STRING_GBUTTON_TEXT);
        speechResults = bundle.getStringArrayList(ARG_ARRAYLIST_SPEECH_RESULTS);
        historyEnabled = bundle.getBoolean(ARG_BOOLEAN_HISTORY_ENABLED);
        historyTitleId = bundle.getInt(ARG_INT_HISTORY_BUTTON_TEXT);
        historyTitle = bundle.getString(ARG_STRING_HISTORY_BUTTON_TEXT);
        history = bundle.getStringArrayList(ARG_ARRAYLIST_HISTORY);
        positiveButtonId = bundle.getInt(ARG_INT_POSITIVE_BUTTON_TEXT);
        positiveButtonText = bundle.getString(ARG_STRING_DIALOG_TAG);
    }

    /**
     * ダイアログをサブクラスでカスタマイズする際に必要です。
     *
     * @param inflated ダイアログに指定するビュー
     */
    protected void bindViews(View inflated) {
        TextInputLayout inputLayout = (TextInputLayout) inflated.findViewById(R.id.text_input_layout);
        this.inputLayout = inputLayout;
        EditText editText = (EditText) inflated.findViewById(R.id.edittext_input_dialog_fragment_editText);
        this.editText = editText;
        // A layout lacking the edit text id fails here, before any listener or text is set.
        if (editText == null) {
            throw new ClassCastException(getActivity().toString()
                    + " must implement Resource : edittext_input_dialog_fragment_editText");
        }
        if (hintId != 0) {
            String hint = getResources().getString(hintId);
            inputLayout.setHint(hint);
        } else if(hint != null) {
            inputLayout.setHint(hint);
        }
        // With an initial text the caret goes to its end, e.g. "milk" puts it at 4. Without one
        // the field starts empty.
        if (initialText != null) {
            editText.setText(initialText);
            editText.setSelection(editText.getText().length());
        } else {
            editText.setText("");
        }
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit clears a previously shown error, including the one attachSubmitListener
                // sets after a rejected confirm.
                inputLayout.setError("");
                inputLayout.setErrorEnabled(false);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // The voice button works only when the arguments enable it and
        // SettingsHelper.isSpeechAvailable returns true; otherwise it is removed from the layout
        // with GONE.
        if (voiceEnabled && SettingsHelper.isSpeechAvailable(getActivity())) {
            inflated.findViewById(R.id.edittext_input_dialog_fragment_voice_button).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startSpeechRecognition();
                }
            });
        } else {
            inflated.findViewById(R.id.edittext_input_dialog_fragment_voice_button).setVisibility(View.GONE);
        }
        // Likewise, the history button stays only when the arguments enable it.
        if (historyEnabled) {
            inflated.findViewById(R.id.edittext_input_dialog_fragment_history_button).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showHistory();
                }
            });
        } else {
            inflated.findViewById(R.id.edittext_input_dialog_fragment_history_button).setVisibility(View.GONE);
        }
    }

    /**
     * 追加で渡したい任意のデータをBundle化して取得します。
     * パラメータはインスタンスの状態に依存するように実装してください。
     *
     * @return 拡張データ
     */
    public /* open */ Bundle getExtraBundle() {
        // Returns null here. Overrides pass extra data to both onInputConfirmed and
        // onInputCancelled, built from the instance's current state at click time.
        return null;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Order matters: restoreState fills the fields before bindViews reads the hint, initial
        // text and button flags. configureDialog follows bindViews because its cancel handler
        // reads editText, and attachSubmitListener comes last because it needs the created dialog.
        restoreState(getArguments());
        View inflated = inflateLayout(getActivity().getLayoutInflater());
        bindViews(inflated);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(inflated);
        configureDialog(builder);
        return attachSubmitListener(builder.create());
    }

    protected AlertDialog attachSubmitListener(AlertDialog dialog) {
        final AlertDialog finalDialog = dialog;
        // AlertDialog.getButton returns the button only after the dialog is shown, so the handler
        // is replaced in onShow. Setting the button's own View.OnClickListener bypasses the
        // dialog's automatic dismiss.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dlg) {
                finalDialog.getButton(android.app.Dialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // When the listener returns true the dialog closes. When it returns false
                        // the dialog stays open, and if errorMessage is set the field is cleared
                        // and the error shown; with no error message nothing visible changes.
                        boolean closeDialog = listener.onInputConfirmed(getActivity(),
                                dialogId, editText.getText().toString(), getExtraBundle());
                        if (closeDialog) {
                            finalDialog.dismiss();
                        } else {
                            String readed = errorMessage;
                            if(readed!=null) {
                                editText.setText("");
                                inputLayout.setError(readed);
                            }
                        }
                    }
                });
            }
        });
        return dialog;
    }

    public /* open */ void handleResultUri(int requestCode, Uri resultUri) {
        // Expects a path whose first segment equals eventTag and whose second is the chosen index;
        // segments ["tag", "2"] with eventTag "tag" select entry 2. Fewer than two segments, an
        // unknown request code, another tag or a non-numeric index leave the field unchanged. The
        // two codes match those passed to SimpleListDialogFragment in showHistory and
        // handleSpeechResults.
        List<String> segments = resultUri.getPathSegments();
        try {
            if(segments.size()>=2) {
                switch (requestCode) {
                    case REQUEST_RESULT_TAG_VOICE:
                         if (segments.get(0).equals(eventTag)) {
                            insertSpeechResult(R.id.edittext_input_dialog_fragment_editText, Integer.parseInt(segments.get(1)));
                        }
                        break;
                    case REQUEST_RESULT_TAG_HISTORY:
                        if (segments.get(0).equals(eventTag)) {
                            setHistoryEntry(R.id.edittext_input_dialog_fragment_editText, Integer.parseInt(segments.get(1)));
                        }
                        break;
                    default: return;
                }
            }
        } catch(NumberFormatException e) {
            return;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Keeps only the low 16 bits, so 65541 (0x10005) becomes 5 and still matches the
        // speechRequestCode given to startActivityForResult. Only RESULT_OK is handled; a
        // cancelled recognition is ignored.
        int localCode = ((1<<16)-1)&requestCode;
        if (localCode == speechRequestCode) {
            switch (resultCode) {
                case Activity.RESULT_OK: {
                    handleSpeechResults(data);
                    break;
                }
            }
        }
    }

    /**
     * Replaces the current selection, or inserts at the caret, with the chosen candidate and moves
     * the caret past it. Text "buy " with the caret at 4 and candidate "MILK" becomes "buy MILK"
     * with the caret at 8. An index outside speechResults leaves the text unchanged.
     */
    private void insertSpeechResult(int editTextViewId, int which) {
        EditText textView = editText;
        Editable eText = textView.getText();
        int index = textView.getSelectionStart();
        int index2 = textView.getSelectionEnd();
        try {
            String inputItem = speechResults.get(which);
            eText.replace(index, index2, inputItem);
            textView.setText(eText);
            textView.setSelection(index + inputItem.length());
            textView.requestFocus();
        } catch(IndexOutOfBoundsException e) {
            return;
        }
    }

    /**
     * Replaces the whole text with the history entry and puts the caret at its end. An index
     * outside history leaves the text unchanged.
     */
    private void setHistoryEntry(int editTextViewId, int which) {
        EditText textView = editText;
        try {
            String inputItem = history.get(which);
            textView.setText(inputItem);
            textView.setSelection(inputItem.length());
            textView.requestFocus();
        } catch(IndexOutOfBoundsException e) {
            return;
        }
    }

    /**
     * Started through the fragment, so the result arrives in this fragment's onActivityResult
     * under speechRequestCode. The prompt uses the resource id when non-zero, else the string,
     * else none. Any exception, such as no activity handling the intent, is swallowed and the tap
     * does nothing.
     */
    private void startSpeechRecognition() {
        try {
            Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
            if(speechPromptId !=0) {
                intent.putExtra(RecognizerIntent.EXTRA_PROMPT, getResources().getString(speechPromptId));
            } else if(speechPrompt!=null) {
                intent.putExtra(RecognizerIntent.EXTRA_PROMPT, speechPrompt);
            }
            startActivityForResult(intent, speechRequestCode);
        } catch (Exception e) {
        }
    }

    private void showHistory() {
        // The list is shown only when history is non-null. A non-zero title id picks
        // showWithTitleRes, otherwise showWithTitle uses the string title, and eventTag is passed
        // so handleResultUri can match the answer.
        if(historyEnabled && history!=null) {
            if(history==null) {
                history = new ArrayList<String>();
            }
            if (historyTitleId != 0) {
                SimpleListDialogFragment.showWithTitleRes(getFragmentManager(), REQUEST_RESULT_TAG_HISTORY,
                        historyTitleId, R.string.alert_dialog_cancel, history, eventTag, null);
            } else {
                SimpleListDialogFragment.showWithTitle(getFragmentManager(), REQUEST_RESULT_TAG_HISTORY,
                        historyTitle, getResources().getString(R.string.alert_dialog_cancel), history, eventTag, null);
            }
        }
    }

    private void handleSpeechResults(Intent data) {
        // A LinkedHashSet drops duplicates while keeping the recognizer's order. Each candidate
        // not already all upper case is preceded by its upper-case form and, when that form is
        // longer than one character and differs, by a form with only the first letter raised.
        // "milk" gives "MILK", "Milk", "milk"; "a" gives "A", "a"; "OK" gives just "OK".
        ArrayList<String> ret = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
        LinkedHashSet<String> set = new LinkedHashSet<String>();
        for(String lret : ret) {
            set.add(lret);
        }
        // Cleared in place so the indexes later parsed in handleResultUri refer to this round's
        // candidates.
        speechResults.clear();
        for(String lret : set) {
            if(!lret.toUpperCase().equals(lret)) {
                String up = lret.toUpperCase();
                speechResults.add(up);
                if(up.length()>1) {
                    String cap = lret.substring(0,1).toUpperCase()+lret.substring(1);
                    if(!cap.equals(up)) {
                        speechResults.add(cap);
                    }
                }
            }
            speechResults.add(lret);
        }
        // A non-zero title id picks the resource title; the candidates go out with the voice
        // request code and eventTag.
        if (resultTitleId != 0) {
            SimpleListDialogFragment.showWithTitleRes(getFragmentManager(), REQUEST_RESULT_TAG_VOICE,
                    resultTitleId, R.string.alert_dialog_cancel, speechResults, eventTag, null);
        } else {
            SimpleListDialogFragment.showWithTitle(getFragmentManager(), REQUEST_RESULT_TAG_VOICE,
                    resultTitle, getResources().getString(R.string.alert_dialog_cancel), speechResults, eventTag, null);
        }
    }

    /**
     * onInputConfirmed returns whether the dialog may close. onInputCancelled is only a
     * notification, after which the dialog closes. tag receives dialogId.
     */
    public interface OnButtonSelectedListener {
        boolean onInputConfirmed(Activity parent, int tag, String inputText, Bundle extras);
        void onInputCancelled(Activity parent, int tag, String inputText, Bundle extras);
    }

}
