/*
 * Shows a read-only page of device and app details for one report, and passes scroll, back and
 * lifecycle events to an InspectPresenter. onCreate builds the presenter from the report and
 * branding in the fragment arguments and attaches this fragment as its view. onViewCreated looks
 * up every widget and then asks the presenter to load details; the setters below write those
 * values into the widgets. addTitleShadow, removeTitleShadow and updateSubtitle are the header
 * hooks the presenter can call back. The hosting activity pauses and resumes the presenter through
 * the WrapUpView methods while another screen covers this one.
 */
package com.syvinor.shake.presentation;

import android.app.Fragment;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.syvinor.shake.R;
import com.syvinor.shake.internal.DensityFormatter;
import com.syvinor.shake.internal.InspectBugStrings;
import com.syvinor.shake.internal.InspectPresenter;
import com.syvinor.shake.internal.InspectView;
import com.syvinor.shake.internal.ShakeViewCallbacks;
import com.syvinor.shake.internal.TextFormatter;
import com.syvinor.shake.internal.data.LocalBranding;
import com.syvinor.shake.internal.data.ShakeReport;
import com.syvinor.shake.internal.utils.FontSpan;
import com.syvinor.shake.internal.utils.KeyboardUtils;
import com.syvinor.shake.internal.view.ShakeScrollView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Screen that lists the device and app details of a report; the InspectPresenter fills each field
 * through the InspectView setters below.
 */
public class InspectFragment extends Fragment implements InspectView, WrapUpView {

    private InspectPresenter presenter;
    private LocalBranding localBranding;

    private LinearLayout mainLayout;
    private View backButton;

    private ShakeScrollView scrollView;
    private View titleContainer;
    private TextView subtitle;

    private TextView permissionsTitle;
    private TextView metadataTitle;

    /**
     * Section headers checked by updateSubtitle, in list order.
     */
    private List<TextView> titleViews;

    private TextView osPlaceholder;
    private TextView appVersionPlaceholder;
    private TextView shakeVersionPlaceholder;
    private TextView networkPlaceholder;
    private TextView currentViewPlaceholder;
    private TextView localePlaceholder;
    private TextView availableMemoryPlaceholder;
    private TextView memoryUsedByAppPlaceholder;
    private TextView availableStoragePlaceholder;
    private TextView resolutionPlaceholder;
    private TextView densityPlaceholder;

    private TextView metadataText;

    private ListView permissionList;
    private TextView grantedPermissionsDescription;

    private ShakeViewCallbacks host;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // host stays null when the activity does not implement ShakeViewCallbacks, and the
        // presenter is then built with a null host.
        if (getActivity() instanceof ShakeViewCallbacks) {
            host = (ShakeViewCallbacks) getActivity();
        }

        InspectBugStrings strings = new InspectBugStrings(getActivity());
        DensityFormatter densityFormatter = new DensityFormatter(getActivity());
        TextFormatter textFormatter = new TextFormatter(getActivity());

        // Expects the bundle built by ShakeActivity.showReport, so the keys must match the ones
        // written there; a missing branding entry yields null, which onBrandingLoaded ignores.
        Bundle arguments = getArguments();
        ShakeReport report = (ShakeReport) arguments.getSerializable("KEY_SHAKE_REPORT");
        localBranding = arguments.getParcelable("KEY_LOCAL_BRANDING");

