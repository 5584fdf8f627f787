/*
 * Binds AskQuestionFragment's five form views from the inflated root into its fields and routes
 * debounced btn_send clicks to SetSend. unbind clears those fields and the click listener, and it
 * may be called only once.
 */
package com.CaltaRex.JioMusicPlayer.Fragment.Request;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.CaltaRex.JioMusicPlayer.R;

public class AskQuestionFragment_ViewBinding implements Unbinder {
  private AskQuestionFragment target;

  private View viewSend;

  public AskQuestionFragment_ViewBinding(final AskQuestionFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing from source or belongs to a view of another type, so
    // all of these ids must stay in the bound layout.
    target.et_question = Utils.findRequiredViewAsType(source, R.id.et_question, "field 'et_question'", EditText.class);
    target.et_email_id = Utils.findRequiredViewAsType(source, R.id.et_your_email_id, "field 'et_email_id'", EditText.class);
    target.et_name = Utils.findRequiredViewAsType(source, R.id.et_your_name, "field 'et_name'", EditText.class);
    target.linearLayout = Utils.findRequiredViewAsType(source, R.id.linearlayout, "field 'linearLayout'", LinearLayout.class);
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.radio_group_question, "field 'radioGroup'", RadioGroup.class);
    view = Utils.findRequiredView(source, R.id.btn_send, "method 'SetSend'");
    // Held so that unbind can remove the listener set below.
    viewSend = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.SetSend();
      }
    });
  }

  @Override
  public void unbind() {
    AskQuestionFragment target = this.target;
    // A second unbind ends here, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et_question = null;
    target.et_email_id = null;
    target.et_name = null;
    target.linearLayout = null;
    target.radioGroup = null;

    viewSend.setOnClickListener(null);
    viewSend = null;
  }
}
