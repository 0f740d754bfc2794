/*
 * A confirm dialog built from the layout dialog_library. The constructor only stores the title,
 * message and button text, and onCreate puts them into the views, so they cannot change after the
 * dialog is built. The confirm button calls the listener, or closes the dialog if no listener is
 * set. The cancel button always closes it.
 */
package com.drarovik.yucai.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.drarovik.yucai.R;

/**
 * 文库下载确认框:提示文字、价格(标题)、确定按钮和取消按钮
 */
public class LibraryDialog extends Dialog {
    private final String title;
    private final String msg;
    private final String buttonText;
    private LibraryDialogOnClickListener mListener;

    public interface LibraryDialogOnClickListener {
        void LibraryDialogOnClickListener();
    }

    public LibraryDialog(Context context, int themeResId, String title, String msg, String buttonText) {
        super(context, themeResId);
        this.title = title;
        this.msg = msg;
        this.buttonText = buttonText;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_library);
        ((TextView) findViewById(R.id.library_dialog_title)).setText(title);
        ((TextView) findViewById(R.id.library_dialog_msg)).setText(msg);
        Button ok = (Button) findViewById(R.id.library_dialog_ok);
        ok.setText(buttonText);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When a listener is set, the dialog is not closed here. The listener must call
                // dismiss itself if the dialog should close.
                if (mListener != null) {
                    mListener.LibraryDialogOnClickListener();
                } else {
                    dismiss();
                }
            }
        });
        findViewById(R.id.library_dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * This can be called before or after show, because the click handler reads mListener at the
     * moment of the tap.
     */
    public void setLibraryDialogOnClickListener(LibraryDialogOnClickListener listener) {
        this.mListener = listener;
    }
}
