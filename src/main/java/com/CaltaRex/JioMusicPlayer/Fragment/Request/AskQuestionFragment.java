/*
 * Gathers a question from the user (a topic radio choice, the question text, an e-mail and an
 * optional name), formats it into one text message and sends it with RequestTask, with a cap on
 * requests per session code. A tap on btn_send runs SetSend, which rebuilds messageBuilder through
 * buildMessage. It then checks the network, the stored request count, the question length and the
 * e-mail, and only then calls sendRequest, which shows a blocking progress dialog and starts the
 * task. The task reports back through onResponse, which closes the dialog, counts a success and
 * clears the form. onCreateView must bind the views before initData runs or any click arrives.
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
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.app.data.task.RequestTask;

import com.CaltaRex.JioMusicPlayer.CustomClass.AppPreferences;
import com.CaltaRex.JioMusicPlayer.R;
import com.CaltaRex.JioMusicPlayer.Utility.AppHelper;
import com.CaltaRex.JioMusicPlayer.Utility.Constant;

public class AskQuestionFragment extends Fragment implements RequestTask.OnResponseListener {

    @BindView(R.id.linearlayout)
    LinearLayout linearLayout;
    @BindView(R.id.radio_group_question)
    RadioGroup radioGroup;
    @BindView(R.id.et_your_name)
    EditText et_name;
    @BindView(R.id.et_your_email_id)
    EditText et_email_id;
    @BindView(R.id.et_question)
    EditText et_question;

    AppHelper appHelper;
    InputMethodManager inputMethodManager;
    View focusedView;
    String requestUrl;
    ProgressDialog progressDialog;
    /**
     * Reused for every send: SetSend empties it before buildMessage fills it, and this same
     * builder is handed to RequestTask.
     */
    StringBuilder messageBuilder = new StringBuilder();
    StringBuilder accountNames;
    Account[] accounts;
    /**
     * Read once from AppHelper in initData. SetSend compares it with the stored session code to
     * decide whether the request count starts again from zero.
     */
    int sessionCode;

    /**
     * Appends one line for each filled part, in the order topic, question, e-mail, name. Each line
     * is a string-resource label, a colon and the trimmed text. For example, picking song and
     * typing "Why?" gives the question_about line with the qt_song text, then the your_question
     * label, ": " and "Why?". With no radio button checked, no topic line is added. An empty
     * question or e-mail puts an error on that field but does not stop the build, because SetSend
     * does the checks that block sending.
     */
    private void buildMessage() {
        switch (radioGroup.getCheckedRadioButtonId()) {
            case R.id.rd_song:
                messageBuilder.append(getResources().getString(R.string.question_about)).append(" ")
                        .append(getString(R.string.qt_song)).append("\n");
                break;
            case R.id.rd_movie:
                messageBuilder.append(getResources().getString(R.string.question_about)).append(" ")
                        .append(getString(R.string.qt_movie)).append("\n");
                break;
            case R.id.rd_singer:
                messageBuilder.append(getResources().getString(R.string.question_about)).append(" ")
                        .append(getString(R.string.qt_singer)).append("\n");
                break;
            case R.id.rd_actor:
                messageBuilder.append(getResources().getString(R.string.question_about)).append(" ")
                        .append(getString(R.string.qt_actor)).append("\n");
                break;
        }

        if (et_question.getText().toString().trim().length() > 0)
            messageBuilder.append(getResources().getString(R.string.your_question))
                    .append(": ").append(et_question.getText().toString().trim()).append("\n");
        else {
            et_question.setError(getText(R.string.question_hint));
            et_question.setFocusable(true);
            et_question.requestFocus();
        }
        if (et_email_id.getText().toString().trim().length() > 0)
            messageBuilder.append(getResources().getString(R.string.your_email_id))
                    .append(": ").append(et_email_id.getText().toString().trim()).append("\n");
        else {
            et_email_id.setError(getText(R.string.email_hint));
            et_email_id.setFocusable(true);
            // When both the question and the e-mail are empty, the e-mail field requests focus
            // last, so it ends up focused.
            et_email_id.requestFocus();
        }
        if (et_name.getText().toString().trim().length() > 0)
            messageBuilder.append(getString(R.string.your_name)).append(": ")
                    .append(et_name.getText().toString().trim()).append("\n");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_ask_question, container, false);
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
        // The dialog cannot be cancelled, so it stays on screen until onResponse dismisses it.
        progressDialog.setCancelable(false);
        requestUrl = Constant.DEFAULT_REQUEST_PREFIX + "2 | " + getActivity().getPackageName();
        requestUrl = Constant.QUESTION_REQUEST_PREFIX + "2 | " + getActivity().getPackageName();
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
            // Sends only while the stored count is below MAX_REQUEST_COUNT. The count rises only
            // in onResponse on success, so failed requests do not use up the limit.
            if (AppPreferences.getRequestCount(getActivity()) < Constant.MAX_REQUEST_COUNT) {
                // The trimmed question must be longer than 16 characters: a 16-character question
                // is rejected and a 17-character one passes.
                if (et_question.getText().toString().trim().length() > 16) {
                    if (appHelper.isValidEmail(et_email_id.getText().toString().trim())) {
                        hideKeyboard();
                        sendRequest();
                    } else {
                        et_email_id.setFocusable(true);
                        et_email_id.requestFocus();
                        et_email_id.setError(getText(R.string.email_invalid));
                        messageBuilder.setLength(0);
                        appHelper.showMessage(linearLayout, getResources().getString(R.string.email_required));
                    }
                } else {
                    messageBuilder.setLength(0);
                    et_question.setError(getText(R.string.question_hint));
                    et_question.requestFocus();
                    appHelper.showMessage(linearLayout, getResources().getString(R.string.question_length));
                }
            } else
                appHelper.showMessage(linearLayout, getResources().getString(R.string.max_req_limit));
        } else
            appHelper.showMessage(linearLayout, getResources().getString(R.string.no_internet));
    }

    private void sendRequest() {
        // Shown before the task starts and dismissed only in onResponse.
        progressDialog.show();
        // Passing this fragment as the listener means the task's result comes back through
        // onResponse.
        RequestTask task = new RequestTask(this, requestUrl, messageBuilder);
        task.execute();
    }

    @Override
    public void onResponse(String response) {
        progressDialog.dismiss();
        // Only an exact match with REQUEST_SUCCESS counts as success and is shown as it came. Any
        // other text shows the fixed REQUEST_FAILED_MESSAGE instead.
        if (response.equals(Constant.REQUEST_SUCCESS)) {
            appHelper.showMessage(linearLayout, response);
            // Reads the stored count and writes it back one higher, so a count of 2 becomes 3
            // after this success.
            AppPreferences.setRequestCount(getActivity(), (AppPreferences.getRequestCount(getActivity()) + 1));
            clearFields();
        } else
            appHelper.showMessage(linearLayout, Constant.REQUEST_FAILED_MESSAGE);
    }

    /**
     * The radio group selection is left as it was.
     */
    private void clearFields() {
        et_email_id.setText("");
        et_question.setText("");
        et_name.setText("");
    }

    public void hideKeyboard() {
        // Uses whichever view in the activity has focus, not a particular field. If nothing is
        // focused, the keyboard is left alone.
        focusedView = getActivity().getCurrentFocus();
        if (focusedView != null) {
            inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
        }
    }
}
