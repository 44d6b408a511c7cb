/*
 * Shows a message in a dialog with no title bar, using a custom layout in which the whole layout
 * area can be tapped. The request code and message travel in the arguments under keys "0" and "1".
 * onCreate copies them into fields, and onSaveInstanceState writes them again under the same keys.
 * A tap on the message sends the fragment and request code to the listener, and cancelling the
 * dialog reports the request code as well.
 */
package jp.co.zalsario.shoppinglist.core2.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import jp.co.zalsario.shoppinglist.R;

public class ReceiveShareMessageDialogFragment extends DialogFragment {

    // ログ出力用（出力処理なし）
    private static final void logError(String text) {
    }

    //=============================================================================================
    // コールバック

    public interface NoticeDialogListener {
        /**
         * onMessageClick receives the fragment itself, so the listener can dismiss it; the click
         * handler does not dismiss it. onDialogCancel receives the request code as dialogType.
         */
        public void onMessageClick(DialogFragment DialogFragment, int id);
        public void onDialogCancel(DialogInterface dialogInterface, int dialogType);
    }

    private NoticeDialogListener listener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // A parent fragment that implements the listener wins; otherwise the host context must
        // implement it, or the ClassCastException is thrown again with a clearer message.
        try {
            if (this.getParentFragment() != null && this.getParentFragment() instanceof NoticeDialogListener) {
                this.listener = (NoticeDialogListener)this.getParentFragment();
            } else {
                this.listener = (NoticeDialogListener)context;
            }
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement NoticeDialogListener");
        }
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        super.onCancel(dialogInterface);

        // The request code comes from onCreate, and is 0 if the arguments were missing.
        this.listener.onDialogCancel(dialogInterface, this.requestCode);
    }

    //=============================================================================================
    // 表示

    public static final ReceiveShareMessageDialogFragment showMessageDialog(android.support.v4.app.FragmentManager manager, int requestCode, String message) {
        // Returns the fragment so the caller can dismiss it later.
        ReceiveShareMessageDialogFragment fragment = createInstance(requestCode, message);
        fragment.show(manager, ReceiveShareMessageDialogFragment.class.getSimpleName());
        return fragment;
    }

    //=============================================================================================
    // 初期化

    // 引数のキー
    private static String requestCodeKey = "0";
    private static String messageKey = "1";

    private int requestCode;
    private String message;

    /**
     * The message may be null; setText then shows empty text.
     */
    private static ReceiveShareMessageDialogFragment createInstance(int requestCode, String message) {
        ReceiveShareMessageDialogFragment fragment = new ReceiveShareMessageDialogFragment();

        // 引数生成
        Bundle args = new Bundle();
        args.putInt(requestCodeKey, requestCode);
        args.putString(messageKey, message);

        // 引数設定
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 画面の再生成時はここにすべてが戻される
        Bundle args = this.getArguments();
        // On recreation the framework gives back the same arguments, so the fields are rebuilt
        // here. Without arguments, the request code becomes 0 and the message empty.
        if (args != null) {
            this.requestCode = args.getInt(requestCodeKey);
            this.message = args.getString(messageKey);
        } else {
            logError("onCreate() : ERROR - getArguments() == null");
            this.requestCode = 0;
            this.message = "";
        }
    }

    //=============================================================================================
    // スーパークラスのオーバーライド

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The title bar has to be turned off before the fragment's view is set as the dialog
        // content, which happens after this method returns.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    /**
     * Saved state replaces only the message; the request code already came back from the arguments
     * in onCreate.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // 再生成時
        if (savedInstanceState != null) {
            // 入力データを復元
            this.message = savedInstanceState.getString(messageKey);
        }


        View view = inflater.inflate(R.layout.content_receive_share_message_display_dialog, container, false);

        // The listener reads requestCode when the tap happens, not when this view is created.
        view.findViewById(R.id.layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onMessageClick(ReceiveShareMessageDialogFragment.this, requestCode);
            }
        });

        ((TextView)view.findViewById(R.id.messageTextView)).setText(message);

        return view;
    }

    // 画面の再生成のため画面の状態を保存
    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Uses the same keys as the arguments, so onCreateView reads the message back with
        // messageKey.
        super.onSaveInstanceState(outState);

        // 入力データを保存
        outState.putInt(requestCodeKey, this.requestCode);
        outState.putString(messageKey, this.message);
    }

}
