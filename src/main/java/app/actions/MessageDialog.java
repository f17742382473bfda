/*
 * A dialog with a title, an HTML message and two buttons, styled with message_dialog. Each
 * constructor sizes the window to dialog_width wide and wrap-content high. Callers fill the public
 * text fields before show(), because onCreate reads them once when the dialog is first built. The
 * static showAlert reports errors in a plain AlertDialog instead.
 */
package app.actions;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import app.main.R;

public final class MessageDialog extends Dialog{
	public final Context context;
	/**
	 * The 300 only survives if reading the dialog_width dimension throws, in which case the width
	 * also stays 0.
	 */
	public int dialogWidth = 0;
	public int dialogHeight = 300;
	
	public CharSequence tipsText = null;
	public String messageHtml = null;
	public String sureText = null;
	public String cancelText = null;
	
	public DialogInterface.OnClickListener sureListener = null;
	public DialogInterface.OnClickListener cancelListener = null;
	
	public MessageDialog(Context context){
		super(context, R.style.message_dialog);
		this.context = context;
		// Any failure while sizing the window is shown through showAlert rather than aborting
		// construction.
		try {
			Window window = getWindow();
			
			dialogWidth = context.getResources().getDimensionPixelSize(R.dimen.dialog_width);
			dialogHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
			
			WindowManager.LayoutParams wParams = window.getAttributes();
			wParams.width = dialogWidth;
			wParams.height = dialogHeight;
			window.setAttributes(wParams);
			
			setCanceledOnTouchOutside(false);
			setCancelable(false);
		} catch (Exception e) {
			showAlert(context, e.getLocalizedMessage());
		}
	}
	
	/**
	 * Sizes the window the same way as the one-argument constructor, but back press and outside
	 * taps dismiss this dialog.
	 */
	public MessageDialog(Context context, int no){
		super(context, R.style.message_dialog);
		this.context = context;
		try {
			Window window = getWindow();
			
			dialogWidth = context.getResources().getDimensionPixelSize(R.dimen.dialog_width);
			dialogHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
			
			WindowManager.LayoutParams wParams = window.getAttributes();
			wParams.width = dialogWidth;
			wParams.height = dialogHeight;
			window.setAttributes(wParams);
				
			setCanceledOnTouchOutside(true);
			setCancelable(true);
		} catch (Exception e) {
			showAlert(context, e.getLocalizedMessage());
		}
	}
	
	/**
	 * Returns at once for a null context. For a non-Activity context the window is switched to a
	 * system alert type, since such a context has no activity window to attach to.
	 */
	public static void showAlert(final Context context, final String error){
		if (context == null){
			return;
		}
		Dialog dialog = new AlertDialog.Builder(context)
						.setTitle(context.getString(R.string.alert_title))
						.setMessage(error)
						.setIcon(R.drawable.alert_icon)
						.setPositiveButton(context.getString(R.string.ok), new AlertButtonListener())
						.create();
		if (!(context instanceof Activity))
			dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}
	
	/**
	 * Exceptions thrown by the base dismiss are swallowed, so callers need not check the window
	 * state first.
	 */
	@Override
	public void dismiss(){
		try{
			super.dismiss();
		}catch(Exception e){}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		View dialogView = View.inflate(context, R.layout.message_dialog, null);
        TextView cancel = dialogView.findViewById(R.id.cancel);
        TextView tipsTitle = dialogView.findViewById(R.id.tv_tips);
        TextView sure = dialogView.findViewById(R.id.sure);
        TextView contentDetails = dialogView.findViewById(R.id.content_text);   
		// messageHtml is parsed as HTML, so markup in it is rendered rather than shown as text.
		contentDetails.setText(Html.fromHtml(messageHtml));
		tipsTitle.setText(tipsText);

		// Both buttons get a DialogButtonListener for this dialog, with 0 for cancel and 1 for
		// sure.
		cancel.setOnClickListener(new DialogButtonListener(this, 0));
		sure.setOnClickListener(new DialogButtonListener(this, 1));
		
		cancel.setText(cancelText);
		sure.setText(sureText);
		// The view is added at the width and height set in the constructor.
		addContentView(dialogView, new ViewGroup.LayoutParams(dialogWidth, dialogHeight));
	}
	
	@Override
	public void show(){
		// The cast requires an Activity context; a finishing or destroyed activity skips showing,
		// since its window can no longer take the dialog.
		Activity activity = (Activity) this.context;
		if(activity != null){
			if(activity.isFinishing()){
				return;
			}else if(activity.isDestroyed()){
				return;
			}
		}
		super.show();
	}
}
