/*
 * Shows one of four cloud backup or restore confirmation dialogs, chosen by an action code in the
 * arguments: 0 upload, 1 download, 2 download from a named folder, 3 upload when no item exists.
 * The static show methods pass that code through newInstance or newInstanceWithFolder. onAttach
 * resolves the listener from the parent fragment or the host context. onCreateDialog picks the
 * layout, title and OK text from the code. OK reports onConfirmed, Cancel (absent for code 3)
 * reports onCancelled, and dismissal reports onDismissed, each with the item id.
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
import android.widget.ImageView;
import android.widget.TextView;

import jp.co.zalsario.shoppinglist.R;

/**
 * クラウドのバックアップおよびリストアダイアログフラグメントです。
 */
public class CloudBackupDialogFragment extends DialogFragment {
	
	/** ダイアログリスナー */
	CloudBackupDialogListener listener;
	
	/** アイテムID */
	private int itemId;

	/**
	 * Only the item id under "0" and the action under "1" are stored, so the folder keys "2" to
	 * "4" read back as null in onCreateDialog.
	 */
	protected static CloudBackupDialogFragment newInstance(int itemId, int action) { 
		CloudBackupDialogFragment frag = new CloudBackupDialogFragment(); 
		Bundle args = new Bundle(); 
		args.putInt("0", itemId);
		args.putInt("1", action); 
		
		frag.setArguments(args);
		return frag; 
	}

	/**
	 * Any of the three strings may be null; onCreateDialog then hides or leaves untouched the
	 * matching views.
	 */
	protected static CloudBackupDialogFragment newInstanceWithFolder(int itemId,
			int action, String rootFirstEntityName,
			String OwnerFolderName, String fileInformation) { 
		CloudBackupDialogFragment frag = new CloudBackupDialogFragment(); 
		Bundle args = new Bundle(); 
		args.putInt("0", itemId);
		args.putInt("1", action);
		args.putString("2", rootFirstEntityName);
		args.putString("3", OwnerFolderName);
		args.putString("4", fileInformation);
		frag.setArguments(args);
		return frag; 
	}

	
	/**
	 * アップロードダイアログを表示します。
	 * @param mgr フラグメントマネージャ
	 * @param itemId アイテムID
	 */
	public static final void showUpload(FragmentManager mgr, int itemId) { 
		// Code 0 has no case of its own and lands in the default upload branch of onCreateDialog.
		newInstance(itemId, 0).show(mgr, CloudBackupDialogFragment.class.getSimpleName()); 
	}
	
	/**
	 * 指定したフォルダをダウンロードするダイアログを表示します。
	 * @param mgr フラグメントマネージャ
	 * @param itemId アイテムID
	 * @param rootFirstEntityName ファイルが存在するバックアップサブフォルダ名。
	 * @param ownerFolderName ファイル所有アカウントのフォルダ名
	 * @param fileInformation ファイル情報
	 */
	public static final void showDownloadWithFolder(FragmentManager mgr, int itemId, String rootFirstEntityName,
			String ownerFolderName, String fileInformation) { 
		// Code 2 selects the folder layout, which shows the root, owner and file strings.
		newInstanceWithFolder(itemId, 2, rootFirstEntityName,
				ownerFolderName, fileInformation).show(mgr, CloudBackupDialogFragment.class.getSimpleName()); 
	}

	
	/**
	 * ダウンロードダイアログを表示します。
	 * @param mgr フラグメントマネージャ
	 * @param itemId アイテムID
	 */
	public static final void showDownload(FragmentManager mgr, int itemId) { 
		// Code 1 shows the plain download layout with the default download title and OK text.
		newInstance(itemId, 1).show(mgr, CloudBackupDialogFragment.class.getSimpleName()); 
	}
	
