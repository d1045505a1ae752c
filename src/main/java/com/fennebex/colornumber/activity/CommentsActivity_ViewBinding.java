/*
 * Binds the comment list, the input field and the send button after the base binding has bound the
 * toolbar, and releases them on unbind.
 */
package com.fennebex.colornumber.activity;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.internal.Utils;

import com.fennebex.coloringbook.colorbynumber.R;

public class CommentsActivity_ViewBinding<T extends CommentsActivity> extends BaseActivity_ViewBinding<T> {
    @UiThread
    public CommentsActivity_ViewBinding(T target, View source) {
        super(target, source);

        target.rvComments = Utils.findRequiredViewAsType(source, R.id.rvComments, "field 'rvComments'", RecyclerView.class);
        target.etComment = Utils.findRequiredViewAsType(source, R.id.etComment, "field 'etComment'", EditText.class);
        target.btnSendComment = Utils.findRequiredViewAsType(source, R.id.btnSendComment, "field 'btnSendComment'", Button.class);
    }

    @Override
    public void unbind() {
        // The target is saved before super.unbind clears this.target, so the fields can still be
        // nulled afterwards. A repeated unbind throws in super before any field is touched.
        T target = this.target;

        super.unbind();

        target.rvComments = null;
        target.etComment = null;
        target.btnSendComment = null;
    }
}
