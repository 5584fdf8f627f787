/*
 * Settings screen that loads saved preferences into switches, radio buttons, spinners and time
 * labels, and writes each user change straight back to AppPreferences through listeners. onCreate
 * inflates the layout, binds the views, stores the activity as context and starts an ad request.
 * It then runs initViews followed by setupSettings; both read context and the bound views, so that
 * order must hold. initViews fills the header and the storage-size label, while setupSettings
 * restores saved values and attaches the listeners. The clear-data dialog deletes the database and
 * preferences, then reruns both methods so the screen shows the reset state.
 */
package com.CaltaRex.JioMusicPlayer.Activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.CaltaRex.JioMusicPlayer.Application.BaseActivity;
import com.CaltaRex.JioMusicPlayer.CustomClass.AppPreferences;
import com.CaltaRex.JioMusicPlayer.CustomClass.CircularImageView;
import com.CaltaRex.JioMusicPlayer.CustomClass.Header_font_textview;
import com.CaltaRex.JioMusicPlayer.R;
import com.CaltaRex.JioMusicPlayer.Utility.AppState;
import com.CaltaRex.JioMusicPlayer.Utility.AppHelper;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class SettingActivity extends BaseActivity {
    /**
     * Set to this activity in onCreate before initViews runs; initViews and the time-picker
     * callbacks read preferences through it, so it is null until then.
     */
    Context context;
    /**
     * Values stored as the update interval for each radio choice; they must match the cases in
     * setupSettings, which maps 0, 1, 7 and 30 back to a radio button.
     */
    int weekUpdateValue = 7, dayUpdateValue = 1, monthUpdateValue = 30, timeUpdateValue = 0;
    /**
     * Interval last read from preferences in setupSettings, where it picks the radio button to
     * check.
     */
    int updateMode;
    ProgressDialog progressDialog;
    @BindView(R.id.tv_header_name)
    TextView tv_header_name;
    @BindView(R.id.iv_search)
    ImageView iv_search;
    @BindView(R.id.radio_every_day)
    RadioButton radio_every_day;
    @BindView(R.id.civ_theme_color)
    CircularImageView circularImageViewTheme;
    @BindView(R.id.chf_tv_clear_data)
    Header_font_textview header_font_textview;
    @BindView(R.id.radio_every_week)
    RadioButton radio_every_week;
    @BindView(R.id.radio_every_month)
    RadioButton radio_every_month;
    @BindView(R.id.radio_every_time)
    RadioButton radio_every_time;

    @BindView(R.id.radio_group_update_time)
    RadioGroup radioGroup;

    @BindView(R.id.switch_auto_play)
    SwitchCompat switch_autoplay;
    @BindView(R.id.switch_notification)
    SwitchCompat switch_notification;
    @BindView(R.id.switch_release_notification)
    SwitchCompat switch_release_notification;
    @BindView(R.id.switch_birthday_notification)
    SwitchCompat switch_birthday_notification;

    @BindView(R.id.switch_change_mode)
    SwitchCompat switch_change_mode;

    @BindView(R.id.spinner_from)
    Spinner spinner_from;
    @BindView(R.id.spinner_to)
    Spinner spinner_to;
    @BindView(R.id.tv_size)
    TextView tv_size;
    @BindView(R.id.ll_notification)
    LinearLayout ll_notification;
    @BindView(R.id.rl_theme_color)
    RelativeLayout rl_theme_color;
    @BindView(R.id.ll_anniversary_notification_time)
    LinearLayout ll_anniversary_notification_time;

    @BindView(R.id.ll_birthday_notification_time)
    LinearLayout ll_birthday_notification_time;
    @BindView(R.id.tv_anniversay_time)
    TextView tv_anniversary_time;
    @BindView(R.id.tv_birthday_time)
    TextView tv_birthday_time;

    /**
     * Banner found by id in onCreate and loaded once with a default request.
     */
    private AdView adView;

    private void initViews() {
        tv_header_name.setText(getResources().getString(R.string.setting_header));
        new AppHelper(this);
        iv_search.setVisibility(View.GONE);
        // Built from context, which onCreate must set before calling initViews.
        progressDialog = new ProgressDialog(context, R.style.MyTheme);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIndeterminate(false);
        progressDialog.setCancelable(false);

        // Show the database size in KB
        try {
            String sizeText;
            // File.length gives bytes and returns 0 when the file does not exist, so after
            // ClearData deletes the database the label reads 0.00KB. Example: 20480 bytes become
            // 20.0 after the division below and show as 20.00KB.
            double databaseSize = getDatabasePath("SERVICE_DB").length();
            databaseSize = databaseSize / 1024;
            // String.format uses the default locale, so the decimal mark can be a comma on some
            // devices.
            sizeText = String.format("%.2f", databaseSize) + "KB";
            tv_size.setText(sizeText);
        } catch (Exception e) {
            e.printStackTrace();
            // Shown in place of the size when reading the database file throws.
            tv_size.setText("calculating..");
        }
        // From API level O onward, the general notification switch is hidden; the release and
        // birthday switches stay visible.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            switch_notification.setVisibility(View.GONE);
        }

        // A stored theme color of 0 shows the color wheel icon; any other value leaves the image
        // set by the layout.
        if (AppPreferences.getThemeColor(context) == 0) {
            circularImageViewTheme.setImageResource(R.drawable.vac_color_wheel);
        }
    }

    private void setupSettings() {
        RadioButton rb = null;

        this.updateMode = AppPreferences.getUpdateInterval(this);
        // Stored values other than 0, 1, 7 and 30 fall to the default branch, so the daily button
        // is checked. For example, a stored 14 shows "every day" while the stored value stays 14
        // on first open.
        switch (this.updateMode) {
            case 0:
                rb = this.radio_every_time;
                break;
            case 1:
                rb = this.radio_every_day;
                break;
            case 7:
                rb = this.radio_every_week;
                break;
            case 30:
                rb = this.radio_every_month;
                break;
            default:
                rb = this.radio_every_day;
        }
        // Checked before the group listener below is attached, so on the first call this restores
        // the view without writing a preference. When ClearData calls this method again, the
        // listener from the earlier call is still attached and stores any change this makes.
        rb.setChecked(true);
        // Each switch is set from its preference before its listener is attached, the same pattern
        // as the radio group.
        this.switch_autoplay.setChecked(AppPreferences.isAutoPlay(this));
        this.switch_autoplay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                AppPreferences.setAutoPlay(SettingActivity.this, isChecked);
            }
        });
        this.switch_notification.setChecked(AppPreferences.isNotificationEnabled(this));
        this.switch_notification.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                AppPreferences.setNotificationEnabled(SettingActivity.this, isChecked);

            }
        });
        this.switch_release_notification.setChecked(AppPreferences.isReleaseNotificationEnabled(this));
        this.switch_release_notification.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                AppPreferences.setReleaseNotificationEnabled(SettingActivity.this, isChecked);

            }
        });

        this.switch_birthday_notification.setChecked(AppPreferences.isBirthdayNotificationEnabled(this));
        this.switch_birthday_notification.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                AppPreferences.setBirthdayNotificationEnabled(SettingActivity.this, isChecked);
                // Sets the same left drawable whether the switch turns on or off.
                switch_birthday_notification.setCompoundDrawablesWithIntrinsicBounds(R.drawable.vi_auto_player, 0, 0, 0);

            }
        });

        // Each checked id writes its matching value from the fields above; the ids are tested with
        // separate ifs, and at most one can match.
        this.radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                if (checkedId == R.id.radio_every_day) {
                    AppPreferences.setUpdateInterval(SettingActivity.this, SettingActivity.this.dayUpdateValue);
                }
                if (checkedId == R.id.radio_every_week) {
                    AppPreferences.setUpdateInterval(SettingActivity.this, SettingActivity.this.weekUpdateValue);
                }
                if (checkedId == R.id.radio_every_month) {
                    AppPreferences.setUpdateInterval(SettingActivity.this, SettingActivity.this.monthUpdateValue);
                }
                if (checkedId == R.id.radio_every_time) {
                    AppPreferences.setUpdateInterval(SettingActivity.this, SettingActivity.this.timeUpdateValue);
                }
            }
        });

        // Night mode is stored as 1 for on and 0 for off; any other stored value leaves the switch
        // off.
        switch_change_mode.setChecked(AppPreferences.getNightMode(this) == 1);
        switch_change_mode.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                AppPreferences.setNightMode(SettingActivity.this, isChecked ? 1 : 0);
                // Called after saving, so applyNightMode runs with the new value already stored.
                applyNightMode();

            }
        });

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.singel_raw_spinner_item, getResources().getStringArray(R.array.from_time_value));
        adapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        spinner_from.setAdapter(adapter);

        ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(this, R.layout.singel_raw_spinner_item, getResources().getStringArray(R.array.to_time_value));
        adapter1.setDropDownViewResource(R.layout.spinner_dropdown_item);
        spinner_to.setAdapter(adapter1);

        // Selections are restored by index into the string arrays, so stored indices must stay
        // within those arrays' lengths; the listeners store the chosen position, not the label.
        spinner_from.setSelection(AppPreferences.getFromTimeIndex(this));
        spinner_to.setSelection(AppPreferences.getToTimeIndex(this));
        spinner_from.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                AppPreferences.setFromTimeIndex(SettingActivity.this, position);

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        spinner_to.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                AppPreferences.setToTimeIndex(SettingActivity.this, position);

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Fills both time labels from preferences before either picker is opened.
        updateTimeTexts();

        ll_anniversary_notification_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens at the stored hour and minute in 12-hour mode; on set, the 0–23
                // hour and the minute are saved and both labels refreshed.
                new TimePickerDialog(SettingActivity.this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hour, int minute) {
                        AppPreferences.setAnniversaryHour(context, hour);
                        AppPreferences.setAnniversaryMinute(context, minute);
                        updateTimeTexts();

                    }
                }, AppPreferences.getAnniversaryHour(context), AppPreferences.getAnniversaryMinute(context), false).show();

            }
        });

        ll_birthday_notification_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same flow as the anniversary picker, using the birthday hour and minute.
                new TimePickerDialog(SettingActivity.this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hour, int minute) {
                        AppPreferences.setBirthdayHour(context, hour);
                        AppPreferences.setBirthdayMinute(context, minute);
                        updateTimeTexts();

                    }
                }, AppPreferences.getBirthdayHour(context), AppPreferences.getBirthdayMinute(context), false).show();
            }
        });


    }

    private void updateTimeTexts() {
        // Minutes padded to two digits, no AM/PM. For example, 21 h 5 min shows as "21:05".
        String anniTime = String.format("%d:%02d", AppPreferences.getAnniversaryHour(context), AppPreferences.getAnniversaryMinute(context));
        String bdayTime = String.format("%d:%02d", AppPreferences.getBirthdayHour(context), AppPreferences.getBirthdayMinute(context));

        tv_anniversary_time.setText(anniTime);
        tv_birthday_time.setText(bdayTime);
    }


    @OnClick(R.id.iv_back_home)
    public void set_back() {
        // Behaves the same as the system back button.
        onBackPressed();
    }


    @OnClick(R.id.ll_privacy_policy)
    public void Privacy_link_click() {
        // Opens the address held in the privacy_policy_link string in whichever app handles
        // ACTION_VIEW for it.
        final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.privacy_policy_link)));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }


    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        // Binding must follow setContentView, since it looks up views in the inflated layout;
        // every @BindView field is null before this.
        ButterKnife.bind(this);
        context = SettingActivity.this;
        adView = (AdView) findViewById(R.id.ad_view);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        adView.loadAd(adRequest);
        // initViews and setupSettings run only after context is set, because both use it.
        initViews();
        setupSettings();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @OnClick(R.id.rl_theme_color)
    public void setThemeColor() {
        Intent intent = new Intent(SettingActivity.this, ThemeSelectActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.rl_clear_data)
    public void ClearData() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getResources().getString(R.string.confirm_delete));
        builder.setMessage(getResources().getString(R.string.delete_message));
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(final DialogInterface dialog, final int which) {
                try {
                    // Steps run in order inside one try: database, then preferences, then UI
                    // refresh. If one throws, the later steps are skipped and the exception is
                    // only printed.
                    deleteDatabase("SERVICE_DB");
                    AppPreferences.clearAll(SettingActivity.this);
                    // Rerun so the size label and every control reflect the cleared data.
                    initViews();
                    setupSettings();
                    // The first-run flag is set after clearAll, so the clear does not wipe it.
                    AppPreferences.setFirstRun(SettingActivity.this, true);
                    // Marks the shared AppState as changed after the database and preferences are
                    // cleared.
                    AppState.getInstance().setDataChanged(true);

                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(final DialogInterface dialog, final int which) {
            }
        });
        final Dialog dialog = builder.create();
        dialog.show();
        try {
            // The window background is set only after show() has run; a failure here is only
            // printed.
            if (AppPreferences.getNightMode(this) == 1) {
                dialog.getWindow().setBackgroundDrawableResource(R.color.night_background);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
