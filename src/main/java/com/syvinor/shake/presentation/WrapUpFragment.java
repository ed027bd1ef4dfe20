/*
 * Runs the final feedback form, where the user writes a description, may give an email and a
 * feedback type, manages attachments and submits. onViewCreated binds the views and reads the
 * screenshot, video, report, branding and reporting-disabled values from the arguments. It then
 * builds a FeedbackPresenter wired to the host activity, which must implement both
 * ShakeViewCallbacks and DraftView. Listeners forward taps, text edits and scroll state to the
 * presenter, and the presenter drives the screen back through the view methods here: dialogs,
 * attachment rows, keyboard, banner and submit-button alpha. Attachment rows reach the presenter
 * only as their child index in attachmentsContainer. A network listener on a shared handler keeps
 * the offline banner in step until onDestroy clears it.
 */
package com.syvinor.shake.presentation;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.syvinor.shake.R;
import com.syvinor.shake.internal.ActivityEventHandler;
import com.syvinor.shake.internal.AppState;
import com.syvinor.shake.internal.AttachmentViewFactory;
import com.syvinor.shake.internal.FeedbackPresenter;
import com.syvinor.shake.internal.ReportUploader;
import com.syvinor.shake.internal.ServiceRegistry;
import com.syvinor.shake.internal.Attachment;
import com.syvinor.shake.internal.AttachmentViewBinder;
import com.syvinor.shake.internal.AttachmentBottomSheet;
import com.syvinor.shake.internal.AttachmentPickerSheet;
import com.syvinor.shake.internal.AndroidLocalizedStrings;
import com.syvinor.shake.internal.DefaultUriResolver;
import com.syvinor.shake.internal.DefaultUrlValidator;
import com.syvinor.shake.internal.FileAttachmentViewFactory;
import com.syvinor.shake.internal.ShakeScreenContract;
import com.syvinor.shake.internal.ShakeViewCallbacks;
import com.syvinor.shake.internal.ReportBuilder;
import com.syvinor.shake.internal.ShakeDialogController;
import com.syvinor.shake.internal.MoreOptionsDialog;
import com.syvinor.shake.internal.data.FeedbackType;
import com.syvinor.shake.internal.data.LocalBranding;
import com.syvinor.shake.internal.data.ShakeReport;
import com.syvinor.shake.internal.utils.ActivityObserver;
import com.syvinor.shake.internal.utils.DebouncedClickListener;
import com.syvinor.shake.internal.utils.EmptyTextWatcher;
import com.syvinor.shake.internal.utils.FileProviderUtils;
import com.syvinor.shake.internal.utils.HeadersUtils;
import com.syvinor.shake.internal.utils.ImageUtils;
import com.syvinor.shake.internal.utils.KeyboardUtils;
import com.syvinor.shake.internal.utils.PreferenceStorage;
import com.syvinor.shake.internal.utils.ActivityUtils;
import com.syvinor.shake.internal.view.ShakeEditText;
import com.syvinor.shake.internal.view.ShakeScrollView;
import com.syvinor.shake.internal.view.ShakeTextView;
import com.syvinor.shake.internal.view.ViewUtils;
import com.syvinor.shake.internal.view.BottomSheetDialog;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the presenter's view through ShakeScreenContract and WrapUpView, and as the callback
 * its own AttachmentPickerSheet reports to.
 */
public class WrapUpFragment extends BaseFragment implements ShakeScreenContract, WrapUpView, AttachmentPickerSheet.Callback {