        presenter = new InspectPresenter(report, host, strings, densityFormatter, textFormatter);
        // Attached here and detached in onDestroy, so the link spans the fragment's whole lifetime
        // rather than only its view's.
        presenter.attachView(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.shake_sdk_inspect_bug_fragment, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.detachView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // All lookups must finish before loadDetails below, since every setter writes into these
        // fields and they are null until assigned.
        backButton = view.findViewById(R.id.back_button);

        scrollView = view.findViewById(R.id.scroll_view);
        titleContainer = view.findViewById(R.id.title_container);
        subtitle = view.findViewById(R.id.subtitle);

        osPlaceholder = view.findViewById(R.id.os_placeholder);
        appVersionPlaceholder = view.findViewById(R.id.app_version_placeholder);
        shakeVersionPlaceholder = view.findViewById(R.id.shake_version_placeholder);
        networkPlaceholder = view.findViewById(R.id.network_placeholder);
        currentViewPlaceholder = view.findViewById(R.id.current_view_placeholder);
        localePlaceholder = view.findViewById(R.id.locale_placeholder);
        availableMemoryPlaceholder = view.findViewById(R.id.available_memory_placeholder);
        memoryUsedByAppPlaceholder = view.findViewById(R.id.memory_used_by_app_placeholder);
        availableStoragePlaceholder = view.findViewById(R.id.available_storage_placeholder);
        resolutionPlaceholder = view.findViewById(R.id.resolution_placeholder);
        densityPlaceholder = view.findViewById(R.id.density_placeholder);

        metadataText = view.findViewById(R.id.metadata);

        permissionList = view.findViewById(R.id.permission_list);
        grantedPermissionsDescription = view.findViewById(R.id.granted_permissions_description);

        permissionsTitle = view.findViewById(R.id.permissions_title);
        metadataTitle = view.findViewById(R.id.metadata_title);

        mainLayout = view.findViewById(R.id.main_layout);

        // Order matters: updateSubtitle tests metadataTitle first and stops at the first header
        // that has scrolled far enough.
        titleViews = new ArrayList<>();
        titleViews.addAll(Arrays.asList(metadataTitle, permissionsTitle));

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.onBackPressed();
            }
        });

        // post defers binding the listener to a later pass of the UI thread's message queue, after
        // the view is attached.
        titleContainer.post(new Runnable() {
            @Override
            public void run() {
                bindScrollListener();
            }
        });

        presenter.loadDetails();

        // Branding is applied only after the lookups because it needs mainLayout.
        onBrandingLoaded(localBranding);
    }

    /**
     * Called by ShakeActivity.resumeTopFragment when this fragment becomes the top back stack
     * entry again.
     */
    @Override
    public void onReady() {
        presenter.onViewReady();
    }

    /**
     * Called by ShakeActivity.pauseTopFragment when another screen is pushed above this one or
     * before it is popped.
     */
    @Override
    public void onDetached() {
        presenter.onViewDetached();
    }

    /**
     * Forwards only the direction of each scroll change; no offset is passed, so updateSubtitle
     * reads scrollY itself.
     */
    private void bindScrollListener() {
        scrollView.setScrollListener(new ShakeScrollView.ScrollListener() {
            @Override
            public void onScrollChanged(boolean isScrollingUp) {
                presenter.onScrollChanged(isScrollingUp);
            }
        });
    }

    /**
     * Finds the first U+2715 (✕) in the text, or failing that the first U+00D7 (×), and renders
     * just that one character with the font from the assets. For "1080 × 1920" the index is 5, so
     * the span covers characters 5 to 6 and the digits keep the normal font.
     */
    private SpannableString decorateBullet(String resolutionText) {
        char bullet = '\u2715';
        int indexOfBullet = resolutionText.indexOf(bullet);
        char bullet2 = '\u00d7';
        if (indexOfBullet == -1) {
            indexOfBullet = resolutionText.indexOf(bullet2);
        }

        // The typeface is loaded from assets on every call, once per resolution update.
        Typeface customFont = Typeface.createFromAsset(getActivity().getAssets(), "fonts/ZapfDingbatsITC.otf");

        FontSpan typeSpan = new FontSpan("", customFont);

        SpannableString spanString = new SpannableString(resolutionText);
        spanString.setSpan(typeSpan, indexOfBullet, indexOfBullet + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spanString;
    }


    @Override
    public void setOsText(String text) {
        osPlaceholder.setText(text);
    }

    @Override
    public void setAppVersionText(String text) {
        appVersionPlaceholder.setText(text);
    }

    @Override
    public void setShakeVersionText(String text) {
        shakeVersionPlaceholder.setText(text);
    }

    @Override
    public void setNetworkText(String text) {
        networkPlaceholder.setText(text);
    }

    @Override
    public void setCurrentViewText(String text) {
        currentViewPlaceholder.setText(text);
    }

    @Override
    public void setLocaleText(String text) {
        localePlaceholder.setText(text);
    }

    @Override
    public void setAvailableMemoryText(String text) {
        availableMemoryPlaceholder.setText(text);
    }

    @Override
    public void setMemoryUsedByAppText(String text) {
        memoryUsedByAppPlaceholder.setText(text);
    }

    @Override
    public void setAvailableStorageText(String text) {
        availableStoragePlaceholder.setText(text);
    }

    /**
     * Only the resolution text gets the bullet decoration; the other setters pass their text
     * through unchanged.
     */
    @Override
    public void setResolutionText(String text) {
        SpannableString decorated = decorateBullet(text);

        resolutionPlaceholder.setText(decorated);
    }

    @Override
    public void setDensityText(String text) {
        densityPlaceholder.setText(text);
    }

    @Override
    public void setMetadataText(String text) {
        metadataText.setText(text);
    }

    /**
     * Each string becomes one row of the item layout, whose root the single-resource ArrayAdapter
     * constructor requires to be a TextView. Each call replaces the earlier adapter.
     */
    @Override
    public void setPermissions(List<String> permissions) {
        ArrayAdapter<String> adapter =
                new ArrayAdapter<String>(getActivity(),
                        R.layout.shake_sdk_inspect_permission_item, permissions);

        permissionList.setAdapter(adapter);
    }

    @Override
    public void setGrantedPermissionsText(String text) {
        grantedPermissionsDescription.setText(text);
    }

    /**
     * Elevation comes from a dimension resource converted to whole pixels; removeTitleShadow sets
     * it back to 0.
     */
    @Override
    public void addTitleShadow() {
        titleContainer.setElevation(getActivity().getResources().getDimensionPixelSize(R.dimen.shake_sdk_title_container_shadow));
    }

    @Override
    public void removeTitleShadow() {
        titleContainer.setElevation(0);
    }

    /**
     * Compares each header's top edge, taken as Y minus its height, with the scroll offset. With
     * scrollY 500 and a header at Y 520 and height 40, the start is 480 and 480 - 500 <= 0, so the
     * subtitle shows that header's text. When no header qualifies, the last write is the
     * essentials string.
     */
    @Override
    public void updateSubtitle() {
        int scrollPosition = scrollView.getScrollY();
        for (TextView view : titleViews) {
            float startY = view.getY() - view.getHeight();
            if (startY - scrollPosition <= 0) {
                subtitle.setText(view.getText());
                break;
            }
            subtitle.setText(R.string.shake_sdk_inspect_bug_essentials);
        }
    }

    @Override
    public void setKeyboardVisible(boolean visible) {
        if (visible) {
            KeyboardUtils.showKeyboard(getActivity());
        } else {
            KeyboardUtils.hideKeyboard(getActivity());
        }
    }

    /**
     * Color.parseColor throws IllegalArgumentException for a color string it does not recognise; a
     * null branding keeps the layout's own background.
     */
    @Override
    public void onBrandingLoaded(LocalBranding branding) {
        if (branding == null) {
            return;
        }

        mainLayout.setBackgroundColor(Color.parseColor(branding.getBackgroundColor()));
    }
}