	/**
	 * アップロード時、アイテムが存在しない場合のダイアログを表示します。
	 * @param mgr フラグメントマネージャ
	 * @param itemId アイテムID
	 */
	public static final void showUploadItemNonExist(FragmentManager mgr, int itemId) { 
		// Code 3 gives a dialog with only an OK button.
		newInstance(itemId, 3).show(mgr, CloudBackupDialogFragment.class.getSimpleName()); 
	}

	
	@Override 
	public void onAttach(Context context) { 
		super.onAttach(context);
		try {
			// Same resolution as elsewhere: the parent fragment is used if it implements the
			// interface, otherwise the context is cast and a mismatch throws.
			if ((getParentFragment() != null) && (getParentFragment() instanceof CloudBackupDialogListener)) {
				listener = (CloudBackupDialogListener)getParentFragment();
			}else{
				listener = (CloudBackupDialogListener)context;
			}
		}catch(ClassCastException e){
			throw new ClassCastException(context.toString() + " must implement OnButtonSelectedListener");
		}
	}
	
	
	@Override 
	public Dialog onCreateDialog(Bundle savedInstanceState) { 
		Bundle args = getArguments();
		// Kept in a field because the button handlers and onDismiss read it after this method
		// returns.
		itemId = args.getInt("0");
		int action = args.getInt("1"); 
		String rootFirstEntityName = args.getString("2");
		String OwnerFolderName = args.getString("3");
		String fileInformation = args.getString("4");
		
		LayoutInflater inflater = getActivity().getLayoutInflater();
		// Download title and OK text are the defaults for codes 1 and 2; code 3 and the default
		// branch overwrite both.
		int sTitle = R.string.backup_confirm_dialog_download_title;
		int sPositive = R.string.backup_confirm_dialog_download_OK;
		View view;
		// 0: アップロード, 1: ダウンロード, 2: フォルダ指定ダウンロード, 3: アイテムなしでのアップロード
		switch(action){
            case 1:
            	view = inflater.inflate(R.layout.content_cloud_download, null, false);
                break;
            case 2:
                view = inflater.inflate(R.layout.content_cloud_download_2, null, false);
                // With no root folder name, the folder icon, the name and the sub-folder mark are
                // all hidden together, so only the owner part remains.
                if(rootFirstEntityName != null){
                    TextView rootEntityName = (TextView)view.findViewById(R.id.backup_root_folder_name);
                    rootEntityName.setText(rootFirstEntityName);
                }else{
                    ImageView ic_folder = (ImageView)view.findViewById(R.id.ic_folder);
                    ic_folder.setVisibility(View.GONE);
                    TextView rootEntityName = (TextView)view.findViewById(R.id.backup_root_folder_name);
                    rootEntityName.setVisibility(View.GONE);
                    TextView subFolderMark = (TextView)view.findViewById(R.id.backup_sub_folder_mark);
                    subFolderMark.setVisibility(View.GONE);
                }
                // When null, the owner name and file info views keep whatever text the layout
                // gives them.
                if(OwnerFolderName != null){
                    TextView ownerName = (TextView)view.findViewById(R.id.backup_owner_folder_name);
                    ownerName.setText(OwnerFolderName);
                }
                if(fileInformation != null){
                    TextView fileInfo = (TextView)view.findViewById(R.id.download_file_info);
                    fileInfo.setText(fileInformation);
                }
                break;
            case 3:
                view = inflater.inflate(R.layout.content_cloud_upload_item_non_exist, null, false);
                sTitle = R.string.backup_confirm_dialog_upload_item_non_exist_title;
                sPositive = R.string.backup_confirm_dialog_upload_item_non_exist_OK;
                break;
            // Any code other than 1, 2 or 3, including 0, produces the upload dialog.
            default:
                view = inflater.inflate(R.layout.content_cloud_upload, null, false);
                sTitle = R.string.backup_confirm_dialog_upload_title;
                sPositive = R.string.backup_confirm_dialog_upload_OK;
                break;
		}
		
		android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(getActivity()); 
		builder.setTitle(sTitle); 
		builder.setView(view);
		builder.setPositiveButton(sPositive, new Dialog.OnClickListener() { 
			@Override public void onClick(DialogInterface dialog, int which) { 
				listener.onConfirmed(getActivity(), itemId);
			} 
		}); 
		// Only code 3 omits Cancel, so onCancelled is never called for it.
		if(action != 3){
			builder.setNegativeButton(R.string.backup_confirm_dialog_Cancel, new Dialog.OnClickListener() { 
				@Override public void onClick(DialogInterface dialog, int which) { 
					listener.onCancelled(getActivity(), itemId);
				} 
			}); 
		}
		return builder.create();
	}
	
	
	@Override 
	public void onDismiss(DialogInterface d) {
		// Dismissal follows a button's callback as well as other closes such as back press, so
		// onDismissed arrives after onConfirmed or onCancelled too.
		super.onDismiss(d);
		listener.onDismissed(getActivity(), itemId);
	}
	
	
	/**
	 * ダイアログリスナーインターフェース
	 */
	public interface CloudBackupDialogListener{
		
		/**
		 * OKボタンが押されたときの処理を記述します。
		 * @param activity 呼び出し元アクティビティ
		 * @param itemId アイテムID
		 */
		void onConfirmed(Activity activity, int itemId);
		
		/**
		 * 閉じるボタンが押されたときの処理を記述します。
		 * @param activity 呼び出し元アクティビティ
		 * @param itemId アイテムID
		 */
		void onCancelled(Activity activity, int itemId);
		
		/**
		 * ダイアログが非表示になったときの処理を記述します。
		 * @param activity 呼び出し元アクティビティ
		 * @param itemId アイテムID
		 */
		void onDismissed(Activity activity, int itemId);
	}
	
}