    /**
     * Created in onViewCreated and null before then. onDetached checks for null, but onPause,
     * onResume and onDestroy assume it already exists.
     */
    private FeedbackPresenter presenter;
    private ViewGroup mainLayout;
    /**
     * The host activity cast to ShakeViewCallbacks. It is assigned in onViewCreated after the
     * reporting-disabled dialog may already be showing, so that dialog's dismiss listener checks
     * it for null.
     */
    private ShakeViewCallbacks shakeView;
    private ImageView pendingReportsIcon;
    private EditText descriptionField;
    private ShakeTextView submitButton;
    private TextView inspectBugView;
    private View inspectBugDivider;
    private ShakeEditText emailField;
    private TextView feedbackTypeView;
    private View topDivider;
    private View descriptionContainer;
    private TextView brandedSloganView;
    private ImageView brandedLogoView;
    private RelativeLayout moreOptionsContainer;
    private ShakeTextView moreOptionsButton;
    private RelativeLayout offlineContainer;
    /**
     * Holds one child view per attachment. A child's position here is the index the presenter
     * receives for taps and long presses.
     */
    private LinearLayout attachmentsContainer;
    private ShakeTextView addAttachmentButton;
    /**
     * Read from the fragment arguments and passed to the presenter. It is null when the key is
     * absent.
     */
    private LocalBranding localBranding;
    private AttachmentPickerSheet attachmentSheet;

