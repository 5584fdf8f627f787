/*
 * Gathers a dialogue request (movie, dialogue, actor, year, e-mail and a free description) into
 * one text message and sends it with RequestTask, under the same per-session request cap as the
 * question form. SetSend, run by btn_send, rebuilds messageBuilder through buildMessage. It then
 * checks the network, the stored request count, the e-mail and the description, and only then
 * calls sendRequest, which shows a progress dialog and starts the task. onResponse closes the
 * dialog, counts a success and clears every field. onCreateView must bind the views before
 * initData runs or any click arrives.
 */
package com.CaltaRex.JioMusicPlayer.Fragment.Request;

import android.accounts.Account;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.app.data.task.RequestTask;

import com.CaltaRex.JioMusicPlayer.CustomClass.AppPreferences;
import com.CaltaRex.JioMusicPlayer.R;
import com.CaltaRex.JioMusicPlayer.Utility.AppHelper;
import com.CaltaRex.JioMusicPlayer.Utility.Constant;

public class DialogueRequestFragment extends Fragment implements RequestTask.OnResponseListener {
    @BindView(R.id.linearlayout)
    LinearLayout linearLayout;
    @BindView(R.id.et_movie_name)
    EditText et_movie_name;
    @BindView(R.id.et_dialogue_name)
    EditText et_dialogue_name;
    @BindView(R.id.et_actor_name)
    EditText et_actor_name;
    @BindView(R.id.et_year)
    EditText et_year;
    @BindView(R.id.et_email_id)
    EditText et_email_id;
    @BindView(R.id.et_other_desc)
    EditText et_other_desc;

    AppHelper appHelper;
    InputMethodManager inputMethodManager;
    View focusedView;
    String requestUrl;
    ProgressDialog progressDialog;
    /**
     * Emptied at the start of every SetSend and refilled by buildMessage before it is handed to
     * RequestTask.
     */
    StringBuilder messageBuilder = new StringBuilder();
    StringBuilder accountNames;
    Account[] accounts;
    /**
     * Taken from AppHelper in initData. When it differs from the stored session code, SetSend
     * resets the request count to zero.
     */
    int sessionCode;

    /**
     * Adds a "label: trimmed value" line for each non-empty field, in the fixed order movie,
     * dialogue, actor, year, e-mail, description. Empty fields are skipped without any error, so a
     * form with only the e-mail and description filled in gives two lines. The description label
     * is literal text, while the other labels come from string resources.
     */
    private void buildMessage() {
        if (et_movie_name.getText().toString().trim().length() > 0)
            messageBuilder.append(getResources().getString(R.string.movie_name))
                    .append(": ").append(et_movie_name.getText().toString().trim()).append("\n");
        if (et_dialogue_name.getText().toString().trim().length() > 0)
            messageBuilder.append(getResources().getString(R.string.dialogue_name))
                    .append(": ").append(et_dialogue_name.getText().toString().trim()).append("\n");
        if (et_actor_name.getText().toString().trim().length() > 0)
            messageBuilder.append(getResources().getString(R.string.actor_name))
                    .append(": ").append(et_actor_name.getText().toString().trim()).append("\n");
        if (et_year.getText().toString().trim().length() > 0)
            messageBuilder.append(getResources().getString(R.string.year))
                    .append(": ").append(et_year.getText().toString().trim()).append("\n");
        if (et_email_id.getText().toString().trim().length() > 0)
            messageBuilder.append(getResources().getString(R.string.email_id))
                    .append(": ").append(et_email_id.getText().toString().trim()).append("\n");
        if (et_other_desc.getText().toString().trim().length() > 0)
            messageBuilder.append("Other Description: ")
                    .append(et_other_desc.getText().toString().trim()).append("\n");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_dialogue_request, container, false);
        ButterKnife.bind(this, rootView);
        initData();
        return rootView;
    }

    private void initData() {
        appHelper = new AppHelper(getActivity());
        sessionCode = appHelper.getSessionCode();
        progressDialog = new ProgressDialog(getActivity(), R.style.MyTheme);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIndeterminate(false);
        // The dialog cannot be cancelled, so it blocks the form until onResponse dismisses it.
        progressDialog.setCancelable(false);
        requestUrl = Constant.DEFAULT_REQUEST_PREFIX + "2 | " + getActivity().getPackageName();
        requestUrl = Constant.DIALOGUE_REQUEST_PREFIX + "2 | " + getActivity().getPackageName();
    }

    @OnClick(R.id.btn_send)
    public void SetSend() {
        messageBuilder.setLength(0);
        buildMessage();
        if (appHelper.isNetworkAvailable()) {
            // Reset the request count when the stored session code is outdated
            if (AppPreferences.getSavedSessionCode(getActivity()) != sessionCode) {
                AppPreferences.setSavedSessionCode(getActivity(), sessionCode);
                AppPreferences.setRequestCount(getActivity(), 0);
            }
            // The stored count is checked before any field check, and it rises only after a
            // successful response.
            if (AppPreferences.getRequestCount(getActivity()) < Constant.MAX_REQUEST_COUNT) {
                // The e-mail is checked first. Only a valid address leads on to the description
                // check, which needs at least one non-blank character.
                if (appHelper.isValidEmail(et_email_id.getText().toString().trim()))
                    if (et_other_desc.getText().toString().trim().length() > 0) {
                        hideKeyboard();
                        sendRequest();
                    } else {
                        et_other_desc.setFocusable(true);
                        et_other_desc.requestFocus();
                        et_other_desc.setError(getText(R.string.other_desc_hint));
                        messageBuilder.setLength(0);
                        appHelper.showMessage(linearLayout, getResources().getString(R.string.other_desc_required));
                    }
                else {
                    et_email_id.setFocusable(true);
                    et_email_id.requestFocus();
                    et_email_id.setError(getText(R.string.email_invalid));
                    appHelper.showMessage(linearLayout, getResources().getString(R.string.email_required));
                }
            } else
                appHelper.showMessage(linearLayout, getResources().getString(R.string.max_req_limit));
        } else
            appHelper.showMessage(linearLayout, getResources().getString(R.string.no_internet));
    }

    private void sendRequest() {
        // Shown before the task starts and dismissed only in onResponse.
        progressDialog.show();
        // Passing this fragment as the listener routes the task's result to onResponse.
        RequestTask task = new RequestTask(this, requestUrl, messageBuilder);
        task.execute();
    }

    @Override
    public void onResponse(String response) {
        progressDialog.dismiss();
        // Only a response equal to REQUEST_SUCCESS is treated as success and shown as it came.
        // Anything else shows REQUEST_FAILED_MESSAGE.
        if (response.equals(Constant.REQUEST_SUCCESS)) {
            appHelper.showMessage(linearLayout, response);
            // Raises the stored count by one after each success, for example from 4 to 5.
            AppPreferences.setRequestCount(getActivity(), (AppPreferences.getRequestCount(getActivity()) + 1));
            clearFields();
        } else
            appHelper.showMessage(linearLayout, Constant.REQUEST_FAILED_MESSAGE);
    }

    /**
     * Clears all six inputs so the next request starts from an empty form.
     */
    private void clearFields() {
        et_movie_name.setText("");
        et_dialogue_name.setText("");
        et_year.setText("");
        et_actor_name.setText("");
        et_email_id.setText("");
        et_other_desc.setText("");
    }

    public void hideKeyboard() {
        // Hides the keyboard for whichever view has focus. Nothing happens if no view is focused.
        focusedView = getActivity().getCurrentFocus();
        if (focusedView != null) {
            inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
        }
    }
}
