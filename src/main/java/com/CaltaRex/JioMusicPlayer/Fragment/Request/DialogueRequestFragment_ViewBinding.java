/*
 * Binds DialogueRequestFragment's six input fields and its root LinearLayout from the inflated
 * view, and routes debounced btn_send clicks to SetSend. unbind undoes all of this, once.
 */
package com.CaltaRex.JioMusicPlayer.Fragment.Request;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.CaltaRex.JioMusicPlayer.R;

public class DialogueRequestFragment_ViewBinding implements Unbinder {
  /**
   * unbind clears this, and null marks the binding as already released.
   */
  private DialogueRequestFragment target;

  private View viewSend;

  public DialogueRequestFragment_ViewBinding(final DialogueRequestFragment target, View source) {
    this.target = target;

    View view;
    // A missing id, or a view of another type, makes the lookup throw here, so renaming an id in
    // the layout breaks binding when the view is created.
    target.et_movie_name = Utils.findRequiredViewAsType(source, R.id.et_movie_name, "field 'et_movie_name'", EditText.class);
    target.et_dialogue_name = Utils.findRequiredViewAsType(source, R.id.et_dialogue_name, "field 'et_dialogue_name'", EditText.class);
    target.et_actor_name = Utils.findRequiredViewAsType(source, R.id.et_actor_name, "field 'et_actor_name'", EditText.class);
    target.et_year = Utils.findRequiredViewAsType(source, R.id.et_year, "field 'et_year'", EditText.class);
    target.et_email_id = Utils.findRequiredViewAsType(source, R.id.et_email_id, "field 'et_email_id'", EditText.class);
    target.et_other_desc = Utils.findRequiredViewAsType(source, R.id.et_other_desc, "field 'et_other_desc'", EditText.class);
    target.linearLayout = Utils.findRequiredViewAsType(source, R.id.linearlayout, "field 'linearLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_send, "method 'SetSend'");
    viewSend = view;
    // The debouncing listener ignores clicks that arrive before its posted re-enable runs, so a
    // double tap calls SetSend only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.SetSend();
      }
    });
  }

  @Override
  public void unbind() {
    DialogueRequestFragment target = this.target;
    // Calling unbind a second time fails here, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et_movie_name = null;
    target.et_dialogue_name = null;
    target.et_actor_name = null;
    target.et_year = null;
    target.et_email_id = null;
    target.et_other_desc = null;
    target.linearLayout = null;

    // Removing the listener drops the click handler's reference to the fragment.
    viewSend.setOnClickListener(null);
    viewSend = null;
  }
}
