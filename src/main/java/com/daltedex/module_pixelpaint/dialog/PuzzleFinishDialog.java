/*
 * Builds the finish dialog from an ImageModel and forwards the dialog's show, dismiss and
 * close-button events to one optional CloseAdListener. The listener is read when each event fires,
 * so it can be set after construction. Set it before show() or onShow is missed.
 */
package com.daltedex.module_pixelpaint.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.daltedex.module_pixelpaint.R;
import com.daltedex.module_pixelpaint.datacenter.model.ImageModel;
import com.daltedex.module_pixelpaint.framework.SourceWrapper;
import com.daltedex.module_pixelpaint.manager.ResManager;

/**
 * Shown when a puzzle is done: the finished picture, its name and a close button. Back and outside
 * taps do not close it; the close button dismisses it and tells the listener.
 */
public class PuzzleFinishDialog extends Dialog {

    /**
     * Optional. Every callback checks it for null, so events that happen before setAdListener are
     * dropped.
     */
    private CloseAdListener mListener;

    public PuzzleFinishDialog(Activity activity, ImageModel imageModel) {
        super(activity, R.style.dialog_ad);
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_puzzle_finish, null);
        setContentView(view);
        setCancelable(false);
        ImageView pic = view.findViewById(R.id.iv_finish_pic);
        Glide.with(activity).load(Uri.parse(SourceWrapper.file(ResManager.getInstance().getPreview(imageModel.imageId)))).into(pic);
        ((TextView) view.findViewById(R.id.tv_finish_name)).setText(imageModel.name);
        view.findViewById(R.id.btn_finish_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A close-button click leads to both onClickCloseBtn here and onClose through the
                // dismiss listener.
                dismiss();
                if (mListener != null) {
                    mListener.onClickCloseBtn();
                }
            }
        });
        setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                if (mListener != null) {
                    mListener.onShow();
                }
            }
        });
        // Runs on every dismissal, whether from the close button or from an outside dismiss()
        // call, so onClose is the one hook for any way the dialog goes away.
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (mListener != null) {
                    mListener.onClose();
                }
            }
        });
    }

    public void setAdListener(CloseAdListener listener) {
        mListener = listener;
    }

    public interface CloseAdListener {
        void onShow();

        void onClose();

        void onClickCloseBtn();
    }
}