    /**
     * Any kind of dismissal finishes the host activity, so the form cannot be used while reporting
     * is disabled; the neutral button has no listener of its own.
     */
    private void showReportingDisabledDialog() {
        new BottomSheetDialog.Builder(getActivity())
                .setIconResource(R.drawable.shake_sdk_ic_reporting_disabled_icon)
                .setTitle(getActivity().getString(R.string.shake_sdk_reporting_disabled_title))
                .setMessage(getActivity().getString(R.string.shake_sdk_reporting_disabled_message))
                .setNeutralButton(R.string.shake_sdk_reporting_disabled_dismiss, null)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        // The field is read when the dialog is dismissed, not when it is built.
                        // The check covers a dismissal before onViewCreated assigns it, and the
                        // cast needs the host to be an Activity.
                        if (shakeView != null) {
                            ((Activity) shakeView).finish();
                        }
                    }
                })
                .setOrientation(BottomSheetDialog.Orientation.VERTICAL)
                .show();
    }

    @Override
    public void onReady() {
        // Asks the presenter to push its current state back into this view.
        presenter.refreshView();
    }

    @Override
    public void showAttachment(Attachment attachment) {
        // Adds a row for the attachment. Both listeners turn the touched row into its child index,
        // which is -1 if the view is no longer in the container.
        AttachmentViewBinder.addAttachmentView(
                getActivity(),
                attachment,
                attachmentsContainer,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View attachmentView) {
                        presenter.onAttachmentPressed(attachmentsContainer.indexOfChild(attachmentView));
                    }
                },
                new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View attachmentView) {
                        presenter.onAttachmentLongPressed(attachmentsContainer.indexOfChild(attachmentView));
                        // Returning true consumes the long press, so the click listener does not
                        // also fire for the same touch.
                        return true;
                    }
                });
    }

    @Override
    public void onBrandingLoaded(LocalBranding branding) {
        // With no branding, the layout keeps the default background and the link-coloured icons
        // set in onViewCreated.
        if (branding == null) {
            return;
        }

        // Color.parseColor throws IllegalArgumentException on a string it cannot parse, so every
        // colour field of the branding must hold a valid colour string.
        mainLayout.setBackgroundColor(Color.parseColor(branding.getBackgroundColor()));

        // A null slogan hides the view; the text is set in either case.
        brandedSloganView.setVisibility(branding.getSlogan() != null ? View.VISIBLE : View.GONE);
        brandedSloganView.setText(branding.getSlogan());

        // The bitmap is set first, and a null logo then removes the view from the layout.
        brandedLogoView.setImageBitmap(branding.getLogo());
        brandedLogoView.setVisibility(branding.getLogo() == null ? View.GONE : View.VISIBLE);

        // Re-tints the dropdown and arrow icons with the highlighted colour, replacing the
        // link-colour versions that onViewCreated applied.
        Drawable feedbackDropdownDrawable = ViewUtils.getTintedDrawable(
                getActivity(),
                R.drawable.shake_sdk_ic_dropdown_icon,
                Color.parseColor(branding.getHighlightedTextColor()));

        feedbackTypeView.setCompoundDrawablesWithIntrinsicBounds(null, null, feedbackDropdownDrawable, null);

        Drawable inspectBugArrowDrawable = ViewUtils.getTintedDrawable(
                getActivity(),
                R.drawable.shake_sdk_ic_arrow_right,
                Color.parseColor(branding.getHighlightedTextColor()));

        inspectBugView.setCompoundDrawablesWithIntrinsicBounds(null, null, inspectBugArrowDrawable, null);

        addAttachmentButton.setTextColor(Color.parseColor(branding.getHighlightedTextColor()));
        moreOptionsButton.setTextColor(Color.parseColor(branding.getHighlightedTextColor()));
    }

    @Override
    public void showDraft(WrapUpDraft draft) {
        // Setting these texts fires the watchers added in onViewCreated, so the presenter receives
        // onDescriptionChanged and onEmailChanged with the draft's own values.
        descriptionField.setText(draft.getDescription());
        // Puts the cursor after the last character; a 12-character description gets selection 12.
        descriptionField.setSelection(descriptionField.getText().length());
        emailField.setText(draft.getEmail());

        FeedbackType feedbackType = draft.getFeedbackType();
        // A null type leaves whatever label the view already shows.
        if (feedbackType != null) {
            feedbackTypeView.setText(feedbackType.toString(getActivity()));
        }
    }

    @Override
    public void showDescriptionHint(String hint) {
        descriptionField.setHint(hint);
        // Forces a new measure pass so the field is sized for the new hint.
        descriptionField.requestLayout();
    }

    @Override
    public void shareText(String title, String message) {
        ActivityUtils.shareText(getActivity(), title, message);
    }

    @Override
    public void showVideo(String filePath, String fileMimeType, String fileExtension) {
        // A URI from FileProviderUtils is tried first. If that throws IllegalArgumentException,
        // ImageUtils.resolveUri builds one instead from the mime type, the extension and a file
        // URI.
        File file = new File(filePath);
        Uri uri = null;
        try {
            uri = FileProviderUtils.getUriForFile(getActivity(), file);
        } catch (IllegalArgumentException e) {
            uri = ImageUtils.resolveUri(getActivity(), fileMimeType, fileExtension, Uri.fromFile(file));
        }

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "video/*");
        // Lets the chosen player read a content URI it holds no permission for on its own.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // onActivityResult matches only request code 1, so nothing is done when this viewer
        // returns.
        startActivityForResult(intent, 3);
    }

    @Override
    public void setKeyboardVisible(boolean visible) {
        if (visible) {
            KeyboardUtils.showKeyboard(getActivity());
        } else {
            KeyboardUtils.hideKeyboard(getActivity());
        }
    }

    @Override
    public void clearEmailError() {
        emailField.setError(null);
    }

    @Override
    @SuppressLint("StringFormatMatches")
    public void showFileTooBigDialog(int maxAttachmentSizeKb) {
        // The second value is maxAttachmentSizeKb divided by 1024 with integer division: 5120
        // gives 5 and 1500 gives 1.
        String formattedMessage = getActivity().getString(R.string.shake_sdk_attachment_dialog_file_size_placeholder,
                5, maxAttachmentSizeKb / 1024);

        new BottomSheetDialog.Builder(getActivity())
                .setIconResource(R.drawable.shake_sdk_ic_not_attacheed_icon)
                .setTitle(getActivity().getString(R.string.shake_sdk_file_too_big))
                .setMessage(formattedMessage)
                .setPositiveButton(R.string.shake_sdk_ok, null)
                .setOrientation(BottomSheetDialog.Orientation.VERTICAL)
                .show();
    }

    @Override
    public void bindVideoAttachment(Attachment attachment) {
        // Uses the same index-based listeners as showAttachment, but AttachmentViewFactory builds
        // the row as a video.
        AttachmentViewFactory.bindVideoAttachment(
                getActivity(),
                attachment,
                attachmentsContainer,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View attachmentView) {
                        presenter.onAttachmentPressed(attachmentsContainer.indexOfChild(attachmentView));
                    }
                },
                new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View attachmentView) {
                        presenter.onAttachmentLongPressed(attachmentsContainer.indexOfChild(attachmentView));
                        return true;
                    }
                });
    }

    @Override
    public void setDescriptionElevated(boolean elevated) {
        // The dimension resource is read in pixels. Passing false drops the shadow to 0.
        if (elevated) {
            int elevation = getActivity().getResources().getDimensionPixelSize(R.dimen.shake_sdk_bug_description_elevation);
            descriptionContainer.setElevation(elevation);
        } else {
            descriptionContainer.setElevation(0);
        }
    }

    @Override
    public void updateAttachmentsVisibility() {
        // Animates only when the state changes. A hidden container with rows expands, a visible
        // one without rows collapses, and every other case is left alone. INVISIBLE and GONE both
        // count as hidden.
        boolean hasChildren = attachmentsContainer.getChildCount() > 0;
        boolean visible = attachmentsContainer.getVisibility() == View.VISIBLE;

        if (!visible && hasChildren) {
            ViewAnimations.expand(attachmentsContainer);
        } else if (visible && !hasChildren) {
            ViewAnimations.collapse(attachmentsContainer);
        }
    }

    @Override
    public void bindFileAttachment(Attachment attachment) {
        // File rows come from FileAttachmentViewFactory and report taps by child index, like the
        // other rows.
        FileAttachmentViewFactory.bindFileAttachment(
                getActivity(),
                attachment,
                attachmentsContainer,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View attachmentView) {
                        presenter.onAttachmentPressed(attachmentsContainer.indexOfChild(attachmentView));
                    }
                },
                new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View attachmentView) {
                        presenter.onAttachmentLongPressed(attachmentsContainer.indexOfChild(attachmentView));
                        return true;
                    }
                });
    }

    @Override
    public void setTopDividerVisible(boolean visible) {
        // INVISIBLE keeps the divider's space, so toggling it does not shift the content below.
        topDivider.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void clearAttachments() {
        // Visibility does not change here, so the emptied container stays expanded until
        // updateAttachmentsVisibility runs.
        attachmentsContainer.removeAllViews();
    }

    @Override
    public void showErrorMessage(String message) {
        ActivityUtils.showMessage(getActivity(), message);
    }

    @Override
    public void setPendingReportsVisible(boolean visible) {
        // Uses GONE, unlike the top divider, so the hidden icon takes no space.
        pendingReportsIcon.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showInvalidEmailDialog(String description) {
        new BottomSheetDialog.Builder(getActivity())
                .setIconResource(R.drawable.shake_sdk_ic_email_error_icon)
                .setTitle(getActivity().getString(R.string.shake_sdk_wrap_up_invalid_email_dialog_title))
                .setMessage(getActivity().getString(R.string.shake_sdk_wrap_up_invalid_email_dialog_message))
                .setPositiveButton(R.string.shake_sdk_ok, null)
                .setOrientation(BottomSheetDialog.Orientation.VERTICAL)
                .show();
    }

    @Override
    public void dimSubmitButton() {
        // Only lowers the alpha. The click listener stays attached, so taps still reach the
        // presenter.
        submitButton.setAlpha(0.2f);
    }

    @Override
    public void focusDescription() {
        // Focus is requested before the keyboard is shown so that it opens for the description;
        // the drawing prompt's button also calls this.
        descriptionField.requestFocus();
        KeyboardUtils.showKeyboard(getActivity());
    }

    @Override
    public void restoreSubmitButton() {
        submitButton.setAlpha(1f);
    }

    @Override
    public void onBrowsePressed() {
        presenter.onBrowseSelected();
    }

    @Override
    public void showShakeDialog() {
        // Each call makes a new controller that holds the activity through a WeakReference. Its
        // callback's onReady runs straight away.
        ShakeDialogController controller = new ShakeDialogController();
        controller.setActivity(new WeakReference<Activity>(getActivity()));
        controller.createCallback().onReady();
    }

    @Override
    public void openFileChooser(String type) {
        // The chosen file comes back in onActivityResult under request code 1.
        startActivityForResult(ActivityUtils.createFileChooserIntent(type), 1);
    }

    @Override
    public void recordVideo() {
        presenter.onRecordVideoSelected();
    }

    @Override
    @SuppressLint("StringFormatMatches")
    public void showAttachmentLimitDialog() {
        String formattedMessage = getActivity().getString(R.string.shake_sdk_attachment_dialog_limit_placeholder, 10);
        new BottomSheetDialog.Builder(getActivity())
                .setIconResource(R.drawable.shake_sdk_ic_not_attacheed_icon)
                .setTitle(getActivity().getString(R.string.shake_sdk_limit_reached))
                .setMessage(formattedMessage)
                .setPositiveButton(R.string.shake_sdk_ok, null)
                .setOrientation(BottomSheetDialog.Orientation.VERTICAL)
                .show();
    }

    @Override
    public void cancelAddAttachment() {
        presenter.onAttachmentSelectionCancelled();
    }

    @Override
    public void focusEmail() {
        emailField.requestFocus();
    }

    @Override
    public void onDetached() {
        // The presenter does not exist until onViewCreated runs, so a detach before then is
        // ignored.
        if (presenter != null) {
            presenter.onViewDetached();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // RESULT_OK with an Intent passes its URI as a string, or null when the Intent has no
        // data. RESULT_CANCELED reports a cancellation. RESULT_OK with no Intent, and any other
        // result code, fall through to onFileSelectionFailed.
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    Uri uri = data.getData();
                    presenter.onFileSelected(uri != null ? uri.toString() : null);
                    return;
                }
            } else if (resultCode == Activity.RESULT_CANCELED) {
                presenter.onFileSelectionCancelled();
                return;
            }

            presenter.onFileSelectionFailed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new ActivityObserver(getActivity()) {
        };
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.shake_sdk_wrap_up_fragment, container, false);
    }

    @Override
    public void onDestroy() {
        // Cleared first so the shared ActivityEventHandler stops calling onNetworkChanged, which
        // uses getActivity() and cannot work once the fragment has left its activity.
        ServiceRegistry.getActivityEventHandler().setListener(null);
        super.onDestroy();
        // Assumes onViewCreated has run; otherwise presenter is null here.
        presenter.detachView();
    }

    @Override
    public void onPause() {
        super.onPause();
        presenter.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.onResume();
        // The pending-reports dot follows the stored reports each time the screen shows, not only
        // after the more-options sheet closes.
        presenter.onSheetClosed();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // These defaults hold only when there are no arguments. With arguments present, a missing
        // path key gives null, not an empty string.
        boolean reportingDisabled = false;
        String screenshotPath = "";
        String videoPath = "";
        ShakeReport shakeReport = null;

        ImageView backButton = view.findViewById(R.id.back_button);
        ShakeScrollView scrollView = view.findViewById(R.id.scroll_view);
        View emailContainer = view.findViewById(R.id.container_email);
        ViewGroup addAttachmentView = view.findViewById(R.id.add_attachment_button);
        mainLayout = view.findViewById(R.id.main_layout);
        descriptionField = view.findViewById(R.id.bug_description);
        submitButton = view.findViewById(R.id.submit_button);
        inspectBugView = view.findViewById(R.id.inspect_bug);
        inspectBugDivider = view.findViewById(R.id.inspect_bug_divider);
        feedbackTypeView = view.findViewById(R.id.feedback_type);
        emailField = view.findViewById(R.id.your_email);
        moreOptionsButton = view.findViewById(R.id.more_options);
        moreOptionsContainer = view.findViewById(R.id.more_options_container);
        topDivider = view.findViewById(R.id.top_divider);
        descriptionContainer = view.findViewById(R.id.description_container);
        brandedSloganView = view.findViewById(R.id.branded_slogan);
        brandedLogoView = view.findViewById(R.id.branded_logo);
        offlineContainer = view.findViewById(R.id.offline_container);
        TextView offlineModeMessageView = view.findViewById(R.id.offline_message);
        attachmentsContainer = view.findViewById(R.id.attachments_container);
        addAttachmentButton = view.findViewById(R.id.btn_add_attachment);
        pendingReportsIcon = view.findViewById(R.id.pending_reports_notification);

        Bundle args = getArguments();
        if (args != null) {
            screenshotPath = args.getString("KEY_SCREENSHOT_FILE_PATH", null);
            videoPath = args.getString("KEY_VIDEO_FILE_PATH", null);
            // getSerializable returns null for an absent key. A value of another type fails this
            // cast with ClassCastException.
            shakeReport = (ShakeReport) args.getSerializable("KEY_SHAKE_REPORT");
            // getBoolean returns false when the key is absent.
            reportingDisabled = args.getBoolean("KEY_REPORTING_DISABLED");
            localBranding = args.getParcelable("KEY_LOCAL_BRANDING");
        }

        String offlineModeMessage = getResources().getString(R.string.shake_sdk_wrap_up_offline_mode_message);
        // Only the first bullet is recoloured, as a span from position to position + 1. With no
        // bullet, setText is never called and the view keeps the text from its layout.
        Spannable spannable = new SpannableString(getResources().getString(R.string.shake_sdk_wrap_up_offline_mode_message));
        int position = offlineModeMessage.indexOf("•");
        if (position != -1) {
            spannable.setSpan(new ForegroundColorSpan(0xFFDDDDDD), position, position + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            offlineModeMessageView.setText(spannable);
        }

        // The banner is shown when the connection type is 0 or there is no connection. Otherwise
        // it keeps the visibility set in the layout.
        if (HeadersUtils.getConnectionType(getActivity()) == 0 || !HeadersUtils.isConnected(getActivity())) {
            offlineContainer.setVisibility(View.VISIBLE);
        }

        // Repeats the same test with the application context on each network change and toggles
        // the banner both ways. onDestroy removes this listener.
        ServiceRegistry.getActivityEventHandler().setListener(new ActivityEventHandler.Listener() {
            @Override
            public void onNetworkChanged() {
                if (HeadersUtils.getConnectionType(getActivity().getApplicationContext()) != 0 && HeadersUtils.isConnected(getActivity().getApplicationContext())) {
                    offlineContainer.setVisibility(View.GONE);
                } else {
                    offlineContainer.setVisibility(View.VISIBLE);
                }
            }
        });

        // The default link-colour tint, which onBrandingLoaded replaces when branding arrives.
        Drawable inspectBugArrowDrawable = ViewUtils.getTintedDrawable(
                getActivity(),
                R.drawable.shake_sdk_ic_arrow_right,
                getResources().getColor(R.color.shake_sdk_text_color_link));

        inspectBugView.setCompoundDrawablesWithIntrinsicBounds(null, null, inspectBugArrowDrawable, null);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.onBackPressed();
            }
        });

        // Submission goes through DebouncedClickListener, built with 1000, and only its
        // onDebouncedClick reaches the presenter.
        submitButton.setOnClickListener(new DebouncedClickListener(1000) {
            @Override
            public void onDebouncedClick(View v) {
                presenter.onSubmitPressed();
            }
        });

        addAttachmentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.onAddAttachmentPressed();
            }
        });

        inspectBugView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.onInspectPressed();
            }
        });

        moreOptionsContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.onMoreOptionsPressed();
            }
        });

        scrollView.setScrollListener(new ShakeScrollView.ScrollListener() {
            @Override
            public void onScrollChanged(boolean canScroll) {
                presenter.onScrollChanged(canScroll);
            }
        });

        // The configuration flags are read once here, so changes made after the view exists do not
        // reach this screen.
        boolean isEnableMultipleFeedbackTypes = AppState.getGlobalConfiguration().isEnableMultipleFeedbackTypes();
        boolean isEnableEmailField = AppState.getGlobalConfiguration().isEnableEmailField();

        emailContainer.setVisibility(isEnableEmailField ? View.VISIBLE : View.GONE);
        // When the email field is disabled, passing null also removes the container's click
        // listener.
        emailContainer.setOnClickListener(isEnableEmailField ? new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.onEmailContainerPressed();
            }
        } : null);

        String emailFromCustomData = AppState.getGlobalConfiguration().getEmailField();
        // A non-empty email from configuration overwrites the stored reporter email before the
        // presenter is built. A null or empty value leaves the stored value as it is.
        if (emailFromCustomData != null && !emailFromCustomData.isEmpty()) {
            PreferenceStorage.putString(getActivity(), "KEY_REPORTER_EMAIL", emailFromCustomData);
        }

        // Fires on every edit, including the setText calls made by showDraft.
        emailField.addTextChangedListener(new EmptyTextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                presenter.onEmailChanged(charSequence.toString());
            }
        });

        descriptionField.addTextChangedListener(new EmptyTextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                presenter.onDescriptionChanged(charSequence.toString());
            }
        });

        // Shown before the presenter exists. Its dismiss handler finishes the activity.
        if (reportingDisabled) {
            showReportingDisabledDialog();
        }

        // The host activity must implement both ShakeViewCallbacks and DraftView, or these casts
        // throw ClassCastException.
        shakeView = (ShakeViewCallbacks) getActivity();
        DraftView draftView = (DraftView) getActivity();
        AndroidLocalizedStrings localizedStrings = new AndroidLocalizedStrings(getActivity());
        DefaultUrlValidator urlValidator = new DefaultUrlValidator();
        DefaultUriResolver uriResolver = new DefaultUriResolver();
        ReportBuilder reportBuilder = new ReportBuilder(
                ServiceRegistry.getEventRepository(),
                ServiceRegistry.getReportUploader(),
                ServiceRegistry.getFileCollector());

        // The inspect row and its divider are shown or hidden together.
        boolean isEnableInspectScreen = AppState.getGlobalConfiguration().isEnableInspectScreen();
        inspectBugView.setVisibility(isEnableInspectScreen ? View.VISIBLE : View.GONE);
        inspectBugDivider.setVisibility(isEnableInspectScreen ? View.VISIBLE : View.GONE);

        ReportUploader reportUploader = ServiceRegistry.getReportUploader();

        // The presenter has to exist before attachView, before the two sheets that take it, and
        // before the feedback-type visibility check below.
        presenter = new FeedbackPresenter(
                getActivity(),
                draftView,
                localizedStrings,
                urlValidator,
                uriResolver,
                shakeView,
                reportBuilder,
                reportUploader,
                localBranding,
                isEnableMultipleFeedbackTypes,
                shakeReport);

        presenter.attachView(this);

        AttachmentBottomSheet attachmentBottomSheet = new AttachmentBottomSheet(getActivity(), presenter);
        MoreOptionsDialog moreOptionsDialog = new MoreOptionsDialog(getActivity(), presenter, reportUploader);
        // The picker sheet reports back to this fragment as its AttachmentPickerSheet.Callback.
        attachmentSheet = new AttachmentPickerSheet(getActivity(), this);

        Drawable feedbackDropdownDrawable = ViewUtils.getTintedDrawable(
                getActivity(),
                R.drawable.shake_sdk_ic_dropdown_icon,
                getResources().getColor(R.color.shake_sdk_text_color_link));

        feedbackTypeView.setCompoundDrawablesWithIntrinsicBounds(null, null, feedbackDropdownDrawable, null);

        // Visibility comes from the presenter, but the click handler below depends only on
        // isEnableMultipleFeedbackTypes. With that flag off, tapping the label does nothing.
        feedbackTypeView.setVisibility(presenter.isFeedbackTypeSelectionEnabled() ? View.VISIBLE : View.GONE);

        if (isEnableMultipleFeedbackTypes) {
            List<BottomSheetDialog.SheetItem> sheetItems = new ArrayList<>();
            Context appContext = getActivity().getApplicationContext();

            // Each item's tag carries its FeedbackType, which the click handler reads back.
            sheetItems.add(new BottomSheetDialog.SheetItem(R.drawable.shake_sdk_ic_bug_icon, appContext.getString(R.string.shake_sdk_wrap_up_feedback_dialog_list_bug), FeedbackType.BUG));
            sheetItems.add(new BottomSheetDialog.SheetItem(R.drawable.shake_sdk_ic_suggestion_icon, appContext.getString(R.string.shake_sdk_wrap_up_feedback_dialog_list_improvement), FeedbackType.SUGGESTION));
            sheetItems.add(new BottomSheetDialog.SheetItem(R.drawable.shake_sdk_ic_question_icon, appContext.getString(R.string.shake_sdk_wrap_up_feedback_dialog_list_question), FeedbackType.QUESTION));

            feedbackTypeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    new BottomSheetDialog.Builder(getActivity())
                            .setListTitle(getResources().getString(R.string.shake_sdk_wrap_up_feedback_dialog_list_title))
                            .setItems(sheetItems)
                            .setItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> adapterView, View calledView, int i, long l) {
                                    // A position of -1 is ignored.
                                    if (i == -1) {
                                        return;
                                    }

                                    BottomSheetDialog.SheetItem item = (BottomSheetDialog.SheetItem) adapterView.getItemAtPosition(i);
                                    FeedbackType type = (FeedbackType) item.getTag();
                                    // The label is updated before the presenter is told, so it
                                    // shows the item's text whatever the presenter does.
                                    feedbackTypeView.setText(item.getText());

                                    presenter.onFeedbackTypeSelected(type);
                                }
                            })
                            .show();
                }
            });
        }

        // The dialogs are set before start, and the screenshot and video are added after it. Their
        // paths are empty strings when there were no arguments, and may be null otherwise.
        presenter.setDialogs(attachmentBottomSheet, moreOptionsDialog);
        presenter.start();
        presenter.addScreenshot(screenshotPath);
        presenter.addVideo(videoPath);

        // Drawing prompt should be shown only once
        if (!PreferenceStorage.getBoolean(getActivity(), "is_drawing_prompt_shown")) {
            // The flag is stored before the dialog is built, so later visits skip the prompt
            // whether or not the user pressed its button.
            PreferenceStorage.putBoolean(getActivity(), "is_drawing_prompt_shown", true);

            new BottomSheetDialog.Builder(getActivity())
                    .setIconResource(R.drawable.shake_sdk_ic_drawing_prompt_icon)
                    .setTitle(getActivity().getResources().getString(R.string.shake_sdk_drawing_prompt_title))
                    .setMessage(getActivity().getResources().getString(R.string.shake_sdk_drawing_prompt_message))
                    .setOrientation(BottomSheetDialog.Orientation.VERTICAL)
                    .setPositiveButton(
                            getActivity().getResources().getString(R.string.shake_sdk_drawing_prompt_button_label),
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Moves focus to the description and opens the keyboard.
                                    focusDescription();
                                }
                            })
                    .show();
        }
    }

    @Override
    public void showAttachmentSheet() {
        attachmentSheet.show();
    }

    @Override
    public void showToast(String text) {
        Toast.makeText(getActivity(), text, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void grabScreenshot() {
        presenter.onScreenshotSelected();
    }

    public void submitDraft() {
        // Public, and not part of the view interfaces. It calls presenter.submit with false,
        // whereas the submit button goes through onSubmitPressed.
        presenter.submit(false);
    }
}
