/*
 * Wires SettingActivity to its layout: the constructor looks up each bound view in the source
 * view, assigns it to the activity's field, and attaches debounced click listeners that forward to
 * the activity's @OnClick methods. The four clickable views are kept in fields so unbind can later
 * detach their listeners. unbind clears target first, so a second call throws, then nulls every
 * field the constructor set and releases the clickable views. The ButterKnife.bind call in
 * SettingActivity.onCreate creates this object.
 */
package com.CaltaRex.JioMusicPlayer.Activity;

import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.CaltaRex.JioMusicPlayer.CustomClass.CircularImageView;
import com.CaltaRex.JioMusicPlayer.CustomClass.Header_font_textview;
import com.CaltaRex.JioMusicPlayer.R;

public class SettingActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated unbind is detected.
   */
  private SettingActivity target;

  /**
   * This and the three view fields below are kept only so unbind can remove their click listeners.
   */
  private View viewThemeColor;

  private View viewPrivacyPolicy;

  private View viewClearData;

  private View viewBackHome;

  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from the layout or the view has another
    // type; the quoted text names the field in that error.
    target.radio_every_day = Utils.findRequiredViewAsType(source, R.id.radio_every_day, "field 'radio_every_day'", RadioButton.class);
    target.radio_every_week = Utils.findRequiredViewAsType(source, R.id.radio_every_week, "field 'radio_every_week'", RadioButton.class);
    target.radio_every_month = Utils.findRequiredViewAsType(source, R.id.radio_every_month, "field 'radio_every_month'", RadioButton.class);
    target.radio_every_time = Utils.findRequiredViewAsType(source, R.id.radio_every_time, "field 'radio_every_time'", RadioButton.class);
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.radio_group_update_time, "field 'radioGroup'", RadioGroup.class);
    target.switch_autoplay = Utils.findRequiredViewAsType(source, R.id.switch_auto_play, "field 'switch_autoplay'", SwitchCompat.class);
    target.switch_notification = Utils.findRequiredViewAsType(source, R.id.switch_notification, "field 'switch_notification'", SwitchCompat.class);
    target.switch_release_notification = Utils.findRequiredViewAsType(source, R.id.switch_release_notification, "field 'switch_release_notification'", SwitchCompat.class);
    target.switch_birthday_notification = Utils.findRequiredViewAsType(source, R.id.switch_birthday_notification, "field 'switch_birthday_notification'", SwitchCompat.class);
    target.switch_change_mode = Utils.findRequiredViewAsType(source, R.id.switch_change_mode, "field 'switch_change_mode'", SwitchCompat.class);
    target.spinner_from = Utils.findRequiredViewAsType(source, R.id.spinner_from, "field 'spinner_from'", Spinner.class);
    target.spinner_to = Utils.findRequiredViewAsType(source, R.id.spinner_to, "field 'spinner_to'", Spinner.class);
    target.ll_notification = Utils.findRequiredViewAsType(source, R.id.ll_notification, "field 'll_notification'", LinearLayout.class);
    // The theme row is both a bound field and a click target, so it is found once, cast for the
    // field, and the same view receives the listener.
    view = Utils.findRequiredView(source, R.id.rl_theme_color, "field 'rl_theme_color' and method 'setThemeColor'");
    target.rl_theme_color = Utils.castView(view, R.id.rl_theme_color, "field 'rl_theme_color'", RelativeLayout.class);
    viewThemeColor = view;
    // DebouncingOnClickListener drops further clicks until the current one has been handled, so a
    // quick double tap calls setThemeColor once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setThemeColor();
      }
    });
    target.tv_size = Utils.findRequiredViewAsType(source, R.id.tv_size, "field 'tv_size'", TextView.class);
    target.tv_header_name = Utils.findRequiredViewAsType(source, R.id.tv_header_name, "field 'tv_header_name'", TextView.class);
    target.iv_search = Utils.findRequiredViewAsType(source, R.id.iv_search, "field 'iv_search'", ImageView.class);
    target.circularImageViewTheme = Utils.findRequiredViewAsType(source, R.id.civ_theme_color, "field 'circularImageViewTheme'", CircularImageView.class);
    target.header_font_textview = Utils.findRequiredViewAsType(source, R.id.chf_tv_clear_data, "field 'header_font_textview'", Header_font_textview.class);
    target.ll_anniversary_notification_time = Utils.findRequiredViewAsType(source, R.id.ll_anniversary_notification_time, "field 'll_anniversary_notification_time'", LinearLayout.class);
    target.ll_birthday_notification_time = Utils.findRequiredViewAsType(source, R.id.ll_birthday_notification_time, "field 'll_birthday_notification_time'", LinearLayout.class);
    target.tv_anniversary_time = Utils.findRequiredViewAsType(source, R.id.tv_anniversay_time, "field 'tv_anniversary_time'", TextView.class);
    target.tv_birthday_time = Utils.findRequiredViewAsType(source, R.id.tv_birthday_time, "field 'tv_birthday_time'", TextView.class);
    // The privacy, clear-data and back views are only click targets, so no activity field receives
    // them.
    view = Utils.findRequiredView(source, R.id.ll_privacy_policy, "method 'Privacy_link_click'");
    viewPrivacyPolicy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Privacy_link_click();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_clear_data, "method 'ClearData'");
    viewClearData = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ClearData();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_back_home, "method 'set_back'");
    viewBackHome = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.set_back();
      }
    });
  }

  @Override
  public void unbind() {
    SettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so any second unbind fails fast with the exception above.
    this.target = null;

    // Every field the constructor assigned is nulled, so the activity no longer holds the views.
    target.radio_every_day = null;
    target.radio_every_week = null;
    target.radio_every_month = null;
    target.radio_every_time = null;
    target.radioGroup = null;
    target.switch_autoplay = null;
    target.switch_notification = null;
    target.switch_release_notification = null;
    target.switch_birthday_notification = null;
    target.switch_change_mode = null;
    target.spinner_from = null;
    target.spinner_to = null;
    target.ll_notification = null;
    target.rl_theme_color = null;
    target.tv_size = null;
    target.tv_header_name = null;
    target.iv_search = null;
    target.circularImageViewTheme = null;
    target.header_font_textview = null;
    target.ll_anniversary_notification_time = null;
    target.ll_birthday_notification_time = null;
    target.tv_anniversary_time = null;
    target.tv_birthday_time = null;

    // Listeners are removed before the references are dropped, so the views no longer call into
    // the activity.
    viewThemeColor.setOnClickListener(null);
    viewThemeColor = null;
    viewPrivacyPolicy.setOnClickListener(null);
    viewPrivacyPolicy = null;
    viewClearData.setOnClickListener(null);
    viewClearData = null;
    viewBackHome.setOnClickListener(null);
    viewBackHome = null;
  }
}
